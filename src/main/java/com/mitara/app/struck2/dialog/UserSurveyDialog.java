/*
 * A survey dialog that loads a channel list from the server when it is created and shows up to
 * seven entries as a single-choice list. On confirm, it joins letters from three checkboxes with
 * the chosen channel's id and posts them. The dialog closes only when the server reports success.
 * Names and ids are kept in two parallel lists, so a list row position maps straight to its id.
 * Both network calls share one progress dialog, opened at request start and closed at finish.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class UserSurveyDialog extends Dialog implements View.OnClickListener {

	private TextView textView_ok;
	private CheckBox checkBox_h;
	private CheckBox checkBox_c;
	private CheckBox checkBox_s;
	private ListView listView;

	/**
	 * list_names backs the adapter, and list_ids holds the id at the same index. Both are cleared
	 * and refilled together so that the checked position in the list view indexes list_ids.
	 */
	List<String> list_names;
	List<String> list_ids = new ArrayList<String>();

	ArrayAdapter mAdapter;

	Context context;

	public UserSurveyDialog(Context context) {
		super(context, R.style.holostyle);
		this.context = context;
	}

	private View.OnClickListener confirmBtn_listener = null;

	public void setBtnListener(View.OnClickListener listener) {
		this.confirmBtn_listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_user_survey);

		textView_ok = (TextView) findViewById(R.id.textView_ok);

		checkBox_h = (CheckBox) findViewById(R.id.checkBox_h);
		checkBox_c = (CheckBox) findViewById(R.id.checkBox_c);
		checkBox_s = (CheckBox) findViewById(R.id.checkBox_s);

		listView = (ListView) findViewById(R.id.listView);

		// The adapter keeps a reference to this list. Later loads must change this same list and
		// call notifyDataSetChanged, not assign a new one.
		list_names = new ArrayList<String>();

		mAdapter = new ArrayAdapter(context,
				android.R.layout.simple_list_item_single_choice, list_names);

		listView.setAdapter(mAdapter);

		// A caller-supplied listener replaces onClick completely, so the dialog's own submit path
		// is never reached.
		if (confirmBtn_listener != null) {
			textView_ok.setOnClickListener(confirmBtn_listener);
		} else {
			textView_ok.setOnClickListener(this);
		}

		// The list stays empty until this request's response fills it.
		userAdvSignRegComing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_ok:
			// Each checked box adds its letter in the fixed order h, c, s. For example, h and s
			// checked gives "hs", and no boxes gives "".
			StringBuilder sids = new StringBuilder();
			if (checkBox_h.isChecked()) {
				sids.append("h");
			}
			if (checkBox_c.isChecked()) {
				sids.append("c");
			}
			if (checkBox_s.isChecked()) {
				sids.append("s");
			}

			// A result of -1 means no row is checked. A toast then prompts for a channel and
			// nothing is sent.
			int pos = listView.getCheckedItemPosition();

			if (-1 == pos || pos <= -1) {
				Toast.makeText(context, "请选择从什么渠道了解到货豹的?", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			userAdvSignReg(sids.toString(), list_ids.get(pos));

			break;

		default:
			break;
		}
	}

	private ProgressDialog progressDialog = null;

	/**
	 * Reuses one progress dialog: if it is already visible, only the message changes. Otherwise a
	 * new one is shown.
	 */
	protected void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog
					.show(context, null, message);
		}
	}

	protected void closeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 提交调查结果
	 */
	private void userAdvSignReg(String srId, String sid) {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "userAdvSignRegController/doNotNeedSession_search.action";
		HttpParams params = ApiHttpClient.getParams();

		String userid = StruckConfig.getUserUid();

		Logger.d("userid" + userid);

		params.put("userId", userid);
		params.put("srId", srId);
		params.put("sid", sid);

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(String.format("url:%s\nt:%s", url, t));

				// The response must hold a boolean success and a string msg. If either is missing,
				// a JSONException is thrown and only printed, and no toast appears.
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {

						Toast.makeText(context, "成功:" + msg, Toast.LENGTH_SHORT)
								.show();

						dismiss();
					} else {
						Toast.makeText(context, "失败:" + msg, Toast.LENGTH_SHORT)
								.show();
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

				Toast.makeText(getContext(), "连接服务器失败!", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish() {
				closeDialog();
			}
		});
	}

	/**
	 * 对话框创建时加载渠道列表
	 */
	private void userAdvSignRegComing() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "userAdvSignRegController/doNotNeedSession_coming.action";
		HttpParams params = ApiHttpClient.getParams();

		String userid = StruckConfig.getUserUid();

		Logger.d("userid" + userid);

		params.put("userId", userid);

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);

				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {

						JSONArray arr = json.getJSONArray("obj");

						int len = arr.length();
						// Caps the list at seven entries. For example, if the server returns 10,
						// only the first 7 are shown and selectable.
						if (len > 7) {
							len = 7;
						}

						// An empty array leaves any existing entries unchanged.
						if (len > 0) {

							list_ids.clear();
							list_names.clear();

							for (int i = 0; i < len; i++) {
								JSONObject obj = arr.getJSONObject(i);
								// optString gives "" for a missing key instead of throwing, so an
								// entry with no name still adds a blank row with its id.
								String id = obj.optString("id");
								String name = obj.optString("name");

								list_ids.add(id);
								list_names.add(name);
							}

							mAdapter.notifyDataSetChanged();

						}

					} else {
						Toast.makeText(context, "失败:" + msg, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failed load is only logged. No toast appears, and the list stays as it was.
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));

			}

			@Override
			public void onFinish() {
				closeDialog();
			}
		});
	}

}
