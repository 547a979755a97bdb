package com.mitara.app.struck2.ui;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 货主组下单
 */
public class HuozuXiadanActivity extends BaseActivity {

    /**
     * Resolved once, when the class is initialised, and shared by every instance. A temp path that
     * changes later is not picked up here.
     */
    private static final String FILE_SAVEPATH =StruckConfig.getTempFilePath();
    private FrameLayout frameLayout_bar;
    private TextView textView_title;
    /**
     * This is a separate field from the private action field further down. Nothing shown here
     * keeps the two in step.
     */
    private int xxxx_action;
    private String xxxx_orderId;
    private FrameLayout frameLayout_yewu_leixing;
    private TextView textView_yewu_leixing;
    private FrameLayout frameLayout_ce_xing;
    private TextView textView_ce_xing;
    /**
     * This is typed as TextView, not EditText, despite its prefix, so only TextView methods are
     * available. The same holds for editText_returnPlace below.
     */
    private TextView editText_pickUpPlace;
    private TextView editText_returnPlace;
    private TextView txt1;
    private LinearLayout tableRow_comingDate;
    private TextView textView_comingDate;
    private EditText editText_loadingTime;
    private EditText editText_useCarNum;
    private LinearLayout linearLayout_ccccc;
    private TextView textView100;
    private RecyclerView recyclerview;
    /**
     * These are package-private, unlike most fields here, so other classes in this package can
     * reach the layout manager and adapter directly.
     */
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;
    /**
     * 数据
     */
    List<String> datas;

    private FrameLayout frameLayout_c;
    private TextView textView_invoiceType;
    private TextView txt_highSpeed;
    private TextView txt_WDC;
    private TextView txt_xunZheng;
    private TextView textView200;
    private LinearLayout linearLayout_c_gh;
    /**
     * This is a TextView despite the editText_ prefix, and so is editText_fth below.
     */
    private TextView editText_gh;
    private LinearLayout linearLayout_c_fth;
    private TextView editText_fth;
    private EditText editText_f1_fjwj_mcc;
    private EditText editText_f2_fjwj_mcc;
    private EditText editText_f3_fjwj_mcc;
    private EditText editText_f4_fjwj_mcc;
    private EditText editText_f5_fjwj_mcc;
    private EditText editText_f6_fjwj_mcc;
    private EditText editText_f7_fjwj_mcc;
    private EditText editText_f8_fjwj_mcc;
    private EditText editText_f9_fjwj_mcc;
    private EditText editText_f10_fjwj_mcc;
    private LinearLayout linearLayout_f1_fjwjly_1;
    private LinearLayout linearLayout_f1_fjwjclff_1;
    private LinearLayout linearLayout_f2_fjwjly_2;
    private LinearLayout linearLayout_f2_fjwjclff_2;
    private LinearLayout linearLayout_f3_fjwjly_3;
    private LinearLayout linearLayout_f3_fjwjclff_3;
    private LinearLayout linearLayout_f4_fjwjly_4;
    private LinearLayout linearLayout_f4_fjwjclff_4;
    private LinearLayout linearLayout_f5_fjwjly_5;
    private LinearLayout linearLayout_f5_fjwjclff_5;
    private LinearLayout linearLayout_f6_fjwjly_6;
    private LinearLayout linearLayout_f6_fjwjclff_6;
    private LinearLayout linearLayout_f7_fjwjly_7;
    private LinearLayout linearLayout_f7_fjwjclff_7;
    private LinearLayout linearLayout_f8_fjwjly_8;
    private LinearLayout linearLayout_f8_fjwjclff_8;
    private LinearLayout linearLayout_f9_fjwjly_9;
    private LinearLayout linearLayout_f9_fjwjclff_9;
    private LinearLayout linearLayout_f10_fjwjly_10;
    private LinearLayout linearLayout_f10_fjwjclff_10;
    private CheckBox checkBox_yubuliao;
    private CheckBox checkBox_buliao;
    private TextView txt_invoice;
    private TextView txtZhuanguan;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private LinearLayout linear_hgmt;
    private LinearLayout linear_tgmt;
    private TextView txt_GuDing1;
    private TextView txt_GuDing2;
    private TextView txt_GuDing3;
    private TextView txt_GuDing4;
    private TextView txt_GuDing5;
    private TextView txt_GuDing6;
    private TextView txt_GuDing7;
    private TextView txt_GuDing8;
    private TextView txt_GuDing9;
    private TextView txt_GuDing10;
    private EditText txt_customsdeliverContact;
    private EditText txt_customsdeliverAddress;
    private TextView textView_invoiceID;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private LinearLayout linear5;
    private LinearLayout linear6;
    private LinearLayout linear7;
    private LinearLayout linear8;
    private LinearLayout linear9;
    private LinearLayout linear10;
    private LinearLayout linear11;
    private LinearLayout linearLayout_recy;
    private LinearLayout linearLayout_xt_fth;
    private LinearLayout linearLayout_xt_gh;
    private LinearLayout linearLayout_f10;
    private LinearLayout linearLayout_f1;
    private LinearLayout linearLayout_f2;
    private LinearLayout linearLayout_f3;
    private LinearLayout linearLayout_f4;
    private LinearLayout linearLayout_f5;
    private LinearLayout linearLayout_f6;
    private LinearLayout linearLayout_f7;
    private LinearLayout linearLayout_f8;
    private LinearLayout linearLayout_f9;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_xiangxidizhi;
    private TextView textView_zhuanghuoquyu;
    private EditText editText_goodWeight;
    private EditText txt_qddz;
    private TextView txt_emptyPound;
    private TextView txt_overPound;
    private TextView txt_returnCabine;
    private TextView txt_printBill;
    private TextView txt_baoGuanModel;
    private TextView txt_carLevel;
    private TextView txt_sendCar;
    private TextView txt_chuan;
    private TextView txt_loadingPlace;
    private EditText editText_loadingContactTel1;
    private EditText editText_loadingContactMan;
    private TextView txt_i1Title;
    private EditText editText_i1Title;
    private TextView txt_i1HandleCode1;
    private EditText txt_i1mark1;
    private EditText editText_i2Title;
    private TextView txt_i2HandleCode2;
    private EditText txt_i2mark2;
    private EditText editText_i3Title;
    private TextView txt_i3HandleCode3;
    private EditText txt_i3mark3;
    private EditText editText_i4Title;
    private TextView txt_i4HandleCode4;
    private EditText txt_i4mark4;
    private EditText editText_i5Title;
    private TextView txt_i5HandleCode5;
    private EditText txt_i5mark5;
    private EditText editText_i6Title;
    private TextView txt_i6HandleCode6;
    private EditText txt_i6mark6;
    private EditText editText_i7Title;
    private TextView txt_i7HandleCode7;
    private EditText txt_i7mark7;
    private EditText editText_i8Title;
    private TextView txt_i8HandleCode8;
    private EditText txt_i8mark8;
    private EditText editText_i9Title;
    private TextView txt_i9HandleCode9;
    private EditText txt_i9mark9;
    private EditText editText_i10Title;
    private TextView txt_i10HandleCode10;
    private EditText txt_i10mark10;
    /**
     * This is an EditText even though its name begins with textView.
     */
    private EditText textView_loadingUnit;
    private TextView txt_IFileNum;
    private EditText txt_i1mark;
    private LinearLayout tableLayout_c;
    private TextView txt_so;
    private EditText editText_so;
    private TextView txt_cyOpen;
    private TextView txt_cyClose;
    private TextView txt_siCutOff;
    private TextView txt_cvCutOff;
    private EditText edit_a14;
    private EditText edit_takeBillTele;
    private EditText editText_xiangxi;
    private TextView txt_containerType;
    private TextView txt_containerPosition;
    private TextView txt_shiftSituation;
    private TextView txt_shiftGuanChangQuYuNum;
    private TextView txt_shipCompanyId;
    private EditText edit_diSanFangEmail1;
    private EditText edit_A16;
    private ScrollView scrollView_c;
    private Uri origUri_soImage;
    private Uri cropUri_soImage;
    private File protraitFile_soImage;
    /**
     * Holding a Bitmap here keeps its pixel memory reachable for as long as the activity keeps
     * this reference.
     */
    private Bitmap protraitBitmap_soImage;
    private String protraitPath_soImage;
    /**
     * These three are blank finals, so each constructor must assign them exactly once, and they
     * cannot be reassigned afterwards.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_soImage;
    final int REQUEST_CODE_GETIMAGE_BYCROP_soImage;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_soImage;
    /**
     * These are also blank finals, so every constructor has to set UPLOAD_SO and XUNJIA before
     * they are read.
     */
    private final int UPLOAD_SO;
    private final int XUNJIA;

