/*
 * Lets the user record a return bill image, an express company and an express number for an order
 * step, upload one image per row of a server-supplied list, and then submit everything in one
 * request. initView reads the step's fields from the launching Intent and wires one click
 * listener, and initData asks the server for the step's current state. That reply fills and locks
 * the inputs that already hold values, and rebuilds the row list. Row images upload as soon as
 * they are taken or picked, and their URLs collect in map_ifile. The return bill image uploads
 * only when OK is tapped: postVerify validates, uploadFile_hgd stores its URL in mapFile, and
 * appendOrderSteps then posts the step with both maps.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

/**
 * Overrides getLayoutId, initView and initData from BaseActivity. initData relies on initView
 * having run first, since it reads finishstatus and the bound views.
 */
public class Hgdjh_9tt7_Activity extends BaseActivity {
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private ImageView textView1;
    private TextView textView_tip;

    /**
     * linearLayout_c1 shows the return-bill image as its background. Its tag holds the server path
     * of a bill already stored, which switches its click to view-only and lets postVerify pass
     * without a new image.
     */
    private LinearLayout linearLayout_c1;
    private TextView textView_t1;
    private TextView textView_t2;

    /**
     * The company text's tag is the picked company's id, or "false" once the status reply reports
     * a company. The same "false" tag on editText_kuaidihao blocks the scanner, and only that
     * exact string blocks either tap.
     */
    private LinearLayout linearLayout_c2;
    private TextView textView_kuaidigongsi;
    private ImageView imageView_kuaidigongsi;
    private EditText editText_kuaidihao;
    private ImageView imageView_kuaidihao;

    /**
     * textView_t8 and linearLayout_c3 are set to GONE by initData, and again in both branches of a
     * successful status reply.
     */
    private TextView textView_t8;

    private LinearLayout linearLayout_c3;

    private Button button_ok;
    private Button button_back;

    private RecyclerView recyclerview;

    /**
     * datas is the same list instance the adapter holds, so clearing or editing it here changes
     * what the RecyclerView shows once notifyDataSetChanged is called.
     */
    List<RecycleItem> datas;
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;

    /**
     * Must run before any view field is used, which is why initView calls it first. findViewById
     * returns null for an id missing from the layout, and that would surface as a
     * NullPointerException on first use.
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

    /**
     * Layout inflated for this screen; every id looked up in bindViews must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_hgdjh_9tt7;
    }

    /**
     * All clicks go through view_listener, so this override is left empty.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * These step fields come from the launching Intent's extras in initView. Without extras they
     * keep their defaults. With extras, Bundle.getString returns null for any missing key, so an
     * empty default is replaced by null.
     */
    private String orderId = "";
    private String roleid = "";
    private String tasktype = "";
    private String tasktitle = "";
    private int taskStep;
    /**
     * finishstatus true marks the step as done: it hides button_ok, stops the return-bill picker
     * from opening, and is sent as "1" instead of "0".
     */
    private boolean finishstatus;
    private String carid = "";
    private String pkId = "";
    private String taskName = "";
    private String taskremarks;//taskRemark
    private String chezhuId = "";//车主id
    /**
     * bindViews must come first because the adapter and listeners are attached to the bound views.
     * The single placeholder row is shown until a successful status reply rebuilds the list; if
     * that reply fails or throws before clearing, the placeholder stays.
     */
    @Override
    public void initView() {
        bindViews();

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

        datas = new ArrayList<>();
        datas.add(new RecycleItem(1, true, "title1", "xxx.jpg", "已上传", "", ""));

        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        mAdapter = new StRecycleAdapter(datas);
        recyclerview.setAdapter(mAdapter);

        // One listener serves the bar, the bill area, the company picker, the scanner icon and
        // both buttons, and it dispatches on the view id.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        linearLayout_c1.setOnClickListener(view_listener);
        textView_kuaidigongsi.setOnClickListener(view_listener);
        imageView_kuaidihao.setOnClickListener(view_listener);
        imageView_kuaidigongsi.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
        button_back.setOnClickListener(view_listener);
    }

