/*
 * Shows the outcome of a fee dispute for one order. The order arrives as the "bean" extra, and a
 * POST to the find_fees_conflict action fetches the dispute record for that order and the current
 * user. The reply's callback fills in the amount, instruction, type and creation time, an HTML
 * result banner for status 1 or 2, and up to five photo thumbnails loaded with Glide. Each shown
 * photo's URL is kept in a field, so tapping its thumbnail opens ShowImageActivity with that URL.
 * The left bar area closes the screen and the right one offers a dialer prompt.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.parcelable.ZhaFeiOrder;
import com.mitara.app.struck2.util.StruckUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 异议查看是界面
 */
public class DissentViewActivity extends BaseActivity {

	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private ImageView imageView_status;
	private TextView textView_html;
	private TextView textView_time;
	private TextView textView_user;
	private TextView textView_type;
	private TextView textView_amount;
	private TextView textView_instruction;
	private TextView tv_reject;
	private ImageView imageView_p1;
	private ImageView imageView_p2;
	private ImageView imageView_p3;
	private ImageView imageView_p4;
	private ImageView imageView_p5;
	/**
	 * These hold the photo URLs. They are set only in onSuccess, and only for non-empty images;
	 * until then they stay null, and a thumbnail tap passes whatever value is held at that moment.
	 */
	private String url_img1;
	private String url_img2;
	private String url_img3;
	private String url_img4;
	private String url_img5;

