/*
 * Credit-application screen: on start it fetches and shows a pre-approved amount, then lets the
 * user request an SMS code, take or pick a portrait and crop it, and submit the form. initView
 * binds the views and builds a 60-second countdown for the code button, and initData calls
 * getData. Photo taps go through SelectPhoto, then the camera or gallery, then the crop activity,
 * and onActivityResult loads the result into protraitBitmap_userImage. Submitting runs postVerify,
 * which calls uploadFile for the cropped image; its success callback stores the server path in
 * mapFile and, once mapFile.size() reaches taskCount, calls saveData to post the whole
 * application.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.VerifyUtil;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 申请信用
 */
public class ApplyCreditActivity1 extends BaseActivity {


    /**
     * View references filled by bindViews; they stay null until bindViews runs from initView, so
     * no handler may touch them earlier.
     */
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private TextView textView_preAmount;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private TextView textView_getcode;
    private FrameLayout frameLayout_c;
    private EditText editText_preAmount;
    private EditText editText_applyAmount;
    private Spinner spinner_returnCycle;
    private EditText editText_applyQQNum;
    private ImageView imageView_userImage;
    private EditText editText_applyName;
    private EditText editText_applyIdNum;
    private EditText editText_applyMobile;
    private EditText editText_code;
    private EditText editText_totalAmount;
    private EditText editText_applyEmail;
    private Button button_ok;

    /**
     * Layout resource handed to BaseActivity; every id looked up in bindViews is resolved against
     * this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_credit1;
    }

    /**
     * Each lookup is cast to a concrete widget type, so an id bound to a different widget class
     * throws ClassCastException, and a missing id leaves the field null.
     */
    private void bindViews() {

        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_preAmount = (TextView) findViewById(R.id.textView_preAmount);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        textView_getcode = (TextView) findViewById(R.id.textView_getcode);
        frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
        editText_preAmount = (EditText) findViewById(R.id.editText_preAmount);
        editText_applyAmount = (EditText) findViewById(R.id.editText_applyAmount);
        spinner_returnCycle = (Spinner) findViewById(R.id.spinner_returnCycle);
        editText_applyQQNum = (EditText) findViewById(R.id.editText_applyQQNum);
        imageView_userImage = (ImageView) findViewById(R.id.imageView_userImage);
        editText_applyName = (EditText) findViewById(R.id.editText_applyName);
        editText_applyIdNum = (EditText) findViewById(R.id.editText_applyIdNum);
        editText_applyMobile = (EditText) findViewById(R.id.editText_applyMobile);
        editText_code = (EditText) findViewById(R.id.editText_code);
        editText_totalAmount = (EditText) findViewById(R.id.editText_totalAmount);
        editText_applyEmail = (EditText) findViewById(R.id.editText_applyEmail);
        button_ok = (Button) findViewById(R.id.button_ok);
    }

