/*
 * Shows the ratings given to one user: a header with name, photo, order count and average score,
 * and two tabs that each host a rating-list fragment. initView fills the header from the intent
 * extras and opens the first tab, and initData posts one request whose JSON reply overwrites the
 * header counts and tab labels. selectTab and changeFragment share mContext, the fragment now in
 * the container, and both tabs receive the same hzUserId argument. The location extra separates
 * the user's own page (0) from another user's page.
 */
package com.mitara.app.struck2.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.fragment.FromCzFragment;
import com.mitara.app.struck2.fragment.FromSjFragment;
import com.mitara.app.struck2.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class MyEvaluateActivity extends BaseActivity {
	private LinearLayout top_left, mMain_line, mDao_line;
	private TextView mTop_title, mUse_name, name, mNum, mScore, mAll_eva,
			mFro_cz, mFro_sj, tishi;
	private CircleImageView mUserPhoto;
	private FrameLayout mEvaluate_fragment;
	/**
	 * Holds the fragment currently shown in evaluate_fragment, not an Android Context;
	 * changeFragment compares against it and replaces it.
	 */
	private Fragment mContext;
	private LinearLayout linearLayout_tishi;
	private String hzUserId;
	/**
	 * Read from the extras, and it stays 0 when there are none; 0 selects the own-page title, the
	 * photo and the nickname override in the request callback.
	 */
	private int location;
	@Override
	public int getLayoutId() {
		return R.layout.activity_myevaluate;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fro_cz:
			selectTab(0);
			break;
		case R.id.fro_sj:
			selectTab(1);
			break;
		case R.id.top_left:
			finish();
			break;

		}
	}

	@Override
	public void initView() {
		Bundle bd = getIntent().getExtras();
		String ename = "";
		String num="";
		if (bd != null) {
			hzUserId = bd.getString("hzUserId");
			location = bd.getInt("location");
			ename=bd.getString("name");
			num=bd.getString("num");
		}
		mUserPhoto = (CircleImageView) findViewById(R.id.userPhoto);
		mUse_name = (TextView) findViewById(R.id.use_name);
		name = (TextView) findViewById(R.id.name);
		mNum = (TextView) findViewById(R.id.num);
		mScore = (TextView) findViewById(R.id.score);
		mAll_eva = (TextView) findViewById(R.id.all_eva);
		mFro_cz = (TextView) findViewById(R.id.fro_cz);
		mFro_sj = (TextView) findViewById(R.id.fro_sj);
		mEvaluate_fragment = (FrameLayout) findViewById(R.id.evaluate_fragment);
		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);
		mMain_line = (LinearLayout) findViewById(R.id.main_line);
		mDao_line = (LinearLayout) findViewById(R.id.dao_line);
		linearLayout_tishi=(LinearLayout) findViewById(R.id.linearLayout_tishi);
		tishi = (TextView) findViewById(R.id.tishi);

		top_left.setOnClickListener(this);
		mFro_cz.setOnClickListener(this);
		mFro_sj.setOnClickListener(this);
		KJBitmap kjb = new KJBitmap();
		
		name.setText(ename);
		// Temporary count from the extras, e.g. an empty or missing num shows 0; a reply with a
		// positive total replaces it with its orders field.
		mNum.setText("下单次数: "+(StringUtils.isEmpty(num)?"0":num));
		String userImage = "";
		// A missing logged-in user throws here. The exception is swallowed, userImage stays empty and no
		// photo is loaded. The photo is the logged-in user's, so it is shown only on their own
		// page (location 0), not next to hzUserId's name.
		try {
			userImage = AppContext.loginUser.getUserImage();
		} catch (Exception e) {
		}
		if (location == 0 && !TextUtils.isEmpty(userImage) && !userImage.equals("null")) {
			kjb.display(mUserPhoto, StruckConfig.getUrlHost() + userImage, 0, 0);
		}
		if (location == 0) {
			mTop_title.setText("我的评价");
		}else{
			mTop_title.setText("货主的评价");
		}

		
		// Opens the first tab on start; mContext is still null here, so nothing is hidden.
		selectTab(0);
	}

	/**
	 * Maps 0 to the fro_cz tab and 1 to the fro_sj tab, and any other value does nothing. Each
	 * call builds a new fragment carrying hzUserId and restyles both labels so only the chosen one
	 * is orange.
	 */
	private void selectTab(int i) {
		switch (i) {
		case 0:
			FromCzFragment czfrag = new FromCzFragment();
			Bundle bd=new Bundle();
			bd.putString("hzUserId", hzUserId);
			czfrag.setArguments(bd);
			changeFragment(mContext, czfrag);
			mFro_cz.setTextColor(getResources().getColor(R.color.orange_eva));
			mFro_sj.setTextColor(getResources().getColor(R.color.black));
			mFro_cz.setBackgroundResource(R.drawable.background_orange);
			// Color.alpha is static and returns the alpha of colour 0, which is 0, so the inactive
			// tab's background becomes fully transparent.
			mFro_sj.setBackgroundColor(new Color().alpha(0));
			break;
		case 1:
			FromSjFragment sjfrag=new FromSjFragment();
			Bundle bd1=new Bundle();
			bd1.putString("hzUserId", hzUserId);
			sjfrag.setArguments(bd1);
			changeFragment(mContext, sjfrag);
			mFro_sj.setTextColor(getResources().getColor(R.color.orange_eva));
			mFro_cz.setTextColor(getResources().getColor(R.color.black));
			mFro_sj.setBackgroundResource(R.drawable.background_orange);
			mFro_cz.setBackgroundColor(new Color().alpha(0));
			break;
		}
	}

	/**
	 * selectTab always passes a new instance, so the identity check always passes and tapping the
	 * active tab rebuilds its fragment. mContext is updated before the commit so the next call
	 * hides this fragment.
	 */
	private void changeFragment(Fragment fromFragment, Fragment toFragment) {
		if (mContext != toFragment) {
			mContext = toFragment;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.evaluate_fragment, toFragment);

			if (fromFragment != null) {
				transaction.hide(fromFragment);
			}
			transaction.commit();

		}
	}

	@Override
	public void initData() {
		getTaskList();
	}

	/**
	 * Asks for the rating summary of hzUserId. The wait dialog opens in onPreStart and closes in
	 * onFinish, and also in onFailure.
	 */
	private void getTaskList() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "evaluateController/doNotNeedSession_datagridByOwner.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("byEvaluationId", hzUserId);
		params.put("memo", 3);
		Log.d("dongs123456", url+"..."+hzUserId);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					// A total of 0 or less leaves the header and labels as initView set them; only
					// a positive total hides linearLayout_tishi and shows both lines.
					if (total > 0) {
						linearLayout_tishi.setVisibility(View.GONE);
						mDao_line.setVisibility(View.VISIBLE);
						mMain_line.setVisibility(View.VISIBLE);
						String orders = json.getString("orders");
						String ordersByDriver = json
								.getString("ordersByDriver");
						String ordersByOwner = json.getString("ordersByOwner");
						String avg = json.getString("avg");
						String total1 = json.getString("total");
						String driverName = json.getString("driverName");
						String ownerName = json.getString("ownerName");
						// For the user's own ratings, this replaces the name taken from the extras with the stored nickname.
						if (location == 0) {
							name.setText(StruckConfig.getNickName());
						}
						mNum.setText("下单次数:"+(StringUtils.isEmpty(orders)?"0":orders));
						if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
							mScore.setText(avg);
						}
						// Sums the two per-source counts, skipping any that is empty or the text
						// "null"; e.g. "4" and "2" give 全部评价(6), while "4" and "null" give 4.
						int totald = 0;
						if (!TextUtils.isEmpty(ordersByOwner)
								&& !"null".equals(ordersByOwner)) {
							totald += Integer.parseInt(ordersByOwner);
						}
						if (!TextUtils.isEmpty(ordersByDriver)
								&& !"null".equals(ordersByDriver)) {
							totald += Integer.parseInt(ordersByDriver);
						}
						mAll_eva.setText("全部评价(" + totald + ")");
						// An empty or "null" count is shown as 0, matching the total above.
						mFro_cz.setText("来自车主(" + (TextUtils.isEmpty(ordersByOwner) || "null".equals(ordersByOwner) ? "0" : ordersByOwner) + ")");
						mFro_sj.setText("来自司机(" + (TextUtils.isEmpty(ordersByDriver) || "null".equals(ordersByDriver) ? "0" : ordersByDriver) + ")");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});
	}
}
