/*
 * Shows one exception record and lets the user handle it. initData loads the record for the
 * specialStream and carid passed in the intent, fills the remark, cost, handler and photo fields,
 * and shows the two action buttons only when roleid matches the record's handleMode. A photo from
 * the camera or the gallery is cropped into one fixed file under FILE_SAVEPATH. On send, that
 * cropped file, if present, is uploaded first and its returned fileUrl is submitted; otherwise the
 * record's existing launchPhoto is resubmitted. Both submit calls post BaseEvent code 110 when the
 * server's total is above zero.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 异常处理
 */
public class DisposeExceptionActivity extends BaseActivity {
    /**
     * File names are appended straight onto this prefix, so the photo files land inside the
     * directory only if the value ends with a path separator.
     */
    private static final String FILE_SAVEPATH = StruckConfig
            .getTempFilePath();
    private TextView mDispose_send, mDispose_noway, mExcep_takephoto, mExcep_album, mTop_title;
    private EditText mExcep_remark, mExcep_cost, hand_edt;
    private LinearLayout top_left;
    private ImageView mImage_excep;

    private Bitmap protraitBitmap_Image;
    private String protraitPath_Image;
    private File protraitFile_Image;
    private Uri origUri_Image;
    private Uri cropUri_Image;
    /**
     * Used both as the crop output size and as the thumbnail size, giving a 250 by 250 image.
     */
    private static final int CROP = 250;
    /**
     * The three request codes work out to 230 (camera), 231 (crop result) and 232 (gallery);
     * onActivityResult tells the steps apart only by these values.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_EXCE = 0x0001 + 229;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_EXCE = 0x0002 + 229;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_Galley = 0x0003 + 229;
    /**
     * Keeps -1 only when the intent has no extras; if extras exist but lack the key, Bundle.getInt
     * gives 0.
     */
    private int specialStream = -1;
    /**
     * Starts empty and is replaced by the server's launchPhoto in getExceptionList; the send
     * button submits this value whenever no cropped photo exists.
     */
    private String launchPhoto = "";
    private String carid = "";
    private String roleid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_dispose_exception;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dispose_send:
                // The cropped file survives until onDestroy runs with the activity finishing, so a
                // crop made earlier on this screen is still uploaded even if the user tapped send
                // more than once.
                String file = FILE_SAVEPATH + "crop__" + "pc_exception_Image.jpg";
                File mFile = new File(file);
                if (mFile.exists()) {
                    uploadFile(file);
                } else {
                    submitInfo(launchPhoto);
                }
                break;
            case R.id.dispose_noway:
                submitInfo_no();
                break;
            case R.id.excep_takephoto:
                startActionCamera_Image();
                break;
            case R.id.excep_album:
                startImagePick_driverImage();
                break;
            case R.id.top_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These values replace the field defaults, and all requests and the role checks below
            // read them.
            specialStream = bundle.getInt("specialStream");
            carid = bundle.getString("carid");
            roleid = bundle.getString("roleid");
        }
        mTop_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        mImage_excep = (ImageView) findViewById(R.id.image_excep);
        mExcep_takephoto = (TextView) findViewById(R.id.excep_takephoto);
        mExcep_album = (TextView) findViewById(R.id.excep_album);
        mExcep_remark = (EditText) findViewById(R.id.excep_remark);
        mExcep_cost = (EditText) findViewById(R.id.excep_cost);
        mDispose_send = (TextView) findViewById(R.id.dispose_send);
        mDispose_noway = (TextView) findViewById(R.id.dispose_noway);
        hand_edt = (EditText) findViewById(R.id.hand_edt);

        top_left.setOnClickListener(this);

        mTop_title.setText("异常处理");
        mDispose_send.setOnClickListener(this);
        mDispose_noway.setOnClickListener(this);
        mExcep_takephoto.setOnClickListener(this);
        mExcep_album.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getExceptionList();
    }

    /**
     * Fetches the record and binds its first row to the form; it also stores launchPhoto so a
     * later send without a new photo can reuse it.
     */
    private void getExceptionList() {
        String url = StruckConfig.getUrlHostPrefix()
                + "specialQueueController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("specialStream", specialStream);
        params.put("carId", carid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // When total is 0 nothing is bound, so the form stays empty and the buttons
                    // keep their layout visibility.
                    int total = json.getInt("total");
                    if (total > 0) {
                        JSONArray rows = json.getJSONArray("rows");
                        JSONObject obj = rows.getJSONObject(0);
                        String launchRemark = obj.getString("launchRemark");
                        String cost = obj.getString("money");
                        String handleMode = obj.getString("handleMode");// 10--货主处理，11--车主处理，12--司机处理，13--客服处理
                        // A handleMode outside 10 to 13 matches no branch, which leaves hand_edt
                        // unchanged and the buttons at their layout visibility. For example, "11"
                        // with roleid "cz" shows both buttons, while "11" with roleid "hz" hides
                        // them.
                        if (handleMode.equals("10")) {
                            hand_edt.setText("货主处理");
                            if (roleid.equals("hz")) {
                                mDispose_send.setVisibility(View.VISIBLE);
                                mDispose_noway.setVisibility(View.VISIBLE);
                            } else {
                                mDispose_send.setVisibility(View.GONE);
                                mDispose_noway.setVisibility(View.GONE);
                            }
                        }
                        if (handleMode.equals("11")) {
                            hand_edt.setText("车主处理");
                            if (roleid.equals("cz")) {
                                mDispose_send.setVisibility(View.VISIBLE);
                                mDispose_noway.setVisibility(View.VISIBLE);
                            } else {
                                mDispose_send.setVisibility(View.GONE);
                                mDispose_noway.setVisibility(View.GONE);
                            }
                        }
                        if (handleMode.equals("12")) {
                            hand_edt.setText("司机处理");
                            if (roleid.equals("sj")) {
                                mDispose_send.setVisibility(View.VISIBLE);
                                mDispose_noway.setVisibility(View.VISIBLE);
                            } else {
                                mDispose_send.setVisibility(View.GONE);
                                mDispose_noway.setVisibility(View.GONE);
                            }
                        }
                        if (handleMode.equals("13")) {
                            hand_edt.setText("客服处理");
                            mDispose_send.setVisibility(View.GONE);
                            mDispose_noway.setVisibility(View.GONE);
                        }
                        launchPhoto = obj.getString("launchPhoto");
                        mExcep_remark.setText(launchRemark);
                        mExcep_cost.setText(cost);
                        // Android's JSONObject.getString returns the text "null" for a JSON null,
                        // so that text is excluded along with the empty string.
                        if (!TextUtils.isEmpty(launchPhoto) && !launchPhoto.equals("null")) {
                            KJBitmap kj = new KJBitmap();
                            // launchPhoto is a path relative to the host; it is appended to
                            // getUrlHost and loaded at 400 by 400.
                            kj.display(mImage_excep, StruckConfig.getUrlHost() + launchPhoto, 400, 400);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The dialog is hidden here and again in onFinish.
                String msg = String.format("errorNo:%s\n%s", Integer.valueOf(errorNo), strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * @param handlePhoto 异常处理结果单个图片的访问路径
     */
    private void submitInfo(final String handlePhoto) {
        String url = StruckConfig.getUrlHostPrefix() + "specialQueueController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        String remark = mExcep_remark.getText().toString();
        String cost = mExcep_cost.getText().toString();
        params.put("specialStream", specialStream);
        if (!TextUtils.isEmpty(remark)) {
            params.put("handleRemark", remark);
        }
        if (!TextUtils.isEmpty(cost)) {
            params.put("money", cost);
        }
        params.put("handlePhoto", handlePhoto);
        params.put("carId", carid);
        params.put("userId", StruckConfig.getUserUid());
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在上传..");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    if (total > 0) {
                        // Other screens learn of the change only through this event; this activity
                        // neither finishes nor refreshes itself here.
                        BaseEvent event = new BaseEvent(110, "");
                        EventBus.getDefault().post(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", Integer.valueOf(errorNo), strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * Marks the exception as having no way to handle it. It posts only the stream id and
     * handleResult 3 to the separate specialDescController endpoint, with no remark, cost or
     * photo, and reports success with the same event 110.
     */
    private void submitInfo_no() {
        String url = StruckConfig.getUrlHostPrefix()
                + "specialDescController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("specialStream", specialStream);
        params.put("handleResult", 3);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在上传...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    if (total > 0) {
                        BaseEvent event = new BaseEvent(110, "");
                        EventBus.getDefault().post(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", Integer.valueOf(errorNo), strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * First step of sending with a photo: posts the cropped file as multipart field file1, and on
     * status true passes the returned fileUrl to submitInfo. When status is false or the JSON
     * cannot be parsed, nothing is submitted and no message is shown.
     */
    private void uploadFile(String uploadFile) {
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        File file = new File(uploadFile);
        String filename = file.getName();
        params.put("filename", filename);
        params.put("file1", file);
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
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        submitInfo(fileUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", Integer.valueOf(errorNo), strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // Only this upload step shows the error to the user; the other requests just log
                // it.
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
     * The cropped photo belongs to this exception only, so it goes when the screen closes.
     */
    @Override
    protected void onDestroy() {
        // The check skips deletion when the activity is destroyed without finishing, for example
        // on rotation, so a pending cropped photo is kept.
        if (isFinishing()) {
            new File(FILE_SAVEPATH + "crop__" + "pc_exception_Image.jpg").delete();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo flow: the camera writes the raw image, which goes to crop (231). The gallery (232)
        // also goes to crop. When crop returns, its file is loaded as a thumbnail.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_EXCE) {
                startActionCrop_Image(origUri_Image);// 拍照后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_EXCE) {
                // protraitPath_Image points at the cropped file here because startActionCrop_Image
                // set it last. protraitFile_Image is set in that same method, so it is non-null
                // whenever the path is.
                if (!StringUtils.isEmpty(protraitPath_Image)) {
                    if (protraitFile_Image.exists()) {
                        protraitBitmap_Image = ImageUtils.loadImgThumbnail(protraitPath_Image, CROP, CROP);
                    }
                }
                // If the crop wrote no file, the bitmap from an earlier crop stays in the field
                // and is shown again.
                if (protraitBitmap_Image != null) {
                    mImage_excep.setImageBitmap(protraitBitmap_Image);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_Galley && data != null) {
                if (data.getData() != null) {
                    startActionCrop_Image(data.getData());// 选图后裁剪
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拍照获取图片
     */
    private void startActionCamera_Image() {

        // Missing storage only raises a toast, and the camera is still launched with the same
        // output file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(FILE_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String name = "pc_exception_Image.jpg";
        protraitPath_Image = FILE_SAVEPATH + name;
        protraitFile_Image = new File(protraitPath_Image);
        cropUri_Image = Uri.fromFile(protraitFile_Image);
        // The camera output and the crop source are the same uncropped file. The crop then writes
        // to a separate file named with the "crop__" prefix, so the raw capture is never taken for
        // an upload.
        origUri_Image = cropUri_Image;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_Image);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_EXCE);
    }

    /**
     * 选择图片
     */
    private void startImagePick_driverImage() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 19 a generic ACTION_GET_CONTENT picker for images is used; from 19 on,
        // ACTION_PICK on the external MediaStore images collection is used. Both report back with
        // the gallery request code.
        if (currentapiVersion < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(
                    intent, REQUEST_CODE_GETIMAGE_BYSDCARD_Galley);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(
                    intent, REQUEST_CODE_GETIMAGE_BYSDCARD_Galley);
        }
    }

    /**
     * 裁剪图片
     *
     * @param data 原始图片
     */
    private void startActionCrop_Image(Uri data) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(FILE_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // This name must match the one checked by the send button and deleted in onDestroy,
        // because those lines build the path independently.
        String name = "crop__" + "pc_exception_Image.jpg";
        protraitPath_Image = FILE_SAVEPATH + name;
        protraitFile_Image = new File(protraitPath_Image);

        cropUri_Image = Uri.fromFile(protraitFile_Image);
        // The extras ask for a 1:1 crop scaled to CROP by CROP and written to cropUri_Image
        // through the "output" extra. The result comes back under the 231 code, which
        // onActivityResult treats as crop finished.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_Image);// 输出到文件
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_EXCE);
    }
}
