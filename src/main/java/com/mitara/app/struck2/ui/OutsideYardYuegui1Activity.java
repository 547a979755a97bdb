/*
 * Lets the user supply a photo of a pickup slip, either from the camera or the gallery, and
 * preview it as the background of the tap area. On confirm, it uploads the photo and reports the
 * task as finished through two chained server calls. Task identifiers come from the launching
 * intent's extras. imageUri1 holds the chosen photo, and mapFile with taskCount collects upload
 * results until every expected file is in. The order is uploadFile, then taskManageEdit, then
 * setUploadImage. Only a success at each step starts the next, and the last success posts an
 * event, returns RESULT_OK and closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 外场-约柜-提单
 * 任务编辑界面
 */
public class OutsideYardYuegui1Activity extends BaseActivity {

    /**
     * Directory prefix from StruckConfig, read once when the class loads; postVerify appends a
     * fixed file name to it.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private LinearLayout linearLayout_tiguidan;
    private TextView textView_tiguidan;
    private Button button_ok;
    UploadPhotoDialog dialog = null;
    /**
     * Request code for the camera capture; onActivityResult uses it and REQUEST_CODE_PICK_IMAGE1
     * to tell the two photo sources apart.
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;
    /**
     * Null means no photo has been chosen, and postVerify refuses to submit while it is null.
     * takePhoto1 sets it before the camera opens, and the picker result replaces it.
     */
    private Uri imageUri1; //提柜单图片
    /**
     * Target file the camera writes into, named by the capture time.
     */
    private File output1;
    /**
     * These task identifiers are filled from intent extras in initView and sent as request
     * parameters; they keep their empty defaults only when the intent carries no extras.
     */
    private String orderId = "";
    private String roleid = "";
    private String tasktype = "";
    private String tasktitle = "";
    private int taskStep;
    private String carid = "";
    private String pkId = "";
    private String taskName = "";
    private String chezhuId = "";
    /**
     * Maps an upload key to the file URL the server returned; both request builders read the
     * "zmImage" entry from it.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<>();
    private boolean finishstatus;
    /**
     * Number of uploads the current submit expects; uploadFile compares it with the size of
     * mapFile to decide when all files are in.
     */
    private int taskCount = 0;
    private String taskremarks;


    /**
     * Looks up the title bar, the photo tap area and the confirm button from the layout given by
     * getLayoutId.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);

        linearLayout_tiguidan = (LinearLayout) findViewById(R.id.linearLayout_tiguidan);
        textView_tiguidan = (TextView) findViewById(R.id.textView_tiguidan);

        button_ok = (Button) findViewById(R.id.button_ok);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_outsideyard_yg1;
    }

    @Override
    public void initView() {
        bindViews();

        // Bundle.getString returns null for a missing key, so a field can end up null even when a
        // bundle is present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            roleid = bundle.getString("roleid");
            tasktype = bundle.getString("tasktype");
            tasktitle = bundle.getString("tasktitle");
            taskStep = bundle.getInt("taskStep");
            finishstatus = bundle.getBoolean("finishstatus");
            carid = bundle.getString("carId");
            pkId = bundle.getString("pkId");
            taskName = bundle.getString("taskName");
            taskremarks = bundle.getString("taskRemark");
            chezhuId = bundle.getString("chezhuId");
        }
        // All four clickable views share view_listener; the activity's own onClick below is empty,
        // so clicks are handled only there.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        linearLayout_tiguidan.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Dispatches on the clicked view's id: left bar closes the screen, right bar opens
     * MainActivity, the tap area opens the photo dialog and the confirm button starts the upload.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {

        @SuppressWarnings("incomplete-switch")
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.linearLayout_r:
                    Intent intent0 = new Intent(OutsideYardYuegui1Activity.this, MainActivity.class);
                    // MainActivity is started with the "isReg" flag set to true.
                    intent0.putExtra("isReg", true);
                    startActivity(intent0);
                    break;
                case R.id.button_ok:
                    postVerify();
                    break;
                case R.id.linearLayout_tiguidan:
                    showUploadPhotoDialog1();
                    break;
            }
        }
    };


    /**
     * 跳入 照相和本地获取的方法
     */
    private void showUploadPhotoDialog1() {
        // A new dialog is built on each tap and replaces the field, so the dismiss calls below act
        // on the dialog that was just shown.
        dialog = new UploadPhotoDialog(this);
        dialog.setResidPhoto(R.drawable.icon_tiguidan);
        dialog.setDes("请按示例图提交提柜单\n\n照片尽可能四角对齐,保持清晰");
        dialog.setBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button launches its photo source first and then closes the dialog.
                takePhoto1();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choosePhoto1();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 拍照获取的方法
     */
    private void takePhoto1() {

        // The folder is created directly under the external storage root; mkdir creates only that
        // one level.
        File doentPath = Environment.getExternalStorageDirectory();
        File file = new File(doentPath, "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        // The current time in milliseconds names the file, so each capture gets a new file in the
        // "huobao" folder. If creating it throws, the error is shown and the camera is not
        // launched.
        output1 = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            // Any existing file with the same name is removed so the camera gets a fresh empty
            // file to write into.
            if (output1.exists()) {
                output1.delete();
            }
            output1.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        // Uri.fromFile yields a "file" scheme Uri, which postVerify turns straight into a path
        // without resolving it.
        imageUri1 = Uri.fromFile(output1);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
        // The result comes back to onActivityResult under CROP_PHOTO1.
        startActivityForResult(intent, CROP_PHOTO1);
    }

    private void choosePhoto1() {
        // The picker returns a content Uri for the chosen image in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }

    /**
     * 验证图片信息并上传参数
     */
    private void postVerify() {

        // A submit with no photo stops here with a toast and sends nothing.
        if (imageUri1 == null) {
            showLongToast("请上传提柜单!");
            return;
        } else {
            // Resetting the counter and the map drops results from any earlier submit, so only
            // this round's uploads count toward the total.
            taskCount = 0;
            mapFile.clear();
            String cropPath = null;
            if (imageUri1 != null) {
                cropPath = FILE_SAVEPATH + "crop__photo_celiang_zmImage.jpg";
                // A camera photo has a "file" Uri whose path is used as is, while a gallery Uri is
                // resolved to a file path by ImageUtils. For one photo, taskCount becomes 1, and
                // the upload callback fires taskManageEdit once mapFile holds one entry.
                uploadFile("zmImage", "file".equals(imageUri1.getScheme()) ? imageUri1.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri1));
                taskCount++;
            }
        }

    }

    /**
     * 操作提交
     */
    private void taskManageEdit() {
        // Marks the task finished on the server and, on success, goes on to record the order step.
        String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_edit.action";

        HttpParams params = ApiHttpClient.getParams();

        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            // The uploaded file URL is sent as "outsidepickup" only when the upload stored it
            // under "zmImage".
            params.put("outsidepickup", zmImage);
        }
        // The finish time is the device's current local time in the pattern yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);// 设置日期格式
        String dateNowStr = sdf.format(new Date());// 获取当前日期并格式化时间
        params.put("finishtime", dateNowStr);
        // Status 1 is sent as a constant; the finishstatus field read from the intent is not used
        // here.
        params.put("finishstatus", 1);
        params.put("orderId", orderId);
        params.put("nowTask", "false");
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("tasktitle", tasktitle);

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
                    // The step record is sent only after the server reports success. Otherwise the
                    // server's msg is shown and the screen stays open for another try.
                    if (success) {

                        showLongToast("保存成功");
                        setUploadImage();
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks "success" or "msg", is only
                    // printed, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The toast shows the numeric error and the library's message text.
                String msg = String.format("保存出错,errorNo:%s\n%s", errorNo, strMsg);

                Toast.makeText(OutsideYardYuegui1Activity.this, msg, Toast.LENGTH_SHORT).show();

                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish() {
            }
        });
    }

