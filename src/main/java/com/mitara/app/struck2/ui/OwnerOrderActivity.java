/*
 * Shows the user's orders under two tabs, in progress and completed, each hosted as a fragment in
 * owner_fragment. initView wires the clicks and opens tab 0. selectTab restyles the tab headers
 * and hands a new fragment instance to changeFragment, which records it in mContext. Events of
 * type 117 or 118 carry an order count that drives the badge on the in-progress tab.
 */
package com.mitara.app.struck2.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.fragment.CompletedFragment1;
import com.mitara.app.struck2.fragment.UnderwayFragment1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OwnerOrderActivity extends BaseActivity {

    private TextView mTop_title;
    private LinearLayout top_left;

    private LinearLayout mNavigate;
    private LinearLayout mNow_order;
    private TextView mOver_order;
    private TextView mNow_text;
    private View mVie_1;
    private View mVie_4;
    private TextView mNow_num;
    private FrameLayout mOwner_fragment;

    /**
     * The fragment currently shown, or null before the first tab is selected; changeFragment
     * passes it as the fragment to hide.
     */
    private Fragment mContext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_owner_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.now_order:
                selectTab(0);
                break;
            case R.id.over_order:
                selectTab(1);
                break;
        }
    }

    @Override
    public void initView() {
        mTop_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        mNavigate = (LinearLayout) findViewById(R.id.navigate);
        mNow_order = (LinearLayout) findViewById(R.id.now_order);
        mOver_order = (TextView) findViewById(R.id.over_order);
        mNow_text = (TextView) findViewById(R.id.now_text);
        mVie_1 = findViewById(R.id.vie_1);
        mVie_4 = findViewById(R.id.vie_4);
        mNow_num = (TextView) findViewById(R.id.now_num);
        mOwner_fragment = (FrameLayout) findViewById(R.id.owner_fragment);
        mNow_order.setOnClickListener(this);
        mOver_order.setOnClickListener(this);
        top_left.setOnClickListener(this);

        mTop_title.setText("我的订单");

        selectTab(0);
    }

    private void selectTab(int index) {
        // Both underline views and both labels are reset first, so only the chosen tab is
        // highlighted afterwards.
        mVie_1.setVisibility(View.INVISIBLE);
        mVie_4.setVisibility(View.INVISIBLE);
        mNow_text.setTextColor(getResources().getColor(R.color.black));
        mOver_order.setTextColor(getResources().getColor(R.color.black));
        switch (index) {
            case 0:
                // A new fragment is created on every tab tap, so switching back rebuilds the list
                // rather than reusing the old instance.
                changeFragment(mContext, new UnderwayFragment1());
                mVie_1.setVisibility(View.VISIBLE);
                mNow_text.setTextColor(getResources().getColor(R.color.daohang_bg));
                break;

            case 1:
                changeFragment(mContext, new CompletedFragment1());
                mVie_4.setVisibility(View.VISIBLE);
                mOver_order.setTextColor(getResources().getColor(R.color.daohang_bg));
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        int type = event.getType();
        String msg = event.getMsg();
        // Types 117 and 118 are handled the same way: msg must be an integer string, and a count
        // above 0 shows it on the badge while 0 or less hides the badge.
        if (type == 117) {
            int a = Integer.parseInt(msg);
            if (a > 0) {
                mNow_num.setVisibility(View.VISIBLE);
                mNow_num.setText(a + "");
            } else {
                mNow_num.setVisibility(View.GONE);
            }

        }
        if (type == 118) {
            int a = Integer.parseInt(msg);
            if (a > 0) {
                mNow_num.setVisibility(View.VISIBLE);
                mNow_num.setText(a + "");
            } else {
                mNow_num.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 跳转
     */
    private void changeFragment(Fragment fromFragment, Fragment toFragment) {
        // Because selectTab always passes a new instance, this check only skips a call that
        // repeats the current fragment.
        if (mContext != toFragment) {
            mContext = toFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The new fragment replaces whatever is in owner_fragment, and the previous fragment
            // is hidden when there is one.
            transaction.replace(R.id.owner_fragment, toFragment);
            if (fromFragment != null) {
                transaction.hide(fromFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

}
