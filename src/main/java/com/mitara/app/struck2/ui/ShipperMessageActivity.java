/*
 * Loads the signed-in user's profile from the server into a form, lets the user change the
 * portrait photo and edit the other fields, then sends the edited profile back. initView binds the
 * views, starts the profile request and routes every click through one shared listener. A new
 * photo comes from the camera or the gallery, goes through the system crop screen and is loaded
 * into protraitBitmap_user in onActivityResult. On submit, postVerify checks the two email fields.
 * If a cropped photo exists, uploadFile sends it first and stores the returned URL in mapFile, and
 * bFill runs once mapFile holds as many entries as taskCount; with no new photo, bFill runs at
 * once.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Screen for editing the shipper profile. The photo-related fields carry state from one activity
 * result to the next, so the camera, crop and submit steps depend on what earlier steps stored
 * here.
 */
public class ShipperMessageActivity extends BaseActivity {

    /**
     * Passed as both width and height to ImageUtils.loadImgThumbnail when the cropped file is read
     * back. This is separate from the 450 by 450 output that is requested from the crop screen.
     */
    private static final int CROP_WIDTH = 400;
    private static final int CROP_HEIGHT = CROP_WIDTH;
    /**
     * Request code for IdCardActivity. A RESULT_OK reply under this code refetches the profile so
     * the verification label updates.
     */
    private static final int REQUEST_CODE_APPROVE = 121;
    /**
     * The three request codes tell the photo steps apart in onActivityResult: the BYCAMERA code is
     * the capture result, the BYCROP code is the gallery pick, and the BYSDCARD code is the crop
     * result.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_user=300;
    final int REQUEST_CODE_GETIMAGE_BYCROP_user=310;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_user=320;
    /**
     * Non-null only after a crop result has been decoded. postVerify treats a non-null value as
     * the signal to upload the crop file before saving the profile.
     */
    private Bitmap protraitBitmap_user;// 上传的图片
    /**
     * Set first to the camera file and then overwritten with the crop file path. After a crop it
     * names the file that onActivityResult checks and decodes.
     */
    private String protraitPath_user;// 图片路径
    /**
     * Read once when the class loads. File names are appended to it directly, with no separator
     * added here.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * Both URIs point at the camera file when a capture starts. Only cropUri_user is replaced when
     * the crop starts, so origUri_user still names the captured photo that is handed to the crop
     * screen.
     */
    private Uri cropUri_user;
    private Uri origUri_user;// 原图uri
    private File protraitFile_user;
    private LinearLayout linearLayout_photo;
    private LinearLayout linearLayout_l, linearLayout_r;
    private ImageView imageview_l;
    private FrameLayout frameLayout_bar;
    private TextView textView_title, textView_r, editText_user_mobile,txt_renzheng;

    //头像
    private FrameLayout frameLayout_c;
    private ImageView imageView_photo_user;
    private LinearLayout linearLayout_takephoto_user;
    private TextView textView_takephoto_user;
    private LinearLayout linearLayout_album_user;
    private TextView textView_album_user;
    private EditText editText_nickname,editText_phone, editText_basic_email, editText_caozuo_email, editText_add1, editText_add2, editText_company;

