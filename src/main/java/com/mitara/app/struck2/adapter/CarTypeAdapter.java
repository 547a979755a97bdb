/*
 * Feeds the car type and container type drop-downs: each row is view_car_type_item with the
 * entry's getName() in textView_name.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.CarType;

import java.util.ArrayList;

/**
 * 车型/柜型下拉列表: each CarType is shown by its name.
 */
public class CarTypeAdapter extends NameListAdapter<CarType> {

    public CarTypeAdapter(Context context, ArrayList<CarType> list) {
        super(context, list, R.layout.view_car_type_item);
    }

    @Override
    protected String nameOf(CarType item) {
        // The id is not displayed.
        return item.getName();
    }
}
