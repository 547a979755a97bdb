package com.mitara.app.struck2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.CarType;

import java.util.ArrayList;

/**
 * 车型/柜型下拉列表: each CarType is shown by its name.
 */
public class CarTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CarType> list;

    public CarTypeAdapter(Context context, ArrayList<CarType> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_car_type_item, parent, false);
            holder = new ViewHolder();
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarType item = list.get(position);
        holder.textView_name.setText(item.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView textView_name;
    }
}
