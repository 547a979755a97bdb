/*
 * Collects a driver's licence number and qualification certificate number plus a photo of each,
 * uploads both photos, then submits the numbers together with the returned file URLs. Photos are
 * picked through PhotoUtil, and onActivityResult keeps imageUri1 and imageUri2 current and
 * previews them. postVerify validates the input in order and starts one upload per photo. Each
 * upload callback stores its URL in mapFile, and the callback that brings mapFile's size up to
 * taskCount calls saveDriverInfo. mapFile, taskCount and progressDialog are shared by these
 * callbacks, and the onFailure callbacks of both requests clear the first two and close the
 * dialog.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.util.PhotoUtil;
import com.mitara.app.struck2.util.ToastUtils;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class ConsummateSijiActivity extends BaseActivity {
    /**
     * Value of the "a" extra meaning the screen is part of registration; leaving through the right
     * bar text or the success dialog then opens MainActivity with isReg true and action "104".
     */
    public static int ACTION_REGISTER = 1;// 注册
    public static int ACTION_CONSUMMATE_SIJI = 2;// 完善司机资料

    private TextView textView_r;

    //驾驶证证号,从业资格证号
    private EditText et_realname, et_idCard;
    //驾驶证正本,从业资格证
    private ImageView iv_idfront, iv_idback,  iv_back;
    private Button button_ok;
    /**
     * Uris of the licence photo and the certificate photo; both must be non-null before postVerify
     * uploads anything.
     */
    private Uri imageUri1, imageUri2;
    private PhotoUtil myUtils;
    private ProgressDialog progressDialog;
    /**
     * Maps an upload key ("zmImage" or "fmImage") to the file URL the server returned; written by
     * upload callbacks and read by saveDriverInfo.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    /**
     * Number of uploads started in the current attempt; saveDriverInfo runs once mapFile holds
     * this many URLs.
     */
    private int taskCount = 0;
    /**
     * Copies of the two numbers taken in postVerify and sent later by saveDriverInfo, so text
     * edited during the upload is not what gets submitted.
     */
    private String str_jiashizheng,  str_et_cb3;
    private int action = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.textView_r:
                if (ACTION_REGISTER == action) {
                    finish();
                    Intent intentd = new Intent(ConsummateSijiActivity.this, MainActivity.class);
                    intentd.putExtra("isReg", true);
                    intentd.putExtra("action", "104");
                    startActivity(intentd);
                } else {
                    finish();
                }
                break;
            case R.id.button_ok:
                postVerify();
                break;
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.iv_idfront:
                // The returned Uri is stored now because a camera result in onActivityResult loads
                // from this field rather than from its intent.
                imageUri1 = myUtils.showChoice(ConsummateSijiActivity.this, R.id.ll_root_ids, 1);
                break;

            case R.id.iv_idback:
                imageUri2 = myUtils.showChoice(ConsummateSijiActivity.this, R.id.ll_root_ids, 2);
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first problem: licence number, certificate number,
     * licence photo, certificate photo. Uploading starts only when all four pass.
     */
    private void postVerify() {
        str_jiashizheng = et_realname.getText().toString();
        if (StringUtils.isEmpty(str_jiashizheng)) {
            ToastUtils.showToast(ConsummateSijiActivity.this, "请输入驾驶证号码");
        } else {
            str_et_cb3 = et_idCard.getText().toString();
            if (StringUtils.isEmpty(str_et_cb3)) {
                ToastUtils.showToast(ConsummateSijiActivity.this, "请输入从业资格证号码");
            } else {

                if (imageUri1 == null) {
                    showLongToast("请上传驾驶证正本!");
                } else if (imageUri2 == null) {
                    showLongToast("请上传从业资格证!");
                } else {

                    // Reset before the new attempt so URLs from an earlier try cannot count toward
                    // this one.
                    taskCount = 0;
                    mapFile.clear();
                    progressDialog = ProgressDialog.show(ConsummateSijiActivity.this, null,
                            "loading...");
                    // No cancel listener is attached here, so cancelling the dialog does not touch
                    // the running requests.
                    progressDialog.setCancelable(true);
                    // Both Uris are non-null at this point, so both uploads start and taskCount
                    // ends at 2.
                    if (imageUri1 != null) {
                        // ImageUtils.getUploadPath receives the Uri and a target path in the cache
                        // directory; the path it returns is what gets uploaded.
                        uploadFile("zmImage", ImageUtils.getUploadPath(this, imageUri1, new File(getCacheDir(), "zmImage.jpg").getPath()));
                        taskCount++;
                    }
                    if (imageUri2 != null) {
                        uploadFile("fmImage", ImageUtils.getUploadPath(this, imageUri2, new File(getCacheDir(), "fmImage.jpg").getPath()));
                        taskCount++;
                    }

                }
            }
        }
    }

    /**
     * actionKey names the slot in mapFile and is not sent to the server; the file goes as "file1",
     * with its file name in "filename".
     */
    private void uploadFile(final String actionKey, String uploadFile) {
        final String url = StruckConfig.getUrlHostPrefix() + "plupload";
        HttpParams params = ApiHttpClient.getParams();
        String filename = new File(uploadFile).getName();
        params.put("filename", filename);
        params.put("file1", new File(uploadFile));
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
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        // With taskCount 2, the first success leaves the size at 1 and waits; the
                        // second brings it to 2, resets taskCount and submits. The comparison uses
                        // taskCount as it stands when the callback runs.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            saveDriverInfo();
                        }
                    } else {
                        // A server-reported failure drops the whole attempt: the collected URLs
                        // are cleared, so the next try uploads both photos again.
                        mapFile.clear();
                        taskCount = 0;
                        progressDialog.dismiss();
                        showShortToast("上传图片失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mapFile.clear();
                    taskCount = 0;
                    progressDialog.dismiss();
                    showShortToast("上传图片失败");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Example: errorNo 404 with message "Not Found" gives "errorNo:404", then "Not
                // Found" on the next line.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                mapFile.clear();
                taskCount = 0;
                progressDialog.dismiss();
                showShortToast(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the user id, both scan URLs and both numbers; mapFile must already hold the URLs from
     * the uploads.
     */
    private void saveDriverInfo() {
        final String url = StruckConfig.getUrlHostPrefix() + "formalDriverRegisterController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        // A missing key leaves that parameter out of the request.
        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            params.put("diverScan", zmImage);
        }
        if (mapFile.containsKey("fmImage")) {
            String jobCertScan = mapFile.get("fmImage");
            params.put("jobCertScan", jobCertScan);
        }
        params.put("driverCode", str_jiashizheng);
        params.put("jobCode", str_et_cb3);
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
                                          // A response without success or msg throws
                                          // JSONException, which is only printed; the progress
                                          // dialog is then left to onFinish.
                                          boolean success = json.getBoolean("success");
                      String msg = json.getString("msg");
                    // The server's msg is passed to showConfirmInformation whether or not success
                    // is true.
                    showConfirmInformation(msg);
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");

                        String objStr = obj.toString();
                        Logger.d(objStr);

                        // On success both the general flag and the driver flag are set to 0.
                        StruckConfig.setFlag(0);
                        StruckConfig.setSijiFlag(0);
                        // The owner flag is taken from baiduUserId: an empty value or the text
                        // "null" gives 0, and anything else is parsed as an int.
                        String setchezhuFlag = obj.getString("baiduUserId");
                        if (TextUtils.isEmpty(setchezhuFlag) || setchezhuFlag.equals("null")) {
                            StruckConfig.setChezhuFlag(0);
                        } else {
                            StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
                        }
                        // Same sticky event code 169 that the owner wizard posts, so subscribers
                        // that register later still receive it.
                        BaseEvent event = new BaseEvent(169, "");
                        EventBus.getDefault().postSticky(event);
                        String message = "提交信息成功，等待审核！";

                        // 对话框
                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ACTION_REGISTER == action) {
                                    finish();
                                    Intent intentd = new Intent(ConsummateSijiActivity.this, MainActivity.class);
                                    intentd.putExtra("isReg", true);
                                    intentd.putExtra("action", "104");
                                    startActivity(intentd);
                                } else {
                                    finish();
                                }
                            }
                        };
                        new AlertDialog.Builder(ConsummateSijiActivity.this)
                                .setMessage(message)
                                .setTitle(null)
                                .setPositiveButton("确定", positiveListener)
                                .show();
                    } else {
                        // On rejection the uploaded URLs are dropped, so the next OK press uploads
                        // both photos again.
                        mapFile.clear();
                        taskCount = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String tip = strMsg;
                // errorNo -1 replaces the library text with a fixed network message, so -1 yields
                // "网络异常,请稍后再试...(error=-1)".
                if (errorNo == -1) {
                    tip = "网络异常,请稍后再试...";
                }
                String msg = String.format("%s(error=%s)", tip, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showLongToast(msg);
                mapFile.clear();
                taskCount = 0;
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                // The success path does not close the dialog itself, so it is closed here as well.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        bindViews();
        // PhotoUtil must exist before any photo view is clicked, since onClick calls showChoice on
        // it.
        myUtils=new PhotoUtil();

    }

    private void bindViews() {
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_idCard = (EditText) findViewById(R.id.et_idCard);
        iv_idfront = (ImageView) findViewById(R.id.iv_idfront);//驾驶证正本
        iv_idback = (ImageView) findViewById(R.id.iv_idback);//从业资格证
        iv_back = (ImageView) findViewById(R.id.iv_back);//返回
        textView_r = (TextView) findViewById(R.id.textView_r);
        button_ok = (Button) findViewById(R.id.button_ok);

        iv_idfront.setOnClickListener(this);
        iv_idback.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        textView_r.setOnClickListener(this);
        button_ok.setOnClickListener(this);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        action = intent.getIntExtra("a", 0);
        // The right-hand text is hidden only in the plain complete-driver flow; for registration
        // or a missing extra it stays as the layout sets it.
        if (ACTION_CONSUMMATE_SIJI == action) {
            textView_r.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected  void onActivityResult(final int requestCode, int resultCode, final Intent data)//拍照或从相册选照片
    {
        // Codes 51 and 61 are camera results and reuse the Uri kept from showChoice. Codes 52 and
        // 62 are album picks whose Uri arrives in data. A cancelled camera clears the slot's Uri,
        // whose new file is empty.
        if (resultCode == RESULT_OK) {
            // The checks are separate ifs, but the request codes differ, so at most one of them
            // matches.
            if (requestCode == 51) {//驾驶证正本，拍照
                Glide.with(this).load(imageUri1).centerCrop().into(iv_idfront);
            }
            if (requestCode == 52) {//驾驶证正本，本地相册
                imageUri1 = data.getData();
                Glide.with(this).load(imageUri1).centerCrop().into(iv_idfront);
            }
            if (requestCode == 61) {//从业资格证，拍照
                Glide.with(this).load(imageUri2).centerCrop().into(iv_idback);
            }
            if (requestCode == 62) {//从业资格证，本地相册
                imageUri2 = data.getData();
                Glide.with(this).load(imageUri2).centerCrop().into(iv_idback);
            }

        } else if (requestCode == 51) {
            imageUri1 = null;
        } else if (requestCode == 61) {
            imageUri2 = null;
        }

        // Forwarded to the superclass after local handling, for every request code including those
        // not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
