/*
 * Shows the current user's open orders that are waiting to be taken, loads them from the server
 * and lets the user grab one after a confirmation dialog. getOrderList fetches and parses the JSON
 * into the shared mList, and the inner ReceivingAdapter renders it; pulling either of two
 * SwipeRefreshLayouts reloads it. A grab starts at a row's button and passes through a confirm
 * dialog to ReceivingAdapter.check. check gates on account flags held in StruckConfig and then
 * calls MsgCope to post the request, after which the list is fetched again. Results are also
 * posted as BaseEvent codes on the default EventBus, and the order count is stored through
 * StruckConfig.setJoinOrder.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.ReceiveInfo;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.IdCardActivity;
import com.mitara.app.struck2.ui.InfoMyCeliangListActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity2;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ReceiveFragment extends Fragment implements View.OnClickListener {
    private RecyclerView myListView;
    private ReceivingAdapter myAdapter;
    /**
     * A single list instance shared with the adapter: the adapter is built on it and setList is
     * always handed this same object, so clearing or removing rows here changes what the adapter
     * reads once notifyDataSetChanged runs.
     */
    private ArrayList<ReceiveInfo> mList = new ArrayList<>();
    /**
     * Reused across requests by showWaitDialog; stays null until the first request starts and
     * keeps the last dialog after it is dismissed.
     */
    private ProgressDialog progressDialog = null;
    private RecViewLinearLayoutManager layoutManager;
    /**
     * fresh and fresh1 wrap two alternative panels: responses make fresh visible when there are
     * orders, and fresh1, shown with the empty_view_text message, when there are none or loading
     * fails.
     */
    private SwipeRefreshLayout fresh;
    private SwipeRefreshLayout fresh1;
    private TextView empty_view_text;
    private ImageView imageView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root parameters are not resolved against
        // container here.
        View view = inflater.inflate(R.layout.activity_receiving, null);

        myListView = (RecyclerView) view.findViewById(R.id.recive_list);
        fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        fresh1 = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh1);
        empty_view_text = (TextView) view.findViewById(R.id.empty_view_text);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        layoutManager = new RecViewLinearLayoutManager(getActivity());
        myListView.setLayoutManager(layoutManager);
        // The adapter reads mList directly; the item click listener is set before the adapter is
        // attached to the RecyclerView.
        myAdapter = new ReceivingAdapter(mList);
        myAdapter.setOnItemClickListener(recyleItemListener);
        myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        myListView.setAdapter(myAdapter);
        fresh.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        fresh1.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // The first load starts as soon as the views exist, while the pull-to-refresh listeners
        // are only added later in initView.
        getOrderList();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so fresh and fresh1 are already assigned when initView uses
        // them.
        initView();
    }

    private void initView(){
        // Both layouts trigger the same reload; whichever one is visible is the one the user can
        // pull.
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderList();
            }
        });

        fresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderList();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens the order details screen with action 5 and the row's order id, the same intent the
     * row's detail button builds. obj must be a ReceiveInfo, or the cast throws
     * ClassCastException.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object obj) {
            ReceiveInfo bean = (ReceiveInfo) obj;
            Intent intent = new Intent(ReceiveFragment.this.getActivity(), HuozuXiadanActivity.class);
            intent.putExtra("action", 5);
            intent.putExtra("orderId", bean.getOrderId());
            ReceiveFragment.this.startActivity(intent);
        }
    };

    /**
     * 获取待接单列表
     */
    private void getOrderList() {
        // Sends a GET with userid and rebuilds mList from the response. Every outcome ends with
        // myAdapter.setList and the refresh spinners stopped, so the list and spinners stay in
        // step whether parsing succeeds, fails partway or the request fails.
        final String url = StruckConfig.getUrlHostPrefix() + "back/doNotNeedSession_messages.action";
        HttpParams params = ApiHttpClient.getParams();
        // The user id comes from StruckConfig, and the same value is later copied into every
        // parsed row.
        params.put("userid", StruckConfig.getUserUid());
        ApiHttpClient.get(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // If a wait dialog is already up, showWaitDialog only changes its text, so
                // overlapping requests share one dialog.
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // The list is cleared before parsing, so a response that fails to parse leaves
                // only the rows that were parsed before the error.
                if (mList.size() > 0) {
                    mList.clear();
                }
                try {
                    JSONObject json = new JSONObject(t);
                    // getBoolean throws JSONException when success is missing, which jumps
                    // straight to the adapter update with the now empty list.
                    boolean success = json.getBoolean("success");
                    StringBuilder msg = new StringBuilder();
                    if (success) {
                        JSONArray arr = json.getJSONArray("obj");
                        // The panels are switched before the rows are built: a non-empty array
                        // shows the list layout, and an empty one shows fresh1 with the no-orders
                        // text.
                        if (arr.length() > 0) {
                            fresh.setVisibility(View.VISIBLE);
                            fresh1.setVisibility(View.GONE);

                        } else {
                            empty_view_text.setText("暂无订单");
                            fresh.setVisibility(View.GONE);
                            fresh1.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String orderId = obj.getString("orderId");
                            String loadingPlace = obj.getString("loadingPlace");
                            String returnPlace = obj.getString("returnPlace");
                            String goodWeight = obj.getString("goodWeight");
                            double bingoMoney = obj.getDouble("bingoMoney");
                            String arriveTime = obj.getString("arriveTime");
                            // -1 marks an absent or unparseable time. It is stored as the string
                            // "-1", which onBindViewHolder checks for and shows as blank.
                            long arriveMillis = -1;
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            // The literal text "null" is treated the same as an empty value, as it
                            // is for several other fields in the adapter.
                            if (!TextUtils.isEmpty(arriveTime) && !arriveTime.equals("null")) {
                                try {
                                    // Parsed in the device's default time zone; a ParseException
                                    // leaves arriveMillis at -1, and the row is still added.
                                    Date date = format.parse(arriveTime);
                                    arriveMillis = date.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            String carId = obj.getString("carId");
                            String messagetype = obj.getString("messagetype");
                            String messageno = obj.getString("messageno");
                            // carBrand is stored as execpName and shown under the plate-number
                            // label, while execpId becomes bingorights, which check later compares
                            // with "1".
                            String execpName = obj.getString("carBrand");
                            // The opt calls tolerate missing keys: baoGuanModel defaults to 0, the
                            // strings to empty text and monthOrderCash to NaN, which the adapter's
                            // > 0 test treats as absent. Each get call here instead throws when
                            // its key is missing and ends the parsing loop.
                            int baoGuanModel = obj.optInt("baoGuanModel", 0);
                            String bingorights = obj.getString("execpId");
                            String remarkt = obj.getString("remarkt");
                            String pickUpPlace = obj.optString("pickUpPlace");
                            String containerType = obj.optString("containerType");
                            double accrualscash = obj.getDouble("accrualscash");
                            double infofee = obj.getDouble("infofee");
                            double monthOrderCash = obj.optDouble("monthOrderCash");
                            String dayOrderCash = obj.optString("dayOrderCash");
                            // The stored arrive time is the millisecond value as a string, not the
                            // server's text.
                            ReceiveInfo bean = new ReceiveInfo(StruckConfig.getUserUid(), messagetype, messageno, carId, orderId,
                                    loadingPlace, returnPlace, goodWeight, bingoMoney, String.valueOf(arriveMillis),
                                    execpName, baoGuanModel, bingorights, remarkt, containerType, pickUpPlace,
                                    monthOrderCash, dayOrderCash);
                            // Each row must carry an order object with numeric a2, a3 and a4. The
                            // adapter subtracts these from bingoMoney before applying the infofee
                            // rate.
                            bean.setA2(obj.getJSONObject("order").getDouble("a2"));//适载费
                            bean.setA3(obj.getJSONObject("order").getDouble("a3"));//熏蒸费
                            bean.setA4(obj.getJSONObject("order").getDouble("a4"));//消毒费
                            bean.setAccrualscash(accrualscash);
                            bean.setInfofee(infofee); //佣金抽成比例
                            mList.add(bean);
                            // Updated after each add, so once the loop ends the stored count
                            // equals the number of rows parsed.
                            StruckConfig.setJoinOrder(mList.size());
                        }
                        // Event 132 is posted on every response that reports success and parses
                        // fully, whether or not it had rows.
                        BaseEvent event2 = new BaseEvent(132, "");
                        EventBus.getDefault().post(event2);

                        // The count is reset to 0 and event 114 is posted only when no row was
                        // added. The same pair is sent when success is false, and event 114 alone
                        // is posted from onFailure.
                        if (mList.size() == 0) {//一个待接单都没有
                            StruckConfig.setJoinOrder(0);
                            BaseEvent event = new BaseEvent(114, "");
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        empty_view_text.setText("暂无订单");
                        fresh.setVisibility(View.GONE);
                        fresh1.setVisibility(View.VISIBLE);
                        StruckConfig.setJoinOrder(0);
                        BaseEvent event = new BaseEvent(114, "");
                        EventBus.getDefault().post(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after normal parsing and after a JSONException, so the adapter
                // always sees the current mList.
                myAdapter.setList(mList);
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                hideWaitDialog();
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                myAdapter.setList(mList);
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
                fresh.setVisibility(View.GONE);
                fresh1.setVisibility(View.VISIBLE);
                // For errorNo -1 the message text is inspected. A timeout gets its own icon and
                // text, and any other -1 case gets the network-error icon and text. With a null
                // message neither the icon nor the text changes, and any other error number only
                // changes the text.
                if (errorNo == -1){
                    if (strMsg!=null){
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView1.setBackgroundResource(R.drawable.icon_timeout);
                            empty_view_text.setText("请求超时");
                        } else {
                            imageView1.setBackgroundResource(R.drawable.icon_network_error);
                            empty_view_text.setText("网络信号不好");
                        }
                    }
                }else{
                    empty_view_text.setText("加载失败");
                }
                BaseEvent event = new BaseEvent(114, "");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
                fresh.setRefreshing(false);
            }
        });
    }

    /**
     * 接单处理
     *
     * @param handleflag 处理标识
     */
    public void MsgCope(final int position, int messagetype, String messageno, String userid, String carId, String handleflag, String orderId) {
        // Posts the grab or handle request for one order, with handleflag chosen by check ("1" or
        // "3" from there). The server's msg is always shown as a toast first. On failure, msg "0"
        // opens the add-vehicle dialog and "1" warns that the vehicle is under review. On success
        // the matching order is removed from mList by orderId. In both the success and failure
        // cases getOrderList is then started to reload from the server.
        final String url = StruckConfig.getUrlHostPrefix() + "back/doNotNeedSession_cope.action";
        HttpParams params = ApiHttpClient.getParams();
        // The row's messageno, carId, messagetype and orderId are sent as POST form values, along
        // with the caller's userid and handleflag.
        params.put("messageno", messageno);
        params.put("userid", userid);
        params.put("carId", carId);
        params.put("messagetype", messagetype);
        params.put("handleflag", handleflag);
        params.put("orderId", orderId);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在接单...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // getString throws when msg is missing, which skips the toast, the removal and
                    // the reload, leaving only the adapter refresh below.
                    String msg = json.getString("msg");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    if (!success) {
                        if ("0".equals(msg)) {//添加车辆
                            multiListAlertDialog2();
                        } else if ("1".equals(msg)) {
                            Toast.makeText(getActivity(), "您的车辆还在审核中,请耐心等待审核!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A handleflag of "0" gets a plain confirmation; any other value is
                        // announced as a grab and posts event 129 on EventBus.
                        if (handleflag.equals("0")) {
                            Toast.makeText(getActivity(), "处理成功!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "接单成功,可进我的订单查看!", Toast.LENGTH_LONG).show();
                            BaseEvent event1 = new BaseEvent(129, "");
                            EventBus.getDefault().post(event1);
                        }
                        // Removes only the first row with this orderId; the reload that follows
                        // replaces the whole list anyway.
                        for (int i = 0; i < mList.size(); i++) {
                            if (orderId.equals(mList.get(i).getOrderId())) {
                                mList.remove(i);
                                break;
                            }
                        }
                    }
                    //刷新列表
                    getOrderList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs right after the reload has only been started, so it shows the locally
                // trimmed list until getOrderList's response rebuilds it.
                myAdapter.setList(mList);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                hideWaitDialog();
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // Unlike the list load, a failure here is reported as a toast with the raw error
                // number and message.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
            }
        });
    }

    /**
     * Renders ReceiveInfo rows into spend2_list_item cards and runs the grab flow. Each card's
     * grab button opens a confirm dialog whose HTML summary is built during binding, and
     * confirming calls check. The list field holds whatever reference setList last received.
     */
    private class ReceivingAdapter extends RecyclerView.Adapter<ReceivingAdapter.ViewHolder> {
        private ArrayList<ReceiveInfo> list;
        private OnRecycleViewItemClickListener listener;

        public ReceivingAdapter(ArrayList<ReceiveInfo> list) {
            this.list = list;
        }

        /**
         * Replaces the reference and redraws every row; passing the same list again is how the
         * fragment refreshes after changing it.
         */
        public void setList(ArrayList<ReceiveInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reads the current list on every call, so rows removed from mList disappear as soon
            // as notifyDataSetChanged runs.
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Fills one card while building sb, an HTML summary of the same fields that the grab
            // dialog shows through Html.fromHtml. sb, bean and position are captured by the button
            // listeners, so the dialog and the grab use the row as it was when last bound.
            final ReceiveInfo bean = list.get(position);
            int baoGuanModel = 0; //header,color
            // A baoGuanModel of 0 gives 清关 and any other value gives 转关. The empty catch keeps the
            // default 0 if the getter throws.
            try {
                baoGuanModel = bean.getBaoGuanModel();
            } catch (Exception e) {
            }
            String str = "";
            if (baoGuanModel == 0) {
                str = "清关";
            } else {
                str = "转关";
            }
            // The badge text colour, the badge background and the header strip colour all switch
            // together on the same test.
            holder.textView_t50.setTextColor(baoGuanModel == 0 ? 0xFF007EC7 : 0xFFEE412C);
            holder.textView_t50.setBackgroundResource(baoGuanModel == 0 ? R.drawable.bg_rectangle_qiangdan : R.drawable.bg_rectangle_qiangdan1);
            holder.frameLayout_c1.setBackgroundColor(baoGuanModel == 0 ? 0xFF007EC7 : 0xFFEE412C);

            final StringBuffer sb = new StringBuffer();
            sb.append(String.format("单号:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getOrderId()));
            sb.append(String.format("报关类型:<font size=\"3\" color=\"blue\">%s</font><br>", str));

            holder.textView_tt1.setText(bean.getOrderId());
            holder.textView_t50.setText(str);

            String guixing = bean.getContainerType();
            // The container type is used only when it is neither empty nor "null". The position
            // views are visible only for exactly 20GP, ignoring case. The position is added to the
            // dialog for any type containing "20": for example, 20HQ puts it in the dialog while
            // the card's position views stay invisible.
            if (!TextUtils.isEmpty(guixing) && !guixing.equals("null")) {//柜型
                sb.append(String.format("柜型:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;", guixing));//柜型
                holder.textView_tt5.setText(guixing);
                if (guixing.equalsIgnoreCase("20GP")) {
                    holder.textView_t55.setVisibility(View.VISIBLE);
                    holder.textView_tt55.setVisibility(View.VISIBLE);
                } else {
                    holder.textView_t55.setVisibility(View.INVISIBLE);
                    holder.textView_tt55.setVisibility(View.INVISIBLE);
                }

                if (guixing.contains("20")) {
                    String weizi = bean.getRemarkt();
                    if (!TextUtils.isEmpty(weizi) && !weizi.equals("null")) {//货柜摆放位置
                        sb.append(String.format("货柜摆放位置:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getRemarkt()));
                        holder.textView_tt55.setText(bean.getRemarkt());
                    }
                }
            }

            {//装货地址
                String place = bean.getLoadingPlace();
                String strs = "";
                // Keeps only the text after the last slash, so "A/B/C" gives "C", and a value
                // without a slash is used whole. The card also strips 中国 and 广东省, while the dialog
                // keeps them.
                String[] arr = place.split("/");
                if (arr.length > 1) {
                    strs = arr[arr.length - 1];
                } else {
                    strs = place;
                }
                sb.append(String.format("装货地址:<font size=\"3\" color=\"blue\">%s</font><br>", strs));
                holder.textView_tt3.setText(strs.replace("中国", "").replace("广东省", ""));
            }

            {//提柜码头
                String tigui = bean.getPickUpPlace();
                // An empty or "null" pick-up place clears the view, so a recycled card does not
                // keep an earlier row's value.
                if (!TextUtils.isEmpty(tigui) && !tigui.equals("null")) {//提柜码头
                    sb.append(String.format("提柜码头:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;&nbsp;", tigui));
                    holder.textView_tt4.setText(tigui);
                } else {
                    holder.textView_tt4.setText("");
                }
            }
            { //还柜码头
                sb.append(String.format("还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>", bean.returnPlace));
                holder.textView_tt44.setText(bean.returnPlace);
            }

            { //货物重量和车辆
                String chepai = bean.getExecpName();
                // With a plate number, weight and plate share one dialog line. Without one, the
                // weight ends the line and the plate view is cleared.
                if (!TextUtils.isEmpty(chepai) && !chepai.equals("null")) {//车牌号
                    sb.append(String.format("货重:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;", bean.getGoodWeight()));
                    sb.append(String.format("车牌号:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getExecpName()));

                    holder.textView_tt6.setText(bean.getGoodWeight());
                    holder.textView_tt66.setText(bean.getExecpName());
                }else{
                    sb.append(String.format("货重:<font size=\"3\" color=\"blue\">%s</font><br>", bean.getGoodWeight()));
                    holder.textView_tt6.setText(bean.getGoodWeight());
                    holder.textView_tt66.setText("");
                }
            }

            {
                double MonthOrderCash = bean.getMonthOrderCash();
                // Shown only when positive; a NaN from a missing monthOrderCash fails the test and
                // leaves the view blank. For example, 1234.5 is shown as 1234.50.
                if (MonthOrderCash > 0) {
                    sb.append(String.format("月结(90天):<font size=\"3\" color=\"blue\">%.2f</font>&nbsp;&nbsp;&nbsp;", MonthOrderCash));//月结
                    holder.textView_tt7.setText(String.format("%.2f", MonthOrderCash));
                } else {
                    holder.textView_tt7.setText("");
                }
            }

            { //现金
                String DayOrderCash = bean.getDayOrderCash();
                if (!TextUtils.isEmpty(DayOrderCash) && !DayOrderCash.equals("null")) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Truncates rather than rounds to two places: "12.349" becomes 12.34, and
                    // "12.3" becomes 12.30. The text must be a plain decimal, or new BigDecimal
                    // throws NumberFormatException.
                    sb.append(String.format("现金(隔天):<font size=\"3\" color=\"blue\">%s</font><br>", "" + new BigDecimal(DayOrderCash).setScale(2, BigDecimal.ROUND_DOWN)));//现金
                    holder.textView_tt77.setText(String.format("%s", "" + new BigDecimal(DayOrderCash).setScale(2, BigDecimal.ROUND_DOWN)));
                } else {
                    holder.textView_tt77.setText("");
                }
            }
            String time = bean.getArriveTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
            // "-1" is the marker getOrderList stores for an absent or unparseable time. Other
            // values are epoch milliseconds formatted to the minute, so the server's seconds are
            // dropped.
            if (!TextUtils.isEmpty(time) && !time.equals("null") && !time.equals("-1")) {
                Long times = Long.valueOf(time);
                String arriveTimeText = format.format(times);
                sb.append(String.format("到场时间:<font size=\"3\" color=\"blue\">%s</font>", arriveTimeText));
                holder.textView_tt2.setText(arriveTimeText);
            } else {
                holder.textView_tt2.setText("");
            }


            // The sum of the three extra fees, shown as the 包含其他项 figure on the total line.
            double d_a234 = bean.getA2() + bean.getA3() + bean.getA4();
            StringBuilder sb234 = new StringBuilder();
            // Only fees above zero are listed, each followed by a space that trim removes later.
            if (bean.getA2() > 0) {
                sb234.append(String.format(Locale.getDefault(), "适载费:%.2f ", bean.getA2()));
            }
            if (bean.getA3() > 0) {
                sb234.append(String.format(Locale.getDefault(), "熏蒸费:%.2f ", bean.getA3()));
            }
            if (bean.getA4() > 0) {
                sb234.append(String.format(Locale.getDefault(), "消毒费:%.2f ", bean.getA4()));
            }

            // The payout after commission, on the freight alone: the three fees are taken out of
            // bingoMoney and the rest is scaled by 1 - infofee. With bingoMoney 1000, fees 50, 30
            // and 20, and infofee 0.1, (1000 - 100) * 0.9 gives 810.00.
            holder.textView_tt8.setText(String.format("%.2f", (bean.getBingoMoney() - bean.getA2() - bean.getA3() - bean.getA4()) * (1 - bean.getInfofee())));//佣金计算
            // Wrapped in brackets only when at least one fee is positive, for example "(适载费:50.00
            // 熏蒸费:30.00)"; otherwise the view gets empty text.
            if (sb234.length() > 0) {
                holder.textView_tt9.setText(String.format(Locale.getDefault(), "(%s)", sb234.toString().trim()));
            }else{
                holder.textView_tt9.setText(String.format(Locale.getDefault(), "%s", sb234.toString().trim()));
            }

            double aa_234 = (bean.getA2() + bean.getA3() + bean.getA4());
            // Adds the fees back after commission, so they are not charged the rate. With the
            // numbers above, 810 + 100 gives "910.00 (包含其他项: 100.00)".
            holder.textView_tt10.setText(String.format("%.2f (包含其他项: %.2f)", (bean.getBingoMoney() - aa_234) * (1 - bean.getInfofee()) + aa_234, d_a234));//佣金计算

            holder.button_01.setText("订单详情");
            holder.button_01.setVisibility(View.VISIBLE);
            // Opens the same details screen as the fragment's item click listener, with action 5
            // and this row's orderId.
            holder.button_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReceiveFragment.this.getContext(), HuozuXiadanActivity.class);
                    intent.putExtra("orderId", bean.orderId);
                    intent.putExtra("action", 5);
                    ReceiveFragment.this.startActivity(intent);
                }
            });

            holder.button_02.setText("抢单");
            holder.button_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming passes the bound position and the row's bingorights to check;
                    // cancelling only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveFragment.this.getActivity());
                    builder.setIcon(R.drawable.dialog_bg);
                    builder.setTitle("确定抢单？");
                    builder.setMessage(Html.fromHtml(sb.toString()));
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            check(position, bean.getBingorights());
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

            final View.OnClickListener listeners = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated against the parent but not attached, so the card's layout parameters come
            // from the RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spend2_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Holds the view lookups for one card. Binding writes the tt-prefixed values,
         * textView_t50, frameLayout_c1 and the two buttons, and toggles textView_t55 and
         * textView_tt55; the adapter does not change the other fields.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout frameLayout_c1;
            public TextView textView_t1;
            public TextView textView_tt1;

            public TextView textView_t50;

            public LinearLayout linearLayout_c2;
            public TextView textView_t2;
            public TextView textView_tt2;

            public LinearLayout linearLayout_c3;
            public TextView textView_t3;
            public TextView textView_tt3;

            public LinearLayout linearLayout_c4;
            public TextView textView_t4;
            public TextView textView_tt4;
            public TextView textView_t44;
            public TextView textView_tt44;

            public LinearLayout linearLayout_c5;
            public TextView textView_t5;
            public TextView textView_tt5;

            public TextView textView_t55;
            public TextView textView_tt55;

            public LinearLayout linearLayout_c6;
            public TextView textView_t6;
            public TextView textView_tt6;
            public TextView textView_t66;
            public TextView textView_tt66;

            public LinearLayout linearLayout_c7;
            public TextView textView_t7;
            public TextView textView_tt7;
            public TextView textView_t77;
            public TextView textView_tt77;

            public LinearLayout linearLayout_c8;
            public TextView textView_t8;
            public TextView textView_tt8;

            public LinearLayout linearLayout_c9;
            public TextView textView_t9;
            public TextView textView_tt9;
            public LinearLayout linearLayout_c10;
            public TextView textView_t10;
            public TextView textView_tt10;

            public TextView button_01;
            public TextView button_02;

            public ViewHolder(View itemView) {
                super(itemView);
                frameLayout_c1 = (FrameLayout) itemView.findViewById(R.id.frameLayout_c1);
                textView_t1 = (TextView) itemView.findViewById(R.id.textView_t1);
                textView_tt1 = (TextView) itemView.findViewById(R.id.textView_tt1);

                textView_t50 = (TextView) itemView.findViewById(R.id.textView_t50);//header-报关类型

                linearLayout_c2 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c2);//到场时间
                textView_t2 = (TextView) itemView.findViewById(R.id.textView_t2);
                textView_tt2 = (TextView) itemView.findViewById(R.id.textView_tt2);//到场时间

                linearLayout_c3 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c3);//装货地址
                textView_t3 = (TextView) itemView.findViewById(R.id.textView_t3);
                textView_tt3 = (TextView) itemView.findViewById(R.id.textView_tt3);//装货地址

                linearLayout_c4 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c4);//提柜还柜
                textView_t4 = (TextView) itemView.findViewById(R.id.textView_t4);//提柜还柜
                textView_tt4 = (TextView) itemView.findViewById(R.id.textView_tt4);//提柜还柜
                textView_t44 = (TextView) itemView.findViewById(R.id.textView_t44);//提柜还柜
                textView_tt44 = (TextView) itemView.findViewById(R.id.textView_tt44);//提柜还柜

                linearLayout_c5 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c5);//柜型-摆放位置
                textView_t5 = (TextView) itemView.findViewById(R.id.textView_t5);//柜型-摆放位置
                textView_tt5 = (TextView) itemView.findViewById(R.id.textView_tt5);//柜型-摆放位置
                textView_t55 = (TextView) itemView.findViewById(R.id.textView_t55);//柜型-摆放位置
                textView_tt55 = (TextView) itemView.findViewById(R.id.textView_tt55);//柜型-摆放位置

                linearLayout_c6 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c6);//货物重量-车牌号
                textView_t6 = (TextView) itemView.findViewById(R.id.textView_t6);//货物重量-车牌号
                textView_tt6 = (TextView) itemView.findViewById(R.id.textView_tt6);//货物重量-车牌号
                textView_t66 = (TextView) itemView.findViewById(R.id.textView_t66);//货物重量-车牌号
                textView_tt66 = (TextView) itemView.findViewById(R.id.textView_tt66);//货物重量-车牌号

                linearLayout_c7 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c7);//月结-现金
                textView_t7 = (TextView) itemView.findViewById(R.id.textView_t7);//月结
                textView_tt7 = (TextView) itemView.findViewById(R.id.textView_tt7);//月结
                textView_t77 = (TextView) itemView.findViewById(R.id.textView_t77);//现金
                textView_tt77 = (TextView) itemView.findViewById(R.id.textView_tt77);//现金

                linearLayout_c8 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c8);//佣金:
                textView_t8 = (TextView) itemView.findViewById(R.id.textView_t8);//佣金:
                textView_tt8 = (TextView) itemView.findViewById(R.id.textView_tt8);//佣金:

                linearLayout_c9 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c9);
                textView_t9 = (TextView) itemView.findViewById(R.id.textView_t9);
                textView_tt9 = (TextView) itemView.findViewById(R.id.textView_tt9);

                linearLayout_c10 = (LinearLayout) itemView.findViewById(R.id.linearLayout_c10);
                textView_t10 = (TextView) itemView.findViewById(R.id.textView_t10);
                textView_tt10 = (TextView) itemView.findViewById(R.id.textView_tt10);

                button_01 = (TextView) itemView.findViewById(R.id.button_01);
                button_02 = (TextView) itemView.findViewById(R.id.button_02);
            }
        }

        /**
         * Gates the grab on two StruckConfig values. With getChezhuFlag() of 4 or more and
         * getFlag() of 1, the request goes to MsgCope with handleflag "1" when act is "1", and "3"
         * otherwise. In that range, getFlag() 2 opens the profile dialog, 0 shows a review-pending
         * toast, and other values do nothing. With getChezhuFlag() 3, getFlag() 2 opens the
         * profile dialog and anything else opens the bind-driver dialog. Values below 3 do
         * nothing.
         */
        private void check(int position, String act) {
            int chuzhuflag = StruckConfig.getChezhuFlag();
            int flag = StruckConfig.getFlag();
            if (chuzhuflag >= 4) {
                if (flag == 1) {
                    if (act.equals("1")) {
                        // The row is read again by position from the current list. messagetype is
                        // stored as text and must parse as an int, or Integer.parseInt throws
                        // NumberFormatException.
                        int messagetype = Integer.parseInt(list.get(position).getMessagetype());
                        String messageno = list.get(position).getMessageno();
                        String carId = list.get(position).getCarId();
                        String orderId = list.get(position).getOrderId();

                        MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "1", orderId);
                    } else {
                        int messagetype = Integer.parseInt(list.get(position).getMessagetype());
                        String messageno = list.get(position).getMessageno();
                        String carId = list.get(position).getCarId();
                        String orderId = list.get(position).getOrderId();

                        MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "3", orderId);
                    }
                } else if (flag == 2) {
                    multiListAlertDialog1("信息审核未通过,请完善资料");
                } else if (flag == 0) {
                    Toast.makeText(getActivity(), "信息正在审核中,审核通过会成为平台车主,请耐心等待", Toast.LENGTH_SHORT).show();
                }
            } else if (chuzhuflag == 3) {

                if (flag == 2) {
                    multiListAlertDialog1("信息审核未通过,请完善资料");
                } else {
                    multiListAlertDialog("你还没有绑定司机,请绑定司机");
                }

            }
        }

        /**
         * Cannot be dismissed by back or an outside touch; confirming opens IdCardActivity with
         * extra a set to 4.
         */
        private void multiListAlertDialog(String msg) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveFragment.this.getActivity());
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it_r = new Intent(ReceiveFragment.this.getActivity(), IdCardActivity.class);
                    it_r.putExtra("a", 4);
                    ReceiveFragment.this.startActivity(it_r); //a=4,绑定司机
                    dialog.dismiss();

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * The same non-cancelable layout, but confirming opens OwnerMessageActivity2.
         */
        private void multiListAlertDialog1(String msg) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveFragment.this.getActivity());
            builder.setCancelable(false);
            builder.setMessage(msg);
            builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(ReceiveFragment.this.getActivity(), OwnerMessageActivity2.class);
                    ReceiveFragment.this.startActivity(intent);
                    dialog.dismiss();

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }

    /**
     * A fragment-level variant with a fixed title and message; confirming opens IdCardActivity
     * with a = 4, like the adapter's multiListAlertDialog.
     */
    private void multiListAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("您还不是平台车主，完善一些资料以后，便可成为平台车主。");
        builder.setTitle("开通车主");
        builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it_r = new Intent(ReceiveFragment.this.getActivity(), IdCardActivity.class);
                it_r.putExtra("a", 4);
                ReceiveFragment.this.startActivity(it_r); //a=4,绑定司机
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shown by MsgCope when the server answers msg "0"; confirming opens
     * InfoMyCeliangListActivity.
     */
    private void multiListAlertDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("您没有可用车辆,请去添加车辆!");
        builder.setTitle("添加车辆");
        builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ReceiveFragment.this.getActivity(), InfoMyCeliangListActivity.class);
                ReceiveFragment.this.startActivity(intent);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reuses a visible dialog by changing its message, so a request started while one is showing
     * does not stack a second dialog. Otherwise a new dialog is created and kept in
     * progressDialog.
     */
    public void showWaitDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getContext(), null, message);
        }
    }

    /**
     * Dismisses only a dialog that is showing, so calls from both onFailure and onFinish have no
     * extra effect.
     */
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
