/*
 * Collects a vehicle's plate, type and three weight fields plus four document photos, then
 * registers the car with the server in two stages. Each of the four photo slots has its own
 * layout, dialog, camera and picker request codes, output file and Uri; onActivityResult stores
 * the slot's Uri and shows the image as that layout's background. postVerify validates the form
 * and starts one upload per slot; each successful upload stores its server path in mapFile, and
 * once mapFile's size equals taskCount, addCar posts the form with those paths. On a successful
 * registration the hosting activity's StepCallBack is told that step 1 is done, while any failure
 * clears mapFile and resets taskCount so the whole submit can be retried.
 */
package com.mitara.app.struck2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseFragment;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;
import com.mitara.app.struck2.interf.StepCallBack;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class CezuAddcarFragment extends BaseFragment {

    /**
     * Request codes come in pairs per slot: camera codes 51, 61, 71, 81 and picker codes 52, 62,
     * 72, 82 for slots 1 to 4. onActivityResult tells the slots and the two sources apart by these
     * values alone, so they must all stay distinct.
     */
    private static final int CROP_PHOTO1 = 51;
    private static final int REQUEST_CODE_PICK_IMAGE1 = 52;

    private static final int CROP_PHOTO2 = 61;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 62;

    private static final int CROP_PHOTO3 = 71;
    private static final int REQUEST_CODE_PICK_IMAGE3 = 72;

    private static final int CROP_PHOTO4 = 81;
    private static final int REQUEST_CODE_PICK_IMAGE4 = 82;

    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();


    /**
     * One field is reused by all four showUploadPhotoDialog methods. Their button listeners
     * dismiss through this field, so they close whichever dialog was created last.
     */
    UploadPhotoDialog dialog = null;
    private LinearLayout linearLayout_addcar;
    private Spinner spinner_carBrand_1, spinner_carBrand_2;
    private EditText editText_carBrand_3;
    private Spinner spinner_carType;
    private EditText editText_weight, editText_car_weight, editText_haiguan_weight;

    private LinearLayout linearLayout_idcard_front, linearLayout_idcard_back, linearLayout_yinyingz, linearLayout_jiaoqiangxian;
    private TextView textView_front, textView_back, textView_yinyingz, textView_jiaoqiangxian;

    /**
     * Null until a photo for the slot returns RESULT_OK. A camera result gives a file Uri and a
     * picker result gives the Uri from the returned Intent. postVerify refuses to submit while any
     * of the four is null.
     */
    private Uri imageUri1;
    private Uri imageUri2;
    private Uri imageUri3;
    private Uri imageUri4;

    /**
     * Set by takePhotoN just before the camera is launched, then read back in onActivityResult to
     * build the slot's Uri once the camera reports success.
     */
    private File output1, output2, output3, output4;


    /**
     * Maps each slot key ("zmImage", "fmImage", "yinyunImage", "jiaoqiangxianImage") to the
     * fileUrl the upload endpoint returned. Its size is compared with taskCount to detect that
     * every upload of a batch has finished.
     */
    private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<>();
    /**
     * Number of uploads started by the current submit. Zero means no batch is pending; every
     * failure path and the start of addCar set it back to zero.
     */
    private int taskCount = 0;

    /**
     * Must run before the click listeners are attached and before postVerify or addCar read any
     * widget, since all of them use these fields.
     */
    private void bindViews(View v) {
        linearLayout_addcar = (LinearLayout) v.findViewById(R.id.linearLayout_addcar);

        spinner_carBrand_1 = (Spinner) v.findViewById(R.id.spinner_carBrand_1);
        spinner_carBrand_2 = (Spinner) v.findViewById(R.id.spinner_carBrand_2);
        editText_carBrand_3 = (EditText) v.findViewById(R.id.editText_carBrand_3);
        spinner_carType = (Spinner) v.findViewById(R.id.spinner_carType);

        editText_weight = (EditText) v.findViewById(R.id.editText_weight);
        editText_car_weight = (EditText) v.findViewById(R.id.editText_car_weight);
        editText_haiguan_weight = (EditText) v.findViewById(R.id.editText_haiguan_weight);

        linearLayout_idcard_front = (LinearLayout) v.findViewById(R.id.linearLayout_idcard_front);
        textView_front = (TextView) v.findViewById(R.id.textView_front);
        linearLayout_idcard_back = (LinearLayout) v.findViewById(R.id.linearLayout_idcard_back);
        textView_back = (TextView) v.findViewById(R.id.textView_back);
        linearLayout_yinyingz = (LinearLayout) v.findViewById(R.id.linearLayout_yinyingz);
        textView_yinyingz = (TextView) v.findViewById(R.id.textView_yinyingz);
        linearLayout_jiaoqiangxian = (LinearLayout) v.findViewById(R.id.linearLayout_jiaoqiangxian);
        textView_jiaoqiangxian = (TextView) v.findViewById(R.id.textView_jiaoqiangxian);
    }

    /**
     * Left empty on purpose; the four photo slots are wired to view_listener instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Only set when the host activity implements StepCallBack; it is null otherwise and again
     * after onDetach. addCar uses it to report success.
     */
    private StepCallBack mCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof StepCallBack) {
            mCallBack = ((StepCallBack) activity);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no root layout parameters are applied to the view.
        View view = inflater.inflate(R.layout.fragment_cezu_addcar, null);
        bindViews(view);

        // All four slot layouts share one listener, which tells them apart by view id.
        linearLayout_idcard_front.setOnClickListener(view_listener);
        linearLayout_idcard_back.setOnClickListener(view_listener);
        linearLayout_yinyingz.setOnClickListener(view_listener);
        linearLayout_jiaoqiangxian.setOnClickListener(view_listener);
        return view;
    }

    /**
     * Routes a tap on a slot layout to that slot's upload dialog; any other id is ignored.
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
                case R.id.linearLayout_yinyingz:
                    showUploadPhotoDialog3();
                    break;
                case R.id.linearLayout_jiaoqiangxian:
                    showUploadPhotoDialog4();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData is empty here, so this call has no effect beyond keeping the base class's
        // pattern.
        initData();
    }


    @Override
    public void initData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    //uploadphotodialog1
    private void showUploadPhotoDialog1() {
        dialog = new UploadPhotoDialog(getActivity());
        dialog.setResidPhoto(R.drawable.cezu_xingshizheng_zm);
        dialog.setDes("请按示例图提交行驶证正本照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto1();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto1();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //uploadphotodialog2
    private void showUploadPhotoDialog2() {
        dialog = new UploadPhotoDialog(getActivity());
        dialog.setResidPhoto(R.drawable.cezu_xingshizheng_fm);
        dialog.setDes("请按示例图提交行驶证副本照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto2();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto2();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //uploadphotodialog3
    private void showUploadPhotoDialog3() {
        dialog = new UploadPhotoDialog(getActivity());
        dialog.setResidPhoto(R.drawable.cezu_yinyunzheng);
        dialog.setDes("请按示例图提交营运证照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto3();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto3();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //uploadphotodialog4
    private void showUploadPhotoDialog4() {
        dialog = new UploadPhotoDialog(getActivity());
        dialog.setResidPhoto(R.drawable.cezu_jiaoqiangxian_1);
        dialog.setDes("请按示例图提交交强险照片\n\n照片要四角对齐,如果模糊,太暗,有遮挡,可能会导致审核不通过");
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto4();
                dialog.dismiss();
            }
        });
        dialog.setLocalphotoBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto4();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //submit
    public void postVerify() {

        String editText_car_plate = editText_carBrand_3.getText().toString().trim();
        String car_plate_full = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_car_plate;
        spinner_carType.getSelectedItem().toString();
        String editText_load = editText_weight.getText().toString().trim();
        String editText_car_weight_ = editText_car_weight.getText().toString().trim();
        String editText_haiguan_weight_ = editText_haiguan_weight.getText().toString().trim();

        // Checks run in a fixed order and only the first failing one shows a message, so the user
        // fixes one field at a time. For example, a trimmed plate "AB12" passes the empty check,
        // then fails the length check with the five-character message.
        if (StringUtils.isEmpty(editText_car_plate)) {
            showConfirmInformation(null, "请填写车牌号!");
        } else if (editText_car_plate.length() != 5) {
            showConfirmInformation(null, "车牌号为5位数!");
        } else if (StruckUtils.isLetterDigitOrChinese(editText_car_plate) == false) {
            showConfirmInformation(null, "车辆号仅由字母和数字组成!");
        } else if (editText_load.length() == 0) {
            showConfirmInformation(null, "请输入最大运货重量");
        } else if (editText_car_weight_.length() == 0) {
            showConfirmInformation(null, "请输入车辆总重");
        } else if (editText_haiguan_weight_.length() == 0) {
            showConfirmInformation(null, "请输入海关备案车架重");
        } else if (imageUri1 == null) {
            showConfirmInformation(null, "请上传行驶证正本照!");
        } else if (imageUri2 == null) {
            showConfirmInformation(null, "请上传行驶证副本照!");
        } else if (imageUri3 == null) {
            showConfirmInformation(null, "请上传营运证!");
        } else if (imageUri4 == null) {
            showConfirmInformation(null, "请上传交强险!");
        } else {

            // Resetting both before starting a new batch keeps results of an earlier batch out of
            // the size comparison in uploadFile.
            taskCount = 0;
            mapFile.clear();
            // Every check above has passed by this point, so all four branches run and taskCount
            // ends at 4.
            if (imageUri1 != null) {
                // The path returned by ImageUtils.getUploadPath is the file that uploadFile opens
                // and sends.
                uploadFile("zmImage", ImageUtils.getUploadPath(getActivity(), imageUri1, null));
                taskCount++;
            }
            if (imageUri2 != null) {
                uploadFile("fmImage", ImageUtils.getUploadPath(getActivity(), imageUri2, null));
                taskCount++;
            }
            if (imageUri3 != null) {
                uploadFile("yinyunImage", ImageUtils.getUploadPath(getActivity(), imageUri3, null));
                taskCount++;
            }
            if (imageUri4 != null) {
                uploadFile("jiaoqiangxianImage", ImageUtils.getUploadPath(getActivity(), imageUri4, null));
                taskCount++;
            }
        }
    }


    /**
     * Builds the registration request from the form and the server paths in mapFile. It is only
     * called from uploadFile once every upload of the batch has succeeded.
     */
    private void addCar() {
        // The typed part is trimmed and upper-cased in the default locale, so spinner values X and
        // Y with typed "ab123" give "XYAB123". Validation in postVerify saw the text before this
        // change.
        String car_plate_full = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString().trim().toUpperCase(Locale.getDefault());
        int spinner_car_type_pos = spinner_carType.getSelectedItemPosition();
        String editText_load = editText_weight.getText().toString().trim();
        String editText_car_weight_ = editText_car_weight.getText().toString().trim();
        String editText_haiguan_weight_ = editText_haiguan_weight.getText().toString().trim();

        String url = StruckConfig.getUrlHostPrefix() + "carRegisterController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        // Both the "id" and "userId" fields carry the stored user uid.
        params.put("id", StruckConfig.getUserUid());
        params.put("userId", StruckConfig.getUserUid());

        params.put("baiduUserId", 2);
        params.put("baiduUserIdFirst", "true");

        params.put("carBrand", car_plate_full);
        Logger.d("carBrand=" + car_plate_full);
        // The spinner position indexes the cached car-type id list. If the lookup throws for any
        // reason, such as a position past the end of the list or a failed cast, the type falls
        // back to 1.
        try {
            int carTypeId = (Integer) StruckUtils.getCacheListId_carType(getActivity()).get(spinner_car_type_pos);
            params.put("carType", carTypeId);
        } catch (Exception e) {
            params.put("carType", 1);
            e.printStackTrace();
        }
        params.put("weight", editText_load);
        params.put("carWeight", editText_car_weight_);
        params.put("bodyWeight", editText_haiguan_weight_);

        // Slot keys are renamed to the server's field names: zmImage to runImage, fmImage to
        // runImageBack, yinyunImage to driverImage, and jiaoqiangxianImage to carEnhanceInsure. A
        // key missing from mapFile leaves its field out of the request.
        if (mapFile.containsKey("zmImage")) {
            String uploadFile = mapFile.get("zmImage");
            Logger.d("zmImage=" + uploadFile);
            params.put("runImage", uploadFile);
        }
        if (mapFile.containsKey("fmImage")) {
            String uploadFile = mapFile.get("fmImage");
            Logger.d("fmImage=" + uploadFile);
            params.put("runImageBack", uploadFile);
        }
        if (mapFile.containsKey("yinyunImage")) {
            String uploadFile = mapFile.get("yinyunImage");
            Logger.d("yinyunImage=" + uploadFile);
            params.put("driverImage", uploadFile);
        } if (mapFile.containsKey("jiaoqiangxianImage")) {
            String uploadFile = mapFile.get("jiaoqiangxianImage");
            Logger.d("jiaoqiangxianImage=" + uploadFile);
            params.put("carEnhanceInsure", uploadFile);
        }

        // The wait dialog opened in onPreStart is closed in onFinish; onFailure also closes it
        // itself before it shows its messages.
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

                // Expects "success" and "msg" at the top level. Because "msg" is read with
                // getString before "success" is tested, a reply without it goes to the catch block
                // even when success is true.
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        // On success "obj" must contain "carId" and "baiduUserId"; "carType" is
                        // read with optString, so it becomes an empty string when absent.
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        String carId = obj.getString("carId");
                        String carType = obj.optString("carType");
                        String setchezhuFlag = obj.getString("baiduUserId");
                        // An empty value or the literal text "null" stores a flag of 0. Any other
                        // value is parsed as an int, so "3" stores 3.
                        if (!TextUtils.isEmpty(setchezhuFlag) && !setchezhuFlag.equals("null")) {
                            StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
                        } else {
                            StruckConfig.setChezhuFlag(0);
                        }

                        // Reports step 1 with id and type joined by a comma, for example "17,2",
                        // or "17," when the type was missing.
                        mCallBack.onStepComplete(1, carId + "," + carType);

                    } else {
                        // Clearing the batch means the next postVerify uploads all four photos
                        // again before it retries the registration.
                        mapFile.clear();
                        taskCount = 0;
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mapFile.clear();
                    taskCount = 0;
                    showShortToast("网络异常,请稍后再试...");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Error number -1 gets a generic network message; any other number uses the
                // server's text. For example, 500 with "busy" becomes "busy(error=500)".
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));

                // The same message appears twice, once as a toast and then in a confirmation
                // dialog.
                showShortToast(msg);
                dismissDialog();

                mapFile.clear();
                taskCount = 0;

                showConfirmInformation(null, msg);
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    //uploadfile
    private void uploadFile(final String actionKey, String uploadFile) {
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
                    // The endpoint replies with a boolean "status" and, on success, a relative
                    // "fileUrl". The value kept in mapFile is that relative path, not the prefixed
                    // URL in pp.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        String fileUrl = json.getString("fileUrl");
                        // The key is stored before the size check, so the upload that completes
                        // the batch is counted. A repeated key overwrites its entry instead of
                        // adding one.
                        mapFile.put(actionKey, fileUrl);
                        String pp = StruckConfig.getUrlHostPrefix() + fileUrl;
                        Logger.d("pp=" + pp);
                        // With four uploads started, the fourth success makes the size 4, which
                        // equals taskCount. taskCount then drops to 0 before addCar runs, so this
                        // batch triggers the registration once.
                        if (mapFile.size() == taskCount) {
                            taskCount = 0;
                            addCar();
                        }
                    } else {
                        // After a failure, taskCount is 0 while other uploads of the batch may
                        // still be running. A later success puts its key and leaves the size at 1
                        // or more, which never equals 0, so that batch never reaches addCar.
                        mapFile.clear();
                        taskCount = 0;
                        showShortToast("图片上传失败,请稍后再试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mapFile.clear();
                    taskCount = 0;
                    showShortToast("图片上传失败,请稍后再试...");
                }
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Both the error number and the server text are shown, for example "errorNo:404"
                // followed by the message on a new line.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));

                // Same reset as for a failed status, so any uploads still in flight cannot
                // complete the batch.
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
     * Creates a single-level "huobao" folder under external storage if it is missing, then an
     * empty file named by the current time in milliseconds with a ".jpg" ending. A name that
     * already exists is deleted and created again.
     */
    private void takePhoto1() {
        File dir = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!dir.exists()) {
            dir.mkdir();
        }
        output1 = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            if (output1.exists()) {
                output1.delete();
            }
            output1.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        // The slot's Uri is set only when the camera returns OK. The capture result is then read
        // from this file, not from the returned Intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image into output1 through a file Uri,
        // which is why onActivityResult builds the Uri from output1.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output1));
        startActivityForResult(intent, CROP_PHOTO1); // 打开相机
    }

    /**
     * Opens a picker for any image type. The chosen image arrives as the data Uri of the result
     * Intent under REQUEST_CODE_PICK_IMAGE1.
     */
    private void choosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
    }


    /**
     * Camera capture for slot 2. Same file steps as takePhoto1, writing into output2 and using
     * request code CROP_PHOTO2.
     */
    private void takePhoto2() {
        File dir = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!dir.exists()) {
            dir.mkdir();
        }
        output2 = new File(dir, System.currentTimeMillis() + ".jpg");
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
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output2));
        startActivityForResult(intent, CROP_PHOTO2); // 打开相机
    }

    /**
     * Picker for slot 2, which returns under REQUEST_CODE_PICK_IMAGE2.
     */
    private void choosePhoto2() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
    }

    /**
     * Camera capture for slot 3, writing into output3 and using request code CROP_PHOTO3.
     */
    private void takePhoto3() {
        File dir = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!dir.exists()) {
            dir.mkdir();
        }
        output3 = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            if (output3.exists()) {
                output3.delete();
            }
            output3.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output3));
        startActivityForResult(intent, CROP_PHOTO3); // 打开相机
    }

    /**
     * Picker for slot 3, which returns under REQUEST_CODE_PICK_IMAGE3.
     */
    private void choosePhoto3() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE3);
    }

    /**
     * Picker for slot 4, which returns under REQUEST_CODE_PICK_IMAGE4.
     */
    private void choosePhoto4() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE4);
    }

    /**
     * Camera capture for slot 4, writing into output4 and using request code CROP_PHOTO4.
     */
    private void takePhoto4() {
        File dir = new File(Environment.getExternalStorageDirectory(), "huobao");
        if (!dir.exists()) {
            dir.mkdir();
        }
        output4 = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            if (output4.exists()) {
                output4.delete();
            }
            output4.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("创建照片文件失败");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output4));
        startActivityForResult(intent, CROP_PHOTO4); // 打开相机
    }


    /**
     * Only RESULT_OK is handled. A cancelled camera or picker leaves the slot's Uri and background
     * as they were, so an earlier choice survives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            // Camera results carry no data to read; the photo is loaded from the file prepared in
            // takePhoto1.
            if (requestCode == CROP_PHOTO1 && output1 != null) {
                imageUri1 = Uri.fromFile(output1);

                // Glide decodes the image centre-cropped and hands the Drawable to this target,
                // which sets it as the slot layout's background rather than loading it into an
                // ImageView.
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_front.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(simpleTarget);
            }
            if (requestCode == REQUEST_CODE_PICK_IMAGE1) {
                // A picker result stores the Uri from the returned Intent as it is; later,
                // postVerify turns it into an uploadable path through ImageUtils.
                imageUri1 = data.getData();
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_front.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri1).centerCrop().into(simpleTarget);
            }


            // Slot 2 follows the same two cases, showing its preview on the layout tapped for the
            // second dialog.
            if (requestCode == CROP_PHOTO2 && output2 != null) {
                imageUri2 = Uri.fromFile(output2);
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_back.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri2).centerCrop().into(simpleTarget);
            }
            if (requestCode == REQUEST_CODE_PICK_IMAGE2) {
                imageUri2 = data.getData();
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_idcard_back.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri2).centerCrop().into(simpleTarget);
            }

            // Slot 3 follows the same two cases, with its preview on linearLayout_yinyingz.
            if (requestCode == CROP_PHOTO3 && output3 != null) {
                imageUri3 = Uri.fromFile(output3);
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_yinyingz.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri3).centerCrop().into(simpleTarget);
            }
            if (requestCode == REQUEST_CODE_PICK_IMAGE3) {
                imageUri3 = data.getData();
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_yinyingz.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri3).centerCrop().into(simpleTarget);
            }

            // Slot 4 follows the same two cases, with its preview on linearLayout_jiaoqiangxian.
            if (requestCode == CROP_PHOTO4 && output4 != null) {
                imageUri4 = Uri.fromFile(output4);
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_jiaoqiangxian.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri4).centerCrop().into(simpleTarget);
            }
            if (requestCode == REQUEST_CODE_PICK_IMAGE4) {
                imageUri4 = data.getData();
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        linearLayout_jiaoqiangxian.setBackground(resource);
                    }
                };
                Glide.with(this).load(imageUri4).centerCrop().into(simpleTarget);
            }
        }

        // The base class is called after the slots are updated, for every result code, so it sees
        // results this fragment did not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
