/*
 * Shows the detail of one bill for the current user. initView reads orderId, carId, roleId and
 * finishstatus from the launching intent, binds the views, and sets the title, type label and
 * background by role. initData then posts those values to the bill datagrid endpoint. The callback
 * parses the returned rows into the text views, a signed amount and an HTML fee breakdown. The
 * request reads fields that initView sets, so initView has to run first.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class BillDetailActivity extends BaseActivity {

	private LinearLayout mLinearLayout_l;
	private ImageView mImageview_l;
	private ImageView hz_bg;
	private ImageView cz_bg;
	private ImageView sj_bg;
	private TextView mTextView_title;
	private LinearLayout mLinearLayout_r;
	private LinearLayout zhangdan_linea;
	private TextView mTextView_r;
	private TextView main_text;
	private TextView mTitle_text;
	private TextView mMoney_text;
	private TextView mTime_text;
	private TextView mOeder_text;
	private TextView mType_text;
	private TextView mCang_text;
	private TextView mGui_text;
	private TextView mFeng_text;
	private TextView mGuixing_text;
	private TextView mChepai_text;
	private TextView chepai_num;
	private TextView mLoading_text;
	private TextView mQiyun_text;
	private TextView mDetail_text;
	/**
	 * These four fields are filled from intent extras in initView and are reused later as the
	 * request parameters.
	 */
	private String orderId;
	private String roleId;
	private String carId;
	/**
	 * 1 selects the finished wording in both the title and the sj amount text, and any other value
	 * selects the in-progress wording; it stays 0 when the intent has no extras.
	 */
	private int finishstatus=0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bill_detial;
	}

	@Override
	public void onClick(View v) {
		// Only the left header area is wired to this listener, and it closes the screen.
		switch (v.getId()) {
		case R.id.linearLayout_l:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {

		// Without extras, the three ids keep their default null and finishstatus stays 0.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			orderId = bd.getString("orderId");
			carId = bd.getString("carId");
			roleId = bd.getString("roleId");
			finishstatus = bd.getInt("finishstatus");
		}

		mLinearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		mImageview_l = (ImageView) findViewById(R.id.imageview_l);
		hz_bg=(ImageView) findViewById(R.id.hz_bg);
		cz_bg=(ImageView) findViewById(R.id.cz_bg);
		sj_bg=(ImageView) findViewById(R.id.sj_bg);
		mTextView_title = (TextView) findViewById(R.id.textView_title);
		mLinearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		zhangdan_linea=(LinearLayout) findViewById(R.id.zhangdan_linea);
		mTextView_r = (TextView) findViewById(R.id.textView_r);
		main_text = (TextView) findViewById(R.id.main_text);
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mMoney_text = (TextView) findViewById(R.id.money_text);
		mTime_text = (TextView) findViewById(R.id.time_text);
		mOeder_text = (TextView) findViewById(R.id.oeder_text);
		mType_text = (TextView) findViewById(R.id.type_text);
		mCang_text = (TextView) findViewById(R.id.cang_text);
		mGui_text = (TextView) findViewById(R.id.gui_text);
		mFeng_text = (TextView) findViewById(R.id.feng_text);
		mGuixing_text = (TextView) findViewById(R.id.guixing_text);
		mChepai_text = (TextView) findViewById(R.id.chepai_text);
		chepai_num = (TextView) findViewById(R.id.chepai_num);
		mLoading_text = (TextView) findViewById(R.id.loading_text);
		mQiyun_text = (TextView) findViewById(R.id.qiyun_text);
		mDetail_text = (TextView) findViewById(R.id.detail_text);

		// roleId picks one of three layouts. "hz" and "cz" show the bill section, and only "hz"
		// relabels the plate row. Any other value hides the bill section. Each branch leaves
		// exactly one of the three backgrounds visible.
		if (roleId.equals("hz")) {
			if(finishstatus==1){
				mTitle_text.setText("下单交易成功");
			}else{
				mTitle_text.setText("下单交易进行中");
			}
			mType_text.setText("下单业务");
			chepai_num.setText("做柜车牌:");
			zhangdan_linea.setVisibility(View.VISIBLE);
			hz_bg.setVisibility(View.VISIBLE);
			cz_bg.setVisibility(View.GONE);
			sj_bg.setVisibility(View.GONE);
		}else if(roleId.equals("cz")){
			if(finishstatus==1){
				mTitle_text.setText("接单交易成功");
			}else{
				mTitle_text.setText("接单交易进行中");
			}
			mType_text.setText("接单业务");
			zhangdan_linea.setVisibility(View.VISIBLE);
			hz_bg.setVisibility(View.GONE);
			cz_bg.setVisibility(View.VISIBLE);
			sj_bg.setVisibility(View.GONE);
		} else {
			if(finishstatus==1){
				mTitle_text.setText("跑单交易成功");
			}else{
				mTitle_text.setText("跑单交易进行中");
			}
			mType_text.setText("跑单");
			zhangdan_linea.setVisibility(View.GONE);
			hz_bg.setVisibility(View.GONE);
			cz_bg.setVisibility(View.GONE);
			sj_bg.setVisibility(View.VISIBLE);
		}

		mLinearLayout_l.setOnClickListener(this);
	}

	@Override
	public void initData() {
		fUserFund();
	}

	/**
	 * Builds the POST parameters from the logged-in user id and the intent values, with roleId
	 * sent under the key "q".
	 */
	private void fUserFund() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "billController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);
		params.put("carId", carId);
		params.put("q", roleId);
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				// The wait dialog opened here is closed in onFailure and onFinish.
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.d(url);
				Logger.json(result);

				try {
					JSONObject json = new JSONObject(result);
					// getInt throws JSONException when "total" is missing or not numeric, which
					// skips all parsing through the catch below.
					json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					StringBuilder sb = new StringBuilder();

					// Every row writes to the same views, so with several rows the last row's
					// values remain shown. The fee builder keeps growing, so the detail text holds
					// the fee blocks of all rows.
					for (int i = 0; i < rows.length(); i++) {

						JSONObject row = rows.getJSONObject(i);

						// This local orderId hides the field of the same name for the rest of the
						// loop body.
						String orderId = row.getString("orderId");
						String loadingPlace = row.getString("loadingPlace");
						String soNum = row.getString("soNum");
						String containerNo = row.getString("containerNo");
						String sealNo = row.getString("sealNo");
						String containerType = row.getString("containerType");
						String carBrand = row.getString("carBrand");
						String returnPlace = row.getString("returnPlace");

						double baseMovePrice = row.getDouble("baseMovePrice");
						double a19a10 = row.getDouble("a19a10");
						double otherFee = row.getDouble("otherFee");
						// totals is read from baseMovePrice, so the signed amount always equals
						// the freight figure.
						double totals =row.getDouble("baseMovePrice");

						String arriveTime = row.getString("arriveTime");
						String realName = row.getString("realName");

						// Android's getString returns a JSON null as the text "null", so both an
						// empty value and that text count as absent and leave the view unchanged.
						if (!TextUtils.isEmpty(realName)
								&& !realName.equals("null")) {

							// For "sj" and "cz" the person's name is shown. For any other role,
							// including "hz", a fixed company label is shown.
							if(roleId.equals("sj")){
								main_text.setText("姓名:" + realName);
							}else if(roleId.equals("cz")){
								main_text.setText("姓名:" + realName);
							}else{
								main_text.setText("示例物流集团");
							}
						}
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						if (!TextUtils.isEmpty(arriveTime)
								&& !arriveTime.equals("null")) {
							// arriveTime is treated as epoch milliseconds. new Long needs a plain
							// integer string and throws NumberFormatException otherwise, which the
							// JSONException catch does not handle.
							Long time = new Long(arriveTime);
							String d = format.format(time);
							mTime_text.setText(d);
						}
						
						//sj显示完结状态，hz显示支出金额，其余显示收入金额
						if(roleId.equals("sj")){
							if(finishstatus==1){
							mMoney_text.setText("已完结");
							}else{
								mMoney_text.setText("未完结");
							}
						}else if(roleId.equals("hz")){
							// The amount uses plain double concatenation, so a baseMovePrice of
							// 350 shows as "-350.0" here but as "350.00" in the fee breakdown.
							mMoney_text.setText("-" + totals );
							mMoney_text.setText("-" + totals );
						}else{
							mMoney_text.setText("+" + totals );
						}
						
						
						// Each fee is formatted to two decimals inside a grey font tag, and the br
						// tags space the three lines. Html.fromHtml below turns these tags into
						// styled text.
						sb.append(String.format("运费:<font color=\"#838383\">%.2f</font><br><br>",
								baseMovePrice));
						sb.append(String
								.format("过磅费:<font color=\"#838383\">%.2f</font><br><br>",
										a19a10));
						sb.append(String
								.format("其他费:<font color=\"#838383\">%.2f</font><br>",
										otherFee));

						// Every text field below follows the same rule as realName: it is set only
						// when the value is neither empty nor the text "null".
						if (!TextUtils.isEmpty(loadingPlace)
								&& !loadingPlace.equals("null")) {
							mLoading_text.setText(loadingPlace);
						}
						if (!TextUtils.isEmpty(soNum) && !soNum.equals("null")) {
							mCang_text.setText(soNum);
						}
						if (!TextUtils.isEmpty(orderId)
								&& !orderId.equals("null")) {
							mOeder_text.setText(orderId);
						}
						if (!TextUtils.isEmpty(containerNo)
								&& !containerNo.equals("null")) {
							mGui_text.setText(containerNo);
						}
						if (!TextUtils.isEmpty(sealNo)
								&& !sealNo.equals("null")) {
							mFeng_text.setText(sealNo);
						}
						if (!TextUtils.isEmpty(containerType)
								&& !containerType.equals("null")) {
							mGuixing_text.setText(containerType);
						}
						if (!TextUtils.isEmpty(carBrand)
								&& !carBrand.equals("null")) {
							mChepai_text.setText(carBrand);
						}
						if (!TextUtils.isEmpty(returnPlace) && !returnPlace.equals("null")) {
							mQiyun_text.setText(returnPlace);
						}
						
						// This runs inside the loop, so the detail view is refreshed after each
						// row with the fee blocks gathered so far.
						mDetail_text.setText(Html.fromHtml(sb.toString()));
					}
					
					if (sb.length() > 0) {
						sb.delete(0, sb.length() - 1);
					}
					
				} catch (JSONException e) {
					// A parse error is only printed. Views already filled from earlier rows keep
					// their values, and the wait dialog is still closed in onFinish.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Combines the error number and message into one text, which is logged together
				// with the request url.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				// Closes the wait dialog opened in onPreStart once the request has completed.
				hideWaitDialog();
			}
		});
	}

}
