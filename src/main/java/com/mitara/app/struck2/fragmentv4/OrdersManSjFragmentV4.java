/*
 * Tab host for the driver's orders, built on BaseFragment. afterCreate binds three buttons, shows
 * the first list and wires the clicks. Each click goes through showOrders, which builds a fresh
 * list page with that ordertype and passes it to changeFrament.
 */
package com.mitara.app.struck2.fragmentv4;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.mitara.app.struck2.R;

/**
 * The driver's order tab: three radio buttons swap an OrdersManSjFragmentV4_1 into the content
 * area. The pages are the same class and differ only in "ordertype": 1 我的任务, 2 已完成, 3 全部.
 */
public class OrdersManSjFragmentV4 extends BaseFragment implements View.OnClickListener {

    private RadioButton radioButton_1;
    private RadioButton radioButton_2;
    private RadioButton radioButton_3;

    private void bindViews() {
        radioButton_1 = (RadioButton) mRootView.findViewById(R.id.radioButton_1);
        radioButton_2 = (RadioButton) mRootView.findViewById(R.id.radioButton_2);
        radioButton_3 = (RadioButton) mRootView.findViewById(R.id.radioButton_3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orders_man_sj;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindViews();
        // 默认显示我的任务
        radioButton_1.setChecked(true);
        showOrders(1);

        radioButton_1.setOnClickListener(this);
        radioButton_2.setOnClickListener(this);
        radioButton_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_1:
                showOrders(1);
                break;
            case R.id.radioButton_2:
                showOrders(2);
                break;
            case R.id.radioButton_3:
                showOrders(3);
                break;
        }
    }

    private void showOrders(int ordertype) {
        // Every switch creates a new instance that replaces the one under "ordersSj", so nothing
        // from the previous tab's page is kept.
        OrdersManSjFragmentV4_1 fg = new OrdersManSjFragmentV4_1();
        Bundle bd = new Bundle();
        bd.putInt("ordertype", ordertype);
        fg.setArguments(bd);
        changeFrament(fg, "ordersSj");
    }
}
