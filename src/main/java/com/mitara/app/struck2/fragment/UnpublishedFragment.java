/*
 * Lists the current user's unpublished orders (publishType 0), lets the user delete one, and lets
 * the user open an order's details. onActivityCreated builds the adapter over the shared aList and
 * calls initView, which loads once and makes both swipe layouts reload. getTaskList refills aList
 * from the JSON rows, turning each pick-up code into a name through SqlDb. It then shows either
 * the list layout (fresh) or the empty/error layout (fresh1). deleteOrder removes the matching
 * entry from the same aList once the server reports success, and the nested adapter binds each
 * RecycleItem, skipping fields the server sent as the text "null".
 */
package com.mitara.app.struck2.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 未发布的订单
 */
public class UnpublishedFragment extends Fragment implements OnClickListener {
	private RecViewLinearLayoutManager layoutManager;
	private RecyclerView myListView;
	private UnpublishedAdapter myAdapter;
	/**
	 * fresh is made visible when the server reports rows and fresh1 when it reports none or the
	 * request fails, so after a load only one of them is visible.
	 */
	private SwipeRefreshLayout fresh;
	private SwipeRefreshLayout fresh1;

	private TextView empty_view_text;
	private ImageView imageView1;// 占位图片
	/**
	 * Shared by reference with the adapter, getTaskList and deleteOrder, and changed in place, so
	 * the adapter's list and this one stay the same object.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();
	/**
	 * Created lazily by showWaitDialog and reused while it is still showing.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, which is what the InflateParams suppression above covers.
		View view = inflater.inflate(R.layout.fragment_unpublish, null);
		myListView = (RecyclerView) view.findViewById(R.id.unpublish_list);
		fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		fresh1 = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh1);
		// Empty view
		empty_view_text = (TextView) view.findViewById(R.id.empty_view_text);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);

		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		// Both layouts get the same spinner colours because either one may be the layout the user
		// pulls.
		fresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
		fresh1.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs last because the load it starts ends in myAdapter.setList, which needs the
		// adapter created here.
		myAdapter = new UnpublishedAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.setAdapter(myAdapter);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void initView() {
		// Loads once right away; the listeners below only handle later pulls.
		getTaskList();
		fresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTaskList();
			}
		});
		fresh1.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTaskList();
			}
		});
	}

	private void getTaskList() {
		// Every call asks for page 1 with 100 rows sorted by orderId descending, so at most 100
		// orders are listed and there is no paging.
		final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("page", 1);
		params.put("rows", 100);
		params.put("userId", StruckConfig.getUserUid());
		// publishType为0，查询未发布的记录
		params.put("publishType", 0);
		params.put("sort", "orderId");
		params.put("order", "desc");
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				// Closed again in onFinish, and also in onFailure.
				showWaitDialog("...正在获取...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				// Clearing before parsing means a response that fails to parse shows an empty or
				// partial list rather than stale rows.
				if (aList.size() > 0) {
					aList.clear();
				}
				try {
					JSONObject json = new JSONObject(t);
					// total decides which layout is shown, and rows is read only when total > 0;
					// for example, total 0 shows fresh1 with the no-orders text and leaves aList
					// empty.
					int total = json.getInt("total");
					if (total > 0) {
						fresh.setVisibility(View.VISIBLE);
						fresh1.setVisibility(View.GONE);
						JSONArray arr = json.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							// getString throws JSONException on a missing key, which ends the
							// loop: rows already added stay and a failure toast is shown. A JSON
							// null comes back as the text "null", which the adapter checks for.
							String orderId = obj.getString("orderId");
							String orderTime = obj.getString("orderTime");
							String returnPlace = obj.getString("returnPlace");
							String pickUpCode = obj.getString("pickUpCode");
							String loadingPlace = obj.getString("loadingPlaceAddr");
							String arriveTime = obj.getString("arriveTime");
							// 提柜码头编码转为名称
							SqlDb db = SqlDb.get(getActivity());
							// The name found for the pick-up code, not the code itself, becomes
							// the item's pickupAddress; the handle is closed again for every row.
							String name = db.getName(pickUpCode);
							db.closeDb();
							// type is the row's index in the response, e.g. the third row gets
							// type 2.
							aList.add(new RecycleItem(i, orderTime, orderId, returnPlace, name, loadingPlace,
									arriveTime));
						}
					} else {
						fresh.setVisibility(View.GONE);
						fresh1.setVisibility(View.VISIBLE);
						empty_view_text.setText("暂无订单");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				}
				// Runs after both a successful parse and a failed one, so the RecyclerView always
				// reflects aList as it now stands.
				myAdapter.setList(aList);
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
				// A -1 whose message starts with the SocketTimeoutException class name gets the
				// timeout icon, and any other non-null -1 message gets the network icon. A -1 with
				// a null message changes neither the text nor the image. Other codes only change
				// the text and keep the previous image.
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
				// Repeats the cleanup so the dialog and both spinners stop whichever of success or
				// failure ran.
				hideWaitDialog();
				fresh.setRefreshing(false);
				fresh1.setRefreshing(false);
			}
		});
	}

	/**
	 * 删除指定的订单号
	 * 
	 * @param orderId 订单号
	 * @param index 列表中的位置
	 */
	private void deleteOrder(final String orderId, final int index) {
		// Sends the single order id as "ids", shows no wait dialog and changes no spinner.
		final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_removeUnpublished.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("ids", orderId);
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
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
						// Matches by order id and removes only the first match; if a reload has
						// already dropped that order, nothing is removed.
						for (int i = 0; i < aList.size(); i++) {
							if (orderId.equals(aList.get(i).mWaterOrder)) {
								aList.remove(i);
								break;
							}
						}
						myAdapter.setList(aList);
					}
					// The server's msg is shown whether success is true or false; a missing key
					// throws and skips the toast.
					String msg = json.getString("msg");
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				// Failures are only logged, and the user sees no message.
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Reuses a dialog that is still showing by swapping its message, so repeated refreshes do not
	 * stack dialogs.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	/**
	 * Does nothing when no dialog was ever created or none is showing.
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * --列表项
	 */
	private class RecycleItem {
		/**
		 * Set to the row's position in the server response.
		 */
		public int type;
		/**
		 * Raw orderTime text, expected to be epoch milliseconds, empty, or "null".
		 */
		private String time;
		public String mWaterOrder;
		public String returnAddress;
		/**
		 * Holds the name looked up from the pick-up code.
		 */
		public String pickupAddress;
		public String address;
		public String arriveTime;

