/*
 * Drives the form on which a cargo owner places, re-prices, views or completes a container export
 * order. initData reads the mode from the intent and, for a stored order, loads it through
 * getOrderDetails; initView binds the views and sends every click into view_listener, which picks
 * its branch from that mode. Pickers write a display text into each field and often a JSON record
 * or code into the field's tag, and the submit methods read both back. postVerify checks the form,
 * may fetch an order number with getDanHao and upload the SO photo with uploadFile, then hands off
 * to xunJiaXiaDan or orderInfo_edit___bqdz, which post the fields.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.AddressCode;
import com.mitara.app.struck2.bean.remote.OrderInfo;
import com.mitara.app.struck2.bean.remote.gen.CabType;
import com.mitara.app.struck2.bean.remote.gen.fapiao;
import com.mitara.app.struck2.bean.remote.gen.kuaidiGongsi;
import com.mitara.app.struck2.bean.remote.gen.xianLu;
import com.mitara.app.struck2.bean.remote.gen.xunJiaDan;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.BaiFang;
import com.mitara.app.struck2.popwindow.BaoGuanMoShi;
import com.mitara.app.struck2.popwindow.Cexing;
import com.mitara.app.struck2.popwindow.ChuLiFangFa;
import com.mitara.app.struck2.popwindow.ChuanGongSi;
import com.mitara.app.struck2.popwindow.DaDan;
import com.mitara.app.struck2.popwindow.DatePicker1;
import com.mitara.app.struck2.popwindow.Fapiao;
import com.mitara.app.struck2.popwindow.FuJiaWenjianLaiyuan;
import com.mitara.app.struck2.popwindow.GaoSu;
import com.mitara.app.struck2.popwindow.GuiXing;
import com.mitara.app.struck2.popwindow.HuanGuiDan;
import com.mitara.app.struck2.popwindow.MaTou;
import com.mitara.app.struck2.popwindow.PaiCheDan;
import com.mitara.app.struck2.popwindow.So;
import com.mitara.app.struck2.popwindow.WenJianShuLiang;
import com.mitara.app.struck2.popwindow.YesOrNo;
import com.mitara.app.struck2.popwindow.YewuLeixing1;
import com.mitara.app.struck2.popwindow.YewuLeixing2;
import com.mitara.app.struck2.popwindow.YongCheDengJi;
import com.mitara.app.struck2.popwindow.ZhuanGuanFei;
import com.mitara.app.struck2.util.DebugLog;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 货主下单
 * 货主组下单
 */
public class HuozuXiadanActivity extends BaseActivity {

    /**
     * Directory prefix for the SO photo files. File names are appended to it directly, so the path
     * from StruckConfig.getTempFilePath must end with a separator for the files to land inside it.
     * startActionCamera_soImage and startActionCrop_soImage create the directory when external
     * storage is mounted.
     */
    private static final String FILE_SAVEPATH =StruckConfig.getTempFilePath();
    private FrameLayout frameLayout_bar;
    private TextView textView_title;
    /**
     * Mode value compared in the click listener. See the note on the listener's first branch.
     * 0 posts the order for pricing, and 1 forwards the existing order id and stored prices
     * without a request.
     * This is a separate field from the private action field further down. Nothing shown here
     * keeps the two in step.
     */
    private int xxxx_action;
    /**
     * Order id from the intent, empty for a new order. Mode 1 prices under it, mode 6 saves
     * documents under it, and any non-empty value makes initData load the order so the form opens
     * filled in.
     */
    private String xxxx_orderId;
    private FrameLayout frameLayout_yewu_leixing;
    private TextView textView_yewu_leixing;
    private FrameLayout frameLayout_ce_xing;
    private TextView textView_ce_xing;
    /**
     * 提箱码头
     * This is typed as TextView, not EditText, despite its prefix, so only TextView methods are
     * available. The same holds for editText_returnPlace below.
     */
    private TextView editText_pickUpPlace;    // 提柜地点
    /**
     * 还箱码头
     */
    private TextView editText_returnPlace;    // 还箱地点
    private TextView txt1;
    private LinearLayout tableRow_comingDate;
    /**
     * 装货预计到货时间
     */
    private TextView textView_comingDate;    // 到港日期
    /**
     * 预计加载时间
     */
    private EditText editText_loadingTime;
    private EditText editText_useCarNum;
    private LinearLayout linearLayout_ccccc;
    private TextView textView100;
    private RecyclerView recyclerview;
    /**
     * Horizontal layout for the tab strip that initView builds above the form.
     */
    RecViewLinearLayoutManager layoutManager;
    /**
     * Adapter over datas; tapping a tab scrolls scrollView_c towards that section.
     */
    StRecycleAdapter mAdapter;
    /**
     * 数据
     */
    List<String> datas;

    private FrameLayout frameLayout_c;
    private TextView textView_invoiceType;    // 发票类型
    private TextView txt_highSpeed;    // 高速
    private TextView txt_WDC;    // WDC外站提柜标志
    private TextView txt_xunZheng;    // 熏蒸
    private TextView textView200;
    private LinearLayout linearLayout_c_gh;
    private TextView editText_gh;    // 柜号
    private LinearLayout linearLayout_c_fth;
    private TextView editText_fth;    // 封条号
    // 固定附加 -> 文件名称
    private EditText editText_f1_fjwj_mcc; //1发票
    // 固定附加 -> 文件名称
    private EditText editText_f2_fjwj_mcc; //2箱封
    // 固定附加 -> 文件名称
    private EditText editText_f3_fjwj_mcc; //3报关单
    // 固定附加 -> 文件名称
    private EditText editText_f4_fjwj_mcc;//4品名详细
    // 固定附加 -> 文件名称
    private EditText editText_f5_fjwj_mcc; //5车辆特征
    // 固定附加 -> 文件名称
    private EditText editText_f6_fjwj_mcc; //6空柜照片
    // 固定附加 -> 文件名称
    private EditText editText_f7_fjwj_mcc; //7外包装照
    // 固定附加 -> 文件名称
    private EditText editText_f8_fjwj_mcc; //8液压铅封
    // 固定附加 -> 文件名称
    private EditText editText_f9_fjwj_mcc; //9电子铅封
    // 固定附加 -> 文件名称
    private EditText editText_f10_fjwj_mcc; //10数量确认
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
    /**
     * 发票
     */
    private TextView txt_invoice;
    private TextView txtZhuanguan;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private LinearLayout linear_hgmt;
    private LinearLayout linear_tgmt;
    private TextView txt_GuDing1;    // 固定附加 -> 费用来源
    private TextView txt_GuDing2;    // 固定附加 -> 费用来源
    private TextView txt_GuDing3;    // 固定附加 -> 费用来源
    private TextView txt_GuDing4;    // 固定附加 -> 费用来源
    private TextView txt_GuDing5;    // 固定附加 -> 费用来源
    private TextView txt_GuDing6;    // 固定附加 -> 费用来源
    private TextView txt_GuDing7;    // 固定附加 -> 费用来源
    private TextView txt_GuDing8;    // 固定附加 -> 费用来源
    private TextView txt_GuDing9;    // 固定附加 -> 费用来源
    private TextView txt_GuDing10;    // 固定附加 -> 费用来源
    /**
     * 报关联系方式
     */
    private EditText txt_customsdeliverContact;    // 送单人
    /**
     * 报关地址
     */
    private EditText txt_customsdeliverAddress;    // 送单地址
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
    /**
     * 详细地址名称
     */
    private TextView textView_xiangxidizhi;
    /**
     * 装货地区
     */
    private TextView textView_zhuanghuoquyu;
    /**
     * 货重
     */
    private EditText editText_goodWeight;
    private EditText txt_qddz;    // 取单地址
    // 空磅
    private TextView txt_emptyPound;//是否需要空柜预约
    // 过磅
    private TextView txt_overPound;//是否需要满柜过磅
    private TextView txt_returnCabine;    // 还箱处理
    private TextView txt_printBill;    // 打单标志
    /**
     * 报关模式
     */
    private TextView txt_baoGuanModel;    // 报关类型
    private TextView txt_carLevel;    // 用车标准
    private TextView txt_sendCar;
    private TextView txt_chuan;
    private TextView txt_loadingPlace;
    /**
     * 联系人1电话号码
     */
    private EditText editText_loadingContactTel1;
    /**
     * 联系人 名称
     */
    private EditText editText_loadingContactMan;
    private TextView txt_i1Title;
    private EditText editText_i1Title;
    private TextView txt_i1HandleCode1;    // 固定附加 -> 费用处理方式
    private EditText txt_i1mark1;    // 固定附加 -> 备注
    private EditText editText_i2Title;
    private TextView txt_i2HandleCode2;    // 固定附加 -> 费用处理方式
    private EditText txt_i2mark2;    // 固定附加 -> 备注
    private EditText editText_i3Title;
    private TextView txt_i3HandleCode3;    // 固定附加 -> 费用处理方式
    private EditText txt_i3mark3;    // 固定附加 -> 备注
    private EditText editText_i4Title;
    private TextView txt_i4HandleCode4;    // 固定附加 -> 费用处理方式
    private EditText txt_i4mark4;    // 固定附加 -> 备注
    private EditText editText_i5Title;
    private TextView txt_i5HandleCode5;    // 固定附加 -> 费用处理方式
    private EditText txt_i5mark5;    // 固定附加 -> 备注
    private EditText editText_i6Title;
    private TextView txt_i6HandleCode6;    // 固定附加 -> 费用处理方式
    private EditText txt_i6mark6;    // 固定附加 -> 备注
    private EditText editText_i7Title;
    private TextView txt_i7HandleCode7;    // 固定附加 -> 费用处理方式
    private EditText txt_i7mark7;    // 固定附加 -> 备注
    private EditText editText_i8Title;
    private TextView txt_i8HandleCode8;    // 固定附加 -> 费用处理方式
    private EditText txt_i8mark8;    // 固定附加 -> 备注
    private EditText editText_i9Title;
    private TextView txt_i9HandleCode9;    // 固定附加 -> 费用处理方式
    private EditText txt_i9mark9;    // 固定附加 -> 备注
    private EditText editText_i10Title;
    private TextView txt_i10HandleCode10;    // 固定附加 -> 费用处理方式
    private EditText txt_i10mark10;    // 固定附加 -> 备注
    /**
     * 联系单位名称
     * This is an EditText even though its name begins with textView.
     */
    private EditText textView_loadingUnit;
    // 附加文件数量
    private TextView txt_IFileNum; //运单附件份数
    private EditText txt_i1mark;
    private LinearLayout tableLayout_c;
    private TextView txt_so;        // so文件名称
    // SO号
    private EditText editText_so;// SO
    // 开仓日
    private TextView txt_cyOpen;// 还柜时间始
    // 截仓日
    private TextView txt_cyClose;// 还柜时间止
    // 截补日
    private TextView txt_siCutOff;// 截提单时间
    // 截重日
    private TextView txt_cvCutOff;// 截关时间
    private EditText edit_a14;
    private EditText edit_takeBillTele;    // 取单电话
    private EditText editText_xiangxi;
    /**
     * 选择柜型
     */
    private TextView txt_containerType;    // 柜型
    /**
     * 货柜摆放位置
     */
    private TextView txt_containerPosition;    // 柜位
    /**
     * 转关情况
     */
    private TextView txt_shiftSituation;    // 转单情况
    private TextView txt_shiftGuanChangQuYuNum;    // 转关场区编号
    private TextView txt_shipCompanyId;    // 船公司
    private EditText edit_diSanFangEmail1;
    private EditText edit_A16;
    private ScrollView scrollView_c;
    // 相机拍照或从相册选择后，所在的路径
    private Uri origUri_soImage;
    // 裁剪后所在的路径
    private Uri cropUri_soImage;
    private File protraitFile_soImage;
    // 最终选择的图片
    private Bitmap protraitBitmap_soImage;
    /**
     * The crop output path, read after request 120. The matching File is checked for existence
     * before loading.
     */
    // 用于保存调用相机拍照后所生成的文件
    private String protraitPath_soImage;
    /**
     * Request codes for the SO photo chain. The camera result (100) sends the captured file to the
     * crop, a gallery pick (110) sends the picked image to the crop, and the crop result (120)
     * loads the thumbnail. They share onActivityResult with the 200 to 1100 request codes of the
     * other pickers, so each must stay distinct from those.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_soImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_soImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_soImage = 120;
    /**
     * The step getDanHao continues with once it has an order number: UPLOAD_SO uploads the SO
     * image and XUNJIA starts pricing.
     */
    private final int UPLOAD_SO = 1000;
    /**
     * Step ids for getDanHao. They travel only as getDanHao's argument and are never passed to
     * startActivityForResult, so UPLOAD_SO sharing the value 1000 with the car-standard request
     * code causes no clash.
     */
    private final int XUNJIA = 1100;

    /**
     * Scroll offset of scrollView_c, saved just before the attachment-count picker opens.
     */
    int scrollView_position = 0;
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
     * These prices are forwarded only when xxxx_action is 1.
     * Filled from the order response; they stay 0 until a row arrives.
     * 基本运输费
     */
    double baseMoveCost = 0;
    /**
     * 额外运输费
     */
    double refertotalMoney = 0;
    /**
     * 感觉数据获取的可接受的参考金额
     */
    double referMoney = 0;
    /**
     * 下单类型
     */
    private int action;
    /**
     * 修改下单回显时使用
     */
    private String edit_dataStr;
    /**
     * Vehicle id from the intent; getOrderDetails adds it to the order query only when isWanc is
     * 1.
     */
    private String carId;
    /**
     * 搬厂区域编号
     */
    private String shiftGuanChangQuYuNum;//转关区域号
    /**
     * Flag from the intent, -1 when the intent has none. Only the value 1 changes anything: it
     * makes getOrderDetails send carId along with the order id.
     */
    private int isWanc;
    /**
     * mm表单号
     */
    private String mm_danhao;
    /**
     * Holds uploaded file references. Only the "soImage" key is read in the order build.
     * Holds uploaded file references by key. Only the "soImage" key is read in this file.
     * This is null until it is assigned. HashMap is not synchronised, so access from several
     * threads needs outside locking.
     */
    private HashMap<String, String> mapFile;
    /**
     * Number of uploads a submit waits for. postVerify sets it to 1 before uploading the SO photo,
     * uploadFile compares it with the size of mapFile to decide when to resume the submit, and
     * both the resume and an upload failure put it back to 0.
     */
    private int taskCount;
    /**
     * Single click handler for the whole form, assigned in the constructor before any view exists.
     * That works because its body reads the view fields only at click time, after initView has run
     * bindViews and attached it to each view.
     */
    View.OnClickListener view_listener;

	/**
	 * Sets the starting state: no order number yet, action 0, no uploads pending, isWanc -1, and
	 * an empty mapFile so postVerify and both submit builders can query it without a null check.
	 * It also builds view_listener together with its popup helpers.
	 */
	public HuozuXiadanActivity() {
		mm_danhao = "";
		action = 0;
		edit_dataStr = "";
		shiftGuanChangQuYuNum = "";
		isWanc = -1;
		mapFile = new HashMap<>();
		taskCount = 0;
		view_listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mode read in initData decides which clicks do anything. Mode 5 (view only)
				// honours just the back button; mode 6 (complete documents) allows back, save and
				// the SO, return-bill, booking-source, attachment-count and per-attachment rows;
				// every other mode, including 0 and 1, handles the whole form. An id not listed in
				// the active branch is ignored.
				int viewid = view.getId();
				if (xxxx_action == 5) {
					if (viewid == R.id.linearLayout_l) {
						finish();
					}
				} else if (xxxx_action == 6) {
					// In mode 6 the order's transport fields stay fixed. linearLayout_r still
					// submits through postVerify, which routes this mode to orderInfo_edit___bqdz,
					// and only the document pickers listed here open.
					switch (viewid) {
						case R.id.linearLayout_l:
							finish();
							break;
						case R.id.linearLayout_r:
							postVerify();
							break;
						case R.id.tb_so:
							popW_so();
							break;
						case R.id.tb_11:
							popW_huanGuidan();
							break;
						case R.id.tb_12:
							popW_paiChedan();
							break;
						case R.id.tb_13:
							popW_wenjianShuliang();
							break;
						case R.id.linearLayout_f1_fjwjly_1:
							popW_wenjianLaiyuan(txt_GuDing1);
							break;
						case R.id.linearLayout_f1_fjwjclff_1:
							popW_cuLifangfa1(txt_i1HandleCode1);
							break;
						case R.id.linearLayout_f2_fjwjly_2:
							popW_wenjianLaiyuan(txt_GuDing2);
							break;
						case R.id.linearLayout_f2_fjwjclff_2:
							popW_cuLifangfa1(txt_i2HandleCode2);
							break;
						case R.id.linearLayout_f3_fjwjly_3:
							popW_wenjianLaiyuan(txt_GuDing3);
							break;
						case R.id.linearLayout_f3_fjwjclff_3:
							popW_cuLifangfa1(txt_i3HandleCode3);
							break;
						case R.id.linearLayout_f4_fjwjly_4:
							popW_wenjianLaiyuan(txt_GuDing4);
							break;
						case R.id.linearLayout_f4_fjwjclff_4:
							popW_cuLifangfa1(txt_i4HandleCode4);
							break;
						case R.id.linearLayout_f5_fjwjly_5:
							popW_wenjianLaiyuan(txt_GuDing5);
							break;
						case R.id.linearLayout_f5_fjwjclff_5:
							popW_cuLifangfa1(txt_i5HandleCode5);
							break;
						case R.id.linearLayout_f6_fjwjly_6:
							popW_wenjianLaiyuan(txt_GuDing6);
							break;
						case R.id.linearLayout_f6_fjwjclff_6:
							popW_cuLifangfa1(txt_i6HandleCode6);
							break;
						case R.id.linearLayout_f7_fjwjly_7:
							popW_wenjianLaiyuan(txt_GuDing7);
							break;
						case R.id.linearLayout_f7_fjwjclff_7:
							popW_cuLifangfa1(txt_i7HandleCode7);
							break;
						case R.id.linearLayout_f8_fjwjly_8:
							popW_wenjianLaiyuan(txt_GuDing8);
							break;
						case R.id.linearLayout_f8_fjwjclff_8:
							popW_cuLifangfa1(txt_i8HandleCode8);
							break;
						case R.id.linearLayout_f9_fjwjly_9:
							popW_wenjianLaiyuan(txt_GuDing9);
							break;
						case R.id.linearLayout_f9_fjwjclff_9:
							popW_cuLifangfa1(txt_i9HandleCode9);
							break;
						case R.id.linearLayout_f10_fjwjly_10:
							popW_wenjianLaiyuan(txt_GuDing10);
							break;
						case R.id.linearLayout_f10_fjwjclff_10:
							popW_cuLifangfa1(txt_i10HandleCode10);
							break;
					}
				} else {
					// Full form, used by modes 0 and 1. Address, detailed address, loading unit
					// and customs address open separate screens with request codes 200, 400, 500
					// and 550, and the inquiry-sheet and route lists use 600 and 700;
					// onActivityResult sorts the answers by these codes.
					switch (viewid) {
						case R.id.linearLayout_l:
							finish();
							break;
						case R.id.linearLayout_r:
							postVerify();
							break;
						case R.id.linear1:
							popW_baoGuanmoshi();
							break;
						case R.id.frameLayout_yewu_leixing:
							popW_yewuLeixng();
							break;
						case R.id.frameLayout_ce_xing:
							popW_cexing();
							break;
						case R.id.tableRow_comingDate:
							showDatePicker1();
							break;
						case R.id.textView_zhuanghuoquyu: {
							// Action 5 is passed to SelectAddressActivity, which answers with
							// result code 521; onActivityResult then writes the address into the
							// text and its code into the tag, which xunJiaXiaDan sends as
							// loadingCode.
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectAddressActivity.class);
							intent.putExtra("action", 5);
							startActivityForResult(intent, 200);
							break;
						}
						case R.id.textView_xiangxidizhi: {
							// The search screen returns keyd, name and city; for request 400
							// onActivityResult shows keyd followed by name as the detailed
							// address.
							Intent intent = new Intent(HuozuXiadanActivity.this, SearchActivity.class);
							startActivityForResult(intent, 400);
							break;
						}
						case R.id.textView_loadingUnit: {
							// Same search screen as the detailed address, but request 500 makes
							// onActivityResult write name followed by city into the loading unit.
							Intent intent = new Intent(HuozuXiadanActivity.this, SearchActivity.class);
							startActivityForResult(intent, 500);
							break;
						}
						case R.id.linear2:
							popW_zhuanGuanfei();
							break;
						case R.id.linear3:
							popW_zggc();
							break;
						case R.id.linear4: {
							// Request 550 fills the customs delivery address from the same search
							// screen, again as name followed by city.
							Intent intent = new Intent(HuozuXiadanActivity.this, SearchActivity.class);
							startActivityForResult(intent, 550);
							break;
						}
						case R.id.linear6:
							popW_chuanGongsi();
							break;
						case R.id.linear7:
							popW_guiXing();
							break;
						case R.id.linear8:
							popW_baifang();
							break;
						case R.id.linear9:
							showDatePicker2();
							break;
						case R.id.linear10:
							showDatePicker3();
							break;
						case R.id.linear11:
							showDatePicker4();
							break;
						case R.id.tb_siCutOff:
							showDatePicker5();
							break;
						case R.id.tb_1:
							popW_zhuangGuanfei();
							break;
						case R.id.tb_2:
							popW_daDan();
							break;
						case R.id.tb_5:
							popW_yongcehdengji();
							break;
						case R.id.tb_6:
							popW_yesNo(txt_emptyPound);
							break;
						case R.id.tb_7:
							popW_yesNo(txt_overPound);
							break;
						case R.id.tb_8:
							popW_yesNo(txt_xunZheng);
							break;
						case R.id.tb_9:
							popW_gaosu();
							break;
						case R.id.tb_10:
							showFapiaoPopWin();
							break;
						case R.id.tb_so:
							popW_so();
							break;
						case R.id.tb_11:
							popW_huanGuidan();
							break;
						case R.id.tb_12:
							popW_paiChedan();
							break;
						case R.id.tb_13:
							popW_wenjianShuliang();
							break;
						case R.id.linearLayout_f1_fjwjly_1:
							popW_wenjianLaiyuan(txt_GuDing1);
							break;
						case R.id.linearLayout_f1_fjwjclff_1:
							popW_cuLifangfa1(txt_i1HandleCode1);
							break;
						case R.id.linearLayout_f2_fjwjly_2:
							popW_wenjianLaiyuan(txt_GuDing2);
							break;
						case R.id.linearLayout_f2_fjwjclff_2:
							popW_cuLifangfa1(txt_i2HandleCode2);
							break;
						case R.id.linearLayout_f3_fjwjly_3:
							popW_wenjianLaiyuan(txt_GuDing3);
							break;
						case R.id.linearLayout_f3_fjwjclff_3:
							popW_cuLifangfa1(txt_i3HandleCode3);
							break;
						case R.id.linearLayout_f4_fjwjly_4:
							popW_wenjianLaiyuan(txt_GuDing4);
							break;
						case R.id.linearLayout_f4_fjwjclff_4:
							popW_cuLifangfa1(txt_i4HandleCode4);
							break;
						case R.id.linearLayout_f5_fjwjly_5:
							popW_wenjianLaiyuan(txt_GuDing5);
							break;
						case R.id.linearLayout_f5_fjwjclff_5:
							popW_cuLifangfa1(txt_i5HandleCode5);
							break;
						case R.id.linearLayout_f6_fjwjly_6:
							popW_wenjianLaiyuan(txt_GuDing6);
							break;
						case R.id.linearLayout_f6_fjwjclff_6:
							popW_cuLifangfa1(txt_i6HandleCode6);
							break;
						case R.id.linearLayout_f7_fjwjly_7:
							popW_wenjianLaiyuan(txt_GuDing7);
							break;
						case R.id.linearLayout_f7_fjwjclff_7:
							popW_cuLifangfa1(txt_i7HandleCode7);
							break;
						case R.id.linearLayout_f8_fjwjly_8:
							popW_wenjianLaiyuan(txt_GuDing8);
							break;
						case R.id.linearLayout_f8_fjwjclff_8:
							popW_cuLifangfa1(txt_i8HandleCode8);
							break;
						case R.id.linearLayout_f9_fjwjly_9:
							popW_wenjianLaiyuan(txt_GuDing9);
							break;
						case R.id.linearLayout_f9_fjwjclff_9:
							popW_cuLifangfa1(txt_i9HandleCode9);
							break;
						case R.id.linearLayout_f10_fjwjly_10:
							popW_wenjianLaiyuan(txt_GuDing10);
							break;
						case R.id.linearLayout_f10_fjwjclff_10:
							popW_cuLifangfa1(txt_i10HandleCode10);
							break;

						case R.id.textView100: {
							// The chosen inquiry sheet comes back as JSON in dataStr under request
							// 600; checkXunjiadan then fills the empty fields and offers to
							// overwrite the rest.
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectXunjiadanListActivity.class);
							startActivityForResult(intent, 600);
							break;
						}
						case R.id.textView200: {
							// The chosen route comes back under request 700; checkXianlu fills the
							// form from it in the same two passes.
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectXianluListActivity.class);
							startActivityForResult(intent, 700);
							break;
						}

