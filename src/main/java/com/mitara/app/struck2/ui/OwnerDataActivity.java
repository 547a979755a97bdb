/*
 * Drives a step-by-step profile form with these panels: identity document, vehicle details,
 * business route, driver binding, and a separate driver verification panel. Every image slot
 * follows the same chain. A camera capture or gallery pick goes to a system crop that writes a
 * fixed file under FILE_SAVEPATH, and onActivityResult then loads a thumbnail into that slot's
 * Bitmap field, which marks the slot as filled. Submitting a step uploads each filled slot through
 * uploadFile, which stores every returned URL in mapFile and, once the count reaches taskCount,
 * calls Basic, carFill or driverFill according to the shared select field. Those requests send the
 * form values plus the stored URLs, and on success they update StruckConfig flags and switch panel
 * visibility to the next step. initData uses the stored chezhu flag to pick the starting panel,
 * and an 11-digit phone entry triggers a driver lookup whose driverFlag decides what the bind
 * button does.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.BusinessTypeAdapter;
import com.mitara.app.struck2.adapter.BusinessTypeListAdapter;
import com.mitara.app.struck2.adapter.CarTypeAdapter1;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.BusinessTypeBean;
import com.mitara.app.struck2.bean.BusinessTypeBeans;
import com.mitara.app.struck2.bean.CarType1;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.bean.remote.gen.CeduiCeliang;
import com.mitara.app.struck2.bean.remote.gen.FormalCarRegister;
import com.mitara.app.struck2.bean.remote.gen.woDeceliang;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * All steps live in one layout and one activity instance, so the fields below carry state across
 * steps: per-slot image state, the upload batch in mapFile and taskCount, the current step in
 * select, and the last driver lookup in driverId and driverFlag.
 */
public class OwnerDataActivity extends BaseActivity{
    /**
     * 定义startActivityForResult 的 requestCode
     */
    private static final int ADDRESS_LIST = 1;
    /**
     * Request code for the second address picker. Its result fills loading_route_tex and
     * destinationcode, while ADDRESS_LIST fills often_route_tex and departurecode.
     */
    private static final int ADDRESS_ARRLIST = 2;
    /**
     * 裁剪输出图片大小
     */
    private static final int CROP = 400;
    /**
     * 缩略图大小
     */
    private static final int CROPx = 600;

    /**
     * 图片缓存目录
     */
    private static final String FILE_SAVEPATH= StruckConfig.getTempFilePath();

    /**
     * 拍照、选图、裁剪的 requestCode
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian = 100;
    /**
     * Request codes come in triples per image slot. BYCAMERA returns from the camera, BYCROP
     * returns from the gallery pick, and BYSDCARD returns from the crop activity. onActivityResult
     * matches on these values in one if-else chain, so every code here must stay distinct from the
     * others and from ADDRESS_LIST and ADDRESS_ARRLIST.
     */
    final int REQUEST_CODE_GETIMAGE_BYCROP_zhenjian = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian = 120;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_driverImage = 900;
    final int REQUEST_CODE_GETIMAGE_BYCROP_driverImage = 910;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_driverImage = 920;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_runImage_f = 250;
    final int REQUEST_CODE_GETIMAGE_BYCROP_runImage_f = 260;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_runImage_f = 270;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_runImage = 200;
    final int REQUEST_CODE_GETIMAGE_BYCROP_runImage = 210;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_runImage = 220;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan = 201;
    final int REQUEST_CODE_GETIMAGE_BYCROP_diverScan = 211;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan = 221;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan = 301;
    final int REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan = 311;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan = 321;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian1 = 101;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zhenjian1 = 111;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian1 = 121;
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian2 = 105;
    final int REQUEST_CODE_GETIMAGE_BYCROP_zhenjian2 = 115;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian2 = 125;

    Context context;

    /**
     * 原图像保存的位置
     */
    private Uri cropUri_zhenjian;
    /**
     * In each slot, the orig URI is assigned only by the camera method, to the same file the
     * camera writes, and the camera branch of onActivityResult passes it to the crop step. The
     * crop method then points the crop URI at the crop__ output file, so after a camera capture
     * the two URIs differ.
     */
    private Uri origUri_zhenjian;
    private Uri cropUri_driverImage;
    private Uri origUri_driverImage;
    private Uri cropUri_runImage_f;
    private Uri origUri_runImage_f;
    private Uri cropUri_runImage;
    private Uri origUri_runImage;
    private Uri cropUri_diverScan;
    private Uri origUri_diverScan;
    private Uri cropUri_jobCertScan;
    private Uri origUri_jobCertScan;
    private Uri cropUri_zhenjian1;
    private Uri origUri_zhenjian1;
    private Uri cropUri_zhenjian2;
    private Uri origUri_zhenjian2;

    /**
     * 真实身份图片
     */
    private ImageView imageView_zhenjian;
    /**
     * 照片保存的位置
     */
    private String protraitPath_zhenjian;
    /**
     * The Path and File fields always name the slot's latest target: the raw photo after the
     * camera method, and the crop output after the crop method. onActivityResult checks that this
     * File exists before it loads the thumbnail.
     */
    private File protraitFile_zhenjian;
    /**
     * 证件bitmap对象
     */
    private Bitmap protraitBitmap_zhenjian;

    /**
     * 行驶证图片
     */
    private ImageView imageView_driverImage;
    /**
     * 行驶证照片保存的位置
     */
    private String protraitPath_driverImage;
    /**
     * Same pattern as the zhenjian slot. The camera writes photo_celiang_driverImage.jpg, and the
     * crop step replaces the target with crop__photo_celiang_driverImage.jpg, which postVerifyCar
     * uploads.
     */
    private File protraitFile_driverImage;
    /**
     * 证件bitmap对象
     */
    private Bitmap protraitBitmap_driverImage;
    /**
     * 车辆图片 （反面）
     */
    private ImageView imageView_runImage_f;
    /**
     * 车辆图片（反面）保存的位置
     */
    private String protraitPath_runImage_f;
    private File protraitFile_runImage_f;
    /**
     * 证件bitmap对象
     */
    private Bitmap protraitBitmap_runImage_f;

    /**
     * 车辆正面图片
     */
    private ImageView imageView_runImage;
    /**
     * 车辆正面图片保存的位置
     */
    private String protraitPath_runImage;
    private File protraitFile_runImage;
    /**
     * 证件bitmap对象
     */
    private Bitmap protraitBitmap_runImage;

    /**
     * 驾驶证图片
     */
    private ImageView imageView_diverScan;
    /**
     * 驾驶证照片保存的位置
     */
    private String protraitPath_diverScan;
    private File protraitFile_diverScan;
    /**
     * A non-null bitmap tells postVerifyDriver that this slot has a cropped image. The upload
     * itself reads the fixed crop file by name, not this bitmap.
     */
    private Bitmap protraitBitmap_diverScan;

    /**
     * 从业资格证图片
     */
    private ImageView imageView_jobCertScan;
    /**
     * 从业资格证照片保存的位置
     */
    private String protraitPath_jobCertScan;
    private File protraitFile_jobCertScan;
    private Bitmap protraitBitmap_jobCertScan;

    /**
     * 证件图片
     */
    private ImageView imageView_zhenjian_1;
    /**
     * 证件照片保存的位置
     */
    private String protraitPath_zhenjian1;
    private File protraitFile_zhenjian1;
    private Bitmap protraitBitmap_zhenjian1;

    /**
     * 自照图片
     */
    private ImageView imageView_zhenjian_2;
    /**
     * 自照照片保存的位置
     */
    private String protraitPath_zhenjian2;
    private File protraitFile_zhenjian2;
    private Bitmap protraitBitmap_zhenjian2;


    private View.OnClickListener okBtn_listener;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_user;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_user;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_user;
    /**
     * 相册按钮
     */
    private TextView textView_album_user;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_diverScan;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_diverScan;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_diverScan;
    /**
     * 相册按钮
     */
    private TextView textView_album_diverScan;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_jobCertScan;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_jobCertScan;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_jobCertScan;
    /**
     * 相册按钮
     */
    private TextView textView_album_jobCertScan;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_zhenjian_1;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_zhenjian_1;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_zhenjian_1;
    /**
     * 相册按钮
     */
    private TextView textView_album_zhenjian_1;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_driverImage;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_driverImage;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_driverImage;
    /**
     * 相册按钮
     */
    private TextView textView_album_driverImage;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_runImage_f;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_runImage_f;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_runImage_f;
    /**
     * 相册按钮
     */
    private TextView textView_album_runImage_f;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_runImage;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_runImage;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_runImage;
    /**
     * 相册按钮
     */
    private TextView textView_album_runImage;

    /**
     * 拍照按钮
     */
    private LinearLayout linearLayout_takephoto_zhenjian_2;
    /**
     * 拍照按钮
     */
    private TextView textView_takephoto_zhenjian_2;
    /**
     * 相册按钮
     */
    private LinearLayout linearLayout_album_zhenjian_2;
    /**
     * 相册按钮
     */
    private TextView textView_album_zhenjian_2;
    /**
     * 真实身份
     */
    private LinearLayout liner_top;
    /**
     * 身份信息
     */
    private LinearLayout linear_basic;
    /**
     * 车辆信息
     */
    private LinearLayout frameLayout_c;
    /**
     * 主营业务
     */
    private LinearLayout linear_route;
    /**
     * 绑定司机
     */
    private LinearLayout linear_bind;
    /**
     * 司机认证
     */
    private ScrollView scroll_driver;
    /**
     * 证件类型
     */
    private Spinner  sp_zenjian_type;
    /**
     * 上传证件
     */
    private Button btn_next;
    /**
     * btn_next submits the identity step, btn_next_2 the vehicle step, btn_next_3 the route step,
     * btn_next_4 the driver binding and btn_next_5 the driver verification panel. All of them
     * dispatch through view_listener.
     */
    private Button btn_next_2;
    private Button btn_next_3;
    private Button btn_next_4;
    private Button btn_next_5;

    private TextView top_title;
    private LinearLayout top_left;

    /**
     * 车牌省份简称
     */
    private Spinner spinner_carBrand_1;
    /**
     * 车牌字母
     */
    private Spinner spinner_carBrand_2;
    /**
     * 车牌编号
     */
    private EditText editText_carBrand_3;
    /**
     * 车辆类型
     */
    private Spinner spinner_carType;
    private EditText editText_weight;
    private TextView textView_des;

    private List<String> list = new ArrayList<>();

    /**
     * 动作：添加、编辑
     */
    private int action = 0;

    /**
     * Intent extra read in initData. When it is 1 and select is 3, only the driver verification
     * scroll panel is shown, before the chezhu flag chain runs.
     */
    private int mark = 0;

    /**
     * JSON of the record being edited, read from the dataStr extra. initData parses it as
     * woDeceliang to pre-fill the vehicle step, and carFill parses it again as CeduiCeliang to get
     * the carId when action is 1.
     */
    private String edit_dataStr = "";

    /**
     * Step selector: 1 for identity, 2 for vehicle, 3 for driver. uploadFile reads it only after a
     * whole upload batch has succeeded, to choose Basic, carFill or driverFill. Any click handler
     * that reassigns it before the batch completes changes which request follows the uploads.
     */
    private int select = 1;


