/*
 * Holds the views of one completed-order group header row, so the adapter looks them up once at
 * inflation and reuses them through the row's tag.
 */
package com.mitara.app.struck2.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CompleteGroupHolder {
	public TextView mOrder_id;
	public TextView mOrder_time;
	public ImageView mOrder_details;
	public TextView mOrder_return;
	public TextView mOrder_loding;
	public LinearLayout mOrder_details_linear;
	public TextView mOrder_car;
	public TextView mOrder_car_re;

}
