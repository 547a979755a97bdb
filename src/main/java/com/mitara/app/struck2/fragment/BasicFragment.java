/*
 * Loads the signed-in user's profile from the server into an edit form, lets the user capture or
 * pick and then crop three images (a certificate scan, the certificate's portrait side and an
 * avatar), and submits the edited profile. onCreateView binds the widgets and starts the profile
 * fetch. The right header button runs postVerify, which uploads each cropped image first and posts
 * the form through bFill only once every started upload has returned a URL, or at once when there
 * is nothing to upload. Image capture is a chain through onActivityResult: a camera or gallery
 * result starts a crop, and the crop result loads a thumbnail whose non-null bitmap marks that
 * image for upload. taskCount and mapFile are shared by postVerify, the uploadFile callbacks and
 * bFill.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.ui.BasicInfoActivity;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Acts as its own click listener; onCreateView registers this instance on the header buttons and
 * on every take-photo and album button.
 */
public class BasicFragment extends Fragment implements View.OnClickListener{
	
	private LinearLayout linearLayout_l,linearLayoutR,linearLayout_r;
	private TextView textViewTitle,textViewR;
	private LinearLayout linearLayoutL,linearLayoutAlbumZhenjian,linearLayoutAlbumZhenjian_f,linearLayoutAlbumUser,linearLayoutTakephotoZhenjian_f;
	private TextView textViewAlbumZhenjian,textViewAlbumUser;
	private EditText editTextLoginName,editTextNickname,editTextRealname,editTextZenjianNo,editTextUserTelphone,
		editTextDoEmail,editTextBasicEmail,editText_zhenjian_time;
	private TextView txt_zenjian_type;
	private EditText editText_add1,editText_add2,editText_phone;
	private Spinner spinnerZenjianType;
	/**
	 * tb_zhenjian holds the certificate expiry row and is hidden when the profile's expiry value
	 * is 0. tb_1 and tb_2 are switched by getBasicDetails depending on whether the profile already
	 * has a certificate number.
	 */
	private TableRow tb_zhenjian;
	private TableRow tb_1;		//有证件类型
	private TableRow tb_2;		//无证件类型
    
    private ImageView imageViewZhenjian,imageviewL;
	private ImageView imageViewZhenjian_f;
    private ImageView imageViewPhotoUser;
    private LinearLayout linearLayoutTakephotoZhenjian;
    private TextView textViewTakephotoZhenjian;
    private LinearLayout linearLayoutTakephotoUser;
    private TextView textViewTakephotoUser;
    
    
    private LocationClient mLocationClient;
    public BasicInfoActivity.MyLocationListener mMyLocationListener;
    
    List<Integer> zhenjianId = new ArrayList<Integer>();
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor="gcj02";
	// 定义Handler对象
    protected Handler mHandler;

