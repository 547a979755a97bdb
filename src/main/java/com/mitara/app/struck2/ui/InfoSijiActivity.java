/*
 * Lets the logged-in user fill four photo slots (image, diverScan, jobCertScan, haiGuanCertScan)
 * and submit them in one registration request. Each photo is taken with the camera or picked from
 * the gallery, cropped to a 500-pixel square and previewed. Every slot runs the same chain through
 * onActivityResult: a capture or pick result starts the crop activity, and the crop result loads
 * the cropped file into that slot's bitmap and ImageView. The OK button calls postVerify, which
 * needs the diverScan bitmap, starts one upload per filled slot and counts them in taskCount. Each
 * successful upload stores its returned URL in mapFile under the slot name. When the map holds as
 * many entries as taskCount, driverFill posts the user id with the collected URLs and, on a
 * success reply, opens MainActivity and finishes this screen.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.FileUtil;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Fills in the BaseActivity hooks: getLayoutId supplies the layout and initView binds the views
 * and listeners. The inherited onClick and initData are left empty because all click handling goes
 * through view_listener.
 */
public class InfoSijiActivity extends BaseActivity {


	/**
	 * Side length in pixels. It sets both the crop output size and the bounds used when decoding
	 * the cropped thumbnail, so the preview is decoded at the size the crop produced.
	 */
	private static final int CROP = 500;
	/**
	 * Folder for camera and crop files. File names are appended to it directly with no separator
	 * added, so paths such as FILE_SAVEPATH + "crop__photo_sj_image.jpg" depend on this value
	 * already ending with one.
	 */
	private static final String FILE_SAVEPATH = StruckConfig
			.getTempFilePath();




	/**
	 * Per-slot state, repeated for each of the four slots. origUri holds the camera output URI
	 * that is fed to the crop after a capture, and cropUri is the latest output target.
	 * protraitPath and protraitFile point at the file most recently targeted, and protraitBitmap
	 * is the loaded crop preview. A non-null bitmap is what postVerify treats as a filled slot.
	 */
	private Uri origUri_image;
	private Uri cropUri_image;
	private File protraitFile_image;
	private Bitmap protraitBitmap_image;
	private String protraitPath_image;
	private Uri origUri_diverScan;
	private Uri cropUri_diverScan;
	private File protraitFile_diverScan;
	private Bitmap protraitBitmap_diverScan;
	private String protraitPath_diverScan;
	private Uri origUri_jobCertScan;
	private Uri cropUri_jobCertScan;
	private File protraitFile_jobCertScan;
	private Bitmap protraitBitmap_jobCertScan;
	private String protraitPath_jobCertScan;
	private Uri origUri_haiGuanCertScan;
	private Uri cropUri_haiGuanCertScan;
	private File protraitFile_haiGuanCertScan;
	private Bitmap protraitBitmap_haiGuanCertScan;
	private String protraitPath_haiGuanCertScan;


	/**
	 * The slot ImageViews show the cropped previews. The take-photo and album rows for each slot,
	 * the back row and the OK button all share view_listener.
	 */
	private FrameLayout frameLayoutBar;
	private LinearLayout linearLayoutL;
	private ImageView imageviewL;
	private TextView textViewTitle;
	private LinearLayout linearLayoutR;
	private TextView textViewR;
	private FrameLayout frameLayoutC;
	private ImageView imageViewImage;
	private LinearLayout linearLayoutTakephotoImage;
	private TextView textViewTakephotoImage;
	private LinearLayout linearLayoutAlbumImage;
	private TextView textViewAlbumImage;
	private ImageView imageViewDiverScan;
	private LinearLayout linearLayoutTakephotoDiverScan;
	private TextView textViewTakephotoDiverScan;
	private LinearLayout linearLayoutAlbumDiverScan;
	private TextView textViewAlbumDiverScan;
	private ImageView imageViewJobCertScan;
	private LinearLayout linearLayoutTakephotoJobCertScan;
	private TextView textViewTakephotoJobCertScan;
	private LinearLayout linearLayoutAlbumJobCertScan;
	private TextView textViewAlbumJobCertScan;
	private ImageView imageViewHaiGuanCertScan;
	private LinearLayout linearLayoutTakephotoHaiGuanCertScan;
	private TextView textViewTakephotoHaiGuanCertScan;
	private LinearLayout linearLayoutAlbumHaiGuanCertScan;
	private TextView textViewAlbumHaiGuanCertScan;
	private Button buttonOk;

