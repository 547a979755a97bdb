/*
 * Shows a countdown as six single-digit TextViews (tens and units of hours, minutes and seconds)
 * and ticks it down once a second. setTime loads the starting digits, and start runs a Timer whose
 * background task posts to a Handler. countDown then runs on the Handler's thread and decrements
 * the digits in place by borrowing from the next digit. The displayed text is the only countdown
 * state, since each tick reads the digits back from the views. The tick that finds every digit at
 * zero stops the timer and spells 时间到 across the tens views.
 */
package com.mitara.app.struck2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 倒计时控件
 */

@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout{
	private TextView tv_hour_decade;
	private TextView tv_hour_unit;
	private TextView tv_min_decade;
	private TextView tv_min_unit;
	private TextView tv_sec_decade;
	private TextView tv_sec_unit;
	private Timer timer;
	private long hour_decade;
	private long hour_unit;
	private long min_decade;
	private long min_unit;
	private long sec_decade;
	private long sec_unit;
	private Context context;

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_countdowntimer, this);

		tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
		tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
		tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
		tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
		tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
		tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
	}

	public void start() {
		if (timer == null) {
			timer = new Timer();
			// The first run has delay 0, so a second is taken off as soon as start is called, then
			// again every 1000 ms. The null check makes repeated start calls no-ops until stop.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}
	
	//销毁倒计时定时器任务
	public void stop() {
		if (timer != null) {
			timer.cancel();
			// Cleared so that a later start schedules a fresh Timer, because a cancelled Timer
			// cannot take new tasks.
			timer = null;
		}
	}

	public void setTime(long time) {
		// Takes milliseconds, and the modulo drops whole days, so only the remainder under 24
		// hours is shown. Example: 3725000 ms is 3725 s, which gives 1 h 2 min 5 s and the digits
		// 0 1, 0 2, 0 5. Negative input yields negative parts and leaves the views unchanged.
		time = time / 1000;
		long days = time / 86400;
		long hours = (time % 86400) / 3600;
		long minuts = (time % 86400 % 3600) / 60;
		long secondes = time % 86400 % 3600 % 60;
		
		if (hours < 60 && minuts < 60 && secondes < 60) {
			if ((hours>=0) && (minuts >= 0) && (secondes >= 0)) {

				hour_decade = hours / 10;
				hour_unit = hours - hour_decade * 10;

				min_decade = minuts / 10;
				min_unit = minuts - min_decade * 10;

				sec_decade = secondes / 10;
				sec_unit = secondes - sec_decade * 10;
				
				tv_hour_decade.setText(hour_decade + "");
				tv_hour_unit.setText(hour_unit + "");
				tv_min_decade.setText(min_decade + "");
				tv_min_unit.setText(min_unit + "");
				tv_sec_decade.setText(sec_decade + "");
				tv_sec_unit.setText(sec_unit + "");
				
			}
		}
		
	}

	/**
	 * The Handler is bound to the Looper of the thread that constructs the view, which moves each
	 * Timer tick off the Timer's background thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			countDown();

		};
	};

	
	private void countDown() {
		tv_hour_unit.setVisibility(View.VISIBLE);
		tv_min_unit.setVisibility(View.VISIBLE);
		tv_sec_unit.setVisibility(View.VISIBLE);
		
		// The && chain short-circuits, so each digit is decremented only when the one to its right
		// wrapped. Example: 01:00:00 becomes 00:59:59, because every digit up to the hours unit
		// wraps and the hours unit goes from 1 to 0 without a carry. All six carry only when the
		// display was 00:00:00.
		if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade)
				&& isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade)
				&& isCarry4Unit(tv_hour_unit) && isCarry4Decade(tv_hour_decade)) {
			
			stop();
			
			tv_hour_decade.setText("时");
			tv_min_decade.setText("间");
			tv_sec_decade.setText("到");
			
			// The unit views are hidden, not cleared, and they still hold 9, which the next
			// countDown parses after showing them again.
			tv_hour_unit.setVisibility(View.GONE);
			tv_min_unit.setVisibility(View.GONE);
			tv_sec_unit.setVisibility(View.GONE);
		}
	}

	private boolean isCarry4Decade(TextView tv) {

		String txt = tv.getText().toString();
		int time = 0;
		// Non-numeric text, such as the finish characters, counts as 0 and therefore wraps to 5
		// with a carry.
		if (StringUtils.isNumber(txt)) {
			time = Integer.valueOf(txt);
		}
		
		boolean isCarry = false;
		if (--time < 0) {
			time = 5;
			tv.setText(time + "");
			isCarry = true;
		} else {
			tv.setText(time + "");
		}
		return isCarry;
	}

	private boolean isCarry4Unit(TextView tv) {
		// Unlike the tens digits, this text must parse as an integer, or Integer.valueOf throws.
		int time = Integer.valueOf(tv.getText().toString());
		boolean isCarry = false;
		if (--time < 0) {
			time = 9;
			tv.setText(time + "");
			isCarry = true;
		} else {
			tv.setText(time + "");
		}
		return isCarry;
	}

}
