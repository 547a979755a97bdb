/*
 * Collects three document photos, each taken with the camera or picked from the gallery, and shows
 * each one as a preview with Glide. It then uploads the photos to the plupload endpoint and, once
 * every upload has returned a URL, posts a driver edit request. Clicks go through view_listener to
 * a per-slot UploadPhotoDialog, then to takePhotoN or choosePhotoN, and results come back in
 * onActivityResult, which sets the imageUriN fields. The button runs postVerify, then uploadFile
 * once per slot, and the last successful upload calls saveDriverInfo. The upload callbacks
 * coordinate through the shared mapFile and taskCount, and any failure clears both.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class driverProveActivity extends BaseActivity {
	/**
	 * Directory prefix for the save paths that postVerify hands to ImageUtils.getUploadPath. Each
	 * of the three slots adds its own fixed file name to it.
	 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	/**
	 * Request codes for the three photo slots. The CROP_PHOTO codes mark a camera capture and the
	 * REQUEST_CODE_PICK_IMAGE codes mark a gallery pick, paired as 51/52, 61/62 and 71/72.
	 * onActivityResult dispatches on these values.
	 */
	private static final int CROP_PHOTO1 = 51;
	private static final int CROP_PHOTO2 = 61;
	private static final int CROP_PHOTO3 = 71;
	private static final int REQUEST_CODE_PICK_IMAGE1 = 52;
	private static final int REQUEST_CODE_PICK_IMAGE2 = 62;
	private static final int REQUEST_CODE_PICK_IMAGE3 = 72;
	private static final int CROPx = 800;
	private static final int CROPy = 520;

	/**
	 * Values of the "a" intent extra. ACTION_REGISTER makes both the skip button and the success
	 * dialog open MainActivity. ACTION_CONSUMMATE_SIJI hides the skip button.
	 */
	public static int ACTION_REGISTER = 1;
	public static int ACTION_CONSUMMATE_SIJI = 2;
	public static int ACTION_CONSUMMATE_CHEZU = 3;

	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l, linearLayout_r;
	private ImageView imageview_l;
	private TextView textView_title, textView_r, textView_p1, textView_p2,
			textView_t1, textView_t2, textView_t3, textView_t4, textView_front,
			textView_back, textView_congye_zhige;
	private Button button_ok;
	private ImageView linearLayout_idcard_front, linearLayout_idcard_back;
    private ImageView iv_idback;
	private String protraitPath_cyzgImage;
	/**
	 * Holds the most recently shown UploadPhotoDialog. Each showUploadPhotoDialog call replaces
	 * it, and onDestroy cancels it.
	 */
	UploadPhotoDialog dialog = null;
	/**
	 * Stays 0 when the "a" extra is absent, which matches none of the ACTION constants.
	 */
	private int action = 0;
	/**
	 * Maps an upload key (zmImage, fmImage or cyzgImage) to the fileUrl the server returned. It is
	 * cleared at the start of each submit and on every failure path.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
	/**
	 * Counts the uploads started by the current postVerify. uploadFile compares mapFile's size
	 * against it to detect that all uploads have finished.
	 */
	private int taskCount = 0;

	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
	    linearLayout_idcard_front = (ImageView) findViewById(R.id.linearLayout_idcard_front);
	    linearLayout_idcard_back = (ImageView) findViewById(R.id.linearLayout_idcard_back);
		textView_front = (TextView) findViewById(R.id.textView_front);
        iv_idback = (ImageView) findViewById(R.id.iv_idback);
        textView_back = (TextView) findViewById(R.id.textView_back);
		textView_congye_zhige = (TextView) findViewById(R.id.textView_congye_zhige);
		button_ok = (Button) findViewById(R.id.button_ok);
		textView_t1 = (TextView) findViewById(R.id.textView_t1);
		textView_t2 = (TextView) findViewById(R.id.textView_t2);
		textView_t3 = (TextView) findViewById(R.id.textView_t3);
		textView_t4 = (TextView) findViewById(R.id.textView_t4);
		textView_p1 = (TextView) findViewById(R.id.textView_p1);
		textView_p2 = (TextView) findViewById(R.id.textView_p2);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_consummate_siji;
	}

	/**
	 * Left empty because every click is routed through view_listener.
	 */
	@Override
	public void onClick(View view) {
	};

	@Override
	public void initView() {
		// Must run first, because the listener calls below dereference the fields that bindViews
		// fills.
		bindViews();
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		linearLayout_idcard_front.setOnClickListener(view_listener);
		linearLayout_idcard_back.setOnClickListener(view_listener);
        iv_idback.setOnClickListener(view_listener);
 		button_ok.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		action = getIntent().getIntExtra("a", 0);
		// INVISIBLE hides the skip button but keeps its layout space.
		if (action == ACTION_CONSUMMATE_SIJI) {
			linearLayout_r.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the sample image and instructions for the first slot. The camera button starts
	 * takePhoto1, the local-photo button starts choosePhoto1, and both dismiss the dialog once the
	 * launch has been requested.
	 */
	private void showUploadPhotoDialog1() {
		dialog = new UploadPhotoDialog(this);
		dialog.setResidPhoto(R.drawable.siji_jiashizheng_zm);
		dialog.setDes("请按示例图提交驾驶证正本照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
		dialog.setBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto1();
				dialog.dismiss();
			}
		});
		dialog.setLocalphotoBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto1();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as showUploadPhotoDialog1, for the second slot, which is previewed in
	 * linearLayout_idcard_back.
	 */
	private void showUploadPhotoDialog2() {
		dialog = new UploadPhotoDialog(this);
		dialog.setResidPhoto(R.drawable.siji_jiashizheng_fm);
		dialog.setDes("请按示例图提交驾驶证副本照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
		dialog.setBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto2();
				dialog.dismiss();
			}
		});
		dialog.setLocalphotoBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto2();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as showUploadPhotoDialog1, for the third slot, which is previewed in iv_idback.
	 */
	private void showUploadPhotoDialog3() {
		dialog = new UploadPhotoDialog(this);
		dialog.setResidPhoto(R.drawable.siji_cyzgz);
		dialog.setDes("请按示例图提交从业资格证照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
		dialog.setBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto3();
				dialog.dismiss();
			}
		});
		dialog.setLocalphotoBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto3();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Set either by takePhotoN, before the camera starts, or by a gallery result. postVerify will
	 * not submit while any of them is null.
	 */
	private Uri imageUri1;
	private Uri imageUri2;
	private Uri imageUri3;
	/**
	 * The empty files created for the camera to write into.
	 */
	private File output1;
	private File output2;
	private File output3;

	/**
	 * Creates the huobao folder under external storage and an empty .jpg named after the current
	 * time in milliseconds. It then passes that file's URI as EXTRA_OUTPUT so the camera writes
	 * the image there. If the file cannot be created, it shows a toast and returns without
	 * starting the camera, leaving imageUri1 unchanged.
	 */
	private void takePhoto1() {
		File vFile = new File(Environment.getExternalStorageDirectory(),
				"huobao");
		if (!vFile.exists()) {
			// mkdir creates only the last folder level, and its result is not checked.
			vFile.mkdir();
		}

		output1 = new File(vFile, System.currentTimeMillis() + ".jpg");
		try {
			// Deleting and then recreating guarantees a fresh empty file even if the name already
			// exists.
			if (output1.exists()) {
				output1.delete();
			}
			output1.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			showShortToast("创建照片文件失败");
			return;
		}

		imageUri1 = Uri.fromFile(output1);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
		startActivityForResult(intent, CROP_PHOTO1);
	}

	/**
	 * Opens a picker limited to image types. The chosen URI arrives in onActivityResult under
	 * REQUEST_CODE_PICK_IMAGE1.
	 */
	private void choosePhoto1() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
	}

	/**
	 * Same steps as takePhoto1, filling output2 and imageUri2 under CROP_PHOTO2.
	 */
	private void takePhoto2() {
		File vFile = new File(Environment.getExternalStorageDirectory(),
				"huobao");
		if (!vFile.exists()) {
			vFile.mkdir();
		}

		output2 = new File(vFile, System.currentTimeMillis() + ".jpg");
		try {
			if (output2.exists()) {
				output2.delete();
			}
			output2.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			showShortToast("创建照片文件失败");
			return;
		}

		imageUri2 = Uri.fromFile(output2);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
		startActivityForResult(intent, CROP_PHOTO2);
	}

	private void choosePhoto2() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
	}

	/**
	 * Same steps as takePhoto1, filling output3 and imageUri3 under CROP_PHOTO3.
	 */
	private void takePhoto3() {
		File vFile = new File(Environment.getExternalStorageDirectory(),
				"huobao");
		if (!vFile.exists()) {
			vFile.mkdir();
		}

		output3 = new File(vFile, System.currentTimeMillis() + ".jpg");
		try {
			if (output3.exists()) {
				output3.delete();
			}
			output3.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			showShortToast("创建照片文件失败");
			return;
		}

		imageUri3 = Uri.fromFile(output3);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri3);
		startActivityForResult(intent, CROP_PHOTO3);
	}

	private void choosePhoto3() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE3);
	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearLayout_l: {
				finish();
				break;
			}
			case R.id.linearLayout_r: { 
				// In the registration flow it closes this screen and opens MainActivity with isReg
				// true and action "104". Every other action value just finishes.
				if (ACTION_REGISTER == action) {
					finish();
					Intent intentd = new Intent(driverProveActivity.this,
							MainActivity.class);
					intentd.putExtra("isReg", true);
					intentd.putExtra("action", "104");
					startActivity(intentd);
				} else {
					finish();
				}
				break;
			}

			case R.id.button_ok: {
				postVerify();
				break;
			}
			case R.id.linearLayout_idcard_front:
			{
				showUploadPhotoDialog1();
				break;
			}
			case R.id.linearLayout_idcard_back:
			{
				showUploadPhotoDialog2();
				break;
            }
            // As the last case, it leaves the switch without a break.
            case R.id.iv_idback:
            {
                showUploadPhotoDialog3();
            }
			}
		}
	};

	/**
	 * Refuses to submit until all three URIs are set, checking them in slot order, so only the
	 * first missing slot gets a toast. It then resets the shared state and starts one upload per
	 * slot.
	 */
	private void postVerify() {
		if (imageUri1 == null) {
			showLongToast("请上传驾驶证正本!");
			return;
		}
		if (imageUri2 == null) {
			showLongToast("请上传驾驶证副本!");
			return;
		}
		if (imageUri3 == null) {
			showLongToast("请上传从业资格证照片!");
			return;
		}

		// Reset first so that URLs or counts from an earlier attempt cannot satisfy the completion
		// check.
		taskCount = 0;
		mapFile.clear();
		// The early returns above guarantee these conditions hold, so each submit starts three
		// uploads and taskCount ends at 3.
		if (imageUri1 != null) {
			String savePath = FILE_SAVEPATH + "crop__" + "photo_celiang_"
					+ "zmImage.jpg";
			// The path returned by getUploadPath, not the URI itself, is the file that gets
			// uploaded.
			uploadFile("zmImage", ImageUtils.getUploadPath(this, imageUri1, savePath));
			taskCount++;
		}
		if (imageUri2 != null) {
			String savePath = FILE_SAVEPATH + "crop__" + "photo_celiang_"
					+ "fmImage.jpg";
			uploadFile("fmImage", ImageUtils.getUploadPath(this, imageUri2, savePath));
			taskCount++;
		}
		if (imageUri3 != null) {
			String savePath = FILE_SAVEPATH + "crop__" + "photo_celiang_"
					+ "cyzgImage.jpg";
			uploadFile("cyzgImage", ImageUtils.getUploadPath(this, imageUri3, savePath));
			taskCount++;
		}

	}

	/**
	 * Posts the edit request with id set to the user uid. The zmImage URL is sent as diverScan and
	 * the cyzgImage URL as jobCertScan. The fmImage entry in mapFile is not added to these params.
	 */
	private void saveDriverInfo() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "formalDriverRegisterController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", StruckConfig.getUserUid());
		if (mapFile.containsKey("zmImage")) {
			String zmImage = mapFile.get("zmImage");
			params.put("diverScan", zmImage);
		}
		if (mapFile.containsKey("cyzgImage")) {
			String jobCertScan = mapFile.get("cyzgImage");
			params.put("jobCertScan", jobCertScan);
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

				String objString = "";
				try {
					JSONObject json = new JSONObject(t);
					// The reply carries a success flag and a msg. The msg is shown before success
					// is checked, so it appears in both outcomes.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					showConfirmInformation(msg);
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						objString = obj.toString();
						Logger.d(objString);

						// A successful submit resets both flags to 0 before the obj field is read.
						StruckConfig.setFlag(0);
						StruckConfig.setSijiFlag(0);

						String baiduObj = obj.getString("baiduUserId");
						// An empty value or the literal text "null" gives 0. Otherwise the text is
						// parsed as an int, so "12" sets the flag to 12.
						if (TextUtils.isEmpty(baiduObj) || baiduObj.equals("null")) {
							StruckConfig.setChezhuFlag(0);
						} else {
							StruckConfig.setChezhuFlag(Integer.parseInt(baiduObj));
						}
						BaseEvent event1 = new BaseEvent(169,
								"");
						// Posted sticky so that subscribers registering later still receive it.
						EventBus.getDefault().postSticky(event1);
						String message = "提交信息成功，等待审核！";
						// The confirm button uses the same routing as the skip button: in the
						// registration flow it opens MainActivity, otherwise it only finishes.
						DialogInterface.OnClickListener popupListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (ACTION_REGISTER == action) {
									finish();
									Intent intentd = new Intent(
											driverProveActivity.this,
											MainActivity.class);
									intentd.putExtra("isReg", true);
									intentd.putExtra("action", "104");
									startActivity(intentd);
								} else {
									finish();
								}

							}
						};
						new AlertDialog.Builder(driverProveActivity.this)
								.setMessage(message)
								.setTitle(null)
								.setPositiveButton(
										"确定",
										popupListener).show();
					} else {
						// Clears the state so that the next button press starts a fresh round of
						// uploads.
						mapFile.clear();
						taskCount = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Error -1 gets a fixed network message. Any other error uses the server text, so
				// errorNo 500 with strMsg "x" becomes "x(error=500)".
				String msg = String.format("%s(error=%s)",
						errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showLongToast(msg);
				mapFile.clear();
				taskCount = 0;
				// The wait dialog is dismissed here and again in onFinish.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});

	}

	/**
	 * Posts one file to plupload. Only a reply with status true stores its fileUrl under
	 * actionKey. A reply with status false, or one that cannot be read, clears the collected URLs
	 * and resets taskCount, so this attempt never reaches saveDriverInfo.
	 */
	private void uploadFile(final String actionKey, String uploadFile) {
		String url = StruckConfig.getUrlHostPrefix() + "plupload";
		HttpParams params = ApiHttpClient.getParams();
		// Only the file's own name is sent as filename, while file1 carries the file contents.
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
							boolean status = json.getBoolean("status");
							if (status) {
								String fileUrl = json.getString("fileUrl");
								// Stored under the key that postVerify gave this upload, so a
								// repeated key overwrites rather than adds.
								mapFile.put(actionKey, fileUrl);
								String pp = StruckConfig.getUrlHostPrefix()
										+ fileUrl;
								Logger.d("pp=" + pp);
								// once every started upload has returned a URL, submit the driver info
								if (mapFile.size() == taskCount) {
									// With taskCount at 0, the size check cannot match again while
									// the map still holds the three URLs.
									taskCount = 0;
									saveDriverInfo();
								}
							} else {
								mapFile.clear();
								taskCount = 0;
								showShortToast("上传失败,请稍后再试...");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mapFile.clear();
							taskCount = 0;
							showShortToast("上传失败,请稍后再试...");
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// Formats the toast as "errorNo:" followed by the code, a newline and the
						// server message.
						String msg = String.format("errorNo:%s\n%s", errorNo,
								strMsg);
						Logger.d(String.format("url:%s\nt:%s", url, msg));
						mapFile.clear();
						taskCount = 0;
						showShortToast(msg);
						dismissDialog();
					}

					@Override
					public void onFinish() {
						dismissDialog();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result, such as a cancelled camera or picker, changes neither the previews nor
		// the gallery-set URIs.
		if (resultCode == RESULT_OK) {
			// For a camera result, the URI was already set in takePhoto1, so only the preview
			// needs loading.
			if (requestCode == CROP_PHOTO1) {
				// 照相结束后把图片保存到imageUri1
				Glide.with(this).load(imageUri1).centerCrop().into(linearLayout_idcard_front);
			}
			if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
				// 从相册选择图片后将该图片保存到imageUri1
				imageUri1 = data.getData();
				Glide.with(this).load(imageUri1).centerCrop().into(linearLayout_idcard_front);
			}
			// The second slot previews in linearLayout_idcard_back and the third in iv_idback.
			if (requestCode == CROP_PHOTO2) {
				Glide.with(this).load(imageUri2).centerCrop().into(linearLayout_idcard_back);
			}
			if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
				imageUri2 = data.getData();
				Glide.with(this).load(imageUri2).centerCrop().into(linearLayout_idcard_back);
			}
			if (requestCode == CROP_PHOTO3) {
				Glide.with(this).load(imageUri3).centerCrop().into(iv_idback);
			}
			if (requestCode == REQUEST_CODE_PICK_IMAGE3) {
				imageUri3 = data.getData();
				Glide.with(this).load(imageUri3).centerCrop().into(iv_idback);
			}
		}
		// The superclass receives every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Cancels the dialog that is still referenced and drops the reference before the activity
		// is torn down.
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
			Log.d("dongsDialog", "删除了，置空了");
		}
		super.onDestroy();
	}
}
