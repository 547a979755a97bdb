/*
 * Feeds the customs-transfer yard drop-down: each row is view_pickup1_item, with the PickupInfo's
 * addrsName in textView_name.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.PickupInfo;

import java.util.ArrayList;

/**
 * 转关关场下拉列表: each PickupInfo is shown by its addrsName.
 */
public class PickupAdapter1 extends NameListAdapter<PickupInfo> {

    public PickupAdapter1(Context context, ArrayList<PickupInfo> list) {
        super(context, list, R.layout.view_pickup1_item);
    }

    @Override
    protected String nameOf(PickupInfo item) {
        // Only addrsName is displayed; the other PickupInfo fields are ignored.
        return item.getAddrsName();
    }
}
