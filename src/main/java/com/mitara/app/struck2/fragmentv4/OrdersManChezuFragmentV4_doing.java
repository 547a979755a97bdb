/*
 * Loads the current user's orders from one server request and shows them in a pull-to-refresh
 * list, merging two arrays of the response into a single list. afterCreate sets up the list and
 * calls refresh, which runs onRefresh and then getTaskList. The HTTP callback turns each "rows"
 * entry into a MyOrderBean of type 1 and each "rows2" entry whose status is "1" into one of type
 * 2, then notifies the adapter. The fragment and MyAdapter share one listData instance, which the
 * fragment changes in place. MyAdapter binds each order by its type and by the ordertype argument,
 * and adds click handlers that dial a number or open other screens with the order's identifiers.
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
import com.mitara.app.struck2.bean.remote.Task_Cezhu_doing;
import com.mitara.app.struck2.bean.remote.Task_Huozu___on_going;
import com.mitara.app.struck2.ui.ChangeCarActivity;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.DoEvaluateActivity;
import com.mitara.app.struck2.ui.DriverRouteActivity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.LookEvaluateActivity;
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
 * 进行中
 */
public class OrdersManChezuFragmentV4_doing extends BaseFragment implements View.OnClickListener {
    /**
     * List with pull-to-refresh. Loading more is switched off, so in practice only the refresh
     * path calls getTaskList from here.
     */
    private XRecyclerView mRecyclerView;
    /**
     * XRecyclerView shows this view in place of the list while the adapter has no items.
     */
    private View mEmptyView;
    /**
     * Status label written by the refresh, success and failure paths. It is never cleared, so it
     * keeps the last message.
     */
    private TextView textView_text;
    private ImageView imageView_img;
    private MyAdapter mAdapter;
    /**
     * The same instance is passed to MyAdapter. The callback clears and refills it in place.
     * Assigning a new list to this field would leave the adapter on the old one unless setList is
     * also called.
     */
    private ArrayList<MyOrderBean> listData = null;