    /**
     * Uses a fixed 800 ms delay before the wait dialog is hidden.
     */
    protected void dismissDialog(String msg) {
        dismissDialog(msg, 800);
    }
    protected void dismissDialog() {
        hideWaitDialog();
    }
    /**
     * A non-empty msg is first shown in the wait dialog so it stays readable, then the hide is
     * posted through mHandler to run after delayTicks milliseconds. An empty msg only schedules
     * the hide.
     */
    protected void dismissDialog(String msg, int delayTicks) {
        if (!StringUtils.isEmpty(msg)) {
            showWaitDialog(msg);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
            }
        }, delayTicks);
    }
    public void showWaitDialog() {
        showWaitDialog(getResources().getString(R.string.loading));
    }

    /**
     * Reuses a dialog that is already showing by swapping its message, so overlapping requests
     * (several uploads, for example) share one dialog instead of stacking new ones.
     */
    public void showWaitDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }
    
    /**
     * Does nothing when no dialog exists or it is already gone, so each request's onFailure and
     * onFinish can both call it.
     */
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Builds a plain alert whose OK button only closes it.
     */
    protected void showConfirmInformation(String title, String message) {
        if (title == null && "\n" + message == null)
            message = "null";
        new AlertDialog.Builder(getActivity()).setMessage(message)
                .setTitle(title).setPositiveButton("OK", null).show();
    }

    protected void showConfirmInformation(String message) {
        showConfirmInformation(null, message);
    }
    
    protected void showShortToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Number of uploads started by the current postVerify run; uploadFile compares mapFile's size
     * with it to detect that all have finished.
     */
    private int taskCount = 0;

    public BasicFragment() {
		super();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
		// Inflated without attaching, because the fragment manager adds the returned view to
		// container itself.
		View view = inflater.inflate(R.layout.edit_basic, container,
				false);
		
		 tb_1= (TableRow)view.findViewById(R.id.tb_1);
		 tb_2= (TableRow)view.findViewById(R.id.tb_2);
		 tb_zhenjian= (TableRow)view.findViewById(R.id.tb_zhenjian);
		 spinnerZenjianType= (Spinner) view.findViewById(R.id.sp_zenjian_type);
		 linearLayout_l = (LinearLayout)view.findViewById(R.id.linearLayout_l);	
		 frameLayoutBar = (FrameLayout)view.findViewById(R.id.frameLayout_bar);

		 // linearLayout_l and linearLayoutL are looked up by the same id, as are linearLayoutR and
		 // linearLayout_r, so each pair is one view and registering the listener twice has the
		 // effect of a single registration.
		 linearLayoutL = (LinearLayout)view.findViewById(R.id.linearLayout_l);
		 imageviewL = (ImageView)view.findViewById(R.id.imageview_l);
	        textViewTitle = (TextView)view.findViewById(R.id.textView_title);	        
	    	linearLayoutR = (LinearLayout)view.findViewById(R.id.linearLayout_r);
	    	textViewR = (TextView)view.findViewById(R.id.textView_r);
	    	
    		 frameLayoutC = (FrameLayout)view.findViewById(R.id.frameLayout_c);
    		 
    		 editTextLoginName = (EditText)view.findViewById(R.id.editText_login_name);
    		 editTextNickname = (EditText)view.findViewById(R.id.editText_nickname);
    		 editTextRealname = (EditText)view.findViewById(R.id.editText_realname);
    		 spinnerZenjianType= (Spinner) view.findViewById(R.id.sp_zenjian_type);
    		 txt_zenjian_type= (TextView) view.findViewById(R.id.txt_zenjian_type);
    		 editTextZenjianNo = (EditText)view.findViewById(R.id.editText_zenjian_no);
    		 editTextUserTelphone = (EditText)view.findViewById(R.id.editText_user_mobile);
    		 editTextBasicEmail = (EditText)view.findViewById(R.id.editText_basic_email);
    		 editText_add1 = (EditText)view.findViewById(R.id.editText_add1);
    		 editText_add2 = (EditText)view.findViewById(R.id.editText_add2);
    		 
    		 editText_phone= (EditText)view.findViewById(R.id.editText_phone);
    		 editText_zhenjian_time= (EditText)view.findViewById(R.id.editText_zhenjian_time);
    		 
    		 
    		 
    		  linearLayout_r=(LinearLayout)view.findViewById(R.id.linearLayout_r);
    		  imageViewZhenjian = (ImageView)view.findViewById(R.id.imageView_zhenjian);
    		  imageViewZhenjian_f= (ImageView)view.findViewById(R.id.imageView_zhenjian_f);
    		  linearLayoutTakephotoZhenjian = (LinearLayout)view.findViewById(R.id.linearLayout_takephoto_zhenjian);
    		  linearLayoutTakephotoZhenjian_f = (LinearLayout)view.findViewById(R.id.linearLayout_takephoto_zhenjian_f);
    		  textViewTakephotoZhenjian = (TextView)view.findViewById(R.id.textView_takephoto_zhenjian);
    		  linearLayoutAlbumZhenjian = (LinearLayout)view.findViewById(R.id.linearLayout_album_zhenjian);
    		  linearLayoutAlbumZhenjian_f= (LinearLayout)view.findViewById(R.id.linearLayout_album_zhenjian_f);
    		  textViewAlbumZhenjian = (TextView)view.findViewById(R.id.textView_album_zhenjian);
    		  imageViewPhotoUser = (ImageView)view.findViewById(R.id.imageView_photo_user);
    		  linearLayoutTakephotoUser = (LinearLayout)view.findViewById(R.id.linearLayout_takephoto_user);
    		  textViewTakephotoUser = (TextView)view.findViewById(R.id.textView_takephoto_user);
    		  linearLayoutAlbumUser = (LinearLayout)view.findViewById(R.id.linearLayout_album_user);
    		  textViewAlbumUser = (TextView)view.findViewById(R.id.textView_album_user);
    		  
    		  
    		  // Every button below routes to onClick, which dispatches on the view id.
    		  linearLayout_l.setOnClickListener(this);
    		  linearLayoutR.setOnClickListener(this);
    		  linearLayout_r.setOnClickListener(this);
    		  linearLayoutTakephotoZhenjian.setOnClickListener(this);
    		  linearLayoutAlbumZhenjian.setOnClickListener(this);
    		  linearLayoutTakephotoZhenjian_f.setOnClickListener(this);
    		  linearLayoutAlbumZhenjian_f.setOnClickListener(this);
    		  
    		  linearLayoutTakephotoUser.setOnClickListener(this);
    		  linearLayoutAlbumUser.setOnClickListener(this);
 
    		  
    		    // The spinner shows cached certificate type names. bFill turns the selected
    		    // position into an id by indexing the cached id list, so both cached lists must be
    		    // in the same order.
    		    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Zhenjian(getActivity()));
    		    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    			spinnerZenjianType.setAdapter(adapter1);
    		    
    		  // Called last so that every field is bound before the fetch callbacks write into
    		  // them.
    		  initData();
		return view;
    
    }
    
    
    /**
     * Only triggers the profile fetch; the form is filled asynchronously in getBasicDetails'
     * success callback.
     */
    public void initData() {
       getBasicDetails();
    }
    
    
    /**
     * Every callback only logs a fixed debug line; the text itself is not read.
     */
    private TextWatcher textWatcher = new TextWatcher() {  
        @Override  
        public void afterTextChanged(Editable s) {  
            Log.d("TAG", "afterTextChanged--------------->");  
        }  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) { 
            Log.d("TAG", "beforeTextChanged--------------->");  
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {   
            Log.d("TAG", "onTextChanged--------------->");  
        }  
    }; 
    
	@Override
	public void onClick(View v) {
		// The left header button closes the host activity without saving. The right one starts the
		// upload-then-submit sequence.
		switch (v.getId()) {
		case R.id.linearLayout_l:
			getActivity().finish();
			break;

		case R.id.linearLayout_r:
			postVerify();
			break;
		
		case R.id.linearLayout_takephoto_zhenjian:
			startActionCamera_zhenjian();
			break;
		case R.id.linearLayout_album_zhenjian:
			startImagePick_zhenjian();
			break;
			
		case R.id.linearLayout_takephoto_zhenjian_f:
			startActionCamera_zhenjian_f();
			break;
		case R.id.linearLayout_album_zhenjian_f:
			startImagePick_zhenjian_f();
			break;
		case R.id.linearLayout_takephoto_user:
			startActionCamera_user();
			break;
		case R.id.linearLayout_album_user:
			startImagePick_user();
			break;
			
			default:
			break;
		}
	 }

	/**
	 * Folder for the camera and crop files. File names are appended directly to it, so the value
	 * must end with a path separator for the files to land inside the folder.
	 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	/**
	 * Request codes: the hundreds digit picks the image (1 certificate, 2 certificate portrait
	 * side, 3 avatar) and the tens digit picks the step (0 camera, 1 gallery, 2 crop result). For
	 * example, 210 is the gallery pick for the portrait side and 320 is the avatar crop result.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian = 100;
	final int REQUEST_CODE_GETIMAGE_BYCROP_zhenjian = 110;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian = 120;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian_f = 200;
	final int REQUEST_CODE_GETIMAGE_BYCROP_zhenjian_f = 210;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian_f = 220;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_user = 300;
	final int REQUEST_CODE_GETIMAGE_BYCROP_user = 310;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_user = 320;
	
	//证件照片
	private String protraitPath_zhenjian;
	/**
	 * Set only when a crop result is loaded. postVerify treats a non-null value as "this image
	 * must be uploaded", so it stays set until the fragment is recreated.
	 */
	private Bitmap protraitBitmap_zhenjian;
	private File protraitFile_zhenjian;
	/**
	 * Output target of the current step. startActionCrop_zhenjian points it at the crop file.
	 */
	private Uri cropUri_zhenjian;
	/**
	 * Where the camera wrote its photo, kept apart from cropUri_zhenjian so the camera result
	 * handler can hand it to the crop step.
	 */
	private Uri origUri_zhenjian;
	//证件人像面照片
	private String protraitPath_zhenjian_f;
	private Bitmap protraitBitmap_zhenjian_f;
	private File protraitFile_zhenjian_f;
	private Uri cropUri_zhenjian_f;
	private Uri origUri_zhenjian_f;
	//用户头像
	private String protraitPath_user;
	private Bitmap protraitBitmap_user;
	private File protraitFile_user;
	private Uri cropUri_user;
	private Uri origUri_user;
	
	/**
	 * Bound, in pixels, for the thumbnails loaded after each crop, for all three images.
	 */
	private static final int CROPx = 400;
		
	/**
	 * Crop output size in pixels for both certificate images; the avatar crop passes 450 directly
	 * instead.
	 */
	private static final int CROP = 400;
	
	/**
	 * 相机获取
	 */
	private void startActionCamera_zhenjian() 
	{
		// When storage is not mounted, a toast is shown but the method still goes on to build the
		// path and launch the camera.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
        }else {
        	showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        //照片的命名，目标文件
        String cropFileName_zhenjian = "photo_zhenjian.jpg";
        // A fixed name, so each new photo replaces the previous camera file.
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName_zhenjian;
        protraitFile_zhenjian = new File(protraitPath_zhenjian);
        
        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);
        // Saved separately because the crop step later reassigns cropUri_zhenjian to the crop
        // file, while the camera result handler needs the photo location.
        this.origUri_zhenjian = this.cropUri_zhenjian;
        
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to this file, and onActivityResult reads the stored
        // origUri_zhenjian rather than the returned data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian);
        startActivityForResult(cameraIntent, REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian);
    }
	
	/**
	 * 图库获取
	 */
	private void startImagePick_zhenjian() 
	{
		    // Below API 19 the generic ACTION_GET_CONTENT chooser is used; from 19 on, ACTION_PICK
		    // over external images. Both report under the gallery code 110, so onActivityResult
		    // passes the picked uri on to cropping.
		    if (Build.VERSION.SDK_INT <19){
		    	Intent intent = new Intent();
		        /* 开启Pictures画面Type设定为image */
		        intent.setType("image/*");
		        /* 使用Intent.ACTION_GET_CONTENT这个Action */
		        intent.setAction(Intent.ACTION_GET_CONTENT); 
		        /* 取得相片后返回本画面 */
		        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
		    	
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    intent.setType("image/*");
			    startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
			}    
			
		    
	}
	
	  /**
     * 拍照后裁剪
     * 
     * @param data
     *            原始图片
     */
    private void startActionCrop_zhenjian(Uri data) 
    {
    	// Same storage check as the camera step: a toast on failure, then it continues.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
        }else {
        	showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        //照片的命名，目标文件
        String cropFileName_zhenjian = "crop__photo_zhenjian.jpg";
        // The crop output goes to its own file, separate from the camera photo it may be reading,
        // and postVerify rebuilds exactly this name when it uploads.
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName_zhenjian;
        protraitFile_zhenjian = new File(protraitPath_zhenjian);
        
        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);
        
        // Asks an activity that handles the crop action for a 1:1 crop of data, written to
        // cropUri_zhenjian at CROP by CROP pixels, scaled up if the source is smaller.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale",true);
        intent.putExtra("scaleUpIfNeeded",true);
        // The result arrives under code 120, which loads the cropped file as a thumbnail.
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian);
    }
	
	/***************************证件人像面*****************************************************/
    
    /**
	 * 相机获取
	 */
	private void startActionCamera_zhenjian_f() 
	{
		// Portrait-side twin of startActionCrop's sibling for the certificate; same storage check
		// and continuation on failure.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
        }else {
        	showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        //照片的命名，目标文件
        String cropFileName_zhenjian_f = "photo_zhenjian_f.jpg";
        // A separate fixed file name keeps the portrait-side photo from overwriting the
        // certificate photo.
        protraitPath_zhenjian_f = FILE_SAVEPATH + cropFileName_zhenjian_f;
        protraitFile_zhenjian_f = new File(protraitPath_zhenjian_f);
        
        cropUri_zhenjian_f = Uri.fromFile(protraitFile_zhenjian_f);
        // Kept for the camera result handler, as cropUri_zhenjian_f is repointed to the crop file
        // during cropping.
        this.origUri_zhenjian_f = this.cropUri_zhenjian_f;
        
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian_f);
        startActivityForResult(cameraIntent, REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian_f);
    }
	
	/**
	 * 图库获取
	 */
	private void startImagePick_zhenjian_f() 
	{
		    // Same version split as the certificate gallery pick, reporting under code 210.
		    if (Build.VERSION.SDK_INT <19){
		    	Intent intent = new Intent();
		        /* 开启Pictures画面Type设定为image */
		        intent.setType("image/*");
		        /* 使用Intent.ACTION_GET_CONTENT这个Action */
		        intent.setAction(Intent.ACTION_GET_CONTENT); 
		        /* 取得相片后返回本画面 */
		        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian_f);
		    	
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    intent.setType("image/*");
			    startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian_f);
			}    
			
		    
	}
	
	  /**
     * 拍照后裁剪
     * 
     * @param data
     *            原始图片
     */
    private void startActionCrop_zhenjian_f(Uri data) 
    {
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
        }else {
        	showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        //照片的命名，目标文件
        String cropFileName_zhenjian_f = "crop__photo_zhenjian_f.jpg";
        // Must match the name postVerify uploads for the certScan_f slot.
        protraitPath_zhenjian_f = FILE_SAVEPATH + cropFileName_zhenjian_f;
        protraitFile_zhenjian_f = new File(protraitPath_zhenjian_f);
        
        cropUri_zhenjian_f = Uri.fromFile(protraitFile_zhenjian_f);
        
        // 1:1 crop at CROP pixels; the result comes back under 220.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian_f);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale",true);
        intent.putExtra("scaleUpIfNeeded",true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian_f);
    }
	
