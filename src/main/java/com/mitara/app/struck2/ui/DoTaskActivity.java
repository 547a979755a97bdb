/*
 * Runs one step of an order's task flow. initView copies the task identity (order, role, type,
 * title, step, car, name, remarks) from the launching intent's extras and binds every panel's
 * views, then initData calls changeview to show the panel that matches tasktitle, taskName and
 * tasktype. Photo buttons start the camera or gallery, and onActivityResult puts the image into
 * that panel's ImageView or puts scanned codes into text fields. Complete buttons either call
 * submit directly or call uploadFile first; uploadFile stores the returned URL in fileUrl or
 * fileUrl1 and then calls submit, and the cabinets panel chains two uploads through list, index
 * and isFeng. submit and sendInfo post to the same task-edit endpoint and, when the reply's
 * success flag is true, post a BaseEvent with code 109 and finish, except that sendInfo may show a
 * rating dialog first.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.service.LocationService;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Fields are grouped by panel: a layout, its inputs and image previews, and complete and abnormal
 * buttons. changeview decides which panel is shown. Per-step state (the task identity, photo paths
 * and upload results) lives in instance fields below.
 */
public class DoTaskActivity extends BaseActivity {
	private TextView mTop_title;
	private LinearLayout top_left;
	private LinearLayout mExecute_line;
	private EditText mExecute_remark;
	private Button mExecute_complete;
	private Button mExecute_abnormal;
	private LinearLayout mSure_line;
	private EditText mSure_remark;
	private Button mSure_yes;
	private Button mSure_no;
	private Button mSure_abnormal;

	private LinearLayout mPhoto_line;
	private ImageView mImage_photo;
	private TextView mPhoto_takephoto;
	private TextView mPhoto_album;
	private Button mPhoto_complete;
	private Button mPhoto_abnormal;

	private LinearLayout mPhoto_entry_line;
	private ImageView mImage_photo_entry;
	private TextView mPhoto_entry_takephoto;
	private TextView mPhoto_entry_album;
	private TextView mPhoto_entry_name;
	private EditText mPhoto_entry_content;
	private Button mPhoto_entry_complete;
	private Button mPhoto_entry_abnormal;

	private LinearLayout mDatum_line;
	private TextView mDatum_name;
	private EditText mDatum_content;
	private Button mDatum_complete;
	private Button mDatum_abnormal;


	private LinearLayout mFeeding_line;
	private TextView mFeeding_name;
	private EditText mFeeding_control_no;
	private EditText mFeeding_seal;
	private Button mFeeding_scan;
	private Button mFeeding_complete;
	private Button mFeeding_abnormal;

	private LinearLayout mCabinets_line;
	private TextView mCabinets_name;
	private EditText mCabinets_control_no;
	private LinearLayout mContainer_number;
	private LinearLayout mSeal_no;
	private EditText mCabinets_seal;
	private ImageView mCabinets_image;
	private TextView mCabinets_takephoto;
	private TextView mCabinets_album;
	private ImageView mSeal_image;
	private TextView mSeal_takephoto;
	private TextView mSeal_album;
	private Button mCabinets_scan;
	private Button mCabinets_complete;
	private Button mCabinets_abnormal;

	private LinearLayout mExpress_line;
	private ImageView mExpress_entry;
	private TextView mExpress_takephoto;
	private TextView mExpress_album;
	private TextView mExpress_name;
	private Spinner mExpress_comp;
	private EditText mExpress_control_no;
	private Button mExpress_scan;
	private Button mExpress_complete;
	private Button mExpress_abnormal;
	private ArrayAdapter adapter;

	private LinearLayout mShut_line;
	private TextView mShut_remind;
	private ImageView mShut_photo;
	private TextView mShut_takephoto;
	private TextView mShut_album;
	private Button mShut_complete;
	private Button mShut_abnormal;

	private CheckBox mWai_check;//是否外堆场提柜
	private LinearLayout mWai_line;
	private LinearLayout mWai_photo;
	private TextView mCz_zheng;//提柜证明

	/**
	 * Task identity copied in initView. The empty-string defaults apply only when the intent has
	 * no extras bundle; if a bundle is present, each field takes whatever the bundle getter
	 * returns.
	 */
	private String orderId = "";
	private String roleid = "";
	private String tasktype = "";
	private String tasktitle = "";
	/**
	 * taskStep appears in every temp photo file name and is sent with every post, so two steps of
	 * one order never share a camera file.
	 */
	private int taskStep;
	private boolean finishstatus;
	private String carid = "";
	private String pkId = "";
	private String taskName = "";
	private String chezhuId = "";
	private String taskremarks;

	/**
	 * Request codes, split by photo slot. The ONE pair feeds the main image (file suffix _Image)
	 * and the TWO pair feeds the seal image (suffix _cabinets). The BYCROP codes are used for
	 * gallery picks; this class has no crop step.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_ONE = 140; // 相机拍照
	final int REQUEST_CODE_GETIMAGE_BYCROP_ONE = 142; // 图库选择
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_TWO = 240; // 相机拍照
	final int REQUEST_CODE_GETIMAGE_BYCROP_TWO = 242; // 图库选择
	/**
	 * Set just before the capture intent starts, so onActivityResult can reload the same file.
	 * With EXTRA_OUTPUT the camera writes to the given URI and does not return the image through
	 * data.
	 */
	private String protraitPath_Image;
	private String protraitPath_Image1;
	private File protraitFile_Image;
	private File protraitFile_Image1;
	private Bitmap protraitBitmap_Image;
	private Bitmap protraitBitmap_Image1;
	private Uri cropUri_Image;
	private Uri cropUri_Image1;
	private Uri origUri_Image;
	private Uri origUri_Image1;
	/**
	 * The prefix is joined directly to the file name. For pkId "88", tasktype "5" and taskStep 3,
	 * the main photo is FILE_SAVEPATH + "88_5_3_Image.jpg" and the seal photo is FILE_SAVEPATH +
	 * "88_5_3_cabinets.jpg".
	 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	/**
	 * Scan request codes, each tied to one field: SAOMIAO_FRESH fills the feeding seal field,
	 * SAOMIAO_FRESH1 the express number and SAOMIAO_FRESH2 the cabinets seal field.
	 */
	private static final int SAOMIAO_FRESH = 102;
	private static final int SAOMIAO_FRESH1 = 103;
	private static final int SAOMIAO_FRESH2 = 104;

