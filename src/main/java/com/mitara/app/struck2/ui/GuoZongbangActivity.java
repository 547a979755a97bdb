/*
 * Collects two photos and an amount for an order task, uploads both photos, then reports the task
 * as finished to the server. Tapping an image view opens a dialog that offers the camera or a
 * gallery pick, and onActivityResult stores the chosen picture in imageUri1 or imageUri2 and
 * previews it. postVerify checks the inputs and starts one upload per photo. Each successful
 * upload stores its server URL in mapFile, and once mapFile holds as many entries as taskCount,
 * taskManageEdit runs. If that succeeds, setUploadImage appends the order-step record, posts event
 * 109, sets RESULT_OK and closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 过总帮
 */
public class GuoZongbangActivity extends BaseActivity {
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private LinearLayout linearLayout_tip;
    private ImageView textView1;
    private TextView textView_msg;
    private LinearLayout linearLayout_c1;
    private EditText editText_gbje;

    private ImageView imageView_guobangdan1;
    private TextView textView_p1_tip;
    private ImageView imageView_guobangdan2;
    private TextView textView_p2_tip;
    private Button button_ok;

    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zongbangImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zongbangImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zongbangImage = 120;

    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zongbang2Image = 200;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zongbang2Image = 210;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zongbang2Image = 220;

    /**
     * Read once, when the class loads; postVerify uses it as the directory prefix for the
     * per-photo upload copies.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52; // 选择相册图片
    /**
     * Request code for the first camera capture; onActivityResult matches it and then reads
     * output1.
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 62; // 选择相册图片
    /**
     * Request code for the second camera capture; onActivityResult matches it and then reads
     * output2.
     */
    private static final int CROP_PHOTO2 = 61;
    private static final int CROPx = 800; // image crop output x
    private static final int CROPy = 520; // image crop output y
    /**
     * Replaced each time a photo dialog opens; the button listeners dismiss the dialog through
     * this field, so they act on the latest one.
     */
    UploadPhotoDialog dialog = null;

    /**
     * Sent as "1" or "0" by setUploadImage; taskManageEdit sends a fixed 1 instead.
     */
    private boolean finishstatus;
    private int taskStep;
    private String tasktitle = "";
    private String tasktype = "";
    private String pkId = "";
    private String roleid = "";
    private String carid = "";


    private String orderId = "";
    private String taskName = "";
    private String chezhuId = "";

