/*
 * Feeds a car drop-down of CarType1 rows, the same data as CarTypeAdapter1 but with the
 * view_type2_item row layout.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.CarType1;

import java.util.ArrayList;

/**
 * 车型下拉列表 over CarType1 rows, each shown by its name.
 */
public class TypeAdapter2 extends NameListAdapter<CarType1> {

    public TypeAdapter2(Context context, ArrayList<CarType1> list) {
        super(context, list, R.layout.view_type2_item);
    }

    @Override
    protected String nameOf(CarType1 item) {
        // Ids are not displayed, only the name.
        return item.getName();
    }
}
