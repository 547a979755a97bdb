/*
 * Lets the user pick a date and time on five wheels: year (the current year or the next), month,
 * day, hour and minute. Both constructors store a start value and call initView, which clamps the
 * year into the wheel's range, prints the start value in textView300 and builds the wheels at that
 * position. When any wheel stops scrolling, the shared listener rebuilds the day wheel for the
 * selected year and month and rewrites textView300 from the wheels' current items. getDateStrValue
 * reads that text back, so textView300 is the only place the chosen value is kept.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.wheelview.OnWheelScrollListener;
import com.mitara.app.struck2.wheelview.WheelView;
import com.mitara.app.struck2.wheelview.adapter.CustomNumericWheelAdapter;
import com.mitara.app.struck2.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择
 *
 */
public class DatePicker1 extends PopupWindow {

	private View viewRoot;
	private TextView textView100;
	private TextView textView200;
	private TextView textView300;
	private Context ctx;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView hour;
	private WheelView minute;
	
	/**
	 * Defaults are used when no start date is given: January 1, 00:00, of the current year, since
	 * a start year that the year wheel doesn't hold becomes the current year.
	 */
	private int mYear=2015;
	private int mMonth=1;
	private int mDay=1;
	private int mHour=0;
	private int mMinute=0;

	public DatePicker1(Activity ctx) {
		super(ctx);
		this.ctx=ctx;
		initView();
	}
	
	/**
	 * Month and day are 1-based and hour runs 0 to 23; the minute becomes wheel index minute
	 * divided by CustomNumericWheelAdapter.STEP, rounded down.
	 */
	public DatePicker1(Activity ctx,int year,int month,int day,int hour,int minute) {
		super(ctx);
		this.ctx=ctx;
		this.mYear=year;
		this.mMonth=month;
		this.mDay=day;
		this.mHour=hour;
		this.mMinute=minute;
		initView();
	}

	private void initView(){
		int norYear = Calendar.getInstance().get(Calendar.YEAR);
		// The year wheel holds only the current year and the next, so any other start year is
		// replaced here, before it is printed or turned into a wheel index; a year two ahead
		// becomes the current year at index 0.
		if (mYear < norYear || mYear > norYear + 1) {
			mYear = norYear;
		}
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		viewRoot = inflater.inflate(R.layout.popwindow_date_picker1, null);

		textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
		textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
		textView300 = (TextView) viewRoot.findViewById(R.id.textView300);

		this.setContentView(viewRoot);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		
		// Shows the starting value before any wheel moves. For example, the defaults print
		// "2026-01-01 00:00" in 2026.
		textView300.setText(String.format("%04d-%02d-%02d %02d:%02d", mYear,mMonth,mDay,mHour,mMinute));
		
		initDatePicker();

		textView100.setOnClickListener(view_listener);
		textView200.setOnClickListener(view_listener);
	}

	/**
	 * initView attaches this to textView100 and textView200; a textView500 id dismisses the popup,
	 * and any other view only has its text logged.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.textView500) {
				DatePicker1.this.dismiss();
			} else {
				TextView tv=(TextView)v;
				Logger.d(tv.getText().toString());
			}
		}
	};

	/**
	 * Replaces the handlers on both buttons and also attaches one to textView300, which initView
	 * leaves without a handler.
	 */
	public void setViewListener(View.OnClickListener viewListener) {
		textView100.setOnClickListener(viewListener);
		textView200.setOnClickListener(viewListener);
		textView300.setOnClickListener(viewListener);
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		//整体思路是： 当滚到2月时触发->判断当前年份 ->判断是闰年还是非闰年
		public void onScrollingFinished(WheelView wheel) {
			// Year index 0 stands for the current year, matching the range the year wheel was
			// built with.
			int norYear = Calendar.getInstance().get(Calendar.YEAR);
			int n_year = norYear + year.getCurrentItem();//当前年份+滚动的角标
			int n_month = month.getCurrentItem() + 1;
			//判断大小月及是否闰年,用来确定"日"的数据
			initDay(n_year, n_month);
			// Pads month, day and hour to two digits by hand: month index 0 prints 01, day index 8
			// prints 09, hour 7 prints 07; the minute prints 00 at index 0 and otherwise index
			// times STEP.
			String timeStr = new StringBuilder().append((year.getCurrentItem() + norYear)).append("-")//
					.append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)).append("-")//
					.append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).append(" ")//
					.append((hour.getCurrentItem() < 10 ? "0" + (hour.getCurrentItem()) : hour.getCurrentItem())).append(":")//
					.append((minute.getCurrentItem() == 0 ? "00" : minute.getCurrentItem()*CustomNumericWheelAdapter.STEP)).toString();
			textView300.setText(timeStr);
		}
	};

	/**
	 * 初始化日期时间选择器
	 */
	private void initDatePicker() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth;
		int curDate = mDay;

		year = (WheelView) viewRoot.findViewById(R.id.year);
		// Two entries, the current year and the next, matching the clamp in initView.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(ctx, norYear,norYear+1);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.addScrollingListener(scrollListener);

		month = (WheelView) viewRoot.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(ctx,1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.addScrollingListener(scrollListener);

		day = (WheelView) viewRoot.findViewById(R.id.day);
		// Must come after the day wheel lookup above, since initDay sets the adapter on the day
		// field; the day count comes from the start year and month.
		initDay(curYear, curMonth);
		day.addScrollingListener(scrollListener);
		
		hour=(WheelView) viewRoot.findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(ctx, 0,23, "%02d");
		numericWheelAdapter3.setLabel("时");
		hour.setViewAdapter(numericWheelAdapter3);
		hour.addScrollingListener(scrollListener);
		
		minute=(WheelView) viewRoot.findViewById(R.id.minute);
		// Covers 0 to 45; minute indices are converted with CustomNumericWheelAdapter.STEP here
		// and in the scroll listener.
		CustomNumericWheelAdapter numericWheelAdapter4=new CustomNumericWheelAdapter(ctx, 0, 45, "%02d");
		numericWheelAdapter4.setLabel("分");
		minute.setViewAdapter(numericWheelAdapter4);
		minute.addScrollingListener(scrollListener);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		minute.setVisibleItems(7);

		// Positions are set only after every adapter is in place; a start of month 3, day 15
		// selects month index 2 and day index 14.
		year.setCurrentItem(curYear-norYear);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		hour.setCurrentItem(mHour);
		// Integer division maps a minute to its index, so a minute that falls between steps
		// selects the lower step.
		minute.setCurrentItem(mMinute/CustomNumericWheelAdapter.STEP);
	}
	
	/**
	 * Returns whatever textView300 shows, which is the start value until a wheel finishes
	 * scrolling.
	 */
	public String getDateStrValue(){
		return textView300.getText().toString();
	}
	
	//整体思路是： 当滚到2月时触发->判断当前年份 ->判断是闰年还是非闰年
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		//判断闰年
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:break;
		}
		return day;
	}

	/**
	 * @param currentYear
	 * @param currentMonth 初始化天数
	 */
	private void initDay(int currentYear, int currentMonth) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(ctx, 1, getDay(
				currentYear, currentMonth), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}
	
	
}
