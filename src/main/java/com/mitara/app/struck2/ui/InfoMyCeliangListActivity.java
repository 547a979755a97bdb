/*
 * Loads the signed-in user's vehicle records from the server into a two-tab list, where both tabs
 * share one RecyclerView, one backing list and one empty-state view. initView binds the adapter to
 * the shared datas list and wires the header clicks. initData then attaches the empty view, sends
 * a verification-status request and selects tab 1. selectTab records tabIndex, restyles the
 * headers and starts that tab's request. Each success callback discards its response if the tab
 * has changed, refills datas in place and notifies the adapter, which parses each row's JSON while
 * binding and reads tabIndex to pick the icon and tap behavior.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.mitara.app.struck2.bean.remote.gen.woDeceliang;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.EmptyRecyclerView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 我的车辆列表页面
 */
public class InfoMyCeliangListActivity extends BaseActivity{
    /**
     * Shared backing list that the adapter holds as the same instance, so the loaders clear and
     * refill it in place and then call notifyDataSetChanged.
     */
    List<RecycleItem> datas;
    StRecycleAdapter mAdapter;
    RecViewLinearLayoutManager layoutManager;
    private EmptyRecyclerView recyclerview;
    /**
     * Selected tab, either 1 or 2. The adapter reads it during binding, the empty view's retry
     * button reads it, and each load callback reads it to discard responses meant for the other
     * tab.
     */
    private int tabIndex = 1;

    // 空数据
    private View mEmptyView;
    private ImageView iv_empty;
    private TextView tv_empty;
    private TextView tv_ok;

    /**
     * Set from the integer "msg" of the verification check when that response's success is true,
     * and otherwise left at 0. getCarRegisterList sends its own local flag rather than this field.
     */
    private int flag;
    private LinearLayout linearLayout_l;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private TextView now_text;
    private TextView over_order;

    private LinearLayout linearLayout_1;
    private LinearLayout linearLayout_2;

