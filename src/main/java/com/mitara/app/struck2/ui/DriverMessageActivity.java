/*
 * Shows and edits a driver's profile. On start, getBasicDetails posts the user id and fills the
 * form, the certification label and the avatar from the first returned row. Tapping the right bar
 * item runs postVerify, which checks the email and then either submits the form through bFill or
 * first uploads the cropped avatar through uploadFile. uploadFile's success callback stores the
 * returned file URL in mapFile and calls bFill once the stored count reaches taskCount. Camera
 * shots and gallery picks both go through the system crop intent, and onActivityResult loads the
 * cropped file into protraitBitmap_user, which postVerify checks to decide whether an upload is
 * needed.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.CheZhuRegisterController;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class DriverMessageActivity extends BaseActivity {

	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private FrameLayout frameLayout_c;

	private ImageView imageView_photo_user;
	private LinearLayout linearLayout_takephoto_user;
	private LinearLayout linearLayout_photo;
	private TextView textView_takephoto_user;
	private LinearLayout linearLayout_album_user;
	private TextView textView_album_user;
	private EditText editText_nickname;
	private EditText editText_phone;
	private EditText editText_basic_email;
	private EditText editText_add1;
	private EditText editText_add2;
	private TableRow tb_2;
	private TextView txt_renzheng;
	private TextView editText_user_mobile;
	private TableRow tb_approve;
	private TableRow tb_phone;
	private Spinner sp_zenjian_type;

	/**
	 * Copied from the "name" field of the fetched row and passed to ChangePhoneActivity as the
	 * "name" extra; it stays null until getBasicDetails succeeds.
	 */
	private String name;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_driver_message;
	}

	/**
	 * Left empty because every click on this screen goes through view_listener instead.
	 */
	@Override
	public void onClick(View view) {
	}

	@Override
	public void initView() {
		// bindViews must run first, because the listener registrations below and the
		// getBasicDetails callback both use the bound fields.
		bindViews();
		getBasicDetails();

		linearLayout_takephoto_user.setOnClickListener(view_listener);
		linearLayout_album_user.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		linearLayout_l.setOnClickListener(view_listener);
		tb_phone.setOnClickListener(view_listener);
		linearLayout_photo.setOnClickListener(view_listener);
		editText_user_mobile.setOnClickListener(view_listener);
		tb_approve.setOnClickListener(view_listener);
	}

	/**
	 * Shows the cached photo before the network reply arrives; the load is skipped when the stored
	 * name is empty or the literal text "null".
	 */
	@Override
	public void initData() {
		String userPhoto = StruckConfig.getPhotoName();
		if (!TextUtils.isEmpty(userPhoto) && !userPhoto.equals("null")) {
			KJBitmap kjb = new KJBitmap();
			kjb.display(imageView_photo_user, StruckConfig.getUrlHost()
					+ userPhoto, 0, 0);
		}
	}

	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);

		imageView_photo_user = (ImageView) findViewById(R.id.imageView_photo_user);
		linearLayout_takephoto_user = (LinearLayout) findViewById(R.id.linearLayout_takephoto_user);
		linearLayout_photo = (LinearLayout) findViewById(R.id.linearLayout_photo);
		textView_takephoto_user = (TextView) findViewById(R.id.textView_takephoto_user);
		linearLayout_album_user = (LinearLayout) findViewById(R.id.linearLayout_album_user);
		textView_album_user = (TextView) findViewById(R.id.textView_album_user);
		editText_nickname = (EditText) findViewById(R.id.editText_nickname);
		tb_2 = (TableRow) findViewById(R.id.tb_2);
		tb_approve = (TableRow) findViewById(R.id.tb_approve);
		sp_zenjian_type = (Spinner) findViewById(R.id.sp_zenjian_type);
		tb_phone = (TableRow) findViewById(R.id.tb_phone);
		editText_user_mobile = (TextView) findViewById(R.id.editText_user_mobile);
		txt_renzheng = (TextView) findViewById(R.id.txt_renzheng);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		editText_basic_email = (EditText) findViewById(R.id.editText_basic_email);
		editText_add1 = (EditText) findViewById(R.id.editText_add1);
		editText_add2 = (EditText) findViewById(R.id.editText_add2);
	}

	/**
	 * Dispatches on the view id, so one listener instance serves every registered view.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.linearLayout_r:
				postVerify();
				break;
			case R.id.linearLayout_takephoto_user:
				startActionCamera_user();
				break;
			case R.id.linearLayout_album_user:
				startImagePick_user();
				break;
			// Opens ChangePhoneActivity with the name loaded by getBasicDetails; tapped before
			// that reply arrives, the extra is null.
			case R.id.editText_user_mobile:
				Intent intent = new Intent(DriverMessageActivity.this,
						ChangePhoneActivity.class);
				intent.putExtra("name", name);
				startActivity(intent);
				break;
			case R.id.linearLayout_photo:
				popW_photo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the SelectPhoto popup at the bottom of the screen; textView100 starts the camera and
	 * textView200 the gallery, and each dismisses the popup after launching.
	 */
	private void popW_photo() {
		final SelectPhoto popWin3 = new SelectPhoto(this);
		popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar),
				android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin3.setViewListener(new View.OnClickListener() {
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView100) {
					startActionCamera_user();
					popWin3.dismiss();
				} else if (viewid == R.id.textView200) {
					startImagePick_user();
					popWin3.dismiss();
				}
			}
		});
		showPopwindow(popWin3);
	}

	/**
	 * An empty email is accepted; only a non-empty email that fails StringUtils.isEmail is
	 * rejected, and then nothing is sent.
	 */
	private void postVerify() {
		String BasicEmail = editText_basic_email.getText().toString().trim();
		if (!StringUtils.isEmpty(BasicEmail) && !StringUtils.isEmail(BasicEmail)) {
			Toast.makeText(this, "email格式不正确!", Toast.LENGTH_SHORT).show();
		} else {
			boolean needUploadPhoto = false;
			// A bitmap exists only after a crop result was loaded, so a new avatar is uploaded
			// before the form is submitted.
			if (protraitBitmap_user != null) {
				needUploadPhoto = true;
				taskCount = 0;
				// Same file name that startActionCrop_user writes the crop output to.
				String filename = FILE_SAVEPATH + "crop__photo_user.jpg";
				String action = "userImage";
				uploadFile(action, filename);
				// taskCount ends at 1, the number of stored URLs uploadFile's callback waits for
				// before it calls bFill.
				taskCount++;
			}
			// With no new avatar, the form is submitted straight away without an upload.
			if (!needUploadPhoto) {
				bFill();
			}
		}
	}

	/**
	 * Sends every form field to the edit endpoint; the outcome is handled in the callback below.
	 */
	private void bFill() {
		String Nickname = editText_nickname.getText().toString().trim();
		String BasicEmail = editText_basic_email.getText().toString().trim();
		String _add1 = editText_add1.getText().toString().trim();
		String _add2 = editText_add2.getText().toString().trim();
		String zuoji = editText_phone.getText().toString().trim();

		final String url = StruckConfig.getUrlHostPrefix()
				+ "formalDriverRegisterController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", StruckConfig.getUserUid());
		Logger.d("StruckConfig.getUserUid()+++++++++++++++++++++++++++"
				+ StruckConfig.getUserUid());
		params.put("nickName", Nickname);
		// mapFile is never cleared in this class, so a URL from an earlier upload in the same
		// activity is sent again on later submits.
		if (mapFile.containsKey("userImage")) {
			String userImage = mapFile.get("userImage");
			Logger.d("userImage=" + userImage);
			params.put("userImage", userImage);
		}
		params.put("fixLine", zuoji);
		params.put("mailBase", BasicEmail);
		params.put("address1", _add1);
		params.put("address2", _add2);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					// On success the returned object becomes AppContext.loginUser, the cached
					// photo, real name and nickname are updated, and the submit button is disabled
					// so the edit is not sent twice before finish.
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						User user = AppContext.getGson().fromJson(objStr,
								User.class);
						AppContext.loginUser = user;
						linearLayout_r.setEnabled(false);

						StruckConfig.setPhotoName(obj.getString("userImage"));
						StruckConfig.setRealName(obj.getString("realName"));
						StruckConfig.setNickName(obj.getString("nickName"));

						showShortToast("提交信息成功！");
						// Code 131 is posted on the default EventBus so subscribers can react to
						// the saved profile before this screen closes.
						BaseEvent event = new BaseEvent(131, "");
						EventBus.getDefault().post(event);
						finish();
					} else {
						// The submit button is re-enabled on a rejected edit so the user can
						// correct the form and retry; the server's msg is shown.
						linearLayout_r.setEnabled(true);
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Error -1 is replaced by a network message, giving "网络异常,请稍后再试...(error=-1)"; any
				// other code keeps the server text, e.g. 500 gives "strMsg(error=500)".
				String msg = String
						.format("%s(error=%s)",
								(errorNo == -1 ? "网络异常,请稍后再试..." : strMsg),
								errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Posts the user id to the datagrid endpoint, which answers with total and rows; only the
	 * first row is used, and only when total is above zero.
	 */
	private void getBasicDetails() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "formalDriverRegisterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid============" + userid);

		params.put("id", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);

				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					if (total > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d(objStr);
						User user = AppContext.getGson().fromJson(objStr,
								User.class);

						// getString throws JSONException when "name" is missing, which skips the
						// rest of the form fill and lands in the catch below.
						name = obj.getString("name");
						editText_nickname.setText(user.getNickName());
						StruckConfig.setNickName(user.getNickName());
						if (!StruckUtils.isEmpty(user.getUserImage())) {

							KJBitmap kjb = new KJBitmap();
							kjb.display(imageView_photo_user,
									StruckConfig.getUrlHost()
											+ user.getUserImage(), 0, 0);
						}
						// Certification flag mapping: "3" not certified, "0" under review (the
						// approve row is disabled), "1" certified, "2" failed; any other value
						// leaves the label unchanged.
						if (user.getSijiFlag().equals("3")) {
							txt_renzheng.setText("未认证");
							tb_approve.setEnabled(true);
						} else if (user.getSijiFlag().equals("0")) {
							txt_renzheng.setText("审核中");
							tb_approve.setEnabled(false);
						} else if (user.getSijiFlag().equals("1")) {
							txt_renzheng.setText("已认证");
							tb_approve.setEnabled(true);
						} else if (user.getSijiFlag().equals("2")) {
							txt_renzheng.setText("认证失败");
							tb_approve.setEnabled(true);
						}
						editText_phone.setText(user.getFixLine());
						editText_basic_email.setText(user.getMailBase());
						editText_add1.setText(user.getAddress1());
						editText_add2.setText(user.getAddress2());

						// The mobile row shows the user's name field and opens ChangePhoneActivity
						// when tapped.
						editText_user_mobile.setText(user.getName());
						Logger.d("--------------" + StruckConfig.getUserName());
						CheZhuRegisterController controller = AppContext
								.getGson().fromJson(objStr,
										CheZhuRegisterController.class);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String
						.format("%s(error=%s)",
								(errorNo == -1 ? "网络异常,请稍后再试..." : strMsg),
								errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Resolved once, when the class loads, so later changes to the configured temp path do not
	 * reach this screen.
	 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	private Uri origUri_user;
	private Uri cropUri_user;
	private File protraitFile_user;
	private Bitmap protraitBitmap_user;
	private String protraitPath_user;
	private static final int CROP = 400;
	/**
	 * CROPx bounds the thumbnail loaded after cropping to 400x400, while the crop intent itself
	 * asks for 450x450 output.
	 */
	private static final int CROPx = 400;
	/**
	 * Request codes for the three result flows: 300 is the camera shot, 310 the gallery pick, 320
	 * the crop result.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_user = 300;
	final int REQUEST_CODE_GETIMAGE_BYCROP_user = 310;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_user = 320;

	/**
	 * The toast only warns when storage is not mounted; the camera is still launched with the
	 * output file set.
	 */
	private void startActionCamera_user() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String cropFileName = "photo_user.jpg";
		protraitPath_user = FILE_SAVEPATH + cropFileName;
		protraitFile_user = new File(protraitPath_user);
		cropUri_user = Uri.fromFile(protraitFile_user);
		// origUri_user remembers the camera output so onActivityResult can pass it to the crop
		// step.
		origUri_user = cropUri_user;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_user);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_user);
	}

	private void startImagePick_user() {
		// Below API 19 the generic content chooser is used, otherwise a pick from external images;
		// both report back with code 310.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
		}
	}

	/**
	 * The crop writes to crop__photo_user.jpg, a different file from the camera's photo_user.jpg,
	 * so the crop output does not overwrite its input.
	 */
	private void startActionCrop_user(Uri data) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String cropFileName = "crop__photo_user.jpg";
		protraitPath_user = FILE_SAVEPATH + cropFileName;
		protraitFile_user = new File(protraitPath_user);
		cropUri_user = Uri.fromFile(protraitFile_user);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");// 设置要裁剪的图片
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_user);
		intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
		// Extras ask for a square 1:1 crop box scaled to 450x450 output.
		intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
		intent.putExtra("aspectY", 1);// x:y=1:1
		intent.putExtra("outputX", 450);// 图片输出大小
		intent.putExtra("outputY", 450);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_user);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, so a cancelled camera, pick or crop keeps any
		// earlier bitmap.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_user) {
				startActionCrop_user(origUri_user);// 拍照后裁剪
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_user) {
				if (data != null) {
					if (data.getData() != null) {
						startActionCrop_user(data.getData());// 选图后裁剪
					}
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_user) {
				// The thumbnail is loaded only when the crop file exists; otherwise
				// protraitBitmap_user keeps its previous value.
				if (!StringUtils.isEmpty(protraitPath_user)
						&& protraitFile_user.exists()) {
					protraitBitmap_user = ImageUtils.loadImgThumbnail(
							protraitPath_user, CROPx, CROPx);

				}

				if (protraitBitmap_user != null) {
					imageView_photo_user.setImageBitmap(protraitBitmap_user);
				}
			}
			// A successful result with code 122 fetches the profile again and refreshes the form.
			if (requestCode == DOCK_FRESH) {
				getBasicDetails();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static final int DOCK_FRESH = 122;

	/**
	 * Maps an upload action key, here "userImage", to the file URL the server returned; bFill
	 * reads it from here.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
	/**
	 * Number of uploads postVerify started; compared with the size of mapFile to decide when all
	 * uploads are finished.
	 */
	private int taskCount = 0;

	/**
	 * Posts the file as "file1" with its plain name in both "filename" and "name"; a wait dialog
	 * stays up from onPreStart until onFinish.
	 */
	private void uploadFile(final String action, final String uploadFile) {

		final String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		String filename = new File(uploadFile).getName();
		params.put("filename", filename);
		params.put("name", filename);
		params.put("file1", (new File(uploadFile)));
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					boolean status = json.getBoolean("status");
					if (status) {
						String fileUrl = json.getString("fileUrl");

						// Example: one avatar upload sets taskCount to 1; after this put mapFile
						// holds 1 entry, so the check below calls bFill and resets taskCount to 0.
						// A second submit puts the same key again, so the size stays 1 and matches
						// again.
						mapFile.put(action, fileUrl);

						Logger.d("pp=" + StruckConfig.getUrlHostPrefix()
								+ fileUrl);

						// submit the profile once every pending upload is done
						if (mapFile.size() == taskCount) {
							taskCount = 0;
							bFill();
						}
					} else {
						Toast.makeText(DriverMessageActivity.this, "网络异常，返回上一级重试一下吧~",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(DriverMessageActivity.this, "网络异常，返回上一级重试一下吧~",
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Unlike the other callbacks, the raw error number and server text are shown
				// unchanged.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				Toast.makeText(DriverMessageActivity.this, msg,
						Toast.LENGTH_SHORT).show();
				dismissDialog();
			}

			// onFinish also dismisses the dialog shown in onPreStart, whatever the result.
			public void onFinish() {
				dismissDialog();
			}
		});
	}
}