    private Spinner sp_zenjian_type;
    private TableRow tb_approve,tb_2, tb_phone;
    /**
     * Maps an upload field name ("userImage") to the file URL the server returned. bFill reads it
     * to decide whether to send a new image.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
    /**
     * Number of uploads started by the current submit. uploadFile compares the size of mapFile
     * against it to know when every upload has finished.
     */
    private int taskCount = 0;
    /**
     * The "name" value from the profile response, forwarded to ChangePhoneActivity. It stays null
     * until getBasicDetails succeeds.
     */
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shipper_message;
    }

    /**
     * Left empty. Clicks are handled by view_listener, which initView attaches to each clickable
     * view.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Must run before anything touches the fields, because both the listeners and the network
     * callbacks write to these references.
     */
    private void bindViews() {


        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        txt_renzheng = (TextView) findViewById(R.id.txt_renzheng);

        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        linearLayout_photo = (LinearLayout) findViewById(R.id.linearLayout_photo);
        textView_r = (TextView) findViewById(R.id.textView_r);

        //头像
        frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
        imageView_photo_user = (ImageView) findViewById(R.id.imageView_photo_user);
        linearLayout_takephoto_user = (LinearLayout) findViewById(R.id.linearLayout_takephoto_user);
        textView_takephoto_user = (TextView) findViewById(R.id.textView_takephoto_user);
        linearLayout_album_user = (LinearLayout) findViewById(R.id.linearLayout_album_user);
        textView_album_user = (TextView) findViewById(R.id.textView_album_user);

        editText_nickname = (EditText) findViewById(R.id.editText_nickname);

        tb_2 = (TableRow) findViewById(R.id.tb_2);
        sp_zenjian_type = (Spinner) findViewById(R.id.sp_zenjian_type);
        tb_phone = (TableRow) findViewById(R.id.tb_phone);
        tb_approve = (TableRow) findViewById(R.id.tb_approve);
        // Held as a TextView. It shows the user's name from the profile response and opens
        // ChangePhoneActivity when tapped.
        editText_user_mobile = (TextView) findViewById(R.id.editText_user_mobile);
        editText_phone = (EditText) findViewById(R.id.editText_phone);
        editText_basic_email = (EditText) findViewById(R.id.editText_basic_email);
        editText_caozuo_email = (EditText) findViewById(R.id.editText_caozuo_email);
        editText_add1 = (EditText) findViewById(R.id.editText_add1);
        editText_add2 = (EditText) findViewById(R.id.editText_add2);
        editText_company = (EditText) findViewById(R.id.editText_company);
    }

    @Override
    public void initView() {
        // The views are bound before the request is started because its callback fills them.
        bindViews();
        // Asynchronous. The form stays empty until the response arrives, and stays that way if the
        // request fails.
        getBasicDetails();
        linearLayout_takephoto_user.setOnClickListener(view_listener);
        linearLayout_album_user.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        linearLayout_l.setOnClickListener(view_listener);
        tb_phone.setOnClickListener(view_listener);
        linearLayout_photo.setOnClickListener(view_listener);
        editText_user_mobile.setOnClickListener(view_listener);
        tb_approve.setOnClickListener(view_listener);
        txt_renzheng.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {

        // Shows the cached photo right away, before the profile response arrives. The literal
        // "null" is skipped because bFill caches obj.getString("userImage"), and org.json returns
        // the text "null" for a JSON null.
        String userPhoto = StruckConfig.getPhotoName();
        if (!TextUtils.isEmpty(userPhoto) && !userPhoto.equals("null")) {
            KJBitmap kjb = new KJBitmap();
            kjb.display(imageView_photo_user,StruckConfig.getUrlHost() + userPhoto, 0, 0);
        }

    }

    /**
     * One listener for all clickable views, dispatched on view id. Ids with no case here fall
     * through and do nothing.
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
                    //提交信息
                    postVerify();
                    break;
                case R.id.linearLayout_takephoto_user:
                    //打开相机
                    startActionCamera_user();
                    break;
                case R.id.linearLayout_album_user:
                    //打开相册
                    startImagePick_user();
                    break;
                case R.id.editText_user_mobile:
                    Intent intent2 = new Intent(ShipperMessageActivity.this, ChangePhoneActivity.class);
                    // Hands over the name cached from the profile response so the next screen can
                    // use it.
                    intent2.putExtra("name", name);
                    startActivity(intent2);
                    break;
                case R.id.linearLayout_photo:
                    popW_photo();
                    break;
                case R.id.tb_approve:
                    //进入身份证认证
                    Intent it_s = new Intent(ShipperMessageActivity.this, IdCardActivity.class);
                    // The extra is passed through as-is to IdCardActivity. The result comes back
                    // under REQUEST_CODE_APPROVE.
                    it_s.putExtra("a", 5);
                    startActivityForResult(it_s, REQUEST_CODE_APPROVE);
                    break;
            }
        }
    };


    //弹出选择头像来源的窗口
    private void popW_photo() {
        // The popup is shown at the bottom centre of the window that holds frameLayout_bar. Its
        // two entries start the camera or the gallery, and each dismisses the popup after
        // launching.
        final SelectPhoto popWin3 = new SelectPhoto(this);
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView100) {
                    //打开相机
                    startActionCamera_user();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {
                    //打开相册
                    startImagePick_user();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }

    //信息提交判断
    private void postVerify() {
        //判断若不为空，email格式输入是否正确
        String BasicEmail = editText_basic_email.getText().toString().trim();
        // Empty email fields pass validation. Only non-empty text must satisfy
        // StringUtils.isEmail, and the first bad field stops the submit with a toast.
        String caozuo = editText_caozuo_email.getText().toString().trim();
        if (!StringUtils.isEmpty(BasicEmail) && !StringUtils.isEmail(BasicEmail)) {
            Toast.makeText(ShipperMessageActivity.this, "基本email格式不正确!", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isEmpty(caozuo) && !StringUtils.isEmail(caozuo)) {
            Toast.makeText(ShipperMessageActivity.this, "操作email格式不正确!", Toast.LENGTH_SHORT).show();
        } else {
            boolean needUploadPhoto = false;
            // Resetting both values keeps a previous submit's count or URLs from completing this
            // one early.
            taskCount = 0;
            mapFile.clear();
            //上传头像
            if (protraitBitmap_user != null) {
                needUploadPhoto = true;
                // Must match the crop output name set in startActionCrop_user. The bitmap is only
                // set after a crop, so this file is the cropped image.
                String filename =FILE_SAVEPATH+"crop__photo_user.jpg";
                uploadFile("userImage", filename);
                // Incremented after the upload starts. The success handler in uploadFile compares
                // mapFile's size against this value. Example: one photo gives taskCount 1, and one
                // stored URL makes the size 1, so bFill runs.
                taskCount++;
            }
            if (!needUploadPhoto) {
                bFill();
            }

        }

    }

    /**
     * Reads every field at send time and posts the profile. On success it parses "obj" into a
     * User, replaces AppContext.loginUser, caches the photo, real name and nickname, posts an
     * event and closes the screen. When "success" is false it re-enables submit and shows the
     * server's "msg". A JSONException is only printed.
     */
    private void bFill() {
        String caozuo = editText_caozuo_email.getText().toString().trim();
        String Nickname = editText_nickname.getText().toString().trim();
        String BasicEmail = editText_basic_email.getText().toString().trim();

        String _add1 = editText_add1.getText().toString().trim();
        String _add2 = editText_add2.getText().toString().trim();
        String zuoji = editText_phone.getText().toString().trim();
        String huoZhuAbbreviation = editText_company.getText().toString().trim();
        String url = StruckConfig.getUrlHostPrefix()+"formalHuozhuRegisterController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        // The record is chosen by the cached user id, and getBasicDetails loads it by the same id.
        params.put("id", StruckConfig.getUserUid());
        Logger.d("StruckConfig.getUserUid()+++++++++++++++++++++++++++" + StruckConfig.getUserUid());
        //昵称
        params.put("nickName", Nickname);
        // Present only after a successful upload in this submit. Without it the request carries no
        // userImage field.
        if (mapFile.containsKey("userImage")) {
            String userImage = mapFile.get("userImage");
            Logger.d("userImage=" + userImage);
            params.put("userImage", userImage);//头像,文件上传处理
        }

        params.put("fixLine", zuoji);//座机电话
        params.put("mailBase", BasicEmail);//邮箱
        params.put("address1", _add1);//基本地址1
        params.put("address2", _add2);//基本地址2

        params.put("opEmail", caozuo);//操作员邮箱
        params.put("huoZhuAbbreviation", huoZhuAbbreviation);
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
                    String msg = json.getString("msg");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        AppContext.loginUser = user;
                        // Disabled before finish so a second tap cannot resend the form while the
                        // screen closes.
                        linearLayout_r.setEnabled(false);
                        // A JSON null is stored as the text "null", which initData skips when it
                        // shows the cached photo.
                        StruckConfig.setPhotoName(obj.getString("userImage"));
                        StruckConfig.setRealName(obj.getString("realName"));
                        StruckConfig.setNickName(obj.getString("nickName"));
                        showShortToast("提交信息成功！");
                        BaseEvent event = new BaseEvent(131, "");
                        // Sent through the default EventBus so subscribers elsewhere can react to
                        // the save. The code and payload are passed as given.
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        linearLayout_r.setEnabled(true);
                        showShortToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String strShow=null;
                // Error number -1 gets a fixed network message, and any other number shows the
                // server text. Example: 500 with text "x" gives "x(error=500)".
                if(errorNo==-1){
                    strShow="网络异常,请稍后再试...";
                }else{
                    strShow=strMsg;
                }
                String msg = String.format("%s(error=%s)",strShow, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                // Also called from onFailure, so the dialog is dismissed whether or not the
                // request succeeded.
                dismissDialog();
            }
        });

    }

    //获取基本明细
    private void getBasicDetails() {
        // Requests the record for the cached user id. Only the first row is used, and only when
        // "total" is above zero. With zero rows the form keeps whatever it already shows.
        String url = StruckConfig.getUrlHostPrefix()+"formalHuozhuRegisterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid============" + userid);
        params.put("id", userid);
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
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (total > 0) {
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);

                        //姓名
                        name = obj.getString("name");
                        //昵称
                        StruckConfig.setNickName(user.getNickName());
                        editText_nickname.setText(user.getNickName());

                        //头像
                        if (!StruckUtils.isEmpty(user.getUserImage())) {
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(imageView_photo_user, StruckConfig.getUrlHost() + user.getUserImage(), 0, 0);
                        }
                        //认证状态
                        if("3".equals(user.getFlag())){
                            txt_renzheng.setText("未认证");
                            tb_approve.setEnabled(true);
                        }else if("0".equals(user.getFlag())){
                            txt_renzheng.setText("审核中");
                            tb_approve.setEnabled(false);
                        }else if("1".equals(user.getFlag())){
                            txt_renzheng.setText("已认证");
                            tb_approve.setEnabled(true);
                        }else if("2".equals(user.getFlag())){
                            txt_renzheng.setText("认证失败");
                            tb_approve.setEnabled(true);
                        }
                        //座机电话
                        editText_phone.setText(user.getFixLine());
                        //邮箱
                        editText_basic_email.setText(user.getMailBase());
                        //基本地址1和2
                        editText_add1.setText(user.getAddress1());
                        editText_add2.setText(user.getAddress2());
                        // Filled from getName, the same value shown by the row that opens
                        // ChangePhoneActivity.
                        editText_user_mobile.setText(user.getName());
                        Logger.d("--------------"+StruckConfig.getUserName());
                        //操作员电子邮件
                        String opEmail = obj.getString("opEmail");
                        //公司名称
                        String huoZhuAbbreviation = obj.getString("huoZhuAbbreviation");
                        // Both of these fields are read with getString, so a JSON null arrives as
                        // "null" and is skipped along with empty text.
                        if (!TextUtils.isEmpty(opEmail) && !opEmail.equals("null")) {
                            editText_caozuo_email.setText(opEmail);
                        }
                        if (!TextUtils.isEmpty(huoZhuAbbreviation) && !huoZhuAbbreviation.equals("null")) {
                            editText_company.setText(huoZhuAbbreviation);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String strShow=null;
                if(errorNo==-1){
                    strShow="网络异常,请稍后再试...";
                }else{
                    strShow=strMsg;
                }
                String msg = String.format("%s(error=%s)",strShow,errorNo );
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










    //启动相机
    private void startActionCamera_user() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {

                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        // The capture is written to this fixed file, so each new photo overwrites the previous
        // one.
        String cropFileName = "photo_user.jpg";
        protraitPath_user = FILE_SAVEPATH + cropFileName;
        protraitFile_user = new File(protraitPath_user);

        cropUri_user = Uri.fromFile(protraitFile_user);
        this.origUri_user = this.cropUri_user;

        // Because EXTRA_OUTPUT is set, the camera writes the full image to the file and the result
        // intent may carry no data. onActivityResult therefore crops origUri_user instead of
        // reading the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_user);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_user);
    }

    private void startImagePick_user() {
        // Below API 19, ACTION_GET_CONTENT is used; from 19 on, ACTION_PICK on external images.
        // Both reply under the same request code with the chosen URI in getData.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
        }
    }

    /**
     * Asks the system crop screen for a square crop of the given image, scaled to 450 by 450 and
     * written to crop__photo_user.jpg through the "output" extra. The result comes back under the
     * BYSDCARD code.
     */
    private void startActionCrop_user(Uri data) {//启动裁剪

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {

                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        String cropFileName = "crop__photo_user.jpg";
        protraitPath_user = FILE_SAVEPATH + cropFileName;
        protraitFile_user = new File(protraitPath_user);

        // Only cropUri_user changes here, so origUri_user still points at the camera file.
        cropUri_user = Uri.fromFile(protraitFile_user);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_user);
        intent.putExtra("crop", "true");
        // 宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪图片宽高
        intent.putExtra("outputX", 450);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);


        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_user);

    }



    /**
     * Chains the photo steps. A capture goes to the crop screen, a gallery pick goes to the crop
     * screen, and a crop result is decoded into protraitBitmap_user. Any result other than
     * RESULT_OK skips all of these and is only passed to super.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_user) {
                startActionCrop_user(origUri_user);// 拍照后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_user) {
                // A gallery reply without data or without a URI ends the photo flow silently.
                if (data != null) {
                    if (data.getData() != null) {
                        startActionCrop_user(data.getData());// 选图后裁剪
                    }
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_user) {
                // The crop file is decoded only if the path is set and the file exists.
                if (!StringUtils.isEmpty(protraitPath_user) && protraitFile_user.exists()) {
                    //加载像素调整后的图片
                    protraitBitmap_user = ImageUtils.loadImgThumbnail(protraitPath_user, CROP_WIDTH, CROP_HEIGHT);
                }
                // Only a non-null bitmap replaces the shown image, so a failed decode leaves the
                // previous picture in place.
                if (protraitBitmap_user != null) {
                    imageView_photo_user.setImageBitmap(protraitBitmap_user);
                }

            }
            // Kept outside the photo chain so a verification result triggers a profile reload.
            if (requestCode == REQUEST_CODE_APPROVE) {
                getBasicDetails();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 使用post方式上传文件，成功后记录服务器返回的文件地址
     *
     * @param action 字段名称
     * @param uploadFile sd卡路径
     */
    private void uploadFile(final String action, String uploadFile) {
        String url = StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        // The bare file name is sent as both "filename" and "name", next to the file itself in
        // "file1".
        String filename = new File(uploadFile).getName();
        params.put("filename", filename);
        params.put("name", filename);
        params.put("file1", new File(uploadFile));
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                // The wait dialog opened here is closed by onFinish and onFailure in this
                // callback, and bFill's own callbacks dismiss it as well.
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
                        mapFile.put(action, fileUrl);
                        Logger.d("pp="+StruckConfig.getUrlHostPrefix()+fileUrl);
                        // Example: a submit with one photo sets taskCount to 1, and this first
                        // stored URL brings mapFile's size to 1, so the counts match.
                        if (mapFile.size() == taskCount) {
                            // Cleared before bFill so a repeated success callback cannot match
                            // again.
                            taskCount = 0;
                            bFill();
                        }
                    } else {
                        Toast.makeText(ShipperMessageActivity.this, "网络异常，返回上一级重试一下吧~", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ShipperMessageActivity.this, "网络异常，返回上一级重试一下吧~", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Unlike bFill's handler, this shows the raw error number and text, as "errorNo:N"
                // followed by the message on a new line.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                Toast.makeText(ShipperMessageActivity.this, msg, Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });

    }


}