    /**
     * Maps an upload key ("zongbangImage" or "zongbang2Image") to the fileUrl the server returned;
     * its size is compared with taskCount to tell when every upload of the current submit has
     * finished.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    /**
     * Number of uploads started by the current submit; reset to 0 once the uploads complete or any
     * one fails.
     */
    private int taskCount = 0;
    private String taskremarks;
    /**
     * Set only in onActivityResult, either to the camera file or to the gallery URI; postVerify
     * refuses to submit while it is null.
     */
    private Uri imageUri1;
    private Uri imageUri2;
    /**
     * Target file for the latest camera capture of the first photo; created in takePhoto1 before
     * the camera starts.
     */
    private File output1;
    private File output2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guozongbang;
    }

    /**
     * Does nothing; view clicks are routed through view_listener, which initView registers.
     */
    @Override
    public void onClick(View v) {

    }

    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        linearLayout_tip = (LinearLayout) findViewById(R.id.linearLayout_tip);
        textView1 = (ImageView) findViewById(R.id.textView1);
        textView_msg = (TextView) findViewById(R.id.textView_msg);
        linearLayout_c1 = (LinearLayout) findViewById(R.id.linearLayout_c1);
        editText_gbje = (EditText) findViewById(R.id.editText_gbje);

        imageView_guobangdan1 = (ImageView) findViewById(R.id.imageView_guobangdan1);
        textView_p1_tip = (TextView) findViewById(R.id.textView_p1_tip);
        imageView_guobangdan2 = (ImageView) findViewById(R.id.imageView_guobangdan2);
        textView_p2_tip = (TextView) findViewById(R.id.textView_p2_tip);
        button_ok = (Button) findViewById(R.id.button_ok);
    }

    @Override
    public void initView() {
        bindViews();

        // Without extras every field keeps its default: empty strings, 0, false, and null for
        // taskremarks. Bundle.getString also returns null for any missing key.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderId");
            carid = extras.getString("carId");
            tasktitle = extras.getString("tasktitle");
            roleid = extras.getString("roleid");
            tasktype = extras.getString("tasktype");
            taskStep = extras.getInt("taskStep");
            finishstatus = extras.getBoolean("finishstatus");
            pkId = extras.getString("pkId");

            taskName = extras.getString("taskName");
            taskremarks = extras.getString("taskRemark");
            chezhuId = extras.getString("chezhuId");
        }

        // The back area, both photo views and the submit button share one listener, which
        // dispatches on the view id.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        imageView_guobangdan1.setOnClickListener(view_listener);
        imageView_guobangdan2.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        // Shows the title passed in the launching Intent.
        textView_msg.setText(tasktitle);
    }

    /**
     * Builds a new dialog for the first photo each time. The camera and gallery buttons each start
     * their request and then dismiss the dialog.
     */
    private void showUploadPhotoDialog1() {
        dialog = new UploadPhotoDialog(this);
        dialog.setResidPhoto(R.drawable.bg_guozongbang_d1);
        dialog.setDes("请按示例图提交过磅单\n\n照片尽可能四角对齐,保持清晰");
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Same flow as showUploadPhotoDialog1, but for the second photo, with its own sample picture
     * and text.
     */
    private void showUploadPhotoDialog2() {
        dialog = new UploadPhotoDialog(this);
        dialog.setResidPhoto(R.drawable.bg_guozongbang_d2);
        dialog.setDes("请按示例图提交柜门照\n\n照片尽可能四角对齐,保持清晰");
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto2();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto2();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates the directory "huobao" under external storage if it is missing. mkdir creates only
     * that last level and its result is not checked.
     */
    private void takePhoto1() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        // The file is named after the current millisecond time, so a clock value of 12345 gives
        // "12345.jpg".
        output1 =new File(file, System.currentTimeMillis() + ".jpg");
        try {
            // Deletes any file with the same name, then creates an empty one for the camera to
            // write into. If creation throws, a toast is shown and the camera is not started.
            if (output1.exists()) {
                output1.delete();
            }
            output1.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        // The camera writes to output1; onActivityResult takes the picture from that file, not
        // from the returned Intent, and sets imageUri1 only when a picture was taken.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output1));
        startActivityForResult(intent, CROP_PHOTO1);
    }


    /**
     * Opens a picker for any image type; the result arrives under REQUEST_CODE_PICK_IMAGE1 with
     * the picked URI in the returned Intent.
     */
    private void choosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }
    /**
     * Mirrors takePhoto1 for the second photo, writing to output2 and returning under CROP_PHOTO2.
     */
    private void takePhoto2() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        output2 =new File(file, System.currentTimeMillis() + ".jpg");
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
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output2));
        startActivityForResult(intent, CROP_PHOTO2);
    }


    /**
     * Gallery pick for the second photo; the result arrives under REQUEST_CODE_PICK_IMAGE2.
     */
    private void choosePhoto2() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
    }

    /**
     * Checks run in a fixed order: first photo, second photo, non-empty amount, then range. Only
     * the first failing check shows a toast, and no upload starts.
     */
    private void postVerify() {
        if (imageUri1==null) {
            showLongToast("请上传VGM过磅单!");
        } else if (imageUri2==null) {
            showLongToast("请上传后柜照!");
        } else {
            String gbje = editText_gbje.getText().toString();
            int amount;
            // Text that does not parse becomes 0, so it fails the range check. For example, "abc"
            // gives 0 and the range toast, "3000" passes, and "3001" fails.
            try {
                amount = Integer.parseInt(gbje);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            // Empty text also fails parsing, but this check comes first, so it shows the "enter
            // amount" message rather than the range one.
            if (TextUtils.isEmpty(gbje)) {
                showLongToast("请输入金额!");
            } else if (amount<=0 || amount>3000) {
                showLongToast("输入金额必须在0-3000之间");
            } else {
                // Clears the results of any earlier attempt so that the uploadFile success handler
                // counts only this round.
                taskCount = 0;
                mapFile.clear();

                // Both URIs are non-null in this branch, so both uploads start. taskCount is
                // raised after each uploadFile call.
                if (imageUri1 != null) {
                    String crop__photo_celiang_zongbangImage = FILE_SAVEPATH + "crop__photo_celiang_zongbangImage.jpg";
                    // ImageUtils.getUploadPath receives the picked URI and a fixed target path
                    // under FILE_SAVEPATH, and its result is the local path that uploadFile sends.
                    uploadFile("zongbangImage", ImageUtils.getUploadPath(this, imageUri1, crop__photo_celiang_zongbangImage));
                    taskCount++;
                }

                if (imageUri2 != null) {
                    String crop__photo_celiang_zongbang2Image = FILE_SAVEPATH + "crop__photo_celiang_zongbang2Image.jpg";
                    uploadFile("zongbang2Image", ImageUtils.getUploadPath(this, imageUri2, crop__photo_celiang_zongbang2Image));
                    taskCount++;
                }
            }
        }
    }

    /**
     * Runs once every photo has uploaded. It sends the uploaded URLs, the amount and a completion
     * time to the task-edit endpoint.
     */
    private void taskManageEdit() {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_edit.action";
        HttpParams httpParams = ApiHttpClient.getParams();

        // The two photo URLs are sent as fullweightbill and fullweightbill1; a key missing from
        // mapFile is simply left out.
        if (mapFile.containsKey("zongbangImage")) {
            String zongbangImage = mapFile.get("zongbangImage");
            Logger.d("zongbangImage=" + zongbangImage);
            httpParams.put("fullweightbill", zongbangImage);
        }
        if (mapFile.containsKey("zongbang2Image")) {
            String zongbang2Image = mapFile.get("zongbang2Image");
            Logger.d("zongbang2Image=" + zongbang2Image);
            httpParams.put("fullweightbill1", zongbang2Image);
        }

        // The amount is read again from the text field at send time and sent as "heavy" without
        // further checks.
        String guobang_money = editText_gbje.getText().toString();

        // Formats the current time as year-month-day hour:minute:second in 24-hour form, with a
        // Chinese locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateNowStr = sdf.format(new Date());

        httpParams.put("finishtime", dateNowStr);
        httpParams.put("finishstatus", 1);
        httpParams.put("orderId", orderId);
        httpParams.put("nowTask", "false");
        httpParams.put("carId", carid);
        httpParams.put("taskStep", taskStep);
        httpParams.put("tasktitle", tasktitle);
        httpParams.put("heavy", guobang_money);

        // No wait dialog is shown or dismissed by this request; the one opened by uploadFile is
        // closed in that request's onFinish.
        ApiHttpClient.post(url, httpParams, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Logger.d(url);
                Logger.json(t);

                try {
                    // A reply without "success" or "msg" throws JSONException, which is only
                    // printed. No toast appears and the screen stays open.
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        // The order-step record is appended only after the task edit reports
                        // success; setUploadImage's success posts event code 109, sets RESULT_OK
                        // and finishes.
                        setUploadImage();
                    } else {
                        showShortToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failure is only logged; the user sees no message and can press submit again.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 追加订单步骤记录
     */
    private void setUploadImage() {
        // Sends the same amount text as taskManageEdit, read once more from the field.
        String gbje = editText_gbje.getText().toString();
        final String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams httpParams = ApiHttpClient.getParams();

        httpParams.put("userId", StruckConfig.getUserUid());
        httpParams.put("orderId", orderId);
        httpParams.put("roleId", roleid);
        httpParams.put("carId", carid);
        httpParams.put("taskStep", taskStep);
        httpParams.put("taskName", taskName);
        // copeType, stepId and type are fixed codes for this step; the rest come from the
        // launching extras and the stored user id.
        httpParams.put("copeType", "3");
        httpParams.put("stepId", "1");

        httpParams.put("type", "2");
        httpParams.put("finishstatus", finishstatus?"1":"0");
        httpParams.put("taskType", tasktype);
        httpParams.put("pkId", pkId);
        httpParams.put("heavy", gbje);

        // Adds fileRoot only when mapFile holds a "zmImage" entry.
        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            httpParams.put("fileRoot", zmImage);
        }

        // Shows a wait dialog on start, and both onFailure and onFinish dismiss it.
        ApiHttpClient.post(url, httpParams, new HttpCallBack() {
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
                    if (success) {
                        showLongToast("保存成功");
                        // A success reply without an "obj" object throws here, so the event is not
                        // posted and the screen stays open.
                        JSONObject obj = json.getJSONObject("obj");
                        String objString = obj.toString();

                        // Event code 109 goes to the default EventBus for any subscriber, and
                        // RESULT_OK goes back to the caller before the screen finishes.
                        BaseEvent baseEvent = new BaseEvent(109, null);
                        EventBus.getDefault().post(baseEvent);
                        setResult(RESULT_OK);

                        finish();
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
                // Error -1 gets a fixed connection-failure message and any other code uses the
                // server text. For example, code 500 with "busy" shows "busy(error=500)".
                String msg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                msg = String.format("%s(error=%s)", msg, errorNo);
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
     * 通过 Http 上传图片
     */
    private void uploadFile(final String actionKey, String uploadFile) {

        // Uploads one image file. On success it stores the returned URL under actionKey and, when
        // it is the last upload of the round, starts taskManageEdit.
        final String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams httpParams = ApiHttpClient.getParams();

        // ImageUtils.scal makes a File from the local path, and that same File is sent under both
        // "filename" and "file1".
        File scal = ImageUtils.scal(uploadFile);
        httpParams.put("filename", scal);
        httpParams.put("file1", scal);
        Log.d("dongspath", uploadFile + "..." + scal);

        ApiHttpClient.post(url, httpParams, new HttpCallBack() {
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
                    // This endpoint reports success in "status" rather than "success". When status
                    // is false nothing is stored, so the round never reaches taskCount and the
                    // task edit is not sent.
                    boolean status = json.getBoolean("status");

                    if (status) {
                        String url = json.getString("fileUrl");
                        mapFile.put(actionKey, url);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + url);

                        // 所有图片上传完成后再提交任务
                        if (mapFile.size() == taskCount) {
                            // With two uploads, the first success gives size 1 against 2 and
                            // waits, and the second gives 2 against 2. Resetting to 0 here stops
                            // any later success in the same round from matching the count again.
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
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));

                // Clearing both values abandons the round. If the other upload then succeeds,
                // mapFile holds 1 entry against a count of 0, so the task edit is not sent.
                mapFile.clear();
                taskCount = 0;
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
     * Dispatches clicks by view id: the back area finishes, the button submits, and each photo
     * view opens its own dialog. Any other id does nothing.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.button_ok:
                    postVerify();
                    break;
                case R.id.imageView_guobangdan1:
                    showUploadPhotoDialog1();
                    break;
                case R.id.imageView_guobangdan2:
                    showUploadPhotoDialog2();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all four request codes, and the previous
        // URIs stay as they were.
        if (resultCode == RESULT_OK) {

            // For camera results the returned Intent is not read; the picture is the file
            // created in takePhoto1.
            if (requestCode == CROP_PHOTO1 && output1 != null) {
                imageUri1 = Uri.fromFile(output1);
                // 图片
                SimpleTarget target = new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_guobangdan1.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(target);
            }

            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                // After a gallery pick the stored URI comes from the picker, and postVerify later
                // copies it to a file for upload.
                imageUri1 = data.getData();

                // 图片
                SimpleTarget target = new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_guobangdan1.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(target);
            }

            // Second-photo camera result: takes the URI from output2 and previews it in the second
            // image view.
            if (requestCode == CROP_PHOTO2 && output2 != null) {
                imageUri2 = Uri.fromFile(output2);
                // 图片
                SimpleTarget target = new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_guobangdan2.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri2)
                        .centerCrop()
                        .into(target);
            }

            // Second-photo gallery result: stores the picked URI from the returned Intent and
            // previews it the same way.
            if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
                imageUri2 = data.getData();

                // 图片
                SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        imageView_guobangdan2.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri2)
                        .centerCrop()
                        .into(target);
            }
        }
        // The superclass is called for every result, whether or not this activity handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
