/*
 * Holds public references to one child row's views, including an extra-fee image, and has no
 * behaviour. Whatever binds the row assigns and reads these fields directly.
 */
package com.mitara.app.struck2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ExpandableList 子项的 holder
 * 
 */
class WinBeatLotteryExpandableListHolder {
	public TextView mOrder_user;
	public TextView mOrder_carbrand;
	public ImageView mPhone_bg;
	public ImageView mSend_ima;
	public ImageView mOrder_map;
	public TextView mOrder_state;
	public TextView mOrder_diff;
	public TextView mOrder_cancel;
	public TextView mOrder_money;
	public LinearLayout mTop_linear;
	public View mView_dot;
	public View mView_bot;
	public ImageView imageView_qtfy;  //  其它费用
}
