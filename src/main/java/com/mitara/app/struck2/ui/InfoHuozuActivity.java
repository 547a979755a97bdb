/*
 * Form where a cargo owner enters an operating email and an owner abbreviation. OK validates both
 * fields, then posts them with the login user's id and role flags. On success it routes by role: a
 * chezhu user goes to `InfoCezuActivity`, a siji user to `InfoSijiActivity`, and anyone else to
 * `MainActivity`. The right bar area skips the form with the same routing, and the left one closes
 * the screen.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class InfoHuozuActivity extends BaseActivity {
	private FrameLayout frameLayoutBar;
	private LinearLayout linearLayoutL, linearLayoutR;
	private FrameLayout frameLayoutC;
	private ImageView imageviewL;
	private TextView textViewTitle;
	private TextView textViewR;
	private EditText editTextCaozuoEmail, editTextOwnerAbbrv;
	private Button buttonOk;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_info_huozu;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		frameLayoutBar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayoutL = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageviewL = (ImageView) findViewById(R.id.imageview_l);
		textViewTitle = (TextView) findViewById(R.id.textView_title);
		linearLayoutR = (LinearLayout) findViewById(R.id.linearLayout_r);
		textViewR = (TextView) findViewById(R.id.textView_r);
		frameLayoutC = (FrameLayout) findViewById(R.id.frameLayout_c);
		editTextCaozuoEmail = (EditText) findViewById(R.id.editText_caozuo_email);
		editTextOwnerAbbrv = (EditText) findViewById(R.id.editText_ownerAbbrv);
		buttonOk = (Button) findViewById(R.id.button_ok);

		// The two bar areas and the OK button share `view_listener`, which dispatches on view id.
		linearLayoutL.setOnClickListener(view_listener);
		linearLayoutR.setOnClickListener(view_listener);
		buttonOk.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			// Skips the form: same role-based routing as a successful submit, but nothing is sent.
			case R.id.linearLayout_r:
				// chezhu is checked before siji, so a user flagged as both goes to
				// `InfoCezuActivity`; a user with neither flag goes to `MainActivity`.
				if (AppContext.loginUser.isChezhu()) {
					Intent intentd = new Intent(InfoHuozuActivity.this,
							InfoCezuActivity.class);
					startActivity(intentd);
					finish();
				} else if (AppContext.loginUser.isSiji()) {
					Intent intentd = new Intent(InfoHuozuActivity.this,
							InfoSijiActivity.class);
					startActivity(intentd);
					finish();
				} else {
					Intent intentd = new Intent(InfoHuozuActivity.this,
							MainActivity.class);
					startActivity(intentd);
					finish();
				}

				break;
			case R.id.button_ok:
				postVerify();
				break;
			}

		}
	};

	private void postVerify() {
		String mailOp = editTextCaozuoEmail.getText().toString()
				.trim();
		String ownerAbbrv = editTextOwnerAbbrv.getText().toString()
				.trim();

		// Checks run in order and stop at the first failure with a toast: empty email, malformed
		// email, then empty abbreviation. Only when all three pass is `ownerFill` called.
		if (StringUtils.isEmpty(mailOp))
			showLongToast("请填写操作email!");
		else if (!StringUtils.isEmail(mailOp))
			showLongToast("操作email格式不正确!");
		else if (StringUtils.isEmpty(ownerAbbrv))
			showLongToast("请填写货主简称!");
		else if (true) {
			ownerFill();
		}
	}

	/**
	 * Reads and trims both fields again instead of receiving them from `postVerify`, so it sends
	 * the text as it is at call time.
	 */
	private void ownerFill() {
		String mailOp = editTextCaozuoEmail.getText().toString()
				.trim();
		String ownerAbbrv = editTextOwnerAbbrv.getText().toString()
				.trim();

		String url = StruckConfig.getUrlHostPrefix()
				+ "huozhuRegisterController/doNotNeedSession_add.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", AppContext.loginUser.getId());
		params.put("opEmail", mailOp);
		params.put("huoZhuAbbreviation", ownerAbbrv);
		// Role flags are sent as the strings "true" or "false" produced by `String.valueOf`.
		params.put("huozhu", String.valueOf(AppContext.loginUser.isHuozhu()));
		params.put("chezhu", String.valueOf(AppContext.loginUser.isChezhu()));
		params.put("siji", String.valueOf(AppContext.loginUser.isSiji()));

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
					// msg is toasted whether or not success is true; on false the screen stays
					// open so the user can correct the input.
					showLongToast(msg);

					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						// Same routing order as the right bar button, chezhu first, then siji.
						if (AppContext.loginUser.isChezhu()) {
							Intent intentd = new Intent(InfoHuozuActivity.this,
									InfoCezuActivity.class);
							startActivity(intentd);
							finish();
						} else if (AppContext.loginUser.isSiji()) {
							Intent intentd = new Intent(InfoHuozuActivity.this,
									InfoSijiActivity.class);
							startActivity(intentd);
							finish();
						} else {
							Intent intentd = new Intent(InfoHuozuActivity.this,
									MainActivity.class);
							startActivity(intentd);
							finish();
						}

					}

				} catch (JSONException e) {
					// A malformed response is only printed; no navigation happens.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				// `onFinish` also dismisses, so the wait dialog closes on every outcome.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
