/*
 * Shows the bill filter screen with its first option already selected, and closes when
 * linearLayout_l is tapped.
 */
package com.mitara.app.struck2.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

public class MyBillFilterActivity extends BaseActivity {
	private final static String TAG = "SettingActivity";

	private LinearLayout linearLayout_l;
	private TextView mLog_out;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mybill_filter;
	}

	@Override
	public void initView() {
		// Marks the first option as selected when the screen opens, so its selected-state
		// appearance shows.
		findViewById(R.id.textView_selected1).setSelected(true);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		mLog_out = (TextView) findViewById(R.id.log_out);
		mLog_out.setOnClickListener(this);
		linearLayout_l.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		// Only linearLayout_l has a case here. A tap on log_out reaches this method and does
		// nothing.
		switch (v.getId()) {
		case R.id.linearLayout_l:
			finish();
			break;
		}
	}
}
