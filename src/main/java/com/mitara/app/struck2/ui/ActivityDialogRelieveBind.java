/*
 * Shows a text notice passed in the "content" extra, both as plain text and as an HTML line. One
 * button closes the screen, and a 60-second countdown closes it otherwise. No sound is played and
 * no network request is made.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitara.app.struck2.R;

/**
 * 解除绑定
 * 
 */
public class ActivityDialogRelieveBind extends Activity {
	private TextView textView_title;
	private TextView textView_message;
	private TextView textView_tip;
	private TextView textView_content;
	private Button button_ok;
	private Button button_cancel;
	
	String content;
	
	private TimerCount timerCount;
	
	private ProgressDialog progressDialog = null;

	private void showWaitDialog() {
		showWaitDialog(getResources().getString(R.string.loading));
	}

	private void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(this, null, message);
		}
	}

	private void dismissWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_ok_cancel);

		initView();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before super.onDestroy, so no later tick touches the views.
		if (timerCount != null) {
			timerCount.cancel();
		}
		super.onDestroy();
	}

	public void initView() {
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_message = (TextView) findViewById(R.id.textView_message);
		textView_content = (TextView) findViewById(R.id.textView_content);
		textView_tip = (TextView) findViewById(R.id.textView_tip);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);

		button_ok.setOnClickListener(view_listener);
		button_cancel.setOnClickListener(view_listener);

		button_ok.setText("\u77e5\u9053\u4e86");
		// OK is the only visible button, and it just closes the screen.
		button_cancel.setVisibility(View.GONE);

		textView_title.setText("\u89e3\u9664\u7ed1\u5b9a");

		
		Intent it = getIntent();
		content = it.getStringExtra("content");
		// A missing extra leaves the message view empty, while String.format below prints it as
		// the text "null" in the HTML line.
		textView_message.setText(content);

		String s = String.format(
				"\u901a\u77e5:<font size=\"3\" color=\"black\">%s</font>", content);
		textView_content.setText(Html.fromHtml("" + s));

			//60秒倒计时,
			timerCount = new TimerCount(60*1000, 1*1000);
			timerCount.start();
	}

	/**
	 * With no title, a leading newline is added to the message; the OK button only dismisses the
	 * dialog.
	 */
	protected void showConfirmInformation(String title, String message) {
		if (title == null)
			message = "\n" + message;

		new AlertDialog.Builder(this).setMessage(message).setTitle(title)
				.setPositiveButton("OK", null).show();
	}

	protected void showConfirmInformation(String message) {
		showConfirmInformation(null, message);
	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			// The countdown is stopped in onDestroy, which follows finish.
			case R.id.button_ok:
					finish();
				break;
			}
		}
	};
	
	public class TimerCount extends CountDownTimer {
		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			textView_tip.setText(String.format("(%02ds\u540e\u5173\u95ed)", 0));
			// Does nothing unless a progress dialog is currently showing.
			dismissWaitDialog();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds left by integer division, for example 59999 ms as "59".
			textView_tip.setText(String.format("(%02ds\u540e\u5173\u95ed)",
					millisUntilFinished/1000));
		}
	}
	
}