    /**
     * Left empty; all clicks on this screen are routed through view_listener instead.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * bindViews must run first so that textView_getcode is non-null when handed to TimerCount and
     * when the listeners are attached.
     */
    @Override
    public void initView() {
        bindViews();
        // 60000 ms total with a 1000 ms interval gives roughly one onTick per second, counting the
        // label down from about 59 to 0.
        timerCount = new TimerCount(60000, 1000, textView_getcode);

        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
        imageView_userImage.setOnClickListener(view_listener);
        textView_getcode.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    protected void onDestroy() {
        if (timerCount != null) {
            timerCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * One listener is shared by every clickable view and dispatches on the view id.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.linearLayout_r:
                    // The right bar item and the OK button both run the same validation and submit
                    // path.
                    postVerify();
                    break;
                case R.id.linearLayout_takephoto_userImage:
                    startActionCamera_userImage();
                    break;
                case R.id.linearLayout_album_userImage:
                    startImagePick_userImage();
                    break;
                case R.id.button_ok:
                    postVerify();
                    break;
                // The braces give popWin3 its own scope so the inner listener can capture it;
                // textView100 starts the camera, textView200 opens the gallery, and each dismisses
                // the popup afterwards.
                case R.id.imageView_userImage: {
                    SelectPhoto popWin3 = new SelectPhoto(ApplyCreditActivity1.this);
                    popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    popWin3.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int viewid = v.getId();
                            if (viewid == R.id.textView100) {
                                startActionCamera_userImage();
                                popWin3.dismiss();
                            } else if (viewid == R.id.textView200) {
                                startImagePick_userImage();
                                popWin3.dismiss();
                            }
                        }
                    });
                    showPopwindow(popWin3);
                    break;
                }
                // Only emptiness is checked before requesting a code; the mobile format check with
                // VerifyUtil.isMobile happens later, in postVerify.
                case R.id.textView_getcode:
                    String applyMobile = editText_applyMobile.getText().toString().trim();
                    if (StringUtils.isEmpty(applyMobile)) {
                        showLongToast("请填写联系方式!");
                    } else {
                        get_gencode(applyMobile);
                    }
                    break;
                default: {

                    break;
                }
            }

        }
    };

    /**
     * timerCount is created in initView. sms_code stays null until a code request succeeds, after
     * which it holds the phone followed by the code, e.g. phone 5551234 with code 9876 gives
     * 55512349876.
     */
    TimerCount timerCount;
    String sms_code;

    /**
     * 检测输入合法性
     */

    private void postVerify() {
        String applyAmount = editText_applyAmount.getText().toString().trim();
        spinner_returnCycle.getSelectedItem().toString().trim();
        String applyQQNum = editText_applyQQNum.getText().toString().trim();
        String applyName = editText_applyName.getText().toString().trim();
        String applyIdNum = editText_applyIdNum.getText().toString().trim();
        String applyMobile = editText_applyMobile.getText().toString().trim();
        String _code = editText_code.getText().toString().trim();
        String applyEmail = editText_applyEmail.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast
        // per submit.
        if (StringUtils.isEmpty(applyAmount)) {
            showLongToast("请填写申请金额!");
            return;
        }
        double _num;
        try {
            // Non-numeric text such as abc is caught here; the parsed value is used only for the
            // range check, and saveData later sends the raw trimmed string.
            _num = Double.parseDouble(applyAmount);
        } catch (NumberFormatException e) {
            showLongToast("请填写正确的申请金额!");
            return;
        }
        // Any value below 1 is rejected, e.g. 0.5 parses but fails here, while 1 passes.
        if (_num < 1) {
            showLongToast("申请金额必须大于0!");
        } else if (StringUtils.isEmpty(applyName)) {
            showLongToast("请填写真实姓名!");
        } else {
            boolean needUploadPhoto = false;
            // A cropped portrait must already be loaded; without one the branch falls through to
            // the select-photo toast at the bottom.
            if (protraitBitmap_userImage != null) {
                if (StringUtils.isEmpty(applyIdNum)) {
                    showLongToast("请填写身份证号码!");
                } else {

                    try {
                        // IDCardValidate returns an empty string for a valid number and otherwise
                        // a message that is shown as is; a ParseException gets a generic format
                        // message instead.
                        String msg = VerifyUtil.IDCardValidate(applyIdNum);
                        if (!msg.equals("")) {
                            showLongToast(msg);
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        showLongToast("身份证号码格式不正确!");
                        return;
                    }

                    if (StringUtils.isEmpty(applyMobile)) {
                        showLongToast("请填写电话号码!");
                    } else if (!VerifyUtil.isMobile(applyMobile)) {
                        showLongToast("电话号码格式不正确!");
                    } else if (StringUtils.isEmpty(_code)) {
                        showLongToast("请填写验证码!");
                    } else if ((!(applyMobile + _code).equals(sms_code))) {
                        showLongToast("验证码不正确!");
                    } else if (StringUtils.isEmpty(applyQQNum)) {
                        showLongToast("请填写QQ号码!");
                    } else if (StringUtils.isEmpty(applyEmail)) {
                        showLongToast("请填写联系邮箱!");
                    } else if (!VerifyUtil.isEmail(applyEmail)) {
                        showLongToast("联系邮箱格式不正确!");
                    } else {
                        //开始上传图片
                        if (protraitBitmap_userImage != null) {
                            // taskCount is reset, then raised to 1 after the upload is started;
                            // uploadFile's success handler compares mapFile.size() with it to
                            // decide when to call saveData.
                            taskCount = 0;
                            needUploadPhoto = true;
                            // This path is the same crop output file that
                            // startActionCrop_userImage writes.
                            String filename = FILE_SAVEPATH + "crop__photo_subaccount_userImage.jpg";
                            uploadFile("userImage", filename);
                            taskCount++;
                        }
                        // saveData is called directly only when no upload was started; otherwise
                        // the upload callback triggers it.
                        if (!needUploadPhoto) {
                            saveData();
                        }
                    }
                }
            } else {
                showLongToast("请选择相片!");
            }

        }
    }

    /**
     * Re-reads every field instead of taking them from postVerify, so the values sent are whatever
     * the widgets hold when the call is made.
     */
    private void saveData() {
        final String applyAmount = editText_applyAmount.getText().toString().trim();
        String returnCycle = spinner_returnCycle.getSelectedItem().toString().trim();
        String applyQQNum = editText_applyQQNum.getText().toString().trim();
        String applyName = editText_applyName.getText().toString().trim();
        String applyIdNum = editText_applyIdNum.getText().toString().trim();
        String applyMobile = editText_applyMobile.getText().toString().trim();
        String applyEmail = editText_applyEmail.getText().toString().trim();
        // Posts to the credit apply endpoint with the user id from StruckConfig and a fixed
        // applyGroup value.
        final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_apply.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("applyUserId", StruckConfig.getUserUid());
        // An empty amount is sent as the string 0; any other value is sent exactly as typed,
        // without the parsed double.
        if (TextUtils.isEmpty(applyAmount))
            params.put("applyAmount", "0");
        else
            params.put("applyAmount", applyAmount);
        params.put("applyGroup", "个人");
        params.put("returnCycle", returnCycle);
        params.put("applyQQNum", applyQQNum);
        params.put("applyName", applyName);
        params.put("applyIdNum", applyIdNum);
        params.put("applyMobile", applyMobile);
        params.put("applyEmail", applyEmail);

        // The key userImage matches the action name passed to uploadFile in postVerify, so
        // applyPhotoPath carries the server-side fileUrl returned by the upload.
        if (mapFile.containsKey("userImage")) {
            String xp = mapFile.get("userImage");
            Logger.d("xp=" + xp);
            params.put("applyPhotoPath", xp);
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

                JSONObject json = null;
                try {
                    json = new JSONObject(t);
                    // getBoolean and getString throw JSONException when a key is missing; the
                    // catch then shows the raw response body.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        showShortToast("成功提交!");
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // application was accepted, before the screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // When the server reports failure, its msg text is shown in a confirmation
                        // dialog and the screen stays open for correction.
                        showConfirmInformation(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showConfirmInformation(t);
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures are shown with the error number and message; the wait dialog
                // is dismissed here as well as in onFinish.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showConfirmInformation(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Fetches the pre-approved amount for the current user; the server returns it in the msg
     * field.
     */
    private void getData() {
        final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_preamount.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("applyUserId", StruckConfig.getUserUid());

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

                JSONObject json = null;
                try {
                    json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    // A literal text null is displayed as 0; a false success flag or an empty msg
                    // shows the raw body instead, and a parse error is only logged.
                    if (success && !TextUtils.isEmpty(msg)) {
                        if (msg.equals("null"))
                            textView_preAmount.setText("0");
                        else
                            textView_preAmount.setText(msg);

                    } else {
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
     * Requests an SMS code for the phone, sent under the name parameter; the code comes back in
     * the response msg field.
     */
    private void get_gencode(final String phone) {

        final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_sendMsg.action";

        HttpParams params = ApiHttpClient.getParams();
        params.put("name", phone);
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
                JSONObject json = null;
                try {
                    json = new JSONObject(t);
                    sms_code = json.getString("msg");
                    // The countdown starts only after a parsable response, so the button stays
                    // clickable while the request is in flight, and a failed or unparsable reply
                    // never disables it.
                    timerCount.start();
                    // When the config flag is set, the bare code is shown before the phone prefix
                    // is added on the next line.
                    if (StruckConfig.getIsShowSmsCode())
                        showConfirmInformation("验证码:" + sms_code);
                    // Prefixing with the phone ties the stored code to the number it was sent to,
                    // which the comparison in postVerify relies on.
                    sms_code = phone + sms_code;
                } catch (JSONException e) {
                    e.printStackTrace();
                    showConfirmInformation(t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Error number -1 gets a fixed cannot-connect message; any other error shows the
                // server message, each followed by the number.
                String msg = String.format("%s(error:%s)", (errorNo == -1) ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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
     * Countdown bound to the code button: each tick disables it and shows the remaining seconds,
     * and finishing re-enables it with a retry label.
     */
    public class TimerCount extends CountDownTimer {

        private TextView view;

        public TimerCount(long millisInFuture, long countDownInterval, TextView bnt) {
            super(millisInFuture, countDownInterval);
            this.view = bnt;
        }

        @Override
        public void onFinish() {
            view.setClickable(true);
            view.setText("点击重获验证码");
            view.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            view.setClickable(false);
            // Integer division truncates, e.g. 59999 ms shows 59 and 999 ms shows 0.
            view.setText("剩余" + millisUntilFinished / 1000 + "S");
            view.setEnabled(false);
        }

    }

    /**
     * mapFile maps an upload action name to the server fileUrl; entries persist between submits,
     * so a second submit overwrites userImage and the size stays 1. taskCount counts the uploads
     * started by the current submit.
     */
    private HashMap<String, String> mapFile = new HashMap<String, String>();
    private int taskCount = 0;

    /**
     * 上传文件
     *
     * @param uploadFile
     */
    private void uploadFile(final String action, String uploadFile) {
        // Posts the file name and the file itself as file1 to the plupload URL; the action
        // argument only names the mapFile key for the result.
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

                JSONObject json = null;
                try {
                    json = new JSONObject(t);
                    // The upload response uses a status flag rather than success; false or
                    // unparsable replies show the raw body and never reach saveData.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(action, fileUrl); //文件地址
                        String pp = StruckConfig.getUrlHostPrefix() + fileUrl;
                        Logger.d("pp=" + pp);
                        // With one upload, taskCount is 1 and the put makes the size 1, so
                        // saveData runs; taskCount is reset first so a later callback cannot match
                        // again.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            saveData();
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
     * Request codes tell the three results apart in onActivityResult: camera capture leads to
     * crop, gallery pick leads to crop, and a finished crop is loaded.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_userImage = 200;//相机拍照后裁切
    final int REQUEST_CODE_GETIMAGE_BYCROP_userImage = 210;//相册选图裁切
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_userImage = 220;//裁切后保存

    /**
     * Set only after a crop is loaded; postVerify treats non-null as meaning a photo was chosen.
     */
    private Bitmap protraitBitmap_userImage;

    //用于保存照片
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * Used as the crop output width and height and as the bounds for loading the thumbnail.
     */
    private static final int CROP = 350;
    private String protraitPath_userImage;
    private Uri origUri_userImage;
    private Uri cropUri_userImage;
    private File protraitFile_userImage;


    /**
     * Creates the temp directory when storage is mounted; otherwise it only warns and still
     * launches the camera.
     */
    private void startActionCamera_userImage() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "photo__subaccount_userImage.jpg";
        protraitPath_userImage = FILE_SAVEPATH + cropFileName;
        protraitFile_userImage = new File(protraitPath_userImage);
        cropUri_userImage = Uri.fromFile(protraitFile_userImage);

        // The capture target is remembered so that onActivityResult can pass the same file to the
        // crop step.
        origUri_userImage = cropUri_userImage;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_userImage);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_userImage);
    }

    // 打开相册选图片
    private void startImagePick_userImage() {
        // Below API 19 a GET_CONTENT chooser is used, otherwise ACTION_PICK on external images;
        // both share one request code, so onActivityResult handles them alike.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_userImage);
        } else {/* 4.4以上版本 */
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_userImage);
        }
    }

    /**
     * Crops either the camera file or a gallery Uri into the crop file that postVerify later
     * uploads, forcing a 1:1 ratio and 350 by 350 output.
     */
    private void startActionCrop_userImage(Uri data) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "crop__photo_subaccount_userImage.jpg";
        protraitPath_userImage = FILE_SAVEPATH + cropFileName;
        protraitFile_userImage = new File(protraitPath_userImage);
        cropUri_userImage = Uri.fromFile(protraitFile_userImage);


        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_userImage);

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边

        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_userImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving any previously loaded portrait in
        // place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_userImage) {
                startActionCrop_userImage(origUri_userImage);// 拍照后裁切
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_userImage) // 选图后裁切
            {
                // A gallery result without data or without a Uri returns early, before
                // super.onActivityResult is reached.
                if (data == null) return;
                if (data.getData() == null) return;
                startActionCrop_userImage(data.getData());
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_userImage) // 读取SD卡
            {
                // The thumbnail is loaded only if the crop file exists; otherwise the previous
                // bitmap, if any, is kept and displayed again.
                if (!StringUtils.isEmpty(protraitPath_userImage)) {
                    if (protraitFile_userImage.exists()) // 加载裁切后的图
                    {
                        protraitBitmap_userImage = ImageUtils.loadImgThumbnail(protraitPath_userImage, CROP, CROP);
                    }
                }
                if (protraitBitmap_userImage != null) {
                    imageView_userImage.setImageBitmap(protraitBitmap_userImage);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
