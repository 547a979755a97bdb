/*
 * Shows the number an SMS code was sent to, collects the typed code, and runs a 60-second
 * countdown on the resend view. The mobile number comes through the constructor. Listeners must be
 * set before the first show, since onCreate attaches them once. The confirm and resend views get
 * only the caller's listeners, while cancel always dismisses.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;

public class SendSmsCodeDialog extends Dialog implements android.view.View.OnClickListener
{
	private Button confirmBtn;
	private Button cancelBtn;
	public TimerCount timerCount;
	private EditText editText_code;
	private String mobileNo = null;
	public TextView textView_sendsms, textView_smscode;
	private android.view.View.OnClickListener okBtn_listener = null;
	private android.view.View.OnClickListener sendSmsBtn_listener = null;
	public TextView textView_des;
	Context context;
	
	public SendSmsCodeDialog(Context context, String mobile)
	{
		super(context, R.style.holostyle);
		this.context = context;
		this.mobileNo = mobile;
	}
	
	public void setokBtnListener(android.view.View.OnClickListener onClickListener)
	{
		okBtn_listener = onClickListener;
	}
	
	public void setsendSmsBtn_listener(android.view.View.OnClickListener onClickListener)
	{
		sendSmsBtn_listener = onClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_send_sms_code);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		
		editText_code = (EditText) findViewById(R.id.editText_code);
		textView_sendsms = (TextView) findViewById(R.id.textView_sendsms);
		textView_des = (TextView) findViewById(R.id.textView_des);
		textView_smscode = (TextView) findViewById(R.id.textView_smscode);
		
		textView_des.setText("短信验证码已发送到号码:" + mobileNo);
		// Starts as soon as onCreate runs and ticks once a second; the public field lets a caller
		// restart or cancel the countdown.
		timerCount = new TimerCount(60000, 1000, textView_sendsms);
		timerCount.start();
		if (okBtn_listener != null)
		{
			confirmBtn.setOnClickListener(okBtn_listener);
		}
		
		if (sendSmsBtn_listener != null)
		{
			textView_sendsms.setOnClickListener(sendSmsBtn_listener);
		}
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		dismiss();
	}
	
	/**
	 * Needs onCreate to have run; the result has surrounding whitespace removed.
	 */
	public String getInputText()
	{
		return editText_code.getText().toString().trim();
	}
	
	/**
	 * textView_smscode is assigned in onCreate, so this has to be called after the first show; the
	 * code is written only when the config flag allows it.
	 */
	public void setSmsCode(String code)
	{
		if (StruckConfig.getIsShowSmsCode())
		{
			textView_smscode.setText(code);
		}
	}
	
	/* 定义一个倒计时的内部类 */
	public class TimerCount extends CountDownTimer
	{
		private TextView tv;
		
		/**
		 * Drives whichever TextView it is given; here that is the resend view.
		 */
		public TimerCount(long millisInFuture, long countDownInterval, TextView bnt)
		{
			super(millisInFuture, countDownInterval);
			tv = bnt;
		}
		
		@Override
		public void onFinish()
		{// 计时完毕时触发
			// Makes the view clickable again so the resend listener can fire.
			tv.setClickable(true);
			tv.setText("重新发送");
		}
		
		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			// Keeps the view unclickable while counting; integer division floors the seconds, so
			// 59400 ms remaining shows 59S.
			tv.setClickable(false);
			tv.setText(millisUntilFinished / 1000 + "S");
		}
	}
}
