/*
 * Fills one text view with the about text followed by a version line taken from the installed
 * package's versionName, and lets the top-left area finish the activity; initData has nothing to
 * load.
 */
package com.mitara.app.struck2.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

/**
 * 关于我们: what the app is, with its version, a plain page opened from the "me" pages.
 */
public class AboutActivity extends BaseActivity {

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_content = (TextView) findViewById(R.id.textView_content);
        top_title.setText(R.string.about_title);
        // The version is passed as a format argument to R.string.about_version, so an unknown
        // version gives that line with an empty value instead of failing.
        textView_content.setText(getString(R.string.about_content) + "\n\n" + getString(R.string.about_version, versionName()));
        top_left.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left) {
            finish();
        }
    }

    /**
     * Returns "" both when the package info has no versionName (it can be null) and when the
     * package lookup fails.
     */
    private String versionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
