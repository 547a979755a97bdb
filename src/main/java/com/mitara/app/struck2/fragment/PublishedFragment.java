/*
 * Fetches the current user's orders from the server and shows them in an expandable list, with one
 * group per order and that order's driver acceptances as its children. onActivityCreated runs
 * initView, which loads once and then reloads whenever either of two SwipeRefreshLayouts is
 * pulled: fresh wraps the list and fresh1 wraps the empty or error view. A non-empty result shows
 * fresh, while an empty result or a request failure shows fresh1. Parsed rows fill the public
 * groupList and childList, which are handed to a new PublishedAdapter after each successful load.
 * A ProgressDialog kept in progressDialog is shown when a request starts and dismissed when it
 * finishes.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.PublishedAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.PublishOrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PublishedFragment extends Fragment implements View.OnClickListener {
    private SwipeRefreshLayout fresh;
    private ExpandableListView myListView;
    private PublishedAdapter myAdapter;

    /**
     * Stays null until the first showWaitDialog call, and is replaced whenever a new dialog has to
     * be created.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Index-aligned with childList: childList.get(i) holds the children of groupList.get(i), and
     * each parsed row adds exactly one entry to each list.
     */
    public List<PublishOrderInfo> groupList = new ArrayList<>();
    public List<List<Map<String,Object>>> childList = new ArrayList<>();

    /**
     * fresh1, imageView1 and empty_view_text make up the empty and error state, which is shown in
     * place of the list.
     */
    private SwipeRefreshLayout fresh1;
    private ImageView imageView1;
    private TextView empty_view_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_publish, null);
        myListView = (ExpandableListView) view.findViewById(R.id.now_listview);
        fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        fresh1 = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh1);

        empty_view_text = (TextView) view.findViewById(R.id.empty_view_text);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        // Both layouts get the same spinner colours, so a pull looks the same whichever one is
        // visible.
        fresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        fresh1.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Builds a new adapter over the same two list objects on every load instead of notifying the
     * old one. Setting the group indicator to null hides the default expand arrow.
     */
    private void newAdapter() {

        myAdapter = new PublishedAdapter(getActivity(), myListView, groupList, childList);
        myListView.setAdapter(myAdapter);
        myListView.setGroupIndicator(null);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Loads at once, then gives both refresh layouts the same handler, so a pull on the list or on
     * the empty view reloads in the same way.
     */
    private void initView() {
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

    /**
     * Always asks for page 1 with 100 rows, sorted by orderId descending, so it shows at most the
     * first 100 orders the server returns and has no paging.
     */
    private void getTaskList() {
        String url = StruckConfig.getUrlHostPrefix()
                + "orderInfoController/doNotNeedSession_datagrid2.action";

        HttpParams params = ApiHttpClient.getParams();
        params.put("page", 1);
        params.put("rows", 100);
        params.put("userId", StruckConfig.getUserUid());
        params.put("q", "yfb");
        params.put("publishType", 0);
        params.put("sort", "orderId");
        params.put("order", "desc");
        params.put("queryType", "wy");

        // Callback order: onPreStart shows the dialog, then onSuccess or onFailure updates the
        // views, and onFinish hides the dialog and stops both spinners.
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

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(t);
                    // getInt throws a JSONException when "total" is missing or not a number. The
                    // catch below then leaves the lists, the adapter and the visibility as they
                    // were.
                    int total = jsonObject.getInt("total");
                    if(total > 0) {
                        // The old data is cleared only when new rows have arrived. When total is
                        // 0, the old lists stay in memory but the list is hidden.
                        if(groupList.size() > 0){
                            groupList.clear();
                        }

                        if(childList.size() > 0) {
                            childList.clear();
                        }

                        fresh.setVisibility(View.VISIBLE);
                        fresh1.setVisibility(View.GONE);

                        Map<String, Object> map = new HashMap<String, Object>();
                        List<Map<String, Object>> childData = new ArrayList<Map<String, Object>>();

                        JSONArray array = jsonObject.getJSONArray("rows");
                        for (int i=0; i<array.length(); i++) {
                            List<Map<String,Object>> child1 = new ArrayList<>();
                            JSONObject obj = array.getJSONObject(i);
                            String orderId = obj.optString("orderId","");
                            String orderTime = obj.optString("orderTime","");
                            String returnPlace = obj.optString("returnPlace","");
                            // Without a fallback, optString returns "" for a missing key.
                            // bingoMoney is copied into every child of this order below.
                            String bingoMoney = obj.optString("bingoMoney");
                            String loadingPlace = obj.optString("loadingPlaceAddr","");
                            String useCarNum = obj.optString("useCarNum");
                            String bingocars = obj.optString("bingocars");
                            // The key is read as a string first to test whether it exists. A
                            // missing key gives "" and a JSON null gives "null", and both count as
                            // having no acceptances. If the value exists but is not an array,
                            // getJSONArray throws and control jumps to the catch, so newAdapter is
                            // not called.
                            String receiveOrders = obj.optString("carownerreceiveorders","");
                            if(!TextUtils.isEmpty(receiveOrders) && !receiveOrders.equals("null")) {
                                JSONArray arrd = obj.getJSONArray("carownerreceiveorders");
                                if(arrd.length() > 0) {
                                    for (int j=0; j<arrd.length(); j++) {
                                        // Each child map holds the driver's own fields together
                                        // with its order's orderId, returnPlace, loadingPlace and
                                        // bingoMoney. Defaults apply when keys are missing:
                                        // taskgen and billReady become false, finishstatus becomes
                                        // "-1" and allowpaytimes becomes 60.
                                        Map<String,Object> child1Data = new HashMap<>();
                                        JSONObject obj1 = arrd.getJSONObject(j);
                                        child1Data.put("arriveTime", obj1.optString("arriveTime", ""));
                                        child1Data.put("carId", obj1.optString("carId", ""));
                                        child1Data.put("brands", obj1.optString("brands", ""));
                                        child1Data.put("bingoMoney", bingoMoney);
                                        child1Data.put("taskgen", obj1.optBoolean("taskgen",false));
                                        child1Data.put("billReady", obj1.optBoolean("billReady"));
                                        child1Data.put("prepayfinsih", obj1.optString("prepayfinsih"));
                                        child1Data.put("finishstatus",obj1.optString("finishstatus","-1"));
                                        child1Data.put("orderId", orderId);
                                        child1Data.put("returnPlace", returnPlace);
                                        child1Data.put("loadingPlace", loadingPlace);
                                        child1Data.put("realName", obj1.optString("realName", ""));
                                        child1Data.put("allowpaytimes", obj1.optInt("allowpaytimes", 60));
                                        child1Data.put("carconfirmtime", obj1.optString("carconfirmtime", ""));
                                        child1Data.put("czUserId", obj1.optString("czUserId", ""));
                                        child1.add(child1Data);
                                    }
                                    childList.add(child1);
                                } else {
                                    // keep one child entry per group
                                    child1.add(null);
                                    childList.add(child1);
                                }
                            } else {
                                // A missing or null acceptance list gets the same single null
                                // placeholder, so the group still has a matching child slot.
                                child1.add(null);
                                childList.add(child1);
                            }
                            // The group is added after its child list, so both lists have the same
                            // size at the end of every iteration.
                            PublishOrderInfo group = new PublishOrderInfo(orderId, orderTime, returnPlace, loadingPlace, useCarNum, bingocars);
                            groupList.add(group);
                        }
                        // The adapter is rebuilt only once every row has been parsed.
                        newAdapter();

                    } else {
                        // An empty result hides the list and shows the empty view. The lists and
                        // the adapter are not touched.
                        fresh.setVisibility(View.GONE);
                        fresh1.setVisibility(View.VISIBLE);
                        empty_view_text.setText("暂无订单");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The spinners are stopped here as well as in onFinish, so they stop on success
                // even when parsing throws.
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s",errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                hideWaitDialog();
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
                fresh.setVisibility(View.GONE);
                fresh1.setVisibility(View.VISIBLE);
                // Error -1 combined with a message that starts with the SocketTimeoutException
                // class name shows the timeout icon. Any other -1 message shows the network-error
                // icon. Other error codes change only the text and keep whatever icon was there
                // before. If the error is -1 and strMsg is null, both the text and the icon stay
                // as they were.
                if (errorNo == -1) {
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView1.setBackgroundResource(R.drawable.icon_timeout);
                            empty_view_text.setText("请求超时");
                        } else {
                            imageView1.setBackgroundResource(R.drawable.icon_network_error);
                            empty_view_text.setText("网络信号不好");
                        }
                    }
                } else {
                    empty_view_text.setText("加载失败");
                }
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
     * Posts a removal request for orderId. The response and any failure are only logged, and the
     * list is not reloaded here.
     */
    private void deleteOrder(String orderId) {
        String url = StruckConfig.getUrlHostPrefix()
                + "orderInfoController/doNotNeedSession_remove.action";

        HttpParams params = ApiHttpClient.getParams();
        params.put("page", 1);
        params.put("rows", 100);
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Logger.d(url);
                Logger.json(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s",errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * When a dialog is already showing, only its message changes, so overlapping loads do not
     * stack dialogs. Otherwise a new dialog is created on getActivity() and replaces the stored
     * reference.
     */
    public void showWaitDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog
                    .show(getActivity(), null, message);
        }
    }

    /**
     * Does nothing when no dialog exists or it is already dismissed, so the onFinish call that
     * follows onFailure has no effect.
     */
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
