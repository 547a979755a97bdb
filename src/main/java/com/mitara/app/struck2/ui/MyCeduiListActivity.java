/*
 * Shows one fleet vehicle, received as JSON in the "datas" extra, and lets the user remove it when
 * the screen was opened with select 1. initView reads the extras and hides the delete button in
 * every other case. initData parses the JSON into a Celiang and shows company, owner and plate.
 * delete asks for confirmation, then removeMyceduiCeliang posts the removal; on success it posts a
 * BaseEvent with code 133 on the default EventBus and closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.gen.Celiang;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MyCeduiListActivity extends BaseActivity {
	private LinearLayout linearLayout_l;
	private TextView delete_chedui;
	private TextView show_info;
	private String objStr;
	private int isId;
	private int select=-1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_cedui_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_l:
			finish();
			break;
		case R.id.delete_chedui:
			delete();
			break;
		}
	}

	@Override
	public void initView() {
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			objStr = bd.getString("datas");
			// getInt returns 0 when "select" is missing, and select stays -1 with no extras at
			// all. Both cases hide the delete button.
			select=bd.getInt("select");
		}
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		delete_chedui = (TextView) findViewById(R.id.delete_chedui);
		show_info = (TextView) findViewById(R.id.show_info);
		linearLayout_l.setOnClickListener(this);
		delete_chedui.setOnClickListener(this);
		if (select != 1) {
			delete_chedui.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// The vehicle is parsed from objStr again wherever it is needed, since no parsed Celiang
		// is kept in a field.
		Celiang bean = AppContext.getGson()
				.fromJson(objStr, Celiang.class);
		String CarCompanyName = bean.getCarCompanyName();
		// The literal string "null" is treated like a missing company name and shown as blank.
		if ("null".equals(CarCompanyName)
				|| TextUtils.isEmpty(CarCompanyName)) {
			CarCompanyName = "";
		}
		String text = String.format("公司名:%s\n\n车主名:%s\n\n车牌:%s", CarCompanyName,
				bean.getChezhuName(), bean.getCarBrand());
		show_info.setText(text);
	}

	private void delete() {
		// The removal request is sent only from the dialog's positive button. The negative button
		// gets no listener here.
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Celiang bean = AppContext.getGson()
						.fromJson(objStr, Celiang.class);
				removeMyceduiCeliang(bean.getId(), 1);
			}
		};
		Celiang bean = AppContext.getGson()
				.fromJson(objStr, Celiang.class);
		String title = "删除确认";
		String message = String.format(
				"真的要删除车辆[%s]吗?",
				bean.getCarBrand());
		String positiveText = "是";
		String negativeText = "否";
		showConfirmDialog(title, message, positiveText, negativeText,
				positiveListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 我的车队-移除车辆
	 */
	private void removeMyceduiCeliang(String id, int qid) {
		String url = StruckConfig.getUrlHostPrefix()
				+ "carQueueController/doNotNeedSession_edit.action";
		// Sends the vehicle id together with fixed values for carOwnerConfrimPlan and handleType.
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", id);
		params.put("carOwnerConfrimPlan", 4);
		params.put("handleType", 2);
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
					// Only a success value of true notifies listeners and closes the screen. A
					// false value or a malformed body leaves the screen open, and onFinish still
					// removes the wait dialog.
					boolean success = new JSONObject(t).getBoolean("success");
					if (success) {
						// Subscribers on the default EventBus that handle code 133 are told a
						// vehicle was removed, before this screen finishes.
						BaseEvent event = new BaseEvent(133, "");
						EventBus.getDefault().post(event);
						MyCeduiListActivity.this.finish();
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
				// onFinish also dismisses the dialog, so on failure it is dismissed twice.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}

		});
	}
}
