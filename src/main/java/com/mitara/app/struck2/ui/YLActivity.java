/*
 * Runs a card payment for one order. onCreate reads the order id, amount, car id and owner id from
 * the launching Intent, and getTn posts the amount in cents to the server, whose whole response
 * body is passed as the tn to UPPayAssistEx.startPay. The plugin's answer arrives in
 * onActivityResult, which checks the pay_result extra, verifies any signed result_data with
 * RSAUtil and, on success, reports the payment to the server through getPay5 or getPay8, chosen by
 * the jurisdiction setting. The fields orderId, carId, cezuid and bingoMoney carry the order
 * between these steps, msg holds the result dialog's text, and confirmSent records that a
 * confirmation was posted.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.util.RSAUtil;
import com.mitara.app.struck2.util.TLog;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class YLActivity extends Activity {

	private LinearLayout linearLayout_l;  //返回
	
	/**
	 * Tag for the android.util.Log calls in test and onActivityResult; other logging goes through
	 * TLog.
	 */
	public static final String LOG_TAG = "PayDemo";

	private Context mContext = null;
	private int mGoodsIdx = 0;
	private Handler mHandler = null;
	private ProgressDialog mLoadingDialog = null;
	/**
	 * The one wait dialog that showWaitDialog reuses and hideWaitDialog dismisses, shared by all
	 * three server requests.
	 */
	private ProgressDialog progressDialog = null;
	private String orderId = ""; //订单编号
	private double bingoMoney = 0.0;//支付金额bingoMoney
	private String carId = "";  // 车编号carId
	private String cezuid = "";  // 车主编号
	/**
	 * Set in onActivityResult and read later by the result dialog's button, so it must hold its
	 * value until that button is pressed.
	 */
	private String msg = "";
	/**
	 * Set to true at the start of getPay5 and getPay8, before their requests are sent, so the
	 * result dialog's button does not post a second confirmation.
	 */
	private boolean confirmSent = false;
	// 银联控件模式
	private final String mMode = "00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_yinlian);

		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		 
		// getStringExtra returns null for a missing extra, replacing the empty-string defaults of
		// these fields.
		orderId = getIntent().getStringExtra("orderId");   //订单编号
		bingoMoney = getIntent().getDoubleExtra("bingoMoney", 0.0);//支付金额bingoMoney
		carId = getIntent().getStringExtra("carId");       // 车编号carId
		cezuid = getIntent().getStringExtra("cezuid");     // 车主编号
			 
		// Each creation of the activity requests a new tn at once; nothing else in the shown code
		// calls getTn.
		getTn(); //先从后台获取tn
		
		linearLayout_l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Posts the amount and order id to the consume endpoint and hands the raw response text to
	 * test, without parsing it, as the payment tn.
	 */
	private void getTn() {
		HttpParams params = ApiHttpClient.getParams();
		// The amount is sent in cents as a whole number: 12.345 becomes 1234.5 and rounds to 1235,
		// and 0.1 gives 10.000000000000002, which rounds to 10.
		params.put("txnAmt",String.valueOf((int)Math.round(bingoMoney*100)));
		params.put("orderId",orderId);
		TLog.log("txnAmt" +String.valueOf((int)Math.round(bingoMoney*100)));
		TLog.log("orderId" +orderId);
		ApiHttpClient.post(host() + "struck2payment/form05_6_2_Consume", params,
				new HttpCallBack() {
					@Override
					public void onPreStart() {
                        showWaitDialog("正在努力获取tn中,请稍后");
					}
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
                        TLog.log(String.format("url:%s\nt:%s", host() + "struck2payment/form05_6_2_Consume", t));
						TLog.log("gggggggggg"+t.toString());
						String tn = t.toString();
						test(tn);
						
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						String msg = String.format("errorNo:%s\n%s", errorNo,
								strMsg);
						TLog.log(String.format("url:%s\nt:%s", host() + "struck2payment/form05_6_2_Consume", msg));
						// Both onFailure and onFinish hide the dialog; the second call does
						// nothing because hideWaitDialog checks isShowing first.
						hideWaitDialog();
					}

					@Override
					public void onFinish() {
						hideWaitDialog();
					}
				});
	}
	
	//主账号支付    doNotNeedSession_pay5.action
	private void getPay5(){
		// Set before the request goes out, so it stays true even if the request fails.
		confirmSent = true;
		HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
		TLog.log("userid=" +userid);
		params.put("userId",userid);
		params.put("orderId", orderId);        //订单编号orderId
		TLog.log("orderId========================" +orderId);
		params.put("carId", carId);             //车编号carId
		TLog.log("carId========================" +carId);
		params.put("carOwnerId", cezuid);            //车主编号
		TLog.log("cezuid========================" +cezuid);
		params.put("bingoMoney",String.valueOf(bingoMoney));        //支付金额bingoMoney
		TLog.log("bingoMoney========================" +bingoMoney);
		
		ApiHttpClient.post(host() + "struck2/subAccount/doNotNeedSession_pay5.action", params,new HttpCallBack() {
					@Override
					public void onPreStart() {
                        showWaitDialog("...loading...");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						TLog.log("主账号付款成功");
                        TLog.log(String.format("url:%s\nt:%s", host() + "struck2/subAccount/doNotNeedSession_pay5.action", t));
						try {
							JSONObject json = new JSONObject(t);   
							// getBoolean and getString throw JSONException when success or msg is
							// missing, so such a reply skips the dialog and is only printed.
							boolean success = json.getBoolean("success");
							json.getString("msg");

							if (success == true) {
								JSONObject obj = json.getJSONObject("obj");
								String objStr = obj.toString();
								TLog.log(objStr);
								// Reached only when success is true and obj is a JSON object;
								// otherwise the user sees no follow-up dialog from this request.
								multiListAlertDialog();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						String msg = String.format("errorNo:%s\n%s", errorNo,strMsg);
                        TLog.log(String.format("url:%s\nt:%s", host() + "struck2/subAccount/doNotNeedSession_pay5.action", msg));

						hideWaitDialog();
					}

					@Override
					public void onFinish() {
						hideWaitDialog();
					}
				});

	}
		
	//子账号支付    doNotNeedSession_pay8.action
	private void getPay8(){
		// Mirrors getPay5 with the same parameters, differing only in the pay8 endpoint and its
		// log texts.
		confirmSent = true;
		HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
		TLog.log("userid=" +userid);
		params.put("userId",userid);
		params.put("orderId", orderId);        //订单编号orderId
		TLog.log("orderId========================" +orderId);
		params.put("carId", carId);             //车编号carId
		TLog.log("carId========================" +carId);
		params.put("carOwnerId", cezuid);            //车主编号
		TLog.log("cezuid========================" +cezuid);
		params.put("bingoMoney",String.valueOf(bingoMoney));        //支付金额bingoMoney
		TLog.log("bingoMoney========================" +bingoMoney);
		
		ApiHttpClient.post(host() + "struck2/subAccount/doNotNeedSession_pay8.action", params,new HttpCallBack() {
					@Override
					public void onPreStart() {
                        showWaitDialog("...loading...");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						TLog.log("子账号付款成功");
                        TLog.log(String.format("url:%s\nt:%s", host() + "struck2/subAccount/doNotNeedSession_pay8.action", t));
						try {
							JSONObject json = new JSONObject(t);
							boolean success = json.getBoolean("success");
							json.getString("msg");

							if (success == true) {
								JSONObject obj = json.getJSONObject("obj");
								String objStr = obj.toString();
								TLog.log(objStr);
								multiListAlertDialog();
							}
		
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						String msg = String.format("errorNo:%s\n%s", errorNo,strMsg);
                        TLog.log(String.format("url:%s\nt:%s", host() + "struck2/subAccount/doNotNeedSession_pay8.action", msg));
						
						hideWaitDialog();
					}

					@Override
					public void onFinish() {
						hideWaitDialog();
					}
				});
	}
	
		
		
	/**
	 * Starts the payment plugin with the server's tn and mMode. A return of PLUGIN_NEED_UPGRADE
	 * (2) or PLUGIN_NOT_INSTALLED (-1) shows an install prompt, and any other return value is left
	 * alone.
	 */
	private void test(String tn) {
		int ret = UPPayAssistEx.startPay(YLActivity.this, null, null, tn, mMode);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			Log.e(LOG_TAG, " plugin not found or need upgrade!!!");

			// 提示安装银联支付控件
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The button labelled 确定 is registered as the negative button and runs
			// installUPPayPlugin; the one labelled 取消 is the positive button and only dismisses.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							UPPayAssistEx
									.installUPPayPlugin(YLActivity.this);
							dialog.dismiss();
						}
					});

			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 处理银联手机支付控件返回的支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no Intent ends here, so no result dialog is shown.
		if (data == null) {
			return;
		}

		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		Log.i(LOG_TAG, "**********" + resultCode);
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			// 有result_data时先验签
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {

					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					// Verification uses the same mMode that was passed to startPay.
					boolean ret = RSAUtil.verify(dataOrg, sign, mMode);
					if (ret) {
						// 验证通过后，显示支付结果
						msg = "支付成功！";
                        TLog.log("子账号子账号子账号子账号子账号子账号子账号子账号");
						//判断是主账号--还是子账号
                        String just = StruckConfig.getJurisdiction();    //权限
						// The routing rule used in all three places: an empty jurisdiction, a null
						// one or the literal text null goes to getPay8, text containing zizhanghao
						// goes to getPay8, and any other text goes to getPay5.
						if (!TextUtils.isEmpty(just)&&!just.equals("null")) {
							if (just.contains("zizhanghao")) {
								//子账号
								getPay8();
							} else {
								//主账号
								getPay5();
							}
						}else{
							getPay8();
						}

					} else {
						// 验证不通过后的处理
						msg = "支付失败！";

					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "支付失败！";
				}
			} else {
				// Without result_data the success result is accepted without a signature check and
				// confirmed the same way as a verified one.
				msg = "支付成功！";
                TLog.log("子账号1子账号1子账号1子账号1子账号1子账号1子账号子账号子账号");
                String just = StruckConfig.getJurisdiction();    //权限
				if (!TextUtils.isEmpty(just)&&!just.equals("null")) {
					if (just.contains("zizhanghao")) {
						//子账号
						getPay8();
					} else {
						//主账号
						getPay5();
					}
				}else{
					getPay8();
				}


			}
		} else if (str.equalsIgnoreCase("fail")) {
			// For a pay_result other than success, fail or cancel, msg keeps whatever it held
			// before, which is the empty string on a first result.
			msg = "支付失败！";

		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(YLActivity.this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					  // After a success above, getPay5 or getPay8 has already set confirmSent, so
					  // this branch posts only when msg reads success and no confirmation was sent
					  // yet.
					  if (msg.equals("支付成功！") && !confirmSent){
                          String just = StruckConfig.getJurisdiction();    //权限
						  if (!TextUtils.isEmpty(just)&&!just.equals("null")) {
							  if (just.contains("zizhanghao")) {
								  //子账号
								  getPay8();
							  } else {
								  //主账号
								  getPay5();
							  }
						  }else{
							  getPay8();
						  }
					  }
					  
					    dialog.dismiss();
					}
				});
		builder.create().show();

	}


	/** The app's host setting, ending in "/"; the paths after it stay as they are. */
	private static String host() {
		String host = StruckConfig.getUrlHost();
		return host.endsWith("/") ? host : host + "/";
	}

	int startpay(Activity act, String tn, int serverIdentifer) {
		return 0;
	}
	
	 /**
	  * Updates the message of a dialog that is already showing instead of opening a second one;
	  * otherwise creates and shows a new one without a title.
	  */
	 public void showWaitDialog(String message) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setMessage(message);
			} else {
				progressDialog = ProgressDialog.show(this, null, message);
			}
		}

		public void hideWaitDialog() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
	

	/**
	 * The dialog cannot be cancelled, so its button is the only exit: it opens MyOrderActivity
	 * with the order id and action 6, then finishes this activity.
	 */
	private void multiListAlertDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(YLActivity.this);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(YLActivity.this)
				.inflate(R.layout.hintpay, null);
		dialog.setTitle("支付成功");
		dialog.setView(view);
		dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(YLActivity.this, MyOrderActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("action", 6);
						startActivity(intent);
						finish();

					}
				});
		dialog.create().show();
	}

	/**
	 * Return codes of UPPayAssistEx.startPay that test compares against; PLUGIN_VALID itself is
	 * not read in the code shown.
	 */
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
}
