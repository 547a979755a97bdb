/*
 * Shows the driver's orders in three tabs, each backed by its own fragment inside an
 * IndexViewPager. Tapping a tab header jumps the pager to that page without animation, and
 * selectTab marks that header as selected. The activity registers with the default EventBus in
 * initView and unregisters in onDestroy. While registered, it shows or hides a count badge on the
 * first tab whenever a type-119 event arrives.
 */
package com.mitara.app.struck2.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.fragment.CompletedFragment2;
import com.mitara.app.struck2.fragment.SpendFragment2;
import com.mitara.app.struck2.fragment.UnderwayFragment2;
import com.mitara.app.struck2.widget.IndexViewPager;
import com.mitara.app.struck2.widget.MyFragmentPagerAdapter2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DriverOrderActivity extends BaseActivity
{
	private TextView mTop_title;
	private LinearLayout top_left;
	private LinearLayout mNavigate;
	private LinearLayout mNow_order;
	private TextView mNo_start_order;
	private TextView mOver_order;
	private IndexViewPager mDriver_order_pager;
	private TextView mNow_num;
	private List<String> titleList;
	private List<Fragment> fragList;
	private MyFragmentPagerAdapter2 mPagerAdapter;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_driver_order;
	}

	/**
	 * Page indices 0, 1 and 2 match the order in which initViewPager adds the fragments, so both
	 * lists must be reordered together.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.now_order:
			mDriver_order_pager.setCurrentItem(0, false);
			selectTab(0);
			break;
		case R.id.no_start_order:
			mDriver_order_pager.setCurrentItem(1, false);
			selectTab(1);
			break;
		case R.id.over_order:
			mDriver_order_pager.setCurrentItem(2, false);
			selectTab(2);
			break;

		case R.id.top_left:
			finish();
			break;
		}

	}

	@Override
	public void initView()
	{
		// The guard stops the same subscriber from being registered twice if initView runs again.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}

		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);
		mNavigate = (LinearLayout) findViewById(R.id.navigate);
		mNow_order = (LinearLayout) findViewById(R.id.now_order);
		mNo_start_order = (TextView) findViewById(R.id.no_start_order);
		mOver_order = (TextView) findViewById(R.id.over_order);
		mDriver_order_pager = (IndexViewPager) findViewById(R.id.driver_order_pager);
		mNow_num = (TextView) findViewById(R.id.now_num);
		mNow_order.setOnClickListener(this);
		mNo_start_order.setOnClickListener(this);
		mOver_order.setOnClickListener(this);
		mTop_title.setText("我的订单");

		top_left.setOnClickListener(this);

		initViewPager();
	}

	private void initViewPager()
	{
		fragList = new ArrayList<Fragment>();
		fragList.add(new UnderwayFragment2());
		fragList.add(new SpendFragment2());
		fragList.add(new CompletedFragment2());
		// The pager reads fragList in order, so index 0 is UnderwayFragment2, 1 is SpendFragment2
		// and 2 is CompletedFragment2.
		mPagerAdapter = new MyFragmentPagerAdapter2(getSupportFragmentManager(), fragList, titleList);
		mDriver_order_pager.setAdapter(mPagerAdapter);
		// Keeps one neighbouring page on each side of the current one alive, so with three pages
		// the middle one holds the other two.
		mDriver_order_pager.setOffscreenPageLimit(1);
		selectTab(0);
	}

	@Override
	public void initData()
	{

	}

	/**
	 * EventBus calls this on the main thread for every posted BaseEvent, and every type other than
	 * 119 is ignored. For example, a message of "3" shows the badge with 3, while "0" or a
	 * negative number hides it. A message that is not an integer makes parseInt throw.
	 */
	public void onEventMainThread(BaseEvent event)
	{
		int type = event.getType();
		String msg = event.getMsg();
		// 119: count of underway orders changed
		if (type == 119)
		{
			int num = Integer.parseInt(msg);
			if (num > 0)
			{
				mNow_num.setVisibility(View.VISIBLE);
				mNow_num.setText(num + "");
			} else
			{
				mNow_num.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * All three headers are cleared before one is set, so exactly one stays selected; an index
	 * outside 0–2 leaves none selected.
	 */
	private void selectTab(int index)
	{
		mNow_order.setSelected(false);
		mNo_start_order.setSelected(false);
		mOver_order.setSelected(false);

		switch (index)
		{
		case 0:
			mNow_order.setSelected(true);
			break;
		case 1:
			mNo_start_order.setSelected(true);
			break;
		case 2:
			mOver_order.setSelected(true);
			break;

		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters only if still registered, mirroring the guard in initView.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}
}
