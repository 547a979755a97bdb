/*
 * Lets the user pick an ID type, capture or choose a photo of the document, crop it and submit
 * both to the server. Clicks go through view_listener: the camera and gallery paths both end in
 * startActionCrop_zhenjian, and onActivityResult loads the cropped file into
 * protraitBitmap_zhenjian. On startup, getBasicDetails fetches any saved record to preselect the
 * type and show the stored scan. Submitting is two steps: postVerify uploads the cropped file, and
 * uploadFile's success callback records the returned URL in mapFile and then calls zhenjian to
 * post the form, which finishes the activity with RESULT_OK.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class OwnerMessageActivity2 extends BaseActivity {
    private static final int CROP = 400;
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * Thumbnail of the cropped ID photo, set only after a crop result; postVerify refuses to
     * submit while it is null.
     */
    private Bitmap protraitBitmap_zhenjian;
    /**
     * Path of the file the camera or the cropper writes to; it is saved across recreation so the
     * crop result can still be read.
     */
    private String protraitPath_zhenjian;
    private File protraitFile_zhenjian;
    private Uri cropUri_zhenjian;
    /**
     * Camera output URI, later passed to the cropper as its input; kept in the saved instance
     * state.
     */
    private Uri origUri_zhenjian;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zhenjian = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian = 120;
    private static final int CROPx = 400;

    /**
     * Maps an upload key (only "certScan" here) to the file URL the upload server returned;
     * zhenjian reads it to fill the form.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    /**
     * Number of uploads the current submit expects; uploadFile calls zhenjian once mapFile holds
     * that many entries.
     */
    private int taskCount = 0;
    /**
     * 控件定义
     */
    private LinearLayout linear_basic;
    private LinearLayout top_left;  //返回
    private Spinner sp_zenjian_type;
    private ImageView imageView_zhenjian;
    private LinearLayout linearLayout_takephoto_user;
    private TextView textView_takephoto_user;
    private LinearLayout linearLayout_album_user;
    private TextView textView_album_user;
    private TextView top_title;
    private Button btn_next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_message_2;
    }

    /**
     * 绑定
     */
    private void bindViews() {
        linear_basic = (LinearLayout) findViewById(R.id.linear_basic);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        sp_zenjian_type = (Spinner) findViewById(R.id.sp_zenjian_type);
        imageView_zhenjian = (ImageView) findViewById(R.id.imageView_zhenjian);
        linearLayout_takephoto_user = (LinearLayout) findViewById(R.id.linearLayout_takephoto_user);
        textView_takephoto_user = (TextView) findViewById(R.id.textView_takephoto_user);
        linearLayout_album_user = (LinearLayout) findViewById(R.id.linearLayout_album_user);
        textView_album_user = (TextView) findViewById(R.id.textView_album_user);
        top_title = (TextView) findViewById(R.id.top_title);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    /**
     * 监听方法
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        // linear_basic is registered with this listener but has no case, so its clicks do nothing.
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

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void initView() {
        /**
         * 初始化
         */
        bindViews();
        // Starts the request for any saved record before the listeners and the spinner adapter are
        // set up below.
        getBasicDetails();

        /**
         * 监听
         */
        linear_basic.setOnClickListener(view_listener);
        top_left.setOnClickListener(view_listener);
        linearLayout_takephoto_user.setOnClickListener(view_listener);
        linearLayout_album_user.setOnClickListener(view_listener);
        btn_next.setOnClickListener(view_listener);

        /**
         * 事件
         */
        top_title.setText("车主认证");
        // The spinner shows the cached type names, and its positions are matched to the cached
        // type IDs in zhenjian and getBasicDetails, so the two cached lists must stay in the same
        // order.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Zhenjian(this));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_zenjian_type.setAdapter(adapter1);
    }

    @Override
    public void initData() {

    }

    /**
     * 开启拍照
     */
    private void startActionCamera_zhenjian() {
        // Creates the temp folder if storage is mounted; when it is not, the toast is shown but
        // the capture intent is still launched.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "photo_zhenjian.jpg";
        // The photo always goes to the same file name in FILE_SAVEPATH, so each capture overwrites
        // the previous one.
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName;
        protraitFile_zhenjian = new File(protraitPath_zhenjian);
        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);
        // The camera output also becomes the original URI, which onActivityResult passes to the
        // cropper when the camera returns.
        origUri_zhenjian = this.cropUri_zhenjian;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian);
    }

    /**
     * 选择图片
     */
    private void startImagePick_zhenjian() {
        // Below API 19 a generic content chooser is used, otherwise the media store image picker;
        // both return under request code 110, which onActivityResult treats as a picked image.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
        }
    }

    /**
     * 开始截图
     */
    private void startActionCrop_zhenjian(Uri data) {

        /**
         * 检测SD卡是否挂载
         */
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // The crop output goes to a separate file from the camera photo, and postVerify uploads
        // this same path.
        String cropFileName = "crop__photo_zhenjian.jpg";
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName;
        protraitFile_zhenjian = new File(protraitPath_zhenjian);
        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("output", cropUri_zhenjian);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", CROPx);
        intent.putExtra("outputY", CROPx);
        intent.putExtra("scale", true); //黑边
        intent.putExtra("scaleUpIfNeeded", true); //黑边
        // Request code 120 marks the crop result, which is the only result that updates the
        // preview bitmap.
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URI and path are saved because the activity can be recreated while the camera or
        // cropper is in front, and the results need them afterwards.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing; only RESULT_OK moves the camera → crop →
        // preview flow forward.
        if (resultCode == RESULT_OK) {
            // 拍照
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian) {
                startActionCrop_zhenjian(origUri_zhenjian);// 拍照后裁剪
            }
            // 选图
            else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_zhenjian) {
                // A picker result with no data or no URI is ignored, so no crop is started.
                if (data != null) {
                    if (data.getData() != null) {
                        Uri t_dataUri = data.getData();
                        startActionCrop_zhenjian(t_dataUri); // 选图后裁剪
                    }
                }
            }
            // 裁剪
            else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian) {
                // Decodes the cropped file as a CROP by CROP thumbnail only if it exists; if it
                // does not, any earlier bitmap stays and is shown again.
                if (!StringUtils.isEmpty(protraitPath_zhenjian) && protraitFile_zhenjian.exists()) {
                    protraitBitmap_zhenjian = ImageUtils.loadImgThumbnail(protraitPath_zhenjian, CROP, CROP);
                }
                if (protraitBitmap_zhenjian != null) {
                    imageView_zhenjian.setImageBitmap(protraitBitmap_zhenjian);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     *
     * @param action
     * @param uploadFile
     */
    private void uploadFile(final String action, final String uploadFile) {
        final String url = StruckApiUrl.get_URL_FOR_plupload();
        final HttpParams params = ApiHttpClient.getParams();
        // The server receives the file's own name twice, as "filename" and "name", alongside the
        // file itself under "file1".
        final String filename = new File(uploadFile).getName();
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
                    boolean status = json.getBoolean("status");
                    // A response is accepted only when "status" is true; a false status or JSON
                    // that cannot be parsed shows the same retry toast, and the form is not
                    // submitted.
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(action, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);

                        // 已完成上传的任务数
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            zhenjian();
                        }
                    } else {
                        Toast.makeText(OwnerMessageActivity2.this, "网络异常，返回上一级重试一下吧~", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OwnerMessageActivity2.this, "网络异常，返回上一级重试一下吧~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n" + "%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\n" + "t:%s", url, msg));
                Toast.makeText(OwnerMessageActivity2.this, msg, Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    private void zhenjian() {
        // The selected spinner position indexes the cached type ID list, so position 2 sends the
        // third cached ID as certType.
        int ZenjianType = sp_zenjian_type.getSelectedItemPosition();
        final String url = StruckConfig.getUrlHostPrefix() + "formalChezhuRegisterController/doNotNeedSession_edit.action";
        final HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        Logger.d("StruckConfig.getUserUid()+++++++++++++++++++++++++++" + StruckConfig.getUserUid());
        params.put("certType", StruckUtils.getCacheListId_Zhenjian(this).get(ZenjianType));

        // certScan is sent only when an upload has stored its URL under that key.
        if (mapFile.containsKey("certScan")) {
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
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);

                        String flag = obj.getString("flag");
                        // The flag field may be empty or the literal text "null"; in either case
                        // the flag defaults to 3, otherwise the text is parsed as an integer,
                        // which would throw for any other non-numeric value.
                        if (!TextUtils.isEmpty(flag) && !flag.equals("null"))
                            StruckConfig.setFlag(Integer.parseInt(flag));
                        else
                            StruckConfig.setFlag(3);
                        // Event type 131 is broadcast so that subscribers can react to the updated
                        // verification before this screen closes.
                        BaseEvent event = new BaseEvent(131, "");
                        EventBus.getDefault().post(event);
                        // The returned object replaces the logged-in user, so other screens read
                        // the updated certificate data from AppContext.
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        AppContext.loginUser = user;

                        showShortToast("提交信息成功！");
                        Intent intentd = new Intent();
                        setResult(RESULT_OK, intentd);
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
                // Error -1 is shown as the generic network message, and other errors use the
                // server text, for example "timeout(error=500)".
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\n" + "t:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    private void getBasicDetails() {
        final String url = StruckConfig.getUrlHostPrefix() + "formalChezhuRegisterController/doNotNeedSession_datagrid.action";
        final HttpParams params = ApiHttpClient.getParams();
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
                    // Only the first row is used when the record exists; with a total of 0 the
                    // spinner and preview keep their defaults.
                    if (total > 0) {
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);

                        List<Integer> zhenjianArr = StruckUtils.getCacheListId_Zhenjian(OwnerMessageActivity2.this);
                        for (int i = 0; i < zhenjianArr.size(); i++) {
                            // Type IDs are compared as strings with the user's certType, and the
                            // first match selects the spinner entry at the same index.
                            if (zhenjianArr.get(i).toString().equals(user.getCertType())) {
                                sp_zenjian_type.setSelection(i);
                                break;
                            }

                        }
                        KJBitmap kjb = new KJBitmap();
                        // The stored scan path is relative, so it is joined to the host and loaded
                        // at 350 by 350.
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
                Logger.d(String.format("url:%s\n" + "t:%s", url, msg));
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
     * 上传图片
     */
    private void postVerify() {
        // Submitting needs a cropped bitmap, so a user who only has a previously saved scan must
        // take a new photo first.
        if (protraitBitmap_zhenjian != null) {
            boolean needUploadPhoto = true;
            // The counter and URL map are reset so that results from an earlier submit cannot
            // count toward this one.
            taskCount = 0;
            mapFile.clear();
            String filename = FILE_SAVEPATH + "crop__photo_zhenjian.jpg";
            uploadFile("certScan", filename);
            // taskCount is set after the upload is requested; the success callback compares
            // mapFile's size against it, so it must already be 1 by the time that callback runs.
            taskCount = 1;
            if (!needUploadPhoto) {
                zhenjian();
            }
        } else {
            showConfirmInformation("请选择证件相片再提交");
        }
    }
}
