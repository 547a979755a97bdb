/*
 * Builds a weekday header and a 6 x 7 grid of TextViews once in the constructor; draw then refills
 * every cell for calendarYear and calendarMonth. Day backgrounds and marks live in maps keyed by
 * normalised date strings, and each setter changes a map and calls draw. showCalendar, and through
 * it lastMonth and nextMonth, normalises the month, redraws and then notifies the date-change
 * listener. A tap looks up the date stored for its cell in cellDates.
 */
package com.mitara.app.struck2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of weekday names over a 6 x 7 grid of days, Sunday first. The leading
 * and trailing cells show the days of the adjacent months in grey. Dates are "yyyy-MM-dd"
 * strings. A tap on a day reports its grid row, column and date; month changes (showCalendar,
 * lastMonth, nextMonth) are reported with the year and the month (1-12). Day backgrounds and
 * marks are kept by date, so they reappear whenever their month is shown again.
 */
public class KCalendar extends LinearLayout {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * Weekday headers in Sunday-first order, matching the grid columns filled by draw.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView[][] cells = new TextView[ROWS][COLS];
    /**
     * Holds the "yyyy-MM-dd" date that each cell shows. Every draw rewrites it, so a click can
     * report the date without recomputing it.
     */
    private final String[][] cellDates = new String[ROWS][COLS];
    /**
     * Maps a normalised date to a drawable resource id that draw sets as the cell background; 0
     * means no background.
     */
    private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
    /**
     * Maps a normalised date to a mark resource id; 0 selects the default red dot.
     */
    private final Map<String, Integer> marks = new HashMap<String, Integer>();

    private int calendarYear;
    private int calendarMonth; // 1-12

    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());

        LinearLayout head = new LinearLayout(context);
        for (String w : WEEK) {
            TextView t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setText(w);
            t.setTextColor(Color.GRAY);
            head.addView(t, new LayoutParams(0, cellHeight * 3 / 4, 1f));
        }
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < COLS; c++) {
                TextView t = new TextView(context);
                t.setGravity(Gravity.CENTER);
                final int fr = r, fc = c;
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null && cellDates[fr][fc] != null) {
                            onCalendarClickListener.onCalendarClick(fr, fc, cellDates[fr][fc]);
                        }
                    }
                });
                cells[r][c] = t;
                row.addView(t, new LayoutParams(0, cellHeight, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // The view opens on the current month. draw is called directly rather than showCalendar,
        // so no date-change event is sent here.
        Calendar now = Calendar.getInstance();
        calendarYear = now.get(Calendar.YEAR);
        calendarMonth = now.get(Calendar.MONTH) + 1;
        draw();
    }

    private static String format(Calendar c) {
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Normalises "2014-4-5" and "2014-04-05" to the same key. */
    private static String key(String date) {
        if (date == null) {
            return null;
        }
        String[] p = date.trim().split("-");
        if (p.length != 3) {
            return date.trim();
        }
        try {
            // The parts are parsed and zero-padded, so a month "4" becomes "04" and matches what
            // format produces in draw. Text that is not three numeric parts is kept, trimmed, as
            // it is.
            return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(p[0].trim()),
                    Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
        } catch (NumberFormatException e) {
            return date.trim();
        }
    }

    private void draw() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(calendarYear, calendarMonth - 1, 1);
        // lead is the number of days from the previous month that fill the first row. A month
        // starting on a Wednesday gives 4 - 1 = 3, so the grid starts on the Sunday three days
        // before the 1st.
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        c.add(Calendar.DAY_OF_MONTH, -lead);
        String today = format(Calendar.getInstance());
        // The 42 cells always cover the whole month plus neighbouring days, since a month spans at
        // most six week rows.
        for (int r = 0; r < ROWS; r++) {
            for (int col = 0; col < COLS; col++) {
                String date = format(c);
                boolean inMonth = c.get(Calendar.MONTH) + 1 == calendarMonth;
                cellDates[r][col] = date;
                TextView t = cells[r][col];
                t.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                // Days outside the month are light grey, today within the month is blue, and the
                // other days are dark grey.
                t.setTextColor(!inMonth ? Color.LTGRAY
                        : date.equals(today) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
                Integer bg = dayBgColors.get(date);
                // bg is an Integer, so bg != 0 unboxes it; a stored 0 clears the background just
                // like a missing entry.
                if (bg != null && bg != 0) {
                    t.setBackgroundResource(bg);
                } else {
                    t.setBackgroundDrawable(null);
                }
                // The mark sits under the day number. Cells without a mark get null, so marks left
                // from an earlier draw disappear.
                t.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        marks.containsKey(date) ? markDrawable(marks.get(date)) : null);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private Drawable markDrawable(int res) {
        if (res != 0) {
            return getResources().getDrawable(res);
        }
        // A red 4 dp oval, sized through its intrinsic dimensions so that
        // setCompoundDrawablesWithIntrinsicBounds can lay it out.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(Color.RED);
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        return dot;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    /** @return the shown month, 1-12 */
    public int getCalendarMonth() {
        return calendarMonth;
    }

    /** Shows the given month (1-12) of the given year. */
    public void showCalendar(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar is lenient, so month 0 becomes December of the previous year and month 13
        // becomes January of the next; lastMonth and nextMonth rely on this to cross year
        // boundaries.
        c.set(year, month - 1, 1);
        calendarYear = c.get(Calendar.YEAR);
        calendarMonth = c.get(Calendar.MONTH) + 1;
        draw();
        if (onCalendarDateChangedListener != null) {
            // The listener gets the normalised year and month, after the grid has been redrawn.
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    public void lastMonth() {
        showCalendar(calendarYear, calendarMonth - 1);
    }

    public void nextMonth() {
        showCalendar(calendarYear, calendarMonth + 1);
    }

    /** Gives the day the drawable resource as its background. */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        // Keys go through key, so differently padded dates land on the same entry; a later call
        // for the same day replaces the earlier resource.
        dayBgColors.put(key(date), drawableRes);
        draw();
    }

    public void removeAllBgColor() {
        dayBgColors.clear();
        draw();
    }

    /** Marks the days with the drawable resource under their number; 0 gives a small red dot. */
    public void addMarks(List<String> dates, int markRes) {
        if (dates == null) {
            return;
        }
        for (String d : dates) {
            marks.put(key(d), markRes);
        }
        draw();
    }

    public void removeAllMarks() {
        marks.clear();
        draw();
    }

    /** Removes every day background and every mark. */
    public void clearAll() {
        dayBgColors.clear();
        marks.clear();
        draw();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }
}
