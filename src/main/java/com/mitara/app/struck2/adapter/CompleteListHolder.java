/*
 * Holds the views of one car row under a completed order, so the adapter looks them up once and
 * reuses them through the row's tag.
 */
package com.mitara.app.struck2.adapter;

import android.view.View;
import android.widget.TextView;

class CompleteListHolder {
	public TextView mOrder_carbrand;
	public TextView mOrder_state;
	public TextView mOrder_diff;
	public TextView mOrder_money;
	public TextView mOrder_user;
	public TextView mOrder_siji;
	public TextView mSi_text;
	public TextView mCancal_order;
	public TextView mDetail_order;
	public View mView_bot;
	public View mView_dot;
}