    /**
     * Hides the extra section and asks the server for the step's state. button_ok is hidden at
     * once for a finished step so it is not shown while the request is pending, and the reply
     * hides it again for finished steps.
     */
    @Override
    public void initData() {
        textView_t8.setVisibility(View.GONE);
        linearLayout_c3.setVisibility(View.GONE);
        appendOrderStepsPay();
        if (finishstatus) {
            button_ok.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches taps by view id. The back area and the back button close the screen without
     * posting anything.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewid = view.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                case R.id.button_back:
                    finish();
                    break;
                case R.id.linearLayout_c1:
                    // 已上传过还柜单时只查看图片
                    Object tag = linearLayout_c1.getTag();
                    if (!StruckUtils.isEmpty(tag)) {
                        Intent intent = new Intent(Hgdjh_9tt7_Activity.this, ShowImageActivity.class);
                        intent.putExtra("path", StruckConfig.getUrlHost() + tag);
                        startActivity(intent);
                        break;
                    }

                    // With no stored bill, the picker opens only while the step is unfinished; for
                    // a finished step the tap is ignored.
                    if (!finishstatus) {
                        popW_photo();
                    }

                    break;
                case R.id.button_ok:
                    postVerify();
                    break;
                case R.id.imageView_kuaidigongsi:
                case R.id.textView_kuaidigongsi:
                    // A tag of "false" means the server already holds a company, so the picker
                    // stays closed. An empty tag, or a company id from an earlier pick, lets the
                    // user choose again.
                    Object tag_gongsi = textView_kuaidigongsi.getTag();
                    if (!StruckUtils.isEmpty(tag_gongsi)) {
                        if (tag_gongsi.equals("false")) {
                            break;
                        }
                    }
                    popW_kuaidiGongsi();
                    break;
                case R.id.imageView_kuaidihao:
                    // Same lock as for the company: "false" from the status reply blocks scanning.
                    // The scanner's result arrives in onActivityResult under SCAN___KUAI_DI_HAO.
                    Object tag_kuaidihao = editText_kuaidihao.getTag();
                    if (!StruckUtils.isEmpty(tag_kuaidihao)) {
                        if (tag_kuaidihao.equals("false")) {
                            break;
                        }
                    }
                    Intent intent = new Intent(Hgdjh_9tt7_Activity.this, CaptureActivity.class);
                    startActivityForResult(intent, SCAN___KUAI_DI_HAO);
                default:
                    break;
            }
        }
    };

    /**
     * Shows the camera-or-gallery popup for the return bill. textView100 starts the camera and
     * textView200 the gallery, and each dismisses the popup; taps on other views in it leave it
     * open.
     */
    private void popW_photo() {
        final SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewid = view.getId();
                if (viewid == R.id.textView100) {
                    takePhoto1();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {
                    choosePhoto1();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    /**
     * imageUri1 holds the return-bill image chosen in this session: a file Uri from takePhoto1, or
     * the gallery Uri from the pick result. A non-null value makes postVerify upload it, and null
     * means none is pending.
     */
    private Uri imageUri1;
    private File output1;
    /**
     * Request codes 51 and 52 are the bill's camera and gallery results; onActivityResult tells
     * them apart from the row codes 61 and 62.
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;

    /**
     * Creates an empty JPEG file under the huobao directory of external storage and hands its file
     * Uri to the camera app as the output target. imageUri1 is set before the camera starts, so a
     * cancelled capture must clear it, as onActivityResult does.
     */
    private void takePhoto1() {
        File file_head = new File(Environment.getExternalStorageDirectory(), "huobao");
        // mkdir creates only this one level and its result is not checked, so a failure shows up
        // as the createNewFile exception below.
        if (!file_head.exists()) {
            file_head.mkdir();
        }
        // The name comes from System.currentTimeMillis(), so a time of 1234567 ms gives
        // 1234567.jpg. An existing file of that name is deleted first so createNewFile starts
        // empty.
        output1 = new File(file_head, System.currentTimeMillis() + ".jpg");
        try {
            if (output1.exists()) {
                output1.delete();
            }
            output1.createNewFile();
        } catch (Exception e) {
            // If the file can't be made, the method returns before imageUri1 changes, so any
            // earlier choice stays pending.
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        // Uri.fromFile gives a file scheme, which postVerify checks so it can read the path
        // directly instead of querying the media store.
        imageUri1 = Uri.fromFile(output1);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
        startActivityForResult(intent, CROP_PHOTO1);
    }

    /**
     * The gallery's result Uri is read from the result Intent in onActivityResult and replaces
     * imageUri1.
     */
    private void choosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }

    private File output2;
    private Uri imageUri2;
    private static final int CROP_PHOTO2 = 61;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 62;

    /**
     * Same as takePhoto1 but for a row image: the output goes to output2 and imageUri2, and the
     * result is uploaded as soon as the camera returns.
     */
    private void takePhoto2() {
        File file_head = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!file_head.exists()) {
            file_head.mkdir();
        }
        output2 = new File(file_head, System.currentTimeMillis() + ".jpg");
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

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
        startActivityForResult(intent, CROP_PHOTO2);
    }

    /**
     * Gallery pick for a row image; its result is uploaded at once in onActivityResult.
     */
    private void choosePhoto2() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
    }

    /**
     * Index in datas of the row whose image is being taken or uploaded, and -1 until a row's popup
     * is used. One field serves all rows, so an upload reply is applied to whichever row was
     * chosen last.
     */
    private int current_upload_ifile_index = -1;

    /**
     * Row version of popW_photo. It records position before launching the camera or gallery, since
     * the result and the upload reply arrive later without it.
     */
    private void popW_photo2(final int position, RecycleItem obj) {
        final SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewid = view.getId();
                // Set on any click inside the popup, before the branch, so even a click that
                // starts nothing updates the index.
                current_upload_ifile_index = position;
                if (viewid == R.id.textView100) {
                    takePhoto2();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {
                    choosePhoto2();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    /**
     * Request code for CaptureActivity, whose result Intent carries the scanned number under the
     * "sao" extra.
     */
    private static final int SCAN___KUAI_DI_HAO = 1000;
    private File protraitFile_zmImage;
    private String protraitPath_zmImage;
    private Bitmap protraitBitmap_zmImage;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zmImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zmImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zmImage = 120;

    /**
     * Runs on OK. After validation it either uploads a new bill image first and defers the submit
     * to the upload's success callback, or submits at once when the bill is already stored.
     */
    private void postVerify() {
        // A return bill must be chosen or already stored before anything else is checked. The
        // company and the number must then both be non-empty.
        if (imageUri1 == null && StruckUtils.isEmpty(linearLayout_c1.getTag())) {
            showShortToast("请上传还柜单!");
            return;
        }
        String kuaidigongsi = textView_kuaidigongsi.getText().toString();
        String kuaidihao = editText_kuaidihao.getText().toString();
        if (StruckUtils.isEmpty(kuaidigongsi)) {
            showShortToast("请选择快递公司!");
            return;
        } else if (StruckUtils.isEmpty(kuaidihao)) {
            showShortToast("请输入或扫描快递号!");
            return;
        }

        // Reset the upload bookkeeping so that results from an earlier attempt do not count toward
        // this one's submit.
        taskCount = 0;
        mapFile.clear();

        // taskCount becomes 1 here, and uploadFile_hgd submits once mapFile holds that many
        // entries: one upload, one entry, then appendOrderSteps. The count must be 1 before the
        // success callback compares it with the map's size.
        if (imageUri1 != null) {
            String phPath = FILE_SAVEPATH + "crop__photo_celiang_zmImage.jpg";
            // The photo's file path (for a gallery Uri, its media store path) is uploaded. The
            // result URL is stored under "zmImage" and sent as returnBillFile.
            uploadFile_hgd("zmImage", "file".equals(imageUri1.getScheme()) ? imageUri1.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri1));
            taskCount++;
        } else {
            // No new image means the tag holds a stored bill, so the step is posted without
            // returnBillFile.
            appendOrderSteps();
        }
    }

    /**
     * Company picker. Each item arrives as a JSON string; simplename is shown and id becomes the
     * tag, which also lifts the "false" lock. A parse failure leaves the text as it was, but the
     * popup still closes.
     */
    private void popW_kuaidiGongsi() {
        final KuaidiGongSi chuan = new KuaidiGongSi(this);
        chuan.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        chuan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                String dataStr = (String) object;
                try {
                    JSONObject json = new JSONObject(dataStr);
                    textView_kuaidigongsi.setText(json.optString("simplename"));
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
     * 确认物流单
     */
    private void appendOrderSteps() {
        // Posts the step with the express fields, the bill URL from mapFile and every row URL from
        // map_ifile. It is reached from postVerify directly, or from uploadFile_hgd after the bill
        // upload succeeds.
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);
        // copeType, stepId and payType are fixed values for this screen; appendOrderStepsPay sends
        // the same payType.
        params.put("copeType", "5");
        params.put("stepId", "1");
        params.put("finishstatus", finishstatus ? "1" : "0");
        params.put("taskType", tasktype);
        params.put("pkId", pkId);
        params.put("payType", "IPCD");

        // Present only when the bill was uploaded in this attempt; with a stored bill the
        // parameter is left out.
        if (mapFile.containsKey("zmImage")) {
            String file = mapFile.get("zmImage");
            Logger.d("zmImage=" + file);
            params.put("returnBillFile", file);
        }
        String kuaidigongsi = textView_kuaidigongsi.getText().toString();
        String kuaidihao = editText_kuaidihao.getText().toString();
        if (!StruckUtils.isEmpty(kuaidigongsi)) {
            params.put("expressSimpleName", kuaidigongsi);//快递公司
        }
        if (!StruckUtils.isEmpty(kuaidihao)) {
            params.put("expressNo", kuaidihao);//快递单号
        }

        // Adds one entry per row uploaded so far, under keys i1Url to i10Url. A row uploaded twice
        // sends only its latest URL, because the map key repeats.
        for (Map.Entry<String, String> s : map_ifile.entrySet()) {
            params.put(s.getKey(), s.getValue());
        }

        // The reply's success flag decides the outcome. True shows a toast, posts BaseEvent 109 on
        // EventBus, returns RESULT_OK and closes; false shows the server's msg and keeps the
        // screen.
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
                    // getBoolean and getString throw JSONException for missing keys, which is only
                    // logged, so a malformed reply leaves the screen with no message.
                    boolean _success = json.getBoolean("success");
                    String _msg = json.getString("msg");
                    if (_success) {
                        showLongToast("保存成功");
                        // getJSONObject throws when obj is missing. The catch then skips the
                        // event, the result and finish, though the success toast has already
                        // shown.
                        JSONObject obj = json.getJSONObject("obj");
                        String _json = obj.toString();
                        BaseEvent event = new BaseEvent(109, null);
                        EventBus.getDefault().post(event);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showShortToast(_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network or HTTP failure shows the error number and message. Nothing is reset here;
            // postVerify clears the upload state on the next try.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                showShortToast(t);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取任务状态
     */
    private void appendOrderStepsPay() {
        // Loads the step's stored state: company, number, bill path and the titles that define the
        // rows. Values already on the server lock the matching input, and the row list is rebuilt
        // from titles.
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderStepsPay.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("payType", "IPCD");
        params.put("taskName", taskName);
        params.put("orderId", orderId);
        params.put("carId", carid);


        ApiHttpClient.post(url, params, new HttpCallBack() {
            // The wait dialog is closed in onFinish and also in onFailure.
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
                    boolean _success = json.getBoolean("success");
                    String _msg = json.getString("msg");
                    if (_success) {
                        // expressSimpleName, expressNo and returnBillFile are read with getString,
                        // so a reply missing any of them throws before the rows are rebuilt.
                        String expressSimpleName = json.getJSONObject("obj").getString("expressSimpleName");
                        if (!StruckUtils.isEmpty(expressSimpleName)) {
                            textView_kuaidigongsi.setText(expressSimpleName);
                            // Locks the company picker; the view click checks this tag.
                            textView_kuaidigongsi.setTag("false");
                        }

                        String expressNo = json.getJSONObject("obj").getString("expressNo");
                        if (!StruckUtils.isEmpty(expressNo)) {
                            editText_kuaidihao.setText(expressNo);
                            // Disabling blocks typing, and the tag blocks the scan icon.
                            editText_kuaidihao.setEnabled(false);
                            editText_kuaidihao.setTag("false");
                        }

                        String returnBillFile = json.getJSONObject("obj").getString("returnBillFile");
                        if (!StruckUtils.isEmpty(returnBillFile)) {
                            // The tag keeps the relative path: the click handler prefixes the host
                            // to view it, and postVerify accepts it in place of a new image.
                            showHttpImage(StruckConfig.getUrlHost() + returnBillFile, linearLayout_c1, Hgdjh_9tt7_Activity.this);
                            linearLayout_c1.setTag(returnBillFile);
                        }
                        // For a finished step that has a number, the tip shows the step title
                        // passed in the Intent.
                        if (finishstatus) {
                            //物流单号
                            if (!StruckUtils.isEmpty(expressNo)) {
                                textView_tip.setText(tasktitle);
                            }
                        }

                        // datas is cleared only after titles parse, so a reply without titles
                        // keeps the earlier rows.
                        JSONArray titles = json.getJSONObject("obj").getJSONArray("titles");
                        datas.clear();
                        if (titles.length() > 0) {
                            textView_t8.setVisibility(View.GONE);
                            linearLayout_c3.setVisibility(View.GONE);

                            int need_ifile = 0;
                            int uploaded_ifile = 0;
                            // i counts every entry, including skipped ones, and becomes the row's
                            // type, which later picks the upload key. For example, the titles A,
                            // an empty title and C give rows of type 0 and 2, and C's image is
                            // sent as i3Url.
                            for (int i = 0, len = titles.length(); i < len; i++) {
                                JSONObject obj = titles.getJSONObject(i);
                                String _json = obj.toString();
                                String title = obj.getString("title");

                                if (StruckUtils.isEmpty(title)) {
                                    continue;
                                }
                                String img = obj.getString("img");
                                // A row counts as uploaded when its img is non-empty; it then
                                // shows as checked and its tip opens the image.
                                boolean isChecked = false;
                                if (StruckUtils.isEmpty(img)) {
                                    isChecked = false;
                                } else {
                                    isChecked = true;
                                }

                                RecycleItem bean = new RecycleItem(i,isChecked, title, "", isChecked ? "已上传" : "未上传", img, _json);
                                datas.add(bean);
                                need_ifile++;
                                if (isChecked) {
                                    uploaded_ifile++;
                                }
                            }
                            mAdapter.notifyDataSetChanged();

                            Logger.d("need_ifile=%s,uploaded_ifile=%s", need_ifile, uploaded_ifile);
                            // OK stays visible while any row lacks an image; with 3 rows and 3
                            // images it hides. If every title was empty, both counts are 0 and OK
                            // hides.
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
                        // A finished step hides OK whatever the row counts say.
                        if (finishstatus) {
                            button_ok.setVisibility(View.GONE);
                        }
                    } else {
                        showShortToast(_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // errorNo -1 is shown as a connection failure; any other code keeps the server's
                // message.
                String strMsgNew = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String t = String.format("%s(error=%s)", strMsgNew, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                showShortToast(t);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }


    private File protraitFile_fjwjImage;
    private String protraitPath_fjwjImage;
    private Bitmap protraitBitmap_fjwjImage;
    private Uri cropUri_fjwjImage, origUri_fjwjImage, cropUri_zmImage, origUri_zmImage;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_fjwjImage = 200;
    final int REQUEST_CODE_GETIMAGE_BYCROP_fjwjImage = 210;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_fjwjImage = 220;

    UploadPhotoDialog dialog = null;

    /**
     * mapFile maps "zmImage" to the uploaded bill's URL, and taskCount is how many uploads
     * postVerify started. Both are reset at the start of each OK and after any upload failure.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    private int taskCount = 0;

    /**
     * Read once, when the class loads.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();

    private static final int CROPx = 800;
    private static final int CROPy = 520;

    /**
     * Uploads one file as the multipart fields filename and file1. A reply with status true and a
     * fileUrl stores the URL under actionKey, and when the stored count matches taskCount the step
     * is submitted.
     */
    private void uploadFile_hgd(final String actionKey, final String uploadFile) {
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
                        // With one upload, taskCount is 1 and the first stored URL triggers the
                        // submit. Resetting taskCount to 0 keeps a repeated reply from submitting
                        // again, since the map's size is then 1, not 0.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            appendOrderSteps();
                        }
                    } else {
                        // A false status stores nothing, so the submit never starts; tapping OK
                        // again retries from scratch.
                        showShortToast("上传失败,请稍后再试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));

                // Dropping partial results means the next OK starts over.
                mapFile.clear();
                taskCount = 0;
                showShortToast(t);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * One row of the image list. type is the row's index in the server's titles array and picks
     * the upload key; img is the stored server path, empty until an image exists; tip is the
     * status label; dataStr is the raw title JSON.
     */
    public class RecycleItem {
        public int type;
        public boolean isChecked;
        public String title;
        public String file;
        public String tip;
        public String img;
        public String dataStr;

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
     * Binds its list to rows of view_hgdjh_9tt7_item. It reads the list it was given, so changes
     * to datas appear after notifyDataSetChanged.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private List<RecycleItem> list;

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * After this call the adapter shows the given list, not datas, so later edits to datas no
         * longer appear.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The checked state comes from bean.isChecked, but whether the checkbox is enabled and
         * what a tip tap does depend on img, so a row with an image cannot be toggled.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final RecycleItem bean = list.get(position);

            holder.checkBox_title.setText(bean.title);
            holder.checkBox_title.setChecked(bean.isChecked);
            holder.textView_file.setText(bean.file);
            holder.textView_tip.setText(bean.tip);
            final boolean isChecked = StruckUtils.isEmpty(bean.img) ? false : true;
            holder.checkBox_title.setEnabled(isChecked ? false : true);
            //上传图片
            holder.textView_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isChecked) {
                        Intent intent = new Intent(Hgdjh_9tt7_Activity.this, ShowImageActivity.class);
                        intent.putExtra("path", StruckConfig.getUrlHost() + bean.img);
                        startActivity(intent);
                    } else {
                        popW_photo2(position, bean);
                    }
                }
            });
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_hgdjh_9tt7_item, viewGroup, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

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

    /**
     * Row image URLs keyed i1Url to i10Url. Entries stay for the life of the screen and are all
     * sent with each submit; a new upload for the same row replaces its entry.
     */
    ConcurrentHashMap<String, String> map_ifile = new ConcurrentHashMap<String, String>();

    /**
     * Uploads a row image right after it is taken or picked, then stores its URL and marks the row
     * at current_upload_ifile_index as uploaded.
     */
    private void uploadFile_ifile(final String uploadFile) {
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
                        final List<String> key_ifile = Arrays.asList("i1Url", "i2Url", "i3Url", "i4Url", "i5Url",
                                "i6Url", "i7Url", "i8Url", "i9Url", "i10Url");
                        // The row's index in the server's titles array picks the parameter key.
                        // Index 0 maps to "i1Url" and index 9 to "i10Url". The index must be in
                        // 0..9, otherwise List.get throws.
                        map_ifile.put(key_ifile.get(datas.get(current_upload_ifile_index).type), fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);

                        // Only the row at current_upload_ifile_index changes. Its img becomes the
                        // new URL, so a later tap on its tip opens the viewer with the host
                        // prefixed.
                        for (int i = 0, len = datas.size(); i < len; i++) {
                            if (i == current_upload_ifile_index) {
                                datas.get(i).img = fileUrl;
                                datas.get(i).isChecked = true;
                                datas.get(i).tip = "已上传";

                                mAdapter.notifyDataSetChanged();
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
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));

                // A failure here clears the bill upload state as well, while map_ifile keeps the
                // earlier row URLs.
                mapFile.clear();
                taskCount = 0;
                showShortToast(t);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Routes each result by request code: the scan fills the number, bill results update the bill
     * background, and row results start an upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled scan, photo or pick leaves the screen
        // unchanged, but a cancelled return-bill photo clears imageUri1, whose new file is empty.
        if (resultCode == RESULT_OK) {
            // getExtras is read only when data is non-null, and the scanned text replaces whatever
            // was typed.
            if (requestCode == SCAN___KUAI_DI_HAO) {
                if (data != null) {
                    Bundle bundle = data.getExtras();

                    String result = bundle.getString("sao");
                    editText_kuaidihao.setText(result);
                }
            }

            // The camera wrote to imageUri1's file, so the result Intent is not read. Glide loads
            // that file, center-crops it and sets it as the bill area's background.
            if (requestCode == CROP_PHOTO1) {
                SimpleTarget target_ = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_c1.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(target_);
            }

            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                // The picked image replaces any earlier one and is uploaded only when OK is
                // tapped.
                imageUri1 = data.getData();
                SimpleTarget target_ = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_c1.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(target_);
            }

            // The camera wrote to output2, so its path is uploaded at once without waiting for OK.
            if (requestCode == CROP_PHOTO2) {
                if (imageUri2 != null) {
                    uploadFile_ifile(imageUri2.getPath());
                }
            }
            if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
                if (data != null && data.getData() != null) {
                    // ImageUtils turns the gallery Uri into a file path before the upload.
                    uploadFile_ifile(ImageUtils.getUploadPath(this, data.getData(), null));
                }
            }
        } else if (requestCode == CROP_PHOTO1) {
            imageUri1 = null;
        }

        // Every result, handled or not, is passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
