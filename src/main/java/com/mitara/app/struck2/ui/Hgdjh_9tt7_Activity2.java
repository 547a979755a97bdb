/*
 * Shows one task step of an order, where the user attaches a slip photo, sets a courier company
 * and tracking number, and uploads pictures for a list of titled rows. initData calls
 * appendOrderStepsPay, which fills the courier fields, shows the slip already on the server and
 * rebuilds the row list from its "titles" array. Row pictures go through camera or gallery, then a
 * crop activity, then uploadFile_ifile, which stores each server URL in map_ifile under a key from
 * "i1Url" to "i10Url". Saving runs postVerify, which uploads a new slip photo through
 * uploadFile_hgd; once mapFile holds as many URLs as taskCount, appendOrderSteps posts the step
 * with all collected URLs and finishes with RESULT_OK. The flows share imageUri1, mapFile with
 * taskCount, map_ifile and current_upload_ifile_index.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.KuaidiGongSi;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * The layout comes from getLayoutId; initView binds views and reads the extras, and initData
 * starts the first server request.
 */
public class Hgdjh_9tt7_Activity2 extends BaseActivity {
    /**
     * Request code for CaptureActivity. onActivityResult copies the result's "sao" extra into the
     * tracking-number field.
     */
    private static final int SCAN___KUAI_DI_HAO = 1000;
    private FrameLayout frameLayout_bar;//TitleBar
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private Button button_back;//返回
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private ImageView textView1;
    private TextView textView_tip;
    private LinearLayout linearLayout_c1;
    private TextView textView_t1;
    private TextView textView_t2;
    private LinearLayout linearLayout_c2;
    private TextView textView_kuaidigongsi;
    private ImageView imageView_kuaidigongsi;
    private EditText editText_kuaidihao;
    private ImageView imageView_kuaidihao;
    private RecyclerView recyclerview;
    private TextView textView_t8;
    private LinearLayout linearLayout_c3;
    private Button button_ok;//保存

    /**
     * These defaults are overwritten in initView by Bundle.getString, which returns null for a
     * missing key, so a missing extra leaves null here.
     */
    private String orderId = "";//订单id
    private String roleid = "";//角色
    private String tasktype = "";
    private String tasktitle = "";
    private int taskStep;
    /**
     * When true, the save button is hidden, a new slip photo cannot be picked, and
     * appendOrderSteps sends "1" instead of "0".
     */
    private boolean finishstatus;//true:已经完成,false:没完成
    private String carid = "";
    private String pkId = "";
    private String taskName = "";
    private String chezhuId = "";

    private String taskremarks;//任务备注描述
    /**
     * Upload key to server file URL for the slip upload of the current save. appendOrderSteps runs
     * when its size reaches taskCount, the number of uploads started in this round.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<>();
    private int taskCount = 0;
    RecViewLinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to mAdapter, so clearing or filling it followed by
     * notifyDataSetChanged is enough to refresh the rows.
     */
    List<RecycleItem> datas;
    StRecycleAdapter mAdapter;
    UploadPhotoDialog dialog = null;
    /**
     * Row picture URLs keyed "i1Url" to "i10Url". Each entry is added to the appendOrderSteps
     * request. A second upload for the same row overwrites its key.
     */
    ConcurrentHashMap<String, String> map_ifile = new ConcurrentHashMap<>();
    /**
     * Adapter position of the row whose picture is being taken or picked. It is set when the
     * picker popup is clicked and read when the upload succeeds. It is -1 until the first click.
     */
    int current_upload_ifile_index = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hgdjh_9tt7;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Must run before initView registers listeners or initData touches any view, because every
     * field here starts as null.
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
        textView_t1 = (TextView) findViewById(R.id.textView_t1);
        textView_t2 = (TextView) findViewById(R.id.textView_t2);
        linearLayout_c2 = (LinearLayout) findViewById(R.id.linearLayout_c2);
        textView_kuaidigongsi = (TextView) findViewById(R.id.textView_kuaidigongsi);
        imageView_kuaidigongsi = (ImageView) findViewById(R.id.imageView_kuaidigongsi);
        editText_kuaidihao = (EditText) findViewById(R.id.editText_kuaidihao);
        imageView_kuaidihao = (ImageView) findViewById(R.id.imageView_kuaidihao);
        textView_t8 = (TextView) findViewById(R.id.textView_t8);
        linearLayout_c3 = (LinearLayout) findViewById(R.id.linearLayout_c3);
        button_ok = (Button) findViewById(R.id.button_ok);
        button_back = (Button) findViewById(R.id.button_back);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void initView() {
        bindViews();

        // Every extra except the ints and booleans is a String. Missing ints default to 0 and
        // missing booleans to false.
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


        // The list starts with one row. appendOrderStepsPay clears and refills it only when its
        // response parses as far as "titles".
        datas = new ArrayList<>();
        datas.add(new RecycleItem(1, true, "title1", "xxx.jpg", "已上传", "", ""));
        layoutManager = new RecViewLinearLayoutManager(this);

        recyclerview.setLayoutManager(layoutManager);

        mAdapter = new StRecycleAdapter(datas);

        recyclerview.setAdapter(mAdapter);

        //事件监听
        linearLayout_l.setOnClickListener(view_listener);
        // All these views share view_listener, which dispatches on the view id.
        linearLayout_r.setOnClickListener(view_listener);
        linearLayout_c1.setOnClickListener(view_listener);
        textView_kuaidigongsi.setOnClickListener(view_listener);
        imageView_kuaidihao.setOnClickListener(view_listener);
        imageView_kuaidigongsi.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
        button_back.setOnClickListener(view_listener);

    }


