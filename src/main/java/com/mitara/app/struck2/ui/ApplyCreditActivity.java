/*
 * Collects a credit application, uploads the applicant's photo, then submits the form. On start,
 * getData loads a pre-approved amount into editText_preAmount, and a watcher keeps
 * editText_allMoney equal to that amount plus the typed applied amount. A photo comes from the
 * camera or gallery, is cropped to a square file in FILE_SAVEPATH and shown as a thumbnail.
 * postVerify checks the fields, then uploads the cropped file. The upload callback stores the
 * returned URL in mapFile, and saveData posts the form once mapFile's size equals taskCount. A
 * separate button asks the server to send a code to the entered mobile number.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 申请信用.
 */
public class ApplyCreditActivity extends BaseActivity {

	/**
	 * Title-bar views filled by bindViews; linearLayout_l closes the screen and linearLayout_r
	 * submits the same way button_ok does.
	 */
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;

	private FrameLayout frameLayout_c;

	/**
	 * Filled from the server reply in getData; the applied-amount watcher parses it as an int.
	 */
	private EditText editText_preAmount;
	private EditText editText_applyAmount;
	/**
	 * Recomputed only when the applied amount is edited, so a later change to editText_preAmount
	 * alone does not update it.
	 */
	private EditText editText_allMoney;
	/**
	 * Index 0 and 1 switch which rows are visible, while postVerify compares the selected item's
	 * text with two fixed labels to decide which fields are required.
	 */
	private Spinner spinner_applyGroup;
	private Spinner spinner_returnCycle;
	private EditText editText_applyQQNum;
	private EditText editText_applyMerchantNum;
	private EditText editText_applyName;
	private EditText editText_applyIdNum;
	private EditText editText_applyMobile;
	private EditText editText_applyEmail;
	private Button button_ok;
	private LinearLayout linearLayout_takephoto_send_code;
	private TableRow tableRow_applyQQNum;
	private TableRow tableRow_applyMerchantNum;
	private TableRow tableRow_sfzhm;

	private EditText editText_totalAmount;

	private ImageView imageView_userImage;
	private LinearLayout linearLayout_takephoto_userImage;
	private LinearLayout linearLayout_album_userImage;
	/**
	 * Non-null only after a crop result has been loaded as a thumbnail; postVerify refuses to
	 * submit without it.
	 */
	private Bitmap protraitBitmap_userImage;
	/**
	 * Path and file of the latest camera or crop target; onActivityResult checks this file before
	 * loading the thumbnail.
	 */
	private String protraitPath_userImage;
	private File protraitFile_userImage;
	/**
	 * origUri_userImage is the camera output file, later handed to the crop step;
	 * cropUri_userImage is the file the crop writes to.
	 */
	private Uri origUri_userImage;
	private Uri cropUri_userImage;
	/**
	 * Request codes route onActivityResult: 200 (camera) and 210 (gallery pick) both lead to
	 * cropping, and 220 is the crop result.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_userImage = 200;
	final int REQUEST_CODE_GETIMAGE_BYCROP_userImage = 210;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_userImage = 220;

	/** 文件保存目录 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	/** 裁剪图片的尺寸 */
	private static final int CROP = 350;

