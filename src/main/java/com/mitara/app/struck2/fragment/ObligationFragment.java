/*
 * Loads the current user's orders from one server action and flattens the JSON into two parallel
 * lists: a group list with one entry per order and a child list of per-order record maps. It shows
 * them in an expandable list through ObligationAdapter. A load runs when the activity is created,
 * on a pull of either swipe layout, and on EventBus events of types 120, 170, 171, 172 and 185.
 * fresh_list wraps the list and fresh1 wraps the empty or error message, and each load outcome
 * shows one of them and hides the other. A progress dialog covers the request and is closed in
 * onFinish, onFailure or onDestroy.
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
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.ObligationAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.MainOrderInfo;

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
 * 待付款
 */
public class ObligationFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Entry i here and entry i in childList describe the same order. On each successful load with
	 * rows, both lists are cleared and refilled in place, then handed to a new adapter.
	 */
	public List<MainOrderInfo> groupList = new ArrayList<MainOrderInfo>();
	public List<List<Map<String, Object>>> childList = new ArrayList<List<Map<String, Object>>>();
	private ObligationAdapter myAdapter;
	private SwipeRefreshLayout fresh_list;
	private  SwipeRefreshLayout fresh1;
	private ExpandableListView myListView;
	private TextView empty_view_text;
	private boolean isrefreshing = false;
	/**
	 * Stays null until the first request starts; showWaitDialog reuses it while it is showing.
	 */
	private ProgressDialog progressDialog = null;
	private ImageView imageView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog from outliving the fragment when a request is still
		// running.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Guards against a second registration when the view is rebuilt for the same fragment
		// instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		View view = inflater.inflate(R.layout.fragment_obligation,
				null);
		fresh_list = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefresh_obligation);
		fresh1=(SwipeRefreshLayout) view
				.findViewById(R.id.swiperefresh1);
		myListView = (ExpandableListView) view.findViewById(R.id.now_listview);
		empty_view_text = (TextView) view.findViewById(R.id.empty_view_text);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		fresh_list.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        fresh1.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list view receives an adapter only through newAdapter, after a load whose total is
		// positive.
		myAdapter = new ObligationAdapter(this.getActivity(), myListView, groupList,
				childList);
		// initView starts the first load at once, so every view field from onCreateView must
		// already be set.
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		int type = event.getType();
		// Type 120 is tested on its own and the others form one chain. Since the values all
		// differ, each listed type triggers exactly one reload and any other type triggers none.
		if (type == 120) {
			getTaskList();
		}
		if (type == 185) {
			getTaskList();
		} else if (type == 171) {
			getTaskList();
		} else if (type == 170) {
			getTaskList();
		} else if (type == 172) {
			getTaskList();
		}
	}

	/**
	 * A new adapter is built on every successful load instead of updating the old one.
	 * setGroupIndicator(null) removes the default expand indicator from group rows.
	 */
	private void newAdapter() {
		myAdapter = new ObligationAdapter(this.getActivity(), myListView, groupList,
				childList);
		myListView.setAdapter(myAdapter);
		myListView.setGroupIndicator(null);
	}

	private void getTaskList() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "carownerreceiveorderController/doNotNeedSession_getHuozhuDaifukuan4.action";
		// The query is fixed: first page only, sorted by orderId descending, grouped by orderId,
		// source "0", for the stored user uid.
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("sort", "orderId");
		params.put("order", "desc");
		params.put("group", "orderId");
		params.put("page", "1");
		params.put("source", "0");
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				// onSuccess does not close this dialog; onFinish and onFailure do.
				showWaitDialog("...正在获取...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					// getInt throws when total is missing or not a number. Control then goes to
					// the catch below, and the lists and views keep their previous state.
					int total = json.getInt("total");
					// A total of zero or less shows the empty view. groupList and childList keep
					// their old contents, hidden behind fresh1.
					if (total > 0) {
						// With a positive total but an empty rows array, the lists are still
						// cleared and an empty adapter is set, while neither layout changes
						// visibility.
						if (groupList.size() > 0) {
							groupList.clear();
						}
						if (childList.size() > 0) {
							childList.clear();
						}
						JSONObject obj, obj1;
						Map<String, Object> child1Data1;
						List<Map<String, Object>> child1;
						child1 = new ArrayList<Map<String, Object>>();
						child1Data1 = new HashMap<String, Object>();
						JSONArray arr, arrd;
						// If rows or an order's record array is missing, getJSONArray throws
						// partway through. Orders parsed so far stay in the lists, newAdapter is
						// skipped, and the old adapter keeps showing.
						arr = json.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							fresh1.setVisibility(View.GONE);
							fresh_list.setVisibility(View.VISIBLE);
							child1 = new ArrayList<Map<String, Object>>();
							obj = arr.getJSONObject(i);
							String orderId = obj.optString("orderId");
							String orderTime = obj.optString("orderTime");
							String returnPlace = obj.optString("returnPlace");
							String loadingPlace = obj.optString("loadingPlaceAddr");
							String pickUpPlace = obj.optString("pickUpPlace");
							arrd = obj.getJSONArray("carownerreceiveorders");
							// groupList and childList each get one entry per order; an order with
							// no records gets an empty child list.
							if (arrd.length() > 0) {
								for (int j = 0; j < arrd.length(); j++) {
									child1Data1 = new HashMap<String, Object>();
									obj1 = arrd.getJSONObject(j);
									child1Data1.put("arriveTime",
											obj1.optString("arriveTime"));
									child1Data1.put("carId",
											obj1.optString("carId"));
									child1Data1.put("brands",
											obj1.optString("brands"));
									child1Data1.put("taskgen",
											obj1.optBoolean("taskgen", false));
									child1Data1.put("billReady",
											obj1.optBoolean("billReady", false));
									child1Data1.put("bingoMoney",
											obj1.optString("bingoMoney"));
									child1Data1.put("expire",
											obj1.optString("expire"));
									child1Data1.put("realName",
											obj1.optString("realName"));
									child1Data1.put("item",
											obj1.optString("item"));
									// xitem is the order-level item, stored under a separate key
									// beside the record's own item.
									child1Data1.put("xitem",
											obj.optString("item"));
									child1Data1.put("allowpaytimes",
											obj1.optInt("allowpaytimes", 60));
									child1Data1.put("carconfirmtime",
											obj1.optString("carconfirmtime"));
									child1Data1.put("czUserId",
											obj1.optString("czUserId"));
									child1Data1.put("cheZhuPhone",
											obj1.optString("cheZhuPhone"));
									// Order-level values, the id and the three places, are copied
									// into every child map so each row carries them without
									// looking up its group.
									child1Data1.put("orderId", orderId);
									child1Data1.put("ourstream",
											obj1.optString("ourstream"));
									child1Data1.put("returnPlace", returnPlace);
									child1Data1.put("loadingPlace", loadingPlace); // 装货地点
									child1Data1.put("pickUpPlace", pickUpPlace);
									child1.add(child1Data1);
								}
							}
							childList.add(child1);
							groupList.add(new MainOrderInfo(orderId, orderTime,
									returnPlace, loadingPlace));

							// Posted once per order with the current childList size as text.
							// Listeners see the growing count, and the last post holds the number
							// of orders.
							BaseEvent event = new BaseEvent(116,
									"" + childList.size());
							EventBus.getDefault().post(event);
						}
						newAdapter();
					} else {
						fresh1.setVisibility(View.VISIBLE);
						fresh_list.setVisibility(View.GONE);
						empty_view_text.setText("暂无订单");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after parsing even when parsing failed; closing the dialog is left to
				// onFinish.
				fresh_list.setRefreshing(false);
				fresh1.setRefreshing(false);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
				fresh_list.setRefreshing(false);
				fresh1.setRefreshing(false);
				fresh1.setVisibility(View.VISIBLE);
				fresh_list.setVisibility(View.GONE);
				// Error -1 whose message starts with the socket timeout class name shows the
				// timeout icon and text. Error -1 with any other message shows the network icon.
				// Error -1 with a null message changes neither icon nor text. Any other code sets
				// only the failure text and keeps the current icon.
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
				fresh_list.setRefreshing(false);
				fresh1.setRefreshing(false);
			}
		});
	}

	private void initView() {
		getTaskList();
		// Both layouts reload the same way, since only one of them is visible at a time.
		fresh_list
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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

	public void showWaitDialog(String message) {
		// A dialog that is already showing only has its text replaced, so overlapping requests
		// share one dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog
					.show(this.getActivity(), null, message);
		}
	}

	/**
	 * 隐藏等待框
	 */
	public void hideWaitDialog() {
		// Does nothing when no dialog was created or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
