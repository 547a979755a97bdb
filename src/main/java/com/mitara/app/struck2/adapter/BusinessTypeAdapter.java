/*
 * Feeds the main business type drop-down: NameListAdapter inflates view_business_type_item for
 * each row and puts getName() into its textView_name.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.BusinessTypeBean;

import java.util.ArrayList;

/**
 * 一级业务类型下拉列表: each BusinessTypeBean is shown by its name.
 */
public class BusinessTypeAdapter extends NameListAdapter<BusinessTypeBean> {

    public BusinessTypeAdapter(Context context, ArrayList<BusinessTypeBean> list) {
        // Keeps the caller's list itself, not a copy.
        super(context, list, R.layout.view_business_type_item);
    }

    @Override
    protected String nameOf(BusinessTypeBean item) {
        return item.getName();
    }
}
