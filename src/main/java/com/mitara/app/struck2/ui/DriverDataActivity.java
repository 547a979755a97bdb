/*
 * Lets a driver supply four images (the driving-licence scan, the job-certificate scan, an ID-card
 * image and a selfie) from the camera or the gallery, previews them, uploads each one, then
 * submits the returned file URLs to the driver registration endpoint. initView binds the views and
 * routes every button through view_listener, and initData loads the existing registration record
 * so that stored images appear in the previews. The next button runs postVerifyDriver, which
 * checks the four URI slots, counts the images in taskCount and starts one uploadFile request per
 * image. Each successful upload stores its server URL in mapFile under its field name, and when
 * mapFile holds taskCount entries driverFill posts the registration. The URI fields, mapFile,
 * taskCount and shenf are shared between these steps.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.DriverRegisterController;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class DriverDataActivity extends BaseActivity {

    /**
     * Each image slot has two request codes, one for a camera capture and one for a gallery pick,
     * and all eight values differ so onActivityResult can tell which slot and which source a
     * result belongs to. The CROP_PHOTO codes are used for plain camera captures.
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;
    private static final int CROP_PHOTO2 = 61;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 62;
    private static final int CROP_PHOTO3 = 71;
    private static final int REQUEST_CODE_PICK_IMAGE3 = 72;
    private static final int CROP_PHOTO4 = 81;
    private static final int REQUEST_CODE_PICK_IMAGE4 = 82;

    /**
     * When this equals 1, initData switches the title to the driver-certification text.
     */
    private int mark = 0;
    /**
     * Holds the ID-card image path from the server record. When it is non-empty, postVerifyDriver
     * accepts a submission without a newly chosen ID-card image.
     */
    private String shenf = "";
    private ScrollView scroll_driver;

    private TableRow tb_shenfenZ;//身份证
    private ImageView imageView_zhenjian_1;
    private LinearLayout linearLayout_takephoto_zhenjian_1;
    private TextView textView_takephoto_zhenjian_1;
    private LinearLayout linearLayout_album_zhenjian_1;
    private TextView textView_album_zhenjian_1;

    private ImageView imageView_zhenjian_f;
    private LinearLayout linearLayout_takephoto_zhenjian_f;
    private TextView textView_takephoto_zhenjian_f;
    private LinearLayout linearLayout_album_zhenjian_f;
    private TextView textView_album_zhenjian_f;

    private ImageView imageView_diverScan;
    private LinearLayout linearLayout_takephoto_diverScan;
    private TextView textView_takephoto_diverScan;
    private LinearLayout linearLayout_album_diverScan;
    private TextView textView_album_diverScan;

    private ImageView imageView_jobCertScan;
    private LinearLayout linearLayout_takephoto_jobCertScan;
    private TextView textView_takephoto_jobCertScan;
    private LinearLayout linearLayout_album_jobCertScan;
    private TextView textView_album_jobCertScan;

    private Button btn_next_5;

    private TableRow tb_zipai;//自拍照
    private ImageView imageView_zhenjian_2;
    private LinearLayout linearLayout_takephoto_zhenjian_2;
    private TextView textView_takephoto_zhenjian_2;
    private LinearLayout linearLayout_album_zhenjian_2;
    private TextView textView_album_zhenjian_2;

    private TextView top_title;
    private LinearLayout top_left;

    /**
     * Maps an upload field name ("diverScan", "jobCertScan", "image", "driverImage") to the
     * fileUrl the upload server returned. uploadFile callbacks write it, driverFill reads it, and
     * it is cleared at the start of each submission and when the server rejects one.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<>();
    /**
     * The number of images queued in the current submission. Upload callbacks compare mapFile's
     * size with it to decide when every upload has finished.
     */
    private int taskCount = 0;

    /**
     * Selfie slot, previewed in imageView_zhenjian_2 and uploaded as "driverImage". The URI is a
     * file URI from takePhoto1 or a content URI from a gallery pick, and null means no new image
     * was chosen.
     */
    private Uri imageUri1;
    private File output1;

    /**
     * ID-card slot, previewed in imageView_zhenjian_1 and uploaded as "image".
     */
    private Uri imageUri2;
    private File output2;

    /**
     * Driving-licence slot, previewed in imageView_diverScan and uploaded as "diverScan".
     */
    private Uri imageUri3;
    private File output3;

    /**
     * Job-certificate slot, previewed in imageView_jobCertScan and uploaded as "jobCertScan".
     */
    private Uri imageUri4;
    private File output4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_data;
    }

    @Override
    public void initView() {

        // Must run before any listener is attached, because every view field is null until
        // bindViews assigns it.
        bindViews();
        top_title.setText("完善资料");
        // All buttons share one listener, which dispatches on the clicked view's id.
        linearLayout_takephoto_diverScan.setOnClickListener(view_listener);
        linearLayout_album_diverScan.setOnClickListener(view_listener);
        linearLayout_takephoto_jobCertScan.setOnClickListener(view_listener);
        linearLayout_album_jobCertScan.setOnClickListener(view_listener);

        linearLayout_takephoto_zhenjian_1.setOnClickListener(view_listener);
        linearLayout_album_zhenjian_1.setOnClickListener(view_listener);
        btn_next_5.setOnClickListener(view_listener);
        top_left.setOnClickListener(view_listener);
        imageView_zhenjian_2.setOnClickListener(view_listener);
        linearLayout_takephoto_zhenjian_2.setOnClickListener(view_listener);
        linearLayout_album_zhenjian_2.setOnClickListener(view_listener);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {
        // The request is asynchronous, so the title check below runs before the server replies.
        Log.d("dongsTime","initData + getBasicDetails");
        getBasicDetails();
        if (mark == 1) {
            top_title.setText("司机认证");
        }
    }

    /**
     * The slot numbers don't follow the view names: the zhenjian_2 buttons feed slot 1 (selfie)
     * and the zhenjian_1 buttons feed slot 2 (ID card).
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_takephoto_zhenjian_2:
                    takePhoto1();
                    break;
                case R.id.linearLayout_album_zhenjian_2:
                    choosePhoto1();
                    break;
                case R.id.linearLayout_takephoto_zhenjian_1:
                    takePhoto2();
                    break;
                case R.id.linearLayout_album_zhenjian_1:
                    choosePhoto2();
                    break;
                case R.id.linearLayout_takephoto_diverScan:
                    takePhoto3();
                    break;
                case R.id.linearLayout_album_diverScan:
                    choosePhoto3();
                    break;
                case R.id.linearLayout_takephoto_jobCertScan:
                    takePhoto4();
                    break;
                case R.id.linearLayout_album_jobCertScan:
                    choosePhoto4();
                    break;
                // Starts validation and the upload chain. Nothing is sent if any required image is
                // missing.
                case R.id.btn_next_5:
                    postVerifyDriver();
                    break;
                // Closes the screen without submitting, and no result is set.
                case R.id.top_left:
                    finish();
                    break;


            }

        }
    };


    /**
     * 说明: 拍照
     */
    private void takePhoto1() {
        // Each capture goes into a "huobao" folder under the external storage root. A
        // millisecond-timestamp name gives every capture its own file. The file is created empty
        // first so the camera app can write into it through EXTRA_OUTPUT.
        File file = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        output1 = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            if (output1.exists()) {
                output1.delete();
            }
            output1.createNewFile();
        } catch (Exception exception) {
            // When the file can't be created, the method shows a toast and returns before any
            // camera intent is sent, so imageUri1 keeps its earlier value.
            exception.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        // The URI is stored before the camera runs because the capture result returns no data.
        // onActivityResult clears the URI if the capture is cancelled.
        imageUri1 = Uri.fromFile(output1);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
        startActivityForResult(intent, CROP_PHOTO1);
    }

    /**
     * Gallery pick for slot 1. The chosen image's URI comes back in data.getData() in
     * onActivityResult.
     */
    private void choosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK);//打开多媒体界面
        intent.setType("image/*");//设置选择格式为图片
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);//进入onActivityResult()
    }

    /**
     * Same capture sequence as takePhoto1, but it fills output2 and imageUri2 for the ID-card
     * slot.
     */
    private void takePhoto2() {
        File file = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        output2 = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            if (output2.exists()) {
                output2.delete();
            }
            output2.createNewFile();
        } catch (Exception exception) {
            exception.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        imageUri2 = Uri.fromFile(output2);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
        startActivityForResult(intent, CROP_PHOTO2);
    }

    /**
     * Gallery pick for the ID-card slot.
     */
    private void choosePhoto2() {
        Intent intent = new Intent(Intent.ACTION_PICK);//打开多媒体界面
        intent.setType("image/*");//设置选择格式为图片
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);//进入onActivityResult()
    }

    /**
     * Same capture sequence as takePhoto1, filling the driving-licence slot.
     */
    private void takePhoto3() {
        File file = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        output3 = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            if (output3.exists()) {
                output3.delete();
            }
            output3.createNewFile();
        } catch (Exception exception) {
            exception.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        imageUri3 = Uri.fromFile(output3);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri3);
        startActivityForResult(intent, CROP_PHOTO3);
    }

    /**
     * Gallery pick for the driving-licence slot.
     */
    private void choosePhoto3() {
        Intent intent = new Intent(Intent.ACTION_PICK);//打开多媒体界面
        intent.setType("image/*");//设置选择格式为图片
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE3);//进入onActivityResult()
    }

    /**
     * Gallery pick for the job-certificate slot.
     */
    private void choosePhoto4() {
        Intent intent = new Intent(Intent.ACTION_PICK);//打开多媒体界面
        intent.setType("image/*");//设置选择格式为图片
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE4);//进入onActivityResult()
    }

    /**
     * Same capture sequence as takePhoto1, filling the job-certificate slot.
     */
    private void takePhoto4() {
        File file = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        output4 = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            if (output4.exists()) {
                output4.delete();
            }
            output4.createNewFile();
        } catch (Exception exception) {
            exception.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        imageUri4 = Uri.fromFile(output4);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri4);
        startActivityForResult(intent, CROP_PHOTO4);
    }


    /**
     * 说明: 界面相关控件实例化
     */
    private void bindViews() {
        // Each cast must match the widget type in activity_driver_data, otherwise it throws
        // ClassCastException when the screen starts.
        top_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);

        scroll_driver = (ScrollView) findViewById(R.id.scroll_driver);

        tb_shenfenZ = (TableRow) findViewById(R.id.tb_shenfenZ);
        imageView_zhenjian_1 = (ImageView) findViewById(R.id.imageView_zhenjian_1);
        linearLayout_takephoto_zhenjian_1 = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_1);
        textView_takephoto_zhenjian_1 = (TextView) findViewById(R.id.textView_takephoto_zhenjian_1);
        linearLayout_album_zhenjian_1 = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_1);
        textView_album_zhenjian_1 = (TextView) findViewById(R.id.textView_album_zhenjian_1);

        imageView_zhenjian_f = (ImageView) findViewById(R.id.imageView_zhenjian_f);
        linearLayout_takephoto_zhenjian_f = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_f);
        textView_takephoto_zhenjian_f = (TextView) findViewById(R.id.textView_takephoto_zhenjian_f);
        linearLayout_album_zhenjian_f = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_f);
        textView_album_zhenjian_f = (TextView) findViewById(R.id.textView_album_zhenjian_f);

        imageView_diverScan = (ImageView) findViewById(R.id.imageView_diverScan);
        linearLayout_takephoto_diverScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_diverScan);
        textView_takephoto_diverScan = (TextView) findViewById(R.id.textView_takephoto_diverScan);
        linearLayout_album_diverScan = (LinearLayout) findViewById(R.id.linearLayout_album_diverScan);
        textView_album_diverScan = (TextView) findViewById(R.id.textView_album_diverScan);

        imageView_jobCertScan = (ImageView) findViewById(R.id.imageView_jobCertScan);
        linearLayout_takephoto_jobCertScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_jobCertScan);
        textView_takephoto_jobCertScan = (TextView) findViewById(R.id.textView_takephoto_jobCertScan);
        linearLayout_album_jobCertScan = (LinearLayout) findViewById(R.id.linearLayout_album_jobCertScan);
        textView_album_jobCertScan = (TextView) findViewById(R.id.textView_album_jobCertScan);

        btn_next_5 = (Button) findViewById(R.id.btn_next_5);

        tb_zipai = (TableRow) findViewById(R.id.tb_zipai);
        imageView_zhenjian_2 = (ImageView) findViewById(R.id.imageView_zhenjian_2);
        linearLayout_takephoto_zhenjian_2 = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_2);
        textView_takephoto_zhenjian_2 = (TextView) findViewById(R.id.textView_takephoto_zhenjian_2);
        linearLayout_album_zhenjian_2 = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_2);
        textView_album_zhenjian_2 = (TextView) findViewById(R.id.textView_album_zhenjian_2);


    }

    /**
     * 说明: 所有信息验证后，提交司机注册
     */
    private void postVerifyDriver() {
        // Resetting here keeps a half-finished earlier attempt from counting toward this
        // submission's completion check.
        taskCount = 0;
        mapFile.clear();
        String filename1 = null;
        String filename2 = null;
        String filename3 = null;
        String filename4 = null;

        // Checks run in the order driving licence, job certificate, ID card, selfie. The first
        // missing image stops everything with a toast, before any upload starts.
        if (imageUri3 != null) {

            // The resulting path is handed to uploadFile, which opens it as a File to send.
            filename1 = ImageUtils.getUploadPath(this, imageUri3, null);
            taskCount++;

        } else {
            showLongToast("请选择驾驶证!");
            return;
        }
        if (imageUri4 != null) {

            filename2 = ImageUtils.getUploadPath(this, imageUri4, null);
            taskCount++;

        }else {
            showLongToast("请选择从业资格证!");
            return;
        }


        // The ID card is optional when shenf holds an image from the server record. In that case
        // taskCount ends at 3 and "image" is not uploaded, so driverFill sends no "image" field.
        if (imageUri2 != null) {
            filename3 = ImageUtils.getUploadPath(this, imageUri2, null);
            taskCount++;

        } else if (TextUtils.isEmpty(shenf)) {
            showLongToast("请选择身份证！");
            return;
        }


        if (imageUri1 != null) {

            filename4 = ImageUtils.getUploadPath(this, imageUri1, null);
            Logger.d("自照相---------------------------------" + filename4);
            taskCount++;

        }else {
            showLongToast("请选择自照相！");
            return;
        }

        // Example: four new images give taskCount 4 and four uploads. With the ID card reused,
        // taskCount is 3 and only three uploads run. The uploads run at the same time, and their
        // completion order doesn't matter, because the size check in uploadFile counts keys.
        if (taskCount == 3) {
            uploadFile("diverScan", filename1);
            uploadFile("jobCertScan", filename2);
            uploadFile("driverImage", filename4);


        }else if(taskCount == 4){

            uploadFile("diverScan", filename1);
            uploadFile("jobCertScan", filename2);
            uploadFile("image", filename3);
            uploadFile("driverImage", filename4);
        }


        // With needUploadPhoto true, submission is left to uploadFile's success callback, which
        // calls driverFill after the last image is stored.
        boolean needUploadPhoto = true;
        if (!needUploadPhoto) {
            driverFill();
        }
    }

    /**
     * 说明: 提交司机注册信息
     */
    private void driverFill() {
        // Posts the user id plus each uploaded URL present in mapFile. A field whose key is absent
        // is simply not sent.
        String url = StruckConfig.getUrlHostPrefix()
                + "formalDriverRegisterController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        if (mapFile.containsKey("diverScan")) {

            String diverScan = mapFile.get("diverScan");
            Logger.d("diverScan=" + diverScan);
            params.put("diverScan", diverScan);
        }
        if (mapFile.containsKey("jobCertScan")) {

            String jobCertScan = mapFile.get("jobCertScan");
            Logger.d("jobCertScan=" + jobCertScan);
            params.put("jobCertScan", jobCertScan);
        }

        if (mapFile.containsKey("image")) {

            String image = mapFile.get("image");
            Logger.d("image=" + image);
            params.put("image", image);
        }


        if (mapFile.containsKey("driverImage")) {

            String driverImage = mapFile.get("driverImage");
            Logger.d("driverImage=" + driverImage);
            params.put("driverImage", driverImage);
        }

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    // The response carries "success", "msg" and, on success, "obj". The server's
                    // msg is shown whether or not the registration succeeded.
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    showConfirmInformation(msg);
                    if (success) {

                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        // The flag is reset only when this submission uploaded a new ID-card
                        // image.
                        if (mapFile.containsKey("image")) {
                            StruckConfig.setFlag(0);
                        }

                        StruckConfig.setSijiFlag(0);

                        // baiduUserId sets the chezhu flag. An empty value or the literal text
                        // "null" becomes 0, and any other value is parsed as an integer, for
                        // example "3" becomes 3.
                        String setchezhuFlag = obj.getString("baiduUserId");
                        if (!(TextUtils.isEmpty(setchezhuFlag)) && !(setchezhuFlag.equals("null"))) {

                            StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
                        } else {
                            StruckConfig.setChezhuFlag(0);

                        }

                        Logger.d(objStr);
                        showLongToast("提交信息成功，等待审核！");
                        // Event code 130 tells EventBus subscribers that the driver data was
                        // submitted. RESULT_OK then tells the calling screen the same thing before
                        // this one closes.
                        BaseEvent event = new BaseEvent(130, "");
                        EventBus.getDefault().post(event);
                        Intent intentd = new Intent();
                        setResult(RESULT_OK, intentd);
                        finish();
                    } else {
                        // A rejected registration clears the upload state, so the next tap
                        // re-uploads every image from scratch.
                        taskCount = 0;
                        mapFile.clear();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged. The dialog is still closed by onFinish.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Error -1 is reported as a network problem, for example
                // "网络异常,请稍后再试...(error=-1)". Any other code shows the library's message, for
                // example "Not Found(error=404)".
                String msg = String.format("%s(error=%s)",
                        errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showLongToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 说明: 获取司机基本信息
     */
    private void getBasicDetails() {
        // Requests the datagrid record for the current user. The reply holds "total" and a "rows"
        // array, and only the first row is used when total is above zero.
        String url = StruckConfig.getUrlHostPrefix()
                + "formalDriverRegisterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("id", userid);

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);

                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (total > 0) {
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        // The same row is parsed twice: as DriverRegisterController for the driver
                        // images, and below as User for the ID-card path. Stored paths are
                        // relative, so each is prefixed with getUrlHost before Glide loads it.
                        DriverRegisterController user = AppContext.getGson().fromJson(objStr, DriverRegisterController.class);

                        new KJBitmap();

                        if (user.getDriverImage() != null) {

                            //手持身份照

                            Glide.with(DriverDataActivity.this).load(StruckConfig.getUrlHost() +
                                    user.getDriverImage())
                                    .into(imageView_zhenjian_2);
                        }
                        if (user.getDiverScan() != null) {


                            Glide.with(DriverDataActivity.this).load(StruckConfig.getUrlHost() +
                                    user.getDiverScan())
                                    .into(imageView_diverScan);
                        }

                        if (user.getJobCertScan() != null) {

                            Glide.with(DriverDataActivity.this).load(StruckConfig.getUrlHost() +
                                    user.getJobCertScan())
                                    .into(imageView_jobCertScan);

                        }

                        User user1 = AppContext.getGson().fromJson(objStr, User.class);

                        String sphonto = user1.getCertScan();
                        // The literal text "null" is rejected, so a server value of "null" doesn't
                        // let the user skip the ID-card image.
                        if (!TextUtils.isEmpty(sphonto) && !"null".equals(sphonto)) {

                            shenf = user1.getCertScan();
                        }

                        //身份证照
                        if (user1.getCertScan() != null) {

                            Glide.with(DriverDataActivity.this).load(StruckConfig.getUrlHost() +
                                    user1.getCertScan())
                                    .centerCrop()
                                    .into(imageView_zhenjian_1);


                        }

                    }

                } catch (Exception e) {
                    // Catches every exception, so a parse or field failure leaves the previews and
                    // shenf unchanged, with only a stack trace logged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("%s(error=%s)",
                        errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showLongToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }


    /**
     * 说明: 上传图片
     */
    private void uploadFile(final String action, String uploadFile) {
        // Sends the file as "file1" with its bare name as "filename". A successful reply holds
        // "status" and "fileUrl", and the URL is stored under the action name given by
        // postVerifyDriver.
        final String urlLoadFile = uploadFile;
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        String filename = new File(urlLoadFile).getName();
        params.put("filename", filename);
        params.put("file1", new File(urlLoadFile));

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);

                try {
                    JSONObject json = new JSONObject(response);
                    boolean status = json.getBoolean("status");
                    // A false status shows a toast and stores nothing, so mapFile can't reach
                    // taskCount and driverFill never runs for this attempt. The user must tap the
                    // next button again, which resets the state.
                    if (status) {

                        String fileUrl = json.getString("fileUrl");

                        mapFile.put(action, fileUrl);

                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);

                        // 所有图片上传完成后提交注册信息
                        if (mapFile.size() == taskCount) {
                            driverFill();
                        }

                    } else {
                        showLongToast("图片上传失败，请重新提交！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Shows the raw error number and message, for example "errorNo:500" followed by
                // the server text on the next line.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);

                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showLongToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                // Each upload runs its own onPreStart and onFinish, so several uploads open and
                // close the wait dialog independently.
                dismissDialog();
            }
        });

    }


    /**
     * 说明: 执行拍照或相册选取后回调到当前activity的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Successful capture results reuse the URI prepared in takePhotoN; a cancelled capture
        // clears it. Pick results replace it with the
        // URI returned by the gallery, and they are ignored when data is null.
        if (requestCode == CROP_PHOTO1) {
            // Only one request code matches per call, so at most one of these branches does
            // anything. Capture results check resultCode because a cancelled capture still
            // returns.
            if (resultCode == RESULT_OK) {
                Glide.with(this).load(imageUri1).centerCrop().into(imageView_zhenjian_2);
            } else {
                imageUri1 = null;
            }
        }
        // Pick results don't check resultCode. A cancelled pick returns null data and is skipped,
        // so the slot keeps its earlier image.
        if (requestCode == REQUEST_CODE_PICK_IMAGE1 && data != null) {
            imageUri1 = data.getData();

            Glide.with(this).load(imageUri1).centerCrop().into(imageView_zhenjian_2);

        }

        if (requestCode == CROP_PHOTO2) {
            if (resultCode == RESULT_OK) {
                // Slot 2 previews in imageView_zhenjian_1, matching the crossed naming used in
                // view_listener.
                Glide.with(this).load(imageUri2).centerCrop().into(imageView_zhenjian_1);
            } else {
                imageUri2 = null;
            }

        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE2 && data != null) {
            imageUri2 = data.getData();

            Glide.with(this).load(imageUri2).centerCrop().into(imageView_zhenjian_1);

        }

        if (requestCode == CROP_PHOTO3) {
            if (resultCode == RESULT_OK) {
                // Driving-licence capture previews in imageView_diverScan, replacing any image
                // loaded from the server record.
                Glide.with(this).load(imageUri3).centerCrop().into(imageView_diverScan);
            } else {
                imageUri3 = null;
            }

        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE3 && data != null) {
            imageUri3 = data.getData();

            Glide.with(this).load(imageUri3).centerCrop().into(imageView_diverScan);

        }


        if (requestCode == CROP_PHOTO4) {
            if (resultCode == RESULT_OK) {
                // Job-certificate capture previews in imageView_jobCertScan, the same view
                // getBasicDetails fills from the server.
                Glide.with(this).load(imageUri4).centerCrop().into(imageView_jobCertScan);
            } else {
                imageUri4 = null;
            }

        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE4 && data != null) {
            imageUri4 = data.getData();

            Glide.with(this).load(imageUri4).centerCrop().into(imageView_jobCertScan);

        }


        // Forwards every result to BaseActivity after this screen has handled its own request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
