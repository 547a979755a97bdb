/*
 * Runs a driver sign-up screen for the phone number passed in the "mobileNo" extra. It collects
 * four photos, each taken with the camera or picked from the gallery, and shows a Glide preview of
 * each. Tapping next checks that all four are set, sends an SMS code and opens a code dialog. A
 * matching code registers the number, uploads the four images in parallel and submits the driver
 * record with the returned file URLs. It then binds the driver to the stored car and finishes. The
 * steps share the four image URIs, mapFile, taskCount, pendingUploads, sms_code, sms_dlg and one
 * progress dialog, and must run in that order because each step starts the next from its success
 * callback.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.dialog.SendSmsCodeDialog;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 注册为司机对话框
 */
public class ActivityDialogRegisterSiji extends Activity  {
	
	/**
	 * Built lazily by showSendSmsCodeDialog and reused on later calls; BindSiji dismisses it once
	 * binding succeeds.
	 */
	SendSmsCodeDialog sms_dlg = null;
	
	/**
	 * One wait dialog shared by every request on this screen; showWaitDialog reuses it while it is
	 * showing instead of stacking new ones.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Read from the launching intent in onCreate; shown as a label and used as the "name" for both
	 * the SMS request and the registration request.
	 */
	private String mobileNo=null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Button btn_next;
	private ScrollView scroll_driver;
	private TableRow tb_shenfenZ;
	private ImageView imageView_zhenjian_1;
	private LinearLayout linearLayout_takephoto_zhenjian_1;
	private TextView textView_takephoto_zhenjian_1;
	private LinearLayout linearLayout_album_zhenjian_1;
	private TextView textView_album_zhenjian_1;
	private ImageView imageView_zhenjian_f;
	private LinearLayout linearLayout_takephoto_zhenjian_f;
	private TextView textView_takephoto_zhenjian_f;
	private LinearLayout linearLayout_album_zhenjian_f;
	private TextView textView_album_zhenjian_f;
	private ImageView imageView_diverScan;
	private LinearLayout linearLayout_takephoto_diverScan;
	private TextView textView_takephoto_diverScan;
	private LinearLayout linearLayout_album_diverScan;
	private TextView textView_album_diverScan;
	private ImageView imageView_jobCertScan;
	private LinearLayout linearLayout_takephoto_jobCertScan;
	private TextView textView_takephoto_jobCertScan;
	private LinearLayout linearLayout_album_jobCertScan;
	private TextView textView_album_jobCertScan;
	private TableRow tb_zipai;
	private ImageView imageView_zhenjian_2;
	private LinearLayout linearLayout_takephoto_zhenjian_2;
	private TextView textView_takephoto_zhenjian_2;
	private LinearLayout linearLayout_album_zhenjian_2;
	private TextView textView_album_zhenjian_2;
	private TextView textView_title;
	private TextView textView_mobileno; 

