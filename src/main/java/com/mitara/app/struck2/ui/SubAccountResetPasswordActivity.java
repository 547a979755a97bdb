/*
 * Lets the user set a new operation password, a new cash password, or both for one sub-account,
 * authorized by the main account's password. initData reads the sub-account JSON and an action
 * code from the launching intent. The right-hand bar button runs postVerify, which validates the
 * fields and calls saveData only when every check passes. A successful server reply returns
 * RESULT_OK to the caller and closes the screen. A failed one keeps the screen open and shows the
 * server's message.
 */
package com.mitara.app.struck2.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.SubAccount;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class SubAccountResetPasswordActivity extends BaseActivity{

	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;

	private FrameLayout frameLayout_c;
	private EditText editText_zmm;
	private EditText editText_pwd1;
	private EditText editText_pwd2;
	private EditText editText_cashPassword1;
	private EditText editText_cashPassword2;
	private TableRow tableRow_cashPassword1;
	private TableRow tableRow_cashPassword2;
	private TableRow tableRow_pwd1;
	private TableRow tableRow_pwd2;

	/**
	 * Every view field below is read only after this lookup, which initView runs before attaching
	 * the listeners.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);

		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
		editText_zmm = (EditText) findViewById(R.id.editText_zmm);
		editText_pwd1 = (EditText) findViewById(R.id.editText_pwd1);
		editText_pwd2 = (EditText) findViewById(R.id.editText_pwd2);
		editText_cashPassword1 = (EditText) findViewById(R.id.editText_cashPassword1);
		editText_cashPassword2 = (EditText) findViewById(R.id.editText_cashPassword2);
		tableRow_pwd1 = (TableRow) findViewById(R.id.tableRow_pwd1);
		tableRow_pwd2 = (TableRow) findViewById(R.id.tableRow_pwd2);
		tableRow_cashPassword1 = (TableRow) findViewById(R.id.tableRow_cashPassword1);
		tableRow_cashPassword2 = (TableRow) findViewById(R.id.tableRow_cashPassword2);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sub_account_reset_password;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		bindViews();
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
	}

	/**
	 * Both values come from the intent in initData. edit_dataStr is parsed again in saveData to
	 * get the sub-account id, so it must hold the SubAccount JSON by the time the user submits.
	 */
	private int action = 0;
	private String edit_dataStr = "";
	@Override
	public void initData() {
		edit_dataStr = getIntent().getStringExtra("dataStr");
		action = getIntent().getIntExtra("action", 0);

		// Only action 1 sets the title; any other value, including the default 0, keeps the
		// layout's own title.
		if(action == 1){

			SubAccount dataJson = AppContext.getGson().fromJson(edit_dataStr, SubAccount.class);

			textView_title.setText("重设子帐号密码");

			// A zero expire value counts as unset and is not formatted.
			if(dataJson.getCertExpireString() != 0) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				String date = dateFormat.format(new Date(dataJson.getCertExpireString()));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Both bar buttons share this listener, which dispatches on view id: the left one closes the
	 * screen without a result, and the right one starts validation.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int viewid = v.getId();
			switch (viewid){

				case R.id.linearLayout_l:
					finish();
					break;
				case R.id.linearLayout_r:
					postVerify();
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Each field is trimmed before checking, so "  abcdefgh  " is checked as "abcdefgh". The first
	 * rule that fails shows a toast and stops, so each tap shows at most one message.
	 */
	private void postVerify() {
		String zmm = editText_zmm.getText().toString().trim();
		String pwd1 = editText_pwd1.getText().toString().trim();
		String pwd2 = editText_pwd2.getText().toString().trim();
		String cashPassword1 = editText_cashPassword1.getText().toString().trim();
		String cashPassword2 = editText_cashPassword2.getText().toString().trim();

		if(StringUtils.isEmpty(zmm)) {
			showShortToast("请填写主帐号密码!");
		}
		else {

			// 新操作密码不为空则检测其合法性
			if(!StringUtils.isEmpty(pwd1)) {

				// After trimming, the first character can't be a space, so an index above zero
				// catches every inner space. For example, "ab cdefgh" gives 2 and is rejected.
				if(pwd1.indexOf(' ')  > 0) {
					showShortToast("密码不能包含空格!");
					return;
				}

				// Length is counted after trimming: 8 to 16 characters pass, so the
				// seven-character "abcdefg" fails.
				if(pwd1.length() < 8 || pwd1.length() > 16) {
					showShortToast("操作密码长度为8-16个字符!");
					return;
				}

				if(StringUtils.isEmpty(pwd2)) {
					showShortToast("请填写确认密码!");
					return;
				}

				if(!pwd1.equals(pwd2)) {
					showShortToast("两次输入的操作密码不一致!");
					return;
				}
			}

			// 资金密码不为空则检测新资金密码合法性
			if(!StringUtils.isEmpty(cashPassword1)) {

				if(cashPassword1.indexOf(' ')  > 0) {
					showShortToast("资金密码不能包含空格!");
					return;
				}

				if(cashPassword1.length() < 8 || cashPassword1.length() > 16) {
					showShortToast("资金密码长度为8-16个字符!");
					return;
				}

				// This compares against the trimmed new operation password. When that field is
				// empty, any non-empty cash password passes this check.
				if(pwd1.equals(cashPassword1)) {
					showShortToast("资金密码与登陆密码不允许相同!");
					return;
				}

				if(StringUtils.isEmpty(cashPassword2)) {
					showShortToast("请填写确认资金密码!");
					return;
				}

				if(!cashPassword1.equals(cashPassword2)) {
					showShortToast("两次输入的资金密码不一致!");
					return;
				}
			}

			// 操作密码或资金密码任填一个即可:只填其中任意一个或都填都可以
			if(StringUtils.isEmpty(pwd1) && StringUtils.isEmpty(cashPassword1)) {
				showShortToast("请输入操作密码或资金密码!");
			}
			else {
				// saveData reads and trims the fields again itself instead of taking them as
				// arguments.
				saveData();
			}
		}
	}

	/**
	 * Builds the reset request. The main user id, the sub-account id parsed from edit_dataStr and
	 * the main password are always sent. Each new password goes into the request only when its
	 * field is non-empty.
	 */
	private void saveData() {

		String zmm = editText_zmm.getText().toString().trim();
		String pwd1 = editText_pwd1.getText().toString().trim();
		String cashPassword1 = editText_cashPassword1.getText().toString().trim();

		String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_reset.action";
		HttpParams params = ApiHttpClient.getParams();

		SubAccount dataJson = AppContext.getGson().fromJson(edit_dataStr, SubAccount.class);
		params.put("userId", StruckConfig.getUserUid());
		params.put("subUserId", dataJson.getId());
		params.put("userIdPass", zmm);
		if (!TextUtils.isEmpty(pwd1)){
			params.put("subUserIdPass", pwd1);
		}
		if (!TextUtils.isEmpty(cashPassword1)){
			params.put("subUserIdCashPass", cashPassword1);
		}


		// onPreStart shows the wait dialog, which onFailure and onFinish both dismiss.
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

				JSONObject json = null;
				try {
					json = new JSONObject(t);
					// getBoolean and getString throw JSONException when "success" or "msg" is
					// missing. A reply such as {"success":true} with no msg therefore lands in the
					// catch below and does not close the screen.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");

					if (success) {
						JSONObject obj = json.optJSONObject("obj");

						if (obj != null) {
							String objStr = obj.toString();
							Logger.d(objStr);
						}

						// RESULT_OK tells the launching screen the reset succeeded before this
						// screen closes.
						setResult(RESULT_OK);
						finish();
					}
					else {
						// When success is false, the server's msg is shown and the typed fields
						// are kept, so the user can correct them and resubmit.
						showConfirmInformation(msg);
					}
					return;
				} catch (JSONException e) {
					// A response that is not the expected JSON is logged and reported to the
					// user, and the screen stays open.
					e.printStackTrace();
					showShortToast("服务器返回数据异常!");
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// For example, errorNo 500 with message "timeout" becomes "errorNo:500\ntimeout",
				// which is logged with the URL and shown as a toast.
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
	}//saveData()
}
