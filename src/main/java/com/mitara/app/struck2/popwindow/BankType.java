/*
 * A popup that fetches a list of records from the server and lets the user pick one. On
 * construction it inflates its layout and connects a RecyclerView to an empty StRecycleAdapter,
 * then starts getBankList at once. On success, each element of the response's "obj" array is kept
 * as its JSON string and handed to the adapter. The adapter shows each row's "name" and passes the
 * raw string to the listener set through setRecycleViewItemClickListener. setTip switches a tip
 * TextView between loading, empty and failure messages. textView500 dismisses the popup unless
 * setViewListener replaces its handler.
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
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class BankType extends PopupWindow {

    private TextView textView500, textView_tip, textView_title;
    private RecyclerView recyclerview;
    StRecycleAdapter mAdapter;
    RecViewLinearLayoutManager layoutManager;
    private View viewRoot;
    public static final int codeLevel_GUANCHANG=6;
    public static final int codeLevel_MATOU=5;

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textView500) {
                dismiss();
            } else {
                TextView tx = (TextView) v;
                Logger.d(tx.getText().toString());
            }
        }
    };

    public BankType(Activity context) {
        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = mLayoutInflater.inflate(R.layout.popwindow_chuangongsi, null);
        initView(context);
    }

    /**
     * Only the close view's listener is replaced. Row clicks still go through the adapter's
     * OnRecycleViewItemClickListener.
     */
    public void setViewListener(View.OnClickListener viewListener) {
        textView500.setOnClickListener(viewListener);
    }
    //选择item
    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener) {
        // The adapter stores this listener and reads it at click time, so it also applies to rows
        // bound before this call. Until it is set, row clicks do nothing.
        mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
    }

    private void initView(Activity context) {
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);
        textView_title = (TextView) viewRoot.findViewById(R.id.textView_title);
        recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);
        // Because the list starts empty, getItemCount returns 0 and no rows show until a
        // successful response calls setList.
        CopyOnWriteArrayList<String> datas = new CopyOnWriteArrayList<String>();

        layoutManager = new RecViewLinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.addItemDecoration(new DividerItemDecoration(context, null));
        recyclerview.setAdapter(mAdapter);

        this.setContentView(viewRoot);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        textView_title.setText("选择银行");
        //监听Item的事件.
        textView500.setOnClickListener(view_listener);

        // The request starts inside the constructor, so the popup may already be shown or
        // dismissed by the time the callbacks update the list and the tip.
        getBankList();
    }

    // 获取银行列表
    private void getBankList() {
        // The full URL is the configured host prefix plus this fixed path, sent with the shared
        // parameters from ApiHttpClient.getParams.
        final String url = StruckConfig.getUrlHostPrefix() + "combox/doNotNeedSession_bankType.action";
        HttpParams params = ApiHttpClient.getParams();
        // onPreStart shows the loading tip first. Then exactly one of onSuccess or onFailure
        // either fills the list or leaves it unchanged with a tip.
        ApiHttpClient.get(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                setTip(true, "正在加载...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);

                    // A missing or non-array "obj" throws JSONException. That is logged, and
                    // the failure tip is shown.
                    JSONArray rows = jsonObject.getJSONArray("obj");
                    // An empty array leaves the adapter's current list unchanged and shows the
                    // empty-list tip instead of hiding the tip.
                    if (rows.length() > 0) {
                        CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<String>();
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            // getJSONObject throws JSONException if an element is not an object.
                            // In that case the whole response is treated as a failure, and none of
                            // the parsed rows reach the adapter.
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i + "/" + len + "-json=" + objStr);
                            // Each row is stored as a string and parsed again when it is bound.
                            // For obj = [{"name":"A"},{"name":"B"}], this logs "0/2-json=..." and
                            // "1/2-json=...", and the list gets two strings.
                            dataList.add(objStr);
                        }
                        // The list is replaced as a whole and notifyDataSetChanged rebinds every
                        // row, so each click listener captures the current position.
                        mAdapter.setList(dataList);
                        setTip(false, null);
                    } else {
                        setTip(true, "还没有添加码头.");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    setTip(true, "获取数据失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The error number and server message are logged. The user only sees the generic
                // failure tip.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                setTip(true, "获取数据失败");
            }
        });
    }

    /**
     * When hiding the tip, the old text is left in place. It is not visible, and the next call
     * that shows the tip overwrites it.
     */
    private void setTip(boolean isShow, String text) {
        textView_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            textView_tip.setText(text);
        }
    }

    /**
     * The adapter holds rows as JSON strings. Each row's title shows the "name" field, and a click
     * hands the row's position and raw string to the listener.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private CopyOnWriteArrayList<String> list;

        public CopyOnWriteArrayList<String> getList() {
            return list;
        }

        public void setList(CopyOnWriteArrayList<String> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        public StRecycleAdapter(CopyOnWriteArrayList<String> list) {
            super();
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Every bind parses the stored string again. optString returns "" when "name" is
            // missing. A malformed string skips setText, so a recycled holder keeps the previous
            // row's title.
            final String dataStr = list.get(position);
            try {
                JSONObject jsonBean = new JSONObject(dataStr);
                // The tag holds the raw JSON string, so code that only has the title view can
                // recover the full record.
                holder.textView_title.setTag(dataStr);
                holder.textView_title.setText(jsonBean.optString("name"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // position and dataStr are captured at bind time. This holds because setList is the
            // only path shown that changes rows, and it rebinds all of them.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, dataStr);
                    }
                }
            };
            // The same listener goes on the row and on the title, so a click on either reports the
            // same position and data.
            holder.itemView.setOnClickListener(view_listener);
            holder.textView_title.setOnClickListener(view_listener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflating against the parent with attachToRoot false applies the RecyclerView's
            // layout params without adding the view, which RecyclerView attaches itself. The int
            // argument is the view type, and only one type is used.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_chuan_gongsi_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout frameLayout_c;
            public TextView textView_title;

            public ViewHolder(View itemView) {
                super(itemView);
                frameLayout_c = (FrameLayout) itemView.findViewById(R.id.frameLayout_c);
                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            }
        }

        /**
         * This stays null until setOnItemClickListener is called, and the click handler checks for
         * null before calling it.
         */
        private OnRecycleViewItemClickListener listener;

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }
    }
}
