/*
 * Plain field container for the views of one group row: order id, time, details, car, loading
 * place, return place and a delete image, with no behavior.
 */
package com.mitara.app.struck2.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PublishGroupHolder {
	public TextView mOrder_id;
	public TextView mOrder_time;
	public ImageView mOrder_details;
	public LinearLayout mOrder_details_linear; // 订单详情
	public TextView mOrder_car_re;
	public TextView mOrder_car;
	public TextView mOrder_loding; // 装货地
	public TextView mOrder_return; // 还柜地
	public ImageView mOrder_delete;

}