    @Override
    public void initData() {
        // The section under textView_t8 is hidden here and again in every branch of
        // appendOrderStepsPay, so it never shows.
        textView_t8.setVisibility(View.GONE);
        linearLayout_c3.setVisibility(View.GONE);
        if (finishstatus) {
            button_ok.setVisibility(View.GONE);
        }

        textView_title.setText(taskName);
        // The server request runs with its own callbacks, and the rows and courier fields update
        // only when its response arrives.
        appendOrderStepsPay();
    }


    /**
     * Opens the photo source popup anchored to the title bar at the bottom. textView100 takes a
     * slip photo and textView200 picks one from the gallery. Either choice dismisses the popup.
     */
    private void popW_photo() {
        SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView100) {//take photo
                    takePhoto1();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {//choose photo
                    choosePhoto1();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    /**
     * Request code for the camera capture of the slip. Its result is only drawn with Glide from
     * imageUri1, with no crop step.
     */
    private static final int CROP_PHOTO1 = 51;
    private Uri imageUri1;
    private File output1;

    /**
     * Makes a "huobao" folder in external storage and an empty file named by the current time in
     * milliseconds plus ".jpg". The camera is asked to write into it. imageUri1 is set before the
     * camera opens, which is why a cancelled capture must clear it in onActivityResult.
     */
    private void takePhoto1() {
        // 创建文件
        File file = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!file.exists()) {
            // mkdir creates only this one level. If the folder is still missing, createNewFile
            // throws, and the catch shows a toast and returns without opening the camera.
            file.mkdir();  //创建文件夹
        }
        output1 = new File(file, System.currentTimeMillis() + ".jpg");
        // 删除上一次的照片数据
        try {
            if (output1.exists()) {
                output1.delete();  //删除文件
            }
            output1.createNewFile();//创建新文件
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        // 转换图片路径  路径转换
        imageUri1 = Uri.fromFile(output1);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
        startActivityForResult(intent, CROP_PHOTO1);
    }

    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;

    /**
     * The picked image's URI replaces imageUri1 in onActivityResult under
     * REQUEST_CODE_PICK_IMAGE1.
     */
    private void choosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }


    /**
     * Same popup as popW_photo, but both choices start the row picture flow, and the result is
     * tied to the tapped row through position.
     */
    private void popW_photo2(final int position, RecycleItem bean) {
        SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                // Recorded before launching the camera or picker so that uploadFile_ifile, called
                // several activity results later, knows which row to update.
                current_upload_ifile_index = position;
                if (viewid == R.id.textView100) {//take photo
                    startActionCamera_fjwjImage();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {//choose photo
                    startImagePick_fjwjImage();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    /**
     * The checks run in order (slip, courier company, tracking number), and the first one that
     * fails shows a toast and stops the save.
     */
    private void postVerify() {
        Object tag = linearLayout_c1.getTag();
        // A non-empty tag is the slip path the server already holds, which satisfies the slip
        // requirement without a new photo.
        if (!StruckUtils.isEmpty(tag)) {
        } else {
            if (imageUri1 == null) {
                showShortToast("请上传还柜单!");
                return;
            }
        }


        String kuaidigongsi = textView_kuaidigongsi.getText().toString();
        String kuaidihao = editText_kuaidihao.getText().toString();
        if (StruckUtils.isEmpty(kuaidigongsi)) {
            showShortToast("请选择快递公司!");
            return;
        }
        if (StruckUtils.isEmpty(kuaidihao)) {
            showShortToast("请输入或扫描快递号!");
            return;
        }

        // Clears the previous round so old URLs do not count toward the size check in
        // uploadFile_hgd.
        taskCount = 0;
        mapFile.clear();
        //1.上传还柜单
        if (imageUri1 != null) {
            // The photo the camera wrote, or the picture picked, is uploaded as it is.
            uploadFile_hgd("zmImage", "file".equals(imageUri1.getScheme()) ? imageUri1.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri1));
            // With one slip upload, taskCount is 1, and the upload callback submits once mapFile
            // holds that one URL.
            taskCount++;
        } else {
            // Reached when the server already has a slip and no new photo was chosen, so the step
            // is posted directly.
            appendOrderSteps();
        }



    }

    /**
     * File names are appended to this path by plain string concatenation, with no separator added.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zmImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage = 120;

    /**
     * Row picture flow: camera (200) and gallery (210) both lead to the crop activity, and the
     * crop result (220) is uploaded.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_fjwjImage = 200;
    final int REQUEST_CODE_GETIMAGE_BYCROP_fjwjImage = 210;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_fjwjImage = 220;
    /**
     * Width and height passed to ImageUtils.loadImgThumbnail when the crop output is checked
     * before upload.
     */
    private static final int CROPx = 800;
    private static final int CROPy = 520;
    /**
     * Holds the camera file path first, and after startActionCrop_fjwjImage the crop output path.
     */
    private String protraitPath_fjwjImage;
    private File protraitFile_fjwjImage;
    private Bitmap protraitBitmap_fjwjImage;
    private String protraitPath_zmImage;
    private File protraitFile_zmImage;
    private Bitmap protraitBitmap_zmImage;
    /*剪切后图像文件*/
    private Uri cropUri_fjwjImage;
    private Uri origUri_fjwjImage;
    private Uri cropUri_zmImage;
    private Uri origUri_zmImage;

    /**
     * Shows the courier company list. Each item arrives as a JSON string: its "simplename" becomes
     * the text and its "id" the tag. If parsing fails the field stays unchanged, but the popup is
     * still dismissed.
     */
    private void popW_kuaidiGongsi() {
        KuaidiGongSi chuan = new KuaidiGongSi(this);
        chuan.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        chuan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                String dataStr = (String) object;
                try {
                    JSONObject json = new JSONObject(dataStr);
                    textView_kuaidigongsi.setText(json.optString("simplename"));
                    // An id tag is never "false", so view_listener still lets the user reopen this
                    // popup. Only a company filled in from the server locks it.
                    textView_kuaidigongsi.setTag(json.optString("id"));
                    Logger.d("json=" + dataStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chuan.dismiss();
            }
        });
        showPopwindow(chuan);
    }

    /**
     * Posts the step. Fixed values are copeType "5", stepId "1" and payType "IPCD". The slip URL
     * is sent under an "iNUrl" key matching taskName, the courier fields are sent only when
     * non-empty, and every map_ifile entry is appended.
     */
    private void appendOrderSteps() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);//role id
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);//任务名称
        params.put("copeType", "5");//操作类型
        params.put("stepId", "1");
        params.put("finishstatus", finishstatus ? "1" : "0");
        params.put("taskType", tasktype);//任务类型
        params.put("pkId", pkId);
        params.put("payType", "IPCD");
        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            String paraname = "";
            // Maps the task name to its URL parameter, so "I3" gives "i3Url". A name outside I1 to
            // I10 leaves paraname as "".
            if (taskName.equals("I1")) {
                paraname = "i1Url";
            } else if (taskName.equals("I2")) {
                paraname = "i2Url";
            } else if (taskName.equals("I3")) {
                paraname = "i3Url";
            } else if (taskName.equals("I4")) {
                paraname = "i4Url";
            } else if (taskName.equals("I5")) {
                paraname = "i5Url";
            } else if (taskName.equals("I6")) {
                paraname = "i6Url";
            } else if (taskName.equals("I7")) {
                paraname = "i7Url";
            } else if (taskName.equals("I8")) {
                paraname = "i8Url";
            } else if (taskName.equals("I9")) {
                paraname = "i9Url";
            } else if (taskName.equals("I10")) {
                paraname = "i10Url";
            }

