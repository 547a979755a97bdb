/*
 * Runs a phone-number flow that either registers an account or resets a password, chosen by the
 * "a" intent extra. The label on button_next holds the flow's state. While it reads TEXT_GET_CODE,
 * only the mobile row is shown and a tap asks the server to send an SMS code. After a successful
 * send, the form switches to the code and password rows and the label becomes TEXT_REGISTER or
 * TEXT_MOFIFY. A submit then checks mobile plus typed code against the stored smsCode and a
 * five-minute window before posting to the register or modify-password endpoint.
 * checkNextButtonValid and view_listener both branch on that label, while TimerCount throttles
 * button_getcode for 60 seconds.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.EditTextWithDel;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class RegisterActivity extends BaseActivity {
	/**
	 * Compared with the "a" intent extra in it_title. TITLE_REGISTER has the same text as
	 * TEXT_REGISTER, but the two are used for different purposes.
	 */
	public final static String TITLE_REGISTER = "注册";
	public final static String TITLE_RETRIEVE_PASSWORD = "找回密码";
	/**
	 * These three labels double as the step marker for button_next. Changing their text, or
	 * setting another text on button_next, changes which branch checkNextButtonValid and
	 * view_listener take.
	 */
	private final String TEXT_GET_CODE = "获取验证码";
	private final String TEXT_REGISTER = "注册";
	private final String TEXT_MOFIFY = "确认修改";
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private EditTextWithDel editText_mobile;
	private Button button_getcode;
	private EditTextWithDel editText_pwd;
	private CheckBox checkBox_agreement;
	private TextView textView_agreement_text;
	private TextView textView_code_sendok;
	private Button button_next;
	private LinearLayout linearLayout4;
	private LinearLayout linearLayout2_1;
	private EditTextWithDel editText_code;
	private TextView textView_mobile;
	private TextView textView_pwd;
	private TextView textView_code;
	private LinearLayout linearLayout1;
	private View v_1;
	private LinearLayout linearLayout2;
	private View v_2;
	private LinearLayout linearLayout3;
	private View v_3;

	/**
	 * Must run before any listener or field below touches a view, so initView calls it first.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		editText_mobile = (EditTextWithDel) findViewById(R.id.editText_mobile);
		linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
		linearLayout2_1 = (LinearLayout) findViewById(R.id.linearLayout2_1);
		editText_code = (EditTextWithDel) findViewById(R.id.editText_code);
		button_getcode = (Button) findViewById(R.id.button_getcode);
		editText_pwd = (EditTextWithDel) findViewById(R.id.editText_pwd);
		checkBox_agreement = (CheckBox) findViewById(R.id.checkBox_agreement);
		textView_agreement_text = (TextView) findViewById(R.id.textView_agreement_text);
		textView_code_sendok = (TextView) findViewById(R.id.textView_code_sendok);
		button_next = (Button) findViewById(R.id.button_next);
		textView_mobile = (TextView) findViewById(R.id.textView_mobile);
		textView_pwd = (TextView) findViewById(R.id.textView_pwd);
		textView_code = (TextView) findViewById(R.id.textView_code);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		v_1 = (View) findViewById(R.id.v_1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		v_2 = (View) findViewById(R.id.v_2);
		linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
		v_3 = (View) findViewById(R.id.v_3);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Shared by the three input fields. Gaining focus switches that field's icon, frame and
	 * underline to the pressed look. Losing focus switches them back. Views with any other id are
	 * ignored.
	 */
	View.OnFocusChangeListener focusChange_listener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v.getId() == R.id.editText_mobile) {
					textView_mobile
							.setBackgroundResource(R.drawable.icon_login_mobile_press);
					linearLayout1
							.setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only_2);
					v_1.setBackgroundResource(R.color.blue_1);
				} else if (v.getId() == R.id.editText_pwd) {
					textView_pwd
							.setBackgroundResource(R.drawable.icon_login_pwd_press);
					linearLayout3
							.setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only_2);
					v_3.setBackgroundResource(R.color.blue_1);
				} else if (v.getId() == R.id.editText_code) {
					textView_code
							.setBackgroundResource(R.drawable.icon_reg_code_press);
					linearLayout2_1
							.setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only_2);
					v_2.setBackgroundResource(R.color.blue_1);
				}
			} else {
				if (v.getId() == R.id.editText_mobile) {
					textView_mobile
							.setBackgroundResource(R.drawable.icon_login_mobile_normal);
					linearLayout1
							.setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only);
					v_1.setBackgroundResource(android.R.color.darker_gray);
				} else if (v.getId() == R.id.editText_pwd) {
					textView_pwd
							.setBackgroundResource(R.drawable.icon_login_pwd_normal);
					linearLayout3
							.setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only);
					v_3.setBackgroundResource(android.R.color.darker_gray);
				} else if (v.getId() == R.id.editText_code) {
					textView_code
							.setBackgroundResource(R.drawable.icon_reg_code_normal);
					linearLayout2_1
							.setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only);
					v_2.setBackgroundResource(android.R.color.darker_gray);
				}
			}
		}
	};

	@Override
	public void initView() {
		bindViews();
		editText_mobile.setOnFocusChangeListener(focusChange_listener);
		editText_pwd.setOnFocusChangeListener(focusChange_listener);
		editText_code.setOnFocusChangeListener(focusChange_listener);
		editText_mobile.addTextChangedListener(txtwatcher);
		editText_pwd.addTextChangedListener(txtwatcher);
		editText_code.addTextChangedListener(txtwatcher);
		linearLayout_l.setOnClickListener(view_listener);
		button_getcode.setOnClickListener(view_listener);
		button_next.setOnClickListener(view_listener);
		textView_agreement_text.setOnClickListener(view_listener);
		// getStringExtra returns null when the extra is absent. When it_title matches neither
		// title, the success path of http_sendMsg leaves the get-code label on button_next, so no
		// submit branch is reached.
		it_title = getIntent().getStringExtra("a");
		if (!TextUtils.isEmpty(it_title)) {
			if (TITLE_RETRIEVE_PASSWORD.equals(it_title)) {
				textView_title.setText("找回密码");
			}
		}
		// Counts down 60 s in 1 s ticks on button_getcode. It is only started after a successful
		// code request.
		timerCount = new TimerCount(60 * 1000, 1000, button_getcode);
		// Initial state is the mobile row only, with the get-code label, so checkNextButtonValid
		// starts by checking the mobile length.
		linearLayout2.setVisibility(View.GONE);
		linearLayout3.setVisibility(View.GONE);
		linearLayout4.setVisibility(View.GONE);
		textView_code_sendok.setVisibility(View.GONE);
		button_next.setText(TEXT_GET_CODE);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so pending ticks stop updating button_getcode once the activity is
		// destroyed.
		timerCount.cancel();
		super.onDestroy();
	}

	// ---------------------------------------------------------------------------------
	private TextWatcher txtwatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit in any of the three fields, so the enabled state of button_next
			// always reflects the current text.
			checkNextButtonValid();// 校验
		}

		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Time in milliseconds of the last successful code request. It stays 0 until a code arrives,
	 * and each resend resets it.
	 */
	private long time = 0;
	private TimerCount timerCount;
	String it_title = "";

	/**
	 * In the get-code step the button is enabled exactly when the trimmed mobile has 11
	 * characters; digits are not checked here. In the submit step it needs a 6-character code and
	 * a password of at least 8 characters (length > 7). Any other label leaves the enabled state
	 * unchanged.
	 */
	private void checkNextButtonValid() {

		String btnText = button_next.getText().toString();
		if (TEXT_GET_CODE.equals(btnText)) {
			String mobile = editText_mobile.getText().toString().trim();
			if (mobile.length() == 11) {
				button_next.setEnabled(true);
			} else {
				button_next.setEnabled(false);
			}
		} else if (TEXT_REGISTER.equals(btnText) || TEXT_MOFIFY.equals(btnText)) {
			String code = editText_code.getText().toString().trim();
			String pwd = editText_pwd.getText().toString().trim();
			if (code.length() == 6 && pwd.length() > 7) {
				button_next.setEnabled(true);
			} else {
				button_next.setEnabled(false);
			}
		}
	}

	/**
	 * 倒计时内部类
	 * 
	 */
	public class TimerCount extends CountDownTimer {

		private Button bnt;

		public TimerCount(long millisInFuture, long countDownInterval,
				Button bnt) {

			super(millisInFuture, countDownInterval);
			this.bnt = bnt;
		}

		// 计时完毕时触发
		@Override
		public void onFinish() {

			bnt.setClickable(true);
			// This text differs from TEXT_GET_CODE. Because it is set on button_getcode, the step
			// check is unaffected.
			bnt.setText("重获验证码");
			bnt.setEnabled(true);
		}

		// 计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {

			bnt.setClickable(false);
			// Integer division truncates, so 59,400 ms left shows "59S".
			bnt.setText((millisUntilFinished / 1000) + "S");
			bnt.setEnabled(false);
		}
	}

	/**
	 * After a send this holds mobile followed by the server's code. For example, "13900001111"
	 * with code "482913" gives "13900001111482913", so a code only matches the number it was sent
	 * to.
	 */
	String smsCode = "";

	/**
	 * formch is true when called from button_next in the first step, which also switches the form
	 * to the code/password step. The resend from button_getcode passes false and only restarts the
	 * timer and updates the sent-to text.
	 */
	private void http_sendMsg(final String mobile, final boolean formch) {
		String url = StruckConfig.getUrlHostPrefix()
				+ "userController/doNotNeedSession_sendMsg.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("name", mobile);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			public void onPreStart() {
				showWaitDialog("...正在获取验证码...");
			};

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					// The code is read from the "msg" field. A missing field throws JSONException
					// and lands in the toast below.
					smsCode = json.getString("msg");
					StruckConfig.setPhone(mobile);
					// The code is shown in a dialog only when the config flag is set, or when the
					// mobile is one of the two listed numbers.
					if (StruckConfig.getIsShowSmsCode()) {
						showConfirmInformation("验证码:" + smsCode);
					} else {
						List<String> wlist = Arrays.asList("13800000001",
								"13800000002");
						if (wlist.contains(mobile)) {
							showConfirmInformation("验证码:" + smsCode);
						}
					}
					smsCode = mobile + smsCode;
					// Timestamp and countdown are set only on a parsed response. A failed request
					// leaves the previous smsCode and time in place.
					time = System.currentTimeMillis();
					timerCount.start();
					if (formch) {
						linearLayout1.setVisibility(View.GONE);
						linearLayout2.setVisibility(View.VISIBLE);
						linearLayout3.setVisibility(View.VISIBLE);
						// linearLayout4 is revealed only in register mode.
						if (TITLE_REGISTER.equals(it_title)) {
							linearLayout4.setVisibility(View.VISIBLE);
						}
						textView_code_sendok.setVisibility(View.VISIBLE);
						if (TITLE_REGISTER.equals(it_title)) {
							button_next.setText(TEXT_REGISTER);
						} else if (TITLE_RETRIEVE_PASSWORD.equals(it_title)) {
							button_next.setText(TEXT_MOFIFY);
						}
					}
					textView_code_sendok.setText(String.format("验证码已发送至手机:%s",
							mobile));
					// The label may just have changed, so the enabled state is recomputed against
					// the code and password rules. With both fields still empty, button_next
					// becomes disabled.
					checkNextButtonValid();
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("数据解析失败,请稍后再试...");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// errorNo -1 gets a generic connection-failed text; other failures show the
				// server's strMsg. Both forms append the error number.
				String msg = String.format("%s(error:%s)",
						errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				// onFinish dismisses the dialog as well, so the wait dialog is closed on both the
				// failure and completion paths.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Posts name and pwd to the registration endpoint. A "success" of false shows the server's
	 * msg. A JSON parse error shows a toast.
	 */
	private void http_register(final String name, final String pwd) {
		String url = StruckConfig.getUrlHostPrefix() + "signReg/reg.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("name", name);
		params.put("pwd", pwd);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			public void onPreStart() {
				showWaitDialog("...loading...");
			};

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
						String message = "注册成功,到登陆界面进行登陆!";
						DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								// Posted as sticky so a subscriber that registers after this
								// activity finishes still receives the event with code 213.
								BaseEvent baseEvent = new BaseEvent(
										213, null);
								EventBus.getDefault()
										.postSticky(baseEvent);
								finish();
							}
						};
						new AlertDialog.Builder(RegisterActivity.this)
								.setMessage(message).setTitle(null)
								.setPositiveButton("确定", positiveListener).show();
					} else {
						showConfirmInformation(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("数据解析失败,请稍后再试...");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("%s(error:%s)",
						errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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
	 * Same request and response handling as http_register, but against the modify-password
	 * endpoint. Its success dialog only closes the activity and posts no event.
	 */
	private void http_modifypwd(final String name, final String pwd) {
		String url = StruckConfig.getUrlHostPrefix()
				+ "signReg/doNotNeedSession_modifyPWD.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("name", name);
		params.put("pwd", pwd);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			public void onPreStart() {
				showWaitDialog("...loading...");
			};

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
						String message = "密码修改成功,请牢记你的密码!";
						DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								finish();
							}
						};
						new AlertDialog.Builder(RegisterActivity.this)
								.setMessage(message).setTitle(null)
								.setPositiveButton("确定", positiveListener).show();
					} else {
						showConfirmInformation(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("数据解析失败,请稍后再试...");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("%s(error:%s)",
						errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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
	 * Reads the mobile, password and button label on every click, before branching on the clicked
	 * view's id.
	 */
	private View.OnClickListener view_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String mobile = editText_mobile.getText().toString().trim();
			String pwd = editText_pwd.getText().toString().trim();
			String btnText = button_next.getText().toString();
			switch (v.getId()) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.button_getcode:
				// Sends whatever is in the mobile field. The format check is only applied on the
				// button_next path.
				http_sendMsg(mobile, false);
				break;
			case R.id.textView_agreement_text:// 点击协议
				// Opens a page bundled in the app's assets inside WebviewActivity, passing the URL
				// and title as extras.
				String url = "file:///android_asset/fltk.html";
				Intent intent = new Intent(RegisterActivity.this,
						WebviewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "货豹平台法律条款");
				startActivity(intent);
				break;
			case R.id.button_next:
				if (TEXT_GET_CODE.equals(btnText)) {
					// The first-step submit still validates the number through StruckUtils before
					// requesting a code, even though the button is already gated on length 11.
					if (StruckUtils.isPhoneNumberValid2(mobile)) {
						http_sendMsg(mobile, true);
					} else {
						showConfirmInformation("手机号码格式不正确!");
					}
				} else if (TEXT_REGISTER.equals(btnText)
						|| TEXT_MOFIFY.equals(btnText)) {
					// The agreement checkbox is required in both modes, not only for registration.
					if (checkBox_agreement.isChecked()) {
						String code = editText_code.getText().toString()
								.trim();
						// Compares against the concatenated smsCode. A code typed for a different
						// mobile than the one it was sent to fails here.
						if (!(mobile + code).equals(smsCode)) {
							showConfirmInformation("验证码不正确!");
						} else {
							long nowtime = System.currentTimeMillis();
							// Codes expire 5 × 60 × 1000 = 300,000 ms after the last successful
							// send. For example, a submit 301 seconds later is rejected.
							if (nowtime - time >= 5 * 60 * 1000) {
								showConfirmInformation("验证码已失效!");
							} else {
								// When it_title matches neither title, nothing is sent.
								if (TITLE_REGISTER.equals(it_title)) {
									http_register(mobile, pwd);
								} else if (TITLE_RETRIEVE_PASSWORD
										.equals(it_title)) {
									http_modifypwd(mobile, pwd);
								}
							}
						}
					} else {
						showConfirmInformation("必须同意《货豹平台法律条款》才能注册!");
					}
				}
				break;
			}
		}
	};

}
