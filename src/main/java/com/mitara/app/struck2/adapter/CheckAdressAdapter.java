package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.PickupInfo;

import java.util.ArrayList;

/**
 * Address list of the address picker: each PickupInfo is shown by its addrsName. The adapter
 * keeps the caller's list, so changes made to it in place show after notifyDataSetChanged.
 */
public class CheckAdressAdapter extends NameListAdapter<PickupInfo> {

    public CheckAdressAdapter(Context context, ArrayList<PickupInfo> list) {
        super(context, list, R.layout.view_check_adress_item);
    }

    @Override
    protected String nameOf(PickupInfo item) {
        return item.getAddrsName();
    }
}
