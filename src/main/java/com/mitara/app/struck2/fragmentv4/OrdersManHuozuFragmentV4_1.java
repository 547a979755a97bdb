/*
 * Shows a paged, pull-to-refresh list of a cargo owner's orders for one status tab, chosen by the
 * int "ordertype" argument, and loads JSON rows from a server endpoint picked per tab. getTaskList
 * posts page, row-count and user parameters, then appends each returned row to listData as a raw
 * JSON string. MyAdapter parses that string again on every bind into the tab's remote bean type,
 * copies it into a MyOrderBean, and sets the row's visibility, texts and click targets from it.
 * The field curpage is shared by the loading listener, the event handler and the HTTP callback: a
 * refresh or a listed bus event sets it to 1, so the callback clears the list before appending;
 * load-more increments it, and a failed load-more decrements it again. Row clicks open the dialer
 * and the detail, payment, evaluation, fee, chat, route and step screens, passing the order's ids
 * as extras.
 */
package com.mitara.app.struck2.fragmentv4;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.MyOrderBean;
import com.mitara.app.struck2.bean.remote.Task_Huozu___dai_fu_kuan;
import com.mitara.app.struck2.bean.remote.Task_Huozu___on_going;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.DriverRouteActivity;
import com.mitara.app.struck2.ui.HdoEvaluateActivitty;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.PaymentActivity2;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.ZhafeiActivity;
import com.mitara.app.struck2.widget.RushBuyCountDownTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Needs an arguments Bundle when it is created, because afterCreate calls getArguments().getInt
 * before anything else and would throw on a null Bundle. A missing "ordertype" key reads as 0,
 * which matches none of the tab branches.
 */
public class OrdersManHuozuFragmentV4_1 extends BaseFragment implements View.OnClickListener {


    /**
     * Message text inside the empty view. It is set to a loading, no-orders, timeout, network or
     * failure message as requests start and end.
     */
    private TextView textView_text;
    /**
     * Icon inside the empty view. Only the failure path swaps it, to a timeout or a network-error
     * image.
     */
    private ImageView imageView_img;

    @Override
    protected int getLayoutId() {
        // This layout must contain the recyclerview, include_view_empty, textView_text,
        // imageView_img and button_reload ids, because afterCreate looks each one up in mRootView.
        return R.layout.fragment_xreceyleview;
    }

    /**
     * 1-based index of the page most recently asked for. The success callback checks it against 1
     * to decide whether to drop old rows, so callers set it before calling getTaskList.
     */
    int curpage = 1;
    private XRecyclerView mRecyclerView;
    /**
     * One raw JSON object string per order row, in server order across all loaded pages. The
     * adapter holds this same list instance, so appending here and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<String> listData;
    private OrdersManHuozuFragmentV4_1.MyAdapter mAdapter;
    private View mEmptyView;
    /**
     * The tab value also picks the request URL, the request parameters and the bean class used
     * when parsing rows. Any value outside 1 to 4 uses the default URL, adds no extra parameters,
     * and matches none of the adapter's per-tab branches.
     */
    private int ordertype = 1; //默认是待付款  1，待付款 2，进行中 3，已完成 4，全部

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Replaces the default of 1 with the tab chosen by the caller. It must be read before the
        // first request, because getTaskList and the adapter both branch on it.
        ordertype = getArguments().getInt("ordertype");
        Logger.d("ordertype=%s", ordertype);
        mRecyclerView = (XRecyclerView) mRootView.findViewById(R.id.recyclerview);
        textView_text = (TextView) mRootView.findViewById(R.id.textView_text);
        imageView_img = (ImageView) mRootView.findViewById(R.id.imageView_img);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mEmptyView = mRootView.findViewById(R.id.include_view_empty);
        // While the adapter reports no items, XRecyclerView shows this included view in place of
        // the list. That is where textView_text and imageView_img become visible.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);


