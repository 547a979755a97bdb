/*
 * Lets the user bind a bank card and split incoming payments between two ratios. initView reads
 * the ratio extras, wires the click handlers and pre-fills the ratio field. Choosing a bank in the
 * BankType popup stores the bank id in textView_bankname2's tag and shows its name. The bind
 * button checks that tag and the input fields, then bindBankCard posts them and opens
 * BoundSucceedActivity on success. loadUserBankCard fills the fields from a saved binding and
 * calls getBankList to turn the stored bank id into a display name.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.BankType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class BindBankCardActivity extends BaseActivity {
	private LinearLayout linearLayout_l, linearLayout_select_bank;
	private TextView textView_title;
	private Button button_bind_bankcard;

	private TextView textView_bankname2;
	private EditText editText_bank_zh, editText_name, editText_bankcard,
			editText_shoukuan;
	// 编辑框输入监听器
	TextWatcher mTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				// 如果第一个数字为0，则不允许输入
				if (s.charAt(0) == '0') {
					Toast.makeText(BindBankCardActivity.this,
							"亲，第一个数字不能为0", Toast.LENGTH_SHORT).show();
					s.delete(0, 1);
				}
				// The value is checked only when it is exactly three digits long. For example,
				// "150" parses to 150, which is over 100, so the field is cleared; "100" is kept.
				if (s.length() == 3) {
					// 如果数值大于100，则不允许输入
					if (Integer.parseInt(s.toString()) > 100) {
						Toast.makeText(BindBankCardActivity.this,
								"请输入的比例大于或等于100%", Toast.LENGTH_SHORT)
								.show();
						s.delete(0, s.length());
					}
				}
			}

		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_bankcard;
	}

	@Override
	public void initView() {
		// If an extra is missing, getInt returns 0, which fails both "> 0" checks below and leaves
		// the ratio field empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bili = bundle.getInt("bili");
			bili1 = bundle.getInt("bili1");
		}
		this.linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		this.linearLayout_select_bank = (LinearLayout) findViewById(R.id.linearLayout_select_bank);
		this.textView_title = (TextView) findViewById(R.id.textView_title);
		this.button_bind_bankcard = (Button) findViewById(R.id.button_bind_bankcard);

		this.textView_bankname2 = (TextView) findViewById(R.id.textView_bankname2);

		this.editText_bank_zh = (EditText) findViewById(R.id.editText_bank_zh);
		this.editText_name = (EditText) findViewById(R.id.editText_name);
		this.editText_bankcard = (EditText) findViewById(R.id.editText_bankcard);
		this.editText_shoukuan = (EditText) findViewById(R.id.editText_shoukuan);

		this.textView_title.setText("绑定银行卡");

		// 添加编辑框输入监听器
		editText_shoukuan.addTextChangedListener(mTextWatcher);

		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_select_bank.setOnClickListener(view_listener);

		button_bind_bankcard.setOnClickListener(view_listener);

		// bili1 takes precedence and is shown as given. Otherwise the field shows the complement
		// of bili, so bili 30 becomes 70.
		if (bili1 > 0) {
			editText_shoukuan.setText("" + bili1);
		} else {
			if (bili > 0) {
				editText_shoukuan.setText("" + (100 - bili));
			}

		}
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Routes clicks on the back area, the bank selector and the bind button. The checks run in
	 * order and stop at the first failure, so each press shows at most one toast.
	 */
	OnClickListener view_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.linearLayout_select_bank:
				showSelectBank();
				break;
			case R.id.button_bind_bankcard:
				// The tag is set only when a bank is picked in the popup or a saved binding is
				// loaded, so a null tag means no bank has been chosen.
				if (textView_bankname2.getTag() == null) {
					showShortToast("请选择银行");
					break;
				}
				if (editText_bankcard.getText().toString().length() < 10) {
					showShortToast("银行帐号输入有误!");
					break;
				}
				if (editText_name.getText().toString().length() < 2) {
					showShortToast("户名输入有误!");
					break;
				}
				String bili_s = editText_shoukuan.getText().toString();
				// The literal "null" is rejected too. Anything that gets past this check and the
				// watcher is parsed as an int below.
				if (TextUtils.isEmpty(bili_s) || "null".equals(bili_s)) {
					showShortToast("请输入收款比例!");

					break;
				}
				if (Integer.parseInt(bili_s) > 100) {
					showShortToast("收款比例不能大于100!");
					break;
				}
				bindBankCard(bili_s);
				break;
			}
		}

	};

	@Override
	public void onClick(View view) {

	}

	/**
	 * Opens the bank list at the bottom, anchored to the title bar view. The popup closes when
	 * textView500 is clicked or an item is chosen.
	 */
	private void showSelectBank() {
		final BankType popWin = new BankType(BindBankCardActivity.this);
		popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.textView500) {
					popWin.dismiss();
				}
			}
		});
		popWin.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				// Each item's data is parsed as JSON: "id" goes into the tag that the bind check
				// reads, and "name" becomes the visible text. If parsing fails, the earlier
				// selection stays, but the popup still closes.
				String dataStr = data.toString();
				System.out.println("data=" + dataStr);
				try {
					JSONObject jsonBean = new JSONObject(dataStr);
					textView_bankname2.setTag(jsonBean.optString("id"));
					textView_bankname2.setText(jsonBean.optString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				popWin.dismiss();
			}
		});
		showPopwindow(popWin);
	}

	/**
	 * Both start at -1 and are overwritten in initView only when extras are present.
	 */
	private int bili = -1, bili1 = -1;

	/**
	 * Sends the binding with type 1. The two ratios always add up to 100, so an input of 70 sends
	 * shouKuanRatio1=70 and shouKuanRatio2=30.
	 */
	private void bindBankCard(final String bili_s) {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "credit/doNotNeedSession_bindingBank.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		params.put("id", userid);
		params.put("type", 1);
		if (textView_bankname2.getTag() != null)
			params.put("kaiHuBank", textView_bankname2.getTag().toString());
		params.put("kaiHuSubBank", editText_bank_zh.getText().toString());
		params.put("kaiHuName", editText_name.getText().toString());
		final String acount = editText_bankcard.getText().toString();
		params.put("bankAccount", acount);
		params.put("shouKuanRatio1", bili_s);
		params.put("shouKuanRatio2",
				String.valueOf(100 - Integer.parseInt(bili_s)));
		// The wait dialog shown in onPreStart is hidden in onFinish and also in onFailure.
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
					// A reply with no "success" key throws JSONException, which is only printed,
					// so the user sees no message.
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");
					if (success) {
						showShortToast("已保存!");
						// Posted sticky, so a subscriber that registers later still receives event
						// 212.
						EventBus.getDefault().postSticky(
								new BaseEvent(212, null));
						Intent intent = new Intent(
								BindBankCardActivity.this,
								BoundSucceedActivity.class);
						intent.putExtra("action", 0);
						intent.putExtra("bankName", textView_bankname2
								.getText().toString());
						intent.putExtra("sbankName", editText_bank_zh
								.getText().toString());
						// The click check requires at least 10 characters in the account, so
						// taking the last four cannot go out of range.
						String weihao = acount.substring(acount.length() - 4,
								acount.length());
						intent.putExtra("weihao", weihao);
						intent.putExtra("kaiHuName", editText_name.getText()
								.toString());
						startActivity(intent);
						BindBankCardActivity.this.finish();
					} else {
						String msg = json.optString("msg");
						showShortToast(msg);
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
				showShortToast(msg);

				hideWaitDialog();
			}

			@Override
			public void onFinish() {

				hideWaitDialog();
			}
		});
	}

	/**
	 * Fetches the user's saved binding and pre-fills the form. The fields are filled only when
	 * obj.id is non-empty and not the text "null", and bankAccount1 is non-empty.
	 */
	private void loadUserBankCard() {
		final String url = StruckConfig.getUrlHostPrefix()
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
					boolean success = json.getBoolean("success");
					if (success) {
						// getString throws if "obj", "id", "bankAccount1" or "kaiHuSubBank1" is
						// missing. The catch then leaves every field unchanged.
						final JSONObject obj = json.getJSONObject("obj");
						String id = obj.getString("id");
						if (id != null && !TextUtils.isEmpty(id)
								&& !id.equals("null")) {
							final String kaiHuBank1 = obj
									.optString("kaiHuBank1");
							String kaiHuName1 = obj.optString("kaiHuName1");
							final String bankAccount1 = obj
									.getString("bankAccount1");
							String kaiHuSubBank1 = obj
									.getString("kaiHuSubBank1");

							if (!TextUtils.isEmpty(bankAccount1)) {

								// The saved record holds only a bank id. The tag is set at once so
								// the bind check passes, while the name shown arrives later from
								// getBankList.
								getBankList(kaiHuBank1);
								textView_bankname2.setTag(kaiHuBank1);
								editText_bank_zh.setText(kaiHuSubBank1);
								editText_name.setText(kaiHuName1);
								editText_bankcard.setText(bankAccount1);

							}

						}
					} else {
						String msg = json.optString("msg");
						showShortToast(msg);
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

	/**
	 * Loads the full bank list with a GET request and shows the name of the entry whose "id"
	 * equals the given id. If none matches, the text stays as it was. This request shows no wait
	 * dialog.
	 */
	private void getBankList(final String id) {
		final String url = StruckConfig.getUrlHostPrefix()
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
					JSONArray bankList = null;
					JSONObject json = new JSONObject(response);
					// getJSONArray throws if "obj" is missing or is not an array; the exception is
					// printed and the bank name is not set.
					bankList = json.getJSONArray("obj");
					if (bankList.length() > 0) {
						JSONObject jsonBean;
						int len = bankList.length();
						for (int i = 0; i < len; i++) {
							jsonBean = bankList.getJSONObject(i);
							if (jsonBean.optString("id").equals(id)) {
								textView_bankname2.setText(jsonBean
										.optString("name"));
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
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}
		});
	}

}