	/**
	 * Read from the intent in initView and used by find_fees_conflict, so initView must run before
	 * initData.
	 */
	ZhaFeiOrder order;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dissent_view;
	}

	/**
	 * Left empty because the clickable views are wired to view_listener instead.
	 */
	@Override
	public void onClick(View view) {

	}

	/**
	 * Looks up each widget by id in the current content view. initView calls this before attaching
	 * listeners, since calling setOnClickListener on a field that is still null would throw
	 * NullPointerException.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		imageView_status = (ImageView) findViewById(R.id.imageView_status);
		textView_html = (TextView) findViewById(R.id.textView_html);
		textView_time = (TextView) findViewById(R.id.textView_time);
		textView_user = (TextView) findViewById(R.id.textView_user);
		textView_type = (TextView) findViewById(R.id.textView_type);
		textView_amount = (TextView) findViewById(R.id.textView_amount);
		textView_instruction = (TextView) findViewById(R.id.textView_instruction);
		imageView_p1 = (ImageView) findViewById(R.id.imageView_p1);
		imageView_p2 = (ImageView) findViewById(R.id.imageView_p2);
		imageView_p3 = (ImageView) findViewById(R.id.imageView_p3);
		imageView_p4 = (ImageView) findViewById(R.id.imageView_p4);
		imageView_p5 = (ImageView) findViewById(R.id.imageView_p5);
		tv_reject = (TextView) findViewById(R.id.tv_reject);
	}

	@Override
	public void initView() {
		// getExtras() is assumed non-null and "bean" is assumed to hold a ZhaFeiOrder; a launch
		// without extras fails here with NullPointerException.
		order = (ZhaFeiOrder) getIntent().getExtras().getParcelable("bean");

		bindViews();
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		imageView_p1.setOnClickListener(view_listener);
		imageView_p2.setOnClickListener(view_listener);
		imageView_p3.setOnClickListener(view_listener);
		imageView_p4.setOnClickListener(view_listener);
		imageView_p5.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		// The name comes from local config, not from the reply, so it is shown even when the
		// request fails.
		textView_user.setText(StruckConfig.getUserRealName());
		find_fees_conflict();
	}

	private void find_fees_conflict() {
		String ROOT_DO_NOT_NEED_SESSION = "ordersteps/";
		// The host prefix, the ordersteps/ path and the action file name are joined with no
		// separator added between them.
		String url = String.format("%s%sdoNotNeedSession_find_fees_conflict.action", StruckConfig.getUrlHostPrefix(),
				ROOT_DO_NOT_NEED_SESSION);

		// 封装请求参数
		HttpParams params = ApiHttpClient.getParams();

		// The record is looked up by both the logged-in user id and the order's ourstream value.
		params.put("userId", StruckConfig.getUserUid());
		params.put("ourstream", order.ourstream);
		Logger.d("ourstream=" + order.ourstream);

		// 发送post异步请求
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				// The wait dialog opened here is closed in onFinish and again in onFailure.
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(java.util.Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				// The body is decoded with the platform default charset.
				String result = new String(t);

				Logger.d(url);
				Logger.json(result);

				try {
					JSONObject json = new JSONObject(result);
					boolean success = json.getBoolean("success");
					// "msg" is read before success is checked. A reply lacking it gives an empty
					// string.
					String msg = json.optString("msg");
					if (success) {
						// A success reply whose obj is null or absent returns before any view is
						// filled, leaving the layout's initial contents.
						if (json.isNull("obj"))
							return;// 取值失败.

						JSONObject obj = json.getJSONObject("obj");

						textView_amount.setText(obj.getString("amount"));
						textView_instruction.setText(obj.getString("instruction"));
						// Type 1 gets the fee-mismatch label; every other number gets the generic
						// "other" label.
						textView_type.setText((obj.getInt("type") == 1 ? "费用不符" : "其他"));

						// createTime is epoch milliseconds, formatted in the device's default time
						// zone; for example, 0 becomes 1970-01-01 08:00:00 on a UTC+8 device.
						long createTime = obj.getLong("createTime");
						String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createTime));
						textView_time.setText(timeText);

						// A null or absent status, or any value other than 1 or 2, leaves the
						// status icon, banner and reject view as the layout defines them, and flow
						// goes on to the images.
						if (!obj.isNull("status"))
							switch (obj.getInt("status")) {
							// 状态，1同意申请，2驳回申请
							case 1: {
								// Approval shows the success icon and a green result word, with
								// processTime shown to the second.
								imageView_status.setImageResource(R.drawable.icon_success_2x);

								StringBuilder sbText = new StringBuilder();
								sbText.append(String.format(
										"<h1><font color=\"#303139\" size=\"5\"><b>申请结果:</b></font>"));
								sbText.append(String.format(
										"&nbsp;&nbsp;<font color=\"#63b63a\" size=\"5\"><b>同意申请</b></font></h1>"));
								if (!obj.isNull("processTime")) {
									long processTime = obj.getLong("processTime");
									String processTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
											new Date(processTime));
									sbText.append(String.format("<font color=\"#303139\">%s</font>", processTimeText));
								}

								sbText.append(String
										.format("<br/><font color=\"#999999\">客服已与车主沟通并通过了车主的同意</font>"));

								tv_reject.setVisibility(View.GONE);
								// An approval shows no rejection reason. A missing image key below
								// throws JSONException, which abandons the rest of this handler.
								tv_reject.setText(obj.optString("reject"));
								textView_html.setText(Html.fromHtml(sbText.toString()));
							}

								break;

							// Rejection shows the fail icon and a red result word, with
							// processTime shown only to the minute, and the reason line made
							// visible.
							case 2: {
								imageView_status.setImageResource(R.drawable.icon_fail_2x);

								StringBuilder sbText = new StringBuilder();
								sbText.append(String.format(
										"<h1><font color=\"#303139\" size=\"5\"><b>申请结果:</b></font>"));
								sbText.append(String.format(
										"&nbsp;&nbsp;<font color=\"#f44625\" size=\"5\"><b>驳回申请</b></font></h1>"));
								if (!obj.isNull("processTime")) {
									long processTime = obj.getLong("processTime");
									String processTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
											processTime));
									sbText.append(String.format("<font color=\"#303139\">%s</font>", processTimeText));
								}

								sbText.append(String.format("<br/><font color=\"#999999\">客服已与车主沟通不同意你的申请</font>"));

								tv_reject.setVisibility(View.VISIBLE);
								// getString throws when "reject" is absent, so a rejection without
								// a reason leaves the banner unset and skips all image loading.
								tv_reject.setText(obj.getString("reject"));
								textView_html.setText(Html.fromHtml(sbText.toString()));
							}
								break;
							}

						// Each of the five keys must exist; a present but empty value only hides
						// its thumbnail.
						String image1 = obj.getString("image1");
						String image2 = obj.getString("image2");
						String image3 = obj.getString("image3");
						String image4 = obj.getString("image4");
						String image5 = obj.getString("image5");

						String img_url;

						// The five blocks below repeat the same steps for each slot. Only slot 1
						// logs its raw and resolved path under separate tags.
						if (StruckUtils.isEmpty(image1)) {
							imageView_p1.setVisibility(View.GONE);
						} else {
							Log.d("imagepath1", image1);
							// The prefix check also matches https. Such absolute URLs keep their
							// host, and each backslash becomes a forward slash, so a path part
							// "a\b.jpg" becomes "a/b.jpg".
							if (image1.startsWith("http")) {
								img_url = image1;
								img_url = img_url.replaceAll("\\\\", "/"); // 服务器返回值为带倒斜杠路径,先转成标准正斜杠.
								Log.d("imagepath2", img_url);
								url_img1 = img_url;
							} else {
								// A relative path is appended to the host unchanged, so any
								// backslashes in it are kept.
								img_url = StruckConfig.getUrlHost() + image1;
								url_img1 = img_url;
							}
							Log.d("imagepath3", url_img1);
							Logger.d(img_url);
							// centerCrop fills the thumbnail and crops the overflow.
							// Glide.with(this activity) ties the load to the activity's lifecycle.
							Glide.with(DissentViewActivity.this).load(img_url).centerCrop().into(imageView_p1);
						}

						if (StruckUtils.isEmpty(image2)) {
							imageView_p2.setVisibility(View.GONE);
						} else {
							if (image2.startsWith("http")) {
								img_url = image2;
								img_url = img_url.replaceAll("\\\\", "/"); // 服务器返回值为带倒斜杠路径,先转成标准正斜杠.
								Log.d("imagepath2", img_url);
								url_img2 = img_url;
							} else {
								img_url = StruckConfig.getUrlHost() + image2;
								url_img2 = img_url;
							}
							Logger.d(img_url);
							Glide.with(DissentViewActivity.this).load(img_url).centerCrop().into(imageView_p2);
						}

						if (StruckUtils.isEmpty(image3)) {
							imageView_p3.setVisibility(View.GONE);
						} else {
							if (image3.startsWith("http")) {
								img_url = image3;
								img_url = img_url.replaceAll("\\\\", "/"); // 服务器返回值为带倒斜杠路径,先转成标准正斜杠.
								Log.d("imagepath2", img_url);
								url_img3 = img_url;
							} else {
								img_url = StruckConfig.getUrlHost() + image3;
								url_img3 = img_url;
							}
							Logger.d(img_url);
							Glide.with(DissentViewActivity.this).load(img_url).centerCrop().into(imageView_p3);
						}

						if (StruckUtils.isEmpty(image4)) {
							imageView_p4.setVisibility(View.GONE);
						} else {
							if (image4.startsWith("http")) {
								img_url = image4;
								img_url = img_url.replaceAll("\\\\", "/"); // 服务器返回值为带倒斜杠路径,先转成标准正斜杠.
								Log.d("imagepath2", img_url);
								url_img4 = img_url;
							} else {
								img_url = StruckConfig.getUrlHost() + image4;
								url_img4 = img_url;
							}
							Logger.d(img_url);
							Glide.with(DissentViewActivity.this).load(img_url).centerCrop().into(imageView_p4);
						}

						if (StruckUtils.isEmpty(image5)) {
							imageView_p5.setVisibility(View.GONE);
						} else {
							if (image5.startsWith("http")) {
								img_url = image5;
								img_url = img_url.replaceAll("\\\\", "/"); // 服务器返回值为带倒斜杠路径,先转成标准正斜杠.
								Log.d("imagepath2", img_url);
								url_img5 = img_url;
							} else {
								img_url = StruckConfig.getUrlHost() + image5;
								url_img5 = img_url;
							}
							Logger.d(img_url);
							Glide.with(DissentViewActivity.this).load(img_url).centerCrop().into(imageView_p5);
						}
					} else {
						// When success is false, nothing is filled in and only the server's
						// message is shown.
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = strMsg;
				// Code -1 means the connection failed, and its message is replaced. The code is
				// then appended in every case: errorNo 500 with "Server Error" yields "Server
				// Error(error=500)".
				if (errorNo == -1) {
					// 与服务器连接失败,请稍后再试...
					msg = "与服务器连接失败,请稍后再试...";
				}
				msg = String.format("%s(error=%s)", msg, errorNo);

				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				// Runs after the request ends, so the wait dialog also closes after a successful
				// reply or an early return.
				dismissDialog();
			}
		});
	}

	// ----------------------------------------------------- 点击事件监听器 -------↓
	View.OnClickListener view_listener = new View.OnClickListener() {

		// Dispatches by view id. Thumbnails hidden with GONE receive no taps, so after a reply
		// only the photos that exist can open the viewer.
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;

			case R.id.linearLayout_r: {
				DialogInterface.OnClickListener l = new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call, so no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:400-000-0000");
						intent.setData(data);
						startActivity(intent);
					}
				};

				new AlertDialog.Builder(DissentViewActivity.this).setMessage("400-000-0000").setTitle("点击拔打示例客服电话!")
						.setNegativeButton("取消", null).setPositiveButton("拔打", l).show();
			}
				break;

			// Each thumbnail case passes its stored URL as the "path" extra to ShowImageActivity.
			case R.id.imageView_p1:
				Intent intent_p1 = new Intent(DissentViewActivity.this, ShowImageActivity.class);
				intent_p1.putExtra("path", url_img1);
				startActivity(intent_p1);
				break;
			case R.id.imageView_p2:
				Intent intent_p2 = new Intent(DissentViewActivity.this, ShowImageActivity.class);
				intent_p2.putExtra("path", url_img2);
				startActivity(intent_p2);
				break;
			case R.id.imageView_p3:
				Intent intent_p3 = new Intent(DissentViewActivity.this, ShowImageActivity.class);
				intent_p3.putExtra("path", url_img3);
				startActivity(intent_p3);
				break;
			case R.id.imageView_p4:
				Intent intent_p4 = new Intent(DissentViewActivity.this, ShowImageActivity.class);
				intent_p4.putExtra("path", url_img4);
				startActivity(intent_p4);
				break;
			case R.id.imageView_p5:
				Intent intent_p5 = new Intent(DissentViewActivity.this, ShowImageActivity.class);
				intent_p5.putExtra("path", url_img5);
				startActivity(intent_p5);
				break;

			// Taps on any other view are ignored.
			default:
				break;
			}
		}
	};
	// ----------------------------------------------------- 点击事件监听器 -------↑
}