	/**
	 * Request codes are grouped by slot in hundreds: image 1xx, diverScan 2xx, jobCertScan 3xx,
	 * haiGuanCertScan 4xx. In each group x00 is a camera capture result, x10 a gallery pick result
	 * and x20 a finished crop. onActivityResult routes on these values, so all twelve must stay
	 * distinct.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_image = 100;
	final int REQUEST_CODE_GETIMAGE_BYCROP_image = 110;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_image = 120;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan = 200;
	final int REQUEST_CODE_GETIMAGE_BYCROP_diverScan = 210;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan = 220;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan = 300;
	final int REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan = 310;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan = 320;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanCertScan = 400;
	final int REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan = 410;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanCertScan = 420;



	/**
	 * Maps each slot name to the URL its upload returned. Upload callbacks fill it and driverFill
	 * reads it. postVerify clears it at the start of every submission so URLs from an earlier
	 * round are not resent.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
	/**
	 * Number of uploads started by the current submission. When mapFile reaches this size the
	 * upload callback calls driverFill and resets the count to 0. After that the map size (at
	 * least 1) no longer matches, so further success callbacks cannot submit a second time.
	 */
	private int taskCount = 0 ;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_info_siji;
	}

	/**
	 * Left empty; initView attaches view_listener to every clickable view, and view_listener
	 * handles all clicks.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// Each cast assumes the layout declares that id with the matching widget type, otherwise a
		// ClassCastException is thrown here. A missing row or button id would make the
		// setOnClickListener calls below throw instead.
		frameLayoutBar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayoutL = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageviewL = (ImageView) findViewById(R.id.imageview_l);
		textViewTitle = (TextView) findViewById(R.id.textView_title);
		linearLayoutR = (LinearLayout) findViewById(R.id.linearLayout_r);
		textViewR = (TextView) findViewById(R.id.textView_r);
		frameLayoutC = (FrameLayout) findViewById(R.id.frameLayout_c);
		imageViewImage = (ImageView) findViewById(R.id.imageView_image);
		linearLayoutTakephotoImage = (LinearLayout) findViewById(R.id.linearLayout_takephoto_image);
		textViewTakephotoImage = (TextView) findViewById(R.id.textView_takephoto_image);
		linearLayoutAlbumImage = (LinearLayout) findViewById(R.id.linearLayout_album_image);
		textViewAlbumImage = (TextView) findViewById(R.id.textView_album_image);
		imageViewDiverScan = (ImageView) findViewById(R.id.imageView_diverScan);
		linearLayoutTakephotoDiverScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_diverScan);
		textViewTakephotoDiverScan = (TextView) findViewById(R.id.textView_takephoto_diverScan);
		linearLayoutAlbumDiverScan = (LinearLayout) findViewById(R.id.linearLayout_album_diverScan);
		textViewAlbumDiverScan = (TextView) findViewById(R.id.textView_album_diverScan);
		imageViewJobCertScan = (ImageView) findViewById(R.id.imageView_jobCertScan);
		linearLayoutTakephotoJobCertScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_jobCertScan);
		textViewTakephotoJobCertScan = (TextView) findViewById(R.id.textView_takephoto_jobCertScan);
		linearLayoutAlbumJobCertScan = (LinearLayout) findViewById(R.id.linearLayout_album_jobCertScan);
		textViewAlbumJobCertScan = (TextView) findViewById(R.id.textView_album_jobCertScan);
		imageViewHaiGuanCertScan = (ImageView) findViewById(R.id.imageView_haiGuanCertScan);
		linearLayoutTakephotoHaiGuanCertScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_haiGuanCertScan);
		textViewTakephotoHaiGuanCertScan = (TextView) findViewById(R.id.textView_takephoto_haiGuanCertScan);
		linearLayoutAlbumHaiGuanCertScan = (LinearLayout) findViewById(R.id.linearLayout_album_haiGuanCertScan);
		textViewAlbumHaiGuanCertScan = (TextView) findViewById(R.id.textView_album_haiGuanCertScan);
		buttonOk = (Button) findViewById(R.id.button_ok);


		// All eight photo rows, the back row and the OK button share one listener, which switches
		// on the view id.
		linearLayoutTakephotoImage.setOnClickListener(view_listener);
		linearLayoutTakephotoDiverScan.setOnClickListener(view_listener);
		linearLayoutTakephotoJobCertScan.setOnClickListener(view_listener);
		linearLayoutTakephotoHaiGuanCertScan.setOnClickListener(view_listener);
		linearLayoutAlbumImage.setOnClickListener(view_listener);
		linearLayoutAlbumDiverScan.setOnClickListener(view_listener);
		linearLayoutAlbumJobCertScan.setOnClickListener(view_listener);
		linearLayoutAlbumHaiGuanCertScan.setOnClickListener(view_listener);
		linearLayoutL.setOnClickListener(view_listener);
		buttonOk.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}



	/**
	 * Checks the required slot, then starts one upload for each slot that has a preview bitmap.
	 * The bitmap only signals that a crop finished. The bytes sent are the crop output file in
	 * FILE_SAVEPATH, whose name must match the one the slot's startActionCrop method writes.
	 */
	private void postVerify() {
		// diverScan is the only required slot. Without its bitmap nothing is uploaded and a toast
		// asks the user to choose it.
		if (protraitBitmap_diverScan == null) {
			showLongToast("请选择驾驶证!");
			return;
		}

		// Reset before counting, so taskCount ends equal to the number of filled slots. For
		// example it is 2 when only image and diverScan have bitmaps. The success callbacks
		// compare mapFile's size against this value, so the map must start empty and the count
		// must be final by the time a callback checks it.
		taskCount=0;
		mapFile.clear();
		if (protraitBitmap_image != null) {
			// Same path that startActionCrop_image writes to, so the upload is the latest crop for
			// this slot.
			String filename = FILE_SAVEPATH+"crop__photo_sj_image.jpg";
			uploadFile("image", filename);
			taskCount++;
		}
		if (protraitBitmap_diverScan != null) {
			String filename = FILE_SAVEPATH+"crop__photo_sj_diverScan.jpg";
			uploadFile("diverScan", filename);
			taskCount++;
		}
		if (protraitBitmap_jobCertScan != null) {
			String filename = FILE_SAVEPATH+"crop__photo_sj_jobCertScan.jpg";
			uploadFile("jobCertScan", filename);
			taskCount++;
		}
		if (protraitBitmap_haiGuanCertScan != null) {
			String filename = FILE_SAVEPATH+"crop__photo_sj_haiGuanCertScan.jpg";
			uploadFile("haiGuanCertScan", filename);
			taskCount++;
		}
	}
	
	/**
	 * Submits the registration: the logged-in user's id plus whichever slot URLs mapFile holds,
	 * each sent with its slot name as the parameter key. Slots that were never uploaded are left
	 * out rather than sent empty. AppContext.loginUser is dereferenced, so it must be set before
	 * this runs.
	 */
	private void driverFill() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "driverRegisterController/doNotNeedSession_add.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", AppContext.loginUser.getId());
		if (mapFile.containsKey("image")) {
			String image = mapFile.get("image");
			Logger.d("image="+image);
			params.put("image", image);
		}
		if (mapFile.containsKey("diverScan")) {
			String diverScan = mapFile.get("diverScan");
			Logger.d("diverScan="+diverScan);
			params.put("diverScan", diverScan);
		}
		if (mapFile.containsKey("jobCertScan")) {
			String jobCertScan = mapFile.get("jobCertScan");
			Logger.d("jobCertScan="+jobCertScan);
			params.put("jobCertScan", jobCertScan);
		}
		if (mapFile.containsKey("haiGuanCertScan")) {
			String haiGuanCertScan = mapFile.get("haiGuanCertScan");
			Logger.d("haiGuanCertScan="+haiGuanCertScan);
			params.put("haiGuanCertScan", haiGuanCertScan);
		}

		// The wait dialog opened in onPreStart is dismissed in onFinish, and onFailure dismisses
		// it as well.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				InfoSijiActivity.this.showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					// Expects a JSON object with a boolean success and a string msg, and msg is
					// shown either way. A missing key or a malformed body raises JSONException,
					// which is only printed, so the user stays on this screen.
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					showLongToast(msg);
					// The obj field must be present, because getJSONObject throws otherwise and
					// control jumps to the catch before navigating. obj is only logged; then
					// MainActivity is started and this activity finishes.
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						
						Intent intentd = new Intent(InfoSijiActivity.this,
								MainActivity.class);
						InfoSijiActivity.this.startActivity(intentd);
						InfoSijiActivity.this.finish();
					} else {
						showLongToast(t);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Shows the error number and message on two lines, for example "errorNo:500"
				// followed by the server text.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				InfoSijiActivity.this.dismissDialog();
			}

			@Override
			public void onFinish() {
				InfoSijiActivity.this.dismissDialog();
			}

		});
	}
	


	/**
	 * Posts one file as parameter file1, together with its bare name. On a reply whose status is
	 * true, it records the returned fileUrl in mapFile under action. The action string later
	 * becomes the parameter name in driverFill, so it must be one of the four slot keys.
	 */
	private void uploadFile(final String action, final String uploadFile) {
		String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		// Only the last path segment is sent, for example "crop__photo_sj_diverScan.jpg" for the
		// diverScan upload.
		String filename = new File(uploadFile).getName();
		params.put("filename", filename);
		params.put("file1", new File(uploadFile));

		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				InfoSijiActivity.this.showWaitDialog("...loading...");
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					// A reply whose status is false stores nothing. mapFile then never reaches
					// taskCount, so driverFill is not called for this round until the user presses
					// OK again, which clears the map and restarts every upload.
					boolean status = json.getBoolean("status");
					if(status){
						String fileUrl  = json.getString("fileUrl");
						mapFile.put(action, fileUrl);
						// pp is the full URL, built only for logging; mapFile keeps fileUrl
						// exactly as the server returned it.
						String pp = StruckConfig.getUrlHostPrefix()+fileUrl;
						Logger.d("pp="+pp);
						// all uploads done: submit the collected file urls
						if(mapFile.size() == taskCount){
							taskCount = 0;
							driverFill();
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					showLongToast(t);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// A failed upload adds nothing to mapFile, so the submission for this round does
				// not go out.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				InfoSijiActivity.this.dismissDialog();

			}

			@Override
			public void onFinish() {
				InfoSijiActivity.this.dismissDialog();
			}
			
		});
	}
	



	/**
	 * Launches the camera with its output pointed at a fixed file for this slot, so each capture
	 * overwrites the previous one. The storage check only creates the folder or warns. It does not
	 * return, so the capture intent is launched even when storage is not mounted.
	 */
	private void startActionCamera_image() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());
		// 照片命名
		String cropFileName = "photo_sj_image" + ".jpg";
		// 裁剪头像的绝对路径
		protraitPath_image = FILE_SAVEPATH + cropFileName;
		protraitFile_image = new File(protraitPath_image);

		// The same URI becomes origUri_image. onActivityResult passes it to the crop step, because
		// the captured photo is read back from this file rather than from the result intent.
		cropUri_image = Uri.fromFile(protraitFile_image);
		origUri_image = this.cropUri_image;

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定照片保存路径（SD卡）
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_image);
		this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_image);
	}

	/**
	 * Both branches report under REQUEST_CODE_GETIMAGE_BYCROP_image, which onActivityResult
	 * answers by cropping the returned URI. Below API 19 a generic content chooser for images is
	 * used; from 19 on, the pick action on the external image store.
	 */
	private void startImagePick_image() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_image);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_image);
		}
	}

	/**
	 * Crops the given URI into a CROP-by-CROP square written to crop__photo_sj_image.jpg, the file
	 * postVerify uploads for this slot. The result comes back under
	 * REQUEST_CODE_GETIMAGE_BYSDCARD_image. It also repoints protraitPath_image and
	 * protraitFile_image at the crop file, so onActivityResult checks and loads that file and not
	 * the camera file.
	 */
	private void startActionCrop_image(Uri data) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());

		// Resolves a local path from the URI, falling back to the second helper when the first
		// returns an empty result. The crop request below is still built from data itself.
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);

		// 如果是标准Uri
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(this,
					data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		// 照片命名
		String cropFileName = "crop__photo_sj_image" + ".jpg";
		// 裁剪头像的绝对路径
		protraitPath_image = FILE_SAVEPATH + cropFileName;
		protraitFile_image = new File(protraitPath_image);

		cropUri_image = Uri.fromFile(protraitFile_image);
		// 发送裁剪信息
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Uses the camera crop intent's extras: 1:1 aspect, CROP pixels per side, scaling up small
		// sources, and writing the result to the output URI rather than returning it in the
		// intent.
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", this.cropUri_image);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_image);
	}
	/**
	 * Same capture flow as the image slot, using photo__sj_diverScan.jpg. That name differs from
	 * the crop file, so a new capture does not replace the cropped upload until a new crop
	 * succeeds.
	 */
	private void startActionCamera_diverScan() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());
		// 照片命名
		String cropFileName = "photo__sj_diverScan" + ".jpg";
		// 裁剪头像的绝对路径
		protraitPath_diverScan = FILE_SAVEPATH + cropFileName;
		protraitFile_diverScan = new File(protraitPath_diverScan);

		cropUri_diverScan = Uri.fromFile(protraitFile_diverScan);
		origUri_diverScan = this.cropUri_diverScan;

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定照片保存路径（SD卡）
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_diverScan);
		this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan);
	}

	/**
	 * Same chooser choice by API level as the image slot, reporting under
	 * REQUEST_CODE_GETIMAGE_BYCROP_diverScan (210).
	 */
	private void startImagePick_diverScan() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_diverScan);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_diverScan);
		}
	}
	/**
	 * Builds the crop request straight from data without resolving a file path first. The output,
	 * crop__photo_sj_diverScan.jpg, is the file whose preview postVerify requires before any
	 * upload starts.
	 */
	private void startActionCrop_diverScan(Uri data) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// 照片命名
		// 裁剪头像的绝对路径
		String cropFileName = "crop__photo_sj_diverScan" + ".jpg";
		protraitPath_diverScan = FILE_SAVEPATH + cropFileName;
		protraitFile_diverScan = new File(protraitPath_diverScan);

		cropUri_diverScan = Uri.fromFile(protraitFile_diverScan);
		// 发送裁剪信息
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", this.cropUri_diverScan);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan);
	}
	/**
	 * Capture for the jobCertScan slot into photo__sj_jobCertScan.jpg. The result is cropped from
	 * origUri_jobCertScan under code 300.
	 */
	private void startActionCamera_jobCertScan() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());
		// 照片命名
		String cropFileName = "photo__sj_jobCertScan" + ".jpg";
		// 裁剪头像的绝对路径
		protraitPath_jobCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_jobCertScan = new File(protraitPath_jobCertScan);

		cropUri_jobCertScan = Uri.fromFile(protraitFile_jobCertScan);
		origUri_jobCertScan = this.cropUri_jobCertScan;

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定照片保存路径（SD卡）
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_jobCertScan);
		this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan);
	}

	/**
	 * Picker for the jobCertScan slot; the chosen URI returns under code 310 and is then cropped.
	 */
	private void startImagePick_jobCertScan() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan);
		}
	}

	/**
	 * Crops into crop__photo_sj_jobCertScan.jpg and repoints the slot's path and file fields at
	 * it, so code 320 loads the cropped square.
	 */
	private void startActionCrop_jobCertScan(Uri data) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());

		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);

		// 如果是标准Uri
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(this,
					data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		// 照片命名
		String cropFileName = "crop__photo_sj_jobCertScan" + ".jpg";
		// 裁剪头像的绝对路径
		protraitPath_jobCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_jobCertScan = new File(protraitPath_jobCertScan);

		cropUri_jobCertScan = Uri.fromFile(protraitFile_jobCertScan);
		// 发送裁剪信息
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", this.cropUri_jobCertScan);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan);
	}

	/**
	 * Capture for the haiGuanCertScan slot into photo__sj_haiGuanCertScan.jpg. The result is
	 * cropped from origUri_haiGuanCertScan under code 400.
	 */
	private void startActionCamera_haiGuanCertScan() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());
		// 照片命名
		String cropFileName = "photo__sj_haiGuanCertScan" + ".jpg";
		// 裁剪头像的绝对路径
		protraitPath_haiGuanCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_haiGuanCertScan = new File(protraitPath_haiGuanCertScan);

		cropUri_haiGuanCertScan = Uri.fromFile(protraitFile_haiGuanCertScan);
		origUri_haiGuanCertScan = this.cropUri_haiGuanCertScan;

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定照片保存路径（SD卡）
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_haiGuanCertScan);
		this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanCertScan);
	}

	/**
	 * Picker for the haiGuanCertScan slot; the chosen URI returns under code 410 and is then
	 * cropped.
	 */
	private void startImagePick_haiGuanCertScan() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			this.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan);
		}
	}

	/**
	 * Crops into crop__photo_sj_haiGuanCertScan.jpg, the file postVerify uploads for this slot.
	 * The result returns under code 420.
	 */
	private void startActionCrop_haiGuanCertScan(Uri data) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());

		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);

		// 如果是标准Uri
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(this,
					data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		// 照片命名
		String cropFileName = "crop__photo_sj_haiGuanCertScan" + ".jpg";
		// 裁剪头像的绝对路径
		protraitPath_haiGuanCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_haiGuanCertScan = new File(protraitPath_haiGuanCertScan);

		cropUri_haiGuanCertScan = Uri.fromFile(protraitFile_haiGuanCertScan);
		// 发送裁剪信息
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", this.cropUri_haiGuanCertScan);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanCertScan);
	}

	/**
	 * Routes each result by request code. Any result other than RESULT_OK, such as a cancelled
	 * camera or crop, changes nothing, so the slot keeps its previous preview and bitmap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// Camera result: the photo is in the file behind origUri_image, so the crop reads it
			// from there and the intent data is not used.
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_image) {
				startActionCrop_image(origUri_image);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_image) {
				// Pick result: the chosen image's URI arrives in data, and a null intent or URI is
				// silently ignored.
				if (data != null && data.getData() != null) {
					startActionCrop_image(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_image) {
				// Crop result: the thumbnail is loaded only if the crop file exists. If it does
				// not, any earlier bitmap is kept and still counts as filled in postVerify.
				if (!StringUtils.isEmpty(protraitPath_image) && protraitFile_image.exists()) {
					protraitBitmap_image = ImageUtils.loadImgThumbnail(protraitPath_image, CROP, CROP);
				}
				if (protraitBitmap_image != null) {
					imageViewImage.setImageBitmap(protraitBitmap_image);
				}

			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan) {
				startActionCrop_diverScan(origUri_diverScan);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_diverScan) {
				if (data != null && data.getData() != null) {
					startActionCrop_diverScan(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan) {
				if (!StringUtils.isEmpty(protraitPath_diverScan) && protraitFile_diverScan.exists()) {
					protraitBitmap_diverScan = ImageUtils.loadImgThumbnail(protraitPath_diverScan, CROP, CROP);
				}
				if (protraitBitmap_diverScan != null) {
					imageViewDiverScan.setImageBitmap(protraitBitmap_diverScan);
				}

			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan) {
				startActionCrop_jobCertScan(origUri_jobCertScan);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan) {
				if (data != null && data.getData() != null) {
					startActionCrop_jobCertScan(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan) {
				if (!StringUtils.isEmpty(protraitPath_jobCertScan) && protraitFile_jobCertScan.exists()) {
					protraitBitmap_jobCertScan = ImageUtils.loadImgThumbnail(protraitPath_jobCertScan, CROP, CROP);
				}
				if (protraitBitmap_jobCertScan != null) {
					imageViewJobCertScan.setImageBitmap(protraitBitmap_jobCertScan);
				}

			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanCertScan) {
				startActionCrop_haiGuanCertScan(origUri_haiGuanCertScan);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan) {
				if (data != null && data.getData() != null) {
					startActionCrop_haiGuanCertScan(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanCertScan) {
				if (!StringUtils.isEmpty(protraitPath_haiGuanCertScan) && protraitFile_haiGuanCertScan.exists()) {
					protraitBitmap_haiGuanCertScan = ImageUtils.loadImgThumbnail(protraitPath_haiGuanCertScan, CROP, CROP);
				}
				if (protraitBitmap_haiGuanCertScan != null) {
					imageViewHaiGuanCertScan.setImageBitmap(protraitBitmap_haiGuanCertScan);
				}

			}
		}
		// The superclass receives every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back row finishes without submitting, OK starts postVerify, and each photo row starts
	 * the camera or picker for its own slot. Ids not listed fall to default and are ignored.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
				case R.id.linearLayout_l:
					finish();
					break;
				case R.id.button_ok:
					postVerify();
					break;
				case R.id.linearLayout_takephoto_diverScan:
					startActionCamera_diverScan();
					break;
				case R.id.linearLayout_album_diverScan:
					startImagePick_diverScan();
					break;
				case R.id.linearLayout_takephoto_jobCertScan:
					startActionCamera_jobCertScan();
					break;
				case R.id.linearLayout_album_jobCertScan:
					startImagePick_jobCertScan();
					break;
				case R.id.linearLayout_takephoto_image:
					startActionCamera_image();
					break;
				case R.id.linearLayout_album_image:
					startImagePick_image();
					break;
				case R.id.linearLayout_takephoto_haiGuanCertScan:
					startActionCamera_haiGuanCertScan();
					break;
				case R.id.linearLayout_album_haiGuanCertScan:
					startImagePick_haiGuanCertScan();
					break;
				default:
					break;
			}
		}
	};


}
