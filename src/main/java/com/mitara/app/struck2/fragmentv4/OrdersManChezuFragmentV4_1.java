/*
 * Shows a vertical pull-to-refresh list of orders, chosen by the integer "ordertype" argument (1,
 * 2 or 3). afterCreate sets up the XRecyclerView and its empty view, then triggers a refresh. The
 * refresh calls getTaskList, which picks an endpoint and parameters by ordertype, posts the
 * request and appends each JSON row, as a string, to listData. The adapter holds that same list by
 * reference. On each bind it parses the string with Gson and copies the fields into a MyOrderBean.
 * Text, visibility and click handlers are then set per type and status, and each handler starts an
 * activity with order extras. The fields ordertype and curpage are shared by the loader, the
 * callbacks and the adapter.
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
 * mRootView is inherited from BaseFragment, and afterCreate looks up every view through it.
 */
public class OrdersManChezuFragmentV4_1 extends BaseFragment implements View.OnClickListener {

    /**
     * Calling refresh() on this list runs the onRefresh callback registered in afterCreate, which
     * is how every page-1 load starts from the UI.
     */
    private XRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Each element is one server row serialised back to a JSON string. MyAdapter keeps this same
     * list object, so rows added or cleared here show once notifyDataSetChanged runs.
     */
    private ArrayList<String> listData;

    /**
     * Status message that the load callbacks rewrite, together with imageView_img, to show
     * loading, no-orders, timeout, network or failure states.
     */
    private TextView textView_text;
    private View mEmptyView;
    private ImageView imageView_img;
    /**
     * Page last requested. onRefresh resets it to 1 and onLoadMore advances it. onSuccess clears
     * the list only while it equals 1, so first-page results replace the list and later pages
     * append.
     */
    int curpage = 1;
    /**
     * Selects endpoint, request parameters, response parsing and row layout. The default of 1 is
     * always overwritten in afterCreate.
     */
    private int ordertype = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xreceyleview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {


        // getArguments() must be non-null. A missing key makes Bundle.getInt return 0, which uses
        // the default endpoint with no type-specific parameters, reads only "rows", and binds rows
        // from an empty MyOrderBean.
        ordertype = getArguments().getInt("ordertype");
        Logger.d("ordertype=%s", ordertype);

        mRecyclerView = (XRecyclerView) mRootView.findViewById(R.id.recyclerview);

        textView_text = (TextView) mRootView.findViewById(R.id.textView_text);
        imageView_img = (ImageView) mRootView.findViewById(R.id.imageView_img);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // setEmptyView
        mEmptyView = mRootView.findViewById(R.id.include_view_empty);
        // Registers the empty layout with the list so it appears when the adapter reports no rows.
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);


        // Load-more is switched off at setup. The onLoadMore path below still advances curpage if
        // it is ever triggered.
        mRecyclerView.setLoadingMoreEnabled(false);


        imageView_img.setImageResource(R.drawable.list_no_info);

        // onRefresh shows the loading message and requests page 1. onLoadMore requests the next
        // page.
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

