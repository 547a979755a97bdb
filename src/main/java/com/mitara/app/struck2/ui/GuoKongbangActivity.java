/*
 * Collects a photo of an empty weigh bill and an amount for one order task, then submits them
 * through a chain of three requests. The photo comes from the camera, written to a file under
 * external storage, or from the gallery. onActivityResult stores the photo's URI in imageUri1 and
 * previews it. On confirm, postVerify checks both inputs and uploads the image; the upload
 * callback stores the returned file URL in mapFile and, once the map holds taskCount entries,
 * calls taskManageEdit, whose success calls setUploadImage, which posts event 109, sets RESULT_OK
 * and finishes.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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

public class GuoKongbangActivity extends BaseActivity {


    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zmImage = REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage + 10;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage = REQUEST_CODE_GETIMAGE_BYCROP_zmImage + 10;
    UploadPhotoDialog dialog = null;
    private ImageView imageview_l;
    private TextView textView_title;
    private ImageView textView1;
    private TextView textView_p1;
    private ImageView imageView_tiguidan;
    private TextView textView_tiguidan;
    private TextView textView_t2;
    private TextView textView_tip;
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;

    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private EditText editText_gbje;
    private Button button_ok;

    /**
     * Read from the launching extras and sent to the order-steps call as "1" or "0", while the
     * task-edit call always sends 1.
     */
    private boolean finishstatus;



    private String taskName = "";
    private String taskremarks;
    private int taskStep;

    private String chezhuId = "";




    /**
     * Upload results, mapping an action key ("zmImage") to the server file URL. It is cleared
     * before each submission and on upload failure, and both later requests read it.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    /**
     * Number of uploads started for the current submission; when mapFile reaches this size the
     * chain moves on. It is reset to 0 before a submission, when the uploads complete, and on
     * upload failure.
     */
    private int taskCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guokongbang;
    }



    /**
     * Clicks are handled by view_listener, registered in initView, so this override stays empty.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up every widget once; it must run before any field is touched, which is why initView
     * calls it first.
     */
    private void bindViews() {
        frameLayout_bar=(FrameLayout)findViewById(R.id.frameLayout_bar);
        linearLayout_l=(LinearLayout)findViewById(R.id.linearLayout_l);
        imageview_l=(ImageView)findViewById(R.id.imageview_l);
        textView_title=(TextView)findViewById(R.id.textView_title);

        linearLayout_r=(LinearLayout)findViewById(R.id.linearLayout_r);
        textView_r=(TextView)findViewById(R.id.textView_r);
        textView1=(ImageView)findViewById(R.id.textView1);
        textView_p1=(TextView)findViewById(R.id.textView_p1);
        imageView_tiguidan=(ImageView)findViewById(R.id.imageView_tiguidan);
        textView_tiguidan=(TextView)findViewById(R.id.textView_tiguidan);
        textView_t2=(TextView)findViewById(R.id.textView_t2);
        textView_tip=(TextView)findViewById(R.id.textView_tip);
        editText_gbje=(EditText)findViewById(R.id.editText_gbje);

        button_ok=(Button)findViewById(R.id.button_ok);
    }

    @Override
    public void initView() {
        bindViews();
        // A missing key makes getString return null, replacing the field's empty default; getInt
        // gives 0 and getBoolean false.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            orderId = bundle.getString("orderId");
            carid = bundle.getString("carId");
            tasktitle = bundle.getString("tasktitle");
            roleid = bundle.getString("roleid");
            tasktype = bundle.getString("tasktype");
            taskStep = bundle.getInt("taskStep");
            finishstatus=bundle.getBoolean("finishstatus");
            pkId=bundle.getString("pkId");
            taskName=bundle.getString("taskName");
            taskremarks=bundle.getString("taskRemark");

            chezhuId= bundle.getString("chezhuId");


        }

        textView_tip.setText(tasktitle);





        linearLayout_l.setOnClickListener(view_listener);
        // linearLayout_r is registered too, but view_listener has no case for it, so its clicks
        // reach default and do nothing.
        linearLayout_r.setOnClickListener(view_listener);
        imageView_tiguidan.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
    }


    @Override
    public void initData() {

    }

    /**
     * Routes clicks: the left bar closes the screen, the confirm button starts submission, and the
     * bill image opens the photo-source dialog.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int viewid = view.getId();
            switch (viewid) {

                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.button_ok:
                    postVerify();
                    break;
                case R.id.imageView_tiguidan:
                    showUploadPhotoDialog1();
                    break;

                default:
                    break;
            }

        }
    };




    private File output1;
    private Uri imageUri1;
    /**
     * Request code under which camera results return; onActivityResult treats it as a finished
     * capture.
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;






    /**
     * Shows a sample bill and instructions. Each button launches its photo source and then
     * dismisses the dialog, so the picture arrives later in onActivityResult.
     */
    private void showUploadPhotoDialog1(){
        dialog= new UploadPhotoDialog(this);
        dialog.setResidPhoto(R.drawable.bg_guokongbang2);
        dialog.setDes("请按示例图提交空磅单\n\n照片尽可能四角对齐,保持清晰");

        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto1();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto1();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Reserves a file in a huobao folder at the external storage root, named by the current time
     * in milliseconds, and asks the camera to write into it. If the file cannot be created, a
     * toast appears and the camera is not launched.
     */
    private void takePhoto1() {
        File fileDir = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        output1 = new File(fileDir, System.currentTimeMillis() + ".jpg");
        try {
            // A file of the same name is removed first so createNewFile creates a new empty file.
            if (output1.exists()) {
                output1.delete();
            }
            output1.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照片保存路径（SD卡）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output1));
        startActivityForResult(intent, CROP_PHOTO1);

    }
    /**
     * Gallery pick of any image type; the chosen content URI arrives in onActivityResult under
     * REQUEST_CODE_PICK_IMAGE1.
     */
    private void choosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);

    }

    private static final int CROPx = 800;
    private static final int CROPy = 520;
    private String orderId = "";
    private String carid = "";
    private String tasktitle = "";
    private String roleid = "";
    private String tasktype = "";
    private String pkId = "";

    /**
     * Checks in order: an image must be chosen, the amount must be non-empty, then it must be a
     * whole number from 1 to 3000. Text that does not parse, such as "12.5" or "abc", becomes 0
     * and is rejected like "0"; "3000" passes and "3001" does not. Only then does the upload start
     * the request chain.
     */
    private void postVerify() {

        if (imageUri1==null) {
            showLongToast("请上传空磅单!");
        }  else {

            String gbje=editText_gbje.getText().toString();
            if(TextUtils.isEmpty(gbje)){
                showLongToast("请输入金额!");
            }else {
                int amount;
                try {
                    amount = Integer.parseInt(gbje);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if(amount <= 0 || amount > 3000){
                    showLongToast("输入金额必须在0-3000之间");
                }else {
                    // Each submission starts from an empty map so a URL from an earlier attempt
                    // cannot satisfy the completion check in uploadFile.
                    taskCount = 0;
                    mapFile.clear();
                    if (imageUri1 != null) {
                        String imagePath= FILE_SAVEPATH + "crop__photo_celiang_" + "zmImage" + ".jpg";
                        // The uploaded file is the path ImageUtils.getUploadPath returns for the
                        // chosen URI and a fixed name under the temp path. The count is raised
                        // after the request starts, and the callback compares mapFile's size with
                        // it, so for this single image it must read 1.
                        uploadFile("zmImage",ImageUtils.getUploadPath(this, imageUri1, imagePath));
                        taskCount++;

                    }

                }


            }

        }
    }
    /**
     * Temp directory prefix for the fixed name passed to ImageUtils.getUploadPath.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();





    /**
     * Second step, reached only from uploadFile's completion check: marks the task finished with
     * the uploaded bill URL and the current local time. Only a true success flag moves on to
     * setUploadImage; a false flag shows the server's msg, and an unparsable reply shows a
     * parse-error toast.
     */
    private void taskManageEdit() {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("outsidePickUpHappen",1);
        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            params.put("emptyweightbill",zmImage);
        }


        // Uses a 24-hour clock and the device's default time zone, giving year-month-day followed
        // by hours:minutes:seconds.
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

                    boolean success = json.getBoolean("success");
                    String  msg = json.getString("msg");


                    if (success) {
                        setUploadImage();
                        showLongToast("保存成功");
                    } else {
                        showShortToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("数据解析失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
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
     * Final step: records the order step, sending the amount as heavy (read again from the input
     * field) and the uploaded URL as fileRoot. On a true success flag it posts a BaseEvent with
     * code 109 on the default EventBus, returns RESULT_OK to the caller and closes.
     */
    private void setUploadImage(){


        String gbje=editText_gbje.getText().toString();
        final String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);

        params.put("carId", carid);
        params.put("taskStep", taskStep);

        params.put("taskName", taskName);
        params.put("copeType", "2");
        params.put("finishstatus", finishstatus ? "1" : "0");
        params.put("taskType",tasktype);
        params.put("pkId",pkId);

        params.put("heavy",gbje);


        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            params.put("fileRoot", zmImage);
        }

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
                    String  msg = json.getString("msg");


                    if (success) {
                        showLongToast("保存成功");
                        // getJSONObject throws if obj is absent; the catch only prints the trace,
                        // so after the success toast no event is posted and the screen stays open.
                        JSONObject obj = json.getJSONObject("obj");

                        String data = obj.toString();



                        BaseEvent baseEvent=new BaseEvent(109,null);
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
                // Error number -1 shows a connection-failure message; other codes show the
                // library's message, each followed by the code.
                String msg = String.format("%s(error=%s)", (errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg), errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                // Hides the wait dialog opened in onPreStart, whatever the outcome.
                dismissDialog();
            }
        });

    }

    /**
     * First step: posts the file as multipart field file1 along with its name. A reply whose
     * status is true carries fileUrl, which is stored under actionKey; once every started upload
     * has reported, taskManageEdit runs.
     */
    private void uploadFile(final String actionKey,String uploadFile) {
        final String url = StruckApiUrl.get_URL_FOR_plupload();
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
                        String pp = StruckConfig.getUrlHostPrefix() + fileUrl;
                        Logger.d("pp="+pp);
                        // 所有图片上传完成后提交任务
                        if (mapFile.size() == taskCount) {
                            // Resetting the count before moving on means a later callback in the
                            // same round cannot match the map size again and fire the chain twice.
                            taskCount = 0;
                            taskManageEdit();
                        }
                    } else {
                        // A false status leaves taskCount at 1 and the map empty, so the user can
                        // confirm again and postVerify resets both.
                        showShortToast("上传失败");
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
                // A network failure throws away partial results so the next confirm starts clean.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // -1 is Activity.RESULT_OK; a cancelled pick or capture leaves imageUri1 as it was.
        if (resultCode == -1) {

            // Camera case: the photo was written to output1, so its file URI becomes the upload
            // source.
            if (requestCode == CROP_PHOTO1) {
                if (output1 != null) {
                    imageUri1 = Uri.fromFile(output1);
                }


                // Glide decodes the image center-cropped and sets the drawable as the bill view's
                // background, which previews the selection.
                SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override

                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {

                        imageView_tiguidan.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(target);
            }

            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                // Gallery case: the content URI returned by the picker becomes the upload source.
                imageUri1 = data.getData();

                SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override

                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {

                        imageView_tiguidan.setBackground(resource);
                    }
                };
                Glide.with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(target);
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
