/*
 * Lets a user either register a new vehicle or view and manage an existing one, depending on the
 * "action" intent extra that initData reads (0 adds a vehicle, 1 shows its details). In add mode,
 * each of four photo slots is filled by a camera capture or a gallery pick. onActivityResult
 * stores the resulting Uri in imageUri1..imageUri4 and previews it with Glide. postVerify
 * validates the form and starts one upload per photo; each upload callback stores the returned
 * fileUrl in mapFile, and once mapFile holds taskCount entries, addCar posts the vehicle form with
 * those URLs. In detail mode, fields are filled from the "dataStr" JSON and locked; the action
 * buttons stop or resume the vehicle after a password check (checkPwd, then editMyCeliang_tingyun)
 * or remove it (deleteMyCeliang).
 */
package com.mitara.app.struck2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.gen.CeduiCeliang;
import com.mitara.app.struck2.bean.remote.gen.woDeceliang;
import com.mitara.app.struck2.dialog.InputPwdDialog;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 认证车辆页面
 * 
 */
public class CarProveActivity extends BaseActivity {

	/**
	 * Request code for a camera capture into slot 1. Each CROP_PHOTOn/REQUEST_CODE_PICK_IMAGEn
	 * pair routes its result in onActivityResult to the same slot, and onActivityResult decides
	 * only by requestCode, so all eight values must stay distinct.
	 */
	private static final int CROP_PHOTO1 = 51;
	private static final int REQUEST_CODE_PICK_IMAGE1 = 52;

	private static final int CROP_PHOTO2 = 61;
	private static final int REQUEST_CODE_PICK_IMAGE2 = 62;

	private static final int CROP_PHOTO3 = 71;
	private static final int REQUEST_CODE_PICK_IMAGE3 = 72;

	private static final int CROP_PHOTO4 = 81;
	private static final int REQUEST_CODE_PICK_IMAGE4 = 82;

	/**
	 * Read once when the class is initialized. postVerify appends fixed crop file names directly
	 * to this prefix without adding a separator.
	 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	/**
	 * State for the zmImage slot. The fmImage, yinyunImage and jiaoqiangxianImage groups below use
	 * the same layout, and their request codes (100 to 420) lie outside the 51 to 82 range that
	 * onActivityResult handles.
	 */
	private Uri origUri_zmImage;
	private Uri cropUri_zmImage;
	private File protraitFile_zmImage;
	private Bitmap protraitBitmap_zmImage;
	private String protraitPath_zmImage;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage = 100;
	final int REQUEST_CODE_GETIMAGE_BYCROP_zmImage = 110;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage = 120;

	private Uri origUri_fmImage;
	private Uri cropUri_fmImage;
	private File protraitFile_fmImage;
	private Bitmap protraitBitmap_fmImage;
	private String protraitPath_fmImage;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_fmImage = 200;
	final int REQUEST_CODE_GETIMAGE_BYCROP_fmImage = 210;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_fmImage = 220;

	private Uri origUri_yinyunImage;
	private Uri cropUri_yinyunImage;
	private File protraitFile_yinyunImage;
	private Bitmap protraitBitmap_yinyunImage;
	private String protraitPath_yinyunImage;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_yinyunImage = 300;
	final int REQUEST_CODE_GETIMAGE_BYCROP_yinyunImage = 310;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_yinyunImage = 320;

	private Uri origUri_jiaoqiangxianImage;
	private Uri cropUri_jiaoqiangxianImage;
	private File protraitFile_jiaoqiangxianImage;
	private Bitmap protraitBitmap_jiaoqiangxianImage;
	private String protraitPath_jiaoqiangxianImage;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_jiaoqiangxianImage = 400;
	final int REQUEST_CODE_GETIMAGE_BYCROP_jiaoqiangxianImage = 410;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_jiaoqiangxianImage = 420;

	private static final int CROPx = 800;
	private static final int CROPy = 520;

	/**
	 * The chosen image for each slot; null means the slot is still empty, and postVerify requires
	 * all four to be set. takePhotoN sets its Uri before launching the camera, onActivityResult
	 * resets it to null when that capture is cancelled, and a gallery pick sets it only when a
	 * result comes back.
	 */
	private Uri imageUri1;
	private Uri imageUri2;
	private Uri imageUri3;
	private Uri imageUri4;

	/**
	 * Files created by takePhotoN and handed to the camera as its EXTRA_OUTPUT target. Each
	 * capture creates a new file, and only the latest one is referenced.
	 */
	private File output1;
	private File output2;
	private File output3;
	private File output4;

	/**
	 * Created in postVerify before the uploads start. It stays open across all uploads and the
	 * addCar request, and is dismissed by their success, failure or finish callbacks.
	 */
	ProgressDialog progressDialog;

