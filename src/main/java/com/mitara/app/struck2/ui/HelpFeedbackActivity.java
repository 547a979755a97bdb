/*
 * Collects a feedback text with up to five optional photos and sends it to the server in two
 * stages. Tapping a photo slot opens the gallery with that slot's request code; onActivityResult
 * decodes the picked image, shows it in the slot and stores the path of a compressed copy as the
 * view's tag. On submit, each tagged slot goes to uploadFile, which stores the returned server URL
 * in mapFile under the slot key. Once mapFile holds as many entries as taskCount, saveFeedback
 * posts the text with those URLs. With no photo picked, saveFeedback runs at once, and the submit
 * button is enabled only while the text is non-empty.
 */
package com.mitara.app.struck2.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.PicFileUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HelpFeedbackActivity extends BaseActivity {

	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private ImageView imageView_p1;
	private ImageView imageView_p2;
	private ImageView imageView_p3;
	private ImageView imageView_p4;
	private ImageView imageView_p5;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private EditText editText_feedback;
	private TextView textView_words_count;

	private Button button_ok;

	/**
	 * Slot keys shared by mapFile, uploadFile and saveFeedback; KEY_P1 to KEY_P5 become the img1
	 * to img5 request parameters.
	 */
	final String KEY_P1 = "p1";
	final String KEY_P2 = "p2";
	final String KEY_P3 = "p3";
	final String KEY_P4 = "p4";
	final String KEY_P5 = "p5";

	// 图片选择请求编码
	final int request_code_p1 = 100;
	/**
	 * The codes differ, 100 to 500, so onActivityResult can route a result back to slot 1 to 5.
	 */
	final int request_code_p2 = 200;
	final int request_code_p3 = 300;
	final int request_code_p4 = 400;
	final int request_code_p5 = 500;

	/**
	 * Every view field stays null until this runs, so it must come before any listener
	 * registration or view access.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		imageView_p1 = (ImageView) findViewById(R.id.imageView_p1);
		imageView_p2 = (ImageView) findViewById(R.id.imageView_p2);
		imageView_p3 = (ImageView) findViewById(R.id.imageView_p3);
		imageView_p4 = (ImageView) findViewById(R.id.imageView_p4);
		imageView_p5 = (ImageView) findViewById(R.id.imageView_p5);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		editText_feedback = (EditText) findViewById(R.id.editText_feedback);
		textView_words_count = (TextView) findViewById(R.id.textView_words_count);
		button_ok = (Button) findViewById(R.id.button_ok);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_help_feedback;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// Binding comes first because the registrations below dereference the view fields.
		bindViews();
		editText_feedback.addTextChangedListener(mTextWatcher);
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		button_ok.setOnClickListener(view_listener);
		imageView_p1.setOnClickListener(view_listener);
		imageView_p2.setOnClickListener(view_listener);
		imageView_p3.setOnClickListener(view_listener);
		imageView_p4.setOnClickListener(view_listener);
		imageView_p5.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
	}

	/**
	 * Only afterTextChanged does work: it shows the length over 500, e.g. 12 characters gives
	 * "12/500", and then re-evaluates the submit button.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				String txt = String.format("%s/%s", s.length(), 500);
				textView_words_count.setText(txt);
			} else
				textView_words_count.setText("0/500");
			checkButtonValid();
		}
	};

	/**
	 * The check is on raw length, so text made only of spaces still enables submit.
	 */
	private void checkButtonValid() {
		if (editText_feedback.getText().toString().length() > 0) {
			button_ok.setEnabled(true);
		} else
			button_ok.setEnabled(false);

	}

	// mapFile 装载图片地址
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
	/**
	 * Number of uploads started by the current submit; uploadFile compares mapFile.size() against
	 * it to know when every image is in, and failure handlers and saveFeedback's onFinish set it
	 * back to 0.
	 */
	private int taskCount = 0;

	/**
	 * One listener serves every clickable view and dispatches by id: close, offer a dial dialog,
	 * submit, or open the picker for a slot.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.linearLayout_r:
				String tel = "400-000-0000";
				DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL opens the dialer with the number filled in and doesn't place
						// the call itself.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + "400-000-0000");
						intent.setData(data);
						HelpFeedbackActivity.this.startActivity(intent);
					}
				};
				new android.app.AlertDialog.Builder(HelpFeedbackActivity.this)
						.setMessage(tel).setTitle("点击拔打星路客服电话!")
						.setNegativeButton("取消", null)  
						.setPositiveButton("拔打", positiveListener).show();
				break;
			case R.id.button_ok:
				//上传图片
				boolean needUploadPhoto = false;
				// Reset so the completion check in uploadFile counts only uploads started by this
				// submit.
				taskCount = 0;
				// A slot counts as picked when its tag, set in onActivityResult to the saved file
				// path, passes StruckUtils.isEmpty as non-empty.
				Object tag_p1 = imageView_p1.getTag();
				if (!StruckUtils.isEmpty(tag_p1)) {
					needUploadPhoto = true;
					uploadFile(KEY_P1, tag_p1.toString());
					taskCount++;
				}

				Object tag_p2 = imageView_p2.getTag();
				if (!StruckUtils.isEmpty(tag_p2)) {
					needUploadPhoto = true;
					uploadFile(KEY_P2, tag_p2.toString());
					taskCount++;
				}

				Object tag_p3 = imageView_p3.getTag();
				if (!StruckUtils.isEmpty(tag_p3)) {
					needUploadPhoto = true;
					uploadFile(KEY_P3, tag_p3.toString());
					taskCount++;
				}

				Object tag_p4 = imageView_p4.getTag();
				if (!StruckUtils.isEmpty(tag_p4)) {
					needUploadPhoto = true;
					uploadFile(KEY_P4, tag_p4.toString());
					taskCount++;
				}

				Object tag_p5 = imageView_p5.getTag();
				if (!StruckUtils.isEmpty(tag_p5)) {
					needUploadPhoto = true;
					uploadFile(KEY_P5, tag_p5.toString());
					taskCount++;
				}
				
				// With no upload there is no callback to trigger saving, so the feedback is posted
				// here; otherwise uploadFile's success path calls saveFeedback, e.g. slots 1 and 3
				// picked gives taskCount 2, and the second stored URL starts the save.
				if (!needUploadPhoto)
					saveFeedback();
				break;
			case R.id.imageView_p1:
				startImagePick_Image(request_code_p1);
				break;
			case R.id.imageView_p2:
				startImagePick_Image(request_code_p2);
				break;
			case R.id.imageView_p3:
				startImagePick_Image(request_code_p3);
				break;
			case R.id.imageView_p4:
				startImagePick_Image(request_code_p4);
				break;
			case R.id.imageView_p5:
				startImagePick_Image(request_code_p5);
				break;
			}
		}
	};

	/**
	 * <p>
	 * 启动手机相册
	 * </p>
	 */
	private void startImagePick_Image(int request_code) {
		// Below API 19 the generic GET_CONTENT picker is used; from 19 on, ACTION_PICK on the
		// external image store.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, request_code);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, request_code);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled pick leaves the slot's image and tag as they were, so an earlier photo stays
		// selected.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Logger.d("uri=%s", uri.toString());

			ContentResolver cr = this.getContentResolver();
			try {
				// The image is decoded at full size from the content Uri, and the stream is closed
				// right after decoding.
				InputStream in = cr.openInputStream(uri);
				Bitmap bmp = BitmapFactory.decodeStream(in);
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The drawable serves as background for slots 2 to 5, while slot 1 gets the bitmap
				// as image content stretched with FIT_XY.
				BitmapDrawable bmpDraw = new BitmapDrawable(null, bmp);

				if (requestCode == request_code_p1) {
					imageView_p1.setImageBitmap(bmp);
					imageView_p1.setScaleType(ImageView.ScaleType.FIT_XY);
				} else if (requestCode == request_code_p2) {
					imageView_p2.setBackground(bmpDraw);
				} else if (requestCode == request_code_p3) {
					imageView_p3.setBackground(bmpDraw);
				} else if (requestCode == request_code_p4) {
					imageView_p4.setBackground(bmpDraw);
				} else if (requestCode == request_code_p5) {
					imageView_p5.setBackground(bmpDraw);
				}

				//先保存到文件
				String imgPath = StruckUtils.compressAndSaveImage(bmp);
				Logger.d("imgPath=%s", imgPath);
				if (requestCode == request_code_p1) {
					imageView_p1.setTag(imgPath);
				} else if (requestCode == request_code_p2) {
					imageView_p2.setTag(imgPath);
				} else if (requestCode == request_code_p3) {
					imageView_p3.setTag(imgPath);
				} else if (requestCode == request_code_p4) {
					imageView_p4.setTag(imgPath);
				} else if (requestCode == request_code_p5) {
					imageView_p5.setTag(imgPath);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
			String filepath = new PicFileUtils().getPath(this, selectedImage);
			Logger.d("file=%s", filepath);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 发送反馈
	private void saveFeedback() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "tfeedbackController/doNotNeedSession_insertFeedback.action";

		HttpParams params = ApiHttpClient.getParams();

		params.put("tuser.id", StruckConfig.getUserUid());
		params.put("record", editText_feedback.getText().toString());

		if (mapFile.containsKey(KEY_P1)) {
			String img = mapFile.get(KEY_P1);
			Logger.d("img=" + img);
			params.put("img1", img);
		}
		if (mapFile.containsKey(KEY_P2)) {
			String img = mapFile.get(KEY_P2);
			Logger.d("img=" + img);
			params.put("img2", img);
		}
		if (mapFile.containsKey(KEY_P3)) {
			String img = mapFile.get(KEY_P3);
			Logger.d("img=" + img);
			params.put("img3", img);
		}
		if (mapFile.containsKey(KEY_P4)) {
			String img = mapFile.get(KEY_P4);
			Logger.d("img=" + img);
			params.put("img4", img);
		}
		if (mapFile.containsKey(KEY_P5)) {
			String img = mapFile.get(KEY_P5);
			Logger.d("img=" + img);
			params.put("img5", img);
		}

		// A wait dialog is shown on start and dismissed in onFinish, which also resets taskCount.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

				Logger.d(url);
				Logger.d(response);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response);
					// getBoolean throws JSONException when success is missing or not a boolean,
					// which lands in the catch and shows the generic failure toast.
					boolean success = json.getBoolean("success");

					// On success, the dialog's button closes the activity; otherwise the raw
					// response is shown as a toast and the screen stays open.
					if (success) {
						String message = "你提交的反馈已记录.";
						DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								HelpFeedbackActivity.this.finish();
							}
						};
						new android.app.AlertDialog.Builder(
								HelpFeedbackActivity.this)
								.setMessage(message).setTitle(null)
								.setPositiveButton("确定",
										positiveListener).show();

					} else {
						showShortToast(response);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("提交失败,请稍后再试...");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String t = strMsg;
				// For error -1 the code shows its own connection-failure text instead of strMsg;
				// the code is appended either way, e.g. "...(error=-1)".
				if (errorNo == -1)
					t = "与服务器连接失败,请稍后再试...";
				t = String.format("%s(error=%s)", t, errorNo);

				Logger.d(String.format("url:%s\nt:%s", url, t));
				HelpFeedbackActivity.this.showShortToast(t);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				taskCount = 0;
				dismissDialog();
			}
		});
	}

	/**
	 * <p>
	 * 上传图片文件
	 * <p>
	 * 
	 * @param uploadFile
	 */
	private void uploadFile(final String actionKey, String uploadFile) {
		// Uploads one saved image as file1 together with its file name, and on a true status
		// stores the returned fileUrl in mapFile under actionKey; the upload that brings mapFile's
		// size up to taskCount starts saveFeedback, e.g. with taskCount 3 the third stored URL
		// does.
		String url = StruckApiUrl.get_URL_FOR_plupload();

		HttpParams params = ApiHttpClient.getParams();

		String filename = new File(uploadFile).getName();
		params.put("filename", filename);

		params.put("file1", new File(uploadFile));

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
					boolean status = json.getBoolean("status");
					if (status) {
						String fileUrl = json.getString("fileUrl");
						mapFile.put(actionKey, fileUrl);
						Logger.d("pp=" + StruckConfig.getUrlHost() + fileUrl);
						// The URL is stored before the size check, so the last upload's own entry
						// is counted; a repeated key overwrites its entry and doesn't grow the
						// map.
						if (mapFile.size() == taskCount) {
							saveFeedback();
							taskCount = 0;
						}
					} else {
						// A false status stores nothing, so mapFile can't reach taskCount and this
						// submit ends without saving the feedback.
						HelpFeedbackActivity.this.showShortToast(response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					HelpFeedbackActivity.this.showShortToast("上传失败,请稍后再试...");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String t = String.format("errorNo:%s\n%s", errorNo, strMsg);

				Logger.d(String.format("url:%s\nt:%s", url, t));
				// Clearing the URLs and zeroing taskCount means uploads that finish later can't
				// reach the count and start a save.
				mapFile.clear();
				taskCount = 0;
				HelpFeedbackActivity.this.showShortToast(t);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

}
