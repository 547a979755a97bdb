/*
 * Feeds the file template drop-down: each row is view_file_list_item with the entry's
 * getFileName() written into textView_name.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.FileInfo;

import java.util.ArrayList;

/**
 * 文件模板下拉列表: each FileInfo is shown by its file name.
 */
public class FileListAdapter extends NameListAdapter<FileInfo> {

    public FileListAdapter(Context context, ArrayList<FileInfo> list) {
        // Holds the caller's list by reference rather than copying it.
        super(context, list, R.layout.view_file_list_item);
    }

    @Override
    protected String nameOf(FileInfo item) {
        return item.getFileName();
    }
}
