package com.mitara.app.struck2.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.OrderInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 货主下单
 */
public class HuozuXiadanActivity extends BaseActivity {
    /**
     * linear2 to linear5 are shown or hidden by customs type and transfer handling after the order
     * loads.
     */
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private LinearLayout linear5;

    private EditText edit_takeBillTele;    // 取单电话
    private EditText edit_a14;
    private EditText edit_A16;

    private EditText txt_qddz;    // 取单地址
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
    private TextView txt_i1HandleCode1;    // 固定附加 -> 费用处理方式
    private TextView txt_i2HandleCode2;    // 固定附加 -> 费用处理方式
    private TextView txt_i3HandleCode3;    // 固定附加 -> 费用处理方式
    private TextView txt_i4HandleCode4;    // 固定附加 -> 费用处理方式
    private TextView txt_i5HandleCode5;    // 固定附加 -> 费用处理方式
    private TextView txt_i6HandleCode6;    // 固定附加 -> 费用处理方式
    private TextView txt_i7HandleCode7;    // 固定附加 -> 费用处理方式
    private TextView txt_i8HandleCode8;    // 固定附加 -> 费用处理方式
    private TextView txt_i9HandleCode9;    // 固定附加 -> 费用处理方式
    private TextView txt_i10HandleCode10;    // 固定附加 -> 费用处理方式
    private EditText txt_i1mark1;    // 固定附加 -> 备注
    private EditText txt_i2mark2;    // 固定附加 -> 备注
    private EditText txt_i3mark3;    // 固定附加 -> 备注
    private EditText txt_i4mark4;    // 固定附加 -> 备注
    private EditText txt_i5mark5;    // 固定附加 -> 备注
    private EditText txt_i6mark6;    // 固定附加 -> 备注
    private EditText txt_i7mark7;    // 固定附加 -> 备注
    private EditText txt_i8mark8;    // 固定附加 -> 备注
    private EditText txt_i9mark9;    // 固定附加 -> 备注
    private EditText txt_i10mark10;    // 固定附加 -> 备注
    private EditText editText_f1_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f2_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f3_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f4_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f5_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f6_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f7_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f8_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f9_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_f10_fjwj_mcc;    // 固定附加 -> 文件名称
    private EditText editText_i1Title;
    private EditText editText_i2Title;
    private EditText editText_i3Title;
    private EditText editText_i4Title;
    private EditText editText_i5Title;
    private EditText editText_i6Title;
    private EditText editText_i7Title;
    private EditText editText_i8Title;
    private EditText editText_i9Title;
    private EditText editText_i10Title;
    private EditText txt_customsdeliverAddress;    // 送单地址
    private EditText txt_customsdeliverContact;    // 送单人
    private TextView textView_invoiceType;    // 发票类型
    private TextView txt_so;        // so文件名称
    private TextView txt_IFileNum;  // 附加文件数量
    private TextView txt_emptyPound;    // 空磅
    private TextView txt_overPound;    // 过磅
    private TextView txt_xunZheng;    // 熏蒸
    private TextView txt_highSpeed;    // 高速
    private TextView txt_returnCabine;    // 还箱处理
    private TextView txt_sendCar;
    private TextView editText_returnPlace;    // 还箱地点
    private TextView editText_pickUpPlace;    // 提柜地点
    private TextView txt_shipCompanyId;    // 船公司
    private TextView txt_containerType;    // 柜型
    private TextView txt_carLevel;    // 用车标准
    private TextView txt_containerPosition;    // 柜位
    private TextView txt_shiftGuanChangQuYuNum;    // 转关场区编号
    private TextView txt_WDC;    // WDC外站提柜标志
    private TextView txt_printBill;    // 打单标志
    private TextView txt_shiftSituation;    // 转单情况
    private TextView txt_baoGuanModel;    // 报关类型
    private TextView textView_comingDate;    // 到港日期
    private TextView editText_gh;    // 柜号
    private TextView editText_fth;    // 封条号
    private TextView txt_cyOpen;    // 开仓日
    private TextView txt_cyClose;    // 截仓日
    private TextView txt_cvCutOff;    // 截重日
    private TextView txt_siCutOff;    // 截补日

    /**
     * Mirror the si and preSi flags of the loaded order.
     */
    private CheckBox checkBox_buliao;
    private CheckBox checkBox_yubuliao;
    private EditText editText_xiangxi;
    private LinearLayout linearLayout_xt_gh;
    private LinearLayout linearLayout_xt_fth;
    private TextView textView_xiangxidizhi;
    private EditText editText_loadingContactMan;
    private EditText editText_loadingContactTel1;
    private EditText textView_loadingUnit;
    private EditText editText_so;    // SO号
    private LinearLayout linearLayout_c_gh;
    private LinearLayout linearLayout_c_fth;
    private LinearLayout linear8;
    private TextView textView_zhuanghuoquyu;
    private EditText editText_useCarNum;
    private EditText editText_loadingTime;
    private EditText editText_goodWeight;
    private LinearLayout tb_3;
    private LinearLayout tb_4;