						case R.id.linear_hgmt:
							popW_hgmt();
							break;
						case R.id.linear_tgmt:
							popW_tgmt();
							break;
					}
				}
			}//end of onclick

			// Shared yes/no picker for the empty-pound, full-pound and fumigation rows. The chosen
			// text is written into the given view, and xunJiaXiaDan later sends "true" only when
			// that text is 是, so a row never touched goes out as "false".
			private void popW_yesNo(final TextView targetView) {
				YesOrNo yeOrno = new YesOrNo(HuozuXiadanActivity.this);
				// Each popup here is anchored at the bottom centre, relative to linear1; the
				// business-type, vehicle-type and date popups use frameLayout_bar instead.
				yeOrno.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				yeOrno.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// textView500 is the close control in each of these popups: it dismisses
						// without touching the field. Any other clicked view is treated as an
						// option TextView, and its text becomes the field's value.
						if (view.getId() == R.id.textView500) {
							yeOrno.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							targetView.setText(text);
							Logger.d(text);
							yeOrno.dismiss();
						}
					}
				});
				showPopwindow(yeOrno);
			}

			// Reuses the ZhuanGuanFei option list for the outside-station pickup flag (txt_WDC).
			// xunJiaXiaDan sends outsidepickuphandle 0 only for 货主自理; any other text, an empty one
			// included, sends 1.
			private void popW_zhuangGuanfei() {
				ZhuanGuanFei waiduichang = new ZhuanGuanFei(HuozuXiadanActivity.this);
				waiduichang.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				waiduichang.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							waiduichang.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_WDC.setText(text);
							Logger.d(text);
							waiduichang.dismiss();
						}
					}
				});
				showPopwindow(waiduichang);
			}

			// Chooses the container position. Its row (linear8) is visible only for 20-foot types,
			// and xunJiaXiaDan sends containerPosition only when the container type text starts
			// with 20.
			private void popW_baifang() {
				BaiFang baifang = new BaiFang(HuozuXiadanActivity.this);
				baifang.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				baifang.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							baifang.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_containerPosition.setText(text);
							Logger.d(text);
							baifang.dismiss();
						}
					}
				});
				showPopwindow(baifang);
			}

			// Chooses the highway option. xunJiaXiaDan turns 非高速, 去程, 回程 and 双程 into highSpeed 0
			// to 3 and leaves highSpeed out for any other text.
			private void popW_gaosu() {
				GaoSu gaosu = new GaoSu(HuozuXiadanActivity.this);
				gaosu.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				gaosu.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							gaosu.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_highSpeed.setText(text);
							Logger.d(text);
							gaosu.dismiss();
						}
					}
				});
				showPopwindow(gaosu);
			}

			// Picks the source of one fixed attachment into the given txt_GuDingN view. Only the
			// text is copied here; the code xunJiaXiaDan sends as iNsource is read from the view's
			// tag, which getOrderDetails sets from a stored order.
			private void popW_wenjianLaiyuan(final TextView targetView) {
				FuJiaWenjianLaiyuan laiyuan = new FuJiaWenjianLaiyuan(HuozuXiadanActivity.this);
				laiyuan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				laiyuan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							laiyuan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							targetView.setText(text);
							Logger.d(text);
							laiyuan.dismiss();
						}
					}
				});
				showPopwindow(laiyuan);
			}

			// Chooses how many attachment rows the order uses.
			private void popW_wenjianShuliang() {
				scrollView_position = scrollView_c.getScrollY();
				WenJianShuLiang wenjian = new WenJianShuLiang(HuozuXiadanActivity.this);
				wenjian.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				wenjian.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							wenjian.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							Logger.d(text);
							txt_IFileNum.setText(text);
							// The option text is parsed as an integer, so each option must be a
							// number or Integer.valueOf throws NumberFormatException here.
							// showFileFjView then shows that many rows, and the submits send the
							// same number of iN field groups.
							int shul = Integer.valueOf(text);
							showFileFjView(shul);
							wenjian.dismiss();
						}
					}
				});
				showPopwindow(wenjian);
			}

			// Container type picker with two paths. A plain option click copies the text and shows
			// linear8 only for exactly 20GP, while a list item stores the CabType JSON in the tag
			// and shows linear8 for any name starting with 20. Only the list path sets the tag,
			// and xunJiaXiaDan reads the type id from the tag, using 1 when there is none.
			private void popW_guiXing() {
				GuiXing guixing = new GuiXing(HuozuXiadanActivity.this);
				guixing.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				guixing.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							guixing.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_containerType.setText(text);
							Logger.d(text);
							guixing.dismiss();
							// The plain option path compares the whole text with 20GP, ignoring
							// case, so 20GP shows the position row and 40HQ hides it.
							if (txt_containerType.getText().toString().equalsIgnoreCase("20GP")) {
								linear8.setVisibility(View.VISIBLE);
							} else {
								linear8.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				guixing.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						// The list item arrives as a JSON string; parsing gives the display name,
						// and the raw string stays in the tag for the submit.
						CabType jsonBean = AppContext.getGson().fromJson(dataStr, CabType.class);
						txt_containerType.setText(jsonBean.getName());
						txt_containerType.setTag(dataStr);
						if (txt_containerType.getText().toString().startsWith("20")) {
							linear8.setVisibility(View.VISIBLE);
						} else {
							linear8.setVisibility(View.INVISIBLE);
						}
						Logger.d("json=" + dataStr);
						guixing.dismiss();
					}
				});
				showPopwindow(guixing);
			}

			// Shipping company picker. A list item stores the kuaidiGongsi JSON in the tag, from
			// which xunJiaXiaDan reads the company id and sends it only when above 0. A plain
			// option click sets the text and leaves the tag as it was.
			private void popW_chuanGongsi() {
				ChuanGongSi chuan = new ChuanGongSi(HuozuXiadanActivity.this);
				chuan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				chuan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							chuan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_shipCompanyId.setText(text);
							Logger.d(text);
							chuan.dismiss();
						}
					}
				});
				chuan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						kuaidiGongsi jsonBean = AppContext.getGson().fromJson(dataStr, kuaidiGongsi.class);
						txt_shipCompanyId.setText(jsonBean.getChineseFullName());
						txt_shipCompanyId.setTag(dataStr);
						Logger.d("json=" + dataStr);
						chuan.dismiss();
					}
				});
				showPopwindow(chuan);
			}

			// Business type is chosen in two steps: the first popup writes the main type, then a
			// second popup appends --- and the sub type, so picking 码头集装箱 and then 出口 gives
			// 码头集装箱---出口. Closing the second popup leaves only the first part, which postVerify
			// rejects.
			private void popW_yewuLeixng() {
				YewuLeixing1 popWin = new YewuLeixing1(HuozuXiadanActivity.this);
				popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popWin.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							popWin.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							textView_yewu_leixing.setText(text);
							Logger.d(text);
							popWin.dismiss();

							// The second popup opens only after a first choice was made; closing
							// the first popup leaves the field as it was.
							YewuLeixing2 popWin2 = new YewuLeixing2(HuozuXiadanActivity.this);
							popWin2.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							popWin2.setViewListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (view.getId() == R.id.textView500) {
										popWin2.dismiss();
									} else {
										TextView tv = (TextView) view;
										String text = tv.getText().toString();
										String originalText = textView_yewu_leixing.getText().toString();
										textView_yewu_leixing.setText(originalText + "---" + text);
										Logger.d(text);
										popWin2.dismiss();
										// The order sections (linearLayout_recy and tableLayout_c)
										// appear only for 码头集装箱---出口 with 集装箱运输, the one
										// combination postVerify accepts. The same test runs after
										// a vehicle-type choice, so the two can be picked in
										// either order.
										if (textView_yewu_leixing.getText().toString().equalsIgnoreCase("码头集装箱---出口") && textView_ce_xing.getText().toString().equalsIgnoreCase("集装箱运输")) {
											linearLayout_recy.setVisibility(View.VISIBLE);
											tableLayout_c.setVisibility(View.VISIBLE);
										} else {
											linearLayout_recy.setVisibility(View.GONE);
											tableLayout_c.setVisibility(View.GONE);
										}
									}
								}
							});
							showPopwindow(popWin2);
						}
					}
				});
				showPopwindow(popWin);
			}

			// Vehicle type picker; it repeats the section test from the business type picker
			// because either choice can complete the combination.
			private void popW_cexing() {
				Cexing popWin3 = new Cexing(HuozuXiadanActivity.this);
				popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popWin3.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							popWin3.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							textView_ce_xing.setText(text);
							Logger.d(text);
							popWin3.dismiss();

							if (textView_yewu_leixing.getText().toString().equalsIgnoreCase("码头集装箱---出口") && textView_ce_xing.getText().toString().equalsIgnoreCase("集装箱运输")) {
								linearLayout_recy.setVisibility(View.VISIBLE);
								tableLayout_c.setVisibility(View.VISIBLE);
							} else {
								linearLayout_recy.setVisibility(View.GONE);
								tableLayout_c.setVisibility(View.GONE);
							}
						}
					}
				});
				showPopwindow(popWin3);
			}

			// Customs mode picker. 清关 shows the customs delivery rows (linear4 and linear5) and 转关
			// shows the transfer rows (linear2 and linear3). INVISIBLE keeps the hidden rows'
			// space, so the rest of the form does not move. xunJiaXiaDan sends baoGuanModel 0 for
			// 清关 and 1 for any other text.
			private void popW_baoGuanmoshi() {
				BaoGuanMoShi baoguan = new BaoGuanMoShi(HuozuXiadanActivity.this);
				baoguan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				baoguan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							baoguan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_baoGuanModel.setText(text);
							Logger.d(text);
							baoguan.dismiss();
							// Both tests run on every choice, so a mode other than 清关 or 转关 hides
							// all four rows.
							if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")) {
								linear4.setVisibility(View.VISIBLE);
								linear5.setVisibility(View.VISIBLE);
							} else {
								linear4.setVisibility(View.INVISIBLE);
								linear5.setVisibility(View.INVISIBLE);
							}
							if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")) {
								linear2.setVisibility(View.VISIBLE);
								linear3.setVisibility(View.VISIBLE);
							} else {
								linear2.setVisibility(View.INVISIBLE);
								linear3.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				showPopwindow(baoguan);
			}

			// Transfer-fee picker, writing txt_shiftSituation. xunJiaXiaDan sends shiftSituation 1
			// for 车主代办, 0 for 货主自理 and nothing for other text, and under 转关 its JSON copy includes
			// the customs contact and address only for 货主自理.
			private void popW_zhuanGuanfei(){
				ZhuanGuanFei zhuanguanfei=new ZhuanGuanFei(HuozuXiadanActivity.this);
				zhuanguanfei.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				zhuanguanfei.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(view.getId()==R.id.textView500){
							zhuanguanfei.dismiss();
						}else {
							TextView tv= (TextView) view;
							String text=tv.getText().toString();
							txt_shiftSituation.setText(text);
							Logger.d(text);
							zhuanguanfei.dismiss();

							// 货主自理 relabels the row 转关费 and shows the customs delivery rows; any
							// other choice uses the longer label and hides them again.
							if (txt_shiftSituation.getText().toString().equalsIgnoreCase("货主自理")) {
								txtZhuanguan.setText("转关费");
								linear4.setVisibility(View.VISIBLE);
								linear5.setVisibility(View.VISIBLE);
							} else {
								txtZhuanguan.setText("转关费(包括港建费,安保费和港务费)");
								linear4.setVisibility(View.INVISIBLE);
								linear5.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				showPopwindow(zhuanguanfei);
			}

			// Who prints the bill. 货主打单 shows rows tb_3 and tb_4; xunJiaXiaDan sends printBill 1
			// for 车主打单, 2 for 货主打单 and nothing for other text.
			private void popW_daDan() {
				DaDan dadan = new DaDan(HuozuXiadanActivity.this);
				dadan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				dadan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							dadan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_printBill.setText(text);
							Logger.d(text);
							dadan.dismiss();
							if (txt_printBill.getText().toString().equalsIgnoreCase("货主打单")) {
								tb_3.setVisibility(View.VISIBLE);
								tb_4.setVisibility(View.VISIBLE);
							} else {
								tb_3.setVisibility(View.INVISIBLE);
								tb_4.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				showPopwindow(dadan);
			}

			// Car standard picker. Its three options decide the tag that xunJiaXiaDan reads into
			// carAge, the insurance flags and the scores: textView100 fetches the default
			// standard, textView200 lets the user choose one on another screen, and textView300
			// clears the tag.
			private void popW_yongcehdengji() {
				final YongCheDengJi yongchedengji = new YongCheDengJi(HuozuXiadanActivity.this);
				yongchedengji.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				yongchedengji.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int viewid = view.getId();
						if (viewid == R.id.textView500) {
							yongchedengji.dismiss();
						} else if (viewid == R.id.textView100) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							// The text changes at once; the tag follows only when
							// getYongCeBiaozun's request returns.
							getYongCeBiaozun();
							yongchedengji.dismiss();
						} else if (viewid == R.id.textView200) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectCarStandardActivity.class);
							// Request 1000 is answered in onActivityResult, which stores the
							// chosen standard's jsonStr in the tag.
							startActivityForResult(intent, 1000);
							yongchedengji.dismiss();
						} else if (viewid == R.id.textView300) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							// With no tag, xunJiaXiaDan adds none of the car-level params to the
							// next submit.
							txt_carLevel.setTag(null);
							yongchedengji.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							Logger.d(text);
							yongchedengji.dismiss();
						}
					}
				});
				showPopwindow(yongchedengji);
			}

			// Return-bill picker. The option's tag is sent as ReturnBillFile by both submits, and
			// orderInfo_edit___bqdz will not save while the tag is null.
			private void popW_huanGuidan() {
				HuanGuiDan huanguidan = new HuanGuiDan(HuozuXiadanActivity.this);
				huanguidan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				huanguidan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							huanguidan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_returnCabine.setText(text);
							// An option without a tag changes the text but keeps whatever tag an
							// earlier choice left.
							if (tv.getTag() != null) {
								String tag = tv.getTag().toString();
								txt_returnCabine.setTag(tag);
							}
							Logger.d(text);
							huanguidan.dismiss();
						}
					}
				});
				showPopwindow(huanguidan);
			}

			// Booking-source picker. textView100 copies text and tag, a list item sets only the
			// tag, and other options set only the text. The tag is sent as BookingSource and is
			// required by orderInfo_edit___bqdz.
			private void popW_paiChedan() {
				final PaiCheDan paichedan = new PaiCheDan(HuozuXiadanActivity.this);
				paichedan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				paichedan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int viewid = view.getId();
						if (viewid == R.id.textView500) {
							paichedan.dismiss();
						} else if (viewid == R.id.textView100) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_sendCar.setText(text);
							if (tv.getTag() != null) {
								String tag = tv.getTag().toString();
								txt_sendCar.setTag(tag);
							}
							paichedan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_sendCar.setText(text);
							Logger.d(text);
							paichedan.dismiss();
						}
					}
				});
				paichedan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						Logger.d("json=" + dataStr);
						// The code for a list item comes from the popup itself through getTagText,
						// not from the clicked row.
						String tag = paichedan.getTagText();
						txt_sendCar.setTag(tag);
						paichedan.dismiss();
					}
				});
				showPopwindow(paichedan);
			}

			// Handling method for one attachment row. The option's tag is copied so it can be sent
			// as iNhandleCode; an untagged option keeps the earlier tag.
			private void popW_cuLifangfa1(final TextView targetView) {
				ChuLiFangFa chulifangfa = new ChuLiFangFa(HuozuXiadanActivity.this);
				chulifangfa.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				chulifangfa.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							chulifangfa.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							targetView.setText(text);
							if (tv.getTag() != null) {
								targetView.setTag(tv.getTag());
							}
							Logger.d(text);
							chulifangfa.dismiss();
						}
					}
				});
				showPopwindow(chulifangfa);
			}

			// SO file picker. textView100 starts the camera and textView200 the gallery, both
			// ending in a crop whose result sets protraitBitmap_soImage and the file name in
			// txt_so; any other option only sets txt_so's text.
			private void popW_so() {
				So so = new So(HuozuXiadanActivity.this);
				so.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				so.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int viewid = view.getId();
						if (viewid == R.id.textView500) {
							so.dismiss();
						} else if (viewid == R.id.textView100) {
							// The popup closes straight after starting the other screen; the
							// photo's result is handled in onActivityResult.
							startActionCamera_soImage();
							so.dismiss();
						} else if (viewid == R.id.textView200) {
							startImagePick_soImage();
							so.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_so.setText(text);
							Logger.d(text);
							so.dismiss();
						}
					}
				});
				showPopwindow(so);
			}

			// Transfer yard picker, address level 6. A list item writes the name as text, the code
			// into shiftGuanChangQuYuNum and the AddressCode JSON into the tag. The option click
			// listener handles only close, so only a list item changes the field.
			private void popW_zggc() {
				final MaTou zggc = new MaTou(HuozuXiadanActivity.this, "选择转关关场", 6);
				zggc.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				zggc.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							zggc.dismiss();
						}
					}
				});
				zggc.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						AddressCode jsonBean = AppContext.getGson().fromJson(dataStr, AddressCode.class);
						txt_shiftGuanChangQuYuNum.setText(jsonBean.getAddrsName());
						// The field copy is what xunJiaXiaDan's JSON copy sends; its params take
						// the code from the tag instead.
						shiftGuanChangQuYuNum = jsonBean.getAddrsCode();
						txt_shiftGuanChangQuYuNum.setTag(dataStr);
						Logger.d("json=" + dataStr);
						zggc.dismiss();
					}
				});
				showPopwindow(zggc);
			}

			// Pickup terminal picker, address level 5. The AddressCode JSON in the tag supplies
			// pickUpCode in xunJiaXiaDan, and as with the yard picker only a list item changes the
			// field.
			private void popW_tgmt() {
				final MaTou tgmt = new MaTou(HuozuXiadanActivity.this, "选择提柜码头", 5);
				tgmt.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				tgmt.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							tgmt.dismiss();
						}
					}
				});
				tgmt.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						AddressCode jsonBean = AppContext.getGson().fromJson(dataStr, AddressCode.class);
						// The text shows the terminal name while the tag keeps the whole row,
						// whose addrsCode the submit reads.
						editText_pickUpPlace.setText(jsonBean.getAddrsName());
						editText_pickUpPlace.setTag(dataStr);
						Logger.d("json=" + dataStr);
						tgmt.dismiss();
					}
				});
				showPopwindow(tgmt);
			}

			// Return terminal picker, the counterpart of popW_tgmt; its tag supplies returnCode.
			private void popW_hgmt() {
				final MaTou hgmtt = new MaTou(HuozuXiadanActivity.this, "选择还柜码头", 5);
				hgmtt.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				hgmtt.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							hgmtt.dismiss();
						}
					}
				});
				hgmtt.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						AddressCode jsonBean = AppContext.getGson().fromJson(dataStr, AddressCode.class);
						editText_returnPlace.setText(jsonBean.getAddrsName());
						editText_returnPlace.setTag(dataStr);
						Logger.d("json=" + dataStr);
						hgmtt.dismiss();
					}
				});
				showPopwindow(hgmtt);
			}
		};//end of viewlistner
	}

    /**
     * Builds the pricing request from the form and, in mode 0, posts it; mode 1 skips the request.
     * Two copies are made: a JSON object that goes to HuozuXiadan2Activity as jsonStr, and the
     * HttpParams that are posted and also kept in AppContext.params_xiadan. Empty optional fields
     * are mostly left out of the params rather than sent blank. It relies on postVerify having
     * checked the required fields, the attachment count above all, since that is parsed without a
     * guard below.
     */
    private void xunJiaXiaDan()
    {
        String useCarNum = editText_useCarNum.getText().toString().trim();
        String comingDate = textView_comingDate.getText().toString().trim();
        String zhuanghuoquyu = textView_zhuanghuoquyu.getText().toString().trim();
        String  xiangxidizhi = textView_xiangxidizhi.getText().toString().trim();
        String goodWeight = editText_goodWeight.getText().toString().trim();
        String loadingTime = editText_loadingTime.getText().toString().trim();

        String  loadingUnit = textView_loadingUnit.getText().toString().trim();
        String loadingContactMan = editText_loadingContactMan.getText().toString().trim();
        String loadingContactTel1 = editText_loadingContactTel1.getText().toString().trim();
        String  baoGuanModel = txt_baoGuanModel.getText().toString().trim();


        String so = editText_so.getText().toString().trim();


        //退柜
        String returnPlace = editText_returnPlace.getText().toString().trim();
        String returnPlaceAddrsCode = "";
        String pickUpPlace = editText_pickUpPlace.getText().toString().trim();

        // Terminal codes come from the tags the terminal pickers, checkXunjiadan, checkXianlu and
        // getMatouList fill with AddressCode JSON; with no tag the code stays empty and returnCode
        // or pickUpCode is not sent.
        Object returnPlaceIdTag = editText_returnPlace.getTag();
        if (returnPlaceIdTag != null )
        {
            AddressCode xxBean = AppContext.getGson().fromJson(returnPlaceIdTag.toString(), AddressCode.class);
            returnPlaceAddrsCode = xxBean.getAddrsCode();
        }
        Logger.d("returnPlaceAddrsCode=" + returnPlaceAddrsCode);

        String pickUpPlaceAddrsCode = "";
        Object pickUpPlaceIdTag = editText_pickUpPlace.getTag();
        if (pickUpPlaceIdTag != null )
        {
            AddressCode xxBean = AppContext.getGson().fromJson(pickUpPlaceIdTag.toString(), AddressCode.class);
            pickUpPlaceAddrsCode = xxBean.getAddrsCode();
        }
        Logger.d("pickUpPlaceAddrsCode=" + pickUpPlaceAddrsCode);

        String shiftGuanChangQuYuNumCode = "";
        // The yard code for the params is read from the tag written by popW_zggc or getMatouList,
        // not from the shiftGuanChangQuYuNum field.
        Object shiftGuanChangQuYuNumTag = txt_shiftGuanChangQuYuNum.getTag();
        if (shiftGuanChangQuYuNumTag != null )
        {
            AddressCode xxBean = AppContext.getGson().fromJson(shiftGuanChangQuYuNumTag.toString(), AddressCode.class);
            shiftGuanChangQuYuNumCode = xxBean.getAddrsCode();
        }
        Logger.d("shiftGuanChangQuYuNumCode=" + shiftGuanChangQuYuNumCode);

        String xiangxi = editText_xiangxi.getText().toString().trim();

        //柜位
        String  containerPosition  =  txt_containerPosition.getText().toString().trim();

        txt_shipCompanyId.getText().toString().trim();
        // -100 means no company chosen; only a positive id read from the tag is sent.
        int shipCompanyId = -100;
        Object shipCompanyIdTag = txt_shipCompanyId.getTag();
        if (shipCompanyIdTag != null )
        {
            kuaidiGongsi shipBean  = AppContext.getGson().fromJson(shipCompanyIdTag.toString(), kuaidiGongsi.class);
            shipCompanyId = shipBean.getShipCompanyId();
        }
        Logger.d("shipCompanyId=" + shipCompanyId);

        // Type id 1 is used when no container type was picked from the list.
        int containerTypeId = 1;
        Object containerTypeTag = txt_containerType.getTag();
        if (containerTypeTag != null )
        {
            CabType cabBean = AppContext.getGson().fromJson(containerTypeTag.toString(), CabType.class);
            // shortValue keeps only the low 16 bits, so ids must stay in the short range; 40000,
            // for example, would become -25536.
            containerTypeId = cabBean.getId().shortValue();
        }
        Logger.d("containerTypeId=" + containerTypeId);

        String  cyOpen  =  txt_cyOpen.getText().toString().trim();
        String  cyClose  =  txt_cyClose.getText().toString().trim();
        String	cvCutOff	=	txt_cvCutOff.getText().toString().trim();
        String  siCutOff = txt_siCutOff.getText().toString().trim();


        String		WDC		=	txt_WDC.getText().toString().trim();
        String		printBill		=	txt_printBill.getText().toString().trim();
        txt_carLevel.getText().toString().trim();

        String  yuyueKonggui = txt_emptyPound.getText().toString().trim();
        String  guoGuirequire = txt_overPound.getText().toString().trim();





        String	xunZheng	=	 txt_xunZheng.getText().toString().trim();
        String		highSpeed		=	txt_highSpeed.getText().toString().trim();
        String a14=	edit_a14.getText().toString().trim();
        String 	A16	=	edit_A16.getText().toString().trim();


        String  IFileNum	=	txt_IFileNum.getText().toString().trim();
        String		shiftSituation		=	txt_shiftSituation.getText().toString().trim();
        String		customsdeliverAddress		=	txt_customsdeliverAddress.getText().toString().trim();
        String	customsdeliverContact 		=	txt_customsdeliverContact.getText().toString().trim();

        // The JSON copy goes to the next screen. Its date fields gain :00 even when empty, while
        // the params below leave empty dates out.
        JSONObject jsonBean = new JSONObject();
        try {

            jsonBean.put("orderId", mm_danhao);
            jsonBean.put("buzType",1);
            jsonBean.put("subbuzType",1);
            jsonBean.put("carType",1);
            jsonBean.put("cvCutOff", cvCutOff + ":00");//cvCutOff
            jsonBean.put("cyOpen", cyOpen + ":00");//cyOpen
            jsonBean.put("cyClose", cyClose + ":00");//cyClose
            jsonBean.put("siCutOff", siCutOff + ":00");//siCutOff
            jsonBean.put("arriveTime", comingDate  + ":00" );
            if ( shipCompanyId > 0)
            {
                jsonBean.put("shipCompanyId", shipCompanyId);
            }

            jsonBean.put("shipCompanyId", -1);
            // The detailed address is used when set; 选择地址 counts as empty, so the loading area
            // text is used instead.
            if (TextUtils.isEmpty(xiangxidizhi) || xiangxidizhi.equals("选择地址")) {
                jsonBean.put("loadingPlace", zhuanghuoquyu);
            } else {
                jsonBean.put("loadingPlace", xiangxidizhi);
            }
            jsonBean.put("goodWeight", goodWeight);
            jsonBean.put("soNum", so);

            jsonBean.put("returnPlace", returnPlace);
            jsonBean.put("pickUpPlace", pickUpPlace);

            jsonBean.put("zhdz", zhuanghuoquyu);

            jsonBean.put("useCarNum", useCarNum);

            // 0 for 清关, 1 for any other mode text.
            jsonBean.put("baoGuanModel", baoGuanModel.equals("清关") ? 0 : 1);


            // The customs contact and address go into the JSON copy under 清关, and under 转关 only
            // when the owner handles the transfer (货主自理); each is added only when non-empty.
            if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")) {
                if(!TextUtils.isEmpty(customsdeliverContact)){
                    jsonBean.put("customsdeliverContact", customsdeliverContact);
                }
                if(!TextUtils.isEmpty(customsdeliverAddress)){
                    jsonBean.put("customsdeliverAddress", customsdeliverAddress);
                }
            } else if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")) {
                jsonBean.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNum);
                if (txt_shiftSituation.getText().toString().equalsIgnoreCase("货主自理")) {


                    jsonBean.put("shiftSituation", 1);

                    if(!TextUtils.isEmpty(customsdeliverContact)){
                        jsonBean.put("customsdeliverContact", customsdeliverContact);
                    }
                    if(!TextUtils.isEmpty(customsdeliverAddress)){
                        jsonBean.put("customsdeliverAddress", customsdeliverAddress);
                    }
                } else {
                    jsonBean.put("shiftSituation", 0);


                }
            }






            String json = jsonBean.toString();
            Logger.d("json=" + json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Made final so the response callback can hand it to the next screen.
        final String jsonBeanStr = jsonBean.toString();

        final String url =  StruckConfig.getUrlHostPrefix()+"orderInfoController/doNotNeedSession_xunJiaXiaDan.action";
        HttpParams params = ApiHttpClient.getParams();

        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);
        // Mode 0 prices under the number getDanHao fetched, mode 1 under the order the screen was
        // opened with. postVerify calls this method only in those two modes.
        if (xxxx_action == 0)
        {
            params.put("orderId", mm_danhao);
        }
        else if (xxxx_action == 1)
        {
            params.put("orderId",xxxx_orderId);
        }

        // Fixed business, sub-business and car type 1, matching the single business and vehicle
        // combination postVerify accepts.
        params.put("buzType",1);
        params.put("subbuzType",1);
        params.put("carType",1);
        // getOrderDetails fills these fields as yyyy-MM-dd HH:mm, so appending :00 gives
        // yyyy-MM-dd HH:mm:00. Empty dates are left out.
        if (!TextUtils.isEmpty(cvCutOff)) {
            params.put("cvCutOff", cvCutOff + ":00");//cvCutOff
        }
        if (!TextUtils.isEmpty(cyOpen)) {
            params.put("cyOpen", cyOpen + ":00");//cyOpen
        }
        if (!TextUtils.isEmpty(cyClose)) {
            params.put("cyClose", cyClose + ":00");//cyClose
        }
        if (!TextUtils.isEmpty(siCutOff)) {
            params.put("siCutOff", siCutOff + ":00");//siCutOff
        }
        if (!TextUtils.isEmpty(comingDate)) {
            params.put("arriveTime", comingDate  + ":00");//arriveTime
        }
        if ( shipCompanyId > 0)
        {
            params.put("shipCompanyId", shipCompanyId);
        }



        Logger.d("shiftGuanChangQuYuNum=" + shiftGuanChangQuYuNum);
        if (!TextUtils.isEmpty(shiftGuanChangQuYuNumCode) ) {
            params.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNumCode);
        }

        // Unrecognised or empty text leaves printBill out.
        if (printBill.equals("车主打单"))
        {
            params.put("printBill",1);
        }
        else if (printBill.equals("货主打单"))
        {
            params.put("printBill",2);
        }

        // Area code stored in the tag by the address screen's result (request 200); without it
        // loadingCode is not sent.
        Object zhuanghuoquyu_obj =  textView_zhuanghuoquyu.getTag();
        if (zhuanghuoquyu_obj != null)
        {
            params.put("loadingCode", zhuanghuoquyu_obj.toString());
        }


        if (TextUtils.isEmpty(xiangxidizhi) || xiangxidizhi.equals("选择地址"))
        {
            params.put("loadingPlace", zhuanghuoquyu);
        }
        else
        {
            params.put("loadingPlace", xiangxidizhi);
        }


        params.put("goodWeight", goodWeight);
        params.put("soNum", so);

        // Sent only when a terminal was chosen through a picker or filled by a lookup.
        if (!TextUtils.isEmpty(returnPlaceAddrsCode)) {
            params.put("returnCode", returnPlaceAddrsCode);
        }
        if (!TextUtils.isEmpty(pickUpPlaceAddrsCode)) {
            params.put("pickUpCode", pickUpPlaceAddrsCode);
        }

        // pickUpPlace carries the detailed pickup text; when that is empty it falls back to the
        // pickup terminal's name.
        if (TextUtils.isEmpty(xiangxi)) {
            xiangxi = editText_pickUpPlace.getText().toString();
        }
        params.put("pickUpPlace", xiangxi);
        params.put("returnPlace", editText_returnPlace.getText().toString());

        params.put("useCarNum", useCarNum);
        params.put("loadingTime", loadingTime);


        // The same mapping checkXianlu and getOrderDetails apply in reverse: 0 非高速, 1 去程, 2 回程, 3
        // 双程.
        if (highSpeed.equals("非高速"))
        {
            params.put("highSpeed",0);
        }
        else if (highSpeed.equals("去程"))
        {
            params.put("highSpeed",1);
        }
        else if (highSpeed.equals("回程"))
        {
            params.put("highSpeed",2);
        }
        else if (highSpeed.equals("双程"))
        {
            params.put("highSpeed",3);
        }


        // Flags go out as the strings "true" and "false"; only 是 gives "true", so an empty row
        // sends "false".
        params.put("EmptyWeight",yuyueKonggui.equals("是") ? "true" : "false");
        params.put("FullWeight",guoGuirequire.equals("是") ? "true" : "false");

        String containerType_xx = txt_containerType.getText().toString().trim();
        // Position only matters for 20-foot types; for other types its row is hidden and the value
        // is not sent.
        if (containerType_xx.startsWith("20"))
        {
            params.put("containerPosition",containerPosition);
        }


        params.put("takeBillTele", edit_takeBillTele.getText().toString().trim());


        params.put("loadingContactMan",loadingContactMan);
        params.put("loadingContactTel1",loadingContactTel1);
        params.put("loadingUnit",loadingUnit);


        params.put("baoGuanModel",baoGuanModel.equals("清关") ? 0 : 1);
        params.put("containerType",containerTypeId);


        // 车主代办 sends 1 and 货主自理 sends 0; any other text leaves shiftSituation out.
        if(shiftSituation.equals("车主代办"))
        {
            params.put("shiftSituation",1);
        }
        else if(shiftSituation.equals("货主自理"))
        {
            params.put("shiftSituation",0);
        }

        params.put("A14", a14);
        params.put("A16", A16);
        params.put("Fumigation", xunZheng.equals("是") ? "true" : "false");
        params.put("customsdeliverAddress", customsdeliverAddress);
        params.put("customsdeliverContact", customsdeliverContact);


        // Pricing method 3 and publish and car-choice modes 0 are the same for every order from
        // this screen.
        params.put("countWayID", 3);
        params.put("publishWay", 0);
        params.put("chooseCarWay", 0);

        params.put("countWayID", 3); //设置 计算运费方式

        params.put("si", checkBox_buliao.isChecked() ? "true" : "false"); //错报时是否进行补料

        params.put("preSi", checkBox_yubuliao.isChecked() ? "true" : "false"); //预配是否进行补料

        // Only 货主自理 gives 0; any other text, an empty one included, gives 1.
        params.put("outsidepickuphandle", WDC.equals("货主自理") ? 0 : 1);


        params.put("takeBillPlace", txt_qddz.getText().toString().trim()); //取单地址

        // Tags from the return-bill and booking-source pickers; without a pick these keys are left
        // out.
        if (txt_returnCabine.getTag() != null)
        {
            params.put("ReturnBillFile",txt_returnCabine.getTag().toString()); //回单
        }

        if (txt_sendCar.getTag() != null)
        {
            params.put("BookingSource",txt_sendCar.getTag().toString()); //送车
        }


        if (!TextUtils.isEmpty(IFileNum) )
        {
            params.put("ifileNum", IFileNum); //运单附件份数
        }
        // Present only after uploadFile stored the SO photo URL under soImage.
        if (mapFile.containsKey("soImage"))
        {
            String soImage = mapFile.get("soImage");
            Logger.d("soImage=" + soImage);
            params.put("sofile", soImage);  //SO图片
        }


        params.put("diSanFangEmail", edit_diSanFangEmail1.getText().toString().trim());



        // Parsed without a guard; postVerify refuses to submit while the count is empty.
        int sl  = Integer.parseInt(IFileNum);


        // The blocks run from 10 down and each tests the count, so a count of n sends the title,
        // mark and file of rows 1 to n; 3 sends i3, i2 and i1, and 0 sends none. Handle code and
        // source are added only where the row's tag is set.
        if (sl >= 10)
        {


            params.put("i10title",editText_i10Title.getText().toString().trim());
            params.put("i10mark",txt_i10mark10.getText().toString().trim());
            params.put("i10file",editText_f10_fjwj_mcc.getText().toString().trim());

            if (txt_i10HandleCode10.getTag() != null)
            {
                params.put("i10handleCode", txt_i10HandleCode10.getTag().toString());
            }
            if (txt_GuDing10.getTag() != null)
            {
                params.put("i10source",txt_GuDing10.getTag().toString());
            }
        }
        if (sl >= 9)
        {


            params.put("i9title",editText_i9Title.getText().toString().trim());
            params.put("i9mark",txt_i9mark9.getText().toString().trim());
            params.put("i9file",editText_f9_fjwj_mcc.getText().toString().trim());

            if (txt_i9HandleCode9.getTag() != null)
            {
                params.put("i9handleCode",txt_i9HandleCode9.getTag().toString());
            }

            if (txt_GuDing9.getTag() != null)
            {
                params.put("i9source",txt_GuDing9.getTag().toString());
            }

        }
        if (sl >= 8)
        {


            params.put("i8title",editText_i8Title.getText().toString().trim());
            params.put("i8mark",txt_i8mark8.getText().toString().trim());
            params.put("i8file",editText_f8_fjwj_mcc.getText().toString().trim());
            if (txt_i8HandleCode8.getTag() != null)
            {
                params.put("i8handleCode",txt_i8HandleCode8.getTag().toString());
            }
            if (txt_GuDing8.getTag() != null)
            {
                params.put("i8source",txt_GuDing8.getTag().toString());
            }

        }
        if (sl >= 7)
        {

            params.put("i7title",editText_i7Title.getText().toString().trim());

            params.put("i7mark",txt_i7mark7.getText().toString().trim());

            params.put("i7file",editText_f7_fjwj_mcc.getText().toString().trim());

            if (txt_i7HandleCode7.getTag() != null)
            {
                params.put("i7handleCode",txt_i7HandleCode7.getTag().toString());
            }
            if (txt_GuDing7.getTag() != null)
            {
                params.put("i7source",txt_GuDing7.getTag().toString());
            }

        }
        if (sl >= 6)
        {
            params.put("i6title",editText_i6Title.getText().toString().trim());
            params.put("i6mark",txt_i6mark6.getText().toString().trim());

            params.put("i6file",editText_f6_fjwj_mcc.getText().toString().trim());

            if (txt_i6HandleCode6.getTag() != null)
            {
                params.put("i6handleCode",txt_i6HandleCode6.getTag().toString());
            }
            if (txt_GuDing6.getTag() != null)
            {
                params.put("i6source",txt_GuDing6.getTag().toString());
            }
        }
        if (sl >= 5)
        {
            params.put("i5title",editText_i5Title.getText().toString().trim());
            params.put("i5mark",txt_i5mark5.getText().toString().trim());

            params.put("i5file",editText_f5_fjwj_mcc.getText().toString().trim());

            if (txt_i5HandleCode5.getTag() != null)
            {
                params.put("i5handleCode",txt_i5HandleCode5.getTag().toString());
            }
            if (txt_GuDing5.getTag() != null)
            {
                params.put("i5source",txt_GuDing5.getTag().toString());
            }
        }
        if (sl >= 4)
        {
            params.put("i4title",editText_i4Title.getText().toString().trim());
            params.put("i4mark",txt_i4mark4.getText().toString().trim());
            params.put("i4file",editText_f4_fjwj_mcc.getText().toString().trim());
            if (txt_i4HandleCode4.getTag() != null) {
                params.put("i4handleCode", txt_i4HandleCode4.getTag().toString());
            }
            if (txt_GuDing4.getTag() != null)
            {
                params.put("i4source",txt_GuDing4.getTag().toString());
            }
        }
        if (sl >= 3)
        {
            params.put("i3title",editText_i3Title.getText().toString().trim());
            params.put("i3mark",txt_i3mark3.getText().toString().trim());
            params.put("i3file",editText_f3_fjwj_mcc.getText().toString().trim());
            if (txt_i3HandleCode3.getTag() != null)
            {
                params.put("i3handleCode",txt_i3HandleCode3.getTag().toString());
            }
            if (txt_GuDing3.getTag() != null)
            {
                params.put("i3source",txt_GuDing3.getTag().toString());
            }
        }
        if (sl >= 2)
        {
            params.put("i2title",editText_i2Title.getText().toString().trim());
            params.put("i2mark",txt_i2mark2.getText().toString().trim());
            params.put("i2file",editText_f2_fjwj_mcc.getText().toString().trim());
            if (txt_i2HandleCode2.getTag() != null)
            {
                params.put("i2handleCode",txt_i2HandleCode2.getTag().toString());
            }
            if (txt_GuDing2.getTag() != null)
            {
                params.put("i2source",txt_GuDing2.getTag().toString());
            }
        }
        if (sl >= 1)
        {
            params.put("i1title",editText_i1Title.getText().toString().trim());
            params.put("i1mark",txt_i1mark1.getText().toString().trim());
            params.put("i1file",editText_f1_fjwj_mcc.getText().toString().trim());
            if (txt_i1HandleCode1.getTag() != null)
            {
                params.put("i1handleCode",txt_i1HandleCode1.getTag().toString());
            }
            if (txt_GuDing1.getTag() != null)
            {
                params.put("i1source",txt_GuDing1.getTag().toString());
            }
        }


        //发票
        Object invoiceTag = txt_invoice.getTag();
        // The tag holds the fapiao JSON set by the invoice list; its type id and invoice id are
        // sent.
        if (invoiceTag != null)
        {
            String InvoiceStr = invoiceTag.toString();

            if (!TextUtils.isEmpty(InvoiceStr))
            {
                fapiao xxxBean = AppContext.getGson().fromJson(InvoiceStr, fapiao.class);
                params.put("invoiceType", xxxBean.getInvoiceTypeId());
                params.put("invoiceId", xxxBean.getIdInvoice());
            }
        }


        //保险和车龄
        Object carLevelTag = txt_carLevel.getTag();
        // The car-level tag holds a JSON object with the keys read below. getString throws on the
        // first missing key and the catch skips every key after it, so an object lacking
        // ontimeRate, for example, sends only carAge, thirdInsurance and wuLiuDutyInsure.
        if (carLevelTag != null)
        {
            String CarLevelStr = carLevelTag.toString();

            if (!TextUtils.isEmpty(CarLevelStr))
            {
                try {
                    JSONObject json = new JSONObject(CarLevelStr);

                    params.put("carAge", json.getString("age"));
                    params.put("thirdInsurance", json.getString("thirdinsurance"));
                    params.put("wuLiuDutyInsure", json.getString("logisticInsure"));
                    params.put("ontimeRate", json.getString("ontimeRate"));
                    params.put("guakaocompCapital", json.getString("guakaocompCapital"));
                    params.put("guakaocompInsure", json.getString("guakaocompInsure"));
                    params.put("delayInsure", json.getString("delayInsure"));
                    params.put("carOwnerIdcheck", json.getString("carowneridCheck"));
                    params.put("driverIdcheck", json.getString("driverIdcheck"));
                    params.put("carOwnerScore", json.getString("carownerscore"));
                    params.put("driverScore", json.getString("driverScore"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // Stored before the branch, so it holds the params in both modes, including mode 1 where
        // nothing is posted.
        AppContext.params_xiadan = params;

        // Mode 0 asks the server for prices and opens HuozuXiadan2Activity with the returned order
        // id and amounts; a false success flag shows the raw response instead.
        if (xxxx_action == 0)
        {
            ApiHttpClient.post(url, params, new HttpCallBack() {

                @Override
                public void onPreStart() {
                    // The wait dialog opens as the request starts; onFinish closes it.
                    showWaitDialog("...loading...");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DebugLog.show(String.format("url:%s\nt:%s", url, t));



                    try {
                        // A response lacking success, obj or one of the price fields throws
                        // JSONException, which is only printed, and the next screen does not open.
                        JSONObject json = new JSONObject(t);

                        boolean success =  json.getBoolean("success");
                        if (success) {
                            JSONObject obj = json.getJSONObject("obj");

                            Intent intent = new Intent(HuozuXiadanActivity.this, HuozuXiadan2Activity.class);
                            intent.putExtra("orderId",obj.getString("orderId"));
                            intent.putExtra("baseMoveCost",obj.getDouble("baseMoveCost"));
                            intent.putExtra("jsonStr",jsonBeanStr);

                            intent.putExtra("refertotalMoney",obj.getDouble("refertotalMoney"));
                            intent.putExtra("referMoney",obj.getDouble("referMoney"));
                            intent.putExtra("action",xxxx_action);

                            startActivity(intent);
                        }
                        else
                        {
                            showConfirmInformation(t);



                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // The toast shows the error number above the message.
                    strMsg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                    Logger.d(String.format("url:%s\nt:%s", url, strMsg));
                    showShortToast(strMsg);


                    dismissDialog();
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }


            });


        }
        else if (xxxx_action == 1)
        {
            // Mode 1 skips the request and forwards the prices getOrderDetails loaded, together
            // with the order id and the JSON copy.
            Intent intent = new Intent(HuozuXiadanActivity.this, HuozuXiadan2Activity.class);
            intent.putExtra("orderId",xxxx_orderId);
            intent.putExtra("jsonStr",jsonBeanStr);
            intent.putExtra("baseMoveCost",baseMoveCost);
            intent.putExtra("refertotalMoney",refertotalMoney);
            intent.putExtra("referMoney",referMoney);
            intent.putExtra("action",xxxx_action);
            startActivity(intent);

        }

    }

	/**
	 * Saves the completed documents of an existing order (mode 6) and closes the screen on
	 * success. It requires the return-bill and booking-source tags and an SO name, showing a toast
	 * for the first one missing and sending nothing. Besides billReady 1 it sends the same
	 * document fields as xunJiaXiaDan: bill tags, attachment count, SO photo URL, third-party
	 * email and attachment rows 1 to n.
	 */
	private void orderInfo_edit___bqdz() {

		if (txt_returnCabine.getTag() == null) {
			showShortToast("请选择还柜单!");
			return;
		}
		if (txt_sendCar.getTag() == null) {
			showShortToast("请选择派车单!");
			return;
		}
		if (TextUtils.isEmpty(txt_so.getText().toString().trim())) {
			showShortToast("请选择SO!");
			return;
		}

		// Unlike xunJiaXiaDan, an empty count is accepted here and treated as 0 below.
		String  IFileNum=txt_IFileNum.getText().toString().trim();

		final String url = StruckConfig.getUrlHostPrefix()
				+ "orderInfoController/doNotNeedSession_edit.action";

		HttpParams params = ApiHttpClient.getParams();
		Logger.d("url==========================" + url);

		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		// Always the id from the intent; mode 6 never fetches a new number.
		params.put("orderId", xxxx_orderId);
		params.put("billReady", 1);

		if (txt_returnCabine.getTag() != null) {
			String text = txt_returnCabine.getTag().toString();
			params.put("ReturnBillFile", text);
		}

		if (txt_sendCar.getTag() != null) {
			String text = txt_sendCar.getTag().toString();
			params.put("BookingSource", text);
		}
		if (!TextUtils.isEmpty(IFileNum)) {
			params.put("ifileNum", IFileNum);
		}



		// Present when postVerify's upload pass stored the SO photo URL.
		if (mapFile.containsKey("soImage")) {
			String 	soImage = mapFile.get("soImage");
			Logger.d("soImage=" + soImage);
			params.put("sofile", soImage);
		}
		params.put("diSanFangEmail", edit_diSanFangEmail1.getText().toString().trim());

		// 附件数为空时按0处理
		int sl = TextUtils.isEmpty(IFileNum) ? 0 : Integer.parseInt(IFileNum);

		// Same descending cascade as in xunJiaXiaDan: a count of n sends rows n down to 1.
		if (sl >= 10) {
			params.put("i10title", editText_i10Title.getText().toString().trim());
			params.put("i10mark", txt_i10mark10.getText().toString().trim());
			params.put("i10file", editText_f10_fjwj_mcc.getText().toString().trim());
			if (txt_i10HandleCode10.getTag() != null) {
				String text = txt_i10HandleCode10.getTag().toString();
				params.put("i10handleCode", text);
			}
			if (txt_GuDing10.getTag() != null) {
				String text = txt_GuDing10.getTag().toString();
				params.put("i10source", text);
			}

		}

		if (sl >= 9) {
			params.put("i9title", editText_i9Title.getText().toString().trim());
			params.put("i9mark", txt_i9mark9.getText().toString().trim());
			params.put("i9file", editText_f9_fjwj_mcc.getText().toString().trim());

			if (txt_i9HandleCode9.getTag() != null) {
				String text = txt_i9HandleCode9.getTag().toString();
				params.put("i9handleCode", text);
			}
			if (txt_GuDing9.getTag() != null) {
				String text = txt_GuDing9.getTag().toString();
				params.put("i9source", text);
			}


		}if (sl >= 8) {
			params.put("i8title", editText_i8Title.getText().toString().trim());
			params.put("i8mark", txt_i8mark8.getText().toString().trim());
			params.put("i8file", editText_f8_fjwj_mcc.getText().toString().trim());
			if (txt_i8HandleCode8.getTag() != null) {
				String text = txt_i8HandleCode8.getTag().toString();
				params.put("i8handleCode", text);

			}
			if (txt_GuDing8.getTag() != null) {
				String text = txt_GuDing8.getTag().toString();
				params.put("i8source", text);
			}
		}if (sl >= 7) {
			params.put("i7title", editText_i7Title.getText().toString().trim());
			params.put("i7mark", txt_i7mark7.getText().toString().trim());
			params.put("i7file", editText_f7_fjwj_mcc.getText().toString().trim());
			if (txt_i7HandleCode7.getTag() != null) {
				String text = txt_i7HandleCode7.getTag().toString();
				params.put("i7handleCode", text);
			}
			if (txt_GuDing7.getTag() != null) {
				String text = txt_GuDing7.getTag().toString();
				params.put("i7source", text);
			}
		}if (sl >= 6) {
			params.put("i6title", editText_i6Title.getText().toString().trim());
			params.put("i6mark", txt_i6mark6.getText().toString().trim());
			params.put("i6file", editText_f6_fjwj_mcc.getText().toString().trim());
			if (txt_i6HandleCode6.getTag() != null) {
				String text = txt_i6HandleCode6.getTag().toString();
				params.put("i6handleCode", text);
			}
			if (txt_GuDing6.getTag() != null) {
				String text = txt_GuDing6.getTag().toString();
				params.put("i6source", text);
			}
		}if (sl >= 5) {
			params.put("i5title", editText_i5Title.getText().toString().trim());
			params.put("i5mark", txt_i5mark5.getText().toString().trim());
			params.put("i5file", editText_f5_fjwj_mcc.getText().toString().trim());
			if (txt_i5HandleCode5.getTag() != null) {
				String text = txt_i5HandleCode5.getTag().toString();
				params.put("i5handleCode", text);
			}
			if (txt_GuDing5.getTag() != null) {
				String text = txt_GuDing5.getTag().toString();
				params.put("i5source", text);
			}
		}if (sl >= 4) {
			params.put("i4title", editText_i4Title.getText().toString().trim());
			params.put("i4mark", txt_i4mark4.getText().toString().trim());
			params.put("i4file", editText_f4_fjwj_mcc.getText().toString().trim());
			if (txt_i4HandleCode4.getTag() != null) {
				String text = txt_i4HandleCode4.getTag().toString();
				params.put("i4handleCode", text);
			}
			if (txt_GuDing4.getTag() != null) {
				String text = txt_GuDing4.getTag().toString();
				params.put("i4source", text);
			}
		}if (sl >= 3) {
			params.put("i3title", editText_i3Title.getText().toString().trim());
			params.put("i3mark", txt_i3mark3.getText().toString().trim());
			params.put("i3file", editText_f3_fjwj_mcc.getText().toString().trim());
			if (txt_i3HandleCode3.getTag() != null) {
				String text = txt_i3HandleCode3.getTag().toString();
				params.put("i3handleCode", text);
			}
			if (txt_GuDing3.getTag() != null) {
				String text = txt_GuDing3.getTag().toString();
				params.put("i3source", text);
			}
		}if (sl >= 2) {
			params.put("i2title", editText_i2Title.getText().toString().trim());
			params.put("i2mark", txt_i2mark2.getText().toString().trim());
			params.put("i2file", editText_f2_fjwj_mcc.getText().toString().trim());
			if (txt_i2HandleCode2.getTag() != null) {
				String text = txt_i2HandleCode2.getTag().toString();
				params.put("i2handleCode", text);
			}
			if (txt_GuDing2.getTag() != null) {
				String text = txt_GuDing2.getTag().toString();
				params.put("i2source", text);
			}
		}if (sl >= 1) {
			params.put("i1title", editText_i1Title.getText().toString().trim());
			params.put("i1mark", txt_i1mark1.getText().toString().trim());
			params.put("i1file", editText_f1_fjwj_mcc.getText().toString().trim());
			if (txt_i1HandleCode1.getTag() != null) {
				String text = txt_i1HandleCode1.getTag().toString();
				params.put("i1handleCode", text);
			}
			if (txt_GuDing1.getTag() != null) {
				String text = txt_GuDing1.getTag().toString();
				params.put("i1source", text);
			}
		}

		// Posts the document fields to the order edit endpoint.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DebugLog.show(String.format("url:%s\nt:%s", url, t));
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					// On success the confirmation is shown and the screen finishes at once; a
					// false success flag shows the raw response and keeps the form open.
					if (success) {
						showConfirmInformation("保存成功");
						finish();
					} else {
						showConfirmInformation(t);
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
	 * Arrival time picker. It opens at fixed initial values rather than the current time;
	 * textView200 confirms and writes the picker's string into textView_comingDate, while
	 * textView500 or any other view closes it without a change.
	 */
	private void showDatePicker1() {
		// Year, month, day, hour and minute are passed as separate numbers, the month counting
		// from 1.
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, 2015, 12, 15, 10, 30);
		popWin.showAtLocation(((View) findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					textView_comingDate.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}
	/**
	 * Open-yard start picker, confirming into txt_cyOpen. It starts at the current time rounded to
	 * a quarter hour.
	 */
	private void showDatePicker2() {
		Calendar c = Calendar.getInstance();
		// The Calendar itself is advanced to the rounded minute, so year, month, day and hour
		// follow any roll-over into the next hour or day.
		c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
		int nowYear = c.get(Calendar.YEAR);
		// Calendar months count from 0, so one is added for the picker: January, stored as 0, is
		// passed as 1.
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		// The Calendar already sits on a quarter hour, so this is 0, 15, 30 or 45 and the rounding
		// in the constructor call returns it unchanged: 30 gives 37 / 15 = 2, so 30.
		int nowMinute = c.get(Calendar.MINUTE);
		// (7 + minute) / 15 * 15 rounds the current minute to the nearest quarter hour. For
		// example, 37 gives 44 / 15 = 2, so 30; 38 gives 45 / 15 = 3, so 45. Minutes 53 to 59 roll
		// over to minute 0 of the next hour, because the Calendar is advanced to the rounded minute
		// before its fields are read.
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7 + nowMinute) / 15 * 15);
		popWin.showAtLocation(((View) findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_cyOpen.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}
	/**
	 * Same rounded start as showDatePicker2; confirms into txt_cyClose.
	 */
	private void showDatePicker3() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7+nowMinute)/15*15);
		popWin.showAtLocation(((View) findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_cyClose.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}
	/**
	 * Same rounded start as showDatePicker2; confirms into txt_cvCutOff.
	 */
	private void showDatePicker4() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7 + nowMinute) / 15 * 15);
		popWin.showAtLocation(((View) findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_cvCutOff.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();

				}
			}
		});
		showPopwindow(popWin);
	}
	/**
	 * Same rounded start as showDatePicker2; confirms into txt_siCutOff.
	 */
	private void showDatePicker5() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7 + nowMinute) / 15 * 15);
		popWin.showAtLocation(((View) findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_siCutOff.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}


	/**
	 * Routes every screen result by request code. The search, list, car-standard and photo results
	 * count only with RESULT_OK; the address screen and the new-invoice screen are also accepted
	 * with their own result codes, checked outside that block.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// SelectAddressActivity answers with its own result code 521, not RESULT_OK.
		if (resultCode == 521 && requestCode == 200 && data != null) {
			// Only data is checked for null; getExtras is used directly.
			String address=data.getExtras().getString("address");//得到新Activity 关闭后返回的数据
			String code=data.getExtras().getString("code");//得到新Activity 关闭后返回的数据
			textView_zhuanghuoquyu.setText(address);
			// The code in the tag is sent later as loadingCode.
			textView_zhuanghuoquyu.setTag(code);
		}

		if (resultCode == RESULT_OK) {
			if(requestCode == 400 && data != null){
				String result=data.getExtras().getString("keyd");
				String name=data.getExtras().getString("name");
				String city=data.getExtras().getString("city");


				// keyd marks a real search hit; without it the field keeps its text. The detailed
				// address shows keyd followed by name, while the unit and customs address below
				// show name followed by city.
				if(!TextUtils.isEmpty(result)){
					textView_xiangxidizhi.setText(result+name);
				}


			}else if(requestCode == 500 && data != null){
				String result=data.getExtras().getString("keyd");
				String name=data.getExtras().getString("name");
				String  tankCity=data.getExtras().getString("city");
				// For the loading unit, name is shown first and the city after it.
				if(!TextUtils.isEmpty(result)){
					textView_loadingUnit.setText(name+tankCity);
				}


			}else if(requestCode == 550 && data != null){
				String result=data.getExtras().getString("keyd");
				String name=data.getExtras().getString("name");
				String  tankCity=data.getExtras().getString("city");
				if(!TextUtils.isEmpty(result)){
					txt_customsdeliverAddress.setText(name+tankCity);
				}


			}else if (requestCode == 600 && data != null) {
				// The inquiry sheet arrives as JSON; checkXunjiadan parses it.
				String dataStr = data.getExtras().getString("dataStr");
				checkXunjiadan(dataStr);
			} else if (requestCode == 700 && data != null) {
				String dataStr = data.getExtras().getString("dataStr");
				checkXianlu(dataStr);

			} else if (requestCode == 1000 && data != null) {
				// The chosen standard's JSON replaces the tag that xunJiaXiaDan reads for the
				// car-level params.
				String jsonStr = data.getExtras().getString("jsonStr");
				txt_carLevel.setTag(jsonStr);
			} else if (requestCode == 1100) {
				// After an invoice is added, the invoice list reopens so the new entry can be
				// picked.
				showFapiaoPopWin();
			}


			// The camera saved the full image at origUri_soImage, which is now sent to the crop.
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_soImage) {
				/*
				 * 得到调用相机拍照之后的数据 以适合的方式显示
				 */
				startActionCrop_soImage(origUri_soImage);// 拍照后裁剪

			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_soImage) {
				// A gallery pick returns the image's URI in the result; an empty result is
				// ignored.
				if (data != null && data.getData() != null) {
					startActionCrop_soImage(data.getData());// 选择图库
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_soImage) {
				// The crop output is loaded through ImageUtils.loadImgThumbnail with 400 and 400,
				// and only when the file exists. A non-null bitmap is what postVerify treats as a
				// photo waiting to be uploaded.
				if (!StringUtils.isEmpty(protraitPath_soImage) && protraitFile_soImage.exists()) {
					this.protraitBitmap_soImage = ImageUtils.loadImgThumbnail(protraitPath_soImage, 400, 400);
				}

				// txt_so shows the crop file's name once a bitmap is held and is emptied
				// otherwise.
				if (protraitBitmap_soImage != null) {
					txt_so.setText("crop__photo_celiang_soImage.jpg");
				} else {
					txt_so.setText("");
				}
			}

		} else if (resultCode == 200) {
			// The new-invoice screen may answer with 200 instead of RESULT_OK; both reopen the
			// invoice list.
			if (requestCode == 1100) {
				showFapiaoPopWin();
			}
		}
	}

	/**
	 * 检查询价单
	 */
	private void checkXunjiadan(String dataStr) {
		// Fills the form from a chosen inquiry sheet in two passes. First every target field that
		// is still empty takes the sheet's value at once; then a dialog lists the fields that
		// already had content and, on 覆盖, overwrites all of them. Cancel keeps the first pass, so
		// the empty fields stay filled either way. Customs mode true becomes 转关, transfer
		// situation true becomes 车主代办, and the pound flags become 是 or 否.
		final String _PickUpCode;
		final String _PickUpPlace;
		final String _ReturnCode;
		final String _ReturnPlace;
		final String _LoadingPlace;
		final String _ContainerPosition;
		final int _GoodWeight;
		final boolean _BaoGuanModel;
		final boolean _ShiftSituation;
		final int _LoadingTime;
		final boolean _EmptyWeight;
		final boolean _FullWeight;
		// Values are copied into final locals so the dialog's listener can use them after this
		// method returns.
		final xunJiaDan jsonBean = AppContext.getGson().fromJson(dataStr, xunJiaDan.class);
		_PickUpCode = jsonBean.getPickUpCode();
		_PickUpPlace = jsonBean.getPickUpPlace();
		_ReturnCode = jsonBean.getReturnCode();
		_ReturnPlace = jsonBean.getReturnPlace();
		_LoadingPlace = jsonBean.getLoadingPlace();
		_ContainerPosition = jsonBean.getContainerPosition();
		_GoodWeight = jsonBean.getGoodWeight();
		_BaoGuanModel = jsonBean.getBaoGuanModel();
		_ShiftSituation = jsonBean.getShiftSituation();
		jsonBean.getShiftGuanChangQuYuNum();
		_LoadingTime = jsonBean.getLoadingTime();
		_EmptyWeight = jsonBean.getEmptyWeight();
		_FullWeight = jsonBean.getFullWeight();

		String zhuanghuoquyu = textView_zhuanghuoquyu.getText().toString().trim();
		textView_xiangxidizhi.getText().toString().trim();
		editText_xiangxi.getText().toString().trim();
		final String goodWeight = editText_goodWeight.getText().toString().trim();
		final String loadingTime = editText_loadingTime.getText().toString().trim();
		final String baoGuanModel = txt_baoGuanModel.getText().toString().trim();
		final String returnPlace = editText_returnPlace.getText().toString().trim();
		final String pickUpPlace = editText_pickUpPlace.getText().toString().trim();
		final String containerPosition = txt_containerPosition.getText().toString().trim();
		txt_containerType.getTag();
		final String emptyPound = txt_emptyPound.getText().toString().trim();
		final String overPound = txt_overPound.getText().toString().trim();
		txt_xunZheng.getText().toString().trim();
		txt_highSpeed.getText().toString().trim();
		edit_a14.getText().toString().trim();
		edit_A16.getText().toString().trim();
		txt_returnCabine.getText().toString().trim();
		final String shiftSituation = txt_shiftSituation.getText().toString().trim();

		// fill only the fields that are still empty
		if (TextUtils.isEmpty(pickUpPlace)) {
			// The text shows the place name while the tag carries its code, as the AddressCode JSON
			// xunJiaXiaDan reads. Set both together so they stay paired; getMatouList then puts the
			// terminal's whole row in the tag.
			editText_pickUpPlace.setText(_PickUpPlace);
			editText_pickUpPlace.setTag(AppContext.getGson().toJson(Collections.singletonMap("addrsCode", _PickUpCode)));
			getMatouList(5, _PickUpCode, editText_pickUpPlace);
		}
		if (TextUtils.isEmpty(returnPlace)) {
			editText_returnPlace.setText(_ReturnPlace);
			editText_returnPlace.setTag(AppContext.getGson().toJson(Collections.singletonMap("addrsCode", _ReturnCode)));
			getMatouList(5, _ReturnCode, editText_returnPlace);
		}
		if (TextUtils.isEmpty(zhuanghuoquyu)) {
			textView_zhuanghuoquyu.setText(_LoadingPlace);
		}
		if (TextUtils.isEmpty(containerPosition)) {
			txt_containerPosition.setText(_ContainerPosition);
		}
		if (TextUtils.isEmpty(goodWeight)) {
			editText_goodWeight.setText(String.valueOf(_GoodWeight));
		}
		if (TextUtils.isEmpty(baoGuanModel)) {
			txt_baoGuanModel.setText(_BaoGuanModel ? "转关" : "清关");
		}
		// Visibility follows the final customs mode text, whether it was just filled or was
		// already there.
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
			linear4.setVisibility(View.VISIBLE);
			linear5.setVisibility(View.VISIBLE);
		}else{
			linear4.setVisibility(View.INVISIBLE);
			linear5.setVisibility(View.INVISIBLE);
		}
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
			linear2.setVisibility(View.VISIBLE);
			linear3.setVisibility(View.VISIBLE);
		}else{
			linear2.setVisibility(View.INVISIBLE);
			linear3.setVisibility(View.INVISIBLE);  
		}
		// true becomes 车主代办 and false 货主自理, the texts xunJiaXiaDan maps to shiftSituation 1 and 0.
		if (TextUtils.isEmpty(shiftSituation)) {
			txt_shiftSituation.setText(_ShiftSituation ? "车主代办" : "货主自理");
		}
		if (TextUtils.isEmpty(containerPosition)) {
		}
		if (TextUtils.isEmpty(loadingTime)) {
			editText_loadingTime.setText(String.valueOf(_LoadingTime));
		}
		if (TextUtils.isEmpty(emptyPound)) {
			txt_emptyPound.setText(_EmptyWeight ? "是" : "否");
		}
		if (TextUtils.isEmpty(overPound)) {
			txt_overPound.setText(_FullWeight ? "是" : "否");
		}

		// list the fields that were already filled in
		StringBuilder noEmptyText = new StringBuilder();
		// Only fields the user had already filled are listed, so they are the ones 覆盖 would
		// change.
		if (!TextUtils.isEmpty(pickUpPlace)) {
			noEmptyText.append(",提柜码头");
		}
		if (!TextUtils.isEmpty(returnPlace)) {
			noEmptyText.append(",还柜码头");
		}
		if (!TextUtils.isEmpty(zhuanghuoquyu)) {
			noEmptyText.append(",装货地址");
		}
		if (!TextUtils.isEmpty(containerPosition)) {
			noEmptyText.append(",货柜摆放位置");
		}
		if (!TextUtils.isEmpty(goodWeight)) {
			noEmptyText.append(",货重");
		}
		if (!TextUtils.isEmpty(baoGuanModel)) {
			noEmptyText.append(",报关模式");
		}
		if (!TextUtils.isEmpty(shiftSituation)) {
			noEmptyText.append(",转关费");
		}
		if (!TextUtils.isEmpty(loadingTime)) {
			noEmptyText.append(",装货需时");
		}
		if (!TextUtils.isEmpty(emptyPound)) {
			noEmptyText.append(",过空磅");
		}
		if (!TextUtils.isEmpty(overPound)) {
			noEmptyText.append(",过重磅");
		}

		// Every item is added with a leading comma and the first comma is then removed: ,提柜码头,货重
		// becomes 提柜码头,货重. With nothing filled, the dialog still opens with an empty list.
		String tip = "以下字段已填写内容,是否覆盖?\n%s";
		String msgTip = String.format(tip, noEmptyText.toString().replaceFirst(",", "")); 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgTip).setTitle("调用询价单");
		builder.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Overwrite repeats the fill for every field, including the terminal tags and
				// their lookups.
				editText_pickUpPlace.setText(_PickUpPlace);
				editText_pickUpPlace.setTag(AppContext.getGson().toJson(Collections.singletonMap("addrsCode", _PickUpCode)));
				getMatouList(5, _PickUpCode, editText_pickUpPlace);

				editText_returnPlace.setText(_ReturnPlace);
				editText_returnPlace.setTag(AppContext.getGson().toJson(Collections.singletonMap("addrsCode", _ReturnCode)));
				getMatouList(5, _ReturnCode, editText_returnPlace);

				textView_zhuanghuoquyu.setText(_LoadingPlace);
				txt_containerPosition.setText(_ContainerPosition);
				editText_goodWeight.setText(String.valueOf(_GoodWeight));
				txt_baoGuanModel.setText(_BaoGuanModel ? "转关" : "清关");
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
					linear4.setVisibility(View.VISIBLE);
					linear5.setVisibility(View.VISIBLE);
				}else{
					linear4.setVisibility(View.INVISIBLE);
					linear5.setVisibility(View.INVISIBLE);
				}
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
					linear2.setVisibility(View.VISIBLE);
					linear3.setVisibility(View.VISIBLE);
				}else{
					linear2.setVisibility(View.INVISIBLE);
					linear3.setVisibility(View.INVISIBLE);
				}
				txt_shiftSituation.setText(_ShiftSituation ? "车主代办" : "货主自理");

				editText_loadingTime.setText(String.valueOf(_LoadingTime));
				txt_emptyPound.setText(_EmptyWeight ? "是" : "否");
				txt_overPound.setText(_FullWeight ? "是" : "否");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * 调用线路单
	 */
	private void checkXianlu(String dataStr) {
		// Fills the form from a chosen route, again filling empty fields first and then asking
		// about the rest. Route values are read differently from the inquiry sheet: customs mode 1
		// means 清关, highway codes 0 to 3 become the highway texts, and the return-bill and
		// booking-source codes are shown as plain numbers. The dialog lists and 覆盖 replaces only
		// the container type and the customs mode.
		final String _CabType;
		String _ContainerPosition;
		final String _ReturnBerth;
		final String _IdInvoice;
		final int _ReturnCabine;
		final int _SendCar;
		final int _HighSpeed;
		final String _ComingDate;
		final String _BaoGuanPlace;
		final String _BaoGuanGetPerson;
		final int _LoadTime;
		final String _LoadPlace;
		final String _LoadContact;
		final String _LoadContactMobile1;
		final int _BaoGuanMode;
		final String _ShiftPlace;
		final String _EmptyPound;
		final String _OverPound;
		final String _BerthShift;
		// The route arrives as JSON and is parsed into its record class.
		final xianLu jsonBean = AppContext.getGson().fromJson(dataStr, xianLu.class);
		_CabType = jsonBean.getCabType();
		_ContainerPosition = jsonBean.getContainerPosition();
		_ReturnBerth = jsonBean.getReturnBerth();
		_IdInvoice = jsonBean.getIdInvoice();
		_ReturnCabine = jsonBean.getReturnCabine();
		_SendCar = jsonBean.getSendCar();
		_HighSpeed = jsonBean.getHighSpeed();
		jsonBean.getLoadAddress();
		jsonBean.getDetailAddress();
		_ComingDate = jsonBean.getComingDate();
		_BaoGuanPlace = jsonBean.getBaoGuanPlace();
		_BaoGuanGetPerson = jsonBean.getBaoGuanGetPerson();
		_LoadTime = jsonBean.getLoadTime();
		jsonBean.getShiftMoney();
		jsonBean.getPreMoney();
		jsonBean.getOrderContact();
		jsonBean.getOrderContactMobile();
		jsonBean.getOrderContactFixLine();
		_LoadPlace = jsonBean.getLoadPlace();
		_LoadContact = jsonBean.getLoadContact();
		_LoadContactMobile1 = jsonBean.getLoadContactMobile1();
		jsonBean.getLoadContactMobile2();
		jsonBean.getEmail();
		_BaoGuanMode = jsonBean.getBaoGuanMode();
		jsonBean.getXunZheng();
		_BerthShift = jsonBean.getBerthShift();
		_EmptyPound = jsonBean.getEmptyPound();
		_OverPound = jsonBean.getOverPound();
		_ShiftPlace = jsonBean.getShiftPlace();

		String __containerType = txt_containerType.getText().toString().trim();
		String __containerPosition = txt_containerPosition.getText().toString().trim();
		String __returnPlace = editText_returnPlace.getText().toString().trim();
		String __invoice = txt_invoice.getText().toString().trim();
		String __returnCabine = txt_returnCabine.getText().toString().trim();
		String __sendCar = txt_sendCar.getText().toString().trim();
		String __highSpeed = txt_highSpeed.getText().toString().trim();
		String __comingDate = textView_comingDate.getText().toString().trim();
		String __customsdeliverAddress = txt_customsdeliverAddress.getText().toString().trim();
		String __customsdeliverContact = txt_customsdeliverContact.getText().toString().trim();
		String __loadingTime = editText_loadingTime.getText().toString().trim();
		String __loadingUnit = textView_loadingUnit.getText().toString().trim();
		String __loadingContactMan = editText_loadingContactMan.getText().toString().trim();
		String __loadingContactTel1 = editText_loadingContactTel1.getText().toString().trim();
		String __baoGuanModel = txt_baoGuanModel.getText().toString().trim();
		String __shiftSituation = txt_shiftSituation.getText().toString().trim();
		String __emptyPound = txt_emptyPound.getText().toString().trim();
		String __overPound = txt_overPound.getText().toString().trim();
		String __xunZheng = txt_xunZheng.getText().toString().trim();
		String __shiftGuanChangQuYuNum = txt_shiftGuanChangQuYuNum.getText().toString().trim();

		// fill only the fields that are still empty
		if (TextUtils.isEmpty(__containerType)) {
			txt_containerType.setText(_CabType);
			txt_containerType.setTag(AppContext.getGson().toJson(Collections.singletonMap("id", _CabType)));
			// Text and tag both start from _CabType, the tag as the CabType JSON the submit reads,
			// before getGuiXing receives the view.
			getGuiXing(_CabType, txt_containerType);
		}
		// Customs mode 1 gives 清关 and any other value 转关.
		if (TextUtils.isEmpty(__baoGuanModel)) {
			txt_baoGuanModel.setText(_BaoGuanMode == 1 ? "清关" : "转关");
		}
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
			linear4.setVisibility(View.VISIBLE);
			linear5.setVisibility(View.VISIBLE);
		}else{
			linear4.setVisibility(View.INVISIBLE);
			linear5.setVisibility(View.INVISIBLE);
		}
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
			linear2.setVisibility(View.VISIBLE);
			linear3.setVisibility(View.VISIBLE);
		}else{
			linear2.setVisibility(View.INVISIBLE);
			linear3.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(__containerPosition)) {
			txt_containerPosition.setText(_ContainerPosition);
		}
		// A return terminal is taken only when the route names one; its code fills the tag and
		// getMatouList then looks up the name and row.
		if (TextUtils.isEmpty(__returnPlace) && !TextUtils.isEmpty(_ReturnBerth)) {
			editText_returnPlace.setText(_ReturnBerth);
			editText_returnPlace.setTag(AppContext.getGson().toJson(Collections.singletonMap("addrsCode", _ReturnBerth)));
			getMatouList(5, _ReturnBerth, editText_returnPlace);
		}
		// The tag briefly holds the bare invoice id; getFapiaoList replaces text and tag with the
		// invoice row's name and JSON once the lookup returns a row.
		if (TextUtils.isEmpty(__invoice) && !TextUtils.isEmpty(_IdInvoice)) {
			txt_invoice.setText(_IdInvoice);
			txt_invoice.setTag(_IdInvoice);
			getFapiaoList(_IdInvoice, txt_invoice);
		}
		
		// The transfer yard lookup uses address level 6, like popW_zggc.
		if(TextUtils.isEmpty(__shiftGuanChangQuYuNum)&&!TextUtils.isEmpty(_ShiftPlace)) {
			txt_shiftGuanChangQuYuNum.setText(_ShiftPlace);
			txt_shiftGuanChangQuYuNum.setTag(AppContext.getGson().toJson(Collections.singletonMap("addrsCode", _ShiftPlace)));
			getMatouList(6,_ShiftPlace,txt_shiftGuanChangQuYuNum);
		}
		// These fields show the route's numeric codes as text; their tags are not set, so the
		// submits send ReturnBillFile and BookingSource only if a picker set them.
		if (TextUtils.isEmpty(__returnCabine)) {
			txt_returnCabine.setText(String.valueOf(_ReturnCabine));
		}
		if (TextUtils.isEmpty(__sendCar)) {
			txt_sendCar.setText(String.valueOf(_SendCar));
		}
		// Highway codes outside 0 to 3 leave the field empty.
		if (TextUtils.isEmpty(__highSpeed)) {
			String hName = "";
			if (_HighSpeed == 0) {
				hName = "非高速";
			} else if (_HighSpeed == 1) {
				hName = "去程";
			} else if (_HighSpeed == 2) {
				hName = "回程";
			} else if (_HighSpeed == 3) {
				hName = "双程";
			}
			txt_highSpeed.setText(hName);
		}
		if (TextUtils.isEmpty(__comingDate)) {
			textView_comingDate.setText(_ComingDate);
		}
		if (TextUtils.isEmpty(__customsdeliverAddress)) {
			txt_customsdeliverAddress.setText(_BaoGuanPlace);
		}
		if (TextUtils.isEmpty(__customsdeliverContact)) {
			txt_customsdeliverContact.setText(_BaoGuanGetPerson);
		}
		if (TextUtils.isEmpty(__loadingTime)) {
			editText_loadingTime.setText(String.valueOf(_LoadTime));
		}
		if (TextUtils.isEmpty(__loadingUnit)) {
			textView_loadingUnit.setText(_LoadPlace);
		}
		if (TextUtils.isEmpty(__loadingContactMan)) {
			editText_loadingContactMan.setText(_LoadContact);
		}
		if (TextUtils.isEmpty(__loadingContactTel1)) {
			editText_loadingContactTel1.setText(_LoadContactMobile1);
		}
		// The route's berth-shift value is shown as it is.
		if (TextUtils.isEmpty(__shiftSituation)) {
			txt_shiftSituation.setText(_BerthShift);
		}
		if (TextUtils.isEmpty(__emptyPound)) {
			txt_emptyPound.setText(_EmptyPound);
		}
		if (TextUtils.isEmpty(__overPound)) {
			txt_overPound.setText(_OverPound);
		}
		if (TextUtils.isEmpty(__xunZheng)) {
		}

		// list the fields that were already filled in
		StringBuilder noEmptyText = new StringBuilder();
		// Only container type and customs mode are listed, matching what 覆盖 replaces.
		if (!TextUtils.isEmpty(__containerType)) {
			noEmptyText.append(",柜型");
		}
		if (!TextUtils.isEmpty(__baoGuanModel)) {
			noEmptyText.append(",报关模式");
		}

		String tip = "以下字段已填写内容,是否覆盖?\n%s";
		String msgTip = String.format(tip, noEmptyText.toString().replaceFirst(",", ""));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgTip).setTitle("调用线路");
		builder.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Overwrite sets the container type's text and tag to the route's value.
				txt_containerType.setText(_CabType);
				txt_containerType.setTag(AppContext.getGson().toJson(Collections.singletonMap("id", _CabType)));
				txt_baoGuanModel.setText(_BaoGuanMode == 1 ? "清关" : "转关");
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
					linear4.setVisibility(View.VISIBLE);
					linear5.setVisibility(View.VISIBLE);
				}else{
					linear4.setVisibility(View.INVISIBLE);
					linear5.setVisibility(View.INVISIBLE);
				}
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
					linear2.setVisibility(View.VISIBLE);
					linear3.setVisibility(View.VISIBLE);
				}else{
					linear2.setVisibility(View.INVISIBLE);
					linear3.setVisibility(View.INVISIBLE);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Invoice picker. textView300 opens NewInvoiceActivity with request 1100, whose result reopens
	 * this popup; a list item stores the fapiao JSON in the tag and fills the type and name rows;
	 * a plain option only sets the text.
	 */
	private void showFapiaoPopWin() {
		final Fapiao fapiao = new Fapiao(this);
		fapiao.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		fapiao.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {
					fapiao.dismiss();
				} else if (viewid == R.id.textView300) { //添加
					// Request 1100 returns here through onActivityResult, which calls this method
					// again.
					Intent intent = new Intent(HuozuXiadanActivity.this, NewInvoiceActivity.class);
					startActivityForResult(intent, 1100);
					fapiao.dismiss();
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					txt_invoice.setText(text);
					Logger.d(text);
					fapiao.dismiss();
				}
			}
		});

		fapiao.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
			@Override
			public void onItemClick(View v, int position, Object object) {
				// The list item arrives as JSON, which is kept whole in the tag for the submit.
				String dataStr = (String) object;
				fapiao jsonBean = AppContext.getGson().fromJson(dataStr, fapiao.class);
				txt_invoice.setText(jsonBean.getName());
				txt_invoice.setTag(dataStr);
				List<String> fapiao_list = Arrays.asList(getResources().getStringArray(R.array.type)); // 发票类型
				// Invoice type ids count from 1 while the list counts from 0: type 1 reads the
				// first entry of R.array.type. The id must lie between 1 and the array length.
				String fpType = fapiao_list.get(jsonBean.getInvoiceTypeId() - 1);
				textView_invoiceType.setText(fpType);
				textView_invoiceID.setText(jsonBean.getName());
				Logger.d("json=" + dataStr);
				fapiao.dismiss();
			}
		});

		showPopwindow(fapiao);
	}
	
	/**
	 * Fetches the car standards and keeps the first row's JSON in txt_carLevel's tag for
	 * xunJiaXiaDan, with a wait dialog while it runs.
	 */
	private void getYongCeBiaozun() {
		final String url = StruckConfig.getUrlHostPrefix() + "carlevelFilterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		params.put("userId", userid);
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
				// The tag is first set to the whole response, so with an empty list it keeps that
				// text.
				txt_carLevel.setTag(t);
				try {
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("0-json=" + objStr);
						txt_carLevel.setTag(objStr);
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
	 * Looks up a container type by id, shows the first row's name and stores the row JSON in the
	 * tag for the submit. It shows no wait dialog; with no rows, a parse error or a failure the
	 * view keeps what it had.
	 */
	private void getGuiXing(String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "cabTypeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("id", value);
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
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						tv.setText(obj.getString("name"));
						tv.setTag(objStr);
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
			}
		});
	}
	
	/**
	 * Looks up an address by code and replaces the view's text with its name and its tag with the
	 * full row, which xunJiaXiaDan reads for the code. Only addrsCode is posted. With no rows or
	 * on failure the view keeps the text and tag it was given before the call.
	 */
	private void getMatouList(int codeLevel, String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "addressCodeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("addrsCode", value);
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
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						tv.setText(obj.getString("addrsName"));
						tv.setTag(objStr);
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
			}
		});
	}
	
	/**
	 * Looks up a shipping company by id in the same way, showing its chineseFullName and storing
	 * the row as the tag that xunJiaXiaDan parses as kuaidiGongsi.
	 */
	private void getCuanGongsiList(String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "shipCompanyController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("shipCompanyId", value);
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
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						tv.setText(obj.getString("chineseFullName"));
						tv.setTag(objStr);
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
			}
		});
	}

	/**
	 * Looks up an owner invoice by id, showing its name and storing the row JSON as the invoice
	 * tag the submit parses.
	 */
	private void getFapiaoList(String value, final TextView tv) {
		final String url = StruckConfig.getUrlHostPrefix() + "ownerInvoiceController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("idInvoice", value);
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
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = obj.toString();
						Logger.d("-json=" + objStr);
						tv.setText(obj.getString("name"));
						tv.setTag(objStr);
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
			}
		});
	}

    /**
     * Loads a stored order and writes it back into the form, turning the stored codes into the
     * texts the pickers produce. It keeps the three prices for mode 1, shows epoch-millisecond
     * times as yyyy-MM-dd HH:mm with 0 meaning unset, and starts lookups that later replace
     * terminal, yard, company and type names and tags. Only the first row is used; no rows leaves
     * the form as it was.
     */
    private void getOrderDetails(String __orderId) {
        String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_datagrid.action";
        org.kymjs.kjframe.http.HttpParams params = ApiHttpClient.getParams();
        StruckConfig.getUserUid();
        params.put("orderId", __orderId);

        Log.i("tttt", "isWanc=" + isWanc);
        if (isWanc == 1) {
            params.put("carId", carId);
            Log.i("tttt", "carId=" + carId);
        }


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
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length() > 0) {
                        String objStr = rows.getJSONObject(0).toString();
                        Logger.d(objStr);
                        OrderInfo user = AppContext.getGson().fromJson(objStr, OrderInfo.class);

                        // These prices are what mode 1 forwards in xunJiaXiaDan.
                        baseMoveCost = user.getBaseMoveCost();
                        refertotalMoney = user.getRefertotalMoney();
                        referMoney = user.getReferMoney();

                        // Fields are overwritten whatever they held, unlike the fill-if-empty pass
                        // of checkXunjiadan.
                        editText_useCarNum.setText(String.valueOf(user.getUseCarNum()));
                        textView_comingDate.setText(String.valueOf(user.getArriveTime()));
                        /*******************************************************
                         货主下单
                         *******************************************************/
                        if (!TextUtils.isEmpty(user.getContainerNo()) && !user.getContainerNo().equals("null")){
                            linearLayout_xt_gh.setVisibility(View.VISIBLE);
                            linearLayout_c_gh.setVisibility(View.VISIBLE);
                            editText_gh.setText(user.getContainerNo());
                        }
                        if (!TextUtils.isEmpty(user.getSealNo()) && !user.getSealNo().equals("null")){
                            linearLayout_xt_fth.setVisibility(View.VISIBLE);
                            linearLayout_c_fth.setVisibility(View.VISIBLE);
                            editText_fth.setText(user.getSealNo());
                        }
                        // editText_xiangxi receives the pickup place, the same field xunJiaXiaDan
                        // sends as pickUpPlace.
                        editText_xiangxi.setText(user.getPickUpPlace());
                        edit_takeBillTele.setText(user.getTakeBillTele());
                        // 到港日期
                        long ArriveTime = user.getArriveTime();
                        // 0 means no time stored; other values are milliseconds shown as
                        // yyyy-MM-dd HH:mm, the form the submit extends with :00.
                        if (ArriveTime == 0) {
                            textView_comingDate.setText("");
                        } else {
                            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm",
                                    Locale.CHINA)
                                    .format(new java.util.Date(ArriveTime));
                            textView_comingDate.setText(date);
                        }
                        textView_zhuanghuoquyu.setText(user.getLoadingPlaceAddr());
                        textView_xiangxidizhi.setText(user.getLoadingPlace());
                        // A weight or loading time of 0 shows as empty, so postVerify asks for it
                        // again before a submit.
                        if (user.getGoodWeight() == 0){
                            editText_goodWeight.setText("");
                        } else {
                            editText_goodWeight.setText(String.valueOf(user.getGoodWeight()));
                        }
                        if (user.getLoadingTime() == 0){
                            editText_loadingTime.setText("");
                        } else {
                            editText_loadingTime.setText(String.valueOf(user.getLoadingTime()));
                        }
                        textView_loadingUnit.setText(user.getLoadingUnit());
                        editText_loadingContactMan.setText(user.getLoadingContactMan());
                        editText_loadingContactTel1.setText(user.getLoadingContactTel1());
                        // 报关类型
                        txt_baoGuanModel.setText(String.valueOf(user.getBaoGuanModel()));
                        txt_baoGuanModel.setText(user.getBaoGuanModel() ? "转关" : "清关");


                        // Customs mode true is 转关: the transfer rows show, and the customs
                        // delivery rows show only when the owner handles the transfer (false,
                        // 货主自理). For 清关 the delivery rows show and the transfer rows hide.
                        if (user.getBaoGuanModel() ) {
                            // 报关类型 : 转关
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.VISIBLE);

                             //转单情况 (false : '货主自理',true : '车主代办',)
                            txt_shiftSituation.setText(user.getShiftSituation() ? "车主代办" : "货主自理");

                            if (user.getShiftSituation()) {
                                // 车主代办
                                linear3.setVisibility(View.VISIBLE);
                                linear4.setVisibility(View.INVISIBLE);
                                linear5.setVisibility(View.INVISIBLE);
                            } else {
                                // 货主自理
                                linear3.setVisibility(View.VISIBLE);
                                linear4.setVisibility(View.VISIBLE);
                                linear5.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // 报关类型 : 清关
                            linear2.setVisibility(View.INVISIBLE);
                            linear3.setVisibility(View.INVISIBLE);
                            linear4.setVisibility(View.VISIBLE);
                            linear5.setVisibility(View.VISIBLE);
                        }

                        // 转关场区编号
                        String ___ShiftGuanChangQuYuNum = user.getShiftGuanChangQuYuNum();
                        // The stored yard code is shown until getMatouList replaces it with the
                        // name and row.
                        if (!TextUtils.isEmpty(___ShiftGuanChangQuYuNum)) {
                            txt_shiftGuanChangQuYuNum.setText(___ShiftGuanChangQuYuNum);
                            getMatouList(6, ___ShiftGuanChangQuYuNum, txt_shiftGuanChangQuYuNum);
                        } else {
                            txt_shiftGuanChangQuYuNum.setText("");
                        }

                        // 取单电话
                        edit_takeBillTele.setText(user.getTakeBillTele());
                        // SO文件
                        txt_so.setText(user.getSofile());
                        // 还箱处理
                        String rbh = user.getReturnBillHandle();
                        // Return-bill codes 1 to 5 map to their texts; any other value leaves the
                        // text as it was. No tag is set here.
                        if (!TextUtils.isEmpty(rbh) && !rbh.equals("null")) {
                            if (rbh.equals("1")) {
                                txt_returnCabine.setText("不需要");
                            } else if (rbh.equals("2")) {
                                txt_returnCabine.setText("相片");
                            } else if (rbh.equals("3")) {
                                txt_returnCabine.setText("送报关行");
                            } else if (rbh.equals("4")) {
                                txt_returnCabine.setText("送指定地址");
                            } else if (rbh.equals("5")) {
                                txt_returnCabine.setText("快递");
                            }
                        }

                        // 订舱来源
                        if (user.getBookingSource() != null) {
                            // getBillHandle gives the label while the code goes into the tag, so a
                            // save resends it as BookingSource.
                            txt_sendCar.setText(getBillHandle(user.getBookingSource()));
                            txt_sendCar.setTag(user.getBookingSource());
                        } else {
                            txt_sendCar.setText("");
                        }

                        // Shows the stored attachment count and that many rows.
                        if (user.getIfileNum() != null) {
                            txt_IFileNum.setText(String.valueOf(user.getIfileNum()));
                            showFileFjView(user.getIfileNum());
                        }

                        txt_customsdeliverAddress.setText(user.getCustomsdeliverAddress());
                        txt_customsdeliverContact.setText(user.getCustomsdeliverContact());

                        // SO号、还箱地点、提柜地点
                        editText_so.setText(user.getSoNum());
                        editText_returnPlace.setText(user.getReturnPlace());
                        editText_pickUpPlace.setText(user.getPickUpPlace());

                        // Until a row returns, the texts show the stored place names and the tags
                        // stay as they were.
                        getMatouList(5, String.valueOf(user.getReturnCode()), editText_returnPlace);
                        getMatouList(5, String.valueOf(user.getPickUpCode()), editText_pickUpPlace);

                        // 船公司
                        getCuanGongsiList(String.valueOf(user.getShipCompanyId()), txt_shipCompanyId);
                        // 柜型
                        getGuiXing(String.valueOf(user.getContainerType()), txt_containerType);
                        // The position row is shown by type id here because the name popW_guiXing
                        // tests arrives only later from getGuiXing.
                        if (user.getContainerType() == 1 || user.getContainerType() == 5 || user.getContainerType() == 9) {
                            linear8.setVisibility(View.VISIBLE);
                        } else {
                            linear8.setVisibility(View.INVISIBLE);
                        }

                        // 用车标准
                        txt_carLevel.setText("默认标准");
                        // A loaded order always starts from the default car standard, whose first
                        // row getYongCeBiaozun puts into the tag.
                        getYongCeBiaozun();

                        // 柜位
                        if (user.getContainerPosition() == null) {
                            // Without a stored position the form shows 摆头.
                            txt_containerPosition.setText("摆头");
                        } else {
                            txt_containerPosition.setText(user.getContainerPosition());
                        }

                        // WDC外站提柜标志 (false : '货主自理',true : '车主代理',)
                        txt_WDC.setText(user.getOutsidepickuphandle() ? "车主代理" : "货主自理");

                        // 打单标志 (1 : '车主打单',2 : '货主打单',)
                        if (user.getPrintBill() == 2) {
                            txt_printBill.setText("货主打单");
                            tb_3.setVisibility(View.VISIBLE);
                            tb_4.setVisibility(View.VISIBLE);
                        } else if (user.getPrintBill() == 1) {
                            txt_printBill.setText("车主打单");
                            tb_3.setVisibility(View.INVISIBLE);
                            tb_4.setVisibility(View.INVISIBLE);
                        }

                        // 空磅
                        txt_emptyPound.setText(user.getEmptyWeight() ? "是" : "否");
                        // 过磅
                        txt_overPound.setText(user.getFullWeight() ? "是" : "否");
                        // 熏蒸  fumigation
                        txt_xunZheng.setText(user.getFumigation() ? "是" : "否");
                        if (user.getFumigation()){
                            txt_xunZheng.setText("是");
                        }
                        else {
                            txt_xunZheng.setText("否");
                        }
                        // 高速
                        short __highSpeed = user.getHighSpeed();
                        // Highway codes 0 to 3 become the picker texts; any other code leaves the
                        // text unchanged.
                        if (__highSpeed == 0) {
                            txt_highSpeed.setText("非高速");
                        } else if (__highSpeed == 1) {
                            txt_highSpeed.setText("去程");
                        } else if (__highSpeed == 2) {
                            txt_highSpeed.setText("回程");
                        } else if (__highSpeed == 3) {
                            txt_highSpeed.setText("双程");
                        }

                        edit_a14.setText(String.valueOf(user.getA14()));
                        edit_A16.setText(String.valueOf(user.getA16()));
                        txt_qddz.setText(user.getTakeBillPlace());

                        // 开仓日
                        txt_cyOpen.setText(String.valueOf(user.getCyOpen()));
                        // The raw number is written first and replaced at once: 0 clears the
                        // field, any other value is formatted as yyyy-MM-dd HH:mm.
                        long CyOpen = user.getCyOpen();
                        if (CyOpen == 0) {
                            txt_cyOpen.setText("");
                        } else {
                            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(CyOpen));
                            txt_cyOpen.setText(date);
                        }
                        // 截仓日
                        txt_cyClose.setText(String.valueOf(user.getCyClose()));
                        long CyClose = user.getCyClose();
                        if (CyClose == 0) {
                            txt_cyClose.setText("");
                        } else {
                            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(CyClose));
                            txt_cyClose.setText(date);
                        }
                        // 截重日
                        txt_cvCutOff.setText(String.valueOf(user.getCvCutOff()));
                        long CvCutOff = user.getCvCutOff();
                        if (CvCutOff == 0) {
                            txt_cvCutOff.setText("");
                        } else {
                            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(CvCutOff));
                            txt_cvCutOff.setText(date);
                        }
                        // 截补日
                        txt_siCutOff.setText(String.valueOf(user.getSiCutOff()));
                        long SiCutOff = user.getSiCutOff();
                        if (SiCutOff == 0) {
                            txt_siCutOff.setText("");
                        } else {
                            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(SiCutOff));
                            txt_siCutOff.setText(date);
                        }
                        // 发票类型
                        String str1 = String.valueOf(user.getInvoiceType());
                        // Types 1 to 4 get their labels; any other value stays shown as its
                        // number.
                        if (!TextUtils.isEmpty(str1) && !str1.equals("null")) {
                            textView_invoiceType.setText(String.valueOf(user.getInvoiceType()));
                            if (user.getInvoiceType() == 1) {
                                textView_invoiceType.setText("小规模");
                            } else if (user.getInvoiceType() == 2) {
                                textView_invoiceType.setText("0税率增值税发票");
                            } else if (user.getInvoiceType() == 3) {
                                textView_invoiceType.setText("6%增值税发票");
                            } else if (user.getInvoiceType() == 4) {
                                textView_invoiceType.setText("11%增值税发票");
                            }
                        }
                        // 补料
                        checkBox_buliao.setChecked(user.getSi());
                        // 预补料
                        checkBox_yubuliao.setChecked(user.getPreSi());

                        /*******************************************************
                         固定附加
                         *******************************************************/
                        // 费用来源
                        if (!TextUtils.isEmpty(user.getI1source())) {
                            // Source codes keep the raw code in the tag, which the submits send,
                            // and the label from getFujiaLaiyuan in the text.
                            txt_GuDing1.setText(getFujiaLaiyuan(user.getI1source()));
                            txt_GuDing1.setTag(String.valueOf(user.getI1source()));
                        }
                        if (!TextUtils.isEmpty(user.getI2source())) {
                            txt_GuDing2.setText(getFujiaLaiyuan(user.getI2source()));
                            txt_GuDing2.setTag(String.valueOf(user.getI2source()));
                        }
                        if (!TextUtils.isEmpty(user.getI3source())) {
                            txt_GuDing3.setText(getFujiaLaiyuan(user.getI3source()));
                            txt_GuDing3.setTag(String.valueOf(user.getI3source()));
                        }
                        if (!TextUtils.isEmpty(user.getI4source())) {
                            txt_GuDing4.setText(getFujiaLaiyuan(user.getI4source()));
                            txt_GuDing4.setTag(String.valueOf(user.getI4source()));
                        }
                        if (!TextUtils.isEmpty(user.getI5source())) {
                            txt_GuDing5.setText(getFujiaLaiyuan(user.getI5source()));
                            txt_GuDing5.setTag(String.valueOf(user.getI5source()));
                        }
                        if (!TextUtils.isEmpty(user.getI6source())) {
                            txt_GuDing6.setText(getFujiaLaiyuan(user.getI6source()));
                            txt_GuDing6.setTag(String.valueOf(user.getI6source()));
                        }
                        if (!TextUtils.isEmpty(user.getI7source())) {
                            txt_GuDing7.setText(getFujiaLaiyuan(user.getI7source()));
                            txt_GuDing7.setTag(String.valueOf(user.getI7source()));
                        }
                        if (!TextUtils.isEmpty(user.getI8source())) {
                            txt_GuDing8.setText(getFujiaLaiyuan(user.getI8source()));
                            txt_GuDing8.setTag(String.valueOf(user.getI8source()));
                        }
                        if (!TextUtils.isEmpty(user.getI9source())) {
                            txt_GuDing9.setText(getFujiaLaiyuan(user.getI9source()));
                            txt_GuDing9.setTag(String.valueOf(user.getI9source()));
                        }
                        if (!TextUtils.isEmpty(user.getI10source())) {
                            txt_GuDing10.setText(getFujiaLaiyuan(user.getI10source()));
                            txt_GuDing10.setTag(String.valueOf(user.getI10source()));
                        }


                        // 费用处理方式
                        if (!TextUtils.isEmpty(user.getI1handleCode())) {
                            // Handling codes keep the raw code in the tag for iNhandleCode and the
                            // label from getChuliFangfa in the text.
                            txt_i1HandleCode1.setText(getChuliFangfa(user.getI1handleCode()));
                            txt_i1HandleCode1.setTag(String.valueOf(user.getI1handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI2handleCode())) {
                            txt_i2HandleCode2.setText(getChuliFangfa(user.getI2handleCode()));
                            txt_i2HandleCode2.setTag(String.valueOf(user.getI2handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI3handleCode())) {
                            txt_i3HandleCode3.setText(getChuliFangfa(user.getI3handleCode()));
                            txt_i3HandleCode3.setTag(String.valueOf(user.getI3handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI4handleCode())) {
                            txt_i4HandleCode4.setText(getChuliFangfa(user.getI4handleCode()));
                            txt_i4HandleCode4.setTag(String.valueOf(user.getI4handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI5handleCode())) {
                            txt_i5HandleCode5.setText(getChuliFangfa(user.getI5handleCode()));
                            txt_i5HandleCode5.setTag(String.valueOf(user.getI5handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI6handleCode())) {
                            txt_i6HandleCode6.setText(getChuliFangfa(user.getI6handleCode()));
                            txt_i6HandleCode6.setTag(String.valueOf(user.getI6handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI7handleCode())) {
                            txt_i7HandleCode7.setText(getChuliFangfa(user.getI7handleCode()));
                            txt_i7HandleCode7.setTag(String.valueOf(user.getI7handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI8handleCode())) {
                            txt_i8HandleCode8.setText(getChuliFangfa(user.getI8handleCode()));
                            txt_i8HandleCode8.setTag(String.valueOf(user.getI8handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI9handleCode())) {
                            txt_i9HandleCode9.setText(getChuliFangfa(user.getI9handleCode()));
                            txt_i9HandleCode9.setTag(String.valueOf(user.getI9handleCode()));
                        }
                        if (!TextUtils.isEmpty(user.getI10handleCode())) {
                            txt_i10HandleCode10.setText(getChuliFangfa(user.getI10handleCode()));
                            txt_i10HandleCode10.setTag(String.valueOf(user.getI10handleCode()));
                        }
                        // 备注
                        txt_i1mark1.setText(user.getI1mark());
                        txt_i2mark2.setText(user.getI2mark());
                        txt_i3mark3.setText(user.getI3mark());
                        txt_i4mark4.setText(user.getI4mark());
                        txt_i5mark5.setText(user.getI5mark());
                        txt_i6mark6.setText(user.getI6mark());
                        txt_i7mark7.setText(user.getI7mark());
                        txt_i8mark8.setText(user.getI8mark());
                        txt_i9mark9.setText(user.getI9mark());
                        txt_i10mark10.setText(user.getI10mark());
                        // 费用附件
                        editText_f1_fjwj_mcc.setText(user.getI1file());
                        editText_f2_fjwj_mcc.setText(user.getI2file());
                        editText_f3_fjwj_mcc.setText(user.getI3file());
                        editText_f4_fjwj_mcc.setText(user.getI4file());
                        editText_f5_fjwj_mcc.setText(user.getI5file());
                        editText_f6_fjwj_mcc.setText(user.getI6file());
                        editText_f7_fjwj_mcc.setText(user.getI7file());
                        editText_f8_fjwj_mcc.setText(user.getI8file());
                        editText_f9_fjwj_mcc.setText(user.getI9file());
                        editText_f10_fjwj_mcc.setText(user.getI10file());

                        /*******************************************************
                         固定附加 费用名称
                         *******************************************************/
                        editText_i1Title.setText(user.getI1title());
                        editText_i2Title.setText(user.getI2title());
                        editText_i3Title.setText(user.getI3title());
                        editText_i4Title.setText(user.getI4title());
                        editText_i5Title.setText(user.getI5title());
                        editText_i6Title.setText(user.getI6title());
                        editText_i7Title.setText(user.getI7title());
                        editText_i8Title.setText(user.getI8title());
                        editText_i9Title.setText(user.getI9title());
                        editText_i10Title.setText(user.getI10title());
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
            }
        });
    }

	/**
	 * Uploads one file and records its URL in mapFile under actionKey. When mapFile holds as many
	 * entries as taskCount, postVerify runs again and, with the URL now present, carries on with
	 * the submit. A false status leaves the state unchanged, and a failure clears mapFile and
	 * taskCount so the next submit uploads again.
	 */
	private void uploadFile(String actionKey, String uploadFile)
	{
		final String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();

		File file = new File(uploadFile);
		String fileName = file.getName();
		params.put("filename", fileName);
		// The file goes up as file1 with its name sent separately as filename.
		params.put("file1", new File(uploadFile));

		ApiHttpClient.post(url, params, new HttpCallBack()
		{
			@Override
			public void onPreStart()
			{
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);

				try
				{
					JSONObject result = new JSONObject(t);

					// The upload reports its result under status, not under the success key the
					// order calls use.
					boolean status = result.getBoolean("status");
					if (status)
					{
						String fileUrl = result.getString("fileUrl");
						// Stored as returned; the server prefix is only joined to it for logging.
						mapFile.put(actionKey, fileUrl);

						String pp = StruckConfig.getUrlHostPrefix();
						pp = pp + fileUrl;
						Logger.d("pp=" + pp);

						// Entries are keyed by actionKey, so uploading again under the same key
						// replaces the URL without growing the map. Once every expected key has a
						// URL, taskCount drops to 0 and the submit that started the upload goes on.
						if (mapFile.size() == taskCount)
						{
							taskCount = 0;
							postVerify();
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
				String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, t));

				// Clearing every URL means the next submit treats the photo as pending again.
				mapFile.clear();
				taskCount = 0;
				showShortToast(t);
				dismissDialog();
			}

			@Override
			public void onFinish()
			{
				dismissDialog();
			}
		});

	}


	/**
	 * Starts the camera writing straight to photo_celiang_soImage.jpg under FILE_SAVEPATH. Without
	 * mounted storage only a toast is shown, and the camera is still started.
	 */
	private void startActionCamera_soImage()
	{
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists())
			{
				savedir.mkdirs();
			}
		} else
		{
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 照片的命名，目标文件
		String mFileName = "photo_celiang_soImage.jpg";
		// The path is kept so later steps know which file the camera wrote.
		protraitPath_soImage = FILE_SAVEPATH + mFileName;
		protraitFile_soImage = new File(protraitPath_soImage);

		cropUri_soImage = Uri.fromFile(protraitFile_soImage);
		// origUri_soImage is what the request 100 result sends to the crop.
		this.origUri_soImage = this.cropUri_soImage;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
		// small bitmap in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropUri_soImage);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_soImage);
	}

	/**
	 * Opens an image chooser: before API 19 through ACTION_GET_CONTENT, from 19 on through
	 * ACTION_PICK on external images. Both answer under request 110, whose URI goes to the crop.
	 */
	private void startImagePick_soImage()
	{
		if (android.os.Build.VERSION.SDK_INT < 19)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_soImage);
		} else
		{
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_soImage);
		}
	}

	/**
	 * Sends the image to the com.android.camera.action.CROP intent, writing to
	 * crop__photo_celiang_soImage.jpg, the path postVerify uploads. Without mounted storage only a
	 * toast is shown and the crop still starts.
	 */
	private void startActionCrop_soImage(Uri data)
	{
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists())
			{
				savedir.mkdirs();
			}
		} else
		{
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 照片的命名，目标文件
		String mFileName = "crop__photo_celiang_soImage.jpg";

		protraitPath_soImage = FILE_SAVEPATH + mFileName;
		protraitFile_soImage = new File(protraitPath_soImage);

		// The path and file are switched to the crop output before the result arrives, so request
		// 120 checks and loads the cropped file rather than the camera file.
		cropUri_soImage = Uri.fromFile(protraitFile_soImage);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// output names the file the crop writes; scale and scaleUpIfNeeded ask it to resize the
		// selection.
		intent.putExtra("output", this.cropUri_soImage);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_soImage);
	}

	/**
	 * Shows the first fileCount attachment rows and hides the rest. All ten are hidden first so a
	 * smaller count also removes rows shown before: 4 shows rows 1 to 4, 0 or less shows none, and
	 * anything above 10 shows all ten.
	 */
	private void showFileFjView(int fileCount)
	{
		linearLayout_f1.setVisibility(View.GONE);
		linearLayout_f2.setVisibility(View.GONE);
		linearLayout_f3.setVisibility(View.GONE);
		linearLayout_f4.setVisibility(View.GONE);
		linearLayout_f5.setVisibility(View.GONE);
		linearLayout_f6.setVisibility(View.GONE);
		linearLayout_f7.setVisibility(View.GONE);
		linearLayout_f8.setVisibility(View.GONE);
		linearLayout_f9.setVisibility(View.GONE);
		linearLayout_f10.setVisibility(View.GONE);

		if (fileCount >= 10)
		{
			linearLayout_f10.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 9)
		{
			linearLayout_f9.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 8)
		{
			linearLayout_f8.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 7)
		{
			linearLayout_f7.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 6)
		{
			linearLayout_f6.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 5)
		{
			linearLayout_f5.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 4)
		{
			linearLayout_f4.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 3)
		{
			linearLayout_f3.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 2)
		{
			linearLayout_f2.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 1)
		{
			linearLayout_f1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Turns a handling code into its label for a loaded order: 1 to 5 map to their texts, empty
	 * gives an empty string, and any other code falls back to 不需操作. The raw code stays in the
	 * view's tag.
	 */
	private String getChuliFangfa(String chuliFangfaDm)
	{

		if (TextUtils.isEmpty(chuliFangfaDm))
		{
			return "";
		}

		if (chuliFangfaDm.equalsIgnoreCase("1"))
		{
			return "不需操作";
		}
		if (chuliFangfaDm.equalsIgnoreCase("2"))
		{
			return "需要拍照";
		}
		if (chuliFangfaDm.equalsIgnoreCase("3"))
		{
			return "送报关行";
		}
		if (chuliFangfaDm.equalsIgnoreCase("4"))
		{
			return "原件送指定地址";
		}
		if (chuliFangfaDm.equalsIgnoreCase("5"))
		{
			return "快递(到付)";
		}

		return "不需操作";
	}

	/**
	 * Turns a source code into its label: 1 to 4 are mapped, empty gives an empty string, and any
	 * other code falls back to 固定文件.
	 */
	private String getFujiaLaiyuan(String fujianLaiyuanDm)
	{

		if (TextUtils.isEmpty(fujianLaiyuanDm))
		{
			return "";
		}

		if (fujianLaiyuanDm.equalsIgnoreCase("1"))
		{
			return "每次上传";
		}
		if (fujianLaiyuanDm.equalsIgnoreCase("2"))
		{
			return "固定文件";
		}
		if (fujianLaiyuanDm.equalsIgnoreCase("3"))
		{
			return "我的模板";
		}
		if (fujianLaiyuanDm.equalsIgnoreCase("4"))
		{
			return "公共模板";
		}

		return "固定文件";
	}

	/**
	 * Booking-source label for a loaded order: only 1 and 3 have labels, and every other value, 2,
	 * 4 and 5 included, gives an empty text while the code itself stays in txt_sendCar's tag.
	 */
	private String getBillHandle(String billHandleDm)
	{

		if (TextUtils.isEmpty(billHandleDm))
		{
			return "";
		}

		if (billHandleDm.equalsIgnoreCase("1"))
		{
			return "模板";
		}
		if (billHandleDm.equalsIgnoreCase("2"))
		{
			return "";
		}
		if (billHandleDm.equalsIgnoreCase("3"))
		{
			return "每次上传";
		}
		if (billHandleDm.equalsIgnoreCase("4"))
		{
			return "";
		}
		if (billHandleDm.equalsIgnoreCase("5"))
		{
			return "";
		}

		return "";
	}

	// 下拉recycleView用到适配器
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder>
	{

		/**
		 * Held by reference, not copied; setList swaps it and redraws.
		 */
		private List<String> list; // 传递过来的数据

		/**
		 * initView passes datas, the six section titles.
		 */
		public StRecycleAdapter(List<String> list)
		{
			this.list = list;
		}

		public List<String> getList()
		{
			return list;
		}

		/**
		 * notifyDataSetChanged redraws every tab, since the new list may differ in size and
		 * content.
		 */
		public void setList(List<String> list)
		{
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount()
		{
			return list.size();
		}

		@Override
		public void onBindViewHolder(StRecycleAdapter.ViewHolder holder, int position)
		{
			// Every tab gets the same icon and shows its title.
			String dataStr = list.get(position);

			holder.imageView_icon.setImageResource(R.drawable.icon_xiadan_ttt);
			holder.textView_title.setText(dataStr);

			View.OnClickListener view_listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 首项滚到顶部，末项滚到底部，其余按位置估算偏移
					if (position == 0)
					{
						scrollView_c.fullScroll(ScrollView.FOCUS_UP);
					} else if (position == list.size() - 1)
					{
						scrollView_c.fullScroll(ScrollView.FOCUS_DOWN);
					} else
					{
						// Middle tabs use a fixed 400-pixel step per position: with the six tabs
						// from initView, positions 1 to 4 scroll to 400, 800, 1200 and 1600,
						// whatever the real section heights.
						int v1 = position * 400;
						scrollView_c.scrollTo(0, v1);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);

		}

		@Override
		public StRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{

			// Inflated with the parent for its layout params but not attached; RecyclerView
			// attaches it itself.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_huozu_xiadan_item, viewGroup, false);
			StRecycleAdapter.ViewHolder viewHolder = new StRecycleAdapter.ViewHolder(view);
			return viewHolder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder
		{

			public LinearLayout linearLayout_c;
			public ImageView imageView_icon;
			public TextView textView_title;

			/**
			 * Keeps the item's views so binding does not look them up again.
			 */
			public ViewHolder(View itemView)
			{
				super(itemView);
				linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
				imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
				textView_title = (TextView) itemView.findViewById(R.id.textView_title);
			}
		}
	}

    /**
     * Looks up every view once and must run before view_listener fires or any submit reads a
     * field. The pickup and return places are cast to TextView, matching their declared types.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        textView_title = (TextView) findViewById(R.id.textView_title);
        frameLayout_yewu_leixing = (FrameLayout) findViewById(R.id.frameLayout_yewu_leixing);
        textView_yewu_leixing = (TextView) findViewById(R.id.textView_yewu_leixing);
        frameLayout_ce_xing = (FrameLayout) findViewById(R.id.frameLayout_ce_xing);
        textView_ce_xing = (TextView) findViewById(R.id.textView_ce_xing);
        editText_pickUpPlace = (TextView) findViewById(R.id.editText_pickUpPlace);
        editText_returnPlace = (TextView) findViewById(R.id.editText_returnPlace);
        txt1 = (TextView) findViewById(R.id.txt1);
        tableRow_comingDate = (LinearLayout) findViewById(R.id.tableRow_comingDate);
        textView_comingDate = (TextView) findViewById(R.id.textView_comingDate);
        editText_loadingTime = (EditText) findViewById(R.id.editText_loadingTime);
        editText_useCarNum = (EditText) findViewById(R.id.editText_useCarNum);
        linearLayout_ccccc = (LinearLayout) findViewById(R.id.linearLayout_ccccc);
        textView100 = (TextView) findViewById(R.id.textView100);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
        textView_invoiceType = (TextView) findViewById(R.id.textView_invoiceType);
        txt_highSpeed = (TextView) findViewById(R.id.txt_highSpeed);
        txt_WDC = (TextView) findViewById(R.id.txt_WDC);
        txt_xunZheng = (TextView) findViewById(R.id.txt_xunZheng);
        textView200 = (TextView) findViewById(R.id.textView200);
        linearLayout_c_gh = (LinearLayout) findViewById(R.id.linearLayout_c_gh);
        editText_gh = (TextView) findViewById(R.id.editText_gh);
        linearLayout_c_fth = (LinearLayout) findViewById(R.id.linearLayout_c_fth);
        editText_fth = (TextView) findViewById(R.id.editText_fth);
        editText_f1_fjwj_mcc = (EditText) findViewById(R.id.editText_f1_fjwj_mcc);
        editText_f2_fjwj_mcc = (EditText) findViewById(R.id.editText_f2_fjwj_mcc);
        editText_f3_fjwj_mcc = (EditText) findViewById(R.id.editText_f3_fjwj_mcc);
        editText_f4_fjwj_mcc = (EditText) findViewById(R.id.editText_f4_fjwj_mcc);
        editText_f5_fjwj_mcc = (EditText) findViewById(R.id.editText_f5_fjwj_mcc);
        editText_f6_fjwj_mcc = (EditText) findViewById(R.id.editText_f6_fjwj_mcc);
        editText_f7_fjwj_mcc = (EditText) findViewById(R.id.editText_f7_fjwj_mcc);
        editText_f8_fjwj_mcc = (EditText) findViewById(R.id.editText_f8_fjwj_mcc);
        editText_f9_fjwj_mcc = (EditText) findViewById(R.id.editText_f9_fjwj_mcc);
        editText_f10_fjwj_mcc = (EditText) findViewById(R.id.editText_f10_fjwj_mcc);
        linearLayout_f1_fjwjly_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjly_1);
        linearLayout_f1_fjwjclff_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjclff_1);
        linearLayout_f2_fjwjly_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjly_2);
        linearLayout_f2_fjwjclff_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjclff_2);
        linearLayout_f3_fjwjly_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjly_3);
        linearLayout_f3_fjwjclff_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjclff_3);
        linearLayout_f4_fjwjly_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjly_4);
        linearLayout_f4_fjwjclff_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjclff_4);
        linearLayout_f5_fjwjly_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjly_5);
        linearLayout_f5_fjwjclff_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjclff_5);
        linearLayout_f6_fjwjly_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjly_6);
        linearLayout_f6_fjwjclff_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjclff_6);
        linearLayout_f7_fjwjly_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjly_7);
        linearLayout_f7_fjwjclff_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjclff_7);
        linearLayout_f8_fjwjly_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjly_8);
        linearLayout_f8_fjwjclff_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjclff_8);
        linearLayout_f9_fjwjly_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjly_9);
        linearLayout_f9_fjwjclff_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjclff_9);
        linearLayout_f10_fjwjly_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjly_10);
        linearLayout_f10_fjwjclff_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjclff_10);
        checkBox_yubuliao = (CheckBox) findViewById(R.id.checkBox_yubuliao);
        checkBox_buliao = (CheckBox) findViewById(R.id.checkBox_buliao);
        txt_invoice = (TextView) findViewById(R.id.txt_invoice);
        txtZhuanguan = (TextView) findViewById(R.id.txtZhuanguan);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        linear_hgmt = (LinearLayout) findViewById(R.id.linear_hgmt);
        linear_tgmt = (LinearLayout) findViewById(R.id.linear_tgmt);
        txt_GuDing1 = (TextView) findViewById(R.id.txt_GuDing1);
        txt_GuDing2 = (TextView) findViewById(R.id.txt_GuDing2);
        txt_GuDing3 = (TextView) findViewById(R.id.txt_GuDing3);
        txt_GuDing4 = (TextView) findViewById(R.id.txt_GuDing4);
        txt_GuDing5 = (TextView) findViewById(R.id.txt_GuDing5);
        txt_GuDing6 = (TextView) findViewById(R.id.txt_GuDing6);
        txt_GuDing7 = (TextView) findViewById(R.id.txt_GuDing7);
        txt_GuDing8 = (TextView) findViewById(R.id.txt_GuDing8);
        txt_GuDing9 = (TextView) findViewById(R.id.txt_GuDing9);
        txt_GuDing10 = (TextView) findViewById(R.id.txt_GuDing10);
        txt_customsdeliverContact = (EditText) findViewById(R.id.txt_customsdeliverContact);
        txt_customsdeliverAddress = (EditText) findViewById(R.id.txt_customsdeliverAddress);
        textView_invoiceID = (TextView) findViewById(R.id.textView_invoiceID);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear4 = (LinearLayout) findViewById(R.id.linear4);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        linear6 = (LinearLayout) findViewById(R.id.linear6);
        linear7 = (LinearLayout) findViewById(R.id.linear7);
        linear8 = (LinearLayout) findViewById(R.id.linear8);
        linear9 = (LinearLayout) findViewById(R.id.linear9);
        linear10 = (LinearLayout) findViewById(R.id.linear10);
        linear11 = (LinearLayout) findViewById(R.id.linear11);
        linearLayout_recy = (LinearLayout) findViewById(R.id.linearLayout_recy);
        linearLayout_xt_fth = (LinearLayout) findViewById(R.id.linearLayout_xt_fth);
        linearLayout_xt_gh = (LinearLayout) findViewById(R.id.linearLayout_xt_gh);
        linearLayout_f10 = (LinearLayout) findViewById(R.id.linearLayout_f10);
        linearLayout_f1 = (LinearLayout) findViewById(R.id.linearLayout_f1);
        linearLayout_f2 = (LinearLayout) findViewById(R.id.linearLayout_f2);
        linearLayout_f3 = (LinearLayout) findViewById(R.id.linearLayout_f3);
        linearLayout_f4 = (LinearLayout) findViewById(R.id.linearLayout_f4);
        linearLayout_f5 = (LinearLayout) findViewById(R.id.linearLayout_f5);
        linearLayout_f6 = (LinearLayout) findViewById(R.id.linearLayout_f6);
        linearLayout_f7 = (LinearLayout) findViewById(R.id.linearLayout_f7);
        linearLayout_f8 = (LinearLayout) findViewById(R.id.linearLayout_f8);
        linearLayout_f9 = (LinearLayout) findViewById(R.id.linearLayout_f9);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_xiangxidizhi = (TextView) findViewById(R.id.textView_xiangxidizhi);
        textView_zhuanghuoquyu = (TextView) findViewById(R.id.textView_zhuanghuoquyu);
        editText_goodWeight = (EditText) findViewById(R.id.editText_goodWeight);
        txt_qddz = (EditText) findViewById(R.id.txt_qddz);
        txt_emptyPound = (TextView) findViewById(R.id.txt_emptyPound);
        txt_overPound = (TextView) findViewById(R.id.txt_overPound);
        txt_returnCabine = (TextView) findViewById(R.id.txt_returnCabine);
        txt_printBill = (TextView) findViewById(R.id.txt_printBill);
        txt_baoGuanModel = (TextView) findViewById(R.id.txt_baoGuanModel);
        txt_carLevel = (TextView) findViewById(R.id.txt_carLevel);
        txt_sendCar = (TextView) findViewById(R.id.txt_sendCar);
        txt_chuan = (TextView) findViewById(R.id.txt_chuan);
        txt_loadingPlace = (TextView) findViewById(R.id.txt_loadingPlace);
        editText_loadingContactTel1 = (EditText) findViewById(R.id.editText_loadingContactTel1);
        editText_loadingContactMan = (EditText) findViewById(R.id.editText_loadingContactMan);
        txt_i1Title = (TextView) findViewById(R.id.txt_i1Title);
        editText_i1Title = (EditText) findViewById(R.id.editText_i1Title);
        txt_i1HandleCode1 = (TextView) findViewById(R.id.txt_i1HandleCode1);
        txt_i1mark1 = (EditText) findViewById(R.id.txt_i1mark1);
        editText_i2Title = (EditText) findViewById(R.id.editText_i2Title);
        txt_i2HandleCode2 = (TextView) findViewById(R.id.txt_i2HandleCode2);
        txt_i2mark2 = (EditText) findViewById(R.id.txt_i2mark2);
        editText_i3Title = (EditText) findViewById(R.id.editText_i3Title);
        txt_i3HandleCode3 = (TextView) findViewById(R.id.txt_i3HandleCode3);
        txt_i3mark3 = (EditText) findViewById(R.id.txt_i3mark3);
        editText_i4Title = (EditText) findViewById(R.id.editText_i4Title);
        txt_i4HandleCode4 = (TextView) findViewById(R.id.txt_i4HandleCode4);
        txt_i4mark4 = (EditText) findViewById(R.id.txt_i4mark4);
        editText_i5Title = (EditText) findViewById(R.id.editText_i5Title);
        txt_i5HandleCode5 = (TextView) findViewById(R.id.txt_i5HandleCode5);
        txt_i5mark5 = (EditText) findViewById(R.id.txt_i5mark5);
        editText_i6Title = (EditText) findViewById(R.id.editText_i6Title);
        txt_i6HandleCode6 = (TextView) findViewById(R.id.txt_i6HandleCode6);
        txt_i6mark6 = (EditText) findViewById(R.id.txt_i6mark6);
        editText_i7Title = (EditText) findViewById(R.id.editText_i7Title);
        txt_i7HandleCode7 = (TextView) findViewById(R.id.txt_i7HandleCode7);
        txt_i7mark7 = (EditText) findViewById(R.id.txt_i7mark7);
        editText_i8Title = (EditText) findViewById(R.id.editText_i8Title);
        txt_i8HandleCode8 = (TextView) findViewById(R.id.txt_i8HandleCode8);
        txt_i8mark8 = (EditText) findViewById(R.id.txt_i8mark8);
        editText_i9Title = (EditText) findViewById(R.id.editText_i9Title);
        txt_i9HandleCode9 = (TextView) findViewById(R.id.txt_i9HandleCode9);
        txt_i9mark9 = (EditText) findViewById(R.id.txt_i9mark9);
        editText_i10Title = (EditText) findViewById(R.id.editText_i10Title);
        txt_i10HandleCode10 = (TextView) findViewById(R.id.txt_i10HandleCode10);
        txt_i10mark10 = (EditText) findViewById(R.id.txt_i10mark10);
        textView_loadingUnit = (EditText) findViewById(R.id.textView_loadingUnit);
        txt_IFileNum = (TextView) findViewById(R.id.txt_IFileNum);
        txt_i1mark = (EditText) findViewById(R.id.txt_i1mark);
        tableLayout_c = (LinearLayout) findViewById(R.id.tableLayout_c);
        txt_so = (TextView) findViewById(R.id.txt_so);
        editText_so = (EditText) findViewById(R.id.editText_so);
        txt_cyOpen = (TextView) findViewById(R.id.txt_cyOpen);
        txt_cyClose = (TextView) findViewById(R.id.txt_cyClose);
        txt_siCutOff = (TextView) findViewById(R.id.txt_siCutOff);
        txt_cvCutOff = (TextView) findViewById(R.id.txt_cvCutOff);
        edit_a14 = (EditText) findViewById(R.id.edit_a14);
        edit_takeBillTele = (EditText) findViewById(R.id.edit_takeBillTele);
        editText_xiangxi = (EditText) findViewById(R.id.editText_xiangxi);
        txt_containerType = (TextView) findViewById(R.id.txt_containerType);
        txt_containerPosition = (TextView) findViewById(R.id.txt_containerPosition);
        txt_shiftSituation = (TextView) findViewById(R.id.txt_shiftSituation);
        txt_shiftGuanChangQuYuNum = (TextView) findViewById(R.id.txt_shiftGuanChangQuYuNum);
        txt_shipCompanyId = (TextView) findViewById(R.id.txt_shipCompanyId);
        edit_diSanFangEmail1 = (EditText) findViewById(R.id.edit_diSanFangEmail1);
        edit_A16 = (EditText) findViewById(R.id.edit_A16);
        scrollView_c = (ScrollView) findViewById(R.id.scrollView_c);
        tb_1 = (LinearLayout) findViewById(R.id.tb_1);
        tb_2 = (LinearLayout) findViewById(R.id.tb_2);
        tb_3 = (LinearLayout) findViewById(R.id.tb_3);
        tb_4 = (LinearLayout) findViewById(R.id.tb_4);
        tb_5 = (LinearLayout) findViewById(R.id.tb_5);
        tb_6 = (LinearLayout) findViewById(R.id.tb_6);
        tb_7 = (LinearLayout) findViewById(R.id.tb_7);
        tb_8 = (LinearLayout) findViewById(R.id.tb_8);
        tb_9 = (LinearLayout) findViewById(R.id.tb_9);
        tb_10 = (LinearLayout) findViewById(R.id.tb_10);
        tb_so = (LinearLayout) findViewById(R.id.tb_so);
        tb_11 = (LinearLayout) findViewById(R.id.tb_11);
        tb_12 = (LinearLayout) findViewById(R.id.tb_12);
        tb_13 = (LinearLayout) findViewById(R.id.tb_13);
        tb_siCutOff = (LinearLayout) findViewById(R.id.tb_siCutOff);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
    }

    @Override
    protected int getLayoutId() {
        // Layout holding every id bindViews looks up.
        return R.layout.activity_huozu_xiadan;
    }

    /**
     * The form's clicks all go through view_listener, which the constructor builds; this handler
     * from BaseActivity has nothing of its own to do.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Binds the views first, then builds the section tabs and attaches view_listener; the listener
     * decides at click time what each view does in the current mode.
     */
    @Override
    public void initView() {
        bindViews();

        // Section tabs above the form, in the order of the sections below; StRecycleAdapter
        // scrolls scrollView_c by the tapped position.
        datas = new ArrayList<>();
        datas.add("做柜资料");
        datas.add("报关资料");
        datas.add("SO资料");
        datas.add("附加选项");
        datas.add("发票信息");
        datas.add("单证信息");
        // RecViewLinearLayoutManager lays the tabs out in one horizontal row.
        layoutManager = new RecViewLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.setAdapter(mAdapter);

        // Every view that view_listener has a case for.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        frameLayout_yewu_leixing.setOnClickListener(view_listener);
        frameLayout_ce_xing.setOnClickListener(view_listener);
        tableRow_comingDate.setOnClickListener(view_listener);
        textView_zhuanghuoquyu.setOnClickListener(view_listener);
        textView_xiangxidizhi.setOnClickListener(view_listener);
        textView_loadingUnit.setOnClickListener(view_listener);
        linear1.setOnClickListener(view_listener);
        linear2.setOnClickListener(view_listener);
        linear3.setOnClickListener(view_listener);
        linear4.setOnClickListener(view_listener);
        linear6.setOnClickListener(view_listener);
        linear7.setOnClickListener(view_listener);
        linear8.setOnClickListener(view_listener);
        linear9.setOnClickListener(view_listener);
        linear10.setOnClickListener(view_listener);
        linear11.setOnClickListener(view_listener);
        linear_tgmt.setOnClickListener(view_listener);
        linear_hgmt.setOnClickListener(view_listener);
        tb_siCutOff.setOnClickListener(view_listener);
        tb_so.setOnClickListener(view_listener);
        tb_1.setOnClickListener(view_listener);
        tb_2.setOnClickListener(view_listener);
        tb_5.setOnClickListener(view_listener);
        tb_6.setOnClickListener(view_listener);
        tb_7.setOnClickListener(view_listener);
        tb_8.setOnClickListener(view_listener);
        tb_9.setOnClickListener(view_listener);
        tb_10.setOnClickListener(view_listener);
        tb_11.setOnClickListener(view_listener);
        tb_12.setOnClickListener(view_listener);
        tb_13.setOnClickListener(view_listener);
        linearLayout_f1_fjwjly_1.setOnClickListener(view_listener);
        linearLayout_f1_fjwjclff_1.setOnClickListener(view_listener);
        linearLayout_f2_fjwjly_2.setOnClickListener(view_listener);
        linearLayout_f2_fjwjclff_2.setOnClickListener(view_listener);
        linearLayout_f3_fjwjly_3.setOnClickListener(view_listener);
        linearLayout_f3_fjwjclff_3.setOnClickListener(view_listener);
        linearLayout_f4_fjwjly_4.setOnClickListener(view_listener);
        linearLayout_f4_fjwjclff_4.setOnClickListener(view_listener);
        linearLayout_f5_fjwjly_5.setOnClickListener(view_listener);
        linearLayout_f5_fjwjclff_5.setOnClickListener(view_listener);
        linearLayout_f6_fjwjly_6.setOnClickListener(view_listener);
        linearLayout_f6_fjwjclff_6.setOnClickListener(view_listener);
        linearLayout_f7_fjwjly_7.setOnClickListener(view_listener);
        linearLayout_f7_fjwjclff_7.setOnClickListener(view_listener);
        linearLayout_f8_fjwjly_8.setOnClickListener(view_listener);
        linearLayout_f8_fjwjclff_8.setOnClickListener(view_listener);
        linearLayout_f9_fjwjly_9.setOnClickListener(view_listener);
        linearLayout_f9_fjwjclff_9.setOnClickListener(view_listener);
        linearLayout_f10_fjwjly_10.setOnClickListener(view_listener);
        linearLayout_f10_fjwjclff_10.setOnClickListener(view_listener);
    }

    /**
     * Reads the order id and the mode from the intent. Action 0 (the default) is a new order,
     * 1 re-prices an existing one, 5 only shows it and 6 completes its documents. carId and
     * isWanc come with finished orders and go into getOrderDetails.
     */
    @Override
    public void initData() {
        xxxx_orderId = getIntent().getStringExtra("orderId");
        xxxx_action = getIntent().getIntExtra("action", 0);
        carId = getIntent().getStringExtra("carId");
        isWanc = getIntent().getIntExtra("isWanc", -1);

        if (!TextUtils.isEmpty(xxxx_orderId)) {
            // Orders are only placed as 码头集装箱---出口 with 集装箱运输 (xunJiaXiaDan sends
            // buzType, subbuzType and carType 1), so a stored order opens with that section shown.
            textView_yewu_leixing.setText("码头集装箱---出口");
            textView_ce_xing.setText("集装箱运输");
            linearLayout_recy.setVisibility(View.VISIBLE);
            tableLayout_c.setVisibility(View.VISIBLE);
            getOrderDetails(xxxx_orderId);
        }

        // Mode 5 hides the submit button and the tab strip and locks the text fields; picker rows
        // stay clickable, but view_listener ignores them in this mode.
        if (xxxx_action == 5) {
            linearLayout_r.setVisibility(View.INVISIBLE);
            linearLayout_ccccc.setVisibility(View.GONE);
            textView_title.setText("查看订单");
            enabledEditText(false);
        } else if (xxxx_action == 6) {
            // Mode 6 turns the submit into 保存; among the text fields only the third-party email is
            // enabled again, since orderInfo_edit___bqdz sends it.
            textView_r.setText("保存");
            textView_title.setText("补全资料");
            enabledEditText(false);
            edit_diSanFangEmail1.setEnabled(true);
            linearLayout_ccccc.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables the free-text fields and check boxes in one place. Picker rows are
     * TextViews and are not touched; view_listener restricts them by mode instead.
     */
    private void enabledEditText(boolean b) {
        checkBox_buliao.setEnabled(b);
        checkBox_yubuliao.setEnabled(b);
        editText_useCarNum.setEnabled(b);
        editText_goodWeight.setEnabled(b);
        editText_loadingTime.setEnabled(b);
        textView_loadingUnit.setEnabled(b);
        editText_loadingContactMan.setEnabled(b);
        editText_loadingContactTel1.setEnabled(b);
        txt_customsdeliverAddress.setEnabled(b);
        txt_customsdeliverContact.setEnabled(b);
        editText_so.setEnabled(b);
        editText_xiangxi.setEnabled(b);
        edit_takeBillTele.setEnabled(b);
        edit_a14.setEnabled(b);
        edit_A16.setEnabled(b);
        edit_diSanFangEmail1.setEnabled(b);
        txt_qddz.setEnabled(b);
        txt_i1mark.setEnabled(b);

        editText_f1_fjwj_mcc.setEnabled(b);
        editText_f2_fjwj_mcc.setEnabled(b);
        editText_f3_fjwj_mcc.setEnabled(b);
        editText_f4_fjwj_mcc.setEnabled(b);
        editText_f5_fjwj_mcc.setEnabled(b);
        editText_f6_fjwj_mcc.setEnabled(b);
        editText_f7_fjwj_mcc.setEnabled(b);
        editText_f8_fjwj_mcc.setEnabled(b);
        editText_f9_fjwj_mcc.setEnabled(b);
        editText_f10_fjwj_mcc.setEnabled(b);

        editText_i1Title.setEnabled(b);
        editText_i2Title.setEnabled(b);
        editText_i3Title.setEnabled(b);
        editText_i4Title.setEnabled(b);
        editText_i5Title.setEnabled(b);
        editText_i6Title.setEnabled(b);
        editText_i7Title.setEnabled(b);
        editText_i8Title.setEnabled(b);
        editText_i9Title.setEnabled(b);
        editText_i10Title.setEnabled(b);

        txt_i1mark1.setEnabled(b);
        txt_i2mark2.setEnabled(b);
        txt_i3mark3.setEnabled(b);
        txt_i4mark4.setEnabled(b);
        txt_i5mark5.setEnabled(b);
        txt_i6mark6.setEnabled(b);
        txt_i7mark7.setEnabled(b);
        txt_i8mark8.setEnabled(b);
        txt_i9mark9.setEnabled(b);
        txt_i10mark10.setEnabled(b);
    }

    /**
     * HuoISayActivity posts 169 once the order is placed, which closes this form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 169) {
            finish();
        }
    }

    /**
     * Checks the form and sends it on. Action 6 saves the completed documents through
     * orderInfo_edit___bqdz, which checks its own fields. Actions 0 and 1 need the fields below;
     * the first empty one is named and nothing is sent. A cropped SO photo is uploaded first;
     * uploadFile comes back here once its URL is in mapFile (xunJiaXiaDan reads mapFile when it
     * builds the request), and the order goes on to pricing.
     */
    private void postVerify() {
        // The same path startActionCrop_soImage writes.
        String soImagePath = FILE_SAVEPATH + "crop__" + "photo_celiang_" + "soImage" + ".jpg";
        // A photo is pending once a crop produced a bitmap and no URL is stored yet; after a
        // failed upload mapFile is cleared, so it is pending again.
        boolean soImagePending = protraitBitmap_soImage != null && !mapFile.containsKey("soImage");

        if (xxxx_action == 6) {
            // Mode 6 uploads first and comes back here through uploadFile; that second pass finds
            // the URL and saves.
            if (soImagePending) {
                taskCount = 1;
                showShortToast("正在上传SO图片");
                uploadFile("soImage", soImagePath);
            } else {
                orderInfo_edit___bqdz();
            }
            return;
        }

        // Only the fields checked below are read here; everything else is read when the request is
        // built.
        String yewuLeixing = textView_yewu_leixing.getText().toString().trim();
        String ceXing = textView_ce_xing.getText().toString().trim();
        String useCarNum = editText_useCarNum.getText().toString().trim();
        String comingDate = textView_comingDate.getText().toString().trim();
        String zhuanghuoquyu = textView_zhuanghuoquyu.getText().toString().trim();
        String goodWeight = editText_goodWeight.getText().toString().trim();
        String loadingTime = editText_loadingTime.getText().toString().trim();
        String so = editText_so.getText().toString().trim();
        String IFileNum = txt_IFileNum.getText().toString().trim();

        // The checks run in order and show only the first field that is empty. xunJiaXiaDan
        // parses the attachment count, so it is required as well.
        if (!yewuLeixing.equalsIgnoreCase("码头集装箱---出口") || !ceXing.equalsIgnoreCase("集装箱运输")) {
            showConfirmInformation("仅支持业务类型为:码头集装箱---出口,车型为:集装箱运输的业务");
        } else if (TextUtils.isEmpty(useCarNum)) {
            showConfirmInformation("请填写用车数量!");
        } else if (TextUtils.isEmpty(comingDate)) {
            showConfirmInformation("请填写到场时间!");
        } else if (TextUtils.isEmpty(zhuanghuoquyu)) {
            showConfirmInformation("请选择装货地址!");
        } else if (TextUtils.isEmpty(goodWeight)) {
            showConfirmInformation("请填写货重!");
        } else if (TextUtils.isEmpty(loadingTime)) {
            showConfirmInformation("请填写装货需时!");
        } else if (TextUtils.isEmpty(so)) {
            showConfirmInformation("请填写SO!");
        } else if (TextUtils.isEmpty(IFileNum)) {
            showConfirmInformation("请选择运单附件份数!");
        } else if (soImagePending) {
            // A new order needs its number before the photo can be filed under it.
            taskCount = 1;
            showShortToast("正在上传SO图片");
            // A new order needs its number first, so the first submit runs getDanHao(UPLOAD_SO),
            // then uploadFile, then postVerify again, which now finds both number and URL and
            // calls xunJiaXiaDan.
            if (xxxx_action == 0 && TextUtils.isEmpty(mm_danhao)) {
                getDanHao(UPLOAD_SO);
            } else {
                uploadFile("soImage", soImagePath);
            }
        } else {
            // Action 0 fetches an order number only once per screen; a later submit reuses
            // mm_danhao. Action 1 prices the order it was opened with.
            if (xxxx_action == 0) {
                if (TextUtils.isEmpty(mm_danhao)) {
                    getDanHao(XUNJIA);
                } else {
                    xunJiaXiaDan();
                }
            } else if (xxxx_action == 1) {
                xunJiaXiaDan();
            }
        }
    }

    /**
     * Asks the server for a new order number with a GET, stores it in mm_danhao and resumes the
     * step named by __xx_action. A false success flag shows the server's message as the reason and
     * goes no further.
     */
    private void getDanHao(final int __xx_action) {
        final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_getDanHao.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);

        // The wait dialog opens when the request starts and onFinish closes it.
        ApiHttpClient.get(url, params, new HttpCallBack() {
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
                    if (success) {
                        // The number is carried in the msg field.
                        mm_danhao = json.getString("msg");

                        if (__xx_action == XUNJIA) {
                            xunJiaXiaDan();
                        } else if (__xx_action == UPLOAD_SO) {
                            // Uploads the cropped SO photo; postVerify runs again when it
                            // completes and, with mm_danhao now set, goes straight to pricing.
                            uploadFile("soImage", FILE_SAVEPATH + "crop__" + "photo_celiang_" + "soImage" + ".jpg");
                        }
                    } else {
                        // On failure msg carries the server's reason instead of a number.
                        showConfirmInformation("获取单号失败," + json.getString("msg"));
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
