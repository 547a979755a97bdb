/*
 * A price-inquiry screen. The user picks a return wharf from a local-database list in an alert
 * dialog and a loading address from SelectAddressActivity. Each choice stores a code in returnCode
 * or loadingCode. Submit checks that both codes are set, then posts them with a weight taken from
 * the radio buttons. It shows the returned base cost, or the server's hint text when no usable
 * cost comes back. A single progress dialog is shown from request start until it finishes.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.ui.SelectAddressActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class AskPriceFragmet extends Fragment implements View.OnClickListener {

	private EditText mAsk_return;
	private EditText mAsk_loading;
	private Button mNow_submit;
	private RadioButton mZ_rBut;
	private RadioButton mQ_rBut;
	private RadioButton mT_rBut1;
	private RadioButton mT_rBut2;
	private RadioButton mT_rBut3;
	private TextView mPrice_text; // 价格

	private TextView tishi_text; // 提示

	/**
	 * returnCode is set by the wharf dialog and loadingCode by onActivityResult. submit sends
	 * nothing until both are non-empty.
	 */
	private String returnCode;
	private String loadingCode;

	/**
	 * Replaced on each wharf lookup. The dialog's item index reads from this list, so it must stay
	 * the same list the dialog labels were built from.
	 */
	private ArrayList<PickupInfo> list = new ArrayList<PickupInfo>();

	/**
	 * Request code for the address picker. onActivityResult checks the result code 521, not this
	 * value.
	 */
	private static final int ADDRESS_LODING = 213;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_askprice, null);

		mAsk_return = (EditText) view.findViewById(R.id.ask_return);
		mAsk_loading = (EditText) view.findViewById(R.id.ask_loading);
		mNow_submit = (Button) view.findViewById(R.id.now_submit);

		mZ_rBut = (RadioButton) view.findViewById(R.id.z_rBut);
		mQ_rBut = (RadioButton) view.findViewById(R.id.q_rBut);
		mT_rBut1 = (RadioButton) view.findViewById(R.id.t_rBut1);
		mT_rBut2 = (RadioButton) view.findViewById(R.id.t_rBut2);
		mT_rBut3 = (RadioButton) view.findViewById(R.id.t_rBut3);

		mPrice_text = (TextView) view.findViewById(R.id.price_text);
		tishi_text = (TextView) view.findViewById(R.id.tishi_text);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here, after onCreateView has found the views.
		initView();
	}

	private void initView() {
		mNow_submit.setOnClickListener(this);

		// Tapping either field opens a picker, and the chosen value is written back into the
		// field.
		mAsk_return.setOnClickListener(this);
		mAsk_loading.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ask_return:// 还柜码头
			getadress();
			break;
		case R.id.ask_loading:
			Intent intent1 = new Intent(getActivity(),
					SelectAddressActivity.class);
			startActivityForResult(intent1, ADDRESS_LODING);// 地址选择
			break;
		case R.id.now_submit:// 立即提交
			// The price is reset to 0.00 before each submit, so an earlier quote does not stay on
			// screen if validation stops or the request fails.
			mPrice_text.setText("0.00");
			submit();
			break;
		default:
			break;
		}
	}

	// 获取还柜地址，港口
	private void getadress() {
		if (list != null) {
			list.clear();
		}
		// Loads the entries for code "5" from the local database. A null result shows no dialog.
		list = SqlDb.get(getActivity()).getaddress_code("5");
		if (list != null) {
			showDialog();
		}
	}

	// 展示dialog
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setIcon(R.drawable.dialog_bg);

		builder.setTitle("选择码头");

		// Labels are built in list order, so the dialog's which index picks the matching name and
		// code.
		String[] cities = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			cities[i] = list.get(i).getAddrsName();
		}

		builder.setItems(cities, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				mAsk_return.setText(list.get(which).getAddrsName());
				returnCode = list.get(which).getAddrsCode();
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();

	} 

	// 提交询价信息
	private void submit() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "askPriceController/doNotNeedSession_xunjia.action";
		if (TextUtils.isEmpty(returnCode)) {
			Toast.makeText(getActivity(), "请选择还柜码头", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(loadingCode)) {
			Toast.makeText(getActivity(), "请选择装货地址", Toast.LENGTH_LONG).show();
		} else {
			HttpParams params = ApiHttpClient.getParams();
			params.put("returnCode", returnCode);
			params.put("loadingCode", loadingCode);
			// The weight comes from whichever radio is checked: for example, mT_rBut2 sends 25. If
			// none is checked, goodWeight is left out. If more than one reads as checked, the
			// later one overwrites.
			if (mT_rBut1.isChecked()) {
				params.put("goodWeight", 19);
				Log.i("tttt", "goodWeight=19");
			}
			if (mT_rBut2.isChecked()) {
				params.put("goodWeight", 25);
				Log.i("tttt", "goodWeight=25");
			}
			if (mT_rBut3.isChecked()) {
				params.put("goodWeight", 30);
				Log.i("tttt", "goodWeight=30");
			}
			ApiHttpClient.post(url, params, new HttpCallBack() {

				@Override
				public void onPreStart() {
					showWaitDialog("...正在询价...");
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Logger.d(url);
					Logger.json(t);
					try {
						JSONObject json = new JSONObject(t);
						boolean success = json.getBoolean("success");

						// When success is false, nothing is shown and the price stays 0.00.
						if (success) {
							JSONObject obj = json.getJSONObject("obj");
							String baseMoveCost = obj.getString("baseMoveCost");
							mPrice_text.setText(baseMoveCost);
							tishi_text.setText("该价格仅供参考,请以下单价格为准");
							// An empty cost, the literal "null" (what getString returns for JSON
							// null) or "0.0" means there is no usable quote. The reference-price
							// hint is then replaced by the server's "q" text, while the price
							// field still shows the raw value.
							if (TextUtils.isEmpty(baseMoveCost)
									|| baseMoveCost.equals("null")
									|| baseMoveCost.equals("0.0")) {
								String q = obj.getString("q");
								tishi_text.setText(q);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					String msg = String.format("errorNo:%s\n%s", errorNo,
							strMsg);
					Logger.d(String.format("url:%s\nt:%s", url, msg));
					// onFinish calls hideWaitDialog again. The isShowing check makes that second
					// call do nothing.
					hideWaitDialog();
				}

				@Override
				public void onFinish() {
					hideWaitDialog();
				}
			});
		}

	}

	// 接收地址选择页面返回的装货地址和编码
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts any request code. Only result code 521 with non-null data sets the loading
		// address text and loadingCode from the "address" and "code" extras.
		if (resultCode == 521 && data != null) {
			String address = data.getExtras().getString("address");
			mAsk_loading.setText(address);

			loadingCode = data.getExtras().getString("code");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private ProgressDialog progressDialog = null;

	/**
	 * Uses the same reuse pattern as the dialog's progress box: update the message if one is
	 * visible, otherwise show a new one.
	 */
	public void showWaitDialog(String message) {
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

}
