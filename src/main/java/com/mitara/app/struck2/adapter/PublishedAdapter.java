/*
 * Shows a user's published orders as an expandable list. Each group row summarises one
 * PublishOrderInfo, and each child row shows one car's status and actions from a string-keyed map.
 * groupData and childList are index-aligned: childList.get(i) holds the cars of groupData.get(i),
 * and every accessor depends on that pairing. The delete buttons on groups and children first ask
 * for confirmation, then call deleteOrder. deleteOrder posts to the server, shows a progress
 * dialog while the request runs, and on success removes entries from both lists before refreshing
 * the view.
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
import com.mitara.app.struck2.bean.PhoneInfo;
import com.mitara.app.struck2.bean.PublishOrderInfo;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.PaymentActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PublishedAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater childInflater;
	private LayoutInflater groupInflater;
	public ExpandableListView myListView;
	/**
	 * One inner list per group, in the same order as groupData. getChildView reads each map by
	 * key: taskgen and billReady as Boolean, allowpaytimes as Integer, and the rest as String.
	 */
	public List<List<Map<String, Object>>> childList;
	public List<PublishOrderInfo> groupData;
	private ProgressDialog progressDialog = null;
	private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>();

	public PublishedAdapter(Context context, ExpandableListView myListView,
			List<PublishOrderInfo> groupData,
			List<List<Map<String, Object>>> childList) {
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
		// Ids are plain positions, and positions shift when deleteOrder removes rows, so they are
		// reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 每个Item视图显示内容 **/
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {
		PublishGroupHolder holder;
		// Views are inflated only when there is no recycled row. After that, the holder stored in
		// the tag saves repeating the findViewById lookups.
		if (convertView == null) {
			convertView = groupInflater.inflate(R.layout.main_order_publish,
					null);
			holder = new PublishGroupHolder();
			// 订单模块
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
			holder.mOrder_delete = (ImageView) convertView
					.findViewById(R.id.order_delete);
			convertView.setTag(holder);
		} else {
			holder = (PublishGroupHolder) convertView.getTag();
		}
		// 订单模块
		holder.mOrder_delete.setVisibility(View.VISIBLE);
		final PublishOrderInfo bean = (PublishOrderInfo) groupData
				.get(groupPosition);
		String orderid = bean.getOrderId();
		// Empty values and the literal text "null" are both treated as absent. The TextView is
		// then cleared, so a recycled row does not keep its earlier text.
		if (!TextUtils.isEmpty(orderid) && !orderid.equals("null")) {
			holder.mOrder_id.setText("订单号: " + orderid);
		} else {
			holder.mOrder_id.setText("");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		String mTime = bean.getOrderTime();
		if (!TextUtils.isEmpty(mTime) && !mTime.equals("null")) {
			// The order time must be epoch milliseconds written as decimal digits. Any other text
			// makes the Long constructor throw NumberFormatException during binding. The date is
			// formatted in the device's default time zone.
			Long time = new Long(mTime);
			String d = format.format(time);
			holder.mOrder_time.setText(d);
		} else {
			holder.mOrder_time.setText("");
		}
		String UseCarNum = bean.getUseCarNum();
		if (!TextUtils.isEmpty(UseCarNum) && !UseCarNum.equals("null")) {
			holder.mOrder_car.setText("订单车辆: " + UseCarNum);
		} else {
			holder.mOrder_car.setText("");
		}
		String Bingocars = bean.getBingocars();
		if (!TextUtils.isEmpty(Bingocars) && !Bingocars.equals("null")) {
			holder.mOrder_car_re.setText("已接车辆: " + Bingocars);
		} else {
			holder.mOrder_car_re.setText("");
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
		// Each group is expanded as it binds, so its cars show without the user tapping the
		// header.
		myListView.expandGroup(groupPosition);
		holder.mOrder_details_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HuozuXiadanActivity.class);
				intent.putExtra("orderId", bean.getOrderId());
				intent.putExtra("action", 5);
				context.startActivity(intent);
			}
		});
		// 删除订单
		holder.mOrder_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation text is HTML built with String.format. Values go in unescaped,
				// and a null value prints as the text "null".
				StringBuffer sb = new StringBuffer();
				final String orderId = bean.getOrderId();
				String loadingPlace = bean.getLoadingPlace();
				String returnPlace = bean.getReturnPlace();
				sb.append(String.format(
						"单号:<font size=\"3\" color=\"blue\">%s</font><br>",
						orderId));
				sb.append(String.format(
						"还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>",
						returnPlace));
				sb.append(String.format(
						"装货地址:<font size=\"3\" color=\"blue\">%s</font><br>",
						loadingPlace));
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.dialog_bg);
				builder.setTitle("确定取消该单？");
				builder.setMessage(Html.fromHtml(sb.toString()));
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Type 0 removes the whole order. The empty carId and the child
								// position -1 are not used on this path.
								deleteOrder(0, orderId, "", groupPosition, -1);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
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

	/** 每个Item子视图显示内容 **/
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Map<String, Object> unitData = childList
				.get(groupPosition).get(childPosition);
		View view;
		// A null map in childList gets a placeholder layout instead of a car row.
		if (unitData != null) {
			// convertView is not reused here, so each call inflates a fresh row and repeats the
			// view lookups.
			view = childInflater.inflate(R.layout.publish_list_item, null);
			final PublishListHolder holder = new PublishListHolder();
			holder.mOrder_carbrand = (TextView) view
					.findViewById(R.id.order_carbrand);
			holder.mOrder_state = (TextView) view
					.findViewById(R.id.order_state);
			holder.mOrder_diff = (TextView) view.findViewById(R.id.order_diff);
			holder.mOrder_money = (TextView) view
					.findViewById(R.id.order_money);
			holder.mOrder_delete = (TextView) view
					.findViewById(R.id.order_delete);
			holder.mView_dot = (View) view.findViewById(R.id.view_dot);
			holder.mView_bot = (View) view.findViewById(R.id.view_bot);

			// 返回true ,当前子item是所在组的最后一个子项
			if (childPosition == (childList.get(groupPosition).size() - 1)) {
				holder.mView_bot.setVisibility(View.VISIBLE);
				holder.mView_dot.setVisibility(View.GONE);
			} else {
				holder.mView_bot.setVisibility(View.GONE);
				holder.mView_dot.setVisibility(View.VISIBLE);
			}
			// These casts need every map to hold non-null values for these keys. A missing taskgen
			// or billReady fails on unboxing, and a null prepayfinsih or finishstatus fails at the
			// equals calls below.
			final boolean taskgen = (Boolean) unitData.get("taskgen");
			final boolean billReady = (Boolean) unitData.get("billReady");
			final String prepayfinsih = (String) unitData.get("prepayfinsih");
			final String finishstatus = (String) unitData.get("finishstatus");
			/**
			 * 车辆型号
			 */
			String brands = (String) unitData.get("brands");
			// Brand and money are set only when present. Since the row is freshly inflated, no
			// stale text can remain from another car.
			if (!TextUtils.isEmpty(brands) && !brands.equals("null")) {
				holder.mOrder_carbrand.setText(brands);
			}
			String bingoMoney = (String) unitData.get("bingoMoney");
			if (!TextUtils.isEmpty(bingoMoney) && !bingoMoney.equals("null")) {
				holder.mOrder_money.setText("￥" + bingoMoney);
			}
			// Status checks run in a fixed order: finished, then task issued, then unpaid, then
			// bill missing. For example, finishstatus "0", taskgen false and prepayfinsih "0"
			// gives 立即付款 and 未付款. When every check fails, the action and state texts are blanked
			// and the delete label keeps its layout default.
			if (finishstatus.equals("1")) {
				holder.mOrder_diff.setText("查看步骤");
				holder.mOrder_state.setText("已完成");
				holder.mOrder_delete.setText("");
			} else if (taskgen) {// 步骤下发了
				holder.mOrder_diff.setText("做单步骤");
				holder.mOrder_state.setText("进行中");
				holder.mOrder_delete.setText("删除订单");
			} else if (prepayfinsih.equals("0")) {// 未付款
				holder.mOrder_diff.setText("立即付款");
				holder.mOrder_state.setText("未付款");
				holder.mOrder_delete.setText("删除订单");
			} else if (!billReady) {// 未上传提单
				holder.mOrder_diff.setText("补全单证");
				holder.mOrder_state.setText("已付款");
				holder.mOrder_delete.setText("删除订单");
			} else {
				holder.mOrder_diff.setText("");
				holder.mOrder_state.setText("");
			}

			holder.mOrder_diff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click follows the same order as the labels. Finished or in-progress cars
					// open the task steps with role "hz". A paid car whose bill is ready reaches
					// neither inner branch, so the click does nothing.
					if (taskgen || finishstatus.equals("1")) {
						// 进入做单步骤
						Intent intent = new Intent(context,
								TaskStepActivity.class);
						intent.putExtra("orderId", (String) unitData
								.get("orderId"));
						intent.putExtra("carid", (String) unitData
								.get("carId"));
						intent.putExtra("roleid", "hz");
						intent.putExtra("arriveTime", (String) unitData
								.get("arriveTime"));
						intent.putExtra("loadingPlace", (String) unitData
								.get("loadingPlace"));
						intent.putExtra("returnPlace", (String) unitData
								.get("returnPlace"));
						context.startActivity(intent);
					} else {
						if (prepayfinsih.equals("0")) {
							int allowPayTimes = (Integer) unitData
									.get("allowpaytimes");
							// The payment deadline is carconfirmtime in milliseconds plus
							// allowpaytimes minutes. For example, 1000000 plus 30 minutes
							// (1800000) gives 2800000, and payment opens only while the current
							// time is below that. The multiplication is done in int before being
							// added to the long.
							long cutdow = Long.parseLong((String) unitData
									.get("carconfirmtime"))
									+ (60000 * allowPayTimes);
							long time = System.currentTimeMillis();
							if (cutdow > time) {
								Intent intent = new Intent(context,
										PaymentActivity.class);
								intent.putExtra("orderId", (String) unitData
										.get("orderId"));
								intent.putExtra("cezhu", (String) unitData
										.get("realName"));
								// bingoMoney must parse as a double. PaymentActivity receives it
								// as the price, along with the raw confirm time and the minute
								// count.
								intent.putExtra("price", Double
										.valueOf((String) unitData
												.get("bingoMoney")));
								intent.putExtra("carId", (String) unitData
										.get("carId"));
								intent.putExtra("cezuid", (String) unitData
										.get("czUserId"));
								intent.putExtra("time", (String) unitData
										.get("carconfirmtime"));
								intent.putExtra("beishu", ((Integer) unitData
										.get("allowpaytimes")).intValue());
								context.startActivity(intent);
							} else {
								Toast.makeText(context, "付款时间已过",
										Toast.LENGTH_LONG).show();
							}
						} else if (!billReady) {// 未上传提单
							Toast.makeText(context, "请去网页补全单证!",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			holder.mOrder_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringBuffer sb = new StringBuffer();
					final String orderId = (String) unitData.get("orderId");
					final String carId = (String) unitData.get("carId");
					sb.append(String
							.format("单号:<font size=\"3\" color=\"blue\">%s</font><br>",
									orderId));
					sb.append(String
							.format("还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>",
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
								public void onClick(DialogInterface dialog,
										int which) {
									// Type 1 removes only this car; deleteOrder drops the group
									// too if this was its last car.
									deleteOrder(1, orderId, carId,
											groupPosition, childPosition);
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			});
		} else {
			// The placeholder's holder is neither stored in a tag nor given text, so the row shows
			// whatever the layout holds by default.
			view = childInflater.inflate(R.layout.list_view_empty, null);
			PublishListHolder1 holder = new PublishListHolder1();
			holder.text_ti = (TextView) view.findViewById(R.id.text_ti);
		}
		return view;
	}

	/**
	 * 删除订单；type 为 1 时只删除该车辆，否则删除整个订单
	 */
	private void deleteOrder(final int type, final String orderId,
			final String carId, final int groupPosition, final int childPosition) {
		String url = StruckConfig.getUrlHostPrefix()
				+ "carownerreceiveorderController/doNotNeedSession_remove.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		// Type 1 sends carId to remove one car. Any other type sends removeAllOrder=1 instead.
		if (type == 1) {
			params.put("carId", carId);
		} else {
			params.put("removeAllOrder", 1);
		}
		final String murl = url;
		// The callback runs after the network round trip, using positions captured when the dialog
		// was confirmed. The lists must not be reordered in between, or the wrong rows would be
		// removed.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在删除订单...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(murl);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					// The reply must be JSON with a boolean "success" and a string "msg". If
					// either key is missing, JSONException is thrown and caught, so no toast
					// appears and the lists stay unchanged.
					boolean succress = json.getBoolean("success");
					String msg = json.getString("msg");
					if (succress && type == 1) {
						// If this was the group's only car, the child is removed and then the
						// group's entries in both lists, which keeps them index-aligned. For
						// example, a group with one car loses childList[g] and groupData[g].
						if (childList.get(groupPosition).size() > 1) {
							childList.get(groupPosition).remove(childPosition);
						} else {
							childList.get(groupPosition).remove(childPosition);
							childList.remove(groupPosition);
							groupData.remove(groupPosition);
						}
						notifyDataSetChanged();
					} else if (succress && type == 0) {
						childList.remove(groupPosition);
						groupData.remove(groupPosition);
						notifyDataSetChanged();
					}
					// The server's message is shown whether it reported success or not.
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String er = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", murl, er));
				// The dialog is hidden here and again in onFinish. The isShowing check makes the
				// second call do nothing.
				hideWaitDialog();
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});
	}

	/*
	 * 弹出加载框
	 */
	public void showWaitDialog(String message) {
		// If a dialog is already showing, only its message changes, so repeated calls never stack
		// dialogs.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(context, null, message);
		}
	}

	/*
	 * 隐藏加载框
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