        // Pulling down calls onRefresh, which reloads from page 1. Scrolling to the end calls
        // onLoadMore, which asks for the next page. Both end up in the single getTaskList
        // callback.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                textView_text.setText("正在加载...");
                // Reset before the request so that the success callback sees curpage == 1 and
                // clears the rows of the earlier load.
                curpage = 1;
                getTaskList(1);
            }

            @Override
            public void onLoadMore() {
                Logger.d("----onLoadMore---");
                // Pre-increment: after pages 1 and 2 are loaded, curpage becomes 3 and page 3 is
                // requested. If that request fails, onFailure sets curpage back to 2, so the next
                // scroll asks for page 3 again.
                getTaskList(++curpage);
            }
        });

        listData = new ArrayList<>();
        // The adapter receives the same list object that getTaskList appends to. No copy is made,
        // which is why later loads need no setList call.
        mAdapter = new OrdersManHuozuFragmentV4_1.MyAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load as soon as the view is built. This shows the refresh header and
        // runs the loading listener registered above, which requests page 1.
        mRecyclerView.refresh();
        // Reload button inside the empty view. It starts a refresh the same way as a pull-down.
        mRootView.findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.refresh();
                mRecyclerView.refreshComplete();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        v.getId();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses a single row layout for every tab. Each bind parses the stored JSON string again rather
     * than caching a parsed bean, so rows always reflect the current contents of listData.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<String> list;

        public MyAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * Swaps in a different list object. The fragment keeps appending to its own listData, so
         * after this call new pages reach the adapter only if the same instance was passed in.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The list must not be null; an empty list gives zero rows and lets the empty view
            // show.
            return list.size();
        }

        @Override
        public void onBindViewHolder(OrdersManHuozuFragmentV4_1.MyAdapter.ViewHolder holder, int position) {
            // One order as a JSON object string, exactly as getTaskList stored it from the
            // response's rows array.
            String data = list.get(position);

            // Common view model. Every tab branch fills it from its own remote bean, so the shared
            // binding code below reads only MyOrderBean getters.
            MyOrderBean __vbean = new MyOrderBean();
            Log.d("data123456", data);
            if (OrdersManHuozuFragmentV4_1.this.ordertype == 1) {
                // Pending-payment rows are parsed as Task_Huozu___dai_fu_kuan; all other tabs use
                // Task_Huozu___on_going. Gson leaves any field that is missing from the JSON at
                // its Java default.
                final Task_Huozu___dai_fu_kuan ___bean = AppContext.getGson().fromJson(data, Task_Huozu___dai_fu_kuan.class);
                Log.d("data123456", ___bean.getItem());
                __vbean.setItem(___bean.getItem());
                // The order time is stored as the arrive time. The binding code formats it as a
                // date and passes it to the step screen.
                __vbean.setArriveTime(___bean.getOrderTime());
                __vbean.setBingoMoney(___bean.getBingoMoney());
                __vbean.setCarBrand(___bean.getCarbrand());//车型
                __vbean.setCarId(___bean.getCarId());
                __vbean.setCheZhuPhone(___bean.getCheZhuPhone());
                __vbean.setChezuName(___bean.getChezhuId());
                __vbean.setLoadingPlace(___bean.getLoadingPlace());
                __vbean.setLoadingPlaceAddr(___bean.getLoadingPlaceAddr());
                __vbean.setOrderId(___bean.getOrderId());
                __vbean.setOurstream(___bean.getOurstream());
                __vbean.setReturnPlace(___bean.getReturnPlace());
                __vbean.setChezuName(___bean.getRealName());
                __vbean.setSijiName(___bean.getDriveNames());
                __vbean.setSijiPhone(___bean.getSiJiPhone());
                __vbean.setWhetherPickUp(___bean.getWhetherPickUp());
                __vbean.setPublishType(___bean.getPublishType());
                // Expiry is compared with System.currentTimeMillis below, so it is treated as
                // epoch milliseconds.
                __vbean.setExpire(___bean.getExpire());
                __vbean.setHzUserId(___bean.getHzUserId());
            } else if (OrdersManHuozuFragmentV4_1.this.ordertype == 2) {
                final Task_Huozu___on_going ___bean = AppContext.getGson().fromJson(data, Task_Huozu___on_going.class);
                __vbean.setArriveTime(___bean.getOrderTime());
                __vbean.setBingoMoney(___bean.getBingoMoney());
                __vbean.setCarBrand(___bean.getBrands());//车型
                __vbean.setCarId(___bean.getCarId());
                __vbean.setCheZhuPhone(___bean.getCheZhuPhone());
                __vbean.setChezuName(___bean.getRealName());
                __vbean.setLoadingPlace(___bean.getLoadingPlace());
                __vbean.setLoadingPlaceAddr(___bean.getLoadingPlaceAddr());
                __vbean.setOrderId(___bean.getOrderId());
                __vbean.setOurstream(___bean.getOurstream());
                __vbean.setReturnPlace(___bean.getReturnPlace());
                __vbean.setChezuName(___bean.getRealName());
                __vbean.setSijiName(___bean.getDriveNames());
                __vbean.setSijiPhone(___bean.getSiJiPhone());
                __vbean.setWhetherPickUp(___bean.getWhetherPickUp());
                __vbean.setPublishType(___bean.getPublishType());
                // The remote status string becomes an int, and a missing value becomes -1, the "no
                // status" case in the all-orders tab. A non-numeric value makes Integer.parseInt
                // throw NumberFormatException during the bind.
                __vbean.setHzOrderStatus(___bean.getHzOrderStatus() == null ? -1 : Integer.parseInt(___bean.getHzOrderStatus()));
            } else if (OrdersManHuozuFragmentV4_1.this.ordertype == 3) {
                // The completed tab copies the same fields as the in-progress tab, plus the
                // evaluation flag and isRed, which the evaluate button and evaluation screen read.
                final Task_Huozu___on_going ___bean = AppContext.getGson().fromJson(data, Task_Huozu___on_going.class);
                __vbean.setArriveTime(___bean.getOrderTime());
                __vbean.setBingoMoney(___bean.getBingoMoney());
                __vbean.setCarBrand(___bean.getBrands());//车型
                __vbean.setCarId(___bean.getCarId());
                __vbean.setCheZhuPhone(___bean.getCheZhuPhone());
                __vbean.setChezuName(___bean.getRealName());
                __vbean.setLoadingPlace(___bean.getLoadingPlace());
                __vbean.setLoadingPlaceAddr(___bean.getLoadingPlaceAddr());
                __vbean.setOrderId(___bean.getOrderId());
                __vbean.setOurstream(___bean.getOurstream());
                __vbean.setReturnPlace(___bean.getReturnPlace());
                __vbean.setChezuName(___bean.getRealName());
                __vbean.setSijiName(___bean.getDriveNames());
                __vbean.setSijiPhone(___bean.getSiJiPhone());
                __vbean.setWhetherPickUp(___bean.getWhetherPickUp());
                __vbean.setPublishType(___bean.getPublishType());
                __vbean.setHzOrderStatus(___bean.getHzOrderStatus() == null ? -1 : Integer.parseInt(___bean.getHzOrderStatus()));
                __vbean.setHasEvaluate(___bean.getHasEvaluate());
                __vbean.setIsRed(___bean.getIsRed());
            } else if (OrdersManHuozuFragmentV4_1.this.ordertype == 4) {
                // The all-orders tab copies the completed-tab fields plus expiry and item. Those
                // two are needed because this tab can show pending rows with a countdown or item
                // name.
                final Task_Huozu___on_going ___bean = AppContext.getGson().fromJson(data, Task_Huozu___on_going.class);
                __vbean.setArriveTime(___bean.getOrderTime());
                __vbean.setBingoMoney(___bean.getBingoMoney());
                __vbean.setCarBrand(___bean.getBrands());//车型
                __vbean.setCarId(___bean.getCarId());
                __vbean.setCheZhuPhone(___bean.getCheZhuPhone());
                __vbean.setChezuName(___bean.getRealName());
                __vbean.setLoadingPlace(___bean.getLoadingPlace());
                __vbean.setLoadingPlaceAddr(___bean.getLoadingPlaceAddr());
                __vbean.setOrderId(___bean.getOrderId());
                __vbean.setOurstream(___bean.getOurstream());
                __vbean.setReturnPlace(___bean.getReturnPlace());
                __vbean.setChezuName(___bean.getRealName());
                __vbean.setSijiName(___bean.getDriveNames());
                __vbean.setSijiPhone(___bean.getSiJiPhone());
                __vbean.setWhetherPickUp(___bean.getWhetherPickUp());
                __vbean.setPublishType(___bean.getPublishType());
                __vbean.setHzOrderStatus(___bean.getHzOrderStatus() == null ? -1 : Integer.parseInt(___bean.getHzOrderStatus()));
                __vbean.setHasEvaluate(___bean.getHasEvaluate());
                __vbean.setIsRed(___bean.getIsRed());
                __vbean.setExpire(___bean.getExpire());
                __vbean.setItem(___bean.getItem());
            }

            // Final copy so that the anonymous click listeners created below can capture it. Each
            // bind installs new listeners, replacing the ones a recycled holder had for an earlier
            // row.
            final MyOrderBean bean = __vbean;
            holder.textView_order_no.setText(bean.getOrderId());
            // The arrive time is treated as epoch milliseconds and shown in the device's default
            // time zone as year, month, day and 24-hour time. A new formatter is created on each
            // bind.
            String datestr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(bean.getArriveTime()));
            holder.textView_arrive_time.setText(datestr);
            holder.textView_return_place.setText(bean.getReturnPlace());
            holder.textView_load_place.setText(bean.getLoadingPlaceAddr());
            holder.textView_chezu.setText(bean.getChezuName());
            holder.textView_chezu_tele.setText(bean.getCheZhuPhone());
            holder.textView_siji.setText(bean.getSijiName());
            holder.textView_siji_tele.setText(bean.getSijiPhone());
            holder.textView_carbrand.setText(bean.getCarBrand());
            // Price with two decimals; for example, 1234.5 is shown as ¥1234.50. String.format
            // uses the default locale, so the decimal separator follows the device settings.
            holder.textView_order_price.setText(String.format("¥%.2f", bean.getBingoMoney()));

            // publishType 1 and 2 each pick a top icon. Any other value leaves whatever image the
            // recycled holder last showed.
            if (bean.getPublishType() == 1) {
                holder.imageView_top.setImageResource(R.drawable.icon_putong_ce);
            } else if (bean.getPublishType() == 2) {
                holder.imageView_top.setImageResource(R.drawable.icon_huobao_zuanche);
            }

            // The pending-payment tab shows both buttons and the separate price, and hides the
            // four action rows and the status icon.
            if (OrdersManHuozuFragmentV4_1.this.ordertype == 1) {//待付款
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.VISIBLE);

                holder.linearLayout_a1.setVisibility(View.GONE);
                holder.linearLayout_a2.setVisibility(View.GONE);
                holder.linearLayout_a3.setVisibility(View.GONE);
                holder.linearLayout_a4.setVisibility(View.GONE);
                holder.imageView_status.setVisibility(View.GONE);

                holder.textView_order_price.setVisibility(View.VISIBLE);
                // Chooses between the countdown and the item name. For example, if expire is now +
                // 90000, the countdown gets 90000 ms. If expire is now or earlier, the item name
                // replaces the description and the countdown is hidden.
                long curTimeutc = System.currentTimeMillis();
                if (bean.getExpire()<=curTimeutc) {
                    String type=bean.getItem();
                    Log.d("data123456",type );
                    // These four item names hide iv_zafei. Any other item, including null (the
                    // literal's equals accepts null), shows it.
                    if("过空磅费".equals(type)||"VGM过磅费".equals(type)|| "外堆场约柜费".equals(type)||"运费".equals(type)){
                        holder.iv_zafei.setVisibility(View.GONE);
                    } else {
                        holder.iv_zafei.setVisibility(View.VISIBLE);
                    }
                    holder.textView_order_des.setText(type);
                    holder.countdown_text.setVisibility(View.GONE);

                } else {
                    String type=bean.getItem();
                    Log.d("data123456",type );
                    if("过空磅费".equals(type)||"VGM过磅费".equals(type)|| "外堆场约柜费".equals(type)||"运费".equals(type)){
                        holder.iv_zafei.setVisibility(View.GONE);
                    } else {
                        holder.iv_zafei.setVisibility(View.VISIBLE);
                    }
                    String order_des = String.format("剩余付款时间:", bean.getBingoMoney());
                    holder.textView_order_des.setText(Html.fromHtml(order_des));
                    // The remaining time is set on every bind before start, so a recycled holder
                    // counts down from this row's own remainder and not the earlier row's.
                    holder.countdown_text.setTime(bean.getExpire() - curTimeutc);
                    holder.countdown_text.start();
                    holder.countdown_text.setVisibility(View.VISIBLE);
                }
                holder.button_01.setText("订单详情");
                holder.button_02.setText("立即付款");
            } else if (OrdersManHuozuFragmentV4_1.this.ordertype == 2) {//进行中
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.GONE);

                holder.linearLayout_a1.setVisibility(View.VISIBLE);
                holder.linearLayout_a2.setVisibility(View.VISIBLE);
                holder.linearLayout_a3.setVisibility(View.VISIBLE);
                holder.linearLayout_a4.setVisibility(View.VISIBLE);
                holder.imageView_status.setVisibility(View.VISIBLE);

                holder.textView_order_price.setVisibility(View.GONE);
                holder.countdown_text.setVisibility(View.GONE);
                String order_des = String.format("订单总价:<font color=\"#FF8C00\">%.2f</font>", bean.getBingoMoney());
                holder.textView_order_des.setText(Html.fromHtml(order_des));
                // Only the exact string "yes" selects the picked-up icon; null or any other value
                // selects the not-picked-up icon.
                holder.imageView_status.setImageResource(bean.getWhetherPickUp() != null && bean.getWhetherPickUp().equals("yes") ? R.drawable.icon_pickup : R.drawable.icon_pickup_no2x);

                holder.button_01.setText("订单详情");

            } else if (OrdersManHuozuFragmentV4_1.this.ordertype == 3) {//已完成
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.VISIBLE);

                holder.linearLayout_a1.setVisibility(View.VISIBLE);
                holder.linearLayout_a2.setVisibility(View.VISIBLE);
                holder.linearLayout_a3.setVisibility(View.VISIBLE);
                holder.linearLayout_a4.setVisibility(View.VISIBLE);
                holder.imageView_status.setVisibility(View.VISIBLE);

                holder.textView_order_price.setVisibility(View.GONE);
                holder.countdown_text.setVisibility(View.GONE);
                String order_des = String.format("订单总价:<font color=\"#FF8C00\">%.2f</font>", bean.getBingoMoney());
                holder.textView_order_des.setText(Html.fromHtml(order_des));
                holder.imageView_status.setImageResource(R.drawable.icon_finished2x);
                holder.button_01.setText("详情");
                // hasEvaluate must not be null here, because equals is called on it. Only the
                // exact string "true" counts as already evaluated.
                holder.button_02.setText(bean.getHasEvaluate().equals("true") ? "查看评价" : "评价");
                holder.button_02.setBackgroundResource(bean.getHasEvaluate().equals("true") ? R.drawable.obligation_fra_bg1 : R.drawable.btn_style_05);
                // Opaque ARGB text colours: dark text on the already-evaluated background, white
                // text on the evaluate-button style.
                holder.button_02.setTextColor(bean.getHasEvaluate().equals("true") ? 0xff303139 : 0xffffffff);
            } else if (OrdersManHuozuFragmentV4_1.this.ordertype == 4) {//全部
                holder.imageView_status.setVisibility(View.VISIBLE);
                holder.textView_order_price.setVisibility(View.GONE);
                // Pending rows inside the all-orders tab show one details button, hide the action
                // rows, and use the same expiry test as the pending tab.
                if (bean.getHzOrderStatus() == 2) {//待付款
                    holder.imageView_status.setImageResource(R.drawable.icon_pickup_no2x);
                    long curTimeutc = System.currentTimeMillis();
                    if (bean.getExpire()<=curTimeutc) {
                        String type=bean.getItem();
                        // Here only the freight item hides iv_zafei; for every other item its
                        // visibility stays as the recycled holder left it.
                        if("运费".equals(type)){
                            holder.iv_zafei.setVisibility(View.GONE);
                        }
                        holder.textView_order_des.setText(type);
                        holder.countdown_text.setVisibility(View.GONE);

                    } else {
                        String order_des = String.format("剩余付款时间:", bean.getBingoMoney());
                        holder.textView_order_des.setText(Html.fromHtml(order_des));
                        holder.countdown_text.setTime(bean.getExpire() - curTimeutc);
                        holder.countdown_text.start();
                        holder.countdown_text.setVisibility(View.VISIBLE);
                    }
                    holder.linearLayout_a1.setVisibility(View.GONE);
                    holder.linearLayout_a2.setVisibility(View.GONE);
                    holder.linearLayout_a3.setVisibility(View.GONE);
                    holder.linearLayout_a4.setVisibility(View.GONE);
                    holder.button_01.setVisibility(View.VISIBLE);
                    holder.button_02.setVisibility(View.GONE);
                    holder.button_01.setText("订单详情");
                }
                // Completed rows inside the all-orders tab match the completed tab, except that
                // the total is shown in red.
                if (bean.getHzOrderStatus() == 4) {//已完成
                    String order_des = String.format("订单总价:<font color=\"#FF0000\">%.2f</font>", bean.getBingoMoney());
                    holder.textView_order_des.setText(Html.fromHtml(order_des));
                    holder.imageView_status.setImageResource(R.drawable.icon_finished2x);
                    holder.linearLayout_a1.setVisibility(View.VISIBLE);
                    holder.linearLayout_a2.setVisibility(View.VISIBLE);
                    holder.linearLayout_a3.setVisibility(View.VISIBLE);
                    holder.linearLayout_a4.setVisibility(View.VISIBLE);
                    holder.button_01.setVisibility(View.VISIBLE);
                    holder.button_02.setVisibility(View.VISIBLE);
                    holder.button_01.setText("详情");
                    holder.button_02.setText(bean.getHasEvaluate().equals("true") ? "查看评价" : "评价");
                    holder.button_02.setBackgroundResource(bean.getHasEvaluate().equals("true") ? R.drawable.obligation_fra_bg1 : R.drawable.btn_style_05);
                    holder.button_02.setTextColor(bean.getHasEvaluate().equals("true") ? 0xff303139 : 0xffffffff);
                }
                // Status -1, set when the remote status is absent, hides the description. Every
                // other status makes it visible again, which undoes the hiding on recycled
                // holders.
                if (bean.getHzOrderStatus() == -1) {//无状态
                    holder.textView_order_des.setVisibility(View.GONE);
                } else {
                    holder.textView_order_des.setVisibility(View.VISIBLE);
                }

            }


            //拨打车主电话
            View.OnClickListener listener_tel_chezhu = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call. An empty or null phone gives the uri "tel:" or "tel:null".
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + bean.getCheZhuPhone()));
                    startActivity(intent);
                }
            };
            holder.textView_chezu_tele.setOnClickListener(listener_tel_chezhu);

            //拨打司机电话
            holder.textView_siji_tele.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + bean.getSijiPhone()));
                    startActivity(intent);
                }
            });

            //订单详情
            holder.button_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tab opens the same order screen with the order id and the int extra
                    // action 5.
                    Intent intent = new Intent(getActivity(), HuozuXiadanActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("action", 5);
                    startActivity(intent);

                }
            });


            holder.button_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // What button_02 does depends on the tab. Tab 1 opens payment. Tab 3, and tab
                    // 4 rows with status 4, open evaluation. Every other case does nothing,
                    // including tab 2, where the button is hidden.
                    if (OrdersManHuozuFragmentV4_1.this.ordertype == 1) {//待付款，立即付款
                        Intent intent = new Intent(OrdersManHuozuFragmentV4_1.this.getActivity(), PaymentActivity2.class);
                        intent.putExtra("orderId", bean.getOrderId());
                        intent.putExtra("ourstream", bean.getOurstream());
                        intent.putExtra("bingoMoney", bean.getBingoMoney());
                        // carId is sent as a String. The receiving screens in this file all get it
                        // in that form, although some use the key "carid" and others "carId".
                        intent.putExtra("carId", String.valueOf(bean.getCarId()));
                        // The cargo owner's user id travels under the key "cezuid"; the receiving
                        // screen must read that exact key.
                        intent.putExtra("cezuid", bean.getHzUserId());
                        intent.putExtra("item", bean.getItem());
                        intent.putExtra("payType", "A6");
                        startActivity(intent);
                    } else if (OrdersManHuozuFragmentV4_1.this.ordertype == 3 || (OrdersManHuozuFragmentV4_1.this.ordertype == 4 && bean.getHzOrderStatus() == 4)) {//已完成 ，评价
                        // Both branches open the same screen with identical extras except "where":
                        // 0 when the order is already evaluated and 1 when it is not.
                        if (bean.getHasEvaluate().equals("true")) {
                            Intent itent = new Intent(OrdersManHuozuFragmentV4_1.this.getActivity(), HdoEvaluateActivitty.class);
                            itent.putExtra("where", 0);
                            itent.putExtra("role", "hz");
                            itent.putExtra("isRed", bean.getIsRed());
                            itent.putExtra("orderId", bean.getOrderId());
                            itent.putExtra("carId", String.valueOf(bean.getCarId()));
                            startActivity(itent);
                        } else {
                            Intent itent = new Intent(OrdersManHuozuFragmentV4_1.this.getActivity(), HdoEvaluateActivitty.class);
                            itent.putExtra("where", 1);
                            itent.putExtra("role", "hz");
                            itent.putExtra("isRed", bean.getIsRed());
                            itent.putExtra("orderId", bean.getOrderId());
                            itent.putExtra("carId", String.valueOf(bean.getCarId()));
                            startActivity(itent);
                        }


                    }

                }
            });

            //查看闸费
            holder.linearLayout_a1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fee screen for this order and car, opened with the role string "hz" like the
                    // other screens in this file.
                    Intent itent = new Intent(OrdersManHuozuFragmentV4_1.this.getActivity(), ZhafeiActivity.class);
                    itent.putExtra("orderId", bean.getOrderId());
                    itent.putExtra("carId", String.valueOf(bean.getCarId()));
                    itent.putExtra("roleid", "hz");
                    startActivity(itent);
                }
            });

            //联系我的车主
            holder.linearLayout_a2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Chat screen with chatrange 2. The car id goes under lowercase "carid" here,
                    // unlike the fee and route screens.
                    Intent intent1 = new Intent(OrdersManHuozuFragmentV4_1.this.getActivity(), ChatInfoActivity.class);
                    intent1.putExtra("chatrange", 2);
                    intent1.putExtra("orderId", bean.getOrderId());
                    intent1.putExtra("carid", String.valueOf(bean.getCarId()));
                    intent1.putExtra("roleid", "hz");
                    intent1.putExtra("carBrand", bean.getCarBrand());
                    startActivity(intent1);
                }
            });

            //查看运输路线
            holder.linearLayout_a3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Route screen. It gets the loading address, not the loading place name, under
                    // the "loadingPlace" key, together with the return place.
                    Intent intent = new Intent(OrdersManHuozuFragmentV4_1.this.getActivity(), DriverRouteActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carId", String.valueOf(bean.getCarId()));
                    intent.putExtra("carBrand", bean.getCarBrand());
                    //装货地址
                    intent.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    intent.putExtra("returnPlace", bean.getReturnPlace());
                    Log.d("dongs03", bean.getLoadingPlaceAddr() + "............轨迹地图");

                    startActivity(intent);
                }
            });

            //查看发货步骤
            holder.linearLayout_a4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Step screen. It also gets the arrive time as a long in epoch milliseconds,
                    // plus the same loading and return places as the route screen.
                    Intent itent = new Intent(OrdersManHuozuFragmentV4_1.this.getActivity(), TaskStepActivity.class);
                    itent.putExtra("roleid", "hz");
                    itent.putExtra("orderId", bean.getOrderId());
                    itent.putExtra("carid", String.valueOf(bean.getCarId()));
                    itent.putExtra("arriveTime", bean.getArriveTime());
                    //装货地址
                    itent.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    itent.putExtra("returnPlace", bean.getReturnPlace());

                    startActivity(itent);
                }
            });

        }

        @Override
        public OrdersManHuozuFragmentV4_1.MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated against the parent with attachToRoot false: layout params come from the
            // RecyclerView, but the RecyclerView itself adds the view.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_order_huozu_item, viewGroup, false);
            OrdersManHuozuFragmentV4_1.MyAdapter.ViewHolder holder = new OrdersManHuozuFragmentV4_1.MyAdapter.ViewHolder(view);

            return holder;
        }

        /**
         * Looks up every row view once, when the holder is created. Each id must exist in
         * view_order_huozu_item, otherwise the field is null and the bind throws.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            //订单编号
            public TextView textView_order_no, textView_order_des, textView_arrive_time, textView_return_place, textView_load_place;
            public ImageView imageView_status;
            public TextView textView_chezu, textView_chezu_tele, textView_carbrand;
            public TextView textView_siji, textView_siji_tele;

            public LinearLayout linearLayout_a1, linearLayout_a2, linearLayout_a3, linearLayout_a4;
            /**
             * The two action buttons are plain TextViews. Their text, visibility, background and
             * colour are all set per tab in onBindViewHolder.
             */
            public TextView button_01, button_02;

            //订单价格
            public TextView textView_order_price;
            /**
             * Countdown for the payment deadline. It is given the remaining milliseconds and
             * started only for unexpired pending rows.
             */
            public RushBuyCountDownTimerView countdown_text;

            public ImageView imageView_top;
            public ImageView iv_zafei;

            public ViewHolder(View itemView) {
                super(itemView);
                textView_order_no = (TextView) itemView.findViewById(R.id.textView_order_no);
                textView_order_des = (TextView) itemView.findViewById(R.id.textView_order_des);
                textView_arrive_time = (TextView) itemView.findViewById(R.id.textView_arrive_time);
                textView_return_place = (TextView) itemView.findViewById(R.id.textView_return_place);
                textView_load_place = (TextView) itemView.findViewById(R.id.textView_load_place);
                imageView_status = (ImageView) itemView.findViewById(R.id.imageView_status);
                textView_chezu = (TextView) itemView.findViewById(R.id.textView_chezu);
                textView_chezu_tele = (TextView) itemView.findViewById(R.id.textView_chezu_tele);
                textView_carbrand = (TextView) itemView.findViewById(R.id.textView_carbrand);
                textView_siji = (TextView) itemView.findViewById(R.id.textView_siji);
                textView_siji_tele = (TextView) itemView.findViewById(R.id.textView_siji_tele);
                linearLayout_a1 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a1);
                linearLayout_a2 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a2);
                linearLayout_a3 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a3);
                linearLayout_a4 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a4);
                button_01 = (TextView) itemView.findViewById(R.id.button_01);
                button_02 = (TextView) itemView.findViewById(R.id.button_02);
                textView_order_price = (TextView) itemView.findViewById(R.id.textView_order_price);
                countdown_text = (RushBuyCountDownTimerView) itemView.findViewById(R.id.countdown_text);

                imageView_top = (ImageView) itemView.findViewById(R.id.imageView_top);
                iv_zafei = (ImageView) itemView.findViewById(R.id.iv_zafei);
            }
        }
    }

    /**
     * Runs on the main thread, so it can start a request and touch views directly. Each listed
     * event type resets to page 1 and reloads the list; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {//订单相关事件，重新加载第一页
            case 185:
                curpage = 1;
                getTaskList(1);
                break;
            case 172:
                curpage = 1;
                getTaskList(1);
                break;
            case 141:
                curpage = 1;
                getTaskList(1);
                break;
            case 170:
                curpage = 1;
                getTaskList(1);
                break;
            case 136:
                curpage = 1;
                getTaskList(1);
                break;
            case 120:
                curpage = 1;
                getTaskList(1);
                break;
        }
    }

    /**
     * Rows asked for per page. A response with fewer rows than this marks the end of the list.
     */
    int pageSize = 10;

    /**
     * Builds the URL and parameters for the current tab, posts them, and on success appends the
     * rows to listData. pageindex is captured for the callback so it knows whether to end the
     * refresh header; curpage decides whether old rows are cleared.
     */
    private void getTaskList(final int pageindex) {
        Logger.d("当前页=" + curpage);
        // Default endpoint, used only when ordertype is outside 1 to 4. Tabs 2 and 3 share one
        // endpoint and differ only in the parameters below.
        String ___url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_getNowTaskAndDaifuKuan.action";
        if (ordertype == 1)
            ___url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getHuozhuDaifukuan4.action";
        if (ordertype == 2)
            ___url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getHuozhuDaifukuan3.action";
        if (ordertype == 3)
            ___url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getHuozhuDaifukuan3.action";
        if (ordertype == 4)
            ___url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getHzAll.action";
        final String url = ___url;
        HttpParams params = ApiHttpClient.getParams();
        // Every tab sends page, rows and userId. Tabs 1 to 3 also send sorting by descending
        // orderId; tab 2 adds "prepayfinsih" 1, tab 3 adds "finishstatus" 0, and tab 1 adds its
        // own role and source values.
        if (ordertype == 1) {
            params.put("page", pageindex);
            params.put("rows", pageSize);
            params.put("userId", StruckConfig.getUserUid());
            params.put("finishstatus", 0);
            params.put("roleId", "sj");
            params.put("sort", "orderId");
            params.put("source", "0");
            params.put("order", "desc");
        } else if (ordertype == 2) {
            params.put("page", pageindex);
            params.put("rows", pageSize);
            params.put("userId", StruckConfig.getUserUid());
            params.put("prepayfinsih", 1);
            params.put("sort", "orderId");
            params.put("order", "desc");
            params.put("group", "orderId");
        } else if (ordertype == 3) {
            params.put("page", pageindex);
            params.put("rows", pageSize);
            params.put("userId", StruckConfig.getUserUid());
            params.put("finishstatus", 0);
            params.put("sort", "orderId");
            params.put("order", "desc");
            params.put("group", "orderId");
        } else if (ordertype == 4) {
            params.put("page", pageindex);
            params.put("rows", pageSize);
            params.put("userId", StruckConfig.getUserUid());
        }

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {


            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // Uses the shared curpage, not pageindex. After a refresh or event sets curpage to
                // 1, the old rows are dropped before the new page 1 rows are appended.
                if (curpage == 1) {
                    if (listData.size() > 0) {
                        listData.clear();
                    }
                }

                try {
                    // Expects a JSON object with a "rows" array. A non-JSON body or a missing
                    // array throws JSONException and ends in the failure text below.
                    JSONArray arr = new JSONObject(t).getJSONArray("rows");

                    int rowscount = arr.length();
                    Logger.d("pageindex=" + pageindex);
                    if (rowscount > 0) {

                        for (int i = 0; i < rowscount; i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // Each row is stored as a string again; the adapter parses it into the
                            // tab's bean only when the row is bound.
                            listData.add(obj.toString());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Always ends the load-more footer. The refresh header is ended only for a
                        // page 1 request, which is the only kind that starts one.
                        mRecyclerView.loadMoreComplete();
                        if (pageindex == 1) mRecyclerView.refreshComplete();

                        // For example, 7 rows with pageSize 10 mark the end of the list. Exactly
                        // 10 rows keep loading on; the next request then returns 0 rows and goes
                        // through the empty branch.
                        if (rowscount < pageSize) {
                            mRecyclerView.setNoMore(true);
                        }

                    } else {
                        // An empty page still notifies the adapter, so a cleared page 1 shows the
                        // empty view with the no-orders text.
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setNoMore(true);
                        if (pageindex == 1) mRecyclerView.refreshComplete();
                        textView_text.setText("暂无订单");
                    }

                } catch (JSONException e) {
                    // A parse failure keeps any rows already in listData and ends both loading
                    // indicators before showing the failure text.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.loadMoreComplete();
                    if (pageindex == 1) mRecyclerView.refreshComplete();
                    textView_text.setText("加载失败");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Combined error number and message, used only for the debug log.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                mRecyclerView.loadMoreComplete();
                if (pageindex == 1) mRecyclerView.refreshComplete();
                // Undoes the increment from onLoadMore, so the next scroll asks for the same page
                // again. A failed page 1 leaves curpage at 1.
                if (pageindex > 1) curpage--;
                // errorNo -1 is handled as a connection-level failure. A message starting with the
                // SocketTimeoutException class name picks the timeout icon and text, any other
                // message picks the network icon and text, and a null message leaves both
                // unchanged.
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

            @Override
            public void onFinish() {

            }
        });
    }

}
