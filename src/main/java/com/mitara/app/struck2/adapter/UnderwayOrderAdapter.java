/*
 * Binds an ExpandableListView of orders in progress and handles the actions offered on each row.
 * Each group is a MainOrderInfo, and its children are maps describing the cars on that order.
 * getGroupView and getChildView fill recycled rows and attach click handlers, which either open
 * other screens or call getPhone, getCarId or deleteOrder. Those methods post to the server, show
 * the shared wait dialog from onPreStart and hide it on failure or finish. getPhone and getCarId
 * refill the shared list and then open a picker dialog built from it; deleteOrder removes entries
 * from groupData and childList in step and refreshes the list.
 */
package com.mitara.app.struck2.adapter;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.DriverRouteActivity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.ZhafeiActivity;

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

/**
 * Group and child positions index groupData and childList in parallel: childList.get(i) holds the
 * car maps for groupData.get(i), so both lists must keep the same length and order, as deleteOrder
 * does by removing the same index from each.
 */
public class UnderwayOrderAdapter extends BaseExpandableListAdapter {
	private LayoutInflater groupInflater;
	private LayoutInflater childInflater;
	/**
	 * One wait dialog is shared by every request; showWaitDialog updates its message while it is
	 * visible instead of opening a second one.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Scratch list refilled by each getPhone or getCarId response after being cleared; the picker
	 * dialogs read it when an item is clicked, not only when they are built.
	 */
	private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>();
	/**
	 * One inner list per group. getChildView reads each map's keys brands, bingoMoney, realName,
	 * finishstatus, taskgen, billReady, orderId, carId, loadingPlace, returnPlace, arriveTime and
	 * cheZhuPhone; finishstatus must be non-null and taskgen and billReady must be Boolean values,
	 * because they are dereferenced and unboxed there.
	 */
	public List<List<Map<String, Object>>> childList;
	public List<MainOrderInfo> groupData;
	/**
	 * Used only to expand each group as it is drawn.
	 */
	public ExpandableListView myListView;
	private Context context;

	/**
	 * Stores the caller's list references rather than copies, so removals made by deleteOrder are
	 * visible to the caller's lists as well.
	 */
	public UnderwayOrderAdapter(Context context, ExpandableListView myListView,
			List<MainOrderInfo> groupData,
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
		// Ids are plain positions, and these shift whenever deleteOrder removes a group or child,
		// so they are reported as not stable.
		return false;
	}

	/**
	 * Caches the views of a main_order_under row in the row's tag so that a recycled group row
	 * skips the findViewById lookups.
	 */
	static class JczqGroudExpandableGroupHolder {
		TextView mOrder_time;// 下单时间
		TextView mOrder_id;// 订单id
		TextView mOrder_return;// 还柜
		TextView mOrder_loding;// 装货
		ImageView mOrder_delete;// 删除
		LinearLayout mOrder_details_linear;//订单详情布局
		ImageView mOrder_details;//订单详情
	}