		public RecycleItem(int type, String time, String order, String returnAddress, String pickAddress,
				String address, String arriveTime) {
			this.type = type;
			this.time = time;
			this.mWaterOrder = order;
			this.returnAddress = returnAddress;
			this.pickupAddress = pickAddress;
			this.address = address;
			this.arriveTime = arriveTime;
		}
	}

	/**
	 * --监听
	 */
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
		// Receives whole-row clicks forwarded by the adapter, with the clicked RecycleItem passed
		// as object.
		@Override
		public void onItemClick(View v, int position, Object object) {
			RecycleItem bean = (RecycleItem) object;
			switch (bean.type) {
			}
		}
	};

	/**
	 * --适配器
	 */
	private class UnpublishedAdapter extends RecyclerView.Adapter<UnpublishedAdapter.ViewHolder> {
		/**
		 * Starts as the fragment's aList; setList replaces the reference and calls
		 * notifyDataSetChanged to redraw every row.
		 */
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;

		public UnpublishedAdapter(List<RecycleItem> list) {
			this.list = list;
		}

		public void setList(List<RecycleItem> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			private TextView mOrder_id;
			private TextView mOrder_time;
			private LinearLayout mOrder_details_linear;
			private ImageView mOrder_details;
			private TextView mOrder_loading;
			private TextView mOrder_return;
			private TextView mOrder_arrivetime;
			private TextView mGono_bt;
			private TextView mCheck_bt;

			public ViewHolder(View itemView) {
				super(itemView);

				mOrder_id = (TextView) itemView.findViewById(R.id.order_id);
				mOrder_time = (TextView) itemView.findViewById(R.id.order_time);
				mOrder_details_linear = (LinearLayout) itemView.findViewById(R.id.order_details_linear);
				mOrder_details = (ImageView) itemView.findViewById(R.id.order_details);
				mOrder_loading = (TextView) itemView.findViewById(R.id.order_loading);
				mOrder_return = (TextView) itemView.findViewById(R.id.order_return);
				mOrder_arrivetime = (TextView) itemView.findViewById(R.id.order_arrivetime);
				mGono_bt = (TextView) itemView.findViewById(R.id.gono_bt);
				mCheck_bt = (TextView) itemView.findViewById(R.id.check_bt);
			}
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// position is captured at bind time and used by the click listeners below.
			final RecycleItem bean = list.get(position);
			
			SimpleDateFormat sdf = null;
			// 订单编号
			
			holder.mOrder_id.setText("订单号: " + bean.mWaterOrder);
			// 发布时间
			sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			// Each text is cleared first because holders are recycled and would otherwise keep the
			// previous row's value; empty or "null" values stay blank.
			holder.mOrder_time.setText("");
			if (!TextUtils.isEmpty(bean.time)) {
				if (!bean.time.equals("null")) {
					// The text is parsed as epoch milliseconds, so a non-numeric value throws
					// NumberFormatException; "0" formats as 1970-01-01 when the default time zone
					// is UTC.
					Long time = new Long(bean.time);
					String d = sdf.format(time);
					holder.mOrder_time.setText(d);
				}
			}
			
			// 装货地址
			holder.mOrder_loading.setText("");
			// The address is shown with a label only when it is non-empty and not the text "null";
			// the return wharf below follows the same rule.
			String loading = bean.address;
			if (!TextUtils.isEmpty(loading)) {
				if (!loading.equals("null")) {
					holder.mOrder_loading.setText("装货地址: " + loading);
				}
			}
			// 还柜码头
			holder.mOrder_return.setText("");
			String returns = bean.returnAddress;
			if (!TextUtils.isEmpty(returns)) {
				if (!returns.equals("null")) {
					holder.mOrder_return.setText("还柜码头: " + returns);
				}
			}
			// 到场时间
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// Same parsing as the order time, but this pattern includes the time of day.
			holder.mOrder_arrivetime.setText("");
			if (!TextUtils.isEmpty(bean.arriveTime)) {
				if (!bean.arriveTime.equals("null")) {
					Long time = new Long(bean.arriveTime);
					String arriveTimeText = sdf.format(time);
					holder.mOrder_arrivetime.setText("到场时间: " + arriveTimeText);
				}
			}

			// This button only shows a toast asking the user to finish the order on the web page.
			holder.mCheck_bt.setText("继续编辑");
			holder.mCheck_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Toast.makeText(getActivity(), "请去网页上补全信息下单", Toast.LENGTH_SHORT).show();
				}
			});
			// 详情界面
			holder.mOrder_details_linear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens HuozuXiadanActivity for this order, passing its id and an action value
					// of 5.
					Intent intent = new Intent(getContext(), HuozuXiadanActivity.class);
					intent.putExtra("orderId", bean.mWaterOrder);
					intent.putExtra("action", 5);
					startActivity(intent);
				}
			});
			// 删除订单
			holder.mGono_bt.setText("删除订单");
			holder.mGono_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Asks for confirmation first; only the positive button calls deleteOrder, and
					// both buttons dismiss the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setIcon(R.drawable.dialog_bg);
					builder.setTitle("温馨提示!");
					builder.setMessage("确定删除该定单？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							deleteOrder(bean.mWaterOrder, position);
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

			// Whole-row clicks go to the listener set through setOnItemClickListener; nothing
			// happens if none is set.
			OnClickListener view_listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position, bean);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener); // 增加 点击事件
		}

		public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			LayoutInflater mInflaterLayout = LayoutInflater.from(viewGroup.getContext());
			// Inflated against the RecyclerView but not attached, so the item keeps layout params
			// suited to that parent.
			View view = mInflaterLayout.inflate(R.layout.unpublish_list_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
	}
}
