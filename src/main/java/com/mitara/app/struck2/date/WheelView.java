package com.mitara.app.struck2.date;

import android.content.Context;
import android.util.AttributeSet;

import com.mitara.app.struck2.wheelview.WheelAdapter;
import com.mitara.app.struck2.wheelview.adapter.ArrayWheelAdapter;

/**
 * A wheel picker over text items (a {@link WheelAdapter}), as used by the date and time
 * pickers. It behaves like the view-adapter wheel it extends and adds reading the current
 * item's text.
 */
public class WheelView extends com.mitara.app.struck2.wheelview.WheelView {
    private WheelAdapter adapter;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the adapter's texts; the current item is kept within the new items. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (adapter == null) {
            setViewAdapter(null);
            return;
        }
        String[] texts = new String[adapter.getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = adapter.getItem(i);
        }
        setViewAdapter(new ArrayWheelAdapter<String>(getContext(), texts));
    }

    /** The text of the current item, or null without an adapter. */
    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(getCurrentItem());
    }
}
