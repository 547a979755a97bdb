/*
 * Shows one weighing step of an order. initView copies the launching Intent's extras into fields.
 * It also sets the title, the pay button and the dissent prompt from payType, roleid,
 * outsidePickUpHappen and feesConflict. initData posts orderId, carId and payType to the
 * appendOrderStepsPay endpoint; the reply fills the two weight-ticket images and, for A20, the fee
 * text and paymoney. One shared click listener routes every tap, and the pay tap forwards paymoney
 * and the task fields to PaymentActivity2.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.parcelable.ZhaFeiOrder;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class GuoZongbang2Activity extends BaseActivity {
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private LinearLayout linearLayout_yy;
	private LinearLayout linearLayout_msg;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;

	// 称重单1
	private ImageView imageView_p1;
	// 称重单2
	private ImageView imageView_p2;
	private TextView textView_t1;
	private TextView textView_t2;
	// 申诉
	private TextView textView_shensu;
	// 消息
	private TextView textView_msg;
	// 应付
	private Button button_paymoney;
	private Button button_back;

	/**
	 * Amount sent to PaymentActivity2 as bingoMoney; it stays 0 unless an A20 reply carries a
	 * non-empty a20 value.
	 */
	double paymoney = 0;

	UploadPhotoDialog dialog = null;
	private String orderId = "";
	// car的Id
	private String carid = "";
	private String tasktitle = "";
	private String roleid = "";
	private String tasktype = "";
	private String pkId = "";
	private String taskName = "";
	private int taskStep;
	private String chezhuId = "";
	private String payType = "";
	private String taskRemark;
	private boolean finishstatus;
	/**
	 * Read from extras with default 0; for A18, 0 hides the pay button and 1 shows it, and any
	 * other value keeps the role-based visibility.
	 */
	int outsidePickUpHappen;
	private TextView tv_show;
	/**
	 * Parcelable handed to both dissent screens; initView fills carId, orderId, ourstream and
	 * money from the extras.
	 */
	ZhaFeiOrder zhaFeiOrder = new ZhaFeiOrder();
	/**
	 * Dissent state from the extras: "0", "1" and "2" select the submitted, approved and rejected
	 * texts and open the read-only dissent screen, and any other value offers a new dissent.
	 */
	private String feesConflict = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guozongbang2;
	}

	/**
	 * Kept empty because initView wires each clickable view to view_listener instead.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Single dispatcher for every clickable view, selected by view id; the back bar and the back
	 * button both just finish the screen.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.button_back:
				finish();
				break;
			case R.id.linearLayout_r:
				Intent intentd = new Intent(GuoZongbang2Activity.this,
						MainActivity.class);
				intentd.putExtra("isReg", true);
				startActivity(intentd);
				break;
			case R.id.button_paymoney:
				Intent intent = new Intent(GuoZongbang2Activity.this,
						PaymentActivity2.class);
				intent.putExtra("orderId", orderId);
				// paymoney is still 0 here unless the A20 reply set it, and payType is sent under
				// both item and payType.
				intent.putExtra("bingoMoney", paymoney);
				intent.putExtra("carId", carid);
				intent.putExtra("item", payType);
				intent.putExtra("cezuid", chezhuId);
				intent.putExtra("payType", payType);
				intent.putExtra("taskStep", taskStep);
				intent.putExtra("taskName", taskName);
				intent.putExtra("taskRemark", taskRemark);
				intent.putExtra("pkId", pkId);
				startActivity(intent);
				break;
			case R.id.imageView_p1:
			case R.id.imageView_p2:
				// 图片未加载时没有路径
				if (v.getTag() == null) {
					break;
				}
				Intent openIntent = new Intent(GuoZongbang2Activity.this,
						ShowImageActivity.class);
				// The tag is the relative path stored in appendOrderStepsPay, not the full URL
				// built with getUrlHost.
				openIntent.putExtra("path", v.getTag().toString());
				startActivity(openIntent);
				break;
			case R.id.textView_shensu:
				// Same three codes as the A20 texts in initView, so a dissent that already exists
				// opens DissentViewActivity and anything else opens DissentActivity.
				if (feesConflict.equals("0") || feesConflict.equals("1") || feesConflict.equals("2")) {
					Intent intent1 = new Intent(GuoZongbang2Activity.this,
							DissentViewActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putParcelable("bean", zhaFeiOrder);
					intent1.putExtras(bundle2);
					startActivity(intent1);
				} else{
					Intent intent1 = new Intent(GuoZongbang2Activity.this,
							DissentActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putParcelable("bean", zhaFeiOrder);
					intent1.putExtras(bundle2);
					startActivity(intent1);
				}

				break;
			}
		}
	};

	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		linearLayout_yy = (LinearLayout) findViewById(R.id.linearLayout_yy);
		linearLayout_msg = (LinearLayout) findViewById(R.id.linearLayout_msg);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		imageView_p1 = (ImageView) findViewById(R.id.imageView_p1);
		imageView_p2 = (ImageView) findViewById(R.id.imageView_p2);
		textView_t1 = (TextView) findViewById(R.id.textView_t1);
		textView_t2 = (TextView) findViewById(R.id.textView_t2);
		textView_shensu = (TextView) findViewById(R.id.textView_shensu);
		textView_msg = (TextView) findViewById(R.id.textView_msg);
		button_paymoney = (Button) findViewById(R.id.button_paymoney);
		button_back = (Button) findViewById(R.id.button_back);
		tv_show = (TextView) findViewById(R.id.tv_show);
	}

	@Override
	public void initView() {
		bindViews();
		// With no extras, every String field keeps its empty default and zhaFeiOrder stays
		// unfilled.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			carid = bundle.getString("carId");
			tasktitle = bundle.getString("tasktitle");
			textView_msg.setText(tasktitle);
			roleid = bundle.getString("roleid");
			tasktype = bundle.getString("tasktype");
			taskStep = bundle.getInt("taskStep");
			finishstatus = bundle.getBoolean("finishstatus");
			pkId = bundle.getString("pkId");
			taskName = bundle.getString("taskName");
			payType = bundle.getString("payType");
			taskRemark = bundle.getString("taskRemark");
			chezhuId = bundle.getString("chezhuId");
			outsidePickUpHappen = bundle.getInt("outsidePickUpHappen",0);
			feesConflict = bundle.getString("feesConflict");
			zhaFeiOrder.carId = carid;
			zhaFeiOrder.orderId = orderId;
			zhaFeiOrder.ourstream = bundle.getString("ourstream");
			// receivable arrives as text and must be numeric, e.g. "120.5" becomes money 120.5.
			zhaFeiOrder.money = Double.valueOf(bundle.getString("receivable"));
		}
		// Only role hz gets the pay button; for A18 the outsidePickUpHappen check below can change
		// this.
		if (roleid.equals("hz")) {
			button_paymoney.setVisibility(View.VISIBLE);
		} else {
			button_paymoney.setVisibility(View.GONE);
		}
		// A19 only changes the title, and a payType outside A18, A19 and A20 keeps the layout's
		// own title and texts.
		if (payType.equals("A18")) {
			textView_title.setText("外堆场约柜");
			// 按外提是否成功决定是否显示支付按钮
			if(outsidePickUpHappen==0){
				button_paymoney.setVisibility(View.GONE);
			}else if(outsidePickUpHappen ==1){
				button_paymoney.setVisibility(View.VISIBLE);
			}
		} else if (payType.equals("A19")) {
			textView_title.setText("过空磅");
		} else if (payType.equals("A20")) {
			textView_title.setText("过重磅");
			Log.d("dongsfeesConflict",feesConflict);
			// The prompt in tv_show and the link text in textView_shensu change together, so each
			// state reads as one sentence.
			if (feesConflict.equals("0")) {
				tv_show.setText("已提交异议，");
				textView_shensu.setText("查看进度");
			} else if (feesConflict.equals("1")) {
				tv_show.setText("申请通过，");
				textView_shensu.setText("查看结果");
			} else if (feesConflict.equals("2")) {
				tv_show.setText("申请驳回，");
				textView_shensu.setText("查看结果");
			} else{
				tv_show.setText("对金额有异议?");
				textView_shensu.setText("提交申诉");
			}
		}
		// Image views are wired too, but a tap does nothing until a reply has tagged them with a
		// path.
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		button_paymoney.setOnClickListener(view_listener);
		button_back.setOnClickListener(view_listener);
		textView_shensu.setOnClickListener(view_listener);
		imageView_p1.setOnClickListener(view_listener);
		imageView_p2.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		// Fetches the tickets and fee; linearLayout_yy follows the same hz rule as the pay button.
		appendOrderStepsPay();
		if (roleid.equals("hz")) {
			linearLayout_yy.setVisibility(View.VISIBLE);
		} else {
			linearLayout_yy.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests still pending in ApiHttpClient once the screen is destroyed.
		ApiHttpClient.cancelAll();
	}

	// 主线程通知
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		switch (event.getType()) {
		}
	}

	/**
	 * 提交订单步骤
	 */
	private void appendOrderSteps() {
		// Records a finished step for this order with finishstatus 1 and conflict 1. On success it
		// posts BaseEvent type 109, sets RESULT_OK and closes the screen.
		String url = StruckConfig.getUrlHostPrefix()
				+ "ordersteps/doNotNeedSession_appendOrderSteps.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		params.put("roleId", roleid);
		params.put("carId", carid);
		params.put("taskStep", taskStep);
		params.put("taskName", taskName);
		params.put("stepId", "1");
		// payType is put as ALL here and put again below with the real code whenever that field is
		// non-empty.
		params.put("payType", "ALL");
		params.put("type", "2");
		params.put("finishstatus", "1");
		params.put("taskType", tasktype);
		params.put("pkId", pkId);
		if (!TextUtils.isEmpty(payType)) {
			params.put("payType", payType);
			if (payType.equals("A19")) {
				// copeType is 2 for A19 and 3 for A20, and it is not sent for any other payType.
				params.put("copeType", "2");//2：A19   3:A20
			}else if (payType.equals("A20")) {
				params.put("copeType", "3");
			}
		}
		

		params.put("innerStepId", "2");
		params.put("conflict", "1");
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
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						BaseEvent event = new BaseEvent(109, null);
						EventBus.getDefault().post(event);
						setResult(RESULT_OK);
						showLongToast("保存成功");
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
				// errorNo -1 gets a fixed connection message, so the toast reads like
				// "<message>(error=-1)".
				strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
				String msg = String.format("%s(error=%s)", strMsg, errorNo);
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
	
	
	/**
	 * Loads the step's weight tickets and, for A20, the fee. Only the user id, orderId, carId and
	 * payType are sent.
	 */
	private void appendOrderStepsPay() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "ordersteps/doNotNeedSession_appendOrderStepsPay.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		params.put("carId", carid);
		params.put("payType", payType);
		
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
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						{//过磅单
							String fullweightbill = obj.optString("fullweightbill");
							// optString gives "" for a missing key and the text "null" for a JSON
							// null. Both skip the load, leaving the view untagged so taps on it
							// are ignored.
							if(!TextUtils.isEmpty(fullweightbill) && !fullweightbill.equals("null")){
								KJBitmap kjb = new KJBitmap();
								// The tag is set before loading so the tap handler can open the
								// image even while the download runs; the display URL is
								// getUrlHost plus the relative path.
								imageView_p1.setTag(fullweightbill);
								kjb.display(imageView_p1, StruckConfig.getUrlHost()+ fullweightbill);
							}
						}
						{//过磅单2
							String fullweightbill1 = obj.optString("fullweightbill1");
							if(!TextUtils.isEmpty(fullweightbill1)&& !fullweightbill1.equals("null")){
								KJBitmap kjb = new KJBitmap();
								imageView_p2.setTag(fullweightbill1);
								kjb.display(imageView_p2, StruckConfig.getUrlHost()+ fullweightbill1);
							}
						}
						// Compared ignoring case here, unlike initView, so "a20" also matches.
						if(payType.equalsIgnoreCase("A20")){//显示过重磅费信息
							String a20 = obj.optString("a20");
							if(!TextUtils.isEmpty(a20)&& !a20.equals("null")){
								// a20 must be numeric, e.g. "150" sets paymoney to 150.0 for the
								// pay screen.
								paymoney = Double.parseDouble(a20);
								// a20Paid defaults to false when missing. A paid fee hides the
								// message row and pay button and shows the paid amount. Otherwise
								// only the text changes and the button keeps the visibility
								// initView gave it.
								boolean a20Paid = obj.optBoolean("a20Paid");
								if(a20Paid){
									String text = String.format("已支付过重磅费:%s", a20);
									textView_t1.setText(text);
									linearLayout_msg.setVisibility(View.GONE);
									textView_t1.setVisibility(View.VISIBLE);
									button_paymoney.setVisibility(View.GONE);
								}else {
									String text = String.format("需支付过重磅费:%s", a20);
									textView_t1.setText(text);
								}
								
							}
						}
					} else {
						// The server's msg is shown as is when success is false, and the views
						// keep their layout content.
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
				String msg = String.format("%s(error=%s)", strMsg, errorNo);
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
}
