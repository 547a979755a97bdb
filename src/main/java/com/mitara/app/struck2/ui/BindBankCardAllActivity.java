/*
 * Shows the user's bound bank card and fuel card in masked form, and opens the screen that binds
 * or edits either one. After initView wires the views, initData calls loadUserBankCard. That
 * method posts the user id and, on a successful reply, switches each card between its bound and
 * unbound layout and stores the fuel card details and commission ratios in fields. The click
 * listener later reads those fields and passes them as intent extras to the bind screens. When a
 * bank card is bound, getBankList fills in the bank's name, and an EventBus event of type 212 runs
 * the whole load again.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.util.StruckUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class BindBankCardAllActivity extends BaseActivity {

	private LinearLayout linearLayout_l;
	private LinearLayout ll_yhk,ll_jyk;
	private LinearLayout ll_yhk_no, ll_jyk_no;
	private LinearLayout ll_yhk_ct, jiayou_line;
	private TextView jiayou_text;
	private TextView textView_yhk, textView_jyk, textView_yhk_bg,
			textView_yhk_yhmz, textView_yhk_zh, youka_name, acount_jia;
	private TextView textView_percentage1, textView_percentage2;
	private boolean isup = false;
	// 佣金比例
	private String shouKuanRatio1, shouKuanRatio2;
	// 加油卡
	private String bankAccount2, kaiHuName2;
	private String kaiHuSubBank2;
	/**
	 * Read from the binding reply and passed unchanged to the fuel card screen as the "carBrand"
	 * extra.
	 */
	private String carBrand;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_bankcard_all;
	}

	/**
	 * Clicks are routed to view_listener in initView, so this override is left empty.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		ll_yhk = (LinearLayout) findViewById(R.id.ll_yhk);
		ll_jyk = (LinearLayout) findViewById(R.id.ll_jyk);
		ll_yhk_no = (LinearLayout) findViewById(R.id.ll_yhk_no);
		ll_jyk_no = (LinearLayout) findViewById(R.id.ll_jyk_no);
		ll_yhk_ct = (LinearLayout) findViewById(R.id.ll_yhk_ct);
		jiayou_line = (LinearLayout) findViewById(R.id.jiayou_line);
		jiayou_text = (TextView) findViewById(R.id.jiayou_text);
		textView_yhk = (TextView) findViewById(R.id.textView_yhk);
		textView_jyk = (TextView) findViewById(R.id.textView_jyk);
		textView_yhk_bg = (TextView) findViewById(R.id.textView_yhk_bg);
		textView_yhk_yhmz = (TextView) findViewById(R.id.textView_yhk_yhmz);
		textView_yhk_zh = (TextView) findViewById(R.id.textView_yhk_zh);
		youka_name = (TextView) findViewById(R.id.youka_name);
		acount_jia = (TextView) findViewById(R.id.acount_jia);
		textView_percentage1 = (TextView) findViewById(R.id.textView_percentage1);
		textView_percentage2 = (TextView) findViewById(R.id.textView_percentage2);

		linearLayout_l.setOnClickListener(view_listener);
		ll_yhk_no.setOnClickListener(view_listener);
		ll_jyk_no.setOnClickListener(view_listener);
		textView_yhk.setOnClickListener(view_listener);
		textView_jyk.setOnClickListener(view_listener);

	}

	@Override
	public void initData() {
		loadUserBankCard();
	}

	/**
	 * Shared by the back area and by both the bound and unbound views of each card, so tapping
	 * either view opens the same bind screen.
	 */
	OnClickListener view_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewid = v.getId();

			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.textView_yhk:
			case R.id.ll_yhk_no:
				Intent intent = new Intent(BindBankCardAllActivity.this,
						BindBankCardActivity.class);
				// Each ratio is sent as an int. A ratio that is still null because no load has
				// found a bound card, is empty, or holds the text "null" that optString returns
				// for a JSON null is sent as 0.
				if (!TextUtils.isEmpty(shouKuanRatio1) && !"null".equals(shouKuanRatio1)) {
					intent.putExtra("bili1", Integer.parseInt(shouKuanRatio1));
				} else {
					intent.putExtra("bili1", 0);
				}
				if (!TextUtils.isEmpty(shouKuanRatio2) && !"null".equals(shouKuanRatio2)) {
					intent.putExtra("bili", Integer.parseInt(shouKuanRatio2));
				} else {
					intent.putExtra("bili", 0);
				}
				startActivity(intent);
				break;
			case R.id.textView_jyk:
			case R.id.ll_jyk_no:
				Intent intent1 = new Intent(BindBankCardAllActivity.this,
						BindBankCardJiayouActivity.class);
				if (!TextUtils.isEmpty(shouKuanRatio1) && !"null".equals(shouKuanRatio1)) {
					intent1.putExtra("bili1", Integer.parseInt(shouKuanRatio1));
				} else {
					intent1.putExtra("bili1", 0);
				}
				if (!TextUtils.isEmpty(shouKuanRatio2) && !"null".equals(shouKuanRatio2)) {
					intent1.putExtra("bili", Integer.parseInt(shouKuanRatio2));
				} else {
					intent1.putExtra("bili", 0);
				}
				// isNew is 1 only after a load has found a bound fuel card. isup is reset to
				// false when a load finds none.
				if (isup) {
					intent1.putExtra("isNew", 1);
				} else {
					intent1.putExtra("isNew", 0);
				}
				// These four fields keep whatever the last load stored, or null if no load has
				// reached them yet.
				intent1.putExtra("carBrand", carBrand);
				intent1.putExtra("bankAccount2", bankAccount2);
				intent1.putExtra("kaiHuName2", kaiHuName2);
				intent1.putExtra("kaiHuSubBank2", kaiHuSubBank2);
				startActivity(intent1);
				break;
			default:
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Delivered on the main thread, so the reload can touch views directly. Types other than 212
	 * are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		switch (event.getType()) {
		case 212:
			loadUserBankCard();
			break;
		}
	}

	/**
	 * Each call posts the current user id afresh and overwrites the fields and views from the
	 * reply. The wait dialog shown in onPreStart is hidden in onFinish.
	 */
	private void loadUserBankCard() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "credit/doNotNeedSession_bindingInfos.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		params.put("id", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response);
					// If "success" is missing or not a boolean, the exception is caught below and
					// nothing on screen changes.
					boolean success = json.getBoolean("success");
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String id = obj.getString("id");
						// If the reply has no real id, neither section is touched, so both layouts
						// keep their current visibility.
						if (id != null && !TextUtils.isEmpty(id)
								&& !id.equals("null")) {
							// 开户行id
							String kaiHuBank1 = obj.optString("kaiHuBank1");
							// 持卡人名字
							String kaiHuName1 = obj.optString("kaiHuName1");
							// 银行卡账号
							String bankAccount1 = obj.optString("bankAccount1");
							// 加油卡
							bankAccount2 = obj.optString("bankAccount2");
							kaiHuName2 = obj.optString("kaiHuName2");
							carBrand = obj.optString("carBrand");
							if (StruckUtils.isEmpty(bankAccount2)) {
								isup = false;
								ll_jyk_no.setVisibility(View.VISIBLE);
								ll_jyk.setVisibility(View.GONE);
							} else {
								ll_jyk_no.setVisibility(View.GONE);
								ll_jyk.setVisibility(View.VISIBLE);
								// shouKuanRatio2 is assigned here and again in the bank card
								// branch below, which shows it in textView_percentage2.
								shouKuanRatio2 = obj.optString("shouKuanRatio2");
								isup = true;
								// 匹配加油卡银行卡
								int groupSize = 4;
								int len = bankAccount2.length();
								// Groups the account in fours and masks every full group except
								// the last. For 16 characters, 16 % 4 == 0 gives count 3 and "****
								// **** **** " plus the last 4. For 18 characters, count is 4 and
								// the last 2 stay visible.
								int count = (len % groupSize == 0) ? (len / groupSize - 1)
										: (len / groupSize);
								String formatedbankAccount2 = StruckUtils.genRepeatString(
										"**** ", count)
										+ bankAccount2.substring(count
												* groupSize);
								// With a group size of 1, the remainder is always 0, so count2 is
								// length - 1. All but the last character is masked: a 3-character
								// name gives "**" plus its last character. An empty kaiHuName1
								// gives 0, so nothing is masked.
								int groupSize2 = 1;
								int len2 = kaiHuName1.length();
								int count2 = Math.max(0, (len2 % groupSize2 == 0) ? (len2
										/ groupSize2 - 1) : (len2 / groupSize2));
								String formatedcardHolder = StruckUtils.genRepeatString("*",
										count2)
										+ kaiHuName1.substring(count2
												* groupSize2);
								// The shown number always masks three groups and keeps only the
								// last four characters, so "6222020200001234" appears as "****
								// **** **** 1234". The holder line comes from kaiHuName1.
								acount_jia
										.setText("**** **** **** "
												+ bankAccount2
														.substring(bankAccount2
																.length() - 4)
												+ "\r\n"
												+ formatedcardHolder);
							}
							// Unlike the optString reads above, getString throws when the key is
							// absent. Parsing then jumps to the catch, and the bank card section
							// below is not updated.
							kaiHuSubBank2 = obj.getString("kaiHuSubBank2");
							if (!TextUtils.isEmpty(kaiHuSubBank2)
									&& !kaiHuSubBank2.equals("null")) {
								youka_name.setText(kaiHuSubBank2);
							}

							if (StruckUtils.isEmpty(bankAccount1)) {
								ll_yhk_no.setVisibility(View.VISIBLE);
								ll_yhk.setVisibility(View.GONE);
							} else {
								ll_yhk_no.setVisibility(View.GONE);
								ll_yhk.setVisibility(View.VISIBLE);
								// The ratios are refreshed only when a bank card is bound.
								// Otherwise they keep their values from an earlier load.
								shouKuanRatio1 = obj.optString("shouKuanRatio1");
								shouKuanRatio2 = obj.optString("shouKuanRatio2");
								// Runs as a separate request. The bank name appears whenever its
								// reply arrives, independent of this method's wait dialog.
								getBankList(kaiHuBank1);
								// An empty ratio is shown as just "%".
								textView_percentage1.setText(shouKuanRatio1+"%");
								textView_percentage2.setText(shouKuanRatio2+"%");
								textView_yhk_zh.setTextSize(18);
								// 匹配银行卡
								int groupSize = 4;
								int len = bankAccount1.length();
								// Same grouping and masking as for the fuel card, applied to
								// bankAccount1.
								int count = (len % groupSize == 0) ? (len / groupSize - 1)
										: (len / groupSize);
								String formatedbankAccount1 = StruckUtils.genRepeatString(
										"**** ", count)
										+ bankAccount1.substring(count
												* groupSize);
								int groupSize2 = 1;
								int len2 = kaiHuName1.length();
								int count2 = Math.max(0, (len2 % groupSize2 == 0) ? (len2
										/ groupSize2 - 1) : (len2 / groupSize2));
								String formatedcardHolder = StruckUtils.genRepeatString("*",
										count2)
										+ kaiHuName1.substring(count2
												* groupSize2);
								// Same last-four display as the fuel card, with the same masked
								// holder name beneath it.
								textView_yhk_zh
										.setText("**** **** **** "
												+ bankAccount1
														.substring(bankAccount1
																.length() - 4)
												+ "\r\n"
												+ formatedcardHolder);
							}
						}

					} else {
						showShortToast(json.optString("msg"));
					}

				} catch (JSONException e) {
					// Any JSON error leaves the views and fields exactly as far as parsing got
					// before it.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// onFinish also hides the dialog, so it is hidden both here and there.
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}

		});
	}

	// 获取银行列表
	private void getBankList(final String id) {
		// Loads the full bank type list and shows the name whose id matches the bank id from the
		// binding reply.
		String url = StruckConfig.getUrlHostPrefix()
				+ "combox/doNotNeedSession_bankType.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", id);
		ApiHttpClient.get(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response);
					JSONArray rows = json.getJSONArray("obj");
					// With an empty list or no matching id, the bank name view keeps its previous
					// text.
					if (rows.length() > 0) {
						int len = rows.length();
						for (int i = 0; i < len; i++) {
							JSONObject obj = rows.getJSONObject(i);
							// Every row is checked. If several rows share the id, the last one's
							// name is the one that stays shown.
							if (obj.optString("id").equals(id)) {
								textView_yhk_yhmz
										.setText(obj.optString("name"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				// A failure is only logged, and the bank name view is left unchanged.
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}

		});
	}

}
