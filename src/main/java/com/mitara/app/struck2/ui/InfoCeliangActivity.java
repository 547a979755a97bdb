/*
 * Runs a screen for registering a vehicle or, when opened with action 1, for viewing an existing
 * vehicle and stopping, resuming or deleting it. Registration checks the region, the plate, the
 * three weight fields and four photo slots. It then uploads each photo, collects the returned URLs
 * in mapFile, and submits everything in addCar once the number of stored URLs reaches taskCount.
 * The region picker is filled from a bundled province JSON, and each pick moves the two plate
 * spinners to row numbers looked up in a local SQLite table. Stopping or resuming first checks the
 * user's password on the server and only then calls the transport endpoint. The add, edit, delete
 * and stop/resume calls set RESULT_OK and finish the activity when the server reports success.
 */
package com.mitara.app.struck2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.ProvinceBean;
import com.mitara.app.struck2.bean.remote.gen.CeduiCeliang;
import com.mitara.app.struck2.bean.remote.gen.woDeceliang;
import com.mitara.app.struck2.db.DBOpenHelper;
import com.mitara.app.struck2.db.JsonFileReader;
import com.mitara.app.struck2.dialog.InputPwdDialog;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.PhotoUtil;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.util.ToastUtils;
import com.mitara.app.struck2.widget.ShowPicDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 车辆认证
 *
 */
public class InfoCeliangActivity extends BaseActivity {

    /**
     * Photo helper; whatever its showChoice returns is stored as the Uri of the slot that was
     * tapped.
     */
    private PhotoUtil myUtils;
    /**
     * Uris for photo slots 1 to 4, in the order iv_drive_zh, iv_drive_fu, iv_yingyun,
     * iv_jiaoqiang. They are set by showChoice and onActivityResult, cleared by a non-OK result
     * for a request code ending in 1, and all four must be non-null before postVerify starts
     * uploading.
     */
    private Uri imageUri1;
    private Uri imageUri2;
    private Uri imageUri3;
    private Uri imageUri4;
    private Spinner spinner1, spinner2;
    /**
     * Text of the item currently selected in each plate spinner, kept up to date by the listeners
     * in initView; addCar puts them in front of the typed part of the plate.
     */
    private String str_sp1, str_sp2;
    private EditText editText_carBrand_3, editText_weight, editText_car_weight, editText_haiguan_weight;
    private ImageView iv_drive_zh;
    private ImageView iv_drive_fu;
    private ImageView iv_yingyun;
    private ImageView iv_jiaoqiang;
    private Button button_ok;

    private ProgressDialog progressDialog;
    /**
     * Number of uploads started by the current postVerify. It is compared with mapFile's size to
     * tell when every upload has returned, and is reset to 0 when submission starts or any step
     * fails.
     */
    private int taskCount = 0;
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();// 存放已经上传成功的图片文件和url
    /**
     * 0, the intent default, means a new registration. 1 means viewing the existing car held in
     * edit_dataStr, which enables the stop/resume and delete branches in onClick.
     */
    private int action = 0;
    /**
     * JSON of the existing car from the intent extra dataStr. It is parsed on demand into
     * woDeceliang or CeduiCeliang, so it must be valid JSON whenever action is 1.
     */
    private String edit_dataStr = "";


    // 停运和删除
    private Button button_start_stop;
    private Button button_del;
    private LinearLayout linearLayout_action;
    private ShowPicDialog dialog;

