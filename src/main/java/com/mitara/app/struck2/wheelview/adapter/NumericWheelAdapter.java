/*
 * Turns a range of whole numbers into wheel items. getItemsCount divides the range by step(), and
 * getItemText maps an index back to minValue + index * step() and formats it. getItem then puts
 * that text into a TextView from textView, which ArrayWheelAdapter also uses. Subclasses change
 * only step(), and setLabel notifies registered observers so the wheel redraws with the new
 * suffix.
 */
package com.mitara.app.struck2.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wheel items for the whole numbers from minValue to maxValue. Each item shows the number in
 * the given format (for example "%02d" gives "05"), followed by the label when one is set (for
 * example "05月").
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    /**
     * Text size, colour and padding apply only to TextViews built by textView; a recycled
     * convertView keeps its own.
     */
    private static final int TEXT_SIZE_SP = 18;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int PADDING_DP = 8;

    protected final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** Text shown after every number, such as "年". */
    public void setLabel(String label) {
        this.label = label;
        // Iterating over a copy lets an observer unregister itself inside onChanged without a
        // ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }

    /** The distance between two neighbouring items' values. */
    protected int step() {
        return 1;
    }

    @Override
    public int getItemsCount() {
        // An inverted range gives no items. Integer division drops a partial step: min 0, max 50
        // and step 15 give 50 / 15 + 1 = 4 items, the last one being 45.
        return maxValue < minValue ? 0 : (maxValue - minValue) / step() + 1;
    }

    /** The text of item index. */
    protected String getItemText(int index) {
        int value = minValue + index * step();
        // Locale.US keeps the digits ASCII whatever the device locale. With min 1, index 4, step
        // 1, format "%02d" and label "月", the value is 5, the text "05", and the result "05月".
        String text = format != null ? String.format(Locale.US, format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(context, convertView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(context, convertView);
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** convertView when it is a TextView, otherwise a new centred single-line TextView. */
    static TextView textView(Context context, View convertView) {
        // A TextView convertView is reused so that no new view is built for each item; any other
        // view type is replaced.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        view.setTextColor(TEXT_COLOR);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Converts 8 dp to whole pixels for this screen's density, for example 16 px at density 2.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                context.getResources().getDisplayMetrics()));
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
