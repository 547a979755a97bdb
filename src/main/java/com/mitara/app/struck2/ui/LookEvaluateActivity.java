/*
 * Shows a single evaluation. The header holds the rated party's role label, name, average score
 * and order count, and below it sit one rating, its grade label and the comment text. initView
 * reads the intent extras. For roleId "hz" it fetches the owner's order count and average through
 * getTaskList1; for "cz" and "sj" it fills these from the extras. initData always calls
 * getTaskList to fetch the evaluation's score and text. A separate role extra decides which screen
 * the "more" button opens and which flag getTaskList sends.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class LookEvaluateActivity extends BaseActivity {

	private TextView mTop_title;
	private LinearLayout top_left;

	private CircleImageView mUserPhoto;

	private TextView mRolle_txt;// 身份
	private TextView mUsername_txt;// 名称
	private TextView mText_fen;// 分数
	private TextView mText_num;// 订单交易量

	private ImageView mMore_ima;
	private TextView mComment_text;// 评论内容
	private RatingBar mRatingBar;
	private RatingBar mRatingBar1;

	private TextView mGrade_txt;// 评分星级

	/**
	 * roleId picks how initView fills the header. role, which is read separately from the extras,
	 * drives the "more" target and the flag.
	 */
	private String roleId;
	private String name;
	private String huozhu;
	private String hzUserId;
	private String carId;
	private String orderId;
	private String byEvaluationId;
	private String avg;// 穿过来用于设置初始的评分
	private String orders;
	private String role;// 区分角色

	@Override
	public int getLayoutId() {
		return R.layout.activity_lookevaluate;
	}

	/**
	 * Handles only the "more" image and the back area; initView attaches this activity as the
	 * click listener to both.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_ima:
			// For role "hz" the evaluation IDs go to AllEvaluateActivity. Otherwise
			// MyEvaluateActivity receives the owner's name and numm, which stays "" unless
			// getTaskList1 has succeeded.
			if (role.equals("hz")) {

				Intent it = new Intent(LookEvaluateActivity.this,
						AllEvaluateActivity.class);
				it.putExtra("roleId", roleId);
				it.putExtra("orderId", orderId);
				it.putExtra("byEvaluationId", byEvaluationId);
				it.putExtra("location", 1);
				it.putExtra("name", name);
				startActivity(it);

			} else {
				Intent it = new Intent(LookEvaluateActivity.this,
						MyEvaluateActivity.class);
				it.putExtra("name", huozhu);
				it.putExtra("num", numm);
				it.putExtra("hzUserId", hzUserId);
				it.putExtra("location", 1);
				startActivity(it);
			}
			break;
		case R.id.top_left:
			finish();
			break;

		}
	}

	@Override
	public void initView() {

		// Extras are read only when a bundle exists, and the role branches below read bd again.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			roleId = bd.getString("roleId");
			orderId = bd.getString("orderId");
			role = bd.getString("role");
			carId = bd.getString("carId");
		}
		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);

		mUserPhoto = (CircleImageView) findViewById(R.id.userPhoto);

		mRolle_txt = (TextView) findViewById(R.id.rolle_txt);
		mUsername_txt = (TextView) findViewById(R.id.username_txt);
		mText_fen = (TextView) findViewById(R.id.text_fen);
		mText_num = (TextView) findViewById(R.id.text_num);

		mMore_ima = (ImageView) findViewById(R.id.more_ima);
		mComment_text = (TextView) findViewById(R.id.comment_text);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
		mRatingBar1 = (RatingBar) findViewById(R.id.ratingBar2);

		mGrade_txt = (TextView) findViewById(R.id.grade_txt);

		mMore_ima.setOnClickListener(this);

		// Any roleId other than these three leaves the header texts unset and byEvaluationId null.
		if (roleId.equals("hz")) {
			hzUserId = bd.getString("hzUserId");
			huozhu = bd.getString("huozhu");
			if (!TextUtils.isEmpty(huozhu) && !huozhu.equals("null")) {
				mUsername_txt.setText(huozhu);
			}
			mRolle_txt.setText("货主");
			byEvaluationId = bd.getString("byEvaluationId");// 获取接收的对象Id用于获取评论内容（货主）

			getTaskList1();
		} else if (roleId.equals("cz")) {
			orders = bd.getString("orders");
			name = bd.getString("name");
			avg = bd.getString("avg");
			if (!TextUtils.isEmpty(name) && !name.equals("null")) {
				mUsername_txt.setText(name);
			}
			if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
				// The average is parsed as a float, so "4.5" shows four and a half stars, while
				// the text shows the string unchanged.
				mRatingBar.setRating(Float.parseFloat(avg));
				mText_fen.setText(avg);
			}

			mText_num.setText(orders + "单");
			byEvaluationId = bd.getString("byEvaluationId");// 获取接收的对象Id用于获取评论内容（车主）
			mRolle_txt.setText("车主");
		} else if (roleId.equals("sj")) {
			orders = bd.getString("orders");
			name = bd.getString("name");
			avg = bd.getString("avg");
			if (!TextUtils.isEmpty(name) && !name.equals("null")) {
				mUsername_txt.setText(name);
			}
			if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
				mRatingBar.setRating(Float.parseFloat(avg));
				mText_fen.setText(avg);
			}
			mText_num.setText(orders + "单");
			mRolle_txt.setText("司机");
			byEvaluationId = bd.getString("byEvaluationId");// 获取接收的对象Id用于获取评论内容（司机）
		}

		mTop_title.setText("查看评价");
		top_left.setOnClickListener(this);
	}

	@Override
	public void initData() {

		// Runs for every role. For "hz" it runs alongside the getTaskList1 request started in
		// initView.
		getTaskList();
	}

	private void getTaskList() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "evaluateController/doNotNeedSession_getEvaluate.action";
		final HttpParams params = ApiHttpClient.getParams();

		params.put("byEvaluationId", byEvaluationId);
		params.put("orderId", orderId);
		// The appraiser is always the logged-in user.
		params.put("appraiserId", StruckConfig.getUserUid());
		// flag is 1 for "cz" and 0 for "sj". For any other role it is left out of the request.
		if (role.equals("cz")) {
			params.put("flag", 1);// 评价类型
		} else if (role.equals("sj")) {
			params.put("flag", 0);// 评价类型
		}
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
					JSONObject obj = json.getJSONObject("obj");

					// score and text are required and are read as strings. A missing field throws
					// before any view is updated.
					String score = obj.getString("score");
					String text = obj.getString("text");
					mRatingBar1.setRating(Float.parseFloat(score));
					mComment_text.setText(text);

					// The grade label takes the whole stars of the score, so "4.5" and "4.0" read
					// as 4. Scores outside 1–5 leave the grade label unchanged.
					int scoreValue = (int) Float.parseFloat(score);

					if (scoreValue == 1) {
						mGrade_txt.setText("非常不满意");
					} else if (scoreValue == 2) {
						mGrade_txt.setText("不满意");
					} else if (scoreValue == 3) {
						mGrade_txt.setText("一般");
					} else if (scoreValue == 4) {
						mGrade_txt.setText("满意");
					} else if (scoreValue == 5) {
						mGrade_txt.setText("非常满意");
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
				// The wait dialog is hidden in both onFailure and onFinish, so it closes on either
				// outcome.
				hideWaitDialog();
			}
		});
	}

	/**
	 * Order count from getTaskList1, passed on as "num" when "more" opens MyEvaluateActivity.
	 */
	String numm = "";

	private void getTaskList1() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "evaluateController/doNotNeedSession_getHuoZhuByChezheEvaluate.action";
		final HttpParams params = ApiHttpClient.getParams();

		// The owner's user ID is sent as q, together with the order ID.
		params.put("q", hzUserId);
		params.put("orderId", orderId);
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

					// orders is stored in numm before avg is read. If avg is missing, the
					// exception leaves numm set but the order-count text unchanged.
					String orders = json.getString("orders");
					numm = orders;
					String avg = json.getString("avg");
					mText_num.setText(orders + "单");
					// An owner with no ratings has the literal "null" as average; it leaves the
					// score and the stars as they are, as the extras path does.
					if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
						mText_fen.setText(avg);
						mRatingBar.setRating(Float.parseFloat(avg));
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