	/**
	 * Maps an upload key ("userImage") to the fileUrl returned by the upload server; saveData
	 * sends it as applyPhotoPath. Entries persist for the activity's life, and a new upload under
	 * the same key overwrites the old one.
	 */
	private HashMap<String, String> mapFile = new HashMap<String, String>();
	/**
	 * Number of uploads started by the current submit; the upload success callback compares
	 * mapFile's size against it to decide when to post the form.
	 */
	private int taskCount = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apply_credit;
	}

	/**
	 * Clicks are handled by view_listener, attached in initView, not by this override.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initView() {
		// Must run before the listener calls below, since they dereference the fields it assigns.
		bindViews();

		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		button_ok.setOnClickListener(view_listener);
		linearLayout_takephoto_send_code.setOnClickListener(view_listener);

		linearLayout_takephoto_userImage.setOnClickListener(view_listener);
		linearLayout_album_userImage.setOnClickListener(view_listener);

		editText_applyAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Example: pre-amount "500" and typed "200" give "700". Any parse failure sets
					// the total to "0", such as an empty field, non-digit text or a value outside
					// int range.
					int preAmount = Integer.parseInt(editText_preAmount.getText().toString());
					Integer amount = Integer.valueOf(s.toString());
					editText_allMoney.setText(String.valueOf(amount + preAmount));
				} catch (Exception e) {
					editText_allMoney.setText("0");
				}
			}
		});

		spinner_applyGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// Index 0 shows the QQ and ID-number rows and hides the merchant row; index 1 does
				// the opposite. Other indexes leave visibility unchanged.
				if (index == 0) {
					tableRow_applyQQNum.setVisibility(View.VISIBLE);
					tableRow_applyMerchantNum.setVisibility(View.GONE);
					tableRow_sfzhm.setVisibility(View.VISIBLE);
				} else if (index == 1) {
					tableRow_applyQQNum.setVisibility(View.GONE);
					tableRow_applyMerchantNum.setVisibility(View.VISIBLE);
					tableRow_sfzhm.setVisibility(View.GONE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public void initData() {
		// Only starts the request that fills the pre-approved amount; the field stays as laid out
		// until the reply arrives.
		getData();
	}

	/**
	 * Single listener for every clickable view, dispatching on the view id.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				ApplyCreditActivity.this.finish();
				break;
			case R.id.linearLayout_r:
				postVerify();
				break;
			case R.id.linearLayout_takephoto_userImage:
				startActionCamera_userImage();
				break;
			case R.id.linearLayout_album_userImage:
				startImagePick_userImage();
				break;
			case R.id.linearLayout_takephoto_send_code: {
				// The code request is sent only for a non-empty trimmed mobile number; otherwise a
				// prompt is shown.
				String applyMobile = editText_applyMobile.getText().toString().trim();
				if (StringUtils.isEmpty(applyMobile)) {
					showLongToast("请填写联系方式!");
				} else {
					get_gencode(applyMobile);
				}
			}
				break;
			case R.id.button_ok:
				postVerify();
				break;
			default:
				break;
			}
		}
	};

	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
		editText_preAmount = (EditText) findViewById(R.id.editText_preAmount);
		editText_applyAmount = (EditText) findViewById(R.id.editText_applyAmount);
		editText_allMoney = (EditText) findViewById(R.id.editText_allMoney);
		spinner_applyGroup = (Spinner) findViewById(R.id.spinner_applyGroup);
		spinner_returnCycle = (Spinner) findViewById(R.id.spinner_returnCycle);
		editText_applyQQNum = (EditText) findViewById(R.id.editText_applyQQNum);
		editText_applyMerchantNum = (EditText) findViewById(R.id.editText_applyMerchantNum);
		imageView_userImage = (ImageView) findViewById(R.id.imageView_userImage);
		linearLayout_takephoto_send_code = (LinearLayout) findViewById(R.id.linearLayout_takephoto_send_code);
		linearLayout_takephoto_userImage = (LinearLayout) findViewById(R.id.linearLayout_takephoto_userImage);
		linearLayout_album_userImage = (LinearLayout) findViewById(R.id.linearLayout_album_userImage);
		editText_applyName = (EditText) findViewById(R.id.editText_applyName);
		editText_applyIdNum = (EditText) findViewById(R.id.editText_applyIdNum);
		editText_applyMobile = (EditText) findViewById(R.id.editText_applyMobile);
		editText_totalAmount = (EditText) findViewById(R.id.editText_totalAmount);
		editText_applyEmail = (EditText) findViewById(R.id.editText_applyEmail);
		button_ok = (Button) findViewById(R.id.button_ok);
		tableRow_applyQQNum = (TableRow) findViewById(R.id.tableRow_applyQQNum);
		tableRow_applyMerchantNum = (TableRow) findViewById(R.id.tableRow_applyMerchantNum);
		tableRow_sfzhm = (TableRow) findViewById(R.id.tableRow_sfzhm);

	}

	private void postVerify() {
		String preAmount = editText_preAmount.getText().toString().trim();
		String applyAmount = editText_applyAmount.getText().toString().trim();
		// getSelectedItem() is dereferenced directly, so both spinners must have a selected item
		// when submitting.
		String applyGroup = spinner_applyGroup.getSelectedItem().toString().trim();
		String returnCycle = spinner_returnCycle.getSelectedItem().toString().trim();
		String applyQQNum = editText_applyQQNum.getText().toString().trim();
		String applyMerchantNum = editText_applyMerchantNum.getText().toString().trim();
		String applyName = editText_applyName.getText().toString().trim();
		String applyIdNum = editText_applyIdNum.getText().toString().trim();
		String applyMobile = editText_applyMobile.getText().toString().trim();
		String applyEmail = editText_applyEmail.getText().toString().trim();

		// Checks run in order; the first failing one shows its prompt and stops. Whether QQ,
		// merchant number and ID number are required depends on the selected group text matching
		// the literal labels exactly.
		if (StringUtils.isEmpty(applyAmount)) {
			showLongToast("请填写申请金额!");
		} else if (Double.parseDouble(applyAmount) < (double) 1) {
			showLongToast("申请金额必须大于0!");
		} else if (StringUtils.isEmpty(applyQQNum) && applyGroup.equals("个人")) {
			showLongToast("请填写QQ号码!");
		} else if (StringUtils.isEmpty(applyMerchantNum) && applyGroup.equals("公司")) {
			showLongToast("请填写营业执照号!");
		} else if (StringUtils.isEmpty(applyName)) {
			showLongToast("请填写姓名!");
		} else if (StringUtils.isEmpty(applyIdNum) && applyGroup.equals("个人")) {
			showLongToast("请填写身份证号!");
		} else if (StringUtils.isEmpty(applyMobile)) {
			showLongToast("请填写电话号码!");
		} else if (StringUtils.isEmpty(applyEmail)) {
			showLongToast("请填写联系邮箱!");
		} else {
			// The form itself is not posted here: saveData runs from the upload success callback
			// once mapFile holds as many URLs as taskCount.
			boolean needUploadPhoto = false;
			// 上传图片
			if (protraitBitmap_userImage != null) {
				needUploadPhoto = true;
				// Same name as the crop output in startActionCrop_userImage, so the uploaded file
				// is the last cropped image.
				String filename = FILE_SAVEPATH + "crop__photo_subaccount_userImage.jpg";
				// Reset before starting the upload and incremented after it, so one photo makes
				// taskCount 1.
				taskCount = 0;
				uploadFile("userImage", filename);
				taskCount++;
			} else {
				showLongToast("请选择相片!");
				return;
			}
			if (!needUploadPhoto) {
				saveData();
			}
		}
	}

	/**
	 * Reads the fields again at send time rather than reusing the values postVerify checked.
	 */
	private void saveData() {
		String preAmount = editText_preAmount.getText().toString().trim();
		String applyAmount = editText_applyAmount.getText().toString().trim();
		String allMoney = editText_allMoney.getText().toString().trim();
		String applyGroup = spinner_applyGroup.getSelectedItem().toString().trim();
		String returnCycle = spinner_returnCycle.getSelectedItem().toString().trim();
		String applyQQNum = editText_applyQQNum.getText().toString().trim();
		String applyMerchantNum = editText_applyMerchantNum.getText().toString().trim();
		String applyName = editText_applyName.getText().toString().trim();
		String applyIdNum = editText_applyIdNum.getText().toString().trim();
		String applyMobile = editText_applyMobile.getText().toString().trim();
		String applyEmail = editText_applyEmail.getText().toString().trim();

		final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_apply.action";

		HttpParams params = ApiHttpClient.getParams();
		params.put("applyUserId", StruckConfig.getUserUid());
		// Empty pre-amount and applied amount are sent as "0", and QQ and merchant numbers only
		// when non-empty. The other fields are always sent, even when empty.
		if (TextUtils.isEmpty(preAmount))
			preAmount = "0";
		params.put("preAmount", preAmount);
		if (TextUtils.isEmpty(applyAmount))
			applyAmount = "0";
		params.put("applyAmount", applyAmount);
		params.put("applyGroup", applyGroup);
		params.put("returnCycle", returnCycle);
		if (!StringUtils.isEmpty(applyQQNum))
			params.put("applyQQNum", applyQQNum);
		if (!StringUtils.isEmpty(applyMerchantNum))
			params.put("applyMerchantNum", applyMerchantNum);
		params.put("applyName", applyName);
		params.put("applyIdNum", applyIdNum);
		params.put("applyMobile", applyMobile);
		params.put("applyEmail", applyEmail);

		// The photo path is sent only if an upload has stored a URL under "userImage".
		if (mapFile.containsKey("userImage")) {
			String xp = mapFile.get("userImage");
			Logger.d("xp=" + xp);
			params.put("applyPhotoPath", xp);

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
				try {
					JSONObject json = new JSONObject(t);
					// A missing "success" or "msg" key throws JSONException, which is caught below
					// and shows the raw reply. A false success shows the server's msg and keeps
					// the screen open.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if (success) {
						showShortToast("成功提交!");
						// RESULT_OK tells the calling screen the application was accepted before
						// this one closes.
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
				// Example: errorNo 404 with strMsg "Not Found" gives "errorNo:404\nNot Found".
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showConfirmInformation(msg);

				// The dialog is dismissed both here and in onFinish.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/** 获取信息 */
	private void getData() {
		final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_preamount.action";

		HttpParams params = ApiHttpClient.getParams();
		params.put("applyUserId", StruckConfig.getUserUid());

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
					// A success with a non-empty msg fills the pre-amount field, and the literal
					// text "null" becomes "0". A false success or empty msg shows the whole reply.
					// JSON errors are only printed.
					if (success && !TextUtils.isEmpty(msg)) {
						if (msg.equals("null"))
							editText_preAmount.setText("0");
						else
							editText_preAmount.setText(msg);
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
	 * After a successful code request, holds the phone number followed by the returned code, e.g.
	 * phone "555" and code "1234" give "5551234".
	 */
	String sms_code;

	/** 获取验证码. */
	private void get_gencode(final String phone) {
		final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_sendMsg.action";

		HttpParams params = ApiHttpClient.getParams();
		params.put("name", phone);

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
					// The code arrives in "msg" and is shown in a dialog before being prefixed
					// with the phone number.
					sms_code = json.getString("msg");
					showConfirmInformation("验证码:" + sms_code);
					sms_code = phone + sms_code;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// errorNo -1 gets a fixed connection-failure message and other codes use strMsg;
				// in both cases the number is appended in brackets.
				String msg = String.format("%s(error:%s)", (errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg), errorNo);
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
	 * action is the key under which the returned URL is stored in mapFile; the file goes in field
	 * "file1" along with its bare name.
	 */
	private void uploadFile(String action, String uploadFile) {
		final String url = StruckApiUrl.get_URL_FOR_plupload();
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
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					// When status is false, nothing is stored and saveData is not reached; the
					// wait dialog still closes in onFinish.
					boolean status = json.getBoolean("status");
					if (status) {
						String fileUrl = json.getString("fileUrl");
						mapFile.put(action, fileUrl);
						Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);

						// 所有上传完成后提交
						if (mapFile.size() == taskCount) {
							taskCount = 0;
							saveData();
						}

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

	// 用户图片
	private void startActionCamera_userImage() {
		// Creates the save directory when storage is mounted; if not, it only shows a prompt and
		// still launches the camera.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// The camera writes to a different name than the crop output, so cropping never overwrites
		// its own source file.
		String cropFileName = "photo__subaccount_userImage.jpg";

		protraitPath_userImage = FILE_SAVEPATH + cropFileName;
		protraitFile_userImage = new File(protraitPath_userImage);

		cropUri_userImage = Uri.fromFile(protraitFile_userImage);
		// Kept separately because startActionCrop_userImage reassigns cropUri_userImage to the
		// crop file.
		this.origUri_userImage = this.cropUri_userImage;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropUri_userImage);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_userImage);
	}

	private void startImagePick_userImage() {
		// Below API 19 the image is requested with ACTION_GET_CONTENT; from 19 on, with
		// ACTION_PICK on external images. Both return with code 210.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			/* 取得相片后返回本画面 */
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_userImage);
		} else {// kitkat系统
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_userImage);
		}

	}

	/**
	 * 拍照后裁剪
	 * 
	 * @param data
	 *            原始图片
	 */
	private void startActionCrop_userImage(Uri data) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String cropFileName = "crop__photo_subaccount_userImage.jpg";

		protraitPath_userImage = FILE_SAVEPATH + cropFileName;
		protraitFile_userImage = new File(protraitPath_userImage);
		cropUri_userImage = Uri.fromFile(protraitFile_userImage);

		// Asks the crop activity for a 1:1 square written to cropUri_userImage at CROP×CROP
		// pixels, scaling small images up.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_userImage);
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_userImage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for all three request codes.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_userImage) {
				// The camera result carries no needed data; the photo is already at
				// origUri_userImage.
				startActionCrop_userImage(origUri_userImage);// 拍照后裁剪
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_userImage) {
				// A gallery result without a data URI is dropped, so no crop starts.
				if (data != null) {
					if (data.getData() != null) {
						startActionCrop_userImage(data.getData());// 选图后裁剪
					}
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_userImage) {
				// Loads the cropped file as a thumbnail only if it exists; otherwise any earlier
				// bitmap is kept and shown again.
				if (!StringUtils.isEmpty(protraitPath_userImage) && protraitFile_userImage.exists()) {
					protraitBitmap_userImage = ImageUtils.loadImgThumbnail(protraitPath_userImage, CROP, CROP);
				}
				if (protraitBitmap_userImage != null) {
					this.imageView_userImage.setImageBitmap(protraitBitmap_userImage);
				}
			}
		}
		// The superclass is called for every request code, after this handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
