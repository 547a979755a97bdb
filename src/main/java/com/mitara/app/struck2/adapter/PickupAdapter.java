package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.PickupInfo;

import java.util.ArrayList;

/**
 * 码头下拉列表 (pickup and return terminals, customs areas): each PickupInfo is shown by its
 * addrsName.
 */
public class PickupAdapter extends NameListAdapter<PickupInfo> {

    public PickupAdapter(Context context, ArrayList<PickupInfo> list) {
        super(context, list, R.layout.view_pickup_item);
    }

    @Override
    protected String nameOf(PickupInfo item) {
        return item.getAddrsName();
    }
}
