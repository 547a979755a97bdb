/*
 * Holds public references to a row's views, including a countdown label and its
 * RushBuyCountDownTimerView, and has no methods. Code that binds the row assigns and reads the
 * fields directly.
 */
package com.mitara.app.struck2.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.widget.RushBuyCountDownTimerView;

class bligationListHolder{
	public TextView mOrder_user;
	public TextView mOrder_carbrand;
	public TextView mOrder_state;
	public TextView mOrder_diff;
	public TextView mOrder_cancel;
	public TextView mOrder_phone;
	public LinearLayout mTop_linear;
	public TextView methodLabel;
	// 倒计时
    public TextView mCountdown_ti;
    public TextView mOrder_money;
    public RushBuyCountDownTimerView mCountdown_text;
    public View mView_dot;
	public View mView_bot;
}
