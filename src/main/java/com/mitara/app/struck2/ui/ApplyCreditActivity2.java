/*
 * Runs the credit application screen, which shows a pre-approved amount on start, sends an SMS
 * code, takes or picks a photo and crops it, then checks the form and submits it. initView binds
 * views and routes clicks through one shared listener, and initData calls getData to fill
 * textView_preAmount from the server. get_gencode stores the phone number plus the received code
 * in sms_code and starts a 60-second countdown on the get-code label. A camera or gallery result
 * goes through onActivityResult into a crop, and the cropped file is loaded into
 * protraitBitmap_userImage. postVerify checks the fields and uploads the cropped file, and
 * uploadFile's success callback records the server path in mapFile and then calls saveData to post
 * the application.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.VerifyUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Overrides BaseActivity's getLayoutId, initView and initData hooks, and uses its toast,
 * wait-dialog and confirm-dialog helpers for all user feedback.
 */
public class ApplyCreditActivity2 extends BaseActivity {

	private FrameLayout frameLayout_bar;

	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private TextView textView_preAmount;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private TextView textView_getcode;

	private FrameLayout frameLayout_c;

	private EditText editText_preAmount;
	private EditText editText_applyAmount;
	private Spinner spinner_returnCycle;
	private ImageView imageView_userImage;

	private EditText editText_applyName;

	private EditText editText_applyMerchantNum;
	private EditText editText_applyMobile;
	private EditText editText_code;
	private EditText editText_totalAmount;
	private EditText editText_applyEmail;
	private Button button_ok;

	/**
	 * Shared folder for both the camera output and the crop output; postVerify rebuilds the crop
	 * file name from it, so that name must match the one in startActionCrop_userImage.
	 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	/**
	 * Side length in pixels of the square crop output and the bounds used when loading the cropped
	 * thumbnail.
	 */
	private static final int CROP = 350;// 大小
	/**
	 * Set only after a crop result is loaded; postVerify treats a non-null value as proof that a
	 * photo was chosen.
	 */
	private Bitmap protraitBitmap_userImage;
	private String protraitPath_userImage;
	private File protraitFile_userImage;
	/**
	 * Both Uris point at the camera file after startActionCamera_userImage;
	 * startActionCrop_userImage then points cropUri at the crop file while origUri keeps the
	 * camera file for the crop input.
	 */
	private Uri cropUri_userImage;
	private Uri origUri_userImage;
	/**
	 * Request codes that onActivityResult dispatches on: 200 is the camera capture, 210 the
	 * gallery pick and 220 the crop result.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_userImage = 200;
	final int REQUEST_CODE_GETIMAGE_BYCROP_userImage = 210;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_userImage = 220;

	/**
	 * Maps an upload key such as "userImage" to the fileUrl returned by the server; uploadFile
	 * fills it and saveData reads it. It is never cleared, so its size stays at least 1 after the
	 * first successful upload.
	 */
	private HashMap<String, String> mapFile = new HashMap<String, String>();
	/**
	 * Number of uploads started by the current submit; uploadFile calls saveData once mapFile
	 * holds this many entries.
	 */
	private int taskCount = 0;

