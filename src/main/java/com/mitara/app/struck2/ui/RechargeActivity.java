/*
 * Shows a top-up screen whose title and description come from intent extras and opens one of two
 * payment popups by action. initView reads the extras, defaulting to a deposit with empty texts,
 * and fills the views. The recharge button passes des to the chosen popup, and onEventMainThread
 * closes the screen when a payment event arrives.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.popwindow.SelectPaymentMode;
import com.mitara.app.struck2.popwindow.SelectPaymentMode1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值: tops up the wallet (extras action 100 保证金充值 / 200 信用金充值, subject, des). The
 * amount and the payment service are chosen in SelectPaymentMode (deposit) or SelectPaymentMode1
 * (credit), which go on to AliPay2Activity or WxPayActivity. A paid top-up (event 170, 171 or
 * 172) closes this screen.
 */
public class RechargeActivity extends BaseActivity {

    /**
     * Values of the "action" extra; any value other than ACTION_CREDIT behaves as a deposit, both
     * for the default description and for the popup chosen.
     */
    public static final int ACTION_DEPOSIT = 100;
    public static final int ACTION_CREDIT = 200;

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_des;
    private Button button_recharge;

    private int action = ACTION_DEPOSIT;
    private String subject = "";
    private String des = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getInt("action", ACTION_DEPOSIT);
            subject = bundle.getString("subject", "");
            des = bundle.getString("des", "");
        }
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_des = (TextView) findViewById(R.id.textView_des);
        button_recharge = (Button) findViewById(R.id.button_recharge);

        // An empty subject leaves the generic title.
        top_title.setText(TextUtils.isEmpty(subject) ? "充值" : subject);
        if (TextUtils.isEmpty(des)) {
            // An empty description is replaced by the label of the action, and that label is also
            // what the popup receives.
            des = action == ACTION_CREDIT ? "信用金充值" : "保证金充值";
        }
        textView_des.setText(des);
        top_left.setOnClickListener(this);
        button_recharge.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.button_recharge:
                if (action == ACTION_CREDIT) {
                    showPopwindow(new SelectPaymentMode1(this, des));
                } else {
                    showPopwindow(new SelectPaymentMode(this, des, 1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread; only types 170, 171 and 172 close the screen, all other events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        int type = event.getType();
        if (type == 170 || type == 171 || type == 172) {
            finish();
        }
    }
}