	/**
	 * Upload queue for the cabinets panel. list holds the container photo path first and the seal
	 * photo path second. index counts successful uploads in the current run. isFeng sends
	 * uploadFile's success down the two-step path.
	 */
	private List<String> list= new ArrayList<>();
	private int index = 0;
	private boolean isFeng = false;
	/**
	 * fileUrl and fileUrl1 are server URLs that uploadFile returns; submit reads fileUrl for photo
	 * tasks and fileUrl1 only for the seal photo of task type 5. checkfile and checkfile1 are
	 * local paths of saved gallery picks, and the complete buttons prefer them over a camera file
	 * at the fixed path.
	 */
	private String fileUrl = "";
	private String fileUrl1 = "";
	private String checkfile = "";
	private String checkfile1 = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_dotask;
	}

	/**
	 * One handler serves every button registered in initView, switching on view id. The photo
	 * panels' complete buttons choose the image the same way: a gallery pick in checkfile wins,
	 * otherwise the camera file at the fixed per-step path, otherwise a toast and nothing is sent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.execute_complete:
				// For this title, completing goes to sendInfo(2), which closes the whole order
				// rather than the step. Any other execute-panel task goes through submit.
				if (tasktitle.equals("司机已完成,等待货主确认完成")) {
					sendInfo(2);
				} else {
					submit();
				}
				break;
			case R.id.execute_abnormal:
				intentException();
				break;
			case R.id.sure_yes:
				// sendInfo(0) sends only the finish fields, carId, taskStep and orderId, with no
				// tasktitle and no remark.
				sendInfo(0);
				break;
			case R.id.sure_no:
				finish();
				break;
			case R.id.sure_abnormal:
				intentException();
				break;
			case R.id.photo_takephoto://拍照
				startActionCamera_Image();
				break;
			case R.id.photo_album://图库选择
				startImagePick_driverImage();
				break;
			case R.id.photo_complete:
			    String scanImg = FILE_SAVEPATH + pkId + "_" + tasktype + "_" + taskStep
                        + "_Image" + ".jpg";
                File file = new File(scanImg);
				// The outside-yard step needs a proof photo only when mWai_check is ticked.
				// Unticked, submit runs at once and sends outsidePickUpHappen 0 with no upload.
				if (!mWai_check.isChecked()) {
					submit();
				}else {
					// If both a gallery pick and a camera file exist, the gallery pick is
					// uploaded. The camera file counts only when checkfile is empty.
					if (TextUtils.isEmpty(checkfile) && !file.exists()) {
						Toast.makeText(getApplicationContext(),"请上传图片",Toast.LENGTH_SHORT).show();
					} else if (!TextUtils.isEmpty(checkfile)) {
						uploadFile(ImageUtils.scal(checkfile));
					} else if (file.exists()) {
						uploadFile(ImageUtils.scal(scanImg));
					}
				}
				break;
			case R.id.photo_abnormal:
				intentException();
				break;
			case R.id.photo_entry_takephoto://拍照
				startActionCamera_Image();
				break;
			case R.id.photo_entry_album://图库选择
				startImagePick_driverImage();
				break;
			case R.id.photo_entry_complete:
				// An amount is required only when tasktype is "3" and the title is one of the two
				// weighing titles. The field was switched to numeric input in changeview. The
				// check returns before any upload, so an empty amount sends nothing.
				if (tasktype.equals("3")) {
					if((tasktitle.equals("过空磅") || tasktitle.equals("过重磅"))){
						String remark = mPhoto_entry_content.getText().toString();
						if (TextUtils.isEmpty(remark)) {
							showLongToast("请输入金额!");
							return;
						}
					}
				}
				// Type 4 requires some text in the same field. Its hint comes from taskremarks in
				// changeview.
				if(tasktype.equals("4")){
					String remark = mPhoto_entry_content.getText().toString();
					if (TextUtils.isEmpty(remark)) {
						showLongToast("请输入说明!");
						return;
					}
				}
				// Same image choice as above. The upload's success path then calls submit, which
				// reads fileUrl for the weighing and type 4 branches.
				String scanImg3 = FILE_SAVEPATH + pkId + "_" + tasktype + "_" + taskStep
						+ "_Image" + ".jpg";
				File file3 = new File(scanImg3);
				if (TextUtils.isEmpty(checkfile) && !file3.exists()) {
					Toast.makeText(getApplicationContext(),"请上传图片",Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(checkfile)) {
					uploadFile(ImageUtils.scal(checkfile));
				} else if (file3.exists()) {
					uploadFile(ImageUtils.scal(scanImg3));
				}
				break;
			case R.id.photo_entry_abnormal:
				intentException();
				break;
			case R.id.datum_complete:
				submit();
				break;
			case R.id.datum_abnormal:
				intentException();
				break;
			case R.id.express_takephoto://拍照
				startActionCamera_Image();
				break;
			case R.id.express_album://图库选择
				startImagePick_driverImage();
				break;
			case R.id.express_scan:
				// CaptureActivity's result comes back under SAOMIAO_FRESH1 and is written into
				// mExpress_control_no from the "sao" extra.
				Intent intent = new Intent(DoTaskActivity.this, CaptureActivity.class);
				startActivityForResult(intent, SAOMIAO_FRESH1);
				break;
			case R.id.express_complete:
				// The express photo is required. The number field is optional and only joins the
				// mark text in submit when it is not empty.
				String scanImg4 = FILE_SAVEPATH + pkId + "_" + tasktype + "_"+taskStep+"_Image.jpg";
				File file4 = new File(scanImg4);
				if (TextUtils.isEmpty(checkfile) && !file4.exists()) {
					Toast.makeText(getApplicationContext(),"请上传图片",Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(checkfile)) {
					uploadFile(ImageUtils.scal(checkfile));
				} else if (file4.exists()) {
					uploadFile(ImageUtils.scal(scanImg4));
				}
				break;
			case R.id.express_abnormal:
				intentException();
				break;
			case R.id.shut_takephoto://拍照
				startActionCamera_Image();
				break;
			case R.id.shut_album://图库选择
				startImagePick_driverImage();
				break;
			case R.id.shut_complete:
				// Same selection for the shut panel. In submit, type 8 sends only the iNfile key,
				// with no remark.
				String scanImg5 = FILE_SAVEPATH + pkId + "_" + tasktype + "_"+taskStep+"_Image.jpg";
				File file5 = new File(scanImg5);
				if (TextUtils.isEmpty(checkfile) && !file5.exists()) {
					Toast.makeText(getApplicationContext(),"请上传图片",Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(checkfile)) {
					uploadFile(ImageUtils.scal(checkfile));
				} else if (file5.exists()) {
					uploadFile(ImageUtils.scal(scanImg5));
				}
				break;
			case R.id.shut_abnormal:
				intentException();
				break;
			case R.id.feeding_scan:
				// The scan result comes back under SAOMIAO_FRESH and fills mFeeding_seal, not the
				// container field.
				Intent intent1 = new Intent(DoTaskActivity.this, CaptureActivity.class);
				startActivityForResult(intent1, SAOMIAO_FRESH);
				break;
			// The feeding panel has no photo. submit itself checks that the container and seal
			// fields are filled before posting.
			case R.id.feeding_complete:
				submit();
				break;
			case R.id.feeding_abnormal:
				intentException();
				break;
			case R.id.cabinets_takephoto://拍照
				startActionCamera_Image();
				break;
			case R.id.cabinets_album://图库选择
				startImagePick_driverImage();
				break;
			// The seal photo uses the second slot, so it never overwrites the container photo's
			// _Image file or checkfile.
			case R.id.seal_takephoto://拍照
				startActionCamera_Image1();
				break;
			case R.id.seal_album://图库选择
				startImagePick_driverImage1();
				break;
			case R.id.cabinets_scan:
				// The scan result comes back under SAOMIAO_FRESH2 and fills mCabinets_seal.
				Intent intent3 = new Intent(DoTaskActivity.this, CaptureActivity.class);
				startActivityForResult(intent3, SAOMIAO_FRESH2);
				break;
			case R.id.cabinets_complete:
				// For type 5 both numbers must be typed before any photo is checked. The container
				// number is checked first, so a missing container number hides a missing seal
				// number.
				if(tasktype.equals("5")){
					if (TextUtils.isEmpty(mCabinets_control_no.getText().toString())) {
						showLongToast("请输入柜号!");
						return;
					}
					if (TextUtils.isEmpty(mCabinets_seal.getText().toString())) {
						showLongToast("请输入封条号!");
						return;
					}
				}
				// start a fresh upload of the two photos
				list.clear();
				// uploadFile compares index with list.size() to tell the container upload from the
				// seal upload. A count left over from an earlier run, such as after a failed
				// second upload, would put the next URL in the wrong field.
				index = 0;
				String scanImg1 = FILE_SAVEPATH + pkId + "_" + tasktype + "_"+taskStep+"_Image.jpg";
				String scanImg2 = FILE_SAVEPATH + pkId + "_" + tasktype + "_"+taskStep+"_cabinets.jpg";
				File file1 = new File(scanImg1);
				// A missing container photo returns before anything is uploaded. Nothing is
				// half-sent when one photo is absent.
				if (TextUtils.isEmpty(checkfile) && !file1.exists()) {
					Toast.makeText(getApplicationContext(),"请上传柜号照片",Toast.LENGTH_SHORT).show();
					return;
				} else if (!TextUtils.isEmpty(checkfile)) {
					list.add(checkfile);
				} else if (file1.exists()) {
					list.add(scanImg1);
				}

				// The seal photo is looked up the same way, from checkfile1 or the _cabinets
				// camera file.
				File file2 = new File(scanImg2);
				if (TextUtils.isEmpty(checkfile1) && !file2.exists()) {
					Toast.makeText(getApplicationContext(),"请上传封条号照片",Toast.LENGTH_SHORT).show();
					return;
				} else if (!TextUtils.isEmpty(checkfile1)) {
					list.add(checkfile1);
				} else if (file2.exists()) {
					list.add(scanImg2);
				}
				// Each missing photo returns above, so list holds exactly two paths here. The
				// first upload is the container photo, and uploadFile starts the seal upload
				// itself.
				if (list.size()>0) {
					isFeng = true;
					uploadFile(ImageUtils.scal(list.get(0)));
				}
				break;
			case R.id.cabinets_abnormal:
				intentException();
				break;
			case R.id.top_left:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Hands the task identity to ExceptionActivity without waiting for a result, so this activity
	 * stays open underneath. tasktype, chezhuId and taskremarks are not passed.
	 */
	private void intentException(){
		Intent intent = new Intent(DoTaskActivity.this, ExceptionActivity.class);
		intent.putExtra("orderId",orderId);
		intent.putExtra("taskStep",taskStep);
		intent.putExtra("tasktitle",tasktitle);
		intent.putExtra("roleid",roleid);
		intent.putExtra("carid",carid);
		intent.putExtra("pkId",pkId);
		intent.putExtra("taskName",taskName);
		startActivity(intent);
	}

	/**
	 * Extras are read first so the title text can be set at the end. Every listener is this
	 * activity, so onClick's switch must have a case for each id registered here.
	 */
	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			roleid = bundle.getString("roleid");
			tasktype = bundle.getString("tasktype");
			tasktitle = bundle.getString("tasktitle");
			taskStep = bundle.getInt("taskStep");
			finishstatus = bundle.getBoolean("finishstatus");
			// The extra keys differ from the field names here ("carId", "taskRemark"), so callers
			// must use these exact keys.
			carid = bundle.getString("carId");
			pkId = bundle.getString("pkId");
			taskName = bundle.getString("taskName");
			taskremarks = bundle.getString("taskRemark");
			chezhuId = bundle.getString("chezhuId");
		}

		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);

		mExecute_line = (LinearLayout) findViewById(R.id.execute_line);
		mExecute_remark = (EditText) findViewById(R.id.execute_remark);
		mExecute_complete = (Button) findViewById(R.id.execute_complete);
		mExecute_abnormal = (Button) findViewById(R.id.execute_abnormal);
		mExecute_complete.setOnClickListener(this);
		mExecute_abnormal.setOnClickListener(this);

		mSure_line = (LinearLayout) findViewById(R.id.sure_line);
		mSure_remark = (EditText) findViewById(R.id.sure_remark);
		mSure_yes = (Button) findViewById(R.id.sure_yes);
		mSure_no = (Button) findViewById(R.id.sure_no);
		mSure_abnormal = (Button) findViewById(R.id.sure_abnormal);
		mSure_yes.setOnClickListener(this);
		mSure_no.setOnClickListener(this);
		mSure_abnormal.setOnClickListener(this);

		mPhoto_line = (LinearLayout) findViewById(R.id.photo_line);
		mImage_photo = (ImageView) findViewById(R.id.image_photo);
		mPhoto_takephoto = (TextView) findViewById(R.id.photo_takephoto);
		// The outside-yard checkbox and its photo area sit inside the photo panel. changeview
		// shows them together with mPhoto_line.
		mWai_line = (LinearLayout) findViewById(R.id.wai_line);
		mWai_check = (CheckBox) findViewById(R.id.wai_check);
		mWai_photo = (LinearLayout) findViewById(R.id.wai_photo);
		mCz_zheng = (TextView) findViewById(R.id.cz_zheng);
		mPhoto_album = (TextView) findViewById(R.id.photo_album);
		mPhoto_complete = (Button) findViewById(R.id.photo_complete);
		mPhoto_abnormal = (Button) findViewById(R.id.photo_abnormal);
		mPhoto_abnormal.setOnClickListener(this);
		mPhoto_complete.setOnClickListener(this);
		mPhoto_takephoto.setOnClickListener(this);
		mPhoto_album.setOnClickListener(this);

		mPhoto_entry_line = (LinearLayout) findViewById(R.id.photo_entry_line);
		mImage_photo_entry = (ImageView) findViewById(R.id.image_photo_entry);
		mPhoto_entry_takephoto = (TextView) findViewById(R.id.photo_entry_takephoto);
		mPhoto_entry_album = (TextView) findViewById(R.id.photo_entry_album);
		mPhoto_entry_name = (TextView) findViewById(R.id.photo_entry_name);
		mPhoto_entry_content = (EditText) findViewById(R.id.photo_entry_content);
		mPhoto_entry_complete = (Button) findViewById(R.id.photo_entry_complete);
		mPhoto_entry_abnormal = (Button) findViewById(R.id.photo_entry_abnormal);
		mPhoto_entry_abnormal.setOnClickListener(this);
		mPhoto_entry_complete.setOnClickListener(this);
		mPhoto_entry_takephoto.setOnClickListener(this);
		mPhoto_entry_album.setOnClickListener(this);

		mDatum_line = (LinearLayout) findViewById(R.id.datum_line);
		mDatum_name = (TextView) findViewById(R.id.datum_name);
		mDatum_content = (EditText) findViewById(R.id.datum_content);
		mDatum_complete = (Button) findViewById(R.id.datum_complete);
		mDatum_abnormal = (Button) findViewById(R.id.datum_abnormal);
		mDatum_complete.setOnClickListener(this);
	    mDatum_abnormal.setOnClickListener(this);

		mExpress_line = (LinearLayout) findViewById(R.id.express_line);
		mExpress_entry = (ImageView) findViewById(R.id.express_entry);
		mExpress_takephoto = (TextView) findViewById(R.id.express_takephoto);
		mExpress_album = (TextView) findViewById(R.id.express_album);
		mExpress_name = (TextView) findViewById(R.id.express_name);
		mExpress_comp = (Spinner) findViewById(R.id.express_comp);
		mExpress_control_no = (EditText) findViewById(R.id.express_control_no);
		mExpress_scan = (Button) findViewById(R.id.express_scan);
		mExpress_complete = (Button) findViewById(R.id.express_complete);
		mExpress_abnormal = (Button) findViewById(R.id.express_abnormal);
		mExpress_scan.setOnClickListener(this);
		mExpress_takephoto.setOnClickListener(this);
		mExpress_album.setOnClickListener(this);
		mExpress_complete.setOnClickListener(this);
		mExpress_abnormal.setOnClickListener(this);

		mShut_line = (LinearLayout) findViewById(R.id.shut_line);
		mShut_remind = (TextView) findViewById(R.id.shut_remind);
		mShut_photo = (ImageView) findViewById(R.id.shut_photo);
		mShut_takephoto = (TextView) findViewById(R.id.shut_takephoto);
		mShut_album = (TextView) findViewById(R.id.shut_album);
		mShut_complete = (Button) findViewById(R.id.shut_complete);
		mShut_abnormal = (Button) findViewById(R.id.shut_abnormal);
		mShut_takephoto.setOnClickListener(this);
		mShut_album.setOnClickListener(this);
		mShut_complete.setOnClickListener(this);
		mShut_abnormal.setOnClickListener(this);

		mFeeding_line = (LinearLayout) findViewById(R.id.feeding_line);
		mFeeding_name = (TextView) findViewById(R.id.feeding_name);
		mFeeding_control_no = (EditText) findViewById(R.id.feeding_control_no);
		mFeeding_seal = (EditText) findViewById(R.id.feeding_seal);
		mFeeding_scan = (Button) findViewById(R.id.feeding_scan);
		mFeeding_complete = (Button) findViewById(R.id.feeding_complete);
		mFeeding_abnormal = (Button) findViewById(R.id.feeding_abnormal);
		mFeeding_scan.setOnClickListener(this);
		mFeeding_complete.setOnClickListener(this);
		mFeeding_abnormal.setOnClickListener(this);

		mCabinets_line = (LinearLayout) findViewById(R.id.cabinets_line);
		mCabinets_name = (TextView) findViewById(R.id.cabinets_name);
		mCabinets_control_no = (EditText) findViewById(R.id.cabinets_control_no);
		mCabinets_image = (ImageView) findViewById(R.id.cabinets_image);
		mCabinets_takephoto = (TextView) findViewById(R.id.cabinets_takephoto);
		mCabinets_album = (TextView) findViewById(R.id.cabinets_album);
		mContainer_number = (LinearLayout) findViewById(R.id.container_number);
		mSeal_no = (LinearLayout) findViewById(R.id.seal_no);
		mCabinets_seal = (EditText) findViewById(R.id.cabinets_seal);
		mSeal_image = (ImageView) findViewById(R.id.seal_image);
		mSeal_takephoto = (TextView) findViewById(R.id.seal_takephoto);
		mSeal_album = (TextView) findViewById(R.id.seal_album);
		mCabinets_scan = (Button) findViewById(R.id.cabinets_scan);
		mCabinets_complete = (Button) findViewById(R.id.cabinets_complete);
		mCabinets_abnormal = (Button) findViewById(R.id.cabinets_abnormal);
		mCabinets_takephoto.setOnClickListener(this);
		mCabinets_album.setOnClickListener(this);
		mSeal_takephoto.setOnClickListener(this);
		mSeal_album.setOnClickListener(this);
		mCabinets_scan.setOnClickListener(this);
		mCabinets_complete.setOnClickListener(this);
		mCabinets_abnormal.setOnClickListener(this);

		// The title text is also the value that changeview, onClick and submit compare against
		// fixed strings, so it drives which panel shows and what is sent.
		mTop_title.setText(tasktitle);
		top_left.setOnClickListener(this);
	}

	/**
	 * changeview only toggles and configures views, so it relies on the references bound in
	 * initView.
	 */
	@Override
	public void initData() {
        changeview();
	}

	/**
	 * Scan results are handled before resultCode is checked, so a scan fills its field whenever
	 * data is not null. Photo results are handled only for RESULT_OK. super is called last for
	 * every request code.
	 */
	@Override
	// 图片接收
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The extras bundle from the scanner is read with key "sao"; the three scan blocks differ
		// only in the target field.
		if (requestCode == SAOMIAO_FRESH) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("sao");
				mFeeding_seal.setText(result);
			}
		}
		if (requestCode == SAOMIAO_FRESH1) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("sao");
				mExpress_control_no.setText(result);
			}
		}
		if (requestCode == SAOMIAO_FRESH2) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("sao");
				mCabinets_seal.setText(result);
			}
		}
		// The four photo codes form two pairs, one per slot. A cancelled camera or gallery leaves
		// the previous preview and paths untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_GETIMAGE_BYCAMERA_ONE:// 拍照
					// The camera writes into protraitFile_Image, so the file's existence is the
					// signal that a photo was taken. protraitBitmap_Image keeps the last decoded
					// bitmap between requests.
					if (!StringUtils.isEmpty(protraitPath_Image)&& protraitFile_Image.exists()) {
							protraitBitmap_Image = ImageUtils.revitionImageSize(DoTaskActivity.this, protraitPath_Image);
					}
					if (protraitBitmap_Image != null) {
							// Each check mirrors a changeview branch, but they are separate ifs,
							// so more than one ImageView can receive the bitmap. Only the panel
							// changeview made visible shows it.
							if (taskName.equals("是否外堆场提柜")) {
								mImage_photo.setImageBitmap(protraitBitmap_Image);
							}
                            if (tasktitle.equals("过空磅") || tasktitle.equals("过重磅")) {
								mImage_photo_entry.setImageBitmap(protraitBitmap_Image);
							}
								if (tasktype.equals("4")) {
									mImage_photo_entry.setImageBitmap(protraitBitmap_Image);
								}
									if (tasktype.equals("5")) {
										mCabinets_image.setImageBitmap(protraitBitmap_Image);
									}
									if (tasktype.equals("7")) {
										mExpress_entry.setImageBitmap(protraitBitmap_Image);
									}
									if (tasktype.equals("8")) {
										mShut_photo.setImageBitmap(protraitBitmap_Image);
									}
					}
					break;
				case REQUEST_CODE_GETIMAGE_BYCROP_ONE:
					// The picked image is decoded from its content URI, passed to
					// StruckUtils.zoomBitmap with 420 and 420, and saved as a new file whose path
					// becomes checkfile. onClick then prefers that path over the camera file.
					if (data != null && data.getData() != null) {
						Uri selectedImage = data.getData();
						try {
							Bitmap bitmap = decodeImageStream(selectedImage);
							Bitmap smallBitmap = StruckUtils.zoomBitmap(bitmap,420,420);
							String path = StruckUtils.saveImageToSdcard(smallBitmap);
							checkfile = path;
							Logger.d("file=%s", checkfile);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// The preview is reloaded from the saved file rather than the picked URI,
						// so the user sees the scaled image that will be uploaded.
						Bitmap protraitBitmap_Image2 = null;
						if (!StringUtils.isEmpty(checkfile)) {
							protraitBitmap_Image2 = ImageUtils.revitionImageSize(DoTaskActivity.this, checkfile);
						}
						if (protraitBitmap_Image2 != null) {
							if (taskName.equals("是否外堆场提柜")) {
								mImage_photo.setImageBitmap(protraitBitmap_Image2);
							}
								if (tasktitle.equals("过空磅") || tasktitle.equals("过重磅")) {
									mImage_photo_entry.setImageBitmap(protraitBitmap_Image2);
								}
								if (tasktype.equals("4")) {
									mImage_photo_entry.setImageBitmap(protraitBitmap_Image2);
								}
									if (tasktype.equals("5")) {
										mCabinets_image.setImageBitmap(protraitBitmap_Image2);
									}
									if (tasktype.equals("7")) {
										mExpress_entry.setImageBitmap(protraitBitmap_Image2);
									}
									if (tasktype.equals("8")) {
										mShut_photo.setImageBitmap(protraitBitmap_Image2);
									}
						}
					}
					break;
				case REQUEST_CODE_GETIMAGE_BYCAMERA_TWO:
					// Same as the first camera case, but for the seal slot; only mSeal_image is
					// updated.
					if (!StringUtils.isEmpty(protraitPath_Image1)&& protraitFile_Image1.exists()) {
						protraitBitmap_Image1 = ImageUtils.revitionImageSize(DoTaskActivity.this, protraitPath_Image1);
					}
					if (protraitBitmap_Image1 != null) {
						mSeal_image.setImageBitmap(protraitBitmap_Image1);
					}
					break;
				case REQUEST_CODE_GETIMAGE_BYCROP_TWO:
					// Seal-slot gallery pick: the scaled copy's path goes to checkfile1, which
					// cabinets_complete checks before the _cabinets camera file.
					if (data != null && data.getData() != null) {
						Uri selectedImage = data.getData();
						try {
							Bitmap bitmap = decodeImageStream(selectedImage);
							Bitmap smallBitmap = StruckUtils.zoomBitmap(bitmap,420,420);
							String path = StruckUtils.saveImageToSdcard(smallBitmap);
							checkfile1 = path;
							Logger.d("file=%s", checkfile1);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						Bitmap protraitBitmap_Image2 = null;
						if (!StringUtils.isEmpty(checkfile1)) {
							protraitBitmap_Image2 = ImageUtils.revitionImageSize(DoTaskActivity.this, checkfile1);
						}
						if (protraitBitmap_Image2 != null) {
							mSeal_image.setImageBitmap(protraitBitmap_Image2);
						}
					}
					break;
			}
		}
		// Called after local handling, so BaseActivity or fragments also see every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the URI through the ContentResolver and decodes it. The stream is closed in finally
	 * whether decoding returns or throws. FileNotFoundException from openInputStream goes to the
	 * caller, which catches it.
	 */
	private Bitmap decodeImageStream(Uri uri) throws FileNotFoundException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// openInputStream can return null for some providers, hence the null check before
			// close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates the temp directory when external storage is mounted. When it is not mounted, it only
	 * shows a toast and still launches the camera. cropUri_Image and origUri_Image point to the
	 * same file.
	 */
	private void startActionCamera_Image() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// The name depends only on pkId, tasktype and taskStep. A retake overwrites the same file,
		// and the complete buttons find it by rebuilding the same name.
		String cropFileName = pkId+"_"+tasktype+"_"+taskStep+"_Image"+".jpg";
		protraitPath_Image = FILE_SAVEPATH + cropFileName;
		protraitFile_Image = new File(protraitPath_Image);
		cropUri_Image = Uri.fromFile(protraitFile_Image);
		origUri_Image = cropUri_Image;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_Image);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_ONE);
	}

	/**
	 * Below API 19 it uses ACTION_GET_CONTENT; from 19 on it uses ACTION_PICK on the external
	 * images collection. Both return under REQUEST_CODE_GETIMAGE_BYCROP_ONE with the chosen URI in
	 * data.getData().
	 */
	private void startImagePick_driverImage() {
		// 激活系统图库，选择一张图片
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_ONE);
		} else {
			// 4.4以后打开相册的方式
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_ONE);
		}
	}

	/**
	 * Seal-slot twin of startActionCamera_Image. It uses the _cabinets suffix and
	 * REQUEST_CODE_GETIMAGE_BYCAMERA_TWO, and that path is the second one cabinets_complete
	 * rebuilds.
	 */
	private void startActionCamera_Image1() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String cropFileName = pkId+"_"+tasktype+"_"+taskStep+"_cabinets"+".jpg";
		protraitPath_Image1 = FILE_SAVEPATH + cropFileName;
		protraitFile_Image1 = new File(protraitPath_Image1);
		cropUri_Image1 = Uri.fromFile(protraitFile_Image1);
		origUri_Image1 = cropUri_Image1;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_Image1);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_TWO);
	}

	/**
	 * Seal-slot gallery picker; it differs from startImagePick_driverImage only in the request
	 * code, so the result lands in checkfile1.
	 */
	private void startImagePick_driverImage1() {
		// 激活系统图库，选择一张图片
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_TWO);
		} else {
			// 4.4以后打开相册的方式
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_TWO);
		}
	}

	/**
	 * The branch order sets priority: tasktitle "打单" first, then the weighing titles, then
	 * taskName, then tasktype, with the execute panel as fallback. For example, tasktype "5" with
	 * title "过空磅" shows the photo-entry panel, not the cabinets panel.
	 */
	private void changeview() {
		if (tasktitle.equals("打单")) {
			mExecute_line.setVisibility(View.VISIBLE);
		} else if (tasktitle.equals("过空磅") || tasktitle.equals("过重磅")) {
			mPhoto_entry_line.setVisibility(View.VISIBLE);
			// The shared entry field is relabelled and switched to numeric input for the weighing
			// amount. onClick later requires this amount for tasktype "3".
			mPhoto_entry_name.setText("费用:");
			mPhoto_entry_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (taskName.equals("是否外堆场提柜")) {
			mPhoto_line.setVisibility(View.VISIBLE);
			mWai_line.setVisibility(View.VISIBLE);
			// Only role "cz" sees the extra prompt text; the checkbox and photo flow are the same
			// for every role.
			if (roleid.equals("cz")) {
				mCz_zheng.setVisibility(View.VISIBLE);
				mCz_zheng.setText("请提供提柜单证明!");
			}
			// The listener is registered only in this branch. It shows or hides the proof photo
			// area, and onClick reads the same checkbox to decide whether an upload is needed.
			mWai_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if(isChecked){
						mWai_photo.setVisibility(View.VISIBLE);
					}else{
						mWai_photo.setVisibility(View.GONE);
					}
				}
			});
		} else if (tasktype.equals("4")) {
			// The remark from the extras becomes the hint, while onClick still requires typed text
			// before uploading.
			mPhoto_entry_content.setHint(taskremarks);
			mPhoto_entry_line.setVisibility(View.VISIBLE);
		} else if (tasktitle.equals("预补料")) {
			mFeeding_line.setVisibility(View.VISIBLE);
		} else if (tasktype.equals("5")) {
			mCabinets_line.setVisibility(View.VISIBLE);
		} else if (tasktype.equals("7")) {
			mExpress_line.setVisibility(View.VISIBLE);
			// The spinner is filled from R.array.express_array; submit reads
			// getSelectedItem().toString() for the mark text.
			adapter = ArrayAdapter.createFromResource(this,R.array.express_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mExpress_comp.setAdapter(adapter);
		} else if (tasktype.equals("8")) {
			mShut_line.setVisibility(View.VISIBLE);
			// Remarks can arrive as the literal text "null", which is skipped along with empty
			// text.
			if (!TextUtils.isEmpty(taskremarks)&& !taskremarks.equals("null")) {
				mShut_remind.setText(taskremarks);
			}
		}  else {
			mExecute_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds task-specific fields first, then the common ones (finish time, finishstatus 1, orderId,
	 * nowTask "false", carId, taskStep, tasktitle), then posts. Photo branches read fileUrl and
	 * fileUrl1, so for photo tasks it runs from uploadFile's success after the URL is stored.
	 */
	private void submit() {
		String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		// The branch order here starts with taskName and differs from changeview's order. The
		// outside-yard branch sends the proof URL only when the box is ticked.
		if (taskName.equals("是否外堆场提柜")) {
			if (mWai_check.isChecked()) {
				params.put("outsidePickUpHappen", 1);
				params.put("outsidepickup", fileUrl);
			}else {
				params.put("outsidePickUpHappen", 0);
			}
		} else if (tasktitle.equals("打单")) {
			String remark = mExecute_remark.getText().toString();// 描述
			if (!TextUtils.isEmpty(remark)) {
				params.put("taskRemark", remark);
			}
		} else if (tasktitle.equals("预补料")) {
			String guihao = mFeeding_control_no.getText().toString();// 柜号
			String fengTiao = mFeeding_seal.getText().toString();// 封条号
			if (TextUtils.isEmpty(guihao)) {
				showLongToast("请输入柜号");
				return;
			} else {
				if (TextUtils.isEmpty(fengTiao)) {
					showLongToast("请输入封条号");
					return;
				} else {
					params.put("containerNo", guihao);
					params.put("sealNo", fengTiao);
				}
			}
		} else if (tasktitle.equals("过空磅")) {
			// For weighing, the typed amount travels as taskRemark. The title picks whether
			// fileUrl is sent as emptyweightbill or fullweightbill.
			String count = mPhoto_entry_content.getText().toString();
			params.put("taskRemark", count);
			params.put("emptyweightbill", fileUrl);
		} else if (tasktitle.equals("过重磅")) {
			String count = mPhoto_entry_content.getText().toString();
			params.put("taskRemark", count);
            params.put("fullweightbill", fileUrl);
		} else if (tasktype.equals("4")) {
			String counts  = mPhoto_entry_content.getText().toString();
			if(!TextUtils.isEmpty(counts)){
				params.put("taskRemark", counts);
			}
			// The names I1 to I10 are distinct, so at most one iNfile key is added. A taskName
			// outside that set adds none, and the post carries only the remark and common fields.
			if (taskName.equals("I1")) {
				params.put("i1file", fileUrl);
			}
			if (taskName.equals("I2")) {
				params.put("i2file", fileUrl);
			}
			if (taskName.equals("I3")) {
				params.put("i3file", fileUrl);
			}
			if (taskName.equals("I4")) {
				params.put("i4file", fileUrl);
			}
			if (taskName.equals("I5")) {
				params.put("i5file", fileUrl);
			}
			if (taskName.equals("I6")) {
				params.put("i6file", fileUrl);
			}
			if (taskName.equals("I7")) {
				params.put("i7file",fileUrl);
			}
			if (taskName.equals("I8")) {
				params.put("i8file", fileUrl);
			}
			if (taskName.equals("I9")) {
				params.put("i9file", fileUrl);
			}
			if (taskName.equals("I10")) {
				params.put("i10file", fileUrl);
			}
		} else if (tasktype.equals("5")) {
			params.put("containerNoImage", fileUrl);
			params.put("sealNoImage", fileUrl1);
			String guihao = mCabinets_control_no.getText().toString();
			String fengTiao = mCabinets_seal.getText().toString();
			params.put("containerNo", guihao);
			params.put("sealNo", fengTiao);
		} else if (tasktype.equals("7")) {
			// The mark has no separator. The selected item "A" with number "123" gives
			// "快递公司:A快递编号:123"; with no number it is just "快递公司:A".
			StringBuffer sb = new StringBuffer();
			String gongsi = mExpress_comp.getSelectedItem().toString();
			String bianhao = mExpress_control_no.getText().toString();// 快递编号
			sb.append("快递公司:"+gongsi);
			if (!TextUtils.isEmpty(bianhao)) {
				sb.append("快递编号:"+bianhao);
			}
			if (taskName.equals("I1")) {
				params.put("i1file", fileUrl);
				params.put("i1mark", sb.toString());
			}
			if (taskName.equals("I2")) {
				params.put("i2file", fileUrl);
				params.put("i2mark", sb.toString());
			}
			if (taskName.equals("I3")) {
				params.put("i3file", fileUrl);
				params.put("i3mark", sb.toString());
			}
			if (taskName.equals("I4")) {
				params.put("i4file", fileUrl);
				params.put("i4mark", sb.toString());
			}
			if (taskName.equals("I5")) {
				params.put("i5file", fileUrl);
				params.put("i5mark", sb.toString());
			}
			if (taskName.equals("I6")) {
				params.put("i6file", fileUrl);
				params.put("i6mark", sb.toString());
			}
			if (taskName.equals("I7")) {
				params.put("i7file", fileUrl);
				params.put("i7mark", sb.toString());
			}
			if (taskName.equals("I8")) {
				params.put("i8file", fileUrl);
				params.put("i8mark", sb.toString());
			}
			if (taskName.equals("I9")) {
				params.put("i9file", fileUrl);
				params.put("i9mark", sb.toString());
			}
			if (taskName.equals("I10")) {
				params.put("i10file", fileUrl);
				params.put("i10mark", sb.toString());
			}
		} else if (tasktype.equals("8")) {
			// Type 8 sends only the photo URL under the key chosen by taskName, with no remark.
			if (taskName.equals("I1")) {
				params.put("i1file", fileUrl);
			}
			if (taskName.equals("I2")) {
				params.put("i2file", fileUrl);
			}
			if (taskName.equals("I3")) {
				params.put("i3file", fileUrl);
			}
			if (taskName.equals("I4")) {
				params.put("i4file", fileUrl);
			}
			if (taskName.equals("I5")) {
				params.put("i5file", fileUrl);
			}
			if (taskName.equals("I6")) {
				params.put("i6file", fileUrl);
			}
			if (taskName.equals("I7")) {
				params.put("i7file", fileUrl);
			}
			if (taskName.equals("I8")) {
				params.put("i8file", fileUrl);
			}
			if (taskName.equals("I9")) {
				params.put("i9file", fileUrl);
			}
			if (taskName.equals("I10")) {
				params.put("i10file", fileUrl);
			}
		} else {
			String remark = mExecute_remark.getText().toString();
			if (!TextUtils.isEmpty(remark)) {
				params.put("taskRemark", remark);
			}
		}

		// The time comes from the device clock in its default time zone, formatted with second
		// precision as yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		String dateNowStr = sdf.format(new java.util.Date());

		params.put("finishtime", dateNowStr);
		// These common fields are added after the branch fields, so a branch cannot override them.
		params.put("finishstatus", 1);
		params.put("orderId", orderId);
		params.put("nowTask", "false");
		params.put("carId", carid);
		params.put("taskStep", taskStep);
		params.put("tasktitle", tasktitle);

		// onSuccess acts only when the JSON has success true. A false flag leaves the activity
		// open. A body that is not JSON or lacks the key throws JSONException, which is only
		// printed. No wait dialog is shown here.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject object = new JSONObject(t);
					boolean status = object.getBoolean("success");
					if (status) {
						// For a task whose taskName contains "提柜", done by role "sj", the order
						// and car ids are stored in StruckConfig before LocationService starts.
						if (taskName.indexOf("提柜") > -1 && "sj".equals(roleid)) {
							StruckConfig.setLocaOrderId(orderId);
							StruckConfig.setCarId(carid);
							Intent intent = new Intent(getApplicationContext(),LocationService.class);
							startService(intent);
						}

						// Code 109 tells EventBus subscribers that a task changed state. It is
						// posted before finish so they receive it while this screen closes.
						BaseEvent event = new BaseEvent(109,"");
						EventBus.getDefault().post(event);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * dex 2 closes the whole order: it sends tasktitle "本单完成", q "1", chezhuId and an optional
	 * remark. Other values send only the finish fields. Unlike submit, it shows a wait dialog in
	 * onPreStart and hides it in both onFailure and onFinish.
	 */
	private void sendInfo(final int dex) {
		String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		String dateNowStr = sdf.format(new java.util.Date());
		// Only this branch sends tasktitle, and it sends it as a fixed string, not the step's own
		// tasktitle.
		if (dex == 2) {
			params.put("tasktitle", "本单完成");
			params.put("q", "1");
			params.put("finishtime", dateNowStr);
			params.put("finishstatus", 1);
			params.put("nowTask", "false");
			params.put("chezhuId", chezhuId);
			String remark = mExecute_remark.getText().toString();
			if (!TextUtils.isEmpty(remark)) {
				params.put("taskRemark", remark);
			}
		} else {
			params.put("finishtime", dateNowStr);
			params.put("finishstatus", 1);
			params.put("nowTask", "false");
		}

		// carId, taskStep and orderId are sent for both branches so the server can locate the
		// task.
		params.put("carId", carid);
		params.put("taskStep", taskStep);
		params.put("orderId", orderId);

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				// The dialog covers the request so repeated taps are less likely while it is in
				// flight.
				showWaitDialog("...正在提交...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject object = new JSONObject(t);
					boolean status = object.getBoolean("success");
					if (status) {
						BaseEvent event = new BaseEvent(109, "");
						EventBus.getDefault().post(event);
						// For role "hz" closing the order, the event is posted first, then the
						// rating dialog is shown. The dialog's buttons finish the activity, so it
						// is not finished here.
						if (dex == 2&&roleid.equals("hz")) {
							showDialog(orderId,carid);
						}else {
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});
	}

	/**
	 * Posts the file under field "file1" with its name under "filename". Success is read from
	 * "status", not "success" as the task endpoint uses, and the URL from "fileUrl". With isFeng
	 * false the URL goes to fileUrl and submit follows.
	 */
	private void uploadFile(File uploadFile) {
		String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		String filename = uploadFile.getName();
		params.put("filename", filename);
		params.put("file1", uploadFile);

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
					// A false status leaves the URLs unchanged and does not call submit. The wait
					// dialog is still dismissed in onFinish.
					boolean status = json.getBoolean("status");
					if (status) {
						index++;
						// container photo is uploaded first, seal photo last
						if (isFeng) {
							// Trace with two queued paths: the first success makes index 1, which
							// is not 2, so the URL goes to fileUrl and list.get(1) is uploaded.
							// The second success makes index 2, equal to the size, so the URL goes
							// to fileUrl1 and submit runs.
							if (index==list.size()) {
								fileUrl1 = json.getString("fileUrl");
								submit();
							}else {
								fileUrl = json.getString("fileUrl");
								uploadFile(ImageUtils.scal(list.get(1)));
							}
						}else {
							fileUrl = json.getString("fileUrl");
							submit();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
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
	 * Finishes explicitly before the default back handling, with no confirmation even when photos
	 * have been taken.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Shown after role "hz" closes an order. The positive button opens HdoEvaluateActivitty with
	 * where 1, role "hz", isRed false and the order and car ids. Both buttons dismiss the dialog
	 * and finish this activity.
	 */
	private void showDialog(final String orderId,final String carId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("温馨提示!");
		builder.setMessage("本单完成,立即评价,评价完车主和司机可以领取高额红包!");
		builder.setPositiveButton("立即评价",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				Intent itent = new Intent(getApplicationContext(),HdoEvaluateActivitty.class);
				itent.putExtra("where", 1);
				itent.putExtra("role", "hz");
				itent.putExtra("isRed", false);
				itent.putExtra("orderId", orderId);
				itent.putExtra("carId", carId);
				startActivity(itent);
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("稍后评价",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
	}
}
