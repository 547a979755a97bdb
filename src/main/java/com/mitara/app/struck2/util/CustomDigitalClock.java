package com.mitara.app.struck2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * TextView that counts down to an end time ({@link #setEndTime(long)}, epoch milliseconds),
 * showing the time left as "mm:ss", or "HH:mm:ss" from an hour up, once a second, and "00:00"
 * once the end has passed. It ticks only while attached to a window.
 */
public class CustomDigitalClock extends TextView {

    private long endTime = -1;
    private boolean attached;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            if (endTime < 0) {
                return;
            }
            long left = endTime - System.currentTimeMillis();
            setText(format(left));
            if (left > 0 && attached) {
                // Next tick on the next whole second of the time left.
                long delay = left % 1000;
                postDelayed(this, delay == 0 ? 1000 : delay);
            }
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param endMillis the moment the countdown reaches zero, in epoch milliseconds */
    public void setEndTime(long endMillis) {
        this.endTime = endMillis;
        ticker.run();
    }

    static String format(long leftMillis) {
        long s = Math.max(0, (leftMillis + 999) / 1000);
        long h = s / 3600, m = (s / 60) % 60, sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, sec)
                : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
