package com.mitara.app.struck2.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches group-row views so a recycled convertView skips repeated findViewById calls.
 */
class JczqGroudExpandableGroupHolder {
	public TextView mOrder_id;
	public TextView mOrder_time;
	public ImageView mOrder_details;
	public ImageView mOrder_delete;
	public TextView mOrder_return;
	public TextView mOrder_loding;
	public LinearLayout mOrder_details_linear;

}
