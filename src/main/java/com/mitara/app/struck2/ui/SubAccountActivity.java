/*
 * Runs a form screen that either creates a sub-account (action 0) or edits one passed in as JSON
 * (action 1), chosen by the "dataStr" and "action" intent extras read in initData. Each of three
 * image slots (certScan, certScan_f, userImage) follows the same chain: camera or gallery, then a
 * square crop written under FILE_SAVEPATH, then a thumbnail whose non-null bitmap marks the slot
 * for upload. On submit, postVerify validates the fields, uploads each marked crop file and
 * records the returned URLs in mapFile. saveData then posts the form with those URLs and finishes
 * with RESULT_OK when the server reports success.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.SubAccount;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 子帐号添加、修改
 */
public class SubAccountActivity extends BaseActivity {

	/** FILE_SAVEPATH 头像存放路径 */
	private final static String FILE_SAVEPATH = StruckConfig.getTempFilePath();

	/** CROP 加载本地的图像宽度 */
	private final static int CROP = 350;

	/**
	 * View references filled by bindViews; all are null until initView has run.
	 */
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private FrameLayout frameLayout_c;
	private EditText editText_name;
	private EditText editText_pwd1;
	private EditText editText_pwd2;
	private EditText editText_cashPassword1;
	private EditText editText_cashPassword2;
	private EditText editText_realName;
	private EditText editText_nickName;
	private EditText editText_mobile;
	private EditText editText_fixLine;
	private EditText editText_mailBase;
	private Spinner spinner_certType;
	private EditText editText_certNum;
	private EditText editText_certExpireDate;
	private ImageView imageView_certScan;
	private LinearLayout linearLayout_takephoto_certScan;
	private LinearLayout linearLayout_album_certScan;
	private ImageView imageView_certScan_f;
	private LinearLayout linearLayout_takephoto_certScan_f;
	private LinearLayout linearLayout_album_certScan_f;
	private ImageView imageView_userImage;
	private LinearLayout linearLayout_takephoto_userImage;
	private LinearLayout linearLayout_album_userImage;
	private Button button_ok;

	/**
	 * Both fields are required by postVerify in add and edit mode.
	 */
	private EditText editText_totalAmount;
	private EditText editText_recoverDay;

	/**
	 * Per-slot state: the path and File point at the latest target file (camera file first, then
	 * crop file); the bitmap is set only from a finished crop, and a non-null bitmap is what makes
	 * postVerify upload that slot.
	 */
	private String protraitPath_certScan;
	private File protraitFile_certScan;
	private Bitmap protraitBitmap_certScan;
	private String protraitPath_certScan_f;
	private File protraitFile_certScan_f;
	private Bitmap protraitBitmap_certScan_f;
	private String protraitPath_userImage;
	private File protraitFile_userImage;
	private Bitmap protraitBitmap_userImage;

	/**
	 * Request codes worked out: certScan uses 100 (camera), 110 (gallery pick) and 120 (crop);
	 * userImage uses 200, 210 and 220; certScan_f uses 300, 310 and 320. onActivityResult
	 * dispatches on these, so all nine must stay distinct.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_certScan = 100;
	/**
	 * Passed by startImagePick_certScan; its result carries the picked image URI, which goes on to
	 * cropping.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCROP_certScan = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 10;
	/**
	 * Passed with the crop intent; its result means the crop file is written and can be loaded.
	 */
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_certScan = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 20;

	final int REQUEST_CODE_GETIMAGE_BYCAMERA_userImage = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 100;
	final int REQUEST_CODE_GETIMAGE_BYCROP_userImage = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 110;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_userImage = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 120;

	final int REQUEST_CODE_GETIMAGE_BYCAMERA_certScan_f = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 200;
	final int REQUEST_CODE_GETIMAGE_BYCROP_certScan_f = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 210;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_certScan_f = REQUEST_CODE_GETIMAGE_BYCAMERA_certScan + 220;

	/**
	 * origUri keeps the camera output URI, because startActionCrop_* later replaces cropUri with
	 * the crop file's URI.
	 */
	private Uri cropUri_certScan;
	private Uri origUri_certScan;

