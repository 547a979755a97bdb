/*
 * Shows a pop-up list of items fetched once from the server for the current user, with a close
 * view and a tip line for loading, empty and error states. The constructor builds the list with an
 * empty adapter, sets up the popup, and calls getGuiXing. On success that call replaces the
 * adapter's list with one JSON string per row. StRecycleAdapter turns each string into a CabType
 * with Gson to show its name, and passes the raw string to the click listener set through
 * setRecycleViewItemClickListener.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.gen.CabType;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class GuiXing extends PopupWindow {

    private View viewRoot;
    private TextView textView500;

    private TextView textView_tip;
    private RecyclerView recyclerview;

    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;


    public GuiXing(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.popwindow_guixing, null);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);

        textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);

        recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);


        // The list starts empty and is replaced as a whole by setList once the request succeeds.
        CopyOnWriteArrayList<String> datas = new CopyOnWriteArrayList<>();
        layoutManager = new RecViewLinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        // 添加分隔条
        recyclerview.addItemDecoration(new DividerItemDecoration(context, null));
        recyclerview.setAdapter(mAdapter);

        this.setContentView(viewRoot);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Only textView500 gets the default listener, which dismisses the popup.
        textView500.setOnClickListener(view_listener);

        // The data is requested only here, so the list reflects the server state at construction
        // time; there is no reload method.
        getGuiXing();
    }

    /**
     * 设置点击关闭事件
     *
     * @param viewListener
     */
    public void setViewListener(View.OnClickListener viewListener) {
        // Replaces the dismissing listener on textView500, so after this call closing the popup is
        // up to viewListener.
        textView500.setOnClickListener(viewListener);
    }

    /**
     * Stored on the adapter and read at click time, so it may be set after construction, before or
     * after the data arrives.
     */
    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener) {
        mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
    }

    /**
     * Only textView500 uses this listener in this class, so the else branch applies only if a
     * caller attaches it to another TextView.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.textView500) {
                dismiss();
            } else {
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };

    /**
     * Posts the current user's id and fills the list from the reply; errors and empty results are
     * reported only through the tip view.
     */
    private void getGuiXing() {
        String url = StruckConfig.getUrlHostPrefix() + "cabTypeController/doNotNeedSession_datagrid.action";// 车辆规型 获取枚举
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        // The user id is read from StruckConfig at call time and logged before it is sent.
        params.put("userId", userid);

        final String finalUrl = url;
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // Unlike the template popup, the list is not hidden while loading, so the tip
                // appears alongside whatever rows are already shown.
                setTip(true, "正在加载...");
            }


            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(finalUrl);
                Logger.json(t);
                JSONArray rows = null;
                try {
                    // Expects {"rows":[...]}. On a parse error the exception is printed and the
                    // tip reports the failure.
                    rows = new JSONObject(t).getJSONArray("rows");
                    if (rows.length() > 0) {
                        // A fresh list is built so that setList can swap the adapter's reference
                        // in one step.
                        CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<String>();

                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i + "/" + len + "-json=" + objStr);
                            // Rows are kept as serialized JSON so the adapter can parse them into
                            // CabType on bind and pass the raw string to the click listener.
                            dataList.add(objStr);
                        }
                        mAdapter.setList(dataList);
                        setTip(false, null);
                    } else {
                        // An empty array leaves the previous rows in place and only shows the
                        // empty-state tip.
                        setTip(true, "还没有添加车队.");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    setTip(true, "加载失败.");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", finalUrl, msg));
                // The library's error message is shown as the tip; the error number is logged
                // only.
                setTip(true, strMsg);
            }
        });

    }

    /**
     * Shows the tip with text, or hides it; hiding leaves the old text in place.
     */
    private void setTip(boolean isShow, String text) {
        textView_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            textView_tip.setText(text);
        }
    }

    /**
     * Same shape as the template adapter, except that rows are turned into CabType with Gson
     * rather than read with JSONObject.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private OnRecycleViewItemClickListener listener;
        private CopyOnWriteArrayList<String> list;

        public StRecycleAdapter(CopyOnWriteArrayList<String> list) {
            this.list = list;
        }

        public CopyOnWriteArrayList<String> getList() {
            return list;
        }

        /**
         * Swaps the list reference without copying and redraws all rows.
         */
        public void setList(CopyOnWriteArrayList<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each string was produced by JSONObject.toString in getGuiXing, so it is a single
            // JSON object.
            final String dataStr = list.get(position);
            CabType jsonBean = AppContext.getGson().fromJson(dataStr, CabType.class);
            // Only the name is displayed; other fields stay in the raw string passed on click.
            holder.textView_title.setText(jsonBean.getName());
            // Position captured at bind time and reported with the row's raw JSON on click.
            final int position_tmp = position;

            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position_tmp, dataStr);
                    }
                }
            };
            // Row and title share one listener, so a click on either gives the same index and
            // string.
            holder.itemView.setOnClickListener(view_listener);
            holder.textView_title.setOnClickListener(view_listener);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_chuan_gongsi_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_title;
            public FrameLayout frameLayout_c;

            public ViewHolder(View itemView) {
                super(itemView);
                this.frameLayout_c = (FrameLayout) itemView.findViewById(R.id.frameLayout_c);
                this.textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            }
        }
    }
}
