/*
 * Shows the account-binding screen with entries for Alipay and WeChat, and the activity itself is
 * the click listener for all four wired views. Both payment entries only show a long toast saying
 * the feature is still being finished, while the back area or the top image closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

/**
 * 绑定账号
 */
public class BoundAccountActivity extends BaseActivity {

    private ImageView mTop_image;
    private TextView mTop_title;
    private TextView mTop_right_text;//绑定账号界面右
    private LinearLayout top_left;//返回键
    private TextView aliPay;//支付宝
    private TextView WeChat;//微信
    /**
     * 获得布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_activity;
    }

    /**
     * 处理界面控件点击事件逻辑
     */
    @Override
    public void onClick(View v) {
        // top_image falls through to top_left, so either view finishes the activity.
        switch (v.getId()) {
            case R.id.aliPay:
                Toast.makeText(getApplicationContext(), "该功能还在完善中", Toast.LENGTH_LONG).show();
                break;
            case R.id.weChat:
                Toast.makeText(getApplicationContext(), "该功能还在完善中", Toast.LENGTH_LONG).show();
                break;
            case R.id.top_image:
            case R.id.top_left:  // 返回键
                finish();
                break;
        }

    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Views are looked up first because the listeners and texts below need them; the title and
        // both entry labels are set in code here.
        mTop_image = (ImageView) findViewById(R.id.top_image);
        mTop_title = (TextView) findViewById(R.id.top_title);
        mTop_right_text = (TextView) findViewById(R.id.top_right_text);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        aliPay = (TextView) findViewById(R.id.aliPay);
        WeChat = (TextView) findViewById(R.id.weChat);
        //添加监听
        mTop_image.setOnClickListener(this);
        top_left.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        WeChat.setOnClickListener(this);
        mTop_title.setText("绑定账号");
        aliPay.setText("绑定支付宝");
        WeChat.setText("绑定微信");
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

}