    /**
     * Page sent on refresh. It is reset to 1 on refresh and on event 1000, and onSuccess clears
     * old rows only while it is 1.
     */
    int curpage = 1;
    /**
     * Read from the fragment arguments. Only the value 1 enables the description, the detail
     * button and the change-car action in the adapter.
     */
    private int ordertype = 1;
    /**
     * Rows requested per page. With loading more off, one page of up to 100 orders is what the
     * list normally shows.
     */
    int pageSize = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xreceyleview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent. In that case every ordertype == 1 branch
        // in binding is skipped.
        this.ordertype = getArguments().getInt("ordertype");
        Logger.d("ordertype=%s", ordertype);
        mRecyclerView = (XRecyclerView) mRootView.findViewById(R.id.recyclerview);
        textView_text = (TextView) mRootView.findViewById(R.id.textView_text);
        imageView_img = (ImageView) mRootView.findViewById(R.id.imageView_img);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mEmptyView = mRootView.findViewById(R.id.include_view_empty);
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);

        // Only pull-to-refresh and the calls below reach getTaskList from the list; the onLoadMore
        // handler stays wired but the footer is disabled.
        mRecyclerView.setLoadingMoreEnabled(false);
        // Default empty-state image. The failure path may swap it for a timeout or network icon,
        // and nothing here sets it back.
        imageView_img.setImageResource(R.drawable.list_no_info);

        // onRefresh sets curpage to 1 before the request, so the success callback clears the old
        // rows instead of appending to them.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                textView_text.setText("正在加载...");
                curpage = 1;
                getTaskList(1);
            }

            @Override
            public void onLoadMore() {
                Logger.d("----onLoadMore---");
                getTaskList(++curpage);
            }
        });
        //设置适配器
        this.listData = new ArrayList<>();
        mAdapter = new MyAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load: the view shows its refresh progress and calls onRefresh, which
        // requests page 1.
        mRecyclerView.refresh();

        // Reload button on the empty view, which starts a new refresh.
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
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the list and views are changed on the UI thread, as with
     * the other callers of getTaskList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        // Only events of type 1000 trigger a reload. The reload always asks for page 1, which
        // replaces the whole list.
        if (baseEvent.getType() == 1000) {
            curpage = 1;
            getTaskList(curpage);
        }
    }

    /**
     * Posts the query for one page. pageindex is final so the callback can choose between
     * refreshComplete and loadMoreComplete for this request.
     */
    private void getTaskList(final int pageindex) {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_getNowTaskAndDaifuKuan.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("page", pageindex);
        params.put("rows", pageSize);
        // The query is fixed to the stored user id, to zero for both prepayfinsih and
        // finishstatus, and to role "cz". The server is asked to sort by orderId in descending
        // order.
        params.put("userId", StruckConfig.getUserUid());
        params.put("prepayfinsih", 0);
        params.put("finishstatus", 0);
        params.put("roleId", "cz");
        params.put("sort", "orderId");
        params.put("order", "desc");

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // Clearing is tied to curpage, so a first-page response replaces the list. Rows
                // from any other page would be appended.
                if (curpage == 1 && listData.size() > 0) {
                    listData.clear();
                }
                try {
                    JSONObject json = new JSONObject(t);
                    // getJSONArray throws JSONException when "rows" is missing. The catch then
                    // runs with the list already cleared, so the list shows empty and "加载失败".
                    JSONArray rows = json.getJSONArray("rows");
                    int rowscount1 = rows.length();
                    if (rowscount1 > 0) {
                        for (int i = 0; i < rowscount1; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            MyOrderBean orderBean = new MyOrderBean();
                            // Each entry is turned back into a string and mapped by Gson. The
                            // bean's money comes from getCzMoney and the names come from getHname
                            // and getSname.
                            Task_Huozu___on_going taskBean = AppContext.getGson().fromJson(obj.toString(), Task_Huozu___on_going.class);
                            orderBean.setArriveTime(taskBean.getArriveTime());
                            orderBean.setBingoMoney(taskBean.getCzMoney());
                            orderBean.setCarBrand(taskBean.getCarBrand());
                            orderBean.setCarId(taskBean.getCarId());
                            orderBean.setHuoZhuName(taskBean.getHname());
                            orderBean.setHuoZhuPhone(taskBean.getHuoZhuPhone());
                            orderBean.setLoadingPlace(taskBean.getLoadingPlace());
                            orderBean.setLoadingPlaceAddr(taskBean.getLoadingPlaceAddr());
                            orderBean.setOrderId(taskBean.getOrderId());
                            orderBean.setOurstream(taskBean.getOurstream());
                            orderBean.setReturnPlace(taskBean.getReturnPlace());
                            orderBean.setSijiName(taskBean.getSname());
                            orderBean.setSijiPhone(taskBean.getSiJiPhone());
                            orderBean.setWhetherPickUp(taskBean.getWhetherPickUp());
                            orderBean.setPublishType(taskBean.getPublishType());
                            // Type 1 marks orders from "rows". onBindViewHolder shows them with
                            // the price, the pickup icon and all four action rows.
                            orderBean.setType(1);
                            listData.add(orderBean);
                        }
                    }
                    // getJSONArray throws if "rows2" is missing. The "rows" entries already added
                    // stay in listData and are notified from the catch.
                    JSONArray arr2 = json.getJSONArray("rows2");
                    int total2 = arr2.length();
                    if (total2 > 0) {
                        for (int i = 0; i < total2; i++) {
                            JSONObject obj = arr2.getJSONObject(i);
                            // Only rows2 entries whose status is "1" are shown. getString throws
                            // JSONException when "status" is absent, which ends parsing at that
                            // entry. Rows already added stay in listData, and the catch still
                            // notifies the adapter and ends the refresh.
                            if (obj.getString("status").equals("1")) {
                                MyOrderBean orderBean = new MyOrderBean();
                                // Entries from "rows2" use a different bean. Its fields are named
                                // brands, huozhuName and driveNames, and they are copied into the
                                // same MyOrderBean fields as the "rows" entries.
                                Task_Cezhu_doing taskBean = AppContext.getGson().fromJson(obj.toString(), Task_Cezhu_doing.class);
                                orderBean.setArriveTime(taskBean.getArriveTime());
                                orderBean.setBingoMoney(taskBean.getBingoMoney());
                                orderBean.setCarBrand(taskBean.getBrands());
                                orderBean.setCarId(taskBean.getCarId());
                                orderBean.setHuoZhuName(taskBean.getHuozhuName());
                                orderBean.setHuoZhuPhone(taskBean.getHuoZhuPhone());
                                orderBean.setLoadingPlace(taskBean.getLoadingPlace());
                                orderBean.setLoadingPlaceAddr(taskBean.getLoadingPlaceAddr());
                                orderBean.setOrderId(taskBean.getOrderId());
                                orderBean.setOurstream(taskBean.getOurstream());
                                orderBean.setReturnPlace(taskBean.getReturnPlace());
                                orderBean.setSijiName(taskBean.getDriveNames());
                                orderBean.setSijiPhone(taskBean.getSiJiPhone());
                                orderBean.setWhetherPickUp(taskBean.getWhetherPickUp());
                                // The payment deadline is one hour after carconfirmtime, because
                                // 1000 * 60 * 60 = 3,600,000 ms. For example, carconfirmtime
                                // 1,000,000 gives an expire of 4,600,000, which binding compares
                                // with System.currentTimeMillis().
                                orderBean.setExpire(taskBean.getCarconfirmtime() + 1000 * 60 * 60);
                                // Type 2 marks awaiting-payment orders. Binding shows them with
                                // the countdown and with the action rows hidden.
                                orderBean.setType(2);
                                listData.add(orderBean);
                            }
                        }
                    }
                    // Both branches notify the adapter. loadMoreComplete is reached only when the
                    // list is non-empty and pageindex is above 1, and refreshComplete only for
                    // page 1.
                    if (listData.size() > 0) {
                        mAdapter.notifyDataSetChanged();
                        if (pageindex == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                        if (pageindex == 1) {
                            mRecyclerView.refreshComplete();
                        }
                        // Empty result: the list is already cleared and notified, so the empty
                        // view shows this label.
                        textView_text.setText("暂无订单");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    if (pageindex == 1) {
                        mRecyclerView.refreshComplete();
                    }
                    textView_text.setText("加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (pageindex == 1) {
                    mRecyclerView.refreshComplete();
                }
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // errorNo -1 together with a message picks an icon and text from the message
                // prefix: a SocketTimeoutException gets the timeout icon, anything else the
                // network icon. With -1 and a null message nothing changes. Other codes change
                // only the text.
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


    /**
     * Holds a reference to the list it is given. setList swaps that reference and redraws; the
     * fragment instead changes the shared list and calls notifyDataSetChanged itself.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<MyOrderBean> list;

        public MyAdapter(List<MyOrderBean> list) {
            this.list = list;
        }

        public void setList(List<MyOrderBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches every view of one row, so binding does no lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_order_no;
            public TextView textView_order_des;
            public TextView textView_arrive_time;
            public TextView textView_return_place;
            public TextView textView_load_place;
            public ImageView imageView_status;
            public TextView textView_huozu;
            public TextView textView_huozu_tele;
            public TextView textView_carbrand;
            public TextView textView_siji;
            public TextView textView_siji_tele;
            public ImageView imageView_icon_change_car;
            public TextView textView_change_car;

            public LinearLayout linearLayout_a1;
            public LinearLayout linearLayout_a2;
            public LinearLayout linearLayout_a3;
            public LinearLayout linearLayout_a4;
            public TextView button_01;
            public TextView button_02;
            public RushBuyCountDownTimerView countdown_text;
            public ImageView imageView_top;

            public ViewHolder(View itemView) {
                super(itemView);
                this.textView_order_no = (TextView) itemView.findViewById(R.id.textView_order_no);
                this.textView_order_des = (TextView) itemView.findViewById(R.id.textView_order_des);
                this.textView_arrive_time = (TextView) itemView.findViewById(R.id.textView_arrive_time);
                this.textView_return_place = (TextView) itemView.findViewById(R.id.textView_return_place);
                this.textView_load_place = (TextView) itemView.findViewById(R.id.textView_load_place);
                this.imageView_status = (ImageView) itemView.findViewById(R.id.imageView_status);
                this.textView_huozu = (TextView) itemView.findViewById(R.id.textView_huozu);
                this.textView_huozu_tele = (TextView) itemView.findViewById(R.id.textView_huozu_tele);
                this.textView_carbrand = (TextView) itemView.findViewById(R.id.textView_carbrand);
                this.textView_siji = (TextView) itemView.findViewById(R.id.textView_siji);
                this.textView_siji_tele = (TextView) itemView.findViewById(R.id.textView_siji_tele);
                this.imageView_icon_change_car = (ImageView) itemView.findViewById(R.id.imageView_icon_change_car);
                this.textView_change_car = (TextView) itemView.findViewById(R.id.textView_change_car);
                this.linearLayout_a1 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a1);
                this.linearLayout_a2 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a2);
                this.linearLayout_a3 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a3);
                this.linearLayout_a4 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a4);
                this.button_01 = (TextView) itemView.findViewById(R.id.button_01);
                this.button_02 = (TextView) itemView.findViewById(R.id.button_02);
                this.countdown_text = (RushBuyCountDownTimerView) itemView.findViewById(R.id.countdown_text);
                this.imageView_top = (ImageView) itemView.findViewById(R.id.imageView_top);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Rows are recycled, so every view whose state depends on the order is set again here.
            // A view that is not set keeps what the previous order left in it.
            final MyOrderBean bean = list.get(position);
            Log.d("dongsbean", bean.toString());
            holder.textView_order_no.setText(bean.getOrderId());
            // A new formatter is made on each bind. arriveTime is read as epoch milliseconds and
            // shown in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String datestr = format.format(new Date(bean.getArriveTime()));
            holder.textView_arrive_time.setText(datestr);
            holder.textView_return_place.setText(bean.getReturnPlace());
            holder.textView_load_place.setText(bean.getLoadingPlaceAddr());
            holder.textView_huozu.setText(bean.getHuoZhuName());
            holder.textView_huozu_tele.setText(bean.getHuoZhuPhone());
            holder.textView_siji.setText(bean.getSijiName());
            holder.textView_siji_tele.setText(bean.getSijiPhone());
            holder.textView_carbrand.setText(bean.getCarBrand());

            // Resets the status icon first, because the holder may come from a row with a
            // different state. Only type 1 can change it below.
            holder.imageView_status.setImageResource(R.drawable.icon_pickup_no2x);
            // For other ordertype values the button, description and countdown visibility are not
            // touched. They stay as the layout or the last binding left them.
            if (ordertype == 1) {
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.GONE);
                holder.textView_order_des.setVisibility(View.VISIBLE);

                if (bean.getType() == 1) {
                    // %.2f prints the price with two decimals: 1500.5 becomes "1500.50".
                    // Html.fromHtml applies the red font tag.
                    String order_des = String.format("订单总价:<font color=\"#FF0000\">%.2f</font>", bean.getBingoMoney());
                    holder.textView_order_des.setText(Html.fromHtml(order_des));
                    holder.countdown_text.setVisibility(View.GONE);

                    // whetherPickUp is checked for null first, so a missing value shows the
                    // not-picked-up icon instead of throwing.
                    holder.imageView_status.setImageResource((bean.getWhetherPickUp() != null && bean.getWhetherPickUp().equals("yes")) ? R.drawable.icon_pickup : R.drawable.icon_pickup_no2x);

                    holder.linearLayout_a1.setVisibility(View.VISIBLE);
                    holder.linearLayout_a2.setVisibility(View.VISIBLE);
                    holder.linearLayout_a3.setVisibility(View.VISIBLE);
                    holder.linearLayout_a4.setVisibility(View.VISIBLE);
                    holder.imageView_status.setVisibility(View.VISIBLE);
                    holder.imageView_icon_change_car.setVisibility(View.VISIBLE);
                    holder.textView_change_car.setVisibility(View.VISIBLE);

                } else if (bean.getType() == 2) {
                    // The format string has no placeholder, so the extra argument is ignored and
                    // the markup is used as is.
                    String order_des = String.format("<font color=\"#FF0000\">等待货主付款</font>", "");
                    holder.textView_order_des.setText(Html.fromHtml(order_des));
                    long curTimeutc = System.currentTimeMillis();
                    // A passed deadline replaces the text and hides the countdown. Otherwise the
                    // countdown gets the remaining difference: with expire 4,600,000 and now
                    // 4,000,000 it gets 600,000 ms, or ten minutes.
                    if (bean.getExpire() < curTimeutc) {
                        String order_desx = String.format("<font color=\"#FF0000\">已过付款有效期</font>", "");
                        holder.textView_order_des.setText(Html.fromHtml(order_desx));
                        // INVISIBLE keeps the countdown's space, so the row height does not change
                        // between expired and active orders.
                        holder.countdown_text.setVisibility(View.INVISIBLE);
                    } else {
                        holder.countdown_text.setTime(bean.getExpire() - curTimeutc);
                        holder.countdown_text.start();
                        holder.countdown_text.setVisibility(View.VISIBLE);
                    }

                    // The action rows are made invisible but keep their space. The status icon and
                    // the change-car controls are removed from the layout.
                    holder.linearLayout_a1.setVisibility(View.INVISIBLE);
                    holder.linearLayout_a2.setVisibility(View.INVISIBLE);
                    holder.linearLayout_a3.setVisibility(View.INVISIBLE);
                    holder.linearLayout_a4.setVisibility(View.INVISIBLE);
                    holder.imageView_status.setVisibility(View.GONE);
                    holder.imageView_icon_change_car.setVisibility(View.GONE);
                    holder.textView_change_car.setVisibility(View.GONE);
                }

                holder.button_01.setText("订单详情");

            }
            // Only publishType 1 or 2 sets the top image. Any other value leaves the image from
            // the holder's previous binding.
            if (bean.getPublishType() == 1) {
                //普通任务
                holder.imageView_top.setImageResource(R.drawable.icon_putong_ce);
            } else if (bean.getPublishType() == 2) {
                holder.imageView_top.setImageResource(R.drawable.icon_huobao_zuanche);
            }
            //=============点击=============================================
            View.OnClickListener listener_tel_siji = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + bean.getSijiPhone());
                    intent.setData(data);
                    startActivity(intent);
                }
            };
            holder.textView_siji_tele.setOnClickListener(listener_tel_siji);

            View.OnClickListener listener_change_car = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without ordertype 1 the click does nothing. For type 2 rows these controls
                    // are hidden anyway.
                    if (ordertype == 1) {
                        Intent intent = new Intent(getActivity(), ChangeCarActivity.class);
                        intent.putExtra("orderId", bean.getOrderId());
                        intent.putExtra("carId", bean.getCarId());
                        intent.putExtra("carBrand", bean.getCarBrand());
                        startActivity(intent);
                    }
                }
            };
            holder.imageView_icon_change_car.setOnClickListener(listener_change_car);
            holder.textView_change_car.setOnClickListener(listener_change_car);
            holder.textView_huozu_tele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + bean.getHuoZhuPhone());
                    intent.setData(data);
                    startActivity(intent);
                }
            });
            // Opens the order detail screen with action 5 and the order id.
            holder.button_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //订单详情
                    Intent intent = new Intent(getActivity(), HuozuXiadanActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("action", 5);
                    startActivity(intent);
                }
            });
            // button_02 is hidden in the ordertype 1 branch. When it is shown, it opens the view
            // screen if getHasEvaluate is "true" and the write screen otherwise.
            holder.button_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断有没有评论
                    Logger.d("eva=%s", bean.getHasEvaluate());
                    if (bean.getHasEvaluate().equals("true")) {
                        Intent it = new Intent(getActivity(), LookEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "cz");
                        it.putExtra("hzUserId", bean.getHzUserId());
                        // byEvaluationId gets the same hzUserId as the hzUserId extra.
                        it.putExtra("byEvaluationId", bean.getHzUserId());
                        it.putExtra("orderId", bean.getOrderId());
                        it.putExtra("huozhu", bean.getHuoZhuName());
                        startActivity(it);
                    } else {
                        Intent it = new Intent(getActivity(), DoEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "cz");
                        it.putExtra("hzUserId", bean.getHzUserId());
                        it.putExtra("orderId", bean.getOrderId());
                        it.putExtra("huozhu", bean.getHuoZhuName());
                        startActivity(it);
                    }

                }
            });
            holder.linearLayout_a1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ZhafeiActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    // carId is sent as a String, as it is by the chat, route and step screens
                    // below.
                    intent.putExtra("carId", String.valueOf(bean.getCarId()));
                    intent.putExtra("roleid", "cz");
                    startActivity(intent);
                }
            });
            holder.linearLayout_a2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), ChatInfoActivity.class);
                    // Opens the chat screen with chatrange 2 and the order's ids and car brand.
                    // carid is sent in lowercase here, unlike carId in the other handlers.
                    intent1.putExtra("chatrange", 2);

                    intent1.putExtra("orderId", bean.getOrderId());
                    intent1.putExtra("carid", String.valueOf(bean.getCarId()));
                    intent1.putExtra("roleid", "cz");
                    intent1.putExtra("carBrand", bean.getCarBrand());
                    startActivity(intent1);
                }
            });
            holder.linearLayout_a3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DriverRouteActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carId", String.valueOf(bean.getCarId()));
                    intent.putExtra("carBrand", bean.getCarBrand());
                    intent.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    intent.putExtra("returnPlace", bean.getReturnPlace());// 目的地
                    Log.d("dongs02", bean.getLoadingPlaceAddr() + "............轨迹地图");

                    startActivity(intent);
                }
            });
            holder.linearLayout_a4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TaskStepActivity.class);
                    intent.putExtra("roleid", "cz");
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carid", String.valueOf(bean.getCarId()));
                    intent.putExtra("arriveTime", bean.getArriveTime()); //到达时间
                    intent.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    intent.putExtra("returnPlace", bean.getReturnPlace());

                    startActivity(intent);
                }
            });
        }

        /**
         * The second parameter is the view type despite its name. Every row uses the same layout,
         * and attachToRoot is false so the RecyclerView attaches the view itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_order_chezu_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
    }
}
