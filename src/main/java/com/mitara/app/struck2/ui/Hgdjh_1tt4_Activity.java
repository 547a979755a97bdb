/*
 * Shows one order-task step, lets the user attach one photo to it and submits that photo as the
 * step's file. initView reads the task fields from the intent extras and wires every tappable view
 * to one shared listener. initData then sets texts by task type and name and calls
 * appendOrderStepsPay, whose response shows any image already stored for the step and sets the tip
 * text. A new photo comes from the camera or the gallery, is cropped, and is loaded into
 * protraitBitmap_zmImage. The confirm button then uploads the file, and once the upload is stored,
 * the step is submitted with setUploadImageifile or setUploadImage. Success posts BaseEvent 109,
 * sets RESULT_OK and closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class Hgdjh_1tt4_Activity extends BaseActivity {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private ImageView textView1;
    private TextView textView_tip;
    private LinearLayout linearLayout_c1;
    private TextView textView_t1;
    private TextView textView_t2;
    private TextView textView_t3;
    private Button button_ok;
    private Button button_back;
    /**
     * Request codes that onActivityResult tells apart. Despite their names, 110 tags the gallery
     * pick and 120 tags the crop result; 100 is the camera capture.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zmImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage = 120;
    /**
     * File names are appended to this prefix with no separator added, so the camera file, the crop
     * file and the path rebuilt in postVerify all resolve under it.
     */
    private final static String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * Bounds handed to ImageUtils.loadImgThumbnail when the cropped file is decoded for display
     * and for the confirm check.
     */
    private static final int CROPx = 800;
    private static final int CROPy = 520;
    /**
     * Path and File of the most recent output target. startActionCamera_zmImage points them at the
     * capture file, and startActionCrop_zmImage then repoints them at the crop file that
     * onActivityResult reads.
     */
    private String protraitPath_zmImage;
    /**
     * Non-null once a crop result has been decoded. postVerify refuses to upload while this is
     * still null.
     */
    private Bitmap protraitBitmap_zmImage;
    private File protraitFile_zmImage;
    UploadPhotoDialog dialog = null;
    private String orderId = "";
    private String roleid = "";
    /**
     * Whether this step is already done. It picks the button label and visibility and decides
     * whether the photo area can be reopened.
     */
    private boolean finishstatus;
    private String tasktype = "";
    private String tasktitle = "";
    private int taskStep;
    private String carid = "";
    private String pkId = "";
    private String taskName = "";
    /**
     * Set equal to the capture URI so that the camera result can be passed straight into the crop
     * step.
     */
    private Uri origUri_zmImage;
    private Uri cropUri_zmImage;
    private String chezhuId = "";
    private String taskremarks;
    private String payType;
    private boolean nowTask = false;

    /**
     * Must run before any view field is used; initView calls it first so that initData and the
     * listeners find the views bound.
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
        textView_t3 = (TextView) findViewById(R.id.textView_t3);
        button_ok = (Button) findViewById(R.id.button_ok);
        button_back = (Button) findViewById(R.id.button_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hgdjh_1tt4;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        bindViews();
        // Without extras, every string field keeps its empty default, taskStep stays 0 and both
        // flags stay false.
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
            payType=bundle.getString("payType");
            nowTask=bundle.getBoolean("nowTask");
        }
        // All five views share view_listener, which dispatches on the view id.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        linearLayout_c1.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
        button_back.setOnClickListener(view_listener);


    }

    /**
     * The blocks below are not exclusive. A finished type-8 "I派车单" task matches both
     * type-8 "I派车单" blocks, so later blocks overwrite texts set earlier and each match issues
     * its own appendOrderStepsPay request.
     */
    @Override
    public void initData() {
        // A finished type-4 dispatch-sheet task only needs its title and tip here; the request
        // fills in the rest.
        if (finishstatus && tasktype.equals("4") && taskName.equals("I派车单")) {
            textView_title.setText(taskName);
            textView_tip.setText(tasktitle);
            appendOrderStepsPay();
        }
        if (finishstatus && tasktype.equals("2") && taskName.equals("I派车单")) {
            // Roles hz and cz lose the confirm button, and only hz also gets the re-upload hint in
            // textView_t3.
            if (roleid.equals("hz") || roleid.equals("cz")) {
                button_ok.setVisibility(View.GONE);
                if (roleid.equals("hz")) {
                    textView_t3.setText("如果不符合您的要求可在聊天室通知车主再上传一次");
                }
            }
            // A disabled layout does not fire its click, so tapping the photo area opens no picker
            // for this finished type-2 task.
            linearLayout_c1.setEnabled(false);
            textView_t2.setText("点击查看还柜单");
            // textView_t2 becomes a link; it opens an image only after appendOrderStepsPay has
            // stored a URL in its tag.
            textView_t2.setOnClickListener(view_listener);
            textView_title.setText(taskName);
            textView_tip.setText(tasktitle);
            appendOrderStepsPay();
        }
        //tasktype equals 8 taskName I派车单
        if (tasktype.equals("8") && taskName.equals("I派车单")) {
            textView_tip.setText(tasktitle);
            textView_title.setText(taskName);
            if (finishstatus) {
                button_ok.setText("再次上传");
            } else {
                button_ok.setText("已送达");
            }
            appendOrderStepsPay();
        }
        // Adds the viewing link on textView_t2 for finished type-8 dispatch-sheet tasks, on top of
        // the texts set by the block above.
        if (finishstatus && tasktype.equals("8") && taskName.equals("I派车单")) {
            if (roleid.equals("hz")) {
                if (finishstatus) {
                    textView_t3.setText("如果不符合您的要求可在聊天室通知车主再上传一次");
                }
            }
            textView_t2.setText("点击查看还柜单");
            textView_t2.setOnClickListener(view_listener);
            textView_tip.setText(tasktitle);
            textView_title.setText(taskName);
            appendOrderStepsPay();
        }
        // Matches short names such as "I1" or "I10"; "I派车单" has four characters, so it never
        // matches. For type 2 a finished step hides the button, so its label is only seen while
        // unfinished.
        if ((taskName.length() == 2 || taskName.length() == 3) && taskName.startsWith("I") && tasktype.equals("2")) {
            if (roleid.equals("hz")) {
                if (finishstatus) {
                    textView_t3.setText("如果不符合您的要求可在聊天室通知车主再上传一次");
                }
            }
            textView_title.setText(taskName);
            if (finishstatus) {
                button_ok.setText("再次上传");
            } else {
                button_ok.setText("已送达");
            }
            if (finishstatus) {
                button_ok.setVisibility(View.GONE);
            } else {
                button_ok.setVisibility(View.VISIBLE);
            }
            appendOrderStepsPay();
        }
        // Same handling for type 4. For example, "I3" with finishstatus false leaves the button
        // visible with the "已送达" label.
        if ((taskName.length() == 2 || taskName.length() == 3) && taskName.startsWith("I") && tasktype.equals("4")) {
            textView_title.setText(taskName);
            if (finishstatus) {
                button_ok.setText("再次上传");
            } else {
                button_ok.setText("已送达");
            }
            if (finishstatus) {
                button_ok.setVisibility(View.GONE);
            } else {
                button_ok.setVisibility(View.VISIBLE);
            }
            appendOrderStepsPay();
        }
        //tasktype equals 7 or 8, roleid equals hz, finishstatus
        if ((tasktype.equals("7") || tasktype.equals("8"))) {
            if (roleid.equals("hz")) {
                if (finishstatus) {
                    textView_t3.setText("如果不符合您的要求可在聊天室通知车主再上传一次");
                }
            }
        }
        // Type 8 with a short I-name hides the button once finished. For roles other than hz and
        // cz, appendOrderStepsPay later shows it again.
        if ((taskName.length() == 2 || taskName.length() == 3) && taskName.startsWith("I") && tasktype.equals("8")) {
            textView_title.setText(taskName);
            if (finishstatus) {
                button_ok.setText("再次上传");
            } else {
                button_ok.setText("已送达");
            }
            if (finishstatus) {
                button_ok.setVisibility(View.GONE);
            } else {
                button_ok.setVisibility(View.VISIBLE);
            }
            appendOrderStepsPay();
        }
    }


    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                // Both the bar's back area and the back button close the screen without setting a
                // result.
                case R.id.linearLayout_l:
                case R.id.button_back:
                    finish();
                    break;
                case R.id.linearLayout_c1:
                    if (!finishstatus) {
                        popW_photo();
                    } else if (tasktype.equals("8")) {
                        // once finished, only task type 8 may take a new photo
                        popW_photo();
                    }
                    break;
                // postVerify checks that a cropped photo exists before any upload starts.
                case R.id.button_ok:
                    postVerify();
                    break;
                case R.id.textView_t2:
                    // The tag stays null until appendOrderStepsPay succeeds, so tapping earlier
                    // does nothing.
                    if (v.getTag() == null) {
                        break;
                    }
                    Intent intent0;
                    intent0 = new Intent(Hgdjh_1tt4_Activity.this, ShowImageActivity.class);
                    // The tag holds the host plus the stored file path, passed to
                    // ShowImageActivity under the "path" extra.
                    intent0.putExtra("path", v.getTag().toString());
                    startActivity(intent0);
                    break;
            }
        }
    };

    /**
     * A chooser dialog with a sample image and description. Its two buttons start the same camera
     * and gallery flows as popW_photo, then dismiss the dialog.
     */
    private void showUploadPhotoDialog1() {
        dialog = new UploadPhotoDialog(this);
        dialog.setResidPhoto(R.drawable.icon_tiguidan);
        dialog.setDes("请按示例图提交提柜单\n\n照片尽可能四角对齐,保持清晰");

        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActionCamera_zmImage();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImagePick_zmImage();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void popW_photo() {
        final SelectPhoto popWin3 = new SelectPhoto(this);
        // The popup is anchored through the title bar's window at the bottom centre. textView100
        // starts the camera and textView200 the gallery, and each dismisses the popup after
        // starting its intent.
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView100) {
                    startActionCamera_zmImage();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {
                    startImagePick_zmImage();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    /**
     * Maps an upload key to the fileUrl the server returned. taskCount counts uploads started in
     * one postVerify run, and uploadFile submits the step once both sizes match.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    private int taskCount = 0;

    /**
     * Resets the counters and uploads the crop file under key "zmImage". The file name here must
     * equal the one startActionCrop_zmImage writes. The comparison in uploadFile expects taskCount
     * to be 1 by the time the upload response arrives: one stored key matches a count of 1 and
     * triggers submission.
     */
    private void postVerify() {
        if (protraitBitmap_zmImage == null) {
            showLongToast("请上传还柜单!");
        } else {
            taskCount = 0;
            mapFile.clear();
            String filename = "";

            if (protraitBitmap_zmImage != null) {
                filename = FILE_SAVEPATH + "crop_" + "_photo_celiang_zmImage.jpg";
                uploadFile("zmImage", filename);
                taskCount++;
            }

        }
    }

    /**
     * Fetches the step's saved data so that an existing image and the tip text can be shown.
     * payType is sent only when non-empty. A wait dialog shows from onPreStart until onFinish or
     * onFailure.
     */
    private void appendOrderStepsPay() {
        final String url = StruckConfig.getUrlHostPrefix()
                + "ordersteps/doNotNeedSession_appendOrderStepsPay.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("carId", carid);
        if (!TextUtils.isEmpty(payType)){
            params.put("payType", payType);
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
                    String msg = json.getString("msg");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        // Short I-names read their image from payImgs under "i" plus the digits
                        // plus "file"; for example "I7" reads payImgs.i7file. A name outside I1 to
                        // I10 leaves ifile empty.
                        if ((taskName.length() == 2 || taskName.length() == 3) && taskName.startsWith("I")) {
                            String ifile = "";
                            if (taskName.equals("I1")) {
                                ifile = obj.getJSONObject("payImgs").optString("i1file");
                            } else if (taskName.equals("I2")) {
                                ifile = obj.getJSONObject("payImgs").optString("i2file");
                            } else if (taskName.equals("I3")) {
                                ifile = obj.getJSONObject("payImgs").optString("i3file");
                            } else if (taskName.equals("I4")) {
                                ifile = obj.getJSONObject("payImgs").optString("i4file");
                            } else if (taskName.equals("I5")) {
                                ifile = obj.getJSONObject("payImgs").optString("i5file");
                            } else if (taskName.equals("I6")) {
                                ifile = obj.getJSONObject("payImgs").optString("i6file");
                            } else if (taskName.equals("I7")) {
                                ifile = obj.getJSONObject("payImgs").optString("i7file");
                            } else if (taskName.equals("I8")) {
                                ifile = obj.getJSONObject("payImgs").optString("i8file");
                            } else if (taskName.equals("I9")) {
                                ifile = obj.getJSONObject("payImgs").optString("i9file");
                            } else if (taskName.equals("I10")) {
                                ifile = obj.getJSONObject("payImgs").optString("i10file");
                            }
                            // The tag is set even when the file is empty, but the image is drawn
                            // and hasImg set only for a non-empty path.
                            textView_t2.setTag(StruckConfig.getUrlHost() + ifile);
                            if (!StruckUtils.isEmpty(ifile)) {
                                showHttpImage(StruckConfig.getUrlHost() + ifile, linearLayout_c1, Hgdjh_1tt4_Activity.this);
                                hasImg = true;
                            }

                        } else {
                            // Names that are not short I-names, such as "I派车单", take their image
                            // from returnBillFile instead.
                            String returnBillFile = obj.optString("returnBillFile");
                            //点击查看还柜单
                            textView_t2.setTag(StruckConfig.getUrlHost() + returnBillFile);
                            if (!StruckUtils.isEmpty(returnBillFile)) {
                                showHttpImage(StruckConfig.getUrlHost() + returnBillFile, linearLayout_c1, Hgdjh_1tt4_Activity.this);
                                hasImg = true;
                            }
                        }
                        // hz and cz only see the task title. Other roles get a delivery text built
                        // from three fields, each replaced by "未填写" when empty.
                        if (roleid.equals("hz") || roleid.equals("cz")) {
                            textView_tip.setText(tasktitle);
                        } else {
                            String customsdeliverContact = obj.optString("customsdeliverContact");
                            String customsdeliverAddress = obj.optString("customsdeliverAddress");
                            String customsdeliverTel = obj.optString("customsdeliverTel");
                            Logger.d("contact=%s,address=%s,tel=%s", customsdeliverContact, customsdeliverAddress, customsdeliverTel);
                            String text = String.format("请上传还柜单并送到如下地址:%s 联系人:%s 电话:%s", StruckUtils.isEmpty(customsdeliverAddress) ? "未填写" : customsdeliverAddress
                                    , StruckUtils.isEmpty(customsdeliverContact) ? "未填写" : customsdeliverContact,
                                    StruckUtils.isEmpty(customsdeliverTel) ? "未填写" : customsdeliverTel
                            );
                            // Types 2 and 4 show the title once finished or a request to upload
                            // otherwise; every other type shows the delivery text.
                            if (tasktype.equals("2") || tasktype.equals("4")) {
                                if (finishstatus) {
                                    textView_tip.setText(tasktitle);
                                } else {
                                    textView_tip.setText("货主需要还柜单,请上传");
                                }
                            } else {
                                textView_tip.setText(text);
                            }
                            if (tasktype.equals("8") && taskName.equals("I派车单")) {
                                if (finishstatus) {
                                    button_ok.setText("再次上传");
                                } else {
                                    button_ok.setText("已送达");
                                }
                            }

                            // substring(1) drops the leading character, so "I5" tests "5" and
                            // "I派车单" fails the digit test. For type 8 a finished step's button is
                            // shown again with the re-upload label, which reverses initData's
                            // hiding for these roles.
                            if (tasktype.equals("8") && (TextUtils.isDigitsOnly(taskName.substring(1)))) {
                                if (finishstatus) {
                                    button_ok.setVisibility(View.VISIBLE);
                                    button_ok.setText("再次上传");
                                } else {
                                    button_ok.setText("已送达");
                                }
                            }

                            // For type 4 a finished step stays hidden and an unfinished one stays
                            // visible, which repeats what initData set.
                            if (tasktype.equals("4") && (TextUtils.isDigitsOnly(taskName.substring(1)))) {
                                if (finishstatus) {
                                    button_ok.setVisibility(View.GONE);
                                    button_ok.setText("再次上传");
                                } else {
                                    button_ok.setVisibility(View.VISIBLE);
                                }
                            }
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
                // errorNo -1 gets a fixed connection message, and any other code shows the
                // server's text, both followed by the code.
                String msg = String.format("%s(error=%s)", (errorNo == -1) ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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
     * Set when appendOrderStepsPay drew an existing image. Submission success then shows a notice
     * dialog for role sj instead of closing at once.
     */
    private boolean hasImg = false;

    /**
     * Submits the step for short I-names. The uploaded URL goes under "i" plus the digits plus
     * "Url"; for example "I4" sends i4Url. finishstatus is sent as "1" or "0", next to the fixed
     * copeType, stepId and type values.
     */
    private void setUploadImageifile() {
        final String url = StruckConfig.getUrlHostPrefix()
                + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);

        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage" + "=" + zmImage);
            String paraname = "";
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

        params.put("finishstatus", finishstatus ? "1" : "0");
        params.put("taskType", tasktype);
        params.put("pkId", pkId);

        params.put("copeType", "5");
        params.put("stepId", "1");
        params.put("type", "2");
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
                        // Role sj on a type-8 task replacing an existing image must acknowledge a
                        // dialog. Its button posts the same event, result and finish as the toast
                        // path, so the screen stays open until it is tapped.
                        if (hasImg && roleid.equals("sj") && tasktype.equals("8") && (taskName.equals("I派车单") || TextUtils.isDigitsOnly(taskName.substring(1)))) {
                            String message = "本系统不会主动通知货主，请在聊天室通知货主您已重新上传文件！";
                            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BaseEvent event = new BaseEvent(109, null);
                                    EventBus.getDefault().post(event);
                                    Hgdjh_1tt4_Activity.this.setResult(RESULT_OK);
                                    finish();
                                }
                            };
                            new AlertDialog.Builder(Hgdjh_1tt4_Activity.this).setMessage(
                                    message).setTitle(null).setPositiveButton("确定", positiveListener).show();
                        } else {

                            showLongToast("保存成功");
                            // If the response has no obj, getJSONObject throws and the catch below
                            // takes it, so no event is posted and the screen stays open.
                            JSONObject obj = json.getJSONObject("obj");
                            obj.toString();
                            // Event code 109 goes to EventBus subscribers, and RESULT_OK goes to
                            // the activity that started this one.
                            BaseEvent event = new BaseEvent(109, null);
                            EventBus.getDefault().post(event);
                            Hgdjh_1tt4_Activity.this.setResult(RESULT_OK);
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
                String msg = String.format("%s(error=%s)", (errorNo == -1) ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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
     * Submits the step for every name that is not a short I-name. The uploaded URL is sent as
     * fileRoot rather than a per-name key.
     */
    private void setUploadImage() {
        final String url = StruckConfig.getUrlHostPrefix()
                + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);

        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage" + "=" + zmImage);
            params.put("fileRoot", zmImage);
        }

        params.put("finishstatus", finishstatus ? "1" : "0");
        params.put("taskType", tasktype);
        params.put("pkId", pkId);

        params.put("copeType", "5");
        params.put("stepId", "1");
        params.put("type", "2");

        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage" + "=" + zmImage);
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
                    String msg = json.getString("msg");
                    if (success) {
                        // Unlike setUploadImageifile, the notice dialog here is limited to the
                        // dispatch-sheet name.
                        if (hasImg && roleid.equals("sj") && tasktype.equals("8") && taskName.equals("I派车单")) {
                            String message = "本系统不会主动通知货主，请在聊天室通知货主您已重新上传文件！";
                            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BaseEvent event = new BaseEvent(109, null);
                                    EventBus.getDefault().post(event);
                                    Hgdjh_1tt4_Activity.this.setResult(RESULT_OK);
                                    finish();
                                }
                            };
                            new AlertDialog.Builder(Hgdjh_1tt4_Activity.this).setMessage(
                                    message).setTitle(null).setPositiveButton("确定", positiveListener).show();
                        } else {
                            showLongToast("保存成功");
                            JSONObject obj = json.getJSONObject("obj");
                            obj.toString();
                            BaseEvent event = new BaseEvent(109, null);
                            EventBus.getDefault().post(event);
                            Hgdjh_1tt4_Activity.this.setResult(RESULT_OK);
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
                String msg = String.format("%s(error=%s)", (errorNo == -1) ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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
     * Uploads one local file and records its returned URL under actionKey. A response with status
     * false leaves the map unchanged, sends no step and says so.
     */
    private void uploadFile(final String actionKey, String uploadFile) {
        final String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        String filename = new File(uploadFile).getName();
        params.put("filename", filename);
        params.put("file1", new File(uploadFile));
        // The request sends the bare file name as "filename" and the file itself as "file1".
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
                    // Only a true status stores fileUrl; a false one leaves mapFile as it was, so
                    // a later postVerify starts again from an empty map.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp" + "=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        // When every started upload has reported, taskCount drops to 0 and the
                        // name's shape picks the submission. For example, "I2" (length 2) goes to
                        // setUploadImageifile and "I派车单" goes to setUploadImage.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            if ((taskName.length() == 2 || taskName.length() == 3) && taskName.startsWith("I")) {
                                setUploadImageifile();
                            } else {
                                setUploadImage();
                            }
                        }
                    } else {
                        showShortToast("上传失败,请稍后再试...");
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
                // A transport failure throws away any partial results, so a retry through
                // postVerify starts from nothing.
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
     * The mount check only creates the folder or shows a warning; the capture intent is started in
     * both cases. The camera writes photo_celiang_zmImage.jpg, and origUri_zmImage keeps that URI
     * for the crop that follows.
     */
    private void startActionCamera_zmImage() {// 拍照
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists())
                savedir.mkdirs();
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "photo_celiang_zmImage.jpg";
        protraitPath_zmImage = FILE_SAVEPATH + cropFileName;
        protraitFile_zmImage = new File(protraitPath_zmImage);

        cropUri_zmImage = Uri.fromFile(protraitFile_zmImage);

        this.origUri_zmImage = this.cropUri_zmImage;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zmImage);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage);
    }

    /**
     * Below API 19 the picker uses ACTION_GET_CONTENT, otherwise ACTION_PICK on external images.
     * Both results come back under request code 110 with the image URI in data.getData().
     */
    private void startImagePick_zmImage() {// 从相册中选择
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent,
                    REQUEST_CODE_GETIMAGE_BYCROP_zmImage);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zmImage);
        }


    }

    /**
     * Crops either the captured file or the picked URI into the crop_ file that postVerify later
     * uploads. The crop, scale and scaleUpIfNeeded extras are read by whichever activity handles
     * the crop action.
     */
    private void startActionCrop_zmImage(Uri data) {// 裁剪图片
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists())
                savedir.mkdirs();
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "crop_" + "_photo_celiang_zmImage.jpg";
        protraitPath_zmImage = FILE_SAVEPATH + cropFileName;
        protraitFile_zmImage = new File(protraitPath_zmImage);
        cropUri_zmImage = Uri.fromFile(protraitFile_zmImage);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zmImage);
        intent.putExtra("crop", "false");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch, so the previous photo, if any, stays in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage:
                    startActionCrop_zmImage(origUri_zmImage);// 拍照后裁剪
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP_zmImage:
                    // A pick without a returned URI is dropped without any message.
                    if (data != null) {
                        if (data.getData() != null) {
                            startActionCrop_zmImage(data.getData());
                        }
                    }
                    break;
                case REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage:
                    // If loading fails, protraitBitmap_zmImage keeps any earlier photo, so
                    // postVerify's check can still pass with the older image shown.
                    if (!StringUtils.isEmpty(protraitPath_zmImage) && protraitFile_zmImage.exists()) {
                        protraitBitmap_zmImage = ImageUtils.loadImgThumbnail(protraitPath_zmImage, CROPx, CROPy);
                    }
                    if (protraitBitmap_zmImage != null) {
                        // The decoded crop fills the photo area as its background, so the user
                        // sees the picture before confirming.
                        BitmapDrawable drawable_logo = new BitmapDrawable(protraitBitmap_zmImage);
                        linearLayout_c1.setBackground(drawable_logo);
                    }
                    break;
                default:
                    break;
            }
        }
        // The superclass receives every result, including cancelled ones and unknown request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
