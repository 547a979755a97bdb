/*
 * Backs an ExpandableListView of unpaid orders: each group row shows one order's number, date,
 * return place and loading place, and the children below it are the cars under that order, each
 * with a countdown to its payment deadline. groupData and childList are parallel lists, so
 * childList at index i holds the car maps of groupData at index i, and every removal must touch
 * both at the same index. Row buttons open the order detail screen or the payment screen, or raise
 * a confirm dialog that calls deleteOrder. deleteOrder posts the removal to the server, shows a
 * progress dialog through showWaitDialog and hideWaitDialog, and on success trims the local lists
 * and refreshes the view.
 */
package com.mitara.app.struck2.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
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
import com.mitara.app.struck2.bean.MainOrderInfo;
import com.mitara.app.struck2.bean.PhoneInfo;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.PaymentActivity2;
import com.mitara.app.struck2.widget.RushBuyCountDownTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ObligationAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater childInflater;
	private LayoutInflater groupInflater;
	public List<MainOrderInfo> groupData;
	/**
	 * Indexed like groupData; each inner list holds one String-valued map per car of that order.
	 */
	public List<List<Map<String, Object>>> childList;
	public ExpandableListView myListView;
	/**
	 * Shared by showWaitDialog and hideWaitDialog; null until the first show.
	 */
	private ProgressDialog progressDialog = null;
	private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>();

	/**
	 * The list view is kept so getGroupView can expand each group as it is drawn.
	 */
	public ObligationAdapter(Context context, ExpandableListView myListView,
			List<MainOrderInfo> groupData, List<List<Map<String, Object>>> childList) {
		this.context = context;
		this.childList = childList;
		this.groupData = groupData;
		this.myListView = myListView;
		childInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		groupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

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
		// Ids are plain positions, which shift after a removal, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ObligationGroupHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder
		// back through its tag.
		if (convertView == null) {
			convertView = groupInflater.inflate(R.layout.main_order_under,
					null);
			holder = new ObligationGroupHolder();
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
			holder.mOrder_delete = (ImageView) convertView
					.findViewById(R.id.order_delete);

			convertView.setTag(holder);
		} else {
			holder = (ObligationGroupHolder) convertView.getTag();
		}

		final MainOrderInfo bean = groupData.get(groupPosition);
		final String orderid = bean.getOrderId();

		// Server fields may arrive as the text "null", which is treated like an empty value here
		// and in the checks below.
		if (!TextUtils.isEmpty(orderid) && !orderid.equals("null")) {
			holder.mOrder_id.setText("订单号: " + orderid);
		} else {
			holder.mOrder_id.setText("");
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		String mTime = bean.getOrderTime();
		// The order time is a millisecond count held as text; it is turned into a Long and
		// formatted as year-month-day in the device's time zone.
		if (!TextUtils.isEmpty(mTime) && !mTime.equals("null")) {
			Long time = new Long(mTime);
			String d = format.format(time);
			holder.mOrder_time.setText(d);
		} else {
			holder.mOrder_time.setText("");
		}

		String ReturnPlace = bean.getReturnPlace();
		if (!TextUtils.isEmpty(ReturnPlace) && !ReturnPlace.equals("null")) {
			holder.mOrder_return.setText(ReturnPlace);
		} else {
			holder.mOrder_return.setText("");
		}

		String LoadingPlace = bean.getLoadingPlace();
		if (!TextUtils.isEmpty(LoadingPlace) && !LoadingPlace.equals("null")) {
			holder.mOrder_loding.setText(LoadingPlace);
		} else {
			holder.mOrder_loding.setText("");
		}

		// Expanding on every bind keeps each drawn group open, so its cars show without a tap.
		myListView.expandGroup(groupPosition);

		holder.mOrder_details_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the order's detail screen with its id and action 5.
				Intent intent = new Intent(context, HuozuXiadanActivity.class);
				intent.putExtra("orderId", bean.getOrderId());
				intent.putExtra("action", 5);
				context.startActivity(intent);
			}
		});

		holder.mOrder_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog body is built as HTML so the values show in blue; a null field prints
				// as the text null through String.format.
				StringBuffer sb = new StringBuffer();
				final String orderId = bean.getOrderId();
				final String loadingPlace = bean.getLoadingPlace();
				final String returnPlace = bean.getReturnPlace();
				sb.append(String.format(
						"单号:<font size=\"3\" color=\"blue\">%s</font><br>",
						orderId));
				sb.append(String
						.format("还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>",
								returnPlace));
				sb.append(String
						.format("装货地址:<font size=\"3\" color=\"blue\">%s</font><br>",
								loadingPlace));

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.dialog_bg);
				builder.setTitle("确定取消该单？");
				builder.setMessage(Html.fromHtml(sb.toString()));
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// next 0 asks deleteOrder to drop the whole order; carId and uId
								// are not used on that path, and pId is the group index captured
								// when the row was bound.
								int next = 0;
								String carId = "";
								int pId = groupPosition;
								int uId = -1;
								deleteOrder(next, orderId, carId, pId, uId);
								dialog.dismiss();
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		bligationListHolder holder = null;
		if (convertView == null) {
			convertView = childInflater.inflate(R.layout.obligation_list_item,
					null);

			holder = new bligationListHolder();
			holder.mTop_linear = (LinearLayout) convertView
					.findViewById(R.id.top_linear);
			holder.mOrder_carbrand = (TextView) convertView
					.findViewById(R.id.order_carbrand);
			holder.mOrder_state = (TextView) convertView
					.findViewById(R.id.order_state);
			holder.mOrder_diff = (TextView) convertView
					.findViewById(R.id.order_diff);
			holder.mOrder_money = (TextView) convertView
					.findViewById(R.id.order_money);
			holder.methodLabel = (TextView) convertView
					.findViewById(R.id.methodLabel);
			holder.mOrder_user = (TextView) convertView
					.findViewById(R.id.order_user);
			holder.mOrder_cancel = (TextView) convertView
					.findViewById(R.id.order_cancel);
			holder.mCountdown_text = (RushBuyCountDownTimerView) convertView
					.findViewById(R.id.countdown_text);
			holder.mCountdown_ti = (TextView) convertView
					.findViewById(R.id.countdown_ti);
			holder.mOrder_phone = (TextView) convertView
					.findViewById(R.id.order_phone);
			holder.mView_bot = (View) convertView.findViewById(R.id.view_bot);
			holder.mView_dot = (View) convertView.findViewById(R.id.view_dot);
			convertView.setTag(holder);
		} else {
			holder = (bligationListHolder) convertView.getTag();
		}
		// The last car of a group shows the bottom divider and the others the dotted one; with 3
		// cars, positions 0 and 1 get the dot and position 2 gets the bottom.
		int size = childList.get(groupPosition).size();
		if (childPosition == size - 1) {
			holder.mView_bot.setVisibility(View.VISIBLE);
			holder.mView_dot.setVisibility(View.GONE);
		} else {
			holder.mView_bot.setVisibility(View.GONE);
			holder.mView_dot.setVisibility(View.VISIBLE);
		}
		final Map<String, Object> unitData = childList.get(groupPosition).get(
				childPosition);

		// Brand, price label and amount views are hidden when their value is empty, while name and
		// phone below are only blanked.
		String carBrand = (String) unitData.get("brands");
		if (!TextUtils.isEmpty(carBrand) && !carBrand.equals("null")) {
			holder.mOrder_carbrand.setVisibility(View.VISIBLE);
			holder.mOrder_carbrand.setText(carBrand);
		} else {
			holder.mOrder_carbrand.setVisibility(View.GONE);
		}

		final String bingoMoney = (String) unitData.get("bingoMoney");
		String methodLabel = (String) unitData.get("item");
		if (!TextUtils.isEmpty(methodLabel) && !methodLabel.equals("null")) {
			holder.methodLabel.setVisibility(View.VISIBLE);
			holder.methodLabel.setText(methodLabel);
		} else {
			holder.methodLabel.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(bingoMoney) && !bingoMoney.equals("null")) {
			holder.mOrder_money.setVisibility(View.VISIBLE);
			holder.mOrder_money.setText("￥" + bingoMoney);
		} else {
			holder.mOrder_money.setVisibility(View.GONE);
		}

		String name = (String) unitData.get("realName");
		if (!TextUtils.isEmpty(name) && !name.equals("null")) {
			holder.mOrder_user.setText(name);
		} else {
			holder.mOrder_user.setText("");
		}
		String phone = (String) unitData.get("cheZhuPhone");
		if (!TextUtils.isEmpty(phone) && !phone.equals("null")) {
			holder.mOrder_phone.setText(phone);
		} else {
			holder.mOrder_phone.setText("");
		}

		// expire is an absolute millisecond time and the timer gets the time left, so an expire
		// 60000 ms after now starts a one-minute countdown, and a past expire gives a negative
		// value.
		long expire = Long.parseLong((String) unitData.get("expire"));
		long curTimeutc = System.currentTimeMillis();
		holder.mCountdown_text.setTime(expire - curTimeutc);
		holder.mCountdown_text.start();

		holder.mOrder_diff.setText("立即付款");
		holder.mOrder_diff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Payment opens only while the time left, computed when the row was bound, is
				// positive; otherwise a toast says the payment time has passed.
				if ((expire - curTimeutc) > 0) {
					Intent intent = new Intent(context,
							PaymentActivity2.class);
					intent.putExtra("orderId",
							(String) unitData.get("orderId"));
					intent.putExtra("ourstream",
							(String) unitData.get("ourstream"));
					if (!TextUtils.isEmpty(bingoMoney) && !bingoMoney.equals("null")) {
						// The amount travels as a Double and is left out entirely when missing or
						// "null".
						intent.putExtra("bingoMoney" ,
								Double.valueOf(bingoMoney));
					}
					intent.putExtra("carId",
							(String) unitData.get("carId"));
					intent.putExtra("cezuid",
							(String) unitData.get("czUserId"));
					// The xitem value is sent under both the item and payType keys.
					intent.putExtra("item",
							(String) unitData.get("xitem"));
					intent.putExtra("payType", (String) unitData.get("xitem"));
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "付款时间已过", Toast.LENGTH_LONG).show();
				}
			}
		});

		holder.mOrder_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				final String orderId = (String) unitData.get("orderId");
				final String carId = (String) unitData.get("carId");
				sb.append(String.format(
						"单号:<font size=\"3\" color=\"blue\">%s</font><br>",
						orderId));
				sb.append(String.format(
						"还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>",
						(String) unitData.get("returnPlace")));
				sb.append(String
						.format("装货地址:<font size=\"3\" color=\"blue\">%s</font><br>",
								(String) unitData.get("loadingPlace")));

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.dialog_bg);
				builder.setTitle("确定取消该单？");
				builder.setMessage(Html.fromHtml(sb.toString()));
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// next 1 removes only this car, so its car id and both positions
								// go to deleteOrder.
								int next = 1;
								int pId = groupPosition;
								int uId = childPosition;
								deleteOrder(next, orderId, carId, pId, uId);
								dialog.dismiss();
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		return convertView;
	}

	// next == 1 removes a single car from the order, otherwise the whole order is removed
	private void deleteOrder(final int next, String orderId, String carId,
			final int pId, final int uId) {
		// Both modes post to the same action with the user id and order id; the body differs only
		// in sending carId versus removeAllOrder set to 1.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "carownerreceiveorderController/doNotNeedSession_remove.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		if (next == 1) {
			params.put("carId", carId);
		} else {
			params.put("removeAllOrder", 1);
		}

		// onPreStart shows the wait dialog and onFinish hides it; onFailure hides it too, and
		// hideWaitDialog does nothing once it is closed.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在删除订单...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					// With next 1, a group holding more than one car loses just car uId; if it was
					// the last car the whole group is dropped from both lists so they stay
					// aligned. Cancelling car 1 of a two-car order leaves one car, while
					// cancelling the only car removes the order row.
					if (success && next == 1) {
						if (childList.get(pId).size() > 1) {
							childList.get(pId).remove(uId);
						} else {
							groupData.remove(pId);
							childList.remove(pId);
						}
						notifyDataSetChanged();
					} else if (success && next == 0) {
						groupData.remove(pId);
						childList.remove(pId);
						notifyDataSetChanged();
					}
					// The server's msg is shown whether or not success was true; a JSON error
					// skips both the list update and the toast.
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// On a transport failure the lists are left untouched and only the error number
				// and message are logged.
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
	 * A dialog that is already showing gets its message changed, so a second call while one is
	 * open updates it instead of opening another.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(context, null, message);
		}
	}

	/**
	 * Does nothing when no dialog was created yet or it is already closed.
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
