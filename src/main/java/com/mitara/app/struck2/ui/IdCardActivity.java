/*
 * Collects a person's real name, an 18-character ID number and photos of the front and back of an
 * ID card, then submits them in three server steps. postVerify checks the inputs locally.
 * checkIdCard asks the server to verify the name and number, and a status of "0" posts message 0
 * to mHandler. The handler uploads each chosen photo through uploadFile, which collects the
 * returned URLs in mapFile until their count equals taskCount. saveIdCard then sends the profile,
 * stores the returned User in AppContext.loginUser and navigates according to the action read from
 * the launching intent.
 */
package com.mitara.app.struck2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.ToastUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Acts as the click listener for its own views. It keeps the two photo Uris, the upload batch
 * state and the entered text in fields shared across the asynchronous callbacks.
 */
public class IdCardActivity extends BaseActivity {

    private EditText et_realname;
    private EditText et_idCard;
    private ImageView iv_idfront;
    private ImageView iv_idback;
    private TextView textView_r;
    private Button button_ok;
    //动作====□注册司机 □注册车主 □完善信息 =====
    private int action;
    /**
     * Possible values of action, read from the intent extra "a" in initData. saveIdCard picks its
     * next screen by this value.
     */
    public static final int ACTION_REG_CHEZU = 1;
    public static final int ACTION_REG_SIJI = 2;
    public static final int ACTION_CONSUMMATE_SIJI = 3;
    public static final int ACTION_CONSUMMATE_CHEZU = 4;
    public static final int ACTION_IDENTIFICATION = 5;


    /**
     * Keys into mapFile: saveIdCard sends the URL under p1 as certScan (front) and the URL under
     * p2 as certImage1 (back).
     */
    final String KEY_P1 = "p1";
    final String KEY_P2 = "p2";

