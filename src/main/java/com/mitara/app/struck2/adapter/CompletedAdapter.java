/*
 * Feeds an ExpandableListView with completed orders: each group is a CompleteOrderInfo, and its
 * children are per-car maps stored at the same index in childList. Group headers show order
 * number, date, car counts and places, and they keep every bound group expanded. Tapping a
 * header's details area posts a request for the order's cars, fills the shared list, and, if any
 * cars come back, shows a chooser that opens HuozuXiadanActivity for the picked car. Child rows
 * show brand, amount, names and evaluation state, and they open HdoEvaluateActivitty or
 * TaskStepActivity with that car's map values.
 */
package com.mitara.app.struck2.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.CompleteOrderInfo;
import com.mitara.app.struck2.bean.PhoneInfo;
import com.mitara.app.struck2.ui.HdoEvaluateActivitty;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class CompletedAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Parallel to groupData by index: childList.get(i) holds the child maps of group i, so both
	 * lists must have an entry for every group position the list asks about.
	 */
	public List<List<Map<String, Object>>> childList;
	public List<CompleteOrderInfo> groupData;
	private LayoutInflater childInflater;
	private LayoutInflater groupInflater;
	/**
	 * Kept so getGroupView can expand each group as its header is bound, which holds all shown
	 * groups open.
	 */
	public ExpandableListView myListView;
	/**
	 * Single wait dialog reused by showWaitDialog and hideWaitDialog; it stays null until the
	 * first request starts.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Cars for the latest details tap: getCarId fills it and showDialog2 reads it, so the dialog's
	 * item positions match the entries here.
	 */
	private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>();

	public CompletedAdapter(Context context, ExpandableListView myListView,
			List<CompleteOrderInfo> groupData,
			List<List<Map<String, Object>>> childList) {
		this.context = context;
		this.childList = childList;
		this.groupData = groupData;
		this.myListView = myListView;
		this.childInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	/**
	 * Returns the group position for every child, so children of one group share an id; with
	 * hasStableIds false the list does not rely on ids across data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {
		CompleteGroupHolder holder;
		// A recycled row already carries its holder in its tag, so inflation and findViewById run
		// only for new rows.
		if (convertView == null) {
			convertView = groupInflater.inflate(R.layout.main_order_publish,
					null);
			holder = new CompleteGroupHolder();
			holder.mOrder_id = (TextView) convertView
					.findViewById(R.id.order_id);
			holder.mOrder_time = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.mOrder_details_linear = (LinearLayout) convertView
					.findViewById(R.id.order_details_linear);
			holder.mOrder_details = (ImageView) convertView
					.findViewById(R.id.order_details);
			holder.mOrder_return = (TextView) convertView
					.findViewById(R.id.order_return);
			holder.mOrder_loding = (TextView) convertView
					.findViewById(R.id.order_loding);
			holder.mOrder_car = (TextView) convertView
					.findViewById(R.id.order_car);
			holder.mOrder_car_re = (TextView) convertView
					.findViewById(R.id.order_car_re);
			convertView.setTag(holder);
		} else {
			holder = (CompleteGroupHolder) convertView.getTag();
		}
		// Each text field treats null, empty and the literal text "null" alike as missing and
		// clears the view, because recycled rows would otherwise keep text from an earlier order.
		final CompleteOrderInfo bean = groupData.get(groupPosition);
		String orderid = bean.getOrderId();
		if (orderid != null && !TextUtils.isEmpty(orderid)
				&& !orderid.equals("null")) {
			holder.mOrder_id.setText("订单号: " + orderid);
		} else {
			holder.mOrder_id.setText("");
		}
		// The order time is parsed as epoch milliseconds and shown as a date in the device time
		// zone; for example "86400000" is one day after the epoch and shows as 1970-01-02 in a UTC
		// zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		String mTime = bean.getOrderTime();
		if (mTime != null && !TextUtils.isEmpty(mTime)
				&& !mTime.equals("null")) {
			Long time = new Long(mTime);
			String d = format.format(time);
			holder.mOrder_time.setText(d);
		} else {
			holder.mOrder_time.setText("");
		}

		String UseCarNum = bean.getUseCarNum();
		if (UseCarNum != null && !TextUtils.isEmpty(UseCarNum)
				&& !UseCarNum.equals("null")) {
			holder.mOrder_car.setText("订单车辆: " + UseCarNum);
		} else {
			holder.mOrder_car.setText("");
		}
		String Bingocars = bean.getBingocars();
		if (Bingocars != null && !TextUtils.isEmpty(Bingocars)
				&& !Bingocars.equals("null")) {
			holder.mOrder_car_re.setText("实际完成车辆: " + Bingocars);
		} else {
			holder.mOrder_car_re.setText("");
		}

		String ReturnPlace = bean.getReturnPlace();
		if (ReturnPlace != null && !TextUtils.isEmpty(ReturnPlace)
				&& !ReturnPlace.equals("null")) {
			holder.mOrder_return.setText(ReturnPlace);
		} else {
			holder.mOrder_return.setText("");
		}
		String LoadingPlace = bean.getLoadingPlace();
		if (LoadingPlace != null && !TextUtils.isEmpty(LoadingPlace)
				&& !LoadingPlace.equals("null")) {
			holder.mOrder_loding.setText(LoadingPlace);
		} else {
			holder.mOrder_loding.setText("");
		}

		/** 默认展开ExpandableListView */
		myListView.expandGroup(groupPosition);

		// Captures this position's bean, so a recycled header always requests the cars of the
		// order it currently shows.
		holder.mOrder_details_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCarId(bean.getOrderId(), bean.getLoadingPlace(),
						bean.getReturnPlace(), bean.getArriveTime());

			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CompleteListHolder holder = null;
		if (convertView == null) {
			convertView = childInflater.inflate(R.layout.compelete_list_item,
					null);
			holder = new CompleteListHolder();
			holder.mOrder_carbrand = (TextView) convertView
					.findViewById(R.id.order_carbrand);
			holder.mOrder_state = (TextView) convertView
					.findViewById(R.id.order_state);
			holder.mOrder_diff = (TextView) convertView
					.findViewById(R.id.order_diff);
			holder.mOrder_money = (TextView) convertView
					.findViewById(R.id.order_money);
			holder.mOrder_user = (TextView) convertView
					.findViewById(R.id.order_user);
			holder.mOrder_siji = (TextView) convertView
					.findViewById(R.id.order_siji);
			holder.mSi_text = (TextView) convertView.findViewById(R.id.si_text);
			holder.mCancal_order = (TextView) convertView
					.findViewById(R.id.cancal_order);
			holder.mDetail_order = (TextView) convertView
					.findViewById(R.id.detail_order);
			holder.mView_bot = convertView.findViewById(R.id.view_bot);
			holder.mView_dot = convertView.findViewById(R.id.view_dot);
			convertView.setTag(holder);
		} else {
			holder = (CompleteListHolder) convertView.getTag();
		}
		// The last child of a group shows the bottom view and hides the dot view, and every other
		// child does the reverse; with three children only position 2 shows the bottom view.
		if (childPosition == childList.get(groupPosition).size() - 1) {
			holder.mView_bot.setVisibility(View.VISIBLE);
			holder.mView_dot.setVisibility(View.GONE);
		} else {
			holder.mView_bot.setVisibility(View.GONE);
			holder.mView_dot.setVisibility(View.VISIBLE);
		}
		final Map<String, Object> unitData = childList.get(groupPosition).get(
				childPosition);

		// Child maps carry plain String values under keys such as "brands", "bingoMoney",
		// "realName" and "driveNames", and a missing or "null" brand or amount hides its view
		// entirely.
		String carBrand = (String) unitData.get("brands");
		if (carBrand != null && !TextUtils.isEmpty(carBrand)
				&& !carBrand.equals("null")) {
			holder.mOrder_carbrand.setVisibility(View.VISIBLE);
			holder.mOrder_carbrand.setText(carBrand);
		} else {
			holder.mOrder_carbrand.setVisibility(View.GONE);
		}

		holder.mOrder_state.setText("交易成功");

		String money = (String) unitData.get("bingoMoney");
		if (money != null && !TextUtils.isEmpty(money)
				&& !money.equals("null")) {
			holder.mOrder_money.setVisibility(View.VISIBLE);
			holder.mOrder_money.setText("￥" + money);
		} else {
			holder.mOrder_money.setVisibility(View.GONE);
		}

		String name = (String) unitData.get("realName");
		if (name != null && !TextUtils.isEmpty(name) && !name.equals("null")) {
			holder.mOrder_user.setText(name);
		} else {
			holder.mOrder_user.setText("");
		}
		String driveNames = (String) unitData.get("driveNames");
		if (driveNames != null && !TextUtils.isEmpty(driveNames)
				&& !driveNames.equals("null")) {
			holder.mOrder_siji.setText(driveNames);
			// The driver label is only shown alongside actual driver names, so rows without a
			// driver show neither.
			holder.mSi_text.setText("司机");
		} else {
			holder.mOrder_siji.setText("");
			holder.mSi_text.setText("");
		}

		// The map must hold a Boolean under "hasEvaluate"; it picks the button text and whether
		// the evaluation screen opens with "where" set to 0 or 1.
		final boolean hasEvaluate = (Boolean) unitData.get("hasEvaluate");
		if (hasEvaluate) {
			holder.mOrder_diff.setText("查看评价");
		} else {
			holder.mOrder_diff.setText("立即评价");
		}
		// Both branches send the same role, isRed, orderId and carId extras and differ only in the
		// "where" value.
		holder.mOrder_diff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (hasEvaluate) {
					Intent itent = new Intent(context,
							HdoEvaluateActivitty.class);
					itent.putExtra("where", 0);
					itent.putExtra("role", "hz");
					itent.putExtra("isRed", (String) unitData.get("isRed"));
					itent.putExtra("orderId", (String) unitData.get("orderId"));
					itent.putExtra("carId", (String) unitData.get("carId"));
					context.startActivity(itent);
				} else {
					Intent itent = new Intent(context,
							HdoEvaluateActivitty.class);
					itent.putExtra("where", 1);
					itent.putExtra("role", "hz");
					itent.putExtra("isRed", (String) unitData.get("isRed"));
					itent.putExtra("orderId", (String) unitData.get("orderId"));
					itent.putExtra("carId", (String) unitData.get("carId"));
					context.startActivity(itent);
				}

			}
		});
		// Opens the task steps for this car, passing the order, car, arrival time and both places
		// taken from the child map.
		holder.mDetail_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, TaskStepActivity.class);
				intent.putExtra("orderId", (String) unitData.get("orderId"));
				intent.putExtra("carid", (String) unitData.get("carId"));
				intent.putExtra("roleid", "hz");
				intent.putExtra("arriveTime",
						(String) unitData.get("arriveTime"));
				intent.putExtra("loadingPlace",
						(String) unitData.get("loadingPlace"));
				intent.putExtra("returnPlace",
						(String) unitData.get("returnPlace"));
				context.startActivity(intent);
			}
		});
		holder.mCancal_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		return convertView;
	}

	/**
	 * Reuses a dialog that is already showing by swapping its message, so overlapping calls do not
	 * stack dialogs; otherwise a new one is shown.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(context, null, message);
		}
	}

	/**
	 * Dismisses only a showing dialog, so calling it twice, as onFailure followed by onFinish
	 * does, is harmless.
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Posts the order id with a "carId" grouping to the task datagrid endpoint and turns the reply
	 * into the car list; the place and time arguments are only passed on to showDialog2.
	 */
	private void getCarId(String orderId, final String loadingPlace,
			final String returnPlace, final String arriveTime) {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "taskManageController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("orderId", orderId);
		params.put("group", "carId");
		// The wait dialog opens in onPreStart and closes in onFinish, and onFailure closes it as
		// well.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取车辆信息...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				// Clearing first stops cars from an earlier tap from piling up with this order's
				// cars.
				if (list.size() > 0) {
					list.clear();
				}
				JSONObject json;
				try {
					json = new JSONObject(t);
					// The reply is expected as an object with "total" and a "rows" array; a total
					// of zero or less skips the rows and shows a no-cars toast.
					int total = json.getInt("total");
					if (total > 0) {
						JSONArray arr = json.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String carBrand = obj.getString("carBrand");
							String carId = obj.getString("carId");
							String orderId = obj.getString("orderId");
							// A row is kept only when both carId and carBrand are non-empty and
							// not "null"; for example, two rows where one carId is "null" leave
							// one entry and a one-item dialog.
							if (TextUtils.isEmpty(carId)
									|| carId.equals("null")) {

							} else {
								if (TextUtils.isEmpty(carBrand)
										|| carBrand.equals("null")) {
								} else {
									list.add(new PhoneInfo(orderId, carId,
											carBrand));
								}
							}
						}
						// Rows may exist yet all be filtered out, so the dialog opens only when at
						// least one car survived, and the no-cars toast appears otherwise.
						if (list.size() > 0) {
							showDialog2(loadingPlace, returnPlace, arriveTime);
						} else {
							Toast.makeText(context, "未获取到车辆信息", Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(context, "未获取到车辆信息", Toast.LENGTH_LONG)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Only logs the error number and message and closes the dialog; the user gets no toast
			// on failure.
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}

		});
	}

	/**
	 * Must run after getCarId has filled the list, because the item labels and the chosen index
	 * both come from it.
	 */
	private void showDialog2(final String loadingPlace, String returnPlace,
			String arriveTime) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择查看车辆");
		// The item labels are built in list order, so the `which` index handed to the click
		// listener selects the matching PhoneInfo.
		final String[] cities = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cities[i] = "车牌号:" + list.get(i).getCarBrand();
		}
		// Opens HuozuXiadanActivity with action 5 and isWanc 1, taking the order and car ids from
		// the chosen entry's getFlag and getMobile values.
		builder.setItems(cities, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(context, HuozuXiadanActivity.class);
				intent.putExtra("orderId", list.get(which).getFlag());
				intent.putExtra("action", 5);
				intent.putExtra("carId", list.get(which).getMobile());
				intent.putExtra("isWanc", 1);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		// Cancel only closes the dialog; the list keeps its entries until the next details tap
		// clears it.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		builder.show();
	}
}
