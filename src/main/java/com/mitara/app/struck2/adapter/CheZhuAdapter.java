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
 * The ports a car owner has ticked (大铲湾, 蛇口港, 盐田港), one per row. The adapter keeps the
 * caller's list, so changes made to it in place show after notifyDataSetChanged.
 */
public class CheZhuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public CheZhuAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_che_zhu_item, parent, false);
            holder = new ViewHolder();
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = list.get(position);
        holder.textView_name.setText(item);
        return convertView;
    }

    static class ViewHolder {
        TextView textView_name;
    }
}
