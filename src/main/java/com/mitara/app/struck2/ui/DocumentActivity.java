/*
 * Loads one order by id, shows it in a long scrolling form, and posts the edited form back to the
 * server. initView binds the views, reads orderId and isLook from the extras, picks view-only or
 * edit mode and attaches view_listener to the clickable rows. initData then calls chaxunXiaDan,
 * whose reply fills the form and starts getCuanGongsiList and getGuixing for the ship company and
 * container type labels. Popups, date pickers and child activities (through onActivityResult
 * request codes) each change one field, and three labels keep the picked bean's JSON in their view
 * tag. Save runs postVerify and then xunJiaXiaDan, which turns labels and tags into request codes;
 * a successful reply opens MyOrderActivity and finishes.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.AddressCode;
import com.mitara.app.struck2.bean.remote.OrderInfo;
import com.mitara.app.struck2.bean.remote.gen.CabType;
import com.mitara.app.struck2.bean.remote.gen.fapiao;
import com.mitara.app.struck2.bean.remote.gen.kuaidiGongsi;
import com.mitara.app.struck2.bean.remote.gen.xianLu;
import com.mitara.app.struck2.bean.remote.gen.xunJiaDan;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.ChuLiFangFa;
import com.mitara.app.struck2.popwindow.ChuanGongSi;
import com.mitara.app.struck2.popwindow.DaDan;
import com.mitara.app.struck2.popwindow.DatePicker1;
import com.mitara.app.struck2.popwindow.Fapiao;
import com.mitara.app.struck2.popwindow.GuiXing;
import com.mitara.app.struck2.popwindow.HuanGuiDan;
import com.mitara.app.struck2.popwindow.PaiCheDan;
import com.mitara.app.struck2.popwindow.So;
import com.mitara.app.struck2.popwindow.WenJianLaiYuan;
import com.mitara.app.struck2.popwindow.WenJianShuLiang;
import com.mitara.app.struck2.util.DebugLog;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 单证补全
 */
public class DocumentActivity extends BaseActivity {
    private EditText editText_i1Title, editText_i2Title, editText_i3Title, editText_i4Title, editText_i5Title, editText_i6Title, editText_i7Title, editText_i8Title, editText_i9Title, editText_i10Title;
    /**
     * textView100 and textView200 open SelectXunjiadanListActivity (request 600) and
     * SelectXianluListActivity (request 700), and checkXunjiadan or checkXianlu applies the JSON
     * they return. txt_so holds the text picked in the So popup.
     */
    private TextView textView100, textView200, txt_so;
    /**
     * Filled on load from the order's take-bill telephone value.
     */
    private EditText edit_takeBillPlace;
    /**
     * Set in chaxunXiaDan from the order's si and preSi flags and posted back under the same names
     * as the strings "true" or "false".
     */
    private CheckBox checkBox_buliao, checkBox_yubuliao;
    /**
     * These form the horizontal tab strip over the form. layoutManager lays out the six labels in
     * datas, and mAdapter turns a tap on a label into a scroll of scrollView_c.
     */
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;
    /**
     * These are the ten attached-file rows. Picking a count N in the tb_13 popup makes rows 1 to N
     * visible and hides the rest. For example, a pick of 3 shows f1, f2 and f3 and hides f4 to
     * f10.
     */
    private LinearLayout linearLayout_f1, linearLayout_f2, linearLayout_f3, linearLayout_f4, linearLayout_f5, linearLayout_f6, linearLayout_f7, linearLayout_f8, linearLayout_f9, linearLayout_f10;
    /**
     * Clickable source cells of the file rows. Each opens its own WenJianLaiYuan popup. The text
     * pick goes to txt_GuDing for row 1 and to txt_GuDingN for row N.
     */
    private LinearLayout linearLayout_f1_fjwjly_1, linearLayout_f2_fjwjly_2, linearLayout_f3_fjwjly_3, linearLayout_f4_fjwjly_4, linearLayout_f5_fjwjly_5, linearLayout_f6_fjwjly_6, linearLayout_f7_fjwjly_7, linearLayout_f8_fjwjly_8, linearLayout_f9_fjwjly_9, linearLayout_f10_fjwjly_10;
    /**
     * Clickable handling-method cells of the file rows. Each opens its own ChuLiFangFa popup. The
     * text pick goes to txt_i1HandleCode for row 1 and to txt_iNHandleCodeN for row N.
     */
    private LinearLayout linearLayout_f1_fjwjclff_1, linearLayout_f2_fjwjclff_2, linearLayout_f3_fjwjclff_3, linearLayout_f4_fjwjclff_4, linearLayout_f5_fjwjclff_5, linearLayout_f6_fjwjclff_6, linearLayout_f7_fjwjclff_7, linearLayout_f8_fjwjclff_8, linearLayout_f9_fjwjclff_9, linearLayout_f10_fjwjclff_10;
    /**
     * The tab strip scrolls this view to jump between sections. Its scrollY is also copied into
     * scrollView_position when the file-count popup opens.
     */
    private ScrollView scrollView_c;
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l, linearLayout_r;
    /**
     * Bound as a TextView. In view-only mode initView sets its text to "返回"; in edit mode it keeps
     * the text from the layout.
     */
    private TextView imageview_l;
    private TextView mTextView_title;
    private TextView textView_r;
    /**
     * Looked up in bindViews and again in initView with the same id, so both lookups return the
     * same view.
     */
    private RecyclerView recyclerview;
    private LinearLayout linearLayout_recy;
    private FrameLayout frameLayout_yewu_leixing, frameLayout_ce_xing;
    private TextView textView_yewu_leixing, textView_ce_xing;
    private FrameLayout frameLayout_c;
    private LinearLayout tableLayout_c;
    private EditText editText_useCarNum;
    /**
     * textView_comingDate shows the arrival time as yyyy-MM-dd HH:mm after loading and is changed
     * by showDatePicker1. It is posted as arriveTime with ":00" appended. onActivityResult and
     * chaxunXiaDan fill textView_zhuanghuoquyu and textView_xiangxidizhi.
     */
    private TextView textView_comingDate, txt_loadingPlace, textView_zhuanghuoquyu, textView_xiangxidizhi;
    private EditText editText_goodWeight, editText_loadingTime;
    private TextView textView_loadingUnit;
    private EditText editText_loadingContactMan, editText_loadingContactTel1;
    /**
     * Every bottom popup in view_listener is shown against linear1. chaxunXiaDan shows or hides
     * linear2 to linear5 from the customs-mode and shift flags of the loaded order. linear6 opens
     * the ship company popup.
     */
    private LinearLayout linear1, linear6, linear2, linear3, linear4, linear5;
    /**
     * txt_baoGuanModel shows "转关" when the order's customs flag is true and "清关" otherwise.
     * xunJiaXiaDan reads txt_shiftSituation back and maps it to a 1 or 0 code.
     */
    private TextView txt_baoGuanModel, txtZhuanguan, txt_shiftSituation;
    private EditText txt_shiftGuanChangQuYuNum;
    private TextView txt_customsdeliverAddress;
    private EditText txt_customsdeliverContact;
    private TextView txt1, txt2, txt3;
    /**
     * editText_so is posted as soNum. The return and pick-up views add returnCode and pickUpCode
     * to the save only when their tag holds AddressCode JSON with a non-empty code.
     * editText_xiangxi holds the detailed pick-up text.
     */
    private EditText editText_so, editText_returnPlace, editText_pickUpPlace, editText_xiangxi;
    /**
     * txt_shipCompanyId shows the ship company name. When its tag is set, it holds the
     * kuaidiGongsi JSON from which the save parses shipCompanyId.
     */
    private TextView txt_chuan, txt_shipCompanyId;
    private LinearLayout linear7, linear8, linear9, linear10, linear11;
    /**
     * These are the container type label (its tag holds CabType JSON), the container position and
     * four date labels. The date labels hold yyyy-MM-dd HH:mm text after loading or a value
     * confirmed in DatePicker1. Each non-empty one is posted with ":00" appended.
     */
    private TextView txt_containerType, txt_containerPosition, txt_cyOpen, txt_cyClose, txt_cvCutOff, txt_siCutOff;
    private LinearLayout tb_1, tb_so;
    /**
     * txt_WDC decides outsidepickuphandle on save: 0 for exactly "货主自理", 1 otherwise.
     * txt_printBill drives the tb_3 and tb_4 rows. After a list pick, txt_invoice's tag holds
     * fapiao JSON. txt_GuDing is the source label of file row 1.
     */
    private TextView txt_WDC, txt_printBill, txt_invoice, txt_GuDing;
    /**
     * Clickable rows of the lower sections. tb_3 and tb_4 are shown while the print-bill choice is
     * "货主打单" and hidden otherwise, both on a popup pick and on load. tb_10 opens the invoice popup
     * and tb_13 the file-count popup.
     */
    private LinearLayout tb_2, tb_3, tb_4, tb_5, tb_6, tb_7, tb_8, tb_9, tb_10, tb_11, tb_12, tb_13;
    private TextView txt_i1Title, txt_i1mark;
    /**
     * Handling-method and source labels for the file rows. The ChuLiFangFa and WenJianLaiYuan
     * popups of the row with the same number write to them.
     */
    private TextView txt_i1HandleCode, txt_GuDing2, txt_i2HandleCode2, txt_GuDing3, txt_i3HandleCode3, txt_GuDing4, txt_i4HandleCode4, txt_GuDing5, txt_i5HandleCode5, txt_GuDing6,
            txt_i6HandleCode6, txt_GuDing7, txt_i7HandleCode7, txt_GuDing8, txt_i8HandleCode8, txt_GuDing9, txt_i9HandleCode9, txt_GuDing10, txt_i10HandleCode10;
    /**
     * Filled from the order's take-bill place on load and posted back trimmed as takeBillPlace.
     */
    private EditText txt_Takebillplace;
    /**
     * Free-text values posted as A14 and A16. They are filled on load from the order's values of
     * the same names.
     */
    private EditText edit_a14, edit_A16;
    /**
     * Labels filled on load. txt_xunZheng holds "是" or "否" and becomes Fumigation "true" or
     * "false". txt_highSpeed shows its own label for codes 2, 3 and 4 and "非高速" for any other
     * code.
     */
    private TextView txt_carLevel, txt_emptyPound, txt_overPound, txt_xunZheng, txt_highSpeed;


