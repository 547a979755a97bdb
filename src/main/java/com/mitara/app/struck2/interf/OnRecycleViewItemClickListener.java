/*
 * An item-click callback that passes the View, its position and the item's data as an Object. In
 * BankType, that data is the row's raw JSON string.
 */
package com.mitara.app.struck2.interf;

import android.view.View;

public interface OnRecycleViewItemClickListener {

    public void onItemClick(View view, int position, Object data);
}