    private View mVie_1;
    private View mVie_2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_my_celiang_list;
    }

    @Override
    public void initView() {
        // view_listener is a field initializer, so it already exists when these listeners are
        // attached. The adapter is bound to datas here, so later loads only have to mutate that
        // list.
        recyclerview = (EmptyRecyclerView) findViewById(R.id.recyclerview);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);

        now_text = (TextView) findViewById(R.id.now_text);
        over_order = (TextView) findViewById(R.id.over_order);

        linearLayout_1 = (LinearLayout) findViewById(R.id.linearLayout_1);
        linearLayout_2 = (LinearLayout) findViewById(R.id.linearLayout_2);

        this.mVie_1 = findViewById(R.id.vie_1);
        this.mVie_2 = findViewById(R.id.vie_2);

        datas = new ArrayList<RecycleItem>();
        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));

        recyclerview.setAdapter(mAdapter);

        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        linearLayout_1.setOnClickListener(view_listener);
        linearLayout_2.setOnClickListener(view_listener);
    }

    /**
     * A single listener dispatches on view id. The back header closes the screen, the right header
     * opens the add screen, and the two tab headers call selectTab.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid){
                // 页面的左上角的返回按钮
                case R.id.linearLayout_l:
                    finish();
                    break;
                // 页面的右上角的"添加车辆"
                case R.id.linearLayout_r:
                    Intent intent = new Intent(InfoMyCeliangListActivity.this, InfoCeliangActivity.class);
                    // Request code 200 matches the check in onActivityResult, so a RESULT_OK
                    // return from the add screen reloads tab 1.
                    startActivityForResult(intent, 200);
                    break;

                // 我的车辆列表
                case R.id.linearLayout_1:
                    selectTab(1);
                    break;
                // "登记车辆"列表
                case R.id.linearLayout_2:
                    selectTab(2);
                    break;
            }
        }
    };

    @Override
    public void initData() {
        // initEmptyView has to run first, because the request callbacks started by the next two
        // calls write into iv_empty and tv_empty.
        initEmptyView();
        checkVerifyResult();
        selectTab(1);
    }

    /**
     * 初始化空视图
     */
    private void initEmptyView() {
        mEmptyView = findViewById(R.id.id_empty_view);
        iv_empty =(ImageView) findViewById(R.id.iv_empty);
        tv_empty =(TextView) findViewById(R.id.tv_empty);
        tv_ok =(TextView) findViewById(R.id.tv_ok);
        // The retry button reloads whichever tab is current; any tabIndex other than 1 falls
        // through to the register list.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex == 1) {
                    getMyCeliangList();
                } else  {
                    getCarRegisterList();
                }
            }
        });
        // The failure handlers below restyle this empty view with timeout, network or load-failed
        // text.
        recyclerview.setEmptyView(mEmptyView);
        iv_empty.setBackgroundResource(R.drawable.icon_no_celiang);
        tv_empty.setText("暂无车辆,点击右上角添加车辆!");
    }

    /**
     * Both header texts are reset to black first, so only the chosen tab ends up in daohang_bg.
     * For example, selectTab(2) hides vie_1, shows vie_2 and fetches the register list, and a tab
     * 1 response still in flight then returns early. An index other than 1 or 2 only changes
     * tabIndex and the colors, and sends no request.
     */
    private void selectTab(int index) {
        tabIndex = index;
        now_text.setTextColor(getResources().getColor(R.color.black));
        over_order.setTextColor(getResources().getColor(R.color.black));
        switch (index) {
            case 1:
                this.mVie_1.setVisibility(View.VISIBLE);
                this.mVie_2.setVisibility(View.INVISIBLE);
                now_text.setTextColor(getResources().getColor(R.color.daohang_bg));
                getMyCeliangList();
                break;
            case 2:
                this.mVie_1.setVisibility(View.INVISIBLE);
                this.mVie_2.setVisibility(View.VISIBLE);
                over_order.setTextColor(getResources().getColor(R.color.daohang_bg));
                getCarRegisterList();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pairs a row's position in the server's rows array with that row's raw JSON string. Rows
     * skipped for an empty brand leave gaps in type: if row 1 of three is skipped, the stored
     * types are 0 and 2.
     */
    public class RecycleItem {
        public int type;
        public String dataStr;
        private RecycleItem(int _type, String _dataStr ) {
            this.type = _type;
            this.dataStr = _dataStr;
        }
    }

    /**
     * Renders the RecycleItem list. Each row's JSON is turned into a woDeceliang at bind time, not
     * at load time.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private List<RecycleItem> list;

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * Swaps the backing list and redraws every row. After a swap, changes the loaders make to
         * datas no longer reach the display.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final RecycleItem bean = list.get(position);
            // The row string is parsed again on every bind with the app-wide Gson, so scrolling a
            // row back into view repeats the parse.
            final woDeceliang jsonData = AppContext.getGson().fromJson(bean.dataStr, woDeceliang.class);

            if (tabIndex == 1) {
                // On tab 1, isCarStopFlag picks the icon: true gives icon_stop_yun and false gives
                // icon_resume_yun. Tab 2 removes the icon with GONE.
                holder.imageView_icon.setBackgroundResource(jsonData.isCarStopFlag()? R.drawable.icon_stop_yun : R.drawable.icon_resume_yun);
                holder.imageView_icon.setVisibility(View.VISIBLE);
            } else {
                holder.imageView_icon.setVisibility(View.GONE);
            }

            // 是否暂停状态，true:暂停,false 运营中
            holder.textView_start_stop.setText(jsonData.isCarStopFlag()? "复运" : "停运");
            // 车辆品牌
            holder.textView_title.setText(jsonData.getCarBrand());

            // All three action buttons are hidden on both tabs, so their listeners below take
            // effect only if something else makes them visible.
            if (tabIndex == 1) {
                holder.textView_start_stop.setVisibility(View.GONE);
                holder.textView_edit.setVisibility(View.GONE);
                holder.textView_del.setVisibility(View.GONE);
            } else {
                holder.textView_start_stop.setVisibility(View.GONE);
                holder.textView_edit.setVisibility(View.GONE);
                holder.textView_del.setVisibility(View.GONE);
            }

            // Row taps open the edit screen only on tab 1, passing action 1 and the raw row JSON
            // under request code 200; taps on tab 2 rows do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabIndex == 1) {
                        Intent intent = new Intent(InfoMyCeliangListActivity.this, InfoCeliangActivity.class);
                        int action = 1;
                        intent.putExtra("action", action);
                        intent.putExtra("dataStr", bean.dataStr);
                        startActivityForResult(intent, 200);
                    }
                }
            });

            holder.textView_start_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsonData.getCarId();
                }
            });

            // Opens the same edit screen as a tab 1 row tap, with the same extras, but without
            // checking the tab.
            holder.textView_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InfoMyCeliangListActivity.this, InfoCeliangActivity.class);
                    int action = 1;
                    intent.putExtra("action", action);
                    intent.putExtra("dataStr", bean.dataStr);
                    startActivityForResult(intent, 200);
                }
            });

            holder.textView_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    String title = "删除车辆确认";
                    // The car brand fills the %s slot of the confirmation text. showConfirmDialog
                    // is inherited, since this class does not define it.
                    String message = String.format("真的要解除绑定该车辆[%s]吗?", jsonData.getCarBrand());
                    String positiveText = "是";
                    String negativeText = "否";
                    // 确认对话框
                    showConfirmDialog(title, message, positiveText, negativeText, positiveListener);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // attachToRoot is false because RecyclerView attaches the row itself. The int
            // parameter is RecyclerView's view type, which is ignored here since every row uses
            // one layout.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_my_celiang_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Looks up each row's subviews once per inflated row, so binding reuses them instead of
         * searching the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;
            public TextView textView_start_stop;
            public TextView textView_edit;
            public TextView textView_del;

            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout)itemView.findViewById(R.id.linearLayout_c);
                imageView_icon = (ImageView)itemView.findViewById(R.id.imageView_icon);
                textView_title = (TextView)itemView.findViewById(R.id.textView_title);
                textView_start_stop = (TextView)itemView.findViewById(R.id.textView_start_stop);
                textView_edit = (TextView)itemView.findViewById(R.id.textView_edit);
                textView_del = (TextView)itemView.findViewById(R.id.textView_del);
            }
        }
    }

    /**
     * 请求车辆列表数据。
     */
    private void getMyCeliangList() {
        // Sends the user uid as both userId and id to the tab 1 datagrid endpoint, starting from
        // the shared parameters returned by ApiHttpClient.getParams.
        String url = StruckConfig.getUrlHostPrefix()+ "myCarController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid"+userid);
        params.put("userId", userid);
        params.put("id", userid);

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
                // Returns if the user switched to tab 2 while this request was in flight;
                // otherwise these rows would replace the register rows in the shared list.
                if (tabIndex != 1) return;
                try {
                    // The list is cleared before parsing. If the body lacks "rows", the catch
                    // shows an empty list with the load-failed text. If row 3 of 5 lacks a
                    // carBrand key, getString throws and the rows already added stay on screen.
                    if (datas!=null) datas.clear();
                    JSONObject json = new JSONObject(t);
                    // The value is discarded, but a missing or non-integer total still throws
                    // JSONException and sends the whole response to the catch branch.
                    json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length()>0) {
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i+"/"+len+"-json="+objStr);
                            // 注意:这里只取车辆品牌不为空的数据
                            String carBrand = obj.getString("carBrand");
                            // Rows whose carBrand is empty are left out, so total and the
                            // displayed count can differ.
                            if (!StruckUtils.isEmpty(carBrand)) {
                                datas.add(new RecycleItem(i, objStr));
                            }
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    tv_empty.setText("加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Error -1 with a message starting with SocketTimeoutException gets the timeout
                // icon and text, and any other -1 message gets the network-error ones. A -1 with a
                // null message changes nothing. Any other code only changes the text and keeps the
                // current icon. Failure leaves datas as it was, so rows already shown stay
                // visible.
                if (errorNo == -1) {
                    if (strMsg !=null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException"))  {
                            iv_empty.setBackgroundResource(R.drawable.icon_timeout);
                            tv_empty.setText("请求超时");
                        } else {
                            iv_empty.setBackgroundResource(R.drawable.icon_network_error);
                            tv_empty.setText("网络信号不好");
                        }
                    }
                }else {
                    tv_empty.setText("加载失败");
                }
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 登记车辆 数据。
     */
    private void getCarRegisterList() {
        // Tab 2 endpoint. It sends the uid only as id, plus the local flag of 0.
        String url = StruckConfig.getUrlHostPrefix()+ "carRegisterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        int flag = 0;

        Logger.d("userid"+userid);
        params.put("id", userid);
        params.put("flag", flag);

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
                // Same guard as tab 1, here dropping the response if tab 1 became current.
                if (tabIndex != 2) return;
                try {
                    // Parsing matches the tab 1 loader, including the total check, the carBrand
                    // filter and the in-place refill of datas.
                    if (datas!=null) datas.clear();
                    JSONObject json = new JSONObject(t);
                    json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length()>0) {
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i+"/"+len+"-json="+objStr);
                            // 注意:这里只取车辆品牌不为空的数据
                            String carBrand = obj.getString("carBrand");
                            if (!StruckUtils.isEmpty(carBrand)) {
                                datas.add(new RecycleItem(i, objStr));
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    tv_empty.setText("加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Same error mapping as the tab 1 loader: -1 splits into timeout and network cases
                // by message prefix, and any other code shows the load-failed text.
                if (errorNo == -1) {
                    if (strMsg !=null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException"))  {
                            iv_empty.setBackgroundResource(R.drawable.icon_timeout);
                            tv_empty.setText("请求超时");
                        } else {
                            iv_empty.setBackgroundResource(R.drawable.icon_network_error);
                            tv_empty.setText("网络信号不好");
                        }
                    }
                }else {
                    tv_empty.setText("加载失败");
                }
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取凭证的审核状态。
     */
    private void checkVerifyResult() {
        // Posts the uid as userId and id. A success of false leaves flag unchanged, and a missing
        // key only prints the JSONException. A network failure shows a toast with the code and
        // message instead of touching the empty view.
        String url = StruckConfig.getUrlHostPrefix()+ "keFuController/doNotNeedSession_check.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid"+userid);
        params.put("userId", userid);
        params.put("id", userid);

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
                        // Only an integer "msg" is accepted here; a non-numeric value throws and
                        // flag keeps its previous value.
                        flag = json.getInt("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                showShortToast(t);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful return from the add or edit screen selects and reloads the my-vehicle
        // list.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            selectTab(1);
        }
        // The superclass is still called for every result, including those that trigger the reload
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
