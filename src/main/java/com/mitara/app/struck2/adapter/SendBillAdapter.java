package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.SendInfo;

import java.util.ArrayList;

/**
 * 单据处理方式下拉列表: each SendInfo is shown by its name; the caller reads the id from its own
 * list.
 */
public class SendBillAdapter extends NameListAdapter<SendInfo> {

    public SendBillAdapter(Context context, ArrayList<SendInfo> list) {
        super(context, list, R.layout.view_send_bill_item);
    }

    @Override
    protected String nameOf(SendInfo item) {
        return item.getName();
    }
}
