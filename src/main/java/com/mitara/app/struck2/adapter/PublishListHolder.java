/*
 * Plain container for a list row's views: state, brand, money, diff and delete texts plus two
 * divider views.
 */
package com.mitara.app.struck2.adapter;

import android.view.View;
import android.widget.TextView;

class PublishListHolder {
	public TextView mOrder_state;
	public TextView mOrder_carbrand;
	public TextView mOrder_money;
	public TextView mOrder_diff;
	public TextView mOrder_delete;
	public View mView_bot;
	public View mView_dot;

}