            params.put(paraname, zmImage);
        }

        String kuaidigongsi = textView_kuaidigongsi.getText().toString();
        String kuaidihao = editText_kuaidihao.getText().toString();
        if (!StruckUtils.isEmpty(kuaidigongsi)) {
            params.put("expressSimpleName", kuaidigongsi);
        }
        if (!StruckUtils.isEmpty(kuaidihao)) {
            params.put("expressNo", kuaidihao);
        }

        // Row picture URLs collected by uploadFile_ifile are sent under their own "iNUrl" keys.
        for (Map.Entry<String, String> entry : map_ifile.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        // No wait dialog is shown here. The slip upload's dialog is dismissed in that upload's
        // onFinish.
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
                    // getBoolean and getString throw when the key is missing. The JSONException is
                    // only printed, and the user sees no toast.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        showLongToast("保存成功");
                        // getJSONObject throws if "obj" is missing, so a success reply without
                        // "obj" skips the event, the result and finish.
                        JSONObject obj = json.getJSONObject("obj");
                        String s = obj.toString();
                        // Event code 109 is posted on the default EventBus so that subscribers
                        // elsewhere can react to the saved step.
                        BaseEvent event = new BaseEvent(109, null);
                        EventBus.getDefault().post(event);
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
                // An error of 500 with message "x" is shown as "errorNo:500" and "x" on two lines.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
            }

            @Override
            public void onFinish() {
            }


        });
    }


    /**
     * Click handler for the title bar, the slip area, the courier fields and the save button.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                case R.id.button_back:
                    finish();
                    break;
                case R.id.linearLayout_c1:
                    // A tag set by appendOrderStepsPay means the server holds a slip, so tapping
                    // opens it full screen at host plus path. Otherwise the photo popup opens only
                    // while the step is unfinished.
                    Object tag = linearLayout_c1.getTag();
                    if (!StruckUtils.isEmpty(tag)) {
                        Intent intent0 = new Intent(Hgdjh_9tt7_Activity2.this, ShowImageActivity.class);
                        intent0.putExtra("path", StruckConfig.getUrlHost() + tag);
                        startActivity(intent0);
                    } else {
                        if (!finishstatus) {
                            popW_photo();
                        }
                    }
                    break;
                case R.id.imageView_kuaidihao:
                    // A "false" tag means the tracking number came from the server, so scanning is
                    // blocked, just as the field itself was disabled.
                    Object tag3 = editText_kuaidihao.getTag();
                    if (!StruckUtils.isEmpty(tag3) && tag3.equals("false")) {
                        return;
                    }

                    Intent intent = new Intent(Hgdjh_9tt7_Activity2.this, CaptureActivity.class);
                    startActivityForResult(intent, SCAN___KUAI_DI_HAO);
                    break;

                case R.id.button_ok://保存
                    postVerify();
                    break;
                case R.id.textView_kuaidigongsi:
                case R.id.imageView_kuaidigongsi:
                    Object tag2 = textView_kuaidigongsi.getTag();
                    // The condition reduces to the tag being empty or not "false". Only a company
                    // filled in from the server locks the picker.
                    if(StruckUtils.isEmpty(tag2) || (!StruckUtils.isEmpty(tag2) && !tag2.equals("false"))){
                        popW_kuaidiGongsi();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Loads the step's current state: the courier fields, the existing slip image and the titled
     * rows. A wait dialog shows from onPreStart and is dismissed in onFailure and onFinish.
     */
    private void appendOrderStepsPay() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderStepsPay.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("payType", "IPCD");
        params.put("taskName", taskName);//任务名称
        params.put("orderId", orderId);
        params.put("carId", carid);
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
                    if (success) {

                        //获取快递单信息
                        String expressSimpleName = json.getJSONObject("obj").getString("expressSimpleName");
                        if (!StruckUtils.isEmpty(expressSimpleName)) {
                            textView_kuaidigongsi.setText(expressSimpleName);
                            // The "false" tag marks the company as fixed by the server, and
                            // view_listener then refuses to open the picker.
                            textView_kuaidigongsi.setTag("false");
                        }
                        String expressNo = json.getJSONObject("obj").getString("expressNo");
                        if (!StruckUtils.isEmpty(expressNo)) {
                            editText_kuaidihao.setText(expressNo);
                            // The field is disabled and tagged "false" so that neither typing nor
                            // scanning can change a number the server already has.
                            editText_kuaidihao.setEnabled(false);
                            editText_kuaidihao.setTag("false");
                        }


                        //获取图片信息i1 i2 .... I9 I10
                        if ((taskName.length() == 2 || taskName.length() == 3) && taskName.startsWith("I")) {

                            String ifile = "";
                            if (taskName.equals("I1")) {
                                // getJSONObject throws if "payImgs" is missing, while optString
                                // returns "" for a missing file key.
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i1file");
                            } else if (taskName.equals("I2")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i2file");
                            } else if (taskName.equals("I3")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i3file");
                            } else if (taskName.equals("I4")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i4file");
                            } else if (taskName.equals("I5")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i5file");
                            } else if (taskName.equals("I6")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i6file");
                            } else if (taskName.equals("I7")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i7file");
                            } else if (taskName.equals("I8")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i8file");
                            } else if (taskName.equals("I9")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i9file");
                            } else if (taskName.equals("I10")) {
                                ifile = json.getJSONObject("obj").getJSONObject("payImgs").optString("i10file");
                            }

                            if (!StruckUtils.isEmpty(ifile)) {
                                showHttpImage(StruckConfig.getUrlHost() + ifile, linearLayout_c1, Hgdjh_9tt7_Activity2.this);
                            }
                            // The tag is set after the image, even when ifile is empty, in which
                            // case it stays empty.
                            linearLayout_c1.setTag(ifile);

                        }

                        //已完成且有快递号时，显示任务描述
                        if (finishstatus && !StruckUtils.isEmpty(expressNo)) {
                            textView_tip.setText(tasktitle);
                        }

                        // getJSONArray throws if "titles" is missing. That happens before
                        // datas.clear, so the rows already shown stay as they were.
                        JSONArray titles = json.getJSONObject("obj").getJSONArray("titles");
                        datas.clear();
                        if (titles.length() > 0) {
                            textView_t8.setVisibility(View.GONE);
                            linearLayout_c3.setVisibility(View.GONE);
                            int need_ifile = 0;
                            int uploaded_ifile = 0;
                            // If an entry with a non-empty title lacks "img", getString throws
                            // midway. The list is then left partly filled, and
                            // notifyDataSetChanged is not called.
                            for (int i = 0, len = titles.length(); i < len; i++) {
                                JSONObject obj = titles.getJSONObject(i);
                                String objStr = obj.toString();
                                String title = obj.getString("title");
                                if (!StruckUtils.isEmpty(title)) {
                                    String img = obj.getString("img");
                                    boolean imgUploaded = !StruckUtils.isEmpty(img);
                                    // type holds the index i in "titles", not the list position.
                                    // Titles with an empty name are skipped, so after a skip the
                                    // adapter position no longer equals i. The upload key
                                    // follows type.
                                    RecycleItem bean = new RecycleItem(i, imgUploaded, title, "", imgUploaded ? "已上传" : "未上传", img, objStr);
                                    datas.add(bean);
                                    need_ifile++;
                                    if (imgUploaded) {
                                        uploaded_ifile++;
                                    }
                                }
                            }

                            mAdapter.notifyDataSetChanged();

                            Logger.d("need_ifile=%s,uploaded_ifile=%s", need_ifile, uploaded_ifile);
                            // Three rows with two pictures give 2 < 3, so the button is shown
                            // here. The check after this block then sets the final visibility from
                            // finishstatus.
                            if (uploaded_ifile < need_ifile) {
                                button_ok.setVisibility(View.VISIBLE);
                            } else {
                                button_ok.setVisibility(View.GONE);
                            }
                        } else {
                            textView_t8.setVisibility(View.GONE);
                            linearLayout_c3.setVisibility(View.GONE);
                            if (finishstatus) {
                                button_ok.setVisibility(View.GONE);
                            }
                        }


                        // This runs last on every success path, so the button ends up visible when
                        // the step is unfinished and hidden when it is finished.
                        if (finishstatus) {
                            button_ok.setVisibility(View.GONE);
                        } else {
                            button_ok.setVisibility(View.VISIBLE);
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
                // errorNo -1 shows a fixed connection message. Any other code shows strMsg, so
                // "timeout" with code 408 becomes "timeout(error=408)".
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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


    //上传还柜单
    private void uploadFile_hgd(final String actionKey, String uploadFile) {
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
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
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        if (mapFile.size() == taskCount) {
                            // Reset to 0 before submitting. mapFile keeps its entry until the next
                            // postVerify clears it.
                            taskCount = 0;
                            appendOrderSteps();
                        }
                    } else {
                        // mapFile is left unchanged and appendOrderSteps is not called, so the
                        // user has to press save again.
                        showShortToast("上传失败,请重试");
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
                // A failed upload drops the whole round, so the next save starts counting from
                // zero.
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
     * Same upload endpoint as uploadFile_hgd. A success stores the URL in map_ifile and marks the
     * row at current_upload_ifile_index as uploaded. Nothing is posted until the next save.
     */
    private void uploadFile_ifile(String uploadFile) {
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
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
                    if (status) {
                        String fileUrl = json.getString("fileUrl");

                        List<String> key_ifile = Arrays.asList(
                                "i1Url",
                                "i2Url",
                                "i3Url",
                                "i4Url",
                                "i5Url",
                                "i6Url",
                                "i7Url",
                                "i8Url",
                                "i9Url",
                                "i10Url");
                        // The row's type (its index in titles) picks the key: 0 gives "i1Url" and 9
                        // gives "i10Url". Values from 10 up have no key here. Only
                        // JSONException is caught around this call.
                        map_ifile.put(key_ifile.get(datas.get(current_upload_ifile_index).type), fileUrl);


                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        // Only the row at current_upload_ifile_index changes. Its non-empty img
                        // makes onBindViewHolder disable its checkbox and turn its tip into a link
                        // that opens the image.
                        int len = datas.size();
                        for (int i = 0; i < len; i++) {
                            if (i == current_upload_ifile_index) {
                                datas.get(i).img = fileUrl;
                                datas.get(i).isChecked = true;
                                datas.get(i).tip = "已上传";
                                mAdapter.notifyDataSetChanged();
                            }
                        }


                    } else {
                        showShortToast("上传失败,请重试");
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
                // Failure also clears the slip-upload state, mapFile and taskCount.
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
     * The capture file has a fixed name, so each new picture overwrites the last. The mount check
     * only shows a warning, and the camera is started either way.
     */
    private void startActionCamera_fjwjImage() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "photo_celiang_fjwjImage.jpg";
        protraitPath_fjwjImage = FILE_SAVEPATH + cropFileName;
        protraitFile_fjwjImage = new File(protraitPath_fjwjImage);

        cropUri_fjwjImage = Uri.fromFile(protraitFile_fjwjImage);
        // origUri keeps the captured file, because startActionCrop_fjwjImage later points cropUri
        // at its own output file.
        this.origUri_fjwjImage = this.cropUri_fjwjImage;
        // This action and the "output" extra are the string values of
        // MediaStore.ACTION_IMAGE_CAPTURE and MediaStore.EXTRA_OUTPUT.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", this.cropUri_fjwjImage);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_fjwjImage);
    }

    /**
     * Below API 19 this uses ACTION_GET_CONTENT, and from 19 up it picks from external images.
     * Both return under code 210, which sends the URI on to cropping.
     */
    private void startImagePick_fjwjImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_fjwjImage);
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_fjwjImage);
        }
    }

    /**
     * The crop activity reads data and writes to a fixed crop file under FILE_SAVEPATH. Its result
     * returns under code 220, which loads that file and uploads it.
     */
    private void startActionCrop_fjwjImage(Uri data) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        String cropFileName = "crop__photo_celiang_fjwjImage.jpg";
        protraitPath_fjwjImage = FILE_SAVEPATH + cropFileName;
        protraitFile_fjwjImage = new File(protraitPath_fjwjImage);

        cropUri_fjwjImage = Uri.fromFile(protraitFile_fjwjImage);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");

        intent.putExtra("output", cropUri_fjwjImage);
        intent.putExtra("crop", "false");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_fjwjImage);
    }

    /**
     * Request codes 100, 110 and 120 match no branch, so their results go only to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, except that a cancelled slip photo clears
        // imageUri1, whose new file is empty. super still receives every result.
        if (resultCode == RESULT_OK) {

            // The scanner's text replaces whatever is already in the tracking-number field.
            if (requestCode == SCAN___KUAI_DI_HAO && data != null) {
                String result = data.getExtras().getString("sao");
                editText_kuaidihao.setText(result);
            }


            // imageUri1 already points to the file the camera wrote, so it is drawn as the slip
            // area's background, center-cropped.
            if (requestCode == CROP_PHOTO1) {
                SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_c1.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(target);
            }

            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                // The picked image's URI replaces the camera file URI, and postVerify resolves it
                // through ImageUtils before upload.
                imageUri1 = data.getData();
                SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_c1.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(target);
            }


            // These codes differ from the slip codes above, so at most one branch of this chain
            // runs for a result.
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_fjwjImage) {//上传附加文件：图片
                /*使用剪切后图片*/
                startActionCrop_fjwjImage(this.origUri_fjwjImage);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_fjwjImage) {
                if (data != null && data.getData() != null) {
                    startActionCrop_fjwjImage(data.getData());
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_fjwjImage) {
                // The bitmap only shows that the crop output could be decoded at up to 800 by 520.
                // The upload sends the file at the crop path, not this bitmap.
                if (!StringUtils.isEmpty(protraitPath_fjwjImage)) {
                    if (protraitFile_fjwjImage.exists()) {
                        //保存指定尺寸
                        protraitBitmap_fjwjImage = ImageUtils.loadImgThumbnail(protraitPath_fjwjImage, CROPx, CROPy);
                    }
                }


                if (protraitBitmap_fjwjImage != null) {
                    // Same path that startActionCrop_fjwjImage gave the crop activity as its
                    // output.
                    String filename = FILE_SAVEPATH + "crop__photo_celiang_fjwjImage.jpg";
                    uploadFile_ifile(filename);
                }

            }
        } else if (requestCode == CROP_PHOTO1) {
            imageUri1 = null;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One row of the list. type is the entry's index in "titles", isChecked and tip show the
     * upload state, img is the server path (empty until uploaded), and dataStr is the entry's raw
     * JSON.
     */
    public class RecycleItem {
        public int type;

        public boolean isChecked;
        public String title;
        public String file;
        public String tip;
        public String img;
        public String dataStr;

        /**
         * Private, but the enclosing activity can still call it because this is an inner class.
         */
        private RecycleItem(int type, boolean isChecked, String title, String file, String tip, String img, String dataStr) {
            this.type = type;
            this.isChecked = isChecked;
            this.title = title;
            this.file = file;
            this.tip = tip;
            this.img = img;
            this.dataStr = dataStr;
        }
    }

    /**
     * Binds RecycleItem rows to view_hgdjh_9tt7_item, with a checkbox title, file text and a tip
     * that is either a link to the image or a trigger for the picture popup.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private List<RecycleItem> list;

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * After this call the adapter reads the new list, so later changes to datas no longer
         * reach it unless the same list was passed.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final RecycleItem bean = this.list.get(position);
            holder.checkBox_title.setText(bean.title);
            holder.checkBox_title.setChecked(bean.isChecked);
            holder.textView_file.setText(bean.file);
            holder.textView_tip.setText(bean.tip);


            // Computed at bind time. After an upload, notifyDataSetChanged rebinds the row and
            // this value and its listener are rebuilt.
            final boolean z1 = !StruckUtils.isEmpty(bean.img);


            // Once a row has an image the user cannot toggle its checkbox. Its checked state only
            // mirrors isChecked.
            holder.checkBox_title.setEnabled(!z1);

            holder.textView_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (z1) {
                        Intent intent0 = new Intent(Hgdjh_9tt7_Activity2.this, ShowImageActivity.class);
                        intent0.putExtra("path", StruckConfig.getUrlHost() + bean.img);
                        startActivity(intent0);
                    } else {
                        // The bound position becomes current_upload_ifile_index, so the later
                        // upload updates this row.
                        popW_photo2(position, bean);
                    }
                }
            });


            // The whole row gets a listener that does nothing. Only the tip text reacts to taps.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            holder.itemView.setOnClickListener(view_listener);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // adds the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_hgdjh_9tt7_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Holds the three row views that onBindViewHolder fills.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox_title;
            public TextView textView_file;
            public TextView textView_tip;

            public ViewHolder(View itemView) {
                super(itemView);

                checkBox_title = (CheckBox) itemView.findViewById(R.id.checkBox_title);
                textView_file = (TextView) itemView.findViewById(R.id.textView_file);
                textView_tip = (TextView) itemView.findViewById(R.id.textView_tip);
            }

        }
    }

}
