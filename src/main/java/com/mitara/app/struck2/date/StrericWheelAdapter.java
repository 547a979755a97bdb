package com.mitara.app.struck2.date;

import com.mitara.app.struck2.wheelview.WheelAdapter;

/**
 * Wheel items given as an array of texts.
 */
public class StrericWheelAdapter implements WheelAdapter {
    private final String[] strContents;

    public StrericWheelAdapter(String[] strContents) {
        this.strContents = strContents;
    }

    @Override
    public int getItemsCount() {
        return strContents == null ? 0 : strContents.length;
    }

    /** The text of item index, or null outside the array. */
    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return strContents[index];
    }

    /** The length of the longest text. */
    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String s = strContents[i];
            if (s != null && s.length() > max) {
                max = s.length();
            }
        }
        return max;
    }
}