    /**
     * Sent with the order request only when isWanc is 1.
     */
    private String carId;
    private int isWanc;
    /**
     * Filled from the order response; they stay 0 until a row arrives.
     */
    double baseMoveCost;
    double refertotalMoney;
    double referMoney;


    /**
     * Loads one order by id and fills every field of this screen from the first returned row. The
     * network call is asynchronous, so views are filled later in onSuccess.
     */
    private void getOrderDetails(String __orderId) {
        String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_datagrid.action";
        org.kymjs.kjframe.http.HttpParams params = ApiHttpClient.getParams();
        StruckConfig.getUserUid();
        params.put("orderId", __orderId);

        Log.i("tttt", "isWanc=" + isWanc);
        // carId is sent only when isWanc is exactly 1; any other value requests the order by
        // orderId alone, so the server gets no car context.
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
                    // Only the first element of "rows" is read. An empty array leaves every view
                    // as it was, with no message, and the three cost fields keep their old values.
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length() > 0) {
                        String objStr = rows.getJSONObject(0).toString();
                        Logger.d(objStr);
                        OrderInfo user = AppContext.getGson().fromJson(objStr, OrderInfo.class);

                        // Cost values are kept in fields for later use. They are only updated when
                        // a row is returned.
                        baseMoveCost = user.getBaseMoveCost();
                        refertotalMoney = user.getRefertotalMoney();
                        referMoney = user.getReferMoney();

                        editText_useCarNum.setText(String.valueOf(user.getUseCarNum()));
                        // This raw value is replaced by the formatted date further down, so only
                        // that later text is ever shown.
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
                        editText_xiangxi.setText(user.getPickUpPlace());
                        edit_takeBillTele.setText(user.getTakeBillTele());
                        // 到港日期
                        long ArriveTime = user.getArriveTime();
                        // 0 means the arrival time is not set and is shown blank. Otherwise the
                        // epoch milliseconds are formatted in the device time zone, e.g.
                        // 1500000000000 shows as "2017-07-14 10:40" at UTC+8.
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
                        // A weight of 0 is treated as not filled in and shown as an empty field
                        // instead of "0".
                        if (user.getGoodWeight() == 0){
                            editText_goodWeight.setText("");
                        } else {
                            editText_goodWeight.setText(String.valueOf(user.getGoodWeight()));
                        }
                        // Same rule as the weight: 0 shows an empty field.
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
                        // Boolean flag: true shows 转关 and false shows 清关, replacing the raw
                        // "true"/"false" text set just above.
                        txt_baoGuanModel.setText(user.getBaoGuanModel() ? "转关" : "清关");


                        // Visibility table: 转关 + 车主代办 shows linear2 and linear3 and hides linear4
                        // and linear5; 转关 + 货主自理 shows all four; 清关 hides linear2 and linear3 and
                        // shows linear4 and linear5. INVISIBLE keeps the space in the layout,
                        // unlike GONE.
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
                        // An empty code clears the field. Otherwise the raw code is written first,
                        // and getMatouList is then given the same view with type 6.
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
                        // Codes 1 to 5 map to a label. Any other code, or an empty or "null"
                        // value, leaves the text unchanged.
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
                            txt_sendCar.setText(getBillHandle(user.getBookingSource()));
                            txt_sendCar.setTag(user.getBookingSource());
                        } else {
                            txt_sendCar.setText("");
                        }

                        // A null count leaves both the count text and the attachment views from
                        // showFileFjView untouched.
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

                        // Both places use type 5 with their own code and target view. The plain
                        // text from getReturnPlace/getPickUpPlace is written first, just above.
                        getMatouList(5, String.valueOf(user.getReturnCode()), editText_returnPlace);
                        getMatouList(5, String.valueOf(user.getPickUpCode()), editText_pickUpPlace);

                        // 船公司
                        getCuanGongsiList(String.valueOf(user.getShipCompanyId()), txt_shipCompanyId);
                        // 柜型
                        getGuiXing(String.valueOf(user.getContainerType()), txt_containerType);
                        // linear8 is shown only for container types 1, 5 and 9; every other value
                        // hides it but keeps its space.
                        if (user.getContainerType() == 1 || user.getContainerType() == 5 || user.getContainerType() == 9) {
                            linear8.setVisibility(View.VISIBLE);
                        } else {
                            linear8.setVisibility(View.INVISIBLE);
                        }

                        // 用车标准
                        txt_carLevel.setText("默认标准");
                        getYongCeBiaozun();

                        // 柜位
                        if (user.getContainerPosition() == null) {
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
                        // Codes 0 to 3 map to labels. Other values keep the previous text.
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
                        long CyOpen = user.getCyOpen();
                        // Same rule as the arrival date: 0 is blank, anything else is formatted as
                        // "yyyy-MM-dd HH:mm". No locale is given here, so the device default
                        // locale is used. A new SimpleDateFormat per call avoids sharing one
                        // non-thread-safe instance.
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
                        // getInvoiceType() can be null, since String.valueOf on a null reference
                        // gives the text "null", which is filtered here. Codes 1 to 4 get a label;
                        // any other code keeps the raw number written on the line below.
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

}
