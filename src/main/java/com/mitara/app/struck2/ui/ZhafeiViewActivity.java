/*
 * Shows one fee order passed in as the "bean" extra, sets which proof panels, links and buttons
 * are visible from its payType and roleid, and offers payment, appeal and photo actions. initView
 * binds the views, reads the order and wires every click to view_listener, so it must run before
 * initData, which reads the order. initData starts two independent server requests:
 * appendOrderStepsPay fills the proof images for the payTypes it handles, and
 * changetext_find_fees_conflict sets the appeal link and the isRequest/status fields that the
 * first request's reply also reads. The photo path goes from popW_photo to camera or gallery, then
 * to the system crop, then to onActivityResult, which keeps the bitmap; postVerify then uploads it
 * through uploadFile and setUploadImage, which share mapFile and taskCount.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.parcelable.ZhaFeiOrder;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class ZhafeiViewActivity extends BaseActivity {


    /**
     * Toolbar container; popW_photo looks the same view up again by id and uses it as the popup
     * anchor.
     */
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l, linearLayout_r;
    private TextView textView_r, textView_title, textView_tip;
    private ImageView imageview_l, textView1;

    private LinearLayout linearLayout_zhafei, linearLayout_yy;
    private RelativeLayout linearLayout_c1, linearLayout_c2;
    private TextView textView_t1, textView_t2, textView_t3, textView_t31, textView_t4, textView_t5, textView_t6;
    private Button button_01, button_02;

    private ImageView iv_linearLayout_c1, iv_linearLayout_c2;

    /**
     * Bounds passed as the width and height arguments of ImageUtils.loadImgThumbnail when the
     * cropped file is read back in onActivityResult.
     */
    private static final int CROPx = 800;
    private static final int CROPy = 520;

    /**
     * Request codes for the photo chain: 100 is the camera result, which goes on to crop; 110 is
     * the gallery result, which also goes on to crop; 120 is the crop result, which loads the
     * bitmap. The code routes by these values, whatever the constant names suggest.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zmImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage = 120;
    /**
     * Used as a directory prefix: file names are appended to it by plain string concatenation, and
     * the crop file name appended here must match the one postVerify uploads.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * Camera output Uri, kept apart from cropUri_zmImage because startActionCrop_zmImage reassigns
     * cropUri_zmImage before the camera file is read as crop input.
     */
    private Uri origUri_zmImage;
    /**
     * 照片的Uri
     */
    private Uri cropUri_zmImage;
    /**
     * Set only when the crop result arrives; postVerify refuses to upload while it is null. A
     * failed later crop leaves the earlier bitmap in place.
     */
    private Bitmap protraitBitmap_zmImage;
    private String protraitPath_zmImage;
    private File protraitFile_zmImage;

    /**
     * Tags stored on views to steer view_listener: TAG_NO_ACTION on linearLayout_c1 stops the
     * photo picker once a server image is shown there.
     */
    private final String TAG_PAY = "pay";
    private final String TAG_PAY_CANCEL = "pay_cancel";
    private final String TAG_VIEW_PHOTO = "view_photo";
    private final String TAG_NO_ACTION = "no_action";
    /**
     * The parcel from the intent; every request and visibility rule below reads it, so it must be
     * set before initData runs.
     */
    ZhaFeiOrder order;
    /**
     * Appeal status string copied from the appeal query's "obj"; "0" hides linearLayout_yy for
     * paid orders and for orders with status 1.
     */
    String status;
    /**
     * Becomes true once the appeal query returns a non-null "obj"; nothing here sets it back to
     * false.
     */
    boolean isRequest = false;

    /**
     * Maps an upload key such as "zmImage" to the file URL the upload server returned;
     * setUploadImage reads it for the "fileRoot" parameter.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    /**
     * Number of uploads expected in the current batch. uploadFile calls setUploadImage when
     * mapFile.size() reaches it, e.g. one upload gives size 1 == 1.
     */
    private int taskCount = 0;

    @Override
    protected int getLayoutId() {
        // Layout resource inflated for this screen.
        return R.layout.activity_view_zhafei;
    }

    /**
     * Looks up every view this class touches; initView calls it first because all later visibility
     * and listener calls need these references to be non-null.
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
        linearLayout_zhafei = (LinearLayout) findViewById(R.id.linearLayout_zhafei);
        linearLayout_yy = (LinearLayout) findViewById(R.id.linearLayout_yy);

        linearLayout_c1 = (RelativeLayout) findViewById(R.id.linearLayout_c1);
        linearLayout_c2 = (RelativeLayout) findViewById(R.id.linearLayout_c2);
        textView_t1 = (TextView) findViewById(R.id.textView_t1);
        textView_t2 = (TextView) findViewById(R.id.textView_t2);
        textView_t3 = (TextView) findViewById(R.id.textView_t3);
        textView_t31 = (TextView) findViewById(R.id.textView_t31);
        textView_t4 = (TextView) findViewById(R.id.textView_t4);
        textView_t5 = (TextView) findViewById(R.id.textView_t5);
        textView_t6 = (TextView) findViewById(R.id.textView_t6);
        button_01 = (Button) findViewById(R.id.button_01);
        button_02 = (Button) findViewById(R.id.button_02);
        iv_linearLayout_c1 = (ImageView) findViewById(R.id.iv_linearLayout_c1);
        iv_linearLayout_c2 = (ImageView) findViewById(R.id.iv_linearLayout_c2);
    }

    /**
     * One listener for all clickable views, dispatched by view id. A click on linearLayout_r,
     * which is registered in initView, matches no case and does nothing.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.button_back:
                case R.id.linearLayout_l:
                    finish();
                    break;
                // An empty tag means no server image has been placed in this panel, so tapping
                // opens the camera/gallery popup, except for payType "A6". A TAG_NO_ACTION tag
                // returns, and any other tag falls through to break, so neither does anything.
                case R.id.linearLayout_c1: {
                    Object tag = linearLayout_c1.getTag();
                    if (StruckUtils.isEmpty(tag)) {
                        if (!order.payType.equals("A6")) {
                            popW_photo();
                        }
                        return;
                    }
                    if (tag.toString().equals(TAG_NO_ACTION)) {
                        return;
                    }
                }
                break;
                // The tag holds the relative image path that appendOrderStepsPay stored; without
                // it the tap is ignored. v is this same view, so v.getTag() is the path that
                // ShowImageActivity receives as "path".
                case R.id.textView_t2: {
                    Object tag = textView_t2.getTag();
                    if (StruckUtils.isEmpty(tag)) {
                        return;
                    }
                    Intent intent = new Intent(ZhafeiViewActivity.this, ShowImageActivity.class);
                    intent.putExtra("path", v.getTag().toString());
                    startActivity(intent);
                }
                break;
                // Same as textView_t2, but for the second image that only the "A20" reply fills.
                case R.id.textView_t5: {
                    Object tag = textView_t5.getTag();
                    if (StruckUtils.isEmpty(tag)) {
                        return;
                    }
                    Intent intent = new Intent(ZhafeiViewActivity.this, ShowImageActivity.class);
                    intent.putExtra("path", v.getTag().toString());
                    startActivity(intent);

                }

                break;
                // Opens the new-appeal or appeal-detail screen, depending on what the server
                // returns.
                case R.id.textView_t31:
                    find_fees_conflict();
                    break;
                // Hands the order's id, amount, car, payType and ourstream to PaymentActivity2;
                // payType is sent under both "item" and "payType". The activity then finishes, so
                // back navigation from payment does not return here.
                case R.id.button_01:
                    Intent intent = new Intent(ZhafeiViewActivity.this, PaymentActivity2.class);
                    intent.putExtra("orderId", order.orderId);
                    intent.putExtra("bingoMoney", order.money);
                    intent.putExtra("carId", order.carId);
                    intent.putExtra("item", order.payType);
                    intent.putExtra("payType", order.payType);
                    intent.putExtra("ourstream", order.ourstream);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.button_02:
                    finish();
                    break;
            }
        }
    };

    /**
     * Required override of the base class; all real clicks here go through view_listener instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Receives String events posted on EventBus, on the main thread; "MSG__RELOAD" repeats the
     * appeal query so the appeal link text and linearLayout_yy update after another screen changes
     * the appeal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (message.equals("MSG__RELOAD")) {
            changetext_find_fees_conflict();
        }
    }

    /**
     * Requires the launching intent to carry extras with a ZhaFeiOrder under "bean" whose payType
     * is non-null, otherwise the first equals call fails. Layout choices here may later be
     * overridden by the asynchronous replies started in initData.
     */
    @Override
    public void initView() {
        bindViews();
        Bundle bundle = getIntent().getExtras();
        order = bundle.getParcelable("bean");
        // Only "A20" uses the second image panel and its link; it hides textView_t1 and
        // textView_t4 instead.
        if (order.payType.equals("A20")) {
            linearLayout_c2.setVisibility(View.VISIBLE);
            textView_t5.setVisibility(View.VISIBLE);
            textView_t1.setVisibility(View.GONE);
            textView_t4.setVisibility(View.GONE);
        } else {
            linearLayout_c2.setVisibility(View.GONE);
            textView_t5.setVisibility(View.GONE);
        }
        // "A6" has no proof photo, so the panel is made INVISIBLE, which keeps its space in the
        // layout; every branch of this chain shows linearLayout_yy.
        if (order.payType.equals("A6")) {
            linearLayout_zhafei.setVisibility(View.INVISIBLE);
            textView_t1.setVisibility(View.GONE);
            button_02.setVisibility(View.GONE);
            button_02.setText("立即付款");
            linearLayout_yy.setVisibility(View.VISIBLE);
        } else if (order.payType.equals("A18")) {
            linearLayout_yy.setVisibility(View.VISIBLE);
        } else {
            linearLayout_yy.setVisibility(View.VISIBLE);
        }

        // The appeal label and link appear only when roleid is exactly "hz"; the isEmpty check
        // comes first so a null roleid takes the hidden branch rather than failing.
        if (StruckUtils.isEmpty(order.roleid) || !order.roleid.equals("hz")) {
            textView_t3.setVisibility(View.GONE);
            textView_t31.setVisibility(View.GONE);
        } else {
            textView_t3.setVisibility(View.VISIBLE);
            textView_t31.setVisibility(View.VISIBLE);
        }
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        linearLayout_c1.setOnClickListener(view_listener);
        textView_t2.setOnClickListener(view_listener);
        textView_t5.setOnClickListener(view_listener);
        textView_t31.setOnClickListener(view_listener);
        button_01.setOnClickListener(view_listener);
        button_02.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        // The title uses order.item, while the rest of the screen branches on order.payType: item
        // "A6" shows the order's remark, and any other item shows the text getA1To20Type maps it
        // to.
        String a1To20Type = StruckUtils.getA1To20Type(order.item);
        textView_title.setText(order.item.equals("A6") ? order.remark : a1To20Type);

        // "A6" gets a fixed placeholder image and a pay button that stays hidden when status is 1;
        // every other payType asks the server for its step record.
        if (order.payType.equals("A6")) {
            textView_t2.setText("该项目下不提供照片证明,如需要可在聊天室联系车主");
            Glide.with(this).load(R.drawable.bg_no_upload_hgd)
                    .fitCenter()
                    .into(iv_linearLayout_c1);

            button_01.setText("立即付款");
            button_01.setVisibility(order.status == 1 ? View.GONE : View.VISIBLE);
        } else {
            appendOrderStepsPay();
        }
        // A paid order hides the appeal label and linearLayout_yy here, but a later appeal reply
        // sets linearLayout_yy visible again unless its status is "0".
        if (order.isPay()) {
            textView_t3.setVisibility(View.GONE);
            linearLayout_yy.setVisibility(View.GONE);
        }

        // Runs for every payType, in parallel with appendOrderStepsPay; which reply arrives first
        // is not fixed by this code.
        changetext_find_fees_conflict();
    }

    /**
     * 获取图片
     */
    private void popW_photo() {
        // Popup anchored to the bottom centre of the toolbar; textView100 starts the camera and
        // textView200 the gallery, and each dismisses the popup after starting its intent.
        final SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                switch (viewid) {
                    case R.id.textView100:
                        startActionCamera_zmImage();
                        popWin3.dismiss();
                        break;
                    case R.id.textView200:
                        startImagePick_zmImage();
                        popWin3.dismiss();
                        break;
                }

            }
        });
        showPopwindow(popWin3);
    }


    /**
     * Needs a cropped bitmap. It resets the batch, uploads the crop output file under key
     * "zmImage", and counts one task; the count must be raised before the upload's success handler
     * compares it against mapFile.size(). Completion is handled in uploadFile, which then calls
     * setUploadImage.
     */
    private void postVerify() {
        if (protraitBitmap_zmImage == null) {
            showLongToast("请上传还柜单!");
            return;
        }
        taskCount = 0;
        mapFile.clear();
        if (protraitBitmap_zmImage != null) {
            String filename = FILE_SAVEPATH + "crop__photo_celiang_zmImage.jpg";
            uploadFile("zmImage", filename);
            taskCount++;
        }
    }

    /**
     * Posts copeType "8" for this order. On success it posts BaseEvent 109, returns RESULT_OK and
     * closes the screen; a reply with success false only shows the server's msg.
     */
    private void appendOrderSteps() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", order.orderId);
        params.put("roleId", order.roleid);
        params.put("carId", order.carId);
        params.put("copeType", "8");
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
                        // The result is discarded, but the call throws JSONException if "obj" is
                        // missing or not an object, which skips the event, the result and finish,
                        // leaving only a stack trace.
                        json.getJSONObject("obj");

                        BaseEvent event = new BaseEvent(109, null);
                        EventBus.getDefault().post(event);

                        setResult(RESULT_OK);
                        showLongToast("保存成功");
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
                // errorNo -1 is replaced with a fixed connection-failure text; otherwise the
                // server text is kept, e.g. errorNo 404 with "Not Found" shows "Not
                // Found(error=404)".
                strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String msg = String.format("%s(error=%s)", strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                // Dismisses the wait dialog after success too; onFailure also dismisses it, so
                // both may run.
                dismissDialog();
            }
        });
    }

    /**
     * Fetches this order's payment step record. On success, only payTypes "A18", "A19" and "A20"
     * change the screen, each reading its own image field from "obj"; any other payType gets no UI
     * change. A missing field or "obj" throws JSONException, which skips the tip update as well.
     */
    private void appendOrderStepsPay() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderStepsPay.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", order.orderId);
        params.put("carId", order.carId);
        params.put("payType", order.payType);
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
                        // Shared pattern for the three branches: a non-empty relative path is
                        // prefixed with the URL host and loaded into the first panel, the panel is
                        // locked with TAG_NO_ACTION, and the path is saved on textView_t2 for the
                        // full-size viewer.
                        if (order.payType.equals("A18")) {
                            String outsidepickup = json.getJSONObject("obj").getString("outsidepickup");
                            if (!StruckUtils.isEmpty(outsidepickup)) {
                                Glide.with(ZhafeiViewActivity.this)
                                        .load(StruckConfig.getUrlHost() + outsidepickup)
                                        .thumbnail(0.1f)
                                        .centerCrop()
                                        .into(iv_linearLayout_c1);

                                linearLayout_c1.setTag(TAG_NO_ACTION);
                                // The first panel is visible only to roleid "hz".
                                linearLayout_zhafei.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                // Status 1 hides the pay button. linearLayout_yy then shows only
                                // if the appeal query already found an appeal (isRequest), and
                                // hides again if that appeal's status is "0". If the appeal reply
                                // has not arrived yet, isRequest is still false and
                                // linearLayout_yy is hidden.
                                if (order.status == 1) {
                                    button_01.setVisibility(View.GONE);
                                    linearLayout_yy.setVisibility(isRequest ? View.VISIBLE : View.GONE);
                                    if ("0".equals(status)) {
                                        linearLayout_yy.setVisibility(View.GONE);
                                    }

                                } else {
                                    // Otherwise only roleid "hz" sees the pay button and
                                    // linearLayout_yy.
                                    button_01.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                    linearLayout_yy.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);

                                }

                                button_01.setText("立即付款");
                                button_01.setTag(TAG_PAY);
                                button_02.setVisibility(View.GONE);
                                textView_t2.setText("点击查看收款证明");
                                textView_t2.setTag(outsidepickup);
                            }

                            // Roleid "hz" with status other than 1 gets a prompt to pay; everyone
                            // else sees the type text for order.item.
                            if ("hz".equals(order.roleid) && order.status != 1) {
                                textView_tip.setText("司机已上传收款证明,请及时付款!");
                            } else {
                                String a1To20Type = StruckUtils.getA1To20Type(order.item);
                                textView_tip.setText(a1To20Type);
                            }
                        } else if (order.payType.equals("A19")) {
                            // Same handling as "A18", but reads "emptyweightbill".
                            String emptyweightbill = json.getJSONObject("obj").getString("emptyweightbill");
                            if (!StruckUtils.isEmpty(emptyweightbill)) {
                                Glide.with(ZhafeiViewActivity.this)
                                        .load(StruckConfig.getUrlHost() + emptyweightbill)
                                        .thumbnail(0.1f)
                                        .centerCrop()
                                        .into(iv_linearLayout_c1);

                                linearLayout_c1.setTag(TAG_NO_ACTION);
                                linearLayout_zhafei.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                if (order.status == 1) {
                                    button_01.setVisibility(View.GONE);
                                    linearLayout_yy.setVisibility(isRequest ? View.VISIBLE : View.GONE);
                                    if ("0".equals(status)) {
                                        linearLayout_yy.setVisibility(View.GONE);
                                    }
                                } else {
                                    button_01.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                    linearLayout_yy.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                }
                                button_01.setText("立即付款");
                                button_01.setTag(TAG_PAY);
                                button_02.setVisibility(View.GONE);
                                textView_t2.setText("点击查看收款证明");
                                textView_t2.setTag(emptyweightbill);
                            }

                            if ("hz".equals(order.roleid) && order.status != 1) {
                                textView_tip.setText("司机已上传收款证明,请及时付款!");
                            } else {
                                String a1To20Type = StruckUtils.getA1To20Type(order.item);
                                textView_tip.setText(a1To20Type);
                            }
                        } else if (order.payType.equals("A20")) {
                            // "A20" reads two images: "fullweightbill" drives the first panel and
                            // the buttons, and "fullweightbill1" only fills the second panel and
                            // its link. If only the second is present, the buttons keep their
                            // initData state.
                            String fullweightbill = json.getJSONObject("obj").getString("fullweightbill");
                            if (!StruckUtils.isEmpty(fullweightbill)) {
                                Glide.with(ZhafeiViewActivity.this)
                                        .load(StruckConfig.getUrlHost() + fullweightbill)
                                        .thumbnail(0.1f)
                                        .centerCrop()
                                        .into(iv_linearLayout_c1);

                                linearLayout_c1.setTag(TAG_NO_ACTION);

                                linearLayout_zhafei.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                if (order.status == 1) {
                                    button_01.setVisibility(View.GONE);
                                    linearLayout_yy.setVisibility(isRequest ? View.VISIBLE : View.GONE);
                                    if ("0".equals(status)) {
                                        linearLayout_yy.setVisibility(View.GONE);
                                    }
                                } else {
                                    button_01.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                    linearLayout_yy.setVisibility("hz".equals(order.roleid) ? View.VISIBLE : View.GONE);
                                }
                                button_01.setText("立即付款");
                                button_01.setTag(TAG_PAY);
                                button_02.setVisibility(View.GONE);
                                textView_t2.setText("点击查看收款证明");
                                textView_t2.setTag(fullweightbill);
                            }
                            String fullweightbill1 = json.getJSONObject("obj").getString("fullweightbill1");
                            if (!StruckUtils.isEmpty(fullweightbill1)) {
                                Glide.with(ZhafeiViewActivity.this)
                                        .load(StruckConfig.getUrlHost() + fullweightbill1)
                                        .thumbnail(0.1f)
                                        .centerCrop()
                                        .into(iv_linearLayout_c2);

                                // Locks the second panel; view_listener has no case for
                                // linearLayout_c2, and it is not given a listener in initView.
                                linearLayout_c2.setTag(TAG_NO_ACTION);
                                textView_t5.setText("点击查看收款证明");
                                textView_t5.setTag(fullweightbill1);
                            }

                            if ("hz".equals(order.roleid) && order.status != 1) {
                                textView_tip.setText("司机已上传收款证明,请及时付款!");
                            } else {
                                String a1To20Type = StruckUtils.getA1To20Type(order.item);
                                textView_tip.setText(a1To20Type);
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
                strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String msg = String.format("%s(error=%s)", strMsg, errorNo);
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
     * Attaches the uploaded proof to order step 1 using the same endpoint as appendOrderSteps, but
     * with copeType "5" and type "2". If the upload never filled "zmImage", the request goes out
     * without "fileRoot".
     */
    private void setUploadImage() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", order.orderId);
        params.put("roleId", order.roleid);
        params.put("carId", order.carId);
        params.put("copeType", "5");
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
                    // Success is silent: no toast, no reload, and the screen stays open; only a
                    // failed reply shows msg.
                    if (!success) {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String msg = String.format("%s(error=%s)", strMsg, errorNo);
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
     * Posts one local file as "file1" with its bare name as "filename". The reply is read from
     * "status" and "fileUrl", not the "success"/"msg" pair the other endpoints use.
     */
    private void uploadFile(final String actionKey, String uploadFile) {
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();

        File file = new File(uploadFile);
        String filename = file.getName();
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
                        // Records this key's URL; once every expected upload in the batch has
                        // reported, the counter resets and the step submission runs.
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        // A reply with status false stores nothing, so mapFile stays short of
                        // taskCount and setUploadImage is not called for this batch.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            setUploadImage();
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
                // Any failure drops the whole batch, so a later postVerify starts from an empty
                // map.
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
     * 相机获取图片
     */
    private void startActionCamera_zmImage() {
        // If storage is not mounted, this only shows a toast and still launches the camera with
        // the same output path.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // The camera writes to a fixed file name, so each capture overwrites the previous one; the
        // crop output uses a different name, so the crop input and output never share a file.
        String cropFileName = "photo_celiang_zmImage.jpg";
        protraitPath_zmImage = FILE_SAVEPATH + cropFileName;
        protraitFile_zmImage = new File(protraitPath_zmImage);

        cropUri_zmImage = Uri.fromFile(protraitFile_zmImage);
        // The camera result intent is not read; onActivityResult crops the file behind this Uri
        // instead.
        origUri_zmImage = this.cropUri_zmImage;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zmImage);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage);
    }

    /**
     * 从相册中获取
     */
    private void startImagePick_zmImage() {

        // Below API 19 it uses a generic ACTION_GET_CONTENT for images; from 19 on it uses
        // ACTION_PICK on external image media. Both return to request code 110 with the chosen Uri
        // in data.getData().
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zmImage);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(i, REQUEST_CODE_GETIMAGE_BYCROP_zmImage);
        }
    }

    /**
     * 调用系统裁剪图片
     *
     * @param data
     */
    private void startActionCrop_zmImage(Uri data) {
        // Same storage check as the camera path: on failure it warns and still continues.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        // This fixed name is the file postVerify uploads, so the two names must stay the same.
        String cropFileName = "crop__photo_celiang_zmImage.jpg";
        protraitPath_zmImage = FILE_SAVEPATH + cropFileName;
        protraitFile_zmImage = new File(protraitPath_zmImage);
        cropUri_zmImage = Uri.fromFile(protraitFile_zmImage);

        // Sends the source Uri to the system crop action with an explicit output file, so the
        // result is read from disk rather than from the returned intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");

        intent.putExtra("output", cropUri_zmImage);
        intent.putExtra("crop", "false");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling but still reach the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage:
                    // Crops the file the camera wrote to, through the Uri kept before the crop
                    // reassigned cropUri_zmImage.
                    startActionCrop_zmImage(origUri_zmImage);
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP_zmImage:
                    // A gallery result without a Uri is ignored.
                    if (data != null && data.getData() != null) {
                        startActionCrop_zmImage(data.getData());
                    }
                    break;
                case REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage:
                    // Loads the crop output scaled to the 800x520 bounds and shows it as the first
                    // panel's background; a missing file leaves any earlier bitmap untouched.
                    if (!StringUtils.isEmpty(protraitPath_zmImage) && protraitFile_zmImage.exists()) {
                        protraitBitmap_zmImage = ImageUtils.loadImgThumbnail(protraitPath_zmImage, CROPx, CROPy);
                    }
                    if (protraitBitmap_zmImage != null) {
                        linearLayout_c1.setBackground(new BitmapDrawable(protraitBitmap_zmImage));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 申诉
     */
    private void find_fees_conflict() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_find_fees_conflict.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("ourstream", order.ourstream);
        Logger.d("ourstream=" + order.ourstream);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] __t) {
                super.onSuccess(headers, __t);
                String t = new String(__t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        // isNull is true both when "obj" is absent and when it is JSON null:
                        // either case opens the new-appeal screen, and any object opens the detail
                        // screen. Both screens receive the order under "bean".
                        boolean objIsNull = json.isNull("obj");
                        if (objIsNull) {//空
                            //1.申诉（新增）
                            Intent intent = new Intent(ZhafeiViewActivity.this, DissentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean", order);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // 2.申诉详情（查看）
                            Intent intent = new Intent(ZhafeiViewActivity.this, DissentViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean", order);
                            intent.putExtras(bundle);
                            startActivity(intent);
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
                strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String msg = String.format("%s(error=%s)", strMsg, errorNo);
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
     * 根据申诉状态更改按钮
     */
    private void changetext_find_fees_conflict() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_find_fees_conflict.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("ourstream", order.ourstream);
        Logger.d("ourstream=" + order.ourstream);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] __t) {
                super.onSuccess(headers, __t);
                String t = new String(__t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        boolean objIsNull = json.isNull("obj");
                        // No appeal yet: the link invites an appeal, and isRequest keeps whatever
                        // value it already had.
                        if (objIsNull) {
                            textView_t31.setText("点此申诉");
                        } else {
                            // An existing appeal marks isRequest and shows linearLayout_yy before
                            // reading "status". A missing "status" throws after these changes, so
                            // they stay in place while status keeps its previous value.
                            isRequest = true;
                            textView_t31.setText("查看申诉进度");
                            linearLayout_yy.setVisibility(View.VISIBLE);
                            JSONObject obj = json.getJSONObject("obj");
                            status = obj.getString("status");
                            Log.d("appealState", status);

                            // A paid order whose appeal status is "0" hides linearLayout_yy again.
                            // For example, status "0" with isPay() false leaves it visible.
                            if ("0".equals(status) && order.isPay()) {
                                linearLayout_yy.setVisibility(View.GONE);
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
                strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String msg = String.format("%s(error=%s)", strMsg, errorNo);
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
}
