/*
 * Screen for recording a container number and a seal number on an order task, each backed by a
 * photo. initView copies the task context from the launching Intent's extras and wires one shared
 * click listener. initData then either switches to read-only mode and loads the stored values with
 * getOrderStep, or leaves the form editable. In edit mode each photo comes from the camera or the
 * gallery through popW_photo1/popW_photo2 and onActivityResult, the seal number can also be filled
 * by a scan, and the OK button uploads both photos with uploadFile. mapFile and taskCount link
 * those uploads to setGuihaoFenghao, which posts everything once the last upload reports back and
 * closes the screen on success.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.service.LocationService;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * initData reads finishstatus, tasktitle and taskName, which initView copies from the Intent, so
 * initData only gives the right mode after initView has run.
 */
public class Guihao_Fenghao_Activity2 extends BaseActivity {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private ImageView textView1;
    private TextView textView_tip;

    private LinearLayout linearLayout_c1;
    private LinearLayout linearLayout_c11;
    private EditText editText_guihao;
    private ImageView imageView_guihao;
    private TextView textView_t2;
    private TextView textView_p1_tip;
    private TextView textView_p2_tip;
    private LinearLayout linearLayout_c2;
    private EditText editText_fengtiao;
    private ImageView imageView_fengtiao;
    private ImageView imageView_fenghao;
    private TextView textView_submit;
    private Button button_ok;

    /**
     * Task context filled in initView; when extras exist but a key is absent, Bundle.getString
     * yields null, getInt yields 0 and getBoolean yields false, replacing these initial values.
     */
    private String orderId = "";
    private String roleid = "";
    private String tasktype = "";
    private String tasktitle = "";
    private int taskStep;
    /**
     * Selects the screen mode: true shows a completed task read-only, false lets the user take
     * photos and submit.
     */
    private boolean finishstatus;
    private String carid = "";
    private String pkId = "";
    private String taskName = "";
    private boolean nowTask = false;
    private String taskremarks;
    private String chezhuId = "";
    private String payType;

