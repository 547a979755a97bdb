/*
 * Lets the user pick a date on year, month and day wheels, with the year running from the current
 * year to five years ahead. The constructors store a start date, and initView clamps its year,
 * prints it into textView300 and builds the wheels at that position. When any wheel stops
 * scrolling, the day wheel is rebuilt for the chosen year and month and textView300 is rewritten
 * in yyyy-MM-dd form. getDateStrValue returns that text.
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
import com.mitara.app.struck2.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择 （年月日）
 *
 */
public class DatePicker2 extends PopupWindow {

	private View viewRoot;
	private TextView textView100;
	private TextView textView200;
	private TextView textView300;
	private Context ctx;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	
	/**
	 * Start date, with month and day 1-based; the second constructor overwrites these.
	 */
	private int mYear=2015;
	private int mMonth=1;
	private int mDay=1;

	/**
	 * Falls back to January 1 of the current year when no date is given, since a start year that
	 * the year wheel doesn't hold becomes the current year.
	 */
	public DatePicker2(Activity ctx) {
		super(ctx);
		this.ctx=ctx;
		initView();
	}
	
	public DatePicker2(Activity ctx,int year,int month,int day) {
		super(ctx);
		this.ctx=ctx;
		this.mYear=year;
		this.mMonth=month;
		this.mDay=day;
		initView();
	}

	private void initView(){
		int norYear = Calendar.getInstance().get(Calendar.YEAR);
		// The year wheel spans the current year through five years ahead; any other start year
		// becomes the current year, so the index computed in initDatePicker stays in range.
		if (mYear < norYear || mYear > norYear + 5) {
			mYear = norYear;
		}
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		viewRoot = inflater.inflate(R.layout.popwindow_date_picker2, null);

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
		
		// Shows the starting value, for example "2026-01-01" in 2026, until a wheel stops scrolling.
		textView300.setText(String.format("%04d-%02d-%02d", mYear,mMonth,mDay));
		
		initDatePicker();

		textView100.setOnClickListener(view_listener);
		textView200.setOnClickListener(view_listener);
	}

	/**
	 * initView attaches this to textView100 and textView200; it dismisses only for the textView500
	 * id and otherwise logs the tapped text.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.textView500) {
				DatePicker2.this.dismiss();
			} else {
				TextView tv=(TextView)v;
				Logger.d(tv.getText().toString());
			}
		}
	};

	/**
	 * Overrides the two button handlers and also adds one to textView300.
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
			int norYear = Calendar.getInstance().get(Calendar.YEAR);
			int n_year = norYear + year.getCurrentItem();//当前年份+滚动的角标
			int n_month = month.getCurrentItem() + 1;
			//判断大小月及是否闰年,用来确定"日"的数据
			initDay(n_year, n_month);
			// Zero-pads month and day: month index 0 gives 01 and day index 11 gives 12, so the
			// text matches the %02d format used for the start value.
			String timeStr = new StringBuilder().append((year.getCurrentItem() + norYear)).append("-")//
					.append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)).append("-")//
					.append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();
			textView300.setText(timeStr);
		}
	};

	/**
	 * 初始化日期选择器
	 */
	private void initDatePicker() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth;
		int curDate = mDay;

		year = (WheelView) viewRoot.findViewById(R.id.year);
		// Six entries, from the current year to the current year plus 5; index 3 means three years
		// ahead.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(ctx, norYear,norYear+5);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.addScrollingListener(scrollListener);

		month = (WheelView) viewRoot.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(ctx,1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.addScrollingListener(scrollListener);

		day = (WheelView) viewRoot.findViewById(R.id.day);
		// Needs the day field assigned above; sizes the day wheel for the start month, for example
		// 28 or 29 days for February depending on year%4.
		initDay(curYear, curMonth);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		// Each index is an offset from the wheel's first value: a start of the current year plus
		// 2, month 12, day 31 selects indices 2, 11 and 30.
		year.setCurrentItem(curYear-norYear);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
	}
	
	/**
	 * Returns the text of the last scroll or, before any scroll, the start date.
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
