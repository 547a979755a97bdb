/*
 * Lets the logged-in user view and edit two profile fields: the operator email and the company
 * short name. While the view is built, it posts the user's id to the register datagrid endpoint
 * and copies the first returned row into the two fields. The right-hand bar runs postVerify, which
 * checks the fields and then hands off to ownerFill to post them to the edit endpoint; on success
 * the returned User replaces AppContext.loginUser and the activity closes. The left-hand bar just
 * closes the activity. Every request shares one progress dialog, shown on start and hidden on
 * finish or failure.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.HuozhuRegister;
import com.mitara.app.struck2.bean.remote.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 
 * @Description 货主个人信息
 * 
 * 
 */
public class HuoFragment extends Fragment implements View.OnClickListener {

	private LinearLayout linearLayout_l;
	private LinearLayout linearLayout_r;
	private EditText editTextCaozuoEmail;
	private EditText editTextOwnerAbbrv;
	private ProgressDialog progressDialog = null;
	protected Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.huozu, container,false);
		linearLayout_l = (LinearLayout) view.findViewById(R.id.linearLayout_l);
		linearLayout_r = (LinearLayout) view.findViewById(R.id.linearLayout_r);
		editTextCaozuoEmail = (EditText) view.findViewById(R.id.editText_caozuo_email);
		editTextOwnerAbbrv=(EditText)view.findViewById(R.id.editText_ownerAbbrv);

		linearLayout_l.setOnClickListener(this);
		linearLayout_r.setOnClickListener(this);

		// The fetch starts while the view is being built; the two fields are looked up above
		// first, so the response can fill them.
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

	/**
	 * Only the first row is used, and only when total is positive; with total 0 the fields keep
	 * their layout defaults. The row is mapped into HuozhuRegister with the app's shared Gson.
	 */
	private void getBasicDetails() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "formalHuozhuRegisterController/doNotNeedSession_datagrid.action";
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
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					if (total > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d(objStr);
						HuozhuRegister user = AppContext.getGson().fromJson(
								objStr, HuozhuRegister.class);
						editTextCaozuoEmail.setText(user.getOpEmail());
						editTextOwnerAbbrv.setText(user.getHuozhuAbbreviation());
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
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Checks run in this order: email present, email well-formed by StringUtils.isEmail, short
	 * name present. Only the first failing check shows a toast, so an empty email with an empty
	 * name reports just the email. Values are trimmed first, so input of only spaces counts as
	 * empty.
	 */
	private void postVerify() {
		String mailOp = editTextCaozuoEmail.getText().toString().trim();
		String ownerAbbrv=editTextOwnerAbbrv.getText().toString().trim();
		if (StringUtils.isEmpty(mailOp)) {
			Toast.makeText(getActivity(), "请填写操作email!", Toast.LENGTH_SHORT)
			.show();
		} else if(!StringUtils.isEmail(mailOp)){
			Toast.makeText(getActivity(), "操作email格式不正确!", Toast.LENGTH_SHORT)
			.show();
		} else if(StringUtils.isEmpty(ownerAbbrv)){
			Toast.makeText(getActivity(), "请填写公司简称!", Toast.LENGTH_SHORT)
			.show();
		} 
		else {
			ownerFill();
		}
	}

	private void ownerFill() {
		// Fields are read and trimmed again here instead of being passed in; the values match
		// postVerify's because both run within the same click.
		String mailOp = editTextCaozuoEmail.getText().toString().trim();
		String ownerAbbrv=editTextOwnerAbbrv.getText().toString().trim();

		final String url = StruckConfig.getUrlHostPrefix()
				+ "formalHuozhuRegisterController/doNotNeedSession_edit.action";
		// Sends the user's id together with the two trimmed values.
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", StruckConfig.getUserUid());
		params.put("opEmail", mailOp);
		params.put("huoZhuAbbreviation", ownerAbbrv);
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
					// On success the server's obj is parsed as a User and becomes the app-wide
					// logged-in user, and the submit bar is disabled before the screen closes so
					// it cannot be pressed again. Otherwise the bar stays enabled and the server's
					// msg is shown.
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						User user = AppContext.getGson().fromJson(objStr,
								User.class);
						AppContext.loginUser = user;

						linearLayout_r.setEnabled(false);
						showShortToast("提交信息成功！");
						// The response may arrive after the fragment has left its activity, so
						// finish is called only while still attached.
						if (getActivity() != null) {
							getActivity().finish();
						}
					} else {
						linearLayout_r.setEnabled(true);
						showShortToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// The toast text carries the error number and then the message on a new line, for
				// example errorNo:404 followed by the server text.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});

	}

	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void dismissDialog(String msg) {
		dismissDialog(msg, 800);
	}

	/**
	 * Both onFailure and onFinish call this; the isShowing check in hideWaitDialog makes the
	 * second call do nothing.
	 */
	protected void dismissDialog() {
		hideWaitDialog();
	}

	protected void dismissDialog(String msg, int delayTicks) {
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

	/**
	 * Reuses a dialog that is already showing and only changes its text; otherwise opens a new one
	 * on the current activity.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	/**
	 * Without a title, the message gets a leading newline. The single OK button only closes the
	 * dialog.
	 */
	protected void showConfirmInformation(String title, String message) {
		if (title == null) {
			message = "\n" + message;
		}
		new AlertDialog.Builder(getActivity()).setMessage(message)
				.setTitle(title).setPositiveButton("OK", null).show();
	}

	protected void showConfirmInformation(String message) {
		showConfirmInformation(null, message);
	}

	/**
	 * Skips the toast when the fragment is detached, which can happen when a response arrives
	 * after the screen closed.
	 */
	protected void showShortToast(String message) {
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