	/**
	 * Caches the views of a minor_order_under child row in the same way as the group holder.
	 */
	static class WinBeatLotteryExpandableListHolder {
		TextView mOrder_carbrand;// 车牌号
		TextView mOrder_state;// 状态
		TextView mOrder_diff;// 状态
		TextView mOrder_money;// 钱
		TextView mOrder_user;// 联系人
		TextView mOrder_cancel;// 取消订单
		ImageView imageView_qtfy;// 其他费用
		ImageView mSend_ima;// 发送给
		ImageView mPhone_bg;// 电话
		ImageView mOrder_map;// 路线图
		View mView_bot;//下
		View mView_dot;//虚线
		LinearLayout mTop_linear;//订单详情看上面
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {
		JczqGroudExpandableGroupHolder holder = null;
		// Only new rows are inflated; a recycled row keeps the previous position's content, which
		// is why every field below is set on both branches, including blank text.
		if (convertView == null) {
			convertView = groupInflater.inflate(R.layout.main_order_under,
					null);
			holder = new JczqGroudExpandableGroupHolder();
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
			holder = (JczqGroudExpandableGroupHolder) convertView.getTag();
		}
		final MainOrderInfo bean = groupData.get(groupPosition);
		String orderid = bean.getOrderId();
		// The server may send the literal text "null" as well as an empty value; both are shown as
		// an empty field.
		if (!TextUtils.isEmpty(orderid) && !orderid.equals("null")) {
			holder.mOrder_id.setText("订单号: " + orderid);
		} else {
			holder.mOrder_id.setText("");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		// orderTime is epoch milliseconds as a decimal string. new Long parses it and throws
		// NumberFormatException on non-numeric text, and the format call renders the Long as a
		// yyyy-MM-dd date in the device's default time zone.
		String mTime = bean.getOrderTime();
		if (!TextUtils.isEmpty(mTime) && !mTime.equals("null")) {
			Long time = new Long(mTime);
			String formattedTime = format.format(time);
			holder.mOrder_time.setText(formattedTime);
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
		// Expanding on every bind keeps all groups open; a group the user collapses is expanded
		// again the next time its row is drawn.
		myListView.expandGroup(groupPosition);

		// 查看订单
		holder.mOrder_details_linear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the order in HuozuXiadanActivity with an action extra of 5.
				Intent intent = new Intent(context,
						HuozuXiadanActivity.class);
				intent.putExtra("orderId", bean.getOrderId());
				intent.putExtra("action", 5);
				context.startActivity(intent);
			}
		});
		// 删除订单
		holder.mOrder_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The confirmation text is HTML so Html.fromHtml can show the values in blue;
				// values go in as they are, so a null field appears as the text null.
				StringBuffer sb = new StringBuffer();
				final String orderId = bean.getOrderId();
				String loadingPlace = bean.getLoadingPlace();
				String returnPlace = bean.getReturnPlace();
				sb.append(String.format(
						"单号:<font size=\"3\" color=\"blue\">%s</font><br>", orderId));
				sb.append(String
						.format("还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>",
								returnPlace));
				sb.append(String
						.format("装货地址:<font size=\"3\" color=\"blue\">%s</font><br>",
								loadingPlace));
				Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.dialog_bg);
				builder.setTitle("确定取消该单？");
				builder.setMessage(Html.fromHtml(sb.toString()));
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Mode 0 removes the whole order; the empty car id and child index
								// -1 are not used in that mode.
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

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		WinBeatLotteryExpandableListHolder holder = null;
		if (convertView == null) {
			convertView = childInflater.inflate(R.layout.minor_order_under,
					null);
			holder = new WinBeatLotteryExpandableListHolder();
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
			holder.mOrder_user = (TextView) convertView
					.findViewById(R.id.order_user);
			holder.mOrder_cancel = (TextView) convertView
					.findViewById(R.id.order_cancel);
			holder.imageView_qtfy = (ImageView) convertView
					.findViewById(R.id.imageView_qtfy);
			holder.mSend_ima = (ImageView) convertView
					.findViewById(R.id.send_ima);
			holder.mPhone_bg = (ImageView) convertView
					.findViewById(R.id.phone_bg);
			holder.mOrder_map = (ImageView) convertView
					.findViewById(R.id.order_map);
			holder.mView_bot = (View) convertView.findViewById(R.id.view_bot);
			holder.mView_dot = (View) convertView.findViewById(R.id.view_dot);
			convertView.setTag(holder);
		} else {
			holder = (WinBeatLotteryExpandableListHolder) convertView.getTag();
		}
		//根据判断是否加载底部
		if (childPosition == childList.get(groupPosition).size()-1) {
			holder.mView_bot.setVisibility(View.VISIBLE);
			holder.mView_dot.setVisibility(View.GONE);
		}else {
			holder.mView_bot.setVisibility(View.GONE);
			holder.mView_dot.setVisibility(View.VISIBLE);
		}
		// Held final so that the click listeners below read the map of this position.
		final Map<String, Object> childData = childList.get(groupPosition).get(
				childPosition);
		final String carBrand = (String) childData.get("brands");
		if (!TextUtils.isEmpty(carBrand) && !carBrand.equals("null")) {
			holder.mOrder_carbrand.setVisibility(View.VISIBLE);
			holder.mOrder_carbrand.setText(carBrand);
		} else {
			holder.mOrder_carbrand.setVisibility(View.GONE);
		}
		// 获取装柜赚得的 钱
		String money = (String) childData.get("bingoMoney");
		if (!TextUtils.isEmpty(money) && !money.equals("null")) {
			holder.mOrder_money.setVisibility(View.VISIBLE);
			holder.mOrder_money.setText("￥" + money);
		}else {
			holder.mOrder_money.setVisibility(View.GONE);
		}
		// 车主姓名
		String name = (String) childData.get("realName");
		if (!TextUtils.isEmpty(name) && !name.equals("null")) {
			holder.mOrder_user.setText(name);
		} else {
			holder.mOrder_user.setText("");
		}
		// Status precedence: finished wins over in progress, which wins over documents missing.
		// For example, finishstatus "1" with taskgen true shows finished; finishstatus "0" with
		// taskgen false and billReady false shows documents incomplete; anything else leaves both
		// labels blank.
		final String finishstatus = (String) childData.get("finishstatus");
		// Unboxing throws NullPointerException if the map has no taskgen or billReady entry, and
		// the cast fails if the value is not a Boolean.
		final boolean taskgen = (Boolean) childData.get("taskgen");
		boolean billReady = (Boolean) childData.get("billReady");
		if (finishstatus.equals("1")) {
			holder.mOrder_diff.setText("查看步骤");
			holder.mOrder_state.setText("已完成");
		}else if (taskgen) {
			holder.mOrder_diff.setText("做单步骤");
			holder.mOrder_state.setText("做单中");
		}else if (!billReady) {
			holder.mOrder_diff.setText("单证补全");
			holder.mOrder_state.setText("未补全单证");
		} else {
			holder.mOrder_diff.setText("");
			holder.mOrder_state.setText("");
		}
		// 取消
		holder.mOrder_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				final String orderId = (String) childData.get("orderId");
				final String carId = (String) childData.get("carId");
				sb.append(String.format(
						"单号:<font size=\"3\" color=\"blue\">%s</font><br>", orderId));
				sb.append(String
						.format("还柜码头:<font size=\"3\" color=\"blue\">%s</font><br>",
								(String) childData.get("returnPlace")));
				sb.append(String
						.format("装货地址:<font size=\"3\" color=\"blue\">%s</font><br>",
								(String) childData.get("loadingPlace")));
				Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.dialog_bg);
				builder.setTitle("确定取消该单？");
				builder.setMessage(Html.fromHtml(sb.toString()));
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Mode 1 sends the car id, so only this car is removed from the
								// order.
								deleteOrder(1, orderId, carId, groupPosition,
										childPosition);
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
		// 其他费用
		holder.imageView_qtfy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the other-fees screen for this car, carrying both places and the role
				// "hz".
				Intent intent = new Intent(context, ZhafeiActivity.class);
				intent.putExtra("orderId", (String) childData.get("orderId"));
				intent.putExtra("carId", (String) childData.get("carId"));
				intent.putExtra("loadingPlace",
						(String) childData.get("loadingPlace"));
				intent.putExtra("returnPlace",
						(String) childData.get("returnPlace"));
				intent.putExtra("roleid", "hz");
				context.startActivity(intent);
			}
		});
		// 发送给
		holder.mSend_ima.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A dex of 2 makes getCarId open showDialog3, the send-to picker; the empty arrive
				// time is not used on that path.
				getCarId((String) childData.get("orderId"),
						(String) childData.get("loadingPlace"),
						(String) childData.get("returnPlace"), 2, "");
			}
		});
		// 联系车主
		holder.mPhone_bg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The owner's phone is passed so getPhone can keep the owner's row among the
				// server's contacts.
				getPhone((String) childData.get("orderId"),
						(String) childData.get("cheZhuPhone"));
			}
		});
		// 线路
		holder.mOrder_map.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The plate is read again at click time; without a plate a toast is shown instead
				// of opening the route screen.
				String carBrand = (String) childData.get("brands");
				if (!TextUtils.isEmpty(carBrand) && !carBrand.equals("null")) {
					Intent intent = new Intent(context,
							DriverRouteActivity.class);
					intent.putExtra("orderId", (String) childData.get("orderId"));
					intent.putExtra("carId", (String) childData.get("carId"));
					intent.putExtra("carBrand", carBrand);
					intent.putExtra("loadingPlace",
							(String) childData.get("loadingPlace"));
					intent.putExtra("returnPlace",
							(String) childData.get("returnPlace"));
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "车牌号为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		// 查看步骤
		holder.mOrder_diff.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Follows the same precedence as the labels set above. The finished and
					// in-progress branches launch identical TaskStepActivity intents, and a row
					// with the blank status does nothing when clicked.
					if (finishstatus.equals("1")) {
						Intent intent = new Intent(context,
								TaskStepActivity.class);
						intent.putExtra("orderId",
								(String) childData.get("orderId"));
						intent.putExtra("carid", (String) childData.get("carId"));
						intent.putExtra("roleid", "hz");
						intent.putExtra("arriveTime",
								(String) childData.get("arriveTime"));
						intent.putExtra("loadingPlace",
								(String) childData.get("loadingPlace"));
						intent.putExtra("returnPlace",
								(String) childData.get("returnPlace"));
						context.startActivity(intent);
					}else if (taskgen) {
						Intent intent = new Intent(context,
								TaskStepActivity.class);
						intent.putExtra("orderId",
								(String) childData.get("orderId"));
						intent.putExtra("carid", (String) childData.get("carId"));
						intent.putExtra("roleid", "hz");
						intent.putExtra("arriveTime",
								(String) childData.get("arriveTime"));
						intent.putExtra("loadingPlace",
								(String) childData.get("loadingPlace"));
						intent.putExtra("returnPlace",
								(String) childData.get("returnPlace"));
						context.startActivity(intent);
					}else if (!billReady) {
						Toast.makeText(context, "请去网页补全单证!", Toast.LENGTH_LONG).show();
					}
			}
		});
		return convertView;
	}

	/** 获取联系人：司机、装货联系人和车主 */
	private void getPhone(String id, final String cheZhuPhone) {
		// Posts the user id, the order id and the role "hz", then fills the list with the contacts
		// it keeps and shows showDialog.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "taskManageController/doNotNeedSession_phones.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", id);
		params.put("remarks", "hz");
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取联系人...");
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				int total;
				PhoneInfo compInfo;
				// Cleared first so that the dialog lists only this response's contacts.
				if (list.size() > 0) {
					list.clear();
				}
				try {
					JSONObject json = new JSONObject(response);
					// getInt throws JSONException if total is missing, which the catch below turns
					// into a failure toast.
					total = json.getInt("total");
					if (total > 0) {
						JSONArray arr = json.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String flag = obj.getString("flag");
							String carBrand =  obj.getString("carBrand");
							String mobile =  obj.getString("mobile");
							// Keeps rows flagged as driver or loading contact, or whose mobile
							// equals the owner's phone, and drops rows whose mobile is empty or
							// "null". For example, rows flagged 司机, 其他 with the owner's number,
							// and 其他 with another number give two entries.
							if ((flag.equals("司机")
									|| flag.equals("装货联系人")
									|| mobile.equals(cheZhuPhone))
									&& !TextUtils.isEmpty(mobile)
									&& !mobile.equals("null")) {
								compInfo = new PhoneInfo(flag, mobile, carBrand);
								list.add(compInfo);
							}
						}
						if (list.size() > 0) {
							showDialog();
						} else {
							Toast.makeText(context, "未获取到相关联系人",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(context, "未获取到相关联系人",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "获取联系人失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// Both onFailure and onFinish hide the dialog; hideWaitDialog checks isShowing, so
				// the second call does nothing.
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});
	}

	/** 获取订单车辆并弹出选择框 */
	private void getCarId(String orderId, final String loadingPlace,
			final String returnPlace, final int dex, final String arriveTime) {
		// Posts the order id with group set to carId, fills the list with one entry per car that
		// has both a car id and a plate, then opens the picker chosen by dex.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "taskManageController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("orderId", orderId);
		params.put("group", "carId");
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取车辆信息...");
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				int total;
				PhoneInfo compInfo;
				if (list.size() > 0) {
					list.clear();
				}
				try {
					JSONObject json = new JSONObject(response);
					total = json.getInt("total");
					if (total > 0) {
						JSONArray arr = json.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String carBrand =  obj.getString("carBrand");
							String carId =  obj.getString("carId");
							// This local orderId shadows the parameter, so each entry takes the
							// order id from its own row.
							String orderId =  obj.getString("orderId");
							// 记录车牌号
							if (!TextUtils.isEmpty(carId)
									&& !carId.equals("null")
									&& !TextUtils.isEmpty(carBrand)
									&& !carBrand.equals("null")) {
								// The order id and car id fill the first two constructor slots,
								// which showDialog1, showDialog2 and showDialog3 read back through
								// getFlag and getMobile.
								compInfo = new PhoneInfo(orderId,carId,
										carBrand);
								list.add(compInfo);
							}
						}
						if (list.size() > 0) {
							// dex 0 opens the route picker, dex 1 the task-step picker, and any
							// other value the send-to picker.
							if (dex == 0) {
								showDialog1(loadingPlace, returnPlace);
							} else if (dex == 1) {
								showDialog2(loadingPlace, returnPlace,
										arriveTime);
							} else {
								showDialog3(loadingPlace, returnPlace);
							}
						} else {
							Toast.makeText(context, "未获取到车辆信息",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(context, "未获取到相关联系人",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A parse error here is only printed; no toast is shown, unlike in getPhone.
					e.printStackTrace();
				}
			}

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

	/** 删除整单或单个车辆 */
	private void deleteOrder(int next, final String orderId, String carId,
			final int pId, final int uId) {
		// Always posts the user id and order id; the branch below adds either the car id or
		// removeAllOrder, which sets how much is removed.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "carownerreceiveorderController/doNotNeedSession_remove.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		if (next == 1) {
			// 卡
			params.put("carId", carId);
		} else {
			// 订单
			params.put("removeAllOrder", 1);
		}
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在删除订单...");
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				boolean success;
				String msg;
				try {
					JSONObject json = new JSONObject(response);
					success = json.getBoolean("success");
					msg = json.getString("msg");
					// Only a successful response changes the lists; a failure still reaches the
					// toast below with the server's message.
					if (success && next == 1) {
						// Removing the last car of an order also drops its group, keeping
						// groupData and childList aligned. For example, with group 2 holding one
						// car and uId 0, the child list empties, index 2 is removed from both
						// lists, and the former group 3 becomes group 2.
						if (childList.get(pId).size() > 1) {
							childList.get(pId).remove(uId);
						} else {
							childList.get(pId).remove(uId);
							childList.remove(pId);
							groupData.remove(pId);
						}
						notifyDataSetChanged();
					} else if (success && next == 0) {
						childList.remove(pId);
						groupData.remove(pId);
						notifyDataSetChanged();
					}
					// The server's msg is shown whether or not the removal succeeded.
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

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

	private void showDialog1(final String loadingPlace,
			final String returnPlace) {
		Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择查看车辆");
		// One label per car in the list, so the clicked index maps straight back to a list entry.
		String[] cities = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cities[i] = "车牌号:" + list.get(i).getCarBrand();
		}
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context,
						DriverRouteActivity.class);
				// getFlag holds the order id and getMobile the car id, as getCarId stores them.
				intent.putExtra("orderId", list.get(which).getFlag());
				intent.putExtra("carId", list.get(which)
						.getMobile());
				intent.putExtra("carBrand", list.get(which)
						.getCarBrand());
				intent.putExtra("loadingPlace", loadingPlace);
				intent.putExtra("returnPlace", returnPlace);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void showDialog2(final String loadingPlace,
			final String returnPlace, final String arriveTime) {
		Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择做单车辆");
		// Same labels as showDialog1, but the chosen car opens its task steps with role "hz" and
		// the given arrive time.
		String[] cities = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cities[i] = "车牌号:" + list.get(i).getCarBrand();
		}
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context,
						TaskStepActivity.class);
				intent.putExtra("orderId", list.get(which).getFlag());
				intent.putExtra("carid", list.get(which)
						.getMobile());
				intent.putExtra("roleid", "hz");
				intent.putExtra("arriveTime", arriveTime);
				intent.putExtra("loadingPlace", loadingPlace);
				intent.putExtra("returnPlace", returnPlace);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/** 发送给 */
	private void showDialog3(final String loadingPlace,
			final String returnPlace) {
		Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择发送对象");
		// One slot more than the car count for the send-to-all entry; with two cars there are
		// three items, and index 2 is the send-to-all option.
		String[] cities = new String[list.size() + 1];
		for (int i = 0; i < list.size(); i++) {
			cities[i] = "车牌号:" + list.get(i).getCarBrand();
		}
		// 发给所有人
		cities[list.size()] = "发给所有人";
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The send-to-all entry is recognised by its text. It opens the chat with
				// chatrange 1 and the first entry's order id, while a single car opens it with
				// chatrange 2 and that car's id.
				if (cities[which].equals("发给所有人")) {
					Intent intent = new Intent(context,
							ChatInfoActivity.class);
					intent.putExtra("chatrange", 1);
					intent.putExtra("orderId", list.get(0).getFlag());
					intent.putExtra("roleid", "hz");
					context.startActivity(intent);
					dialog.dismiss();
				} else {
					Intent intent = new Intent(context,
							ChatInfoActivity.class);
					intent.putExtra("chatrange", 2);
					intent.putExtra("orderId", list.get(which).getFlag());
					intent.putExtra("roleid", "hz");
					intent.putExtra("carid", list.get(which).getMobile());
					context.startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/** 拨打电话 */
	private void showDialog() {
		Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择拨打对象");
		// Each label joins flag, plate and mobile with "--", so the user can tell the contacts
		// apart.
		String[] cities = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cities[i] = list.get(i).getFlag() + "--"
					+ list.get(i).getCarBrand() + "--"
					+ list.get(i).getMobile();
		}
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"
						+ list.get(which).getMobile().toString().trim()));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Reuses a visible dialog by changing its message; otherwise it opens a new one and keeps it
	 * for hideWaitDialog.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(context, null, message);
		}
	}

	/**
	 * Does nothing when no dialog was ever shown or it is already dismissed, which lets the
	 * callbacks call it more than once.
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
