/*
 * A screen that shows a fixed title and closes itself when the top image, the top-left area or the
 * submit area is tapped. initView wires all three views to this activity's onClick, and initData
 * does nothing.
 */
package com.mitara.app.struck2.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

public class AliPayActivity extends BaseActivity {

	private LinearLayout top_left,binding_submit;
	private ImageView mTop_image;
	private TextView  mTop_title ;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_alipay;
	}

	@Override
	public void onClick(View v)
	{
		// All three ids share one branch, so tapping the submit area only closes the screen.
		switch (v.getId())
		{
			case R.id.top_image:
			case R.id.top_left:
			case R.id.binding_submit:
				finish();
				break;
		}

	}

	@Override
	public void initView()
	{
		mTop_image = (ImageView) findViewById(R.id.top_image);
		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);
		binding_submit = (LinearLayout) findViewById(R.id.binding_submit);

		mTop_title.setText("绑定支付宝账号");
		mTop_image.setOnClickListener(this);
		top_left.setOnClickListener(this);
		binding_submit.setOnClickListener(this);
	}

	@Override
	public void initData()
	{

	}
}
