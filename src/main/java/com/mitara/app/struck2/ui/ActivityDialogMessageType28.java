/*
 * Presents an order offer taken from a MsgOrder extra. It rings a looping asset tone and gives the
 * user 100 seconds to accept or reject before the screen closes itself. Accepting sends the answer
 * at once; rejecting first asks for confirmation and shows a penalty amount. MsgCope stops the
 * countdown and sends a GET request with the answer; on a JSON reply it records the result and
 * shows a dialog whose button finishes the screen. A failed request or an unparsable reply
 * restarts the countdown from its full length. onDestroy cancels the timer and releases the tone.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.parcelable.MsgOrder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ActivityDialogMessageType28 extends Activity {
	private TextView textView_title;
	private TextView textView_message;
	private TextView textView_tip;
	private TextView textView_content;
	private Button button_ok;
	private Button button_cancel;
	
	/**
	 * Starts as true and is not reassigned in this class, so initView starts the countdown; false
	 * would hide the tip view instead.
	 */
	boolean showCountdown=true;
	String content;
	/**
	 * Read from the "bean" extra in initView; setContext, the click handlers and MsgCope all
	 * dereference it without a null check, so the starting Intent must carry it.
	 */
	MsgOrder bean;
	
	
	/**
	 * Released only in onDestroy, so the looping tone keeps playing while a request or result
	 * dialog is on screen.
	 */
	private MediaPlayer mpMediaPlayer;
	private TimerCount timerCount;
	private ProgressDialog progressDialog = null;

	private void showWaitDialog() {
		showWaitDialog(getResources().getString(R.string.loading));
	}

	/**
	 * If a dialog is still showing, only its text changes, so repeated calls reuse one spinner
	 * instead of stacking new ones.
	 */
	private void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(this, null, message);
		}
	}

	/**
	 * Does nothing when no dialog was created or it is already gone.
	 */
	private void dismissWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_messagetype_28);
		initView();
	}

	private void initView() {
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_message = (TextView) findViewById(R.id.textView_message);
		textView_tip = (TextView) findViewById(R.id.textView_tip);
		textView_content = (TextView) findViewById(R.id.textView_content);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		
		button_ok.setOnClickListener(view_listener);
		button_cancel.setOnClickListener(view_listener);
		
		bean = getIntent().getParcelableExtra("bean");
		
		Intent it = getIntent();
		
		
		button_cancel.setVisibility(View.VISIBLE);
		
		textView_message.setText(content);
		
		
		
		// waring prints and swallows media errors, so setup carries on without sound if the asset
		// cannot be played.
		waring();
		
		setContext();
		
		// Unless MsgCope cancels it first, this timer closes the screen without sending any
		// answer.
		if(showCountdown){
			//100秒倒计时,
			timerCount = new TimerCount(100*1000, 1*1000);
			timerCount.start();
		}else{
			textView_tip.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Builds one HTML block for textView_content: order id, route (loading place, dashes, return
	 * place), weight, the extra fees, the computed total and the arrival time, each line ended by
	 * <br>.
	 */
	private void setContext(){
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("\u8ba2\u5355\u53f7:<font size=\"3\" color=\"black\">%s</font><br>", bean.getOrderId()));

		sb.append(String.format("\u7ebf\u8def:<font size=\"3\" color=\"black\">%s</font>", bean.getLoadingPlace()));
		sb.append(String.format("-----<font size=\"3\" color=\"black\">%s</font><br>", bean.getReturnPlace()));

		sb.append(String.format("\u8d27\u91cd:<font size=\"3\" color=\"black\">%s\u5428</font><br>", bean.getGoodWeight()));
		
		StringBuilder sb234 = new StringBuilder();
		// A fee appears in the breakdown only when it is above zero, with two decimals, followed
		// by two non-breaking spaces.
		if(bean.getA2()>0){
			sb234.append(String.format("\u9002\u8f7d\u8d39:%.2f&nbsp;&nbsp;", bean.getA2()));
		}
		if(bean.getA3()>0){
			sb234.append(String.format("\u718f\u84b8\u8d39:%.2f&nbsp;&nbsp;", bean.getA3()));
		}
		if(bean.getA4()>0){
			sb234.append(String.format("\u6d88\u6bd2\u8d39:%.2f&nbsp;&nbsp;", bean.getA4()));
		}
		
		if(bean.getA7()>0){
			sb234.append(String.format("\u8f6c\u5173\u62a5\u5173\u8d39:%.2f&nbsp;&nbsp;", bean.getA7()));
		}
		if(bean.getA8()>0){
			sb234.append(String.format("\u6e2f\u5efa\u5b89\u68c0\u8d39:%.2f&nbsp;&nbsp;", bean.getA8()));
		}
		if(bean.getA10()>0){
			sb234.append(String.format("\u53d1\u7968\u7a0e:%.2f&nbsp;&nbsp;", bean.getA10()));
		}
		
		// The sum takes all six fees, including any zero or negative value that was left out of
		// the breakdown.
		double aa_234_7810 = bean.getA2()+bean.getA3()+bean.getA4()+bean.getA7()+bean.getA8()+bean.getA10();
		
		// With at least one positive fee, the breakdown follows the sum in grey parentheses;
		// otherwise only the sum is shown.
		if(sb234.length()>0){
			sb.append(String.format("\u5176\u4ed6\u9879:<font size=\"3\" color=\"black\">%.2f</font>&nbsp;&nbsp;<font size=\"3\" color=\"#666666\">(%s)</font><br>", aa_234_7810,sb234.toString()));
		}else{
			sb.append(String.format("\u5176\u4ed6\u9879:<font size=\"3\" color=\"black\">%.2f</font><br>", aa_234_7810));
		}
		
		// Only the part of the price above the fees is scaled by infofee, which is treated as a
		// fraction: bingoMoney 1000, fees 100 and infofee 0.1 give (900 × 0.9) + 100 = 910.00.
		sb.append(String.format("\u603b\u8fd0\u4ef7:<font size=\"3\" color=\"red\">%.2f</font><br>", (bean.getBingoMoney()-aa_234_7810)*(1-bean.getInfofee())+aa_234_7810));		
		
		// Format.format accepts a Date or a Number of epoch milliseconds and throws
		// IllegalArgumentException for other types; times use the device time zone.
		String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(bean.getArriveTime());
		sb.append(String.format("\u5230\u573a\u65f6\u95f4:<font size=\"3\" color=\"black\">%s</font>", timeText));		

		textView_content.setText(Html.fromHtml(sb.toString()));
	}
	
	private void waring() {

		mpMediaPlayer = new MediaPlayer();

		AssetManager am = getAssets();

		try {
			// the notifying tone
			AssetFileDescriptor afd = am.openFd("meinvtishi.mp3");
			mpMediaPlayer.release();
			mpMediaPlayer = new MediaPlayer();
			// The asset is a slice of the packaged file, so the start offset and length have to be
			// passed along with the descriptor.
			mpMediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			mpMediaPlayer.setLooping(true);
			// The player is prepared synchronously, so it is ready before start is called.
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
		// Cancelling stops onTick and onFinish from touching views or calling finish after the
		// screen is destroyed.
		if (timerCount != null)
			timerCount.cancel();
		if (mpMediaPlayer != null)
			mpMediaPlayer.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is neither handled here nor passed to the default Activity handling, so it does not
		// close the screen; the user must answer or wait for the timer.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			
			case R.id.button_ok:
				// Flag "1" is sent to the server as isAgree=true.
				MsgCope(bean.getMessagetype(), bean.getMessageno(),
						bean.getUserid(), bean.getCarId(), "1");
				break;

			case R.id.button_cancel:{
				
				// The penalty base subtracts only A2, A3 and A4, not A7, A8 and A10. For example,
				// bingoMoney 1000, A2+A3+A4 = 100 and infofee 0.1 give (900 × 0.9) = 810.00.
				String message = String.format("\u62d2\u7edd\u63a5\u5355\u5c06\u6263\u57fa\u672c\u8fd0\u8d39(%.2f)\u7684%s\u7f5a\u6b3e,\u662f\u5426\u7ee7\u7eed?", (bean.getBingoMoney()-bean.getA2()-bean.getA3()-bean.getA4())*(1-bean.getInfofee()),"20%");
				DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {  
	                public void onClick(DialogInterface dialog, int which) {  
						MsgCope(bean.getMessagetype(), bean.getMessageno(),bean.getUserid(), bean.getCarId(), "0");
	                 }  
	            };
	            // The countdown keeps running while this dialog is open, so onFinish can still
	            // close the screen. Cancel only dismisses the dialog; confirm sends flag "0".
	            new AlertDialog.Builder(ActivityDialogMessageType28.this)  
				.setMessage(message)  
				.setTitle(null)  
				.setNegativeButton("\u53d6\u6d88", null)  
				.setPositiveButton("\u786e\u5b9a", positiveListener)  
				.show();  
				
			}
				
				break;
			}
		}
	};
	
	public class TimerCount extends CountDownTimer {
		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Closes the screen without sending any answer to the server.
			textView_tip.setText(String.format("(%02ds\u540e\u5173\u95ed)", 0));
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 99500 ms shows "99", and 5000 ms shows "05" because of
			// the %02d padding.
			textView_tip.setText(String.format("(%02ds\u540e\u5173\u95ed)",
					millisUntilFinished/1000));
		}
	}
	
	
	
	
	public void MsgCope(int messagetype, final String messageno,
			String userid, int carId, final String handleflag) {
		// The timer is stopped so the screen cannot close while a request is pending; the failure
		// paths restart it.
		if (timerCount != null)
			timerCount.cancel();
		String url = StruckConfig.getUrlHostPrefix()
				+ "orderInfoController/doNotNeedSession_carOwnerReceiving.action";

		HttpParams params = ApiHttpClient.getParams();
		// Both userId and cheZhuId carry the same value, and orderId comes from bean rather than
		// from the arguments.
		params.put("userId", userid);
		params.put("cheZhuId", userid);
		params.put("orderId", bean.getOrderId());

		Log.i("tttt", "userid=" + userid);
		params.put("carId", carId);
		// Only the exact string "1" counts as agreement; any other flag sends "false". handleflag
		// must not be null.
		if (handleflag.equals("1")){
			params.put("isAgree", "true");
		}
		else {
			params.put("isAgree", "false");
		}
		params.put("messageno", messageno);
		
		// The callback calls onPreStart before sending, then calls onSuccess or onFailure;
		// onFinish does nothing here.
		ApiHttpClient.get(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d("url:%s\nt:%s", url, t);

				try {
					// A missing "success" key or a non-JSON body throws JSONException, which the
					// catch block below handles.
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					// When the server reports success, the stored push message is marked 1
					// (agree) or 2 (otherwise), and RESULT_OK is set. Both steps happen only if
					// the message has an id.
					if(success && !TextUtils.isEmpty(bean.getMsgid())){
						AppContext.getInstance().updatePushMsg(bean.getMsgid(),
								handleflag.equals("1") ? 1 : 2,
								handleflag.equals("1") ? "\u540c\u610f" : "\u62d2\u7edd");
						
						Intent resultIntent = new Intent();
						Bundle bundle = new Bundle();
						// 把返回数据存入Intent
						bundle.putString("uuid", "tttttttt");
						resultIntent.putExtras(bundle);
						// 设置返回数据
						ActivityDialogMessageType28.this.setResult(RESULT_OK, resultIntent);
						
					}
					// A missing "msg" key also throws JSONException, so no dialog appears and the
					// countdown restarts.
					if(!success){
						String msg = json.getString("msg");
						
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDialogMessageType28.this);
						builder.setMessage(msg).setTitle("\u5931\u8d25");
						builder.setPositiveButton("\u786e\u5b9a",new DialogInterface.OnClickListener() {
				              public void onClick(DialogInterface dialog, int which) {
				            	  dialog.dismiss();
				            	  ActivityDialogMessageType28.this.finish();
				              }
				          });
				
				        builder.show();	
	
					}else {
						
						// The success dialog appears whenever success is true, even when msgid is
						// empty and nothing was recorded.
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDialogMessageType28.this);
						builder.setMessage("\u5904\u7406\u6210\u529f").setTitle("\u6210\u529f");
						builder.setPositiveButton("\u786e\u5b9a",new DialogInterface.OnClickListener() {
				              public void onClick(DialogInterface dialog, int which) {
				            	  dialog.dismiss();
				            	  ActivityDialogMessageType28.this.finish();
				              }
				          });
				
				        builder.show();							
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// start() restarts from the full 100 seconds rather than from the remaining
					// time.
					if (timerCount != null)
						timerCount.start();
				}

				// Runs after both dialog branches and after a parse error, so the spinner is
				// closed in each of these cases.
				dismissWaitDialog();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				dismissWaitDialog();
				// The screen stays open, so its countdown runs again.
				if (timerCount != null)
					timerCount.start();
				
				// The toast shows the error number and the message, for example "errorNo:500"
				// followed by the server text on the next line.
				String msg = String.format("errorNo:%s\n%s", errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", "", msg));
				Toast.makeText(ActivityDialogMessageType28.this,msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});

	}
	

}