    private void setUploadImage() {

        // Appends an order step record for this task, carrying the same uploaded file URL as
        // "fileRoot".
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);
        params.put("finishStatus", "1");
        params.put("taskType", tasktype);
        params.put("pkId", pkId);
        // copeType, stepId and type are fixed values sent with every call.
        params.put("copeType", "1");
        params.put("stepId", "1");
        params.put("type", "2");

        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            params.put("fileRoot", zmImage);
        }

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The wait dialog shown here is closed in onFinish, and also in onFailure.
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
                    if (success) {

                        showLongToast("保存成功");
                        // If "obj" is absent or not an object, getJSONObject throws, the catch
                        // prints it, and the screen stays open after the success toast.
                        JSONObject obj = json.getJSONObject("obj");
                        obj.toString();
                        // Event code 109 goes to any EventBus subscriber; the caller then gets
                        // RESULT_OK and this screen closes.
                        BaseEvent event = new BaseEvent(109, null);
                        EventBus.getDefault().post(event);
                        OutsideYardYuegui1Activity.this.setResult(RESULT_OK);
                        OutsideYardYuegui1Activity.this.finish();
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
                // An errorNo of -1 shows a fixed connection-failed text; any other code shows the
                // library's message, for example "msg(error=500)".
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 上传一次文件
     *
     * @param actionKey
     * @param uploadFile
     */
    private void uploadFile(final String actionKey, final String uploadFile) {

        // Sends the photo after ImageUtils.scal processes it, under both "filename" and "file1".
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        File scal = ImageUtils.scal(uploadFile);
        params.put("filename", scal);
        params.put("file1", scal);

        Log.d("dongspath", uploadFile + "..." + scal);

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
                    // This endpoint signals success with "status", not "success", and returns the
                    // stored file's relative URL in "fileUrl".
                    boolean status = json.getBoolean("status");
                    if (status) {

                        String fileUrl = json.getString("fileUrl");
                        // Results are keyed by actionKey, so a second upload under the same key
                        // overwrites the entry instead of adding to the count.
                        mapFile.put(actionKey, fileUrl);

                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);

                        // When all expected files are in, taskCount drops to 0 so that a later
                        // upload callback cannot match the size again. A map of 1 entry never
                        // equals 0, so taskManageEdit starts only once per submit.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            taskManageEdit();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("上传文件出错,errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // A failed upload discards partial results, so the next confirm starts a full
                // round again.
                mapFile.clear();
                taskCount = 0;
                showShortToast(msg);
                dismissDialog();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera clears imageUri1, whose new file is empty. A cancelled picker leaves
        // imageUri1 and the preview unchanged.
        if (resultCode == RESULT_OK) {

            // For the camera, the code loads the Uri it created in takePhoto1 instead of reading
            // the result intent.
            if (requestCode == CROP_PHOTO1) {

                // The loaded image, center-cropped, replaces the tap area's background as the
                // preview.
                SimpleTarget target = new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_tiguidan.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(target);

            }

            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                // A picked image replaces any earlier camera Uri, so the next submit uploads the
                // picked one.
                imageUri1 = data.getData();

                SimpleTarget target = new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_tiguidan.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(target);
            }
        } else if (requestCode == CROP_PHOTO1) {
            imageUri1 = null;
        }


        // The superclass still gets every result, including those with other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
