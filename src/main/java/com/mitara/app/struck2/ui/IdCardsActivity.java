/*
 * Lets the user supply the front and back photos of an identity card, uploads each, then saves the
 * returned URLs to the user's record on the server. Each side either comes from the camera,
 * written to a timestamped file on external storage, or is picked from the gallery, and its URI
 * lands in imageUri1 or imageUri2 through onActivityResult. postVerify starts one upload per side;
 * each upload stores its server URL in mapFile, and when the count of stored URLs reaches
 * taskCount, saveIdCard posts them. The action extra decides where the activity goes after a
 * successful save.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class IdCardsActivity extends BaseActivity {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private LinearLayout linearLayout_idcard_front;
    private TextView textView_front;
    private LinearLayout linearLayout_idcard_back;
    private TextView textView_back;
    private Button button_ok;

    /**
     * Caches every view from the layout returned by getLayoutId; initView calls it before any
     * listener is attached, so the fields are non-null afterwards.
     */
    private void bindViews() {
        this.frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        this.linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        this.imageview_l = (ImageView) findViewById(R.id.imageview_l);
        this.textView_title = (TextView) findViewById(R.id.textView_title);
        this.linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        this.textView_r = (TextView) findViewById(R.id.textView_r);
        this.linearLayout_idcard_front = (LinearLayout) findViewById(R.id.linearLayout_idcard_front);
        this.textView_front = (TextView) findViewById(R.id.textView_front);
        this.linearLayout_idcard_back = (LinearLayout) findViewById(R.id.linearLayout_idcard_back);
        this.textView_back = (TextView) findViewById(R.id.textView_back);
        this.button_ok = (Button) findViewById(R.id.button_ok);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_card;
    }

    /**
     * Clicks are routed through view_listener, attached in initView, so this override is left
     * empty.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public void initView() {
        bindViews();
        this.linearLayout_l.setOnClickListener(this.view_listener);
        this.linearLayout_r.setOnClickListener(this.view_listener);
        this.linearLayout_idcard_front.setOnClickListener(view_listener);
        this.linearLayout_idcard_back.setOnClickListener(view_listener);
        this.button_ok.setOnClickListener(view_listener);
    }

    /**
     * Values of the "a" intent extra, read in initData; they set the header button, the confirm
     * button text and where saveIdCard navigates after a successful save.
     */
    public static final int ACTION_REG_CHEZU = 1;
    public static final int ACTION_REG_SIJI = 2;
    public static final int ACTION_CONSUMMATE_SIJI = 3;
    public static final int ACTION_CONSUMMATE_CHEZU = 4;
    public static final int ACTION_IDENTIFICATION = 5;

    @Override
    public void initData() {
        // A missing "a" extra falls back to ACTION_REG_CHEZU. Only the two registration actions
        // keep the right header button visible, and only ACTION_IDENTIFICATION relabels the
        // confirm button.
        action = getIntent().getIntExtra("a", ACTION_REG_CHEZU);
        if (this.action == ACTION_CONSUMMATE_SIJI) {
            linearLayout_r.setVisibility(View.INVISIBLE);
        } else if (this.action == ACTION_CONSUMMATE_CHEZU) {
            linearLayout_r.setVisibility(View.INVISIBLE);
        } else if (this.action == ACTION_IDENTIFICATION) {
            linearLayout_r.setVisibility(View.INVISIBLE);
            button_ok.setText("保存");
        }
    }

    /**
     * One listener for all five clickable views, dispatched on view id: the two card areas open
     * the photo dialog for their side, the confirm button starts the upload chain, the left header
     * closes the activity and the right header opens MainActivity with isReg set.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {

                case R.id.linearLayout_idcard_front:
                    showUploadPhotoDialog1();
                    break;
                case R.id.linearLayout_idcard_back:
                    showUploadPhotoDialog2();
                    break;
                case R.id.button_ok:
                    postVerify();//保存,设置
                    break;
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.linearLayout_r:
                    Intent intentd = new Intent(IdCardsActivity.this, MainActivity.class);
                    intentd.putExtra("isReg", true);
                    startActivity(intentd);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set once in initData from the intent and read again in saveIdCard's success callback.
     */
    private int action = 0;

    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * 请求图片码
     */
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 62;
    /**
     * 拍照请求码
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int CROP_PHOTO2 = 61;
    /**
     * Camera target for the front side; imageUri1 is its file URI after takePhoto1, or the gallery
     * URI after a pick, and null means no front photo yet.
     */
    private File output1;
    private Uri imageUri1;
    private File output2;
    private Uri imageUri2;
    /**
     * Shared by both photo dialogs; each show method replaces it, and the button listeners dismiss
     * whichever one is current.
     */
    UploadPhotoDialog dialog = null;

    /**
     * Shows the front-side example image and two choices, camera or gallery; either choice starts
     * its intent and then dismisses the dialog.
     */
    private void showUploadPhotoDialog1() {
        dialog = new UploadPhotoDialog(this);
        dialog.setResidPhoto(R.drawable.zj_shenfenzheng_zm);
        dialog.setDes("请按示例图提交身份证照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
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
     * The picked image comes back as data.getData() under REQUEST_CODE_PICK_IMAGE1, which
     * onActivityResult stores in imageUri1.
     */
    private void choosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }

    /**
     * Creates an empty output file and hands its URI to the camera through EXTRA_OUTPUT, so the
     * result intent carries no image and onActivityResult reloads imageUri1 instead.
     */
    private void takePhoto1() {
        File dir = new File(Environment.getExternalStorageDirectory(), "huobao");//dir=/storage/emulated/0/huobao
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The millisecond timestamp gives each capture a new name, so an earlier front or back
        // photo file is not overwritten.
        output1 = new File(dir, System.currentTimeMillis() + ".jpg");//dir=/storage/emulated/0/huobao/ 本地绝对路径

        try {
            // 删除同名的旧文件
            if (output1.exists()) {
                output1.delete();
            }
            // 创建本次截图的临时文件
            output1.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        //file:///storage/emulated/0/huobao/1464766400770.jpg
        imageUri1 = Uri.fromFile(output1);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
        startActivityForResult(intent, CROP_PHOTO1);

    }

    /**
     * Same flow as showUploadPhotoDialog1 but with the back-side example image, feeding takePhoto2
     * and choosePhoto2.
     */
    private void showUploadPhotoDialog2() {
        dialog = new UploadPhotoDialog(this);
        dialog.setResidPhoto(R.drawable.zj_shenfenzheng_fm);
        dialog.setDes("请按示例图提交身份证照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto2();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto2();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The result arrives under REQUEST_CODE_PICK_IMAGE2 and becomes imageUri2.
     */
    private void choosePhoto2() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
    }


    //拍照
    private void takePhoto2() {
        // Mirrors takePhoto1 for the back side, writing to output2 and reporting under
        // CROP_PHOTO2.
        File dir = new File(Environment.getExternalStorageDirectory(), "huobao");//dir=/storage/emulated/0/huobao
        if (!dir.exists()) {
            dir.mkdir();
        }
        output2 = new File(dir, System.currentTimeMillis() + ".jpg");//dir=/storage/emulated/0/huobao/ 本地绝对路径

        try {
            // 删除同名的旧文件
            if (output2.exists()) {
                output2.delete();
            }
            // 创建本次截图的临时文件
            output2.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        //file:///storage/emulated/0/huobao/1464766400770.jpg
        imageUri2 = Uri.fromFile(output2);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
        startActivityForResult(intent, CROP_PHOTO2);

    }

    /**
     * Both sides must be present before anything is sent; a missing side shows its own toast and
     * returns with no upload started.
     */
    private void postVerify() {
        if (imageUri1 == null) {
            this.showLongToast("请上传身份证正面照!");
            return;
        }
        if (imageUri2 == null) {
            this.showLongToast("请上传身份证反面照!");
            return;
        }
        // Clearing the counter and the URL map first keeps URLs from an earlier attempt from
        // counting toward this one.
        taskCount = 0;
        mapFile.clear();
        // Both URIs were checked above, so both branches run here and taskCount ends at 2.
        if (imageUri1 != null) {
            // Camera URIs use the file scheme and already hold a path; gallery URIs are resolved
            // to a filesystem path through ImageUtils.getAbsoluteImagePath before upload.
            uploadFile("zmImage", "file".equals(imageUri1.getScheme()) ? imageUri1.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri1));
            taskCount++;
        }
        if (imageUri2 != null) {
            uploadFile("fmImage", "file".equals(imageUri2.getScheme()) ? imageUri2.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri2));
            taskCount++;
        }
    }

    /**
     * Called from an upload callback once every started upload has stored its URL. It posts the
     * user id with the front URL as certScan and the back URL as certImage1, each only if its key
     * is in mapFile.
     */
    private void saveIdCard(){
        String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_edit.action";

        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        params.put("baiduUserId", 1);
        params.put("baiduUserIdFirst", "true");
        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            params.put("certScan", zmImage);
        }
        if (mapFile.containsKey("fmImage")) {
            String fmImage = mapFile.get("fmImage");
            Logger.d("fmImage=" + fmImage);
            params.put("certImage1", fmImage);
        }
        ApiHttpClient.post(url, params, new HttpCallBack(){

            @Override
            public void onPreStart() {

                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Logger.d(url);
                Logger.json(content);
                try {
                    JSONObject json = new JSONObject(content);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        showLongToast("身份证信息保存成功");
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        // The parsed User replaces AppContext.loginUser, so other screens read the
                        // record that now includes the card images.
                        AppContext.loginUser = user;
                        // Maps the action to the next screen: both registration actions open their
                        // profile screen in register mode, the two completion actions open it in
                        // completion mode, and ACTION_IDENTIFICATION returns RESULT_OK to its
                        // caller. All five branches then finish; for any other action value the
                        // activity stays open.
                        if (action == IdCardsActivity.ACTION_REG_CHEZU) {
                            Intent intentd = new Intent(IdCardsActivity.this, ConsummateCezuinfoActivity.class);
                            intentd.putExtra("a", ConsummateCezuinfoActivity.ACTION_REGISTER);
                            startActivity(intentd);
                            finish();//注册之后,,注册界面不要显示
                        } else if (action == IdCardsActivity.ACTION_REG_SIJI) {
                            Intent it_s = new Intent(IdCardsActivity.this, ConsummateSijiActivity.class);
                            it_s.putExtra("a", ConsummateSijiActivity.ACTION_REGISTER);
                            startActivity(it_s);
                            finish();//注册之后,,注册界面不要显示
                        } else if (action == IdCardsActivity.ACTION_CONSUMMATE_SIJI) {
                            Intent it_s = new Intent(IdCardsActivity.this, ConsummateSijiActivity.class);
                            it_s.putExtra("a", ConsummateSijiActivity.ACTION_CONSUMMATE_SIJI);
                            startActivity(it_s);
                            finish();//注册之后,,注册界面不要显示
                        } else if (action == IdCardsActivity.ACTION_CONSUMMATE_CHEZU) {
                            Intent intentd = new Intent(IdCardsActivity.this, ConsummateCezuinfoActivity.class);
                            intentd.putExtra("a", ConsummateCezuinfoActivity.ACTION_CONSUMMATE);
                            startActivity(intentd);
                            finish();//注册之后,,注册界面不要显示
                        } else if (action == IdCardsActivity.ACTION_IDENTIFICATION) {//我的认证
                            setResult(RESULT_OK);
                            finish();//注册之后,,注册界面不要显示
                        }
                    } else {
                        IdCardsActivity.this.showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // errorNo -1 is shown as the fixed connection-failure text, and any other code
                // shows the server message; for example errorNo 500 with message "x" gives
                // "x(error=500)".
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s",url, msg));
                IdCardsActivity.this.showShortToast(msg);
                dismissDialog();
            }


            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }
    /**
     * Uploads one image file as the multipart part file1, along with its bare filename. actionKey
     * is "zmImage" or "fmImage"; it keys the returned URL in mapFile, and saveIdCard maps it to
     * its form field.
     */
    private void uploadFile(final String actionKey, String uploadFile) {
        String url = StruckApiUrl.get_URL_FOR_plupload();

        HttpParams params = ApiHttpClient.getParams();
        // Only the last path segment is sent; for example
        // "/storage/emulated/0/huobao/1464766400770.jpg" is sent as "1464766400770.jpg".
        String filename = new File(uploadFile).getName();
        params.put("filename", filename);
        params.put("file1", new File(uploadFile));
        ApiHttpClient.post(url, params, new HttpCallBack(){

            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Logger.d(url);
                Logger.json(content);
                try {
                    JSONObject json = new JSONObject(content);
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);

                        // 所有图片上传完成后再保存身份证信息
                        if (mapFile.size() == taskCount) {
                            // Zeroing taskCount before the save means a further success in this
                            // round, overwriting the same key, no longer matches the map size of
                            // 2, so saveIdCard runs once per round.
                            taskCount = 0;
                            saveIdCard();
                        }
                    } else {
                        IdCardsActivity.this.showShortToast("图片上传失败,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    IdCardsActivity.this.showShortToast("图片上传失败,请重试");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s",url, msg));
                // Clearing both resets the round; if the other upload then succeeds, the map holds
                // 1 entry against a taskCount of 0, so no partial save is posted.
                mapFile.clear();
                taskCount = 0;
                IdCardsActivity.this.showShortToast(msg);
                dismissDialog();
            }
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Number of uploads started by the current postVerify call; compared with mapFile's size to
     * detect that the round has finished.
     */
    private int taskCount = 0;
    /**
     * Maps "zmImage" and "fmImage" to the URLs the upload server returned for the current round.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            /** 拍照处理 */
            if (requestCode == CROP_PHOTO1) {
                final SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_front.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(target);
            }
            /** 从相册获取照片 */
            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                imageUri1 = data.getData();

                final SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_front.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(target);
            }
            /** 拍照处理 */
            if (requestCode == CROP_PHOTO2) {
                final SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_back.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri2).centerCrop().into(target);

            }

            /** 从相册获取照片 */
            if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
                imageUri2 = data.getData();

                final SimpleTarget target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_back.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri2).centerCrop().into(target);
            }
        } else if (requestCode == CROP_PHOTO1) {
            imageUri1 = null;
        } else if (requestCode == CROP_PHOTO2) {
            imageUri2 = null;
        }
    }
}