	/**
	 * Shared by the four showUploadPhotoDialog methods; each call replaces it. Its button
	 * listeners dismiss whichever dialog the field holds when they run.
	 */
	UploadPhotoDialog dialog = null;
	private int action = 0;// 添加车辆0，修改车辆1
	/**
	 * The vehicle JSON passed in through the "dataStr" extra. Every handler that needs it parses
	 * it again with Gson instead of keeping the parsed object.
	 */
	private String edit_dataStr = "";

	/**
	 * Maps a slot key ("zmImage", "fmImage", "yinyunImage", "jiaoqiangxianImage") to the fileUrl
	 * the server returned for it. taskCount is the number of uploads postVerify started. Upload
	 * callbacks compare the two to decide when to call addCar, and every failure path clears the
	 * map and sets the count back to 0.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
	private int taskCount = 0;

	// bar start
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;

	// bar end
	private FrameLayout frameLayout_c;
	private LinearLayout linearLayout_addcar;
	private Spinner spinner_carBrand_1;
	private Spinner spinner_carBrand_2;
	private EditText editText_carBrand_3;
	private Spinner spinner_carType;
	private EditText editText_weight;
	private EditText editText_car_weight;
	private EditText editText_haiguan_weight;

	private LinearLayout linearLayout_idcard_front;
	private TextView textView_front;
	private LinearLayout linearLayout_idcard_back;
	private TextView textView_back;
	private LinearLayout linearLayout_yinyingz;
	private TextView textView_yinyingz;
	private LinearLayout linearLayout_jiaoqiangxian;
	private TextView textView_jiaoqiangxian;

	private LinearLayout linearLayout_action;
	private Button button_start_stop;
	private Button button_del;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_info_celiang;
	}

	/**
	 * Left empty: every click on this screen goes through view_listener, which initView attaches
	 * to each view.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Looks up every view field. initView calls this before attaching any listener, and initData
	 * relies on these fields too, so this must run before either method touches a view.
	 */
	private void bindViews() {
		// bar start
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		// bar end

		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
		// 添加车辆信息
		linearLayout_addcar = (LinearLayout) findViewById(R.id.linearLayout_addcar);
		spinner_carBrand_1 = (Spinner) findViewById(R.id.spinner_carBrand_1);
		spinner_carBrand_2 = (Spinner) findViewById(R.id.spinner_carBrand_2);
		editText_carBrand_3 = (EditText) findViewById(R.id.editText_carBrand_3);
		spinner_carType = (Spinner) findViewById(R.id.spinner_carType);
		editText_weight = (EditText) findViewById(R.id.editText_weight);

		editText_car_weight = (EditText) findViewById(R.id.editText_car_weight);
		editText_haiguan_weight = (EditText) findViewById(R.id.editText_haiguan_weight);

		linearLayout_idcard_front = (LinearLayout) findViewById(R.id.linearLayout_idcard_front);
		textView_front = (TextView) findViewById(R.id.textView_front);
		linearLayout_idcard_back = (LinearLayout) findViewById(R.id.linearLayout_idcard_back);
		textView_back = (TextView) findViewById(R.id.textView_back);
		linearLayout_yinyingz = (LinearLayout) findViewById(R.id.linearLayout_yinyingz);
		textView_yinyingz = (TextView) findViewById(R.id.textView_yinyingz);
		linearLayout_jiaoqiangxian = (LinearLayout) findViewById(R.id.linearLayout_jiaoqiangxian);
		textView_jiaoqiangxian = (TextView) findViewById(R.id.textView_jiaoqiangxian);
		// end车辆信息

		// ----------------------车辆操作------------------------
		linearLayout_action = (LinearLayout) findViewById(R.id.linearLayout_action);
		button_start_stop = (Button) findViewById(R.id.button_start_stop);
		button_del = (Button) findViewById(R.id.button_del);
	}

