/*
 * Loads the current user's orders from the server and shows them in an expandable list, one group
 * row per order with its per-vehicle receipts as child rows. The data is loaded when the activity
 * is created, on a pull-to-refresh in either refresh layout, and on an EventBus BaseEvent of type
 * 124 delivered on the main thread. Each successful response clears groupList and childList and
 * refills them in step, so childList.get(i) holds the children of groupList.get(i). A new
 * CompletedAdapter is then built over them. After each response exactly one of fresh and fresh1 is
 * visible: fresh when orders exist, and fresh1 with the empty or error text otherwise.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.CompletedAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.CompleteOrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 已完成Fragment
 */
public class CompletedFragment extends Fragment implements View.OnClickListener {

    /** ExpandableListView对象 */
    private ExpandableListView myListView;

    /** 下拉刷新 */
    private SwipeRefreshLayout fresh1;
    /**
     * Shown only when the response reports orders; fresh1 is shown for no orders, parse errors and
     * request failures. Both run the same load on pull.
     */
    private SwipeRefreshLayout fresh;
    private LinearLayout mTop_layout;
    private TextView empty_view_text;
    private ImageView imageView1;

    /**
     * The two lists are parallel by index and are passed to each new CompletedAdapter.
     */
    public List<CompleteOrderInfo> groupList = new ArrayList<>();
    public List<List<Map<String, Object>>> childList = new ArrayList<>();

