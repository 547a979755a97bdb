/*
 * Supplies four order-page fragments to a ViewPager by adding each fragment to the FragmentManager
 * with no container, then putting the fragment's own view into the pager. Fragments are cached by
 * position, so getItem reuses a cached one and creates a new one only for an empty slot, and
 * instantiateItem stores the result back. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager rebuild all of its pages.
 */
package com.mitara.app.struck2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mitara.app.struck2.fragment.ObligationFragment;
import com.mitara.app.struck2.fragment.PublishedFragment;
import com.mitara.app.struck2.fragment.SpendFragment;
import com.mitara.app.struck2.fragment.UnpublishedFragment;

import java.util.ArrayList;

/**
 * 我的订单页面的适配器
 */
public class OrderFragmentPagerAdapter extends PagerAdapter {
	/**
	 * Cache indexed by page position; it can hold null gaps until instantiateItem fills them.
	 */
	private ArrayList<Fragment> list= new ArrayList<Fragment>();
	private FragmentManager fm;

	public OrderFragmentPagerAdapter(FragmentManager fm) {
		super();
		this.fm = fm;
	}
	/**
	 * Only the cache is cleared, so the next instantiateItem builds new fragment instances;
	 * fragments already added to the FragmentManager are not removed here.
	 */
	public void removeAllFragment() {
		list.clear();
	}
	
	@Override
	public int getCount() {
		return 4;
	}


	/**
	 * Returns null for a position outside 0 to 3 when nothing is cached there.
	 */
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (list.size() > position && list.get(position) != null) {
			fragment = list.get(position);
		} else {
			switch (position) {
			case 0:
				fragment = new ObligationFragment();
				break;
			case 1:
				fragment = new SpendFragment();
				break;
			case 2:
				fragment = new UnpublishedFragment();
				break;
			case 3:
				fragment = new PublishedFragment();
				break;
			}
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		// Pads with nulls so set(position) is in range; for example, size 1 and position 3 adds
		// three nulls, giving size 4.
		while (list.size() <= position) {
			list.add(null);
		}
		list.set(position, fragment);
		if (!fragment.isAdded()) { // 如果fragment还没有added
			 // Adds the fragment with no container id, tagged with its class's simple name, so its
			 // view is created but not attached anywhere; the pager attaches it below.
			 FragmentTransaction ft = fm.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commitAllowingStateLoss();
			/**
			 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
			 * 会在进程的主线程中, 用异步的方式来执行。 如果想要立即执行这个等待中的操作， 就要调用这个方法（只能在主线程中调用）。
			 * 要注意的是， 所有的回调和相关的行为都会在这个调用中被执行完成， 因此要仔细确认这个方法的调用位置。
			 */
			fm.executePendingTransactions();
		}

		// Uses the view created by the transaction run above; the parent check keeps a view that
		// is already attached from being added a second time.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView()); // 为viewpager增加布局
		}

		// The view itself is the page key, which isViewFromObject and destroyItem both rely on.
		return fragment.getView();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes only the view; the fragment stays added and cached, ready for reuse.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (View) arg1;
	}

}
