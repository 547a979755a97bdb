package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;

import java.util.ArrayList;

/**
 * The ports a car owner has ticked (大铲湾, 蛇口港, 盐田港), one per row. The adapter keeps the
 * caller's list, so changes made to it in place show after notifyDataSetChanged.
 */
public class CheZhuAdapter extends NameListAdapter<String> {

    public CheZhuAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.layout.view_che_zhu_item);
    }

    @Override
    protected String nameOf(String item) {
        return item;
    }
}
