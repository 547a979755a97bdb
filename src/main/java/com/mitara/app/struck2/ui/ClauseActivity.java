/*
 * Shows the terms of use: the title and body text come from string resources, nothing is loaded,
 * and the title bar's left area closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

/**
 * 条款信息: the terms of use, a plain page opened from the "me" pages.
 */
public class ClauseActivity extends BaseActivity {

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clause;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_content = (TextView) findViewById(R.id.textView_content);
        top_title.setText(R.string.clause_title);
        textView_content.setText(R.string.clause_content);
        top_left.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The left title-bar area is the only view given this listener, so no other id needs
        // handling.
        if (v.getId() == R.id.top_left) {
            finish();
        }
    }
}
