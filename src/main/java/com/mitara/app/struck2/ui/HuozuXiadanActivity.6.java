package com.mitara.app.struck2.ui;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.gen.fapiao;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.Fapiao;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HuozuXiadanActivity extends BaseActivity {

	private LinearLayout linear1;
	private TextView textView_invoiceID;
	private TextView textView_invoiceType;
	private TextView txt_carLevel;
	private TextView txt_invoice;

	private void showFapiaoPopWin() {
		final Fapiao fapiao = new Fapiao(this);
		fapiao.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		fapiao.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {
					fapiao.dismiss();
				} else if (viewid == R.id.textView300) { //添加
					Intent intent = new Intent(HuozuXiadanActivity.this, NewInvoiceActivity.class);
					// The result of this launch comes back with request code 1100. Any result
					// handling has to match that number.
					startActivityForResult(intent, 1100);
					fapiao.dismiss();
				} else {
					// Any clicked view other than the two ids above must be a TextView, or this
					// cast throws ClassCastException.
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					txt_invoice.setText(text);
					Logger.d(text);
					fapiao.dismiss();
				}
			}
		});

		fapiao.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
			@Override
			public void onItemClick(View v, int position, Object object) {
				// The item object must be the invoice JSON as a String, because it is cast and
				// parsed with Gson straight away.
				String dataStr = (String) object;
				fapiao jsonBean = AppContext.getGson().fromJson(dataStr, fapiao.class);
				txt_invoice.setText(jsonBean.getName());
				// The text shows only the name, while the tag keeps the whole invoice JSON for
				// later reads.
				txt_invoice.setTag(dataStr);
				List<String> fapiao_list = Arrays.asList(getResources().getStringArray(R.array.type)); // 发票类型
				// invoiceTypeId is 1-based, so id 1 picks the first entry of R.array.type. An id
				// of 0, or one above the array length, throws IndexOutOfBoundsException from
				// get().
				String fpType = fapiao_list.get(jsonBean.getInvoiceTypeId() - 1);
				textView_invoiceType.setText(fpType);
				textView_invoiceID.setText(jsonBean.getName());
				Logger.d("json=" + dataStr);
				fapiao.dismiss();
			}
		});

		showPopwindow(fapiao);
	}
	
	private void getYongCeBiaozun() {
		final String url = StruckConfig.getUrlHostPrefix() + "carlevelFilterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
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
				txt_carLevel.setTag(t);
				try {
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("0-json=" + objStr);
						// This replaces the tag set above. If rows is empty or parsing fails, the
						// tag keeps the raw response body instead of a single row object.
						txt_carLevel.setTag(objStr);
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
				showLongToast(msg);
				// This dismisses the wait dialog here, and onFinish dismisses it again, so the
				// dialog is closed on every outcome.
				dismissDialog();
			}
			
			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}
	
	/**
	 * value is sent as "id", next to the current user's uid. The first matching row fills tv.
	 */
	private void getGuiXing(String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "cabTypeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("id", value);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					// With no rows, tv keeps its previous text and tag.
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						// Only the first row is used. If "name" is missing, getString throws
						// before setText, so neither the text nor the tag changes.
						tv.setText(obj.getString("name"));
						tv.setTag(objStr);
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
	
	/**
	 * value is sent as "addrsCode". No user id is sent with this request.
	 */
	private void getMatouList(int codeLevel, String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "addressCodeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("addrsCode", value);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						// The address lookup reads "addrsName", not "name". On a missing key, both
						// text and tag stay as they were.
						tv.setText(obj.getString("addrsName"));
						tv.setTag(objStr);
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
	
	private void getCuanGongsiList(String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "shipCompanyController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("shipCompanyId", value);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						// The shipping company row is shown by its "chineseFullName" field.
						tv.setText(obj.getString("chineseFullName"));
						tv.setTag(objStr);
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

	/**
	 * value is sent as "idInvoice", filtered by the current user's uid.
	 */
	private void getFapiaoList(String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "ownerInvoiceController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("idInvoice", value);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						tv.setText(obj.getString("name"));
						tv.setTag(objStr);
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
