/*
 * Shows an order notice built entirely from string extras. It shows the route, weight, price and
 * arrival time where present, rings a looping alarm tone and closes itself after 60 seconds. Its
 * single visible button opens TaskStepActivity with the order's id, car and place details and then
 * finishes, and finishing stops the tone through onDestroy. No server request is made.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitara.app.struck2.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityDialogOrder extends Activity {
	private TextView textView_title;
	private TextView textView_message;
	private TextView textView_tip;
	private TextView textView_content;
	private Button button_ok;
	private Button button_cancel;
	
	
	String msgid;

	int messagetype;
	String messageno;
	String userid;
	String carId;
	String orderId;
	String roleId;

	String loadingPlace;
	String returnPlace;

	String goodWeight;
	String bingoMoney;
	String arriveTime;

	private MediaPlayer mpMediaPlayer;

	private TimerCount timerCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_ok_cancel);

		// initView also starts the countdown, so the timer runs before the tone has been loaded.
		initView();

		// 播放铃音
		mpMediaPlayer = new MediaPlayer();

		AssetManager am = getAssets();

		try {
			// the notifying tone
			AssetFileDescriptor afd = am.openFd("naozhong.mp3");
			// The descriptor is closed in finally, so it is released even if setDataSource throws;
			// the player does not need it after that call.
			try {
				mpMediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
			mpMediaPlayer.setLooping(true);
			mpMediaPlayer.prepare();
			mpMediaPlayer.start();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a late onFinish from calling finish on a screen that is already
		// destroyed.
		if (timerCount != null)
			timerCount.cancel();
		if (mpMediaPlayer != null)
			mpMediaPlayer.release();
	}

	private void initView() {
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_message = (TextView) findViewById(R.id.textView_message);
		textView_content=(TextView) findViewById(R.id.textView_content);
		
		textView_tip = (TextView) findViewById(R.id.textView_tip);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);


		// With cancel hidden, OK is the only way out other than the timer; the listener has no
		// case for cancel.
		button_cancel.setVisibility(View.GONE);
		button_ok.setOnClickListener(view_listener);
		button_cancel.setOnClickListener(view_listener);

		button_ok.setText("\u70b9\u51fb\u524d\u5f80");
		textView_title.setText("\u8ba2\u5355\u6b65\u9aa4");

		Intent it = getIntent();


		msgid=it.getStringExtra("msgid");
		messagetype = it.getIntExtra("messagetype", 0);
		messageno = it.getStringExtra("messageno");
		userid = it.getStringExtra("userid");
		carId=it.getStringExtra("carId");
		orderId=it.getStringExtra("orderId");
		roleId=it.getStringExtra("roleId");
		
		loadingPlace=it.getStringExtra("loadingPlace");
		returnPlace=it.getStringExtra("returnPlace");
		
		goodWeight=it.getStringExtra("goodWeight");
		bingoMoney=it.getStringExtra("bingoMoney");
		arriveTime=it.getStringExtra("arriveTime");
		

		textView_message.setText("\u8ba2\u5355\u53f7:"+orderId+"\u6709\u6b65\u9aa4\u5feb\u8fc7\u65f6\u95f4,\u8bf7\u5c3d\u5feb\u5b8c\u6210!");
		
		StringBuilder sb = new StringBuilder();
		// The route line appears only when both places are non-empty, so a single known place is
		// not shown.
		if(!TextUtils.isEmpty(loadingPlace)&&!TextUtils.isEmpty(returnPlace)) {
			sb.append(String.format("\u7ebf\u8def:<font size=\"3\" color=\"black\">%s</font>", loadingPlace));
			sb.append(String.format("-----<font size=\"3\" color=\"black\">%s</font><br>", returnPlace));
		}
		
		if(!TextUtils.isEmpty(goodWeight))
			sb.append(String.format("\u8d27\u91cd:<font size=\"3\" color=\"black\">%s</font><br>", goodWeight));
		if(!TextUtils.isEmpty(bingoMoney))
			sb.append(String.format("\u4ef7\u683c:<font size=\"3\" color=\"black\">%s</font><br>", bingoMoney));
		String timeText="";
		// The literal text "null" counts as missing. Any other value must parse as a long of epoch
		// milliseconds; otherwise new Long throws NumberFormatException, which is not caught here.
		if(!TextUtils.isEmpty(arriveTime)&&!arriveTime.equals("null"))	
			timeText= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Long(arriveTime));
		// The arrival line is always appended, with an empty value when no time was given.
		sb.append(String.format("\u5230\u573a\u65f6\u95f4:<font size=\"3\" color=\"black\">%s</font>", timeText));		

		textView_content.setText(Html.fromHtml(sb.toString()));

		
		//倒计时
		timerCount = new TimerCount(1*60*1000, 1*1000);
		timerCount.start();
	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			// ok
			case R.id.button_ok:{
				
				
				// The extra keys "carid" and "roleid" are lowercase, unlike the keys read in
				// initView; "roleid" is always "hz", whatever roleId holds.
				Intent intent = new Intent(ActivityDialogOrder.this.getApplicationContext(), TaskStepActivity.class);
				intent.putExtra("orderId", orderId);  
				intent.putExtra("carid", carId);  
				
				intent.putExtra("roleid", "hz");  
				
				//显示所需要的数据
				intent.putExtra("arriveTime", arriveTime);  
				intent.putExtra("loadingPlace", loadingPlace);  
				intent.putExtra("returnPlace", returnPlace);  
				
				startActivity(intent);
				// Finishing triggers onDestroy, which cancels the timer and releases the alarm
				// tone.
				finish();
			}
				
				break;
			}
		}
	};

	/**
	 * 定义一个倒计时的内部类
	 */
	public class TimerCount extends CountDownTimer {
		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Closes the screen without opening the task step screen.
			textView_tip.setText(String.format("(%02ds\u540e\u5173\u95ed)", 0));
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			textView_tip.setText(String.format("(%02ds\u540e\u5173\u95ed)",
					millisUntilFinished/1000));
		}
	}

	
	
}