	private Uri cropUri_certScan_f;
	private Uri origUri_certScan_f;

	private Uri cropUri_userImage;
	private Uri origUri_userImage;

	private TableRow tableRow_pwd1;
	private TableRow tableRow_pwd2;
	private TableRow tableRow_cashPassword1;
	private TableRow tableRow_cashPassword2;

	/**
	 * Set from the "action" intent extra in initData, defaulting to 0; it picks the endpoint,
	 * which passwords are required and whether subAccountId is sent.
	 */
	private int action = 0;// 0:新增；1:编辑
	/**
	 * SubAccount JSON from the "dataStr" extra; saveData parses it again to get the id for an
	 * edit.
	 */
	private String edit_dataStr = "";
	/**
	 * Slot key ("certScan", "certScan_f" or "userImage") mapped to the fileUrl the upload server
	 * returned; cleared at the start of each submit.
	 */
	private HashMap<String, String> mapFile = new HashMap<String, String>();
	/**
	 * Number of uploads started by the current submit; the upload callbacks compare mapFile's size
	 * against it to decide when to call saveData.
	 */
	private int taskCount = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sub_account;
	}

	/**
	 * Left empty; every click in this screen goes through view_listener instead.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Must run before any field is used; initView calls it first.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
		editText_name = (EditText) findViewById(R.id.editText_name);
		editText_pwd1 = (EditText) findViewById(R.id.editText_pwd1);
		editText_pwd2 = (EditText) findViewById(R.id.editText_pwd2);
		editText_cashPassword1 = (EditText) findViewById(R.id.editText_cashPassword1);
		editText_cashPassword2 = (EditText) findViewById(R.id.editText_cashPassword2);
		editText_realName = (EditText) findViewById(R.id.editText_realName);
		editText_nickName = (EditText) findViewById(R.id.editText_nickName);
		editText_mobile = (EditText) findViewById(R.id.editText_mobile);
		editText_fixLine = (EditText) findViewById(R.id.editText_fixLine);
		editText_mailBase = (EditText) findViewById(R.id.editText_mailBase);
		spinner_certType = (Spinner) findViewById(R.id.spinner_certType);
		editText_certNum = (EditText) findViewById(R.id.editText_certNum);
		editText_certExpireDate = (EditText) findViewById(R.id.editText_certExpireDate);

		tableRow_pwd1 = (TableRow) findViewById(R.id.tableRow_pwd1);
		tableRow_pwd2 = (TableRow) findViewById(R.id.tableRow_pwd2);
		tableRow_cashPassword1 = (TableRow) findViewById(R.id.tableRow_cashPassword1);
		tableRow_cashPassword2 = (TableRow) findViewById(R.id.tableRow_cashPassword2);

		imageView_certScan = (ImageView) findViewById(R.id.imageView_certScan);
		linearLayout_takephoto_certScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_certScan);
		linearLayout_album_certScan = (LinearLayout) findViewById(R.id.linearLayout_album_certScan);
		imageView_certScan_f = (ImageView) findViewById(R.id.imageView_certScan_f);
		linearLayout_takephoto_certScan_f = (LinearLayout) findViewById(R.id.linearLayout_takephoto_certScan_f);
		linearLayout_album_certScan_f = (LinearLayout) findViewById(R.id.linearLayout_album_certScan_f);
		imageView_userImage = (ImageView) findViewById(R.id.imageView_userImage);
		linearLayout_takephoto_userImage = (LinearLayout) findViewById(R.id.linearLayout_takephoto_userImage);
		linearLayout_album_userImage = (LinearLayout) findViewById(R.id.linearLayout_album_userImage);

		editText_totalAmount = (EditText) findViewById(R.id.editText_totalAmount);
		editText_recoverDay = (EditText) findViewById(R.id.editText_recoverDay);

		button_ok = (Button) findViewById(R.id.button_ok);
	}

	@Override
	public void initView() {
		// Bind first, because the listener and adapter setup below dereference the bound views.
		bindViews();

		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);

		linearLayout_takephoto_certScan.setOnClickListener(view_listener);
		linearLayout_album_certScan.setOnClickListener(view_listener);

		linearLayout_takephoto_certScan_f.setOnClickListener(view_listener);
		linearLayout_album_certScan_f.setOnClickListener(view_listener);

		linearLayout_takephoto_userImage.setOnClickListener(view_listener);
		linearLayout_album_userImage.setOnClickListener(view_listener);

		// 2.初始化Spinner
		ArrayAdapter<String> Arr_adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				StruckUtils.getCacheListValue_Zhenjian(this));
		Arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_certType.setAdapter(Arr_adapter1);

	}

	@Override
	public void initData() {
		// Without "dataStr" this stays null, which is fine in add mode because only action 1
		// parses it.
		Intent intent = getIntent();
		edit_dataStr = intent.getStringExtra("dataStr");
		action = intent.getIntExtra("action", 0);
		// Edit mode: fill the form from the passed SubAccount.
		if (action == 1) {
			SubAccount dataJson = AppContext.getGson().fromJson(edit_dataStr, SubAccount.class);

			textView_title.setText("修改子帐号");
			editText_name.setText(dataJson.getName());
			// Password rows are hidden when editing, so their fields stay empty and postVerify
			// only checks passwords that were actually typed.
			tableRow_pwd1.setVisibility(View.GONE);
			tableRow_pwd2.setVisibility(View.GONE);
			tableRow_cashPassword1.setVisibility(View.GONE);
			tableRow_cashPassword2.setVisibility(View.GONE);

			editText_realName.setText(dataJson.getRealName());
			editText_nickName.setText(dataJson.getNickName());
			editText_mobile.setText(dataJson.getMobile());
			editText_fixLine.setText(dataJson.getFixLine());
			editText_mailBase.setText(dataJson.getMailBase());

			editText_certNum.setText(dataJson.getCertNum());

			// The expiry value is a number where 0 means none; any other value is read as epoch
			// milliseconds and shown as yyyy-MM-dd.
			if (dataJson.getCertExpireString() != 0) {
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				String dateStr = sdf.format(new Date(dataJson.getCertExpireString()));

				editText_certExpireDate.setText(dateStr);
			}

			editText_totalAmount.setText(dataJson.getTotalAmount());
			// Skips an empty value and the literal text "null", so neither is ever shown in the
			// field.
			if (!TextUtils.isEmpty(dataJson.getRecoverDay()) && !dataJson.getRecoverDay().equals("null"))
				editText_recoverDay.setText(String.valueOf(dataJson.getRecoverDay()));

			// Turns the stored cert type id into a spinner position; if no id matches, the spinner
			// keeps its default selection.
			List<Integer> carList = StruckUtils.getCacheListId_Zhenjian(this);
			int len = carList.size();
			for (int i = 0; i < len; i++) {
				if (carList.get(i).equals(dataJson.getCertType())) {
					spinner_certType.setSelection(i);
					break;
				}
			}

			// Stored image paths are relative, so the host is prepended before KJBitmap loads them
			// into the matching slot.
			String userImage = dataJson.getUserImage();
			if (!StringUtils.isEmpty(userImage)) {
				KJBitmap kjb = new KJBitmap();
				kjb.display(imageView_userImage, StruckConfig.getUrlHost() + userImage, 0, 0);
			}
			String certScan = dataJson.getCertScan();
			if (!StringUtils.isEmpty(certScan)) {
				KJBitmap kjb = new KJBitmap();
				kjb.display(imageView_certScan, StruckConfig.getUrlHost() + certScan, 0, 0);
			}
			// certImage1 belongs in the certScan_f slot; saveData sends that slot back under the
			// key certImage1.
			String certImage1 = dataJson.getCertImage1();
			if (!StringUtils.isEmpty(certImage1)) {
				KJBitmap kjb = new KJBitmap();
				kjb.display(imageView_certScan_f, StruckConfig.getUrlHost() + certImage1, 0, 0);
			}

		}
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
	 * Single click handler: the left bar button closes the screen, the right one submits, and each
	 * slot has one camera and one gallery button.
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
				postVerify();
				break;
			case R.id.linearLayout_takephoto_userImage:
				startActionCamera_userImage();
				break;
			case R.id.linearLayout_album_userImage:
				startImagePick_userImage();
				break;

			case R.id.linearLayout_takephoto_certScan:
				startActionCamera_certScan();
				break;

			case R.id.linearLayout_album_certScan:
				startImagePick_certScan();
				break;

			case R.id.linearLayout_takephoto_certScan_f:
				startActionCamera_certScan_f();
				break;

			case R.id.linearLayout_album_certScan_f:
				startImagePick_certScan_f();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Checks run in a fixed order and only the first failure is shown as a toast; the uploads and
	 * saveData are reached only when every check passes.
	 */
	private void postVerify() {
		String name = editText_name.getText().toString().trim();// 用户名
		String pwd1 = editText_pwd1.getText().toString().trim();
		String pwd2 = editText_pwd2.getText().toString().trim();
		String cashPassword1 = editText_cashPassword1.getText().toString().trim();
		String cashPassword2 = editText_cashPassword2.getText().toString().trim();
		String realName = editText_realName.getText().toString().trim();
		String nickName = editText_nickName.getText().toString().trim();
		String mobile = editText_mobile.getText().toString().trim();
		String fixLine = editText_fixLine.getText().toString().trim();
		String mailBase = editText_mailBase.getText().toString().trim();
		String certNum = editText_certNum.getText().toString().trim();
		String certExpireDate = editText_certExpireDate.getText().toString().trim();
		String totalAmount = editText_totalAmount.getText().toString().trim();
		String recoverDay = editText_recoverDay.getText().toString().trim();

		if (StringUtils.isEmpty(name)) {
			showLongToast("请填写子帐号用户名!");
		} else {
			// Add mode: both passwords and both confirmations are required.
			if (action == 0) {
				if (StringUtils.isEmpty(pwd1)) {
					showLongToast("请填写操作密码!");
					return;
				} else if (StringUtils.isEmpty(pwd1)) {
					showLongToast("请填写密码!");
					return;
				} else if (pwd1.indexOf(' ') > 0) {
					showLongToast("密码不能包含空格!");
					return;
				} else if (pwd1.length() < 6 || pwd1.length() > 15) {
					showLongToast("登陆密码长度为6-15个字符!");
					return;
				} else if (StringUtils.isEmpty(pwd2)) {
					showLongToast("请填写确认密码!");
					return;
				} else if (!pwd1.equals(pwd2)) {
					showLongToast("两次输入的登陆密码不一致!");
					return;
				} else if (StringUtils.isEmpty(cashPassword1)) {
					showLongToast("请填写资金密码!");
					return;
				} else if (cashPassword1.indexOf(' ') > 0) {
					showLongToast("密码不能包含空格!");
					return;
				} else if (cashPassword1.length() < 6 || cashPassword1.length() > 15) {
					showLongToast("资金密码长度为6-15个字符!");
					return;
				} else if (pwd1.equals(cashPassword1)) {
					showLongToast("资金密码与登陆密码不允许相同!");
					return;
				} else if (StringUtils.isEmpty(cashPassword2)) {
					showLongToast("请填写确认资金密码!");
					return;
				} else if (!cashPassword1.equals(cashPassword2)) {
					showLongToast("两次输入的资金密码不一致!");
					return;
				}
			} else if (action == 1) {

				// Edit mode: a password is checked only if it was typed, and leaving it empty
				// keeps the existing one.
				if (!StringUtils.isEmpty(pwd1)) {
					if (pwd1.indexOf(' ') > 0) {
						showLongToast("密码不能包含空格!");
						return;
					} else if (pwd1.length() < 6 || pwd1.length() > 15) {
						showLongToast("登陆密码长度为6-15个字符!");
						return;
					} else if (StringUtils.isEmpty(pwd2)) {
						showLongToast("请填写确认密码!");
						return;
					} else if (!pwd1.equals(pwd2)) {
						showLongToast("两次输入的登陆密码不一致!");
						return;
					}
				}

				if (!StringUtils.isEmpty(cashPassword1)) {

					if (cashPassword1.indexOf(' ') > 0) {
						showLongToast("密码不能包含空格!");
						return;
					} else if (cashPassword1.length() < 6 || cashPassword1.length() > 15) {
						showLongToast("资金密码长度为6-15个字符!");
						return;
					} else if (pwd1.equals(cashPassword1)) {
						showLongToast("资金密码与登陆密码不允许相同!");
						return;
					} else if (StringUtils.isEmpty(cashPassword2)) {
						showLongToast("请填写确认资金密码!");
						return;
					} else if (!cashPassword1.equals(cashPassword2)) {
						showLongToast("两次输入的资金密码不一致!");
						return;
					}

				}

			}

			if (StringUtils.isEmpty(totalAmount)) {
				showLongToast("请填写总额度!");
			} else if (StringUtils.isEmpty(recoverDay)) {
				showLongToast("请填写额度恢复时间!");
			} else {

				// Email is optional but must pass StringUtils.isEmail when given.
				if (!StringUtils.isEmpty(mailBase) && !StringUtils.isEmail(mailBase)) {
					showLongToast("email格式不正确!");
				} else {

					Logger.d("zj=" + certNum);
					Logger.d("zjl=" + certNum.length());

					// The cert number may be empty, otherwise it must be exactly 15 or 18
					// characters; a 17-character value reaches the toast below.
					if (StringUtils.isEmpty(certNum) || certNum.length() == 18 || certNum.length() == 15) {
						// Reset before starting uploads so counts and URLs from an earlier submit
						// cannot count toward this one.
						boolean needUploadPhoto = false;
						taskCount = 0;
						mapFile.clear();

						if (protraitBitmap_certScan != null) {
							needUploadPhoto = true;
							// This name must match the crop output written by
							// startActionCrop_certScan, since the crop file is what gets uploaded.
							String filename = FILE_SAVEPATH + "crop__photo_subaccount_certScan.jpg";
							uploadFile("certScan", filename);
							taskCount++;
						}
						if (protraitBitmap_certScan_f != null) {
							needUploadPhoto = true;
							// Matches the crop file from startActionCrop_certScan_f.
							String filename = FILE_SAVEPATH + "crop__photo_subaccount_certScan_f.jpg";
							uploadFile("certScan_f", filename);
							taskCount++;
						}
						if (protraitBitmap_userImage != null) {
							needUploadPhoto = true;
							// Matches the crop file from startActionCrop_userImage.
							String filename = FILE_SAVEPATH + "crop__photo_subaccount_userImage.jpg";
							uploadFile("userImage", filename);
							taskCount++;
						}

						// 没有待上传的图片时直接提交
						if (!needUploadPhoto) {
							saveData();
						}
					} else {
						showLongToast("身份证位数不正确!");
					}

				}

			}

		}

	}

	/**
	 * Reached directly from postVerify when nothing needs uploading, or from the upload callback
	 * once every started upload has returned a URL; it reads the fields again and builds the
	 * request.
	 */
	private void saveData() {
		String name = editText_name.getText().toString().trim();// 用户名
		String pwd1 = editText_pwd1.getText().toString().trim();
		String cashPassword1 = editText_cashPassword1.getText().toString().trim();
		String realName = editText_realName.getText().toString().trim();
		String nickName = editText_nickName.getText().toString().trim();
		String mobile = editText_mobile.getText().toString().trim();
		String fixLine = editText_fixLine.getText().toString().trim();
		String mailBase = editText_mailBase.getText().toString().trim();

		String certNum = editText_certNum.getText().toString().trim();
		String certExpireDate = editText_certExpireDate.getText().toString().trim();

		String totalAmount = editText_totalAmount.getText().toString().trim();
		String recoverDay = editText_recoverDay.getText().toString().trim();

		int certTypeIndex = spinner_certType.getSelectedItemPosition();
		String url;
		// Edit and add go to different endpoints under the same host prefix.
		if (action == 1) {
			url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_edit.action";
		} else {
			url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_subReg.action";
		}
		HttpParams params = ApiHttpClient.getParams();
		// Only a new sub-account sends the logged-in user's uid as "id".
		if (action == 0) {
			params.put("id", StruckConfig.getUserUid());
		}
		// A non-empty name must be 11 digits, starting with 1 and then 3, 5 or 8, with nine more
		// digits; a 12-digit name stops the submit here.
		if (!TextUtils.isEmpty(name)) {
			String regex = "1[358]\\d{9}";
			if (name.matches(regex)) {
				params.put("name", name);
			} else {
				showShortToast("子账户用户名手机号码格式不正确");
				return;
			}
		}

		// Mobile is optional but must pass StringUtils.isPhone when present.
		if (!StringUtils.isEmpty(mobile) && !StringUtils.isPhone(mobile)) {
			showLongToast("登陆名(手机)格式不正确!");
		} else {
			// Add always sends both passwords; edit sends only those that were filled in.
			if (action == 0) {
				params.put("pwd", pwd1);
				params.put("cashPassword", cashPassword1);
			} else if (action == 1) {
				if (!TextUtils.isEmpty(pwd1))
					params.put("pwd", pwd1);
				if (!TextUtils.isEmpty(cashPassword1))
					params.put("cashPassword", cashPassword1);
			}
			params.put("nickName", nickName);
			params.put("realName", realName);
			params.put("mobile", mobile);
			params.put("fixLine", fixLine);
			params.put("mailBase", mailBase);
			params.put("certNum", certNum);
			params.put("idExpireDay", certExpireDate);

			params.put("totalAmount", totalAmount);
			// Recover day must be below 31, so "30" passes and "31" is refused.
			if (!TextUtils.isEmpty(recoverDay) && Integer.parseInt(recoverDay) >= 31) {// 额度恢复时间
				showLongToast("额度恢复时间不能大于31天");
			} else {
				params.put("recoverDay", recoverDay);
				// Sends the cert type id at the spinner's position, not the label shown.
				params.put("certType", StruckUtils.getCacheListId_Zhenjian(this).get(certTypeIndex));// 证件类型

				if (action == 1) {
					// Parses the edit JSON again to pick up the id of the record being changed.
					SubAccount dataJson = AppContext.getGson().fromJson(edit_dataStr, SubAccount.class);
					params.put("subAccountId", dataJson.getId());
				}

				// Only slots uploaded in this submit are present in mapFile, so images left
				// unchanged are not sent; certScan_f goes to the server as certImage1.
				if (mapFile.containsKey("certScan")) {
					String xp = mapFile.get("certScan");
					Logger.d("xp=" + xp);
					params.put("certScan", xp);
				}
				if (mapFile.containsKey("certScan_f")) {
					String xp = mapFile.get("certScan_f");
					Logger.d("xp=" + xp);
					params.put("certImage1", xp);
				}
				if (mapFile.containsKey("userImage")) {
					String xp = mapFile.get("userImage");
					Logger.d("xp=" + xp);
					params.put("userImage", xp);
				}

				// The wait dialog appears before the request and is dismissed in onFinish (and
				// again in onFailure).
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
						
						JSONObject json;
						try {
							json = new JSONObject(t);
							// The response carries "success", "msg" and, on success, an "obj"
							// object that is only logged.
							boolean success = json.getBoolean("success");
							String msg = json.getString("msg");

							if (success) {
								JSONObject obj = json.getJSONObject("obj");
								String objStr = obj.toString();
								Logger.d(objStr);

								// Returns RESULT_OK to the caller and closes the form.
								setResult(RESULT_OK);
								finish();
							}

							else {

								// On a server-side refusal the form stays open and the server's
								// msg is shown.
								showConfirmInformation(msg);

							}

						} catch (JSONException e) {
							// A malformed response is only logged; no message is shown and the
							// screen stays open.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);

						// For example, errorNo 404 with "Not Found" gives the toast
						// "errorNo:404\nNot Found".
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

	}

	/**
	 * The parameter "action" here is the slot key stored in mapFile, not the add/edit field; the
	 * file is posted as "file1" together with its bare name.
	 */
	private void uploadFile(String action, String uploadFile) {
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
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);

				JSONObject json;
				try {
					json = new JSONObject(t);

					// Upload responses use "status" and "fileUrl", unlike the "success" and "msg"
					// used by saveData.
					boolean status = json.getBoolean("status");

					// A false status records nothing, so mapFile never reaches taskCount and
					// saveData is not called from this chain.
					if (status) {
						String fileUrl = json.getString("fileUrl");

						mapFile.put(action, fileUrl);

						Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);

						// 所有图片都上传完成后再提交数据
						if (mapFile.size() == taskCount) {
							// With two uploads, the first success gives size 1 of 2 and the second
							// gives 2 of 2, which submits. Setting the count to 0 keeps any later
							// callback from submitting again, since the map size is never 0 at
							// that point.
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

	// *********************************************开始身份证**************************************************
	private void startActionCamera_certScan() {

		// Creates the save directory when storage is mounted; if it is not, a toast is shown and
		// the camera is still launched.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 照片的命名，目标文件
		String cropFileName = "photo_subaccount_certScan.jpg";

		// Raw camera target; the crop step writes its result to a separate "crop__" file.
		protraitPath_certScan = FILE_SAVEPATH + cropFileName;
		protraitFile_certScan = new File(protraitPath_certScan);
		cropUri_certScan = Uri.fromFile(protraitFile_certScan);
		// Saved so the camera result handler can crop the file the camera wrote.
		origUri_certScan = this.cropUri_certScan;

		// With EXTRA_OUTPUT the camera writes the full photo to that file, and the returned intent
		// is not used.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_certScan);

		startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCAMERA_certScan);
	}

	private void startImagePick_certScan() {
		// Below API 19 a GET_CONTENT chooser is used, otherwise ACTION_PICK on external images;
		// both return the picked URI through data.getData().
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_certScan);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_certScan);
		}
	}

	private void startActionCrop_certScan(Uri data) {

		// Same storage check as the camera step; on failure only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// 照片的命名，目标文件
		String cropFileName = "crop__photo_subaccount_certScan.jpg";

		// The crop output path must stay equal to the name postVerify uploads for this slot.
		protraitPath_certScan = FILE_SAVEPATH + cropFileName;
		protraitFile_certScan = new File(protraitPath_certScan);
		cropUri_certScan = Uri.fromFile(protraitFile_certScan);

		// Uses the crop intent action and passes the source image with an explicit output file.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
		intent.putExtra("output", cropUri_certScan);

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// A 1:1 aspect ratio combined with outputX and outputY equal to CROP (350) asks for a
		// 350x350 image.
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		// Its result code leads onActivityResult to load the crop file into the slot.
		startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYSDCARD_certScan);

	}

	// *********************************************开始头像**************************************************

	private void startActionCamera_userImage() {

		// Same storage and directory handling as the certScan camera step.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 照片的命名，目标文件
		String cropFileName = "photo__subaccount_userImage.jpg";

		// Camera target for the user image; cropping later moves the path to the "crop__" file.
		protraitPath_userImage = FILE_SAVEPATH + cropFileName;
		protraitFile_userImage = new File(protraitPath_userImage);
		cropUri_userImage = Uri.fromFile(protraitFile_userImage);
		// Kept for the crop step after the camera returns.
		origUri_userImage = this.cropUri_userImage;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_userImage);

		startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCAMERA_userImage);
	}

	/**
	 * Same API split as startImagePick_certScan, with this slot's request code.
	 */
	private void startImagePick_userImage() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_userImage);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_userImage);
		}
	}

	private void startActionCrop_userImage(Uri data) {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// 照片的命名，目标文件
		String cropFileName = "crop__photo_subaccount_userImage.jpg";

		// Must match the user image file name postVerify uploads.
		protraitPath_userImage = FILE_SAVEPATH + cropFileName;
		protraitFile_userImage = new File(protraitPath_userImage);
		cropUri_userImage = Uri.fromFile(protraitFile_userImage);

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
		// The cropper writes its result here instead of returning bitmap data.
		intent.putExtra("output", cropUri_userImage);

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYSDCARD_userImage);

	}

	// *********************************************开始人像面**************************************************

	private void startActionCamera_certScan_f() {

		// Same storage handling as the other camera steps.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 照片的命名，目标文件
		String cropFileName = "photo__subaccount_certScan_f.jpg";

		// Camera target for the certScan_f slot.
		protraitPath_certScan_f = FILE_SAVEPATH + cropFileName;
		protraitFile_certScan_f = new File(protraitPath_certScan_f);
		cropUri_certScan_f = Uri.fromFile(protraitFile_certScan_f);
		// Kept so the camera result handler can crop this file.
		origUri_certScan_f = this.cropUri_certScan_f;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_certScan_f);

		startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCAMERA_certScan_f);
	}

	/**
	 * Same API split as the other pick methods, with this slot's request code.
	 */
	private void startImagePick_certScan_f() {

		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_certScan_f);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_certScan_f);
		}
	}

	private void startActionCrop_certScan_f(Uri data) {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// 照片的命名，目标文件
		String cropFileName = "crop__photo_subaccount_certScan_f.jpg";

		// Must match the certScan_f file name postVerify uploads.
		protraitPath_certScan_f = FILE_SAVEPATH + cropFileName;
		protraitFile_certScan_f = new File(protraitPath_certScan_f);
		cropUri_certScan_f = Uri.fromFile(protraitFile_certScan_f);

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
		// Crop output for this slot; the same 350x350 square settings follow.
		intent.putExtra("output", cropUri_certScan_f);

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYSDCARD_certScan_f);

	}

	// 处理拍照、选图和裁剪的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed step leaves the slot's bitmap untouched, so an earlier selection
		// is still used.
		if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// The camera result is cropped from the file saved at capture time, because the returned
		// intent carries no image here.
		if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_certScan) {
			startActionCrop_certScan(origUri_certScan);
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_certScan) {
			// A gallery result is cropped only when it carries a URI.
			if (data != null && data.getData() != null) {
				startActionCrop_certScan(data.getData());
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_certScan) {
			// Loads the crop file as a thumbnail bounded by 350x350; a non-null bitmap both
			// previews the image and marks the slot for upload.
			if (!StringUtils.isEmpty(protraitPath_certScan) && protraitFile_certScan.exists()) {
				protraitBitmap_certScan = ImageUtils.loadImgThumbnail(protraitPath_certScan, CROP, CROP);
			}
			if (protraitBitmap_certScan != null) {
				imageView_certScan.setImageBitmap(protraitBitmap_certScan);
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_userImage) {
			startActionCrop_userImage(origUri_userImage);
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_userImage) {
			if (data != null && data.getData() != null) {
				startActionCrop_userImage(data.getData());
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_userImage) {
			// Same load-and-mark step for the user image slot.
			if (!StringUtils.isEmpty(protraitPath_userImage) && protraitFile_userImage.exists()) {
				protraitBitmap_userImage = ImageUtils.loadImgThumbnail(protraitPath_userImage, CROP, CROP);
			}
			if (protraitBitmap_userImage != null) {
				imageView_userImage.setImageBitmap(protraitBitmap_userImage);
			}
		}

		else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_certScan_f) {
			startActionCrop_certScan_f(origUri_certScan_f);
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_certScan_f) {
			if (data != null && data.getData() != null) {
				startActionCrop_certScan_f(data.getData());
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_certScan_f) {
			// Same load-and-mark step for the certScan_f slot.
			if (!StringUtils.isEmpty(protraitPath_certScan_f) && protraitFile_certScan_f.exists()) {
				protraitBitmap_certScan_f = ImageUtils.loadImgThumbnail(protraitPath_certScan_f, CROP, CROP);
			}
			if (protraitBitmap_certScan_f != null) {
				imageView_certScan_f.setImageBitmap(protraitBitmap_certScan_f);
			}
		}

		// Every OK result, handled or not, is also passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
