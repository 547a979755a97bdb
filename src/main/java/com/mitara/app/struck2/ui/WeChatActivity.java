/*
 * Shows the bind-WeChat screen. initView looks up the header views, sets the title text and routes
 * clicks from the top image, the top-left area and binding_sub to onClick, where each of the three
 * closes the activity with finish(). initData is empty, so the screen loads no data.
 */
package com.mitara.app.struck2.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

/**
 * 绑定微信
 */
public class WeChatActivity extends BaseActivity {
    private ImageView mTop_image;
    private TextView mTop_title, mTop_right_text;
    private LinearLayout top_left, binding_sub;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_image:
            case R.id.top_left:
            case R.id.binding_sub:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // Each ID must exist in the inflated layout, because findViewById returns null otherwise
        // and the setText or setOnClickListener calls below would throw.
        mTop_image = (ImageView) findViewById(R.id.top_image);
        mTop_title = (TextView) findViewById(R.id.top_title);
        mTop_right_text = (TextView) findViewById(R.id.top_right_text);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        binding_sub = (LinearLayout) findViewById(R.id.binding_sub);

        mTop_title.setText("绑定微信");
        mTop_image.setOnClickListener(this);
        top_left.setOnClickListener(this);
        binding_sub.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
}
