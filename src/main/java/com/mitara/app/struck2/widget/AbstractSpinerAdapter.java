package com.mitara.app.struck2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list adapter that shows each item's toString() text in a single-line row. It
 * starts empty; refreshData fills it.
 *
 * @param <T> the item type
 */
public class AbstractSpinerAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mObjects = new ArrayList<T>();

    protected AbstractSpinerAdapter(Context context) {
        this.mContext = context;
    }

    /** Replaces the items and redraws the list. */
    public void refreshData(List<T> objects) {
        mObjects.clear();
        if (objects != null) {
            mObjects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        T item = getItem(position);
        view.setText(item == null ? "" : item.toString());
        return view;
    }
}
