/*
 * Shows a vehicle owner's order list in a pull-to-refresh RecyclerView and lets the owner grab,
 * accept or refuse an order. The fragment argument ordertype selects the mode: it decides whether
 * the list request carries messagetype 28, which endpoint MsgCope posts to, and which buttons each
 * row shows. getOrderList fills the shared listData from the server's "obj" array, and
 * ReceivingAdapter renders that same list, working out per-row fee totals and an HTML summary for
 * the grab dialog. A grab goes through check, which reads account flags from StruckConfig before
 * it calls MsgCope. A successful MsgCope reloads the list, and list outcomes are posted as
 * BaseEvent codes on the default EventBus.
 */
package com.mitara.app.struck2.fragmentv4;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.ReceiveInfo;
import com.mitara.app.struck2.dialog.OkCancelDialog;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.IdCardActivity;
import com.mitara.app.struck2.ui.InfoMyCeliangListActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 车主订单列表：ordertype=1 抢单，ordertype=2 接单
 */
public class CezuQiangdanFragmentV4_1 extends BaseFragment implements View.OnClickListener {
    /**
     * Pull-to-refresh list. Its empty view is the shared status area whose image and text the
     * request callbacks rewrite.
     */
    private XRecyclerView mRecyclerView;
    /**
     * Built once in afterCreate over listData, so it sees every change made to that list once it
     * is notified.
     */
    private ReceivingAdapter mAdapter;
    //数据集合
    private ArrayList<ReceiveInfo> listData;
    private TextView textView_text;//无数据就显示
    private ImageView imageView_img;//无数据就显示

