/*
 * Real-name certification screen: it loads the user's current certificate type and scan from the
 * server, lets the user take or pick a photo, crops it to a 400x400 square, previews it, then
 * uploads it and submits the chosen type with the uploaded file URL. Taps go through
 * view_listener; camera, gallery and crop results chain through onActivityResult, which fills
 * protraitBitmap_zhenjian. postVerify uploads the crop file only when that bitmap is set; the
 * upload callback records the returned URL in mapFile and calls zhenjian once the recorded count
 * matches taskCount. The image path and camera URI are kept across activity recreation through the
 * saved instance state.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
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
 * 实名认证页面
 */
public class ShipperMessageActivity2 extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_message_2;
    }

    /**
     * Left empty because every click on this screen is routed through view_listener instead.
     */
    @Override
    public void onClick(View view) {

    }

    private LinearLayout linear_basic,top_left;
    private Button btn_next;
    private TextView top_title;
    /**
     * bindViews must run first, since every later step here, including the details request, uses
     * the view fields it fills.
     */
    @Override
    public void initView() {
        bindViews();
        getBasicDetails();
        linear_basic.setOnClickListener(view_listener);
        top_left.setOnClickListener(view_listener);
        linearLayout_takephoto_user.setOnClickListener(view_listener);
        linearLayout_album_user.setOnClickListener(view_listener);
        btn_next.setOnClickListener(view_listener);
        top_title.setText("实名认证");
        // Spinner labels come from the cached label list; position i is taken to match index i of
        // getCacheListId_Zhenjian, which both zhenjian and getBasicDetails rely on.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Zhenjian(this));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_zenjian_type.setAdapter(adapter1);
    }

    @Override
    public void initData() {

    }

    private void bindViews() {
        linear_basic = (LinearLayout) findViewById(R.id.linear_basic);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        sp_zenjian_type = (Spinner) findViewById(R.id.sp_zenjian_type);
        imageView_zhenjian = (ImageView) findViewById(R.id.imageView_zhenjian);
        linearLayout_takephoto_user = (LinearLayout) findViewById(R.id.linearLayout_takephoto_user);
        textView_takephoto_user = (TextView) findViewById(R.id.textView_takephoto_user);
        linearLayout_album_user = (LinearLayout) findViewById(R.id.linearLayout_album_user);
        textView_album_user = (TextView) findViewById(R.id.textView_album_user);
        top_title= (TextView) findViewById(R.id.top_title);
        btn_next= (Button) findViewById(R.id.btn_next);
    }

    /**
     * Single click handler for the registered views; linear_basic has no case here, so its clicks
     * take no action.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_takephoto_user:
                    startActionCamera_zhenjian();
                    break;
                case R.id.linearLayout_album_user:
                    startImagePick_zhenjian();
                    break;
                case R.id.btn_next:
                    postVerify();
                    break;
                case R.id.top_left:
                    finish();
                    break;
            }
        }
    };

    private Spinner sp_zenjian_type;
    /**
     * Request codes dispatched in onActivityResult: the camera result uses this one, the gallery
     * pick comes back under REQUEST_CODE_GETIMAGE_BYCROP_zhenjian and the crop result under
     * REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zhenjian = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian = 120;
    /**
     * File names are appended to this path directly, so it has to end with a path separator for
     * the files to land inside the directory.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * origUri_zhenjian keeps the raw camera photo to feed into the crop; cropUri_zhenjian is the
     * current output target and is repointed by the crop step.
     */
    private Uri origUri_zhenjian, cropUri_zhenjian;
    private File protraitFile_zhenjian;
    private Bitmap protraitBitmap_zhenjian;
    private String protraitPath_zhenjian;
    /**
     * Both are 400 px: the crop output size and the bounds used when decoding the cropped file for
     * preview.
     */
    private static final int CROP = 400;
    private static final int CROPx = 400;
    private ImageView imageView_zhenjian;
    private LinearLayout linearLayout_takephoto_user;
    private TextView textView_takephoto_user;
    private LinearLayout linearLayout_album_user;
    private TextView textView_album_user;


    /**
     * Ensures the temp directory exists, then asks the camera to write to photo_zhenjian.jpg; when
     * storage is not mounted it only shows a toast and still launches the camera.
     */
    private void startActionCamera_zhenjian() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        String cropFileName = "photo_zhenjian.jpg";
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName;
        protraitFile_zhenjian = new File(protraitPath_zhenjian);

        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);
        // The raw photo URI must live in origUri_zhenjian because startActionCrop_zhenjian later
        // overwrites cropUri_zhenjian with the crop file's URI.
        this.origUri_zhenjian = this.cropUri_zhenjian;


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropUri_zhenjian);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian);
    }

    private void startImagePick_zhenjian() {
        // Below API 19 a GET_CONTENT chooser is used, otherwise a pick from external images; both
        // return under the same code and only the returned data URI is read.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
        }
    }

    /**
     * Repoints protraitPath_zhenjian, protraitFile_zhenjian and cropUri_zhenjian to
     * crop__photo_zhenjian.jpg, so the crop result handler and postVerify both find the cropped
     * image at that path.
     */
    private void startActionCrop_zhenjian(Uri data) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "crop__photo_zhenjian.jpg";
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName;
        protraitFile_zhenjian = new File(protraitPath_zhenjian);

        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);

        // Extras request a 1:1 crop scaled to 400x400, written to cropUri_zhenjian rather than
        // returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", this.cropUri_zhenjian);
        intent.putExtra("crop", "true");
        //1:1比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROPx);
        intent.putExtra("outputY", CROPx);
        // 缩放
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian);
    }

    /**
     * If the activity is recreated while the camera or crop screen is open, these two values let
     * the result handler find the photo again; the restore side rebuilds the File from the saved
     * path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("origUri_zhenjian", origUri_zhenjian);
        outState.putString("protraitPath_zhenjian", protraitPath_zhenjian);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        origUri_zhenjian = savedInstanceState.getParcelable("origUri_zhenjian");
        protraitPath_zhenjian = savedInstanceState.getString("protraitPath_zhenjian");
        if (protraitPath_zhenjian != null) {
            protraitFile_zhenjian = new File(protraitPath_zhenjian);
        }
    }

    /**
     * Only RESULT_OK is acted on: camera result crops the raw photo, gallery result crops the
     * returned URI, crop result loads the cropped file into the preview bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian:
                    startActionCrop_zhenjian(origUri_zhenjian);
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP_zhenjian:
                    if (data != null) {
                        if (data.getData() != null) {
                            startActionCrop_zhenjian(data.getData());
                        }
                    }
                    break;
                case REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian:
                    // If the cropped file is missing, the bitmap keeps whatever value it had
                    // before, so an earlier preview stays in use.
                    if (!StringUtils.isEmpty(protraitPath_zhenjian) && protraitFile_zhenjian.exists()) {
                        protraitBitmap_zhenjian = ImageUtils.loadImgThumbnail(protraitPath_zhenjian, CROP, CROPx);
                    }
                    if (protraitBitmap_zhenjian != null) {
                        imageView_zhenjian.setImageBitmap(protraitBitmap_zhenjian);
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    // 已上传文件：action 字段 -> 服务器返回的文件地址
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();

    /**
     * 上传文件，全部上传完成后提交认证信息
     *
     * @param action
     * @param uploadFile
     */
    private void uploadFile(final String action, final String uploadFile) {

        // 上传文件
        String url = StruckApiUrl.get_URL_FOR_plupload();

        // Each upload is posted to the plupload URL; the base name goes in both "filename" and
        // "name", e.g. ".../crop__photo_zhenjian.jpg" gives "crop__photo_zhenjian.jpg", and
        // "file1" carries the file.
        HttpParams params = ApiHttpClient.getParams();

        String filename = new File(uploadFile).getName();
        params.put("filename", filename);
        params.put("name", filename);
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
                    // The upload reply uses "status" and "fileUrl", unlike the submit reply's
                    // "success", "msg" and "obj"; a missing key throws JSONException and lands in
                    // the catch below.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");

                        mapFile.put(action, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        // Submission fires once the number of recorded uploads equals taskCount;
                        // with one photo taskCount is 1, so the first successful upload triggers
                        // zhenjian. mapFile entries are not cleared between submissions.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            zhenjian();
                        }
                    } else {
                        // A false status records nothing, so zhenjian is not called and the user
                        // has to submit again.
                        Toast.makeText(ShipperMessageActivity2.this, "网络异常，返回上一级重试一下吧~", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ShipperMessageActivity2.this, "网络异常，返回上一级重试一下吧~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                Toast.makeText(ShipperMessageActivity2.this, msg, Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    //真件
    private void zhenjian() {
        // The spinner position indexes the cached id list, e.g. position 2 sends the third id from
        // getCacheListId_Zhenjian as certType.
        int ZenjianType = sp_zenjian_type.getSelectedItemPosition();
        String url = StruckConfig.getUrlHostPrefix() + "formalHuozhuRegisterController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        Logger.d("StruckConfig.getUserUid()+++++++++++++++++++++++++++" + StruckConfig.getUserUid());
        params.put("certType", StruckUtils.getCacheListId_Zhenjian(this).get(ZenjianType).intValue());//真件类型
        // certScan is sent only when an upload has recorded it; otherwise the edit request carries
        // just id and certType.
        if (mapFile.containsKey("certScan")) {//证件
            String certScan = mapFile.get("certScan");
            Logger.d("certScan=" + certScan);
            params.put("certScan", certScan);
        }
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
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");

                    // On success the returned "obj" replaces AppContext.loginUser and RESULT_OK is
                    // returned to the caller before this screen closes; on failure the server's
                    // "msg" is shown.
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        AppContext.loginUser = user;
                        showShortToast("提交信息成功！");
                        Intent intentd = new Intent();
                        ShipperMessageActivity2.this.setResult(RESULT_OK, intentd);
                        finish();
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("网络异常,请稍后再试...");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // An errorNo of -1 becomes a generic network message; any other keeps the server
                // text, e.g. 500 with "Server Error" gives "Server Error(error=500)".
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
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
     * Fetches the user's stored record; when total is above zero the first row is read as a User,
     * its certType selects the matching spinner entry and its certScan is shown at 350x350 from
     * the host URL. Parse errors are only logged.
     */
    private void getBasicDetails() {
        String url = StruckConfig.getUrlHostPrefix() + "formalHuozhuRegisterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid============" + userid);
        params.put("id", userid);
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
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (total > 0) {

                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        //真件类型
                        List<Integer> zhenjianArr= StruckUtils.getCacheListId_Zhenjian(ShipperMessageActivity2.this);
                        for(int i=0;i<zhenjianArr.size();i++){
                            // Ids are compared as strings, e.g. id 3 matches certType "3"; with no
                            // match the spinner keeps its default selection.
                            if(zhenjianArr.get(i).toString().equals(user.getCertType())){
                                sp_zenjian_type.setSelection(i);
                                break;
                            }
                        }
                        //证件照
                        KJBitmap kjb = new KJBitmap();
                        kjb.display(imageView_zhenjian, StruckConfig.getUrlHost() + user.getCertScan(), 350, 350);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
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
     * Number of uploads started by postVerify; the upload callback compares the size of mapFile
     * against it.
     */
    private int taskCount = 0;
    /**
     * A non-null preview bitmap means a crop succeeded, so the crop file is uploaded and the
     * upload callback submits; with no new photo the form is submitted directly.
     */
    private void postVerify() {
        boolean needUploadPhoto=false;
        taskCount = 0;
        if (protraitBitmap_zhenjian != null) {
            needUploadPhoto=true;
            // Must match the file name used in startActionCrop_zhenjian, since the upload reads
            // the cropped file from this path.
            String filename = FILE_SAVEPATH + "crop__photo_zhenjian.jpg";
            //action 字段
            uploadFile("certScan", filename);
            taskCount++;
        }
        if (!needUploadPhoto) {
            zhenjian();
        }
    }
}
