package com.mitara.app.struck2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.PickupInfo;

import java.util.ArrayList;

/**
 * Address list of the address picker: each PickupInfo is shown by its addrsName. The adapter
 * keeps the caller's list, so changes made to it in place show after notifyDataSetChanged.
 */
public class CheckAdressAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PickupInfo> list;

    public CheckAdressAdapter(Context context, ArrayList<PickupInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_check_adress_item, parent, false);
            holder = new ViewHolder();
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PickupInfo item = list.get(position);
        holder.textView_name.setText(item.getAddrsName());
        return convertView;
    }

    static class ViewHolder {
        TextView textView_name;
    }
}
