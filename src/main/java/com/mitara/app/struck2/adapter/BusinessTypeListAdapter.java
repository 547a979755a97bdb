/*
 * Feeds the sub business type drop-down: NameListAdapter inflates view_business_type_list_item for
 * each row and puts getName() into its textView_name.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.BusinessTypeBeans;

import java.util.ArrayList;

/**
 * 二级业务类型下拉列表: each BusinessTypeBeans is shown by its name.
 */
public class BusinessTypeListAdapter extends NameListAdapter<BusinessTypeBeans> {

    public BusinessTypeListAdapter(Context context, ArrayList<BusinessTypeBeans> list) {
        // The list is held by reference, so in-place edits show after notifyDataSetChanged.
        super(context, list, R.layout.view_business_type_list_item);
    }

    @Override
    protected String nameOf(BusinessTypeBeans item) {
        return item.getName();
    }
}
