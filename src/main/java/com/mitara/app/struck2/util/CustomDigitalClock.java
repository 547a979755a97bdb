package com.mitara.app.struck2.util;

import android.content.Context;
import android.util.AttributeSet;

import com.mitara.app.struck2.widget.RushBuyCountDownTimerView;

/**
 * Countdown to an end time ({@link #setEndTime(long)}, epoch milliseconds), shown as hours,
 * minutes and seconds and ticking once a second the way {@link RushBuyCountDownTimerView} does.
 * It is one, so the countdown view of a row layout (obligation_list_item) serves the callers that
 * take it as either type.
 */
public class CustomDigitalClock extends RushBuyCountDownTimerView {

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param endMillis the moment the countdown reaches zero, in epoch milliseconds */
    public void setEndTime(long endMillis) {
        setTime(endMillis - System.currentTimeMillis());
        start();
    }
}
