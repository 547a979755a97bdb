package com.mitara.app.struck2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.FileInfo;

import java.util.ArrayList;

/**
 * 文件模板下拉列表: each FileInfo is shown by its file name.
 */
public class FileListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FileInfo> list;

    public FileListAdapter(Context context, ArrayList<FileInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_file_list_item, parent, false);
            holder = new ViewHolder();
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileInfo item = list.get(position);
        holder.textView_name.setText(item.getFileName());
        return convertView;
    }

    static class ViewHolder {
        TextView textView_name;
    }
}
