/*
 * Shows a title bar above two tabs, each holding a ContractFragmentV4, which the user swipes
 * through in a ViewPager with a PagerSlidingTabStrip. initView binds the views, builds the pager
 * adapter, attaches it and then links the tab strip, in that order.
 */
package com.mitara.app.struck2.ui;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.fragmentv4.ContractFragmentV4;
import com.mitara.app.struck2.ui.adapter.V4FragmentPagerAdapter;
import com.mitara.app.struck2.widget.PagerSlidingTabStrip;

public class OrdersManageActivity extends BaseActivity {
    private FrameLayout frameLayout_bar,frameLayout_c;
    private LinearLayout linearLayout_l,linearLayout_r;
    private ImageView imageview_l;
    private TextView textView_title;

    private V4FragmentPagerAdapter adapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;

    private void bindViews() {
        frameLayout_bar= (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l= (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l= (ImageView) findViewById(R.id.imageview_l);
        textView_title= (TextView) findViewById(R.id.textView_title);
        linearLayout_r= (LinearLayout) findViewById(R.id.linearLayout_r);
        frameLayout_c= (FrameLayout) findViewById(R.id.frameLayout_c);
        pager = (ViewPager)findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
    }
    @Override
    protected int getLayoutId() {
        return   R.layout.activity_orders_manage;
    }

    @Override
    public void initView() {
        bindViews();
        adapter = new V4FragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ContractFragmentV4(), "Category 1");
        adapter.addFragment(new ContractFragmentV4(), "Category 2");
        pager.setAdapter(adapter);
        // The page count is used as a dp value; with two pages the margin is 2dp, for example 6px
        // at a density of 3.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                adapter.getCount(), getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // Called after setAdapter so the strip can read the page titles and count from the pager.
        tabs.setViewPager(pager);


        // Clicks on the left bar go to view_listener rather than the activity's onClick.
        linearLayout_l.setOnClickListener(view_listener);
    };

        @Override
    public void initData() {
            
    }

    @Override
    public void onClick(View v) {
        

    }

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.linearLayout_l:
                    break;
            }

        }
    };
}
