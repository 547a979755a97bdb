/*
 * Shows a popup that lists records fetched from the server for the current user, with a tip line
 * for loading and error text and three buttons. The constructor installs an empty adapter, wires
 * the buttons, and calls getFapiaoList, whose callback replaces the adapter list. By default,
 * textView500 dismisses the popup and textView300 starts NewInvoiceActivity with request code 100.
 * onActivityResult reloads the list when that request comes back with result 200. Row taps are not
 * handled here; they are forwarded, with the row's raw JSON, to a listener set through
 * setRecycleViewItemClickListener.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.gen.fapiao;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.NewInvoiceActivity;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class Fapiao extends PopupWindow {
    /**
     * Kept so the click handler can start an activity for a result from the host Activity.
     */
    private Activity ct;
    private View viewRoot;
    private TextView textView100;
    private TextView textView300;
    private TextView textView500;
    private TextView textView_tip;

    private RecyclerView recyclerview;
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;

    public Fapiao(final Activity context) {
        super(context);
        ct = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.popwindow_fapiao, null);

        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);

        recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);
        // An empty list lets the adapter report zero rows until the request returns.
        List<String> datas = new ArrayList<>();
        layoutManager = new RecViewLinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.addItemDecoration(new DividerItemDecoration(
            context, null));
        recyclerview.setAdapter(mAdapter);

        // 设置弹出窗体的View
        this.setContentView(viewRoot);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // view_listener is a field initialised before this constructor body runs, so it is already
        // set here.
        textView100.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);

        // This second setOnClickListener replaces view_listener on textView100. A tap there runs
        // only this check, which shows a toast when the adapter list is null.
        textView100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> xlist = mAdapter.getList();
                if (xlist == null){
                    Toast.makeText(context,"还没有添加发票!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        getFapiaoList();
    }

    /**
     * Replaces the defaults on all three buttons, including the dismiss and the activity launch,
     * unless the passed listener repeats them.
     */
    public void setViewListener(View.OnClickListener viewListener){
        textView100.setOnClickListener(viewListener);
        textView300.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }



    /**
     * Can be set before or after rows load, since each row click reads the adapter's listener
     * field at the moment of the tap.
     */
    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener){
        mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
    }


    /**
     * Copies every stored JSON string in list order, with no selection involved. Returns null
     * instead of an empty list when there are no rows.
     */
    public List<String> getDataStr(){
        List<String> dataStr = new ArrayList<String>();
        List<String> xlist = mAdapter.getList();
        for (String item: xlist)
        {
            dataStr.add(item);
        }
        if (dataStr.size() <= 0)
        {
            dataStr = null;
        }
        return dataStr;
    }

    View.OnClickListener view_listener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.textView500){
                dismiss();
            }else if (viewid == R.id.textView300){
                // Request code 100 is the value onActivityResult checks for before reloading.
                Intent intent = new Intent(ct, NewInvoiceActivity.class);
                ct.startActivityForResult(intent, 100);
            }else{
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };


    private void getFapiaoList(){
        // The endpoint is the host prefix plus a fixed path; userId is added to the shared params
        // from ApiHttpClient.
        String url = StruckConfig.getUrlHostPrefix()+"ownerInvoiceController/doNotNeedSession_datagrid.action";

        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid="+userid);
        params.put("userId",userid);

        ApiHttpClient.post(url,params,new HttpCallBack(){
            @Override
            public void onPreStart() {
                setTip(true,"正在加载...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);

                try {
                    // getJSONArray throws when "rows" is missing, so such a response is dropped
                    // and the tip shows a load error.
                    JSONArray rows = new JSONObject(t).getJSONArray("rows");
                    // Unlike the other list popup, no "success" flag is read; only the "rows"
                    // array decides the outcome.
                    if (rows.length()>0){
                        List<String> dataList = new ArrayList<String>();
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i+"/"+len+"-json="+objStr);
                            dataList.add(objStr);
                        }
                        // setList swaps in the new list and notifies, so a reload replaces the
                        // rows instead of appending to them.
                        mAdapter.setList(dataList);

                        setTip(false,null);
                    }else{
                        // An empty array leaves whatever list is already on screen and shows the
                        // no-records tip.
                        setTip(true,"还没有添加发票.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setTip(true,"加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s",errorNo,strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // The tip shows only strMsg; the error number goes to the log.
                setTip(true,strMsg);
            }
        });
    }

    /**
     * GONE removes the tip from layout; the text is only set when the tip is shown.
     */
    private void setTip(boolean isShow,String text){
        textView_tip.setVisibility(isShow ? View.VISIBLE :View.GONE);
        if (isShow){
            textView_tip.setText(text);
        }
    }

    /**
     * PopupWindow has no such callback, so this runs only when the owner calls it with its own
     * result. It reloads only for request 100 with result 200, and a reload replaces the current
     * rows.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 200){
            getFapiaoList();
        }
    }

    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder>
    {
        private List<String> list;
        /**
         * Null until setOnItemClickListener is called, and row taps do nothing until then.
         */
        private OnRecycleViewItemClickListener listener;

        public StRecycleAdapter(List<String> list)
        {
            this.list = list;
        }

        public List<String> getList(){
            return this.list;
        }

        public void setList(List<String> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position)
        {
            final String dataStr = list.get(position);
            // Each bind parses the JSON to get the name. The icon from the shared row layout is
            // hidden because rows here are not checkable.
            fapiao jsonBean = AppContext.getGson().fromJson(dataStr,fapiao.class);
            holder.imageView_icon.setVisibility(View.GONE);
            holder.textView_title.setText(jsonBean.getName());

            // The position is captured at bind time and passed together with the raw JSON string,
            // so the listener receives the record without parsing it again.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(v,position, dataStr);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
            holder.textView_title.setOnClickListener(view_listener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
        {
            // Reuses the checkable-row layout from the other list popup; attachToRoot false leaves
            // the attaching to RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.popwindow_fabu_fanwei_cedui_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener){
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public FrameLayout frameLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;
            public ViewHolder(View itemView)
            {
                super(itemView);

                frameLayout_c = (FrameLayout) itemView.findViewById(R.id.frameLayout_c);
                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            }
        }

    }
}
