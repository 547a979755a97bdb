package com.mitara.app.struck2.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items for minutes in quarter hours: minValue, minValue + 15, ... up to maxValue. With
 * 0 and 45 the items are 00, 15, 30 and 45, so item i stands for minute i * 15.
 */
public class CustomNumericWheelAdapter extends NumericWheelAdapter {
    /** Minutes between two items. */
    public static final int STEP = 15;

    public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
    }

    @Override
    protected int step() {
        return STEP;
    }
}