	/**
	 * Built in initView for 60 seconds with one tick per second, and cancelled in onDestroy.
	 */
	TimerCount timerCount;
	/**
	 * Must run before any listener is set or any view field is read; initView calls it first.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_preAmount = (TextView) findViewById(R.id.textView_preAmount);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		textView_getcode = (TextView) findViewById(R.id.textView_getcode);

		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);

		editText_preAmount = (EditText) findViewById(R.id.editText_preAmount);
		editText_applyAmount = (EditText) findViewById(R.id.editText_applyAmount);
		spinner_returnCycle = (Spinner) findViewById(R.id.spinner_returnCycle);
		imageView_userImage = (ImageView) findViewById(R.id.imageView_userImage);

		editText_applyName = (EditText) findViewById(R.id.editText_applyName);

		editText_applyMerchantNum = (EditText) findViewById(R.id.editText_applyMerchantNum);
		editText_applyMobile = (EditText) findViewById(R.id.editText_applyMobile);
		editText_code = (EditText) findViewById(R.id.editText_code);
		editText_totalAmount = (EditText) findViewById(R.id.editText_totalAmount);
		editText_applyEmail = (EditText) findViewById(R.id.editText_applyEmail);
		button_ok = (Button) findViewById(R.id.button_ok);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apply_credit2;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		bindViews();
		// Created after bindViews because the timer keeps textView_getcode and changes its text
		// and state on each tick.
		timerCount = new TimerCount(60*1000, 1000, textView_getcode);
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		button_ok.setOnClickListener(view_listener);
		imageView_userImage.setOnClickListener(view_listener);
		textView_getcode.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		getData();
	}

	/**
	 * Single listener for every clickable view, dispatched by view id; the activity's own onClick
	 * is empty, so all click handling lives here.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int viewid = arg0.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.linearLayout_r:
				postVerify();
				break;
			// Only checks that the number is present here; its format is checked on submit.
			case R.id.textView_getcode:
				String mobile = editText_applyMobile.getText().toString().trim();
				if (StringUtils.isEmpty(mobile)) {
					showLongToast("请填写联系方式!");
					return;
				}
				get_gencode(mobile);
				break;
			case R.id.imageView_userImage:
				// The popup is anchored to the top bar at the bottom centre; its textView100
				// starts the camera and textView200 the gallery, and each dismisses the popup.
				final SelectPhoto popWin3 = new SelectPhoto(
						ApplyCreditActivity2.this);
				popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popWin3.setViewListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						int viewid2 = v.getId();
						if (viewid2 == R.id.textView100) {
							// 拍照
							startActionCamera_userImage();
							popWin3.dismiss();
						} else if (viewid2 == R.id.textView200) {
							// 相册
							startImagePick_userImage();
							popWin3.dismiss();
						}
					}
				});
				showPopwindow(popWin3);
				break;
			case R.id.linearLayout_takephoto_userImage:
				// 拍照
				startActionCamera_userImage();
				break;
			case R.id.linearLayout_album_userImage:
				// 相册
				startImagePick_userImage();
				break;
			case R.id.button_ok:
				postVerify();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating the label after the activity is gone.
		timerCount.cancel();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with a toast. For example
	 * "abc" fails parsing, and "0.5" parses but is below 1, so both are rejected.
	 */
	private void postVerify() {
		String applyAmount = editText_applyAmount.getText().toString().trim();
		String returnCycle = spinner_returnCycle.getSelectedItem().toString()
				.trim();
		String applyName = editText_applyName.getText().toString().trim();
		String applyMerchantNum = editText_applyMerchantNum.getText()
				.toString().trim();
		String applyMobile = editText_applyMobile.getText().toString().trim();
		String _code = editText_code.getText().toString().trim();
		String applyEmail = editText_applyEmail.getText().toString().trim();

		if (StringUtils.isEmpty(applyAmount)) {
			showLongToast("请填写申请金额!");
			return;
		} else {
			double _num;
			try {
				_num = Double.parseDouble(applyAmount);
			} catch (NumberFormatException e) {
				showLongToast("请填写正确的申请金额!");
				return;
			}
			if (_num < 1) {
				showLongToast("申请金额必须大于0!");
				return;
			}
		}

		if (StringUtils.isEmpty(applyName)) {
			showLongToast("请填写真实姓名!");
			return;
		}

		// The check just below returns when there is no bitmap, so any call that gets past it
		// starts an upload, and saveData then runs from the upload callback.
		boolean needUploadPhoto = false;
		if (protraitBitmap_userImage != null) {

		} else {
			showLongToast("请选择相片!");
			return;
		}
		if (StringUtils.isEmpty(applyMerchantNum)) {
			showLongToast("请填写营业执照号!");
			return;
		}
		if (StringUtils.isEmpty(applyMobile)) {
			showLongToast("请填写电话号码!");
			return;
		}
		if (!VerifyUtil.isMobile(applyMobile)){
			showLongToast("电话号码格式不正确!");
			return;
		}
		if (StringUtils.isEmpty(_code)) {
			showLongToast("请填写验证码!");
			return;
		}
		// sms_code holds phone plus code, so both must match the request. A code 1234 sent to
		// 13800000000 is stored as "138000000001234", and editing the phone afterwards fails this
		// check. If no code was requested, sms_code is null and equals returns false.
		String tmp = applyMobile + _code;
		if (!tmp.equals(sms_code)) {
			showLongToast("验证码不正确!");
			return;
		}
		if (StringUtils.isEmpty(applyEmail)) {
			showLongToast("请填写联系邮箱!");
			return;
		}
		if (!VerifyUtil.isEmail(applyEmail)){
			showLongToast("联系邮箱格式不正确!");
			return;
		}
		// Reset before counting so that uploadFile compares mapFile against the uploads of this
		// submit only.
		taskCount = 0;
		if (protraitBitmap_userImage != null) {
			needUploadPhoto = true;
			// Same path that startActionCrop_userImage writes the cropped image to.
			String filename = FILE_SAVEPATH + "crop__photo_subaccount_userImage.jpg";
			uploadFile("userImage", filename);
			taskCount += 1;
		}

		if (!needUploadPhoto) {
			saveData();
		}
	}

