/*
 * Shows the current user's routes in a list and hands the chosen one back to the caller as raw
 * JSON. initData starts getRouteList. That method asks the server for pages of 10 rows, appends
 * each page's JSON strings to routeDatas and gives the adapter a copy, and it requests the next
 * page while pages come back full. StRecycleAdapter parses each string into a xianLu only when a
 * row is bound. The row's select button finishes with RESULT_OK and the JSON in the dataStr extra,
 * and its view button opens RouteModificationActivity. The bar's left button closes the screen,
 * and the ok button opens InfoCeliangActivity.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.gen.xianLu;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 选择线路列表
 *
 */
public class SelectXianluListActivity extends BaseActivity {

    private LinearLayout linearLayout_l;
    private LinearLayout linearLayout_ok;
    private RecyclerView recyclerview;
    StRecycleAdapter mAdapter;
    RecViewLinearLayoutManager layoutManager;
    /**
     * Next page to request; starts at 1 and is advanced only after a full page arrives.
     */
    private int routePage = 1;
    /**
     * Every route row fetched so far, as JSON object strings in server order; it grows across
     * pages and is never handed to the adapter directly.
     */
    private List<String> routeDatas = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity___select_xianlu___list;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {

        recyclerview    = (RecyclerView) this.findViewById(R.id.recyclerview);
        linearLayout_l  = (LinearLayout) this.findViewById(R.id.linearLayout_l);
        linearLayout_ok = (LinearLayout) this.findViewById(R.id.linearLayout_ok);

        // The adapter starts with an empty list, so no rows appear until the first page is parsed.
        List<String> dataList = new ArrayList<String>();
        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        mAdapter = new StRecycleAdapter(dataList);



        recyclerview.addItemDecoration(new DividerItemDecoration(
                this, null));

        recyclerview.setAdapter(mAdapter);


        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_ok.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        getRouteList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }





    /**
     * Posts one page request for the user's routes, 10 rows per page, at the current routePage. A
     * full page makes the success callback call this method again for the next page. Each call
     * shows its own wait dialog, which onFinish or onFailure dismisses.
     */
    private void getRouteList() {
        String url = StruckConfig.getUrlHostPrefix()
                + "routeInfoController/doNotNeedSession_datagrid.action";
        // 构建请求参数集合
        HttpParams params = ApiHttpClient.getParams();

        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);
        params.put("page", routePage);
        params.put("rows", 10);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject jso = new JSONObject(t);
                    // A reply without a rows array, or with an element that is not an object,
                    // throws JSONException and ends in the toast below.
                    JSONArray ja = jso.getJSONArray("rows");
                    // An empty page changes nothing: the adapter keeps the rows already loaded and
                    // paging stops.
                    if(ja.length()>0){
                        List<String> datas = new ArrayList<String>();
                        int len = ja.length();
                        for(int i=0;i<len;i++){
                            JSONObject obj = ja.getJSONObject(i);
                            // Rows are kept as JSON strings; parsing into xianLu happens later,
                            // once per bound row.
                            String objStr = obj.toString();
                            Logger.d(i+"/"+len+"-json="+objStr);
                            datas.add(objStr);
                        }
                        routeDatas.addAll(datas);
                        // The adapter gets a new copy, so the next page's addAll does not alter
                        // the list it is showing before notifyDataSetChanged runs.
                        mAdapter.setList(new ArrayList<String>(routeDatas));
                        // A page of 10 may not be the last, so the next one is fetched. With 23
                        // routes, pages 1 and 2 return 10 each, page 3 returns 3, and the chain
                        // stops with 23 rows shown. With exactly 20, page 3 returns an empty array
                        // and nothing more happens.
                        if (len >= 10) {
                            routePage++;
                            getRouteList();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("数据解析失败");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);

                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }


    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewid = view.getId();
            switch (viewid) {


                case R.id.linearLayout_l: {
                    finish();
                }
                break;

                case R.id.linearLayout_ok: {

                    Intent intent = new Intent(SelectXianluListActivity.this, InfoCeliangActivity.class);
                    // Request code 200; onActivityResult below only passes results to super, so
                    // what InfoCeliangActivity returns is not read here.
                    startActivityForResult(intent, 200);

                }
                break;


            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {



        private List<String> list;
        public StRecycleAdapter(List<String> list) {
            this.list = list;
        }

        public List<String> getList() {
            return list;
        }

        /**
         * Replaces the whole list and redraws every row; getRouteList always passes a fresh copy.
         */
        public void setList(List<String> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Each bind parses the row's JSON again with the shared Gson instance; the raw string
            // is kept for the select result.
            final String dataStr = list.get(position);

            final xianLu jsonBean = AppContext.getGson().fromJson(dataStr, xianLu.class);
            holder.imageView_icon.setVisibility(View.GONE);
            // The route name goes into a font tag that Html.fromHtml renders in blue; a null name
            // is printed as null by String.format.
            String s = String.format("线路名称:<font style=\"font-size:12px\" color=\"blue\">%s</font>", jsonBean.getName());
            holder.textView_title.setText(Html.fromHtml("" + s));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.textView_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller receives the route as the original JSON string under dataStr, not
                    // as a parsed object, and this screen closes at once.
                    Intent xintent = new Intent();
                    xintent.putExtra("dataStr", dataStr);
                    setResult(RESULT_OK, xintent);
                    SelectXianluListActivity.this.finish();
                }
            });

            holder.textView_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelectXianluListActivity.this
                            , RouteModificationActivity.class);
                    // Opened with action view and request code 1000; that result also goes only to
                    // super.
                    intent.putExtra("id", jsonBean.getId());
                    intent.putExtra("name", jsonBean.getName());
                    intent.putExtra("action", "view");
                    startActivityForResult(intent, 1000);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.activity___select_xianlu___list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;
            public TextView textView_select;
            public TextView textView_view;

            /**
             * Looks up the row's views once per inflated layout, so binding only sets text and
             * listeners.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                this.linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                this.imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                this.textView_title = (TextView) itemView.findViewById(R.id.textView_title);
                this.textView_select = (TextView) itemView.findViewById(R.id.textView_select);
                this.textView_view = (TextView) itemView.findViewById(R.id.textView_view);
            }
        }
    }

}
