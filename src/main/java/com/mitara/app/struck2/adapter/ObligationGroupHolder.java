/*
 * Caches the views of one order group row, which ObligationAdapter fills once per inflated row and
 * reuses through the view's tag.
 */
package com.mitara.app.struck2.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ObligationGroupHolder {
	public TextView mOrder_id;
	public TextView mOrder_time;
	public ImageView mOrder_details;
	public LinearLayout mOrder_details_linear; // 订单详情
	public TextView mOrder_return;
	public TextView mOrder_loding;
	public ImageView mOrder_delete;

}
