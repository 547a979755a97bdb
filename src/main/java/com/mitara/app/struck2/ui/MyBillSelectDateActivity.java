/*
 * Lets the user pick a start and an end date for a bill query through a calendar popup, then
 * returns them as an activity result. Tapping either date field records which field is active in
 * select and opens a PopupWindows. The popup's confirm button copies the shared date into that
 * field. select_sure then checks the range, fills a blank end date with today, and returns
 * nowMonth, timeBegin and timeEnd with RESULT_OK. The fields date, select and nowMonth are shared
 * between the activity and the popup's listeners.
 */
package com.mitara.app.struck2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.widget.KCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyBillSelectDateActivity extends BaseActivity {
	private LinearLayout top_left;
	private ImageView top_image;
	private TextView top_title, select_sure;

	private EditText start_date, end_date;
	private String roleId;
	/**
	 * Holds the last day clicked in any popup and is never reset. Because of that, the end-date
	 * popup opens on the start date's month with that day highlighted.
	 */
	String date = null;// 设置默认选中的日期 格式为 “2014-04-05” 标准DATE格式 可以实现点击后换色
	private String nowMonth = "-1";// 确认开始日期时记录的月份
	private String yeard;// 每次滑动更新并记录当月年份
	private String monthd;// 每次滑动更新并记录当月月份
	private String startt, endt;
	private int mold = -1;
	/**
	 * 0 means no field chosen yet, 1 the start field and 2 the end field. The popup's confirm
	 * button reads it to pick the field to fill.
	 */
	private int select = 0;

	// 将日期转换为时间戳
	public static String dateToTimestamp(String user_time) {
		// Parses yyyy-MM-dd as local midnight and keeps the first ten digits of the millisecond
		// value. For a 13-digit millisecond count that is whole seconds. Returns null if the text
		// does not parse.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i("tttt", "re_time=" + re_time);
		return re_time;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_bill_date;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_date:
			select = 1;
			new PopupWindows(this, start_date);
			break;
		case R.id.end_date:
			select = 2;
			new PopupWindows(this, end_date);
			break;
		case R.id.select_sure:
			startt = start_date.getText().toString();
			endt = end_date.getText().toString();
			if (TextUtils.isEmpty(startt)) {
				// A duration of 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(getApplicationContext(), "请选择开始日期", 1).show();
			} else {
				// A blank end date means "up to today", formatted in the same yyyy-MM-dd pattern
				// as the picker.
				if (TextUtils.isEmpty(endt)) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					endt = formatter.format(curDate);
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Both dates are compared as whole-day seconds, so equal start and end dates pass.
				// A parse failure leaves that value at 0.
				long a = 0;
				try {
					a = sdf.parse(startt).getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long b = 0;
				try {
					b = sdf.parse(endt).getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (b < a) {
					Toast.makeText(getApplicationContext(), "结束日期不能小于开始日期!",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intentd = new Intent();
					// nowMonth is "-1" until a start date is confirmed, then the month of that
					// start date.
					intentd.putExtra("nowMonth", nowMonth);
					// The day bounds are widened to a time range: 00:00:00 on the start day
					// through 23:59:00 on the end day.
					intentd.putExtra("timeBegin", (startt + " 00:00:00"));
					intentd.putExtra("timeEnd", (endt + " 23:59:00"));
					setResult(RESULT_OK, intentd);
					finish();
				}

			}

			break;

		case R.id.top_left:
		case R.id.top_image:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void initView() {
		// Without extras mold stays -1. With extras but no "mold" key, getInt returns 0. Either
		// way the title becomes 资金账单; only 1 gives 业务账单.
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			roleId = bd.getString("roleId");
			mold = bd.getInt("mold");
		}
		top_left = (LinearLayout) findViewById(R.id.top_left);
		top_image = (ImageView) findViewById(R.id.top_image);
		top_title = (TextView) findViewById(R.id.top_title);
		select_sure = (TextView) findViewById(R.id.select_sure);
		start_date = (EditText) findViewById(R.id.start_date);
		end_date = (EditText) findViewById(R.id.end_date);
		if (mold == 1) {
			top_title.setText("业务账单");
		} else {
			top_title.setText("资金账单");
		}
		top_left.setOnClickListener(this);
		top_image.setOnClickListener(this);

		start_date.setOnClickListener(this);
		end_date.setOnClickListener(this);
		select_sure.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	/**
	 * The constructor builds the popup, shows it at once at the bottom of the screen and wires
	 * every listener. Callers do not keep the instance.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext,
					R.layout.popupwindow_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set so that outside touches and the back key can dismiss
			// the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final KCalendar calendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			popupwindow_calendar_month.setText(calendar.getCalendarYear()
					+ "年" + calendar.getCalendarMonth() + "月");
			// Splits yyyy-MM-dd at the first and last '-'. parseInt drops any leading zero, so
			// month text "04" becomes 4. The calendar then jumps to that month and highlights the
			// day.
			if (date != null) {
				int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
				int month = Integer.parseInt(date.substring(
						date.indexOf("-") + 1, date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(date,
						R.drawable.calendar_date_focused);
			}
			List<String> list = new ArrayList<String>(); // 设置标记列表
			list.add("2014-04-01"); // 测试标记日期
			list.add("2014-04-02");
			calendar.addMarks(list, 0);

			// 监听所选中的日期
			calendar
					.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

						public void onCalendarClick(int row, int col,
								String dateFormat) {
							// Days of neighbouring months shown in the grid switch the page
							// instead of being selected. Showing 3 and clicking a day of 2 gives
							// 3-2=1, so lastMonth runs. Showing 1 and clicking 12 gives -11, also
							// lastMonth. Showing 12 and clicking 1 gives 1-12=-11, so nextMonth
							// runs.
							int month = Integer.parseInt(dateFormat
									.substring(dateFormat.indexOf("-") + 1,
											dateFormat.lastIndexOf("-")));

							if (calendar.getCalendarMonth() - month == 1//跨年跳转
									|| calendar.getCalendarMonth() - month == -11) {
								calendar.lastMonth();

							} else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
									|| month - calendar.getCalendarMonth() == -11) {
								calendar.nextMonth();

							} else {
								// Only a day inside the shown month clears the previous highlight
								// and becomes the shared date.
								calendar.removeAllBgColor();
								calendar.setCalendarDayBgColor(dateFormat,
										R.drawable.calendar_date_focused);
								date = dateFormat;// 最后返回给全局 date
							}
						}
					});

			calendar
					.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
						public void onCalendarDateChanged(int year, int month) {
							// Runs whenever the shown month changes, whether from the arrows or
							// from the neighbour-month clicks above.
							popupwindow_calendar_month.setText(year + "年"
									+ month + "月");
							yeard = String.valueOf(year);
							monthd = String.valueOf(month);
						}
					});

			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							calendar.lastMonth();
						}
					});

			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							calendar.nextMonth();
						}
					});

			popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// With no day picked, a toast appears and the popup stays open.
							// Otherwise the date fills the active field; for the start field
							// nowMonth also becomes the month without its leading zero ("04"
							// becomes "4"). The calendar's highlights and marks are cleared before
							// dismissing.
							if (select == 1) {
								if (date != null) {
									start_date.setText(date);
									nowMonth = String.valueOf(Integer.parseInt(date.substring(
											date.indexOf("-") + 1, date.lastIndexOf("-"))));
									calendar.clearAll();
									calendar.removeAllMarks();
									dismiss();
								} else {
									Toast.makeText(getApplicationContext(), "请选择日期", 1).show();
								}

							} else if (select == 2) {
								if (date != null) {
									end_date.setText(date);
									calendar.clearAll();
									calendar.removeAllMarks();
									dismiss();
								} else {
									Toast.makeText(getApplicationContext(), "请选择日期", 1).show();
								}
								
							}

						}
					});

		}
	}
}
