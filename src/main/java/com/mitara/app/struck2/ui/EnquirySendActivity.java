/*
 * Sends one enquiry, named by the "enquiryId" extra, to a phone number or an email address.
 * initView reads the "key" extra, "friend" or "email", and shows only the matching input row. The
 * right header button calls uploading, which checks that one field, posts it with quotationId and
 * userId, and closes the screen when the server reports success.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class EnquirySendActivity extends BaseActivity {
	private LinearLayout mLinearLayout_left;
	private TextView mTextView_title;
	private LinearLayout mLinearLayout_right;
	private LinearLayout mFriend_line;
	private LinearLayout mEmail_line;
	private String key;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_enquiry_send;
	}

	private TextView textView_right;
	private EditText mSend_phone;
	private EditText mSend_email;
	private String enquiryId;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_left:
			finish();
			break;
		case R.id.linearLayout_right:
			uploading();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle!=null) {
			key = bundle.getString("key");
			enquiryId = bundle.getString("enquiryId");
		}
		
		mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
		mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
		mFriend_line = (LinearLayout) findViewById(R.id.friend_line);
		mEmail_line = (LinearLayout) findViewById(R.id.email_line);
		mTextView_title = (TextView) findViewById(R.id.textView_title);
		textView_right = (TextView) findViewById(R.id.textView_right);
		mSend_phone = (EditText) findViewById(R.id.send_phone);
		mSend_email = (EditText) findViewById(R.id.send_email);
		mLinearLayout_left.setOnClickListener(this);
		mLinearLayout_right.setOnClickListener(this);
		textView_right.setText("提交");
		// "friend" shows the phone row and "email" the email row. Any other key leaves both rows
		// as laid out.
		if (key.equals("friend")) {
			mTextView_title.setText("发送用户");
			mFriend_line.setVisibility(View.VISIBLE);
			mEmail_line.setVisibility(View.GONE);
		}else if(key.equals("email")){
			mTextView_title.setText("发送邮箱");
			mFriend_line.setVisibility(View.GONE);
			mEmail_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		
	}
	/**
	 * Every check returns before the request is built, so invalid input never reaches the server.
	 */
	private void uploading() {
		String phone = mSend_phone.getText().toString();
		String email = mSend_email.getText().toString();
		final String url = StruckConfig.getUrlHostPrefix()
				+ "askPriceController/doNotNeedSession_sendXunJiaDan.action";
		HttpParams params = ApiHttpClient.getParams();
		if (key.equals("friend")) {
			if (TextUtils.isEmpty(phone)) {
				showLongToast("请输入手机号");
				return;
			}
			// The whole number must be 11 digits: a 1, then 3, 5 or 8, then nine more digits.
			// "13812345678" passes; "12812345678" and "1381234567" fail.
			String regex = "1[358]\\d{9}";
			if(!phone.matches(regex)) {
				showShortToast("手机号码格式不正确");
				return;
			}
			params.put("cellphone", phone);
			params.put("quotationId", enquiryId);
			params.put("userId", StruckConfig.getUserUid());
		}else if(key.equals("email")){
			if (TextUtils.isEmpty(email)) {
				showLongToast("请输入邮箱");
				return;
			}
			Pattern p = Pattern.compile(".+@.+\\.[a-z]+");//.+@.+\.[a-z]+是正则表达式，判断是否是邮箱
			Matcher m = p.matcher(email);
			if(m.matches()){
				params.put("email", email);
			}else{
				showLongToast("邮箱格式不正确");
				return;
			}
			params.put("quotationId", enquiryId);
			params.put("userId", StruckConfig.getUserUid());
		}
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...正在发送...");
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
					// The server's message is shown whether or not the send worked, and the screen
					// closes only on success. A response without "msg" throws before the toast, so
					// nothing is shown and the screen stays open.
					showLongToast(msg);
					if (success) {
						finish();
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
				// The user sees the raw error number and message.
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				// Also called from onFailure, so the dialog is closed on both paths.
				dismissDialog();
			}
		});
	}
}