    private TextView tv_dengjidi;
    private OptionsPickerView pvOptions;
    /**
     * Province beans and, at the same index, that province's city names; both are filled by
     * parseJson and handed to the picker as linked lists.
     */
    private ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    private ArrayList<List<String>> cityList = new ArrayList<>();
    /**
     * Scratch lists that parseJson replaces for each province and each city it reads.
     */
    private ArrayList<String> cities;
    private ArrayList<List<String>> districts;
    private ArrayList<String> district;
    /**
     * Text last chosen in the region picker; it is written into tv_dengjidi, which postVerify
     * requires to be non-empty.
     */
    private String address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carprove;
    }

    /**
     * Handles every click registered in initView. A photo slot stores the Uri that showChoice
     * returns before any activity result arrives, and onActivityResult relies on that for request
     * codes ending in 1. The tv_showPic views only display a sample drawable.
     */
    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        switch (viewid) {
            case R.id.button_ok:
                postVerify();
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_dengjidi:
                pvOptions.show();
                break;

            case R.id.iv_drive_zh:
                imageUri1 = myUtils.showChoice(this, R.id.ll_root_ids, 1);
                break;

            case R.id.tv_showPic_1:
                showImaDialog(R.drawable.cezu_xingshizheng_zm);
                break;

            case R.id.iv_drive_fu:
                imageUri2 = myUtils.showChoice(this, R.id.ll_root_ids, 2);
                break;

            case R.id.tv_showPic_2:
                showImaDialog(R.drawable.cezu_xingshizheng_fm);
                break;

            case R.id.iv_yingyun:
                imageUri3 = myUtils.showChoice(this, R.id.ll_root_ids, 3);
                break;

            case R.id.tv_showPic_3:
                showImaDialog(R.drawable.cezu_yinyunzheng);
                break;

            case R.id.iv_jiaoqiang:
                imageUri4 = myUtils.showChoice(this, R.id.ll_root_ids, 4);
                break;

            case R.id.tv_showPic_4:
                showImaDialog(R.drawable.cezu_jiaoqiangxian_1);
                break;

            // Does something only in view mode. The dialog title and the flag passed to checkPwd
            // both follow the car's current stop flag: a stopped car sends "false" and a running
            // car sends "true".
            case R.id.button_start_stop:
                if (action == 1) {

                    final woDeceliang dataJson = AppContext.getGson().fromJson(edit_dataStr, woDeceliang.class);
                    final InputPwdDialog pwddialog = new InputPwdDialog(this);
                    pwddialog.setTitle(dataJson.isCarStopFlag() ? "复运车辆需要验证密码" : "停运车辆需要验证密码");
                    pwddialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pwddialog.dismiss();
                        }
                    });
                    pwddialog.setConfirmBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String inputPwd = pwddialog.getInputText();
                            int carid = dataJson.getCarId();
                            // The password is checked on the server. The dialog is passed along so
                            // it stays open after a wrong password and is dismissed only after a
                            // successful check.
                            checkPwd(String.valueOf(carid), dataJson.isCarStopFlag() ? "false" : "true", StruckConfig.getUserName(), inputPwd, pwddialog);

                        }
                    });

                    pwddialog.show();

                }

                break;

            // In view mode this deletes at once, with no password prompt, using the carId parsed
            // from edit_dataStr.
            case R.id.button_del:
                if (action == 1) {
                    woDeceliang dataJson = AppContext.getGson().fromJson(edit_dataStr, woDeceliang.class);
                    int carid = dataJson.getCarId();
                    deleteMyCeliang(String.valueOf(carid));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user id and the car id, sent as ids, to the remove endpoint. The wait dialog from
     * onPreStart is closed in onFinish and also in onFailure. If the reply has success false or is
     * not valid JSON, the screen stays as it is and no message is shown.
     */
    private void deleteMyCeliang(String id) {

        final String url = StruckConfig.getUrlHostPrefix() + "myCarController/doNotNeedSession_remove.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userid", userid);
        params.put("ids", id);

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d( url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n" + "%s", errorNo, strMsg);
                Logger.d( String.format("url:%s\nt:%s", url, msg));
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
     * Posts the user uid, the user name and the typed password to the check endpoint. Only a reply
     * with success true goes on to editMyCeliang_tingyun, using the car id passed in here. success
     * false shows a toast and leaves the dialog open for another try, and a reply with no boolean
     * success field is only logged.
     */
    private void checkPwd(final String id, final String carStopFlag, String name, String pwd, final Dialog dlg) {
        final String url = StruckConfig.getUrlHostPrefix() + "signReg/doNotNeedSession_checkPwd.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("id", userid);
        params.put("name", name);
        params.put("pwd", pwd);
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d( url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        // The password dialog is closed only here, so a failed check keeps what
                        // the user typed on screen.
                        dlg.dismiss();
                        editMyCeliang_tingyun(id, carStopFlag);
                    } else {
                        Toast.makeText(InfoCeliangActivity.this, "输入的密码不正确!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n" + "%s", errorNo, strMsg);
                Logger.d( String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Posts userId and carId to the transport endpoint. On success true it shows a toast, sets
     * RESULT_OK and finishes; the wait dialog shown in onPreStart is closed in onFinish.
     */
    private void editMyCeliang_tingyun(String id, String carStopFlag) {
        final String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_transport.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userId" + userid);
        params.put("userId", userid);
        params.put("carId", id);
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d( url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        Toast.makeText(InfoCeliangActivity.this, "操作成功!", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n" + "%s", errorNo, strMsg);
                Logger.d( String.format("url:%s\nt:%s", url, msg));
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
     * Shows the given sample drawable in a new ShowPicDialog; each call replaces the dialog field
     * with a new instance.
     */
    private void showImaDialog(int i) {
        dialog = new ShowPicDialog(this);
        dialog.setResidPhoto(i);
        dialog.show();
    }


    /**
     * Checks the form in a fixed order: region text, plate remainder, the three weight fields,
     * then photo slots 1 to 4. It stops at the first gap with a toast. Only after all checks pass
     * does it open the progress dialog and start one upload per slot; the submission itself
     * happens later, from uploadFile's callback.
     */
    private void postVerify() {

        String str_dengjidi = tv_dengjidi.getText().toString();
        if (StringUtils.isEmpty(str_dengjidi)) {
            ToastUtils.showToast(this, "请选择登记地");
            return;
        }

        String str_et_cb3 = editText_carBrand_3.getText().toString();
        if (StringUtils.isEmpty(str_et_cb3)) {
            ToastUtils.showToast(this, "请输入车牌号");
            return;
        }

        String weight_max = editText_weight.getText().toString();
        String weight_car = editText_car_weight.getText().toString();
        String weight_hg = editText_haiguan_weight.getText().toString();

        if (StringUtils.isEmpty(weight_max) || StringUtils.isEmpty(weight_car) || StringUtils.isEmpty(weight_hg)) {
            ToastUtils.showToast(this, "请输入车车辆信息");
            return;
        }

        if (imageUri1 == null) {
            ToastUtils.showToast(this, "请上传行驶证正本照");
            return;
        } else if (imageUri2 == null) {
            ToastUtils.showToast(this, "请上传行驶证副本照");
            return;
        } else if (imageUri3 == null) {
            ToastUtils.showToast(this, "请上传身份证正面照");
            return;
        } else if (imageUri4 == null) {
            ToastUtils.showToast(this, "请上传身份证反面照");
            return;
        }


        // The dialog is cancelable, so the user can close it while uploads keep running.
        // uploadFailed and addCar's callbacks close it.
        progressDialog = ProgressDialog.show(this, null, "loading...");
        progressDialog.setCancelable(true);

        boolean needUploadPhoto = false;
        // Resets the upload bookkeeping so that URLs from an earlier attempt cannot count toward
        // this one.
        taskCount = 0;
        mapFile.clear();


        // A Uri with the file scheme already holds a usable path; any other scheme is turned into
        // an absolute path by ImageUtils before the File is built. All four Uris passed the checks
        // above, so four uploads start here and taskCount ends at 4.
        if (imageUri1 != null) {
            needUploadPhoto = true;
            Log.d("dongsUri", imageUri1.getPath() + ".........1");
            uploadFile("zmImage", "file".equals(imageUri1.getScheme()) ? imageUri1.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri1));
            taskCount++;
        }
        if (imageUri2 != null) {
            needUploadPhoto = true;
            Log.d("dongsUri", imageUri2.getPath() + ".........2");
            uploadFile("fmImage", "file".equals(imageUri2.getScheme()) ? imageUri2.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri2));
            taskCount++;
        }
        if (imageUri3 != null) {
            needUploadPhoto = true;
            Log.d("dongsUri", imageUri3.getPath() + ".........3");
            uploadFile("yinyunImage", "file".equals(imageUri3.getScheme()) ? imageUri3.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri3));
            taskCount++;
        }
        if (imageUri4 != null) {
            needUploadPhoto = true;
            Log.d("dongsUri", imageUri4.getPath() + ".........4");
            uploadFile("jiaoqiangxianImage", "file".equals(imageUri4.getScheme()) ? imageUri4.getPath() : ImageUtils.getAbsoluteImagePath(this, imageUri4));
            taskCount++;
        }

    }


    /**
     * Posts one image as file1 together with its file name. When the JSON reply has status true,
     * it records fileUrl under actionKey. The keys are fixed per slot, so a second upload for the
     * same slot overwrites the entry instead of adding one. Any other reply, a parse error or a
     * transport failure goes to uploadFailed.
     */
    private void uploadFile(final String actionKey, String uploadFile) {
        final String url = StruckApiUrl.get_URL_FOR_plupload();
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
                        // Example: with taskCount 4, the fourth URL makes the size 4 and addCar
                        // runs. taskCount is set to 0 first, so a later reply (size at most 4,
                        // compared with 0) cannot start a second submission.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            addCar();
                        }
                    } else {
                        uploadFailed("图片上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadFailed("图片上传失败");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n" + "%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                uploadFailed(msg);
            }

            @Override
            public void onFinish() {
                // This closes the base class wait dialog. The separate progressDialog stays up
                // until addCar or uploadFailed closes it.
                dismissDialog();
            }
        });
    }

    /**
     * Abandons the whole attempt after one failed upload. With the map cleared and taskCount at 0,
     * uploads still in flight can no longer meet the size check; for example, one later success
     * gives size 1 against 0. addCar is therefore not called, and the user has to press the button
     * again.
     */
    private void uploadFailed(String msg) {
        mapFile.clear();
        taskCount = 0;
        showShortToast(msg);
        progressDialog.dismiss();
    }

    /**
     * Builds the registration request from the form and the uploaded URLs. With action 0 it posts
     * to the add endpoint and includes carBrand. With any other action it posts to the edit
     * endpoint with the carId parsed from edit_dataStr and leaves carBrand out.
     */
    private void addCar() {

        // The plate is the spinner 1 text plus the spinner 2 text plus the trimmed typed
        // remainder; the weight texts are trimmed as well.
        String carBrand = str_sp1 + str_sp2 + editText_carBrand_3.getText().toString().trim();
        String weight = editText_weight.getText().toString().trim();
        String car_weight = editText_car_weight.getText().toString().trim();
        String haiguan_weight = editText_haiguan_weight.getText().toString().trim();

        final String url;
        if (action == 0) {
            url = StruckConfig.getUrlHostPrefix() + "carRegisterController/doNotNeedSession_add.action";
        } else {
            url = StruckConfig.getUrlHostPrefix() + "myCarController/doNotNeedSession_edit.action";
        }
        HttpParams params = ApiHttpClient.getParams();

        if (action == 1) {
            CeduiCeliang dataJson = AppContext.getGson().fromJson(edit_dataStr, CeduiCeliang.class);
            int carid = dataJson.getCarId();
            Logger.d("carid=" + carid);
            params.put("carId", carid);
        }

        if (action == 0) {
            params.put("carBrand", carBrand);
        }


        // The user uid is sent both as id and as userId, and carType is always 1.
        params.put("id", StruckConfig.getUserUid());
        params.put("userId", StruckConfig.getUserUid());
        Logger.d("carBrand=" + carBrand);
        params.put("carType", 1);
        params.put("weight", weight);
        params.put("carWeight", car_weight);
        params.put("bodyWeight", haiguan_weight);


        // Upload keys are renamed to the request field names: zmImage to runImage, fmImage to
        // runImageBack, yinyunImage to driverImage, jiaoqiangxianImage to carEnhanceInsure. A
        // missing key leaves that field out.
        if (mapFile.containsKey("zmImage")) {
            String zmImage = mapFile.get("zmImage");
            Logger.d("zmImage=" + zmImage);
            params.put("runImage", zmImage);
        }
        if (mapFile.containsKey("fmImage")) {
            String fmImage = mapFile.get("fmImage");
            Logger.d("fmImage=" + fmImage);
            params.put("runImageBack", fmImage);
        }
        if (mapFile.containsKey("yinyunImage")) {
            String yinyunImage = mapFile.get("yinyunImage");
            Logger.d("yinyunImage=" + yinyunImage);
            params.put("driverImage", yinyunImage);
        }
        if (mapFile.containsKey("jiaoqiangxianImage")) {
            String jiaoqiangxianImage = mapFile.get("jiaoqiangxianImage");
            Logger.d("jiaoqiangxianImage=" + jiaoqiangxianImage);
            params.put("carEnhanceInsure", jiaoqiangxianImage);
        }

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d( url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // The reply must contain msg as well as success. Without msg, getString throws
                    // before success is looked at, the catch only logs, and onFinish closes the
                    // progress dialog.
                    String msg = json.getString("msg");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        progressDialog.dismiss();
                        Toast.makeText(InfoCeliangActivity.this, "已提交,等待审核通过便可查看", Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A rejected submission clears the upload state, so a retry uploads every
                        // photo again. The server's msg is then shown in the confirm dialog.
                        mapFile.clear();
                        taskCount = 0;
                        showConfirmInformation(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n" + "%s", errorNo, strMsg);
                Logger.d( String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
                mapFile.clear();
                taskCount = 0;
                showConfirmInformation(msg);
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Binds the views and registers this activity as the click listener for each view that onClick
     * handles. The spinner listeners keep str_sp1 and str_sp2 equal to the selected items, which
     * addCar reads when it builds the plate.
     */
    @Override
    public void initView() {

        tv_dengjidi = (TextView) findViewById(R.id.tv_dengjidi);

        spinner1 = (Spinner) findViewById(R.id.spinner_carBrand_1);
        spinner2 = (Spinner) findViewById(R.id.spinner_carBrand_2);
        editText_carBrand_3 = (EditText) findViewById(R.id.editText_carBrand_3);
        editText_weight = (EditText) findViewById(R.id.editText_weight);
        editText_car_weight = (EditText) findViewById(R.id.editText_car_weight);
        editText_haiguan_weight = (EditText) findViewById(R.id.editText_haiguan_weight);
        iv_drive_zh = (ImageView) findViewById(R.id.iv_drive_zh);
        iv_drive_fu = (ImageView) findViewById(R.id.iv_drive_fu);
        iv_yingyun = (ImageView) findViewById(R.id.iv_yingyun);
        iv_jiaoqiang = (ImageView) findViewById(R.id.iv_jiaoqiang);
        button_ok = (Button) findViewById(R.id.button_ok);


        findViewById(R.id.tv_showPic_1).setOnClickListener(this);
        findViewById(R.id.tv_showPic_2).setOnClickListener(this);
        findViewById(R.id.tv_showPic_3).setOnClickListener(this);
        findViewById(R.id.tv_showPic_4).setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        button_ok.setOnClickListener(this);

        button_start_stop = (Button) findViewById(R.id.button_start_stop);
        button_del = (Button) findViewById(R.id.button_del);
        linearLayout_action = (LinearLayout) findViewById(R.id.linearLayout_action);

        button_start_stop.setOnClickListener(this);
        button_del.setOnClickListener(this);



        iv_drive_zh.setOnClickListener(this);
        iv_drive_fu.setOnClickListener(this);
        iv_yingyun.setOnClickListener(this);
        iv_jiaoqiang.setOnClickListener(this);
        tv_dengjidi.setOnClickListener(this);

        myUtils = new PhotoUtil();

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                str_sp1 = (String) spinner1.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                str_sp2 = (String) spinner2.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Sets up the region picker from the bundled province_data.json. parseJson has to run before
     * setPicker so the lists already hold data. initData1 runs last because in view mode it
     * overwrites the region text and the spinner selections.
     */
    @Override
    public void initData() {

        pvOptions = new OptionsPickerView(this);
        String province_data_json = JsonFileReader.getJson(this, "province_data.json");

        parseJson(province_data_json);


        pvOptions.setPicker(provinceBeanList, cityList, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(18, 1, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Names in this list use the province name alone: the address is just that name
                // and spinner 2 goes back to its first item. Any other pick gives "province city",
                // and both spinners move to the rows getPosition finds for each name; a name not
                // found in the table puts the spinner at row 0.
                String city = provinceBeanList.get(options1).getPickerViewText();

                if ("北京市".equals(city) || "台湾省".equals(city) || "上海市".equals(city) || "天津市".equals(city) || "重庆市".equals(city) || "澳门".equals(city) || "香港".equals(city)) {

                    address = provinceBeanList.get(options1).getPickerViewText();
                    spinner1.setSelection(getPosition(city));
                    spinner2.setSelection(0);

                } else {
                    address = provinceBeanList.get(options1).getPickerViewText() + " " +
                            cityList.get(options1).get(option2);
                    spinner1.setSelection(getPosition(provinceBeanList.get(options1).getPickerViewText()));
                    spinner2.setSelection(getPosition(cityList.get(options1).get(option2)));
                }

                tv_dengjidi.setText(address);
            }
        });


        initData1();
    }


    /**
     * Reads the mode and the car JSON from the intent. In view mode it hides the region, the
     * submit button and the delete button, locks every field, and fills the fields from the car.
     * The stop/resume button text follows isCarStopFlag, and each stored image path is prefixed
     * with the host and loaded into its slot. In add mode only the action row is hidden.
     */
    private void initData1() {

        edit_dataStr = getIntent().getStringExtra("dataStr");
        action = getIntent().getIntExtra("action", 0);

        if (action == 1) {
            tv_dengjidi.setEnabled(false);
            tv_dengjidi.setText("已隐藏");

            button_ok.setVisibility(View.GONE);
            button_del.setVisibility(View.GONE);

            spinner1.setEnabled(false);
            spinner2.setEnabled(false);
            editText_carBrand_3.setEnabled(false);

            editText_car_weight.setEnabled(false);
            editText_haiguan_weight.setEnabled(false);
            editText_weight.setEnabled(false);


            woDeceliang dataJson = AppContext.getGson().fromJson(edit_dataStr, woDeceliang.class);

            spinner1.setEnabled(false);
            spinner2.setEnabled(false);
            editText_carBrand_3.setEnabled(false);

            if (dataJson.isCarStopFlag()) {
                button_start_stop.setText("复运该车辆");
            } else {
                button_start_stop.setText("停运该车辆");
            }


            // The stored plate is split into three parts. The first character is matched against
            // the cached list for spinner 1, the second is matched case-insensitively against
            // car_abc for spinner 2, and the rest goes into the text field; for example, 7
            // characters split as 1 + 1 + 5. substring(1, 2) needs at least two characters, and a
            // part that matches nothing leaves that spinner unchanged. The weights are filled in
            // only when a plate is present.
            String carBrand = dataJson.getCarBrand();

            if (!StringUtils.isEmpty(carBrand)) {
                String carBrand_1 = carBrand.substring(0, 1);
                String carBrand_2 = carBrand.substring(1, 2);
                String carBrand_3 = carBrand.substring(2);

                editText_carBrand_3.setText(carBrand_3);

                List<String> shenList = StruckUtils.getCacheListValue_cepaiShen(this);
                for (int i = 0, len = shenList.size(); i < len; i++) {
                    String shen = shenList.get(i);
                    if (shen.equals(carBrand_1)) {
                        spinner1.setSelection(i);
                        break;
                    }
                }


                String[] abcArr = getResources().getStringArray(R.array.car_abc);
                for (int i = 0, len = abcArr.length; i < len; i++) {
                    String abc = abcArr[i];
                    if (abc.equalsIgnoreCase(carBrand_2)) {
                        spinner2.setSelection(i);
                        break;
                    }
                }

                editText_weight.setText(String.valueOf(dataJson.getWeight()));
                editText_car_weight.setText(String.valueOf(dataJson.getCarWeight()));
                editText_haiguan_weight.setText(String.valueOf(dataJson.getBodyWeight()));
            }
            // Each image path is relative to the host. An empty path leaves that slot's view
            // untouched, and the slot's Uri stays null.
            String runImage = dataJson.getRunImage();
            if (!StringUtils.isEmpty(runImage)) {
                showHttpImage(StruckConfig.getUrlHost()+runImage, iv_drive_zh, this);
            }
            String runImageBack = dataJson.getRunImageBack();
            if (!StringUtils.isEmpty(runImageBack)) {
                showHttpImage(StruckConfig.getUrlHost()+runImageBack, iv_drive_fu, this);
            }
            String driverImage = dataJson.getDriverImage();
            if (!StringUtils.isEmpty(driverImage)) {
                showHttpImage(StruckConfig.getUrlHost()+driverImage, iv_yingyun, this);
            }
            String carEnhanceInsure = dataJson.getCarEnhanceInsure();
            if (!StringUtils.isEmpty(carEnhanceInsure)) {
                showHttpImage(StruckConfig.getUrlHost()+carEnhanceInsure, iv_jiaoqiang, this);
            }

        } else {
            button_ok.setEnabled(true);
            linearLayout_action.setVisibility(View.GONE);

        }
    }

    /**
     * 解析省市区的json
     *
     * @param str
     */
    public void parseJson(String str) {
        // Appends one ProvinceBean and one list of city names per province, so the two lists stay
        // aligned by index for the linked picker. It only appends, so a second call would add
        // every province again. A JSONException stops parsing and keeps whatever was already
        // added.
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject provinceObject = jsonArray.optJSONObject(i);
                String provinceName = provinceObject.getString("name");
                provinceBeanList.add(new ProvinceBean(provinceName));
                JSONArray cityArray = provinceObject.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    String cityName = cityObject.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<>();
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        String areaName = areaArray.getString(k);
                        district.add(areaName);
                    }
                    districts.add(district);
                }
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Title:getPosition
     * <p>Description:根据地址名称查询数据库，获取地址所对应的行数
     *
     * @param addressName 地址名称
     * @return row 行数
     */
    public int getPosition(String addressName) {
        // Opens the database through a new helper on every call and closes it in finally. Column
        // index 2 of the last matching row is parsed as the row number. With no match or a query
        // error, rowStr stays empty and 0 is returned; text that is not an integer makes
        // Integer.valueOf throw out of the method.
        int row = 0;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(InfoCeliangActivity.this);
        //取得一个只读的数据库
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String rowStr = "";
        try {
            //查询数据库，返回查询结果到Cursor对象中
            Cursor cursor = db.rawQuery("select * from addresss where addressName = ?", new String[]{addressName});
            while (cursor.moveToNext()) {
                rowStr = cursor.getString(2);
            }
            //释放Cursor资源
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭数据库
            db.close();
        }
        if (!"".equals(rowStr)) {
            row = Integer.valueOf(rowStr);
        }
        return row;

    }

    /**
     * Each slot uses a pair of request codes. The code ending in 1 displays the Uri stored when
     * showChoice was called, and the code ending in 2 takes the Uri from the returned intent's
     * data. Glide centre-crops the image into the slot's view. On a non-OK result only the codes
     * ending in 1 clear the stored Uri, so postVerify will ask for that slot again, while a
     * cancelled code ending in 2 keeps the earlier choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 51)
                Glide.with(this).load(imageUri1).centerCrop().into(iv_drive_zh);
            if (requestCode == 52) {
                imageUri1 = data.getData();
                Glide.with(this).load(imageUri1).centerCrop().into(iv_drive_zh);
            }
            if (requestCode == 61)
                Glide.with(this).load(imageUri2).centerCrop().into(iv_drive_fu);
            if (requestCode == 62) {
                imageUri2 = data.getData();
                Glide.with(this).load(imageUri2).centerCrop().into(iv_drive_fu);
            }
            if (requestCode == 71)
                Glide.with(this).load(imageUri3).centerCrop().into(iv_yingyun);
            if (requestCode == 72) {
                imageUri3 = data.getData();
                Glide.with(this).load(imageUri3).centerCrop().into(iv_yingyun);
            }
            if (requestCode == 81)
                Glide.with(this).load(imageUri4).centerCrop().into(iv_jiaoqiang);
            if (requestCode == 82) {
                imageUri4 = data.getData();
                Glide.with(this).load(imageUri4).centerCrop().into(iv_jiaoqiang);
            }

        } else if (requestCode == 51) {
            imageUri1 = null;
        } else if (requestCode == 61) {
            imageUri2 = null;
        } else if (requestCode == 71) {
            imageUri3 = null;
        } else if (requestCode == 81) {
            imageUri4 = null;
        }
    }
}
