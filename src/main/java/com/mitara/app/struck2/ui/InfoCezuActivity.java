/*
 * Collects an operator email, two bank entries (each a bank chosen from a cached list, a holder
 * name and an account number), a pair of percentage fields kept summing to 100, and two optional
 * photos tagged xp and sf. Each photo is taken with the camera or picked from the gallery, passed
 * through the system crop activity into a fixed file under the temp path, and shown as a
 * thumbnail. Submitting validates the email and account numbers, uploads each cropped photo, and
 * posts the form once every upload has stored its returned URL in mapFile, or at once when no
 * photo was picked. After a successful post, or when the skip control is tapped, it opens
 * InfoSijiActivity if the logged-in user's isSiji() is true and MainActivity otherwise, then
 * finishes.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.FileUtil;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Screen state lives in three places: the view fields, one set of Uri/path/bitmap/file fields per
 * photo, and the upload bookkeeping in mapFile and taskCount.
 */
public class InfoCezuActivity extends BaseActivity {
    /**
     * View references, all set by bindViews from the layout and null until it runs.
     */
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private FrameLayout frameLayout_c;
    private EditText editText_mailOp;
    private Spinner spinner_kaiHuBank1;
    private EditText editText_kaiHuName1;
    private EditText editText_bankAccount1;
    private Spinner spinner_kaiHuBank2;
    private EditText editText_kaiHuName2;
    private EditText editText_bankAccount2;
    /**
     * The user types only the first ratio; the second is disabled in initView and filled by
     * textWatcher1.
     */
    private EditText editText_shouKuanRatio1;
    private EditText editText_shouKuanRatio2;
    /**
     * Each photo (xp and sf) has a preview image plus camera and album controls, all routed
     * through view_listener.
     */
    private ImageView imageView_xp;
    private LinearLayout linearLayout_takephoto_xp;
    private TextView textView_takephoto_xp;
    private LinearLayout linearLayout_album_xp;
    private TextView textView_album_xp;
    private ImageView imageView_sf;
    private LinearLayout linearLayout_takephoto_sf;
    private TextView textView_takephoto_sf;
    private LinearLayout linearLayout_album_sf;
    private TextView textView_album_sf;
    private Button button_ok;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_cezhu;
    }

    /**
     * Must run before anything in initView touches a field, since every listener, watcher and
     * adapter is attached to views set here.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
        editText_mailOp = (EditText) findViewById(R.id.editText_mailOp);
        spinner_kaiHuBank1 = (Spinner) findViewById(R.id.spinner_kaiHuBank1);
        editText_kaiHuName1 = (EditText) findViewById(R.id.editText_kaiHuName1);
        editText_bankAccount1 = (EditText) findViewById(R.id.editText_bankAccount1);
        spinner_kaiHuBank2 = (Spinner) findViewById(R.id.spinner_kaiHuBank2);
        editText_kaiHuName2 = (EditText) findViewById(R.id.editText_kaiHuName2);
        editText_bankAccount2 = (EditText) findViewById(R.id.editText_bankAccount2);
        editText_shouKuanRatio1 = (EditText) findViewById(R.id.editText_shouKuanRatio1);
        editText_shouKuanRatio2 = (EditText) findViewById(R.id.editText_shouKuanRatio2);
        imageView_xp = (ImageView) findViewById(R.id.imageView_xp);
        linearLayout_takephoto_xp = (LinearLayout) findViewById(R.id.linearLayout_takephoto_xp);
        textView_takephoto_xp = (TextView) findViewById(R.id.textView_takephoto_xp);
        linearLayout_album_xp = (LinearLayout) findViewById(R.id.linearLayout_album_xp);
        textView_album_xp = (TextView) findViewById(R.id.textView_album_xp);
        imageView_sf = (ImageView) findViewById(R.id.imageView_sf);
        linearLayout_takephoto_sf = (LinearLayout) findViewById(R.id.linearLayout_takephoto_sf);
        textView_takephoto_sf = (TextView) findViewById(R.id.textView_takephoto_sf);
        linearLayout_album_sf = (LinearLayout) findViewById(R.id.linearLayout_album_sf);
        textView_album_sf = (TextView) findViewById(R.id.textView_album_sf);
        button_ok = (Button) findViewById(R.id.button_ok);
    }

    @Override
    public void initView() {
        bindViews();
        linearLayout_takephoto_xp.setOnClickListener(view_listener);
        linearLayout_takephoto_sf.setOnClickListener(view_listener);
        linearLayout_album_xp.setOnClickListener(view_listener);
        linearLayout_album_sf.setOnClickListener(view_listener);
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
        // Typing in the first ratio drives the second through textWatcher1.
        editText_shouKuanRatio1.addTextChangedListener(textWatcher1);

        // Disabled so the second ratio only ever comes from the watcher.
        editText_shouKuanRatio2.setEnabled(false);
        // Both spinners share this adapter, so their positions index the same bank name list;
        // ceZhuFill turns a position into an id through the parallel id list.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Kaifuhang(this));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_kaiHuBank1.setAdapter(adapter1);
        spinner_kaiHuBank2.setAdapter(adapter1);
    }

    @Override
    public void initData() {

    }

    /**
     * Clicks are handled by view_listener, registered in initView; this override does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Keeps the second ratio as 100 minus the first; only onTextChanged does work, the other two
     * callbacks just log.
     */
    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("TAG", "onTextChanged--------------->");
            // Only one- or two-character input is mirrored: "30" gives 100 - 30 = 70. Empty text,
            // or three or more characters such as "100", clear the second field. Integer.parseInt
            // needs the text to be digits for this branch.
            if (charSequence.length() > 0 && charSequence.length() < 3) {
                int sk = 100 - Integer.parseInt(charSequence.toString());
                editText_shouKuanRatio2.setText(String.valueOf(sk));
            } else {
                editText_shouKuanRatio2.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d("TAG", "afterTextChanged--------------->");
        }
    };

    /**
     * Checks run in order and the first failure shows one toast and stops; the email must be
     * present and well formed, and the bank accounts are optional.
     */
    private void postVerify() {
        String mailOp = editText_mailOp.getText().toString().trim();
        String kaiHuBank1 = spinner_kaiHuBank1.getSelectedItem().toString();
        String kaiHuName1 = editText_kaiHuName1.getText().toString().trim();
        String bankAccount1 = editText_bankAccount1.getText().toString().trim();
        String kaiHuBank2 = spinner_kaiHuBank2.getSelectedItem().toString();
        String kaiHuName2 = editText_kaiHuName2.getText().toString().trim();
        String bankAccount2 = editText_bankAccount2.getText().toString().trim();
        String shouKuanRatio1 = editText_shouKuanRatio1.getText().toString().trim();
        String shouKuanRatio2 = editText_shouKuanRatio2.getText().toString().trim();

        if (StringUtils.isEmpty(mailOp)) {
            showLongToast("请填写操作email!");
        } else if (!StringUtils.isEmail(mailOp)) {
            showLongToast("操作email格式不正确!");
        } else if (!StringUtils.isEmpty(bankAccount1) && (!StruckUtils.isOnlyNum(bankAccount1) || (bankAccount1.length() != 16 && bankAccount1.length() != 19 && bankAccount1.length() != 20))) {
            showLongToast("开户银行1位数不正确!");
        } else if (!StringUtils.isEmpty(bankAccount2) && (!StruckUtils.isOnlyNum(bankAccount2) || (bankAccount2.length() != 16 && bankAccount2.length() != 19 && bankAccount2.length() != 20))) {
            showLongToast("开户银行2位数不正确!");
        } else {
            // Clearing mapFile and resetting taskCount before starting uploads stops URLs from an
            // earlier attempt counting toward this round's total.
            boolean needUploadPhoto = false;
            taskCount = 0;
            mapFile.clear();
            // A non-null bitmap means a crop finished in onActivityResult; the upload sends the
            // cropped file on disk, not the bitmap.
            if (protraitBitmap_xp != null) {
                needUploadPhoto = true;
                String filename = FILE_SAVEPATH + "crop__photo_cezu_xp.jpg";
                uploadFile("xp", filename);
                // taskCount counts the uploads started. uploadFile's success callback compares it
                // with mapFile's size, so it must hold the full count by the time replies arrive.
                taskCount++;
            }
            if (protraitBitmap_sf != null) {
                needUploadPhoto = true;
                String filename = FILE_SAVEPATH + "crop__photo_cezu_sf.jpg";
                uploadFile("sf", filename);
                taskCount++;
            }
            // With no photo picked there is nothing to wait for, so the form posts right away;
            // otherwise the last upload's callback posts it.
            if (!needUploadPhoto) {
                ceZhuFill();
            }
        }
    }

    /**
     * Reads the form again instead of taking values from postVerify, because it may run later from
     * an upload callback, after the user has edited fields.
     */
    private void ceZhuFill() {
        String mailOp = editText_mailOp.getText().toString().trim();
        int kaiHuBank1Index = spinner_kaiHuBank1.getSelectedItemPosition();
        String kaiHuName1 = editText_kaiHuName1.getText().toString().trim();
        String bankAccount1 = editText_bankAccount1.getText().toString().trim();
        int kaiHuBank2Index = spinner_kaiHuBank2.getSelectedItemPosition();
        String kaiHuName2 = editText_kaiHuName2.getText().toString().trim();
        String bankAccount2 = editText_bankAccount2.getText().toString().trim();
        String shouKuanRatio1 = editText_shouKuanRatio1.getText().toString().trim();
        String shouKuanRatio2 = editText_shouKuanRatio2.getText().toString().trim();

        String url = StruckConfig.getUrlHostPrefix() + "chezhuRegisterController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        // The logged-in user's id is sent as id, so AppContext.loginUser must be set before this
        // screen posts.
        params.put("id", AppContext.loginUser.getId());
        params.put("opEmail", mailOp);
        // The spinner position is looked up in the cached id list, so position 2 sends the third
        // id. This needs the id list in the same order as the name list given to the adapter.
        params.put("kaiHuBank1", StruckUtils.getCacheListId_Kaifuhang(this).get(kaiHuBank1Index).intValue());
        params.put("kaiHuName1", kaiHuName1);
        params.put("bankAccount1", bankAccount1);
        params.put("shouKuanRatio1", shouKuanRatio1);
        params.put("kaiHuBank2", StruckUtils.getCacheListId_Kaifuhang(this).get(kaiHuBank2Index).intValue());
        params.put("kaiHuName2", kaiHuName2);
        params.put("bankAccount2", bankAccount2);
        params.put("shouKuanRatio2", shouKuanRatio2);
        // Only the xp upload's returned URL is sent, under the key image, and only when that
        // upload stored one.
        if (mapFile.containsKey("xp")) {
            String xp = mapFile.get("xp");
            Logger.d("xp=" + xp);
            params.put("image", xp);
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
                    // getBoolean and getString throw JSONException when a key is missing or has
                    // the wrong type; the catch then only prints the trace, with no toast and no
                    // navigation.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");

                    // The server message is shown whether or not success is true.
                    showLongToast(msg);

                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        // Same routing as the skip control in view_listener.
                        if (AppContext.loginUser.isSiji()) {
                            Intent intentd = new Intent(InfoCezuActivity.this, InfoSijiActivity.class);
                            startActivity(intentd);
                            finish();
                        } else {
                            Intent intentd = new Intent(InfoCezuActivity.this, MainActivity.class);
                            startActivity(intentd);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // For example, errorNo 404 with "Not Found" gives the two-line text "errorNo:404"
                // and "Not Found".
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
     * Posts one file with the parameters filename and file1; action is the mapFile key, "xp" or
     * "sf", under which the returned URL is kept.
     */
    private void uploadFile(final String action, String uploadFile) {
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
                    // The upload reply uses the keys status and fileUrl, unlike the form reply's
                    // success and msg.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(action, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        // With two uploads taskCount is 2: the first reply makes the size 1 and
                        // waits, and the second makes it 2 and calls ceZhuFill. If any upload
                        // fails, the size never reaches the count and this round posts nothing.
                        // Resetting taskCount to 0 means no later reply can match again, since the
                        // map size is then at least 1.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            ceZhuFill();
                        }
                    } else {
                        showLongToast("图片上传失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLongToast("图片上传失败!");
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
     * Width and height in pixels passed to loadImgThumbnail for both previews.
     */
    private static final int CROP = 350;
    /**
     * Temp directory shared by camera output, crop output and uploads. It is joined directly to
     * file names, so it must end with a separator.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();

    List<Integer> yinhangId = new ArrayList<Integer>();
    /**
     * Upload results keyed by "xp" or "sf", with the server fileUrl as value; its size is compared
     * with taskCount to tell when every upload is done.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    private int taskCount = 0;


    /**
     * These codes tell the six activity results apart: for each photo, CAMERA marks the capture,
     * BYCROP the gallery pick and BYSDCARD the crop result.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_xp = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_xp = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_xp = 120;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_sf = 200;
    final int REQUEST_CODE_GETIMAGE_BYCROP_sf = 210;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_sf = 220;

    /**
     * Per-photo state: origUri holds the camera output so the crop step can read it, while
     * cropUri, protraitPath and protraitFile are repointed at the crop output before cropping.
     */
    private Uri cropUri_xp;
    private Uri origUri_xp;
    private String protraitPath_xp;
    private Bitmap protraitBitmap_xp;
    private File protraitFile_xp;
    private Uri cropUri_sf;
    private Uri origUri_sf;
    private String protraitPath_sf;
    private Bitmap protraitBitmap_sf;
    private File protraitFile_sf;


    /**
     * 拍照获取图片(小票)
     */
    private void startActionCamera_xp() {
        // If storage is not mounted, only a toast is shown and the capture intent is still sent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new Date());
        String cropFileName = "photo_cezu_xp.jpg";

        // The capture goes to a fixed name, so each new photo overwrites the previous one.
        protraitPath_xp = FILE_SAVEPATH + cropFileName;
        protraitFile_xp = new File(protraitPath_xp);

        cropUri_xp = Uri.fromFile(protraitFile_xp);
        // Kept separately because startActionCrop_xp replaces cropUri_xp with the crop target,
        // while onActivityResult needs this capture Uri as the crop source.
        this.origUri_xp = this.cropUri_xp;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_xp);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_xp);
    }

    /**
     * 选择图片裁剪(小票)
     */
    private void startImagePick_xp() {
        // Before KitKat the generic content chooser is used; from KitKat on, the pick goes
        // straight to the media store's external images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_xp);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_xp);
        }
    }

    /**
     * 裁剪图片方法实现(小票)
     *
     * @param data
     */
    private void startActionCrop_xp(Uri data) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new Date());

        // The source path is resolved first by the non-standard lookup, then by the media lookup
        // when that comes back empty.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(this, data);
        }
        String ext = FileUtil.getFileFormat(thePath);
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

        // Fixed crop output name; postVerify uploads this file for xp.
        String cropFileName = "crop__photo_cezu_xp.jpg";

        protraitPath_xp = FILE_SAVEPATH + cropFileName;
        protraitFile_xp = new File(protraitPath_xp);

        cropUri_xp = Uri.fromFile(protraitFile_xp);

        // Uses the system crop action with output, crop and scale extras; the result comes back
        // under the BYSDCARD request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_xp);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_xp);
    }


    /**
     * 拍照获取图片(司机身份证复印件)
     */
    private void startActionCamera_sf() {
        // Same steps as startActionCamera_xp but for sf; its capture file name differs from the sf
        // crop file name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new Date());
        String cropFileName = "photo__cezu_sf.jpg";

        protraitPath_sf = FILE_SAVEPATH + cropFileName;
        protraitFile_sf = new File(protraitPath_sf);

        cropUri_sf = Uri.fromFile(protraitFile_sf);
        this.origUri_sf = this.cropUri_sf;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_sf);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_sf);
    }

    /**
     * 选择图片裁剪(司机身份证复印件)
     */
    private void startImagePick_sf() {
        // Same chooser split as startImagePick_xp, reporting under the sf pick code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_sf);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_sf);
        }
    }


    /**
     * 裁剪图片方法实现(司机身份证复印件)
     *
     * @param data
     */
    private void startActionCrop_sf(Uri data) {
        // Same steps as startActionCrop_xp, writing to the sf crop file that postVerify uploads.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new Date());

        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(this, data);
        }
        String ext = FileUtil.getFileFormat(thePath);
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

        String cropFileName = "crop__photo_cezu_sf.jpg";

        protraitPath_sf = FILE_SAVEPATH + cropFileName;
        protraitFile_sf = new File(protraitPath_sf);

        cropUri_sf = Uri.fromFile(protraitFile_sf);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");

        intent.putExtra("output", cropUri_sf);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_sf);
    }


    /**
     * One click handler for every control registered in initView, dispatched by view id.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l://返回
                    InfoCezuActivity.this.finish();
                    break;
                case R.id.linearLayout_r://跳过
                    if (AppContext.loginUser.isSiji()) {
                        Intent intentd = new Intent(InfoCezuActivity.this, InfoSijiActivity.class);
                        startActivity(intentd);
                        finish();
                    } else {
                        Intent intentd = new Intent(InfoCezuActivity.this, MainActivity.class);
                        startActivity(intentd);
                        finish();
                    }
                    break;
                // Validation and any uploads start here; the form post follows only when they
                // succeed.
                case R.id.button_ok:
                    postVerify();
                    break;
                case R.id.linearLayout_takephoto_xp://小票拍照
                    startActionCamera_xp();
                    break;
                case R.id.linearLayout_album_xp://小票相册
                    startImagePick_xp();
                    break;
                case R.id.linearLayout_takephoto_sf://小司机身份证复印件拍照
                    startActionCamera_sf();
                    break;
                case R.id.linearLayout_album_sf://小司机身份证复印件相册
                    startImagePick_sf();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so a photo picked earlier stays in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_xp) {
                // A camera capture goes straight to cropping the file at origUri_xp; the returned
                // intent is not read.
                startActionCrop_xp(origUri_xp);// 拍照后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_xp) {
                // A gallery result is cropped only when the returned intent carries a Uri.
                if (data != null && data.getData() != null)
                    startActionCrop_xp(data.getData());// 选图后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_xp) {
                // The bitmap is reloaded only when the crop file exists. If it does not, any
                // earlier bitmap is shown again and still marks the photo for upload.
                if (null != protraitPath_xp
                        && !StringUtils.isEmpty(protraitPath_xp)) {
                    if (protraitFile_xp != null && protraitFile_xp.exists()) {
                        protraitBitmap_xp = ImageUtils.loadImgThumbnail(
                                protraitPath_xp, CROP, CROP);
                    }
                }
                if (protraitBitmap_xp != null) {
                    imageView_xp.setImageBitmap(protraitBitmap_xp);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_sf) {
                // The sf branches follow the same steps as the xp ones.
                startActionCrop_sf(origUri_sf);// 拍照后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_sf) {
                if (data != null && data.getData() != null)
                    startActionCrop_sf(data.getData());// 选图后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_sf) {
                if (null != protraitPath_sf
                        && !StringUtils.isEmpty(protraitPath_sf)) {
                    if (protraitFile_sf != null && protraitFile_sf.exists()) {
                        protraitBitmap_sf = ImageUtils.loadImgThumbnail(
                                protraitPath_sf, CROP, CROP);
                    }
                }
                if (protraitBitmap_sf != null) {
                    imageView_sf.setImageBitmap(protraitBitmap_sf);
                }
            }
        }
        // super is called after handling, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