//***************************用户头像*****************************************************/
	
    /**
	 * 相机获取
	 */
	private void startActionCamera_user() 
	{
		// Avatar camera capture; same storage check and continuation as the others.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
        }else {
        	showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        //照片的命名，目标文件
        String cropFileName_user= "photo_user.jpg";
        protraitPath_user = FILE_SAVEPATH + cropFileName_user;
        protraitFile_user = new File(protraitPath_user);
        
        cropUri_user = Uri.fromFile(protraitFile_user);
        // Kept so code 300 can crop the photo after cropUri_user is repointed.
        this.origUri_user = this.cropUri_user;
        
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_user);
        startActivityForResult(cameraIntent, REQUEST_CODE_GETIMAGE_BYCAMERA_user);
    }
	
	/**
	 * 图库获取
	 */
	private void startImagePick_user() 
	{
		    // Same version split, reporting under code 310.
		    if (Build.VERSION.SDK_INT <19){
		    	Intent intent = new Intent();
		        /* 开启Pictures画面Type设定为image */
		        intent.setType("image/*");
		        /* 使用Intent.ACTION_GET_CONTENT这个Action */
		        intent.setAction(Intent.ACTION_GET_CONTENT); 
		        /* 取得相片后返回本画面 */
		        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
		    	
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    intent.setType("image/*");
			    startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
			}    
			
		    
	}
	
	  /**
     * 拍照后裁剪
     * 
     * @param data
     *            原始图片
     */
    private void startActionCrop_user(Uri data) 
    {
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
        }else {
        	showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        //照片的命名，目标文件
        String cropFileName_user = "crop__photo_user.jpg";
        // Must match the name postVerify uploads for the userImage slot.
        protraitPath_user = FILE_SAVEPATH + cropFileName_user;
        protraitFile_user = new File(protraitPath_user);
        
        cropUri_user = Uri.fromFile(protraitFile_user);
        
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_user);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 450);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale",true);
        intent.putExtra("scaleUpIfNeeded",true);
        // The result comes back under 320.
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_user);
    }	
	
	/*****************************************************************************************/
	private FrameLayout frameLayoutC,frameLayoutBar;
	
	/**
	 * Drives the capture chain: the camera (x00) or gallery (x10) result starts a crop, and the
	 * crop result (x20) loads the thumbnail.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. A cancelled camera, pick or crop skips everything, leaving any
		// earlier bitmap in place.
		if (resultCode == -1) {
			
			//*****************************************************
			//证件
			// 如果是调用相机拍照时
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian)
			{
				// The photo location comes from origUri_zhenjian, stored before the camera was
				// launched.
				startActionCrop_zhenjian(origUri_zhenjian);
			}
			// 如果是直接从相册获取
			else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_zhenjian){
				// A pick that returns no uri is ignored, and no crop starts.
				if (data != null && data.getData()!= null)
				{
					startActionCrop_zhenjian(data.getData());// 生成的对象是不同的,是一张新的图片
				}
			}
			// 取得裁剪后的图片
			else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian)
			{
				// Loads a thumbnail bounded by CROPx only if the crop file exists. If it does not,
				// the bitmap keeps its previous value, possibly null.
				if (!StringUtils.isEmpty(protraitPath_zhenjian) && protraitFile_zhenjian.exists())
				{
					protraitBitmap_zhenjian = ImageUtils.loadImgThumbnail(protraitPath_zhenjian, CROPx, CROPx);
				}
				// Only a non-null bitmap is shown; the same value later decides whether postVerify
				// uploads this image.
				if (protraitBitmap_zhenjian != null)
	            {
					imageViewZhenjian.setImageBitmap(protraitBitmap_zhenjian);
	            }
			}
			
			
			//******************************************************
			//证件的人像面
			// 如果是调用相机拍照时
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian_f)
			{
				// Crops the portrait-side photo from its stored camera location.
				startActionCrop_zhenjian_f(origUri_zhenjian_f);
			}
			// 如果是直接从相册获取
			else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_zhenjian_f){
				if (data != null && data.getData()!= null)
				{
					startActionCrop_zhenjian_f(data.getData());// 生成的对象是不同的,是一张新的图片
				}
			}
			// 取得裁剪后的图片
			else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian_f)
			{
				if (!StringUtils.isEmpty(protraitPath_zhenjian_f) && protraitFile_zhenjian_f.exists())
				{
					// The portrait-side thumbnail is bounded by CROPx even though CROP sets the
					// crop size.
					protraitBitmap_zhenjian_f = ImageUtils.loadImgThumbnail(protraitPath_zhenjian_f, CROPx, CROPx);
				}
				if (protraitBitmap_zhenjian_f != null)
	            {
					imageViewZhenjian_f.setImageBitmap(protraitBitmap_zhenjian_f);
	            }
			}
			
			
			//******************************************************
			//用户头像
			// 如果是调用相机拍照时
						if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_user)
						{
							// Crops the avatar photo from its stored camera location.
							startActionCrop_user(origUri_user);
						}
						// 如果是直接从相册获取
						else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_user){
							if (data != null && data.getData()!= null)
							{
								startActionCrop_user(data.getData());// 生成的对象是不同的,是一张新的图片
							}
						}
						// 取得裁剪后的图片
						else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_user)
						{
							if (!StringUtils.isEmpty(protraitPath_user) && protraitFile_user.exists())
							{
								// The 450-pixel avatar crop is loaded within the CROPx bound.
								protraitBitmap_user = ImageUtils.loadImgThumbnail(protraitPath_user, CROPx, CROPx);
							}
							if (protraitBitmap_user != null)
				            {
								imageViewPhotoUser.setImageBitmap(protraitBitmap_user);
				            }
						}
			}
		// Passed on to the superclass for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Checks the email, then either uploads the pending images, letting uploadFile trigger bFill,
	 * or calls bFill directly.
	 */
	private void postVerify() {
		String LoginName = editTextLoginName.getText().toString().trim();
		String Nickname= editTextNickname.getText().toString().trim();
		String Realname= editTextRealname.getText().toString().trim();
		String ZenjianStr = spinnerZenjianType.getSelectedItem().toString();
		String ZenjianNo= editTextZenjianNo.getText().toString().trim();
		String Telphone= editTextUserTelphone.getText().toString().trim();
		String BasicEmail= editTextBasicEmail.getText().toString().trim();
		String _add1= editText_add1.getText().toString().trim();
		String _add2= editText_add2.getText().toString().trim();
		
		// An empty email is allowed; only a non-empty value that fails the format check stops the
		// submit.
		if(!StringUtils.isEmpty(BasicEmail) && !StringUtils.isEmail(BasicEmail))
		{
			Toast.makeText(getActivity(),"email格式不正确!",Toast.LENGTH_SHORT).show();
			return;
		}
		//******************************************************************
		taskCount = 0;
		// Clears results from an earlier attempt so the size comparison in uploadFile counts only
		// this run's uploads.
		mapFile.clear();
		boolean need_upload = false;
		// Each image with a loaded bitmap is uploaded under its own key. For example, certificate
		// and avatar images set but not the portrait side gives taskCount 2, keys certScan and
		// userImage.
		if(protraitBitmap_zhenjian!=null)
		{
			need_upload = true;
			// Rebuilt from the fixed crop file name rather than taken from protraitPath_zhenjian,
			// so it always names the cropped file.
			String filename = FILE_SAVEPATH+"crop__photo_zhenjian.jpg";
			uploadFile("certScan", filename);
			taskCount++;
		}
		
		//******************************************************************
				
		if(protraitBitmap_zhenjian_f!=null)
		{
			need_upload = true;
			String filename = FILE_SAVEPATH+"crop__photo_zhenjian_f.jpg";
			// Uploaded under the key certScan_f, which bFill sends to the server as certImage1.
			uploadFile("certScan_f", filename);
			taskCount++;
		}
		
		//******************************************************************
				
				if(protraitBitmap_user!=null)
				{
					need_upload = true;
					String filename = FILE_SAVEPATH+"crop__photo_user.jpg";
					// The avatar's returned URL is sent by bFill under userImage.
					uploadFile("userImage", filename);
					taskCount++;
				}
		//***************************************************************
		if(!need_upload)
		{
			// Nothing to upload, so the form is posted at once with no image fields.
			bFill();
		}
	}
	/**
	 * 个人基本信息
	 */
	private void getBasicDetails() {
		// Profile query endpoint. The user id from StruckConfig is the only filter.
		String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid =  StruckConfig.getUserUid();
		Logger.d("userid============"+userid);
		params.put("id", userid);
		
		// The wait dialog is shown in onPreStart and hidden in onFinish.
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
					// The response is a grid of total and rows, and only the first row is used.
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					// With total 0, the form stays blank and no error is shown.
					if (total > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						// The row is converted back to text so Gson can map it onto User.
						User user = AppContext.getGson().fromJson(objStr, User.class);
						editTextLoginName.setText(user.getName());
						editTextNickname.setText(user.getNickName());
						editTextRealname.setText(user.getRealName());
						
						editText_zhenjian_time.setText(user.getCertExpireDate()+"");
						long CertExpireDate = user.getCertExpireDate();
						// An expiry of 0 is treated as "none": the field is cleared and its row
						// hidden. Any other value is read as epoch milliseconds and formatted as
						// yyyy-MM-dd in the device's time zone.
						if(CertExpireDate==0)
						{
							editText_zhenjian_time.setText("");
							tb_zhenjian.setVisibility(View.GONE);
						}
						else
						{
							String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(CertExpireDate));
							editText_zhenjian_time.setText(date);
						}
						
						
						KJBitmap kjb = new KJBitmap();
						// Avatar loaded from the host plus the stored relative path, scaled to 300
						// by 300.
						kjb.display(imageViewPhotoUser,StruckConfig.getUrlHost()+user.getUserImage(), 300, 300);
						
						
						// No certificate number yet: the editable row is shown, the number can be
						// typed and the spinner is preselected.
						if(TextUtils.isEmpty(user.getCertNum()))
						{
							tb_2.setVisibility(View.VISIBLE);
							tb_1.setVisibility(View.GONE);
							editTextZenjianNo.setEnabled(true);
							// The spinner position is the index of the cached id whose text equals
							// certType. For example, ids [1, 2, 5] and certType "5" select
							// position 2. No match leaves the spinner at its current position.
							List<Integer> zhenjianArr = StruckUtils.getCacheListId_Zhenjian(getActivity());
							for (int i = 0; i < zhenjianArr.size(); i++) 
							{
								if (zhenjianArr.get(i).toString().equals(user.getCertType())){
									spinnerZenjianType.setSelection(i);
									break;
								}
							}	
						}
						else
						{
							// A number already exists: the read-only row is shown, the number is
							// locked and the type appears as text.
							tb_2.setVisibility(View.GONE);
							tb_1.setVisibility(View.VISIBLE);
							editTextZenjianNo.setEnabled(false);
							
							// A certType that is empty or not positive leaves the type label
							// unchanged.
							if(!TextUtils.isEmpty(user.getCertType()) && Integer.parseInt(user.getCertType())>0)
							{
								int arrIndex = -1;
								List<Integer> bankArr = StruckUtils.getCacheListId_Zhenjian(getActivity());
								for (int i = 0; i < bankArr.size(); i++) 
								{
									if (bankArr.get(i).toString().equals(user.getCertType())){
										arrIndex = i;
										break;
									}
								}
								// Only a certType found in the cached ids has its name shown; -1
								// means it was not found.
								if (arrIndex >= 0)
								{
									txt_zenjian_type.setText(StruckUtils.getCacheListValue_Zhenjian(getActivity()).get(arrIndex));
								}
							}
						}
						
						
						// Filled after the row switch, so a locked field still displays the stored
						// number.
						editTextZenjianNo.setText(user.getCertNum());
						KJBitmap kj = new KJBitmap();
						// Both certificate images come from the host plus their stored paths,
						// scaled to 350 by 350.
						kj.display(imageViewZhenjian,StruckConfig.getUrlHost()+user.getCertScan(), 350, 350);
						kj.display(imageViewZhenjian_f,StruckConfig.getUrlHost()+user.getCertImage1(), 350, 350);
						editTextUserTelphone.setText(user.getMobile());
						editText_phone.setText(user.getFixLine());
						editTextBasicEmail.setText(user.getMailBase());
						editText_add1.setText(user.getAddress1());
						editText_add2.setText(user.getAddress2());
					}
				} catch (JSONException e) {				
					e.printStackTrace();
					// A body that is not the expected JSON only shows a toast; fields already
					// filled stay as they are.
					showShortToast("网络异常，返回上一级重试一下吧~");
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
	 * The shared wait dialog reused by showWaitDialog; null until first shown.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Posts the form fields plus any image URLs collected in mapFile to the edit endpoint. It is
	 * reached either from postVerify or from the uploadFile callback that completes the last
	 * upload.
	 */
	private void bFill()
	{
		String LoginName = editTextLoginName.getText().toString().trim();
		String Nickname= editTextNickname.getText().toString().trim();
		String Realname= editTextRealname.getText().toString().trim();
		// Uses the position rather than the label, converted to an id below.
		int ZenjianType = spinnerZenjianType.getSelectedItemPosition();
		String ZenjianNo= editTextZenjianNo.getText().toString().trim();
		String Telphone= editTextUserTelphone.getText().toString().trim();
		String BasicEmail= editTextBasicEmail.getText().toString().trim();
		String _add1= editText_add1.getText().toString().trim();
		String _add2= editText_add2.getText().toString().trim();
		String phone= editText_phone.getText().toString().trim();
		
		String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();

			 params.put("id", StruckConfig.getUserUid());
			 Logger.d("StruckConfig.getUserUid()============"+StruckConfig.getUserUid());
			 params.put("realName",Realname);
			 params.put("nickName",Nickname);
			// Maps the spinner position to the cached id by index. For example, position 2 with
			// ids [1, 2, 5] sends certType 5.
			int cljh = StruckUtils.getCacheListId_Zhenjian(getActivity()).get(ZenjianType);
			params.put("certType",cljh);
			
			params.put("certNum", ZenjianNo);
			
			// Image fields are sent only for uploads that succeeded in this run, so an image not
			// re-uploaded is left unchanged on the server side of this request.
			if(mapFile.containsKey("certScan"))
			{
				String certScan = mapFile.get("certScan");
				Logger.d("certScan="+certScan);
				params.put("certScan", certScan);
			}
			
			if(mapFile.containsKey("certScan_f"))
			{
				String certScan = mapFile.get("certScan_f");
				Logger.d("certScan_f="+certScan);
				// The portrait-side URL, stored under certScan_f, goes out as certImage1.
				params.put("certImage1", certScan);
			}
			
			if(mapFile.containsKey("userImage"))
			{
				String userImage = mapFile.get("userImage");
				Logger.d("userImage="+userImage);
				params.put("userImage", userImage);
			}
			
			// fixLine takes the value of editText_phone, not the mobile field.
			params.put("fixLine", phone);
			
			params.put("mailBase", BasicEmail);
			params.put("address1", _add1);
			params.put("address2", _add2);

			ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Logger.d(url);
				Logger.json(response);

				try {
					JSONObject json = new JSONObject(response);
					// Reads success and msg first; msg is shown when success is false.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");

					if (success) {
					// On success the returned user replaces AppContext.loginUser, and the saved
					// photo name and real name are updated before the screen closes.
					JSONObject obj =json.getJSONObject("obj");
					String objStr = obj.toString();
					Logger.d(objStr);
					User user = AppContext.getGson().fromJson(objStr, User.class);
					AppContext.loginUser = user;
					// Disables the submit button so the closing screen is not submitted twice.
					linearLayout_r.setEnabled(false);
					StruckConfig.setPhotoName(obj.getString("userImage"));
					StruckConfig.setRealName(obj.getString("realName"));
					
					showShortToast("提交信息成功！");
					
					// Closes the host activity, so nothing below runs against the form afterwards.
					getActivity().finish();
				} 
				else 
				{
					// Re-enables submit so the user can correct the data and try again.
					linearLayout_r.setEnabled(true);
					showShortToast(msg);
				}
				} catch (JSONException e) {				
					e.printStackTrace();
					// An unreadable response leaves the screen open with a toast.
					showShortToast("网络异常，返回上一级重试一下吧~");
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
	 * Maps each upload slot (certScan, certScan_f, userImage) to its returned file URL. postVerify
	 * clears it and uploadFile fills it in from each success callback.
	 */
	private ConcurrentHashMap<String,String> mapFile = new ConcurrentHashMap<String,String>();
	/**
	 * Posts one file as a multipart upload and records its URL under action. The upload that fills
	 * the last slot starts bFill.
	 */
	private void uploadFile(final String action,String uploadFile)
	{
		String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		String filename = new File(uploadFile).getName();
		params.put("filename", filename);
		params.put("name", filename);
		// The file is sent as part file1; filename and name both carry the bare file name.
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
						// The server's fileUrl is kept as returned and later sent unchanged by
						// bFill.
						String fileUrl = json.getString("fileUrl");
						mapFile.put(action, fileUrl);
						Logger.d("pp="+StruckConfig.getUrlHostPrefix()+fileUrl);
						
						// 全部上传完成后再提交资料
						if(mapFile.size()==taskCount)
						{
							// Reset before bFill so a later callback cannot start a second submit
							// for this run.
							taskCount=0;
							bFill();
						}
						
					} else {
						// A rejected upload adds no entry, so mapFile never reaches taskCount and
						// this attempt is not submitted; the user must press submit again.
						Toast.makeText(getActivity(),"网络异常，返回上一级重试一下吧~",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"网络异常，返回上一级重试一下吧~",Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
				// A failed upload also stops this attempt, as its slot stays empty.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

}
