/*
 * Presents a login form whose button is enabled only when the trimmed mobile field has exactly 11
 * characters and the trimmed password more than 7. It posts the credentials and the device's push
 * registration ID to the login endpoint. On success it stores the returned role IDs, user ID,
 * password and response cookie. It then opens role selection if an event of type 213 arrived
 * earlier, or the main screen otherwise, and finishes itself. Ten quick taps on the top image open
 * a host settings screen. At data setup it compares the saved address total with the local table's
 * row count, and on a mismatch it clears the table and downloads the address code list again.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.EditTextWithDel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	private ImageView image;
	private EditTextWithDel editText_mobile; // 电话号码
	private EditTextWithDel editText_pwd;
	private Button button_login;
	private TextView textView_register, textView_forget, textView_mobile,
			textView_pwd;// 注册，忘记密码
	private LinearLayout linearLayout1, linearLayout2;
	private View v_1, v_2;
	/**
	 * Only onEventMainThread sets this. The login success handler reads it to pick between
	 * SelectRoleActivity and MainActivity.
	 */
	boolean firstReg = false;// 注册后登录时进入角色选择

	private void bindViews() {
		image = (ImageView) findViewById(R.id.image);
		editText_mobile = (EditTextWithDel) findViewById(R.id.editText_mobile);
		editText_pwd = (EditTextWithDel) findViewById(R.id.editText_pwd);
		button_login = (Button) findViewById(R.id.button_login);
		textView_register = (TextView) findViewById(R.id.textView_register);
		textView_forget = (TextView) findViewById(R.id.textView_forget);
		textView_mobile = (TextView) findViewById(R.id.textView_mobile);
		textView_pwd = (TextView) findViewById(R.id.textView_pwd);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		v_1 = findViewById(R.id.v_1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		v_2 = findViewById(R.id.v_2);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * Left empty because clicks are handled by view_listener, which initView attaches to the login
	 * button and both text links.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 登录,注册，找回密码
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.button_login:// 登录
				// Both fields are trimmed and passed straight to http_login with no further check;
				// only txtwatcher's length rule gates the button.
				String mobile = editText_mobile.getText().toString().trim();
				String pwd = editText_pwd.getText().toString().trim();
				http_login(mobile, pwd);

				break;
			case R.id.textView_register:// 注册
				Intent it_r = new Intent(LoginActivity.this,
						RegisterActivity.class);
				// Register and forgot-password both open RegisterActivity, and only the "a" extra
				// tells the two modes apart.
				it_r.putExtra("a", "注册");
				startActivity(it_r);
				break;
			case R.id.textView_forget:// 忘记密码
				Intent it_f = new Intent(LoginActivity.this,
						RegisterActivity.class);
				it_f.putExtra("a", "找回密码");
				startActivity(it_f);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 焦点改变
	 */
	View.OnFocusChangeListener focusChange_listener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Both fields share this listener, which branches on view ID to restyle only its own
			// row. Gaining focus sets the pressed icon, the bold border and a blue underline;
			// losing it restores the normal icon, the plain border and a gray underline.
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
					linearLayout2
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
					linearLayout2
							.setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only);
					v_2.setBackgroundResource(android.R.color.darker_gray);
				}
			}
		}
	};

	// 进入更改host状态
	private int count = 0;
	/**
	 * Time in ms of the previous image tap. Starting at 0 makes the first gap far larger than
	 * interval, so the first tap sets count to 1.
	 */
	private long firstTime = 0;
	/**
	 * Largest gap in ms between two taps that still counts them as consecutive.
	 */
	private long interval = 250;

	@Override
	public void initView() {
		bindViews();

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long secondTime = System.currentTimeMillis();
				// 如果间隔小于interval ms计数累加，否则设置count=1，相当于重新计数
				if (secondTime - firstTime <= interval) {
					++count;
				} else {
					count = 1;
				}
				firstTime = secondTime;
				Logger.d("count=" + count);
				// For example, taps at 0, 200, 400 … 1800 ms all have gaps of 250 or less, so the
				// tenth tap reaches 10. A 300 ms pause anywhere resets count to 1. Resetting count
				// to 0 here makes the next burst start over.
				if (count == 10) {
					count = 0;
					Intent intent = new Intent(LoginActivity.this,
							SettingHostActivity.class);
					startActivity(intent);
				}
			}
		});

		editText_mobile.setOnFocusChangeListener(focusChange_listener);
		editText_pwd.setOnFocusChangeListener(focusChange_listener);

		// The watcher reads both fields on every change, so attaching it to both keeps the button
		// state correct whichever field is edited.
		editText_mobile.addTextChangedListener(txtwatcher);
		editText_pwd.addTextChangedListener(txtwatcher);

		button_login.setOnClickListener(view_listener);
		textView_register.setOnClickListener(view_listener);
		textView_forget.setOnClickListener(view_listener);
	}

	private TextWatcher txtwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String mobile = editText_mobile.getText().toString().trim();
			String pwd = editText_pwd.getText().toString().trim();

			// Lengths are measured after trimming. An 11-character mobile with an 8-character
			// password enables the button; the same mobile with a 7-character password disables
			// it.
			if (mobile.length() == 11 && pwd.length() > 7) {
				button_login.setEnabled(true);
			} else {
				button_login.setEnabled(false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void initData() {
		StruckUtils.cacheCarType(this);

		SqlDb db = SqlDb.get(this);
		long addressCount = db.getcount();
		// The stored value is the total saved by getAddressCode through setAddress. If it differs
		// from the table's row count, the local list is treated as stale: it is deleted and
		// fetched again.
		if (StruckConfig.getddress() != addressCount) {
			db.deleteAddress();
			getAddressCode();
		}
		// The handle is closed right after the delete, because getAddressCode's request is
		// asynchronous and opens its own SqlDb inside its callback.
		db.closeDb();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		// Type 213 is the only event acted on. It arms firstReg so that the next successful login
		// goes to role selection.
		if (event.getType() == 213) {
			firstReg = true;
		}
	}

	private void http_login(final String name, final String pwd) {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "signReg/login.action";
		final HttpParams params = ApiHttpClient.getParams();

		// 正常使用时的传参
		params.put("name", name);
		params.put("pwd", pwd);
		params.put("editChannelId", "true"); // 固定值
		params.put("terminalmobility", "1"); // 移动端
		params.put("channelId", JPushInterface.getRegistrationID(this));
		// parms为拼好的http请求参数
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] bytes) {
				super.onSuccess(headers, bytes);
				// Decodes the body with the platform default charset.
				String t = new String(bytes);
				// The cookie is saved before the body is parsed, so it is kept even when success
				// is false or the JSON cannot be parsed.
				StruckConfig.saveCookie(headers.get("Set-Cookie"));
				try {
					JSONObject json = new JSONObject(t);
					// 服务端业务逻辑处理一切正常，通讯正常数据正确
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					String status = json.optString("status");
					if (success) {
						Logger.d("login ok");
						JSONObject obj = json.getJSONObject("obj");
						StruckConfig
								.setJurisdiction(obj.optString("roleIds"));
						StruckConfig.saveUserInfo(name, pwd,
								obj.optString("userId"), "", "");
						StruckConfig.setPhone("");
						String objStr = obj.toString();
						Logger.d(objStr);
						StruckConfig.saveUserPwd(pwd);
						if (firstReg) {
							Intent intentd = new Intent(LoginActivity.this,
									SelectRoleActivity.class);
							intentd.putExtra("phone", name);// 注册成功的手机号
							LoginActivity.this.startActivity(intentd);
						} else {
							Intent intentd = new Intent(LoginActivity.this,
									MainActivity.class);
							// isReg is true only when status equals "true", ignoring case. A
							// missing status gives "", which yields false.
							intentd.putExtra("isReg",
									status.equalsIgnoreCase("true"));
							LoginActivity.this.startActivity(intentd);
						}

						// Finishing removes the login screen from the back stack once either
						// destination is started.
						LoginActivity.this.finish();
					} else {
						// Clearing the password also fires txtwatcher, which disables the login
						// button until a valid password is typed again.
						editText_pwd.setText("");
						showConfirmInformation(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("登录失败,请稍后再试...");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Error -1 is replaced by the connection-failure text; other codes show the
				// server's message. For example, -1 gives "与服务器连接失败,请稍后再试...(error=-1)".
				String msg = String.format("%s(error=%s)",
						errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg,
						errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				// The dialog is dismissed here as well as in onFailure, so it closes on both
				// outcomes.
				dismissDialog();
			}
		});
	}

	/**
	 * Collects every parsed row before the batch is written in one saveDress call.
	 */
	private List<PickupInfo> addressInfo = new ArrayList<>();

	private void getAddressCode() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "addressCodeController/doNotNeedSession_datagrid.action";
		final HttpParams params = ApiHttpClient.getParams();

		// parms为拼好的http请求参数
		params.put("rows", 20000);
		params.put("addrsCanUse", 1);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				SqlDb db = SqlDb.get(LoginActivity.this);
				try {
					JSONObject json = new JSONObject(t);
					// 服务端业务逻辑处理一切正常，通讯正常数据正确
					int total = json.getInt("total");
					if (total > 0) {
						// The total is stored before the rows are parsed and saved, so it is
						// recorded even if a later row fails to parse.
						StruckConfig.setAddress(total);
						JSONArray arr = json.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							// Each row must carry all four string fields. One missing field
							// throws, which ends the loop and skips saveDress, so none of the
							// batch is written.
							JSONObject obj = arr.getJSONObject(i);
							String addrsCode = obj.getString("addrsCode");
							String codeLevel = obj.getString("codeLevel");
							String addrsName = obj.getString("addrsName");
							String addrsCanUse = obj.getString("addrsCanUse");
							addressInfo.add(new PickupInfo(addrsName,
									addrsCode, codeLevel, addrsCanUse));
						}
						db.saveDress(addressInfo);
					} else {
						// A total of 0 stores nothing and leaves the saved total unchanged.
						db.closeDb();
					}
				} catch (JSONException e) {
					dismissDialog();
					e.printStackTrace();
					db.closeDb();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				dismissDialog();
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
