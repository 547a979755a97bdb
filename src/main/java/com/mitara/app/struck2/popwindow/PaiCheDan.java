/*
 * A popup window that lists templates fetched from the server and switches between two template
 * lists, TEMPLATE_MY and TEMPLATE_PUBLIC, each of which has its own URL. The constructor inflates
 * the layout, attaches StRecycleAdapter to the recycler view, sets up the window and then requests
 * the TEMPLATE_MY list. Tapping a tab stores its type in templateType, highlights the tab and
 * calls loadTemplateList. That method's callback turns the reply's "obj" array into one JSON
 * string per row and passes the list to the adapter. templateType is the shared state that lets a
 * callback ignore replies for a tab the user has already left, and textView_tip shows loading,
 * empty or error text in place of the list.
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

public class PaiCheDan extends PopupWindow {
    /**
     * Type codes held in templateType. The type picks the URL in loadTemplateList and the value
     * returned by getTagText.
     */
    final int TEMPLATE_PUBLIC = 1;
    final int TEMPLATE_MY = 2;
    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView textView500;
    private TextView textView_tip;

    private RecyclerView recyclerview;
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;

    /**
     * The currently selected tab. It starts as TEMPLATE_MY to match the load issued by the
     * constructor, and request callbacks read it to discard replies for a tab that is no longer
     * selected.
     */
    private int templateType = TEMPLATE_MY;

    public PaiCheDan(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        viewRoot = inflater.inflate(R.layout.popwindow_paichedan, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);

        recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);
        // The adapter starts with an empty list, so no rows appear until the first successful
        // reply replaces it through setList.
        CopyOnWriteArrayList<String> datas = new CopyOnWriteArrayList<>();
        layoutManager = new RecViewLinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);

        //设置布局分割线
        recyclerview.addItemDecoration(new DividerItemDecoration(context, null));
        recyclerview.setAdapter(mAdapter);


        this.setContentView(viewRoot);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // setFocusable(true) lets the popup take focus while it is shown.
        this.setFocusable(true);
        // 动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        textView100.setTag("3");
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);

        // Loads the TEMPLATE_MY list at once, which agrees with the initial value of templateType.
        loadTemplateList(TEMPLATE_MY);
    }

    /**
     * One listener is shared by the four views. textView500 closes the popup, textView200 and
     * textView300 switch lists, and textView100, the remaining registered view, only logs its
     * text.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.textView500) {
                dismiss();
            } else if (viewid == R.id.textView200) {
                PaiCheDan.this.setViewSelected(v);

                // The field is set before loading because both callbacks compare their own type
                // against it. Any reply still in flight for the other tab is then discarded.
                templateType = TEMPLATE_MY;
                loadTemplateList(templateType);
            } else if (viewid == R.id.textView300) {
                PaiCheDan.this.setViewSelected(v);

                templateType = TEMPLATE_PUBLIC;
                loadTemplateList(templateType);
            } else {
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };

    /**
     * Replaces the listener on textView100 and textView500. After this call, tapping textView500
     * no longer dismisses the popup unless the given listener does so; the two tab views keep the
     * built-in listener.
     */
    public void setViewListener(View.OnClickListener viewListener) {
        textView100.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }

    /**
     * Forwards to the adapter. The listener receives the clicked view, the row position and that
     * row's raw JSON string.
     */
    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener) {
        mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
    }

    /**
     * Maps TEMPLATE_PUBLIC to "1", TEMPLATE_MY to "2" and any other value to "3". For example,
     * after a tap on textView300 it returns "1".
     */
    public String getTagText() {
        return (templateType == TEMPLATE_PUBLIC) ? "1" : ((templateType == TEMPLATE_MY) ? "2" : "3");
    }

    /**
     * The parameter shadows the field: it records which type this request was for, while the
     * callbacks read PaiCheDan.this.templateType to get the current tab. Both requests post
     * codeLevel 5 and differ only in URL, and any type other than TEMPLATE_PUBLIC uses the
     * myTemplate URL.
     */
    private void loadTemplateList(int templateType) {
        String publicUrl = StruckConfig.getUrlHostPrefix() + "templateController/doNotNeedSession_getProgram.action";
        String myUrl = StruckConfig.getUrlHostPrefix() + "templateController/doNotNeedSession_myTemplate.action";

        String url = (templateType == TEMPLATE_PUBLIC) ? publicUrl : myUrl;

        HttpParams params = ApiHttpClient.getParams();
        params.put("codeLevel", 5);

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                // Hides the list and shows the loading tip before the request is sent. The list
                // becomes visible again only when a reply has at least one row.
                PaiCheDan.this.recyclerview.setVisibility(View.GONE);
                PaiCheDan.this.setTip(true, "正在加载...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Discards stale replies. If the user taps textView300 before the first
                // TEMPLATE_MY (2) reply arrives, the field holds 1, so this callback for type 2
                // returns here without touching any view.
                if (templateType != PaiCheDan.this.templateType) {
                    return;
                }

                Logger.d(url);
                Logger.json(t);

                try {
                    JSONObject val = new JSONObject(t);
                    // The body must be a JSON object with an "obj" array. A non-JSON body or a
                    // missing key throws JSONException, which leads to the no-template tip.
                    JSONArray rows = val.getJSONArray("obj");
                    // With zero rows, the recycler stays hidden from onPreStart and the adapter
                    // keeps its previous list, so only the tip is visible.
                    if (rows.length() > 0) {
                        PaiCheDan.this.recyclerview.setVisibility(View.VISIBLE);

                        // 数据赋值.
                        CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<>();
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i + "/" + len + "-json=" + objStr);
                            dataList.add(objStr);
                        }

                        mAdapter.setList(dataList);

                        PaiCheDan.this.setTip(false, null);
                    } else {
                        // 没有数据.
                        PaiCheDan.this.setTip(true, "没有模板.");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    PaiCheDan.this.setTip(true, "没有模板.");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Failures pass through the same stale-reply check, so an error for a tab that was
                // left does not overwrite the current tip.
                if (templateType != PaiCheDan.this.templateType) {
                    return;
                }

                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));

                // The tip shows only the message text; the error number goes only to the log.
                PaiCheDan.this.setTip(true, strMsg);
            }
        });
    }

    /**
     * The text is written only when the tip is shown, so hiding it leaves the old text in place.
     */
    private void setTip(boolean isShow, String text) {
        textView_tip.setVisibility(isShow ? View.VISIBLE: View.GONE);
        if (isShow) {
            textView_tip.setText(text);
        }
    }

    /**
     * Resets both tab backgrounds before highlighting v, so exactly one of textView200 and
     * textView300 looks selected.
     */
    private void setViewSelected(View v) {
        textView200.setBackgroundResource(R.drawable.btn_bg_x);
        textView300.setBackgroundResource(R.drawable.btn_bg_x);
        v.setBackgroundResource(R.drawable.btn_bg_xiadan_x);
    }

    /**
     * Binds one JSON string per row and shows that row's "name" field. It stores the item click
     * listener and calls it from the per-row click handlers.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private CopyOnWriteArrayList<String> list;
        private OnRecycleViewItemClickListener listener;

        /**
         * Keeps a reference to the given list itself; later changes to it by the caller are seen
         * on the next bind.
         */
        public StRecycleAdapter(CopyOnWriteArrayList<String> list) {
            this.list = list;
        }

        public CopyOnWriteArrayList<String> getList() {
            return list;
        }

        /**
         * Swaps in the new list reference, and notifyDataSetChanged then makes every visible row
         * rebind.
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
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Parses the row on every bind. If the text is not JSON or has no "name" field, the
            // exception is caught and the title keeps whatever text it already had.
            final String dataStr = list.get(position);
            try {
                JSONObject obj = new JSONObject(dataStr);
                String name = obj.getString("name");

                holder.textView_title.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new listener is created on each bind and captures that bind's position and JSON
            // string. If no listener has been set, clicks do nothing.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StRecycleAdapter.this.listener != null) {
                        StRecycleAdapter.this.listener.onItemClick(v, position, dataStr);
                    }
                }
            };
            // The same listener is placed on the row and on its title, so a tap on either reports
            // the same item.
            holder.itemView.setOnClickListener(view_listener);
            holder.textView_title.setOnClickListener(view_listener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only so the layout parameters resolve.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_chuan_gongsi_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout frameLayout_c;
            public TextView textView_title;

            public ViewHolder(View itemView) {
                super(itemView);

                this.frameLayout_c = (FrameLayout) itemView.findViewById(R.id.frameLayout_c);
                this.textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            }
        }
    }

}
