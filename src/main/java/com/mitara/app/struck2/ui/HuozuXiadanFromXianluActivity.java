/*
 * Runs an order form that is filled from a saved route, from an existing order, or shown
 * read-only, depending on the integer "action" extra read in initData. Pickers and popups write a
 * display label into a TextView and the value to send into that view's tag, often as a JSON row.
 * Both request builders later read those tags back. On submit, postVerify checks the required
 * inputs and then, by mode, fetches an order number, uploads the SO image, builds the quote
 * request or posts an edit. Lookup calls fill labels and tags asynchronously, so a tag can change
 * after the screen is first shown.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.AddressCode;
import com.mitara.app.struck2.bean.remote.OrderInfo;
import com.mitara.app.struck2.bean.remote.gen.CabType;
import com.mitara.app.struck2.bean.remote.gen.fapiao;
import com.mitara.app.struck2.bean.remote.gen.kuaidiGongsi;
import com.mitara.app.struck2.bean.remote.gen.xianLu;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.ChuLiFangFa;
import com.mitara.app.struck2.popwindow.DatePicker1;
import com.mitara.app.struck2.popwindow.Fapiao;
import com.mitara.app.struck2.popwindow.FuJiaWenjianLaiyuan;
import com.mitara.app.struck2.popwindow.HuanGuiDan;
import com.mitara.app.struck2.popwindow.PaiCheDan;
import com.mitara.app.struck2.popwindow.So;
import com.mitara.app.struck2.popwindow.WenJianShuLiang;
import com.mitara.app.struck2.util.DebugLog;
import com.mitara.app.struck2.util.ImageUtils;
import com.mitara.app.struck2.util.StruckUtils;

import java.io.File;
import java.text.SimpleDateFormat;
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
 * Every popup here is anchored at the bottom of linear1 or frameLayout_bar and handed to
 * showPopwindow. In each one, a click on textView500 only dismisses it, and the other handled ids
 * write a label, a tag or both into a field of this activity.
 */
public class HuozuXiadanFromXianluActivity extends BaseActivity {

    /**
     * Directory prefix for the camera and crop files. It is joined to file names by plain string
     * concatenation, so it must end with a path separator for the files to land inside the
     * directory.
     */
    private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
    /**
     * Request codes for the SO image steps, decoded in onActivityResult. 100 returns from the
     * camera and starts the crop, 110 returns from the gallery pick and starts the crop, and 120
     * returns from the crop and loads the bitmap. They must stay distinct from 200, 400, 500, 550,
     * 700, 1000 and 1100, which the same method also dispatches on.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_soImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_soImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_soImage = 120;
    /**
     * Each value has two roles. It selects the continuation that getDanHao runs once a number
     * arrives. It is also a request code in onActivityResult, where 1000 stores a car-level JSON
     * and 1100 reopens the invoice popup after NewInvoiceActivity returns.
     */
    private final int UPLOAD_SO = 1000, XUNJIA = 1100;

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    /**
     * Scroll offset of scrollView_c, taken when the file-count popup opens.
     */
    int scrollView_position = 0;
    /**
     * Order amounts copied by getOrderDetails. In action 1, xunJiaXiaDan forwards them unchanged
     * to the next screen. In action 0 the amounts come from the server reply instead. They stay
     * 0.0 when no order was loaded.
     */
    double baseMoveCost = 0.0, refertotalMoney = 0.0, referMoney = 0.0;
    /**
     * Order number returned by getDanHao. Empty means none has been fetched yet, and postVerify
     * uses exactly that test to decide whether to request one first. Once set, later submits on
     * this screen reuse it.
     */
    private String mm_danhao = "";
    /**
     * Order id from the "orderId" intent extra. When it is non-empty, initData loads the order,
     * and action 1 and action 6 send it as orderId.
     */
    private String xxxx_orderId;
    /**
     * xxxx_action is the screen mode from the intent. 0 obtains a new number and posts the quote,
     * 1 resubmits an existing order without posting, 5 is view-only with no submit button, and 6
     * posts an edit through orderInfo_edit___bqdz.
     */
    private int xxxx_action, action = 0;
    private FrameLayout frameLayout_yewu_leixing;
    private TextView textView_yewu_leixing;
    private FrameLayout frameLayout_ce_xing;
    private TextView textView_ce_xing;
    private FrameLayout frameLayout_c;
    private LinearLayout tableLayout_c;
    private EditText editText_useCarNum, editText_goodWeight;
    private TextView textView_comingDate;
    private TextView txt_loadingPlace;
    private TextView textView_zhuanghuoquyu;
    private TextView textView_xiangxidizhi;
    private EditText textView_loadingUnit, txt_customsdeliverContact, txt_customsdeliverAddress;
    private EditText editText_loadingTime;
    private EditText editText_so;
    private EditText editText_loadingContactMan;
    private EditText editText_loadingContactTel1;
    private TextView txt_baoGuanModel;
    private TextView txtZhuanguan;
    private TextView txt_shiftSituation;
    private TextView txt_shiftGuanChangQuYuNum;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private LinearLayout linear5;
    private LinearLayout linear_hgmt, linear_tgmt;
    private TextView txt1, txt2, txt3;
    private TextView editText_returnPlace;
    private TextView editText_pickUpPlace;
    private EditText editText_xiangxi;
    private EditText txt_i1mark;
    private EditText txt_i1mark1, txt_i2mark2, txt_i3mark3, txt_i4mark4, txt_i5mark5, txt_i6mark6, txt_i7mark7, txt_i8mark8, txt_i9mark9, txt_i10mark10;
    private EditText editText_i1Title, editText_i2Title, editText_i3Title, editText_i4Title, editText_i5Title, editText_i6Title, editText_i7Title, editText_i8Title, editText_i9Title, editText_i10Title;
    private TextView txt_i1HandleCode1, txt_i2HandleCode2, txt_i3HandleCode3, txt_i4HandleCode4, txt_i5HandleCode5, txt_i6HandleCode6, txt_i7HandleCode7, txt_i8HandleCode8, txt_i9HandleCode9, txt_i10HandleCode10;
    private TextView txt_GuDing1, txt_GuDing2, txt_GuDing3, txt_GuDing4, txt_GuDing5, txt_GuDing6, txt_GuDing7, txt_GuDing8, txt_GuDing9, txt_GuDing10;
    private EditText editText_f1_fjwj_mcc, editText_f2_fjwj_mcc, editText_f3_fjwj_mcc, editText_f4_fjwj_mcc, editText_f5_fjwj_mcc, editText_f6_fjwj_mcc, editText_f7_fjwj_mcc, editText_f8_fjwj_mcc, editText_f9_fjwj_mcc, editText_f10_fjwj_mcc;
    private TextView txt_chuan, txt_shipCompanyId;
    private LinearLayout linear6;
    private LinearLayout linear7;// 柜型
    private LinearLayout linear8;// contaniner
    private TextView txt_containerType;
    private TextView txt_containerPosition;

    private LinearLayout linear9;
    private LinearLayout linear10;
    private LinearLayout linear11;
    private TextView txt_cyOpen;
    private TextView txt_cyClose;
    private TextView txt_cvCutOff;
    private TextView txt_siCutOff;
    private EditText edit_takeBillTele;
    private TextView txt_WDC, txt_printBill, txt_carLevel;
    private TextView txt_invoice;
    private TextView txt_emptyPound;
    private TextView txt_overPound;
    private TextView txt_xunZheng;
    private TextView txt_highSpeed;
    private TextView txt_returnCabine;
    private TextView txt_sendCar;
    private EditText edit_a14;
    private EditText edit_A16;
    private TextView textView_invoiceType, textView_invoiceID;
    private EditText txt_qddz;
    private EditText edit_diSanFangEmail1;
    private TextView txt_IFileNum;
    private TextView txt_i1Title;
    private LinearLayout tableRow_comingDate;
    private LinearLayout tb_1,  tb_siCutOff;
    private LinearLayout tb_so, tb_2,  tb_3, tb_4, tb_5, tb_6, tb_7, tb_8, tb_9, tb_10,
            tb_11, tb_12, tb_13;
    private TextView txt_so;
    private CheckBox checkBox_buliao, checkBox_yubuliao;
    private TextView textView200;
    private ScrollView scrollView_c;
    private LinearLayout linearLayout_ccccc, linearLayout_f1, linearLayout_f2, linearLayout_f3, linearLayout_f4, linearLayout_f5, linearLayout_f6, linearLayout_f7, linearLayout_f8, linearLayout_f9, linearLayout_f10;
    private LinearLayout linearLayout_f1_fjwjly_1, linearLayout_f1_fjwjclff_1, linearLayout_f2_fjwjly_2, linearLayout_f2_fjwjclff_2, linearLayout_f3_fjwjly_3, linearLayout_f3_fjwjclff_3, linearLayout_f4_fjwjly_4, linearLayout_f4_fjwjclff_4, linearLayout_f5_fjwjly_5, linearLayout_f5_fjwjclff_5, linearLayout_f6_fjwjly_6, linearLayout_f6_fjwjclff_6, linearLayout_f7_fjwjly_7, linearLayout_f7_fjwjclff_7, linearLayout_f8_fjwjly_8, linearLayout_f8_fjwjclff_8, linearLayout_f9_fjwjly_9, linearLayout_f9_fjwjclff_9, linearLayout_f10_fjwjly_10, linearLayout_f10_fjwjclff_10;
    /**
     * SO image pipeline state. Each camera or crop start resets the uri, file and path fields. The
     * bitmap stays null until a crop result loads a thumbnail, and postVerify starts an upload
     * only when it is non-null.
     */
    private Uri cropUri_soImage;
    private Uri origUri_soImage;
    private File protraitFile_soImage;
    private Bitmap protraitBitmap_soImage;
    private String protraitPath_soImage;


    private String edit_dataStr = "";
    /**
     * Written into the quote JSON under shiftGuanChangQuYuNum. The request params take their code
     * from the tag of txt_shiftGuanChangQuYuNum instead of this field.
     */
    private String shiftGuanChangQuYuNum = "";

