/*
 * Collects an exception report for one order step and posts it in one or two requests. send checks
 * the required fields, then either uploads the chosen photo first or calls submitInfo at once with
 * no photo. After an upload, submitInfo is called with the address the upload answered. The photo
 * comes from the camera, written to a fixed file in the temp folder, or from the gallery.
 * onActivityResult sets photoPath and the preview only when the resulting file exists, and
 * handleMode turns the checked radio button into the handler code that send and submitInfo both
 * read.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 异常上报: reports an exception on one step of an order (extras orderId, tasktitle, roleid,
 * carid, pkId, taskName and the int taskStep). The exception goes to specialQueueController, the
 * queue that ExceptionListActivity lists and DisposeExceptionActivity handles: its name
 * (specialName), who is to handle it (handleMode 10 货主, 11 车主, 12 司机, 13 客服), a remark
 * (launchRemark), a cost (money) and an optional photo (launchPhoto, uploaded first). On success
 * event 110 tells the exception list to reload, and the screen closes.
 */
public class ExceptionActivity extends BaseActivity {

    /**
     * Read once when the class loads; the camera photo always goes to this folder under
     * PHOTO_NAME, so each new shot replaces the last.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    private static final String PHOTO_NAME = "launch_exception_Image.jpg";
    /**
     * Preview size in pixels for the chosen photo.
     */
    private static final int THUMB = 250;
    /**
     * 0x0001 + 239 is 240 and the gallery code below is 241, which keeps the two results apart in
     * onActivityResult.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA = 0x0001 + 239;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0x0002 + 239;

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_task;
    private EditText excep_name;
    private RadioGroup radioGroup_handle;
    private EditText excep_remark;
    private EditText excep_cost;
    private ImageView image_excep;
    private TextView excep_takephoto;
    private TextView excep_album;
    private TextView excep_send;

    private String orderId = "";
    private String tasktitle = "";
    private String roleid = "";
    private String carid = "";
    private String pkId = "";
    private String taskName = "";
    /**
     * Read with getInt, so it is 0 when the extra is absent.
     */
    private int taskStep;

