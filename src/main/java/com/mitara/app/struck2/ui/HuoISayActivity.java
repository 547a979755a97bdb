/*
 * Collects an expected unit price, an expiry time and a publish range for an existing order, then
 * submits them to the order append endpoint. initData fills the read-only reference prices and car
 * count from intent extras, including a JSON string that also supplies the arrival time. Clicks go
 * through view_listener: the date and range fields open popup pickers that write back into their
 * TextViews, and the range selection is stored in textView_fabu_fanwei's tag. The right bar button
 * runs postVerify, which validates the fields and then calls order_append. On a successful reply
 * the shared AppContext.params_xiadan is cleared and a type-169 BaseEvent is posted before this
 * screen finishes.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.popwindow.DatePicker1;
import com.mitara.app.struck2.popwindow.FabuFanWei;
import com.mitara.app.struck2.popwindow.FabuFanWeiCedui;
import com.mitara.app.struck2.util.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HuoISayActivity extends BaseActivity {

	private ImageView imageview_l;
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private TextView textView_cankao_zongjia;
	private TextView textView_yongche_shuliang;
	private TextView textView_cankao_jiage;
	private EditText editText_qiwang_danjia;
	private TextView textView_youxiao_riqi;
	private TextView textView_fabu_fanwei;
	/**
	 * Reference unit price and total from the intent, each 0 when the extra is absent; they are
	 * only displayed and are not part of the append request.
	 */
	double referMoney, refertotalMoney;
	/**
	 * Order being appended to; sent unchanged as the orderId parameter.
	 */
	String orderId;
	/**
	 * Order JSON from the previous step, which may be null or empty; initData reads useCarNum from
	 * it and postVerify reads arriveTime.
	 */
	private String jsonStr;

	/**
	 * Writes into views bound by bindViews, so initView must have run first or these fields are
	 * null.
	 */
	@Override
	public void initData() {
		// 获取参考总价和参考价格
		refertotalMoney = getIntent().getDoubleExtra("refertotalMoney", 0);
		referMoney = getIntent().getDoubleExtra("referMoney", 0);

		// 获取orderId
		orderId = getIntent().getStringExtra("orderId");
		jsonStr = getIntent().getStringExtra("jsonStr");

		Logger.d("orderId=" + orderId);
		Logger.d("jsonStr=" + jsonStr);

		// 显示参考总价和参考价格
		textView_cankao_zongjia.setText(String.format("%.2f", refertotalMoney));
		// %.2f rounds to two decimals, so 1234.5 shows as 1234.50 and a missing extra shows 0.00.
		textView_cankao_jiage.setText(String.format("%.2f", referMoney));

		// Without jsonStr the car-count view keeps its layout text; a missing useCarNum key throws
		// JSONException, which is only printed.
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				textView_yongche_shuliang.setText(json.getString("useCarNum"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_huo_isay;
	}

	/**
	 * Empty; all click handling goes through view_listener, which initView attaches.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * One listener for the two bar buttons and the two picker fields, dispatched on view id.
	 */
	OnClickListener view_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewid = v.getId();

			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.linearLayout_r:
				postVerify();
				break;
			case R.id.textView_youxiao_riqi:
				showDatePicker();
				break;
			// The textView200 option marks the whole range with tag "0", while textView100 opens a
			// second popup where individual rows are checked, and their ids end up in the tag.
			case R.id.textView_fabu_fanwei:

				final FabuFanWei popWin1 = new FabuFanWei(HuoISayActivity.this);
				popWin1.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popWin1.setViewListener(new OnClickListener() {
					public void onClick(View v) {
						int viewid = v.getId();
						if (viewid == R.id.textView500) {
							popWin1.dismiss();
						} else if (viewid == R.id.textView200) {
							TextView tv = (TextView) v;
							String text = tv.getText().toString();
							Logger.d(text);
							textView_fabu_fanwei.setText(text);
							// order_append sends this tag as the ids parameter; the displayed text
							// is whatever the option shows.
							textView_fabu_fanwei.setTag("0");
							popWin1.dismiss();
						} else if (viewid == R.id.textView100) {
							// popWin1 is dismissed right after this popup is shown, so only the
							// second popup stays open.
							FabuFanWeiCedui popWin2 = new FabuFanWeiCedui(HuoISayActivity.this);
							popWin2.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							popWin2.setViewListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									int viewid = v.getId();
									if (viewid == R.id.textView500) {
										popWin2.dismiss();
									} else if (viewid == R.id.textView600) {
										// setFanWeiTag dismisses popWin2 only when at least one
										// row is checked; otherwise the popup stays open.
										String jsonData = popWin2.getJsonData();
										setFanWeiTag(jsonData, popWin2);

									} else if (viewid == R.id.textView100) {
										// 不做处理
									} else {
										TextView tv = (TextView) v;
										String text = tv.getText().toString();
										Logger.d(text);
									}
								}
							});
							showPopwindow(popWin2);
							popWin1.dismiss();
						} else {
							TextView tv = (TextView) v;
							String text = tv.getText().toString();
							Logger.d(text);
							popWin1.dismiss();
						}
					}
				});
				showPopwindow(popWin1);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Caches every view this screen touches; any listener or initData that runs before this sees
	 * null fields.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		textView_cankao_zongjia = (TextView) findViewById(R.id.textView_cankao_zongjia);
		textView_yongche_shuliang = (TextView) findViewById(R.id.textView_yongche_shuliang);
		textView_cankao_jiage = (TextView) findViewById(R.id.textView_cankao_jiage);
		editText_qiwang_danjia = (EditText) findViewById(R.id.editText_qiwang_danjia);
		textView_youxiao_riqi = (TextView) findViewById(R.id.textView_youxiao_riqi);
		textView_fabu_fanwei = (TextView) findViewById(R.id.textView_fabu_fanwei);
	}

	@Override
	public void initView() {

		bindViews();

		linearLayout_r.setOnClickListener(view_listener);
		linearLayout_l.setOnClickListener(view_listener);
		textView_youxiao_riqi.setOnClickListener(view_listener);
		textView_fabu_fanwei.setOnClickListener(view_listener);
	}

	/**
	 * A confirm tap on textView200 writes getDateStrValue into textView_youxiao_riqi; postVerify
	 * later appends ":00" and parses it, so the value is expected as yyyy-MM-dd HH:mm.
	 */
	private void showDatePicker() {
		final DatePicker1 popWin = new DatePicker1(HuoISayActivity.this, 2015, 12, 15, 10, 30);
		popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					textView_youxiao_riqi.setText(dateStrValue);
				} else {
					// Other ids are treated as TextViews; their text is only logged before the
					// popup closes.
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}

	/**
	 * Rows with checked true add their qid to the tag and their name to the displayed text, both
	 * comma-joined. For example, rows {qid 3, checked, name A}, {qid 7, unchecked} and {qid 9,
	 * checked, name B} give tag "3,9" and text "A,B".
	 */
	private void setFanWeiTag(String jsonStr, PopupWindow popWin2) {
		if (jsonStr != null) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				// A false result leaves the field and popup as they are with no message; a missing
				// key is caught as JSONException.
				boolean result = json.getBoolean("result");
				if (result) {
					JSONArray array = json.getJSONArray("rows");
					int checkedRows = 0;

					StringBuilder sbb_name = new StringBuilder();
					StringBuilder sbb = new StringBuilder();

					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject rowitem = array.getJSONObject(i);
						boolean checked = rowitem.getBoolean("checked");
						if (checked) {
							checkedRows += 1;
							sbb.append(rowitem.getInt("qid") + ",");
							sbb_name.append(rowitem.getString("name") + ",");
						}
						if (checked) {
							String name = array.getJSONObject(i).getString("name");
						}
					}

					// Drops the trailing comma left by the loop; skipped when nothing was
					// appended.
					if (sbb.length() > 0) {
						sbb.deleteCharAt(sbb.length() - 1);
					}

					if (sbb_name.length() > 0) {
						sbb_name.deleteCharAt(sbb_name.length() - 1);
					}

					// With no checked row, a toast is shown, popWin2 stays open, and the previous
					// selection remains in the field.
					if (checkedRows == 0) {
						showShortToast("未选择车队");
					} else {
						textView_fabu_fanwei.setText(sbb_name.toString());
						textView_fabu_fanwei.setTag(sbb.toString());
						popWin2.dismiss();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A null from getJsonData is reported with a toast and changes nothing.
			showShortToast("没有车队!");
		}
	}

	/**
	 * Checks price, then expiry, then range, and shows only the first failure. When all three are
	 * present, it compares the expiry with arriveTime from jsonStr before calling order_append.
	 */
	private void postVerify() {

		// 验证期望单价
		String qiwang_danjia = editText_qiwang_danjia.getText().toString().trim();
		// 验证有效期
		String expire = textView_youxiao_riqi.getText().toString().trim();
		// 验证发布范围
		String fanwei = textView_fabu_fanwei.getText().toString().trim();
		if (TextUtils.isEmpty(qiwang_danjia)) {
			// The format string has no specifiers, so the extra argument is ignored and the text
			// is shown unchanged.
			showConfirmInformation(String.format("请输入期望单价!", ""));
		} else if (TextUtils.isEmpty(expire)) {
			showConfirmInformation(String.format("请选择有效期!", ""));
		} else if (TextUtils.isEmpty(fanwei) || fanwei.equalsIgnoreCase("请选择")) {
			showConfirmInformation(String.format("请选择发布范围!", ""));
		} else {
				// 验证有效期是否过期(小于到场时间)
				long timeexpire = 0;
				// If the expiry text does not parse, timeexpire stays 0 and the arrival comparison
				// below can never reject it.
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date expire_date = format.parse(expire + ":00");
					timeexpire = expire_date.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (!TextUtils.isEmpty(jsonStr)) {
					try {
						JSONObject json = new JSONObject(jsonStr);
						String arriveTime = json.getString("arriveTime");
						if (!TextUtils.isEmpty(arriveTime)) {
							long timearriveTime = 0;
							// An unparseable arriveTime likewise stays 0, so any parsed expiry is
							// greater and gets rejected.
							try {
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								Date expire_date = format.parse(arriveTime);
								timearriveTime = expire_date.getTime();
							} catch (ParseException e) {
								e.printStackTrace();
							}
							Logger.d("timeexpire=" + timeexpire);
							Logger.d("timearriveTime=" + timearriveTime);
							// 有效期不能大于到场时间
							if (timeexpire > timearriveTime) {
								showConfirmInformation(String
										.format("有效期不能大于到场时间(%s)!", arriveTime));
							} else {
								order_append();
							}
						} else {
							order_append();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						order_append();
					}
				} else {
					order_append();
				}
		}
	}

	/** 追加运单接口 */
	private void order_append() {
		// Starts from the shared base params and adds this screen's fields. The wait dialog opened
		// in onPreStart is closed in onFinish and also in onFailure.
		final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_append.action";
		HttpParams params = ApiHttpClient.getParams();

		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", orderId);

		String qiwang_danjia = editText_qiwang_danjia.getText().toString().trim();
		String expire = textView_youxiao_riqi.getText().toString().trim();

		// The price is sent as the trimmed text as typed; postVerify only checked that it is
		// non-empty.
		params.put("bingoMoney", qiwang_danjia);
		if (!TextUtils.isEmpty(expire)) {
			// Seconds are appended so the expiry matches the yyyy-MM-dd HH:mm:ss form that
			// postVerify parsed.
			params.put("Expire", expire + ":00");
		}
		params.put("publishType", 1);
		Object fanweiTag = textView_fabu_fanwei.getTag();
		// With no tag yet, ids is the number 0; otherwise the tag is sent, either "0" for the
		// whole range or the comma-joined row ids.
		if( fanweiTag == null ){
			params.put("ids",0);
		}else{
			params.put("ids",textView_fabu_fanwei.getTag().toString());
		}
		

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DebugLog.show(String.format("url:%s\nt:%s", url, t));
				try {
					JSONObject json = new JSONObject(t);
					// A reply without a success key throws JSONException, which is only printed,
					// so the user sees no message.
					boolean success = json.getBoolean("success");
					if (success) {
						AlertDialog.Builder builder = new AlertDialog.Builder(HuoISayActivity.this);
						builder.setMessage("发布成功!").setTitle(null);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clears the order params shared with HuozuXiadan2Activity, then
								// posts event type 169, which that activity's subscriber answers
								// by finishing, so both steps close.
								AppContext.params_xiadan = null;

								// 通知下单相关的activity关闭
								BaseEvent event = new BaseEvent(169, "关闭activity");
								EventBus.getDefault().post(event);
								finish();

							}
						});
						builder.show();
					} else {
						// An unsuccessful reply is shown as raw response text.
						showConfirmInformation(t);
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

}