    /**
     * This reads as 0 until a position is stored.
     */
    int scrollView_position;
    private LinearLayout tb_1;
    private LinearLayout tb_2;
    private LinearLayout tb_3;
    private LinearLayout tb_4;
    private LinearLayout tb_5;
    private LinearLayout tb_6;
    private LinearLayout tb_7;
    private LinearLayout tb_8;
    private LinearLayout tb_9;
    private LinearLayout tb_10;
    private LinearLayout tb_so;
    private LinearLayout tb_11;
    private LinearLayout tb_12;
    private LinearLayout tb_13;
    private LinearLayout tb_siCutOff;
    private TextView txt2;
    private TextView txt3;

    /**
     * 基本运输费
     */
    double baseMoveCost;
    /**
     * 额外运输费
     */
    double refertotalMoney;
    /**
     * 感觉数据获取的可接受的参考金额
     */
    double referMoney;
    /**
     * 下单类型
     */
    private int action;
    /**
     * 修改下单回显时使用
     */
    private String edit_dataStr;
    private String carId;
    /**
     * 搬厂区域编号
     */
    private String shiftGuanChangQuYuNum;
    /**
     * This is an int rather than a boolean and starts at 0 until it is set.
     */
    private int isWanc;
    /**
     * mm表单号
     */
    private String mm_danhao;
    /**
     * This is null until it is assigned. HashMap is not synchronised, so access from several
     * threads needs outside locking.
     */
    private HashMap<String, String> mapFile;
    /**
     * This is an int and reads as 0 until it is assigned.
     */
    private int taskCount;
    View.OnClickListener view_listener;

}
