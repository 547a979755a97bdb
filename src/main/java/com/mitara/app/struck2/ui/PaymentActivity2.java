/*
 * Collects payment for one order. initData copies the order, amount and fee item from the
 * launching intent into fields that every request reads, and the confirm button acts on whichever
 * of five radio buttons are checked. The first two open a Payment password popup and post to pay1
 * to pay4, chosen by whether StruckConfig.getJurisdiction() contains "zizhanghao". The others post
 * to pay9 and may start AliPay2Activity or WxPayActivity. BaseEvent types 170 to 172 trigger pay5
 * or pay8 by the same test. A successful response leads on to appendOrderSteps, updatePushMsg,
 * sticky EventBus posts, a success dialog or finish().
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.OrderInfo;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.popwindow.Payment;
import com.mitara.app.struck2.util.StruckUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PaymentActivity2 extends BaseActivity {

	/**
	 * Uuid of the PUSH_MSG row that updatePushMsg marks as read after a successful payment. It
	 * becomes null when the intent has no "uuid" extra, and only getPay9 checks it for emptiness
	 * before passing it on.
	 */
	private String uuid = "";

	/**
	 * Cash password typed into the Payment popup. getPay1 to getPay4 and appendOrderSteps send it
	 * as cashPassword, so on the pay5 or pay8 path appendOrderSteps sends whatever was last typed,
	 * or "" if the popup was never confirmed.
	 */
	private String password = "";

	/**
	 * Amount to pay, from the "bingoMoney" extra with default 0. Every request sends it through
	 * String.valueOf, so 150 becomes "150.0" and a missing extra becomes "0.0".
	 */
	private double bingoMoney = 0;
	private String carId = "";
	/**
	 * Sent as carOwnerId only when non-empty. getPay1 and appendOrderSteps test it with
	 * TextUtils.isEmpty; the other requests use StruckUtils.isEmpty.
	 */
	private String cezuid = "";
	private String orderId = "";
	private String carid = "";
	private String tasktitle = "";
	/**
	 * These task values are read from the extras and only logged here. appendOrderSteps sends
	 * constant roleId, taskType and finishstatus values instead.
	 */
	private String roleid = "";
	private String tasktype = "";
	/**
	 * Sent unchanged by appendOrderSteps; getInt gives 0 when the extra is missing.
	 */
	private int taskStep;
	private boolean finishstatus;
	private String pkId = "";
	private String taskName = "";
	private String chezhuId = "";
	/**
	 * Fee code that, when non-empty, is sent as the "item" parameter of every pay request in place
	 * of item. appendOrderSteps also maps the codes A18, A19 and A20 to a copeType. It is distinct
	 * from the integer payType request parameter that getPay1 to getPay4 set.
	 */
	private String payType = "";
	private String taskremarks;
	private LinearLayout linearLayout_l;
	private LinearLayout linearLayout_r;
	/**
	 * Sent as ourStream by every pay request, and only when non-empty; appendOrderSteps never
	 * sends it.
	 */
	private String ourstream;

	/** 可能的费用类型 */
	private int copeType = 0;
	/**
	 * Fee item name. initData derives copeType from it, and it is sent as "item" only when payType
	 * is empty.
	 */
	private String item = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_payment2;
	}

	/**
	 * Clicks wired in initView go to view_listener, so this override does nothing.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		// view_listener reads these radio buttons on every confirm click, so initView must have
		// run before any click arrives.
		RB_1 = (RadioButton) this.findViewById(R.id.RB_1);
		RB_2 = (RadioButton) this.findViewById(R.id.RB_2);
		RB_3 = (RadioButton) this.findViewById(R.id.RB_3);
		RB_4 = (RadioButton) this.findViewById(R.id.RB_4);
		RB_5 = (RadioButton) this.findViewById(R.id.RB_5);
		// 处理左上角按钮返回
		linearLayout_l.setOnClickListener(view_listener);
		// linearLayout_r is the confirm panel. Both panels share view_listener, which tells them
		// apart by view id.
		linearLayout_r.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		// getStringExtra and the Bundle read the same extras, so item gets the same value again
		// below. Any key absent from the intent turns a field that started as "" into null.
		uuid = getIntent().getStringExtra("uuid");
		item = getIntent().getStringExtra("item");
		Bundle bundle = this.getIntent().getExtras();

		// Without extras every field keeps its initial value, so copeType stays 0 and bingoMoney
		// stays 0.
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			carId = bundle.getString("carId");
			bingoMoney = bundle.getDouble("bingoMoney", 0);
			tasktitle = bundle.getString("tasktitle");
			roleid = bundle.getString("roleid");
			tasktype = bundle.getString("tasktype");
			taskStep = bundle.getInt("taskStep");
			finishstatus = bundle.getBoolean("finishstatus");
			pkId = bundle.getString("pkId");
			taskName = bundle.getString("taskName");
			payType = bundle.getString("payType");
			taskremarks = bundle.getString("taskRemark");
			chezhuId = bundle.getString("chezhuId");
			cezuid = bundle.getString("cezuid");
			item = bundle.getString("item");
			// Maps the fee item name to copeType: "外堆场约柜费" gives 1, "过空磅费" 2, "VGM过磅费" 3, "运费" 5,
			// and anything else, null included, gives 4. Calling equals on the literal keeps a
			// null item from throwing. For example, item "运费" makes every pay request send
			// copeType 5.
			if ("外堆场约柜费".equals(item)) {
				copeType = 1;
			} else {
				if ("过空磅费".equals(item)) {
					copeType = 2;
				} else if ("VGM过磅费".equals(item)) {
					copeType = 3;
				} else if ("运费".equals(item)) {
					copeType = 5;
				} else {
					copeType = 4;
				}
			}
			ourstream = bundle.getString("ourstream");
			Log.d("dongsPas", orderId + "..." + tasktitle + "..." + roleid + "..." + tasktype + "..." + taskStep + "..." + pkId + "..." + taskName + "..." + payType + "..." + taskremarks + "..." + chezhuId + "..." + cezuid + "..." + item + "..." + ourstream);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private RadioButton RB_1;
	private RadioButton RB_2;
	private RadioButton RB_3;
	private RadioButton RB_4;
	private RadioButton RB_5;

	/**
	 * Handles both header panels. The left one closes the screen and the right one starts the
	 * payment chosen by the radio buttons.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {

			// Back panel: closes the screen without sending any request.
			case R.id.linearLayout_l: // 返回
				PaymentActivity2.this.finish();
				break;

			case R.id.linearLayout_r:
				// Each radio button is tested with its own if rather than else-if, so every
				// checked option runs, in order from RB_1 to RB_5. With none checked, the click
				// does nothing.
				if (RB_1.isChecked()) {
					// A new Payment popup is created on each click, anchored at the bottom of
					// linear1 and given bingoMoney. Its button clicks come back through
					// setViewListener.
					final Payment payment = new Payment(PaymentActivity2.this, bingoMoney);
					payment.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					payment.setViewListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int viewid = v.getId();
							// textView500 closes the popup and txt_OK submits. Any other view
							// reaching this listener is cast to TextView, its text is logged and
							// the popup is closed.
							if (viewid == R.id.textView500) {
								payment.dismiss();
							} else if (viewid == R.id.txt_OK) {
								password = payment.getInputText();
								// An empty password only shows a toast and leaves the popup open
								// for another try. The popup also stays open while the request
								// runs.
								if (TextUtils.isEmpty(password)) {
									showLongToast("请输入密码!");
								} else {
									Logger.d("1***************");
									// A null or empty jurisdiction, or the literal text "null",
									// routes to getPay1. A value containing "zizhanghao", such as
									// "a,zizhanghao", routes to getPay2, and any other value
									// routes to getPay1.
									String just = StruckConfig.getJurisdiction();
									if (!TextUtils.isEmpty(just) && !just.equals("null")) {
										if (just.contains("zizhanghao")) {
											getPay2();
											Logger.d("1111111");
										} else {
											getPay1();
										}
									} else {
										getPay1();
										Logger.d("222222");
									}
								}
							} else {
								TextView tv = (TextView) v;
								String text = tv.getText().toString();
								Logger.d(text);
								payment.dismiss();
							}
						}
					});
					showPopwindow(payment);
				}
				// Same popup flow as RB_1, but routed to getPay4 or getPay3, both of which send
				// payType 2 instead of 1.
				if (RB_2.isChecked()) {
					final Payment payment = new Payment(PaymentActivity2.this, bingoMoney);
					payment.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					payment.setViewListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int viewid = v.getId();
							if (viewid == R.id.textView500) {
								payment.dismiss();
							} else if (viewid == R.id.txt_OK) {
								password = payment.getInputText();
								if (TextUtils.isEmpty(password)) {
									showLongToast("请输入密码!");
								} else {
									Logger.d("2***************");
									String just = StruckConfig.getJurisdiction();
									if (!TextUtils.isEmpty(just) && !just.equals("null")) {
										if (just.contains("zizhanghao")) {
											Log.d("dongsgetPay3", "....................1");
											getPay4();
											Logger.d("4444444444444***************");
										} else {
											getPay3();
											Log.d("dongsgetPay3", "....................2");
										}
									} else {
										getPay3();
										Logger.d("333333333***************");
										Log.d("dongsgetPay3", "....................3");
									}
								}
							} else {
								TextView tv = (TextView) v;
								String text = tv.getText().toString();
								Logger.d(text);
								payment.dismiss();
							}
						}
					});
					showPopwindow(payment);

				}
				if (RB_3.isChecked()) {
					// getPay9 is asynchronous, so its request runs while AliPay2Activity starts,
					// and its success handling does not depend on the Alipay screen.
					getPay9();
					Intent intent = new Intent(PaymentActivity2.this, AliPay2Activity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("bingoMoney", bingoMoney);
					intent.putExtra("carId", carId);
					intent.putExtra("cezuid", cezuid);
					intent.putExtra("subject", "付款");
					// des appends the raw double, so an amount of 150 gives "付款金额:150.0".
					intent.putExtra("des", "付款金额:" + bingoMoney);
					startActivity(intent);
				}
				if (RB_4.isChecked()) {
					getPay9();
					Intent intent = new Intent(PaymentActivity2.this, WxPayActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("bingoMoney", bingoMoney);
					intent.putExtra("carId", carId);
					intent.putExtra("cezuid", cezuid);
					intent.putExtra("subject", "付款");
					// Unlike the Alipay case, des carries the orderId rather than the amount.
					intent.putExtra("des", "给订单付款:" + orderId);
					startActivity(intent);
				}
				// RB_5 only posts pay9. No further screen opens and this activity stays open.
				if (RB_5.isChecked()) {
					getPay9();

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Acts only on BaseEvent types 170, 171 and 172, posting pay8 when the jurisdiction contains
	 * "zizhanghao" and pay5 otherwise; any other type is just logged. Neither request sends a
	 * cashPassword or payType parameter.
	 */
	public void onEventMainThread(BaseEvent event) {
		int type = event.getType();
		Logger.d("type=%s,msg=%s", event.getType(), event.getMsg());
		if (type == 171 || type == 170 || type == 172) {
			String just = StruckConfig.getJurisdiction();
			if (!TextUtils.isEmpty(just) && !just.equals("null")) {
				if (just.contains("zizhanghao")) {
					getPay8();
				} else {
					getPay5();
				}
			} else {
				getPay5();
			}

		}
	}

	/**
	 * Posts pay5 with the order fields. On success it reads obj first, so a response without an
	 * "obj" object throws JSONException and skips appendOrderSteps, sticky event 120 and finish().
	 * With obj present, it starts appendOrderSteps and then closes the screen at once, without
	 * waiting for that request.
	 */
	private void getPay5() {
		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_pay5.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		Logger.d("orderId========================" + orderId);
		params.put("carId", carId);
		params.put("copeType", copeType);
		Logger.d("carId========================" + carId);
		// carOwnerId is left out, not sent empty, when cezuid is null or empty.
		if (!StruckUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		params.put("bingoMoney", String.valueOf(bingoMoney));
		Logger.d("bingoMoney========================" + bingoMoney);
		// The item parameter is payType when that is non-empty, otherwise item when that is
		// non-empty, otherwise it is not sent. For example, payType "A19" with item "运费" sends
		// item "A19" together with copeType 5.
		if (!TextUtils.isEmpty(payType)) {
			params.put("item", payType);
		} else {
			if (!TextUtils.isEmpty(item)) {
				params.put("item", item);
			}
		}
		if (!StruckUtils.isEmpty(ourstream)) {
			params.put("ourStream", ourstream);
		}

		// onPreStart shows the wait dialog before the request, and both onFailure and onFinish
		// call hideWaitDialog.
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d("主账号付款成功");
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					// getBoolean and getString throw when success or msg is missing, even in a
					// successful reply, so such a response only prints a stack trace. onFinish
					// still closes the wait dialog.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);

						appendOrderSteps();// 附加订单接口

						BaseEvent event = new BaseEvent(120, "微信支付成功");
						EventBus.getDefault().postSticky(event);
						finish();

					} else {
						showShortToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Failures are only logged; unlike getPay1 to getPay4, no toast is shown.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
		});
	}

	/**
	 * Same parameters and response handling as getPay5, posted to pay8 for jurisdictions
	 * containing "zizhanghao". Only the endpoint and one log line differ.
	 */
	private void getPay8() {
		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_pay8.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		Logger.d("orderId========================" + orderId);
		params.put("carId", carId);
		params.put("copeType", copeType);
		Logger.d("carId========================" + carId);
		if (!StruckUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		params.put("bingoMoney", String.valueOf(bingoMoney));
		Logger.d("bingoMoney========================" + bingoMoney);
		if (!TextUtils.isEmpty(payType)) {
			params.put("item", payType);
		} else {
			if (!TextUtils.isEmpty(item)) {
				params.put("item", item);
			}
		}
		if (!StruckUtils.isEmpty(ourstream)) {
			params.put("ourStream", ourstream);
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d("子账号付款成功");
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);

						appendOrderSteps();// 附加订单接口

						BaseEvent event = new BaseEvent(120, "微信支付成功");
						EventBus.getDefault().postSticky(event);
						finish();

					} else {
						showShortToast(msg);
					}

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

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
		});
	}

	/**
	 * Posts pay9 for the RB_3, RB_4 and RB_5 options, without password or payType. On success it
	 * marks the push message when uuid is non-empty and posts sticky event 185 before reading obj,
	 * so both steps stay done even if obj is missing. It does not call appendOrderSteps, show a
	 * dialog or finish.
	 */
	private void getPay9() {
		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_pay9.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		params.put("carId", carId);
		params.put("copeType", copeType);
		Logger.d("carId========================" + carId);
		if (!StruckUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		params.put("bingoMoney", String.valueOf(bingoMoney));
		Logger.d("bingoMoney========================" + bingoMoney);
		if (!TextUtils.isEmpty(payType)) {
			params.put("item", payType);
		} else {
			if (!TextUtils.isEmpty(item)) {
				params.put("item", item);
			}
		}
		if (!StruckUtils.isEmpty(ourstream)) {
			params.put("ourStream", ourstream);
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						if (!TextUtils.isEmpty(uuid)) {
							updatePushMsg(uuid, 3, "付款成功");
						}
						BaseEvent event = new BaseEvent(185, "");
						EventBus.getDefault().postSticky(event);
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);

					} else {
						// The toast is tied to this activity even though AliPay2Activity or
						// WxPayActivity may already be in front.
						Toast.makeText(PaymentActivity2.this, msg, Toast.LENGTH_SHORT).show();
					}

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

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
		});
	}

	/**
	 * Balance payment with payType 1 for jurisdictions without "zizhanghao". On success it updates
	 * the push message, starts appendOrderSteps and posts sticky event 185, then reads obj. A
	 * missing obj throws after those steps and skips the toast and dialog; otherwise a success
	 * dialog appears here, and another from appendOrderSteps if that request succeeds.
	 */
	private void getPay1() {
		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_pay1.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		Logger.d("orderId========================" + orderId);
		// Reached only when the popup text is non-empty, so cashPassword is always sent with some
		// content.
		params.put("cashPassword", password);
		params.put("payType", 1);
		params.put("carId", carId);
		params.put("copeType", copeType);
		if (!TextUtils.isEmpty(payType)) {
			params.put("item", payType);
		} else {
			if (!TextUtils.isEmpty(item)) {
				params.put("item", item);
			}
		}
		Logger.d("carId========================" + carId);
		if (!TextUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		if (!StruckUtils.isEmpty(ourstream)) {
			params.put("ourStream", ourstream);
		}
		params.put("bingoMoney", String.valueOf(bingoMoney));
		Logger.d("bingoMoney========================" + bingoMoney);

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						updatePushMsg(uuid, 3, "付款成功");
						appendOrderSteps();
						BaseEvent event = new BaseEvent(185, "");
						EventBus.getDefault().postSticky(event);
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						OrderInfo orderInfo = AppContext.getGson().fromJson(objStr, OrderInfo.class);
						Toast.makeText(PaymentActivity2.this, "支付成功!", Toast.LENGTH_SHORT).show();
						showSuccessDialog();
					} else {
						showShortToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// The error number and message are shown to the user as well as logged, and the
				// wait dialog is closed.
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
		});
	}

	/**
	 * Same as getPay1 for jurisdictions containing "zizhanghao", posted to pay2. It checks cezuid
	 * with StruckUtils.isEmpty.
	 */
	private void getPay2() {
		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_pay2.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		Logger.d("orderId========================" + orderId);
		params.put("cashPassword", password);
		params.put("payType", 1);
		params.put("carId", carId);
		params.put("copeType", copeType);
		if (!StruckUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		params.put("bingoMoney", String.valueOf(bingoMoney));
		Logger.d("bingoMoney========================" + bingoMoney);
		if (!TextUtils.isEmpty(payType)) {
			params.put("item", payType);
		} else {
			if (!TextUtils.isEmpty(item)) {
				params.put("item", item);
			}
		}
		if (!StruckUtils.isEmpty(ourstream)) {
			params.put("ourStream", ourstream);
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						updatePushMsg(uuid, 3, "付款成功");
						appendOrderSteps();
						BaseEvent event = new BaseEvent(185, "");
						EventBus.getDefault().postSticky(event);
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						OrderInfo orderInfo = AppContext.getGson().fromJson(objStr, OrderInfo.class);
						Toast.makeText(PaymentActivity2.this, "支付成功!", Toast.LENGTH_SHORT).show();
						showSuccessDialog();
					} else {
						showShortToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
		});
	}

	/**
	 * Balance request with payType 2 for the RB_2 option without "zizhanghao". Success handling
	 * matches getPay1 except that appendOrderSteps is not called, so only one success dialog
	 * appears.
	 */
	private void getPay3() {
		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_pay3.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		Logger.d("orderId========================" + orderId);
		params.put("cashPassword", password);
		params.put("payType", 2);
		params.put("carId", carId);
		params.put("copeType", copeType);
		if (!StruckUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		params.put("bingoMoney", String.valueOf(bingoMoney));
		Logger.d("bingoMoney========================" + bingoMoney);
		if (!TextUtils.isEmpty(payType)) {
			params.put("item", payType);
		} else {
			if (!TextUtils.isEmpty(item)) {
				params.put("item", item);
			}
		}
		if (!StruckUtils.isEmpty(ourstream)) {
			params.put("ourStream", ourstream);
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				Log.d("dongsgetPay3", "....................susseed");
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						updatePushMsg(uuid, 3, "付款成功");
						BaseEvent event = new BaseEvent(185, "");
						EventBus.getDefault().postSticky(event);
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						OrderInfo orderInfo = AppContext.getGson().fromJson(objStr, OrderInfo.class);
						Toast.makeText(PaymentActivity2.this, "支付成功!", Toast.LENGTH_SHORT).show();
						showSuccessDialog();
					} else {
						showShortToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
		});
	}

	/**
	 * Counterpart of getPay3 for jurisdictions containing "zizhanghao", posted to pay4 with
	 * payType 2 and handled the same way on success.
	 */
	private void getPay4() {
		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_pay4.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		Logger.d("orderId========================" + orderId);
		params.put("cashPassword", password);
		params.put("payType", 2);
		params.put("carId", carId);
		params.put("copeType", copeType);
		if (!StruckUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		params.put("bingoMoney", String.valueOf(bingoMoney));
		Logger.d("bingoMoney========================" + bingoMoney);
		if (!TextUtils.isEmpty(payType)) {
			params.put("item", payType);
		} else {
			if (!TextUtils.isEmpty(item)) {
				params.put("item", item);
			}
		}
		if (!StruckUtils.isEmpty(ourstream)) {
			params.put("ourStream", ourstream);
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						updatePushMsg(uuid, 3, "付款成功");
						BaseEvent event = new BaseEvent(185, "");
						EventBus.getDefault().postSticky(event);
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						OrderInfo orderInfo = AppContext.getGson().fromJson(objStr, OrderInfo.class);
						Toast.makeText(PaymentActivity2.this, "支付成功!", Toast.LENGTH_SHORT).show();
						showSuccessDialog();
					} else {
						showShortToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
		});
	}

	/**
	 * Records an order step after a payment, using the fields from initData and the last typed
	 * password. It sends fixed roleId, taskType, finishstatus, innerStepId and stepId values, and
	 * takes copeType and conflict from payType rather than from the copeType field. On success it
	 * posts sticky event 185, then shows a toast and the success dialog.
	 */
	private void appendOrderSteps() {
		String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		params.put("cashPassword", password);
		params.put("carId", carId);
		params.put("taskStep", taskStep);
		// taskName and pkId are sent only when non-empty. taskStep is always sent, as 0 if its
		// extra was missing.
		if (!TextUtils.isEmpty(taskName)) {
			params.put("taskName", taskName);
		}
		if (!TextUtils.isEmpty(pkId)) {
			params.put("pkId", pkId);
		}
		params.put("roleId", "hz");
		params.put("taskType", "3");
		params.put("finishstatus", "1");
		params.put("innerStepId", "1");
		params.put("stepId", "3");

		if (!TextUtils.isEmpty(cezuid)) {
			params.put("carOwnerId", cezuid);
		}
		Logger.d("userid=%s,orderId=%s,carId=%s,taskStep=%s,taskName=%s,pkId=%s,cezuid=%s,bingoMoney=%s", userid, orderId, carId, taskStep, taskName, pkId, cezuid, bingoMoney);
		// 以下是支付类型
		params.put("bingoMoney", String.valueOf(bingoMoney));
		// Only three payType codes add fee fields: A18 sends copeType "1", A19 sends copeType "2"
		// and conflict "2", and A20 sends copeType "3" and conflict "2". Any other or empty
		// payType sends neither item nor copeType.
		if ("A18".equals(payType)) {
			params.put("item", payType);
			params.put("copeType", "1");
		} else if ("A19".equals(payType)) {
			params.put("item", payType);
			params.put("copeType", "2");
			params.put("conflict", "2");
		} else if ("A20".equals(payType)) {
			params.put("item", payType);
			params.put("copeType", "3");
			params.put("conflict", "2");
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						BaseEvent event = new BaseEvent(185, "");
						EventBus.getDefault().postSticky(event);
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						Toast.makeText(PaymentActivity2.this, "支付成功!", Toast.LENGTH_SHORT).show();
						showSuccessDialog();
					} else {
						showShortToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/** 支付成功弹出对话框; none on a screen already closed, as getPay5 and getPay8 close theirs before the steps answer. */
	private void showSuccessDialog() {
		if (isFinishing()) {
			return;
		}
		String msg = "支付成功";
		 // An empty payType selects the longer message; any non-empty payType keeps the plain
		 // "支付成功".
		 if (TextUtils.isEmpty(payType)) {
		msg = "支付成功，请在网页上补全单证信息！";
		 }
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the dialog closes the activity; getPay1 to getPay4 never call finish
				// themselves.
				finish();
			}

		};
		new AlertDialog.Builder(this).setMessage(msg).setTitle(null).setPositiveButton("确定", positiveListener).show();
	}

	/**
	 * Marks the local push message with the given uuid as read and stores a JSON remark holding
	 * action, actionText, result 1 and the current time as yyyy-MM-dd HH:mm:ss. It writes straight
	 * to the PUSH_MSG table through the DaoMaster database and returns the number of rows changed,
	 * or 0 when no row has that uuid. Every caller here passes action 3 with "付款成功".
	 */
	public int updatePushMsg(String uuid, int action, String actionText) {
		String remarkText = "";
		try {
			JSONObject json = new JSONObject();
			json.put("action", action);
			json.put("actionText", actionText);
			json.put("result", 1);
			long utctime = System.currentTimeMillis();
			// The time is formatted in the device's default time zone; Locale.CHINA only fixes the
			// formatting conventions.
			String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(utctime));
			json.put("timeText", timeText);
			remarkText = json.toString();
			System.out.println("remarkText=" + remarkText);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SQLiteDatabase db = AppContext.getInstance().getDaoMaster().getDatabase();
		ContentValues cv = new ContentValues();
		cv.put(PushMsgDao.Properties.Remark.columnName, remarkText);
		cv.put(PushMsgDao.Properties.IsRead.columnName, true);
		// Rows are matched on the Uuid column with a bound "?" argument, so uuid goes in as a
		// value and is never spliced into the SQL text.
		String strFilter = String.format("%s=?", PushMsgDao.Properties.Uuid.columnName);
		String[] args = { uuid };
		int rows = db.update("PUSH_MSG", cv, strFilter, args);
		Logger.d("rows=" + rows);
		return rows;
	}

}