	/**
	 * Must run after setContentView, since every findViewById here resolves against the inflated
	 * layout; initView calls it first, before any listener is attached.
	 */
	private void bindViews(){
		scroll_driver = (ScrollView) findViewById(R.id.scroll_driver);
		tb_shenfenZ = (TableRow) findViewById(R.id.tb_shenfenZ);
		imageView_zhenjian_1 = (ImageView) findViewById(R.id.imageView_zhenjian_1);
		linearLayout_takephoto_zhenjian_1 = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_1);
		textView_takephoto_zhenjian_1 = (TextView) findViewById(R.id.textView_takephoto_zhenjian_1);
		linearLayout_album_zhenjian_1 = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_1);
		textView_album_zhenjian_1 = (TextView) findViewById(R.id.textView_album_zhenjian_1);
		imageView_zhenjian_f = (ImageView) findViewById(R.id.imageView_zhenjian_f);
		linearLayout_takephoto_zhenjian_f = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_f);
		textView_takephoto_zhenjian_f = (TextView) findViewById(R.id.textView_takephoto_zhenjian_f);
		linearLayout_album_zhenjian_f = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_f);
		textView_album_zhenjian_f = (TextView) findViewById(R.id.textView_album_zhenjian_f);
		imageView_diverScan = (ImageView) findViewById(R.id.imageView_diverScan);
		linearLayout_takephoto_diverScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_diverScan);
		textView_takephoto_diverScan = (TextView) findViewById(R.id.textView_takephoto_diverScan);
		linearLayout_album_diverScan = (LinearLayout) findViewById(R.id.linearLayout_album_diverScan);
		textView_album_diverScan = (TextView) findViewById(R.id.textView_album_diverScan);
		imageView_jobCertScan = (ImageView) findViewById(R.id.imageView_jobCertScan);
		linearLayout_takephoto_jobCertScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_jobCertScan);
		textView_takephoto_jobCertScan = (TextView) findViewById(R.id.textView_takephoto_jobCertScan);
		linearLayout_album_jobCertScan = (LinearLayout) findViewById(R.id.linearLayout_album_jobCertScan);
		textView_album_jobCertScan = (TextView) findViewById(R.id.textView_album_jobCertScan);
		tb_zipai = (TableRow) findViewById(R.id.tb_zipai);
		imageView_zhenjian_2 = (ImageView) findViewById(R.id.imageView_zhenjian_2);
		linearLayout_takephoto_zhenjian_2 = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_2);
		textView_takephoto_zhenjian_2 = (TextView) findViewById(R.id.textView_takephoto_zhenjian_2);
		linearLayout_album_zhenjian_2 = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_2);
		textView_album_zhenjian_2 = (TextView) findViewById(R.id.textView_album_zhenjian_2);
	}
	
	/**
	 * Routes each click by view id to a slot: slot 1 is the linearLayout_*_zhenjian_2 pair, slot 2
	 * the zhenjian_1 pair, slot 3 diverScan and slot 4 jobCertScan. The next button starts the
	 * submit flow. Ids not listed fall into default and do nothing.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		public void onClick(final View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.btn_next:
				
				postVerifyDriver();
				break;
				
			case R.id.linearLayout_takephoto_zhenjian_2:
				takePhoto1();
				break;
				
			case R.id.linearLayout_album_zhenjian_2:
				choosePhoto1();
				break;
				
			case R.id.linearLayout_takephoto_zhenjian_1:
				takePhoto2();
				break;
				
			case R.id.linearLayout_album_zhenjian_1:
				choosePhoto2();
				break;
				
			case R.id.linearLayout_takephoto_diverScan:
				takePhoto3();
				break;
				
			case R.id.linearLayout_album_diverScan:
				choosePhoto3();
				break;
				
			case R.id.linearLayout_takephoto_jobCertScan:
				takePhoto4();
				break;
				
			case R.id.linearLayout_album_jobCertScan:
				choosePhoto4();
				break;
				
			default:
				break;
			}
		}
	};
	
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	private static final int CROP = 400;
	private static final int CROPx = 600;
	/**
	 * Set to the camera file URI when capture starts, or to the picked content URI in
	 * onActivityResult; postVerifyDriver treats non-null as "slot 1 filled". The same holds for
	 * imageUri2 to imageUri4 in their slots.
	 */
	private Uri imageUri1;
	private File output1;
	/**
	 * Each slot has its own pair of request codes (51/52, 61/62, 71/72, 81/82), so
	 * onActivityResult can tell both the slot and the source (camera or gallery) from requestCode
	 * alone.
	 */
	private static final int CROP_PHOTO1 = 51;
	private static final int REQUEST_CODE_PICK_IMAGE1 = 52;
	/**
	 * Creates the "huobao" folder on external storage if needed and names the file by current
	 * millis. It deletes any same-named file, then creates an empty one. That file's URI goes to
	 * the camera as EXTRA_OUTPUT, so the full-size JPEG is written there and the result intent
	 * need not carry it. If file creation throws, a toast is shown and the camera is not launched.
	 */
	private void takePhoto1(){
		File file = new File(Environment.getExternalStorageDirectory(), "huobao");
		if (!file.exists()) {
		file.mkdir();
		}
		output1 = new File(file, System.currentTimeMillis() + ".jpg");
		try {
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
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
		startActivityForResult(intent,CROP_PHOTO1);
	}
	
	/**
	 * Opens any app that can pick an image; the chosen URI only arrives later as data.getData() in
	 * onActivityResult under REQUEST_CODE_PICK_IMAGE1.
	 */
	private void choosePhoto1(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE1);
	}

	private Uri imageUri2;
	private File output2;
	private static final int CROP_PHOTO2 = 61;
	private static final int REQUEST_CODE_PICK_IMAGE2 = 62;
	/**
	 * Same steps as takePhoto1, but stores into output2 and imageUri2; the result is previewed in
	 * imageView_zhenjian_1 and later uploaded under the key "image".
	 */
	private void takePhoto2(){
		File file = new File(Environment.getExternalStorageDirectory(), "huobao");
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
		startActivityForResult(intent,CROP_PHOTO2);
	}
	
	private void choosePhoto2(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE2);
	}

	private Uri imageUri3;
	private File output3;
	private static final int CROP_PHOTO3 = 71;
	private static final int REQUEST_CODE_PICK_IMAGE3 = 72;
	/**
	 * Same steps as takePhoto1 for slot 3; the result is previewed in imageView_diverScan and
	 * uploaded under "diverScan".
	 */
	private void takePhoto3(){
		File file = new File(Environment.getExternalStorageDirectory(), "huobao");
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
		startActivityForResult(intent,CROP_PHOTO3);
	}
	
	private void choosePhoto3(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE3);
	}

	private Uri imageUri4;
	private File output4;
	private static final int CROP_PHOTO4 = 81;
	private static final int REQUEST_CODE_PICK_IMAGE4 = 82;
	private void choosePhoto4(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE4);
	}

	/**
	 * Same steps as takePhoto1 for slot 4; the result is previewed in imageView_jobCertScan and
	 * uploaded under "jobCertScan".
	 */
	private void takePhoto4(){
		File file = new File(Environment.getExternalStorageDirectory(), "huobao");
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
		startActivityForResult(intent,CROP_PHOTO4);
	}


	
	/**
	 * If the shared dialog is already up, only its message changes. For example, "...正在上传图片..."
	 * can be replaced by "...正在提交资料..." without a flicker. Otherwise a new ProgressDialog is
	 * created and shown.
	 */
	private void showWaitDialog(final String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(this, null, message);
		}
	}

	/**
	 * Safe to call when no dialog exists or it is already hidden; several failure and finish
	 * callbacks call it back to back.
	 */
	private void dismissWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The OK button has a null listener, so pressing it just closes the alert.
	 */
	protected void showConfirmInformation(String title, String msg) {
		String message = msg;
		new AlertDialog.Builder(this).setMessage(message).setTitle(title)
				.setPositiveButton("OK", null).show();
	}
	
	protected void showConfirmInformation(String msg) {
		showConfirmInformation(null, msg);
	}
	
	/**
	 * The order matters: setContentView must come before initView so views resolve, and mobileNo
	 * must be read first because initView writes it into the phone label.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dialog_register_siji);
		
		mobileNo = getIntent().getStringExtra("mobileNo");

		initView();
	}
	
	/**
	 * Maps an upload key ("diverScan", "jobCertScan", "image", "driverImage") to the fileUrl the
	 * server returned. Its size is compared against taskCount to detect that every upload has
	 * succeeded. It is reset by postVerifyDriver and after a rejected driver submit.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
	/**
	 * Number of images the current submit expects; postVerifyDriver raises it to 4 only when all
	 * four slots are filled, and register_mobile starts uploads only at exactly 4.
	 */
	private int taskCount = 0;
	/**
	 * Uploads in flight. It is incremented before each post and decremented in onFinish, so the
	 * upload wait dialog closes only when the last of the parallel uploads ends.
	 */
	private int pendingUploads = 0;

	/**
	 * Only the listed views get view_listener. The label is set only for a non-empty mobileNo, so
	 * a missing extra leaves the layout's default text.
	 */
	private void initView() {
		bindViews();
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_mobileno = (TextView) findViewById(R.id.textView_mobileno);
		btn_next = (Button) findViewById(R.id.btn_next);
		if(!TextUtils.isEmpty(mobileNo)){
			textView_mobileno.setText("司机手机:"+mobileNo);
		}
		
		btn_next.setOnClickListener(view_listener);
		linearLayout_takephoto_diverScan.setOnClickListener(view_listener);
		linearLayout_album_diverScan.setOnClickListener(view_listener);
		linearLayout_takephoto_jobCertScan.setOnClickListener(view_listener);
		linearLayout_album_jobCertScan.setOnClickListener(view_listener);
		linearLayout_takephoto_zhenjian_1.setOnClickListener(view_listener);
		linearLayout_album_zhenjian_1.setOnClickListener(view_listener);
		
		imageView_zhenjian_2.setOnClickListener(view_listener);
		linearLayout_takephoto_zhenjian_2.setOnClickListener(view_listener);
		linearLayout_album_zhenjian_2.setOnClickListener(view_listener);
		
	}
	
	/**
	 * Posts one image as "file1" with its file name to the plupload URL. A response with status
	 * true stores fileUrl in mapFile under action. The success that brings mapFile to taskCount
	 * entries triggers registerSiji. For example, with four uploads the first three leave size at
	 * 1, 2 and 3, and the fourth reaches 4 and submits. A status false or an unparsable body
	 * leaves that key absent, so this pass never submits.
	 */
	private void uploadFile(final String action, String file ,final String userid){
		
		final String filename = new File(file).getName();
		
		String url = StruckApiUrl.get_URL_FOR_plupload();
		
		HttpParams params = ApiHttpClient.getParams();
		params.put("filename", filename);
		params.put("file1", new File(file));
		// Counted before the request is posted so the matching decrement in onFinish always has
		// something to balance.
		pendingUploads++;
		
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				showWaitDialog("...正在上传图片...");
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				Logger.d(url);
				Logger.json(t);
				
				try {
					JSONObject json = new JSONObject(t);
					boolean status = json.getBoolean("status");
					if(status){
						String fileUrl = json.getString("fileUrl");
						mapFile.put(action, fileUrl);
						Logger.d("pp="+StruckConfig.getUrlHostPrefix()+fileUrl);
						
						// all uploads done: submit the driver data
						if(mapFile.size() == taskCount){
							registerSiji(userid);
						}
					}else{
						showShortToast("相片传输失败!");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Failure output joins the numeric error and the library's message for the log;
				// the user only sees a fixed toast.
				String msg =String.format("errorNo:%s\n%s", errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
				showShortToast("相片传输失败!!");
				dismissWaitDialog();
			}
			
			@Override
			public void onFinish() {
				// Several uploads run at once, so only the last onFinish (counter at zero or
				// below) closes the dialog shared with the other uploads.
				pendingUploads--;
				if (pendingUploads <= 0) {
					dismissWaitDialog();
				}
			}
		});
	}



	/**
	 * Only RESULT_OK results are handled, so a cancelled camera or picker changes no preview.
	 * Camera results load from the URI saved before launch, because data may carry nothing when
	 * EXTRA_OUTPUT was given. Picker results replace the slot URI with data.getData(). Each
	 * preview is center-cropped by Glide and set as the view's background.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (resultCode == RESULT_OK) {
			if (requestCode == CROP_PHOTO1) {
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_zhenjian_2.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri1).centerCrop().into(target);
				}
			if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
				// The picked content URI overwrites any earlier camera file URI for slot 1, so the
				// most recent choice is the one uploaded.
				imageUri1 = data.getData();
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_zhenjian_2.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri1).centerCrop().into(target);
				}
			 
			if (requestCode == CROP_PHOTO2) {
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_zhenjian_1.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri2).centerCrop().into(target);
			}
			
			if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
				// Same replacement for slot 2, previewed in imageView_zhenjian_1.
				imageUri2 = data.getData();
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_zhenjian_1.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri2).centerCrop().into(target); 
			}
			
			if (requestCode == CROP_PHOTO3) {
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_diverScan.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri3).centerCrop().into(target);
			}
			if (requestCode == REQUEST_CODE_PICK_IMAGE3) {
				// Same replacement for slot 3, previewed in imageView_diverScan.
				imageUri3 = data.getData();
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_diverScan.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri3).centerCrop().into(target);
				}
			
			if (requestCode == CROP_PHOTO4) {
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_jobCertScan.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri4).centerCrop().into(target);
			}
			
			if (requestCode == REQUEST_CODE_PICK_IMAGE4) {
				// Same replacement for slot 4, previewed in imageView_jobCertScan.
				imageUri4 = data.getData();
				SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_jobCertScan.setBackground(drawable);
                    }
                };
				Glide.with(this).load(imageUri4).centerCrop().into(target);
				}
			

		}
		// Runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	


	/**
	 * Submits the driver record: "id" is the id returned by registration, plus only those file-URL
	 * keys present in mapFile. On success it sets the flag to 0 when "image" was uploaded, always
	 * sets the siji flag to 0, derives the chezhu flag from obj.baiduUserId, then calls BindSiji
	 * with the same id. When the server says no, taskCount and mapFile are cleared so the next
	 * attempt starts empty, and the server's msg is shown.
	 */
	private void registerSiji(final String userid) {
		
		String url = StruckConfig.getUrlHostPrefix()+ "formalDriverRegisterController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("id", userid);
		if(mapFile.containsKey("diverScan")){
			String diverScan = mapFile.get("diverScan");
			Logger.d("diverScan="+diverScan);
			params.put("diverScan", diverScan);
		}
		if(mapFile.containsKey("jobCertScan")){
			String jobCertScan = mapFile.get("jobCertScan");
			Logger.d("jobCertScan="+jobCertScan);
			params.put("jobCertScan", jobCertScan);
		}
		if(mapFile.containsKey("image")){
			String image = mapFile.get("image");
			Logger.d("image="+image);
			params.put("image", image);
		}
		if(mapFile.containsKey("driverImage")){
			String driverImage = mapFile.get("driverImage");
			Logger.d("driverImage="+driverImage);
			params.put("driverImage", driverImage);
		}
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...正在提交资料...");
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
					
					if(success){
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						
						if(mapFile.containsKey("image")){
							StruckConfig.setFlag(0);
						}
						
						StruckConfig.setSijiFlag(0);
						String setchezhuFlag = obj.getString("baiduUserId");
						// org.json renders a JSON null as the text "null" through getString, so
						// both that text and an empty value fall back to flag 0. Any other value
						// is parsed as an int, for example "3" gives 3.
						if(!TextUtils.isEmpty(setchezhuFlag) && !setchezhuFlag.equals("null")){
							StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));	
						}else{
							StruckConfig.setChezhuFlag(0);
						}
						Logger.d(objStr);
						BindSiji(userid);
	
					}else{
						taskCount = 0;
						mapFile.clear();
						showShortToast(msg);
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg =String.format("%s(error=%s)", errorNo==-1?"网络异常,请稍后再试...":strMsg,errorNo);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
				showShortToast(msg);
			}
			
			@Override
			public void onFinish() {
				dismissWaitDialog();
			}
		});
	}
	
	/**
	 * Links the registered driver to the car held in StruckConfig. It sends the stored user uid as
	 * userId, getCarId1 as carId, the driver id, baiduUserId 4 and baiduUserIdFirst "true". On
	 * success it updates the chezhu flag the same way as registerSiji, closes the SMS dialog,
	 * shows a success toast, posts BaseEvent 211 on the default EventBus and finishes this
	 * activity. A rejection only shows a toast and leaves the screen open.
	 */
	private void BindSiji(final String driverId){
		
		String url = StruckConfig.getUrlHostPrefix()+"carRegisterController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid"+userid);
		params.put("userId", userid);
		// cari is only logged; the request reads getCarId1 again for the carId parameter.
		String cari = StruckConfig.getCarId1();
		params.put("carId", StruckConfig.getCarId1());
		
		Logger.d("tttt"+cari);
		
		params.put("driverId", driverId);
		params.put("baiduUserId", 4);
		params.put("baiduUserIdFirst", "true");
		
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
					
					if(success){
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						String setchezhuFlag = obj.getString("baiduUserId");
						if(!TextUtils.isEmpty(setchezhuFlag) && !setchezhuFlag.equals("null")){
							StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));	
						}else{
							StruckConfig.setChezhuFlag(0);
						}
						if (sms_dlg != null && sms_dlg.isShowing())
						sms_dlg.dismiss();
						showShortToast("提交信息成功，等待审核！");
						
						BaseEvent event = new BaseEvent(211, "");
						EventBus.getDefault().post(event);
						
						ActivityDialogRegisterSiji.this.finish();
						Logger.d(objStr);
						
					}else{
						showShortToast("绑定失败！");
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				
				String msg =String.format("%s(error=%s)", errorNo==-1?"网络异常,请稍后再试...":strMsg,errorNo);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
				showShortToast(msg);
				dismissWaitDialog();
			}
			
			@Override
			public void onFinish() {
				dismissWaitDialog();
			}
		});
		
	}
	
	/**
	 * Starts each attempt from zero, then checks the slots in order 3, 4, 2, 1 and shows the toast
	 * for the first one missing. For example, with slots 3 and 4 set but slot 2 empty, taskCount
	 * stops at 2, the 身份证 toast shows and nothing is sent. Only when all four are set does
	 * taskCount reach 4 and the SMS request go out with needUploadPhoto true.
	 */
	private void postVerifyDriver(){
		
        taskCount = 0;
        mapFile.clear();
        
        if(imageUri3 != null){
        	imageUri3.getPath();
        	taskCount++;
        	if(imageUri4 != null){
        		imageUri4.getPath();
        		taskCount++;
        		if(imageUri2 != null ){
        			imageUri2.getPath();
        			taskCount++;
        			if(imageUri1 != null){
        	        	boolean needUploadPhoto = true;
	        			String filename4 = imageUri1.getPath();
	        			Logger.d("自照相"+"---------------------------------"+filename4);
	    				taskCount++;
	        			sendSmsCode(mobileNo,needUploadPhoto);
	        		}else{
	        			showShortToast("请选择自照相！");
	        		}	
        		}else{
	        		showShortToast("请选择身份证！");
	        	}
        	}else{
        		showShortToast("请选择从业资格证!");
        	}
	    }else{
	    	showShortToast("请选择驾驶证!");
	    }
		
	}
	

	/**
	 * Asks the server to send a code to mobile. The response's msg is stored as mobile + msg in
	 * sms_code. The dialog is then opened or reshown, and the code is filled in while it is
	 * showing. The dialog's resend button calls this again with the same arguments.
	 */
	private void sendSmsCode(final String mobile,final boolean needUploadPhoto) {
		
		String url = StruckConfig.getUrlHostPrefix()+"userController/doNotNeedSession_sendMsg.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("name", mobile);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				showWaitDialog("...正在发送验证码...");
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				Logger.d(url);
				Logger.json(t);
				
				try {
					JSONObject json = new JSONObject(t);

					String msg = json.getString("msg");
					// The stored value has the phone number in front of the code. The OK handler
					// builds mobile + typed text the same way, so for msg "1234" typing "1234"
					// matches.
					sms_code = msg;
					sms_code = mobile+sms_code;
					showSendSmsCodeDialog(mobile,needUploadPhoto);
					
					if(sms_dlg!=null && sms_dlg.isShowing()){
						// Runs after showSendSmsCodeDialog, so on the first call the dialog just
						// created is already showing and receives the code.
						sms_dlg.setSmsCode(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				
				String msg =String.format("%s(error:%s)", errorNo==-1?"与服务器连接失败,请稍后再试...":strMsg,errorNo);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
				showShortToast(msg);
				dismissWaitDialog();
			}

			@Override
			public void onFinish() {
				dismissWaitDialog();
			}
		});
	}

	/**
	 * Registers or logs in the number with fixed form values and reads the raw response, so the
	 * Set-Cookie header can be saved through StruckConfig.saveCookie before the body is parsed. On
	 * success, the returned obj.id becomes the user id for the next steps. With taskCount at 4 the
	 * four uploads start in parallel, each keyed to the name registerSiji later reads. The direct
	 * registerSiji call happens only when needUploadPhoto is false, and in this class the flow
	 * always passes true.
	 */
	private void register_mobile(final String mobile,final boolean needUploadPhoto) {
		String url = StruckConfig.getUrlHostPrefix() + "userAdvSignRegController/doNotNeedSession_reglogin.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("name", mobile);
		params.put("terminalmobility", "1");
		params.put("pwd", "YOUR_DEFAULT_PASSWORD");
		params.put("channelId", "");

		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] body) {
				super.onSuccess(headers, body);

				String response = new String(body);

				Logger.d(url);
				Logger.json(response);
				Logger.d(String.format("Set-Cookie:%s",
						headers.get("Set-Cookie")));
				// The cookie is stored even when success is false or the body fails to parse,
				// because this runs before the JSON is read.
				StruckConfig.saveCookie(headers.get("Set-Cookie"));

				try {
					JSONObject json = new JSONObject(response);

					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					String status = json.optString("status");

					if (success) {
						Logger.d("login ok");
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						String reguserid = obj.optString("id");
						
		    			// The four URIs are turned into file paths with ImageUtils.getUploadPath
		    			// before upload. The slot-to-key pairing (3 diverScan, 4 jobCertScan, 2
		    			// image, 1 driverImage) must match the keys registerSiji looks up.
		    			if(taskCount == 4 ){
		    				uploadFile("diverScan", ImageUtils.getUploadPath(ActivityDialogRegisterSiji.this, imageUri3, null),reguserid);
		    				uploadFile("jobCertScan", ImageUtils.getUploadPath(ActivityDialogRegisterSiji.this, imageUri4, null),reguserid);
		    				uploadFile("image", ImageUtils.getUploadPath(ActivityDialogRegisterSiji.this, imageUri2, null),reguserid);
		    				uploadFile("driverImage", ImageUtils.getUploadPath(ActivityDialogRegisterSiji.this, imageUri1, null),reguserid);
		    			}
		    			
						if(!needUploadPhoto){
							registerSiji(reguserid);
						}

					} else {
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

				String msg = String.format("%s(error=%s)",errorNo == -1 ? "与服务器连接失败,请稍后再试...": strMsg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissWaitDialog();
			}

			@Override
			public void onFinish() {
				dismissWaitDialog();
			}
		});
	}
	

	/**
	 * Holds the phone number joined with the last code the server returned; each resend overwrites
	 * it, so only the newest code matches.
	 */
	private String sms_code=null;
	/**
	 * The dialog and its two listeners are built once, so they keep the mobile and needUploadPhoto
	 * from the first call; later calls only reshow it. Resend requests a new code and restarts the
	 * dialog's timer. OK compares mobile plus the typed text with sms_code. A match starts
	 * registration and closes the dialog; anything else shows an alert and keeps the dialog open.
	 */
	private void showSendSmsCodeDialog(final String mobile,final boolean needUploadPhoto) {
		if (sms_dlg == null) {
			sms_dlg = new SendSmsCodeDialog(this, mobile);
			sms_dlg.setsendSmsBtn_listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendSmsCode(mobile,needUploadPhoto);
					sms_dlg.timerCount.start();
				}
			});
			sms_dlg.setokBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if ((mobile + sms_dlg.getInputText()).equals(sms_code)) {
						register_mobile(mobile,needUploadPhoto);
						sms_dlg.dismiss();
					} else {
						showConfirmInformation("验证码不正确!");
					}
					
				}
			});
		}
		// Called on every invocation, including reuse, so a dialog closed earlier reappears when a
		// new code is sent.
		sms_dlg.show();

	}
}
