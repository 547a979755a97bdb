/*
 * Shows the current user's orders in an expandable list. Each order is a group, and the carrier
 * receive orders under it are its children. The data comes from a POST to a server endpoint.
 * onActivityCreated runs initView, which loads once and attaches the same load to both
 * swipe-refresh layouts. Each load empties groupList and childList, refills them side by side from
 * the JSON, and binds a new adapter. The two layouts swap visibility: the first is shown when
 * there are orders, the second with a message on empty or failed loads.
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
import com.mitara.app.struck2.adapter.UnderwayOrderAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.MainOrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SpendFragment extends Fragment implements View.OnClickListener {
	private UnderwayOrderAdapter adapter;

	public ExpandableListView myListView;
	public List<MainOrderInfo> groupList = new ArrayList<MainOrderInfo>();
	/**
	 * Kept parallel to groupList: entry i holds the child rows of group i. Both lists are handed
	 * to the adapter and then cleared and refilled in place on each load.
	 */
	public List<List<Map<String, Object>>> childList = new ArrayList<List<Map<String, Object>>>();
	private ProgressDialog progressDialog = null;
	private SwipeRefreshLayout fresh, fresh1;
	private ImageView imageView1;
	private TextView empty_view_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_spend, null);

		myListView = (ExpandableListView) view.findViewById(R.id.now_listview);
		fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		fresh1 = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh1);

		empty_view_text = (TextView) view.findViewById(R.id.empty_view_text);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);

		fresh.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		fresh1.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here rather than in onCreateView's caller chain because the views found
		// in onCreateView must already exist, and the dialog and adapter need getActivity().
		this.initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * A new adapter is built on every load instead of notifying the old one.
	 * setGroupIndicator(null) removes the list's default expand arrow.
	 */
	private void newAdapter() {

		adapter = new UnderwayOrderAdapter(getActivity(), myListView,
				groupList, childList);
		myListView.setAdapter(adapter);
		myListView.setGroupIndicator(null);
	}

	private void initView() {

		getTaskList();
		// Both layouts trigger the same reload because only one is visible at a time, so the user
		// can pull whichever is shown.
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

	private void getTaskList() {

		final String url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getHuozhuDaifukuan3.action";
		HttpParams params = ApiHttpClient.getParams();

		params.put("userId", StruckConfig.getUserUid());
		params.put("prepayfinsih", 1);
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

				// The lists are emptied before parsing. A JSON error on "total" therefore leaves
				// them empty, and the catch block binds an empty adapter rather than stale rows.
				if (groupList.size() > 0) groupList.clear();
				if (childList.size() > 0) childList.clear();

				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					List<MainOrderInfo> tmplist = new ArrayList<>();
					// The branch depends on the server's "total", not on the length of "rows". For
					// example, total 3 with two rows gives two groups; total 0 shows the empty
					// view even if rows were sent.
					if (total > 0) {
						fresh.setVisibility(View.VISIBLE);
						fresh1.setVisibility(View.GONE);
						JSONArray arr = json.getJSONArray("rows");
						Map<String, Object> reMap = new HashMap<String, Object>();
						for (int i = 0; i < arr.length(); i++) {

							List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();

							JSONObject obj = arr.getJSONObject(i);
							String orderId = obj.optString("orderId");
							String orderTime = obj.optString("orderTime");
							String returnPlace = obj.optString("returnPlace");
							String loadingPlace = obj.optString("loadingPlaceAddr");

							// getJSONArray throws when "carownerreceiveorders" is missing or not
							// an array. That sends the whole load to the catch block, with the
							// orders parsed so far kept.
							JSONArray arrd = obj.getJSONArray("carownerreceiveorders");
							// groupList and childList each get one entry per order; an order with
							// no receive orders gets an empty child list.
							if (arrd.length() > 0) {
								for (int j = 0; j < arrd.length(); j++) {

									Map<String, Object> child1Data1 = new HashMap<String, Object>();
									JSONObject obj1 = arrd.getJSONObject(j);
									// optString yields an empty string for absent keys. The
									// order's own orderId, returnPlace and loadingPlace are copied
									// into every child map so each child row carries its order's
									// fields.
									child1Data1.put("arriveTime", obj1.optString("arriveTime"));
									child1Data1.put("carId", obj1.optString("carId"));
									child1Data1.put("brands", obj1.optString("brands"));
									child1Data1.put("realName", obj1.optString("realName"));
									//车主是否提交了任务
									child1Data1.put("taskgen", obj1.optBoolean("taskgen", false));
									//任务是否已经结束
									child1Data1.put("finishstatus", obj1.optString("finishstatus", "-1"));
									// 车主是否已经提交了回单
									child1Data1.put("billReady", obj1.optBoolean("billReady", false));
									child1Data1.put("bingoMoney", obj1.optString("bingoMoney"));
									child1Data1.put("cheZhuPhone", obj1.optString("cheZhuPhone"));
									child1Data1.put("orderId", orderId);
									child1Data1.put("returnPlace", returnPlace);
									child1Data1.put("loadingPlace", loadingPlace);

									child1.add(child1Data1);
								}
							}
							// The child list is added before the group, and both are added once
							// per order. This keeps the two lists the same length even when a
							// later order fails to parse.
							childList.add(child1);
							groupList.add(new MainOrderInfo(orderId, orderTime, returnPlace, loadingPlace));
						}
						newAdapter();

					} else {

						fresh.setVisibility(View.GONE);
						fresh1.setVisibility(View.VISIBLE);
						empty_view_text.setText("暂无订单");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					newAdapter();
					fresh.setVisibility(View.GONE);
					fresh1.setVisibility(View.VISIBLE);
					empty_view_text.setText("加载失败");
				}
				// The spinners are stopped here as well as in onFinish. The dialog itself is
				// hidden only in onFinish on the success path.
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
				// Only errorNo -1 picks an icon: a message starting with SocketTimeoutException
				// gets the timeout icon, and any other message gets the network-error icon. A null
				// message under -1 changes neither icon nor text. Other codes set the text but
				// keep the current icon.
				if (errorNo == -1) {
					if (strMsg != null) {
						if (strMsg
								.startsWith("java.net.SocketTimeoutException")) {
							imageView1
									.setBackgroundResource(R.drawable.icon_timeout);
							empty_view_text.setText("请求超时");
						} else {
							imageView1
									.setBackgroundResource(R.drawable.icon_network_error);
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
	 * 等待框
	 */
	public void showWaitDialog(String message) {
		// While a dialog is already showing, only its message is updated. This way a refresh
		// started during a load does not stack a second dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	/**
	 * 隐藏进度框
	 */
	public void hideWaitDialog() {
		// Guarded so that calling it twice is harmless, which happens when both onFailure and
		// onFinish run. It also does nothing if no dialog was ever created.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