    /**
     * Names of the selected business type and sub type. uploadingRoute joins them into yewuName,
     * and view_listener compares sbName with a fixed label to decide whether the departure address
     * picker gets the action extra.
     */
    private String sbName = "";
    private String sbName2 = "";
    private Spinner owner_business_type , owner_business_type1 , owner_exclude;	//业务类型、业务子类型、包含/排除

    /**
     * Codes returned by SelectAddressActivity. They stay empty strings until a pick comes back,
     * and uploadingRoute validates only the visible text fields, then sends these codes as they
     * are.
     */
    private  String departurecode ="";
    private  String destinationcode ="";
    private EditText often_route_tex;
    private EditText loading_route_tex;

    /**
     * adapter1 wraps businessList and adapter2 wraps businessType. Both are rebuilt whenever their
     * backing list is reloaded, rather than refreshed in place.
     */
    private BusinessTypeAdapter adapter1;
    private BusinessTypeListAdapter adapter2;
    private ArrayAdapter adapter;

    private boolean isupload = true;

    /**
     * initData assigns businessList1 from SqlDb and then passes it through removeDuplicate, which
     * returns the same object. From then on, both fields refer to one ArrayList.
     */
    private ArrayList<BusinessTypeBean> businessList = new ArrayList<>();
    private ArrayList<BusinessTypeBean> businessList1 = new ArrayList<>();

    /**
     * Same sharing as above for sub types. After each business selection, businessType and
     * businessType1 point to the one deduplicated list loaded for that business id.
     */
    private ArrayList<BusinessTypeBeans> businessType = new ArrayList<>();
    private ArrayList<BusinessTypeBeans> businessType1 = new ArrayList<>();

    /**
     * Removes duplicates by copying into a HashSet, so equality follows BusinessTypeBean's equals
     * and hashCode, and the result comes back in set iteration order, not input order. The
     * argument list is cleared and refilled in place and then returned, so the caller's list
     * itself changes. An empty list stays empty.
     */
    public static ArrayList<BusinessTypeBean> removeDuplicate(ArrayList<BusinessTypeBean> list){
        HashSet<BusinessTypeBean> h = new HashSet<BusinessTypeBean>(list);
        list.clear();
        list.addAll(h);
        return list;
    }
    /**
     * Same in-place, order-losing deduplication as removeDuplicate, for BusinessTypeBeans. The
     * spinner adapter and the item listener both index this same reordered list, so positions stay
     * consistent with each other.
     */
    public static ArrayList<BusinessTypeBeans> removeDuplicate1(ArrayList<BusinessTypeBeans> list){
        HashSet<BusinessTypeBeans> h = new HashSet<BusinessTypeBeans>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * tb_shenfenZ is hidden by Basic when the returned user's cert type equals "3".
     */
    private TableRow tb_shenfenZ  , tb_zipai;

    /**
     * -1 until the matching spinner fires onItemSelected; after that, the parsed bId or SubId of
     * the chosen item. uploadingRoute sends them as businessId and businessSubId.
     */
    private int subBusinessType = -1;
    private int subBusinessType1 = -1;

    private int carId = -1;
    /**
     * Set from the carType value in carFill's response and saved with StruckConfig.setCarType.
     * uploadingRoute and searchData read the StruckConfig copy, not this field.
     */
    private String carTypeId;				//车辆类型
    private int carType;

    private EditText editText_content;

    /**
     * Rows for the driver RecyclerView. They are cleared when the phone text is not 11 characters
     * long and when a row is tapped.
     */
    private List<RecycleItem> datas;
    private RecyclerView recyclerview;
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;

    private CarTypeAdapter1 myAdapter;
    private ArrayList<CarType1> myCar = new ArrayList<>();
    /**
     * Progress markers toggled in pairs. When a step succeeds, or initData restores one, the code
     * hides image_N_2 and shows image_N for the steps already passed.
     */
    private ImageView image_1  , image_1_2  , image_2  , image_2_2  , image_3  ,
            image_3_2  , image_4  , image_4_2;

    /**
     * Single layout holding every step panel. Steps are switched by changing panel visibility,
     * never by starting another screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_data;
    }

    /**
     * Looks up every view once. It must run before any listener wiring, because initView and
     * spinner() dereference these fields directly. It ends by calling spinner() so that the
     * business and exclude spinners get adapters and listeners.
     */
    private void bindViews() {
        textView_des = (TextView) findViewById(R.id.textView_des);

        top_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        liner_top = (LinearLayout) findViewById(R.id.liner_top);

        image_1 = (ImageView) findViewById(R.id.image_1);
        image_1_2 = (ImageView) findViewById(R.id.image_1_2);
        image_2 = (ImageView) findViewById(R.id.image_2);
        image_2_2 = (ImageView) findViewById(R.id.image_2_2);
        image_3 = (ImageView) findViewById(R.id.image_3);
        image_3_2 = (ImageView) findViewById(R.id.image_3_2);
        image_4 = (ImageView) findViewById(R.id.image_4);
        image_4_2 = (ImageView) findViewById(R.id.image_4_2);

        linear_basic = (LinearLayout) findViewById(R.id.linear_basic);

        sp_zenjian_type = (Spinner) findViewById(R.id.sp_zenjian_type);
        imageView_zhenjian = (ImageView) findViewById(R.id.imageView_zhenjian);
        linearLayout_takephoto_user = (LinearLayout) findViewById(R.id.linearLayout_takephoto_user);
        textView_takephoto_user = (TextView) findViewById(R.id.textView_takephoto_user);
        linearLayout_album_user = (LinearLayout) findViewById(R.id.linearLayout_album_user);
        textView_album_user = (TextView) findViewById(R.id.textView_album_user);
        btn_next = (Button) findViewById(R.id.btn_next);

        frameLayout_c = (LinearLayout) findViewById(R.id.frameLayout_c);

        spinner_carBrand_1 = (Spinner) findViewById(R.id.spinner_carBrand_1);
        spinner_carBrand_2 = (Spinner) findViewById(R.id.spinner_carBrand_2);
        editText_carBrand_3 = (EditText) findViewById(R.id.editText_carBrand_3);


        spinner_carType = (Spinner) findViewById(R.id.spinner_carType);
        editText_weight = (EditText) findViewById(R.id.editText_weight);


        imageView_driverImage = (ImageView) findViewById(R.id.imageView_driverImage);
        linearLayout_takephoto_driverImage = (LinearLayout) findViewById(R.id.linearLayout_takephoto_driverImage);
        textView_takephoto_driverImage = (TextView) findViewById(R.id.textView_takephoto_driverImage);
        linearLayout_album_driverImage = (LinearLayout) findViewById(R.id.linearLayout_album_driverImage);
        textView_album_driverImage = (TextView) findViewById(R.id.textView_album_driverImage);

        imageView_runImage_f = (ImageView) findViewById(R.id.imageView_runImage_f);
        linearLayout_takephoto_runImage_f = (LinearLayout) findViewById(R.id.linearLayout_takephoto_runImage_f);
        textView_takephoto_runImage_f = (TextView) findViewById(R.id.textView_takephoto_runImage_f);
        linearLayout_album_runImage_f = (LinearLayout) findViewById(R.id.linearLayout_album_runImage_f);
        textView_album_runImage_f = (TextView) findViewById(R.id.textView_album_runImage_f);

        imageView_runImage = (ImageView) findViewById(R.id.imageView_runImage);
        linearLayout_takephoto_runImage = (LinearLayout) findViewById(R.id.linearLayout_takephoto_runImage);
        textView_takephoto_runImage = (TextView) findViewById(R.id.textView_takephoto_runImage);
        linearLayout_album_runImage = (LinearLayout) findViewById(R.id.linearLayout_album_runImage);
        textView_album_runImage = (TextView) findViewById(R.id.textView_album_runImage);
        btn_next_2 = (Button) findViewById(R.id.btn_next_2);

        linear_route = (LinearLayout) findViewById(R.id.linear_route);

        owner_business_type = (Spinner) findViewById(R.id.owner_business_type);
        owner_business_type1 = (Spinner) findViewById(R.id.owner_business_type1);
        owner_exclude = (Spinner) findViewById(R.id.owner_exclude);
        often_route_tex = (EditText) findViewById(R.id.often_route_tex);
        loading_route_tex = (EditText) findViewById(R.id.loading_route_tex);
        btn_next_3 = (Button) findViewById(R.id.btn_next_3);

        linear_bind = (LinearLayout) findViewById(R.id.linear_bind);
        editText_content = (EditText) findViewById(R.id.editText_content);
        btn_next_4 = (Button) findViewById(R.id.btn_next_4);

        btn_next_5 = (Button) findViewById(R.id.btn_next_5);
        scroll_driver = (ScrollView) findViewById(R.id.scroll_driver);

        imageView_zhenjian_1 = (ImageView) findViewById(R.id.imageView_zhenjian_1);
        linearLayout_takephoto_zhenjian_1 = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_1);
        textView_takephoto_zhenjian_1 = (TextView) findViewById(R.id.textView_takephoto_zhenjian_1);
        linearLayout_album_zhenjian_1 = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_1);
        textView_album_zhenjian_1 = (TextView) findViewById(R.id.textView_album_zhenjian_1);