    private ProgressDialog progressDialog = null;
    private CompletedAdapter myAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout params on the XML root are not resolved against a parent.
        View view = inflater.inflate(R.layout.fragment_complete, null);
        myListView = (ExpandableListView) view.findViewById(R.id.now_listview);
        fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        fresh1 = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh1);
        mTop_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        empty_view_text = (TextView) view.findViewById(R.id.empty_view_text);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        mTop_layout.setVisibility(View.GONE);
        fresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
        fresh1.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                break;
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // The first load starts before the listeners are attached. Both refresh layouts call the
        // same load, so either gesture reloads everything.
        getTaskList();
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });
        fresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only type 124 triggers a reload; every other BaseEvent type is ignored.
        if (event.getType() == 124) {//刷新
            getTaskList();
        }
    }

    private void newAdapter() {
        // A new adapter is made on each load instead of notifying the old one; it is handed the
        // same groupList and childList objects.
        myAdapter = new CompletedAdapter(getActivity(), myListView, groupList, childList);
        myListView.setAdapter(myAdapter);
        // A null indicator removes the default expand arrow from group rows.
        myListView.setGroupIndicator(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when registration never happened, for example when the
        // fragment is destroyed before onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取任务列表信息
     */
    private void getTaskList() {
        // Requests this user's orders with finishstatus "0", sorted by orderId descending and
        // grouped by orderId.
        final String url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getHuozhuDaifukuan3.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("finishstatus", "0");
        params.put("sort", "orderId");
        params.put("order", "desc");
        params.put("group", "orderId");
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
                    // total decides which layout is shown; a reply without total throws and lands
                    // in the catch, which shows the failure text.
                    int total = json.getInt("total");
                    // Both lists are emptied before parsing, so rows from the previous load never
                    // mix with the new ones.
                    if (groupList.size() > 0) {
                        groupList.clear();
                    }
                    if (childList.size() > 0) {
                        childList.clear();
                    }
                    if (total > 0) {
                        fresh.setVisibility(View.VISIBLE);
                        fresh1.setVisibility(View.GONE);
                        HashMap<String, Object> group = new HashMap<>();
                        List<Map<String, Object>> child = new ArrayList<>();
                        JSONArray arr = json.getJSONArray("rows");
                        for (int i = 0; i < arr.length(); i++) {
                            // Each order gets its own child list, added even when it has no
                            // receipts, so group i and child list i stay aligned. For example,
                            // rows with 3 and 0 receipts give groupList size 2 and childList [3
                            // maps, empty].
                            List<Map<String, Object>> child1 = new ArrayList<>();
                            JSONObject obj = arr.getJSONObject(i);
                            //订单ID
                            String orderId = obj.optString("orderId");
                            String orderTime = obj.optString("orderTime");
                            //卸货地点
                            String returnPlace = obj.optString("returnPlace");
                            //装货地点
                            String loadingPlace = obj.optString("loadingPlaceAddr");
                            //需要车辆
                            String useCarNum = obj.optString("useCarNum");
                            String bingocars = obj.optString("actualCompleteNumber");
                            String arriveTime = obj.optString("arriveTime");
                            // Unlike the optString calls, getJSONArray throws when the key is
                            // missing, so one order without this array aborts the whole parse into
                            // the catch.
                            JSONArray arrd = obj.getJSONArray("carownerreceiveorders");
                            if (arrd.length() > 0) {
                                for (int j = 0; j < arrd.length(); j++) {
                                    Map<String, Object> child1Data1 = new HashMap<>();
                                    JSONObject obj1 = arrd.getJSONObject(j);
                                    // optString yields "" and optBoolean yields false for missing
                                    // keys. Each child map also copies its order's orderId,
                                    // returnPlace and loadingPlace, so a child row carries them
                                    // without looking at its group.
                                    child1Data1.put("arriveTime", obj1.optString("arriveTime"));//到达时间
                                    child1Data1.put("carId", obj1.optString("carId"));//车辆ID
                                    child1Data1.put("brands", obj1.optString("brands"));
                                    child1Data1.put("realName", obj1.optString("realName"));
                                    child1Data1.put("taskgen", obj1.optBoolean("taskgen", false));
                                    child1Data1.put("billReady", obj1.optBoolean("billReady", false));
                                    child1Data1.put("bingoMoney", obj1.optString("bingoMoney"));//送货金额
                                    child1Data1.put("cheZhuPhone", obj1.optString("cheZhuPhone"));
                                    child1Data1.put("hasEvaluate", obj1.optBoolean("hasEvaluate", false));//是否评价
                                    child1Data1.put("driveNames", obj1.optString("driveNames", ""));
                                    child1Data1.put("orderId", orderId);//订单ID
                                    child1Data1.put("isRed", obj1.optString("isRed"));
                                    child1Data1.put("returnPlace", returnPlace);//卸货地点
                                    child1Data1.put("loadingPlace", loadingPlace);//装货地点
                                    child1.add(child1Data1);
                                }
                            }
                            childList.add(child1);
                            groupList.add(new CompleteOrderInfo(orderId, orderTime, returnPlace, loadingPlace, useCarNum, bingocars, arriveTime));
                        }
                        // The adapter is rebuilt only when total is above 0. With total 0 the
                        // lists are cleared, but the old adapter stays on myListView while fresh
                        // is hidden. A positive total with an empty rows array shows fresh with no
                        // groups.
                        newAdapter();
                    } else {
                        fresh.setVisibility(View.GONE);
                        fresh1.setVisibility(View.VISIBLE);
                        empty_view_text.setText("暂无订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fresh.setVisibility(View.GONE);
                    fresh1.setVisibility(View.VISIBLE);
                    empty_view_text.setText("加载失败");
                }
                // Both spinners are stopped whichever branch ran; onFinish stops them again.
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
                fresh.setVisibility(View.GONE);
                fresh1.setVisibility(View.VISIBLE);
                // errorNo -1 is split on the message text. Text starting with the
                // SocketTimeoutException class name gets the timeout icon, and other text gets the
                // network-error icon. A null strMsg changes neither the icon nor the text, so the
                // previous text stays. Any other errorNo only sets the failure text and keeps the
                // current icon.
                if (errorNo == -1) {//断网或请求接口超时
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            //请求接口超时
                            imageView1.setBackgroundResource(R.drawable.icon_timeout);
                            empty_view_text.setText("请求超时");
                        } else {
                            //断网
                            imageView1.setBackgroundResource(R.drawable.icon_network_error);
                            empty_view_text.setText("网络信号不好");
                        }
                    }
                } else {//其它错误
                    empty_view_text.setText("加载失败");
                }
            }

            @Override
            public void onFinish() {
                // This repeats the hide and the spinner stops already done in onSuccess and
                // onFailure; the isShowing check makes the second hide do nothing.
                hideWaitDialog();
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
            }
        });
    }


    /**
     * 显示加载动画(屏幕中间)
     */
    public void showWaitDialog(String message) {
        // If a dialog is already up, only its message is replaced, so refreshes while a load is
        // running reuse one dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    /**
     * 隐藏加载动画(屏幕中间)
     */
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
