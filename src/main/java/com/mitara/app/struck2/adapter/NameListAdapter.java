package com.mitara.app.struck2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitara.app.struck2.R;

import java.util.ArrayList;

/**
 * A drop-down or list of items shown by one name each, in a row layout with a textView_name. It
 * keeps the caller's list, which callers change in place.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
    private Context context;
    private ArrayList<T> list;
    private int layoutId;

    protected NameListAdapter(Context context, ArrayList<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /** The text a row shows for this item. */
    protected abstract String nameOf(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_name)).setText(nameOf(list.get(position)));
        return convertView;
    }
}