    /**
     * Number of uploads started in the current batch. It is compared with mapFile's size after
     * each successful upload and reset to 0 on completion or failure.
     */
    private int taskCount = 0;
    /**
     * Maps KEY_P1/KEY_P2 to the uploaded file URL. Because the keys differ, the size reaches 2
     * only when both photos have returned; a repeated key overwrites rather than adds.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();

    /**
     * Set in postVerify and reused later by checkIdCard and saveIdCard, so both must follow a
     * postVerify call.
     */
    private String realname;
    private String idCard;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_cards;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_r:
                // Opens MainActivity flagged with isReg without submitting anything; initData
                // hides this view for actions 3, 4 and 5.
                Intent intentd=new Intent(IdCardActivity.this, MainActivity.class);
                intentd.putExtra("isReg",true);
                startActivity(intentd);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_idfront:
                // A fresh popup is built on each tap. textView100 starts the camera and
                // textView200 the gallery, and either choice dismisses the popup after launching.
                final SelectPhoto popWin1 = new SelectPhoto(this);
                popWin1.showAtLocation((View) this.findViewById(R.id.ll_root_ids),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popWin1.setViewListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.textView100) {
                            takePhoto1();
                            popWin1.dismiss();
                        } else if (id == R.id.textView200) {
                            choosePhoto1();
                            popWin1.dismiss();
                        }
                    }
                });
                showPopwindow(popWin1);
                break;
            case R.id.iv_idback:
                final SelectPhoto popWin2 = new SelectPhoto(this);
                popWin2.showAtLocation((View) this.findViewById(R.id.ll_root_ids),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popWin2.setViewListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.textView100) {
                            takePhoto2();
                            popWin2.dismiss();
                        } else if (id == R.id.textView200) {
                            choosePhoto2();
                            popWin2.dismiss();
                        }
                    }
                });
                showPopwindow(popWin2);
                break;
            case R.id.button_ok:
                 postVerify();
                break;
        }
    }

    /**
     * Checks run in order (name, ID text, ID format, front photo, back photo). The first failure
     * shows a toast and stops, and only a fully valid form reaches checkIdCard.
     */
    private void postVerify() {
        // Expects exactly 18 characters: a 6-digit area part not starting with 0, a 4-digit year
        // not starting with 0, a two-digit month, a two-digit day, three digits and a check
        // character that is a digit or X.
        Pattern p  = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[0-9Xx]$");
        realname = et_realname.getText().toString();
        if(TextUtils.isEmpty(realname)) {
            showLongToast("请输入姓名!");
            return;
        }
        idCard = et_idCard.getText().toString();
        if(TextUtils.isEmpty(idCard)) {
            showLongToast("请输入身份证号!");
            return;
        }
        // For example, "11010519491231002X" passes: area 110105, year 1949, month 12, day 31,
        // digits 002, check X. A 15-digit number fails the length.
        if(!p.matcher(idCard).matches()) {
            showLongToast("您输入的身份证号格式不正确!");
            return;
        }
        // Photos are checked only by whether a Uri is set. A cancelled camera capture clears its
        // Uri in onActivityResult, so it is rejected here.
        if (imageUri1 == null) {
            showLongToast("请上传身份证正面照");
        } else if (imageUri2 == null) {
            showLongToast("请上传身份证反面照!");
        } else {
            checkIdCard();
        }
    }

    private void checkIdCard() {
        //检查身份证信息
        String verifyuser = "userController/volidateIdCard.action";
        String url = StruckConfig.getUrlHostPrefix()+verifyuser;
        HttpParams params = ApiHttpClient.getParams();
        // Name and number are trimmed for this check only; saveIdCard sends the fields as they
        // were read.
        params.put("idCard", idCard.trim());
        params.put("realName", realname.trim());
        Log.d("dongsCheck", "checkIdCard");
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                Log.e("dongsCheck",t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean zhaungtai = json.getBoolean("success");
                    if (zhaungtai) {
                        Log.e("dongsCheck",json.getString("status"));
                        // A status of "0" means the name and number passed and the upload may
                        // start. Any other status shows the server's msg after the 身份证 prefix. If
                        // success is false, the server's msg is shown without the prefix.
                        if ("0".equals(json.getString("status"))) {
                            //发送消息
                            Message msg=Message.obtain();
                            msg.what=0;
                            // Hands control to mHandler, whose case 0 starts the photo uploads.
                            mHandler.sendMessage(msg);
                        }else{
                            ToastUtils.showToast(IdCardActivity.this, "身份证"+json.getString("msg"));
                        }
                    } else {
                        // When the server omits msg, optString falls back to the generic
                        // network-failure text.
                        ToastUtils.showToast(IdCardActivity.this, json.optString("msg", "网络请求失败，请重试"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or lacks success, status or msg where
                    // getBoolean/getString require them.
                    ToastUtils.showToast(IdCardActivity.this, "网络请求失败，请重试");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // A connection failure gets the generic retry message. Any other failure shows the
                // raw "errorNo:..." text built above.
                if (msg.contains("NoConnection error")) {
                    ToastUtils.showToast(IdCardActivity.this, "网络请求失败，请重试");
                } else {
                    showShortToast(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }
    /**
     * Only what == 0 is sent in this activity, and any other value shows the generic failure
     * toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 上传照片
                            showWaitDialog1("正在上传中...");

                            boolean needUploadPhoto = false;
                            // Clears the previous batch so URLs from an earlier attempt are not
                            // counted toward this one.
                            taskCount = 0;
                            mapFile.clear();

                            if (imageUri1 != null) {
                                // 需要上传
                                needUploadPhoto = true;
                                uploadFile(KEY_P1, "file".equals(imageUri1.getScheme()) ? imageUri1.getPath() : ImageUtils.getAbsoluteImagePath(IdCardActivity.this, imageUri1));
                                taskCount++;
                            }

                            if (imageUri2 != null) {
                                needUploadPhoto = true;
                                uploadFile(KEY_P2, "file".equals(imageUri2.getScheme()) ? imageUri2.getPath() : ImageUtils.getAbsoluteImagePath(IdCardActivity.this, imageUri2));
                                taskCount++;
                            }
                            // With neither Uri set, the profile is saved without photo URLs.
                            if (!needUploadPhoto) {
                                saveIdCard();
                                dismissWaitDialog1();
                            }
                        }
                    });
                    break;
                default :
                    ToastUtils.showToast(IdCardActivity.this, "网络请求失败，请重试");
                    break;
            }
        }
    };

    private File output1, output2;
    /**
     * Request codes: 51 and 61 are camera captures, 52 and 62 are gallery picks, for the front and
     * back respectively.
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int CROP_PHOTO2 = 61;
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 62;
    private Uri imageUri1, imageUri2;

    private ProgressDialog progressDialog = null;

    private void showWaitDialog1(String message) {
        // An already showing dialog only gets its message replaced, so repeated calls never stack
        // dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(this, null, message);
        }
    }

    private void dismissWaitDialog1() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Resets the batch so a later retry starts from zero, then reports the error and closes the
     * progress dialog.
     */
    private void uploadFailed(String msg) {
        mapFile.clear();
        taskCount = 0;
        showShortToast(msg);
        dismissWaitDialog1();
    }

    // 上传文件
    private void uploadFile(final String actionKey, String uploadFile) {
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        File scal = ImageUtils.scal(uploadFile);
        Log.d("dongsFile",uploadFile.toString());
        params.put("filename", scal);
        params.put("file1", scal);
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
                    // Upload responses report the outcome in status, not in the success field used
                    // by the other two requests.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        Log.d("dongsFile",fileUrl);
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        // With two photos, taskCount is 2. The first success makes the size 1 and
                        // waits, and the second makes it 2, so taskCount resets and saveIdCard
                        // runs once.
                        if (mapFile.size() == taskCount) {
                            // 清零
                            taskCount = 0;
                            saveIdCard();
                        }
                    } else {
                        uploadFailed("照片上传失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadFailed("照片上传失败，请重试");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // Any upload failure discards the whole batch and closes the dialog, as
                // uploadFailed does.
                mapFile.clear();
                taskCount = 0;
                showShortToast(msg);
                dismissWaitDialog1();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts the user id, fixed Baidu fields, whichever photo URLs mapFile holds, and the name and
     * number.
     */
    private void saveIdCard() {
        String url = StruckConfig.getUrlHostPrefix()+"userController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        params.put("baiduUserId", 1);// 百度用户id默认值1
        params.put("baiduUserIdFirst", "true");
        // A missing key means that photo was not uploaded, so its parameter is left out of the
        // request.
        if (mapFile.containsKey(KEY_P1)) {
            String zmImage = mapFile.get(KEY_P1);
            Logger.d("zmImage=" + zmImage);
            params.put("certScan", zmImage);//身份证正面
            Log.d("dongsFile",zmImage);

        }else{
            Log.d("dongsFile", "哦........空的");
        }
        if (mapFile.containsKey(KEY_P2)) {
            String fmImage = mapFile.get(KEY_P2);
            Logger.d("fmImage=" + fmImage);
            params.put("certImage1", fmImage);//身份证反面
            Log.d("dongsFile",fmImage);
        }
        params.put("realName", realname);//真实姓名
        params.put("certNum", idCard);
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                // Reuses the upload dialog if it is still showing; onFinish dismisses it after
                // success or failure.
                showWaitDialog1("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // msg is required even on success: without it getString throws and the catch
                    // only prints the trace, so no navigation happens.
                    String msg = json.getString("msg");
                    if (success) {
                        showLongToast("身份证信息保存成功");
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        // Replaces the app-wide logged-in user with the server's updated record
                        // before leaving this screen.
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        AppContext.loginUser = user;
                        // Actions 1 and 4 continue to ConsummateCezuinfoActivity (register or
                        // complete), 2 and 3 to ConsummateSijiActivity, and 5 returns RESULT_OK to
                        // the caller. Any other value only shows the success toast and stays.
                        if (action == ACTION_REG_CHEZU) {//车主注册
                            Intent intentd = new Intent(IdCardActivity.this, ConsummateCezuinfoActivity.class);
                            intentd.putExtra("a", ConsummateCezuinfoActivity.ACTION_REGISTER);
                            startActivity(intentd);
                            finish();
                        } else if (action == ACTION_REG_SIJI) {//司机注册
                            Intent it_s = new Intent(IdCardActivity.this, ConsummateSijiActivity.class);
                            it_s.putExtra("a", ConsummateSijiActivity.ACTION_REGISTER);
                            startActivity(it_s);
                            finish();
                        } else if (action == ACTION_CONSUMMATE_SIJI) {//完善司机信息
                            Intent it_s = new Intent(IdCardActivity.this, ConsummateSijiActivity.class);
                            it_s.putExtra("a", ConsummateSijiActivity.ACTION_CONSUMMATE_SIJI);
                            startActivity(it_s);
                            finish();
                        } else if (action == ACTION_CONSUMMATE_CHEZU) {//完善车主信息
                            Intent intentd = new Intent(IdCardActivity.this, ConsummateCezuinfoActivity.class);
                            intentd.putExtra("a", ConsummateCezuinfoActivity.ACTION_CONSUMMATE);
                            startActivity(intentd);
                            finish();
                        } else if (action == ACTION_IDENTIFICATION) {//身份证验证
                            setResult(RESULT_OK);
                            finish();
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
                // errorNo -1 is replaced by a connection message; otherwise, for example, errorNo
                // 500 with "x" shows "x(error=500)".
                String msg = String.format("%s(error=%s)", (errorNo == -1) ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissWaitDialog1();
            }

            @Override
            public void onFinish() {
                dismissWaitDialog1();
            }
        });

    }


    @Override
    public void initView() {
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_idCard = (EditText) findViewById(R.id.et_idCard);
        iv_idfront = (ImageView) findViewById(R.id.iv_idfront);
        iv_idback = (ImageView) findViewById(R.id.iv_idback);
        textView_r = (TextView) findViewById(R.id.textView_r);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        button_ok = (Button) findViewById(R.id.button_ok);

        // The activity itself handles these five clicks, and onClick dispatches on the view id.
        iv_idfront.setOnClickListener(this);
        iv_idback.setOnClickListener(this);
        textView_r.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        button_ok.setOnClickListener(this);

    }

    /**
     * 根据动作调整界面
     */
    @Override
    public void initData() {
        // A missing extra "a" defaults to owner registration (1). Actions 3, 4 and 5 hide
        // textView_r, and 5 also relabels the submit button.
        action = getIntent().getIntExtra("a", ACTION_REG_CHEZU);
        if (action == ACTION_CONSUMMATE_CHEZU) {//完善车主信息
            textView_r.setVisibility(View.INVISIBLE);
        } else if (action == ACTION_CONSUMMATE_SIJI) {//完善司机信息
            textView_r.setVisibility(View.INVISIBLE);
        } else if (action == ACTION_IDENTIFICATION) {//身份证信息认证
            textView_r.setVisibility(View.INVISIBLE);
            button_ok.setText("确认提交");
        }
    }

    /**
     * 调取相机拍照1
     */
    private void takePhoto1() {
        // Camera photos go into a "huobao" folder on external storage, which is created if absent.
        File file = new File(Environment.getExternalStorageDirectory(),
                "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
        // The timestamp names the file; any existing file of that name is deleted and an empty one
        // is created for the camera to fill.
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

        // imageUri1 is set before the camera opens because the capture result carries no Uri;
        // onActivityResult clears it if the capture is cancelled.
        imageUri1 = Uri.fromFile(output1);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
        startActivityForResult(intent, CROP_PHOTO1);
    }

    private void choosePhoto1() {

        // Gallery pick: the chosen image's content Uri arrives in onActivityResult through
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 设置文件类型
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }

    /**
     * 调取相机拍照2
     */
    private void takePhoto2() {
        // Same as takePhoto1, but for the back photo, imageUri2 and request code CROP_PHOTO2.
        File file = new File(Environment.getExternalStorageDirectory(),
                "huobao");
        if (!file.exists()) {
            file.mkdir();
        }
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

        imageUri2 = Uri.fromFile(output2);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
        startActivityForResult(intent, CROP_PHOTO2);
    }

    private void choosePhoto2() {

        // Same as choosePhoto1, but for the back photo and request code REQUEST_CODE_PICK_IMAGE2.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 设置文件类型
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success each request code loads its Uri into its preview with Glide. Gallery results
        // first replace the stored Uri with the returned one. A cancelled camera capture clears
        // its Uri, while a cancelled gallery pick keeps the previous choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == CROP_PHOTO1) {
                Glide
                        .with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(iv_idfront);
            }
            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                imageUri1 = data.getData();
                Glide
                        .with(this)
                        .load(imageUri1)
                        .centerCrop()
                        .into(iv_idfront);
            }
            if (requestCode == CROP_PHOTO2) {
                Glide
                        .with(this)
                        .load(imageUri2)
                        .centerCrop()
                        .into(iv_idback);
            }

            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE2) {
                imageUri2 = data.getData();
                Glide
                        .with(this)
                        .load(imageUri2)
                        .centerCrop()
                        .into(iv_idback);
            }
        } else if (requestCode == CROP_PHOTO1) {
            imageUri1 = null;
        } else if (requestCode == CROP_PHOTO2) {
            imageUri2 = null;
        }
        // Called for every result, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
