/*
 * Full-screen image viewer: the "path" extra is read in initView, and initData loads it with
 * Glide, fit-centered, using absolute http(s) URLs as they are and prefixing anything else with
 * StruckConfig.getUrlHost(); the cancel icon closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;

public class ShowImageActivity extends BaseActivity {

	private ImageView mCancel;
	private ImageView mImg;
	/**
	 * The empty default keeps startsWith in initData working when no extras bundle is passed.
	 */
	private String path="";

	@Override
	public int getLayoutId() {
		return R.layout.activity_showimage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		}

	}

	@Override
	public void initView() {

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			path = bd.getString("path");
		}

		mCancel = (ImageView) findViewById(R.id.cancel);
		mImg = (ImageView) findViewById(R.id.img);

		mCancel.setOnClickListener(this);

	}

	@Override
	public void initData() {
        Logger.d(path);
		if (path.startsWith("http://") || path.startsWith("https://")) {
			Glide.with(this).load(path).fitCenter().into(mImg);
			Log.d("dongsPic", path);
		} else {
			Glide.with(this).load(StruckConfig.getUrlHost() + path).fitCenter().into(mImg);
			Log.d("dongsPic", StruckConfig.getUrlHost() + path);
		}

	}

}
