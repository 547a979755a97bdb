package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.PickupInfo;

import java.util.ArrayList;

/**
 * Province, city, district or street drop-down of the address picker: each PickupInfo is shown
 * by its addrsName.
 */
public class SelectAddressAdapter extends NameListAdapter<PickupInfo> {

    public SelectAddressAdapter(Context context, ArrayList<PickupInfo> list) {
        super(context, list, R.layout.view_select_address_item);
    }

    @Override
    protected String nameOf(PickupInfo item) {
        return item.getAddrsName();
    }
}