    /**
     * Upload results by key, where this class only uses soImage. uploadFile stores the returned
     * fileUrl, both submit builders send it as sofile when the key is present, and any upload
     * failure clears the whole map.
     */
    private HashMap<String, String> mapFile = new HashMap<>();
    /**
     * Compared with mapFile's size after each successful upload and reset to 0 when they match.
     * The failure path of uploadFile zeroes it too.
     */
    private int taskCount = 0;
    /**
     * Single listener shared by the clickable rows. It switches on the view id, so a row reacts
     * only when its id is listed here and this listener is attached to it. The request codes
     * passed to startActivityForResult below are decoded in onActivityResult, which routes each
     * result to the field that opened it.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int viewid = v.getId();

            switch (viewid) {
                case R.id.linearLayout_l:
                    // The back area closes the screen without saving anything.
                    finish();
                    break;


                case R.id.linearLayout_r:
                    // The submit area runs validation and then the mode-specific submit path.
                    postVerify();
                    break;

                case R.id.tableRow_comingDate:
                    showDatePicker1();
                    break;



                case R.id.textView_zhuanghuoquyu:
                    // The address picker is opened with action 5. Its reply under code 200 sets
                    // the loading-area label and an AddressCode-shaped tag, which xunJiaXiaDan
                    // later sends as loadingCode.
                    Intent intent1 = new Intent(HuozuXiadanFromXianluActivity.this, SelectAddressActivity.class);
                    intent1.putExtra("action", 5);
                    startActivityForResult(intent1, 200);
                    break;

                case R.id.textView_xiangxidizhi:
                    // The same SearchActivity serves three fields. Only the request code (400, 500
                    // or 550) tells onActivityResult which view receives the result.
                    Intent intent2 = new Intent(HuozuXiadanFromXianluActivity.this, SearchActivity.class);
                    startActivityForResult(intent2, 400);
                    break;

                case R.id.textView_loadingUnit:
                    intent2 = new Intent(HuozuXiadanFromXianluActivity.this, SearchActivity.class);
                    startActivityForResult(intent2, 500);
                    break;

                case R.id.linear4:
                    intent2 = new Intent(HuozuXiadanFromXianluActivity.this, SearchActivity.class);
                    startActivityForResult(intent2, 550);
                    break;


                case R.id.linear9:
                    // The four time rows each open a picker preset to the current time, rounded to
                    // a quarter hour, and each picker writes into its own time label.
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

                case R.id.tb_so:
                    // The SO row offers camera, gallery or a listed value; see popW_so.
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

                // Each of the ten attachment rows has a source picker and a handling picker, and
                // both write into the TextView passed in. Adding a row needs its two ids here, its
                // views in bindViews, and its block in both submit builders.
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


                case R.id.textView200:
                    // The route list answers under 700 with a JSON route that checkXianlu applies
                    // to the whole form.
                    Intent intent5 = new Intent(HuozuXiadanFromXianluActivity.this, SelectXianluListActivity.class);
                    startActivityForResult(intent5, 700);
                    break;
            }
        }

        // Shows the attachment-source popup and copies the tapped item's text into the given view.
        // Only the text changes here. The tag that the submit builders send as the row's source
        // stays as checkXianlu set it, or null.
        private void popW_wenjianLaiyuan(final TextView ___tv) {

            final FuJiaWenjianLaiyuan laiyuan = new FuJiaWenjianLaiyuan(HuozuXiadanFromXianluActivity.this);

            laiyuan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            laiyuan.setViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every clicked view other than textView500 is cast to TextView, so the
                    // popup's items must be TextViews.
                    if (v.getId() == R.id.textView500) {
                        laiyuan.dismiss();
                    } else {
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        ___tv.setText(text);
                        Logger.d(text);

                        laiyuan.dismiss();
                    }
                }
            });
            showPopwindow(laiyuan);
        }

        // Chooses how many attachment rows are used. The chosen text is parsed with
        // Integer.valueOf, so the popup items must be plain digits or the cast-and-parse throws.
        // showFileFjView then shows that many rows, and the submit builders send that many
        // attachment blocks.
        private void popW_wenjianShuliang() {

            scrollView_position = scrollView_c.getScrollY();

            final WenJianShuLiang wenjian = new WenJianShuLiang(HuozuXiadanFromXianluActivity.this);
            wenjian.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
                        int shul = Integer.valueOf(text);
                        showFileFjView(shul);
                        wenjian.dismiss();
                    }
                }
            });
            showPopwindow(wenjian);
        }

        // Sets the return-bill label and, when the item carries one, its tag. Both submit paths
        // send the tag as ReturnBillFile, and orderInfo_edit___bqdz refuses to post while the tag
        // is null.
        private void popW_huanGuidan() {
            final HuanGuiDan huanguidan = new HuanGuiDan(HuozuXiadanFromXianluActivity.this);
            huanguidan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            huanguidan.setViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.textView500) {
                        huanguidan.dismiss();
                    } else {
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        txt_returnCabine.setText(text);

                        // An item without a tag changes only the label, so any earlier tag stays
                        // and is still what gets sent.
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

        // Sets the send-car choice in three ways. textView100 writes the label and the item's tag,
        // other TextViews write only the label, and a list item writes only the tag, taken from
        // the popup. The tag is what both submit paths send as BookingSource.
        private void popW_paiChedan() {
            final PaiCheDan paichedan = new PaiCheDan(HuozuXiadanFromXianluActivity.this);
            paichedan.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            paichedan.setViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int viewid = v.getId();
                    if (viewid == R.id.textView500) {
                        paichedan.dismiss();
                    } else if (viewid == R.id.textView100) {
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        txt_sendCar.setText(text);

                        if (tv.getTag() != null) {
                            String tag = tv.getTag().toString();
                            txt_sendCar.setTag(tag);
                        }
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
            // A list pick ignores the clicked object beyond logging it. The tag comes from the
            // popup's getTagText, and the visible label is left as it was.
            paichedan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
                @Override
                public void onItemClick(View v, int position, Object object) {
                    String dataStr = (String) object;
                    Logger.d("json=" + dataStr);

                    String tag = paichedan.getTagText();
                    txt_sendCar.setTag(tag);
                    paichedan.dismiss();
                }
            });
            showPopwindow(paichedan);
        }

        // Sets the handling-method label of one attachment row, plus its tag when the item has
        // one. The tag becomes that row's handleCode param; an item without a tag keeps the
        // earlier code.
        private void popW_cuLifangfa1(final TextView ___tv) {

            final ChuLiFangFa chulifangfa = new ChuLiFangFa(HuozuXiadanFromXianluActivity.this);
            chulifangfa.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            chulifangfa.setViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.textView500) {
                        chulifangfa.dismiss();
                    } else {
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        ___tv.setText(text);

                        if (tv.getTag() != null) {
                            ___tv.setTag(tv.getTag());
                        }

                        Logger.d(text);
                        chulifangfa.dismiss();
                    }
                }
            });
            showPopwindow(chulifangfa);
        }


        // Offers three ways to fill the SO field. textView100 opens the camera and textView200
        // opens the gallery, and both continue in onActivityResult through the crop. Any other
        // item writes its text into txt_so.
        private void popW_so() {
            final So so = new So(HuozuXiadanFromXianluActivity.this);
            so.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            so.setViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int viewid = v.getId();
                    if (viewid == R.id.textView500) {
                        so.dismiss();
                    } else if (viewid == R.id.textView100) {
                        // 拍照
                        startActionCamera_soImage();
                        so.dismiss();
                    } else if (viewid == R.id.textView200) {
                        // 图片
                        startImagePick_soImage();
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
        }


    };


    /**
     * Looks up each view once, and all later code uses these fields. A view absent from the layout
     * leaves its field null, and the failure appears where the field is first dereferenced, not
     * here.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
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
        textView_loadingUnit = (EditText) findViewById(R.id.textView_loadingUnit);
        editText_loadingContactMan = (EditText) findViewById(R.id.editText_loadingContactMan);
        editText_loadingContactTel1 = (EditText) findViewById(R.id.editText_loadingContactTel1);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        txt_baoGuanModel = (TextView) findViewById(R.id.txt_baoGuanModel);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        txtZhuanguan = (TextView) findViewById(R.id.txtZhuanguan);
        txt_shiftSituation = (TextView) findViewById(R.id.txt_shiftSituation);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt_shiftGuanChangQuYuNum = (TextView) findViewById(R.id.txt_shiftGuanChangQuYuNum);
        linear4 = (LinearLayout) findViewById(R.id.linear4);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt_customsdeliverAddress = (EditText) findViewById(R.id.txt_customsdeliverAddress);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt_customsdeliverContact = (EditText) findViewById(R.id.txt_customsdeliverContact);
        editText_so = (EditText) findViewById(R.id.editText_so);
        editText_returnPlace = (TextView) findViewById(R.id.editText_returnPlace);
        editText_pickUpPlace = (TextView) findViewById(R.id.editText_pickUpPlace);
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
        edit_takeBillTele = (EditText) findViewById(R.id.edit_takeBillTele);
        txt_carLevel = (TextView) findViewById(R.id.txt_carLevel);
        txt_emptyPound = (TextView) findViewById(R.id.txt_emptyPound);
        txt_overPound = (TextView) findViewById(R.id.txt_overPound);
        txt_xunZheng = (TextView) findViewById(R.id.txt_xunZheng);
        txt_highSpeed = (TextView) findViewById(R.id.txt_highSpeed);
        edit_a14 = (EditText) findViewById(R.id.edit_a14);
        edit_A16 = (EditText) findViewById(R.id.edit_A16);
        txt_returnCabine = (TextView) findViewById(R.id.txt_returnCabine);
        txt_sendCar = (TextView) findViewById(R.id.txt_sendCar);
        txt_IFileNum = (TextView) findViewById(R.id.txt_IFileNum);
        txt_i1HandleCode1 = (TextView) findViewById(R.id.txt_i1HandleCode1);
        txt_i1Title = (TextView) findViewById(R.id.txt_i1Title);
        edit_diSanFangEmail1 = (EditText) findViewById(R.id.edit_diSanFangEmail1);
        tableRow_comingDate = (LinearLayout) findViewById(R.id.tableRow_comingDate);
        tb_siCutOff = (LinearLayout) findViewById(R.id.tb_siCutOff);
        linear_hgmt = (LinearLayout) findViewById(R.id.linear_hgmt);
        linear_tgmt = (LinearLayout) findViewById(R.id.linear_tgmt);
        textView_invoiceType = (TextView) findViewById(R.id.textView_invoiceType);
        textView_invoiceID = (TextView) findViewById(R.id.textView_invoiceID);
        scrollView_c = (ScrollView) findViewById(R.id.scrollView_c);
        textView200 = (TextView) findViewById(R.id.textView200);
        txt_so = (TextView) findViewById(R.id.txt_so);
        checkBox_buliao = (CheckBox) findViewById(R.id.checkBox_buliao);
        checkBox_yubuliao = (CheckBox) findViewById(R.id.checkBox_yubuliao);
        txt_qddz = (EditText) findViewById(R.id.txt_qddz);
        linearLayout_ccccc = (LinearLayout) findViewById(R.id.linearLayout_ccccc);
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
        linearLayout_f1_fjwjly_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjly_1);
        linearLayout_f1_fjwjclff_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjclff_1);
        txt_GuDing1 = (TextView) findViewById(R.id.txt_GuDing1);
        txt_i1HandleCode1 = (TextView) findViewById(R.id.txt_i1HandleCode1);
        linearLayout_f2_fjwjly_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjly_2);
        linearLayout_f2_fjwjclff_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjclff_2);
        txt_GuDing2 = (TextView) findViewById(R.id.txt_GuDing2);
        txt_i2HandleCode2 = (TextView) findViewById(R.id.txt_i2HandleCode2);
        linearLayout_f3_fjwjly_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjly_3);
        linearLayout_f3_fjwjclff_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjclff_3);
        txt_GuDing3 = (TextView) findViewById(R.id.txt_GuDing3);
        txt_i3HandleCode3 = (TextView) findViewById(R.id.txt_i3HandleCode3);
        linearLayout_f4_fjwjly_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjly_4);
        linearLayout_f4_fjwjclff_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjclff_4);
        txt_GuDing4 = (TextView) findViewById(R.id.txt_GuDing4);
        txt_i4HandleCode4 = (TextView) findViewById(R.id.txt_i4HandleCode4);
        linearLayout_f5_fjwjly_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjly_5);
        linearLayout_f5_fjwjclff_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjclff_5);
        txt_GuDing5 = (TextView) findViewById(R.id.txt_GuDing5);
        txt_i5HandleCode5 = (TextView) findViewById(R.id.txt_i5HandleCode5);
        linearLayout_f6_fjwjly_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjly_6);
        linearLayout_f6_fjwjclff_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjclff_6);
        txt_GuDing6 = (TextView) findViewById(R.id.txt_GuDing6);
        txt_i6HandleCode6 = (TextView) findViewById(R.id.txt_i6HandleCode6);
        linearLayout_f7_fjwjly_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjly_7);
        linearLayout_f7_fjwjclff_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjclff_7);
        txt_GuDing7 = (TextView) findViewById(R.id.txt_GuDing7);
        txt_i7HandleCode7 = (TextView) findViewById(R.id.txt_i7HandleCode7);
        linearLayout_f8_fjwjly_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjly_8);
        linearLayout_f8_fjwjclff_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjclff_8);
        txt_GuDing8 = (TextView) findViewById(R.id.txt_GuDing8);
        txt_i8HandleCode8 = (TextView) findViewById(R.id.txt_i8HandleCode8);
        linearLayout_f9_fjwjly_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjly_9);
        linearLayout_f9_fjwjclff_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjclff_9);
        txt_GuDing9 = (TextView) findViewById(R.id.txt_GuDing9);
        txt_i9HandleCode9 = (TextView) findViewById(R.id.txt_i9HandleCode9);
        linearLayout_f10_fjwjly_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjly_10);
        linearLayout_f10_fjwjclff_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjclff_10);
        txt_GuDing10 = (TextView) findViewById(R.id.txt_GuDing10);
        txt_i10HandleCode10 = (TextView) findViewById(R.id.txt_i10HandleCode10);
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
        editText_i1Title = (EditText) findViewById(R.id.editText_i1Title);
        editText_i2Title = (EditText) findViewById(R.id.editText_i2Title);
        editText_i3Title = (EditText) findViewById(R.id.editText_i3Title);
        editText_i4Title = (EditText) findViewById(R.id.editText_i4Title);
        editText_i5Title = (EditText) findViewById(R.id.editText_i5Title);
        editText_i6Title = (EditText) findViewById(R.id.editText_i6Title);
        editText_i7Title = (EditText) findViewById(R.id.editText_i7Title);
        editText_i8Title = (EditText) findViewById(R.id.editText_i8Title);
        editText_i9Title = (EditText) findViewById(R.id.editText_i9Title);
        editText_i10Title = (EditText) findViewById(R.id.editText_i10Title);
        txt_i1mark1 = (EditText) findViewById(R.id.txt_i1mark1);
        txt_i2mark2 = (EditText) findViewById(R.id.txt_i2mark2);
        txt_i3mark3 = (EditText) findViewById(R.id.txt_i3mark3);
        txt_i4mark4 = (EditText) findViewById(R.id.txt_i4mark4);
        txt_i5mark5 = (EditText) findViewById(R.id.txt_i5mark5);
        txt_i6mark6 = (EditText) findViewById(R.id.txt_i6mark6);
        txt_i7mark7 = (EditText) findViewById(R.id.txt_i7mark7);
        txt_i8mark8 = (EditText) findViewById(R.id.txt_i8mark8);
        txt_i9mark9 = (EditText) findViewById(R.id.txt_i9mark9);
        txt_i10mark10 = (EditText) findViewById(R.id.txt_i10mark10);
    }

    @Override
    protected int getLayoutId() {

        // Layout whose ids must match every findViewById in bindViews and every case in
        // view_listener.
        return R.layout.activity_huozu_xiadan_from_xianlu;
    }

    /**
     * Left empty. The clicks this screen handles arrive through view_listener instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Binds views before registering listeners, because the calls below dereference the bound
     * fields. Only back, submit, the route row and the arrival-date row get view_listener here.
     */
    @Override
    public void initView() {
        bindViews();
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);