    /**
     * Page number for the next getOrderList call. onRefresh resets it to 1, and onSuccess clears
     * listData only while it is 1, so rows from a later page would be appended.
     */
    int curpage = 1;
    private View mEmptyView;
    /**
     * Read from the arguments in afterCreate. Bundle.getInt yields 0 when the key is missing,
     * which matches neither mode: rows then get no action label and MsgCope posts to an empty URL.
     */
    private int ordertype = 1;//1抢单，2接单
    /**
     * Opens the order detail screen with action 5 and the row's orderId. It reads the row through
     * the untyped object argument, so that argument must be a ReceiveInfo.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            ReceiveInfo bean = (ReceiveInfo) object;
            Intent intent = new Intent(getActivity(), HuozuXiadanActivity.class);
            intent.putExtra("action", 5);
            intent.putExtra("orderId", bean.getOrderId());
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xreceyleview;
    }

    /**
     * Wires the list, its empty view and its listeners, then reads ordertype and starts the first
     * request. ordertype has to be read before getOrderList, because that call uses it to decide
     * whether to add messagetype.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        textView_text = mRootView.findViewById(R.id.textView_text);
        imageView_img = mRootView.findViewById(R.id.imageView_img);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mEmptyView = mRootView.findViewById(R.id.include_view_empty);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        // Load-more is disabled, so scrolling to the end does not trigger onLoadMore. Data comes
        // in through refresh, which resets curpage to 1.
        mRecyclerView.setLoadingMoreEnabled(false);
        imageView_img.setImageResource(R.drawable.list_no_info);
        //下拉上滑监听
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                // Shows a loading hint in the empty view while the page-1 request runs.
                textView_text.setText("正在加载...");
                curpage = 1;
                getOrderList(curpage);
            }

            //上滑加载更多
            @Override
            public void onLoadMore() {
                Logger.d("----onLoadMore---");
                Log.d("dongsloadmore", "加载更多了...");
                // Pre-increments so the request is for the page after the last one: curpage 1 asks
                // for page 2 and leaves curpage at 2.
                getOrderList(++curpage);
            }
        });
        listData = new ArrayList<>();
        // The adapter keeps this same list reference, so rows that getOrderList adds appear after
        // notifyDataSetChanged without a new setList.
        mAdapter = new ReceivingAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);
        // The reload button sits in the empty view area. It starts the refresh indicator and then
        // ends it at once.
        mRootView.findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.refresh();
                mRecyclerView.refreshComplete();
                Log.d("button_reload", "重新加载...");
            }
        });
        // The fragment must be created with an arguments bundle; a missing ordertype key reads as
        // 0.
        ordertype = getArguments().getInt("ordertype");//1抢单，2接单
        Logger.d("ordertype=%s", ordertype);
        // Loads page curpage (1 at this point) directly, then turns the refresh indicator on and
        // off.
        getOrderList(curpage);
        mRecyclerView.refresh();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Requests the owner's messages and rebuilds listData from the response. pageindex is only
     * logged and checked to decide whether refreshComplete runs. The query carries userid, a sort
     * by orderId descending and, in mode 2, messagetype 28. Every onSuccess path ends with the
     * adapter notified, while onFailure only updates the status view and posts event 114.
     */
    private void getOrderList(int pageindex) {
        Log.d("getOrderList", "加载页数" + pageindex);
        String url = StruckConfig.getUrlHostPrefix() + "back/doNotNeedSession_messages.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userid", StruckConfig.getUserUid());
        // Mode 2 narrows the messages to messagetype 28. Mode 1, and any other value, sends no
        // message type.
        if (ordertype == 2) {
            params.put("messagetype", 28);
        }
        params.put("sort", "orderId");
        params.put("order", "desc");
        // The callback captures url and pageindex, but reads curpage when the response arrives, so
        // a change to curpage in between changes how this response is merged.
        ApiHttpClient.get(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // Clears the list only while the field curpage is 1. A page-1 response therefore
                // replaces the list, while any later page is appended to it.
                if (curpage == 1) {
                    if (listData.size() > 0) listData.clear();
                }
                try {
                    JSONObject json = new JSONObject(t);
                    // A missing success key throws JSONException, which is caught below, where the
                    // adapter is notified.
                    boolean success = json.getBoolean("success");
                    StringBuilder msg = new StringBuilder();
                    // success true with an empty obj array takes the inner else branch, which
                    // shows the "暂无订单" text over whatever the curpage check left in the list.
                    if (success) {
                        JSONArray arr = json.getJSONArray("obj");
                        if (arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                // Every key read with a get* method must be present. A missing one
                                // throws JSONException, which ends the loop and is only printed.
                                // Rows added so far stay in listData and are shown by the notify
                                // in the catch below.
                                JSONObject obj = arr.getJSONObject(i);
                                String orderId = obj.getString("orderId");
                                String carUserId = obj.getString("carUserId");
                                //装货地址
                                String  loadingPlace =obj.getString("loadingPlace");
                                String returnPlace = obj.getString("returnPlace");
                                //货重
                                String goodWeight = obj.getString("goodWeight");
                                //运费
                                double bingoMoney = obj.getDouble("bingoMoney");
                                //时间
                                String arriveTime = obj.getString("arriveTime");
                                // A new formatter is made for each row. The server's time text
                                // must match this exact pattern; otherwise parse throws
                                // ParseException, which is printed and leaves timestamp at -1.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                // -1 marks a missing or unparseable time. It is stored as the text
                                // "-1", which onBindViewHolder checks for and shows as an empty
                                // cell.
                                long timestamp = -1;
                                // Also guards against the literal text "null", which getString
                                // returns for a JSON null value.
                                if (!TextUtils.isEmpty(arriveTime) && !arriveTime.equals("null")) {
                                    try {
                                        timestamp = sdf.parse(arriveTime).getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String carId = obj.getString("carId");
                                String messagetype = obj.getString("messagetype");
                                String messageno = obj.getString("messageno");
                                //车牌
                                String execpName = obj.getString("carBrand");
                                // optInt falls back to 0, so a row without baoGuanModel is shown
                                // as 清关.
                                int baoGuanModel = obj.optInt("baoGuanModel", 0);
                                String bingorights = obj.getString("execpId");
                                String remarkt = obj.getString("remarkt");
                                // optString returns an empty string when the key is absent, and
                                // the adapter treats that like "null" and leaves the cell blank.
                                String pickUpPlace = obj.optString("pickUpPlace");
                                String containerType = obj.optString("containerType");
                                // accrualscash and infofee are required. infofee later scales
                                // freight by (1 - infofee), so 0.1 keeps 90% of the base.
                                double accrualscash = obj.getDouble("accrualscash");
                                double infofee = obj.getDouble("infofee");
                                // optDouble yields NaN when the key is absent. NaN > 0 is false,
                                // so the monthly fee cell is shown empty.
                                double monthOrderCash = obj.optDouble("monthOrderCash");
                                // dayOrderCash is kept as text; the adapter later parses it with
                                // BigDecimal.
                                String dayOrderCash = obj.optString("dayOrderCash");
                                // The row stores the current user's uid and the timestamp as text.
                                // a2 to a10 are set after construction from the nested "order"
                                // object.
                                ReceiveInfo bean = new ReceiveInfo(StruckConfig.getUserUid(), messagetype, messageno, carId, orderId, loadingPlace, returnPlace,
                                        goodWeight, bingoMoney, String.valueOf(timestamp), execpName, baoGuanModel, bingorights, remarkt,
                                        containerType, pickUpPlace, monthOrderCash, dayOrderCash);

                                // Each fee comes from the nested "order" object. A missing "order"
                                // object or fee key throws and ends the loop, like any other
                                // missing key.
                                bean.setA2(obj.getJSONObject("order").getDouble("a2"));
                                bean.setA3(obj.getJSONObject("order").getDouble("a3"));
                                bean.setA4(obj.getJSONObject("order").getDouble("a4"));
                                bean.setA7(obj.getJSONObject("order").getDouble("a7"));
                                bean.setA8(obj.getJSONObject("order").getDouble("a8"));
                                bean.setA10(obj.getJSONObject("order").getDouble("a10"));
                                bean.setCarUserId(carUserId);
                                bean.setAccrualscash(accrualscash);
                                bean.setInfofee(infofee);
                                listData.add(bean);
                                // Called after every add, so the saved value ends as the number of
                                // rows in listData, e.g. 3 after a three-row response on page 1.
                                StruckConfig.setJoinOrder(listData.size());//保存
                            }
                            // Notified once after the loop. loadMoreComplete and, for page 1,
                            // refreshComplete stop the list's indicators.
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            if (pageindex == 1) mRecyclerView.refreshComplete();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            if (pageindex == 1) mRecyclerView.refreshComplete();
                            imageView_img.setImageResource(R.drawable.list_no_info);
                            textView_text.setText("暂无订单");
                        }
                        // Event 132 is posted after any response with success true, whether or not
                        // it had rows.
                        BaseEvent event2 = new BaseEvent(132, "");
                        EventBus.getDefault().post(event2);

                        // An empty list also resets the saved count to 0 and posts event 114, the
                        // same event the failure paths post.
                        if (listData.size() == 0){
                            StruckConfig.setJoinOrder(0);//保存
                            BaseEvent event = new BaseEvent(114, "");
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        // On success false, rows cleared by the curpage check stay cleared, the
                        // saved count is reset and event 114 is posted.
                        mAdapter.notifyDataSetChanged();
                        if (pageindex == 1) mRecyclerView.refreshComplete();
                        textView_text.setText("暂无订单");
                        imageView_img.setImageResource(R.drawable.list_no_info);
                        StruckConfig.setJoinOrder(0);//保存
                        BaseEvent event = new BaseEvent(114, "");
                        EventBus.getDefault().post(event);
                    }
                } catch (JSONException e) {
                    // Parse errors still notify the adapter, so rows added before the failing key
                    // are shown. No event is posted on this path.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    if (pageindex == 1) mRecyclerView.refreshComplete();
                }
            }

            // On a network or HTTP failure, listData is left as it was and only the status area
            // changes. errorNo -1 with a message starting with the timeout exception name shows
            // the timeout state, and any other -1 message shows the network state. A null message
            // leaves the status as it was, and any other errorNo shows the load-failed text.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                final String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                if (pageindex == 1) mRecyclerView.refreshComplete();
                if (errorNo == -1) {
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");
                        } else {
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }
                } else {
                    textView_text.setText("加载失败");
                }
                // Event 114 is posted on every failure, whatever the error.
                BaseEvent event = new BaseEvent(114, "");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends an accept or reject for one row. ordertype 1 posts handleflag as given to the cope
     * action. ordertype 2 posts to the receiving action and turns handleflag into isAgree, which
     * is true only for "1". In mode 1, the row is removed by orderId when the response arrives.
     */
    public void MsgCope(final int position, int messagetype, final String messageno, String userid, final String carId, final String handleflag, final String orderId) {
        HttpParams params = ApiHttpClient.getParams();
        final String url;
        // url is final so the callbacks can log it. An ordertype other than 1 or 2 leaves it
        // empty, with no parameters added.
        if (ordertype == 1) {
            url = StruckConfig.getUrlHostPrefix() + "back/doNotNeedSession_cope.action";
            params.put("messageno", messageno);
            params.put("userid", userid);
            params.put("carId", carId);
            params.put("messagetype", messagetype);

            params.put("handleflag", handleflag);
            params.put("orderId", orderId);
        } else if (ordertype == 2) {
            url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_carOwnerReceiving.action";
            // Mode 2 sends the same user id under both userId and cheZhuId.
            params.put("userId", userid);
            params.put("cheZhuId", userid);
            params.put("orderId", orderId);
            Log.i("tttt", "userid=" + userid);
            params.put("carId", carId);
            // Only the exact text "1" maps to isAgree true; "0", "3" or any other flag sends
            // false.
            if (handleflag.equals("1")) {
                params.put("isAgree", "true");
            } else {
                params.put("isAgree", "false");
            }
            params.put("messageno", messageno);
        } else {
            url = "";
        }
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // Shows the wait dialog before the request. onFinish and onFailure both hide it.
                showWaitDialog("...正在接单...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // Both "success" and "msg" must be present. If either is missing, the catch
                    // only prints: no toast is shown and no reload starts, but setList still runs
                    // below.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    // Mode 1 reloads after every parsed response, success or not; mode 2 reloads
                    // only on success.
                    if (ordertype == 1) {
                        if (!success) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        } else {
                            // handleflag "0" is a refusal and posts no event. Any other flag ("1",
                            // or "3" from check) shows the grab text and posts event 129.
                            if (handleflag.equals("0")) {
                                Toast.makeText(getActivity(), "处理成功!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "接单成功,可进我的订单查看!", Toast.LENGTH_LONG).show();
                                BaseEvent event0 = new BaseEvent(129, "");
                                EventBus.getDefault().post(event0);
                            }
                            // Removes the row with this orderId. The reload below then rebuilds the
                            // list from page curpage.
                            for (int i = 0; i < listData.size(); i++) {
                                if (orderId.equals(listData.get(i).getOrderId())) {
                                    listData.remove(i);
                                    break;
                                }
                            }
                        }
                        //加载数据
                        getOrderList(curpage);
                    } else if (ordertype == 2) {
                        if (success) {
                            // The toast is chosen from handleflag: "1" is an accepted order,
                            // anything else a refusal.
                            Toast.makeText(getActivity(), handleflag.equals("1") ? "接单成功!" : "已拒绝接单", Toast.LENGTH_LONG).show();
                            getOrderList(curpage);
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Passes the same listData instance the adapter already holds, so the effect is a
                // full notifyDataSetChanged. The removed row disappears before the reload answers.
                mAdapter.setList(listData);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                hideWaitDialog();
                final String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));

                // Stops the refresh indicator only when the list has rows. Status handling matches
                // getOrderList's onFailure, but no event is posted.
                if (listData.size() > 0) mRecyclerView.refreshComplete();
                if (errorNo == -1) {
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");
                        } else {
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }
                } else {
                    textView_text.setText("加载失败");
                }
            }

            // hideWaitDialog checks isShowing, so this second call after onFailure does nothing.
            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * Non-cancelable prompt that sends the user to the vehicle list screen to add a vehicle.
     * Either button dismisses it.
     */
    private void multiListAlertDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("您没有可用车辆,请去添加车辆!");
        builder.setTitle("添加车辆");
        builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //跳转到添加车辆界面
                Intent intent = new Intent(getActivity(), InfoMyCeliangListActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();//关闭提示框
            }
        });
        builder.create().show();
    }

    /**
     * Renders rows into spend2_list_item and owns the per-row actions. The list field is the same
     * instance as the fragment's listData unless setList replaces it, and check reads rows from
     * this field by position.
     */
    private class ReceivingAdapter extends RecyclerView.Adapter<ReceivingAdapter.ViewHolder> {
        private ArrayList<ReceiveInfo> list;
        private OnRecycleViewItemClickListener listener;

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setList(ArrayList<ReceiveInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public ReceivingAdapter(ArrayList<ReceiveInfo> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds every view of one row. They are looked up once, when onCreateViewHolder builds the
         * holder, so binding does not search the tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            //条目样式
            public FrameLayout frameLayout_c1;
            public TextView textView_t1;
            public TextView textView_tt1;//单号
            public TextView textView_t50;//报关类型
            public LinearLayout linearLayout_c2;//到场时间
            public TextView textView_t2;
            public TextView textView_tt2;
            public LinearLayout linearLayout_c3;//装运地
            public TextView textView_t3;
            public TextView textView_tt3;
            public LinearLayout linearLayout_c4;//提柜码头
            public TextView textView_t4;
            public TextView textView_tt4;
            public TextView textView_t44;
            public TextView textView_tt44;
            public LinearLayout linearLayout_c5;//柜型
            public TextView textView_t5;
            public TextView textView_tt5;
            public TextView textView_t55;
            public TextView textView_tt55;
            public LinearLayout linearLayout_c6;//货重
            public TextView textView_t6;
            public TextView textView_tt6;
            public TextView textView_t66;//车牌
            public TextView textView_tt66;//车牌
            public LinearLayout linearLayout_c7;
            public TextView textView_t7;
            public TextView textView_tt7;
            public TextView textView_t77;
            public TextView textView_tt77;
            public LinearLayout linearLayout_c8;//运费
            public TextView textView_t8;
            public TextView textView_tt8;

            public LinearLayout linearLayout_c9;
            public TextView textView_t9;
            public TextView textView_tt9;

            public LinearLayout linearLayout_c10;
            public TextView textView_t10;
            public TextView textView_tt10;
            //按钮
            public TextView button_01;
            public TextView button_02;//抢单/接单
            public TextView button_refuse;
            public ImageView imageView_zuance;


            //构造 方法
            public ViewHolder(View itemView) {
                super(itemView);
                frameLayout_c1 = (FrameLayout) itemView.findViewById(R.id.frameLayout_c1);
                textView_t1 = (TextView) itemView.findViewById(R.id.textView_t1);
                textView_tt1 = (TextView) itemView.findViewById(R.id.textView_tt1);//单号
                textView_t50 = (TextView) itemView.findViewById(R.id.textView_t50);//报关类型
                linearLayout_c2 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c2);//到场时间
                textView_t2 = (TextView) itemView.findViewById(R.id.textView_t2);
                textView_tt2 = (TextView) itemView.findViewById(R.id.textView_tt2);
                linearLayout_c3 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c3);//装运地
                textView_t3 = (TextView) itemView.findViewById(R.id.textView_t3);
                textView_tt3 = (TextView) itemView.findViewById(R.id.textView_tt3);
                linearLayout_c4 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c4);//提柜码头
                textView_t4 = (TextView) itemView.findViewById(R.id.textView_t4);
                textView_tt4 = (TextView) itemView.findViewById(R.id.textView_tt4);
                textView_t44 = (TextView) itemView.findViewById(R.id.textView_t44);
                textView_tt44 = (TextView) itemView.findViewById(R.id.textView_tt44);
                linearLayout_c5 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c5);//柜型
                textView_t5 = (TextView) itemView.findViewById(R.id.textView_t5);
                textView_tt5 = (TextView) itemView.findViewById(R.id.textView_tt5);
                textView_t55 = (TextView) itemView.findViewById(R.id.textView_t55);
                textView_tt55 = (TextView) itemView.findViewById(R.id.textView_tt55);
                linearLayout_c6 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c6);//货重
                textView_t6 = (TextView) itemView.findViewById(R.id.textView_t6);
                textView_tt6 = (TextView) itemView.findViewById(R.id.textView_tt6);
                textView_t66 = (TextView) itemView.findViewById(R.id.textView_t66);//车牌
                textView_tt66 = (TextView) itemView.findViewById(R.id.textView_tt66);
                linearLayout_c7 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c7);
                textView_t7 = (TextView) itemView.findViewById(R.id.textView_t7);
                textView_tt7 = (TextView) itemView.findViewById(R.id.textView_tt7);
                textView_t77 = (TextView) itemView.findViewById(R.id.textView_t77);
                textView_tt77 = (TextView) itemView.findViewById(R.id.textView_tt77);
                linearLayout_c8 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c8);//运费
                textView_t8 = (TextView) itemView.findViewById(R.id.textView_t8);
                textView_tt8 = (TextView) itemView.findViewById(R.id.textView_tt8);
                linearLayout_c9 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c9);
                textView_t9 = (TextView) itemView.findViewById(R.id.textView_t9);
                textView_tt9 = (TextView) itemView.findViewById(R.id.textView_tt9);
                linearLayout_c10 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c10);
                textView_t10 = (TextView) itemView.findViewById(R.id.textView_t10);
                textView_tt10 = (TextView) itemView.findViewById(R.id.textView_tt10);
                //按钮
                button_01 = (TextView) itemView.findViewById(R.id.button_01);
                button_02 = (TextView) itemView.findViewById(R.id.button_02);
                button_refuse = (TextView) itemView.findViewById(R.id.button_refuse);
                imageView_zuance  = itemView.findViewById(R.id.imageView_zuance);
            }

        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Inflates with attachToRoot false, as RecyclerView requires, and wraps the view in a new
         * ViewHolder.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.spend2_list_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            final ReceiveInfo bean = list.get(position);
            // Defaults to 0 if the getter throws, so the row falls back to the 清关 label and its
            // colors.
            int baoGuanModel=0;
            try {
                baoGuanModel =bean.getBaoGuanModel();
            }catch (Exception e){}
            String typeText ;
            // 0 selects 清关 with the first text color, background drawable and header color. Any
            // other value selects 转关 with the second set.
            if (baoGuanModel == 0) {
                typeText = "清关";
            } else {
                typeText = "转关";
            }
            viewHolder.textView_t50.setTextColor(baoGuanModel == 0?0xFF007EC7:0xFFEE412C);
            viewHolder.textView_t50.setBackgroundResource(baoGuanModel == 0? R.drawable.bg_rectangle_qiangdan:R.drawable.bg_rectangle_qiangdan1);
            viewHolder.frameLayout_c1.setBackgroundColor(baoGuanModel == 0?0xFF007EC7:0xFFEE412C);
            // sb is captured by the button_02 listener, so the dialog message reflects the row as
            // it was bound.
            StringBuffer sb = new StringBuffer();
            sb.append(String.format("单号:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getOrderId()));
            sb.append(String.format("报关类型:<font size=\"3\" color=\"blue\">%s</font><br>", typeText));
            viewHolder.textView_tt1.setText(bean.getOrderId());
            viewHolder.textView_t50.setText(typeText);
            String guixing = bean.getContainerType();
            if (!TextUtils.isEmpty(guixing) && !guixing.equals("null")) {
                sb.append(String.format("柜型:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;", guixing));
                viewHolder.textView_tt5.setText(guixing);
                // Only "20GP", in any letter case, shows the position label and value. For
                // example, "40HQ" hides them with INVISIBLE, which keeps their space.
                if (guixing.equalsIgnoreCase("20GP")) {
                    viewHolder.textView_t55.setVisibility(View.VISIBLE);
                    viewHolder.textView_tt55.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.textView_t55.setVisibility(View.INVISIBLE);
                    viewHolder.textView_tt55.setVisibility(View.INVISIBLE);
                }
                //20尺柜显示货柜摆放位置
                if (guixing.contains("20")) {
                    // Any container type containing "20", e.g. "20GP" or "20HQ", puts a usable
                    // remark into the summary and the position cell.
                    String weizi = bean.getRemarkt();
                    if (!TextUtils.isEmpty(weizi) && !weizi.equals("null")) {
                        sb.append(String.format("货柜摆放位置:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getRemarkt()));
                        viewHolder.textView_tt55.setText(bean.getRemarkt());
                    }
                }
            }

            //装运地址=装货地址，只取最后一段
            String place = bean.getLoadingPlace();
            // Keeps only the last "/" segment, e.g. "A/B/C" gives "C"; text without "/" is used
            // whole.
            String strs = place;
            String[] arr = place.split("/");
            if (arr.length > 1) {
                strs = arr[arr.length - 1];
            }
            sb.append(String.format("装货地址:<font size=\"3\" color=\"blue\">%s</font><br>", strs));//装运地
            // The cell also strips every "中国" and "广东省", while the summary keeps the unstripped
            // segment.
            viewHolder.textView_tt3.setText(strs.replace("中国", "").replace("广东省", ""));
            //提柜码头
            String tigui = bean.getPickUpPlace();
            if (!TextUtils.isEmpty(tigui) && !tigui.equals("null")) {
                sb.append(String.format("提柜码头:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;&nbsp;", tigui));
                viewHolder.textView_tt4.setText(tigui);
            } else {
                viewHolder.textView_tt4.setText("");
            }
            sb.append(String.format("还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>", bean.returnPlace));
            viewHolder.textView_tt44.setText(bean.returnPlace);
            //车牌和货物重量
            String chepai = bean.getExecpName();//车牌
            // With a plate, the weight and plate share one summary line. Without one, the plate
            // cell is cleared and the weight ends its line.
            if (!TextUtils.isEmpty(chepai) && !chepai.equals("null")) {
                sb.append(String.format("货重:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;", bean.getGoodWeight()));
                sb.append(String.format("车牌号:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getExecpName()));
                viewHolder.textView_tt6.setText(bean.getGoodWeight());
                viewHolder.textView_tt66.setText(bean.getExecpName());
            } else {
                sb.append(String.format("货重:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getGoodWeight()));
                viewHolder.textView_tt6.setText(bean.getGoodWeight());
                viewHolder.textView_tt66.setText("");
            }

            //月费
            double MonthOrderCash=bean.getMonthOrderCash();
            // Only positive amounts are shown, with two decimals, e.g. 1234.5 shows "1234.50".
            // Zero, negative or NaN clears the cell.
            if (MonthOrderCash>0){
                viewHolder.textView_tt7.setText(String.format("%.2f", MonthOrderCash));
            } else {
                viewHolder.textView_tt7.setText("");
            }
            //日费
            String DayOrderCash=bean.getDayOrderCash();
            // Parsed with BigDecimal and truncated to two places, e.g. "12.349" shows "12.34".
            // Text that is not a number makes the constructor throw NumberFormatException.
            if (!TextUtils.isEmpty(DayOrderCash) && !DayOrderCash.equals("null")) {
                DecimalFormat fnum = new  DecimalFormat("0.00");
                viewHolder.textView_tt77.setText(String.format("%s",  (new BigDecimal(DayOrderCash).setScale(2, BigDecimal.ROUND_DOWN))+""));
            } else {
                viewHolder.textView_tt77.setText("");
            }
            //到场时间
            String time = bean.getArriveTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // "-1" is the marker getOrderList stores for a missing or unparseable time. Any other
            // text is taken as epoch milliseconds and formatted with the same pattern used to
            // parse it.
            if (!TextUtils.isEmpty(time) && !time.equals("null") && !time.equals("-1")) {
                Long times = Long.valueOf(time);
                String arriveTimeText = format.format(times);
                sb.append(String.format("到场时间:<font size=\"3\" color=\"blue\">%s</font>", arriveTimeText));
                viewHolder.textView_tt2.setText(arriveTimeText);
            } else {
                viewHolder.textView_tt2.setText("");
            }
            // Sum of all six fees, shown in the total cell as the included-items amount.
            double d_a234 = bean.getA2() + bean.getA3() + bean.getA4() + bean.getA7() + bean.getA8() + bean.getA10();
            StringBuilder sb234 = new StringBuilder();
            // Lists each positive fee with its label, e.g. a2 50 and a3 30 give "适载费:50.00
            // 熏蒸费:30.00".
            if (bean.getA2() > 0)
                sb234.append(String.format(Locale.getDefault(), "适载费:%.2f ", bean.getA2()));
            if (bean.getA3() > 0)
                sb234.append(String.format(Locale.getDefault(), "熏蒸费:%.2f ", bean.getA3()));
            if (bean.getA4() > 0)
                sb234.append(String.format(Locale.getDefault(), "消毒费:%.2f ", bean.getA4()));
            if (bean.getA7() > 0)
                sb234.append(String.format(Locale.getDefault(), "转关报关费:%.2f ", bean.getA7()));
            if (bean.getA8() > 0)
                sb234.append(String.format(Locale.getDefault(), "港建安检费:%.2f ", bean.getA8()));
            if (bean.getA10() > 0)
                sb234.append(String.format(Locale.getDefault(), "发票税:%.2f ", bean.getA10()));

            // Freight cell: the base amount minus a2, a3 and a4, scaled by (1 - infofee). For
            // example, bingoMoney 1000, a2 50, a3 30, a4 20 and infofee 0.1 give (1000 - 100) *
            // 0.9 = 810.00.
            viewHolder.textView_tt8.setText(String.format("%.2f", (bean.getBingoMoney() - bean.getA2() - bean.getA3() - bean.getA4()) * (1 - bean.getInfofee())));
            // The fee breakdown is shown only when a2 + a3 + a4 is positive, but it also lists
            // positive a7, a8 and a10.
            if (bean.getA2() + bean.getA3() + bean.getA4()  > 0) {
                viewHolder.textView_tt9.setVisibility(View.VISIBLE);
                if (sb234.length() > 0) {
                    viewHolder.textView_tt9.setText(String.format(Locale.getDefault(), "(%s)", sb234.toString().trim()));
                } else {
                    viewHolder.textView_tt9.setText(String.format(Locale.getDefault(), "%s", sb234.toString().trim()));
                }
            } else {
                viewHolder.textView_tt9.setVisibility(View.GONE);
            }
            double d = bean.getA2() + bean.getA3() + bean.getA4();
            double aa_234_7810 = bean.getA2() + bean.getA3() + bean.getA4() + bean.getA7() + bean.getA8() + bean.getA10();

            // Total cell: the fee-free part of the base is scaled by (1 - infofee), and all six
            // fees are added back unscaled. With the numbers above and a7, a8, a10 at 0 this gives
            // (1000 - 100) * 0.9 + 100 = 910.00, followed by "(包含其他项: 100.00)", with
            // linearLayout_c9 visible. When a2 + a3 + a4 is not positive, the total is shown alone
            // and c9 is hidden.
            if (bean.getA2() + bean.getA3() + bean.getA4() > 0) {
                String sb_ = String.format("<font size=\"3\" color=\"red\">%.2f</font> (包含其他项: %.2f)", ((bean.getBingoMoney() - aa_234_7810) * (1 - bean.getInfofee()) + aa_234_7810), d_a234);
                viewHolder.linearLayout_c9.setVisibility(View.VISIBLE);
                viewHolder.textView_tt10.setText(Html.fromHtml(sb_));//活柜运费
            } else {
                String sb_ = String.format("<font size=\"3\" color=\"red\">%.2f</font>", (bean.getBingoMoney() - aa_234_7810) * (1 - bean.getInfofee()) + aa_234_7810);
                viewHolder.linearLayout_c9.setVisibility(View.GONE);
                viewHolder.textView_tt10.setText(Html.fromHtml(sb_));//活柜运费
            }

            // The detail button opens the same detail screen as recyleItemListener, with action 5
            // and this row's orderId.
            viewHolder.button_01.setText("订单详情");
            viewHolder.button_01.setVisibility(View.VISIBLE);
            viewHolder.button_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), HuozuXiadanActivity.class);
                    intent.putExtra("orderId", bean.orderId);
                    intent.putExtra("action", 5);
                    startActivity(intent);
                }
            });

            // Mode 1 labels the button for grabbing and hides the icon; mode 2 shows the refuse
            // button and the icon. Mode 1 does not set button_refuse here, so its visibility comes
            // from the layout.
            if (ordertype == 1) {
                viewHolder.button_02.setText("抢单");
                viewHolder.imageView_zuance.setVisibility(View.GONE);
            } else if (ordertype == 2) {
                viewHolder.button_02.setText("接单");
                viewHolder.button_refuse.setVisibility(View.VISIBLE);
                viewHolder.imageView_zuance.setVisibility(View.VISIBLE);
            }
            viewHolder.button_02.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Mode 1 shows the row summary in a confirm dialog before running check. Mode
                    // 2 accepts at once with handleflag "1" and does not go through check.
                    if (ordertype == 1) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.dialog_bg);
                        builder.setTitle("确定抢单？");
                        builder.setMessage(Html.fromHtml(sb.toString()));
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Passes the row's bingorights text as isCan, which check compares
                                // with "1".
                                check(position, bean.getBingorights());
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();//关闭提示框
                            }
                        });
                        builder.show();
                    } else if (ordertype == 2) {
                        // messagetype is parsed from text, so a non-numeric value throws
                        // NumberFormatException here.
                        MsgCope(position, Integer.parseInt(bean.getMessagetype()), bean.getMessageno(), StruckConfig.getUserUid(), bean.getCarId(), "1", bean.getOrderId());
                    }
                }
            });

            // Refusal asks for confirmation through OkCancelDialog, then calls MsgCope with
            // handleflag "0".
            viewHolder.button_refuse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OkCancelDialog dialog = new OkCancelDialog(getActivity());
                    dialog.setConfirmBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拒绝接单   handleflag = 0 ,接单的 handleflag=1

                            MsgCope(position, Integer.parseInt(bean.getMessagetype()), bean.getMessageno(), StruckConfig.getUserUid(), bean.getCarId(), "0", bean.getOrderId());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });
        }

        /**
         * Gates a grab on two flags from StruckConfig. chuzhuflag 4 or more with flag 1 calls
         * MsgCope: handleflag "1" when isCan is "1", otherwise "3" in mode 1 or "0" in mode 2.
         * With chuzhuflag 4 or more, flag 2 opens the profile prompt and flag 0 shows a pending
         * toast. chuzhuflag exactly 3 prompts the user to fix the profile or bind a driver; lower
         * values do nothing.
         */
        private void check(int position, String isCan) {
            int chuzhuflag = StruckConfig.getChezhuFlag();
            int chezhu = StruckConfig.getFlag();
            //0待审核,1成功,2审核没通过
            if (chuzhuflag >= 4) {
                if (chezhu == 1) {        //能
                    if (isCan.equals("1")) {//能抢单
                        // Row values are read from this adapter's list at the bound position, so
                        // that position must still point at the same row when the dialog is
                        // confirmed.
                        int messagetype = Integer.parseInt(list.get(position).getMessagetype());
                        String messageno = list.get(position).getMessageno();
                        String carId = list.get(position).getCarId();
                        String orderId = list.get(position).getOrderId();
                        String carUserId = list.get(position).getCarUserId();

                        if (ordertype == 1) {
                            MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "1", orderId);
                        } else if (ordertype == 2) {
                            MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "1", orderId);
                        }
                    } else {
                        int messagetype = Integer.parseInt(list.get(position).getMessagetype());
                        String messageno = list.get(position).getMessageno();
                        String carId = list.get(position).getCarId();
                        String orderId = list.get(position).getOrderId();
                        String carUserId = list.get(position).getCarUserId();
                        if (ordertype == 1) {
                            MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "3", orderId);
                        } else if (ordertype == 2) {
                            MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "0", orderId);
                        }

                    }

                } else if (chezhu == 2) {//不能抢单
                    multiListAlertDialog1("信息审核未通过,请完善资料");
                } else if (chezhu == 0) {//待审核不能抢单
                    Toast.makeText(getActivity(), "信息正在审核中,审核通过会成为平台车主,请耐心等待", Toast.LENGTH_SHORT).show();
                }
            } else if (chuzhuflag == 3) {
                if (chezhu == 2) {
                    multiListAlertDialog1("信息审核未通过,请完善资料");//不能抢
                } else {
                    multiListAlertDialog("你还没有绑定司机,请绑定司机");
                }
            }
        }

        //没绑定司机
        private void multiListAlertDialog(String msg) {
            //去完善

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Back does not close this prompt; only its two buttons do, and the positive one opens
            // IdCardActivity with extra "a" set to 4.
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent it_r = new Intent(getActivity(), IdCardActivity.class);
                    it_r.putExtra("a", 4);
                    startActivity(it_r);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();//关闭提示框
                }
            });
            builder.create().show();
        }

        private void multiListAlertDialog1(String msg) {
            //去完善信息
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Same shape as multiListAlertDialog, but the positive button opens
            // OwnerMessageActivity2 without extras.
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(getActivity(), OwnerMessageActivity2.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();//关闭提示框
                }
            });
            builder.create().show();

        }
    }

    //显示等待框
    @Override
    public void showWaitDialog(String str) {
        // Reuses a dialog that is already showing and only swaps its message, so overlapping
        // requests share one dialog. Otherwise a new cancelable ProgressDialog is created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setCancelable(true);
            progressDialog.setMessage(str);
        } else {
            progressDialog = ProgressDialog.show(getContext(), null, str);
            progressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        }
    }

    //关闭等待框
    @Override
    public void hideWaitDialog() {
        // The null and isShowing checks let this run before any dialog exists or after one was
        // dismissed, e.g. when both onFailure and onFinish call it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