                // The page is advanced before the request is sent and is not moved back when the
                // request fails.
                curpage++;
                getTaskList(curpage);

            }
        });

        // The list must exist before the adapter is built, because the adapter stores this
        // reference rather than a copy.
        listData = new ArrayList<>();

        mAdapter = new MyAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load through onRefresh, so the list is filled without user action.
        mRecyclerView.refresh();

        // button_reload
        mRootView.findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refreshComplete runs straight after refresh, before the posted request answers.
                // The callback then calls refreshComplete again when the response arrives.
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
    public void onClick(View view) {
        int id = view.getId();
        // No view id is handled, so every click falls through to default and does nothing.
        switch (id) {

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * EventBus delivers this on the main thread. Only type 1000 reloads page 1, and other types
     * are ignored. curpage is not reset here, so the list is cleared only if curpage is already 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent ev) {
        if (ev.getType() == 1000) {
            getTaskList(1);
        }
    }


    /**
     * 加载列表
     */
    private void getTaskList(final int pageindex) {

        // Default endpoint, used for ordertype 1 and for any value other than 2 or 3.
        String requestUrl = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_getNowTaskAndDaifuKuan.action";

        if (ordertype == 2)
            requestUrl = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_datagrid.action";
        else if (ordertype == 3)
            requestUrl = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_czAll.action";
        final String url = requestUrl;

        // Starts from the shared base parameters and adds type-specific keys. For example, type 1
        // on page 1 sends page=1, rows=100, userId, prepayfinsih=0, finishstatus=0, roleId=cz,
        // sort=orderId, order=desc. Type 3 adds only page, rows and userId.
        HttpParams params = ApiHttpClient.getParams();

        if (ordertype == 1) {
            params.put("page", pageindex);
            params.put("rows", pageSize);
            params.put("userId", StruckConfig.getUserUid());
            params.put("prepayfinsih", 0);
            params.put("finishstatus", 0);
            params.put("roleId", "cz");
            params.put("sort", "orderId");
            params.put("order", "desc");
        } else if (ordertype == 2) {
            params.put("page", pageindex);
            params.put("rows", pageSize);
            params.put("userId", StruckConfig.getUserUid());
            params.put("finishstatus", 0);
            params.put("sort", "orderId");
            params.put("order", "desc");
        } else if (ordertype == 3) {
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

                // Checks the curpage field, not the pageindex argument, so a page-1 request made
                // while curpage is above 1 appends instead of replacing.
                if (curpage == 1) {
                    if (listData.size() > 0)
                        listData.clear();
                }

                try {
                    JSONObject json = new JSONObject(t);


                    if (ordertype == 1) {
                        // Type 1 needs both "rows" and "rows2" in the response. A missing array
                        // throws JSONException, which lands in the catch block with any rows
                        // already appended still in the list.
                        JSONArray arr0 = json.getJSONArray("rows");
                        int total0 = arr0.length();

                        if (total0 > 0) {
                            for (int i = 0; i < total0; i++) {
                                JSONObject obj = arr0.getJSONObject(i);
                                listData.add(obj.toString());
                            }
                        }

                        arr0 = json.getJSONArray("rows2");
                        total0 = arr0.length();

                        if (total0 > 0) {
                            for (int i = 0; i < total0; i++) {
                                JSONObject obj = arr0.getJSONObject(i);
                                // rows2 entries are kept only when "status" is the string "1". For
                                // example, rows of 2 items plus rows2 with statuses "1", "0", "1"
                                // gives 4 list entries. An entry without "status" throws and ends
                                // parsing.
                                if (obj.getString("status").equals("1"))
                                    listData.add(obj.toString());
                            }
                        }


                    } else {
                        JSONArray arr0 = json.getJSONArray("rows");
                        int total0 = arr0.length();

                        if (total0 > 0) {
                            for (int i = 0; i < total0; i++) {
                                JSONObject obj = arr0.getJSONObject(i);
                                listData.add(obj.toString());
                            }
                        }
                    }


                    // With rows, the indicator matching the page is closed. With none, only a
                    // page-1 refresh is closed and the no-orders message is set.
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
                        textView_text.setText("暂无订单");
                    }

                } catch (JSONException e) {
                    // After a parse failure the adapter is still notified, so rows appended before
                    // the exception stay on screen, and the failure message is shown.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    if (pageindex == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    textView_text.setText("加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

                // The indicator that matches the requested page is closed before the error is
                // shown, whatever the error code.
                if (pageindex == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));

                // errorNo -1 with a message picks the timeout image and text when the message
                // starts with the SocketTimeoutException class name, and the network-error pair
                // otherwise. With -1 and a null message the view is left unchanged. Other codes
                // change only the text.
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
     * Sent as "rows" for every type. It is a field initialiser, so it is already 100 before
     * afterCreate can start a request.
     */
    int pageSize = 100;


    /**
     * Renders each JSON string in list as one order card, parsing it again on every bind.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<String> list;

        public MyAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * Replaces the adapter's list reference. After this call the fragment's listData is no
         * longer what the adapter shows, so later getTaskList updates would not appear.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            String data = list.get(position);

            final MyOrderBean bean;

            // Types 1, 2 and 3 copy the same fields from the server bean; type 3 also copies
            // finishstatus. For any other type the bean keeps MyOrderBean's defaults.
            if (ordertype == 1 || ordertype == 2) {
                Task_Huozu___on_going bean0;
                bean0 = AppContext.getGson().fromJson(data, Task_Huozu___on_going.class);

                bean = new MyOrderBean();

                bean.setArriveTime(bean0.getArriveTime());
                bean.setBingoMoney(bean0.getCzMoney());
                bean.setCarBrand(bean0.getBrands());
                bean.setCarId(bean0.getCarId());
                bean.setCheZhuPhone(bean0.getCheZhuPhone());
                bean.setChezuName(bean0.getRealName());
                bean.setHuoZhuName(bean0.getHuozhuName());
                bean.setHuoZhuPhone(bean0.getHuoZhuPhone());
                bean.setLoadingPlace(bean0.getLoadingPlace());
                bean.setLoadingPlaceAddr(bean0.getLoadingPlaceAddr());
                bean.setOrderId( bean0.getOrderId());
                bean.setOurstream(bean0.getOurstream());
                bean.setReturnPlace(bean0.getReturnPlace());
                bean.setSijiName(bean0.getDriveNames());
                bean.setSijiPhone(bean0.getSiJiPhone());
                bean.setWhetherPickUp(bean0.getWhetherPickUp());
                bean.setPublishType( bean0.getPublishType());
                // The status arrives as a string. Null maps to -1, which matches neither branch (2
                // or 4) of the type-3 layout, and a non-numeric value throws
                // NumberFormatException.
                bean.setCzOrderStatus(bean0.getCzOrderStatus() == null ? -1 : Integer.parseInt(bean0.getCzOrderStatus()));
                bean.setHasEvaluate(bean0.getHasEvaluate());
                bean.setIsRed(bean0.getIsRed());
                bean.setHzUserId(bean0.getHzUserId());
            } else if (ordertype == 3) {
                Task_Huozu___on_going bean0;
                bean0 = AppContext.getGson().fromJson(data, Task_Huozu___on_going.class);

                bean = new MyOrderBean();

                bean.setArriveTime(bean0.getArriveTime());
                bean.setBingoMoney(bean0.getCzMoney());
                bean.setCarBrand(bean0.getBrands());
                bean.setCarId(bean0.getCarId());
                bean.setCheZhuPhone(bean0.getCheZhuPhone());
                bean.setChezuName(bean0.getRealName());
                bean.setHuoZhuName(bean0.getHuozhuName());
                bean.setHuoZhuPhone(bean0.getHuoZhuPhone());
                bean.setLoadingPlace(bean0.getLoadingPlace());
                bean.setLoadingPlaceAddr(bean0.getLoadingPlaceAddr());
                bean.setOrderId( bean0.getOrderId());
                bean.setOurstream(bean0.getOurstream());
                bean.setReturnPlace(bean0.getReturnPlace());
                bean.setSijiName(bean0.getDriveNames());
                bean.setSijiPhone(bean0.getSiJiPhone());
                bean.setWhetherPickUp(bean0.getWhetherPickUp());
                bean.setPublishType( bean0.getPublishType());
                bean.setCzOrderStatus(bean0.getCzOrderStatus() == null ? -1 : Integer.parseInt(bean0.getCzOrderStatus()));
                bean.setHasEvaluate(bean0.getHasEvaluate());
                bean.setIsRed(bean0.getIsRed());
                bean.setHzUserId(bean0.getHzUserId());

                // Only type 3 copies finishstatus. A null or non-numeric value throws here. A
                // value of 1 skips the change-car override applied after the status branches.
                bean.setFinishstatus(Integer.parseInt(bean0.getFinishstatus()));

            } else {
                bean = new MyOrderBean();
            }
            holder.textView_order_no.setText(bean.getOrderId());
            // arriveTime is treated as epoch milliseconds and formatted in the device's default
            // time zone. A new formatter is built on every bind.
            String datestr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(bean.getArriveTime()));
            holder.textView_arrive_time.setText(datestr);
            holder.textView_return_place.setText(bean.getReturnPlace());
            holder.textView_load_place.setText(bean.getLoadingPlaceAddr());

            holder.textView_huozu.setText(bean.getHuoZhuName());
            holder.textView_huozu_tele.setText(bean.getHuoZhuPhone());
            holder.textView_siji.setText(bean.getSijiName());
            holder.textView_siji_tele.setText(bean.getSijiPhone());

            holder.textView_carbrand.setText(bean.getCarBrand());

            // publishType values other than 1 or 2 leave imageView_top with whatever image the
            // recycled holder last had.
            if (bean.getPublishType() == 1)
                holder.imageView_top.setImageResource(R.drawable.icon_putong_ce);
            else if (bean.getPublishType() == 2)
                holder.imageView_top.setImageResource(R.drawable.icon_huobao_zuanche);

            // The status image is reset on every bind so recycled holders start from the same icon
            // before the type branches override it.
            holder.imageView_status.setImageResource(R.drawable.icon_pickup_no2x);


            if (ordertype == 1) {
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.GONE);

                holder.textView_order_des.setVisibility(View.VISIBLE);
                String order_des = "<font color=\"#4DB2FF\">等待货主付款</font>";
                // The template has no format specifiers, so this format call returns it unchanged.
                order_des = String.format(order_des, "");
                holder.textView_order_des.setText(Html.fromHtml(order_des));
                // The null check comes first, so a missing pickup value shows the not-picked-up
                // icon instead of throwing.
                holder.imageView_status.setImageResource(bean.getWhetherPickUp() != null && bean.getWhetherPickUp().equals("yes") ? R.drawable.icon_pickup : R.drawable.icon_pickup_no2x);
                holder.linearLayout_a1.setVisibility(View.VISIBLE);

                holder.imageView_icon_change_car.setVisibility(View.VISIBLE);
                holder.textView_change_car.setVisibility(View.VISIBLE);


                holder.button_01.setText("订单详情");


            } else if (ordertype == 2) {
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.VISIBLE);

                holder.imageView_icon_change_car.setVisibility(View.GONE);
                holder.textView_change_car.setVisibility(View.GONE);


                holder.textView_order_des.setVisibility(View.VISIBLE);
                holder.imageView_status.setImageResource(R.drawable.icon_finished2x);
                holder.imageView_status.setVisibility(View.VISIBLE);

                holder.countdown_text.setVisibility(View.GONE);

                // Prices are shown with two decimals in red. For example, a bingoMoney of 1234.5
                // renders as 1234.50.
                String order_des = "订单总价:<font color=\"#FF0000\">%.2f</font>";
                order_des = String.format(order_des, bean.getBingoMoney());
                holder.textView_order_des.setText(Html.fromHtml(order_des));

                holder.button_01.setText("详情");

                // hasEvaluate must be non-null. Only a value equal to the string "true" selects
                // the view-evaluation label, background and text colour, and anything else selects
                // the write-evaluation style.
                holder.button_02.setText(bean.getHasEvaluate().equals("true") ? "查看评价" : "评价");
                holder.button_02.setBackgroundResource(bean.getHasEvaluate().equals("true") ? R.drawable.obligation_fra_bg1 : R.drawable.btn_style_05);
                // The colours are opaque ARGB literals: dark grey text for the evaluated state and
                // white text otherwise.
                holder.button_02.setTextColor(bean.getHasEvaluate().equals("true") ? 0xff303139 : 0xffffffff);

            } else if (ordertype == 3) {
                // Only statuses 2 and 4 configure the type-3 row. Any other status, including -1
                // from a null, leaves texts, buttons and visibility as the recycled holder last
                // had them.
                if (bean.getCzOrderStatus() == 2) {
                    holder.textView_order_des.setText(Html.fromHtml("<font color=\"#35A7FF\">等待货主付款</font>"));
                    holder.imageView_status.setImageResource(R.drawable.icon_pickup_no2x);
                    holder.imageView_status.setVisibility(View.VISIBLE);

                    holder.imageView_icon_change_car.setVisibility(View.VISIBLE);
                    holder.textView_change_car.setVisibility(View.VISIBLE);
                    holder.linearLayout_a1.setVisibility(View.GONE);

                    holder.button_01.setVisibility(View.VISIBLE);
                    holder.button_02.setVisibility(View.GONE);

                    holder.button_01.setText("订单详情");
                    holder.countdown_text.setVisibility(View.GONE);
                }
                if (bean.getCzOrderStatus() == 4) {
                    String order_des = "订单总价:<font color=\"#FF0000\">%.2f</font>";
                    order_des = String.format(order_des, bean.getBingoMoney());
                    holder.textView_order_des.setText(Html.fromHtml(order_des));

                    holder.imageView_status.setImageResource(R.drawable.icon_finished2x);
                    holder.imageView_status.setVisibility(View.VISIBLE);

                    holder.imageView_icon_change_car.setVisibility(View.GONE);
                    holder.textView_change_car.setVisibility(View.GONE);
                    holder.linearLayout_a1.setVisibility(View.VISIBLE);

                    holder.button_01.setVisibility(View.VISIBLE);
                    holder.button_02.setVisibility(View.VISIBLE);

                    holder.button_01.setText("详情");

                    holder.button_02.setText(bean.getHasEvaluate().equals("true") ? "查看评价" : "评价");
                    holder.button_02.setBackgroundResource(bean.getHasEvaluate().equals("true") ? R.drawable.obligation_fra_bg1 : R.drawable.btn_style_05);
                    holder.button_02.setTextColor(bean.getHasEvaluate().equals("true") ? 0xff303139 : 0xffffffff);

                    holder.countdown_text.setVisibility(View.GONE);
                }
            }

            // Runs after the status branches and can undo them. For example, a status-4 row hides
            // change-car, but with finishstatus 0 and pickup "no" it is shown again. Pickup "yes"
            // hides it.
            if (ordertype == 3 && bean.getFinishstatus() != 1) {
                if ("yes".equals(bean.getWhetherPickUp())) {
                    holder.imageView_icon_change_car.setVisibility(View.GONE);
                    holder.textView_change_car.setVisibility(View.GONE);
                } else {
                    holder.imageView_icon_change_car.setVisibility(View.VISIBLE);
                    holder.textView_change_car.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are rebuilt on each bind and capture this row's final bean, so a recycled
            // holder never dials an earlier row's number. ACTION_DIAL opens the dialer without
            // placing the call.
            View.OnClickListener listener_tel_siji = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + bean.getSijiPhone());

                    intent.setData(data);
                    startActivity(intent);
                }
            };
            holder.textView_siji_tele.setOnClickListener(listener_tel_siji);

            View.OnClickListener listener_change_car = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only type 1 reacts to change-car taps. In type 3 the control can be visible
                    // but does nothing.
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
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + bean.getHuoZhuPhone());

                    intent.setData(data);
                    startActivity(intent);
                }
            });

            // button_01 按钮
            holder.button_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // button_01 opens the same order screen for every type, passing the order id
                    // and action 5.
                    Intent it = new Intent(getActivity(), HuozuXiadanActivity.class);
                    it.putExtra("orderId", bean.getOrderId());
                    it.putExtra("action", 5);
                    startActivity(it);
                }
            });

            // button_02
            holder.button_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Logger.d("eva=%s", bean.getHasEvaluate());

                    // The same "true" check used when binding decides between viewing and writing
                    // an evaluation. The viewing screen also receives the shipper user id as
                    // byEvaluationId.
                    if (bean.getHasEvaluate().equals("true")) {
                        Intent it = new Intent(getActivity(), LookEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "cz");
                        it.putExtra("hzUserId", bean.getHzUserId()); // 传的货主的Id
                        it.putExtra("byEvaluationId", bean.getHzUserId());
                        it.putExtra("orderId", bean.getOrderId());
                        it.putExtra("huozhu", bean.getHuoZhuName());
                        startActivity(it);
                    } else {
                        Intent it = new Intent(getActivity(), DoEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "cz");
                        it.putExtra("hzUserId", bean.getHzUserId()); // 传的货主的Id
                        it.putExtra("orderId", bean.getOrderId());
                        it.putExtra("huozhu", bean.getHuoZhuName());
                        startActivity(it);
                    }

                }
            });

            holder.linearLayout_a1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(getActivity(), ZhafeiActivity.class);
                    it.putExtra("orderId", bean.getOrderId());
                    // carId is passed as a String to this and the chat, route and step screens,
                    // while ChangeCarActivity receives the raw value.
                    it.putExtra("carId", String.valueOf(bean.getCarId()));
                    it.putExtra("roleid", "cz");
                    startActivity(it);
                }
            });

            holder.linearLayout_a2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(getActivity(), ChatInfoActivity.class);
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
                public void onClick(View view) {
                    Intent it = new Intent(getActivity(), DriverRouteActivity.class);
                    it.putExtra("orderId", bean.getOrderId());
                    it.putExtra("carId", String.valueOf(bean.getCarId()));
                    it.putExtra("carBrand", bean.getCarBrand());
                    it.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    Log.d("dongs01", bean.getLoadingPlaceAddr()+"............轨迹地图");
                    it.putExtra("returnPlace", bean.getReturnPlace());
                    startActivity(it);
                }
            });

            holder.linearLayout_a4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TaskStepActivity.class);
                    intent.putExtra("roleid", "cz");
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carid", String.valueOf(bean.getCarId()));
                    // arriveTime is passed raw, not as the formatted date shown on the card.
                    intent.putExtra("arriveTime", bean.getArriveTime());
                    intent.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    intent.putExtra("returnPlace", bean.getReturnPlace());
                    startActivity(intent);
                }
            });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the parent so layout params apply, but does not attach, because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_order_chezu_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Caches each card's view lookups once per inflated view, so binds reuse them. button_01
         * and button_02 are TextViews used as buttons.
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

                textView_order_no = (TextView) itemView.findViewById(R.id.textView_order_no);
                textView_order_des = (TextView) itemView.findViewById(R.id.textView_order_des);
                textView_arrive_time = (TextView) itemView.findViewById(R.id.textView_arrive_time);
                textView_return_place = (TextView) itemView.findViewById(R.id.textView_return_place);
                textView_load_place = (TextView) itemView.findViewById(R.id.textView_load_place);
                imageView_status = (ImageView) itemView.findViewById(R.id.imageView_status);


                textView_huozu = (TextView) itemView.findViewById(R.id.textView_huozu);
                textView_huozu_tele = (TextView) itemView.findViewById(R.id.textView_huozu_tele);
                textView_carbrand = (TextView) itemView.findViewById(R.id.textView_carbrand);
                textView_siji = (TextView) itemView.findViewById(R.id.textView_siji);
                textView_siji_tele = (TextView) itemView.findViewById(R.id.textView_siji_tele);
                imageView_icon_change_car = (ImageView) itemView.findViewById(R.id.imageView_icon_change_car);
                textView_change_car = (TextView) itemView.findViewById(R.id.textView_change_car);

                linearLayout_a1 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a1);
                linearLayout_a2 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a2);
                linearLayout_a3 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a3);
                linearLayout_a4 = (LinearLayout) itemView.findViewById(R.id.linearLayout_a4);

                button_01 = (TextView) itemView.findViewById(R.id.button_01);
                button_02 = (TextView) itemView.findViewById(R.id.button_02);

                // Hidden by types 2 and 3. Type 1 never changes its visibility, so it keeps the
                // layout's or the recycled holder's state.
                countdown_text = (RushBuyCountDownTimerView) itemView.findViewById(R.id.countdown_text);

                imageView_top = (ImageView) itemView.findViewById(R.id.imageView_top);
            }
        }
    }
}
