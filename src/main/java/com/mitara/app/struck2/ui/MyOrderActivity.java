/*
 * Hosts five order-list tabs in one container. Tapping a tab row calls selectTab, which resets the
 * indicators and labels, highlights the chosen tab and swaps in a new fragment through
 * changeFragment. mContext records the fragment now shown and is shared by those two methods. A
 * separate EventBus subscriber updates the badge on the first tab from a count carried in event
 * messages.
 */
package com.mitara.app.struck2.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.fragment.CompletedFragment;
import com.mitara.app.struck2.fragment.ObligationFragment;
import com.mitara.app.struck2.fragment.PublishedFragment;
import com.mitara.app.struck2.fragment.SpendFragment;
import com.mitara.app.struck2.fragment.UnpublishedFragment;
import com.mitara.app.struck2.widget.IndexViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity {
	private LinearLayout top_left, mNow_order, mProceed_order, mComplete_order,
			mAll_order,mOver_order;
	private FrameLayout mOrder_fragment;
	private TextView mNow_num, mProceed_num, mComplete_num, mAll_num,mOver_num,
			mNow_txt, mProceed_txt, mComplete_txt, mAll_txt,mOver_txt, mTop_title;
	private View mVie_1, mVie_2, mVie_3, mVie_4, mVie_5,mVie_6;
	private IndexViewPager mPager;
	/**
	 * The fragment currently in order_fragment, not a Context; it is null until the first
	 * selectTab.
	 */
	private Fragment mContext;
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_order;
	}
	@Override
	public void onClick(View v) {
		// Tab indices don't follow the order of the cases: over_order is index 4, while proceed,
		// complete and all are 1, 2 and 3.
		switch (v.getId()) {
		case R.id.now_order:
			selectTab(0);
			break;
		case R.id.over_order:
			selectTab(4);
			break;
		case R.id.proceed_order:
			selectTab(1);
			break;
		case R.id.complete_order:
			selectTab(2);
			break;
		case R.id.all_order:
			selectTab(3);
			break;
		case R.id.top_left:
			finish();
		}
	}

	@Override
	public void initView() {
		
		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);
		mOrder_fragment=(FrameLayout) findViewById(R.id.order_fragment);
		mNow_order = (LinearLayout) findViewById(R.id.now_order);
		mProceed_order = (LinearLayout) findViewById(R.id.proceed_order);
		mComplete_order = (LinearLayout) findViewById(R.id.complete_order);
		mAll_order = (LinearLayout) findViewById(R.id.all_order);
		mOver_order = (LinearLayout) findViewById(R.id.over_order);
		
		mNow_num = (TextView) findViewById(R.id.now_num);
		mProceed_num = (TextView) findViewById(R.id.proceed_num);
		mComplete_num = (TextView) findViewById(R.id.complete_num);
		mAll_num = (TextView) findViewById(R.id.all_num);
		mOver_num = (TextView) findViewById(R.id.over_num);
		
		mNow_txt = (TextView) findViewById(R.id.now_txt);
		mProceed_txt = (TextView) findViewById(R.id.proceed_txt);
		mComplete_txt = (TextView) findViewById(R.id.complete_txt);
		mAll_txt = (TextView) findViewById(R.id.all_txt);
		mOver_txt = (TextView) findViewById(R.id.over_txt);
		
		mVie_1 = findViewById(R.id.vie_1);
		mVie_2 = findViewById(R.id.vie_2);
		mVie_3 = findViewById(R.id.vie_3);
		mVie_4 = findViewById(R.id.vie_4);
		mVie_5 = findViewById(R.id.vie_5);
		mVie_6 = findViewById(R.id.vie_6);
		top_left.setOnClickListener(this);
		
		mTop_title.setText("我的订单");
		mNow_order.setOnClickListener(this);
		mProceed_order.setOnClickListener(this);
		mComplete_order.setOnClickListener(this);
		mAll_order.setOnClickListener(this);
		mOver_order.setOnClickListener(this);
		// Opens tab 0 on start; mContext is still null here, so nothing is hidden.
		selectTab(0);
		
	}

	/**
	 * Left empty: the activity sends no request of its own.
	 */
	@Override
	public void initData() {

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Clears the indicators and label colours before the switch, so any index from 0 to 4 leaves
	 * exactly one tab highlighted. Any other index leaves every tab unhighlighted and the fragment
	 * unchanged.
	 */
	private void selectTab(int i) {
		mVie_1.setVisibility(View.INVISIBLE);
		mVie_2.setVisibility(View.INVISIBLE);
		mVie_4.setVisibility(View.INVISIBLE);
		mVie_5.setVisibility(View.INVISIBLE);
		mVie_6.setVisibility(View.INVISIBLE);
		
		mNow_txt.setTextColor(getResources().getColor(R.color.black));
		mProceed_txt.setTextColor(getResources().getColor(R.color.black));
		mComplete_txt.setTextColor(getResources().getColor(R.color.black));
		mAll_txt.setTextColor(getResources().getColor(R.color.black));
		mOver_txt.setTextColor(getResources().getColor(R.color.black));

		// Index to fragment and indicator: 0 SpendFragment with vie_1, 1 ObligationFragment with
		// vie_2, 2 UnpublishedFragment with vie_4, 3 PublishedFragment with vie_5, 4
		// CompletedFragment with vie_6.
		switch (i) {
		case 0:
			changeFragment(mContext, new SpendFragment());
			mVie_1.setVisibility(View.VISIBLE);
			mNow_txt.setTextColor(getResources().getColor(R.color.daohang_bg));
			break;
		case 1:
			changeFragment(mContext, new ObligationFragment());
			mVie_2.setVisibility(View.VISIBLE);
			mProceed_txt.setTextColor(getResources().getColor(R.color.daohang_bg));
			break;
		case 2:
			changeFragment(mContext, new UnpublishedFragment());
			mVie_4.setVisibility(View.VISIBLE);
			mComplete_txt.setTextColor(getResources().getColor(R.color.daohang_bg));
			break;
		case 3:
			changeFragment(mContext, new PublishedFragment());
			mVie_5.setVisibility(View.VISIBLE);
			mAll_txt.setTextColor(getResources().getColor(R.color.daohang_bg));
			break;
		case 4:
			changeFragment(mContext, new CompletedFragment());
			mVie_6.setVisibility(View.VISIBLE);
			mOver_txt.setTextColor(getResources().getColor(R.color.daohang_bg));
			break;
		}
		
	}

	/**
	 * Runs on the main thread as the annotation requests, so it can change views directly. Only
	 * type 115 is handled: msg is parsed as an int and applied only when the jurisdiction contains
	 * "hz". For example, "3" shows the badge with 3 and "0" hides it; a non-numeric msg throws
	 * NumberFormatException.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		int type = event.getType();
		String msg=event.getMsg();
		//货主端刷新
		 String just=StruckConfig.getJurisdiction();
		if(type == 115){
			int spendingCount=Integer.parseInt(msg);
			if(just.contains("hz")){
				if(spendingCount>0){
					mNow_num.setVisibility(View.VISIBLE);
					mNow_num.setText(""+spendingCount);
				}else{
					mNow_num.setVisibility(View.GONE);
				}
			}
		}
		
	}
	/**
	 * Each selectTab call passes a fresh instance, so the identity check always passes and tapping
	 * the active tab rebuilds it. mContext is set before the commit so the next call hides this
	 * fragment.
	 */
	private void changeFragment(Fragment fromFragment, Fragment toFragment) {
		if (mContext != toFragment) {
			mContext = toFragment;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.order_fragment, toFragment);

			if (fromFragment != null) {
				transaction.hide(fromFragment);
			}
			transaction.commit();

		}
	}
	/**
	 * Adds nothing to the base class's teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
