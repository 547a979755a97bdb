/*
 * Shows the signed-in user's invoice records in a list, lets the user edit one, toggle its default
 * flag or delete it, and opens NewInvoiceActivity to add a new one. initView must run before
 * initData, because initData configures mRoute_list. initData then wires the list to an adapter
 * that shares rList and calls getRouteList. getRouteList posts the user id, empties rList and
 * refills it from the reply's "rows" array before notifying the adapter. The delete and
 * default-toggle requests each call getRouteList again on a "success":true reply, so the list on
 * screen is always rebuilt from the server's answer.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.Invoice;
import com.mitara.app.struck2.bean.remote.RouteItem;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 发票信息管理页面
 */
public class InvoiceManageActivity extends BaseActivity {
    /**
     * Request code used both for creating and for editing an invoice; onActivityResult reloads the
     * list under it only when the returned result code is 200.
     */
    private static final int FRESH_LIST = 1;//新增了数据，刷新列表
    /**
     * Request code whose result reloads the list only when the returned intent's extras carry
     * "key" equal to "freshone".
     */
    private static final int FRESH_ARRLIST = 2;//刷新列表

    private RecyclerView mRoute_list;
    private RelativeLayout mNewRoute;
    private LinearLayout linearLayout_l;
    private RouteAdapter mAdapter;
    private RecViewLinearLayoutManager layoutManager;
    /**
     * Backing list shared by reference with RouteAdapter, so clearing or filling it here and then
     * calling notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<RouteItem> rList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_manage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_l://返回键
            case R.id.top_left://返回
                finish();
                break;
            case R.id.new_route://新建发票信息
                Intent intent = new Intent(this, NewInvoiceActivity.class);
                // Started for a result so that a successful save in NewInvoiceActivity, reported
                // as result code 200, triggers a reload in onActivityResult.
                startActivityForResult(intent, FRESH_LIST);
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        mRoute_list = (RecyclerView) findViewById(R.id.route_list);
        mNewRoute = (RelativeLayout) findViewById(R.id.new_route);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        // Both clickable containers route to this activity's onClick, which switches on the view
        // id.
        mNewRoute.setOnClickListener(this);
        linearLayout_l.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FRESH_LIST://刷新list列表
                if (resultCode == 200) {   //NewInvoiceActivity 如果返回的状态码为200则刷新列表
                    getRouteList();
                }
                break;
            case FRESH_ARRLIST:  //刷新列表
                // Checking data for null first means a plain back-out that returns no intent
                // leaves the list untouched.
                if (data != null && data.getExtras().getString("key").equals("freshone")) {
                    getRouteList();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取帐号下的发票信息列表
     */
    private void getRouteList() {
        // Fetches every invoice for StruckConfig's current user id and rebuilds rList from the
        // reply; the wait dialog is shown in onPreStart and dismissed in onFinish.
        final String url = StruckConfig.getUrlHostPrefix() + "ownerInvoiceController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("userId", userid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    // Clearing before refilling makes each reload replace the rows rather than
                    // append to them.
                    if (rList != null) {
                        rList.clear();
                    }
                    // Rows are read only when "total" is above zero, so a total of 0 leaves the
                    // list empty. For example, total 2 with two row objects yields two RouteItems,
                    // each carrying its id, name and the whole row as a JSON string.
                    if (total > 0) {   //有数据
                        JSONArray jArray = json.getJSONArray("rows");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject o = jArray.getJSONObject(i);
                            String name = o.getString("name");
                            int idInvoice = o.getInt("idInvoice");
                            // The full row JSON is kept as dataStr because the adapter later
                            // parses it into an Invoice to read the default flag, and the edit
                            // screen receives it unchanged.
                            rList.add(new RouteItem(idInvoice, name, o.toString()));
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
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                // The dialog is dismissed here as well as in onFinish, so the failure path closes
                // it even before onFinish runs.
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 删除一条发票信息
     *
     * @param idInvoice 发票id
     */
    private void deleteRoute(final int idInvoice) {
        // Deletes one invoice by sending its id under the "ids" parameter. No wait dialog is
        // shown, and a reply whose "success" is false produces no message.
        final String url = StruckConfig.getUrlHostPrefix() + "ownerInvoiceController/doNotNeedSession_remove.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("ids", idInvoice);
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
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        showShortToast("删除成功");
                        // Removes the first local row with this id for immediate feedback.
                        // getRouteList then reloads the full list from the server anyway.
                        for (int i = 0; i < rList.size(); i++) {
                            if (rList.get(i).getIdInvoice() == idInvoice) {
                                rList.remove(i);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        getRouteList();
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
                showShortToast(msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void initData() {
        // The list_item dimension becomes the gap between rows; see SpacesItemDecoration.
        int spacingInPixels = getResources()
                .getDimensionPixelSize(R.dimen.list_item);
        mRoute_list.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        //设置列表
        layoutManager = new RecViewLinearLayoutManager(this);
        mRoute_list.setLayoutManager(layoutManager);
        // The adapter is given rList itself, not a copy, which is why getRouteList only has to
        // change rList and notify.
        mAdapter = new RouteAdapter(rList);
        mRoute_list.setAdapter(mAdapter);
        getRouteList();
    }

    /**
     * 编辑设置是否默认
     *
     * @param invoiceDefault "true" 设为默认, "false" 取消默认
     */
    private void editInvoice_defaultOrNo(String id, final String invoiceDefault) {
        // Sets or clears the default flag of one invoice for the current user, passing the new
        // value as the string "true" or "false". A successful reply reloads the whole list so
        // every row's label reflects the server state.
        final String url = StruckConfig.getUrlHostPrefix() + "ownerInvoiceController/doNotNeedSession_editDefult.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("idInvoice", id);
        params.put("invoiceDefault", invoiceDefault);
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
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        getRouteList();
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
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Binds each RouteItem to a row with a name, a default/set-default label and a delete label.
     * Row taps open the editor, while the two labels call editInvoice_defaultOrNo and deleteRoute.
     */
    public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {
        private List<RouteItem> list;
        private OnRecycleViewItemClickListener listener;

        public RouteAdapter(List<RouteItem> list) {
            this.list = list;
        }

        public void setList(List<RouteItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int index) {
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)", getItemCount() - 1);
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final RouteItem bean = list.get(position);
            // Names longer than 18 characters are cut to their first 15 plus "...". A 20-character
            // name therefore shows as 18 characters, and names of 16 to 18 characters appear in
            // full.
            holder.route_name.setText(bean.name.length() > 18 ? bean.name.subSequence(0, 15) + "..." : bean.name);
            Logger.d(bean.dataStr);
            // dataStr is parsed into an Invoice with the app's shared Gson on every bind. The
            // parsed object is captured by the click listeners below.
            final Invoice jsonBean = AppContext.getGson().fromJson(bean.dataStr, Invoice.class);
            // The label reads "默认" for the default invoice and "设置默认" for the others.
            holder.route_amend.setText(jsonBean.getInvoiceDefault() ? "默认" : "设置默认");
            holder.route_delete.setText("删除");

            holder.linearLayout_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0) {
                        Intent intent = new Intent(InvoiceManageActivity.this, NewInvoiceActivity.class);
                        // Passes the name, action 1 and the row's raw JSON; the result comes back
                        // under FRESH_LIST, like a new invoice.
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("action", 1);
                        intent.putExtra("dataStr", bean.dataStr);
                        startActivityForResult(intent, FRESH_LIST);
                    }
                }
            });
            //切换是否为默认发票
            holder.route_amend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idInvoice = jsonBean.getIdInvoice();
                    // Sends the opposite of the flag captured at bind time: a default row sends
                    // "false", any other row sends "true".
                    editInvoice_defaultOrNo(String.valueOf(idInvoice),jsonBean.getInvoiceDefault()?"false":"true");
                }
            });
            holder.route_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int invoiceId = 0;
                    try {
                        // The position captured at bind time is read again at click time. If the
                        // list has shrunk since then, get throws, the exception is logged and the
                        // click is dropped.
                        invoiceId = list.get(position).getIdInvoice();
                    } catch (Exception e) {
                        Log.i("tlog", "eeeeeeee=" + e.toString());
                        return;
                    }

                    deleteRoute(invoiceId);
                }
            });
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
            View view;
            // attachToRoot is false because RecyclerView attaches the returned view itself.
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.route_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView route_name;
            public TextView route_amend;
            public TextView route_delete;
            public LinearLayout linearLayout_c;

            public ViewHolder(View itemView) {
                super(itemView);
                route_name = (TextView) itemView.findViewById(R.id.route_name);
                route_amend = (TextView) itemView.findViewById(R.id.route_amend);
                route_delete = (TextView) itemView.findViewById(R.id.route_delete);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
            }
        }
    }

    /**
     * Adds a fixed gap under every row and above the first one. With a space of 8 px, for example,
     * the list gets 8 px above row 0 and 8 px between each pair of rows.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = space;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

}