    /**
     * Request code for the scanner started from imageView_fengtiao; onActivityResult copies its
     * "sao" extra into editText_fengtiao.
     */
    private final static int SAOMIAO_FRESH2 = 0x00000068;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guihao_fenghao;
    }

    /**
     * Looks up every widget in the layout; it must run before any listener is attached or any view
     * field is used, otherwise those fields are still null.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        textView1 = (ImageView) findViewById(R.id.textView1);
        textView_tip = (TextView) findViewById(R.id.textView_tip);

        linearLayout_c1 = (LinearLayout) findViewById(R.id.linearLayout_c1);
        linearLayout_c11 = (LinearLayout) findViewById(R.id.linearLayout_c11);
        editText_guihao = (EditText) findViewById(R.id.editText_guihao);
        imageView_guihao = (ImageView) findViewById(R.id.imageView_guihao);
        textView_t2 = (TextView) findViewById(R.id.textView_t2);
        textView_p1_tip = (TextView) findViewById(R.id.textView_p1_tip);
        textView_p2_tip = (TextView) findViewById(R.id.textView_p2_tip);
        linearLayout_c2 = (LinearLayout) findViewById(R.id.linearLayout_c2);
        editText_fengtiao = (EditText) findViewById(R.id.editText_fengtiao);
        imageView_fengtiao = (ImageView) findViewById(R.id.imageView_fengtiao);
        imageView_fenghao = (ImageView) findViewById(R.id.imageView_fenghao);
        textView_submit = (TextView) findViewById(R.id.textView_submit);
        button_ok = (Button) findViewById(R.id.button_ok);
    }

    /**
     * Left empty: clicks are routed through view_listener, which initView attaches to each
     * clickable view.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        bindViews();
        // With no extras at all, every context field keeps its initial value.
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
            payType = bundle.getString("payType");
            nowTask = bundle.getBoolean("nowTask");
        }
        // One listener instance serves all six views and dispatches on the view id.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_c1.setOnClickListener(view_listener);
        linearLayout_c2.setOnClickListener(view_listener);
        imageView_fengtiao.setOnClickListener(view_listener);
        textView_submit.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        if (finishstatus) { //完成时其他文字是否显示
            // Completed task: both inputs are disabled and the OK button, photo hints and scan
            // icon are hidden, then the stored values are fetched to fill the form.
            editText_guihao.setEnabled(false);
            editText_fengtiao.setEnabled(false);
            button_ok.setVisibility(View.GONE);
            linearLayout_c11.setVisibility(View.GONE);
            imageView_fengtiao.setVisibility(View.GONE);
            textView_p1_tip.setVisibility(View.GONE);
            textView_p2_tip.setVisibility(View.GONE);
            textView_title.setText(tasktitle);
            getOrderStep();
        } else {
            // In edit mode the layout's own title stays unless taskName equals this exact literal.
            if (taskName.equals("预补料")) {
                textView_title.setText("预补料");
            }
        }
    }

    /**
     * 点击事件监听器
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    Guihao_Fenghao_Activity2.this.finish();
                    break;
                // The photo areas behave by mode: read-only opens ShowImageActivity with the
                // server path saved by getOrderStep and does nothing when no image came back; edit
                // mode opens the photo source picker.
                case R.id.linearLayout_c1:
                    //任务完成，查看图片
                    if (finishstatus) {
                        if (!StruckUtils.isEmpty(server_img1)) {
                            Intent intent = new Intent(Guihao_Fenghao_Activity2.this, ShowImageActivity.class);
                            intent.putExtra("path", server_img1);
                            startActivity(intent);
                        }
                    } else {
                        popW_photo1();
                    }
                    break;
                case R.id.linearLayout_c2:
                    //任务完成，查看图片
                    if (finishstatus) {
                        if (!StruckUtils.isEmpty(server_img2)) {
                            Intent intent = new Intent(Guihao_Fenghao_Activity2.this, ShowImageActivity.class);
                            intent.putExtra("path", server_img2);
                            startActivity(intent);
                        }
                    } else {
                        popW_photo2();
                    }
                    break;
                // Checks run in order and the first missing item shows a toast and leaves via
                // break without sending anything: container text, seal text, first photo, second
                // photo.
                case R.id.button_ok: {
                    String guihao = editText_guihao.getText().toString();
                    if (TextUtils.isEmpty(guihao)) {
                        showLongToast("请输入柜号!");
                        break;
                    }
                    String fengTiao = editText_fengtiao.getText().toString();
                    if (TextUtils.isEmpty(fengTiao)) {
                        showLongToast("请输入封条号!");
                        break;
                    }

                    if (imageUri1 == null) {
                        showLongToast("请上传柜号照片!");
                        break;
                    }

                    if (imageUri2 == null) {
                        showLongToast("请上传封条号照片!");
                        break;
                    }

                    showWaitDialog();

                    boolean needUploadPhoto = false;

                    // Resets the shared upload state so results from an earlier attempt cannot
                    // count toward this one; each successful upload adds its key to mapFile and
                    // its callback compares mapFile.size() with taskCount.
                    taskCount = 0;
                    mapFile.clear();

                    // Example: with both photos chosen, two uploads start and taskCount ends at 2;
                    // the first success leaves mapFile at size 1, the second brings it to 2 and
                    // triggers setGuihaoFenghao.
                    if (imageUri1 != null) {
                        needUploadPhoto = true;
                        // KEY_P1 ties this upload's server path to the containerNoImage parameter;
                        // the local URI is first turned into a file path by
                        // ImageUtils.getUploadPath.
                        uploadFile(KEY_P1, ImageUtils.getUploadPath(Guihao_Fenghao_Activity2.this, imageUri1, null));
                        taskCount++;
                    }
                    if (imageUri2 != null) {
                        needUploadPhoto = true;
                        uploadFile(KEY_P2, ImageUtils.getUploadPath(Guihao_Fenghao_Activity2.this, imageUri2, null));
                        taskCount++;
                    }

                    // Submits directly only when no upload was started; otherwise the last upload
                    // callback submits.
                    if (!needUploadPhoto) {
                        setGuihaoFenghao();
                    }

                    // Closes the dialog opened above once the uploads are queued; each upload
                    // opens its own wait dialog in onPreStart.
                    dismissDialog();
                }
                break;

                // Opens the image whose path is stored as this view's tag; the tag must be
                // non-null or toString throws.
                case R.id.textView_t2: {
                    Intent intent = new Intent(Guihao_Fenghao_Activity2.this, ShowImageActivity.class);
                    intent.putExtra("path", v.getTag().toString());
                    startActivity(intent);
                    break;
                }
                // Starts the scanner; the result is handled under SAOMIAO_FRESH2 in
                // onActivityResult.
                case R.id.imageView_fengtiao: {
                    Intent intent = new Intent(Guihao_Fenghao_Activity2.this, CaptureActivity.class);
                    startActivityForResult(intent, SAOMIAO_FRESH2);
                    break;
                }
                case R.id.textView_submit: {
                    // Hands the same task context to ExceptionActivity; this screen is not
                    // finished and stays underneath.
                    Intent intent = new Intent(Guihao_Fenghao_Activity2.this, ExceptionActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("taskStep", taskStep);
                    intent.putExtra("tasktitle", tasktitle);
                    intent.putExtra("roleid", roleid);
                    intent.putExtra("carid", carid);
                    intent.putExtra("pkId", pkId);
                    intent.putExtra("taskName", taskName);
                    startActivity(intent);
                }
                break;
            }
        }
    };

    /**
     * 上传图片
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<>();

    /**
     * 照片上传任务数
     */
    private int taskCount = 0;

    /**
     * 图片1
     */
    private Uri imageUri1; //拍照

    /**
     * Camera target file for photo 1, created in takePhoto1 and read back in onActivityResult;
     * null until the camera has been launched.
     */
    private File output1;
    /**
     * Request codes for photo 1's gallery and camera results; they must differ from every other
     * code handled in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;
    private static final int CROP_PHOTO1 = 51;

    /**
     * Key under which photo 1's uploaded server path is stored in mapFile and later read by
     * setGuihaoFenghao.
     */
    final String KEY_P1 = "p1";

    /**
     * Shows the source picker at the bottom of the screen; picking camera or gallery starts the
     * matching intent and dismisses the popup, other taps are ignored here.
     */
    private void popW_photo1() {
        final SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) this.findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView100) { //拍照获取
                    takePhoto1();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {//本地图片
                    choosePhoto1();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    /**
     * 拍照
     */
    private void takePhoto1() {
        // 指定拍照后的文件路径
        File file = new File(Environment.getExternalStorageDirectory(), "huobao");
        // mkdir's result is not checked; if the folder cannot be made, createNewFile below throws
        // and the toast path returns early.
        if (!file.exists()) {
            file.mkdir();
        }
        // Names the file by the current time in milliseconds so successive captures get separate
        // files; a same-named file is deleted first.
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
        // The camera writes straight to output1 via EXTRA_OUTPUT. The result intent carries no
        // image, so onActivityResult sets imageUri1 from output1 itself.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output1));
        startActivityForResult(intent, CROP_PHOTO1);
    }

    /**
     * 从本地相册选取图片
     */
    private void choosePhoto1() {
        // The gallery returns a content URI in the result Intent's data, which onActivityResult
        // stores as imageUri1.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }

    /**
     * 图片2
     */
    private Uri imageUri2; //拍照
    /**
     * Same roles as the photo 1 fields, for the seal photo: camera file, gallery and camera
     * request codes, and the mapFile key sent as sealNoImage.
     */
    private File output2;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 62;
    private static final int CROP_PHOTO2 = 61;
    final String KEY_P2 = "p2";

    /**
     * Same flow as popW_photo1, but routes to takePhoto2/choosePhoto2 so results arrive under
     * photo 2's request codes.
     */
    private void popW_photo2() {
        final SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) this.findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView100) { //拍照获取
                    takePhoto2();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {//本地图片
                    choosePhoto2();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    /**
     * 拍照
     */
    private void takePhoto2() {
        // 指定拍照后的文件路径
        File file = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        // Kept separate from output1, so both camera photos can be pending at once.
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
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output2));
        startActivityForResult(intent, CROP_PHOTO2);
    }

    /**
     * 从本地相册选取图片
     */
    private void choosePhoto2() {
        // The picked URI comes back under REQUEST_CODE_PICK_IMAGE2 and becomes imageUri2.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
    }


    /**
     * Relative server paths of the stored images, set only by getOrderStep and opened by the photo
     * areas in read-only mode; empty means nothing to show.
     */
    String server_img1 = "";
    String server_img2 = "";

    /**
     * Fetches the stored record for this pkId, orderId and carId and fills the read-only form from
     * the first element of "rows"; a total of 0 leaves the form unchanged.
     */
    private void getOrderStep() {
        String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_datagrid.action";

        HttpParams params = ApiHttpClient.getParams();
        params.put("pkId", pkId);
        params.put("orderId", orderId);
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
                    // getInt throws if "total" is absent, and the catch below only prints the
                    // trace.
                    int total = json.getInt("total");

                    if (total > 0) {
                        JSONArray rows = json.getJSONArray("rows");
                        // Both image keys are read with getString, so a row missing either one
                        // throws before any field is filled; the number keys fall back to empty
                        // strings.
                        JSONObject obj = rows.getJSONObject(0);
                        String containerNo = obj.optString("containerNo", "");
                        String containerNoImage = obj.getString("containerNoImage");
                        String sealNo = obj.optString("sealNo", "");
                        String sealNoImage = obj.getString("sealNoImage");
                        editText_guihao.setText(containerNo);
                        KJBitmap kjb = new KJBitmap();

                        // Paths are relative: server_img1 keeps the raw value for
                        // ShowImageActivity, while the displayed URL is prefixed with
                        // StruckConfig.getUrlHost().
                        if (!TextUtils.isEmpty(containerNoImage)) {
                            server_img1 = containerNoImage;
                            kjb.display(imageView_guihao, StruckConfig.getUrlHost() + containerNoImage, 0, 0);
                        }

                        editText_fengtiao.setText(sealNo);
                        if (!TextUtils.isEmpty(sealNoImage)) {
                            server_img2 = sealNoImage;
                            kjb.display(imageView_fenghao, StruckConfig.getUrlHost() + sealNoImage, 0, 0);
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
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }


    /**
     * Sends the final edit with the typed numbers, the uploaded image paths and completion data;
     * an image parameter is added only when its key is present in mapFile.
     */
    private void setGuihaoFenghao() {
        String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();

        if(mapFile.containsKey(KEY_P1)) {
            String img = mapFile.get(KEY_P1);
            Logger.d("img=" + img);
            params.put("containerNoImage", img);
        }

        if(mapFile.containsKey(KEY_P2)) {
            String img = mapFile.get(KEY_P2);
            Logger.d("img=" + img);
            params.put("sealNoImage", img);
        }

        String guihao = editText_guihao.getText().toString();
        String fengTiao = editText_fengtiao.getText().toString();

        params.put("containerNo", guihao);
        params.put("sealNo", fengTiao);

        // Completion time in the device's local time, formatted yyyy-MM-dd HH:mm:ss; finishstatus
        // goes out as 1 and nowTask as the string "false".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateNowStr = sdf.format(new Date());

        params.put("finishtime", dateNowStr);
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
                    // The response must carry a boolean "success"; a missing key throws
                    // JSONException, which is only printed, and the screen stays open.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        if (taskName.indexOf("提柜") > -1 && "sj".equals(roleid)) { //开启定位
                            //司机提柜
                            StruckConfig.setLocaOrderId(orderId);
                            // The order and car ids are saved in StruckConfig and then
                            // LocationService is started from the application context.
                            StruckConfig.setCarId(carid);
                            Intent intent = new Intent(getApplicationContext(), LocationService.class);
                            startService(intent);
                        }
                        // Event code 109 is posted on the default EventBus for any subscriber,
                        // then this screen closes.
                        BaseEvent event = new BaseEvent(109, "");
                        EventBus.getDefault().post(event);
                        Guihao_Fenghao_Activity2.this.finish();
                    } else {
                        // On a false flag the raw response text is shown and the form stays filled
                        // for another try.
                        showConfirmInformation(t);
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
                // Network failures show the error number and message as a toast; the form keeps
                // its input.
                showShortToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Uploads one image after passing its path through ImageUtils.scal, sending the resulting File
     * under both "filename" and "file1"; actionKey picks the mapFile slot that receives the
     * returned fileUrl.
     */
    private void uploadFile(final String actionKey, String uploadFile) {
        final String url = StruckApiUrl.get_URL_FOR_plupload();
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
                    // A true status records fileUrl; a false status or an unparsable body shows
                    // the raw response and records nothing, so this attempt does not reach
                    // setGuihaoFenghao.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHost() + fileUrl);
                        // Only the callback that brings the count up to taskCount submits;
                        // taskCount is then zeroed, and since mapFile.size() is at least 1 after a
                        // put, a later callback cannot match it again.
                        if (mapFile.size() == taskCount) {
                            setGuihaoFenghao();
                            taskCount = 0;
                        }
                    } else {
                        showConfirmInformation(t);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showConfirmInformation(t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // A failed upload discards every recorded path and the counter, so the user must
                // press OK again and both photos are sent anew.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled; a cancelled camera or picker leaves the previous URI
        // and preview unchanged.
        if (resultCode == RESULT_OK) {
            // For a camera result the picture is already in output1.
            if (requestCode == CROP_PHOTO1 && output1 != null) {
                imageUri1 = Uri.fromFile(output1);
                Glide.with(this).load(imageUri1).centerCrop().into(imageView_guihao);

            }
            // Gallery result: the content URI comes from the result Intent and is previewed
            // centre-cropped with Glide in the container photo view.
            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                imageUri1 = intent.getData();
                Glide.with(this).load(imageUri1).centerCrop().into(imageView_guihao);
            }
            // Camera result for photo 2: the URI is built from output2, which the camera has
            // already written.
            if (requestCode == CROP_PHOTO2 && output2 != null) {
                imageUri2 = Uri.fromFile(output2);
                Glide.with(this).load(imageUri2).centerCrop().into(imageView_fenghao);
            }
            if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
                imageUri2 = intent.getData();
                Glide.with(this).load(imageUri2).centerCrop().into(imageView_fenghao);
            }

            // The scanned text from the "sao" extra replaces any seal number already typed.
            if (requestCode == SAOMIAO_FRESH2) {
                if (null != intent) {
                    Bundle bundle = intent.getExtras();
                    String scanResult = bundle.getString("sao");
                    editText_fengtiao.setText(scanResult);
                }
            }
        }
        // The superclass is called for every request code, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
