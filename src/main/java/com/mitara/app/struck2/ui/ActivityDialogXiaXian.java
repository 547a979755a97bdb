/*
 * Shows a forced-offline notice whose confirm button counts down from ten seconds. Pressing OK,
 * pressing Back or letting the countdown end all call restartApp, which posts an offline event on
 * the default EventBus and closes the screen. The logout method sends the message, user, car and
 * handling fields as GET parameters to a server action, shows a progress dialog while the request
 * runs, and on success clears the KJBitmap cache and finishes.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 下线弹出对话框
 */
public class ActivityDialogXiaXian extends Activity {

	private TextView textView_message; // 对话框内容
	private Button button_ok; // 确定按钮
	String messageno;
	int messagetype;
	String userid;
	private TimerCount timerCount; // 自动关闭计时器

	View.OnClickListener view_listener = new View.OnClickListener() {
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.button_ok:
				restartApp();
				break;
			}
		}
	};

	private ProgressDialog progressDialog = null;

	private void showWaitDialog() {
		showWaitDialog(getResources().getString(R.string.loading));
	}

	/**
	 * If a dialog is already showing, only its text changes; otherwise a new one is created and
	 * stored, so progressDialog always points to the latest dialog.
	 */
	private void showWaitDialog(String message) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.setMessage(message);
			} else {
				progressDialog = ProgressDialog
						.show(ActivityDialogXiaXian.this, null, message);
			}
		} else {
			progressDialog = ProgressDialog.show(ActivityDialogXiaXian.this,
					null, message);
		}
	}

	private void dismissWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// key down
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first runs restartApp, which finishes the activity, then still passes the key on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			restartApp();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_xia_xian);

		initView();

	}

	private void initView() {
		textView_message = (TextView) findViewById(R.id.textView_message);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_ok.setOnClickListener(view_listener);

		// 实例化计时器，10秒后自动关闭
		timerCount = new TimerCount(10000, 1000);
		timerCount.start();
	}

	private void restartApp() {
		// Cancelling stops the timer from later reaching onFinish and calling restartApp a second
		// time after a manual close.
		if (timerCount != null) {
			timerCount.cancel();
		}
		// Subscribers match on code 168; the event is posted before finish so it goes out on every
		// close path.
		BaseEvent event = new BaseEvent(168, "下线");
		EventBus.getDefault().post(event);

		finish();
	}

	public void logout(int messagetype, String messageno, String userid,
			String carId, String handleflag) {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "back/doNotNeedSession_cope.action";
		HttpParams params = ApiHttpClient.getParams();

		Logger.d("=====22=messagetype=" + messagetype);
		Logger.d("=====22=messageno=" + messageno);
		params.put("messageno", messageno);
		params.put("userid", userid);
		params.put("carId", carId);
		params.put("messagetype", messagetype);
		params.put("handleflag", handleflag);

		ApiHttpClient.get(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog();
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				KJBitmap kjb = new KJBitmap();
				// The image cache is cleared before the screen closes.
				kjb.cleanCache();
				finish();
			}

			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, t));
			};

			public void onFinish() {
				dismissWaitDialog();
			};
		});

	}

	/******************************* 定义一个倒计时的内部类 ********************************************/
	public class TimerCount extends CountDownTimer {
		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The label is set to 00 here because the last tick may not show zero.
			button_ok.setText(String.format("确定(%02ds后关闭)", 0));

			// 自动在此关闭
			restartApp();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 9500 ms shows "09"; %02d pads to two digits.
			button_ok.setText(String.format("确定(%02ds后关闭)",
					millisUntilFinished / 1000));
		}
	}
}
