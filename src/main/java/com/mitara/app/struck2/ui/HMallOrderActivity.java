/*
 * Order screen where the buyer picks one of five payment options, can open address selection, and
 * can start a payment screen with the buy button. radio_listener keeps at most one payment button
 * checked. view_listener reads the choice through getRadioCheckIndex and starts AliPay2Activity or
 * WxPayActivity. initData requests the cart list. editCart and deleteCart post a change and then
 * request the list again when the server reports success.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 帮购商城==》产品购买
 */
public class HMallOrderActivity extends BaseActivity {
	private LinearLayout linearLayout_l;
	private TextView textView_title;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;

	private RelativeLayout relativeLayout_address;
	private TextView textView_buy;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_h_order;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void initView() {
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		textView_title = (TextView) findViewById(R.id.textView_title);

		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		radioButton5 = (RadioButton) findViewById(R.id.radioButton5);

		relativeLayout_address = (RelativeLayout) findViewById(R.id.relativeLayout_address);
		textView_buy = (TextView) findViewById(R.id.textView_buy);

		linearLayout_l.setOnClickListener(view_listener);
		relativeLayout_address.setOnClickListener(view_listener);
		textView_buy.setOnClickListener(view_listener);

		radioButton1.setOnClickListener(radio_listener);
		radioButton2.setOnClickListener(radio_listener);
		radioButton3.setOnClickListener(radio_listener);
		radioButton4.setOnClickListener(radio_listener);
		radioButton5.setOnClickListener(radio_listener);
	}

	//创建View.OnClickListener对象，单选支付方式
	View.OnClickListener radio_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				// All five buttons are cleared and then the tapped one is checked, so exactly one
				// stays checked however the layout groups them. The cast requires that this
				// listener is set only on RadioButtons, which is how initView registers it.
				radioButton1.setChecked(false);
				radioButton2.setChecked(false);
				radioButton3.setChecked(false);
				radioButton4.setChecked(false);
				radioButton5.setChecked(false);
			((RadioButton)v).setChecked(true);
		}
	};

	//创建View.OnClickListener对象
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
				case R.id.linearLayout_l://返回
					finish();
					break;
				case R.id.textView_buy:{//购买
					// The index is the zero-based position of the checked button. So 2 means
					// radioButton3 and opens AliPay2Activity, and 3 means radioButton4 and opens
					// WxPayActivity. Indices 0, 1 and 4 start no screen.
					int radioIndex = getRadioCheckIndex();
					if (radioIndex == 2) {
						Intent intent = new Intent(HMallOrderActivity.this, AliPay2Activity.class);
						intent.putExtra("orderId", "");
						// bingoMoney is stored as a double extra, so the payment screen must read
						// it with getDoubleExtra.
						intent.putExtra("bingoMoney", 0.01);
						intent.putExtra("carId", "123342");
						intent.putExtra("cezuid", "34242424");
						startActivity(intent);
					}
					if (radioIndex == 3) {
						Intent intent = new Intent(HMallOrderActivity.this, WxPayActivity.class);
						intent.putExtra("orderId", "");
						intent.putExtra("bingoMoney", 0.01);
						intent.putExtra("carId", "123342");
						intent.putExtra("cezuid", "34242424");
						startActivity(intent);
					}
				}
					break;
				case R.id.relativeLayout_address:
					// The address screen receives bingoMoney and carId but no orderId.
					Intent intent = new Intent(HMallOrderActivity.this, HMallAddressActivity.class);
					intent.putExtra("bingoMoney", 0.01);
					intent.putExtra("carId", "123342");
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	};


	@Override
	public void initData() {
		getCartList();
	}

	private int getRadioCheckIndex(){
		// The checks run from button 1 to button 5 and stop at the first checked one. With none
		// checked the result stays 0, the same value as radioButton1.
		int index = 0;

		if (radioButton1.isChecked()) {
			index = 0;
		} else if (radioButton2.isChecked()) {
			index = 1;
		} else if (radioButton3.isChecked()) {
			index = 2;
		} else if (radioButton4.isChecked()) {
			index = 3;
		} else if (radioButton5.isChecked()) {
			index = 4;
		}

		return index;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void editCart(String cartId, int nums) {
		// Sends the new quantity for one cart entry. A reply whose "success" is true triggers
		// getCartList. A false value changes nothing, and a reply without the key throws
		// JSONException, which is caught and printed.
		String url = StruckConfig.getUrlHostPrefix() + "cartController/doNotNeedSession_edit.action";
		// 请求参数
		HttpParams params = ApiHttpClient.getParams();
		params.put("cartId", cartId);
		params.put("nums", nums);

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				// A wait dialog is shown as the request starts. onFinish dismisses it, and
				// onFailure also dismisses it after logging the URL and showing the error number
				// and message as a toast.
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(t);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						getCartList();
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

	private void deleteCart(String cartid) {
		// Sends the entry id as "ids". As in editCart, only a reply with "success" true leads to a
		// fresh getCartList request.
		String url = StruckConfig.getUrlHostPrefix() + "cartController/doNotNeedSession_remove.action";
		// 请求参数
		HttpParams params = ApiHttpClient.getParams();
		params.put("ids", cartid);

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
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(t);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						getCartList();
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

	private void getCartList() {
		String url = StruckConfig.getUrlHostPrefix() + "cartController/doNotNeedSession_datagrid.action";
		// 请求参数
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		// The stored user id is logged and then posted as "userId" to the cart list endpoint.
		params.put("userId", userid);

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
				JSONObject jsonObject = null;
				try {
					// The reply must hold an integer "total" and a "rows" array. If either is
					// missing or has the wrong type, JSONException is caught and printed.
					jsonObject = new JSONObject(t);
					int total = jsonObject.getInt("total");
					JSONArray array = jsonObject.getJSONArray("rows");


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

}
