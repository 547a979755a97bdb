/*
 * Shows a pop-up panel that lists templates from one of three server lists and lets the user
 * switch between them with three tab views. The constructor builds the list with an empty adapter
 * and starts loading the third list (templateType starts as TEMPLATE_MY). A tab click records the
 * chosen type in templateType, marks that tab, and calls loadTemplateList. The HTTP callbacks
 * check templateType before touching the views. Each JSON row is stored as its own string in
 * StRecycleAdapter, and the same string is handed to the item-click listener set through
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

public class FuJiaWenjianLaiyuan extends PopupWindow {
    /**
     * Type codes shared by the tab clicks, loadTemplateList and getTempleIndex; loadTemplateList
     * maps each one to its own URL.
     */
    final int TEMPLATE_GUDING = 1;
    final int TEMPLATE_PUBLIC = 3;
    final int TEMPLATE_MY = 2;

    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView textView400;
    private TextView textView500;
    private TextView textView_tip;
    private RecyclerView recyclerview;

    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;

    /**
     * Most recently requested list type; the callbacks compare their own request type against it,
     * so a reply for a tab the user has already left is dropped.
     */
    private int templateType = TEMPLATE_MY;

    public FuJiaWenjianLaiyuan(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.popwindow_fujia_wenjian_laiyuan, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView400 = (TextView) viewRoot.findViewById(R.id.textView400);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);

        textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);

        recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);


        // The adapter starts with this empty list, so nothing is shown until a load succeeds and
        // setList swaps in a new list.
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
        // The ARGB value has alpha 0xb0, so the popup background is partly see-through black.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // view_listener is a field with an initializer, and Java runs field initializers before
        // the constructor body after super(), so it is already non-null here.
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView400.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);

        // This first request uses TEMPLATE_MY, which matches the initial templateType, so its
        // reply passes the stale-reply check.
        loadTemplateList(TEMPLATE_MY);
    }

    /**
     * 设置点击关闭事件
     *
     * @param viewListener
     */
    public void setViewListener(View.OnClickListener viewListener) {
        // setOnClickListener replaces the listener set in the constructor, so after this call
        // clicks on textView100 and textView500 go only to viewListener; textView500 then no
        // longer calls dismiss() here.
        textView100.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }

    /**
     * The listener is stored on the adapter and read when a row is clicked, so it can be set after
     * the popup is built.
     */
    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener) {
        mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
    }

    /**
     * textView500 closes the popup, textView200/300/400 switch the list type, and any other view
     * given this listener (textView100) only has its text logged.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.textView500) {
                dismiss();
            } else if (viewid == R.id.textView200) {
                setViewSelected(v);
                templateType = TEMPLATE_GUDING;
                loadTemplateList(templateType);
            } else if (viewid == R.id.textView300) {
                setViewSelected(v);
                templateType = TEMPLATE_PUBLIC;
                loadTemplateList(templateType);
            } else if (viewid == R.id.textView400) {   // 我的模板
                setViewSelected(v);
                templateType = TEMPLATE_MY;
                loadTemplateList(templateType);
            } else {
                // The cast holds because this listener is only attached to TextViews in this
                // class.
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };

    /**
     * Returns the type code of the selected tab (1, 3 or 2), not a position.
     */
    public int getTempleIndex() {
        return templateType;
    }



    /**
     * Posts to the URL for the given type and fills the list from the reply; it does not cancel
     * earlier requests, so overlapping replies are filtered by the templateType check in the
     * callbacks.
     */
    private void loadTemplateList(int type) {

        // 表头模板固定接口

        String urlFixed = StruckConfig.getUrlHostPrefix() + "templateController/doNotNeedSession_getFixedfile.action";
        // 公共模板接口
        String urlPublic = StruckConfig.getUrlHostPrefix() + "templateController/doNotNeedSession_getProgram.action";
        // 我的模板接口
        String urlMy = StruckConfig.getUrlHostPrefix() + "templateController/doNotNeedSession_myTemplate.action";

        // Any type that matches none of the three codes falls back to the my-template URL; for
        // example type 3 selects urlPublic.
        String url = urlMy;
        if (type == TEMPLATE_GUDING) {
            url = urlFixed;
        } else if (type == TEMPLATE_PUBLIC) {
            url = urlPublic;
        } else if (type == TEMPLATE_MY) {
            url = urlMy;
        }
        HttpParams params = ApiHttpClient.getParams();
        // The same codeLevel value is sent for all three list types.
        params.put("codeLevel", 5);

        // Final copies are needed so that the anonymous callback can use them; requestType lets
        // each reply know which tab asked for it.
        final String finalUrl = url;
        final int requestType = type;
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // Hides the old rows while loading; this runs even for a request that later turns
                // out to be stale.
                recyclerview.setVisibility(View.GONE);
                setTip(true, "正在加载...");
            }



            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A reply whose type differs from the currently selected tab is ignored, so a slow
                // earlier reply cannot overwrite the newer tab's rows.
                if (requestType != templateType) {
                    return;
                }
                Logger.d(finalUrl);
                Logger.json(t);
                JSONArray rows = null;
                try {
                    // Expects {"obj":[...]}. A missing key or malformed body throws JSONException
                    // and falls into the catch below.
                    rows = new JSONObject(t).getJSONArray("obj");
                    if (rows.length() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        // A new list is built rather than clearing the old one, and the adapter's
                        // reference is swapped in one step by setList.
                        CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<String>();

                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i + "/" + len + "-json=" + objStr);
                            dataList.add(objStr);
                        }
                        // Each entry is one row object serialized back to a string;
                        // onBindViewHolder parses it again for display.
                        mAdapter.setList(dataList);
                        setTip(false,null);
                    } else {
                        // When the array is empty the list stays hidden from onPreStart and only
                        // the tip is shown.
                        setTip(true,"没有模板.");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows the same message as an empty list.
                    setTip(true,"没有模板.");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Stale failures are dropped for the same reason as in onSuccess.
                if (requestType != templateType) {
                    return;
                }
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", finalUrl, msg));
                // Only the server or library message is shown to the user; the error number goes
                // to the log only.
                setTip(true,strMsg);
            }
        });
    }

    /**
     * Shows text in the tip view, or hides it when isShow is false; the text is left unchanged
     * when hiding.
     */
    private void setTip(boolean isShow, String text) {
        textView_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            textView_tip.setText(text);
        }
    }

    /**
     * 选择3个模板中的其中一个。
     * @param v
     */
    private void setViewSelected(View v) {
        // Resets all three tabs to the normal background before highlighting v, so exactly one tab
        // is marked after each call.
        textView200.setBackgroundResource(R.drawable.btn_bg_x);
        textView300.setBackgroundResource(R.drawable.btn_bg_x);
        textView400.setBackgroundResource(R.drawable.btn_bg_x);
        v.setBackgroundResource(R.drawable.btn_bg_xiadan_x);
    }

    /**
     * Holds row JSON strings and binds each row's display text and click handling.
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
         * Replaces the list reference rather than copying it, then redraws every row.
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
            // position comes from RecyclerView and is within 0..getItemCount()-1 of the current
            // list.
            final String dataStr = list.get(position);

            try {
                JSONObject json = new JSONObject(dataStr);
                // Both "name" and "url" are required. If either is missing, the exception is
                // printed and the title is cleared. Shown as
                // name(url), e.g. "A(b.doc)".
                String name = json.getString("name");
                String path = json.getString("url");
                String text = String.format("%s(%s)", name, path);
                holder.textView_title.setText(text);
            } catch (JSONException e) {
                e.printStackTrace();
                holder.textView_title.setText("");
            }

            // Captures the position at bind time; the row's click listener is rebuilt on every
            // bind, so a rebound row reports its new position.
            final int position_tmp = position;

            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position_tmp, dataStr);
                    }
                }
            };
            // Both the row and its title get the same listener, so a click on either reports the
            // row index and its raw JSON string.
            holder.itemView.setOnClickListener(view_listener);
            holder.textView_title.setOnClickListener(view_listener);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The row layout is inflated with the parent for layout params but not attached, as
            // RecyclerView requires.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_chuan_gongsi_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Caches the row's title and frame views so they are looked up once per created holder,
         * not once per bind.
         */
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
