/*
 * Fragment screen that loads a driver's saved registration record into a form and lets the user
 * replace certificate scans and resubmit them. On creation it binds the views, registers itself as
 * the click handler and fetches the record with getBasicDetails, which fills text fields, hides
 * empty rows and loads remote scan images. Each scan slot runs camera or gallery, then a 1:1
 * system crop, and onActivityResult loads the cropped file into that slot's Bitmap field and
 * ImageView. Submitting uploads each cropped file that is present and collects the returned URLs
 * in mapFile. Once that count matches taskCount, it sends the URLs with the user id to the edit
 * endpoint.
 */
package com.mitara.app.struck2.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.bean.remote.DriverRegisterController;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class SiJiFragment extends Fragment implements View.OnClickListener{

	/**
	 * Request codes use a hundreds base per slot (100 image, 200 licence, 300 job certificate, 400
	 * customs certificate), with +0 for a camera result, +10 for a gallery pick and +20 for a
	 * finished crop; onActivityResult dispatches on these exact values, so they must stay distinct
	 * across slots.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_image = 100; // 使用照相机拍照获取图片
	final int REQUEST_CODE_GETIMAGE_BYCROP_image = 110; // 从相册选择图片后回调
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_image = 120; // 裁剪图片完成后回调
	
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan = 200; // 使用照相机拍照获取图片
	final int REQUEST_CODE_GETIMAGE_BYCROP_diverScan = 210; // 从相册选择图片后回调
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan = 220; // 裁剪图片完成后回调
	
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan = 300; // 使用照相机拍照获取图片
	final int REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan = 310; // 从相册选择图片后回调
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan = 320; // 裁剪图片完成后回调
	
	/**
	 * The customs camera code shares the value 400 with CROP, which does not clash because CROP is
	 * only used as a pixel size, never as a request code.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanCertScan = 400; // 使用照相机拍照获取图片
	final int REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan = 410; // 从相册选择图片后回调
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanCertScan = 420; // 裁剪图片完成后回调
	
	private LinearLayout linearLayoutL;
	private ImageView imageviewL;
	
	private TextView textViewTitle;
	
	private LinearLayout linearLayoutR;
	private TextView textViewR;
	
	private FrameLayout frameLayoutBar;
	private FrameLayout frameLayoutC;
	
	/**
	 * Shows the licence scan, first as the remote image loaded by getBasicDetails, then as the
	 * newly cropped Bitmap once onActivityResult loads it.
	 */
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
	
	// 拍摄的照片
	private Bitmap protraitBitmap_image;
	/**
	 * A slot's Bitmap is non-null only after its crop finished and the crop file loaded;
	 * postVerify decides what to upload by these fields, not by the files on disk.
	 */
	private Bitmap protraitBitmap_diverScan;
	private Bitmap protraitBitmap_jobCertScan;
	private Bitmap protraitBitmap_haiGuanCertScan;
	// 获取图片的路径
	private String protraitPath_image;
	/**
	 * Each path first holds the camera output file, then is overwritten with the crop output file
	 * when startActionCrop_* runs; onActivityResult reads the crop path when the crop returns.
	 */
	private String protraitPath_diverScan;
	private String protraitPath_jobCertScan;
	private String protraitPath_haiGuanCertScan;
	// 照片存储Uri
	private Uri cropUri_image;
	/**
	 * origUri_* keeps the camera output file while cropUri_* is repointed to the crop output file,
	 * so a camera result can still be handed to the crop step.
	 */
	private Uri origUri_image;
	private Uri cropUri_diverScan;
	private Uri origUri_diverScan;
	private Uri cropUri_jobCertScan;
	private Uri origUri_jobCertScan;
	private Uri cropUri_haiGuanCertScan;
	private Uri origUri_haiGuanCertScan;
	// 文件存储路径
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	// 照片加载实体文件
	private File protraitFile_image;
	/**
	 * onActivityResult checks exists() on these files, so a crop that reports success but wrote
	 * nothing leaves the previous Bitmap in place.
	 */
	private File protraitFile_diverScan;
	private File protraitFile_jobCertScan;
	private File protraitFile_haiGuanCertScan;
	
	/**
	 * Crop output width and height in pixels, also the bounds for loading the thumbnail; with
	 * aspectX and aspectY both 1, a crop yields a 400 by 400 image.
	 */
	private static final int CROP = 400;
	private static final int CROPx = 400;
	
	/**
	 * Read only by dismissDialog(String, int), which posts the delayed hide onto it.
	 */
	protected Handler mHandler;
	
	private LinearLayout linearLayout_l;
	private LinearLayout linearLayout_r;
	
	/**
	 * Rows hidden by getBasicDetails when the matching value is missing: driver expiry, job
	 * expiry, licence number and job certificate number.
	 */
	private TableRow tb_zhengjianT;
	private TableRow tb_congyeT;
	private TableRow tb_jiashiN;
	private TableRow tb_CongYeNo;
	
	/**
	 * Shows the permitted vehicle class, filled from getDriveCarType.
	 */
	private EditText edit_zhunjia;
	//驾驶证号
	private EditText editText_driving_licence;
	//从业资格证号
	private EditText editText_congye;
    // 这名字不好意思 专门用作 显示 “证件到期时间” 的
    private EditText editText_credentials;
    private EditText editText_congyeyouxiao;
    private EditText editText_haiguan;
    private EditText editText_haiguanyouxiao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to container; the fragment manager attaches the returned
		// view.
		View view = inflater.inflate(R.layout.siji, container, false);
		editText_credentials = (EditText) view.findViewById(R.id.editText_credentials);
		editText_driving_licence = (EditText) view.findViewById(R.id.editText_driving_licence);
		editText_congye = (EditText) view.findViewById(R.id.editText_congye);

		editText_credentials =  (EditText) view.findViewById(R.id.editText_credentials);
		editText_congyeyouxiao = (EditText) view.findViewById(R.id.editText_congyeyouxiao);
        editText_haiguan = (EditText) view.findViewById(R.id.editText_haiguan);
        editText_haiguanyouxiao = (EditText) view.findViewById(R.id.editText_haiguanyouxiao);
		edit_zhunjia = (EditText)view.findViewById(R.id.edit_zhunjia);
		// linearLayout_l and linearLayoutL, and likewise linearLayout_r and linearLayoutR, are
		// bound to the same two view ids, so either field reaches the left and right bar buttons.
		linearLayout_l = (LinearLayout)view.findViewById(R.id.linearLayout_l);
		linearLayout_r = (LinearLayout)view.findViewById(R.id.linearLayout_r);
		frameLayoutBar = (FrameLayout) view.findViewById(R.id.frameLayout_bar);
		linearLayoutL = (LinearLayout) view.findViewById(R.id.linearLayout_l);
		imageviewL = (ImageView) view.findViewById(R.id.imageview_l);
		textViewTitle = (TextView) view.findViewById(R.id.textView_title);
		linearLayoutR = (LinearLayout) view.findViewById(R.id.linearLayout_r);
		textViewR = (TextView) view.findViewById(R.id.textView_r);	
		frameLayoutC = (FrameLayout) view.findViewById(R.id.frameLayout_c);
		
		textViewTakephotoImage = (TextView) view.findViewById(R.id.textView_takephoto_image);
		textViewAlbumImage = (TextView) view.findViewById(R.id.textView_album_image);
		
		imageViewDiverScan = (ImageView) view.findViewById(R.id.imageView_diverScan);
		linearLayoutTakephotoDiverScan = (LinearLayout) view.findViewById(R.id.linearLayout_takephoto_diverScan);
		textViewTakephotoDiverScan = (TextView) view.findViewById(R.id.textView_takephoto_diverScan);
		linearLayoutAlbumDiverScan = (LinearLayout) view.findViewById(R.id.linearLayout_album_diverScan);
		textViewAlbumDiverScan = (TextView) view.findViewById(R.id.textView_album_diverScan);	
		
		imageViewJobCertScan = (ImageView) view.findViewById(R.id.imageView_jobCertScan);
		linearLayoutTakephotoJobCertScan = (LinearLayout) view.findViewById(R.id.linearLayout_takephoto_jobCertScan);
		textViewTakephotoJobCertScan = (TextView) view.findViewById(R.id.textView_takephoto_jobCertScan);
		linearLayoutAlbumJobCertScan = (LinearLayout) view.findViewById(R.id.linearLayout_album_jobCertScan);
		textViewAlbumJobCertScan = (TextView) view.findViewById(R.id.textView_album_jobCertScan);	
		
		imageViewHaiGuanCertScan = (ImageView) view.findViewById(R.id.imageView_haiGuanCertScan);
		linearLayoutTakephotoHaiGuanCertScan = (LinearLayout) view.findViewById(R.id.linearLayout_takephoto_haiGuanCertScan);
		textViewTakephotoHaiGuanCertScan = (TextView) view.findViewById(R.id.textView_takephoto_haiGuanCertScan);
		linearLayoutAlbumHaiGuanCertScan = (LinearLayout) view.findViewById(R.id.linearLayout_album_haiGuanCertScan);
		textViewAlbumHaiGuanCertScan = (TextView) view.findViewById(R.id.textView_album_haiGuanCertScan);
		
		tb_jiashiN = (TableRow) view.findViewById(R.id.tb_jiashiN);
		tb_zhengjianT = (TableRow)view.findViewById(R.id.tb_zhengjianT);
		tb_CongYeNo = (TableRow)view.findViewById(R.id.tb_CongYeNo);
		tb_congyeT = (TableRow) view.findViewById(R.id.tb_congyeT);
		

		// All six photo and album buttons plus both bar buttons route through onClick by view id,
		// so any new button needs a matching case there.
		linearLayoutTakephotoDiverScan.setOnClickListener(this);
		linearLayoutTakephotoJobCertScan.setOnClickListener(this);
		linearLayoutTakephotoHaiGuanCertScan.setOnClickListener(this);
		
		linearLayoutAlbumDiverScan.setOnClickListener(this);
		linearLayoutAlbumJobCertScan.setOnClickListener(this);
		linearLayoutAlbumHaiGuanCertScan.setOnClickListener(this);

		linearLayoutR.setOnClickListener(this);
		linearLayout_l.setOnClickListener(this);
		
		// Called after every field is bound, because its HTTP callbacks write into these views.
		getBasicDetails();
		return view;
		
	}
	
	@Override
	public void onClick(View v) {
		// The left bar button closes the host activity, the right one submits, and each camera or
		// album button starts the first step of its slot's pick-then-crop chain.
		switch (v.getId()) {
		case R.id.linearLayout_l:
			// 返回上一层
			getActivity().finish();
			break;
		case R.id.linearLayout_r:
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
		case R.id.linearLayout_takephoto_haiGuanCertScan:
			startActionCamera_haiGuanCertScan();
			break;
		case R.id.linearLayout_album_haiGuanCertScan:
			startImagePick_haiGuanCertScan();
			break;
		}
	}
	
	/**
	 * Loads the saved driver record for the current user id. Only rows[0] is used when total > 0.
	 * Any exception, such as a missing key, is caught below and leaves the
	 * remaining fields and scan images unset.
	 */
	private void getBasicDetails() {
		// Fetches through the datagrid action, filtered by the stored user id sent as the id
		// parameter.
		final String url = StruckConfig.getUrlHostPrefix() + "formalDriverRegisterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("id", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				// Shown before the request; both onFailure and onFinish hide it, which is harmless
				// twice because hideWaitDialog checks isShowing.
				showWaitDialog("...loading...");
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try{ 
				JSONObject json = new JSONObject(t);
				// Both total and rows must be present even when total is 0; a missing key throws
				// JSONException, caught at the end, and the form stays as inflated.
				int total = json.getInt("total");
				JSONArray rows = json.getJSONArray("rows");
				if (total>0) 
				{
					JSONObject obj = rows.getJSONObject(0);
					String objStr = obj.toString();
					Logger.d(objStr);
					// Gson maps the first row onto DriverRegisterController by re-serialising it
					// to a JSON string.
					DriverRegisterController user = AppContext.getGson().fromJson(objStr, DriverRegisterController.class);
					String str = user.getDriveCarType();
					edit_zhunjia.setText(str);
					//设置 【证件到期时间】
					editText_credentials.setText(user.getDriverExpireDate()+"");
					//增加 来显示证件时间
					long DriverExpireDate = user.getDriverExpireDate();
					// An expiry of 0 hides the whole row, leaving the raw "0" set above unseen;
					// any other value is read as epoch milliseconds and replaces the raw number
					// with a yyyy-MM-dd string in the device's default time zone and locale.
					if(DriverExpireDate == 0){
						tb_zhengjianT.setVisibility(View.GONE);
					}else{
	                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	                        String date = sdf.format(new Date(DriverExpireDate));
	                        editText_credentials.setText(date);

					}
					editText_congyeyouxiao.setText(user.getJobExpireDate()+"");
                    //增加 来显示从业时间
                    long JobExpireDate = user.getJobExpireDate();
                    // Same rule for the job certificate: 0 hides tb_congyeT, any other value is
                    // shown as yyyy-MM-dd.
                    if(JobExpireDate == 0){
                    	tb_congyeT.setVisibility(View.GONE);
                    }else{
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sdf.format(new Date(JobExpireDate));
                        editText_congyeyouxiao.setText(date);

					}

					editText_haiguanyouxiao.setText(user.getHaiGuanExpireDate()+"");
					//增加 来显示 海关证有效期
					long HaiGuanExpireDate = user.getHaiGuanExpireDate();
					// Unlike the two expiry rows above, a customs expiry of 0 keeps its row
					// visible and only blanks the field.
					if(HaiGuanExpireDate == 0){
						editText_haiguanyouxiao.setText("");
					}else{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String date = sdf.format(new Date(HaiGuanExpireDate));
						editText_haiguanyouxiao.setText(date);

					}

					// A null or empty licence number hides its row; the field is filled only when
					// there is text.
					if(StringUtils.isEmpty(user.getDriverCode()))
						tb_jiashiN.setVisibility(View.GONE);
					else
                    	editText_driving_licence.setText(user.getDriverCode());


					if(StringUtils.isEmpty(user.getJobCode()))
						tb_CongYeNo.setVisibility(View.GONE);
					else
                    	editText_congye.setText(user.getJobCode());


                    // Set without an emptiness check, so the customs certificate row stays visible
                    // even when its code is empty.
                    editText_haiguan.setText(user.getHaiGuanCertCode());
					// Each scan path from the record is appended to the host URL and displayed in
					// its ImageView, bounded to 400 by 400 pixels; a later crop for that slot
					// replaces it.
					KJBitmap kj = new KJBitmap();
					kj.display(imageViewDiverScan, StruckConfig.getUrlHost() + user.getDiverScan(), 400, 400);
					kj.display(imageViewJobCertScan, StruckConfig.getUrlHost() + user.getJobCertScan(), 400, 400);
					kj.display(imageViewHaiGuanCertScan, StruckConfig.getUrlHost() + user.getHaiGuanCertScan(), 400, 400);

				}else if (total == 0) {
					tb_zhengjianT.setVisibility(View.GONE);
					tb_congyeT.setVisibility(View.GONE);
					tb_jiashiN.setVisibility(View.GONE);
					tb_CongYeNo.setVisibility(View.GONE);
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Shows code and message together, e.g. errorNo 500 with message m gives
				// "errorNo:500\nm".
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showLongToast(msg);
				dismissDialog();
			}
			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}
	
	/**
	 * Maps an upload key ("image", "diverScan", "jobCertScan", "haiGuanCertScan") to the fileUrl
	 * the server returned for it. Entries are cleared at the start of each submit, so only URLs
	 * from the current round are sent. taskCount is the number of uploads started in the current round;
	 * driverFill runs once the map holds that many keys.
	 */
	private ConcurrentHashMap<String, String> mapFile=new ConcurrentHashMap<String, String>();
	private int taskCount=0;
	/**
	 * Starts one upload per slot whose cropped Bitmap is set, keyed by slot name and counted in
	 * taskCount; the edit request is sent from uploadFile's callback once each started upload has
	 * stored a URL. Example: image and jobCertScan null, diverScan and haiGuanCertScan set, gives
	 * taskCount 2 and driverFill after the second URL arrives.
	 */
	private void postVerify() {
		// Clearing both first keeps URLs or counts from an earlier round from satisfying the size
		// check in uploadFile.
		mapFile.clear();
		taskCount=0;
		if(null != protraitBitmap_image){
			// Uploads the crop output file on disk, whose name matches what startActionCrop_image
			// writes, not the Bitmap held in memory.
			String filename = FILE_SAVEPATH + "crop__photo_sj_image.jpg";
			uploadFile("image", filename);taskCount++;
		}
		// The job and customs scans are uploaded only inside this branch, so a licence scan is
		// required for them; without one the user just gets the toast below.
		if(null != protraitBitmap_diverScan){
			boolean needUploadPhoto=true;
			String filename = FILE_SAVEPATH + "crop__photo_sj_diverScan.jpg";
			uploadFile("diverScan", filename);taskCount++;
			if(null != protraitBitmap_jobCertScan){
				needUploadPhoto=true;
				filename = FILE_SAVEPATH + "crop__photo_sj_jobCertScan.jpg";
				uploadFile("jobCertScan", filename);taskCount++;
			}
			if(null != protraitBitmap_haiGuanCertScan){
				needUploadPhoto=true;
				filename = FILE_SAVEPATH + "crop__photo_sj_haiGuanCertScan.jpg";
				uploadFile("haiGuanCertScan", filename);taskCount++;
			}
			if(!needUploadPhoto){
				driverFill();
			}
		}else{
			showLongToast("请选择驾驶证!");
		}
	}
	
	/**
	 * Sends the user id plus whichever scan URLs mapFile holds; slots that were not uploaded this
	 * round are left out of the parameters entirely.
	 */
	private void driverFill() {
		final String url = StruckConfig.getUrlHostPrefix() + "formalDriverRegisterController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", StruckConfig.getUserUid());
		if(mapFile.containsKey("image")){
			String image =mapFile.get("image");
			Logger.d("image="+image);
			params.put("image", image);
		}
		if(mapFile.containsKey("diverScan")){
			String diverScan =mapFile.get("diverScan");
			Logger.d("diverScan="+diverScan);
			params.put("diverScan", diverScan);
		}
		if(mapFile.containsKey("jobCertScan")){
			String jobCertScan =mapFile.get("jobCertScan");
			Logger.d("jobCertScan="+jobCertScan);
			params.put("jobCertScan", jobCertScan);
		}
		if(mapFile.containsKey("haiGuanCertScan")){
			String haiGuanCertScan =mapFile.get("haiGuanCertScan");
			Logger.d("haiGuanCertScan="+haiGuanCertScan);
			params.put("haiGuanCertScan", haiGuanCertScan);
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
						boolean success = json.getBoolean("success");
		                String msg = json.getString("msg");
		                // The server's msg is shown in a dialog whether success is true or false,
		                // so a rejection reason also reaches the user.
		                showConfirmInformation(msg);
		                // On success obj must be present, or a JSONException skips disabling, the
		                // toast and finish; on failure the submit button is re-enabled so the user
		                // can try again.
		                if(success){
								JSONObject obj = json.getJSONObject("obj");	
								String objStr= obj.toString(); 
								Logger.d(objStr);
								linearLayout_r.setEnabled(false);
								showLongToast("提交信息成功，等待审核！");
								getActivity().finish();
		                }else{
		                	linearLayout_r.setEnabled(true);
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
				showLongToast(msg);
				dismissDialog();
			}
			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}
	
	
	/**
	 * Posts one local file as multipart field file1 with its bare name in filename; action is the
	 * mapFile key under which the returned fileUrl is stored.
	 */
	private void uploadFile(final String action,String uploadFile) {
		final String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		// getName keeps only the part after the last separator, so the server sees the crop file
		// name without the directory.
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
					// A false status or malformed JSON only shows a toast and stores no URL, so
					// mapFile never reaches taskCount and driverFill is not sent this round.
					if(status) {
						String fileUrl = json.getString("fileUrl");
						mapFile.put(action, fileUrl);
						Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
						// Fires when the last upload of the round returns. Example: taskCount 3
						// and the third URL makes size 3. Resetting taskCount to 0 stops any later
						// put from matching, since the map then holds at least three keys.
						if(mapFile.size() == taskCount){
							taskCount=0;
							driverFill();
						}
					}
					else {
						Toast.makeText(getActivity(), "网络异常，返回上一级重试一下吧~",Toast.LENGTH_SHORT).show();
					}		                
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "网络异常，返回上一级重试一下吧~",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}	
	

	/*********************************************process image*************************************************************/
	// 拍照获取图片——照相Intent请求
	private void startActionCamera_image() {
		// If storage is not mounted the user is warned, but the intent is still started with the
		// same output path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		// The file name is fixed per slot, so each capture overwrites the previous photo file.
		String cropFileName = "photo" + "_sj_" + "image" + ".jpg";
		protraitPath_image = FILE_SAVEPATH + cropFileName;
		protraitFile_image = new File(protraitPath_image);
		cropUri_image = Uri.fromFile(protraitFile_image);
		// origUri keeps this camera file; startActionCrop_image later repoints cropUri to the crop
		// file and the camera file is what gets cropped.
		this.origUri_image = this.cropUri_image;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full photo to this file, which is why the camera
		// branch of onActivityResult ignores the result Intent's data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_image);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_image);
	}
	
	// 相册获取图片——相册Intent请求
	private void startImagePick_image() {
		// Below API 19 the generic ACTION_GET_CONTENT chooser is used, from 19 on ACTION_PICK on
		// MediaStore's external images; both report back with the same album request code.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_image);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_image);
		}
	}
	
	// 裁剪图片——Intent请求
	private void startActionCrop_image(Uri data) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String cropFileName = "crop__photo" + "_sj_" + "image"  + ".jpg";
		protraitPath_image = FILE_SAVEPATH + cropFileName;
		protraitFile_image = new File(protraitPath_image);
		cropUri_image = Uri.fromFile(protraitFile_image);
		// Uses the system crop action, asking for a 1:1 crop scaled to CROP by CROPx pixels and
		// written to cropUri_image rather than returned inside the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_image);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出图片大小
		intent.putExtra("outputY", CROPx);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_image);
	}	
	
	
	/*********************************************process diverScan*************************************************************/
	// 拍照获取图片——照相Intent请求
	private void startActionCamera_diverScan() {
		// Same steps as startActionCamera_image for the licence slot, reporting with request code
		// 200.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		String cropFileName = "photo" + "__sj_" + "diverScan" + ".jpg";
		protraitPath_diverScan = FILE_SAVEPATH + cropFileName;
		protraitFile_diverScan = new File(protraitPath_diverScan);
		cropUri_diverScan = Uri.fromFile(protraitFile_diverScan);
		this.origUri_diverScan = this.cropUri_diverScan;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_diverScan);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan);
	}
	
	// 相册获取图片——相册Intent请求
	private void startImagePick_diverScan() {
		// Same version split as startImagePick_image; the pick returns with code 210 and goes on
		// to startActionCrop_diverScan.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_diverScan);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_diverScan);
		}
	}
	
	// 裁剪图片——Intent请求
	private void startActionCrop_diverScan(Uri data) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// This name must match the file postVerify uploads for diverScan, or the upload sends a
		// stale or missing file.
		String cropFileName = "crop__photo" + "_sj_" + "diverScan" +".jpg";
		protraitPath_diverScan = FILE_SAVEPATH + cropFileName;
		protraitFile_diverScan = new File(protraitPath_diverScan);
		cropUri_diverScan = Uri.fromFile(protraitFile_diverScan);
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_diverScan);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出图片大小
		intent.putExtra("outputY", CROPx);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan);
	}
	
	
	/*********************************************process jobCertScan*************************************************************/

	// 拍照获取图片——照相Intent请求
	private void startActionCamera_jobCertScan() {
		// Same steps as startActionCamera_image for the job certificate slot, reporting with
		// request code 300.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		String cropFileName = "photo" + "__sj_" + "jobCertScan" + ".jpg";
		protraitPath_jobCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_jobCertScan = new File(protraitPath_jobCertScan);
		cropUri_jobCertScan = Uri.fromFile(protraitFile_jobCertScan);
		this.origUri_jobCertScan = this.cropUri_jobCertScan;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_jobCertScan);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan);
	}
	
	// 相册获取图片——相册Intent请求
	private void startImagePick_jobCertScan() {
		// Same version split as startImagePick_image; the pick returns with code 310.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan);
		}
	}
	
	// 裁剪图片——Intent请求
	private void startActionCrop_jobCertScan(Uri data) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// Must match the file name postVerify uploads for jobCertScan.
		String cropFileName = "crop__photo" + "_sj_" + "jobCertScan" + ".jpg";
		protraitPath_jobCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_jobCertScan = new File(protraitPath_jobCertScan);
		cropUri_jobCertScan = Uri.fromFile(protraitFile_jobCertScan);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_jobCertScan);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出图片大小
		intent.putExtra("outputY", CROPx);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan);
	}
	
	/*********************************************process haiGuanCertScan*************************************************************/
	// 拍照获取图片——照相Intent请求
	private void startActionCamera_haiGuanCertScan() {
		// Same steps as startActionCamera_image for the customs certificate slot, reporting with
		// request code 400.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		String cropFileName = "photo" + "__sj_" + "haiGuanCertScan" + ".jpg";
		protraitPath_haiGuanCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_haiGuanCertScan = new File(protraitPath_haiGuanCertScan);
		cropUri_haiGuanCertScan = Uri.fromFile(protraitFile_haiGuanCertScan);
		this.origUri_haiGuanCertScan = this.cropUri_haiGuanCertScan;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_haiGuanCertScan);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanCertScan);
	}
	
	// 相册获取图片——相册Intent请求
	private void startImagePick_haiGuanCertScan() {
		// Same version split as startImagePick_image; the pick returns with code 410.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan);
		}
	}
	
	// 裁剪图片——Intent请求
	private void startActionCrop_haiGuanCertScan(Uri data) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		// Must match the file name postVerify uploads for haiGuanCertScan.
		String cropFileName = "crop__photo" + "_sj_" + "haiGuanCertScan"  + ".jpg";
		protraitPath_haiGuanCertScan = FILE_SAVEPATH + cropFileName;
		protraitFile_haiGuanCertScan = new File(protraitPath_haiGuanCertScan);
		cropUri_haiGuanCertScan = Uri.fromFile(protraitFile_haiGuanCertScan);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_haiGuanCertScan);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出图片大小
		intent.putExtra("outputY", CROPx);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanCertScan);
	}
	
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every branch, so Bitmaps, paths and shown images stay
		// as they were; super is still called for all results.
		if (resultCode == Activity.RESULT_OK) {
			// Each slot runs the same chain: a camera result goes to crop with the saved camera
			// Uri, a gallery result goes to crop with the picked Uri, and a finished crop is
			// loaded from disk.
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_image) {
				startActionCrop_image(origUri_image);// 拍照后裁剪图片
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_image) {
				// A gallery result without a data Uri is ignored and no crop starts.
				if (null != data && null != data.getData()) {
					startActionCrop_image(data.getData());// 选择图片后裁剪图片
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_image) {
				// Loads the crop file as a thumbnail bounded by CROP by CROPx; the path check
				// guards against a crop result arriving before any path was set.
				if (!StringUtils.isEmpty(protraitPath_image) && protraitFile_image.exists()) {
					protraitBitmap_image = ImageUtils.loadImgThumbnail(protraitPath_image, CROP, CROPx);
				}
				if (protraitBitmap_image != null) {}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan) {
				startActionCrop_diverScan(origUri_diverScan);// 拍照后裁剪图片
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_diverScan) {
				if (null != data && null != data.getData()) {
					startActionCrop_diverScan(data.getData());// 选择图片后裁剪图片
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan) {
				if (!StringUtils.isEmpty(protraitPath_diverScan) && protraitFile_diverScan.exists()) {
					protraitBitmap_diverScan = ImageUtils.loadImgThumbnail(protraitPath_diverScan, CROP, CROPx);
				}
				// Only a successful load replaces the remote image that getBasicDetails showed.
				if (protraitBitmap_diverScan != null) {
					imageViewDiverScan.setImageBitmap(protraitBitmap_diverScan);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan) {
				startActionCrop_jobCertScan(origUri_jobCertScan);// 拍照后裁剪图片
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan) {
				if (null != data && null != data.getData()) {
					startActionCrop_jobCertScan(data.getData());// 选择图片后裁剪图片
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan) {
				if (!StringUtils.isEmpty(protraitPath_jobCertScan) && protraitFile_jobCertScan.exists()) {
					protraitBitmap_jobCertScan = ImageUtils.loadImgThumbnail(protraitPath_jobCertScan, CROP, CROPx);
				}
				if (protraitBitmap_jobCertScan != null) {
					imageViewJobCertScan.setImageBitmap(protraitBitmap_jobCertScan);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanCertScan) {
				startActionCrop_haiGuanCertScan(origUri_haiGuanCertScan);// 拍照后裁剪图片
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_haiGuanCertScan) {
				if (null != data && null != data.getData()) {
					startActionCrop_haiGuanCertScan(data.getData());// 选择图片后裁剪图片
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanCertScan) {
				if (!StringUtils.isEmpty(protraitPath_haiGuanCertScan) && protraitFile_haiGuanCertScan.exists()) {
					protraitBitmap_haiGuanCertScan = ImageUtils.loadImgThumbnail(protraitPath_haiGuanCertScan, CROP, CROPx);
				}
				if (protraitBitmap_haiGuanCertScan != null) {
					imageViewHaiGuanCertScan.setImageBitmap(protraitBitmap_haiGuanCertScan);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	
	/** 进度条 */
	private ProgressDialog progressDialog = null;
	private TextView textViewTakephotoImage;
	private TextView textViewAlbumImage;
		/**
		 * Dismisses only an existing dialog that is showing, so repeated calls from onFailure and
		 * onFinish do nothing extra.
		 */
		public void hideWaitDialog() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		/**
		 * Shows msg, then hides the dialog 800 ms later.
		 */
		protected void dismissDialog(String msg) {
			this.dismissDialog(msg, 800);
		}
		protected void dismissDialog() {
			this.hideWaitDialog();
		}
		/**
		 * An empty msg skips showing and only schedules the hide after delayTicks milliseconds.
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
		// Uses the R.string.loading text as the message.
		showWaitDialog(getResources().getString(R.string.loading));
	}
	/**
	 * A dialog already showing is reused by changing its message, so overlapping requests share
	 * one dialog instead of stacking new ones; any request's onFinish then hides it.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(
					getActivity(), 
					null, 
					message);
		}
	}	
	/**
	 * 显示确认对话框
	 * 
	 * @param title
	 * @param message
	 */
	protected void showConfirmInformation(String title, String message) {
		// With no title the message is pushed down one line, e.g. "ok" becomes "\nok"; the OK
		// button has no listener and just closes the dialog.
		String s = (title == null) ? "\n" + message : message;
		new AlertDialog.Builder(getActivity())
				.setMessage(s)
				.setTitle(title)
				.setPositiveButton("OK", null)
				.show();
	}	
	protected void showConfirmInformation(String message) {
		// Shows only a message, through the null-title case above.
		this.showConfirmInformation(null, message);
	}
	protected void showLongToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}	
}
