/*
 * Shows a popup that lists records fetched from the server for the current user, each row
 * checkable, with a tip line for loading and error text. The constructor installs an empty adapter
 * and wires textView100 to check every row. It then starts getMyCeduiList, whose callback replaces
 * the adapter list and updates the tip. Each RecycleItem keeps one record's raw JSON text plus a
 * checked flag. The adapter parses that text with Gson to show the name, while getDataStr and
 * getJsonData read the flags to report the selection.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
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
import com.mitara.app.struck2.bean.remote.gen.wodiCedui;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class FabuFanWeiCedui extends PopupWindow {
    private View viewRoot;
    private TextView textView100;
    private TextView textView500;
    private TextView textView600;
    private TextView textView_tip;

    private RecyclerView recyclerview;
    /**
     * mAdapter holds the only list that the selection methods and the select-all handler read.
     */
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;

    public FabuFanWeiCedui(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.popwindow_fabu_fanwei_cedui, null);

        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        textView600 = (TextView) viewRoot.findViewById(R.id.textView600);
        textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);

        recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);
        // The adapter starts on an empty list so getItemCount works before the request returns;
        // setList later swaps in a new list instead of filling this one.
        List<RecycleItem> datas = new ArrayList<>();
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

        // Marks every loaded row as checked and redraws. While nothing is loaded (request pending,
        // failed or empty), it only shows a toast. Nothing here clears flags; unchecking happens
        // per row in the adapter.
        textView100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RecycleItem> xlist = mAdapter.getList();
                if (xlist != null && !xlist.isEmpty()){
                    for(RecycleItem item:xlist){
                        item.isChecked = true;
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(context,"还没有添加车队!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The request starts inside the constructor, so rows may arrive before or after the popup
        // is shown; the callback updates textView_tip and the adapter either way.
        getMyCeduiList();
    }



    /**
     * Only textView500 and textView600 take the caller's listener; textView100 keeps its
     * select-all handler.
     */
    public void setViewListener(View.OnClickListener viewListener){
        textView500.setOnClickListener(viewListener);
        textView600.setOnClickListener(viewListener);
    }

    /**
     * Collects the stored JSON strings of checked rows in list order. When none is checked it
     * returns null rather than an empty list, so callers must test for null. With three rows where
     * the first and third are checked, it returns those two strings.
     */
    public List<String> getDataStr(){
        List<String> dataStr = new ArrayList<String>();
        List<RecycleItem> xlist = mAdapter.getList();
        for (RecycleItem item: xlist)
        {
            if (item.isChecked)
            {
                dataStr.add(item.dataStr);
            }
        }
        if (dataStr.size() <= 0)
        {
            dataStr = null;
        }
        return dataStr;
    }

    /**
     * Serialises every row, checked or not, into one object shaped as
     * {"result":true,"rows":[{"checked":...,"qid":...,"name":...,"userid":...}]}. Each stored
     * string is re-parsed with Gson to pick out the fields. Returns null when the list is empty or
     * a JSONException is thrown.
     */
    public String getJsonData(){
        List<RecycleItem> xlist = mAdapter.getList();
        if (xlist.size() > 0){
            try {
                JSONObject json = new JSONObject();
                json.put("result",true);

                JSONArray array = new JSONArray();
                for (RecycleItem item:xlist) {
                    JSONObject arrayItem = new JSONObject();
                    arrayItem.put("checked",item.isChecked);
                    wodiCedui jsonBean = AppContext.getGson().fromJson(item.dataStr,wodiCedui.class);
                    arrayItem.put("qid",jsonBean.getQid());
                    arrayItem.put("name",jsonBean.getName());
                    arrayItem.put("userid",jsonBean.getUserId());

                    array.put(arrayItem);
                }
                json.put("rows",array);
                String jsonData = json.toString();
                Logger.d("json="+jsonData);
                return jsonData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    View.OnClickListener view_listener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.textView500){
                dismiss();
            }else{
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };


    private void getMyCeduiList(){
        // The endpoint is the configured host prefix plus a fixed path. The params come from
        // ApiHttpClient.getParams with userId added, so any shared fields it supplies are sent
        // too.
        String url = StruckConfig.getUrlHostPrefix()+"carQueueController/doNotNeedSession_myQueue.action";

        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid="+userid);
        params.put("userId",userid);

        // The anonymous callback reads url from this method, which works because url is never
        // reassigned.
        ApiHttpClient.post(url,params,new HttpCallBack(){
            @Override
            public void onPreStart() {
                // Shown before the request goes out; each outcome below either hides it or
                // replaces its text.
                setTip(true,"正在加载...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);

                try {
                    JSONObject json = new JSONObject(t);
                    // getBoolean throws when "success" is missing or not boolean, which lands in
                    // the catch and shows the load-failed tip.
                    boolean success = json.getBoolean("success");
                    // getString throws if "msg" is missing, so such a response is dropped and the
                    // list stays as it was.
                    String msg = json.getString("msg");
                    // When success is false, the tip shows the server message and the list is not
                    // touched.
                    if (success){
                        JSONArray rows = json.getJSONArray("objs");
                        // An empty "objs" array leaves the adapter untouched and shows the
                        // no-items tip.
                        if (rows.length()>0){
                            List<RecycleItem> dataList = new ArrayList<RecycleItem>();
                            int len = rows.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = rows.getJSONObject(i);
                                String objStr = obj.toString();
                                Logger.d(i+"/"+len+"-json="+objStr);

                                // Each row starts unchecked and keeps the whole JSON object as
                                // text, so later reads can parse any field from it.
                                dataList.add(new RecycleItem(false,objStr));
                            }
                            // setList replaces the list reference and notifies the view, so
                            // checked flags from any earlier load are dropped.
                            mAdapter.setList(dataList);

                            setTip(false,null);
                        }else{
                            setTip(true,"还没有添加车队.");
                        }
                    }else{
                        setTip(true,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setTip(true,"加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The error number and url only go to the log; the tip shows strMsg alone.
                String msg = String.format("errorNo:%s\n%s",errorNo,strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                setTip(true,strMsg);
            }
        });
    }

    /**
     * GONE removes the tip from layout rather than leaving a blank gap. When hiding, the old text
     * stays set but is not visible.
     */
    private void setTip(boolean isShow,String text){
        textView_tip.setVisibility(isShow ? View.VISIBLE :View.GONE);
        if (isShow){
            textView_tip.setText(text);
        }
    }

    /**
     * Holds one row's state. isChecked is flipped by a row tap, set by the select-all handler, and
     * read by getDataStr and getJsonData. dataStr is the raw JSON text of one server record.
     */
    public static class RecycleItem{
        /**
         * Private, yet still callable from the enclosing class; getMyCeduiList is where items are
         * created.
         */
        private RecycleItem(boolean _isChecked,String _dataStr){
            isChecked = _isChecked;
            dataStr = _dataStr;
        }

        public boolean isChecked = false;
        public String dataStr;
    }
    /**
     * getList returns the live list itself, so flag changes made through it show on the next
     * redraw.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder>
    {
        private List<RecycleItem> list;

        public StRecycleAdapter(List<RecycleItem> list)
        {
            this.list = list;
        }

        public List<RecycleItem> getList(){
            return this.list;
        }

        public void setList(List<RecycleItem> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            final RecycleItem bean = list.get(position);
            // The row's JSON is parsed on every bind, so the shown name always comes from dataStr.
            wodiCedui jsonBean = AppContext.getGson().fromJson(bean.dataStr,wodiCedui.class);
            if (bean.isChecked){
                holder.imageView_icon.setBackgroundResource(R.drawable.radio_check);
            }else {
                holder.imageView_icon.setBackgroundResource(R.drawable.radio);
            }
            holder.textView_title.setText(jsonBean.getName());

            // Flips this row's flag and redraws all rows so the radio icon matches. The same
            // listener goes on the row, the icon and the title so a tap on any of them toggles
            // once.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.isChecked = !bean.isChecked;
                    notifyDataSetChanged();
                }
            };
            holder.itemView.setOnClickListener(view_listener);
            holder.imageView_icon.setOnClickListener(view_listener);
            holder.textView_title.setOnClickListener(view_listener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
        {
            // With attachToRoot false, the view takes layout params from the RecyclerView parent,
            // and RecyclerView attaches it later itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.popwindow_fabu_fanwei_cedui_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Child views are looked up once per created row, so binding does not search the view tree
         * again.
         */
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
