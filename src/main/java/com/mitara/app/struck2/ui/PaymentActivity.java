/*
 * Shows an order that is waiting for payment, with a countdown to its payment deadline, and lets
 * the user go back or move on to the next payment screen. initData copies the Intent extras into
 * fields and views and calls getBasicDetails, which posts the order id and user id to the server.
 * On success, the reply's PaymentInfo fills the same views again and its cash password is saved to
 * StruckConfig. The right panel passes a subset of the extra-derived fields on to
 * PaymentActivity2.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.PaymentInfo;
import com.mitara.app.struck2.widget.RushBuyCountDownTimerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PaymentActivity extends BaseActivity {
	private LinearLayout linearLayout_l, linearLayout_r;

	private RushBuyCountDownTimerView remainTime;
	private TextView txt_time, txt_orderId, txt_returnPlace, txt_pickUpPlace, txt_loadingPlace, txt_bingoMoney,
			txt_carOwnerName;

	/**
	 * getStringExtra returns null for an absent extra, so these "" defaults are replaced by null
	 * when initData runs without the matching extra.
	 */
	private String uuid = "", orderId = "", cezhu = "", carId = "", cezuid = "", item = "",
			time = "";
	private String loadingPlace="",returnPlace="",pickUpPlace="";
	/**
	 * Used as a count of minutes, added to the order time to get the payment deadline.
	 */
	private int beishu = 60; // 持续的倍数
	private double bingoMoney = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_payment;
	}

	@Override
	public void initView() {
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		txt_orderId = (TextView) findViewById(R.id.txt_orderId);// 订单号
		txt_returnPlace = (TextView) findViewById(R.id.txt_returnPlace);// 还车地点
		txt_pickUpPlace = (TextView) findViewById(R.id.txt_pickUpPlace);// 货物申领地点
		txt_loadingPlace = (TextView) findViewById(R.id.txt_loadingPlace);// 装卸地点
		txt_bingoMoney = (TextView) findViewById(R.id.txt_bingoMoney);// 付款单价（元/次）
		txt_carOwnerName = (TextView) findViewById(R.id.txt_carOwnerName);// 车主
		txt_time = (TextView) findViewById(R.id.txt_time);// 抢单成功时间
		remainTime = (RushBuyCountDownTimerView) findViewById(R.id.remainTime);// 剩余支付时间
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		uuid = getIntent().getStringExtra("uuid");
		time = getIntent().getStringExtra("time");
		orderId = getIntent().getStringExtra("orderId");
		cezhu = getIntent().getStringExtra("cezhu");
		bingoMoney = getIntent().getDoubleExtra("price", 0);
		carId = getIntent().getStringExtra("carId");
		cezuid = getIntent().getStringExtra("cezuid");
		item = getIntent().getStringExtra("item");
		beishu = getIntent().getIntExtra("beishu", 60);
		loadingPlace = getIntent().getStringExtra("loadingPlace");
		returnPlace = getIntent().getStringExtra("returnPlace");
		pickUpPlace = getIntent().getStringExtra("pickUpPlace");
		// The server reply sets these same views from PaymentInfo in its success callback.
		getBasicDetails();

		// time is read as epoch milliseconds kept as a string; the literal "null" is skipped like
		// an empty value, leaving the timer and time label untouched.
		if (!TextUtils.isEmpty(time) && !time.equals("null")) {
			// Remaining time is the deadline minus now; for example, time 1,000,000 with beishu 60
			// gives a deadline of 1,000,000 + 3,600,000 = 4,600,000 ms.
			remainTime.setTime(Long.parseLong(time) + 1000 * 60
					* beishu - System.currentTimeMillis());
			remainTime.start();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			String showTime = sdf.format(new Date(Long.parseLong(time)));
			txt_time.setText(showTime);
		}
		txt_orderId.setText(orderId);
		txt_carOwnerName.setText(cezhu);
		txt_returnPlace.setText(returnPlace);
		txt_pickUpPlace.setText(pickUpPlace);
		txt_loadingPlace.setText(loadingPlace);
		// Concatenating the double gives text such as "25.0", while the success callback writes
		// String.valueOf of the server value.
		txt_bingoMoney.setText(bingoMoney + "");
	}

	// 基本信息
	private void getBasicDetails() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "subAccount/doNotNeedSession_payRelated.action";
		HttpParams p = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		p.put("userId", userid);
		p.put("orderId", orderId);
		Logger.d("orderId=*********" + orderId);
		ApiHttpClient.post(url, p, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				try {
					JSONObject json = new JSONObject(t);
					// getBoolean and getString throw JSONException when a key is missing, which
					// the catch below turns into a parse-failure toast.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						PaymentInfo paymentInfo = AppContext.getGson().fromJson(
								objStr, PaymentInfo.class);
						// Later screens can read the cash password from StruckConfig without
						// asking the server again.
						StruckConfig.setUserCashPassword(paymentInfo.getCashPassword());
						txt_orderId.setText(paymentInfo.getOrderId());
						txt_returnPlace.setText(paymentInfo.getReturnPlace());
						txt_pickUpPlace.setText(paymentInfo.getPickUpPlace());
						txt_loadingPlace.setText(paymentInfo
								.getLoadingPlace());
						// PaymentInfo is not used for the owner name, so the value from the extras
						// is written again.
						txt_carOwnerName.setText(cezhu);
						txt_bingoMoney.setText(String.valueOf(paymentInfo
								.getBingoMoney()));
						Logger.d("****************"
								+ paymentInfo.getBingoMoney());
					} else {
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("数据解析失败");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, t));
				showShortToast(t);
				// onFinish also dismisses the dialog, so the failure path dismisses it twice.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	View.OnClickListener view_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			// Forwards bingoMoney as read from the extras; the server's value is only displayed
			// and never copied into the field.
			case R.id.linearLayout_r:
				Intent intent = new Intent(PaymentActivity.this,
						PaymentActivity2.class);
				intent.putExtra("uuid", uuid);
				intent.putExtra("orderId", orderId);
				intent.putExtra("bingoMoney", bingoMoney);
				intent.putExtra("carId", carId);
				intent.putExtra("cezuid", cezuid);
				intent.putExtra("item", item);
				startActivity(intent);
				// Closing this screen means back navigation from PaymentActivity2 skips it.
				finish();
				break;
			}
		}
	};

	/**
	 * Left empty because clicks on the two panels go to view_listener instead.
	 */
	@Override
	public void onClick(View v) {
	}

}