	// 单击事件监听器
	OnClickListener view_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the view id. Every clickable view on the screen shares this one
			// listener.
			int viewid = v.getId();
			switch (viewid) {

			case R.id.linearLayout_l:
				finish();
				break;
			// The title bar's right item and button_ok both submit the form. In detail mode,
			// initData disables linearLayout_r, so the title bar does not submit there.
			case R.id.linearLayout_r:
				postVerify();
				break;

			case R.id.button_ok:
				postVerify();
				break;
			case R.id.button_start_stop:

				//停运
				if (action == 1) {
					// isCarStopFlag() true means the vehicle is currently stopped. That choice
					// sets the dialog title, and it is sent to checkPwd inverted: a stopped
					// vehicle passes "false" and a running one passes "true".
					woDeceliang dataJson = AppContext.getGson().fromJson(
							edit_dataStr, woDeceliang.class);
					final InputPwdDialog pwddialog = new InputPwdDialog(
							CarProveActivity.this);
					pwddialog
							.setTitle(dataJson.isCarStopFlag() ? "复运车辆需要验证密码"
									: "停运车辆需要验证密码");
					pwddialog.setCancelBtnListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							pwddialog.dismiss();

						}
					});

					// Confirm does not dismiss the dialog itself. checkPwd dismisses it only when
					// the server accepts the password, so a wrong password leaves it open for
					// another try.
					pwddialog.setConfirmBtnListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							String inputPwd = pwddialog.getInputText();

							int carid = dataJson.getCarId();
							checkPwd(String.valueOf(carid),
									dataJson.isCarStopFlag() ? "false" : "true",
									StruckConfig.getUserName(), inputPwd,
									pwddialog);

						}
					});
					pwddialog.show();
				}

				break;
			case R.id.button_del:
				//删除
				if (action == 1) {
					// Posts the removal as soon as the button is pressed, using the car id taken
					// from the passed JSON.
					woDeceliang dataJson = AppContext.getGson().fromJson(
							edit_dataStr, woDeceliang.class);
					int carid = dataJson.getCarId();
					deleteMyCeliang(String.valueOf(carid));
				}

				break;
			// The four photo slots. Each showUploadPhotoDialogN returns at once in detail mode, so
			// these clicks only do something while adding a vehicle.
			case R.id.linearLayout_idcard_front:
				showUploadPhotoDialog1();
				break;
			case R.id.linearLayout_idcard_back:
				showUploadPhotoDialog2();
				break;
			case R.id.linearLayout_yinyingz:
				showUploadPhotoDialog3();
				break;
			case R.id.linearLayout_jiaoqiangxian:
				showUploadPhotoDialog4();
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void initView() {
		// bindViews must come first, because every line below dereferences the view fields it
		// sets.
		bindViews();
		// 单击事件监听
		linearLayout_idcard_front.setOnClickListener(view_listener);
		linearLayout_idcard_back.setOnClickListener(view_listener);
		linearLayout_yinyingz.setOnClickListener(view_listener);
		linearLayout_jiaoqiangxian.setOnClickListener(view_listener);
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		button_start_stop.setOnClickListener(view_listener);
		button_del.setOnClickListener(view_listener);
		// 选项改变监听
		spinner_carBrand_1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int index, long id) {

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// -----------------------------------------------------------
		List<String> arrays_shen = StruckUtils
				.getCacheListValue_cepaiShen(this);

		// Adapter positions match the indexes of the cached province list, and initData uses those
		// indexes with setSelection to restore a saved plate.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrays_shen);
		// 设置下拉列表的风格
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner_carBrand_1.setAdapter(adapter1);

		// 车辆类型
		List<String> arrays_carType = StruckUtils
				.getCacheListValue_carType(this);

		// addCar turns the selected position into an id by indexing getCacheListId_carType with
		// it, and initData does the reverse. The label list and the id list from StruckUtils must
		// therefore be in the same order.
		ArrayAdapter<String> adapter_carType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrays_carType);
		// 设置下拉列表的风格
		adapter_carType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner_carType.setAdapter(adapter_carType);

		// 自主运营------------------------------------------------------------
		List<String> arrays_company = StruckUtils
				.getCacheListValue_company(this);
		if (arrays_company != null) {
			ArrayAdapter<String> adapter_company = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, arrays_company);
			// 设置下拉列表的风格
			adapter_company
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
	}

	@Override
	public void initData() {
		// dataStr may be absent when adding a vehicle. It is parsed only in the action == 1
		// branch.
		edit_dataStr = getIntent().getStringExtra("dataStr");
		action = getIntent().getIntExtra("action", 0);

		// 车辆信息-----------------------------------------------------------
		if (action == 1) {
			// Detail mode: the submit item is blanked and disabled, and every input is locked, so
			// the screen is read-only apart from the stop/resume button.
			textView_r.setText("");
			linearLayout_r.setEnabled(false);
			textView_r.setEnabled(false);
			button_del.setVisibility(View.GONE);
			spinner_carBrand_1.setEnabled(false);
			spinner_carBrand_2.setEnabled(false);
			spinner_carType.setEnabled(false);
			editText_carBrand_3.setEnabled(false);
			editText_car_weight.setEnabled(false);
			editText_haiguan_weight.setEnabled(false);
			editText_weight.setEnabled(false);
			
			woDeceliang dataJson = AppContext.getGson().fromJson(
					edit_dataStr, woDeceliang.class);
			spinner_carBrand_1.setEnabled(false);
			spinner_carBrand_2.setEnabled(false);
			editText_carBrand_3.setEnabled(false);

			// The button label shows the opposite of the vehicle's current state: a stopped
			// vehicle offers to resume, a running one offers to stop.
			if (dataJson.isCarStopFlag()) {
				button_start_stop.setText("复运该车辆");
			} else {
				button_start_stop.setText("停运该车辆");
			}

			String carBrand = dataJson.getCarBrand();
			if (!StringUtils.isEmpty(carBrand)) {
				// Splits the stored plate into its first character, its second character and the
				// rest. For example, "AB12345" gives "A", "B" and "12345". A non-empty brand must
				// be at least two characters long, because substring(1, 2) throws on a
				// one-character string.
				String carBrand_1 = carBrand.substring(0, 1);
				String carBrand_2 = carBrand.substring(1, 2);
				String carBrand_3 = carBrand.substring(2);

				editText_carBrand_3.setText(carBrand_3);
				// 车牌归属
				List<String> shenList = StruckUtils
						.getCacheListValue_cepaiShen(this);
				// Linear search for the first character. If nothing matches, the spinner keeps its
				// default position.
				for (int i = 0, len = shenList.size(); i < len; i++) {
					if (shenList.get(i).equals(carBrand_1)) {
						spinner_carBrand_1.setSelection(i);
						break;
					}
				}

				// 车牌字母
				String[] abcArr = getResources().getStringArray(R.array.car_abc);
				// The comparison ignores case, so a lowercase letter in the stored plate still
				// selects the matching array entry.
				for (int i = 0, len = abcArr.length; i < len; i++) {
					if (abcArr[i].equalsIgnoreCase(carBrand_2)) {
						spinner_carBrand_2.setSelection(i);
						break;
					}
				}

				// 车辆类型
				List<Integer> carList = StruckUtils
						.getCacheListId_carType(this);
				// Matches by car type id, not by label. The index found is also the spinner
				// position, because both cached lists share one order.
				for (int i = 0, len = carList.size(); i < len; i++) {
					if (carList.get(i).equals(dataJson.getCarType())) {
						spinner_carType.setSelection(i);
						break;
					}
				}

				// The three weights are filled in only when a plate is present, since they sit
				// inside this branch.
				editText_weight.setText(String.valueOf(dataJson
						.getWeight()));

				editText_car_weight.setText(String.valueOf(dataJson
						.getCarWeight()));
				editText_haiguan_weight.setText(String.valueOf(dataJson
						.getBodyWeight()));
			}

			String runImage = dataJson.getRunImage();
			if (!StringUtils.isEmpty(runImage)) {
				// Stored image paths are relative. Prefixing them with getUrlHost() makes a full
				// URL, which is shown as the matching slot's image.
				showHttpImage(StruckConfig.getUrlHost() + runImage,
						linearLayout_idcard_front, CarProveActivity.this);
			}
			String runImageBack = dataJson.getRunImageBack();
			if (!StringUtils.isEmpty(runImageBack)) {
				showHttpImage(StruckConfig.getUrlHost() + runImageBack,
						linearLayout_idcard_back, CarProveActivity.this);
			}

			String driverImage = dataJson.getDriverImage();
			if (!StringUtils.isEmpty(driverImage)) {
				showHttpImage(StruckConfig.getUrlHost() + driverImage,
						linearLayout_yinyingz, CarProveActivity.this);
			}
			String carEnhanceInsure = dataJson.getCarEnhanceInsure();
			if (!StringUtils.isEmpty(carEnhanceInsure)) {
				showHttpImage(StruckConfig.getUrlHost() + carEnhanceInsure,
						linearLayout_jiaoqiangxian, CarProveActivity.this);
			}

		} else {
			// Add mode: submitting is enabled, and the stop/resume and delete row is hidden.
			linearLayout_r.setEnabled(true);
			textView_r.setEnabled(true);
			linearLayout_action.setVisibility(View.GONE);
		}
		// --------------------------------------------------------------------
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	// 单击"行驶证正本照片上传"弹出确认窗口
	private void showUploadPhotoDialog1() {
		// In detail mode the slots only show server images, so no picker is offered.
		if (action == 1) {// 详细信息不弹出
			return;
		}
		// A new dialog on every click shows the example image and instructions. Its two buttons
		// start a camera capture or a gallery pick for this slot.
		dialog = new UploadPhotoDialog(this);
		dialog.setResidPhoto(R.drawable.cezu_xingshizheng_zm);
		dialog.setDes("请按示例图提交行驶证正本照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
		dialog.setBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				takePhoto1();
				dialog.dismiss();

			}
		});
		dialog.setLocalphotoBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto1();
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	// 单击"行驶证副本照片上传"弹出确认窗口
	private void showUploadPhotoDialog2() {

		if (action == 1) {// 详细信息不弹出
			return;
		}
		dialog = new UploadPhotoDialog(this);
		dialog.setResidPhoto(R.drawable.cezu_xingshizheng_fm);
		dialog.setDes("请按示例图提交行驶证副本照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
		dialog.setBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				takePhoto2();
				dialog.dismiss();

			}
		});
		dialog.setLocalphotoBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto2();
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	// 单击"营运证上传"弹出确认窗口
	private void showUploadPhotoDialog3() {

		if (action == 1) {// 详细信息不弹出
			return;
		}
		dialog = new UploadPhotoDialog(this);
		dialog.setResidPhoto(R.drawable.cezu_yinyunzheng);
		dialog.setDes("请按示例图提交营运证照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
		dialog.setBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				takePhoto3();
				dialog.dismiss();

			}
		});
		dialog.setLocalphotoBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto3();
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	private void showUploadPhotoDialog4() {
		if (action == 1) {// 详细信息不弹出
			return;
		}

		dialog = new UploadPhotoDialog(this);
		dialog.setResidPhoto(R.drawable.cezu_jiaoqiangxian_1);
		dialog.setDes("请按示例图提交交强险照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
		dialog.setBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				takePhoto4();
				dialog.dismiss();

			}
		});
		dialog.setLocalphotoBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto4();
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	// 拍照获取图片
	private void takePhoto1() {

		// Makes sure the "huobao" directory exists under the external storage root. mkdir creates
		// only that one level.
		File file = new File(Environment.getExternalStorageDirectory(),
				"huobao");
		if (!file.exists()) {
			file.mkdir();
		}

		// A name based on the current time keeps repeated captures from overwriting each other.
		// Any existing file with the same name is deleted and recreated empty.
		output1 = new File(file, System.currentTimeMillis() + ".jpg");
		try {
			if (output1.exists()) {
				output1.delete();
			}
			output1.createNewFile();

		} catch (Exception e) {
			e.printStackTrace();
			// When the file cannot be created, the method stops here, so imageUri1 and any earlier
			// choice stay unchanged.
			showShortToast("创建照片文件失败");
			return;
		}

		// Set before the camera starts, because the capture result carries no data and
		// onActivityResult loads the image from this Uri.
		imageUri1 = Uri.fromFile(output1);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
		startActivityForResult(intent, CROP_PHOTO1);
	}

	// 选择本地照片
	private void choosePhoto1() {

		// A gallery pick returns the chosen image's Uri in data.getData(), which onActivityResult
		// stores in imageUri1.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);

	}

	// 拍照获取图片
	private void takePhoto2() {

		// Same steps as takePhoto1, for slot 2 with output2 and imageUri2.
		File file = new File(Environment.getExternalStorageDirectory(),
				"huobao");
		if (!file.exists()) {
			file.mkdir();
		}

		output2 = new File(file, System.currentTimeMillis() + ".jpg");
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

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
		startActivityForResult(intent, CROP_PHOTO2);
	}

	// 选择本地照片
	private void choosePhoto2() {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);

	}

	// ----------------------------------
	// 拍照获取图片
	private void takePhoto3() {

		// Same steps as takePhoto1, for slot 3 with output3 and imageUri3.
		File file = new File(Environment.getExternalStorageDirectory(),
				"huobao");
		if (!file.exists()) {
			file.mkdir();
		}

		output3 = new File(file, System.currentTimeMillis() + ".jpg");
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

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri3);
		startActivityForResult(intent, CROP_PHOTO3);
	}

	// 选择本地照片
	private void choosePhoto3() {
		// Gallery pick for slot 3; the result is handled under REQUEST_CODE_PICK_IMAGE3.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE3);
	}

	// 选择本地照片
	private void choosePhoto4() {
		// Gallery pick for slot 4; the result is handled under REQUEST_CODE_PICK_IMAGE4.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE4);
	}

	// 拍照获取图片
	private void takePhoto4() {

		// Same steps as takePhoto1, for slot 4 with output4 and imageUri4.
		File file = new File(Environment.getExternalStorageDirectory(),
				"huobao");
		if (!file.exists()) {
			file.mkdir();
		}

		output4 = new File(file, System.currentTimeMillis() + ".jpg");
		try {
			if (output4.exists()) {
				output4.delete();
			}
			output4.createNewFile();

		} catch (Exception e) {
			e.printStackTrace();
			showShortToast("创建照片文件失败");
			return;
		}

		imageUri4 = Uri.fromFile(output4);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri4);
		startActivityForResult(intent, CROP_PHOTO4);
	}

	// 提交审核
	private void postVerify() {
		// ------------------------------------------------------------
		String carBrand_3 = editText_carBrand_3.getText().toString().trim();
		// The full plate is the two spinner selections followed by the typed suffix. addCar builds
		// the same string again, upper-casing the suffix.
		String carBrandText = spinner_carBrand_1.getSelectedItem().toString()
				+ spinner_carBrand_2.getSelectedItem().toString() + carBrand_3;

		String carTypeText = spinner_carType.getSelectedItem().toString();
		String weight = editText_weight.getText().toString().trim();
		// 车身重量
		String car_weight = editText_car_weight.getText().toString().trim();
		// 海关备案车架重量
		String haiguan_weight = editText_haiguan_weight.getText().toString()
				.trim();
		// Checks run in order, and the first one that fails shows its message and returns, so the
		// user sees one problem at a time.
		if (StringUtils.isEmpty(carBrand_3)) {
			showConfirmInformation(null, "请填写车牌号!");
			return;
		}

		// The typed part must be exactly five characters long. For example, "12345" passes and
		// "1234" stops here.
		if (carBrand_3.length() != 5) {
			showConfirmInformation(null, "车牌号为5位数!");
			return;
		}
		if (!StruckUtils.isLetterDigitOrChinese(carBrand_3)) {
			showConfirmInformation(null, "车辆号仅由字母和数字组成!");
			return;
		}
		// The weights are checked only for being present; the trimmed text is sent to the server
		// as typed.
		if (weight.length() == 0) {
			showConfirmInformation(null, "请输入最大运货重量");
			return;
		}
		
		if (car_weight.length() == 0) {
			showConfirmInformation(null, "请输入车辆总重");
			return;
		}
		if (haiguan_weight.length() == 0) {
			showConfirmInformation(null, "请输入海关备案车架重");
			return;
		}

		// All four photos are required before anything is uploaded.
		if (imageUri1 == null) {
			showConfirmInformation(null, "请上传行驶证正本照!");
			return;
		}
		if (imageUri2 == null) {
			showConfirmInformation(null, "请上传行驶证副本照!");
			return;
		}
		if (imageUri3 == null) {
			showConfirmInformation(null, "请上传营运证!");
			return;
		}
		if (imageUri4 == null) {
			showConfirmInformation(null, "请上传交强险!");
			return;
		}

		progressDialog = ProgressDialog.show(this, null, "loading...");
		progressDialog.setCancelable(true);
		
	    boolean flagStart = false;
		// Clears the results of any earlier attempt, so old URLs cannot count toward this round's
		// total.
		taskCount = 0;
		mapFile.clear();
		// All four Uris are known to be non-null at this point, so every branch runs and taskCount
		// ends at 4.
		if (imageUri1 != null) {
			flagStart = true;
			String cropPath = FILE_SAVEPATH+"crop__photo_celiang_zmImage.jpg";
			Log.d("dongsUri", imageUri1.getPath()+".........1");			
			// Each slot has its own fixed cropPath name, so the four calls never share a path.
			uploadFile("zmImage", ImageUtils.getUploadPath(this, imageUri1, cropPath));
			// Upload callbacks call addCar when the number of stored URLs equals this count. With
			// all four slots filled, that happens on the fourth successful upload.
			taskCount++;
		}
		if (imageUri2 != null) {
			flagStart = true;
			String cropPath = FILE_SAVEPATH+"crop__photo_celiang_fmImage.jpg";
			Log.d("dongsUri", imageUri2.getPath()+".........2");	
			uploadFile("fmImage", ImageUtils.getUploadPath(this, imageUri2, cropPath));
			taskCount++;
		}
		if (imageUri3 != null) {
			flagStart = true;
			String cropPath = FILE_SAVEPATH+"crop__photo_celiang_yinyunImage.jpg";
			Log.d("dongsUri", imageUri3.getPath()+".........3");	
			uploadFile("yinyunImage", ImageUtils.getUploadPath(this, imageUri3, cropPath));
			taskCount++;
		}
		if (imageUri4 != null) {
			flagStart = true;
			String cropPath = FILE_SAVEPATH+"crop__photo_celiang_jiaoqiangxianImage.jpg";
			Log.d("dongsUri", imageUri4.getPath()+".........4");	
			uploadFile("jiaoqiangxianImage", ImageUtils.getUploadPath(this, imageUri4, cropPath));
			taskCount++;
		}
	}

	// 添加车辆-------------------------------------------------------------------
	private void addCar() {
		// ------------------------------------------------------------------------
		String carBrand = spinner_carBrand_1.getSelectedItem().toString()
				+ spinner_carBrand_2.getSelectedItem().toString()
				+ editText_carBrand_3.getText().toString().trim()
						.toUpperCase(Locale.getDefault());

		// 0车辆类型
		int carTypeIndex = spinner_carType.getSelectedItemPosition();
		// 承载重量
		String weight = editText_weight.getText().toString().trim();
		// 车身重量
		String car_weight = editText_car_weight.getText().toString().trim();
		// 海关备案车架重量
		String haiguan_weight = editText_haiguan_weight.getText().toString()
				.trim();

		// The endpoint depends on action: 0 posts to the add endpoint, and any other value posts
		// to the edit endpoint.
		final String actionUrl;
		if (action == 0) {
			actionUrl = StruckConfig.getUrlHostPrefix()
					+ "carRegisterController/doNotNeedSession_add.action";
		} else {
			actionUrl = StruckConfig.getUrlHostPrefix()
					+ "myCarController/doNotNeedSession_edit.action";
		}

		final String url = actionUrl;
		HttpParams params = ApiHttpClient.getParams();
		// Editing sends the vehicle's carId taken from the passed JSON. Adding sends the plate
		// instead, in the next block.
		if (action == 1) {
			CeduiCeliang dataJson = AppContext.getGson().fromJson(edit_dataStr,
					CeduiCeliang.class);
			int carId=dataJson.getCarId();
			Logger.d("carid="+carId);
			
			params.put("carId", carId);
		}
		if (action == 0) {// 添加车辆传出车牌号
			params.put("carBrand", carBrand);
		}

		// The user uid is sent under both id and userId.
		params.put("id", StruckConfig.getUserUid());
		params.put("userId", StruckConfig.getUserUid());
		Logger.d("carBrand="+carBrand);
		// Converts the selected spinner position to a type id. For example, position 2 sends
		// getCacheListId_carType(this).get(2).
		params.put("carType", StruckUtils.getCacheListId_carType(this).get(
				carTypeIndex).intValue());
		// 车辆承重
		params.put("weight", weight);
		// 车身重量
		params.put("carWeight", car_weight);
		// 海关备案车架重量
		params.put("bodyWeight", haiguan_weight);
		// Slot keys are renamed to the server's field names: zmImage to runImage, fmImage to
		// runImageBack, yinyunImage to driverImage, and jiaoqiangxianImage to carEnhanceInsure.
		// initData reads these same four fields back.
		if (mapFile.containsKey("zmImage")) { 
			String zmImage=mapFile.get("zmImage");
			Logger.d("zmImage="+zmImage);
			params.put("runImage", zmImage);
		}
		if (mapFile.containsKey("fmImage")) {
			String fmImage=mapFile.get("fmImage");
			Logger.d("fmImage="+fmImage);
			params.put("runImageBack",fmImage);
		}
		if (mapFile.containsKey("yinyunImage")) {
			String yinyunImage=mapFile.get("yinyunImage");
			Logger.d("yinyunImage="+yinyunImage);
			params.put("driverImage", yinyunImage);
		}
		if (mapFile.containsKey("jiaoqiangxianImage")) {
			String jiaoqiangxianImage=mapFile.get("jiaoqiangxianImage");
			Logger.d("jiaoqiangxianImage="+jiaoqiangxianImage);
			params.put("carEnhanceInsure", jiaoqiangxianImage);
		}
		
		ApiHttpClient.post(actionUrl, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			// The reply is expected as JSON with success, msg and, on success, an object under
			// obj. A missing key throws JSONException, which is only printed; onFinish then closes
			// the progress dialog.
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					// On success the user is told to wait for review, the caller gets RESULT_OK,
					// and the screen closes.
					if (success) {
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						progressDialog.dismiss();
						Toast.makeText(CarProveActivity.this,
								"已提交,等待审核通过便可查看", Toast.LENGTH_LONG).show();
						CarProveActivity.this.setResult(RESULT_OK);
						CarProveActivity.this.finish();
					} else {
						// On a rejection the upload state is cleared, so the next postVerify
						// uploads everything again, and the server's msg is shown.
						mapFile.clear();
						taskCount = 0;
						showConfirmInformation(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Builds the message from the error number and text. For example, error 500 with
				// text "x" gives "errorNo:500\nx", which is shown both as a toast and in a dialog.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
				mapFile.clear();
				taskCount = 0;
				showConfirmInformation(msg);
				progressDialog.dismiss();
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}
		});

	}

	// 上传文件-----------------------------------------------------------------
	private void uploadFile(final String actionKey, String uploadFile) {
		// Posts one file to the upload endpoint, with its base name under "filename" and the file
		// itself under "file1".
		final String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		
		String filename=new File(uploadFile).getName();
		params.put("filename", filename);
		params.put("file1", new File(uploadFile));

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				// 所有图片上传完成后提交车辆信息
				try {
					JSONObject json = new JSONObject(response);
					// This endpoint reports its result under "status", not "success" as the other
					// endpoints do.
					boolean status = json.getBoolean("status");
					if (status) {
						String fileUrl = json.getString("fileUrl");
						// The URL is stored under the caller's slot key, so a later upload for the
						// same slot replaces the earlier one.
						mapFile.put(actionKey, fileUrl);
						Logger.d("pp="+StruckConfig.getUrlHostPrefix()+fileUrl);
						// For example, with taskCount 4, the fourth success makes the size 4.
						// Setting the count back to 0 before calling addCar means no later
						// callback can match it again.
						if (mapFile.size() == taskCount) {
							taskCount = 0;
							addCar();
						}

					} else {
						// After a rejected upload the map is emptied and the count is set to 0. A
						// later success then leaves one entry against a count of 0, so addCar
						// never runs for this round.
						mapFile.clear();
						taskCount = 0;
						progressDialog.dismiss();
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
				// A transport failure resets the round in the same way, so the remaining uploads
				// cannot trigger addCar.
				mapFile.clear();
				taskCount = 0;
				showShortToast(msg);
				progressDialog.dismiss();
			}

			@Override
			public void onFinish() {
				// progressDialog is not dismissed here, so it stays up until the whole upload
				// round and addCar have finished.
				dismissDialog();
			}
		});
	}

	// --------------------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK updates a slot. The camera writes to the EXTRA_OUTPUT file and returns no
		// data, so camera results reuse the Uri set in takePhotoN, while gallery results take
		// data.getData().
		if (resultCode == RESULT_OK) {
			/** 行驶证正本 */
			if (requestCode == CROP_PHOTO1) {
				// Loads the image asynchronously and sets it as the slot's background once it is
				// ready.
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_idcard_front.setBackground(resource);
					}
				};
				// centerCrop fills the slot and trims whatever overflows.
				Glide.with(this).load(imageUri1).centerCrop().into(simpleTarget);
			
			}

			if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
				imageUri1 = data.getData();
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_idcard_front.setBackground(resource);
					}
				};
				Glide.with(this).load(imageUri1).centerCrop().into(simpleTarget);
			
			}
			
			/** 行驶证副本 */
			if (requestCode == CROP_PHOTO2) {
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_idcard_back.setBackground(resource);
					}
				};
				Glide.with(this).load(imageUri2).centerCrop().into(simpleTarget);
				
			}

			if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
				imageUri2 = data.getData();
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_idcard_back.setBackground(resource);
					}
				};
				Glide.with(this).load(imageUri2).centerCrop().into(simpleTarget);
			}

			/** 营运证 */
			if (requestCode == CROP_PHOTO3) {
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_yinyingz.setBackground(resource);
					}
				};
				Glide.with(this).load(imageUri3).centerCrop().into(simpleTarget);
			
			}
			if (requestCode == REQUEST_CODE_PICK_IMAGE3) {
				imageUri3 = data.getData();
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_yinyingz.setBackground(resource);
					}
				};
				Glide.with(this).load(imageUri3).centerCrop().into(simpleTarget);
				 
			}

			/** 交强险 */
			if (requestCode == CROP_PHOTO4) {
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_jiaoqiangxian.setBackground(resource);
					}
				};
				Glide.with(this).load(imageUri4).centerCrop().into(simpleTarget);
			
			}

			if (requestCode == REQUEST_CODE_PICK_IMAGE4) {
				imageUri4 = data.getData();
				SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
						linearLayout_jiaoqiangxian.setBackground(resource);
					}
				};
				Glide.with(this).load(imageUri4).centerCrop().into(simpleTarget);
			}
		} else if (requestCode == CROP_PHOTO1) {
			// A cancelled or failed capture clears the Uri that takePhotoN set before launching
			// the camera, so postVerify will ask for this photo again. A cancelled gallery pick
			// leaves the previous choice in place.
			imageUri1 = null;
		} else if (requestCode == CROP_PHOTO2) {
			imageUri2 = null;
		} else if (requestCode == CROP_PHOTO3) {
			imageUri3 = null;
		} else if (requestCode == CROP_PHOTO4) {
			imageUri4 = null;
		}
		// Passes the result on to the superclass after this screen's slots are handled.
		super.onActivityResult(requestCode, resultCode, data);

	}

	// 停运或复运我的车辆----------------------------------------
	private void editMyCeliang_tingyun(String id, String carStopFlag) {

		// Posts the user and car ids to the transport endpoint. On success the caller gets
		// RESULT_OK and the screen closes.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "formalCarRegisterController/doNotNeedSession_transport.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userId" + userid);

		params.put("userId", userid);
		params.put("carId", id);

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				// Shows the base-class wait dialog, which onFailure and onFinish close.
				showWaitDialog("...loading...");
			}

			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");

					// When success is false nothing is shown and the screen stays open.
					if (success) {
						Toast.makeText(CarProveActivity.this, "操作成功!", Toast.LENGTH_SHORT)
								.show();
						CarProveActivity.this.setResult(RESULT_OK);
						CarProveActivity.this.finish();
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

	/** 删除我的车 */
	private void deleteMyCeliang(String id) {

		// This endpoint uses the parameter names userid and ids, unlike the userId and carId used
		// by the other calls.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "myCarController/doNotNeedSession_remove.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userid", userid);
		params.put("ids", id);

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response);

					boolean success = json.getBoolean("success");

					// On success the caller gets RESULT_OK and the screen closes. When success is
					// false the screen stays as it is.
					if (success) {
						CarProveActivity.this.setResult(RESULT_OK);
						CarProveActivity.this.finish();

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

	/** 停运或复运车辆密码检查 */
	private void checkPwd(final String id, final String carStopFlag,
			String name, String pwd, final Dialog dlg) {

		// Checks the password against the current user's uid and login name. The vehicle id and
		// stop flag are carried through only for the stop/resume call that follows.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "signReg/doNotNeedSession_checkPwd.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		params.put("id", userid);
		params.put("name", name);
		params.put("pwd", pwd);

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");

					// Only an accepted password closes the password dialog and starts the
					// stop/resume request. A rejected password shows a toast and leaves the dialog
					// open.
					if (success) {
						dlg.dismiss();
						editMyCeliang_tingyun(id, carStopFlag);
					} else {
						Toast.makeText(CarProveActivity.this, "输入的密码不正确!",
								Toast.LENGTH_SHORT).show();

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
			}
		});

	}

}
