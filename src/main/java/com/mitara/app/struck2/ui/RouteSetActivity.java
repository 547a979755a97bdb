/*
 * Shows the signed-in user's routes fetched from the server and lets the user add, modify or
 * delete them. initData wires the empty placeholder, starts a fetch, then attaches spacing, layout
 * manager and an adapter that wraps the shared rList. getRouteList rebuilds rList from page 1 and
 * keeps requesting pages while each comes back full. deleteRoute removes a route on the server and
 * then drops it from rList. The add and modify screens are opened for a result, and a returned
 * "fresh" key triggers a reload.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.EmptyRecyclerView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class RouteSetActivity extends BaseActivity {
    private RouteAdapter mAdapter;
    private RecViewLinearLayoutManager layoutManager;

    /**
     * The adapter holds this same list instance (passed in initData), so fetch and delete change
     * it in place and then call notifyDataSetChanged; assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    private ArrayList<RouteItem> rList=new ArrayList<RouteItem>();

    private View mEmptyView;
    private TextView tv_empty,tv_ok;
    private ImageView iv_empty;
    private EmptyRecyclerView mRoute_list;
    private TextView textView_title, textView_right;
    private LinearLayout linearLayout_left,linearLayout_right,empty_view;

    /**
     * Request codes for startActivityForResult: FRESH_LIST for NewRouteActivity and FRESH_ARRLIST
     * for RouteModificationActivity; onActivityResult handles both the same way.
     */
    private static final int FRESH_LIST=1;
    private static final int FRESH_ARRLIST=2;
    @Override
    protected int getLayoutId() {
        return R.layout.route_setting;
    }

    @Override
    public void onClick(View v) {
        // The header's right text and its container both open the add-route screen, so either tap
        // target works; the left container closes the screen.
        switch (v.getId()) {
            case R.id.linearLayout_left:
                finish();
                break;
            case R.id.linearLayout_right:
            case R.id.textView_right:
                Intent intent=new Intent(this,NewRouteActivity.class);
                startActivityForResult(intent, FRESH_LIST);
                break;
        }
    }

    @Override
    public void initView() {
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_right = (TextView) findViewById(R.id.textView_right);


        mRoute_list = (EmptyRecyclerView) findViewById(R.id.route_list);

        linearLayout_left=(LinearLayout)findViewById(R.id.linearLayout_left);
        linearLayout_right=(LinearLayout)findViewById(R.id.linearLayout_right);
        empty_view=(LinearLayout)findViewById(R.id.empty_view);
        linearLayout_left.setOnClickListener(this);
        linearLayout_right.setOnClickListener(this);
        textView_right.setOnClickListener(this);
        textView_title.setText("线路设置");
    }

    private void initEmptyView() {
        mEmptyView = findViewById(R.id.id_empty_view);
        iv_empty=(ImageView) findViewById(R.id.iv_empty);
        tv_empty=(TextView) findViewById(R.id.tv_empty);
        tv_ok=(TextView) findViewById(R.id.tv_ok);
        // The retry button reloads from page 1, which clears rList before refilling it.
        tv_ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getRouteList();
            }
        });
        // The placeholder image and text set below are the no-route defaults; failed fetches later
        // replace them with timeout or network messages.
        mRoute_list.setEmptyView(mEmptyView);
        iv_empty.setBackgroundResource(R.drawable.icon_no_route);
        tv_empty.setText("暂无线路,点击右上角添加线路!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FRESH_LIST:
                // Only a returned Intent whose extras hold "key" equal to "fresh" causes a reload;
                // a child that returns no Intent leaves the list as it is.
                if(data!=null&&(data.getExtras().getString("key")).equals("fresh")) {
                  getRouteList();
                }
                break;
            case FRESH_ARRLIST:
                if(data!=null&&(data.getExtras().getString("key")).equals("fresh")) {
                    getRouteList();
                }
                break;
        }
    }

    /**
     * A reload always starts at page 1 so the list is rebuilt rather than appended to.
     */
    private void getRouteList() {
        getRouteList(1);
    }

    /**
     * Requests one page of 10 rows for the current user; the page number is final so the callback
     * can clear on page 1 and ask for the following page.
     */
    private void getRouteList(final int page) {
        String url = StruckConfig.getUrlHostPrefix() + "routeInfoController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("page", page);
        params.put("rows", 10);
        params.put("userId", StruckConfig.getUserUid());
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // Runs for every page request, so a multi-page load shows the wait dialog once per
                // page.
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json=new JSONObject(t);
                    int total=json.getInt("total");
                    // Only page 1 clears; later pages append. With 23 routes, page 1 and page 2
                    // each return 10 rows (each request asks for the next page), page 3 returns 3
                    // and stops, leaving 23 items.
                    if(rList!=null && page==1){
                        rList.clear();
                    }
                    // When total is 0, "rows" is not read, and after a page-1 clear the list stays
                    // empty, so the notify below lets the placeholder show.
                    if(total>0){
                        JSONArray jArray=json.getJSONArray("rows");
                        for(int i=0;i<jArray.length();i++){
                            JSONObject o=jArray.getJSONObject(i);
                            String name=o.getString("name");
                            String id=o.getString("id");
                            rList.add(new RouteItem(name,id));
                        }
                        // A full page of 10 may not be the last one, so the next page is
                        // requested; with exactly 20 routes, page 3 comes back empty and the chain
                        // ends.
                        if(jArray.length()>=10){
                            getRouteList(page+1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Code -1 with a message is split by its prefix into a timeout or a general
                // network message; any other code changes only the text and keeps the current
                // icon.
                if (errorNo==-1) {
                    if(strMsg!=null){
                        if(strMsg.startsWith("java.net.SocketTimeoutException")){
                            iv_empty.setBackgroundResource(R.drawable.icon_timeout);
                            tv_empty.setText("请求超时");
                        }else{
                            iv_empty.setBackgroundResource(R.drawable.icon_network_error);
                            tv_empty.setText("网络信号不好");
                        }
                    }
                }else{
                    tv_empty.setText("加载失败");
                }
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Sends one id as "ids" without a wait dialog; the local row is removed only when the server
     * replies with success true, otherwise nothing is shown.
     */
    private void deleteRoute(String id) {
        String url = StruckConfig.getUrlHostPrefix() + "routeInfoController/doNotNeedSession_remove.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("ids",id);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json=new JSONObject(t);
                    boolean success=json.getBoolean("success");
                    if(success){
                        // Linear search by registerId that stops at the first match, so a
                        // duplicate id leaves its other copies in place.
                        for(int i=0;i<rList.size();i++){
                            if(id.equals(rList.get(i).registerId)){
                                rList.remove(i);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        showShortToast("删除成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // The toast shows the raw error number and message.
                showShortToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void initData() {
        // initEmptyView must run before the fetch because the failure callback writes to iv_empty
        // and tv_empty, which it assigns.
        initEmptyView();
        getRouteList();//获取线路列表

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.list_item);
        mRoute_list.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        layoutManager = new RecViewLinearLayoutManager(this);
        mRoute_list.setLayoutManager(layoutManager);

        // The adapter wraps rList itself, not a copy, so items already added by a finished fetch
        // appear once the adapter is set.
        mAdapter = new RouteAdapter(rList);
        mRoute_list.setAdapter(mAdapter);
    }

    /**
     * Every item gets the spacing below it and the first item also above it, so gaps at the top,
     * between rows and at the bottom are all equal.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

    /**
     * Binds each route's name to a row with modify and delete actions that call back into the
     * activity.
     */
    public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {
        private OnRecycleViewItemClickListener listener;
        private List<RouteItem> list;

        /**
         * Replaces the adapter's list reference; after this call, changes made to rList by fetch
         * or delete no longer reach the adapter.
         */
        public void setList(List<RouteItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 设置选择项
         *
         * @param index
         */
        public void setSelectedIndex(int index) {
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)",
                        getItemCount() - 1);
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public RouteAdapter(List<RouteItem> data) {
            list = data;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // bean is captured per binding, and listeners are set again on every bind because
            // holders are reused for other rows.
            final RouteItem bean = list.get(position);

            holder.route_name.setText(bean.name);
            holder.route_amend.setText("修改");
            holder.route_delete.setText("删除");

            holder.route_amend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The modification screen receives the route's id and name; a "fresh" result
                    // under FRESH_ARRLIST reloads the whole list.
                    Intent intent=new Intent(RouteSetActivity.this,RouteModificationActivity.class);
                    intent.putExtra("id",bean.registerId);
                    intent.putExtra("name",bean.name);
                    startActivityForResult(intent,FRESH_ARRLIST);
                }
            });
            holder.route_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RouteSetActivity.this);
                    builder.setIcon(R.drawable.dialog_bg);
                    builder.setTitle("温馨提示!");
                    builder.setMessage("确定删除该条线路？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete request is sent only after the user confirms; the row
                            // stays visible until the server reports success.
                            deleteRoute(bean.getRegisterId());
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });

            // Item taps do nothing unless a listener has been registered through
            // setOnItemClickListener; the position passed is the one captured at bind time.
            final View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(v, position, bean);
                }
            };

            holder.itemView.setOnClickListener(view_listener);
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view;
            // attachToRoot is false because RecyclerView attaches the row itself, while the parent
            // still supplies layout params.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.route_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Looks up the three row text views once per holder so binding does not search the view
         * tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView route_name,route_amend,route_delete;

            public ViewHolder(View itemView) {
                super(itemView);
                route_name = (TextView) itemView.findViewById(R.id.route_name);
                route_amend = (TextView) itemView.findViewById(R.id.route_amend);
                route_delete = (TextView) itemView.findViewById(R.id.route_delete);
            }
        }
    }

    /**
     * One route as listed by the server: its display name and its id, which is used for modify and
     * delete; getTitle and getName both return the name.
     */
    public class RouteItem {
        public String name;
        public String registerId;

        public RouteItem(String name,String registerId) {
            this.name = name;
            this.registerId = registerId;
        }

        public String getTitle() {
            return this.name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegisterId() {
            return registerId;
        }

        public void setRegisterId(String registerId) {
            this.registerId = registerId;
        }
    }
}
