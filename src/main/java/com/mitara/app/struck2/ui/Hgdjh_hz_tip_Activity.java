/*
 * Shows a task tip for an order, with the title and text passed in the launching intent, and lets
 * the user send a reminder for that order. initView reads the intent extras into fields and wires
 * the listeners, and initData fills the title and text and hides the confirm button when type is
 * "1". The confirm button posts a reminder step built from those fields, and a successful reply
 * shows a dialog whose button closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class Hgdjh_hz_tip_Activity extends BaseActivity {
	/**
	 * String fields start empty and keep those values when the launching intent has no extras.
	 */
	private String orderId = "";
	private String roleid = "";
	private boolean nowTask = false;
	private String tasktype = "";
	private String carid = "";
	private String pkId = "";
	private String chezhuId = "";
	private String text = "";
	private String type = "";
	private String tasktitle = "";
	private String taskName = "";
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private TextView textView_t2;
	private TextView textView_t3;
	private Button button_ok;
	private Button button_back;
	private int taskStep;
	private String taskremarks;
	private boolean finishstatus;
	private String payType;

	private void bindViews() {

		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		textView_t2 = (TextView) findViewById(R.id.textView_t2);
		textView_t3 = (TextView) findViewById(R.id.textView_t3);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_back = (Button) findViewById(R.id.button_back);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hgdjh_hz_tip;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		bindViews();
		Bundle bundle = getIntent().getExtras();
		// Extras are read only when a bundle exists; otherwise the ints and booleans keep their
		// Java defaults, 0 and false.
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			roleid = bundle.getString("roleid");
			tasktype = bundle.getString("tasktype");
			taskStep = bundle.getInt("taskStep");
			finishstatus = bundle.getBoolean("finishstatus");
			carid = bundle.getString("carId");
			pkId = bundle.getString("pkId");
			taskremarks = bundle.getString("taskRemark");
			chezhuId = bundle.getString("chezhuId");
			payType = bundle.getString("payType");
			nowTask = bundle.getBoolean("nowTask");
			text = bundle.getString("text");
			type = bundle.getString("type");
			tasktitle = bundle.getString("tasktitle");
			taskName = bundle.getString("taskName");
		}
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		button_ok.setOnClickListener(view_listener);
		button_back.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		// Type "1" hides the confirm button, leaving only the back actions.
		if (type.equals("1"))
			button_ok.setVisibility(View.GONE);
		textView_title.setText(taskName);
		textView_t3.setText(text);
	}

	View.OnClickListener view_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int viewid = v.getId();
			switch (viewid) {
			// The header back area and the back button both just close the screen; the right
			// header area is registered but has no case here, so its clicks do nothing.
			case R.id.linearLayout_l:
			case R.id.button_back:
				finish();
				break;
			case R.id.button_ok:
				appendOrderSteps_cuicu();
				break;
			}

		}
	};

	/**
	 * appendOrderSteps_cuicu(催促)
	 */
	private void appendOrderSteps_cuicu() {
		// Builds the step request from the intent fields plus fixed values: copeType 5 marks a
		// reminder per the inline note, stepId and innerStepId are "1", and finishstatus goes as 1
		// or 0.
		String url = StruckConfig.getUrlHostPrefix()
				+ "ordersteps/doNotNeedSession_appendOrderSteps.action";

		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		params.put("roleId", roleid);
		params.put("carId", carid);
		params.put("taskStep", taskStep);
		params.put("taskName", taskName);
		params.put("copeType", "5");// 5 --催促
		params.put("stepId", "1");
		params.put("finishstatus", finishstatus ? 1 : 0);
		params.put("taskType", tasktype);
		params.put("pkId", pkId);
		params.put("payType", "IPCD");
		params.put("roleId", "hz");
		params.put("innerStepId", "1");

		ApiHttpClient.post(url, params, new HttpCallBack() {
			// This request shows no wait dialog, so onPreStart and onFinish have nothing to do.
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
					// Both success and msg are read before branching, so a reply missing either
					// key ends in the catch with only a stack trace, and a false success shows
					// nothing.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						String message = "系统已发消息给车主进行催促,请耐心等待!";
						DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Hgdjh_hz_tip_Activity.this.finish();
							}
						};
						new android.app.AlertDialog.Builder(
								Hgdjh_hz_tip_Activity.this).setMessage(message)
								.setTitle(null)
								.setPositiveButton("确定", positiveListener)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Failures are logged and shown, and the screen stays open for another try.
				super.onFailure(errorNo, strMsg);
				String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, t));
				showShortToast(t);
			}

			@Override
			public void onFinish() {
			}
		});
	}

}