        textView200.setOnClickListener(view_listener);
        tableRow_comingDate.setOnClickListener(view_listener);

        ArrayAdapter<String> informationTypeAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Zhenjian(this));
        informationTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reads the order id and mode from the intent. The order load runs asynchronously, so the
     * enable and visibility changes below take effect before its data arrives. Its callback only
     * sets text and visibility afterwards, and does not re-enable inputs.
     */
    @Override
    public void initData() {
        xxxx_orderId = getIntent().getStringExtra("orderId");
        xxxx_action = getIntent().getIntExtra("action", 0);

        if (!TextUtils.isEmpty(xxxx_orderId)) {
            getOrderDetails(xxxx_orderId);
        }

        // Action 0 also disables the inputs, all but the car count that no route fills. Only the
        // listed inputs are affected, and rows opened by click listeners keep working.
        if (xxxx_action == 0) {
            enabledEditText(false);
            editText_useCarNum.setEnabled(true);
        } else if (xxxx_action == 5) {
            // View-only mode hides the submit area and the attachment container and disables the
            // inputs, so nothing on this screen can be posted.
            linearLayout_r.setVisibility(View.INVISIBLE);
            linearLayout_ccccc.setVisibility(View.GONE);
            textView_title.setText("查看订单");
            enabledEditText(false);
        } else if (xxxx_action == 6) {
            // Fill-in mode relabels submit and leaves only the third-party email editable.
            // postVerify sends this mode to orderInfo_edit___bqdz.
            textView_r.setText("保存");
            textView_title.setText("补全资料");
            enabledEditText(false);
            edit_diSanFangEmail1.setEnabled(true);
            linearLayout_ccccc.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles editing on the checkboxes, edit texts and attachment text fields. Picker-driven
     * TextViews are not touched, and their rows' click listeners stay active whatever b is.
     */
    private void enabledEditText(boolean b) {

        checkBox_buliao.setEnabled(b);
        checkBox_yubuliao.setEnabled(b);
        editText_useCarNum.setEnabled(b);
        editText_loadingTime.setEnabled(b);
        textView_loadingUnit.setEnabled(b);
        editText_loadingContactMan.setEnabled(b);
        editText_loadingContactTel1.setEnabled(b);
        txt_customsdeliverAddress.setEnabled(b);
        txt_customsdeliverContact.setEnabled(b);
        editText_xiangxi.setEnabled(b);
        edit_takeBillTele.setEnabled(b);
        edit_a14.setEnabled(b);
        edit_A16.setEnabled(b);
        edit_diSanFangEmail1.setEnabled(b);
        txt_qddz.setEnabled(b);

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes the screen when an event of type 169 is delivered; events of any other type are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 169) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Runs the checks in a fixed order, and the first empty field shows its message and sends
     * nothing. The same checks apply in every mode, so action 6 also needs loading time, car
     * count, arrival time, weight and SO number, which getOrderDetails fills in that mode.
     */
    private void postVerify() {
        String useCarNum = editText_useCarNum.getText().toString().trim();
        String comingDate = textView_comingDate.getText().toString().trim();
        String goodWeight = editText_goodWeight.getText().toString().trim();
        String loadingTime = editText_loadingTime.getText().toString().trim();
        String so = editText_so.getText().toString().trim();


        if (TextUtils.isEmpty(loadingTime)) {
            showConfirmInformation("请选择线路!");
        } else if (TextUtils.isEmpty(useCarNum)) {
            showConfirmInformation("请填写货重!");
        } else if (TextUtils.isEmpty(comingDate)) {
            showConfirmInformation("请填写到场时间!");
        } else if (TextUtils.isEmpty(goodWeight)) {
            showConfirmInformation("请填写货重!");
        } else if (TextUtils.isEmpty(so)) {
            showConfirmInformation("请填写SO!");
        } else {

            // The image step runs only after a crop has produced a bitmap, and only for modes 0
            // and 1; modes 5 and 6 never upload here.
            if (protraitBitmap_soImage != null) {

                if (xxxx_action == 0) {

                    if (TextUtils.isEmpty(mm_danhao)) {
                        getDanHao(UPLOAD_SO);
                    } else {
                        // This path must match the crop output built in startActionCrop_soImage.
                        // Both join FILE_SAVEPATH with the crop__photo_celiang_soImage.jpg name.
                        uploadFile("soImage", FILE_SAVEPATH + "crop__" + "photo_celiang_" + "soImage" + ".jpg");
                    }
                } else if (xxxx_action == 1) {
                    uploadFile("soImage", FILE_SAVEPATH + "crop__" + "photo_celiang_" + "soImage" + ".jpg");
                }
            }

            // Mode routing. 0 needs an order number, so it fetches one first unless mm_danhao is
            // already set. 1 reuses xxxx_orderId. 6 posts an edit. Mode 5 has no visible submit
            // button and would do nothing here.
            if (xxxx_action == 0) {
                if (TextUtils.isEmpty(mm_danhao)) {
                    getDanHao(XUNJIA);
                } else {
                    xunJiaXiaDan();
                }
            } else if (xxxx_action == 1) {
                xunJiaXiaDan();
            } else if (xxxx_action == 6) {
                orderInfo_edit___bqdz();
            }
        }
    }

    private void saveData() {

    }


    /**
     * Asks the server for a new order number for the current user. On success it stores msg in
     * mm_danhao and runs the continuation named by the argument. A false success flag shows the
     * server message, and malformed JSON is only printed. The wait dialog closes in onFinish and
     * again in onFailure.
     */
    private void getDanHao(final int __xx_action) {
        final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_getDanHao.action";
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
                    boolean success = json.getBoolean("success");
                    if (success) {
                        // On success the msg field carries the number itself, not a message text.
                        mm_danhao = json.getString("msg");

                        // XUNJIA continues to the quote post and UPLOAD_SO to the image upload;
                        // any other value only stores the number.
                        if (__xx_action == XUNJIA) {
                            xunJiaXiaDan();
                        } else if (__xx_action == UPLOAD_SO) {
                            uploadFile("soImage", FILE_SAVEPATH + "crop__" + "photo_celiang_" + "soImage" + ".jpg");
                        }
                    } else {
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


    /**
     * Reads every form field and builds two outputs: a JSON snapshot passed to the next screen as
     * jsonStr, and the request params. In action 0 it posts the params and opens
     * HuozuXiadan2Activity with the amounts from the reply. In action 1 it opens that screen
     * directly with the amounts getOrderDetails loaded, and posts nothing.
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

        String returnPlace = editText_returnPlace.getText().toString().trim();// 选填
        String pickUpPlace = editText_pickUpPlace.getText().toString().trim();// 选填

        // Tag JSON is parsed into AddressCode only to read addrsCode. A tag set by getMatouList is
        // a whole address row and one set by the area picker is a one-key map, and both carry that
        // key. A null tag leaves the code empty, and the matching param is then omitted below.
        Object returnPlaceIdTag = editText_returnPlace.getTag();
        String returnPlaceAddrsCode = "";
        if (returnPlaceIdTag != null) {
            AddressCode xxBean = AppContext.getGson().fromJson(returnPlaceIdTag.toString(), AddressCode.class);
            returnPlaceAddrsCode = xxBean.getAddrsCode();
        }

        Logger.d("returnPlaceAddrsCode=" + returnPlaceAddrsCode);

        Object pickUpPlaceIdTag = editText_pickUpPlace.getTag();
        String pickUpPlaceAddrsCode = "";
        if (pickUpPlaceIdTag != null) {
            AddressCode xxBean = AppContext.getGson().fromJson(pickUpPlaceIdTag.toString(), AddressCode.class);
            pickUpPlaceAddrsCode = xxBean.getAddrsCode();
        }

        Logger.d("pickUpPlaceAddrsCode=" + pickUpPlaceAddrsCode);

        Object shiftGuanChangQuYuNumTag = txt_shiftGuanChangQuYuNum.getTag();
        String shiftGuanChangQuYuNumCode = "";
        if (shiftGuanChangQuYuNumTag != null) {
            AddressCode xxBean = AppContext.getGson().fromJson(shiftGuanChangQuYuNumTag.toString(), AddressCode.class);
            shiftGuanChangQuYuNumCode = xxBean.getAddrsCode();
        }

        Logger.d("shiftGuanChangQuYuNumCode=" + shiftGuanChangQuYuNumCode);

        String xiangxi = editText_xiangxi.getText().toString().trim();
        String containerPosition = txt_containerPosition.getText().toString().trim();
        txt_shipCompanyId.getText().toString().trim();

        // The ship company tag is the row that getCuanGongsiList stored. -100 marks "none", and
        // the > 0 test on the params side treats it as absent.
        Object shipCompanyIdTag = txt_shipCompanyId.getTag();
        int shipCompanyId = -100;
        if (shipCompanyIdTag != null) {
            kuaidiGongsi shipBean = AppContext.getGson().fromJson(shipCompanyIdTag.toString(), kuaidiGongsi.class);
            shipCompanyId = shipBean.getShipCompanyId();
        }

        Logger.d("shipCompanyId=" + shipCompanyId);

        // Falls back to container type 1 when no tag has been set, for example before any route or
        // order has filled the form.
        int containerTypeId = 1;
        Object containerTypeTag = txt_containerType.getTag();
        if (containerTypeTag != null) {
            CabType cabBean = AppContext.getGson().fromJson(containerTypeTag.toString(), CabType.class);
            containerTypeId = cabBean.getId().shortValue();
        }

        Logger.d("containerTypeId=" + containerTypeId);
        String cyOpen = txt_cyOpen.getText().toString().trim();
        String cyClose = txt_cyClose.getText().toString().trim();
        String cvCutOff = txt_cvCutOff.getText().toString().trim();
        String siCutOff = txt_siCutOff.getText().toString().trim();

        String WDC = txt_WDC.getText().toString().trim();
        String printBill = txt_printBill.getText().toString().trim();
        txt_carLevel.getText().toString().trim();
        String emptyPound = txt_emptyPound.getText().toString().trim();
        String overPound = txt_overPound.getText().toString().trim();
        String xunZheng = txt_xunZheng.getText().toString().trim();
        String highSpeed = txt_highSpeed.getText().toString().trim();
        String a14 = edit_a14.getText().toString().trim();
        String A16 = edit_A16.getText().toString().trim();

        String IFileNum = txt_IFileNum.getText().toString().trim();
        String shiftSituation = txt_shiftSituation.getText().toString().trim();
        String customsdeliverAddress = txt_customsdeliverAddress.getText().toString().trim();
        String customsdeliverContact = txt_customsdeliverContact.getText().toString().trim();


        // Snapshot in the key names the next screen reads back from jsonStr. Time values gain a
        // seconds field, so a picker value ending in 10:30 becomes 10:30:00.
        JSONObject jsonBean = new JSONObject();
        try {
            jsonBean.put("orderId", mm_danhao);
            // The fixed 1 codes for business type, sub type and car type are the only combination
            // checkXianlu accepts from a route.
            jsonBean.put("buzType", 1);
            jsonBean.put("subbuzType", 1);
            jsonBean.put("carType", 1);

            jsonBean.put("cvCutOff", cvCutOff + ":00");// 入港时间
            jsonBean.put("cyOpen", cyOpen + ":00");// 开仓时间
            jsonBean.put("cyClose", cyClose + ":00");// 截仓时间
            jsonBean.put("siCutOff", siCutOff + ":00");

            jsonBean.put("arriveTime", comingDate + ":00");
            if (shipCompanyId > 0) {
                jsonBean.put("shipCompanyId", shipCompanyId);
            }
            jsonBean.put("shipCompanyId", -1);

            // The detailed address wins unless it is empty or still shows 选择地址. Otherwise the
            // loading-area label is used. The params below repeat the same choice.
            if (!TextUtils.isEmpty(xiangxidizhi) && !xiangxidizhi.equals("选择地址")) {
                jsonBean.put("loadingPlace", xiangxidizhi);
            } else {
                jsonBean.put("loadingPlace", zhuanghuoquyu);
            }
            jsonBean.put("goodWeight", goodWeight);
            jsonBean.put("soNum", so);

            jsonBean.put("returnPlace", returnPlace);
            jsonBean.put("pickUpPlace", pickUpPlace);

            jsonBean.put("zhdz", zhuanghuoquyu);
            jsonBean.put("useCarNum", useCarNum);
            // The label 清关 maps to 0 and any other label, including an empty one, maps to 1.
            jsonBean.put("baoGuanModel", (baoGuanModel.equals("清关") ? 0 : 1));

            // Contact and address go into the snapshot only when the customs mode uses them and
            // they are non-empty. The params below always carry both fields.
            if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")) {
                if (!TextUtils.isEmpty(customsdeliverContact)) {
                    jsonBean.put("customsdeliverContact", customsdeliverContact);
                }
                if (!TextUtils.isEmpty(customsdeliverAddress)) {
                    jsonBean.put("customsdeliverAddress", customsdeliverAddress);
                }
            } else if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")) {
                jsonBean.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNum);
                if (txt_shiftSituation.getText().toString().equalsIgnoreCase("货主自理")) {
                    jsonBean.put("shiftSituation", 1);
                    if (!TextUtils.isEmpty(customsdeliverContact)) {
                        jsonBean.put("customsdeliverContact", customsdeliverContact);
                    }
                    if (!TextUtils.isEmpty(customsdeliverAddress)) {
                        jsonBean.put("customsdeliverAddress", customsdeliverAddress);
                    }
                } else {
                    jsonBean.put("shiftSituation", 0);
                }
            }

            String jsonData = jsonBean.toString();

            Logger.d("json=" + jsonData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Serialized after the try block, so the next screen receives whatever keys were added
        // before any JSONException.
        final String jsonBeanStr = jsonBean.toString();

        final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_xunJiaXiaDan.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);

        // Only modes 0 and 1 set orderId, from mm_danhao or the intent respectively.
        if (xxxx_action == 0) {
            params.put("orderId", mm_danhao);
        } else if (xxxx_action == 1) {
            params.put("orderId", xxxx_orderId);
        }

        params.put("buzType", 1);
        params.put("subbuzType", 1);
        params.put("carType", 1);

        // Unlike the snapshot, an empty time is left out here, not sent as a bare :00.
        if (!TextUtils.isEmpty(cvCutOff)) {
            params.put("cvCutOff", cvCutOff + ":00");// 入港时间
        }
        if (!TextUtils.isEmpty(cyOpen)) {
            params.put("cyOpen", cyOpen + ":00");// 开仓时间
        }
        if (!TextUtils.isEmpty(cyClose)) {
            params.put("cyClose", cyClose + ":00");// 截仓时间
        }
        if (!TextUtils.isEmpty(siCutOff)) {
            params.put("siCutOff", siCutOff + ":00");
        }

        if (!TextUtils.isEmpty(comingDate)) {
            params.put("arriveTime", comingDate + ":00");
        }

        if (shipCompanyId > 0) {
            params.put("shipCompanyId", shipCompanyId);
        }
        Logger.d("shiftGuanChangQuYuNum=" + shiftGuanChangQuYuNum);
        // The code sent is the addrsCode from the label's tag, so the visible name can change
        // without affecting it.
        if (!TextUtils.isEmpty(shiftGuanChangQuYuNumCode)) {
            params.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNumCode);
        }

        // 车主打单 sends 1 and 货主打单 sends 2; any other label leaves printBill out.
        if (printBill.equals("车主打单")) {
            params.put("printBill", 1);
        } else if (printBill.equals("货主打单")) {
            params.put("printBill", 2);
        }

        // loadingCode comes from the area tag, which is set either by the address picker or by
        // getMatouList after a route is applied.
        Object zhuanghuoquyu_obj = textView_zhuanghuoquyu.getTag();
        if (zhuanghuoquyu_obj != null) {
            params.put("loadingCode", AppContext.getGson().fromJson(zhuanghuoquyu_obj.toString(), AddressCode.class).getAddrsCode());
        }
        if (!TextUtils.isEmpty(xiangxidizhi) && !xiangxidizhi.equals("选择地址")) {
            params.put("loadingPlace", xiangxidizhi);
        } else {
            params.put("loadingPlace", zhuanghuoquyu);
        }
        params.put("goodWeight", goodWeight);
        params.put("soNum", so);

        if (!TextUtils.isEmpty(returnPlaceAddrsCode)) {
            params.put("returnCode", returnPlaceAddrsCode);
        }
        if (!TextUtils.isEmpty(pickUpPlaceAddrsCode)) {
            params.put("pickUpCode", pickUpPlaceAddrsCode);
        }

        // Detailed pickup text wins; when it is empty the pickup label is sent instead, so
        // pickUpPlace never comes from the tag.
        if (TextUtils.isEmpty(xiangxi)) {
            xiangxi = editText_pickUpPlace.getText().toString();
        }

        params.put("pickUpPlace", xiangxi);
        params.put("returnPlace", editText_returnPlace.getText().toString());

        params.put("useCarNum", useCarNum);
        params.put("loadingTime", loadingTime);

        // Label-to-code mapping that checkXianlu and getOrderDetails invert: 非高速 0, 去程 1, 回程 2, 双程
        // 3. Any other label leaves highSpeed out.
        if (highSpeed.equals("非高速")) {
            params.put("highSpeed", 0);
        } else if (highSpeed.equals("去程")) {
            params.put("highSpeed", 1);
        } else if (highSpeed.equals("回程")) {
            params.put("highSpeed", 2);
        } else if (highSpeed.equals("双程")) {
            params.put("highSpeed", 3);
        }

        // Yes/no labels become the strings "true" and "false"; only the exact label 是 counts as
        // true.
        params.put("EmptyWeight", (emptyPound.equals("是") ? "true" : "false"));
        params.put("FullWeight", (overPound.equals("是") ? "true" : "false"));

        String containerType_xx = txt_containerType.getText().toString().trim();
        // Position is sent only for container labels beginning with 20, the same test that
        // controls whether linear8 is visible.
        if (containerType_xx.startsWith("20")) {
            params.put("containerPosition", containerPosition);
        }

        params.put("takeBillTele", edit_takeBillTele.getText().toString().trim());

        params.put("loadingContactMan", loadingContactMan);
        params.put("loadingContactTel1", loadingContactTel1);
        params.put("loadingUnit", loadingUnit);
        params.put("baoGuanModel", (baoGuanModel.equals("清关") ? 0 : 1));
        params.put("containerType", containerTypeId);
        // 车主代办 sends 1 and 货主自理 sends 0; any other label, such as an empty one, leaves
        // shiftSituation out.
        if (shiftSituation.equals("车主代办")) {
            params.put("shiftSituation", 1);
        } else if (shiftSituation.equals("货主自理")) {
            params.put("shiftSituation", 0);
        }

        params.put("A14", a14);
        params.put("A16", A16);
        params.put("Fumigation", (xunZheng.equals("是") ? "true" : "false"));// 是否熏蒸

        params.put("customsdeliverAddress", customsdeliverAddress);
        params.put("customsdeliverContact", customsdeliverContact);

        // 默认算价模式
        params.put("countWayID", 3);

        params.put("publishWay", 0);
        params.put("chooseCarWay", 0);
        params.put("countWayID", 3);
        // The checkboxes travel as "true"/"false" strings, as getOrderDetails reads them back
        // through getSi and getPreSi.
        params.put("si", checkBox_buliao.isChecked() ? "true" : "false");
        params.put("preSi", checkBox_yubuliao.isChecked() ? "true" : "false");
        // Only the exact label 货主自理 sends 0; anything else, including an empty label, sends 1.
        params.put("outsidepickuphandle", (WDC.equals("货主自理") ? 0 : 1));
        params.put("takeBillPlace", txt_qddz.getText().toString().trim());

        // The bill choices are sent from their tags, which hold codes. The labels are only for
        // display.
        if (txt_returnCabine.getTag() != null) {
            params.put("ReturnBillFile", txt_returnCabine.getTag().toString());
        }

        if (txt_sendCar.getTag() != null) {
            params.put("BookingSource", txt_sendCar.getTag().toString());
        }

        if (!TextUtils.isEmpty(IFileNum)) {
            params.put("ifileNum", IFileNum);
        }

        // Sent only when an upload has already stored its URL in mapFile.
        if (mapFile.containsKey("soImage")) {
            String soImage = mapFile.get("soImage");
            Logger.d("soImage=" + soImage);
            params.put("sofile", soImage);
        }

        params.put("diSanFangEmail", edit_diSanFangEmail1.getText().toString().trim());

        // Number of attachment rows to send, taken from the count label, which must be digits or
        // empty. The blocks test sl from 10 down, so with sl = 3 only rows 3, 2 and 1 are added
        // and rows 4 to 10 are left out whatever they contain. A value above 10 still sends only
        // ten rows.
        int sl = TextUtils.isEmpty(IFileNum) ? 0 : Integer.parseInt(IFileNum);
        if (sl >= 10) {
            params.put("i10title", editText_i10Title.getText().toString().trim());
            params.put("i10mark", txt_i10mark10.getText().toString().trim());
            params.put("i10file", editText_f10_fjwj_mcc.getText().toString().trim());

            // The handling code and source come from tags. A row whose pickers were never used,
            // and which checkXianlu did not fill, sends neither.
            if (txt_i10HandleCode10.getTag() != null) {
                params.put("i10handleCode", txt_i10HandleCode10.getTag().toString());
            }
            if (txt_GuDing10.getTag() != null) {
                params.put("i10source", txt_GuDing10.getTag().toString());
            }
        }

        if (sl >= 9) {
            params.put("i9title", editText_i9Title.getText().toString().trim());
            params.put("i9mark", txt_i9mark9.getText().toString().trim());
            params.put("i9file", editText_f9_fjwj_mcc.getText().toString().trim());

            if (txt_i9HandleCode9.getTag() != null) {
                params.put("i9handleCode", txt_i9HandleCode9.getTag().toString());
            }
            if (txt_GuDing9.getTag() != null) {
                params.put("i9source", txt_GuDing9.getTag().toString());
            }
        }

        if (sl >= 8) {
            params.put("i8title", editText_i8Title.getText().toString().trim());
            params.put("i8mark", txt_i8mark8.getText().toString().trim());
            params.put("i8file", editText_f8_fjwj_mcc.getText().toString().trim());

            if (txt_i8HandleCode8.getTag() != null) {
                params.put("i8handleCode", txt_i8HandleCode8.getTag().toString());
            }
            if (txt_GuDing8.getTag() != null) {
                params.put("i8source", txt_GuDing8.getTag().toString());
            }
        }

        if (sl >= 7) {
            params.put("i7title", editText_i7Title.getText().toString().trim());
            params.put("i7mark", txt_i7mark7.getText().toString().trim());
            params.put("i7file", editText_f7_fjwj_mcc.getText().toString().trim());

            if (txt_i7HandleCode7.getTag() != null) {
                params.put("i7handleCode", txt_i7HandleCode7.getTag().toString());
            }
            if (txt_GuDing7.getTag() != null) {
                params.put("i7source", txt_GuDing7.getTag().toString());
            }
        }

        if (sl >= 6) {
            params.put("i6title", editText_i6Title.getText().toString().trim());
            params.put("i6mark", txt_i6mark6.getText().toString().trim());
            params.put("i6file", editText_f6_fjwj_mcc.getText().toString().trim());

            if (txt_i6HandleCode6.getTag() != null) {
                params.put("i6handleCode", txt_i6HandleCode6.getTag().toString());
            }
            if (txt_GuDing6.getTag() != null) {
                params.put("i6source", txt_GuDing6.getTag().toString());
            }
        }

        if (sl >= 5) {
            params.put("i5title", editText_i5Title.getText().toString().trim());
            params.put("i5mark", txt_i5mark5.getText().toString().trim());
            params.put("i5file", editText_f5_fjwj_mcc.getText().toString().trim());

            if (txt_i5HandleCode5.getTag() != null) {
                params.put("i5handleCode", txt_i5HandleCode5.getTag().toString());
            }
            if (txt_GuDing5.getTag() != null) {
                params.put("i5source", txt_GuDing5.getTag().toString());
            }
        }

        if (sl >= 4) {
            params.put("i4title", editText_i4Title.getText().toString().trim());
            params.put("i4mark", txt_i4mark4.getText().toString().trim());
            params.put("i4file", editText_f4_fjwj_mcc.getText().toString().trim());

            if (txt_i4HandleCode4.getTag() != null) {
                params.put("i4handleCode", txt_i4HandleCode4.getTag().toString());
            }
            if (txt_GuDing4.getTag() != null) {
                params.put("i4source", txt_GuDing4.getTag().toString());
            }
        }

        if (sl >= 3) {
            params.put("i3title", editText_i3Title.getText().toString().trim());
            params.put("i3mark", txt_i3mark3.getText().toString().trim());
            params.put("i3file", editText_f3_fjwj_mcc.getText().toString().trim());

            if (txt_i3HandleCode3.getTag() != null) {
                params.put("i3handleCode", txt_i3HandleCode3.getTag().toString());
            }
            if (txt_GuDing3.getTag() != null) {
                params.put("i3source", txt_GuDing3.getTag().toString());
            }
        }

        if (sl >= 2) {
            params.put("i2title", editText_i2Title.getText().toString().trim());
            params.put("i2mark", txt_i2mark2.getText().toString().trim());
            params.put("i2file", editText_f2_fjwj_mcc.getText().toString().trim());

            if (txt_i2HandleCode2.getTag() != null) {
                params.put("i2handleCode", txt_i2HandleCode2.getTag().toString());
            }
            if (txt_GuDing2.getTag() != null) {
                params.put("i2source", txt_GuDing2.getTag().toString());
            }
        }

        if (sl >= 1) {
            params.put("i1title", editText_i1Title.getText().toString().trim());
            params.put("i1mark", txt_i1mark1.getText().toString().trim());
            params.put("i1file", editText_f1_fjwj_mcc.getText().toString().trim());

            if (txt_i1HandleCode1.getTag() != null) {
                params.put("i1handleCode", txt_i1HandleCode1.getTag().toString());
            }
            if (txt_GuDing1.getTag() != null) {
                params.put("i1source", txt_GuDing1.getTag().toString());
            }
        }

        // The invoice tag is a fapiao row JSON, set by the invoice popup or by getFapiaoList. An
        // empty-string tag is skipped like a null one.
        Object invoiceTag = txt_invoice.getTag();

        if (invoiceTag != null) {
            String invoiceStr = invoiceTag.toString();
            if (!TextUtils.isEmpty(invoiceStr)) {
                fapiao xxxBean = AppContext.getGson().fromJson(invoiceStr, fapiao.class);
                params.put("invoiceType", xxxBean.getInvoiceTypeId());
                params.put("invoiceId", xxxBean.getIdInvoice());
            }
        }

        // The car-level tag is one JSON object whose keys are renamed for the request, for example
        // age becomes carAge and logisticInsure becomes wuLiuDutyInsure.
        Object carLevelTag = txt_carLevel.getTag();
        if (carLevelTag != null) {
            String carLevelStr = carLevelTag.toString();
            if (!TextUtils.isEmpty(carLevelStr)) {

                try {
                    JSONObject json = new JSONObject(carLevelStr);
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
        // The params are stored in the shared field in every mode, including action 1 where
        // nothing is posted here.
        AppContext.params_xiadan = params;

        if (xxxx_action == 0) {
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
                        // The reply's obj must carry orderId and the three amounts. A missing key
                        // throws a JSONException, which is only printed, and the next screen is
                        // not opened.
                        if (success) {
                            JSONObject obj = json.getJSONObject("obj");
                            Intent intent = new Intent(HuozuXiadanFromXianluActivity.this, HuozuXiadan2Activity.class);

                            intent.putExtra("orderId", obj.getString("orderId"));

                            intent.putExtra("baseMoveCost", obj.getDouble("baseMoveCost"));
                            intent.putExtra("jsonStr", jsonBeanStr);
                            intent.putExtra("refertotalMoney", obj.getDouble("refertotalMoney"));
                            intent.putExtra("referMoney", obj.getDouble("referMoney"));

                            intent.putExtra("action", xxxx_action);
                            startActivity(intent);
                        } else {
                            // A false success flag shows the raw response text and keeps the user
                            // on this screen.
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
        } else if (xxxx_action == 1) {
            // Action 1 skips the network and forwards the amounts that getOrderDetails stored,
            // which are 0.0 if that load has not finished.
            Intent intent = new Intent(HuozuXiadanFromXianluActivity.this, HuozuXiadan2Activity.class);
            intent.putExtra("orderId", xxxx_orderId);
            intent.putExtra("jsonStr", jsonBeanStr);

            intent.putExtra("baseMoveCost", baseMoveCost);
            intent.putExtra("refertotalMoney", refertotalMoney);
            intent.putExtra("referMoney", referMoney);

            intent.putExtra("action", xxxx_action);
            startActivity(intent);
        }

    }


    /**
     * Checks in order: the return-bill tag, the send-car tag, the SO label and the third-party
     * email, and the first one missing stops the submit. Then it posts billReady = 1 with the bill
     * tags, the file count, the uploaded SO URL, the email and the attachment blocks. The screen
     * closes when the server reports success.
     */
    private void orderInfo_edit___bqdz() {

        if (txt_returnCabine.getTag() == null) {
            showShortToast("请选择还柜单!");
            return;
        } else if (txt_sendCar.getTag() == null) {
            showShortToast("请选择派车单!");
            return;
        } else if (TextUtils.isEmpty(txt_so.getText().toString().trim())) {
            showShortToast("请选择SO!");
            return;
        } else if (TextUtils.isEmpty(edit_diSanFangEmail1.getText().toString().trim())) {
            // The email check marks the field with an error instead of a toast, and does not move
            // focus to it.
            edit_diSanFangEmail1.setError("请填写第三方邮件!");
            return;

        }  else {

            String IFileNum = txt_IFileNum.getText().toString().trim();

            final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_edit.action";
            HttpParams params = ApiHttpClient.getParams();
            Logger.d("url==========================" + url);
            String userid = StruckConfig.getUserUid();
            Logger.d("userid=" + userid);
            params.put("userId", userid);

            // The edit always targets the order id from the intent, never mm_danhao.
            params.put("orderId", xxxx_orderId);
            params.put("billReady", 1);

            if (txt_returnCabine.getTag() != null) {
                params.put("ReturnBillFile", txt_returnCabine.getTag().toString());
            }

            if (txt_sendCar.getTag() != null) {
                params.put("BookingSource", txt_sendCar.getTag().toString());
            }

            if (!TextUtils.isEmpty(IFileNum)) {
                params.put("ifileNum", IFileNum);
            }

            if (mapFile.containsKey("soImage")) {
                String soImage = mapFile.get("soImage");
                Logger.d("soImage=" + soImage);
                params.put("sofile", soImage);
            }

            params.put("diSanFangEmail", edit_diSanFangEmail1.getText().toString().trim());

            // Same row rule as xunJiaXiaDan: rows 1 to sl are sent, counting down from 10.
            int sl = TextUtils.isEmpty(IFileNum) ? 0 : Integer.parseInt(IFileNum);
            if (sl >= 10) {
                params.put("i10title", editText_i10Title.getText().toString().trim());
                params.put("i10mark", txt_i10mark10.getText().toString().trim());
                params.put("i10file", editText_f10_fjwj_mcc.getText().toString().trim());

                if (txt_i10HandleCode10.getTag() != null) {
                    params.put("i10handleCode", txt_i10HandleCode10.getTag().toString());
                }
                if (txt_GuDing10.getTag() != null) {
                    params.put("i10source", txt_GuDing10.getTag().toString());
                }
            }

            if (sl >= 9) {
                params.put("i9title", editText_i9Title.getText().toString().trim());
                params.put("i9mark", txt_i9mark9.getText().toString().trim());
                params.put("i9file", editText_f9_fjwj_mcc.getText().toString().trim());

                if (txt_i9HandleCode9.getTag() != null) {
                    params.put("i9handleCode", txt_i9HandleCode9.getTag().toString());
                }
                if (txt_GuDing9.getTag() != null) {
                    params.put("i9source", txt_GuDing9.getTag().toString());
                }
            }

            if (sl >= 8) {
                params.put("i8title", editText_i8Title.getText().toString().trim());
                params.put("i8mark", txt_i8mark8.getText().toString().trim());
                params.put("i8file", editText_f8_fjwj_mcc.getText().toString().trim());

                if (txt_i8HandleCode8.getTag() != null) {
                    params.put("i8handleCode", txt_i8HandleCode8.getTag().toString());
                }
                if (txt_GuDing8.getTag() != null) {
                    params.put("i8source", txt_GuDing8.getTag().toString());
                }
            }

            if (sl >= 7) {
                params.put("i7title", editText_i7Title.getText().toString().trim());
                params.put("i7mark", txt_i7mark7.getText().toString().trim());
                params.put("i7file", editText_f7_fjwj_mcc.getText().toString().trim());

                if (txt_i7HandleCode7.getTag() != null) {
                    params.put("i7handleCode", txt_i7HandleCode7.getTag().toString());
                }
                if (txt_GuDing7.getTag() != null) {
                    params.put("i7source", txt_GuDing7.getTag().toString());
                }
            }

            if (sl >= 6) {
                params.put("i6title", editText_i6Title.getText().toString().trim());
                params.put("i6mark", txt_i6mark6.getText().toString().trim());
                params.put("i6file", editText_f6_fjwj_mcc.getText().toString().trim());

                if (txt_i6HandleCode6.getTag() != null) {
                    params.put("i6handleCode", txt_i6HandleCode6.getTag().toString());
                }
                if (txt_GuDing6.getTag() != null) {
                    params.put("i6source", txt_GuDing6.getTag().toString());
                }
            }

            if (sl >= 5) {
                params.put("i5title", editText_i5Title.getText().toString().trim());
                params.put("i5mark", txt_i5mark5.getText().toString().trim());
                params.put("i5file", editText_f5_fjwj_mcc.getText().toString().trim());

                if (txt_i5HandleCode5.getTag() != null) {
                    params.put("i5handleCode", txt_i5HandleCode5.getTag().toString());
                }
                if (txt_GuDing5.getTag() != null) {
                    params.put("i5source", txt_GuDing5.getTag().toString());
                }
            }

            if (sl >= 4) {
                params.put("i4title", editText_i4Title.getText().toString().trim());
                params.put("i4mark", txt_i4mark4.getText().toString().trim());
                params.put("i4file", editText_f4_fjwj_mcc.getText().toString().trim());

                if (txt_i4HandleCode4.getTag() != null) {
                    params.put("i4handleCode", txt_i4HandleCode4.getTag().toString());
                }
                if (txt_GuDing4.getTag() != null) {
                    params.put("i4source", txt_GuDing4.getTag().toString());
                }
            }

            if (sl >= 3) {
                params.put("i3title", editText_i3Title.getText().toString().trim());
                params.put("i3mark", txt_i3mark3.getText().toString().trim());
                params.put("i3file", editText_f3_fjwj_mcc.getText().toString().trim());

                if (txt_i3HandleCode3.getTag() != null) {
                    params.put("i3handleCode", txt_i3HandleCode3.getTag().toString());
                }
                if (txt_GuDing3.getTag() != null) {
                    params.put("i3source", txt_GuDing3.getTag().toString());
                }
            }

            if (sl >= 2) {
                params.put("i2title", editText_i2Title.getText().toString().trim());
                params.put("i2mark", txt_i2mark2.getText().toString().trim());
                params.put("i2file", editText_f2_fjwj_mcc.getText().toString().trim());

                if (txt_i2HandleCode2.getTag() != null) {
                    params.put("i2handleCode", txt_i2HandleCode2.getTag().toString());
                }
                if (txt_GuDing2.getTag() != null) {
                    params.put("i2source", txt_GuDing2.getTag().toString());
                }
            }

            if (sl >= 1) {
                params.put("i1title", editText_i1Title.getText().toString().trim());
                params.put("i1mark", txt_i1mark1.getText().toString().trim());
                params.put("i1file", editText_f1_fjwj_mcc.getText().toString().trim());

                if (txt_i1HandleCode1.getTag() != null) {
                    params.put("i1handleCode", txt_i1HandleCode1.getTag().toString());
                }
                if (txt_GuDing1.getTag() != null) {
                    params.put("i1source", txt_GuDing1.getTag().toString());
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
                        JSONObject json = new JSONObject(t);
                        boolean success = json.getBoolean("success");
                        // On success a confirmation is shown and the screen closes. On a false
                        // flag the raw response is shown and the screen stays open.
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
    }


    /**
     * Arrival-time picker. Unlike the other four pickers, it starts from fixed values, not the
     * current time. textView200 confirms and writes getDateStrValue into the arrival field that
     * postVerify requires.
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
     * Picker for the first cut-off time row, writing into txt_cyOpen. Calendar months start at 0,
     * hence the + 1 before they reach the picker.
     */
    private void showDatePicker2() {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        // Rounds the minute to the nearest quarter hour: 22 gives (29 / 15) * 15 = 15 and 23 gives
        // 30. Minutes 53 to 59 give 60, which is passed to the picker as is.
        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, ((nowMinute + 7) / 15) * 15);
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
     * Same flow as showDatePicker2, writing into txt_cyClose, which becomes the cyClose param.
     */
    private void showDatePicker3() {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, ((nowMinute + 7) / 15) * 15);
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
     * Same flow as showDatePicker2, writing into txt_cvCutOff, which becomes the cvCutOff param.
     */
    private void showDatePicker4() {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, ((nowMinute + 7) / 15) * 15);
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
     * Same flow as showDatePicker2, writing into txt_siCutOff, which becomes the siCutOff param.
     */
    private void showDatePicker5() {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        final DatePicker1 popWin = new DatePicker1(this, nowYear, nowMonth, nowDay, nowHour, ((nowMinute + 7) / 15) * 15);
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


    /**
     * Every branch except XUNJIA needs a non-null data intent. The address screen answers 521, taken
     * like OK; any other non-OK result but 200 is ignored, so cancelling a picker leaves the form
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK || resultCode == 521) {
            // The camera branch and the crop-result branch further down also run without a data
            // intent.
            if (requestCode == 200 && data != null) {
                String address = data.getExtras().getString("address");
                String code = data.getExtras().getString("code");
                textView_zhuanghuoquyu.setText(address);
                // The code goes into the tag as the AddressCode JSON that xunJiaXiaDan parses.
                textView_zhuanghuoquyu.setTag(AppContext.getGson().toJson(Collections.singletonMap("addrsCode", code)));
            } else if (requestCode == 400 && data != null) {
                // 装货地址--详细地址
                String result = data.getExtras().getString("keyd");
                String name = data.getExtras().getString("name");
                data.getExtras().getString("city");
                // keyd only acts as a presence check. When it is empty, the field keeps its old
                // text.
                if (!TextUtils.isEmpty(result)) {
                    textView_xiangxidizhi.setText(result + name);
                }
            } else if (requestCode == 500 && data != null) {
                // 装货地址--装货地址
                String result = data.getExtras().getString("keyd");
                String name = data.getExtras().getString("name");
                String tankCity = data.getExtras().getString("city");
                if (!TextUtils.isEmpty(result)) {
                    // This label is built as name then city, whereas the 400 branch builds keyd
                    // then name.
                    textView_loadingUnit.setText(name + tankCity);
                }
            } else if (requestCode == 550 && data != null) {
                String result = data.getExtras().getString("keyd");
                String name = data.getExtras().getString("name");
                String tankCity = data.getExtras().getString("city");
                if (!TextUtils.isEmpty(result)) {
                    txt_customsdeliverAddress.setText(name + tankCity);
                }
            } else if (requestCode == 700 && data != null) {
                // The route arrives as a JSON string that checkXianlu parses into xianLu.
                String dataStr = data.getExtras().getString("dataStr");
                checkXianlu(dataStr);

            } else if (requestCode == UPLOAD_SO && data != null) {
                // Stores a car-level JSON that xunJiaXiaDan splits into the insurance and score
                // params.
                String jsonStr = data.getExtras().getString("jsonStr");
                txt_carLevel.setTag(jsonStr);
            } else if (requestCode == XUNJIA) {
                // 添加发票返回
                showFapiaoPopWin();
            }

            // These image branches run only for OK or 521 results. A cancelled camera or crop
            // leaves the previous bitmap and label unchanged.
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_soImage) {
                // The camera wrote to origUri_soImage through EXTRA_OUTPUT, so no data intent is
                // needed to find the photo.
                startActionCrop_soImage(origUri_soImage);// 拍照后裁剪
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_soImage) {
                if (data != null && data.getData() != null) {
                    startActionCrop_soImage(data.getData());// 选图后裁剪
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_soImage) {
                // The crop wrote to protraitPath_soImage, and a 400 by 400 thumbnail is loaded
                // from it. If the file is missing, any earlier bitmap stays and still counts as
                // present.
                if (!StringUtils.isEmpty(protraitPath_soImage) && protraitFile_soImage.exists()) {

                    protraitBitmap_soImage = ImageUtils.loadImgThumbnail(protraitPath_soImage, 400, 400);
                }

                if (protraitBitmap_soImage != null) {
                    // The label shows the crop file name, which also satisfies the non-empty SO
                    // check in orderInfo_edit___bqdz.
                    txt_so.setText("crop__" + "photo_celiang_" + "soImage" + ".jpg");
                } else {
                    txt_so.setText("");
                }
            }
        } else if (resultCode == 200) {
            // 添加发票返回
            if (requestCode == XUNJIA) {
                showFapiaoPopWin();
            }
        }
    }

    /**
     * Applies a saved route to the form. Only a route whose business type, sub type and car type
     * are all 1 is used. Otherwise a message is shown and nothing changes. Codes are shown through
     * label helpers and kept raw in tags, and name lookups later replace code labels with names.
     */
    private void checkXianlu(String dataStr) {
        xianLu jsonBean = AppContext.getGson().fromJson(dataStr, xianLu.class);

        String name = jsonBean.getName();
        String _BusinessType = jsonBean.getBusinessType();
        String _SubBusinessType = jsonBean.getSubBusinessType();
        String _CarType = jsonBean.getCarType();

        String _CabType = jsonBean.getCabType();
        String _ContainerPosition = jsonBean.getContainerPosition();
        String _GetContainerBerth = jsonBean.getGetContainerBerth();
        String _ReturnBerth = jsonBean.getReturnBerth();
        String _IdInvoice = jsonBean.getIdInvoice();

        int _ReturnCabine = jsonBean.getReturnCabine();
        int _SendCar = jsonBean.getSendCar();
        int _HighSpeed = jsonBean.getHighSpeed();

        String _LoadAddress = jsonBean.getLoadAddress();
        String _DetailAddress = jsonBean.getDetailAddress();
        String _ComingDate = jsonBean.getComingDate();
        String _BaoGuanPlace = jsonBean.getBaoGuanPlace();
        String _BaoGuanGetPerson = jsonBean.getBaoGuanGetPerson();
        int _LoadTime = jsonBean.getLoadTime();

        String _ShiftMoney = jsonBean.getShiftMoney();
        String _PreMoney = jsonBean.getPreMoney();

        String _OrderContact = jsonBean.getOrderContact();
        String _OrderContactMobile = jsonBean.getOrderContactMobile();
        String _OrderContactFixLine = jsonBean.getOrderContactFixLine();

        String _LoadPlace = jsonBean.getLoadPlace();
        String _LoadContact = jsonBean.getLoadContact();
        String _LoadContactMobile1 = jsonBean.getLoadContactMobile1();
        String _LoadContactMobile2 = jsonBean.getLoadContactMobile2();
        String _Email = jsonBean.getEmail();

        int _BaoGuanMode = jsonBean.getBaoGuanMode();
        int _XunZheng = jsonBean.getXunZheng();
        String _BerthShift = jsonBean.getBerthShift();
        String _EmptyPound = jsonBean.getEmptyPound();
        String _OverPound = jsonBean.getOverPound();

        String _ShiftPlace = jsonBean.getShiftPlace();

        // Both checks show the same message. Codes are compared as text, ignoring case.
        if (TextUtils.isEmpty(_BusinessType) || TextUtils.isEmpty(_SubBusinessType) || TextUtils.isEmpty(_CarType)) {
            showConfirmInformation("仅支持业务类型为:码头集装箱---出口,车型为:集装箱运输的业务");
        } else {
            if (!_BusinessType.equalsIgnoreCase("1") || !_SubBusinessType.equalsIgnoreCase("1") || !_CarType.equalsIgnoreCase("1")) {
                showConfirmInformation("仅支持业务类型为:码头集装箱---出口,车型为:集装箱运输的业务");
            } else {
                textView_yewu_leixing.setText("码头集装箱---出口");
                textView_ce_xing.setText("集装箱运输");
                // The detail table becomes visible only after a route has passed the type check.
                tableLayout_c.setVisibility(View.VISIBLE);

                textView200.setText(String.format("调用线路(%s)", name));

                // The tag first holds the type code as the CabType JSON that xunJiaXiaDan parses.
                // getGuiXing later replaces the label and the tag with the matching row.
                txt_containerType.setText(_CabType);
                txt_containerType.setTag(AppContext.getGson().toJson(Collections.singletonMap("id", _CabType)));
                getGuiXing(_CabType, txt_containerType);

                // Mode 1 shows 清关, which reveals linear4 and linear5. Any other mode shows 转关,
                // which reveals linear2 and linear3 instead.
                txt_baoGuanModel.setText(_BaoGuanMode == 1 ? "清关" : "转关");

                if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")) {
                    linear4.setVisibility(View.VISIBLE);
                    linear5.setVisibility(View.VISIBLE);
                } else {
                    linear4.setVisibility(View.GONE);
                    linear5.setVisibility(View.GONE);
                }

                if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")) {
                    linear2.setVisibility(View.VISIBLE);
                    linear3.setVisibility(View.VISIBLE);
                } else {
                    linear2.setVisibility(View.GONE);
                    linear3.setVisibility(View.GONE);
                }

                txt_containerPosition.setText(_ContainerPosition);

                textView_zhuanghuoquyu.setText(_LoadAddress);
                // The label first shows the raw code. getMatouList replaces it and the tag with
                // the matching address row when the lookup returns one.
                getMatouList(6, _LoadAddress, textView_zhuanghuoquyu);
                textView_xiangxidizhi.setText(_DetailAddress);

                // Decided from the label as just set; getGuiXing decides again once the container
                // name arrives.
                if (txt_containerType.getText().toString().startsWith("20")) {
                    linear8.setVisibility(View.VISIBLE);
                } else {
                    linear8.setVisibility(View.INVISIBLE);
                }
                edit_a14.setText(_ShiftMoney);
                edit_A16.setText(_PreMoney);
                if (!TextUtils.isEmpty(_GetContainerBerth)) {
                    editText_pickUpPlace.setText(_GetContainerBerth);
                    getMatouList(5, _GetContainerBerth, editText_pickUpPlace);
                }

                if (!TextUtils.isEmpty(_ReturnBerth)) {
                    editText_returnPlace.setText(_ReturnBerth);
                    getMatouList(5, _ReturnBerth, editText_returnPlace);
                }

                if (!TextUtils.isEmpty(_IdInvoice)) {
                    txt_invoice.setText(_IdInvoice);
                    getFapiaoList(_IdInvoice, txt_invoice);
                }

                if (!TextUtils.isEmpty(_ShiftPlace)) {
                    txt_shiftGuanChangQuYuNum.setText(_ShiftPlace);
                    getMatouList(6, _ShiftPlace, txt_shiftGuanChangQuYuNum);
                }

                // The label is derived from the code, while the tag keeps the raw code that the
                // submit builders send.
                txt_returnCabine.setText(getBillHandle(jsonBean.getReturnBillHandle()));
                txt_returnCabine.setTag(jsonBean.getReturnBillHandle());
                txt_sendCar.setText(getBillHandle(jsonBean.getBookingSource()));
                txt_sendCar.setTag(jsonBean.getBookingSource());
                // Drives both how many attachment rows are visible and, through the label, how
                // many the submit builders send.
                if (jsonBean.getIfileNum() != null) {
                    txt_IFileNum.setText(String.valueOf(jsonBean.getIfileNum()));
                    showFileFjView(Integer.parseInt(jsonBean.getIfileNum()));
                }

                // An unknown code leaves the label empty, and xunJiaXiaDan then leaves highSpeed
                // out.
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
                txt_customsdeliverAddress.setText(_BaoGuanPlace);
                txt_customsdeliverContact.setText(_BaoGuanGetPerson);
                editText_loadingTime.setText(String.valueOf(_LoadTime));

                textView_loadingUnit.setText(_LoadPlace);
                editText_loadingContactMan.setText(_LoadContact);
                editText_loadingContactTel1.setText(_LoadContactMobile1);
                txt_shiftSituation.setText(_BerthShift);

                // Only the text "true", in any case, shows 是. Any other text shows 否.
                txt_emptyPound.setText(_EmptyPound.equalsIgnoreCase("true") ? "是" : "否");
                txt_overPound.setText(_OverPound.equalsIgnoreCase("true") ? "是" : "否");
                txt_xunZheng.setText((_XunZheng == 1 ? "是" : "否"));
                txt_containerPosition.setText(jsonBean.getContainerPosition());

                // Each source label is derived from its code, and the tag keeps the raw code sent
                // as that row's source.
                txt_GuDing1.setText(getFujiaLaiyuan(jsonBean.getI1source()));
                txt_GuDing1.setTag(jsonBean.getI1source());
                txt_GuDing2.setText(getFujiaLaiyuan(jsonBean.getI2source()));
                txt_GuDing2.setTag(jsonBean.getI2source());
                txt_GuDing3.setText(getFujiaLaiyuan(jsonBean.getI3source()));
                txt_GuDing3.setTag(jsonBean.getI3source());
                txt_GuDing4.setText(getFujiaLaiyuan(jsonBean.getI4source()));
                txt_GuDing4.setTag(jsonBean.getI4source());
                txt_GuDing5.setText(getFujiaLaiyuan(jsonBean.getI5source()));
                txt_GuDing5.setTag(jsonBean.getI5source());
                txt_GuDing6.setText(getFujiaLaiyuan(jsonBean.getI6source()));
                txt_GuDing6.setTag(jsonBean.getI6source());
                txt_GuDing7.setText(getFujiaLaiyuan(jsonBean.getI7source()));
                txt_GuDing7.setTag(jsonBean.getI7source());
                txt_GuDing8.setText(getFujiaLaiyuan(jsonBean.getI8source()));
                txt_GuDing8.setTag(jsonBean.getI8source());
                txt_GuDing9.setText(getFujiaLaiyuan(jsonBean.getI9source()));
                txt_GuDing9.setTag(jsonBean.getI9source());
                txt_GuDing10.setText(getFujiaLaiyuan(jsonBean.getI10source()));
                txt_GuDing10.setTag(jsonBean.getI10source());

                // Each handling label is derived from its code, and the tag keeps the raw code
                // sent as that row's handleCode.
                txt_i1HandleCode1.setText(getChuliFangfa(jsonBean.getI1handleCode()));
                txt_i1HandleCode1.setTag(jsonBean.getI1handleCode());

                txt_i2HandleCode2.setText(getChuliFangfa(jsonBean.getI2handleCode()));
                txt_i2HandleCode2.setTag(jsonBean.getI2handleCode());

                txt_i3HandleCode3.setText(getChuliFangfa(jsonBean.getI3handleCode()));
                txt_i3HandleCode3.setTag(jsonBean.getI3handleCode());

                txt_i4HandleCode4.setText(getChuliFangfa(jsonBean.getI4handleCode()));
                txt_i4HandleCode4.setTag(jsonBean.getI4handleCode());

                txt_i5HandleCode5.setText(getChuliFangfa(jsonBean.getI5handleCode()));
                txt_i5HandleCode5.setTag(jsonBean.getI5handleCode());

                txt_i6HandleCode6.setText(getChuliFangfa(jsonBean.getI6handleCode()));
                txt_i6HandleCode6.setTag(jsonBean.getI6handleCode());

                txt_i7HandleCode7.setText(getChuliFangfa(jsonBean.getI7handleCode()));
                txt_i7HandleCode7.setTag(jsonBean.getI7handleCode());

                txt_i8HandleCode8.setText(getChuliFangfa(jsonBean.getI8handleCode()));
                txt_i8HandleCode8.setTag(jsonBean.getI8handleCode());

                txt_i9HandleCode9.setText(getChuliFangfa(jsonBean.getI9handleCode()));
                txt_i9HandleCode9.setTag(jsonBean.getI9handleCode());

                txt_i10HandleCode10.setText(getChuliFangfa(jsonBean.getI10handleCode()));
                txt_i10HandleCode10.setTag(jsonBean.getI10handleCode());

                editText_f1_fjwj_mcc.setText(jsonBean.getI1file());
                editText_f2_fjwj_mcc.setText(jsonBean.getI2file());
                editText_f3_fjwj_mcc.setText(jsonBean.getI3file());
                editText_f4_fjwj_mcc.setText(jsonBean.getI4file());
                editText_f5_fjwj_mcc.setText(jsonBean.getI5file());
                editText_f6_fjwj_mcc.setText(jsonBean.getI6file());
                editText_f7_fjwj_mcc.setText(jsonBean.getI7file());
                editText_f8_fjwj_mcc.setText(jsonBean.getI8file());
                editText_f9_fjwj_mcc.setText(jsonBean.getI9file());
                editText_f10_fjwj_mcc.setText(jsonBean.getI10file());

                editText_i1Title.setText(jsonBean.getI1title());
                editText_i2Title.setText(jsonBean.getI2title());
                editText_i3Title.setText(jsonBean.getI3title());
                editText_i4Title.setText(jsonBean.getI4title());
                editText_i5Title.setText(jsonBean.getI5title());
                editText_i6Title.setText(jsonBean.getI6title());
                editText_i7Title.setText(jsonBean.getI7title());
                editText_i8Title.setText(jsonBean.getI8title());
                editText_i9Title.setText(jsonBean.getI9title());
                editText_i10Title.setText(jsonBean.getI10title());

                txt_i1mark1.setText(jsonBean.getI1mark());
                txt_i2mark2.setText(jsonBean.getI2mark());
                txt_i3mark3.setText(jsonBean.getI3mark());
                txt_i4mark4.setText(jsonBean.getI4mark());
                txt_i5mark5.setText(jsonBean.getI5mark());
                txt_i6mark6.setText(jsonBean.getI6mark());
                txt_i7mark7.setText(jsonBean.getI7mark());
                txt_i8mark8.setText(jsonBean.getI8mark());
                txt_i9mark9.setText(jsonBean.getI9mark());
                txt_i10mark10.setText(jsonBean.getI10mark());

                // Shown after every successful route fill, once the form has been populated.
                showConfirmInformation("本APP不考虑截补料，如需截补料请联系车主");

            }
        }
    }


    /**
     * Invoice popup. textView300 opens NewInvoiceActivity under XUNJIA, and onActivityResult
     * reopens this popup when it returns. A list item sets the invoice label, tag and type. A
     * plain text item changes only the label.
     */
    private void showFapiaoPopWin() {
        final Fapiao fapiao = new Fapiao(HuozuXiadanFromXianluActivity.this);
        fapiao.showAtLocation((View) findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        fapiao.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewid = v.getId();
                if (viewid == R.id.textView500) {
                    fapiao.dismiss();
                } else if (viewid == R.id.textView300) {
                    //添加
                    Intent intent = new Intent(HuozuXiadanFromXianluActivity.this, NewInvoiceActivity.class);
                    startActivityForResult(intent, XUNJIA);
                    fapiao.dismiss();
                } else {
                    TextView tv = (TextView) v;
                    String text = tv.getText().toString();

                    // A plain text item sets no tag, so the previous invoice, if any, is still
                    // what gets sent.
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
                fapiao jsonBean = AppContext.getGson().fromJson(dataStr, fapiao.class);

                txt_invoice.setText(jsonBean.getName());
                // The tag keeps the whole row JSON, which xunJiaXiaDan parses for invoiceType and
                // invoiceId.
                txt_invoice.setTag(dataStr);

                List<String> fapiao_list = Arrays.asList(HuozuXiadanFromXianluActivity.this.getResources().getStringArray(R.array.type));
                // Invoice type ids are 1-based positions in R.array.type: id 2 picks index 1, the
                // second entry. An id of 0 or one beyond the array length throws.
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
     * Loads car-level rows for the current user and stores them in the car-level tag. The tag is
     * first set to the whole response and is replaced by the first row only when rows is
     * non-empty. Failures show a long toast.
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
                txt_carLevel.setTag(t);
                try {
                    JSONObject json = new JSONObject(t);
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length() > 0) {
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
     * Looks up a container type by id and, on a match, replaces the given view's label with the
     * row name and its tag with the row JSON. It then re-evaluates linear8 by that name. With no
     * match or on failure, the view keeps its previous text and tag.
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
                    JSONObject json = new JSONObject(t);
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length() > 0) {
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d("-json=" + objStr);

                        tv.setText(obj.getString("name"));
                        tv.setTag(objStr);

                        if (txt_containerType.getText().toString().startsWith("20")) {
                            linear8.setVisibility(View.VISIBLE);
                        } else {
                            linear8.setVisibility(View.INVISIBLE);
                        }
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
     * Looks up an address by code and, on a match, sets the view's label to addrsName and its tag
     * to the row JSON that the submit builders parse for addrsCode. Only the first row is used. On
     * failure the view keeps the raw code text.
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
                    JSONObject json = new JSONObject(t);
                    JSONArray rows = json.getJSONArray("rows");

                    if (rows.length() > 0) {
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
     * Looks up a ship company by id and stores the first row as the view's label and tag.
     * xunJiaXiaDan parses that tag as kuaidiGongsi for the id.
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
                    JSONObject json = new JSONObject(t);
                    JSONArray rows = json.getJSONArray("rows");

                    if (rows.length() > 0) {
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
     * Looks up an invoice by id for the current user and stores the first row as the label and
     * tag, the same shape the invoice popup stores.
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
                    JSONObject json = new JSONObject(t);
                    JSONArray rows = json.getJSONArray("rows");

                    if (rows.length() > 0) {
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
     * Loads one order and copies it into the form. It stores the three amounts for action 1 and
     * starts name lookups for addresses, ship company, container type and car level. Zero numbers
     * and times are shown as empty. Only the first row is used, and a failure is only logged.
     */
    private void getOrderDetails(String __orderId) {
        final String url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        StruckConfig.getUserUid();
        params.put("orderId", __orderId);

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

                        baseMoveCost = user.getBaseMoveCost();
                        refertotalMoney = user.getRefertotalMoney();
                        referMoney = user.getReferMoney();


                        editText_useCarNum.setText(String.valueOf(user.getUseCarNum()));
                        textView_comingDate.setText(String.valueOf(user.getArriveTime()));
                        editText_xiangxi.setText(user.getPickUpPlace());

                        edit_takeBillTele.setText(user.getTakeBillTele());

                        // A zero arrival time means none is set. Otherwise the epoch milliseconds
                        // are formatted to minutes, the same precision the pickers produce.
                        long ArriveTime = user.getArriveTime();
                        if (ArriveTime == 0) {
                            textView_comingDate.setText("");
                        } else {
                            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ArriveTime));
                            textView_comingDate.setText(date);
                        }

                        textView_zhuanghuoquyu.setText(user.getLoadingCode());

                        // The loading code is translated to a name through the local database when
                        // it is neither empty nor the text "null".
                        SqlDb db = SqlDb.get(HuozuXiadanFromXianluActivity.this.getApplicationContext());
                        String str = String.valueOf(user.getLoadingCode());
                        if (!TextUtils.isEmpty(str) && !str.equals("null")) {
                            String name = db.getName(user.getLoadingCode());
                            textView_zhuanghuoquyu.setText(name);
                            db.closeDb();
                        }

                        textView_xiangxidizhi.setText(user.getLoadingPlace());
                        if (user.getGoodWeight() == 0) {
                            editText_goodWeight.setText("");
                        } else {
                            editText_goodWeight.setText(String.valueOf(user.getGoodWeight()));
                        }

                        if (user.getLoadingTime() == 0) {
                            editText_loadingTime.setText("");
                        } else {
                            editText_loadingTime.setText(String.valueOf(user.getLoadingTime()));
                        }

                        textView_loadingUnit.setText(user.getLoadingUnit());
                        editText_loadingContactMan.setText(user.getLoadingContactMan());
                        editText_loadingContactTel1.setText(user.getLoadingContactTel1());
                        // 清关或转关

                        txt_baoGuanModel.setText(String.valueOf(user.getBaoGuanModel()));

                        // A true flag means 转关, which shows the shift rows. A false flag means 清关,
                        // which shows the delivery rows.
                        txt_baoGuanModel.setText(user.getBaoGuanModel() ? "转关" : "清关");

                        if (user.getBaoGuanModel()) {
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.VISIBLE);

                            // With a true flag the shift is handled by the owner side, and the
                            // delivery rows are hidden. Otherwise they are shown for the contact
                            // and address.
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
                            linear2.setVisibility(View.INVISIBLE);
                            linear3.setVisibility(View.INVISIBLE);
                            linear4.setVisibility(View.VISIBLE);
                            linear5.setVisibility(View.VISIBLE);

                        }
                        String ___ShiftGuanChangQuYuNum = user.getShiftGuanChangQuYuNum();
                        if (TextUtils.isEmpty(___ShiftGuanChangQuYuNum)) {
                            txt_shiftGuanChangQuYuNum.setText("");
                        } else {

                            txt_shiftGuanChangQuYuNum.setText(___ShiftGuanChangQuYuNum);
                            getMatouList(6, ___ShiftGuanChangQuYuNum, txt_shiftGuanChangQuYuNum);
                        }

                        edit_takeBillTele.setText(user.getTakeBillTele());
                        txt_so.setText(user.getSofile());

                        if (user.getReturnBillFile() != null) {
                            txt_returnCabine.setText(user.getReturnBillFile());
                        } else {
                            txt_returnCabine.setText("");
                        }
                        if (user.getBookingSource() != null) {
                            txt_sendCar.setText(String.valueOf(user.getBookingSource()));
                        } else {
                            txt_sendCar.setText("");
                        }

                        if (user.getIfileNum() != null) {
                            txt_IFileNum.setText(String.valueOf(user.getIfileNum()));
                            showFileFjView(user.getIfileNum().shortValue());
                        }

                        txt_customsdeliverAddress.setText(user.getCustomsdeliverAddress());
                        txt_customsdeliverContact.setText(user.getCustomsdeliverContact());

                        editText_so.setText(user.getSoNum());
                        editText_returnPlace.setText(user.getReturnPlace());
                        editText_pickUpPlace.setText(user.getPickUpPlace());

                        // Both lookups replace the place labels just set with looked-up names and
                        // set tags that carry the codes.
                        getMatouList(5, String.valueOf(user.getReturnCode()), editText_returnPlace);
                        getMatouList(5, String.valueOf(user.getPickUpCode()), editText_pickUpPlace);

                        getCuanGongsiList(String.valueOf(user.getShipCompanyId()), txt_shipCompanyId);
                        getGuiXing(String.valueOf(user.getContainerType()), txt_containerType);
                        // Container type ids 1, 5 and 9 show the position row at once. getGuiXing
                        // later re-evaluates it by name.
                        if (user.getContainerType() == 1 || user.getContainerType() == 5 || user.getContainerType() == 9) {
                            linear8.setVisibility(View.VISIBLE);
                        } else {
                            linear8.setVisibility(View.INVISIBLE);
                        }
                        // The car-level label is fixed, and the tag that xunJiaXiaDan uses comes
                        // from getYongCeBiaozun's reply.
                        txt_carLevel.setText("默认标准");
                        getYongCeBiaozun();
                        // A null position shows the label 摆头.
                        if (user.getContainerPosition() == null) {
                            txt_containerPosition.setText("摆头");
                        } else {
                            txt_containerPosition.setText(user.getContainerPosition());
                        }
                        txt_WDC.setText(user.getOutsidepickuphandle() ? "车主代理" : "货主自理");
                        // Type 2 shows 货主打单 and reveals tb_3 and tb_4. Type 1 shows 车主打单 and hides
                        // them. Any other type leaves both as they were.
                        if ((user.getPrintBill()).shortValue() == 2) {
                            txt_printBill.setText("货主打单");
                            tb_3.setVisibility(View.VISIBLE);
                            tb_4.setVisibility(View.VISIBLE);
                        } else if ((user.getPrintBill()).shortValue() == 1) {
                            txt_printBill.setText("车主打单");
                            tb_3.setVisibility(View.GONE);
                            tb_4.setVisibility(View.GONE);
                        }

                        txt_emptyPound.setText(user.getEmptyWeight() ? "是" : "否");
                        txt_overPound.setText(user.getFullWeight() ? "是" : "否");
                        txt_xunZheng.setText(user.getFumigation() ? "是" : "否");

                        if (user.getFumigation()) {
                            txt_xunZheng.setText("是");
                        } else {
                            txt_xunZheng.setText("否");
                        }
                        // Same code-to-label mapping that xunJiaXiaDan turns back into highSpeed.
                        int __highSpeed = (user.getHighSpeed()).shortValue();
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

                        // Each time is first shown as raw milliseconds, then replaced by the
                        // formatted date, or by empty text when it is zero.
                        txt_cyOpen.setText(String.valueOf(user.getCyOpen()));
                        long CyOpen = user.getCyOpen();
                        if (CyOpen == 0) {
                            txt_cyOpen.setText("");
                        } else {
                            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(CyOpen));
                            txt_cyOpen.setText(date);
                        }

                        txt_cyClose.setText(String.valueOf(user.getCyClose()));
                        long CyClose = user.getCyClose();
                        if (CyClose == 0) {
                            txt_cyClose.setText("");
                        } else {
                            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(CyClose));
                            txt_cyClose.setText(date);
                        }

                        txt_cvCutOff.setText(String.valueOf(user.getCvCutOff()));
                        long CvCutOff = user.getCvCutOff();
                        if (CvCutOff == 0) {
                            txt_cvCutOff.setText("");
                        } else {
                            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(CvCutOff));
                            txt_cvCutOff.setText(date);
                        }

                        txt_siCutOff.setText(String.valueOf(user.getSiCutOff()));
                        long SiCutOff = user.getSiCutOff();
                        if (SiCutOff == 0) {
                            txt_siCutOff.setText("");
                        } else {
                            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(SiCutOff));
                            txt_siCutOff.setText(date);
                        }

                        // Types 1 to 4 get fixed labels; any other non-null type stays shown as
                        // its number.
                        String str1 = String.valueOf(user.getInvoiceType());
                        if (!TextUtils.isEmpty(str1) && !str1.equals("null")) {
                            textView_invoiceType.setText(String.valueOf(user.getInvoiceType()));

                            if (((user.getInvoiceType()).shortValue()) == 1) {
                                textView_invoiceType.setText("小规模");
                            } else if (((user.getInvoiceType()).shortValue()) == 2) {
                                textView_invoiceType.setText("0税率增值税发票");
                            } else if (((user.getInvoiceType()).shortValue()) == 3) {
                                textView_invoiceType.setText("6%增值税发票");
                            } else if (((user.getInvoiceType()).shortValue()) == 4) {
                                textView_invoiceType.setText("11%增值税发票");
                            }
                        }

                        // The checkboxes reflect the saved flags, which xunJiaXiaDan sends back as
                        // si and preSi.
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
            }
        });
    }

    /**
     * Posts one file as multipart field file1 together with its file name. On a true status it
     * stores the returned fileUrl under actionKey in mapFile. A failure clears every stored upload
     * and resets taskCount.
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
                    // This endpoint reports its result through status, not through the success key
                    // used by the other calls.
                    if (status) {

                        String fileUrl = json.getString("fileUrl");
                        mapFile.put(actionKey, fileUrl);
                        Logger.d("pp=" + StruckConfig.getUrlHostPrefix() + fileUrl);
                        if (mapFile.size() == taskCount) {

                            taskCount = 0;
                        }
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
                // A failed upload drops all stored URLs, so the next submit sends no sofile until
                // an upload succeeds again.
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
     * 拍照
     */
    private void startActionCamera_soImage() {
        // Makes sure the save directory exists before the camera writes into it. When storage is
        // not mounted, only a warning is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        // 相片文件名
        String cropFileName = "photo_" + "celiang_" + "soImage" + ".jpg";

        // A fixed file name, so each new photo replaces the previous one. origUri and cropUri both
        // point at it, and onActivityResult passes origUri on to the crop.
        protraitPath_soImage = FILE_SAVEPATH + cropFileName;
        protraitFile_soImage = new File(protraitPath_soImage);
        cropUri_soImage = Uri.fromFile(protraitFile_soImage);
        origUri_soImage = cropUri_soImage;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_soImage);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_soImage);
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick_soImage() {
        // 首先选择图片
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat it uses GET_CONTENT, and on later versions ACTION_PICK on the media
            // store. Both answer under code 110, and the returned URI goes to the crop.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_soImage);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP_soImage);
        }
    }

    private void startActionCrop_soImage(Uri data) {

        // Makes sure the directory exists before the crop writes its output there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        // 相片文件名
        String cropFileName = "crop__" + "photo_" + "celiang_" + "soImage" + ".jpg";

        // The crop writes to a fixed file that postVerify uploads by the same name. Each crop
        // replaces the last one, and the result returns under code 120.
        protraitPath_soImage = FILE_SAVEPATH + cropFileName;
        protraitFile_soImage = new File(protraitPath_soImage);

        cropUri_soImage = Uri.fromFile(protraitFile_soImage);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", cropUri_soImage);
        intent.putExtra("crop", "true");

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_soImage);
    }


    /**
     * Hides all ten attachment rows, then shows rows 1 to sl. For example, sl = 4 shows f1 to f4,
     * 0 or less shows none, and anything above 10 shows all ten. Hiding first lets a smaller count
     * undo an earlier larger one.
     */
    private void showFileFjView(int sl) {
        linearLayout_f10.setVisibility(View.GONE);
        linearLayout_f9.setVisibility(View.GONE);
        linearLayout_f8.setVisibility(View.GONE);
        linearLayout_f7.setVisibility(View.GONE);
        linearLayout_f6.setVisibility(View.GONE);
        linearLayout_f5.setVisibility(View.GONE);
        linearLayout_f4.setVisibility(View.GONE);
        linearLayout_f3.setVisibility(View.GONE);
        linearLayout_f2.setVisibility(View.GONE);
        linearLayout_f1.setVisibility(View.GONE);

        if (sl >= 10) {
            linearLayout_f10.setVisibility(View.VISIBLE);
        }
        if (sl >= 9) {
            linearLayout_f9.setVisibility(View.VISIBLE);
        }
        if (sl >= 8) {
            linearLayout_f8.setVisibility(View.VISIBLE);
        }
        if (sl >= 7) {
            linearLayout_f7.setVisibility(View.VISIBLE);
        }
        if (sl >= 6) {
            linearLayout_f6.setVisibility(View.VISIBLE);
        }
        if (sl >= 5) {
            linearLayout_f5.setVisibility(View.VISIBLE);
        }
        if (sl >= 4) {
            linearLayout_f4.setVisibility(View.VISIBLE);
        }
        if (sl >= 3) {
            linearLayout_f3.setVisibility(View.VISIBLE);
        }
        if (sl >= 2) {
            linearLayout_f2.setVisibility(View.VISIBLE);
        }
        if (sl >= 1) {
            linearLayout_f1.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Maps a handling code to its label. Empty gives "", codes 1 to 5 have their own labels, and
     * any other code, for example "9", gets the same label as 1.
     */
    private String getChuliFangfa(String xxxx) {
        if (TextUtils.isEmpty(xxxx)) {
            return "";
        } else if (xxxx.equalsIgnoreCase("1")) {
            return "不需操作";
        } else if (xxxx.equalsIgnoreCase("2")) {
            return "需要拍照";
        } else if (xxxx.equalsIgnoreCase("3")) {
            return "送报关行";
        } else if (xxxx.equalsIgnoreCase("4")) {
            return "原件送指定地址";
        } else if (xxxx.equalsIgnoreCase("5")) {
            return "快递(到付)";
        }

        return "不需操作";
    }

    /**
     * Maps a source code to its label. Empty gives "", codes 1 to 4 have labels, and any other
     * code gets the same label as 2.
     */
    private String getFujiaLaiyuan(String xxxx) {
        if (TextUtils.isEmpty(xxxx)) {
            return "";
        } else if (xxxx.equalsIgnoreCase("1")) {
            return "每次上传";
        } else if (xxxx.equalsIgnoreCase("2")) {
            return "固定文件";
        } else if (xxxx.equalsIgnoreCase("3")) {
            return "我的模板";
        } else if (xxxx.equalsIgnoreCase("4")) {
            return "公共模板";
        }

        return "固定文件";
    }

    /**
     * Maps a bill-handling code to its label. Empty gives "", codes 1 to 5 have labels, and any
     * other code gets the same label as 1.
     */
    private String getBillHandle(String xxxx) {
        if (TextUtils.isEmpty(xxxx)) {
            return "";
        } else if (xxxx.equalsIgnoreCase("1")) {
            return "不需要";
        } else if (xxxx.equalsIgnoreCase("2")) {
            return "相片";
        } else if (xxxx.equalsIgnoreCase("3")) {
            return "送报关行";
        } else if (xxxx.equalsIgnoreCase("4")) {
            return "送指定地址";
        } else if (xxxx.equalsIgnoreCase("5")) {
            return "快递（到付）";
        }

        return "不需要";
    }


}