    /** The photo to upload: the camera's file or the picked one; null while there is none. */
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = text(bundle.getString("orderId"));
            tasktitle = text(bundle.getString("tasktitle"));
            roleid = text(bundle.getString("roleid"));
            carid = text(bundle.getString("carid"));
            pkId = text(bundle.getString("pkId"));
            taskName = text(bundle.getString("taskName"));
            taskStep = bundle.getInt("taskStep");
        }
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_task = (TextView) findViewById(R.id.textView_task);
        excep_name = (EditText) findViewById(R.id.excep_name);
        radioGroup_handle = (RadioGroup) findViewById(R.id.radioGroup_handle);
        excep_remark = (EditText) findViewById(R.id.excep_remark);
        excep_cost = (EditText) findViewById(R.id.excep_cost);
        image_excep = (ImageView) findViewById(R.id.image_excep);
        excep_takephoto = (TextView) findViewById(R.id.excep_takephoto);
        excep_album = (TextView) findViewById(R.id.excep_album);
        excep_send = (TextView) findViewById(R.id.excep_send);

        top_title.setText("异常上报");
        textView_task.setText(String.format("订单号:%s\n任务:%s %s", orderId, tasktitle, taskName));
        top_left.setOnClickListener(this);
        excep_takephoto.setOnClickListener(this);
        excep_album.setOnClickListener(this);
        excep_send.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    private static String text(String s) {
        // Only null is replaced; any other extra is shown and posted as it came.
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.excep_takephoto:
                startActionCamera();
                break;
            case R.id.excep_album:
                startImagePick();
                break;
            case R.id.excep_send:
                send();
                break;
            default:
                break;
        }
    }

    /** 10 货主处理, 11 车主处理, 12 司机处理, 13 客服处理; "" when none is chosen. */
    private String handleMode() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, which matches none of the four
        // ids and yields "".
        int checked = radioGroup_handle.getCheckedRadioButtonId();
        if (checked == R.id.radio_hz) {
            return "10";
        } else if (checked == R.id.radio_cz) {
            return "11";
        } else if (checked == R.id.radio_sj) {
            return "12";
        } else if (checked == R.id.radio_kf) {
            return "13";
        }
        return "";
    }

    private void send() {
        // Checked in this order: name, handler, remark. Only the first missing one is reported;
        // cost and photo are optional.
        if (TextUtils.isEmpty(excep_name.getText().toString().trim())) {
            showShortToast("请输入异常名称");
            return;
        }
        if (TextUtils.isEmpty(handleMode())) {
            showShortToast("请选择处理方");
            return;
        }
        if (TextUtils.isEmpty(excep_remark.getText().toString().trim())) {
            showShortToast("请输入异常说明");
            return;
        }
        // The file is checked again here because it may have been removed since it was chosen;
        // then the report goes out without a photo.
        if (photoPath != null && new File(photoPath).exists()) {
            // Upload first: submitInfo runs from the upload's success callback with the returned
            // address, so a failed upload sends no report.
            uploadFile(photoPath);
        } else {
            submitInfo("");
        }
    }

    /**
     * @param launchPhoto 上报图片的访问路径, "" without a photo
     */
    private void submitInfo(String launchPhoto) {
        final String url = StruckConfig.getUrlHostPrefix() + "specialQueueController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("orderId", orderId);
        params.put("carId", carid);
        params.put("pkId", pkId);
        // taskStep and the task names identify the step the exception belongs to, as the opening
        // screen passed them.
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);
        params.put("taskTitle", tasktitle);
        params.put("launchRole", roleid);
        params.put("userId", StruckConfig.getUserUid());
        params.put("specialName", excep_name.getText().toString().trim());
        // Computed again from the radio group, which send has just found non-empty.
        params.put("handleMode", handleMode());
        // 0 marks a report not yet handled.
        params.put("handleResult", 0);
        params.put("launchRemark", excep_remark.getText().toString().trim());
        // DisposeExceptionActivity reads "money" back, so it is sent even when empty.
        params.put("money", excep_cost.getText().toString().trim());
        params.put("launchPhoto", launchPhoto);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在提交...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getBoolean("success")) {
                        showShortToast("异常已上报");
                        EventBus.getDefault().post(new BaseEvent(110, ""));
                        finish();
                    } else {
                        // A refused report keeps the screen and the typed fields, so the user can
                        // change them and send again.
                        showConfirmInformation(json.optString("msg"));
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
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    private void uploadFile(String uploadFile) {
        // The upload service answers with "status" and "fileUrl" rather than "success".
        final String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        File file = new File(uploadFile);
        params.put("filename", file.getName());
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
                    // A false status stops here, and the report is not sent.
                    if (json.getBoolean("status")) {
                        submitInfo(json.getString("fileUrl"));
                    } else {
                        showShortToast("图片上传失败");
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

    /**
     * 拍照获取图片
     */
    private void startActionCamera() {
        // A missing card only warns; the camera is started either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(FILE_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的图片，请检查SD卡是否挂载");
        }
        File file = new File(FILE_SAVEPATH + PHOTO_NAME);
        // Removing the old shot makes onActivityResult's existence check reflect only this shot,
        // so the small picture in "data" is used when the camera wrote no file.
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera to write the full photo to the fixed file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            // The camera's answer arrives in onActivityResult under request code 240.
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
        } catch (RuntimeException e) {
            // The system could not hand the file to the camera: the camera then answers the
            // picture itself, in the result's "data".
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_GETIMAGE_BYCAMERA);
        }
    }

    /**
     * 选择图片
     */
    private void startImagePick() {
        // Picks from the shared image store; onActivityResult turns the returned Uri into a file
        // path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
    }

    /** Keeps the picture the camera answered in the file the upload reads. */
    private static void savePicture(Bitmap picture, File file) {
        java.io.FileOutputStream out = null;
        try {
            // Creates the folder in case it is missing. Errors while writing are only logged, so
            // the existence check in onActivityResult decides whether the photo is used.
            file.getParentFile().mkdirs();
            out = new java.io.FileOutputStream(file);
            // JPEG at quality 90.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera or picker leaves the previous photo in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
            path = FILE_SAVEPATH + PHOTO_NAME;
            Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            // Falls back to the bitmap the camera returned only when no file was written.
            if (!new File(path).exists() && picture instanceof Bitmap) {
                savePicture((Bitmap) picture, new File(path));
            }
        } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A file Uri already holds the path; other Uris, such as content ones from the
            // gallery, are resolved by ImageUtils.
            path = "file".equals(uri.getScheme()) ? uri.getPath() : ImageUtils.getAbsoluteImagePath(this, uri);
        }
        // Only an existing file replaces photoPath. When no thumbnail can be made, the preview
        // keeps the old picture, while the new path is still used for the upload.
        if (path != null && new File(path).exists()) {
            photoPath = path;
            // Decoded at the THUMB size for the preview only; the upload reads the file at
            // photoPath itself.
            Bitmap bitmap = ImageUtils.loadImgThumbnail(path, THUMB, THUMB);
            if (bitmap != null) {
                image_excep.setImageBitmap(bitmap);
            }
        }
    }
}
