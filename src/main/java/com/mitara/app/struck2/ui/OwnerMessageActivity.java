/*
 * Loads the current account's profile from the server into an edit form, lets the user replace the
 * avatar by camera or gallery followed by a crop, and submits the edited form. initView binds the
 * views, starts the profile request and wires one shared click listener. The submit button runs
 * postVerify, which validates the input and then either uploads the cropped avatar first or calls
 * bFill directly. mapFile and taskCount link the upload callback to the submit, and
 * protraitBitmap_user, set only after a successful crop, decides whether an upload happens. The
 * second collection ratio is derived from the first by textWatcher1 and cannot be typed into.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.mitara.app.struck2.bean.remote.CheZhuRegisterController;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.popwindow.SelectPhoto;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class OwnerMessageActivity extends BaseActivity{

    private FrameLayout frameLayout_bar,frameLayout_c;//2FrameLayout
    private LinearLayout linearLayout_l,linearLayout_r,linearLayout_takephoto_user,
            linearLayout_album_user,linearLayout_photo;
    private ImageView imageview_l;
    private TextView textView_title,textView_r,textView_takephoto_user,textView_album_user;
    private EditText editText_nickname,editText_phone,editText_basic_email,editText_caozuo_email,editText_DDmail;
    private EditText editText_add1,editText_add2,editText_kaiHuName1,editText_kaiHuName2,
            editText_bankAccount1,editText_bankAccount2,editText_shouKuanRatio1,editText_shouKuanRatio2;//8EditText
    private ImageView imageView_photo_user;//1ImageView
    private Spinner spinner_kaiHuBank1,spinner_kaiHuBank2;//2Spinner
    private TextView txt_renzheng,editText_user_mobile;
    private TableRow tb_approve,tb_phone;

    /**
     * The three request codes work out to 300, 310 and 320, and DOCK_FRESH is 111, so every
     * pending result routes to exactly one branch in onActivityResult.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_user = 300;          //拍照获得original
    final int REQUEST_CODE_GETIMAGE_BYCROP_user = REQUEST_CODE_GETIMAGE_BYCAMERA_user+10;       //相册选图
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_user = REQUEST_CODE_GETIMAGE_BYCAMERA_user+20;       //裁剪结果
    /**
     * In the camera flow both Uris point at the same captured file; the crop flow then repoints
     * cropUri_user, protraitPath_user and protraitFile_user at the crop output, which
     * onActivityResult reads back.
     */
    private Uri origUri_user,cropUri_user;
    private String protraitPath_user;
    private Bitmap protraitBitmap_user;
    private File protraitFile_user;
    /**
     * CROP and CROPx are passed as the width and height bounds when the crop result is decoded
     * into a thumbnail.
     */
    private final static int CROP = 400;
    private final static int CROPx = 400;
    /**
     * The file names used here are appended to this path by plain string concatenation, with no
     * separator added in this class.
     */
    private static final String FILE_SAVEPATH=StruckConfig.getTempFilePath();

    /**
     * mapFile maps an upload key such as "userImage" to the URL the server returned, and taskCount
     * holds how many uploads the current submit started. uploadFile calls bFill once the two sizes
     * match.
     */
    private ConcurrentHashMap<String,String> mapFile = new ConcurrentHashMap<String, String>();
    private int taskCount = 0;

    /**
     * name is filled from the loaded profile and passed on to ChangePhoneActivity; until the
     * profile request succeeds it is still null.
     */
    private String name;
    private String newName;

    /**
     * DOCK_FRESH is the request code for IdCardActivity; a RESULT_OK coming back with it reloads
     * the profile.
     */
    private static final int DOCK_FRESH = 111;

    /**
     * A single listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid){
                case R.id.linearLayout_l:
                    finish();
                    break;

                // The right-hand bar button starts validation and then submission.
                case R.id.linearLayout_r:
                    postVerify();
                    break;

                case R.id.linearLayout_takephoto_user:
                    startActionCamera_user();
                    break;
                case R.id.linearLayout_album_user:
                    startImagePick_user();
                    break;
                // The mobile number is shown in a read-only TextView; tapping it opens
                // ChangePhoneActivity with the account name loaded by getBasicDetails.
                case R.id.editText_user_mobile:
                    Intent changePhoneIntent = new Intent(OwnerMessageActivity.this,ChangePhoneActivity.class);
                    changePhoneIntent.putExtra("name",name);
                    startActivity(changePhoneIntent);
                    break;
                case R.id.linearLayout_photo:
                    popW_photo();
                    break;
                // The verification screen is started for a result so that a successful return
                // triggers getBasicDetails and refreshes the status label.
                case R.id.tb_approve:
                    Intent it_s = new Intent(OwnerMessageActivity.this,IdCardActivity.class);
                    it_s.putExtra("a", 5);
                    startActivityForResult(it_s,DOCK_FRESH);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_message;
    }

    /**
     * Every field access elsewhere depends on these lookups, so initView calls this before
     * anything else.
     */
    private void bindViews(){
        frameLayout_bar=(FrameLayout)this.findViewById(R.id.frameLayout_bar);
        linearLayout_l=(LinearLayout)this.findViewById(R.id.linearLayout_l);
        imageview_l=(ImageView)this.findViewById(R.id.imageview_l);
        textView_title=(TextView)this.findViewById(R.id.textView_title);
        linearLayout_r=(LinearLayout)this.findViewById(R.id.linearLayout_r);
        linearLayout_photo=(LinearLayout)this.findViewById(R.id.linearLayout_photo);
        textView_r=(TextView)this.findViewById(R.id.textView_r);
        frameLayout_c=(FrameLayout)this.findViewById(R.id.frameLayout_c);
        imageView_photo_user=(ImageView)this.findViewById(R.id.imageView_photo_user);
        linearLayout_takephoto_user=(LinearLayout)this.findViewById(R.id.linearLayout_takephoto_user);
        textView_takephoto_user=(TextView)this.findViewById(R.id.textView_takephoto_user);
        linearLayout_album_user=(LinearLayout)this.findViewById(R.id.linearLayout_album_user);
        textView_album_user=(TextView)this.findViewById(R.id.textView_album_user);
        editText_nickname=(EditText)this.findViewById(R.id.editText_nickname);
        tb_approve = (TableRow) this.findViewById(R.id.tb_approve);
        tb_phone = (TableRow) this.findViewById(R.id.tb_phone);
        editText_user_mobile=(TextView)this.findViewById(R.id.editText_user_mobile);
        editText_phone=(EditText)this.findViewById(R.id.editText_phone);
        editText_basic_email=(EditText)this.findViewById(R.id.editText_basic_email);
        editText_caozuo_email=(EditText)this.findViewById(R.id.editText_caozuo_email);
        editText_DDmail=(EditText)this.findViewById(R.id.editText_DDmail);
        editText_add1=(EditText)this.findViewById(R.id.editText_add1);
        editText_add2=(EditText)this.findViewById(R.id.editText_add2);
        spinner_kaiHuBank1=(Spinner)this.findViewById(R.id.spinner_kaiHuBank1);
        editText_kaiHuName1=(EditText)this.findViewById(R.id.editText_kaiHuName1);
        editText_bankAccount1=(EditText)this.findViewById(R.id.editText_bankAccount1);
        spinner_kaiHuBank2=(Spinner)this.findViewById(R.id.spinner_kaiHuBank2);
        editText_kaiHuName2=(EditText)this.findViewById(R.id.editText_kaiHuName2);
        editText_bankAccount2=(EditText)this.findViewById(R.id.editText_bankAccount2);
        editText_shouKuanRatio1=(EditText)this.findViewById(R.id.editText_shouKuanRatio1);
        editText_shouKuanRatio2=(EditText)this.findViewById(R.id.editText_shouKuanRatio2);
        txt_renzheng = (TextView) this.findViewById(R.id.txt_renzheng);
    }

    /**
     * The base-class click hook is left empty; clicks go through view_listener instead.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        // Views are bound before the profile request is started, because that request's success
        // callback writes into the text fields and spinners.
        bindViews();

        getBasicDetails();

        linearLayout_takephoto_user.setOnClickListener(view_listener);
        linearLayout_album_user.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        tb_approve.setOnClickListener(view_listener);
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_photo.setOnClickListener(view_listener);
        tb_phone.setOnClickListener(view_listener);
        editText_user_mobile.setOnClickListener(view_listener);

        // One adapter built from the cached bank names is shared by both spinners. bFill turns the
        // selected position into an id by indexing the cached id list, so it relies on the name
        // list and the id list lining up position by position.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Kaifuhang(this));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_kaiHuBank1.setAdapter(adapter1);
        spinner_kaiHuBank2.setAdapter(adapter1);

        // The watcher on ratio 1 keeps ratio 2 equal to 100 minus ratio 1, and ratio 2 is disabled
        // so it can only change through that watcher.
        editText_shouKuanRatio1.addTextChangedListener(textWatcher1);
        editText_shouKuanRatio2.setEnabled(false);
    }

    @Override
    public void initData() {

        // The cached avatar is shown immediately, before the server reply arrives. Both an empty
        // value and the literal text "null" are skipped.
        String userPhoto = StruckConfig.getPhotoName();
        if(!TextUtils.isEmpty(userPhoto)&&!userPhoto.equals("null")){
            KJBitmap kjb = new KJBitmap();
            kjb.display(imageView_photo_user,StruckConfig.getUrlHost()+userPhoto,0,0);
        }
    }

    /**
     * The chooser is shown at the bottom centre, anchored to the title bar, and each of its two
     * choices starts its image flow and then dismisses the popup.
     */
    private void popW_photo(){
        final SelectPhoto popWin3 = new SelectPhoto(OwnerMessageActivity.this);
        popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar),
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        popWin3.setViewListener(new View.OnClickListener() {
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView100) {
                    startActionCamera_user();
                    popWin3.dismiss();
                } else if (viewid == R.id.textView200) {
                    startImagePick_user();
                    popWin3.dismiss();
                }
            }
        });
        showPopwindow(popWin3);
    }
    
    /**
     * All three email fields are optional, but a non-empty value must pass isEmail. The first
     * failed check shows a toast and returns without sending anything.
     */
    private void postVerify() {
        final String BasicEmail = editText_basic_email.getText().toString().trim();
        String caozuo = editText_caozuo_email.getText().toString().trim();

        if (!StringUtils.isEmpty(BasicEmail) && !StringUtils.isEmail(BasicEmail)) {
            Toast.makeText(OwnerMessageActivity.this, "email格式不正确!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isEmpty(caozuo) && !StringUtils.isEmail(caozuo)) {
            Toast.makeText(OwnerMessageActivity.this, "操作email格式不正确!", Toast.LENGTH_SHORT).show();
            return;
        }

        String dadan = editText_DDmail.getText().toString().trim();
        if (!StringUtils.isEmpty(dadan) && !StringUtils
                .isEmail(dadan)) {
            Toast.makeText(OwnerMessageActivity.this, "打单email格式不正确!", Toast.LENGTH_SHORT).show();
            return;
        }
        String bankAccount1 = editText_bankAccount1.getText().toString().trim();
        String bankAccount2 = editText_bankAccount2.getText().toString().trim();
        // A non-empty account must be exactly 16, 19 or 20 characters long after trimming. For
        // example, an 18-character entry is rejected, while a 19-character one passes.
        if(!StringUtils.isEmpty(bankAccount1)) {
            if(bankAccount1.length()!=16 && bankAccount1.length()!=19 && bankAccount1.length() !=20) {
                showShortToast("开户银行1位数不正确!");
                return;
            }
        }
        if(!StringUtils.isEmpty(bankAccount2)) {
            if(bankAccount2.length()!=16 && bankAccount2.length()!=19 && bankAccount2.length() !=20) {
                showShortToast("开户银行2位数不正确!");
                return;
            }
        }

        // The upload bookkeeping is reset for each submit. With a new cropped avatar, bFill runs
        // later from the upload callback; without one, it runs right away.
        boolean needUploadPhoto = false;
        taskCount = 0;
        mapFile.clear();

        if(protraitBitmap_user !=null) {
            needUploadPhoto = true;
            // The upload sends the crop output file under the same fixed name that
            // startActionCrop_user writes, not the bitmap held in memory.
            String filename= FILE_SAVEPATH + "crop__photo_user.jpg";
            uploadFile("userImage", filename);
            taskCount ++;
        }

        if(!needUploadPhoto) {
            bFill();
        }
    }

    /**
     * Every field is read again at send time. userImage is only included when an upload in this
     * submit has stored its URL, so an unchanged avatar is left out of the request.
     */
    private void bFill() {
        String caozuo = editText_caozuo_email.getText().toString().trim();
        String dadan = editText_DDmail.getText().toString().trim();

        String Nickname = editText_nickname.getText().toString().trim();
        String BasicEmail = editText_basic_email.getText().toString().trim();
        String _add1 = editText_add1.getText().toString().trim();
        String _add2 = editText_add2.getText().toString().trim();
        String zuoji = editText_phone.getText().toString().trim();
        int kaiHuBank1Index = spinner_kaiHuBank1.getSelectedItemPosition();
        String kaiHuName1 = editText_kaiHuName1.getText().toString().trim();
        String bankAccount1 = editText_bankAccount1.getText().toString().trim();
        int kaiHuBank2Index = spinner_kaiHuBank2.getSelectedItemPosition();
        String kaiHuName2 = editText_kaiHuName2.getText().toString().trim();
        String bankAccount2 = editText_bankAccount2.getText().toString().trim();
        String shouKuanRatio1 = editText_shouKuanRatio1.getText().toString().trim();
        String shouKuanRatio2 = editText_shouKuanRatio2.getText().toString().trim();

        final String url = StruckConfig.getUrlHostPrefix() + "formalChezhuRegisterController/doNotNeedSession_edit.action";
        final HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        Logger.d("StruckConfig.getUserUid()+++++++++++++++++++++++++++"+StruckConfig.getUserUid());
        params.put("nickName",Nickname);
        if (mapFile.containsKey("userImage")) {
            String userImage = mapFile.get("userImage");
            Logger.d("userImage="+userImage);
            params.put("userImage", userImage);
        }
        params.put("fixLine",zuoji);
        params.put("mailBase",BasicEmail);
        params.put("address1",_add1);
        params.put("address2",_add2);
        params.put("opEmail",caozuo);
        params.put("daDanEmail",dadan);
        // The spinner position is converted to a bank id through the cached id list, using the
        // same index the adapter displays.
        params.put("kaiHuBank1",StruckUtils.getCacheListId_Kaifuhang(OwnerMessageActivity.this).get(kaiHuBank1Index));
        params.put("kaiHuName1",kaiHuName1);
        params.put("bankAccount1",bankAccount1);
        params.put("shouKuanRatio1",shouKuanRatio1);
        params.put("kaiHuBank2",StruckUtils.getCacheListId_Kaifuhang(OwnerMessageActivity.this).get(kaiHuBank2Index));
        params.put("kaiHuName2",kaiHuName2);
        params.put("bankAccount2",bankAccount2);
        params.put("shouKuanRatio2",shouKuanRatio2);
        // When the server reports success, the returned obj becomes the new AppContext.loginUser.
        // Its image, real name and nick name are copied into StruckConfig, a BaseEvent with code
        // 131 is posted and the screen closes. When the server reports failure, the submit button
        // is re-enabled and the server message is shown. A malformed reply is only printed.
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override public void onPreStart() { }
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr,User.class);
                        AppContext.loginUser = user;
                        linearLayout_r.setEnabled(false);
                        StruckConfig.setPhotoName(obj.getString("userImage"));
                        StruckConfig.setRealName(obj.getString("realName"));
                        StruckConfig.setNickName(obj.getString("nickName"));
                        showShortToast("提交信息成功！");
                        BaseEvent event = new BaseEvent(131, "");
                        EventBus.getDefault().post(event);
                        finish();
                    }
                    else {
                        linearLayout_r.setEnabled(true);
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // An errorNo of -1 is replaced by a generic network message; any other code keeps
                // the server text. For example, 500 with "Server Error" becomes "Server
                // Error(error=500)".
                String msg = String.format("%s",errorNo==-1?"网络异常,请稍后再试...":strMsg);
                msg = String.format("%s(error=%s)",msg,errorNo);

                Logger.d(String.format("url:%s\nt:%s", url,msg));
                showShortToast(msg);
                dismissDialog();
            }
            @Override public void onFinish() {
                dismissDialog();
            }});
    }

    /**
     * The profile is requested by user id. The reply must carry total and rows, and only the first
     * row is used when total is above zero. That row is parsed twice, once into User and once into
     * CheZhuRegisterController, and fields are taken from each.
     */
    private void getBasicDetails(){
        final String url = StruckConfig.getUrlHostPrefix() + "formalChezhuRegisterController/doNotNeedSession_datagrid.action";
        final HttpParams params = ApiHttpClient.getParams();
        final String userid = StruckConfig.getUserUid();
        Logger.d("userid============"+userid);
        params.put("id",userid);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override public void onPreStart() { }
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
                        User user = AppContext.getGson().fromJson(objStr,User.class);

                        name=obj.getString("name");

                        editText_nickname.setText(user.getNickName());
                        StruckConfig.setNickName(user.getNickName());
                        if(!StruckUtils.isEmpty(user.getUserImage())) {
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(imageView_photo_user,StruckConfig.getUrlHost()+user.getUserImage(),0,0);
                        }

                        editText_phone.setText(user.getFixLine());
                        editText_basic_email.setText(user.getMailBase());
                        editText_add1.setText(user.getAddress1());
                        editText_add2.setText(user.getAddress2());
                        editText_user_mobile.setText(user.getName());
                        // An empty flag or "3" gives the unverified label and enables the row. "0"
                        // disables the row so it cannot be opened, while "1" and "2" set their
                        // labels and enable it. Any other value leaves the label and the row as
                        // they were.
                        if(!StruckUtils.isEmpty(user.getFlag()) && !user.getFlag().equals("3")){
                            if(user.getFlag().equals("0")){
                                txt_renzheng.setText("审核中");
                                tb_approve.setEnabled(false);
                            }
                            else if(user.getFlag().equals("1")){
                                txt_renzheng.setText("已认证");
                                tb_approve.setEnabled(true);
                            }
                            else if(user.getFlag().equals("2")){
                                txt_renzheng.setText("认证失败");
                                tb_approve.setEnabled(true);
                            }
                        }else {
                            txt_renzheng.setText("未认证");
                            tb_approve.setEnabled(true);
                        }

                        CheZhuRegisterController user1 = AppContext.getGson().fromJson(
                                objStr,CheZhuRegisterController.class);

                        editText_caozuo_email.setText(user1.getOpEmail());
                        editText_DDmail.setText(user1.getDaDanEmail());
                        editText_kaiHuName1.setText(user1.getKaiHuName1());
                        editText_bankAccount1.setText(user1.getBankAccount1()==null?"":user1.getBankAccount1());

                        // Each cached id is compared as a string with the stored bank id, and the
                        // matching index is selected. If nothing matches, the spinner keeps its
                        // current selection; if ids repeat, the last match wins.
                        List<Integer> bankIds = StruckUtils.getCacheListId_Kaifuhang(OwnerMessageActivity.this);
                        for (int i = 0; i < bankIds.size(); i++) {
                            if (String.valueOf(bankIds.get(i)).equals(user1.getKaiHuBank1())) {
                                spinner_kaiHuBank1.setSelection(i);
                            }
                            if (String.valueOf(bankIds.get(i)).equals(user1.getKaiHuBank2())) {
                                spinner_kaiHuBank2.setSelection(i);
                            }
                        }

                        Logger.d("-------------------" + user1.getShouKuanRatio1());
                        // Ratio 1 is set before ratio 2 because setting ratio 1 fires
                        // textWatcher1, which overwrites ratio 2. Setting ratio 2 afterwards makes
                        // the server value the one that stays. A null ratio becomes empty text.
                        if (user1.getShouKuanRatio1() == null) {
                            Logger.d("LOLLLLLLLLLL");
                            editText_shouKuanRatio1.setText("");
                        } else {
                            editText_shouKuanRatio1.setText(String.valueOf(user1.getShouKuanRatio1()));
                        }
                        if (user1.getShouKuanRatio2() == null) {
                            Logger.d("LOLLLLLLLLLL");
                            editText_shouKuanRatio2.setText("");
                        } else {
                            editText_shouKuanRatio2.setText(String.valueOf(user1.getShouKuanRatio2()));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("%s", errorNo == -1 ? "网络异常,请稍后再试..." : strMsg);
                msg = String.format("%s(error=%s)", msg, errorNo);

                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }
            @Override public void onFinish() {
                dismissDialog();
            }});
    }

    //用户头像开始
    private void startActionCamera_user(){
        // When external storage is not mounted, only a toast is shown and the camera is still
        // launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // The camera writes the full image to photo_user.jpg. origUri_user keeps that location so
        // the result handler can crop it.
        String cropFileName = "photo_user.jpg";
        protraitPath_user = FILE_SAVEPATH + cropFileName;
        protraitFile_user= new File(protraitPath_user);
        cropUri_user = Uri.fromFile(protraitFile_user);
        origUri_user = cropUri_user;
        Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_user);

        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_user);
    }
    private void startImagePick_user() {
        // Below API 19 the picker uses ACTION_GET_CONTENT; otherwise it uses ACTION_PICK on the
        // external MediaStore images. Both come back under the same request code.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_user);
        }
    }
    /**
     * The crop writes to crop__photo_user.jpg, a separate file from the camera's photo_user.jpg,
     * so the source and destination differ. It asks for a 1:1 aspect and 450x450 output.
     */
    private void startActionCrop_user(Uri data) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String cropFileName = "crop__photo_user.jpg";
        protraitPath_user =  FILE_SAVEPATH + cropFileName;
        protraitFile_user = new File(protraitPath_user);
        cropUri_user = Uri.fromFile(protraitFile_user);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_user);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 450);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_user);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, are ignored for every request code,
        // including DOCK_FRESH.
        if (resultCode == RESULT_OK)   //此处的 RESULT_OK 是系统自定义得一个常量
        {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_user) {
                startActionCrop_user(origUri_user);// 拍照后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_user) {
                if (data != null && data.getData() != null) {
                    startActionCrop_user(data.getData());// 选图后裁剪
                }

            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_user) {
                // The crop output is decoded into a thumbnail bounded by 400x400. A non-null
                // protraitBitmap_user is what later makes postVerify upload. If the crop file is
                // missing, any bitmap from an earlier crop is kept.
                if (!StringUtils.isEmpty(protraitPath_user)) {
                    if (protraitFile_user.exists()) {
                        protraitBitmap_user = ImageUtils.loadImgThumbnail(
                                protraitPath_user, CROP, CROPx);
                    }
                }
                if (protraitBitmap_user != null) {
                    imageView_photo_user.setImageBitmap(protraitBitmap_user);
                }
            }

            // This check is a separate if rather than part of the else-if chain, and its code
            // cannot equal any of the image codes.
            if (requestCode == DOCK_FRESH){
                getBasicDetails();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    //用户头像结束

    //主动上传图片
    private void uploadFile(final String action,String uploadFile) {
        final String url= StruckApiUrl.get_URL_FOR_plupload();
        final HttpParams params= ApiHttpClient.getParams();
        String filename=new File(uploadFile).getName();
        params.put("filename", filename);
        params.put("name", filename);
        params.put("file1",new File(uploadFile));
        ApiHttpClient.post(url, params, new HttpCallBack() {
            // The wait dialog opens when the upload starts and is closed by onFailure or onFinish.
            @Override public void onPreStart() {
                showWaitDialog("...loading...");
            }
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    boolean status=json.getBoolean("status");
                    if(status){
                        String fileUrl = json.getString("fileUrl");
                        //每上传一张图成功 就 加入
                        mapFile.put(action, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        //如果上传的头像总数==要上传的总数
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            bFill();
                        }
                    }else{
                        Toast.makeText(OwnerMessageActivity.this,"网络异常，返回上一级重试一下吧~",Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(OwnerMessageActivity.this,"网络异常，返回上一级重试一下吧~",Toast.LENGTH_SHORT).show();
                }
            }
            @Override public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg=String.format("errorNo:%s\n%s", errorNo,strMsg);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
                Toast.makeText(OwnerMessageActivity.this,msg,Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
            @Override public void onFinish() {
                dismissDialog();
            }});
    }

    /**
     * The watcher caps ratio 1 at 100. Text that cannot be parsed leaves markVal at 0, so no cap
     * is applied. A value above 100 triggers a toast and is replaced with "100", and that
     * replacement fires the watcher again.
     */
    private TextWatcher textWatcher1 = new TextWatcher() {
        private int MIN =0,MAX =100;
        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
            if(null!=s&&!s.equals("")
                    &&MIN!=-1&&MAX!=-1){
                int markVal=0;
                try {
                    markVal = Integer.parseInt(s.toString());//非数字字符这里会异常
                } catch (NumberFormatException e) {
                }
                if(markVal>MAX){
                    Toast.makeText(OwnerMessageActivity.this, "分数不能超过"+MAX, Toast.LENGTH_SHORT).show();
                    editText_shouKuanRatio1.setText(String.valueOf(MAX));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            Log.d("TAG", "onTextChanged--------------->");
            // onTextChanged runs before afterTextChanged. One or two characters set ratio 2 to 100
            // minus the value, so "30" gives "70". Empty text or three or more characters set
            // ratio 2 to "0", so "" and "100" both give "0". Typing "150" is capped to "100" by
            // afterTextChanged, which again yields "0".
            if(s.length()>0&&s.length()<3){
                int otherRatio = 100 - Integer.parseInt(s.toString());
                editText_shouKuanRatio2.setText(String.valueOf(otherRatio));
            }else {
                editText_shouKuanRatio2.setText("0");
            }
        }
    };
}
