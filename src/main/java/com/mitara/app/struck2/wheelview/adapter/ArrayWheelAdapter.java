/*
 * Supplies wheel items from an array. getItemsCount gives its length, getItem fills a TextView
 * from NumericWheelAdapter.textView with the element's text, and getEmptyItem returns the same
 * kind of view left blank. A null array counts as zero items.
 */
package com.mitara.app.struck2.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items for the elements of an array, each shown as its toString() text.
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty, so getItem then returns null for every index.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0..count-1 give null instead of throwing ArrayIndexOutOfBoundsException.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = NumericWheelAdapter.textView(context, convertView);
        T item = items[index];
        // A null element shows as empty text rather than "null".
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = NumericWheelAdapter.textView(context, convertView);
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
}
