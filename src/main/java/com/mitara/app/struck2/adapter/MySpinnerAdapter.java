/*
 * Feeds the invoice drop-down: each row is view_my_spinner_item with the InvoiceBean's getName()
 * written into textView_name.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.InvoiceBean;

import java.util.ArrayList;

/**
 * 发票下拉列表: each InvoiceBean is shown by its name.
 */
public class MySpinnerAdapter extends NameListAdapter<InvoiceBean> {

    public MySpinnerAdapter(Context context, ArrayList<InvoiceBean> list) {
        // Holds the caller's list by reference rather than copying it.
        super(context, list, R.layout.view_my_spinner_item);
    }

    @Override
    protected String nameOf(InvoiceBean item) {
        return item.getName();
    }
}