        imageView_diverScan = (ImageView) findViewById(R.id.imageView_diverScan);
        linearLayout_takephoto_diverScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_diverScan);
        textView_takephoto_diverScan = (TextView) findViewById(R.id.textView_takephoto_diverScan);
        linearLayout_album_diverScan = (LinearLayout) findViewById(R.id.linearLayout_album_diverScan);
        textView_album_diverScan = (TextView) findViewById(R.id.textView_album_diverScan);

        imageView_jobCertScan = (ImageView) findViewById(R.id.imageView_jobCertScan);
        linearLayout_takephoto_jobCertScan = (LinearLayout) findViewById(R.id.linearLayout_takephoto_jobCertScan);
        textView_takephoto_jobCertScan = (TextView) findViewById(R.id.textView_takephoto_jobCertScan);
        linearLayout_album_jobCertScan = (LinearLayout) findViewById(R.id.linearLayout_album_jobCertScan);
        textView_album_jobCertScan = (TextView) findViewById(R.id.textView_album_jobCertScan);

        tb_shenfenZ = (TableRow) findViewById(R.id.tb_shenfenZ);
        tb_zipai = (TableRow) findViewById(R.id.tb_zipai);

        imageView_zhenjian_2 = (ImageView) findViewById(R.id.imageView_zhenjian_2);
        linearLayout_takephoto_zhenjian_2 = (LinearLayout) findViewById(R.id.linearLayout_takephoto_zhenjian_2);
        textView_takephoto_zhenjian_2 = (TextView) findViewById(R.id.textView_takephoto_zhenjian_2);
        linearLayout_album_zhenjian_2 = (LinearLayout) findViewById(R.id.linearLayout_album_zhenjian_2);
        textView_album_zhenjian_2 = (TextView) findViewById(R.id.textView_album_zhenjian_2);

        // The business adapter built here wraps businessList, which is empty until initData fills
        // it and sets a new adapter on owner_business_type.
        spinner();
    }


    /**
     * Left empty because every click on this screen goes through the view_listener field instead.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Wires every clickable view to view_listener, fills the certificate type and car type
     * spinners from StruckUtils caches, and prepares the driver RecyclerView together with the
     * phone number watcher.
     */
    @Override
    public void initView() {

        bindViews();

        top_title.setText("完善资料");


        top_left.setOnClickListener(view_listener);
        linearLayout_takephoto_user.setOnClickListener(view_listener);
        linearLayout_album_user.setOnClickListener(view_listener);

        linearLayout_takephoto_driverImage.setOnClickListener(view_listener);
        linearLayout_album_driverImage.setOnClickListener(view_listener);

        linearLayout_takephoto_runImage_f.setOnClickListener(view_listener);
        linearLayout_album_runImage_f.setOnClickListener(view_listener);

        linearLayout_takephoto_runImage.setOnClickListener(view_listener);
        linearLayout_album_runImage.setOnClickListener(view_listener);

        btn_next.setOnClickListener(view_listener);
        often_route_tex.setOnClickListener(view_listener);
        loading_route_tex.setOnClickListener(view_listener);
        btn_next_2.setOnClickListener(view_listener);
        btn_next_3.setOnClickListener(view_listener);
        btn_next_4.setOnClickListener(view_listener);
        btn_next_5.setOnClickListener(view_listener);
        linearLayout_takephoto_diverScan.setOnClickListener(view_listener);
        linearLayout_album_diverScan.setOnClickListener(view_listener);
        linearLayout_takephoto_jobCertScan.setOnClickListener(view_listener);
        linearLayout_album_jobCertScan.setOnClickListener(view_listener);
        linearLayout_takephoto_zhenjian_1.setOnClickListener(view_listener);
        linearLayout_album_zhenjian_1.setOnClickListener(view_listener);

        liner_top.setOnClickListener(view_listener);
        imageView_zhenjian_2.setOnClickListener(view_listener);
        linearLayout_takephoto_zhenjian_2.setOnClickListener(view_listener);
        linearLayout_album_zhenjian_2.setOnClickListener(view_listener);

        // Basic later turns this spinner's position back into an id by taking the same index in
        // getCacheListId_Zhenjian. The value list and the id list must therefore have the same
        // length and order; for example, position 2 sends the third cached id.
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Zhenjian(this));
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_zenjian_type.setAdapter(adapter3);


        // carFill and initData map between this spinner's position and getCacheListId_carType by
        // index, so this value list must stay aligned with that id list.
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_carType(this));
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_carType.setAdapter(adapter4);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        datas = new ArrayList<>();
        layoutManager = new RecViewLinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);

        mAdapter = new StRecycleAdapter(datas);
        // The listener is copied only if setRecycleViewItemClickListener ran before initView. A
        // listener set afterwards is stored in the field but never reaches mAdapter.
        if(recycleViewItemClick_listener != null) {
            mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
        }
        recyclerview.setAdapter(mAdapter);

        // Every edit of the phone field runs textChangeListener, which starts a lookup once the
        // text is exactly 11 characters long.
        editText_content.addTextChangedListener(textChangeListener);
    }

    /**
     * 最后选中的司机手机号
     */
    private String lastDriverMobile;

    /**
     * Closes the screen when a BaseEvent of type 211 arrives on the main thread. Basic posts type
     * 131, which this handler ignores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 211) {
            finish();
        }

    }
    @Override
    protected void onDestroy() {

        super.onDestroy();


    }

    /**
     * Loads business types from the local SqlDb, then applies the intent extras: action 1
     * pre-fills the vehicle step from dataStr, and mark with select can open the driver panel.
     * Finally the stored chezhu flag decides which step is visible and, for most values, what
     * select starts at.
     */
    @Override
    public void initData() {

        SqlDb db = SqlDb.get(getApplicationContext());
        // These clear calls run before businessList1 is reassigned. They empty the lists created
        // at field initialisation, not the database result.
        if (businessList != null) {
            businessList.clear();
        }
        if (businessList1 != null) {
            businessList1.clear();
        }

        businessList1 = db.getBusinessList();



        // After this call, businessList and businessList1 are the same object, with duplicates
        // removed and order taken from the HashSet.
        businessList = removeDuplicate(businessList1);
        adapter1 = new BusinessTypeAdapter(OwnerDataActivity.this,businessList);
        owner_business_type.setAdapter(adapter1);  // 设置主营业务
        adapter1.notifyDataSetChanged();
        // The database is closed once the list is copied into memory. The business spinner
        // listener opens and closes its own handle for each selection.
        db.closeDb();

        edit_dataStr = getIntent().getStringExtra("dataStr");
        action = getIntent().getIntExtra("action", 0);
        // action 1 means editing an existing car. The plate parts are disabled so the plate cannot
        // change, which matches carFill, which sends carBrand only when action is 0.
        if(action == 1){
            woDeceliang dataJson = AppContext.getGson().fromJson(edit_dataStr, woDeceliang.class);
            spinner_carBrand_1.setEnabled(false);
            spinner_carBrand_2.setEnabled(false);
            editText_carBrand_3.setEnabled(false);

            //车牌号PlateNumber
            String carBrand = dataJson.getCarBrand();
            // The plate is split into its first character, its second character and the rest. For
            // example, a seven-character plate gives parts of 1, 1 and 5 characters, and the last
            // part fits the 5-character rule in postVerifyCar. The split needs at least two
            // characters, because substring(1,2) requires them.
            if(!StringUtils.isEmpty(carBrand)){
                String carBrand_1 = carBrand.substring(0,1);
                String carBrand_2 = carBrand.substring(1,2);
                String carBrand_3 = carBrand.substring(2);

                editText_carBrand_3.setText(carBrand_3);

                //select list object
                List<String> shenList = StruckUtils.getCacheListValue_cepaiShen(this);
                // Selects the first province entry equal to the first plate character. If no entry
                // matches, the spinner keeps its current selection.
                for(int i=0,len=shenList.size();i<len;i++){
                    if (shenList.get(i).equals(carBrand_1)) {
                        spinner_carBrand_1.setSelection(i);
                        break;
                    }
                }

                // Letter matching ignores case, so a stored letter selects its spinner entry even
                // when the two differ in case.
                String[] abcArr = getResources().getStringArray(R.array.car_abc);
                for(int i=0,len=abcArr.length;i<len;i++){
                    if (abcArr[i].equalsIgnoreCase(carBrand_2)) {
                        spinner_carBrand_2.setSelection(i);
                        break;
                    }
                }

                // Integer.equals matches only another Integer of the same value, so the car type
                // from dataJson is compared after boxing. Its index in the id list is the spinner
                // position, because both lists share the same order.
                List<Integer> carList = StruckUtils.getCacheListId_carType(this);
                for(int i=0,len=carList.size();i<len;i++){
                    if(carList.get(i).equals(dataJson.getCarType())){
                        spinner_carType.setSelection(i);
                        break;
                    }
                }
                // Weight is filled only inside the plate branch, so a record without a plate
                // leaves the weight field empty.
                editText_weight.setText(String.valueOf(dataJson.getWeight()));
            }
            //行驶证照片
            String driverImage = dataJson.getDriverImage();
            // Existing images are only displayed from the server, at host plus relative path and
            // 400 by 400. The protraitBitmap fields stay null, and postVerifyCar therefore skips
            // its image checks when action is 1.
            if(!StringUtils.isEmpty(driverImage)){
                KJBitmap kjb = new KJBitmap();
                kjb.display(imageView_driverImage, StruckConfig.getUrlHost()+driverImage,400,400);
            }
            //车辆拍照
            String runImage = dataJson.getRunImage();
            if(!StringUtils.isEmpty(runImage)){
                KJBitmap kjb = new KJBitmap();
                kjb.display(imageView_runImage, StruckConfig.getUrlHost()+runImage,400,400);
            }

        }
        // mark and select come from the intent. The chezhu flag chain below may still overwrite
        // select, though flag value 2 leaves it as it is.
        mark = getIntent().getIntExtra("mark", 0);
        select = getIntent().getIntExtra("select", 1);
        if(mark == 1  && select == 3){
            liner_top.setVisibility(View.GONE);
            linear_basic.setVisibility(View.GONE);
            scroll_driver.setVisibility(View.VISIBLE);
            top_title.setText("司机认证");
        }
        // Each successful step stores the server's baiduUserId as this flag, and the chain maps it
        // to a starting panel. 0 shows identity with select 1; 1 shows vehicle with select 2; 2
        // shows route without touching select; 3 shows binding with select 3. Any other value
        // keeps the layout defaults.
        int chezhuFlag = StruckConfig.getChezhuFlag();
        Logger.d("---------------------------------------"+chezhuFlag);
        if(chezhuFlag == 0){
            select = 1;
            linear_basic.setVisibility(View.VISIBLE);
            image_1_2.setVisibility(View.VISIBLE);
        }else if(chezhuFlag == 1){
            select = 2;
            linear_basic.setVisibility(View.GONE);
            frameLayout_c.setVisibility(View.VISIBLE);
            image_1.setVisibility(View.VISIBLE);
            image_1_2.setVisibility(View.GONE);
        } else if(chezhuFlag == 2){
            linear_basic.setVisibility(View.GONE);
            linear_route.setVisibility(View.VISIBLE);
            frameLayout_c.setVisibility(View.GONE);
            image_2_2.setVisibility(View.GONE);
            image_2.setVisibility(View.VISIBLE);
            image_1.setVisibility(View.VISIBLE);
            image_1_2.setVisibility(View.GONE);
        }else if(chezhuFlag == 3){
            select  = 3;
            linear_basic.setVisibility(View.GONE);
            linear_route.setVisibility(View.GONE);
            image_3_2.setVisibility(View.GONE);
            image_3.setVisibility(View.VISIBLE);
            linear_bind.setVisibility(View.VISIBLE);
            image_1.setVisibility(View.VISIBLE);
            image_1_2.setVisibility(View.GONE);
            image_2_2.setVisibility(View.GONE);
            image_2.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 拍照获取真实身份图片
     */
    private void startActionCamera_zhenjian() {
        // If storage is not mounted, only a toast is shown and the method still launches the
        // camera with the same target path.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "photo_zhenjian.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName;
        // The fixed file name means each capture overwrites the previous raw photo for this slot.
        protraitFile_zhenjian = new File(protraitPath_zhenjian);

        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);
        // origUri is kept separately because startActionCrop_zhenjian repoints cropUri at the crop
        // output. The camera result branch must still pass the raw photo as the crop source.
        this.origUri_zhenjian = this.cropUri_zhenjian;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to this file. For that reason the
        // camera branch in onActivityResult ignores the returned intent and uses origUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_zhenjian() {
        // Below API 19 the generic GET_CONTENT chooser is used; otherwise ACTION_PICK on the
        // MediaStore images. Both return with the BYCROP code, whose handler forwards
        // data.getData() to the crop step.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_zhenjian(Uri data) {
        // Crops the given image URI into crop__photo_zhenjian.jpg. postVerifyBasic uploads that
        // exact file name, so the two names must stay equal. The storage check, like the camera
        // method's, only warns and does not stop the crop.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_zhenjian.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_zhenjian = FILE_SAVEPATH + cropFileName;
        // Repointing the Path and File fields here is what lets the BYSDCARD branch check for and
        // load the crop output instead of the raw photo.
        protraitFile_zhenjian = new File(protraitPath_zhenjian);
        cropUri_zhenjian = Uri.fromFile(protraitFile_zhenjian);

        // The crop is done by whichever installed app handles com.android.camera.action.CROP. The
        // extras ask for a 1:1 box scaled to CROP by CROP pixels (400 by 400) and written to
        // cropUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_zhenjian);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The crop result returns with the BYSDCARD code, which loads the thumbnail from
        // protraitPath_zhenjian.
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian);
    }



    /**
     * Routes results by request code. Anything other than RESULT_OK skips every branch and leaves
     * the slot's previous bitmap untouched. Each slot moves from camera to crop, from gallery pick
     * to crop, and from crop to thumbnail load, so a slot's bitmap becomes non-null only after a
     * crop returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // 只处理成功返回的结果
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian){ //拍照

                // origUri still names the raw camera file. The crop method called here reassigns
                // cropUri and the slot's Path and File fields.
                startActionCrop_zhenjian(origUri_zhenjian);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_zhenjian) {	//选图后裁剪
                if (data != null && data.getData() != null) {
                    startActionCrop_zhenjian(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian){	//裁剪后取出结果
                // The crop file is read through ImageUtils.loadImgThumbnail with CROPx bounds of
                // 600 by 600. If the file does not exist, the earlier bitmap is kept and shown
                // again.
                if(!StringUtils.isEmpty(protraitPath_zhenjian) && protraitFile_zhenjian.exists()){
                    // 如果知道具体尺寸 可以缩小图片，节省内存
                    protraitBitmap_zhenjian = ImageUtils.loadImgThumbnail(protraitPath_zhenjian, CROPx,CROPx);
                }
                // A null result leaves the ImageView showing whatever it showed before.
                if(protraitBitmap_zhenjian!=null){
                    imageView_zhenjian.setImageBitmap(protraitBitmap_zhenjian);
                }
            }  else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_driverImage){ //拍照

                // The driverImage slot follows the same camera, pick and crop chain as the
                // zhenjian slot above, with its own request codes and files.
                startActionCrop_driverImage(origUri_driverImage);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_driverImage) {	//选图后裁剪
                Logger.d(String.valueOf(data));
                if (data != null && data.getData() != null) {
                    startActionCrop_driverImage(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_driverImage){	//裁剪后取出结果
                // Same existence check and 600 by 600 thumbnail load as the zhenjian slot. The
                // resulting bitmap is what postVerifyCar tests for a new record.
                if(!StringUtils.isEmpty(protraitPath_driverImage) && protraitFile_driverImage.exists()){
                    protraitBitmap_driverImage = ImageUtils.loadImgThumbnail(protraitPath_driverImage, CROPx,CROPx);
                }
                if(protraitBitmap_driverImage!=null){
                    imageView_driverImage.setImageBitmap(protraitBitmap_driverImage);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_runImage){ //拍照

                startActionCrop_runImage(origUri_runImage);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_runImage) {	//选图后裁剪
                if (data != null && data.getData() != null) {
                    startActionCrop_runImage(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_runImage){	//裁剪后取出结果
                if(!StringUtils.isEmpty(protraitPath_runImage) && protraitFile_runImage.exists()){
                    protraitBitmap_runImage = ImageUtils.loadImgThumbnail(protraitPath_runImage, CROPx,CROPx);
                }
                if(protraitBitmap_runImage!=null){
                    imageView_runImage.setImageBitmap(protraitBitmap_runImage);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_runImage_f){ //拍照

                startActionCrop_runImage_f(origUri_runImage_f);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_runImage_f) {	//选图后裁剪
                if (data != null && data.getData() != null) {
                    startActionCrop_runImage_f(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_runImage_f){	//裁剪后取出结果
                if(!StringUtils.isEmpty(protraitPath_runImage_f) && protraitFile_runImage_f.exists()){
                    protraitBitmap_runImage_f = ImageUtils.loadImgThumbnail(protraitPath_runImage_f, CROPx,CROPx);
                }
                if(protraitBitmap_runImage_f!=null){
                    imageView_runImage_f.setImageBitmap(protraitBitmap_runImage_f);
                }
            }else if (requestCode == ADDRESS_LIST){		//常驻地址返回数据
                if(data != null){
                    String address = data.getExtras().getString("address");
                    departurecode = data.getExtras().getString("code");
                    often_route_tex.setText(address);
                }
            }else if(requestCode == ADDRESS_ARRLIST){
                // Destination counterpart of the branch above; it fills loading_route_tex and
                // destinationcode.
                if(data != null){
                    String address = data.getExtras().getString("address");
                    destinationcode = data.getExtras().getString("code");
                    loading_route_tex.setText(address);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan){ //拍照

                startActionCrop_diverScan(origUri_diverScan);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_diverScan) {	//选图后裁剪
                if (data != null && data.getData() != null) {
                    startActionCrop_diverScan(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan){	//裁剪后取出结果
                if(!StringUtils.isEmpty(protraitPath_diverScan) && protraitFile_diverScan.exists()){
                    protraitBitmap_diverScan = ImageUtils.loadImgThumbnail(protraitPath_diverScan, CROPx,CROPx);
                }
                if(protraitBitmap_diverScan!=null){
                    imageView_diverScan.setImageBitmap(protraitBitmap_diverScan);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan){ //拍照

                startActionCrop_jobCertScan(origUri_jobCertScan);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan) {	//选图后裁剪
                if (data != null && data.getData() != null) {
                    startActionCrop_jobCertScan(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan){	//裁剪后取出结果
                if(!StringUtils.isEmpty(protraitPath_jobCertScan) && protraitFile_jobCertScan.exists()){
                    protraitBitmap_jobCertScan = ImageUtils.loadImgThumbnail(protraitPath_jobCertScan, CROPx,CROPx);
                }
                if(protraitBitmap_jobCertScan!=null){
                    imageView_jobCertScan.setImageBitmap(protraitBitmap_jobCertScan);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian1){ //拍照

                startActionCrop_zhenjian1(origUri_zhenjian1);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_zhenjian1) {	//选图后裁剪
                if (data != null && data.getData() != null) {
                    startActionCrop_zhenjian1(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian1){	//裁剪后取出结果
                if(!StringUtils.isEmpty(protraitPath_zhenjian1) && protraitFile_zhenjian1.exists()){
                    // 如果知道具体尺寸 可以缩小图片，节省内存
                    protraitBitmap_zhenjian1 = ImageUtils.loadImgThumbnail(protraitPath_zhenjian1, CROPx,CROPx);
                }
                if(protraitBitmap_zhenjian1!=null){
                    imageView_zhenjian_1.setImageBitmap(protraitBitmap_zhenjian1);
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian2){ //拍照

                startActionCrop_zhenjian2(origUri_zhenjian2);// 拍照后裁剪
            }else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_zhenjian2) {	//选图后裁剪
                if (data != null && data.getData() != null) {
                    startActionCrop_zhenjian2(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian2){	//裁剪后取出结果
                if(!StringUtils.isEmpty(protraitPath_zhenjian2) && protraitFile_zhenjian2.exists()){
                    // 如果知道具体尺寸 可以缩小图片，节省内存
                    protraitBitmap_zhenjian2 = ImageUtils.loadImgThumbnail(protraitPath_zhenjian2, CROPx,CROPx);
                }
                if(protraitBitmap_zhenjian2!=null){
                    imageView_zhenjian_2.setImageBitmap(protraitBitmap_zhenjian2);
                }
            }

        }
        // The superclass is called for every result, including codes already handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts one file to the plupload endpoint as part file1, together with its file name. action
     * is the key under which the returned fileUrl is stored in mapFile, and the step request later
     * uses the same key as its parameter name.
     */
    private void uploadFile(final  String action , String uploadFile){

        String url =  StruckApiUrl.get_URL_FOR_plupload();
        HttpParams params = ApiHttpClient.getParams();
        // Only the last path segment is sent as filename; for example, FILE_SAVEPATH plus
        // crop__photo_zhenjian.jpg sends crop__photo_zhenjian.jpg.
        final String filename = new File(uploadFile).getName();

        params.put("filename", filename);
        Log.v("tog", "filename+image------------------w---------------" + filename);
        params.put("file1", new File(uploadFile));

        ApiHttpClient.post(url,params,new HttpCallBack() {
            @Override
            public void onPreStart() {
                // Each upload in a batch opens the wait dialog, and each one closes it again in
                // onFinish.
                showWaitDialog("...loading...");
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // The reply must hold a boolean status and, when it is true, a fileUrl string.
                    // An absent key raises JSONException, which is reported with the same toast as
                    // a refused upload.
                    boolean status = json.getBoolean("status");
                    if(status) {
                        String fileUrl = json.getString("fileUrl");
                        // mapFile is keyed by action, so uploading the same key twice overwrites
                        // it. The map size therefore counts distinct slots, not responses.
                        mapFile.put(action,fileUrl);
                        Log.v("tog", "action-----------------------" + action);
                        Log.v("tog", "taskCount-----------------------" + taskCount);
                        Log.v("tog", "mapFile.size()-----------------------"+mapFile.size());
                        Logger.d("pp="+StruckConfig.getUrlHostPrefix()+fileUrl);

                        // The next step starts only when every slot counted in taskCount has
                        // reported back. For example, postVerifyCar with both images sets
                        // taskCount to 2; the first success leaves the size at 1 and only the
                        // second calls carFill. This works only if taskCount is fully counted
                        // before the first success callback runs.
                        if (mapFile.size() == taskCount) {
                            // With taskCount back at 0 and the map non-empty, the equality can no
                            // longer hold, so later callbacks from the same batch do not start the
                            // step a second time.
                            taskCount = 0; //初始化标记
                            // select must still hold the step that started this batch, because it
                            // alone picks the follow-up request.
                            if(select == 1){
                                Basic();
                            }else if(select == 2){
                                carFill();  //添加车辆
                            }else if(select == 3){
                                driverFill();
                            }
                        }
                    } else {
                        // A refused upload leaves mapFile and taskCount as they are. The batch
                        // simply never completes until the next submit, which resets both.
                        showShortToast("文件上传失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("文件上传失败，请重试");
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The toast shows the raw error number and message from the HTTP layer.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
                showLongToast(msg);
                dismissDialog();
            }
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Shared between uploadFile callbacks and the step requests. uploadFile writes slot key to
     * URL, and Basic, carFill and driverFill each read the keys they know. Every postVerify method
     * clears it before starting a new batch.
     */
    private ConcurrentHashMap<String,String> mapFile = new ConcurrentHashMap<>(); //已上传文件：类型 -> 地址
    /**
     * Number of uploads started in the current batch. It is compared with mapFile.size() to detect
     * completion, and reset to 0 on completion and on several failure paths.
     */
    private int taskCount = 0;
    /**
     * 提交第一步 基础资料
     */
    private void postVerifyBasic() {
        // A new record (action 0) requires the identity image. When editing, Basic may run without
        // certScan.
        if(action==0 && protraitBitmap_zhenjian==null) {
            showLongToast("请选择证件!");
        }else {
            mapFile.clear();
            boolean needUploadPhoto = false;
            taskCount = 0;	//init

            // The bitmap only signals that a crop finished; the upload reads the fixed crop file
            // by its name.
            if (protraitBitmap_zhenjian != null) {
                needUploadPhoto = true;
                String filename = FILE_SAVEPATH + "crop__photo_zhenjian.jpg";
                uploadFile("certScan", filename);
                taskCount++;
            }


            // Without an upload there will be no callback to continue the flow, so Basic is called
            // directly.
            if(!needUploadPhoto){
                Basic();
            }
        }
    }

    /**
     * 提交第二步 车辆录入
     */
    private void postVerifyCar() {

        // Checks run in order and stop at the first failure with a toast: plate suffix present,
        // exactly 5 characters, accepted by isLetterDigitOrChinese, weight not empty, and, for a
        // new record, both the driverImage and runImage slots filled.
        String carBrand_3 = editText_carBrand_3.getText().toString().trim();	//车牌号
        String s = spinner_carBrand_1.getSelectedItem().toString()+spinner_carBrand_2.getSelectedItem().toString()+carBrand_3;
        spinner_carType.getSelectedItem().toString();
        String weight = editText_weight.getText().toString().trim();

        if(StringUtils.isEmpty(carBrand_3)){
            showLongToast("请填写车牌号!");
        }else if (carBrand_3.length() != 5) {
            showLongToast("车牌号为5位数!");
        }
        else if(!StruckUtils.isLetterDigitOrChinese(carBrand_3)){
            showLongToast("车辆号仅由字母和数字组成!");
        }
        else if(weight.length()==0){
            showLongToast("请输入最大运货重量");
        }else if(action==0 && protraitBitmap_driverImage==null){
            // The image checks apply only when action is 0. When editing, the server already holds
            // the images shown in initData.
            showLongToast("请选择行驶证!");
        }else if(action==0 && protraitBitmap_runImage==null){
            showLongToast("请选择营运相片(正面)!");
        }
        else{

            boolean needUploadPhoto = false;

            // Resetting before any upload starts keeps leftovers from an earlier step from
            // satisfying the size check in uploadFile.
            taskCount=0;	//init
            mapFile.clear();
            if (protraitBitmap_driverImage != null) {
                needUploadPhoto = true;
                String filename = FILE_SAVEPATH + "crop__photo_celiang_driverImage.jpg";
                uploadFile("driverImage", filename);
                taskCount++;
            }
            if (protraitBitmap_runImage != null) {
                needUploadPhoto = true;
                String filename = FILE_SAVEPATH + "crop__photo_celiang_runImage.jpg";
                uploadFile("runImage", filename);
                taskCount++;
            }
            // Reached only when editing with no new image, so carFill runs at once with no
            // driverImage or runImage parameters.
            if(!needUploadPhoto){
                carFill();
            }

        }
    }
    /**
     * 提交司机认证资料
     */
    private void postVerifyDriver() {
        // Slots are checked as a nested chain: diverScan must be set, then jobCertScan; the image
        // and driverImage uploads start only while each earlier slot is set. An empty zhenjian1 or
        // zhenjian2 slot produces no message, and only the uploads actually started are counted in
        // taskCount.
        taskCount = 0;	//init
        mapFile.clear();
        // Like the other steps, the cropped file is uploaded by its fixed name, here
        // crop__photo_sj_diverScan.jpg.
        if (protraitBitmap_diverScan != null) {
            String filename = FILE_SAVEPATH + "crop__photo_sj_diverScan.jpg";
            uploadFile("diverScan", filename);
            taskCount++;
            if (protraitBitmap_jobCertScan != null) {
                String filename3 = FILE_SAVEPATH + "crop__photo_sj_jobCertScan.jpg";
                uploadFile("jobCertScan", filename3);
                BitmapFactory.decodeFile(filename3);
                taskCount++;
                // The zhenjian1 crop output is uploaded under the key image, which driverFill
                // forwards as the image parameter.
                if (protraitBitmap_zhenjian1 != null) {
                    String filename1 = FILE_SAVEPATH + "crop__photo_zhenjian1.jpg";
                    uploadFile("image", filename1);
                    taskCount++;
                    if (protraitBitmap_zhenjian2 != null) {
                        boolean needUploadPhoto = true;
                        String filename2 = FILE_SAVEPATH + "crop__photo_zhenjian2.jpg";
                        // The zhenjian2 crop output is stored under the driverImage key, and
                        // driverFill sends it as the driverImage parameter. mapFile was cleared
                        // above, so no car step value can remain under that key.
                        uploadFile("driverImage", filename2);
                        Logger.d("自照相---------------------------------"+filename2);

                        taskCount++;

                        if(!needUploadPhoto){
                            driverFill();
                        }

                    }
                }
            } else {
                showLongToast("请选择从业资格证!");
            }
        } else {
            showLongToast("请选择驾驶证!");
        }
    }


    /**
     * 拍照获取行驶证图片
     */
    private void startActionCamera_driverImage() {
        // Same flow as startActionCamera_zhenjian: the raw photo goes to
        // photo_celiang_driverImage.jpg, and the result returns with the driverImage camera code.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "photo_celiang_driverImage.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_driverImage = FILE_SAVEPATH + cropFileName;
        // Path and File now name the raw photo. startActionCrop_driverImage repoints them at the
        // crop output before the crop result is read.
        protraitFile_driverImage = new File(protraitPath_driverImage);

        cropUri_driverImage = Uri.fromFile(protraitFile_driverImage);
        // Keeps the raw file URI for the crop step, since cropUri_driverImage is reassigned there.
        this.origUri_driverImage = this.cropUri_driverImage;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_driverImage);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_driverImage);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_driverImage() {
        // Gallery pick for the driverImage slot. Both branches return with the BYCROP code, which
        // forwards the chosen URI to the crop.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_driverImage);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_driverImage);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_driverImage(Uri data) {
        // Logs entry, then crops into crop__photo_celiang_driverImage.jpg with the same 1:1, 400
        // by 400 settings as the other slots.
        Logger.d("startActionCrop_driverImage");
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_celiang_driverImage.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_driverImage = FILE_SAVEPATH + cropFileName;
        // postVerifyCar uploads this exact crop file name for the driverImage key.
        protraitFile_driverImage = new File(protraitPath_driverImage);
        cropUri_driverImage = Uri.fromFile(protraitFile_driverImage);

        // The crop result returns with the driverImage BYSDCARD code, and onActivityResult loads
        // its thumbnail into imageView_driverImage.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_driverImage);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_driverImage);
    }

    /**
     * 拍照获取车辆照片（反面）图片
     */
    private void startActionCamera_runImage_f() {
        // Back-side vehicle slot. Its result only updates imageView_runImage_f, and its click
        // handlers leave select unchanged.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "photo__celiang_runImage_f.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_runImage_f = FILE_SAVEPATH + cropFileName;
        // The raw photo name photo__celiang_runImage_f.jpg differs from the crop output name, so
        // the crop source is not overwritten by its own output.
        protraitFile_runImage_f = new File(protraitPath_runImage_f);

        cropUri_runImage_f = Uri.fromFile(protraitFile_runImage_f);
        this.origUri_runImage_f = this.cropUri_runImage_f;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_runImage_f);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_runImage_f);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_runImage_f() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_runImage_f);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_runImage_f);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_runImage_f(Uri data) {
        // Crops into crop__photo_celiang_runImage_f.jpg and returns with the runImage_f BYSDCARD
        // code.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_celiang_runImage_f.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_runImage_f = FILE_SAVEPATH + cropFileName;
        protraitFile_runImage_f = new File(protraitPath_runImage_f);
        cropUri_runImage_f = Uri.fromFile(protraitFile_runImage_f);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_runImage_f);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_runImage_f);
    }

    /**
     * 拍照获取车辆照片（正面）图片
     */
    private void startActionCamera_runImage() {
        // Front vehicle slot. postVerifyCar requires its bitmap for a new record and uploads it
        // under the runImage key.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "photo__celiang_runImage.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_runImage = FILE_SAVEPATH + cropFileName;
        // Path and File point at the raw photo until the crop step replaces them.
        protraitFile_runImage = new File(protraitPath_runImage);

        cropUri_runImage = Uri.fromFile(protraitFile_runImage);
        this.origUri_runImage = this.cropUri_runImage;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_runImage);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_runImage);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_runImage() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_runImage);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_runImage);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_runImage(Uri data) {
        // Crops into crop__photo_celiang_runImage.jpg, the name postVerifyCar uploads.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_celiang_runImage.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_runImage = FILE_SAVEPATH + cropFileName;
        protraitFile_runImage = new File(protraitPath_runImage);
        cropUri_runImage = Uri.fromFile(protraitFile_runImage);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_runImage);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_runImage);
    }

    /**
     * 第一步 提交基础资料
     */
    private void Basic() {

        // The spinner position becomes a certificate type id by taking the same index in the
        // cached id list.
        int ZenjianType = sp_zenjian_type.getSelectedItemPosition();

        // Posted either directly from postVerifyBasic or after the certScan upload completes.
        String url = StruckConfig.getUrlHostPrefix()+"userController/doNotNeedSession_edit.action";

        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        // baiduUserId 1 together with baiduUserIdFirst marks this as the first step. carFill,
        // uploadingRoute and Bind send 2, 3 and 4 in the same parameter.
        params.put("baiduUserId",1);
        params.put("baiduUserIdFirst","true");
        Logger.d(StruckConfig.getUserUid()+"__________________________________________________-");
        params.put("certType",StruckUtils.getCacheListId_Zhenjian(this).get(ZenjianType).intValue());
        // certScan is added only when an upload stored it, so an edit without a new image leaves
        // the field out of the request.
        if(mapFile.containsKey("certScan")) {
            String certScan = mapFile.get("certScan");
            Logger.d("certScan=" + certScan);
            params.put("certScan", certScan);
        }


        ApiHttpClient.post(url,params,new HttpCallBack() {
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
                    // The reply must carry success and msg. On success, obj is parsed into a User
                    // that replaces AppContext.loginUser.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if(success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr,User.class);

                        AppContext.loginUser = user;
                        // org.json returns the text "null" from getString for a JSON null, which
                        // is why that literal counts as empty. Empty or null stores chezhu flag 0;
                        // anything else is parsed as an int and stored.
                        String setchezhuFlag = obj.getString("baiduUserId");
                        if(TextUtils.isEmpty(setchezhuFlag)||setchezhuFlag.equals("null")) {
                            StruckConfig.setChezhuFlag(0);
                        } else {
                            StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
                        }
                        // Same null handling for flag, except that an empty or null value stores 3
                        // instead of 0.
                        String flag = obj.getString("flag");
                        if(TextUtils.isEmpty(flag)||flag.equals("null")) {
                            StruckConfig.setFlag(3);
                        } else {
                            StruckConfig.setFlag(Integer.parseInt(flag));
                        }
                        // Notifies other subscribers with event type 131 and an empty payload.
                        BaseEvent event = new BaseEvent(131,"");
                        EventBus.getDefault().post(event);

                        showShortToast("提交信息成功！");
                        // Moves the form to the vehicle step and sets select to 2, so the next
                        // upload batch ends in carFill.
                        linear_basic.setVisibility(View.GONE);
                        frameLayout_c.setVisibility(View.VISIBLE);
                        image_1.setVisibility(View.VISIBLE);
                        image_1_2.setVisibility(View.GONE);
                        select = 2;


                        // The cert type is compared as the string "3". An equal value hides the
                        // tb_shenfenZ row in later steps.
                        if(user.getCertType().equals("3")){
                            tb_shenfenZ.setVisibility(View.GONE);
                        }
                    }else{
                        // A refused reply resets the batch, so the next press starts a fresh
                        // upload count.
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
                // Error number -1 gets a fixed network message; any other uses the server text.
                // Both get the number appended, e.g. text(error=500).
                String msg = errorNo==-1?"网络异常,请稍后再试...":strMsg;
                msg = String.format("%s(error=%s)",msg,errorNo);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
                showShortToast(msg);
                mapFile.clear();
                taskCount = 0;
                dismissDialog();
            }
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }
    /**
     * Car id from carFill's reply, also persisted with StruckConfig.setCarId1. uploadingRoute and
     * Bind read the persisted copy.
     */
    private String carId_B;
    /**
     * 第二步 提交车辆数据
     */
    private void carFill() {

        // The suffix is upper-cased here but not in postVerifyCar's checks, so lowercase letters
        // pass validation and are sent as capitals.
        String carBrand_3 = editText_carBrand_3.getText().toString().trim().toUpperCase();	//车牌号
        String carBrand = spinner_carBrand_1.getSelectedItem().toString()+spinner_carBrand_2.getSelectedItem().toString()+carBrand_3;
        int carTypeIndex = spinner_carType.getSelectedItemPosition();
        String weight = editText_weight.getText().toString().trim();
        final String url;
        // action 0 adds a car through the register endpoint; any other value edits through a
        // different controller.
        if(action==0){	//添加车辆
            url = StruckConfig.getUrlHostPrefix()+"carRegisterController/doNotNeedSession_add.action";
        }else{	//编辑车辆

            url = StruckConfig.getUrlHostPrefix()+"myCarController/doNotNeedSession_edit.action";
        }

        HttpParams params = ApiHttpClient.getParams();
        if(action==1){	//变更车辆数据
            // When editing, the carId comes from dataStr parsed as CeduiCeliang, while initData
            // parsed the same string as woDeceliang, so the JSON must satisfy both types.
            CeduiCeliang dataJson = AppContext.getGson().fromJson(edit_dataStr, CeduiCeliang.class);
            int carid = dataJson.getCarId();
            Logger.d("carid="+carid);
            params.put("carId", carid);
        }
        params.put("id", StruckConfig.getUserUid());
        params.put("userId", StruckConfig.getUserUid());
        // baiduUserId 2 marks the vehicle step.
        params.put("baiduUserId",2);
        params.put("baiduUserIdFirst","true");
        // The plate is sent only when adding, which matches the plate spinners and field being
        // disabled in edit mode.
        if(action==0){	//添加车辆时提交车牌号
            params.put("carBrand", carBrand);
            Logger.d("carBrand="+carBrand);
        }
        // The car type spinner position is mapped to its id through the cached id list at the same
        // index.
        params.put("carType", StruckUtils.getCacheListId_carType(this).get(carTypeIndex).intValue());
        params.put("weight", weight);
        if(mapFile.containsKey("driverImage")) {
            String driverImage = mapFile.get("driverImage");
            Logger.d("driverImage=" + driverImage);
            params.put("driverImage", driverImage);
        }

        // Read only for logging; the parameter itself is added only if the key exists.
        String runImage1 = mapFile.get("runImage");
        Log.v("tog", "runImage======================" + runImage1);

        if(mapFile.containsKey("runImage")) {
            String runImage = mapFile.get("runImage");
            Logger.d("runImage=" + runImage);
            params.put("runImage", runImage);
        }


        ApiHttpClient.post(url,params,new HttpCallBack() {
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
                    if(success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        // The car id is kept as text and persisted, because the route and bind
                        // steps read it from StruckConfig.
                        carId_B = obj.getString("carId");
                        StruckConfig.setCarId1(carId_B);

                        Logger.d("carId_B------------"+carId_B);
                        String setchezhuFlag = obj.getString("baiduUserId");
                        if(TextUtils.isEmpty(setchezhuFlag)||setchezhuFlag.equals("null")) {
                            StruckConfig.setChezhuFlag(0);
                        } else {
                            StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
                        }

                        // RESULT_OK is set for the caller while the screen stays open on the route
                        // step.
                        setResult(Activity.RESULT_OK);
                        Toast.makeText(getApplicationContext(),"已提交",Toast.LENGTH_LONG).show();

                        linear_route.setVisibility(View.VISIBLE);
                        frameLayout_c.setVisibility(View.GONE);
                        image_2_2.setVisibility(View.GONE);
                        image_2.setVisibility(View.VISIBLE);
                        // optString returns an empty string when carType is absent, and that value
                        // is persisted as is for uploadingRoute and searchData.
                        carTypeId = obj.optString("carType");

                        StruckConfig.setCarType(carTypeId);

                        Logger.d("carTypeId==============="+carTypeId);
                        // select becomes 3, so a later upload batch will end in driverFill.
                        select = 3;

                    }else{
                        mapFile.clear();
                        taskCount = 0;
                        showShortToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = errorNo==-1?"网络异常,请稍后再试...":strMsg;
                msg = String.format("%s(error=%s)",msg,errorNo);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
                showShortToast(msg);
                dismissDialog();
                mapFile.clear();
                taskCount = 0;
                // Besides the toast, the same message is repeated in a confirmation dialog.
                showConfirmInformation(msg);
            }
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * baiduUserId：3—主营业务信息注册
     * carId:车辆id
     * carTypeId:车辆类型
     * businessId：业务类型
     * businessSubId：业务类型子项
     * departurecode:出发地编号
     * destinationcode：目的地编号
     * excludeflag:包含为0，否则为1
     *
     */

    private void uploadingRoute() {
        // Sends the business route step. Parameters are filled before validation, so an early
        // return for an empty address just drops them without posting.
        String url = StruckConfig.getUrlHostPrefix() + "carServiceLineController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("carId", StruckConfig.getCarId1());
        Logger.d("-----------------------"+carId_B);


        params.put("carTypeId",StruckConfig.getCarType());
        Logger.d("carTypeId++++++++++++++++++"+ StruckConfig.getCarType());
        params.put("baiduUserId",3);
        params.put("baiduUserIdFirst","true");
        params.put("businessId",subBusinessType);
        params.put("businessSubId",subBusinessType1);
        String changZhuDiNum = often_route_tex.getText().toString();

        // Validation looks at the visible address text, not at departurecode, so the code sent is
        // whatever the last picker result left.
        if (TextUtils.isEmpty(changZhuDiNum)) {
            showLongToast("请选择常驻地址");
            return;
        } else{
            params.put("departurecode", departurecode);
        }
        String zhuangHuoDiNum = loading_route_tex.getText().toString();

        // Same rule for the second address: empty text stops the submit with a toast.
        if (TextUtils.isEmpty(zhuangHuoDiNum)) {
            showLongToast("请选择装货地址");
            return;
        }
        else{
            params.put("destinationcode", destinationcode);
        }
        int excludeflag = 0;
        // The exclude spinner is read by its display text: the first literal gives excludeflag 0
        // and every other entry gives 1.
        if(owner_exclude.getSelectedItem().toString().equals("包含")){
            excludeflag = 0;
        }else{
            excludeflag = 1;
        }
        params.put("excludeflag",excludeflag);
        // yewuName is the business name followed directly by the sub type name, without a
        // separator. For example, names A and B give AB, and an empty sub name gives A.
        StringBuffer sb = new StringBuffer();
        sb.append(sbName);
        if(!TextUtils.isEmpty(sbName2)) {
            sb.append(sbName2);
        }

        params.put("yewuName",sb.toString());

        ApiHttpClient.post(url,params,new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在提交...");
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
                    // The server message is shown whether or not success is true.
                    showLongToast(msg);
                    if(success) {
                        JSONObject obj = json.getJSONObject("obj");

                        String objStr = obj.toString();
                        Logger.d(objStr);
                        // Same chezhu flag handling as in Basic: empty or "null" stores 0,
                        // otherwise the parsed number.
                        String setchezhuFlag = obj.getString("baiduUserId");
                        if(TextUtils.isEmpty(setchezhuFlag)||setchezhuFlag.equals("null")) {
                            StruckConfig.setChezhuFlag(0);
                        } else {
                            StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
                        }
                        // Moves to the binding panel and updates the step 3 markers. select keeps
                        // its earlier value.
                        linear_route.setVisibility(View.GONE);
                        image_3_2.setVisibility(View.GONE);
                        image_3.setVisibility(View.VISIBLE);
                        linear_bind.setVisibility(View.VISIBLE);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = errorNo==-1?"网络异常,请稍后再试...":strMsg;
                msg = String.format("%s(error=%s)",msg,errorNo);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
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
     * 构造数据
     */
    private void spinner() {
        // Adapters wrap the same list objects that the item listeners index, so an onItemSelected
        // position maps straight into businessList or businessType.
        adapter1 = new BusinessTypeAdapter(OwnerDataActivity.this, businessList);
        owner_business_type.setAdapter(adapter1);
        adapter2 = new BusinessTypeListAdapter(OwnerDataActivity.this,businessType);
        owner_business_type1.setAdapter(adapter2);

        // Options for the include/exclude spinner come from R.array.exclude_type_array, and
        // uploadingRoute reads the selected text.
        adapter = ArrayAdapter.createFromResource(OwnerDataActivity.this, R.array.exclude_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner_exclude.setAdapter(adapter);
        spinnerListener();
    }

    /**
     * spinner
     */
    private void spinnerListener()
    {
        // Choosing a business reloads its sub types from SqlDb, rebuilds the sub type adapter, and
        // preselects the entry whose name equals a fixed label when present.
        owner_business_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                BusinessTypeBean bean = businessList.get(position);
                // bId must parse as an int. The parsed value becomes businessId, and the bean name
                // becomes the first part of yewuName.
                subBusinessType = Integer.parseInt(bean.getbId());
                sbName = bean.getName();

                SqlDb db = SqlDb.get(getApplicationContext());
                // After the first selection, businessType and businessType1 are one list, so these
                // clears empty it once. The query result then replaces both fields.
                if (businessType != null) {
                    businessType.clear();
                }
                if (businessType1 != null) {
                    businessType1.clear();
                }
                StruckConfig.getUserUid();
                businessType1 = db.getBusinessType(bean.getbId());
                businessType = removeDuplicate1(businessType1);


                // A new adapter is set instead of updating the old one, because businessType now
                // refers to a freshly loaded list.
                adapter2 = new BusinessTypeListAdapter(getApplicationContext(),businessType);
                owner_business_type1.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                db.closeDb();

                // Stops at the first entry with the fixed name. If none matches, the spinner keeps
                // its default position.
                for (int i1 = 0;i1<businessType.size();i1++){
                    BusinessTypeBeans bean1 = businessType.get(i1);
                    String name = bean1.getName();
                    if(name.equals("出口")){
                        owner_business_type1.setSelection(i1);
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        owner_business_type1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes businessType, the list the current adapter2 wraps. SubId
                // must parse as an int.
                BusinessTypeBeans bean = businessType.get(position);

                subBusinessType1 = Integer.parseInt(bean.getSubId());
                sbName2 = bean.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * 绑定司机
     */
    private void Bind(final int dex) {
        // Binds a driver to the persisted car id. The userId and carId both come from
        // StruckConfig.
        String url = StruckConfig.getUrlHostPrefix()+"carRegisterController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid"+userid);
        params.put("userId", userid);
        StruckConfig.getCarId1();
        params.put("carId",StruckConfig.getCarId1());
        // dex 1 or 2 sends the current user as driver, and dex 0 sends driverId from the last
        // lookup. Any other value sends no driverId.
        if(dex == 1 || dex == 2){
            params.put("driverId",userid);
        }else if(dex == 0){
            params.put("driverId",driverId);
        }
        // baiduUserId 4 marks the binding step.
        params.put("baiduUserId",4);
        params.put("baiduUserIdFirst","true");

        ApiHttpClient.post(url,params,new HttpCallBack() {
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
                    if(success) {

                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        String setchezhuFlag = obj.getString("baiduUserId");
                        if(TextUtils.isEmpty(setchezhuFlag)||setchezhuFlag.equals("null")) {
                            StruckConfig.setChezhuFlag(0);
                        } else {
                            StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
                        }
                        // dex 1 and 2 show a bind-success toast; dex 0 shows the awaiting-review
                        // toast instead.
                        if(dex==1||dex==2){
                            showLongToast("绑定成功！");

                        }else{
                            showLongToast("提交信息成功，等待审核！");
                        }


                        // Any successful reply closes the screen, whichever dex was used.
                        finish();
                        Logger.d(objStr);
                    } else{
                        showLongToast("绑定失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = errorNo==-1?"网络异常,请稍后再试...":strMsg;
                msg = String.format("%s(error=%s)",msg,errorNo);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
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
     * Stored by setRecycleViewItemClickListener and copied into mAdapter only during initView.
     */
    private OnRecycleViewItemClickListener recycleViewItemClick_listener = null;
    private ProgressDialog progressDialog = null;

    /**
     * Lists driver lookup rows. Each RecycleItem's dataStr is JSON, parsed as FormalCarRegister to
     * build the row title; tapping a row remembers its phone number and empties the list.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private List<RecycleItem> list;
        private OnRecycleViewItemClickListener listener;

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * Replaces the backing list reference and redraws every row.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(OwnerDataActivity.StRecycleAdapter.ViewHolder holder, int position) {
            Logger.d("*************************");
            final RecycleItem bean = list.get(position);
            // The JSON is parsed again on every bind; nothing is cached per row.
            FormalCarRegister jsonBean = AppContext.getGson().fromJson(bean.dataStr, FormalCarRegister.class);

            int driverFlag = jsonBean.getDriverFlag();
            Logger.d("*************************"+driverFlag);

            String s = "";
            // driverFlag values 1 to 4 pick a status label, and any other value gets the last
            // label. Only flag 1 shows the driver name as name(label); other flags show just the
            // label.
            if(driverFlag == 1){
                s = "可使用";
            }else if(driverFlag == 2){
                s = "已绑定";
            }else if(driverFlag == 3){
                s = "未注册";
            }else if(driverFlag == 4){
                s = "准驾不符合";
            }else{
                s = "司机当前绑定的车辆任务进行中";
            }
            String title = String.format("%s(%s)", jsonBean.getDriverName(),s);
            holder.textView_title.setText(driverFlag == 1 ? title : s);
            holder.imageView_icon.setVisibility(View.GONE);
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The phone is read under the key driverMoblie, the same spelling
                        // searchData sends. Storing it in lastDriverMobile stops the text watcher
                        // from searching that number again.
                        JSONObject jsonObject = new JSONObject(bean.dataStr);
                        String driverMoblie = jsonObject.optString("driverMoblie");
                        lastDriverMobile = driverMoblie;
                        // Clearing the shared datas list and notifying empties the RecyclerView
                        // right after a row is chosen.
                        datas.clear();
                        mAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener _listener) {
            this.listener = _listener;
        }

        @Override
        public OwnerDataActivity.StRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Every row uses the same item layout; the position argument is ignored.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_drawer_menu_item, viewGroup, false);
            OwnerDataActivity.StRecycleAdapter.ViewHolder holder = new OwnerDataActivity.StRecycleAdapter.ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;

            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);

                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            }
        }
    }

    /**
     * Holder for one list row. type and title are stored as given, and dataStr carries the JSON
     * that onBindViewHolder parses.
     */
    public static class RecycleItem {
        public int type;
        public String title;
        public String dataStr;

        public RecycleItem(int _type, String _text, String _dataStr) {
            type = _type;
            title = _text;
            dataStr = _dataStr;
        }
    }

    /**
     * Watches the phone field and acts only in afterTextChanged; the other two callbacks do
     * nothing.
     */
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters starts a lookup unless the text equals lastDriverMobile, and
            // any other length clears the list. For example, typing the 11th digit searches, and
            // deleting one digit clears the results.
            String txt = editText_content.getText().toString();
            if(txt.length() == 11){
                if(!txt.equals(lastDriverMobile)) {
                    searchData(txt);
                }
            }else{
                datas.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 根据手机号码查询司机
     */
    private void searchData(String text) {
        // Looks up a driver by phone number and persisted car type. The reply sets driverId and
        // driverFlag, which the btn_next_4 handler reads later.
        String url = StruckConfig.getUrlHostPrefix()+"formalCarRegisterController/doNotNeedSession_findDriver.action";
        // The stored user name is compared with the searched number to detect that users typed
        // their own phone.
        final String UserName = StruckConfig.getUserName();
        Logger.d("UserName=============="+UserName);

        HttpParams params = ApiHttpClient.getParams();
        params.put("driverMoblie",text);
        params.put("carType",StruckConfig.getCarType());

        ApiHttpClient.post(url,params,new HttpCallBack() {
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
                    if(success) {

                        JSONObject obj = json.getJSONObject("obj");
                        // optString gives an empty string when driverId is absent. getInt requires
                        // driverFlag; if it is absent, control jumps to the JSONException catch
                        // with driverId already replaced and driverFlag unchanged.
                        driverId = obj.optString("driverId");
                        driverFlag = obj.getInt("driverFlag");

                        //1-可绑定  2-已绑定  3-未注册  4-准驾不符合
                        if(driverFlag == 1){
                            // Flags 1 and 2 enable the bind button, and pressing it calls Bind(0)
                            // with the found driverId.
                            showLongToast("可绑定");
                            btn_next_4.setEnabled(true);


                        }else if(driverFlag == 2){
                            showLongToast("已绑定");
                            btn_next_4.setEnabled(true);

                        }else if(driverFlag == 3){

                            // For flag 3 with the user's own number: if the stored flag is 1 and
                            // the siji flag is 0 or 1, the user is bound at once with Bind(1); if
                            // the stored flag is not 1, a dialog offers the driver panel. Another
                            // person's number is handled only when btn_next_4 is pressed.
                            if(UserName.equals(text)){
                                int sjFlag = StruckConfig.getSijiFlag();
                                int jiben = StruckConfig.getFlag();
                                if(jiben == 1) {
                                    if (sjFlag == 1 || sjFlag == 0) {
                                        Bind(1);
                                    }
                                }else{

                                    multiListAlertDialog();
                                }
                            }


                        }else if(driverFlag == 4){
                            // Flag 4 and every flag above it show a notice and disable the bind
                            // button.
                            showConfirmInformation(String.format("您输入的手机号码准驾不符合！"));
                            btn_next_4.setEnabled(false);

                        }else{
                            showConfirmInformation(String.format("对方当前绑定的车辆正在任务中，不能绑定，等待对方任务完成后再绑定吧！"));
                            btn_next_4.setEnabled(false);
                        }
                    }
                    Logger.d("++++++++++++++="+datas);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Failures are only logged here; the user sees no message for a failed lookup.
                String msg = errorNo==-1?"网络异常,请稍后再试...":strMsg;
                msg = String.format("%s(error=%s)",msg,errorNo);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
            }
            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * Set only by searchData. It is null until the first successful lookup, and Bind(0) sends
     * whatever it holds.
     */
    private String driverId ;
    /**
     * Defaults to 0, which matches no branch in the btn_next_4 handler apart from the empty-text
     * check, so pressing before any lookup only writes log lines.
     */
    private int driverFlag;
    private void driverFill() {
        // Sends the driver verification step with whichever upload URLs exist in mapFile. Keys
        // absent from the map are left out of the request.
        String url = StruckConfig.getUrlHostPrefix()+"formalDriverRegisterController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());

        String diverScan1 = mapFile.get("diverScan");
        Logger.d("diverScan=-==============="+diverScan1);
        String jobCertScan1 = mapFile.get("jobCertScan");
        Logger.d("jobCertScan=-==============="+jobCertScan1);

        String image1 = mapFile.get("image");
        Logger.d("image=-==============="+image1);

        // Each key is copied to the parameter of the same name, which is why the upload keys
        // chosen in postVerifyDriver matter.
        if(mapFile.containsKey("diverScan")) {
            String diverScan = mapFile.get("diverScan");
            Logger.d("diverScan=-===============" + diverScan);
            params.put("diverScan", diverScan);
        }
        if(mapFile.containsKey("jobCertScan")) {
            String jobCertScan = mapFile.get("jobCertScan");
            Logger.d("jobCertScan=" + jobCertScan);
            params.put("jobCertScan", jobCertScan);
        }
        if(mapFile.containsKey("image")) {
            String image = mapFile.get("image");
            Logger.d("image=" + image);
            params.put("image", image);
        }
        if(mapFile.containsKey("driverImage")) {
            String driverImage = mapFile.get("driverImage");
            Logger.d("driverImage=" + driverImage);
            params.put("driverImage", driverImage);
        }

        ApiHttpClient.post(url,params,new HttpCallBack() {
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
                    // The server message is shown in a confirmation dialog before success is
                    // checked, so it appears on both outcomes.
                    showConfirmInformation(msg);
                    if(success) {

                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);

                            showLongToast("提交信息成功，等待审核！");
                            // On success a Bind(2) request is started and the screen finishes
                            // straight away, without waiting for the bind reply.
                            Bind(2);


                        finish();
                    } else{
                        // A refused reply resets the batch state so the next press uploads and
                        // counts again from zero.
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
                String msg = errorNo==-1?"网络异常,请稍后再试...":strMsg;
                msg = String.format("%s(error=%s)",msg,errorNo);
                Logger.d(String.format("url:%s\nt:%s", url,msg));
                showLongToast(msg);
                mapFile.clear();
                taskCount = 0;
                dismissDialog();
            }
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    public void setOkBtnListener(View.OnClickListener listener) {
        okBtn_listener = listener;
    }
    /**
     * Must be called before initView to take effect, because initView copies this listener into
     * mAdapter only once.
     */
    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener) {
        this.recycleViewItemClick_listener = recycleViewItemClick_listener;
    }

    /**
     * Single click router for the screen. Photo buttons set select to the step their slot belongs
     * to before launching, so the request that follows an upload batch depends on the last photo
     * button pressed as well as on the step flow.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_takephoto_user: //拍照用户证件照片
                    // The identity slot sets select to 1, so finishing its uploads calls Basic.
                    select = 1;
                    startActionCamera_zhenjian(); //启动拍照
                    break;
                case R.id.linearLayout_album_user: //相册用户证件照片
                    select = 1;
                    startImagePick_zhenjian();
                    break;

                // Driver panel slots set select to 3, so their uploads end in driverFill.
                case R.id.linearLayout_takephoto_zhenjian_2: //拍照自照照片
                    select = 3;
                    startActionCamera_zhenjian2(); //启动拍照
                    break;
                case R.id.linearLayout_album_zhenjian_2: //相册自照照片
                    select = 3;
                    startImagePick_zhenjian2();
                    break;



                case R.id.linearLayout_takephoto_zhenjian_1: //拍照证件照片
                    select = 3;
                    startActionCamera_zhenjian1(); //启动拍照
                    break;
                case R.id.linearLayout_album_zhenjian_1: //相册证件照片
                    select = 3;
                    startImagePick_zhenjian1();
                    break;

                case R.id.linearLayout_takephoto_diverScan: //拍照驾驶证照片
                    select = 3;
                    startActionCamera_diverScan(); //启动拍照
                    break;
                case R.id.linearLayout_album_diverScan: //相册驾驶证照片
                    select = 3;
                    startImagePick_diverScan();
                    break;

                case R.id.linearLayout_takephoto_jobCertScan: //拍照从业资格证照片
                    select = 3;
                    startActionCamera_jobCertScan(); //启动拍照
                    break;
                case R.id.linearLayout_album_jobCertScan: //相册从业资格证照片
                    select = 3;
                    startImagePick_jobCertScan();
                    break;
                case R.id.btn_next:
                    postVerifyBasic(); //验证基础资料
                    break;
                case R.id.btn_next_5:
                    postVerifyDriver(); //验证司机
                    break;
                // When the selected business name equals the fixed label, the picker is opened
                // with action 1; otherwise no extra is passed. Both cases return with
                // ADDRESS_LIST.
                case R.id.often_route_tex:

                    if (sbName.equals("码头集装箱")) {
                        Intent intent = new Intent(OwnerDataActivity.this, SelectAddressActivity.class);
                        intent.putExtra("action", 1);
                        startActivityForResult(intent, ADDRESS_LIST);
                    }
                    else{
                        Intent intent = new Intent(OwnerDataActivity.this, SelectAddressActivity.class);
                        startActivityForResult(intent, ADDRESS_LIST);
                    }
                    break;
                // The second picker never gets the action extra and returns with ADDRESS_ARRLIST.
                case R.id.loading_route_tex:
                    Intent intent = new Intent(OwnerDataActivity.this, SelectAddressActivity.class);
                    startActivityForResult(intent, ADDRESS_ARRLIST);
                    break;
                case R.id.linearLayout_takephoto_driverImage: //拍照行驶证照片

                    select = 2;
                    startActionCamera_driverImage(); //启动拍照
                    break;
                case R.id.linearLayout_album_driverImage: //相册行驶证照片

                    select = 2;
                    startImagePick_driverImage();
                    break;
                // The back-side photo buttons do not touch select, unlike the front-side and
                // driverImage buttons, which set it to 2.
                case R.id.linearLayout_takephoto_runImage_f: //拍照车辆证件照片（反面）

                    startActionCamera_runImage_f(); //启动拍照
                    break;
                case R.id.linearLayout_album_runImage_f: //相册车辆证件照片（反面）

                    startImagePick_runImage_f();
                    break;
                case R.id.linearLayout_takephoto_runImage: //拍照车辆证件照片（正面）

                    select = 2;
                    startActionCamera_runImage(); //启动拍照
                    break;
                case R.id.linearLayout_album_runImage: //相册车辆证件照片（正面）

                    select = 2;
                    startImagePick_runImage();
                    break;
                case R.id.btn_next_2:
                    postVerifyCar(); //验证车辆
                    break;
                case R.id.btn_next_3:
                    uploadingRoute(); //主营业务
                    break;
                // Acts on the driverFlag from the last lookup. 1 or 2 binds the found driver with
                // Bind(0); 3 with the user's own number follows the same self-bind rules as
                // searchData, and with another number shows a registration notice; 4 and 5 show
                // notices.
                case R.id.btn_next_4:

                    int sjFlag = StruckConfig.getSijiFlag();

                    int jiben = StruckConfig.getFlag();
                    String UserName = StruckConfig.getUserName();
                    String text = editText_content.getText().toString();
                    // The empty check comes first, so an empty field never reaches the driverFlag
                    // branches even if an earlier lookup set the flag.
                    if(text.isEmpty()) {
                        showShortToast("请输入司机手机号码！");
                    }else if(driverFlag == 3){
                        if (UserName.equals(text)) {
                            Logger.d("UserName_______________________"+UserName);
                            Logger.d("text________________________-"+text);

                            if (jiben == 1) {
                                if (sjFlag == 1 || sjFlag == 0) {
                                    btn_next_4.setEnabled(true);
                                    Bind(1);

                                }
                            }else{
                                multiListAlertDialog();

                            }
                        } else {
                            showConfirmInformation(String.format("您输入的手机号码还未在平台注册，您可以通知对方注册！"));
                            btn_next_4.setEnabled(true);

                        }
                    }else if(driverFlag == 1){
                        // Pressing with flag 1 or 2 binds the driverId found by the last lookup;
                        // the current text is not searched again.
                        btn_next_4.setEnabled(true);
                        Bind(0);
                    }else if(driverFlag == 2){
                        btn_next_4.setEnabled(true);
                        Bind(0);
                    }else if(driverFlag == 4){
                        showConfirmInformation(String.format("您输入的手机号码准驾不符合！"));
                        btn_next_4.setEnabled(true);
                    }else if(driverFlag == 5){
                        showConfirmInformation(String.format("对方当前绑定的车辆正在任务中，不能绑定，等待对方任务完成后再绑定吧！"));
                        btn_next_4.setEnabled(true);
                    }
                    Logger.d("carId_B============="+carId_B);
                    Logger.d("driverId============="+driverId);

                    break;

                // The top-left view closes the screen without saving anything.
                case R.id.top_left:
                    finish();
                    break;

            }
        }
    };

    /**
     * 拍照获取驾驶证图片
     */
    private void startActionCamera_diverScan() {
        // Same flow as the other camera methods, writing photo__sj_diverScan.jpg and returning
        // with the diverScan camera code.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String timestamp = timeStampFormat.format(new Date());
        // 照片命名
        String cropFileName = "photo__sj_diverScan.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_diverScan = FILE_SAVEPATH + cropFileName;
        // Path and File name the raw photo until startActionCrop_diverScan repoints them at the
        // crop output.
        protraitFile_diverScan = new File(protraitPath_diverScan);

        cropUri_diverScan = Uri.fromFile(protraitFile_diverScan);
        this.origUri_diverScan = this.cropUri_diverScan;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_diverScan);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_diverScan);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_diverScan() {
        // Gallery pick for the diverScan slot. Both branches return with the diverScan BYCROP
        // code.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_diverScan);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_diverScan);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_diverScan(Uri data) {
        // Crops into crop__photo_sj_diverScan.jpg, the exact name postVerifyDriver uploads under
        // the diverScan key.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_sj_diverScan.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_diverScan = FILE_SAVEPATH + cropFileName;
        // Repointing Path and File lets the result branch check for and load the crop output.
        protraitFile_diverScan = new File(protraitPath_diverScan);
        cropUri_diverScan = Uri.fromFile(protraitFile_diverScan);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_diverScan);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_diverScan);
    }


    /**
     * 拍照获取从业资格证图片
     */
    private void startActionCamera_jobCertScan() {
        // Same camera flow for the jobCertScan slot, writing photo__sj_jobCertScan.jpg.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String timestamp = timeStampFormat.format(new Date());
        // 照片命名
        String cropFileName = "photo__sj_jobCertScan.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_jobCertScan = FILE_SAVEPATH + cropFileName;
        // The raw file name differs from the crop output, so the crop reads one file and writes
        // another.
        protraitFile_jobCertScan = new File(protraitPath_jobCertScan);

        cropUri_jobCertScan = Uri.fromFile(protraitFile_jobCertScan);
        this.origUri_jobCertScan = this.cropUri_jobCertScan;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_jobCertScan);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_jobCertScan);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_jobCertScan() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_jobCertScan);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_jobCertScan(Uri data) {
        // Crops into crop__photo_sj_jobCertScan.jpg, which postVerifyDriver uploads under the
        // jobCertScan key.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_sj_jobCertScan.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_jobCertScan = FILE_SAVEPATH + cropFileName;
        // The result branch for this slot checks this File before loading its thumbnail.
        protraitFile_jobCertScan = new File(protraitPath_jobCertScan);
        cropUri_jobCertScan = Uri.fromFile(protraitFile_jobCertScan);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_jobCertScan);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_jobCertScan);
    }


    /**
     * 拍照获取证件图片
     */
    private void startActionCamera_zhenjian1() {
        // Camera flow for the zhenjian1 slot. Its click handlers set select to 3.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_sj_zhenjian1.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_zhenjian1 = FILE_SAVEPATH + cropFileName;
        // The camera writes crop__photo_sj_zhenjian1.jpg and the crop step writes
        // crop__photo_zhenjian1.jpg, so the crop never reads and writes the same file.
        // postVerifyDriver uploads the second name.
        protraitFile_zhenjian1 = new File(protraitPath_zhenjian1);

        cropUri_zhenjian1 = Uri.fromFile(protraitFile_zhenjian1);
        this.origUri_zhenjian1 = this.cropUri_zhenjian1;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian1);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian1);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_zhenjian1() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian1);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian1);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_zhenjian1(Uri data) {
        // Crops into crop__photo_zhenjian1.jpg with the shared 1:1, 400 by 400 settings.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_zhenjian1.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_zhenjian1 = FILE_SAVEPATH + cropFileName;
        // From here on, the result branch checks and loads the crop output rather than the camera
        // file.
        protraitFile_zhenjian1 = new File(protraitPath_zhenjian1);
        cropUri_zhenjian1 = Uri.fromFile(protraitFile_zhenjian1);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_zhenjian1);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian1);
    }

    /**
     * 拍照获取自照图片
     */
    private void startActionCamera_zhenjian2() {
        // Camera flow for the zhenjian2 slot, whose crop output is uploaded under the driverImage
        // key.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_sj_zhenjian2.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_zhenjian2 = FILE_SAVEPATH + cropFileName;
        // The camera file crop__photo_sj_zhenjian2.jpg differs from the crop output
        // crop__photo_zhenjian2.jpg, so the source and target of the crop stay apart.
        protraitFile_zhenjian2 = new File(protraitPath_zhenjian2);

        cropUri_zhenjian2 = Uri.fromFile(protraitFile_zhenjian2);
        this.origUri_zhenjian2 = this.cropUri_zhenjian2;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_zhenjian2);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_zhenjian2);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_zhenjian2() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian2);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_zhenjian2);
        }
    }

    /**
     * 拍照后裁剪
     * @param data		原始图片
     */
    private void startActionCrop_zhenjian2(Uri data) {
        // Crops into crop__photo_zhenjian2.jpg, the exact name postVerifyDriver uploads.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }else{
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // 照片命名
        String cropFileName = "crop__photo_zhenjian2.jpg";
        // 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
        protraitPath_zhenjian2 = FILE_SAVEPATH + cropFileName;
        // Path and File now name the crop output that the BYSDCARD branch loads.
        protraitFile_zhenjian2 = new File(protraitPath_zhenjian2);
        cropUri_zhenjian2 = Uri.fromFile(protraitFile_zhenjian2);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_zhenjian2);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);	// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);	// 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_zhenjian2);
    }

    /**
     * Shown when the looked-up number is the user's own but the stored flag is not 1. The dialog
     * cannot be cancelled, so back presses and outside touches do not close it, and one of its two
     * buttons must be chosen.
     */
    private void multiListAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置不可取消
        builder.setCancelable(false);

        builder.setMessage("您输入的手机号码就是您本人，您可以通过注册司机让绑定完成！");
        builder.setTitle("绑定司机");

        // Confirm swaps the binding panel for the driver verification panel and sets select to 3,
        // so the next upload batch ends in driverFill.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scroll_driver.setVisibility(View.VISIBLE);
                linear_bind.setVisibility(View.GONE);
                select = 3;
                dialog.dismiss();

            }
        });

        // Cancel only closes the dialog and leaves the binding panel and select unchanged.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        builder.create().show();
    }
}
