/*
 * Shows a contract page from the app's bundled assets and, once the user ticks the agreement box,
 * sends a signing application for a vehicle. If the incoming carComIsure extra is blank or the
 * text "null", the user must first supply a photo from the camera or the gallery. That image is
 * cropped to a square file, read back as a thumbnail and uploaded, and the returned file URL is
 * added to the signing request. Photo state passes between the launch methods and onActivityResult
 * through shared fields. The upload callback calls zhaopian once every counted upload has stored
 * its URL in mapFile; otherwise the request goes out as soon as the user confirms a dialog.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class ContractActivity2 extends BaseActivity{
	private LinearLayout top_left;
	private TextView top_title;
	private WebView webView1;
	private CheckBox cb_ok;
	private Button btn_ok;
	/**
	 * These are read from the launching intent in initData. carComIsure decides which dialog the
	 * confirm button opens, and carId and mobile are sent with the signing request, with carId
	 * sent as an empty string when it is absent.
	 */
	private String carComIsure;
	private String carId;
	private String mobile;
	
	/**
	 * onActivityResult uses these request codes to tell the camera, gallery and crop results
	 * apart, so each value must stay distinct.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_carComIsure=400;
	final int REQUEST_CODE_GETIMAGE_BYCROP_carComIsure=410;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_carComIsure=420;

	/*照片*/
	private Bitmap protraitBitmap_carComIsure;//外层的图片
	/**
	 * These hold the path and file of the latest target image. They are set to the camera photo
	 * first and then replaced by the crop output, which onActivityResult checks before loading the
	 * thumbnail.
	 */
	private String protraitPath_carComIsure;
	private File protraitFile_carComIsure;
	private Uri origUri_carComIsure;//图片的URI
	private Uri cropUri_carComIsure;//剪切后的URI

	/*照片*/
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();

    private static final String FILE_SAVEPATH=  StruckConfig.getTempFilePath();//图片生成的文件夹
    /**
     * This is the side length in pixels asked of the cropper, together with a 1:1 aspect, so a
     * picked or captured image ends up as an 800 by 800 crop.
     */
    private static final int CROP = 800;//剪裁尺寸
    /**
     * These bounds are given to ImageUtils.loadImgThumbnail when the cropped file is read back,
     * here 400 by 400.
     */
    private static final int CROPx = 400;//外层

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contract2;
	}

	@Override
	public void onClick(View v) {
		
	}
   

	@Override
	public void initView() {
		top_left=(LinearLayout) this.findViewById(R.id.top_left);
		cb_ok=(CheckBox) this.findViewById(R.id.cb_ok);
		btn_ok=(Button) this.findViewById(R.id.btn_ok);
		top_title = (TextView) this.findViewById(R.id.top_title);
		webView1 = (WebView) this.findViewById(R.id.webView1);
		top_title.setText("签订合同");
		WebSettings settings = this.webView1.getSettings();
		settings.setJavaScriptEnabled(true);
		// Serves cached page content whenever a copy exists, even a stale one, and only goes to
		// the network when there is none.
		webView1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page follows loads in this same WebView. Returning true tells the
				// WebView that the app has handled the navigation itself.
				view.loadUrl(url);
				return true;
			}
		});
		this.webView1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		
		top_left.setOnClickListener(view_listener);
		btn_ok.setOnClickListener(view_listener);
		cb_ok.setOnClickListener(view_listener);
		
		// The confirm button starts disabled, and the cb_ok click handler keeps it enabled only
		// while the box is checked.
		btn_ok.setEnabled(false);
	}

	@Override
	public void initData() {
		
		carComIsure=getIntent().getStringExtra("carComIsure");
		carId=getIntent().getStringExtra("carId");
		mobile=getIntent().getStringExtra("mobile");
		Logger.d("******************"+carComIsure);
		// The contract text comes from a bundled asset, so it loads without network access.
		String url = "file:///android_asset/cz_htqy.html";//路由合同
		this.webView1.loadUrl(url);
	}
	
	View.OnClickListener view_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.top_left:
				finish();
				break;
			case R.id.cb_ok:
				btn_ok.setEnabled(cb_ok.isChecked());
				break;
			case R.id.btn_ok:
				// A missing extra and the literal string "null" both count as no photo on file,
				// which opens the photo dialog. Any other value goes straight to the confirmation
				// dialog.
				if(TextUtils.isEmpty(carComIsure)  || carComIsure.equals("null")){
					multiListAlertDialog();
				}else{
					multiListAlertDialog2();
				}
				break;
			default:
				break;
			}
		}
	};
	 /*提交保险单照片 对话框*/
	private void multiListAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("该车辆尚未提交保险单照片，提交后客服审核方可进行签约！");
		builder.setPositiveButton("立即拍照", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActionCamera_carComIsure();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("选择照片", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startImagePick_carComIsure();
				dialog.dismiss();
			}
		});
		builder.show();
	}
	private void multiListAlertDialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog can't be cancelled, so its only exit is the positive button, which sends the
		// application without a new photo.
		builder.setCancelable(false);
		builder.setMessage("该车辆已提交客服审核，审核通过后签约成功！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				zhaopian();
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
     * 拍照获取图片
     */
   	private void startActionCamera_carComIsure() {
           //用于保存调用相机拍照后所生成的文件
	   if(Environment.getExternalStorageState().equals(
               Environment.MEDIA_MOUNTED)){
           // The target folder is created when external storage is mounted. The toast branch only
           // warns the user, and the capture intent is launched either way.
           File savedir = new File( FILE_SAVEPATH );
           if (!savedir.exists()) {
               savedir.mkdirs();
           }
	   }else{
		   showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
	   }
           String cropFileName = "photo__celiang_carComIsure.jpg";
           protraitPath_carComIsure = FILE_SAVEPATH + cropFileName;
           protraitFile_carComIsure = new File(protraitPath_carComIsure);
           cropUri_carComIsure = Uri.fromFile(protraitFile_carComIsure);

           // The camera writes into this file, and the same URI is handed to the crop step as its
           // input once the capture result returns.
           this.origUri_carComIsure = this.cropUri_carComIsure;
           Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
           intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_carComIsure);
           startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCAMERA_carComIsure);
       }

        /**  选择图片裁剪  */
	private void startImagePick_carComIsure() {
		// Releases before KitKat use ACTION_GET_CONTENT, while KitKat and later pick from the
		// MediaStore images collection. Both results come back under the same request code, and
		// their data URI is fed to the cropper.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);    
			intent.setType("image/*");
			startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_carComIsure);
	    } else {
	    	Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    	intent.setType("image/*");
	        startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYCROP_carComIsure);
	    }
		}

        /**
     * 裁剪图片
     */
    private void startActionCrop_carComIsure(Uri data) {
		 //用于保存裁剪后所生成的文件
		   if(Environment.getExternalStorageState().equals(
	               Environment.MEDIA_MOUNTED)){
	           File savedir = new File( FILE_SAVEPATH );
	           if (!savedir.exists()) {
	               savedir.mkdirs();
	           }
		   }else{
			   showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		   }
        // The crop output goes to a different file from the camera photo, so the cropper never
        // reads and writes the same file. postVerify rebuilds this exact path, so the two names
        // must match.
        String cropFileName = "crop__photo_celiang_carComIsure.jpg";
        protraitPath_carComIsure = FILE_SAVEPATH + cropFileName;
        protraitFile_carComIsure = new File(protraitPath_carComIsure);

        this.cropUri_carComIsure = Uri.fromFile(this.protraitFile_carComIsure);
        // Uses the system crop intent, with extras for the output URI, a square aspect and a fixed
        // output size. Its result comes back under the SDCARD request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", this.cropUri_carComIsure);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        startActivityForResult(intent, this.REQUEST_CODE_GETIMAGE_BYSDCARD_carComIsure);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results only reach the super call and leave the photo flow where it
        // was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_carComIsure) {
                startActionCrop_carComIsure(origUri_carComIsure);// 拍照后裁剪
            }else if(requestCode == REQUEST_CODE_GETIMAGE_BYCROP_carComIsure){
                if (data != null && data.getData() != null) {
                    startActionCrop_carComIsure(data.getData());
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_carComIsure) {
                // Skips decoding when no crop file exists. The bitmap is decoded through
                // ImageUtils with CROPx bounds and then serves as the sign that a photo is ready.
                if (!StringUtils.isEmpty(protraitPath_carComIsure) && protraitFile_carComIsure.exists()) {
                	protraitBitmap_carComIsure = ImageUtils.loadImgThumbnail(protraitPath_carComIsure, CROPx, CROPx);
                }
                // Only a decoded image starts the upload.
                if(protraitBitmap_carComIsure!=null){
                	postVerify();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Counts the uploads started by postVerify. The upload callback compares it with the size of
     * mapFile to know when all URLs are in, then resets it to zero.
     */
    private int taskCount = 0;
    private void uploadFile(final String action,final String uploadFile) {
		String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		String filename = new File(uploadFile).getName();

		params.put("filename",filename);
		// The multipart post carries the file name as a plain field and the file itself as file1.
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
					// Only a response whose status field is true records the URL. A false status
					// or a parse error ends without calling zhaopian, which leaves the user on
					// this screen.
					if (status) {
						String fileUrl = json.getString("fileUrl");

						mapFile.put(action,fileUrl);

						Logger.d("pp="+ StruckConfig.getUrlHostPrefix() + fileUrl);

						// With one upload, taskCount is 1, so the first stored URL makes the two
						// sizes match and sends the signing request.
						if(mapFile.size()==taskCount){
							taskCount=0;
							zhaopian();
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
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				// Closes the wait dialog after success as well as after failure.
				dismissDialog();
			}
		});
	}
    
    private void zhaopian() {
    	String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_applySign.action";
		String userid = StruckConfig.getUserUid();
    	HttpParams params = ApiHttpClient.getParams();
    	params.put("carId", carId== null ? "":carId);
    	params.put("id", userid);
    	params.put("signMobile", mobile);
    	// The photo URL is added only when a successful upload has stored it under carComIsure.
    	// The confirm-dialog path sends the request without it unless an earlier upload stored
    	// one.
    	if(mapFile.containsKey("carComIsure")){
    		String carComIsure=mapFile.get("carComIsure");
    		Logger.d("carComIsure============"+carComIsure);
			params.put("carComIsure", carComIsure);
    	}
    	ApiHttpClient.post(url, params, new HttpCallBack() {
    		@Override
    		public void onPreStart()
    		{
    		}
    		
    		@Override
    		public void onSuccess(String t)
    		{
    			super.onSuccess(t);
    			Logger.d(url);
				Logger.json(t);

    			try {
    				JSONObject json = new JSONObject(t);
    				boolean success = json.getBoolean("success");
					String msg = json.getString("msg");

    				// On success the screen closes and a confirmation toast appears. Otherwise the
    				// server's msg text is shown and the user stays on this screen.
    				if (success){
    					ContractActivity2.this.finish();
						showShortToast("申请成功，等待审核通过！");
    				}else{
						showShortToast(msg);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    		
    		@Override
    		public void onFailure(int errorNo, String strMsg)
    		{
    			super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
    		}
    		
    		@Override
    		public void onFinish()
    		{
    		}
    	});
	}
    private void postVerify() {
    	// needUploadPhoto stays false when no bitmap is loaded, and the request then goes out
    	// directly without a photo URL.
    	boolean needUploadPhoto = false;//本地是否含有图片，是否需要上传
    	taskCount = 0;
    	if (protraitBitmap_carComIsure != null) {
			needUploadPhoto = true;
			String filename = FILE_SAVEPATH +"crop__photo_celiang_carComIsure.jpg";
			// taskCount is raised just after the upload starts. The asynchronous callback compares
			// against it when the response arrives.
			uploadFile("carComIsure",filename);
			taskCount++;
		}
    	
    	if(!needUploadPhoto){//真没有图片，不需要上传
    		zhaopian();
    	}
    	
	}
    
}
