/*
 * Shows one OrdersManHuozuFragmentV4_1 in the main_fragment container of its layout, with an
 * ordertype argument of 1.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.fragmentv4.OrdersManHuozuFragmentV4_1;

public class TestFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_fragment);
        // On recreation the fragment manager restores the earlier fragment, so adding a new one
        // here would stack a duplicate.
        if (savedInstanceState != null) return;

        OrdersManHuozuFragmentV4_1 fragment = new OrdersManHuozuFragmentV4_1();
        Bundle bundle = new Bundle();
        bundle.putInt("ordertype", 1);
        fragment.setArguments(bundle);
        changeFragment(fragment);
    }

    /**
     * change fragment
     */
    private void changeFragment(Fragment to) {
        // 开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 添加fragment
        transaction.add(R.id.main_fragment, to);
        // commitAllowingStateLoss doesn't throw when state was already saved, but then this
        // transaction can be missing after a restore.
        transaction.commitAllowingStateLoss();
    }
}