    /**
     * txt_returnCabine and txt_sendCar hold the HuanGuiDan and PaiCheDan picks. txt_IFileNum holds
     * the picked file count, which must parse as a whole number.
     */
    private TextView txt_returnCabine, txt_sendCar, txt_IFileNum;

    /**
     * Posted trimmed as diSanFangEmail, even when it is empty.
     */
    private EditText edit_diSanFangEmail;
    /**
     * Tap targets that open the arrival-time picker (showDatePicker1) and the SI cut-off picker
     * (showDatePicker5).
     */
    private LinearLayout tableRow_comingDate, tb_siCutOff;

    /**
     * The invoice type label is set from R.array.type on an invoice list pick, or from type codes
     * 1 to 4 on load. textView_invoiceID shows the name of the picked invoice.
     */
    private TextView textView_invoiceType, textView_invoiceID;

    /**
     * Looks up every view field by id. initView calls this first because every later method
     * dereferences these fields. An id that is missing from the layout leaves its field null, and
     * the failure shows up at first use.
     */
    private void bindViews() {

        editText_i1Title = (EditText) findViewById(R.id.editText_i1Title);
        linearLayout_f2_fjwjly_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjly_2);
        linearLayout_f2_fjwjclff_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjclff_2);
        txt_i2HandleCode2 = (TextView) findViewById(R.id.txt_i2HandleCode2);
        txt_GuDing2 = (TextView) findViewById(R.id.txt_GuDing2);
        editText_i2Title = (EditText) findViewById(R.id.editText_i2Title);
        linearLayout_f3_fjwjly_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjly_3);
        linearLayout_f3_fjwjclff_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjclff_3);
        txt_i3HandleCode3 = (TextView) findViewById(R.id.txt_i3HandleCode3);
        txt_GuDing3 = (TextView) findViewById(R.id.txt_GuDing3);
        editText_i3Title = (EditText) findViewById(R.id.editText_i3Title);
        linearLayout_f4_fjwjly_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjly_4);
        linearLayout_f4_fjwjclff_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjclff_4);
        txt_i4HandleCode4 = (TextView) findViewById(R.id.txt_i4HandleCode4);
        txt_GuDing4 = (TextView) findViewById(R.id.txt_GuDing4);
        editText_i4Title = (EditText) findViewById(R.id.editText_i4Title);
        linearLayout_f5_fjwjly_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjly_5);
        linearLayout_f5_fjwjclff_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjclff_5);
        txt_i5HandleCode5 = (TextView) findViewById(R.id.txt_i5HandleCode5);
        txt_GuDing5 = (TextView) findViewById(R.id.txt_GuDing5);
        editText_i5Title = (EditText) findViewById(R.id.editText_i5Title);
        linearLayout_f6_fjwjly_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjly_6);
        linearLayout_f6_fjwjclff_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjclff_6);
        txt_i6HandleCode6 = (TextView) findViewById(R.id.txt_i6HandleCode6);
        txt_GuDing6 = (TextView) findViewById(R.id.txt_GuDing6);
        editText_i6Title = (EditText) findViewById(R.id.editText_i6Title);
        linearLayout_f7_fjwjly_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjly_7);
        linearLayout_f7_fjwjclff_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjclff_7);
        txt_i7HandleCode7 = (TextView) findViewById(R.id.txt_i7HandleCode7);
        txt_GuDing7 = (TextView) findViewById(R.id.txt_GuDing7);
        editText_i7Title = (EditText) findViewById(R.id.editText_i7Title);
        linearLayout_f8_fjwjly_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjly_8);
        linearLayout_f8_fjwjclff_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjclff_8);
        txt_i8HandleCode8 = (TextView) findViewById(R.id.txt_i8HandleCode8);
        txt_GuDing8 = (TextView) findViewById(R.id.txt_GuDing8);
        editText_i8Title = (EditText) findViewById(R.id.editText_i8Title);
        linearLayout_f9_fjwjly_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjly_9);
        linearLayout_f9_fjwjclff_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjclff_9);
        txt_i9HandleCode9 = (TextView) findViewById(R.id.txt_i9HandleCode9);
        txt_GuDing9 = (TextView) findViewById(R.id.txt_GuDing9);
        editText_i9Title = (EditText) findViewById(R.id.editText_i9Title);
        linearLayout_f10_fjwjly_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjly_10);
        linearLayout_f10_fjwjclff_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjclff_10);
        txt_i10HandleCode10 = (TextView) findViewById(R.id.txt_i10HandleCode10);
        txt_GuDing10 = (TextView) findViewById(R.id.txt_GuDing10);
        editText_i10Title = (EditText) findViewById(R.id.editText_i10Title);

        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (TextView) findViewById(R.id.imageview_l);
        mTextView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        linearLayout_recy = (LinearLayout) findViewById(R.id.linearLayout_recy);
        frameLayout_yewu_leixing = (FrameLayout) findViewById(R.id.frameLayout_yewu_leixing);
        textView_yewu_leixing = (TextView) findViewById(R.id.textView_yewu_leixing);
        frameLayout_ce_xing = (FrameLayout) findViewById(R.id.frameLayout_ce_xing);
        textView_ce_xing = (TextView) findViewById(R.id.textView_ce_xing);
        frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
        tableLayout_c = (LinearLayout) findViewById(R.id.tableLayout_c);
        editText_useCarNum = (EditText) findViewById(R.id.editText_useCarNum);
        textView_comingDate = (TextView) findViewById(R.id.textView_comingDate);
        txt_loadingPlace = (TextView) findViewById(R.id.txt_loadingPlace);
        textView_zhuanghuoquyu = (TextView) findViewById(R.id.textView_zhuanghuoquyu);
        textView_xiangxidizhi = (TextView) findViewById(R.id.textView_xiangxidizhi);
        editText_goodWeight = (EditText) findViewById(R.id.editText_goodWeight);
        editText_loadingTime = (EditText) findViewById(R.id.editText_loadingTime);
        textView_loadingUnit = (TextView) findViewById(R.id.textView_loadingUnit);
        editText_loadingContactMan = (EditText) findViewById(R.id.editText_loadingContactMan);
        editText_loadingContactTel1 = (EditText) findViewById(R.id.editText_loadingContactTel1);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        txt_baoGuanModel = (TextView) findViewById(R.id.txt_baoGuanModel);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        txtZhuanguan = (TextView) findViewById(R.id.txtZhuanguan);
        txt_shiftSituation = (TextView) findViewById(R.id.txt_shiftSituation);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt_shiftGuanChangQuYuNum = (EditText) findViewById(R.id.txt_shiftGuanChangQuYuNum);
        linear4 = (LinearLayout) findViewById(R.id.linear4);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt_customsdeliverAddress = (TextView) findViewById(R.id.txt_customsdeliverAddress);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt_customsdeliverContact = (EditText) findViewById(R.id.txt_customsdeliverContact);
        editText_so = (EditText) findViewById(R.id.editText_so);
        editText_returnPlace = (EditText) findViewById(R.id.editText_returnPlace);
        editText_pickUpPlace = (EditText) findViewById(R.id.editText_pickUpPlace);
        editText_xiangxi = (EditText) findViewById(R.id.editText_xiangxi);
        linear6 = (LinearLayout) findViewById(R.id.linear6);
        txt_chuan = (TextView) findViewById(R.id.txt_chuan);
        txt_shipCompanyId = (TextView) findViewById(R.id.txt_shipCompanyId);
        linear7 = (LinearLayout) findViewById(R.id.linear7);
        txt_containerType = (TextView) findViewById(R.id.txt_containerType);
        linear8 = (LinearLayout) findViewById(R.id.linear8);
        txt_containerPosition = (TextView) findViewById(R.id.txt_containerPosition);
        linear9 = (LinearLayout) findViewById(R.id.linear9);
        txt_cyOpen = (TextView) findViewById(R.id.txt_cyOpen);
        linear10 = (LinearLayout) findViewById(R.id.linear10);
        txt_cyClose = (TextView) findViewById(R.id.txt_cyClose);
        linear11 = (LinearLayout) findViewById(R.id.linear11);
        txt_cvCutOff = (TextView) findViewById(R.id.txt_cvCutOff);
        txt_siCutOff = (TextView) findViewById(R.id.txt_siCutOff);
        tb_1 = (LinearLayout) findViewById(R.id.tb_1);
        tb_so = (LinearLayout) findViewById(R.id.tb_so);
        txt_WDC = (TextView) findViewById(R.id.txt_WDC);
        tb_2 = (LinearLayout) findViewById(R.id.tb_2);
        txt_printBill = (TextView) findViewById(R.id.txt_printBill);
        txt_invoice = (TextView) findViewById(R.id.txt_invoice);
        txt_GuDing = (TextView) findViewById(R.id.txt_GuDing);
        tb_3 = (LinearLayout) findViewById(R.id.tb_3);
        tb_4 = (LinearLayout) findViewById(R.id.tb_4);
        tb_5 = (LinearLayout) findViewById(R.id.tb_5);
        tb_6 = (LinearLayout) findViewById(R.id.tb_6);
        tb_7 = (LinearLayout) findViewById(R.id.tb_7);
        tb_8 = (LinearLayout) findViewById(R.id.tb_8);
        tb_9 = (LinearLayout) findViewById(R.id.tb_9);
        tb_10 = (LinearLayout) findViewById(R.id.tb_10);
        tb_11 = (LinearLayout) findViewById(R.id.tb_11);
        tb_12 = (LinearLayout) findViewById(R.id.tb_12);
        tb_13 = (LinearLayout) findViewById(R.id.tb_13);
        linearLayout_f1_fjwjly_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjly_1);
        linearLayout_f1_fjwjclff_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjclff_1);
        edit_takeBillPlace = (EditText) findViewById(R.id.edit_takeBillPlace);
        txt_carLevel = (TextView) findViewById(R.id.txt_carLevel);
        txt_emptyPound = (TextView) findViewById(R.id.txt_emptyPound);
        txt_overPound = (TextView) findViewById(R.id.txt_overPound);
        txt_xunZheng = (TextView) findViewById(R.id.txt_xunZheng);
        txt_highSpeed = (TextView) findViewById(R.id.txt_highSpeed);
        txt_Takebillplace = (EditText) findViewById(R.id.txt_Takebillplace);
        edit_a14 = (EditText) findViewById(R.id.edit_a14);
        edit_A16 = (EditText) findViewById(R.id.edit_A16);
        txt_returnCabine = (TextView) findViewById(R.id.txt_returnCabine);
        txt_sendCar = (TextView) findViewById(R.id.txt_sendCar);
        txt_IFileNum = (TextView) findViewById(R.id.txt_IFileNum);
        txt_i1HandleCode = (TextView) findViewById(R.id.txt_i1HandleCode);
        txt_i1Title = (TextView) findViewById(R.id.txt_i1Title);
        txt_i1mark = (TextView) findViewById(R.id.txt_i1mark);

        edit_diSanFangEmail = (EditText) findViewById(R.id.edit_diSanFangEmail);

        tableRow_comingDate = (LinearLayout) findViewById(R.id.tableRow_comingDate);
        tb_siCutOff = (LinearLayout) findViewById(R.id.tb_siCutOff);
        linearLayout_f1 = (LinearLayout) findViewById(R.id.linearLayout_f1);
        linearLayout_f2 = (LinearLayout) findViewById(R.id.linearLayout_f2);
        linearLayout_f3 = (LinearLayout) findViewById(R.id.linearLayout_f3);
        linearLayout_f4 = (LinearLayout) findViewById(R.id.linearLayout_f4);
        linearLayout_f5 = (LinearLayout) findViewById(R.id.linearLayout_f5);
        linearLayout_f6 = (LinearLayout) findViewById(R.id.linearLayout_f6);
        linearLayout_f7 = (LinearLayout) findViewById(R.id.linearLayout_f7);
        linearLayout_f8 = (LinearLayout) findViewById(R.id.linearLayout_f8);
        linearLayout_f9 = (LinearLayout) findViewById(R.id.linearLayout_f9);
        linearLayout_f10 = (LinearLayout) findViewById(R.id.linearLayout_f10);

        textView_invoiceType = (TextView) findViewById(R.id.textView_invoiceType);
        textView_invoiceID = (TextView) findViewById(R.id.textView_invoiceID);
        scrollView_c = (ScrollView) findViewById(R.id.scrollView_c);
        textView100 = (TextView) findViewById(R.id.textView100);
        textView200 = (TextView) findViewById(R.id.textView200);
        txt_so = (TextView) findViewById(R.id.txt_so);

        checkBox_buliao = (CheckBox) findViewById(R.id.checkBox_buliao);
        checkBox_yubuliao = (CheckBox) findViewById(R.id.checkBox_yubuliao);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document;
    }

    /**
     * Clicks go through view_listener, which initView attaches to each view, so this override has
     * no body.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The vertical scroll offset of scrollView_c, copied when the file-count popup opens.
     */
    int scrollView_position = 0;
    /**
     * Set by getDanHao from the reply's msg when success is true. Until then it stays empty.
     */
    private String mm_danhao = "";
    /**
     * Order id sent by chaxunXiaDan and xunJiaXiaDan. initView sets it from the extras, and
     * initData sets it again from getStringExtra, which gives null when the extra is missing.
     */
    private String orderId = "";
    private int action = 0;
    /**
     * Only the value 1 means view-only. The flag stays -1 when the intent has no extras, and a
     * bundle without the key gives 0 from getInt; both values mean edit mode.
     */
    private int isLook = -1;//是否查看
    private String edit_dataStr = "";

    /**
     * Binds the views, chooses the mode from the extras, builds the section tab strip and attaches
     * view_listener to each clickable view.
     */
    @Override
    public void initView() {
        bindViews();

        // With no extras, orderId stays "" and isLook stays -1, so the screen opens in edit mode.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            isLook = bundle.getInt("isLook");
        }

        // View-only mode hides the save text and disables its container, so the edit request
        // cannot start from that button. Edit mode makes both active again.
        if (isLook == 1) {
            mTextView_title.setText("订单查看");
            textView_r.setVisibility(View.GONE);
            linearLayout_r.setEnabled(false);
            imageview_l.setText("返回");
        } else {
            mTextView_title.setText("单证补全");
            textView_r.setVisibility(View.VISIBLE);
            linearLayout_r.setEnabled(true);
        }

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);

        // Six section labels. Their order matters because StRecycleAdapter scrolls by position:
        // index 0 goes to the top, index 5 (the last) goes to the bottom, and the others go to
        // position * 400 pixels.
        datas = new ArrayList<>();
        datas.add("做柜资料");
        datas.add("报关资料");
        datas.add("SO资料");
        datas.add("附加选项");
        datas.add("发票信息");
        datas.add("单证信息");

        // Horizontal layout without reversal, so the labels read left to right in list order.
        layoutManager = new RecViewLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.setAdapter(mAdapter);


        // All clickable rows share one listener that switches on the view id.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        frameLayout_ce_xing.setOnClickListener(view_listener);
        frameLayout_yewu_leixing.setOnClickListener(view_listener);
        linear1.setOnClickListener(view_listener);
        linear6.setOnClickListener(view_listener);
        linear7.setOnClickListener(view_listener);
        linear8.setOnClickListener(view_listener);
        linear2.setOnClickListener(view_listener);
        linear9.setOnClickListener(view_listener);
        linear10.setOnClickListener(view_listener);
        linear11.setOnClickListener(view_listener);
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
        tb_so.setOnClickListener(view_listener);

        textView_zhuanghuoquyu.setOnClickListener(view_listener);
        textView_xiangxidizhi.setOnClickListener(view_listener);
        textView_loadingUnit.setOnClickListener(view_listener);

        tableRow_comingDate.setOnClickListener(view_listener);
        tb_siCutOff.setOnClickListener(view_listener);


        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        ArrayAdapter<?> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Zhenjian(this));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reads orderId from the intent again and requests the order. The reply handler writes into
     * the views, so bindViews must already have run.
     */
    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        chaxunXiaDan();
    }

    /**
     * Shared click handler. Each case opens a popup, a date picker or a child activity. A popup
     * writes the chosen text back to one field, and a list pick also stores a JSON tag. Child
     * activities return through onActivityResult by request code.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                // Back. In view-only mode the screen just closes. In edit mode MyOrderActivity
                // starts first, then this screen finishes.
                case R.id.linearLayout_l: {
                    if (isLook == 1) {
                        finish();
                    } else {
                        Intent intent = new Intent(DocumentActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                // Save. postVerify runs first but returns nothing, so xunJiaXiaDan follows unless
                // postVerify throws, for example when Gson cannot parse the ship company tag.
                case R.id.linearLayout_r: {//修改
                    postVerify();
                    xunJiaXiaDan();
                    break;
                }

                // Request 400. When a non-empty keyd extra comes back, onActivityResult writes
                // name plus city to textView_xiangxidizhi.
                case R.id.textView_xiangxidizhi: {
                    Intent intent = new Intent(DocumentActivity.this, SearchActivity.class);
                    startActivityForResult(intent, 400);
                    break;
                }

                // Request 500. The same search screen is used, and its result goes to
                // textView_loadingUnit instead.
                case R.id.textView_loadingUnit: {
                    Intent intent = new Intent(DocumentActivity.this, SearchActivity.class);
                    startActivityForResult(intent, 500);
                    break;
                }

                // Ship company popup, shown at the bottom against linear1. A plain text pick
                // changes only the label and leaves any earlier tag in place. A list pick also
                // stores the company JSON in the tag that the save reads.
                case R.id.linear6: {
                    final ChuanGongSi chuan = new ChuanGongSi(DocumentActivity.this);
                    chuan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chuan.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap on textView500 only closes the popup. Any other view that
                            // reaches this listener is cast to TextView, and its text is copied.
                            if (v.getId() == R.id.textView500) {
                                chuan.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_shipCompanyId.setText(text);
                                Logger.d(text);

                                chuan.dismiss();
                            }
                        }
                    });

                    // The list item arrives as a JSON string. It is parsed for the display name
                    // and kept whole in the tag, so xunJiaXiaDan can parse the id from it later.
                    chuan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position, Object object) {
                            String dataStr = (String) object;
                            kuaidiGongsi jsonBean = AppContext.getGson().fromJson(dataStr, kuaidiGongsi.class);
                            txt_shipCompanyId.setText(jsonBean.getChineseFullName());
                            txt_shipCompanyId.setTag(dataStr);
                            Logger.d("json=" + dataStr);

                            chuan.dismiss();
                        }
                    });
                    showPopwindow(chuan);
                    break;
                }
                // Container type popup. A text pick updates the visibility of linear8. A list pick
                // sets the label and the CabType tag but leaves linear8 as it was.
                case R.id.linear7: {
                    final GuiXing guixing = new GuiXing(DocumentActivity.this);
                    guixing.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    guixing.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                guixing.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_containerType.setText(text);
                                Logger.d(text);

                                guixing.dismiss();
                                // The comparison ignores case, so "20gp" also shows linear8. Any
                                // other type text hides it.
                                if (txt_containerType.getText().toString().equalsIgnoreCase("20GP")) {
                                    linear8.setVisibility(View.VISIBLE);
                                } else {
                                    linear8.setVisibility(View.GONE);
                                }

                            }
                        }
                    });

                    // The CabType JSON is kept in the tag, and the save reads the numeric id from
                    // it instead of the label text.
                    guixing.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position, Object object) {
                            String dataStr = (String) object;
                            CabType jsonBean = AppContext.getGson().fromJson(dataStr, CabType.class);
                            txt_containerType.setText(jsonBean.getName());
                            txt_containerType.setTag(dataStr);
                            Logger.d("json=" + dataStr);

                            guixing.dismiss();
                        }
                    });
                    showPopwindow(guixing);
                    break;
                }
                // Date pickers for arrival time, CY open, CY close, CV cut-off and SI cut-off, in
                // that order. Each writes its confirmed value to one label.
                case R.id.tableRow_comingDate:
                    showDatePicker1();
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
                // Print-bill popup. The picked text must match "车主打单" or "货主打单" exactly for
                // xunJiaXiaDan to send a printBill code.
                case R.id.tb_2: {
                    final DaDan dadan = new DaDan(DocumentActivity.this);
                    dadan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    dadan.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                dadan.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_printBill.setText(text);
                                Logger.d(text);

                                dadan.dismiss();

                                // An exact match on "货主打单" shows tb_3 and tb_4, and any other pick
                                // hides them. chaxunXiaDan does the same for a loaded printBill of
                                // 2.
                                if (txt_printBill.getText().toString().equalsIgnoreCase("货主打单")) {
                                    tb_3.setVisibility(View.VISIBLE);
                                    tb_4.setVisibility(View.VISIBLE);
                                } else {
                                    tb_3.setVisibility(View.GONE);
                                    tb_4.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    showPopwindow(dadan);
                    break;
                }
                // Invoice choice. showFapiaoPopWin handles the text pick, the list pick and the
                // new-invoice button.
                case R.id.tb_10: {
                    showFapiaoPopWin();
                    break;
                }
                // SO popup. Its pick changes txt_so, while the soNum sent on save comes from
                // editText_so.
                case R.id.tb_so: {
                    final So so = new So(DocumentActivity.this);
                    so.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    so.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                so.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_so.setText(text);
                                Logger.d(text);
                                so.dismiss();
                            }
                        }
                    });
                    showPopwindow(so);
                    break;
                }
                // The HuanGuiDan text pick is copied into txt_returnCabine.
                case R.id.tb_11: {
                    final HuanGuiDan huanguidan = new HuanGuiDan(DocumentActivity.this);
                    huanguidan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    huanguidan.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                huanguidan.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_returnCabine.setText(text);
                                Logger.d(text);
                                huanguidan.dismiss();
                            }
                        }
                    });
                    showPopwindow(huanguidan);
                    break;
                }
                // The PaiCheDan text pick is copied into txt_sendCar.
                case R.id.tb_12: {
                    final PaiCheDan paichedan = new PaiCheDan(DocumentActivity.this);
                    paichedan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    paichedan.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                paichedan.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_sendCar.setText(text);
                                Logger.d(text);
                                paichedan.dismiss();
                            }
                        }
                    });
                    showPopwindow(paichedan);
                    break;
                }
                // File-count popup. The current scroll offset is recorded before the popup opens.
                // The picked number decides how many of the ten file rows are visible.
                case R.id.tb_13: {
                    scrollView_position = scrollView_c.getScrollY();

                    final WenJianShuLiang wenjian = new WenJianShuLiang(DocumentActivity.this);
                    wenjian.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    wenjian.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                wenjian.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                Logger.d(text);
                                txt_IFileNum.setText(text);

                                // Integer.valueOf throws NumberFormatException for text that is
                                // not a whole number. Values outside 0 to 10 match no branch and
                                // leave the rows as they were. For 4, rows f1 to f4 become visible
                                // and f5 to f10 are hidden.
                                int shul = Integer.valueOf(text);
                                if (shul == 0) {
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
                                } else if (shul == 1) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.GONE);
                                    linearLayout_f3.setVisibility(View.GONE);
                                    linearLayout_f4.setVisibility(View.GONE);
                                    linearLayout_f5.setVisibility(View.GONE);
                                    linearLayout_f6.setVisibility(View.GONE);
                                    linearLayout_f7.setVisibility(View.GONE);
                                    linearLayout_f8.setVisibility(View.GONE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 2) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.GONE);
                                    linearLayout_f4.setVisibility(View.GONE);
                                    linearLayout_f5.setVisibility(View.GONE);
                                    linearLayout_f6.setVisibility(View.GONE);
                                    linearLayout_f7.setVisibility(View.GONE);
                                    linearLayout_f8.setVisibility(View.GONE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 3) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.GONE);
                                    linearLayout_f5.setVisibility(View.GONE);
                                    linearLayout_f6.setVisibility(View.GONE);
                                    linearLayout_f7.setVisibility(View.GONE);
                                    linearLayout_f8.setVisibility(View.GONE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 4) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.VISIBLE);
                                    linearLayout_f5.setVisibility(View.GONE);
                                    linearLayout_f6.setVisibility(View.GONE);
                                    linearLayout_f7.setVisibility(View.GONE);
                                    linearLayout_f8.setVisibility(View.GONE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 5) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.VISIBLE);
                                    linearLayout_f5.setVisibility(View.VISIBLE);
                                    linearLayout_f6.setVisibility(View.GONE);
                                    linearLayout_f7.setVisibility(View.GONE);
                                    linearLayout_f8.setVisibility(View.GONE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 6) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.VISIBLE);
                                    linearLayout_f5.setVisibility(View.VISIBLE);
                                    linearLayout_f6.setVisibility(View.VISIBLE);
                                    linearLayout_f7.setVisibility(View.GONE);
                                    linearLayout_f8.setVisibility(View.GONE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 7) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.VISIBLE);
                                    linearLayout_f5.setVisibility(View.VISIBLE);
                                    linearLayout_f6.setVisibility(View.VISIBLE);
                                    linearLayout_f7.setVisibility(View.VISIBLE);
                                    linearLayout_f8.setVisibility(View.GONE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 8) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.VISIBLE);
                                    linearLayout_f5.setVisibility(View.VISIBLE);
                                    linearLayout_f6.setVisibility(View.VISIBLE);
                                    linearLayout_f7.setVisibility(View.VISIBLE);
                                    linearLayout_f8.setVisibility(View.VISIBLE);
                                    linearLayout_f9.setVisibility(View.GONE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 9) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.VISIBLE);
                                    linearLayout_f5.setVisibility(View.VISIBLE);
                                    linearLayout_f6.setVisibility(View.VISIBLE);
                                    linearLayout_f7.setVisibility(View.VISIBLE);
                                    linearLayout_f8.setVisibility(View.VISIBLE);
                                    linearLayout_f9.setVisibility(View.VISIBLE);
                                    linearLayout_f10.setVisibility(View.GONE);
                                } else if (shul == 10) {
                                    linearLayout_f1.setVisibility(View.VISIBLE);
                                    linearLayout_f2.setVisibility(View.VISIBLE);
                                    linearLayout_f3.setVisibility(View.VISIBLE);
                                    linearLayout_f4.setVisibility(View.VISIBLE);
                                    linearLayout_f5.setVisibility(View.VISIBLE);
                                    linearLayout_f6.setVisibility(View.VISIBLE);
                                    linearLayout_f7.setVisibility(View.VISIBLE);
                                    linearLayout_f8.setVisibility(View.VISIBLE);
                                    linearLayout_f9.setVisibility(View.VISIBLE);
                                    linearLayout_f10.setVisibility(View.VISIBLE);
                                }
                                wenjian.dismiss();
                            }
                        }
                    });
                    showPopwindow(wenjian);
                    break;
                }
                // File row 1 source. Unlike rows 2 to 10, the pick goes to txt_GuDing, which has
                // no number suffix.
                case R.id.linearLayout_f1_fjwjly_1: {
                    final WenJianLaiYuan laiyuan = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing.setText(text);
                                Logger.d(text);
                                laiyuan.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan);
                    break;
                }
                // File row 1 handling method. The pick goes to txt_i1HandleCode.
                case R.id.linearLayout_f1_fjwjclff_1: {
                    final ChuLiFangFa chulifangfa = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i1HandleCode.setText(text);
                                Logger.d(text);
                                chulifangfa.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa);
                    break;
                }
                // File row 2 source. A new WenJianLaiYuan instance is created for each tap, and
                // its pick goes to txt_GuDing2.
                case R.id.linearLayout_f2_fjwjly_2: {
                    final WenJianLaiYuan laiyuan2 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan2.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan2.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan2.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing2.setText(text);
                                Logger.d(text);
                                laiyuan2.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan2);
                    break;
                }
                // File row 2 handling method. A new ChuLiFangFa instance is created for each tap,
                // and its pick goes to txt_i2HandleCode2.
                case R.id.linearLayout_f2_fjwjclff_2: {
                    final ChuLiFangFa chulifangfa2 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa2.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa2.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa2.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i2HandleCode2.setText(text);
                                Logger.d(text);
                                chulifangfa2.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa2);
                    break;
                }
                // File row 3 source. The pick goes to txt_GuDing3, and textView500 only closes the
                // popup.
                case R.id.linearLayout_f3_fjwjly_3: {
                    final WenJianLaiYuan laiyuan3 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan3.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan3.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan3.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing3.setText(text);
                                Logger.d(text);
                                laiyuan3.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan3);
                    break;
                }
                // File row 3 handling method. The pick goes to txt_i3HandleCode3.
                case R.id.linearLayout_f3_fjwjclff_3: {
                    final ChuLiFangFa chulifangfa3 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa3.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa3.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa3.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i3HandleCode3.setText(text);
                                Logger.d(text);
                                chulifangfa3.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa3);
                    break;
                }
                // File row 4 source. The pick goes to txt_GuDing4.
                case R.id.linearLayout_f4_fjwjly_4: {
                    final WenJianLaiYuan laiyuan4 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan4.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan4.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan4.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing4.setText(text);
                                Logger.d(text);
                                laiyuan4.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan4);
                    break;
                }
                // File row 4 handling method. The pick goes to txt_i4HandleCode4.
                case R.id.linearLayout_f4_fjwjclff_4: {
                    final ChuLiFangFa chulifangfa4 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa4.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa4.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa4.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i4HandleCode4.setText(text);
                                Logger.d(text);
                                chulifangfa4.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa4);
                    break;
                }
                // File row 5 source. The pick goes to txt_GuDing5.
                case R.id.linearLayout_f5_fjwjly_5: {
                    final WenJianLaiYuan laiyuan5 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan5.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan5.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan5.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing5.setText(text);
                                Logger.d(text);
                                laiyuan5.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan5);
                    break;
                }
                // File row 5 handling method. The pick goes to txt_i5HandleCode5.
                case R.id.linearLayout_f5_fjwjclff_5: {
                    final ChuLiFangFa chulifangfa5 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa5.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa5.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa5.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i5HandleCode5.setText(text);
                                Logger.d(text);
                                chulifangfa5.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa5);
                    break;
                }
                // File row 6 source. The pick goes to txt_GuDing6.
                case R.id.linearLayout_f6_fjwjly_6: {
                    final WenJianLaiYuan laiyuan6 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan6.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan6.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan6.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing6.setText(text);
                                Logger.d(text);
                                laiyuan6.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan6);
                    break;
                }
                // File row 6 handling method. The pick goes to txt_i6HandleCode6.
                case R.id.linearLayout_f6_fjwjclff_6: {
                    final ChuLiFangFa chulifangfa6 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa6.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa6.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa6.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i6HandleCode6.setText(text);
                                Logger.d(text);
                                chulifangfa6.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa6);
                    break;
                }
                // File row 7 source. The pick goes to txt_GuDing7.
                case R.id.linearLayout_f7_fjwjly_7: {
                    final WenJianLaiYuan laiyuan7 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan7.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan7.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan7.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing7.setText(text);
                                Logger.d(text);
                                laiyuan7.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan7);
                    break;
                }
                // File row 7 handling method. The pick goes to txt_i7HandleCode7.
                case R.id.linearLayout_f7_fjwjclff_7: {
                    final ChuLiFangFa chulifangfa7 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa7.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa7.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa7.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i7HandleCode7.setText(text);
                                Logger.d(text);
                                chulifangfa7.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa7);
                    break;
                }
                // File row 8 source. The pick goes to txt_GuDing8.
                case R.id.linearLayout_f8_fjwjly_8: {
                    final WenJianLaiYuan laiyuan8 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan8.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan8.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan8.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing8.setText(text);
                                Logger.d(text);
                                laiyuan8.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan8);
                    break;
                }
                // File row 8 handling method. The pick goes to txt_i8HandleCode8.
                case R.id.linearLayout_f8_fjwjclff_8: {
                    final ChuLiFangFa chulifangfa8 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa8.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa8.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa8.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i8HandleCode8.setText(text);
                                Logger.d(text);
                                chulifangfa8.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa8);
                    break;
                }
                // File row 9 source. The pick goes to txt_GuDing9.
                case R.id.linearLayout_f9_fjwjly_9: {
                    final WenJianLaiYuan laiyuan9 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan9.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan9.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan9.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing9.setText(text);
                                Logger.d(text);
                                laiyuan9.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan9);
                    break;
                }
                // File row 9 handling method. The pick goes to txt_i9HandleCode9.
                case R.id.linearLayout_f9_fjwjclff_9: {
                    final ChuLiFangFa chulifangfa9 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa9.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa9.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa9.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i9HandleCode9.setText(text);
                                Logger.d(text);
                                chulifangfa9.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa9);
                    break;
                }
                // File row 10 source. The pick goes to txt_GuDing10. This is the highest row the
                // file-count pick can reveal.
                case R.id.linearLayout_f10_fjwjly_10: {
                    final WenJianLaiYuan laiyuan10 = new WenJianLaiYuan(DocumentActivity.this);
                    laiyuan10.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    laiyuan10.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                laiyuan10.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_GuDing10.setText(text);
                                Logger.d(text);
                                laiyuan10.dismiss();
                            }
                        }
                    });
                    showPopwindow(laiyuan10);
                    break;
                }
                // File row 10 handling method. The pick goes to txt_i10HandleCode10.
                case R.id.linearLayout_f10_fjwjclff_10: {
                    final ChuLiFangFa chulifangfa10 = new ChuLiFangFa(DocumentActivity.this);
                    chulifangfa10.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // 设置按钮监听
                    chulifangfa10.setViewListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView500) {
                                chulifangfa10.dismiss();
                            } else {
                                TextView tv = (TextView) v;
                                String text = tv.getText().toString();
                                txt_i10HandleCode10.setText(text);
                                Logger.d(text);
                                chulifangfa10.dismiss();
                            }
                        }
                    });
                    showPopwindow(chulifangfa10);
                    break;
                }
                // Request 600. The selected inquiry comes back as JSON, and checkXunjiadan copies
                // its loading place, customs mode, weight and loading time into the form.
                case R.id.textView100: {
                    Intent intent = new Intent(DocumentActivity.this, SelectXunjiadanListActivity.class);
                    startActivityForResult(intent, 600);
                    break;
                }
                // Request 700. The selected route comes back as JSON, and checkXianlu copies its
                // detailed address into the form.
                case R.id.textView200: {
                    Intent intent = new Intent(DocumentActivity.this, SelectXianluListActivity.class);
                    startActivityForResult(intent, 700);
                    break;
                }
            }
        }
    };

    private HashMap<String, String> mapFile = new HashMap<String, String>();
    private int taskCount = 0;

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads and trims the form fields into locals and logs the ship company id parsed from the
     * tag. It returns nothing and shows nothing, so the save in view_listener does not depend on
     * its outcome.
     */
    private void postVerify() {
        String useCarNum = editText_useCarNum.getText().toString().trim();
        String comingDate = textView_comingDate.getText().toString().trim();
        String zhuanghuoquyu = textView_zhuanghuoquyu.getText().toString().trim();
        String xiangxidizhi = textView_xiangxidizhi.getText().toString().trim();
        String goodWeight = editText_goodWeight.getText().toString().trim();
        String loadingTime = editText_loadingTime.getText().toString().trim();
        String loadingUnit = textView_loadingUnit.getText().toString().trim();
        String loadingContactMan = editText_loadingContactMan.getText().toString().trim();
        String loadingContactTel1 = editText_loadingContactTel1.getText().toString().trim();
        String baoGuanModel = txt_baoGuanModel.getText().toString().trim();

        String so = editText_so.getText().toString().trim();
        String returnPlace = editText_returnPlace.getText().toString().trim();
        String pickUpPlace = editText_pickUpPlace.getText().toString().trim();
        String pickUpPlaceXiangxi = editText_xiangxi.getText().toString().trim();

        String shipCompanyName = txt_shipCompanyId.getText().toString().trim();

        Object shipCompanyIdTag = txt_shipCompanyId.getTag();
        // Same default as in xunJiaXiaDan: 1 when the label has no kuaidiGongsi tag.
        int shipCompanyId = 1;
        if (shipCompanyIdTag != null) {
            kuaidiGongsi shipBean = AppContext.getGson().fromJson(shipCompanyIdTag.toString(), kuaidiGongsi.class);
            shipCompanyId = shipBean.getShipCompanyId();
        }
        Logger.d("shipCompanyId=" + shipCompanyId);

        String guixing = txt_containerType.getText().toString().trim();
        String cyOpen = txt_cyOpen.getText().toString().trim();
        String cyClose = txt_cyClose.getText().toString().trim();
        String cvCutOff = txt_cvCutOff.getText().toString().trim();
        String siCutOff = txt_siCutOff.getText().toString().trim();
        String WDC = txt_WDC.getText().toString().trim();
        String printBill = txt_printBill.getText().toString().trim();

        String carLevel = txt_carLevel.getText().toString().trim();
        String emptyPound = txt_emptyPound.getText().toString().trim();
        String overPound = txt_overPound.getText().toString().trim();
        String xunZheng = txt_xunZheng.getText().toString().trim();
        String highSpeed = txt_highSpeed.getText().toString().trim();

        String a14 = edit_a14.getText().toString().trim();
        String A16 = edit_A16.getText().toString().trim();


        String shuifei = txt_invoice.getText().toString().trim();
        String invoiceType = textView_invoiceType.getText().toString().trim();
        String invoiceId = textView_invoiceID.getText().toString().trim();
        String returnCabine = txt_returnCabine.getText().toString().trim();
        String sendCar = txt_sendCar.getText().toString().trim();
        String eFileNum = txt_IFileNum.getText().toString().trim();
    }

    private void saveData() {

    }

    /**
     * Sends a GET with userId. When the reply's success is true, mm_danhao takes the msg value;
     * otherwise mm_danhao keeps its value. The wait dialog opens before the request and is
     * dismissed in onFinish and in onFailure.
     */
    private void getDanHao() {
        String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_getDanHao.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);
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
                    // getBoolean throws when success is missing or cannot be read as a boolean.
                    // The catch prints the exception, and mm_danhao stays as it was.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        mm_danhao = json.getString("msg");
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
     * Builds the edit request from the form and posts it. Labels become codes by exact text match,
     * and view tags supply ids. Empty date fields and unmatched labels are left out, and several
     * parameters are fixed values. The reply decides whether the screen closes.
     */
    private void xunJiaXiaDan() {
        String useCarNum = editText_useCarNum.getText().toString().trim();
        String comingDate = textView_comingDate.getText().toString().trim();
        String zhuanghuoquyu = textView_zhuanghuoquyu.getText().toString().trim();
        String xiangxidizhi = textView_xiangxidizhi.getText().toString().trim();
        String goodWeight = editText_goodWeight.getText().toString().trim();
        String loadingTime = editText_loadingTime.getText().toString().trim();
        String loadingUnit = textView_loadingUnit.getText().toString().trim();
        String loadingContactMan = editText_loadingContactMan.getText().toString().trim();
        String loadingContactTel1 = editText_loadingContactTel1.getText().toString().trim();
        String baoGuanModel = txt_baoGuanModel.getText().toString().trim();

        String so = editText_so.getText().toString().trim();
        String returnPlace = editText_returnPlace.getText().toString().trim();
        String pickUpPlace = editText_pickUpPlace.getText().toString().trim();

        // The return place code comes from an AddressCode JSON tag. With no tag the code stays
        // empty, and returnCode is not sent.
        Object returnPlaceIdTag = editText_returnPlace.getTag();
        String returnPlaceAddrsCode = "";
        if (returnPlaceIdTag != null) {
            AddressCode xxBean = AppContext.getGson().fromJson(returnPlaceIdTag.toString(), AddressCode.class);
            returnPlaceAddrsCode = xxBean.getAddrsCode();
        }
        Logger.d("returnPlaceAddrsCode=" + returnPlaceAddrsCode);

        // The pick-up code follows the same rule. It stays empty without a tag, and pickUpCode is
        // then left out.
        Object pickUpPlaceIdTag = editText_pickUpPlace.getTag();
        String pickUpPlaceAddrsCode = "";
        if (pickUpPlaceIdTag != null) {
            AddressCode xxBean = AppContext.getGson().fromJson(pickUpPlaceIdTag.toString(), AddressCode.class);
            pickUpPlaceAddrsCode = xxBean.getAddrsCode();
        }
        Logger.d("pickUpPlaceAddrsCode=" + pickUpPlaceAddrsCode);

        String pickUpPlaceXiangxi = editText_xiangxi.getText().toString().trim();

        String containerPosition = txt_containerPosition.getText().toString().trim();

        String shipCompanyName = txt_shipCompanyId.getText().toString().trim();

        Object shipCompanyIdTag = txt_shipCompanyId.getTag();
        // The value 1 is sent whenever the tag is absent. The list pick in the ChuanGongSi popup
        // and the name loaded by getCuanGongsiList store the company JSON in the tag. A plain text
        // pick changes only the text.
        int shipCompanyId = 1;
        if (shipCompanyIdTag != null) {
            kuaidiGongsi shipBean = AppContext.getGson().fromJson(shipCompanyIdTag.toString(), kuaidiGongsi.class);
            shipCompanyId = shipBean.getShipCompanyId();
        }
        Logger.d("shipCompanyId=" + shipCompanyId);

        Object containerTypeTag = txt_containerType.getTag();
        // This follows the same rule as the ship company. Without a CabType JSON tag the
        // containerType sent is 1. The plain text items of GuiXing set only the label, never the
        // tag.
        int containerTypeId = 1;
        if (containerTypeTag != null) {
            CabType cabBean = AppContext.getGson().fromJson(containerTypeTag.toString(), CabType.class);
            containerTypeId = cabBean.getId();
        }
        Logger.d("containerTypeId=" + containerTypeId);


        // Only the label text is read here; the containerType sent is the id taken from the tag
        // above.
        String guixing = txt_containerType.getText().toString().trim();
        String cyOpen = txt_cyOpen.getText().toString().trim();
        String cyClose = txt_cyClose.getText().toString().trim();
        String cvCutOff = txt_cvCutOff.getText().toString().trim();
        String siCutOff = txt_siCutOff.getText().toString().trim();
        String WDC = txt_WDC.getText().toString().trim();
        String printBill = txt_printBill.getText().toString().trim();

        String carLevel = txt_carLevel.getText().toString().trim();
        String emptyPound = txt_emptyPound.getText().toString().trim();
        String overPound = txt_overPound.getText().toString().trim();
        String xunZheng = txt_xunZheng.getText().toString().trim();
        String highSpeed = txt_highSpeed.getText().toString().trim();

        String a14 = edit_a14.getText().toString().trim();
        String A16 = edit_A16.getText().toString().trim();

        String shuifei = txt_invoice.getText().toString().trim();
        String invoiceType = textView_invoiceType.getText().toString().trim();
        String invoiceId = textView_invoiceID.getText().toString().trim();
        String returnCabine = txt_returnCabine.getText().toString().trim();
        String sendCar = txt_sendCar.getText().toString().trim();
        String eFileNum = txt_IFileNum.getText().toString().trim();


        String shiftSituation = txt_shiftSituation.getText().toString().trim();
        String customsdeliverAddress = txt_customsdeliverAddress.getText().toString().trim();
        String customsdeliverContact = txt_customsdeliverContact.getText().toString().trim();


        // The edit request carries userId and orderId first, then the form values.
        String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        Logger.d("url==========================" + url);
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);

        params.put("orderId", orderId);
        // buzType, subbuzType, carType and billReady are sent as 1, whatever the form shows.
        params.put("buzType", 1);
        params.put("subbuzType", 1);
        params.put("carType", 1);
        params.put("billReady", 1);
        // Each date label is sent only when it is non-empty, with ":00" appended for seconds. A
        // loaded yyyy-MM-dd HH:mm value therefore goes out as yyyy-MM-dd HH:mm:ss.
        if (!TextUtils.isEmpty(cvCutOff)) {
            params.put("cvCutOff", cvCutOff + ":00");
        }
        if (!TextUtils.isEmpty(cyOpen)) {
            params.put("cyOpen", cyOpen + ":00");
        }
        if (!TextUtils.isEmpty(cyClose)) {
            params.put("cyClose", cyClose + ":00");
        }
        if (!TextUtils.isEmpty(siCutOff)) {
            params.put("siCutOff", siCutOff + ":00");
        }
        if (!TextUtils.isEmpty(comingDate)) {
            params.put("arriveTime", comingDate + ":00");
        }

        // Sent on every save, so an order whose company tag was never set goes out with 1.
        params.put("shipCompanyId", shipCompanyId);

        // Only the two exact labels map to a code: 车主打单 sends 1 and 货主打单 sends 2. Any other text,
        // including an empty field, sends no printBill parameter.
        if (printBill.equals("车主打单")) {
            params.put("printBill", 1);
        }
        if (printBill.equals("货主打单")) {
            params.put("printBill", 2);
        }
        // loadingPlace takes the text of the detailed address label, not the loading area label.
        params.put("loadingPlace", xiangxidizhi);
        params.put("soNum", so);
        // Both location codes are added only when they are non-empty.
        if (!TextUtils.isEmpty(returnPlaceAddrsCode)) {
            params.put("returnCode", returnPlaceAddrsCode);
        }
        if (!TextUtils.isEmpty(pickUpPlaceAddrsCode)) {
            params.put("pickUpCode", pickUpPlaceAddrsCode);
        }
        params.put("diSanFangEmail", edit_diSanFangEmail.getText().toString().trim());

        // These values are sent as they are, empty strings included.
        params.put("containerPosition", containerPosition);
        params.put("loadingContactMan", loadingContactMan);
        params.put("loadingContactTel1", loadingContactTel1);
        params.put("loadingUnit", loadingUnit);
        // The numeric id parsed from the CabType tag, or 1 without a tag.
        params.put("containerType", containerTypeId);

        // The two exact labels map to 1 and 0, and any other text sends no shiftSituation.
        if (shiftSituation.equals("车主代办")) {
            params.put("shiftSituation", 1);
        } else if (shiftSituation.equals("货主自理")) {
            params.put("shiftSituation", 0);
        }

        params.put("A14", a14);
        params.put("A16", A16);
        // Fumigation is "true" only for exactly "是". "否", empty or any other text sends "false".
        params.put("Fumigation", xunZheng.equals("是") ? "true" : "false");
        params.put("customsdeliverAddress", customsdeliverAddress);
        params.put("customsdeliverContact", customsdeliverContact);

        // countWayID, publishWay and chooseCarWay come from no form field; they are constants
        // here.
        params.put("countWayID", 3);
        params.put("publishWay", 0);
        params.put("chooseCarWay", 0);
        params.put("countWayID", 3);
        // The checkbox states go out as the strings "true" and "false".
        params.put("si", checkBox_buliao.isChecked() ? "true" : "false");
        params.put("preSi", checkBox_yubuliao.isChecked() ? "true" : "false");
        // Exactly "货主自理" sends 0. Anything else sends 1, including the "车主代理" label set on load
        // and an empty label.
        params.put("outsidepickuphandle", WDC.equals("货主自理") ? 0 : 1);
        params.put("takeBillPlace", txt_Takebillplace.getText().toString().trim());
        // The invoice ids come from the fapiao JSON tag that a list pick sets in showFapiaoPopWin.
        // A text-only pick leaves any earlier tag in place. With no tag or an empty tag, neither
        // invoiceType nor invoiceId is sent.
        Object invoiceTag = txt_invoice.getTag();
        if (invoiceTag != null) {
            String invoiceStr = invoiceTag.toString();
            if (!TextUtils.isEmpty(invoiceStr)) {
                fapiao xxxBean = AppContext.getGson().fromJson(invoiceStr, fapiao.class);
                params.put("invoiceType", xxxBean.getInvoiceTypeId());
                params.put("invoiceId", xxxBean.getIdInvoice());
            }
        }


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
                    // The reply must be a JSON object with a success key; otherwise getBoolean
                    // throws before any navigation.
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // On success the order list is opened and this screen is finished. With
                    // success false the server's msg is shown and the user stays on the form.
                    if (success) {
                        // A reply with success true but no "obj" object still counts as success.
                        JSONObject obj = json.optJSONObject("obj");
                        Intent intent = new Intent(DocumentActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        showShortToast(json.optString("msg"));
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
     * Requests the order by orderId and fills the form from the first row of the reply. Codes
     * become labels: places through local SqlDb lookups, flags through fixed mappings. Zero
     * timestamps and weights become empty text. Two further requests then fetch the ship company
     * and the container type.
     */
    private void chaxunXiaDan() {
        String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("orderId", orderId);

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
                    // getInt and getJSONArray throw when total or rows is missing, which skips the
                    // whole fill. A total of 0 leaves the form unchanged.
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (total > 0) {
                        // Only the first row is used, even when total is above 1.
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        OrderInfo user = AppContext.getGson().fromJson(objStr, OrderInfo.class);
                        editText_useCarNum.setText(user.getUseCarNum() + "");
                        textView_comingDate.setText(user.getArriveTime() + "");
                        // The arrival time is in epoch milliseconds, and 0 means unset and shows
                        // empty. Other values are formatted as yyyy-MM-dd HH:mm in the device's
                        // default time zone, which is the text the save extends with ":00".
                        long ArriveTime = user.getArriveTime();
                        if (ArriveTime == 0) {
                            textView_comingDate.setText("");
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                            String date = sdf.format(new Date(ArriveTime));
                            textView_comingDate.setText(date);
                        }

                        // The raw loading code is shown first and then replaced by the name from
                        // SqlDb. String.valueOf turns a null code into the text "null", which the
                        // inner check skips. closeDb runs only when a lookup ran.
                        textView_zhuanghuoquyu.setText(user.getLoadingCode());
                        SqlDb loadingDb = SqlDb.get(getApplicationContext());

                        String loadingCodeStr = String.valueOf(user.getLoadingCode());

                        if (!TextUtils.isEmpty(loadingCodeStr)) {
                            if (!loadingCodeStr.equals("null")) {
                                String name = loadingDb.getName(user.getLoadingCode());
                                textView_zhuanghuoquyu.setText(name);
                                loadingDb.closeDb();

                            }
                        }

                        textView_xiangxidizhi.setText(user.getLoadingPlace());
                        // A weight of 0.0 shows as empty text. Any other value shows its default
                        // number text, so 12.5 shows as "12.5".
                        if (user.getGoodWeight() == 0.0) {
                            editText_goodWeight.setText("");

                        } else {
                            editText_goodWeight.setText(user.getGoodWeight() + "");
                        }
                        // Loading time follows the same rule: 0 shows empty, and any other value
                        // shows its number text.
                        if (user.getLoadingTime() == 0) {
                            editText_loadingTime.setText("");
                        } else {
                            editText_loadingTime.setText(user.getLoadingTime() + "");
                        }


                        textView_loadingUnit.setText(user.getLoadingUnit());
                        editText_loadingContactMan.setText(user.getLoadingContactMan());
                        editText_loadingContactTel1.setText(user.getLoadingContactTel1());
                        // The first setText is replaced at once by the label. A true customs flag
                        // shows linear2 and linear3; a true shift flag then hides linear4 and
                        // linear5, and a false one shows them. A false customs flag hides linear2
                        // and linear3 and shows linear4 and linear5.
                        txt_baoGuanModel.setText(user.getBaoGuanModel() + "");
                        txt_baoGuanModel.setText(user.getBaoGuanModel() ? "转关" : "清关");
                        if (user.getBaoGuanModel()) {
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.VISIBLE);
                            txt_shiftSituation.setText(user.getShiftSituation() ? "车主代办" : "货主自理");

                            if (user.getShiftSituation()) {
                                linear3.setVisibility(View.VISIBLE);
                                linear4.setVisibility(View.GONE);
                                linear5.setVisibility(View.GONE);

                            } else {
                                linear3.setVisibility(View.VISIBLE);
                                linear4.setVisibility(View.VISIBLE);
                                linear5.setVisibility(View.VISIBLE);
                            }
                        } else {
                            linear2.setVisibility(View.GONE);
                            linear3.setVisibility(View.GONE);
                            linear4.setVisibility(View.VISIBLE);
                            linear5.setVisibility(View.VISIBLE);
                        }
                        // The same SqlDb name lookup as for the loading code, applied to the shift
                        // area number.
                        SqlDb shiftDb = SqlDb.get(getApplicationContext());
                        String shiftGuanChangQuYuNumStr = String.valueOf(user.getShiftGuanChangQuYuNum());

                        if (!TextUtils.isEmpty(shiftGuanChangQuYuNumStr)) {
                            if (!shiftGuanChangQuYuNumStr.equals("null")) {
                                String name = shiftDb.getName(user.getShiftGuanChangQuYuNum());
                                txt_shiftGuanChangQuYuNum.setText(name);

                                shiftDb.closeDb();
                            }
                        }
                        txt_customsdeliverAddress.setText(user.getCustomsdeliverAddress());
                        txt_customsdeliverContact.setText(user.getCustomsdeliverContact());
                        editText_so.setText(user.getSoNum());
                        // Sets the return place text only; this method sets no tag on the view.
                        editText_returnPlace.setText(user.getReturnPlace());

                        // The pick-up code becomes a name. editText_xiangxi shows the stored
                        // detailed pick-up place, or that name when the stored value is empty or
                        // the text "null".
                        SqlDb pickUpDb = SqlDb.get(getApplicationContext());
                        String pickUpCodeStr = String.valueOf(user.getPickUpCode());

                        if (!TextUtils.isEmpty(pickUpCodeStr)) {
                            if (!pickUpCodeStr.equals("null")) {
                                String name = pickUpDb.getName(user.getPickUpCode());
                                editText_pickUpPlace.setText(name);
                                pickUpDb.closeDb();
                                if (TextUtils.isEmpty(user.getPickUpPlace()) || user.getPickUpPlace().equals("null")) {
                                    editText_xiangxi.setText(name);
                                } else {
                                    editText_xiangxi.setText(user.getPickUpPlace());
                                }

                            }
                        }


                        // Both requests start here and answer later, in either order. Their
                        // handlers overwrite the ship company and container type labels and set
                        // the JSON tags that the next save reads.
                        getCuanGongsiList(user.getShipCompanyId());
                        getGuixing(user.getContainerType());

                        // Container type ids 1, 5 and 9 show linear8, and any other id hides it.
                        // For example, 5 shows it and 2 hides it.
                        if (user.getContainerType() == 1 || user.getContainerType() == 5 || user.getContainerType() == 9) {
                            linear8.setVisibility(View.VISIBLE);
                        } else {
                            linear8.setVisibility(View.GONE);
                        }
                        // A null position shows "摆头".
                        if (user.getContainerPosition() == null) {
                            txt_containerPosition.setText("摆头");
                        } else {
                            txt_containerPosition.setText(user.getContainerPosition());
                        }

                        // A true flag shows "车主代理" and a false one shows "货主自理". The save sends 0
                        // only for "货主自理", so the flag keeps its value through a load and a save.
                        txt_WDC.setText(user.getOutsidepickuphandle() ? "车主代理" : "货主自理");
                        // A printBill of 2 shows "货主打单" together with tb_3 and tb_4. Any other
                        // value, 0 included, shows "车主打单" and hides them, so a save right after
                        // loading sends 1.
                        txt_printBill.setText(user.getPrintBill() + "");
                        if (user.getPrintBill() == 2) {
                            txt_printBill.setText("货主打单");
                            tb_3.setVisibility(View.VISIBLE);
                            tb_4.setVisibility(View.VISIBLE);
                        } else {
                            txt_printBill.setText("车主打单");
                            tb_3.setVisibility(View.GONE);
                            tb_4.setVisibility(View.GONE);
                        }
                        // Boolean flags are shown as "是" or "否". The fumigation label is set a
                        // second time below with the same result.
                        txt_emptyPound.setText(user.getEmptyWeight() ? "是" : "否");
                        txt_overPound.setText(user.getFullWeight() ? "是" : "否");
                        txt_xunZheng.setText(user.getFumigation() ? "是" : "否");

                        if (user.getFumigation()) {
                            txt_xunZheng.setText("是");
                        } else {
                            txt_xunZheng.setText("否");
                        }


                        // High-speed code to label: codes 2, 3 and 4 have their own labels, and
                        // every other code shows "非高速".
                        txt_highSpeed.setText(user.getHighSpeed() + "");
                        if (user.getHighSpeed() == 2) {
                            txt_highSpeed.setText("去程高速");

                        } else if (user.getHighSpeed() == 3) {
                            txt_highSpeed.setText("回程高速");

                        } else if (user.getHighSpeed() == 4) {
                            txt_highSpeed.setText("双程高速");

                        } else {
                            txt_highSpeed.setText("非高速");
                        }

                        edit_a14.setText(user.getA14() + "");
                        edit_A16.setText(user.getA16() + "");
                        txt_Takebillplace.setText(user.getTakeBillPlace());
                        edit_takeBillPlace.setText(user.getTakeBillTele());

                        // Each of these four timestamps is in epoch milliseconds. 0 shows empty,
                        // and any other value is formatted as yyyy-MM-dd HH:mm. These formatters
                        // use the default locale, while the arrival time above uses Locale.CHINA.
                        txt_cyOpen.setText(user.getCyOpen() + "");
                        long CyOpen = user.getCyOpen();
                        if (CyOpen == 0) {
                            txt_cyOpen.setText("");
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String date = sdf.format(new Date(CyOpen));
                            txt_cyOpen.setText(date);
                        }

                        txt_cyClose.setText(user.getCyClose() + "");
                        long CyClose = user.getCyClose();
                        if (CyClose == 0) {
                            txt_cyClose.setText("");
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String date = sdf.format(new Date(CyClose));
                            txt_cyClose.setText(date);
                        }


                        txt_cvCutOff.setText(user.getCvCutOff() + "");
                        long CvCutOff = user.getCvCutOff();
                        if (CvCutOff == 0) {
                            txt_cvCutOff.setText("");
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String date = sdf.format(new Date(CvCutOff));
                            txt_cvCutOff.setText(date);
                        }


                        txt_siCutOff.setText(user.getSiCutOff() + "");
                        long SiCutOff = user.getSiCutOff();
                        if (SiCutOff == 0) {
                            txt_siCutOff.setText("");
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String date = sdf.format(new Date(SiCutOff));
                            txt_siCutOff.setText(date);
                        }


                        // Invoice types 1 to 4 map to labels, and any other non-null type keeps
                        // its numeric text. textView_invoiceID and the invoice tag are not set
                        // here, so a save right after loading sends no invoiceType or invoiceId.
                        String invoiceTypeStr = String.valueOf(user.getInvoiceType());

                        if (!TextUtils.isEmpty(invoiceTypeStr)) {
                            if (!invoiceTypeStr.equals("null")) {
                                textView_invoiceType.setText(user.getInvoiceType() + "");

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
                        }
                        // The checkbox states come from the si and preSi flags.
                        checkBox_buliao.setChecked(user.getSi());
                        checkBox_yubuliao.setChecked(user.getPreSi());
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
     * Fetches the ship company with the given id. Its chineseFullName goes on the label, and the
     * row JSON goes in the tag. No wait dialog is shown, and a failure is only logged, so the
     * label keeps its text.
     */
    private void getCuanGongsiList(int shipCompanyId) {
        String url = StruckConfig.getUrlHostPrefix() + "shipCompanyController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);
        params.put("shipCompanyId", shipCompanyId);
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
                    // There is no total check here. An empty rows array throws JSONException, the
                    // catch only prints it, and the ship company label keeps its previous text.
                    // The row JSON is also kept in the tag, so a save sends the loaded id.
                    JSONObject obj = rows.getJSONObject(0);
                    txt_shipCompanyId.setText(obj.getString("chineseFullName"));
                    txt_shipCompanyId.setTag(obj.toString());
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
     * Fetches the container type, sending the id as "id" and no userId. The label is set from name
     * and the tag from the row JSON. A failure is only logged.
     */
    private void getGuixing(int cabTypeId) {
        String url = StruckConfig.getUrlHostPrefix() + "cabTypeController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("id", cabTypeId);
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
                    // There is no total check here either. An empty rows array throws
                    // JSONException, which is printed, and txt_containerType keeps its old text.
                    // The CabType tag is set from the row JSON of this reply.
                    JSONObject obj = rows.getJSONObject(0);
                    txt_containerType.setText(obj.getString("name"));
                    txt_containerType.setTag(obj.toString());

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
     * Arrival-time picker. It opens at fixed initial values, while the other four pickers start at
     * the current time rounded to a quarter hour. textView200 confirms and copies getDateStrValue
     * into textView_comingDate. textView500 cancels, and any other view only closes the popup.
     */
    private void showDatePicker1() {
        final DatePicker1 popWin = new DatePicker1(this, 2015, 12, 15, 10, 30);
        popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView500) {
                    popWin.dismiss();
                } else if (viewid == R.id.textView200) {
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
     * CY open picker. It starts at the current time rounded to the nearest quarter hour, and a
     * confirmed value goes to txt_cyOpen.
     */
    private void showDatePicker2() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
        int nowYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give DatePicker1 a month counted from 1.
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // The minute is rounded to the nearest quarter hour with integer division. A minute of 7
        // gives (7+7)/15*15 = 0 and 8 gives 15. A minute of 37 gives 44/15*15 = 30 and 38 gives
        // 45. Minutes 53 to 59 roll over to minute 0 of the next hour, because the Calendar is
        // advanced to the rounded minute before its fields are read.
        int temp = (nowMinute + 7) / 15 * 15;// 分钟取整到最近的15分钟
        // nowMinute is already rounded, so temp equals it; for example, 45 gives (45+7)/15*15 =
        // 45.
        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, temp);
        popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView500) {
                    popWin.dismiss();
                } else if (viewid == R.id.textView200) {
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
     * CY close picker. A confirmed value goes to txt_cyClose.
     */
    private void showDatePicker3() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
        int nowYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added here as well.
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // This uses the same quarter-hour rounding as showDatePicker2. 22 gives 15, 23 gives 30,
        // and minutes 53 to 59 roll over to minute 0 of the next hour.
        int temp = (nowMinute + 7) / 15 * 15;// 分钟取整到最近的15分钟
        // Rounding the rounded minute changes nothing; for example, 30 gives 37/15*15 = 30.
        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, temp);
        popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView500) {
                    popWin.dismiss();
                } else if (viewid == R.id.textView200) {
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
     * CV cut-off picker. A confirmed value goes to txt_cvCutOff, which the save sends as cvCutOff
     * with ":00".
     */
    private void showDatePicker4() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // This uses the same quarter-hour rounding as showDatePicker2. Minutes 53 to 59 roll
        // over to minute 0 of the next hour.
        int temp = (nowMinute + 7) / 15 * 15;// 分钟取整到最近的15分钟
        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, temp);
        popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView500) {
                    popWin.dismiss();
                } else if (viewid == R.id.textView200) {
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
     * SI cut-off picker. A confirmed value goes to txt_siCutOff, which the save sends as siCutOff
     * with ":00".
     */
    private void showDatePicker5() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 7) / 15 * 15 - c.get(Calendar.MINUTE));
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // This uses the same quarter-hour rounding as showDatePicker2. Minutes 53 to 59 roll
        // over to minute 0 of the next hour.
        int temp = (nowMinute + 7) / 15 * 15;// 分钟取整到最近的15分钟
        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, temp);
        popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView500) {
                    popWin.dismiss();
                } else if (viewid == R.id.textView200) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only with RESULT_OK and non-null data, and each request code writes to
        // its own field. Request 200 copies the address extra into textView_zhuanghuoquyu.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200 && data != null) {
                String address = data.getExtras().getString("address");
                String code = data.getExtras().getString("code");
                textView_zhuanghuoquyu.setText(address);
            } else if (requestCode == 400 && data != null) {
                String result = data.getExtras().getString("keyd");
                String name = data.getExtras().getString("name");
                String tankCity = data.getExtras().getString("city");
                // An empty keyd leaves the field unchanged. The name and city are joined with no
                // separator, so name "X" and city "Y" show as "XY".
                if (!TextUtils.isEmpty(result)) {
                    textView_xiangxidizhi.setText(name + tankCity);
                }
            } else if (requestCode == 500 && data != null) {
                String result = data.getExtras().getString("keyd");
                String name = data.getExtras().getString("name");
                String tankCity = data.getExtras().getString("city");
                if (!TextUtils.isEmpty(result)) {
                    // The same rule and joining as request 400, applied to the loading unit label.
                    textView_loadingUnit.setText(name + tankCity);
                }
            } else if (requestCode == 600 && data != null) {
                // The picked inquiry or route comes back as a JSON string under the key dataStr.
                String dataStr = data.getExtras().getString("dataStr");
                checkXunjiadan(dataStr);
            } else if (requestCode == 700 && data != null) {
                String dataStr = data.getExtras().getString("dataStr");
                checkXianlu(dataStr);
            }
        }
    }

    /**
     * Fills the form from inquiry JSON, then passes the same JSON to showConfirmInformation.
     * Unlike chaxunXiaDan, weight and loading time are written with String.valueOf even when they
     * are zero, so a zero shows as its number text instead of empty.
     */
    private void checkXunjiadan(String dataStr) {
        xunJiaDan jsonBean = AppContext.getGson().fromJson(dataStr, xunJiaDan.class);
        textView_zhuanghuoquyu.setText(jsonBean.getLoadingPlace());
        txt_baoGuanModel.setText(jsonBean.getBaoGuanModel() ? "转关" : "清关");
        editText_goodWeight.setText(String.valueOf(jsonBean.getGoodWeight()));
        editText_loadingTime.setText(String.valueOf(jsonBean.getLoadingTime()));

        showConfirmInformation(dataStr);
    }

    /**
     * Copies the route's detailed address into textView_zhuanghuoquyu, then passes the JSON to
     * showConfirmInformation.
     */
    private void checkXianlu(String dataStr) {
        xianLu jsonBean = AppContext.getGson().fromJson(dataStr, xianLu.class);
        textView_zhuanghuoquyu.setText(jsonBean.getDetailAddress());

        showConfirmInformation(dataStr);
    }


    /**
     * textView500 cancels, and textView300 opens NewInvoiceActivity with request 1100. Any other
     * text pick sets only the label. A list pick sets the label, the tag, the type text and the id
     * text.
     */
    private void showFapiaoPopWin() {
        final Fapiao fapiao = new Fapiao(this);
        fapiao.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置按钮监听
        fapiao.setViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView500) {
                    fapiao.dismiss();
                } else if (viewid == R.id.textView300) {
                    Intent intent = new Intent(DocumentActivity.this, NewInvoiceActivity.class);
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
                String dataStr = (String) object;
                // The type is written out in full because the local variable fapiao obscures the
                // imported class fapiao in expression context.
                com.mitara.app.struck2.bean.remote.gen.fapiao jsonBean = AppContext.getGson().fromJson(dataStr, com.mitara.app.struck2.bean.remote.gen.fapiao.class);
                txt_invoice.setText(jsonBean.getName());
                txt_invoice.setTag(dataStr);
                List<String> fapiao_list = Arrays.asList(getResources().getStringArray(R.array.type));
                // invoiceTypeId counts from 1 against R.array.type, so id 1 reads index 0. An id
                // of 0, or one above the array length, throws IndexOutOfBoundsException.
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
     * Section labels built in initView. mAdapter holds this same list.
     */
    List<String> datas;

    /**
     * An inner (non-static) class, so each row's click can reach the activity's scrollView_c.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private List<String> list;

        public StRecycleAdapter(List<String> list) {
            this.list = list;
        }

        public List<String> getList() {
            return list;
        }

        /**
         * Replaces the list and redraws all rows.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String dataStr = list.get(position);
            holder.imageView_icon.setImageResource(R.drawable.dr_wallet);
            holder.textView_title.setText(dataStr);
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击标签滚动到对应区域
                    if (position == 0) {
                        scrollView_c.fullScroll(scrollView_c.FOCUS_UP);
                    } else if (position == list.size() - 1) {
                        scrollView_c.fullScroll(scrollView_c.FOCUS_DOWN);
                    } else {
                        // Middle sections use a fixed 400-pixel step, not measured section
                        // positions. Position 2 scrolls to y = 800 and position 4 to y = 1600.
                        scrollView_c.scrollTo(0, position * 400);
                    }

                }
            };
            holder.itemView.setOnClickListener(view_listener);

        }

        @Override
        public StRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // attachToRoot is false because the RecyclerView adds the row to itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_huozu_xiadan_item,
                    viewGroup, false);
            StRecycleAdapter.ViewHolder holder = new StRecycleAdapter.ViewHolder(view);

            return holder;
        }


        /**
         * Holds the row's container, icon and title. onBindViewHolder sets only the icon and the
         * title.
         */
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
}