	/**
	 * Reads the fields again because it runs later from the upload callback, so it sends whatever
	 * the form holds at that moment.
	 */
	private void saveData() {
		String applyAmount = editText_applyAmount.getText().toString().trim();
		String returnCycle = spinner_returnCycle.getSelectedItem().toString()
				.trim();
		String applyName = editText_applyName.getText().toString().trim();
		String applyMerchantNum = editText_applyMerchantNum.getText()
				.toString().trim();
		String applyMobile = editText_applyMobile.getText().toString().trim();
		String applyEmail = editText_applyEmail.getText().toString().trim();

		String url = StruckConfig.getUrlHostPrefix()
				+ "credit/doNotNeedSession_apply.action";
		// applyGroup is always sent as a fixed value, and the user id comes from StruckConfig
		// rather than from the form.
		HttpParams params = ApiHttpClient.getParams();
		params.put("applyUserId", StruckConfig.getUserUid());// 申请人Id
		if (TextUtils.isEmpty(applyAmount)) {
			applyAmount = "0";
		}
		params.put("applyAmount", applyAmount);// 申请金额
		params.put("applyGroup", "个人");// 申请集团名称
		params.put("returnCycle", returnCycle);// 打款周期
		params.put("applyName", applyName);// 申请人名
		params.put("applyMerchantNum", applyMerchantNum);// 营业执照号
		params.put("applyMobile", applyMobile);// 申请人手机
		params.put("applyEmail", applyEmail);// 申请人邮箱

		// The photo path is added only after uploadFile has stored it under "userImage".
		if (mapFile.containsKey("userImage")) {
			String xp = mapFile.get("userImage");
			Logger.d("xp=" + xp);
			params.put("applyPhotoPath", xp);// 申请人相片地址
		}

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
				JSONObject json = null;
				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					// On success the screen returns RESULT_OK to its caller and closes. A false
					// flag shows the server msg, and a body that is not JSON, or lacks either key,
					// shows the raw response.
					if (success) {
						showShortToast("成功提交!");
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						showConfirmInformation(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showConfirmInformation(t);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// The dialog is dismissed both here and in onFinish.
				showConfirmInformation(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Posts the user id and expects the pre-approved amount in msg; a literal "null" is shown as
	 * "0". A false flag or an empty msg shows the whole response, and a parse error is only
	 * printed.
	 */
	private void getData() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "credit/doNotNeedSession_preamount.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("applyUserId", StruckConfig.getUserUid());// 用户id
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
				JSONObject json = null;
				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success && !TextUtils.isEmpty(msg)) {
						if (msg.equals("null")) {
							textView_preAmount.setText("0");
						} else {
							textView_preAmount.setText(msg);
						}
					} else {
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
	
	/**
	 * Written by get_gencode as phone followed by the code, and read by postVerify; it stays null
	 * until a code response arrives.
	 */
	String sms_code;

	/**
	 * Sends the number as "name". The success flag is not read, so any JSON reply with a msg is
	 * taken as the code, and the countdown starts from that reply.
	 */
	private void get_gencode(String phone) {
		String url = StruckConfig.getUrlHostPrefix()
				+ "userController/doNotNeedSession_sendMsg.action";

		HttpParams params = ApiHttpClient.getParams();
		params.put("name", phone);// 手机号/邮箱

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
				JSONObject json = null;
				try {
					json = new JSONObject(t);
					sms_code = json.getString("msg");
					timerCount.start();
					// The code is shown in a dialog only when the StruckConfig flag is set, and
					// that happens before the phone prefix is added, so the dialog shows the bare
					// code.
					if (StruckConfig.getIsShowSmsCode()) {
						showConfirmInformation("验证码:" + sms_code);
					}
					sms_code = phone + sms_code;
				} catch (JSONException e) {
					e.printStackTrace();
					showConfirmInformation(t);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String displayMsg = "";
				// errorNo -1 gets a connection-failure text and any other value uses the server
				// message; for example 500 with "busy" is shown as "busy(error:500)".
				if (errorNo == -1) {
					displayMsg += "与服务器连接失败,请稍后再试...";
				} else {
					displayMsg = strMsg;
				}
				String msg = String.format("%s(error:%s)", displayMsg, errorNo);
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
	 * Posts the file under "file1" with its bare name as "filename". action is the key under which
	 * the returned fileUrl is kept in mapFile.
	 */
	private void uploadFile(final String action, String uploadFile) {
		String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		File file2 = new File(uploadFile);
		String filename = file2.getName();
		params.put("filename", filename);
		params.put("file1", new File(uploadFile)); // 存储的键值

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
				JSONObject json = null;
				try {
					json = new JSONObject(t);
					boolean status = json.getBoolean("status");
					if (status) {
						String fileUrl = json.getString("fileUrl");
						mapFile.put(action, fileUrl);
						// The full URL is only logged; mapFile keeps the relative fileUrl that the
						// server returned.
						String pp = StruckConfig.getUrlHostPrefix() + fileUrl;
						Logger.d("pp=" + pp);
						// With one photo taskCount is 1, so the first successful upload makes the
						// size 1 and triggers the submit. taskCount is reset before saveData runs.
						if (mapFile.size() == taskCount) {
							taskCount = 0;
							saveData();
						}
					} else {
						showConfirmInformation(t);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showConfirmInformation(t);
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
	 * Creates the save folder when storage is mounted. If it is not, the toast is shown but the
	 * capture still starts with the same output path.
	 */
	private void startActionCamera_userImage() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 拍照后保存的照片地址
		String cropFileName = "photo__subaccount_userImage.jpg";
		protraitPath_userImage = FILE_SAVEPATH + cropFileName;
		protraitFile_userImage = new File(protraitPath_userImage);
		cropUri_userImage = Uri.fromFile(protraitFile_userImage);
		// Keeps the camera file, because startActionCrop_userImage overwrites cropUri with the
		// crop file before onActivityResult passes origUri to the crop.
		origUri_userImage = this.cropUri_userImage;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_userImage);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_userImage);
	}

	/** 从相册获取 */
	private void startImagePick_userImage() {
		// Below API 19 the picker uses ACTION_GET_CONTENT, otherwise ACTION_PICK on external
		// images. Both return under code 210 with the image Uri in the result data.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_userImage);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_userImage);
		}
	}

	/**
	 * Asks for a 1:1 crop scaled to CROP by CROP pixels, written to the crop file under
	 * FILE_SAVEPATH, with the result coming back under code 220.
	 */
	private void startActionCrop_userImage(Uri data) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 剪切后图像地址
		String cropFileName = "crop__" + "photo_subaccount_userImage.jpg";
		protraitPath_userImage = FILE_SAVEPATH + cropFileName;
		protraitFile_userImage = new File(protraitPath_userImage);
		cropUri_userImage = Uri.fromFile(protraitFile_userImage);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_userImage);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_userImage);
	}

	/**
	 * Results other than RESULT_OK are ignored. Camera leads to a crop of origUri, gallery leads
	 * to a crop of the returned Uri, and a crop result loads the thumbnail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_userImage) { // 拍照
				startActionCrop_userImage(origUri_userImage);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_userImage) {
				if (data != null && data.getData() != null) {
					startActionCrop_userImage(data.getData());// 普通图片裁剪
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_userImage) {
				// A thumbnail is loaded only if the crop file exists; otherwise any earlier bitmap
				// is kept and shown again.
				if (!StringUtils.isEmpty(protraitPath_userImage)
						&& protraitFile_userImage.exists()) {
					protraitBitmap_userImage = ImageUtils.loadImgThumbnail(
							protraitPath_userImage, CROP, CROP);
				}
				if (protraitBitmap_userImage != null) {
					imageView_userImage.setImageBitmap(protraitBitmap_userImage);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* 定义一个倒计时的内部类 */
	public class TimerCount extends CountDownTimer {
		private TextView view;

		public TimerCount(long millisInFuture, long countDownInterval,
				TextView bnt) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			view = bnt;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			view.setClickable(true);
			view.setText("点击重获验证码");
			view.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			view.setClickable(false);
			view.setText("剩余" + millisUntilFinished / 1000 + "S");
			view.setEnabled(false);
		}
	}

}
