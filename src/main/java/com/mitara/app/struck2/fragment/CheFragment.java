/*
 * Shows an editable registration form for the current user: two emails, two bank entries, a pair
 * of percentage ratios and a yes/no flag. When the view is created, the fields are bound, both
 * bank spinners are filled from a cached list of names, and getBasicDetails posts the user id and
 * copies the first returned row into the form. The right header button runs postVerify, which
 * checks the emails and account lengths and then hands off to ceZhuFill; that method posts the
 * form and closes the activity when the server reports success. Both requests share one
 * ProgressDialog through showWaitDialog and hideWaitDialog. The bank spinners depend on the cached
 * id list being in the same order as the cached name list, so that a spinner position maps to the
 * bank id at the same index.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.CheZhuRegisterController;
import com.mitara.app.struck2.util.StruckUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class CheFragment extends Fragment implements View.OnClickListener {

	private LinearLayout linearLayout_l;
	private FrameLayout frameLayout_bar;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private FrameLayout frameLayout_c;
	private EditText editText_mailOp;
	private EditText editText_DDmail;
	private Spinner spinner_kaiHuBank1;
	private EditText editText_kaiHuName1;
	private EditText editText_bankAccount1;
	private Spinner spinner_kaiHuBank2;
	private EditText editText_kaiHuName2;
	private EditText editText_bankAccount2;
	private EditText editText_shouKuanRatio1;
	private EditText editText_shouKuanRatio2;
	private ImageView imageView_xp;
	private LinearLayout linearLayout_takephoto_xp;
	private TextView textView_takephoto_xp;
	private LinearLayout linearLayout_album_xp;
	private TextView textView_album_xp;

	private ImageView imageView_sf;
	private LinearLayout linearLayout_takephoto_sf;
	private TextView textView_takephoto_sf;
	private LinearLayout linearLayout_album_sf;
	private TextView textView_album_sf;
	private Spinner spinner_zige;

	private TableRow tb_zige;

	/**
	 * Used by dismissDialog(String, int) to schedule the delayed hide of the wait dialog.
	 */
	protected Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.chezhu, container, false);

		linearLayout_l = (LinearLayout) view.findViewById(R.id.linearLayout_l);
		frameLayout_bar = (FrameLayout) view
				.findViewById(R.id.frameLayout_bar);
		imageview_l = (ImageView) view.findViewById(R.id.imageview_l);
		textView_title = (TextView) view.findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) view.findViewById(R.id.linearLayout_r);
		textView_r = (TextView) view.findViewById(R.id.textView_r);

		frameLayout_c = (FrameLayout) view.findViewById(R.id.frameLayout_c);
		editText_mailOp = (EditText) view.findViewById(R.id.editText_mailOp);
		editText_DDmail = (EditText) view.findViewById(R.id.editText_DDmail);
		spinner_kaiHuBank1 = (Spinner) view
				.findViewById(R.id.spinner_kaiHuBank1);
		spinner_zige = (Spinner) view.findViewById(R.id.spinner_zige);
		editText_kaiHuName1 = (EditText) view
				.findViewById(R.id.editText_kaiHuName1);
		editText_bankAccount1 = (EditText) view
				.findViewById(R.id.editText_bankAccount1);

		spinner_kaiHuBank2 = (Spinner) view
				.findViewById(R.id.spinner_kaiHuBank2);
		editText_kaiHuName2 = (EditText) view
				.findViewById(R.id.editText_kaiHuName2);
		editText_bankAccount2 = (EditText) view
				.findViewById(R.id.editText_bankAccount2);

		editText_shouKuanRatio1 = (EditText) view
				.findViewById(R.id.editText_shouKuanRatio1);
		editText_shouKuanRatio2 = (EditText) view
				.findViewById(R.id.editText_shouKuanRatio2);
		imageView_xp = (ImageView) view.findViewById(R.id.imageView_xp);
		linearLayout_takephoto_xp = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_xp);
		textView_takephoto_xp = (TextView) view
				.findViewById(R.id.textView_takephoto_xp);
		linearLayout_album_xp = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_xp);
		textView_album_xp = (TextView) view
				.findViewById(R.id.textView_album_xp);

		imageView_sf = (ImageView) view.findViewById(R.id.imageView_sf);
		linearLayout_takephoto_sf = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_sf);
		textView_takephoto_sf = (TextView) view
				.findViewById(R.id.textView_takephoto_sf);
		linearLayout_album_sf = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_sf);
		textView_album_sf = (TextView) view
				.findViewById(R.id.textView_album_sf);

		tb_zige = (TableRow) view.findViewById(R.id.tb_zige);

		linearLayout_l.setOnClickListener(this);
		// Ratio 2 is disabled because textWatcher1 always derives it from ratio 1.
		editText_shouKuanRatio1.addTextChangedListener(textWatcher1);
		editText_shouKuanRatio2.setEnabled(false);
		linearLayout_r.setOnClickListener(this);

		// One adapter serves both bank spinners. ceZhuFill and getBasicDetails turn a spinner
		// position into a bank id by reading the same index of getCacheListId_Kaifuhang.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item,
				StruckUtils.getCacheListValue_Kaifuhang(getActivity()));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_kaiHuBank1.setAdapter(adapter);
		spinner_kaiHuBank2.setAdapter(adapter);

		// The row is hidden, but ceZhuFill still reads spinner_zige, and getBasicDetails still
		// sets it.
		tb_zige.setVisibility(View.GONE);

		// The listener is empty because the selection is only read when the form is submitted.
		spinner_zige
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		// The reply fills the views bound above, so this call has to come after all the
		// findViewById lookups.
		getBasicDetails();

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_l:
			getActivity().finish();
			break;
		case R.id.linearLayout_r:
			postVerify();
			break;
		}

	}

	List<Integer> yinhangId = new ArrayList<Integer>();
	List<String> yinhangName = new ArrayList<String>();

	/**
	 * Holds the text of the spinner_zige selection, as last read by ceZhuFill.
	 */
	private String yesorno = "";
	/**
	 * Keeps ratio 2 equal to 100 minus ratio 1 and caps ratio 1 at 100. For example, typing "30"
	 * sets ratio 2 to "70".
	 */
	private TextWatcher textWatcher1 = new TextWatcher() {
		private int MIN = 0; // 预先设置好
		private int MAX = 100;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			// Only one or two digits are parsed, so mRatio1 is 0 to 99. Empty text or three or
			// more digits set ratio 2 to "0"; for "100" that matches 100 - 100.
			if (s.length() > 0 && s.length() < 3) {
				int mRatio1 = Integer.parseInt(s.toString()); // 获得你想要的数字s
				int mRatio2 = 100 - mRatio1;
				editText_shouKuanRatio2.setText(String.valueOf(mRatio2));
			} else {
				editText_shouKuanRatio2.setText("0");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
			if (s == null || s.equals("")) {
				return;
			}
			// MIN and MAX stay at 0 and 100 in this watcher, so control always reaches the range
			// test below.
			if (MIN == -1 || MAX == -1) {
				return; // 如果两个中有一个没有设置判断，那就不判断了。
			}
			// If the text cannot be parsed, markVal stays 0, so no clamping happens.
			int markVal = 0;
			try {
				markVal = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
			}
			// For example, "150" shows the toast and resets ratio 1 to "100". That text change
			// runs the watcher again: onTextChanged sets ratio 2 to "0", and afterTextChanged
			// stops because 100 is not greater than MAX.
			if (markVal > MAX) {
				Toast.makeText(getActivity(), "分数不能超过100", Toast.LENGTH_SHORT)
						.show();
				editText_shouKuanRatio1.setText(String.valueOf(MAX));
			}
		}
	};

	/**
	 * When an "xp" entry is present, ceZhuFill sends its value as the "image" parameter.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();

	/**
	 * 验证
	 */
	private void postVerify() {
		// The checks run in order and stop at the first failure with a toast: the operation email
		// is present and well formed, then the second email is present and well formed, then the
		// length of each account number.
		String mailOp = editText_mailOp.getText().toString().trim();
		String mailOp1 = editText_DDmail.getText().toString().trim();
		String kaiHuBank1 = spinner_kaiHuBank1.getSelectedItem().toString();
		String kaiHuName1 = editText_kaiHuName1.getText().toString().trim();
		String bankAccount1 = editText_bankAccount1.getText().toString().trim();
		String bankAccount11 = spinner_kaiHuBank2.getSelectedItem().toString();
		String bankAccount12 = editText_kaiHuName2.getText().toString().trim();
		String bankAccount13 = editText_bankAccount2.getText().toString().trim();
		String bankAccount14 = editText_shouKuanRatio1.getText().toString()
				.trim();
		String bankAccount15 = editText_shouKuanRatio2.getText().toString()
				.trim();
		if (StringUtils.isEmpty(mailOp)) {
			Toast.makeText(getActivity(), "请填写操作email!", Toast.LENGTH_SHORT)
					.show();
			// Re-enables the submit button when the first email is empty, so the user can try
			// again.
			linearLayout_r.setEnabled(true);
			return;
		}
		if (!StringUtils.isEmail(mailOp)) {
			Toast.makeText(getActivity(), "操作email格式不正确!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (StringUtils.isEmpty(mailOp1)) {
			Toast.makeText(getActivity(), "请填写打单email!", Toast.LENGTH_SHORT)
					.show();
			linearLayout_r.setEnabled(true);
			return;
		}
		if (!StringUtils.isEmail(mailOp1)) {
			Toast.makeText(getActivity(), "打单email格式不正确!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// An account number is optional, but a non-empty one must be 16, 19 or 20 characters long.
		// An 18-character number, for example, is rejected here.
		if (!StringUtils.isEmpty(bankAccount1)) {
			if (!(bankAccount1.length() == 16 || bankAccount1.length() == 19 || bankAccount1.length() == 20)) {
				showShortToast("开户银行1位数不正确!");
				return;
			}
		}
		if (!StringUtils.isEmpty(bankAccount13)) {
			if (!(bankAccount13.length() == 16 || bankAccount13.length() == 19 || bankAccount13.length() == 20)) {
				showShortToast("开户银行2位数不正确!");
				return;
			}
		}

		boolean needUploadPhoto = false;

		if (!needUploadPhoto) {
			// ceZhuFill reads every field again on its own, so no values are passed to it.
			ceZhuFill();
		}
	}

	private void ceZhuFill() {
		// Reads the fields again, but sends the bank spinners as positions mapped to cached bank
		// ids, not as their display text.
		String mailOp = editText_mailOp.getText().toString().trim();
		String mailOp1 = editText_DDmail.getText().toString().trim();
		int kaiHuBank1Index = spinner_kaiHuBank1.getSelectedItemPosition();
		String kaiHuName1 = editText_kaiHuName1.getText().toString().trim();
		String bankAccount1 = editText_bankAccount1.getText().toString().trim();
		int kaiHuBank2Index = spinner_kaiHuBank2.getSelectedItemPosition();
		String kaiHuName2 = editText_kaiHuName2.getText().toString().trim();
		String bankAccount2 = editText_bankAccount2.getText().toString().trim();
		String shouKuanRatio1 = editText_shouKuanRatio1.getText().toString()
				.trim();
		String shouKuanRatio2 = editText_shouKuanRatio2.getText().toString()
				.trim();

		final String url = StruckConfig.getUrlHostPrefix() + "formalChezhuRegisterController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();

		// The record is keyed by the stored user uid, the same id that getBasicDetails uses to
		// load it.
		params.put("id", StruckConfig.getUserUid());
		params.put("opEmail", mailOp);
		params.put("daDanEmail", mailOp1);
		// The spinner position indexes the cached id list; for example, position 2 sends the third
		// cached id.
		params.put("kaiHuBank1", StruckUtils.getCacheListId_Kaifuhang(
				getActivity()).get(kaiHuBank1Index).intValue());
		params.put("kaiHuName1", kaiHuName1);
		params.put("bankAccount1", bankAccount1);
		params.put("shouKuanRatio1", shouKuanRatio1);
		params.put("kaiHuBank2", StruckUtils.getCacheListId_Kaifuhang(
				getActivity()).get(kaiHuBank2Index).intValue());
		params.put("kaiHuName2", kaiHuName2);
		params.put("bankAccount2", bankAccount2);
		params.put("shouKuanRatio2", shouKuanRatio2);
		// competitionFlag is 1 for "是" and 0 for "否". Any other spinner text leaves it at -1, and
		// -1 is what gets sent.
		short kk = -1;
		yesorno = spinner_zige.getSelectedItem().toString();
		if (yesorno.equals("是")) {
			kk = 1;
		} else {
			if (yesorno.equals("否")) {
				kk = 0;
			}
		}
		params.put("competitionFlag", kk);

		// The image parameter is added only when mapFile has an "xp" key; otherwise it is left out
		// of the request.
		if (mapFile.containsKey("xp")) {
			String xp = mapFile.get("xp");
			Logger.d("xp=" + xp);
			params.put("image", xp);

		}

		// The callback order is onPreStart, which shows the dialog, then onSuccess or onFailure,
		// then onFinish, which hides the dialog.
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// If the fragment has already left its activity by the time the reply arrives, the
				// reply is dropped rather than touching views or calling finish.
				if (getActivity() == null) {
					return;
				}
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					// The server's msg is shown in an alert whether or not success is true.
					showConfirmInformation(msg);
					// On success the submit button is disabled and the activity closes. On failure
					// the button is re-enabled so the form can be sent again.
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						linearLayout_r.setEnabled(false);

						showShortToast("提交信息成功，等待审核！");
						getActivity().finish();

					} else {
						linearLayout_r.setEnabled(true);
					}
				} catch (JSONException e) {
					// A malformed reply is only printed. onFinish still hides the dialog.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				// onFinish calls this again, but hideWaitDialog only dismisses a dialog that is
				// showing, so the second call does nothing.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}

		});

	}

	/**
	 * A single dialog is shared by both requests and by every showWaitDialog call.
	 */
	private ProgressDialog progressDialog = null;

	protected void dismissDialog(String msg) {
		// Uses a fixed delay of 800 ms.
		dismissDialog(msg, 800);
	}

	protected void dismissDialog() {
		hideWaitDialog();
	}

	protected void dismissDialog(String msg, int delayTicks) {
		// A non-empty msg is shown first. The dialog is then hidden after delayTicks milliseconds
		// through mHandler.
		if (!StringUtils.isEmpty(msg)) {
			showWaitDialog(msg);
		}
		mHandler.postDelayed(new Runnable() {
			public void run() {
				hideWaitDialog();
			}
		}, delayTicks);
	}

	public void showWaitDialog() {
		showWaitDialog(getResources().getString(R.string.loading));
	}

	public void showWaitDialog(String message) {
		// If the dialog is already showing, only its message changes, so overlapping requests
		// never stack a second dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);

		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showConfirmInformation(String title, String message) {
		if (title == null) {
			// Without a title, the leading newline pushes the message down from the top of the
			// alert.
			message = "\n" + message;
		}

		new AlertDialog.Builder(getActivity()).setMessage(message)
				.setTitle(title).setPositiveButton("OK", null).show();

	}

	protected void showConfirmInformation(String message) {
		this.showConfirmInformation(null, message);
	}

	protected void showShortToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	private void getBasicDetails() {

		// Loads the user's saved record and copies it into the form. This runs once, from
		// onCreateView.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "formalChezhuRegisterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();

		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("id", userid);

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
					// Only the first row is used, and only when total is greater than 0. A total
					// of 0 leaves the form empty.
					int intTotal = json.getInt("total");
					JSONArray jsonArray = json.getJSONArray("rows");
					if (intTotal > 0) {
						JSONObject obj = jsonArray.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d(objStr);

						// The row is parsed with the app's shared Gson into the bean whose getters
						// fill the fields below.
						CheZhuRegisterController user = AppContext
								.getGson().fromJson(
										objStr,
										CheZhuRegisterController.class);
						editText_mailOp.setText(user.getOpEmail());
						editText_DDmail.setText(user.getDaDanEmail());
						editText_kaiHuName1.setText(user.getKaiHuName1());
						// A null account number is shown as an empty field, not as the text
						// "null".
						editText_bankAccount1.setText(user
								.getBankAccount1() == null ? "" : user
								.getBankAccount1());
						List<Integer> bankArr = StruckUtils
								.getCacheListId_Kaifuhang(getActivity());

						editText_kaiHuName2.setText(user.getKaiHuName2());
						editText_bankAccount2.setText(user
								.getBankAccount2() == null ? "" : user
								.getBankAccount2());
						// Each spinner position is found by matching the saved bank id in the
						// cached id list. If no id matches, the current selection stays.
						for (int i = 0; i < bankArr.size(); i++) {
							if (String.valueOf(bankArr.get(i)).equals(
									user.getKaiHuBank1())) {
								spinner_kaiHuBank1.setSelection(i);
							}
							if (String.valueOf(bankArr.get(i)).equals(
									user.getKaiHuBank2())) {
								spinner_kaiHuBank2.setSelection(i);
							}
						}
						// String.valueOf keeps the ratios as numbers in text form. Setting ratio 1
						// runs textWatcher1, and ratio 2 is then overwritten with the saved value.
						editText_shouKuanRatio1.setText(String
								.valueOf(user
										.getShouKuanRatio1()));
						editText_shouKuanRatio2.setText(String
								.valueOf(user
										.getShouKuanRatio2()));
						// A flag of 0 selects position 1, and any other value selects position 0.
						// This lines up with ceZhuFill only if position 1 holds the text it maps
						// to 0.
						spinner_zige
								.setSelection(user.getCompetitionFlag() == 0 ? 1
										: 0);

					}

				} catch (JSONException e) {
					// A parse error leaves whatever fields were already set. The dialog is still
					// hidden in onFinish.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				// Both the failure path and onFinish hide the dialog. The second call finds it
				// already dismissed.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}

		});

	}
}
