/*
 * Edits a saved route: it fetches the route's record by id, fills a long form with its values,
 * lets the user change them, then validates the form and posts it back to the server. initView
 * binds the views and wires listeners through spinner, spinnerListener and checkBox. initData then
 * loads lookup lists from the local SqlDb, starts two HTTP list loads and, when an id was passed,
 * calls getRouteDetail, whose changeView selects the matching spinner entries. Spinner and picker
 * listeners store their choices in fields such as carType, cabTypeId, subBusinessType,
 * getaddrsCode, carryCode, locationCode and highName, and uploadingRoute reads those fields when
 * it builds the request. The result handed back to the caller carries "fresh" only after a
 * successful submit, which is tracked by isdown.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.BusinessTypeAdapter;
import com.mitara.app.struck2.adapter.BusinessTypeListAdapter;
import com.mitara.app.struck2.adapter.CarTypeAdapter;
import com.mitara.app.struck2.adapter.CheckAdressAdapter;
import com.mitara.app.struck2.adapter.MySpinnerAdapter;
import com.mitara.app.struck2.adapter.NewRouteListAdapter;
import com.mitara.app.struck2.adapter.PickupAdapter;
import com.mitara.app.struck2.adapter.PickupAdapter1;
import com.mitara.app.struck2.adapter.RouteModifiAdapter;
import com.mitara.app.struck2.adapter.SendBillAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.BusinessTypeBean;
import com.mitara.app.struck2.bean.BusinessTypeBeans;
import com.mitara.app.struck2.bean.CarType;
import com.mitara.app.struck2.bean.InvoiceBean;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.bean.RouteDetail;
import com.mitara.app.struck2.date.StrericWheelAdapter;
import com.mitara.app.struck2.date.WheelView;
import com.mitara.app.struck2.db.DbHelper;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.ChuLiFangFa;
import com.mitara.app.struck2.popwindow.FuJiaWenjianLaiyuan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 线路修改
 */
public class RouteModificationActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * address field the returned extras fill.
     */
    private static final int DOCK = 1;
    private static final int ADDRESS = 2;
    private static final int OFFICIALDOM = 3;
    private static final int GET_DETAIL = 4;
    /**
     * The top back controls; they are disabled while the address picker frame is open and enabled
     * again when it closes.
     */
    private LinearLayout top_left, top_r; //返回
    private ImageView mTop_image;
    private TextView mTop_title, mTop_right_text;
    /**
     * Form inputs read by uploadingRoute; several of them, such as the address and time fields,
     * are filled by pickers or dialogs rather than by typing.
     */
    private EditText mRoute_name, mShipping_address_text, mDetailAddress_text, mTank_terminal_text, mGet_detail_text, mArrival_time, mBaoGuanPlace_edt, mBaoGuanGetPerson_edt, mLoadTime_edt, mPreMoney_edt, mLoadPlace_edt,
            mLoadContact_edt, mLoadContactMobile1_edt, mLoadContactMobile2_edt, mEmail_edt;
    /**
     * mCheck_also_terminal starts checked, which makes the pick-up terminal the same as the return
     * terminal until the user unchecks it.
     */
    private CheckBox mCheck_also_terminal, xiaodu, shizai, mXunZheng, mCheck_route_null, mCheck_route_heavy;
    /**
     * Each spinner's listener copies its selection into a field, and uploadingRoute reads that
     * field rather than the spinner itself, except for the car-level, yuegui and counter-address
     * spinners, which it reads directly.
     */
    private Spinner mDock_business_type, mDock_business_type1, mSpi_car_type, mSpi_cabinet_type, mSpi_car_level, mYuegui_sp, mGet_tank_text, mChange_level_sp, mRoute_counter_address, mRoute_high_speed, mFile_num;
    /**
     * Three radio pairs: clearance and customs transit set baoGuanMode, the two manage buttons set
     * berthShift, and the two dan buttons set printBill to 1 or 2.
     */
    private RadioButton mCheck_clearance, mCheck_customs_transit, mCheck_owners_manage, mCheck_shipper_manage, check_owners_dan, check_shipper_dan;
    /**
     * Rows that the checkbox and radio listeners show or hide, so that only the inputs for the
     * current mode are visible.
     */
    private LinearLayout mCounter_address_l, mAlso_line, mL_change_level, mWharf_change_level, mL_customs_address, mL_customs_people, dan_linea;
    private EditText dan_edt, dan_edt_phone;
    /**
     * mRoute_fram holds the form and mSelect_fram holds the address picker list; the code always
     * shows one frame and hides the other.
     */
    private FrameLayout mSelect_fram, mRoute_fram;
    private TextView mSelect_cancel;
    private ListView mAddress_list;
    /**
     * Adapter for the picker list; each drill-down step builds a new one over checkAddress instead
     * of reusing it.
     */
    private CheckAdressAdapter checkAdapter;
    /**
     * Counts how many times the car-level spinner has fired; the redefine entry opens
     * CarStandardActivity only after this passes 2, so the selections fired during setup do not
     * open it.
     */
    int indexx = 0;
    /**
     * Filled from the intent extras in initData; a non-empty id triggers the detail fetch, and
     * action "view" hides the submit text.
     */
    private String routeName, id, action;
    private ArrayAdapter adapter, adapter6, adapter8, adapter9, adapter10;

    /**
     * Wheel contents built by initContent and handed to the wheel adapters in buttonClick; they
     * are static, so each instance rebuilds the same shared arrays.
     */
    public static String[] yearContent = null;
    public static String[] monthContent = null;
    public static String[] dayContent = null;
    public static String[] hourContent = null;
    public static String[] minuteContent = null;
    public static String[] secondContent = null;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, secondWheel;
    /**
     * Created first in initView because the detailed-address picker runs a raw query on its
     * writable database.
     */
    private DbHelper dbHelper;

    /**
     * Both lists are handed to adapter3 and adapter4 once in spinner(), and the HTTP callbacks
     * refill them in place, so these references must not be reassigned.
     */
    private ArrayList<CarType> cabTypeList = new ArrayList<CarType>();
    private ArrayList<CarType> carTypeList = new ArrayList<CarType>();
    /**
     * Holds the parsed server record after changeView; until then it is a fresh RouteDetail.
     * uploadingRoute takes the id from it and falls back to its codes and loading place.
     */
    private RouteDetail route = new RouteDetail();
    private CarTypeAdapter adapter3;
    private CarTypeAdapter adapter4;
    private List<String> invoiceType = new ArrayList<String>();
    private ArrayList<InvoiceBean> invoicelist = new ArrayList<InvoiceBean>();
    /**
     * Set by the spinner listeners and read at submit. carType and cabTypeId go through
     * Integer.parseInt there, so they must hold numeric ids; they are skipped only while still
     * empty.
     */
    private String carType = "", cabType = "", cabTypeId = "", noviceType = "", carLevel = "", emptyPound = "", overPound = "", highName = "", businessTypeName = "", shiftPlace = "";
    /**
     * subBusinessType and subBusinessType1 stay -1 until their spinners fire, and -1 is what gets
     * sent if they never do.
     */
    private int invoicePeople = -1, subBusinessType = -1, subBusinessType1 = -1;
    /**
     * Becomes true in the submit success callback; every exit path uses it to return "fresh"
     * rather than "fresh_no".
     */
    private boolean isdown = false;
    /**
     * removeDuplicate empties and refills the list passed in and returns that same list, so after
     * initData businessList and businessList1 refer to one object; the same holds for the two
     * BusinessTypeBeans lists.
     */
    private ArrayList<BusinessTypeBean> businessList = new ArrayList<BusinessTypeBean>();
    private ArrayList<BusinessTypeBeans> businessType = new ArrayList<BusinessTypeBeans>();
    private ArrayList<BusinessTypeBean> businessList1 = new ArrayList<BusinessTypeBean>();
    private ArrayList<BusinessTypeBeans> businessType1 = new ArrayList<BusinessTypeBeans>();
    private PickupAdapter pAdapter;
    private PickupAdapter1 pAdapter1;
    /**
     * pickupList backs the return-terminal spinner (rows of kind "5") and officialList backs the
     * change spinner (rows of kind "6"). Both are replaced with new lists, and new adapters are
     * bound each time.
     */
    private ArrayList<PickupInfo> pickupList = new ArrayList<PickupInfo>();
    /**
     * checkAddress is the list the picker currently shows. checkAddress1 receives each lookup
     * result, which is copied into checkAddress only when it is not empty.
     */
    private ArrayList<PickupInfo> checkAddress = new ArrayList<PickupInfo>();
    private ArrayList<PickupInfo> checkAddress1 = new ArrayList<PickupInfo>();
    private ArrayList<PickupInfo> officialList = new ArrayList<PickupInfo>();
    private BusinessTypeAdapter adapter1;
    private BusinessTypeListAdapter adapter2;
    private ArrayAdapter adapter5;
    private MySpinnerAdapter adapter7;
    /**
     * Tells the picker's item click which field it serves: 1 for the pick-up terminal, 2 for the
     * detailed loading address. At -1, a click only appends to sb.
     */
    private int selectIndex = -1;
    /**
     * City returned with the loading-address result; the detail picker looks it up by addrsName
     * and puts it in front of the chosen path.
     */
    private String tankCity = "";
    /**
     * Code of the row found for tankCity when the detail picker opens; an empty value stops the
     * customs-transit listener from reloading officialList.
     */
    private String zhuancode = "";
    /**
     * index and index1 are the second argument given to selectaddress_code by the terminal and
     * detail pickers. They start at 2 and 6, grow by 2 per drill-down below level 4, and go back
     * to 2 and 6 on cancel or when a leaf is reached. baoGuanMode defaults to 0.
     */
    private int countType = -1, index = 2, index1 = 6, baoGuanMode;
    /**
     * getaddrsCode comes from the return-terminal spinner, carryCode is the last code clicked in
     * the terminal picker, and locationCode is the last code clicked in the detail picker.
     */
    private String countTypeString, getaddrsCode = "", carryCode = "", locationCode = "";
    /**
     * Builds the picked path as "name/" per click; at a leaf the trailing slash is cut off, so
     * clicks on A then B give "A/B".
     */
    private StringBuffer sb = new StringBuffer();
    private boolean isShow = false;
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Last position of the file-count spinner; the same position also decides how many file rows
     * are shown.
     */
    private int fileNum = 0;
    private RouteModifiAdapter mFileAdapter;
    /**
     * Ten file rows; showFileFjView shows the first N of them and hides the rest.
     */
    private LinearLayout nLinearLayout_f10, nLinearLayout_f9, nLinearLayout_f8, nLinearLayout_f7, nLinearLayout_f6, nLinearLayout_f5, nLinearLayout_f4, nLinearLayout_f3, nLinearLayout_f2, nLinearLayout_f1;
    private TextView nTxt_i10Title, nTxt_i9Title, nTxt_i8Title, nTxt_i7Title, nTxt_i6Title, nTxt_i5Title, nTxt_i4Title, nTxt_i3Title, nTxt_i2Title, nTxt_i1Title;
    /**
     * Per row, the mcc field receives the template name picked in popW_wenjianLaiyuan.
     */
    private EditText nEditText_f10_fjwj_mcc, nEditText_i9Title, nEditText_f9_fjwj_mcc, nEditText_i8Title, nEditText_f8_fjwj_mcc, nEditText_i7Title, nEditText_f7_fjwj_mcc, nEditText_i6Title, nEditText_f6_fjwj_mcc, nEditText_i5Title, nEditText_f5_fjwj_mcc, nEditText_i4Title, nEditText_f4_fjwj_mcc, nEditText_i3Title, nEditText_f3_fjwj_mcc, nEditText_i2Title, nEditText_f2_fjwj_mcc, nEditText_i1Title, nEditText_f1_fjwj_mcc;
    private EditText nEditText_i10Title, nTxt_i10mark10, nTxt_i9mark9, nTxt_i8mark8, nTxt_i7mark7, nTxt_i6mark6, nTxt_i5mark5, nTxt_i4mark4, nTxt_i3mark3, nTxt_i2mark2, nTxt_i1mark1;
    /**
     * The GuDing views show the chosen file source and the HandleCode views the chosen handling
     * method; both also carry the choice as a view tag.
     */
    private TextView nTxt_GuDing10, nTxt_GuDing9, nTxt_GuDing8, nTxt_GuDing7, nTxt_GuDing6, nTxt_GuDing5, nTxt_GuDing4, nTxt_GuDing3, nTxt_GuDing2, nTxt_GuDing1, nTxt_i10HandleCode10, nTxt_i9HandleCode9, nTxt_i8HandleCode8, nTxt_i7HandleCode7, nTxt_i6HandleCode6, nTxt_i5HandleCode5, nTxt_i4HandleCode4;
    private TextView nTxt_i3HandleCode3, nTxt_i2HandleCode2, nTxt_i1HandleCode1;
    /**
     * Title and remark sub-rows of each file row, bound in initView.
     */
    private LinearLayout nLinearLayout_f10_fjwjzt_10, nLinearLayout_f10_fjwjbz_10, nLinearLayout_f9_fjwjzt_9, nLinearLayout_f9_fjwjbz_9, nLinearLayout_f8_fjwjzt_8, nLinearLayout_f8_fjwjbz_8, nLinearLayout_f7_fjwjzt_7, nLinearLayout_f7_fjwjbz_7, nLinearLayout_f6_fjwjzt_6, nLinearLayout_f6_fjwjbz_6, nLinearLayout_f5_fjwjzt_5, nLinearLayout_f5_fjwjbz_5,
            nLinearLayout_f4_fjwjzt_4, nLinearLayout_f4_fjwjbz_4,nLinearLayout_f3_fjwjzt_3,nLinearLayout_f3_fjwjbz_3, nLinearLayout_f2_fjwjzt_2, nLinearLayout_f2_fjwjbz_2, nLinearLayout_f1_fjwjzt_1, nLinearLayout_f1_fjwjbz_1;
    /**
     * The ly and clff sub-rows are the click targets that open the source and handling popups for
     * their row.
     */
    private LinearLayout nLinearLayout_f10_fjwjclff_10, nLinearLayout_f10_fjwjly_10, nLinearLayout_f9_fjwjclff_9, nLinearLayout_f9_fjwjly_9, nLinearLayout_f8_fjwjclff_8, nLinearLayout_f8_fjwjly_8, nLinearLayout_f7_fjwjclff_7, nLinearLayout_f7_fjwjly_7, nLinearLayout_f6_fjwjclff_6, nLinearLayout_f6_fjwjly_6, nLinearLayout_f5_fjwjclff_5, nLinearLayout_f5_fjwjly_5,
            nLinearLayout_f4_fjwjclff_4, nLinearLayout_f4_fjwjly_4,nLinearLayout_f3_fjwjclff_3,nLinearLayout_f3_fjwjly_3,nLinearLayout_f2_fjwjclff_2, nLinearLayout_f2_fjwjly_2, nLinearLayout_f1_fjwjclff_1, nLinearLayout_f1_fjwjly_1;
    private SendBillAdapter sendaAdapter, returnAdapter;
    private NewRouteListAdapter mListAdapter;
    private String sendCar, returnCabine;


    /**
     * 去除list2中重复的元素
     *
     * @param list2
     * @return
     */
    public static ArrayList<BusinessTypeBean> removeDuplicate(ArrayList<BusinessTypeBean> list2) {
        // Duplicates are judged by BusinessTypeBean's equals and hashCode. The list is then
        // refilled in HashSet iteration order, so [A, B, A] comes back as two items whose order is
        // not guaranteed to be A then B.
        HashSet<BusinessTypeBean> h = new HashSet<BusinessTypeBean>(list2);
        list2.clear();
        list2.addAll(h);
        return list2;
    }

    /**
     * Same in-place dedupe for the sub-type beans, with the same loss of the original order.
     */
    public static ArrayList<BusinessTypeBeans> removeDuplicate1(ArrayList<BusinessTypeBeans> list2) {
        HashSet<BusinessTypeBeans> h = new HashSet<BusinessTypeBeans>(list2);
        list2.clear();
        list2.addAll(h);
        return list2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.route_modification_activity;
    }

    /**
     * Single click handler for every view registered with this; each case either opens a picker or
     * popup, closes the picker, or ends the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the ten file rows has two targets: its ly sub-row opens the source popup and
            // fills that row's GuDing text and name field, and its clff sub-row opens the handling
            // popup for that row's HandleCode text.
            case R.id.linearLayout_f1_fjwjly_1:
                popW_wenjianLaiyuan(nTxt_GuDing1,nEditText_f1_fjwj_mcc);
                break;
            case R.id.linearLayout_f1_fjwjclff_1:
                popW_cuLifangfa1(nTxt_i1HandleCode1);
                break;
            case R.id.linearLayout_f2_fjwjly_2:
                popW_wenjianLaiyuan(nTxt_GuDing2,nEditText_f2_fjwj_mcc);
                break;
            case R.id.linearLayout_f2_fjwjclff_2:
                popW_cuLifangfa1(nTxt_i2HandleCode2);
                break;
            case R.id.linearLayout_f3_fjwjly_3:
                popW_wenjianLaiyuan(nTxt_GuDing3,nEditText_f3_fjwj_mcc);
                break;
            case R.id.linearLayout_f3_fjwjclff_3:
                popW_cuLifangfa1(nTxt_i3HandleCode3);
                break;
            case R.id.linearLayout_f4_fjwjly_4:
                popW_wenjianLaiyuan(nTxt_GuDing4,nEditText_f4_fjwj_mcc);
                break;
            case R.id.linearLayout_f4_fjwjclff_4:
                popW_cuLifangfa1(nTxt_i4HandleCode4);
                break;
            case R.id.linearLayout_f5_fjwjly_5:
                popW_wenjianLaiyuan(nTxt_GuDing5,nEditText_f5_fjwj_mcc);
                break;
            case R.id.linearLayout_f5_fjwjclff_5:
                popW_cuLifangfa1(nTxt_i5HandleCode5);
                break;
            case R.id.linearLayout_f6_fjwjly_6:
                popW_wenjianLaiyuan(nTxt_GuDing6,nEditText_f6_fjwj_mcc);
                break;
            case R.id.linearLayout_f6_fjwjclff_6:
                popW_cuLifangfa1(nTxt_i6HandleCode6);
                break;
            case R.id.linearLayout_f7_fjwjly_7:
                popW_wenjianLaiyuan(nTxt_GuDing7,nEditText_f7_fjwj_mcc);
                break;
            case R.id.linearLayout_f7_fjwjclff_7:
                popW_cuLifangfa1(nTxt_i7HandleCode7);
                break;
            case R.id.linearLayout_f8_fjwjly_8:
                popW_wenjianLaiyuan(nTxt_GuDing8,nEditText_f8_fjwj_mcc);
                break;
            case R.id.linearLayout_f8_fjwjclff_8:
                popW_cuLifangfa1(nTxt_i8HandleCode8);
                break;
            case R.id.linearLayout_f9_fjwjly_9:
                popW_wenjianLaiyuan(nTxt_GuDing9,nEditText_f9_fjwj_mcc);
                break;
            case R.id.linearLayout_f9_fjwjclff_9:
                popW_cuLifangfa1(nTxt_i9HandleCode9);
                break;
            case R.id.linearLayout_f10_fjwjly_10:
                popW_wenjianLaiyuan(nTxt_GuDing10,nEditText_f10_fjwj_mcc);
                break;
            case R.id.linearLayout_f10_fjwjclff_10:
                popW_cuLifangfa1(nTxt_i10HandleCode10);
                break;
            // Closing the picker throws away the partly built path, and the widths go back to 2
            // and 6, so the next pick starts from the top level.
            case R.id.select_cancel:
                mRoute_fram.setVisibility(View.VISIBLE);
                mSelect_fram.setVisibility(View.GONE);
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                index = 2;
                index1 = 6;
                // Undoes the disabling done when the picker opened; the hardware back key goes
                // through onBackPressed and was never blocked.
                top_left.setEnabled(true);
                mTop_image.setEnabled(true);
                break;
            // Opens the picker at the top level for the pick-up terminal; kind "1" selects the
            // first list of codes.
            case R.id.tank_terminal_text: { //提柜码头
                top_left.setEnabled(false);
                mTop_image.setEnabled(false);
                selectIndex = 1;
                mRoute_fram.setVisibility(View.GONE);
                mSelect_fram.setVisibility(View.VISIBLE);
                SqlDb db = SqlDb.get(getApplicationContext());
                // The old list is cleared, then replaced by a new list from getaddress_code, and a
                // new adapter is bound to it.
                if (checkAddress != null) {
                    checkAddress.clear();
                }
                checkAddress = db.getaddress_code("1");
                checkAdapter = new CheckAdressAdapter(getApplicationContext(), checkAddress);
                mAddress_list.setAdapter(checkAdapter);
                checkAdapter.notifyDataSetChanged();
                db.closeDb();
            }
            break;
            // Opens the address search for the terminal's detailed address. When
            // mCheck_also_terminal is checked, the terminal field holds its placeholder text, so
            // this check passes.
            case R.id.get_detail_text: { //提柜码头详细地址
                String pickUpTerminal = mTank_terminal_text.getText().toString();
                if (TextUtils.isEmpty(pickUpTerminal)) {
                    showLongToast("请选择提柜码头");
                } else {
                    Intent intent2 = new Intent(RouteModificationActivity.this, SearchActivity.class);
                    startActivityForResult(intent2, GET_DETAIL);
                }
            }
            break;
            // The search result comes back in onActivityResult under ADDRESS, which sets the
            // loading place and tankCity.
            case R.id.shipping_address_text: { //装货地址
                Intent intent1 = new Intent(RouteModificationActivity.this, SearchActivity.class);
                startActivityForResult(intent1, ADDRESS);
            }
            break;
            // The detailed address can only be picked inside the chosen loading city, so the
            // loading address must be set first.
            case R.id.detailAddress_text: { //详细地址
                String shippingAddress = mShipping_address_text.getText().toString();
                if (TextUtils.isEmpty(shippingAddress)) {
                    showLongToast("请选择装货地址");
                } else {
                    top_left.setEnabled(false);
                    mTop_image.setEnabled(false);
                    selectIndex = 2;
                    mRoute_fram.setVisibility(View.GONE);
                    mSelect_fram.setVisibility(View.VISIBLE);
                    SqlDb dbs = SqlDb.get(getApplicationContext());
                    SQLiteDatabase mdb = dbHelper.getWritableDatabase();
                    // Finds the address-code rows whose name equals tankCity. If tankCity is still
                    // empty, no row matches and the picker opens without refreshing its list.
                    Cursor cursor = mdb.query("addresscode", new String[]{"addrsCode", "addrsCanUse", "codeLevel"}, "addrsName=?", new String[]{tankCity}, null, null, null);
                    if (checkAddress1 != null) {
                        checkAddress1.clear();
                    }
                    // When several rows match, each pass overwrites zhuancode and checkAddress1,
                    // so only the last row's children are shown.
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            zhuancode = cursor.getString(cursor.getColumnIndex("addrsCode"));
                            String codeLevel = cursor.getString(cursor.getColumnIndex("codeLevel"));
                            // The child level is the row's level plus one: codeLevel "2" gives a
                            // query for level "3". codeLevel must be a decimal integer string, or
                            // parseInt throws.
                            int level = Integer.parseInt(codeLevel) + 1;
                            checkAddress1 = dbs.selectaddress_code(zhuancode, 4, String.valueOf(level));
                        }
                        if (checkAddress != null) {
                            checkAddress.clear();
                        }
                        checkAddress.addAll(checkAddress1);
                        checkAdapter = new CheckAdressAdapter(getApplicationContext(), checkAddress);
                        mAddress_list.setAdapter(checkAdapter);
                        checkAdapter.notifyDataSetChanged();
                    }
                    // The cursor and the SqlDb handle are closed here; mdb comes from dbHelper and
                    // is not closed here.
                    cursor.close();
                    dbs.closeDb();
                }
            }
            break;
            // Opens the wheel dialog that writes the arrival time.
            case R.id.Arrival_time: //到场时间
                buttonClick();
                break;

            // The back controls always return RESULT_OK; the "key" extra tells the caller whether
            // a submit succeeded and the list needs reloading.
            case R.id.top_left:
            case R.id.top_image:
                Intent intent = new Intent();
                if (isdown) {
                    intent.putExtra("key", "fresh");
                } else {
                    intent.putExtra("key", "fresh_no");
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Both the right-hand layout and its text start the submit.
            case R.id.top_r:
            case R.id.top_right_text: //提交
                uploadingRoute();
                break;
        }
    }

    /**
     * 修改线路
     */
    private void uploadingRoute() {
        // Checks the required fields in a fixed order and stops at the first empty one with a
        // toast, so at most one message appears per tap. It then builds the params and posts them;
        // nothing is sent if any check fails.
        String names = mRoute_name.getText().toString();
        if (TextUtils.isEmpty(names)) {
            showShortToast("路线名不能为空");
            return;
        }
        String loadAddress = mShipping_address_text.getText().toString();
        if (TextUtils.isEmpty(loadAddress)) {
            showLongToast("请选择装货地址");
            return;
        }
        String detailAddress = mDetailAddress_text.getText().toString();
        if (TextUtils.isEmpty(detailAddress)) {
            showLongToast("请选择装货地址详细地址");
            return;
        }
        String comingDate = mArrival_time.getText().toString();
        if (TextUtils.isEmpty(comingDate)) {
            showLongToast("请选择到场时间");
            return;
        }
        // If neither radio is checked, baoGuanMode keeps its last value, which starts at 0.
        if (mCheck_clearance.isChecked()) {
            baoGuanMode = 1;
        }

        if (mCheck_customs_transit.isChecked()) {
            baoGuanMode = 0;
        }
        // Stays "" when neither manage button is checked; it is sent only in the customs-transit
        // branch.
        String berthShift = "";
        if (mCheck_owners_manage.isChecked()) {
            berthShift = "false";
        }
        if (mCheck_shipper_manage.isChecked()) {
            berthShift = "true";
        }
        // Read here but checked only further down, after the address and customs fields.
        String loadTime = mLoadTime_edt.getText().toString();
        int xunZheng = 0;
        if (mXunZheng.isChecked()) {
            xunZheng = 1;
        }
        // Edit endpoint on the configured host; the route id from the parsed detail identifies
        // which record to change.
        String url = StruckConfig.getUrlHostPrefix() + "routeInfoController/doNotNeedSession_edit.action";
        final HttpParams params = ApiHttpClient.getParams();
        params.put("id", route.getId());
        if (!TextUtils.isEmpty(names)) {
            params.put("name", names);
            // subBusinessType and subBusinessType1 are sent even when still -1.
            params.put("buzType", subBusinessType);
            params.put("subbuzType", subBusinessType1);
            // The parsed ints are sent instead of the id strings; a non-numeric id throws
            // NumberFormatException here.
            if (!TextUtils.isEmpty(carType)) {
                params.put("carType",Integer.parseInt( carType));
            }
            if (!TextUtils.isEmpty(cabTypeId)) {
                params.put("containerType",Integer.parseInt( cabTypeId));
            }
            // Counter position is sent only for the same four 20-foot types that make its row
            // visible in the cabinet listener.
            if (cabType.equals("20GP") || cabType.equals("20RF") || cabType.equals("20OT") || cabType.equals("20FR")) {
                params.put("containerPosition", mRoute_counter_address.getSelectedItem().toString());
            }
            // Falls back to the loaded route's code only when getaddrsCode is null; since it
            // starts as "", an empty code is sent as it is unless the spinner set null.
            params.put("returnCode", getaddrsCode != null ? getaddrsCode : route.getReturnCode());

            // With "same as return terminal" checked, the pick-up code is the return code.
            if (mCheck_also_terminal.isChecked()) {
                params.put("pickUpCode", getaddrsCode != null ? getaddrsCode : route.getReturnCode());
            } else {
                // With the box unchecked, both the picked terminal path and its detailed address
                // are required.
                String tigui = mTank_terminal_text.getText().toString();
                String tiguixiangxi = mGet_detail_text.getText().toString();
                if (TextUtils.isEmpty(tigui)) {
                    showShortToast("请输入提柜地址");
                    return;
                }
                if (TextUtils.isEmpty(tiguixiangxi)) {
                    showShortToast("请输入提柜详细地址");
                    return;
                }

                // Counts how many "/" segments of the picked terminal path also appear in the
                // detailed text, for example "A/B/C" against a detail containing A, B and C gives
                // in = 3.
                String[] StrArray = tigui.split("/");// 字符串截取
                int in = 0;
                int size = StrArray.length;
                for (int i = 0; i < size; i++) {
                    if (tiguixiangxi.indexOf(StrArray[i]) > -1) {
                        in++;
                    }
                }
                // A path of 1 to 3 segments needs more than 2 matches, so a 3-segment path needs
                // all three; a 5-segment path needs at least 4. A path of exactly 4 segments
                // matches neither branch, and pickUpCode is then left out.
                if (size < 4) {
                    if (in > 2) {
                        params.put("pickUpCode", carryCode != null ? carryCode : route.getPickUpCode());
                    }
                } else if (size > 4) {
                    if (in > size - 2) {
                        params.put("pickUpCode", carryCode != null ? carryCode : route.getPickUpCode());
                    }
                }
            }

            // The code string "null" is treated the same as empty, and the key is left out.
            if (!TextUtils.isEmpty(locationCode) && !locationCode.equals("null")) {
                params.put("loadingCode", locationCode); //目的地编码
            }
            // loadingPlace is set only by an ADDRESS result; before that the loaded route's value
            // is sent.
            params.put("loadingPlace", loadingPlace != null ? loadingPlace : route.getLoadingPlace());  //目的地名字
            params.put("loadingPlaceAddr", detailAddress);
            params.put("arriveTime", comingDate);
            params.put("baoGuanModel", baoGuanMode);
            // Clearance requires the customs delivery address and contact; the shipper-managed
            // transit case below requires the same two fields.
            if (mCheck_clearance.isChecked()) {
                String baoGuanPlace = mBaoGuanPlace_edt.getText().toString();
                String baoGuanGetPerson = mBaoGuanGetPerson_edt.getText().toString();

                if (TextUtils.isEmpty(baoGuanPlace)) {
                    showLongToast("请输入报关资料送到地址");
                    return;
                }
                if (TextUtils.isEmpty(baoGuanGetPerson)) {
                    showLongToast("请输入报关资料收取人");
                    return;
                }
                params.put("customsdeliverAddress", baoGuanPlace);
                params.put("customsdeliverContact", baoGuanGetPerson);
            }
            // Customs transit sends the chosen change place and berthShift, whether or not a
            // manage button is checked.
            if (mCheck_customs_transit.isChecked()) {
                params.put("shiftGuanChangQuYuNum", shiftPlace);
                params.put("shiftSituation", berthShift);
                if (mCheck_shipper_manage.isChecked()) {
                    String baoGuanPlace = mBaoGuanPlace_edt.getText().toString();
                    String baoGuanGetPerson = mBaoGuanGetPerson_edt.getText().toString();
                    if (TextUtils.isEmpty(baoGuanPlace)) {
                        showLongToast("请输入报关资料送到地址");
                        return;
                    }
                    if (TextUtils.isEmpty(baoGuanGetPerson)) {
                        showLongToast("请输入报关资料收取人");
                        return;
                    }
                    params.put("customsdeliverAddress", baoGuanPlace);
                    params.put("customsdeliverContact", baoGuanGetPerson);
                }
            }
            // Must parse as an int; an empty value stops here, and a non-numeric one throws on the
            // next line.
            if (TextUtils.isEmpty(loadTime)) {
                showLongToast("请输入装货时间");
                return;
            }
            params.put("loadingTime",Integer.parseInt( loadTime));
            params.put("fumigation", xunZheng);

            // printBill is 1 for the owners option and 2 for the shipper option. With neither
            // checked, the key is left out.
            if (check_owners_dan.isChecked()) {
                params.put("printBill", 1);
            }

            // The shipper option also requires a take-bill address and phone, which are shown
            // through dan_linea.
            if (check_shipper_dan.isChecked()) {
                params.put("printBill", 2);
                String qudan = dan_edt.getText().toString();
                if (TextUtils.isEmpty(qudan)) {
                    Toast.makeText(getApplicationContext(), "请输入打单地址", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    params.put("takeBillPlace", qudan);
                }
                String qudanPhone = dan_edt_phone.getText().toString();
                if (TextUtils.isEmpty(qudanPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入打单联系人电话", Toast.LENGTH_LONG).show();
                    return;
                }
                params.put("takeBillTele", qudanPhone);
            }

            // "货主预约" maps to 0 and any other label to 1; changeView uses the inverse mapping,
            // where false selects "货主预约".
            String outside = mYuegui_sp.getSelectedItem().toString();
            if (!TextUtils.isEmpty(outside)) {
                if (outside.equals("货主预约")) {
                    params.put("outsidepickuphandle", 0);
                } else {
                    params.put("outsidepickuphandle", 1);
                }
            }
            // Sent under the key "a16", the same field changeView reads through getA16.
            String preMoney = mPreMoney_edt.getText().toString();
            if (TextUtils.isEmpty(preMoney)) {
                showLongToast("请输入预存金额");
                return;
            } else {
                params.put("a16", preMoney);
            }

            String loadPlace = mLoadPlace_edt.getText().toString();
            if (TextUtils.isEmpty(loadPlace)) {
                showLongToast("请输入装货单位");
                return;
            } else {
                params.put("loadingUnit", loadPlace);
            }

            String loadContact = mLoadContact_edt.getText().toString();
            if (TextUtils.isEmpty(loadContact)) {
                showLongToast("请输入装货联系人");
                return;
            } else {
                params.put("loadingContactMan", loadContact);
            }
            // Only the first loading contact phone is read; the second field is not sent.
            String loadContactMobile1 = mLoadContactMobile1_edt.getText().toString();
            if (TextUtils.isEmpty(loadContactMobile1)) {
                showLongToast("请输入装货联系人电话1");
                return;
            }
            if (!TextUtils.isEmpty(loadContactMobile1)) {
                params.put("loadingContactTel1", loadContactMobile1);
            }

            String email = mEmail_edt.getText().toString();
            if (TextUtils.isEmpty(email)) {
                showLongToast("请输入邮箱");
                return;
            } else {
                Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");

                Matcher matcher = pattern.matcher(email);
                if (TextUtils.isEmpty(email)) {
                } else {
                    if (matcher.matches()) {
                        params.put("diSanFangEmail", email);
                    } else {
                        showLongToast("邮箱格式不正确,请输入正确的邮箱!");
                        return;
                    }
                }
            }

            // Turns the stored high-speed label into 0–3, the inverse of the mapping in
            // changeView; an unknown or empty label sends 0.
            int highSpeed = 0;
            if (highName.equals("非高速")) {
                highSpeed = 0;
            } else if (highName.equals("去程高速")) {
                highSpeed = 1;
            } else if (highName.equals("回程高速")) {
                highSpeed = 2;
            } else if (highName.equals("双程高速")) {
                highSpeed = 3;
            }
            params.put("highSpeed", highSpeed);

            // These flags are sent as the strings "true" and "false", not as booleans or 0/1.
            if (mCheck_route_null.isChecked()) {
                params.put("emptyWeight", "true");
            } else {
                params.put("emptyWeight", "false");
            }

            if (mCheck_route_heavy.isChecked()) {
                params.put("fullWeight", "true");
            } else {
                params.put("fullWeight", "false");
            }

            if (xiaodu.isChecked()) {
                params.put("disinfection", "true");
            } else {
                params.put("disinfection", "false");
            }
            if (shizai.isChecked()) {
                params.put("suitload", "true");
            } else {
                params.put("suitload", "false");
            }

            // The label "默认设置" sends level 1 and "重新定义" sends level 2; both send the standard
            // values loaded by analysis. Any other label sends level 3 with fixed zeros and car
            // age 100.
            String srr = mSpi_car_level.getSelectedItem().toString();
            if (srr.equals("默认设置")) {
                params.put("carLevel", 1);
                // Only these three values are parsed to int, and only when they are non-empty and
                // not the string "null"; the others are sent as the raw strings from analysis, ""
                // if it never succeeded.
                if (!TextUtils.isEmpty(age) && !age.equals("null")) {
                    params.put("carAge", Integer.parseInt(age));
                }

                if (!TextUtils.isEmpty(thirdinsurance) && !thirdinsurance.equals("null")) {
                    params.put("thirdInsurance", Integer.parseInt(thirdinsurance));
                }

                if (!TextUtils.isEmpty(logisticInsure) && !logisticInsure.equals("null")) {
                    params.put("wuLiuDutyInsure",Integer.parseInt( logisticInsure));
                }
                params.put("ontimeRate", ontimeRate);
                params.put("guakaocompCapital", guakaocompCapital);
                params.put("guakaocompInsure", guakaocompInsure);
                params.put("delayInsure", delayInsure);
                params.put("carOwnerIdcheck", carowneridCheck);
                params.put("driverIdcheck", driverIdcheck);
                params.put("carOwnerScore", carownerscore);
                params.put("driverScore", driverFeng);


            } else if (srr.equals("重新定义")) {
                params.put("carLevel", 2);
                if (!TextUtils.isEmpty(age) && !age.equals("null")) {
                    params.put("carAge", Integer.parseInt(age));
                }

                if (!TextUtils.isEmpty(thirdinsurance) && !thirdinsurance.equals("null")) {
                    params.put("thirdInsurance", Integer.parseInt(thirdinsurance));
                }
                if (!TextUtils.isEmpty(logisticInsure) && !logisticInsure.equals("null")) {
                    params.put("wuLiuDutyInsure", Integer.parseInt(logisticInsure));
                }
                params.put("ontimeRate", ontimeRate);
                params.put("guakaocompCapital", guakaocompCapital);
                params.put("guakaocompInsure", guakaocompInsure);
                params.put("delayInsure", delayInsure);
                params.put("carOwnerIdcheck", carowneridCheck);
                params.put("driverIdcheck", driverIdcheck);
                params.put("carOwnerScore", carownerscore);
                params.put("driverScore", driverFeng);

            } else {
                params.put("carLevel", 3);
                params.put("carAge", 100);
                params.put("thirdInsurance", 0);
                params.put("wuLiuDutyInsure", 0);
                params.put("ontimeRate", 0);
                params.put("guakaocompCapital", 0);
                params.put("guakaocompInsure", 0);
                params.put("delayInsure", 0);
                params.put("carOwnerIdcheck", 0);
                params.put("driverIdcheck", 0);
                params.put("carOwnerScore", 0);
                params.put("driverScore", 0);
            }

            // The post is asynchronous; the method returns right away and the callbacks below run
            // when the server answers.
            ApiHttpClient.post(url, params, new HttpCallBack() {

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
                        // A false success flag leaves the screen open with no message; only the
                        // wait dialog is closed, in onFinish.
                        boolean success = json.getBoolean("success");
                        if (success) {
                            // isdown is set before "obj" is read, so a reply that lacks obj still
                            // counts as a successful submit for the result key, though the screen
                            // stays open.
                            isdown = true;
                            JSONObject obj = json.getJSONObject("obj");
                            String id = obj.getString("id");
                            showLongToast("提交成功");

                            // isdown is always true at this point, so the caller receives "fresh".
                            Intent intent = new Intent();
                            if (isdown) {
                                intent.putExtra("key", "fresh");
                            } else {
                                intent.putExtra("key", "fresh_no");
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Shows the error number and message; onFinish also calls dismissDialog
                // afterwards.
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
        } else {
            showShortToast("线路名不能为空");
        }

    }

    /**
     * 获取车型
     */
    private void getcarType() {
        // Loads the car types into carTypeList, which backs the car-type spinner. The call is
        // asynchronous, so changeView finds the route's car type only if this finishes before the
        // detail arrives.
        String url = StruckConfig.getUrlHostPrefix() + "carTypeController/doNotNeedSession_datagrid.action";
        final HttpParams params = ApiHttpClient.getParams();

        ApiHttpClient.get(url, params, new HttpCallBack() {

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
                    // With total 0 or a parse failure, the previous contents stay; the adapter is
                    // notified either way.
                    int total = json.getInt("total");
                    if (total > 0) {
                        // The list is refilled in place instead of replaced, because adapter3
                        // holds this same list object.
                        if (carTypeList != null) {
                            carTypeList.clear();
                        }
                        JSONArray jArray = json.getJSONArray("rows");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            String name = obj.getString("name");
                            String id = obj.getString("id");
                            carTypeList.add(new CarType(name, id));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter3.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 获取柜子种类
     */
    private void getcabType() {
        // Same flow as getcarType for the container types, which back the cabinet spinner and
        // adapter4.
        String url = StruckConfig.getUrlHostPrefix() + "cabTypeController/doNotNeedSession_datagrid.action";
        final HttpParams params = ApiHttpClient.getParams();

        ApiHttpClient.get(url, params, new HttpCallBack() {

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
                    if (total > 0) {
                        // The cabinet listener later reads both name and id from these entries;
                        // the name decides whether the counter-position row is shown.
                        if (cabTypeList != null) {
                            cabTypeList.clear();
                        }
                        JSONArray jArray = json.getJSONArray("rows");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            String name = obj.getString("name");
                            String id = obj.getString("id");
                            cabTypeList.add(new CarType(name, id));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter4.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Binds every view and registers this activity as the click listener. It must run before
     * initData, which sets adapters on these views; spinner() and checkBox() attach the remaining
     * listeners at the end.
     */
    @Override
    public void initView() {
        dbHelper = new DbHelper(getApplicationContext());
        mTop_image = (ImageView) findViewById(R.id.top_image);
        mTop_title = (TextView) findViewById(R.id.top_title);
        mTop_right_text = (TextView) findViewById(R.id.top_right_text);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_r = (LinearLayout) findViewById(R.id.top_r);
        top_r.setOnClickListener(this);
        top_left.setOnClickListener(this);
        mTop_image.setOnClickListener(this);
        mTop_right_text.setOnClickListener(this);
        mTop_title.setText("线路修改");
        mTop_right_text.setText("提交");

        mRoute_name = (EditText) findViewById(R.id.route_name);
        mDock_business_type = (Spinner) findViewById(R.id.dock_business_type);
        mDock_business_type1 = (Spinner) findViewById(R.id.dock_business_type1);
        mSpi_car_type = (Spinner) findViewById(R.id.spi_car_type);
        mSpi_cabinet_type = (Spinner) findViewById(R.id.spi_cabinet_type);
        mTank_terminal_text = (EditText) findViewById(R.id.tank_terminal_text);
        mGet_tank_text = (Spinner) findViewById(R.id.get_tank_text);
        mCheck_also_terminal = (CheckBox) findViewById(R.id.check_also_terminal);
        // Checked before checkBox() attaches its listener, so the listener's disable and hide
        // steps do not run for this first state; only the placeholder text is set by hand.
        mCheck_also_terminal.setChecked(true);
        mTank_terminal_text.setText("与还柜码头地址一致");
        mCounter_address_l = (LinearLayout) findViewById(R.id.counter_address_l);
        mAlso_line = (LinearLayout) findViewById(R.id.also_line);
        mGet_detail_text = (EditText) findViewById(R.id.get_detail_text);
        mAddress_list = (ListView) findViewById(R.id.address_list);
        mSelect_fram = (FrameLayout) findViewById(R.id.select_fram);
        mRoute_fram = (FrameLayout) findViewById(R.id.route_fram);
        mSelect_cancel = (TextView) findViewById(R.id.select_cancel);
        mShipping_address_text = (EditText) findViewById(R.id.shipping_address_text);
        mDetailAddress_text = (EditText) findViewById(R.id.detailAddress_text);
        mArrival_time = (EditText) findViewById(R.id.Arrival_time);
        // The address and time fields open pickers on click instead of being typed into.
        mArrival_time.setOnClickListener(this);
        mTank_terminal_text.setOnClickListener(this);
        mShipping_address_text.setOnClickListener(this);
        mSelect_cancel.setOnClickListener(this);
        mCheck_clearance = (RadioButton) findViewById(R.id.check_clearance); //报关放行
        mCheck_customs_transit = (RadioButton) findViewById(R.id.check_customs_transit); //报关转运
        mL_change_level = (LinearLayout) findViewById(R.id.l_change_level); //送要求码头
        mChange_level_sp = (Spinner) findViewById(R.id.change_level_sp);//变更的码头
        mWharf_change_level = (LinearLayout) findViewById(R.id.wharf_change_level);//码头变更
        mCheck_owners_manage = (RadioButton) findViewById(R.id.check_owners_manage); //致货方共管
        mCheck_shipper_manage = (RadioButton) findViewById(R.id.check_shipper_manage);//致车方共管
        mL_customs_address = (LinearLayout) findViewById(R.id.l_customs_address); //报关地址
        mBaoGuanPlace_edt = (EditText) findViewById(R.id.baoGuanPlace_edt); //报关地址填充
        mL_customs_people = (LinearLayout) findViewById(R.id.l_customs_people); //报关人员
        mBaoGuanGetPerson_edt = (EditText) findViewById(R.id.baoGuanGetPerson_edt); //报关人员填充
        mLoadTime_edt = (EditText) findViewById(R.id.loadTime_edt); //装货时间
        mXunZheng = (CheckBox) findViewById(R.id.xunZheng); //熏蒸
        xiaodu = (CheckBox) findViewById(R.id.xiaodu); //消毒
        shizai = (CheckBox) findViewById(R.id.shizai); //适载
        mYuegui_sp = (Spinner) findViewById(R.id.yuegui_sp);//约柜
        mRoute_high_speed = (Spinner) findViewById(R.id.route_high_speed);
        mRoute_counter_address = (Spinner) findViewById(R.id.route_counter_address);
        mSpi_car_level = (Spinner) findViewById(R.id.spi_car_level);
        mPreMoney_edt = (EditText) findViewById(R.id.preMoney_edt); //预存金额
        mLoadPlace_edt = (EditText) findViewById(R.id.loadPlace_edt);//装货单位
        mLoadContact_edt = (EditText) findViewById(R.id.loadContact_edt);//装货联系人
        mLoadContactMobile1_edt = (EditText) findViewById(R.id.loadContactMobile1_edt);//装货单位电话1
        mLoadContactMobile2_edt = (EditText) findViewById(R.id.loadContactMobile2_edt);//装货单位电话2
        mEmail_edt = (EditText) findViewById(R.id.email_edt);//邮箱
        mFile_num = (Spinner) findViewById(R.id.file_num);//文件数量

        mCheck_route_null = (CheckBox) findViewById(R.id.check_route_null); // 空磅需求
        mCheck_route_heavy = (CheckBox) findViewById(R.id.check_route_heavy); // 重磅需求

        mGet_detail_text.setOnClickListener(this);
        mDetailAddress_text.setOnClickListener(this); //详细地址
        check_owners_dan = (RadioButton) findViewById(R.id.check_owners_dan);
        check_shipper_dan = (RadioButton) findViewById(R.id.check_shipper_dan);
        dan_linea = (LinearLayout) findViewById(R.id.dan_linea);
        dan_edt = (EditText) findViewById(R.id.dan_edt);
        dan_edt_phone = (EditText) findViewById(R.id.dan_edt_phone);
        //1
        nLinearLayout_f1 = (LinearLayout) findViewById(R.id.linearLayout_f1); //linearLayout_f1
        // Each numbered group binds one file row: its container, the source and handling click
        // targets, and their display, title and remark views.
        nLinearLayout_f1_fjwjly_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjly_1); //linearLayout_f1_fjwjly_1下拉选择列表
        nTxt_GuDing1 = (TextView) findViewById(R.id.txt_GuDing1); //txt_f1_fjwjly 固定文件
        nEditText_f1_fjwj_mcc = (EditText) findViewById(R.id.editText_f1_fjwj_mcc); //  editText_f1_fjwj_mcc 文件名称
        nLinearLayout_f1_fjwjclff_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjclff_1); //linearLayout_f1_fjwjclff_1下拉选择列表
        nTxt_i1HandleCode1 = (TextView) findViewById(R.id.txt_i1HandleCode1); //txt_f1_fjwjclff
        nLinearLayout_f1_fjwjzt_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjzt_1);//linearLayout_f1_fjwjzt_1
        nTxt_i1Title = (TextView) findViewById(R.id.txt_i1Title);//txt_f1_fjwjzt_tv
        nEditText_i1Title = (EditText) findViewById(R.id.editText_i1Title);//editText_f1_fjwjzt_et
        nLinearLayout_f1_fjwjbz_1 = (LinearLayout) findViewById(R.id.linearLayout_f1_fjwjbz_1); //linearLayout_f1_fjwjbz_1 备注输入框
        nTxt_i1mark1 = (EditText) findViewById(R.id.txt_i1mark1);//txt_f1_fjwjbz

        //2
        nLinearLayout_f2 = (LinearLayout) findViewById(R.id.linearLayout_f2);
        nLinearLayout_f2_fjwjly_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjly_2);
        nTxt_GuDing2 = (TextView) findViewById(R.id.txt_GuDing2);
        nEditText_f2_fjwj_mcc = (EditText) findViewById(R.id.editText_f2_fjwj_mcc);
        nLinearLayout_f2_fjwjclff_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjclff_2);
        nTxt_i2HandleCode2 = (TextView) findViewById(R.id.txt_i2HandleCode2);
        nLinearLayout_f2_fjwjzt_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjzt_2);
        nTxt_i2Title = (TextView) findViewById(R.id.txt_i2Title);
        nEditText_i2Title = (EditText) findViewById(R.id.editText_i2Title);
        nLinearLayout_f2_fjwjbz_2 = (LinearLayout) findViewById(R.id.linearLayout_f2_fjwjbz_2);
        nTxt_i2mark2 = (EditText) findViewById(R.id.txt_i2mark2);

        //3
        nLinearLayout_f3 = (LinearLayout) findViewById(R.id.linearLayout_f3);
        nLinearLayout_f3_fjwjly_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjly_3);
        nTxt_GuDing3 = (TextView) findViewById(R.id.txt_GuDing3);
        nEditText_f3_fjwj_mcc = (EditText) findViewById(R.id.editText_f3_fjwj_mcc);
        nLinearLayout_f3_fjwjclff_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjclff_3);
        nTxt_i3HandleCode3 = (TextView) findViewById(R.id.txt_i3HandleCode3);
        nLinearLayout_f3_fjwjzt_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjzt_3);
        nTxt_i3Title = (TextView) findViewById(R.id.txt_i3Title);
        nEditText_i3Title = (EditText) findViewById(R.id.editText_i3Title);
        nLinearLayout_f3_fjwjbz_3 = (LinearLayout) findViewById(R.id.linearLayout_f3_fjwjbz_3);
        nTxt_i3mark3 = (EditText) findViewById(R.id.txt_i3mark3);
        //4
        nLinearLayout_f4 = (LinearLayout) findViewById(R.id.linearLayout_f4);
        nLinearLayout_f4_fjwjly_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjly_4);
        nTxt_GuDing4 = (TextView) findViewById(R.id.txt_GuDing4);
        nEditText_f4_fjwj_mcc = (EditText) findViewById(R.id.editText_f4_fjwj_mcc);
        nLinearLayout_f4_fjwjclff_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjclff_4);
        nTxt_i4HandleCode4 = (TextView) findViewById(R.id.txt_i4HandleCode4);
        nLinearLayout_f4_fjwjzt_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjzt_4);
        nTxt_i4Title = (TextView) findViewById(R.id.txt_i4Title);
        nEditText_i4Title = (EditText) findViewById(R.id.editText_i4Title);
        nLinearLayout_f4_fjwjbz_4 = (LinearLayout) findViewById(R.id.linearLayout_f4_fjwjbz_4);
        nTxt_i4mark4 = (EditText) findViewById(R.id.txt_i4mark4);
        //5
        nLinearLayout_f5 = (LinearLayout) findViewById(R.id.linearLayout_f5);
        nLinearLayout_f5_fjwjly_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjly_5);
        nTxt_GuDing5 = (TextView) findViewById(R.id.txt_GuDing5);
        nEditText_f5_fjwj_mcc = (EditText) findViewById(R.id.editText_f5_fjwj_mcc);
        nLinearLayout_f5_fjwjclff_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjclff_5);
        nTxt_i5HandleCode5 = (TextView) findViewById(R.id.txt_i5HandleCode5);
        nLinearLayout_f5_fjwjzt_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjzt_5);
        nTxt_i5Title = (TextView) findViewById(R.id.txt_i5Title);
        nEditText_i5Title = (EditText) findViewById(R.id.editText_i5Title);
        nLinearLayout_f5_fjwjbz_5 = (LinearLayout) findViewById(R.id.linearLayout_f5_fjwjbz_5);
        nTxt_i5mark5 = (EditText) findViewById(R.id.txt_i5mark5);
        //6
        nLinearLayout_f6 = (LinearLayout) findViewById(R.id.linearLayout_f6);
        nLinearLayout_f6_fjwjly_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjly_6);
        nTxt_GuDing6 = (TextView) findViewById(R.id.txt_GuDing6);
        nEditText_f6_fjwj_mcc = (EditText) findViewById(R.id.editText_f6_fjwj_mcc);
        nLinearLayout_f6_fjwjclff_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjclff_6);
        nTxt_i6HandleCode6 = (TextView) findViewById(R.id.txt_i6HandleCode6);
        nLinearLayout_f6_fjwjzt_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjzt_6);
        nTxt_i6Title = (TextView) findViewById(R.id.txt_i6Title);
        nEditText_i6Title = (EditText) findViewById(R.id.editText_i6Title);
        nLinearLayout_f6_fjwjbz_6 = (LinearLayout) findViewById(R.id.linearLayout_f6_fjwjbz_6); // 附件文件备注
        nTxt_i6mark6 = (EditText) findViewById(R.id.txt_i6mark6);
        //7
        nLinearLayout_f7 = (LinearLayout) findViewById(R.id.linearLayout_f7);
        nLinearLayout_f7_fjwjly_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjly_7);
        nTxt_GuDing7 = (TextView) findViewById(R.id.txt_GuDing7);
        nEditText_f7_fjwj_mcc = (EditText) findViewById(R.id.editText_f7_fjwj_mcc);
        nLinearLayout_f7_fjwjclff_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjclff_7);
        nTxt_i7HandleCode7 = (TextView) findViewById(R.id.txt_i7HandleCode7);
        nLinearLayout_f7_fjwjzt_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjzt_7);
        nTxt_i7Title = (TextView) findViewById(R.id.txt_i7Title);
        nEditText_i7Title = (EditText) findViewById(R.id.editText_i7Title);
        nLinearLayout_f7_fjwjbz_7 = (LinearLayout) findViewById(R.id.linearLayout_f7_fjwjbz_7);
        nTxt_i7mark7 = (EditText) findViewById(R.id.txt_i7mark7);
        //8
        nLinearLayout_f8 = (LinearLayout) findViewById(R.id.linearLayout_f8);
        nLinearLayout_f8_fjwjly_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjly_8);
        nTxt_GuDing8 = (TextView) findViewById(R.id.txt_GuDing8);
        nEditText_f8_fjwj_mcc = (EditText) findViewById(R.id.editText_f8_fjwj_mcc);
        nLinearLayout_f8_fjwjclff_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjclff_8);
        nTxt_i8HandleCode8 = (TextView) findViewById(R.id.txt_i8HandleCode8);
        nLinearLayout_f8_fjwjzt_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjzt_8);
        nTxt_i8Title = (TextView) findViewById(R.id.txt_i8Title);
        nEditText_i8Title = (EditText) findViewById(R.id.editText_i8Title);
        nLinearLayout_f8_fjwjbz_8 = (LinearLayout) findViewById(R.id.linearLayout_f8_fjwjbz_8);
        nTxt_i8mark8 = (EditText) findViewById(R.id.txt_i8mark8);
        //9
        nLinearLayout_f9 = (LinearLayout) findViewById(R.id.linearLayout_f9);
        nLinearLayout_f9_fjwjly_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjly_9);
        nTxt_GuDing9 = (TextView) findViewById(R.id.txt_GuDing9);
        nEditText_f9_fjwj_mcc = (EditText) findViewById(R.id.editText_f9_fjwj_mcc);
        nLinearLayout_f9_fjwjclff_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjclff_9);
        nTxt_i9HandleCode9 = (TextView) findViewById(R.id.txt_i9HandleCode9);
        nLinearLayout_f9_fjwjzt_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjzt_9);
        nTxt_i9Title = (TextView) findViewById(R.id.txt_i9Title);
        nEditText_i9Title = (EditText) findViewById(R.id.editText_i9Title);
        nLinearLayout_f9_fjwjbz_9 = (LinearLayout) findViewById(R.id.linearLayout_f9_fjwjbz_9);
        nTxt_i9mark9 = (EditText) findViewById(R.id.txt_i9mark9);
        //10
        nLinearLayout_f10 = (LinearLayout) findViewById(R.id.linearLayout_f10);
        nLinearLayout_f10_fjwjly_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjly_10);
        nTxt_GuDing10 = (TextView) findViewById(R.id.txt_GuDing10);
        nEditText_f10_fjwj_mcc = (EditText) findViewById(R.id.editText_f10_fjwj_mcc);
        nLinearLayout_f10_fjwjclff_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjclff_10);
        nTxt_i10HandleCode10 = (TextView) findViewById(R.id.txt_i10HandleCode10);
        nLinearLayout_f10_fjwjzt_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjzt_10);
        nTxt_i10Title = (TextView) findViewById(R.id.txt_i10Title);
        nEditText_i10Title = (EditText) findViewById(R.id.editText_i10Title);
        nLinearLayout_f10_fjwjbz_10 = (LinearLayout) findViewById(R.id.linearLayout_f10_fjwjbz_10);
        nTxt_i10mark10 = (EditText) findViewById(R.id.txt_i10mark10);

        // Only the source and handling sub-rows of each file row take clicks; onClick maps each id
        // to its row's views.
        nLinearLayout_f1_fjwjly_1.setOnClickListener(this);//linearLayout_f1_fjwjly_1 固定文件下拉列表
        nLinearLayout_f1_fjwjclff_1.setOnClickListener(this);// linearLayout_f1_fjwjclff_1 处理方法下拉列表
        nLinearLayout_f2_fjwjly_2.setOnClickListener(this);// onclick f2fjwj
        nLinearLayout_f2_fjwjclff_2.setOnClickListener(this); //clff_f2fjwj
        nLinearLayout_f3_fjwjly_3.setOnClickListener(this);// onclick f3fjwj
        nLinearLayout_f3_fjwjclff_3.setOnClickListener(this); //clff_f3fjwj
        nLinearLayout_f4_fjwjly_4.setOnClickListener(this);// onclick f4fjwj
        nLinearLayout_f4_fjwjclff_4.setOnClickListener(this);//clff_f4fjwj
        nLinearLayout_f5_fjwjly_5.setOnClickListener(this);// onclick f5fjwj
        nLinearLayout_f5_fjwjclff_5.setOnClickListener(this);// clff_f5fjwj
        nLinearLayout_f6_fjwjly_6.setOnClickListener(this);// onclick f6fjwj
        nLinearLayout_f6_fjwjclff_6.setOnClickListener(this);// clff_f6fjwj
        nLinearLayout_f7_fjwjly_7.setOnClickListener(this);// onclick f7fjwj
        nLinearLayout_f7_fjwjclff_7.setOnClickListener(this);//clff_f7fjwj
        nLinearLayout_f8_fjwjly_8.setOnClickListener(this);// onclick f8fjwj
        nLinearLayout_f8_fjwjclff_8.setOnClickListener(this);//clff_f8fjwj
        nLinearLayout_f9_fjwjly_9.setOnClickListener(this);// onclick f9fjwj
        nLinearLayout_f9_fjwjclff_9.setOnClickListener(this);// clff_f9fjwj
        nLinearLayout_f10_fjwjly_10.setOnClickListener(this);// onclick f10fjwj
        nLinearLayout_f10_fjwjclff_10.setOnClickListener(this);// clff_f10fjwj

        // Flags an invalid email while typing with the same pattern uploadingRoute enforces; a
        // valid value sets no error here.
        mEmail_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
                Matcher matcher = pattern.matcher(mEmail_edt.getText().toString());
                if (!matcher.matches()) {
                    mEmail_edt.setError("邮箱格式不正确");
                }
            }
        });

        // Binds the picker list once so the item listener below has an adapter; the click cases
        // later replace it with new adapters.
        checkAdapter = new CheckAdressAdapter(getApplicationContext(), checkAddress);
        mAddress_list.setAdapter(checkAdapter);
        mAddress_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handles one click in the picker. It appends the name to the path, loads the
                // children of the clicked code, and shows them if there are any. With no children
                // the item is a leaf, and the path is written into the field given by selectIndex.
                SqlDb db = SqlDb.get(getApplicationContext());
                String addrsName = checkAddress.get(position).getAddrsName();
                String code = checkAddress.get(position).getAddrsCode();
                String codeLevel = checkAddress.get(position).getCodeLevel();
                // Every click adds a segment, so the path reads top level first and always ends
                // with "/".
                sb.append(addrsName);
                sb.append("/");
                if (checkAddress1 != null) {
                    checkAddress1.clear();
                }
                if (selectIndex == 1) {
                    // Child level is the clicked level plus one, and anything past 4 jumps to 10:
                    // codeLevel "2" gives 3, while codeLevel "4" gives 5, which becomes 10.
                    int level = Integer.parseInt(codeLevel) + 1;
                    if (level > 4) {
                        level = 10;
                    }
                    // The last clicked code is kept for the submit, so the deepest pick becomes
                    // pickUpCode.
                    carryCode = code;
                    checkAddress1 = db.selectaddress_code(code, index, String.valueOf(level));

                    if (checkAddress1.size() != 0) {
                        if (checkAddress != null) {
                            checkAddress.clear();
                        }
                        // The width grows only while the clicked level is below 4: from 2 to 4 to
                        // 6, then it stays.
                        if (Integer.parseInt(codeLevel) < 4) {
                            index = index + 2;
                        }
                        checkAddress.addAll(checkAddress1);
                        checkAdapter = new CheckAdressAdapter(getApplicationContext(), checkAddress);
                        mAddress_list.setAdapter(checkAdapter);
                        checkAdapter.notifyDataSetChanged();
                    } else {
                        // A leaf closes the picker, restores the back controls and writes the path
                        // without its trailing slash, so clicks on A then B give "A/B".
                        top_left.setEnabled(true);
                        mTop_image.setEnabled(true);
                        mRoute_fram.setVisibility(View.VISIBLE);
                        mSelect_fram.setVisibility(View.GONE);
                        String str = sb.toString();
                        // At least one segment and slash are always appended before this, so
                        // cutting the last character is safe.
                        String laststr = str.substring(0, str.length() - 1);
                        mTank_terminal_text.setText(laststr);
                        sb.delete(0, sb.length());
                        index = 2;
                    }
                    db.closeDb();
                } else if (selectIndex == 2) {
                    locationCode = code;
                    int level = Integer.parseInt(codeLevel) + 1;
                    if (level > 4) {
                        level = 10;
                    }
                    checkAddress1 = db.selectaddress_code(code, index1, String.valueOf(level));
                    if (checkAddress1.size() != 0) {
                        if (checkAddress != null) {
                            checkAddress.clear();
                        }
                        if (Integer.parseInt(codeLevel) < 4) {
                            index1 = index1 + 2;
                        }
                        checkAddress.addAll(checkAddress1);
                        checkAdapter = new CheckAdressAdapter(getApplicationContext(), checkAddress);
                        mAddress_list.setAdapter(checkAdapter);
                        checkAdapter.notifyDataSetChanged();
                    } else {
                        top_left.setEnabled(true);
                        mTop_image.setEnabled(true);
                        mRoute_fram.setVisibility(View.VISIBLE);
                        mSelect_fram.setVisibility(View.GONE);
                        String str = sb.toString();
                        String laststr = str.substring(0, str.length() - 1);
                        // The city is put in front of the picked path, so a path "A/B" under
                        // tankCity C becomes "C/A/B".
                        mDetailAddress_text.setText(tankCity + "/" + laststr);
                        sb.delete(0, sb.length());
                        index1 = 6;
                    }
                }
                // Runs for every selectIndex, including 1, whose branch has already closed the
                // handle once.
                db.closeDb();
            }
        });

        // Adapters must exist before spinnerListener attaches listeners that read from their
        // lists.
        spinner();
        checkBox();
    }

    /**
     * spinner
     */
    private void spinner() {
        // Binds each spinner to an empty or resource-backed adapter; initData later swaps in new
        // adapters for the business, pickup and official lists.
        pAdapter1 = new PickupAdapter1(RouteModificationActivity.this, officialList);
        mChange_level_sp.setAdapter(pAdapter1);

        pAdapter = new PickupAdapter(RouteModificationActivity.this, pickupList);
        mGet_tank_text.setAdapter(pAdapter);
        //      数量
        adapter = ArrayAdapter.createFromResource(this, R.array.file_num_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The file-count spinner's position drives how many file rows are shown.
        mFile_num.setAdapter(adapter);
        //业务类型
        adapter1 = new BusinessTypeAdapter(RouteModificationActivity.this, businessList);
        mDock_business_type.setAdapter(adapter1);
        adapter2 = new BusinessTypeListAdapter(RouteModificationActivity.this, businessType);
        mDock_business_type1.setAdapter(adapter2);

        adapter3 = new CarTypeAdapter(RouteModificationActivity.this, carTypeList);
        mSpi_car_type.setAdapter(adapter3);

        adapter4 = new CarTypeAdapter(RouteModificationActivity.this, cabTypeList);
        mSpi_cabinet_type.setAdapter(adapter4);
        //用车等级
        adapter6 = ArrayAdapter.createFromResource(this, R.array.cars_level_array, android.R.layout.simple_spinner_item);
        // The car-level labels from this array are the strings that the listener, changeView and
        // uploadingRoute compare against.
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpi_car_level.setAdapter(adapter6);
        adapter8 = ArrayAdapter.createFromResource(this, R.array.outside_array1, android.R.layout.simple_spinner_item);
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mYuegui_sp.setAdapter(adapter8);

        adapter9 = ArrayAdapter.createFromResource(this, R.array.counter_position, android.R.layout.simple_spinner_item);
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRoute_counter_address.setAdapter(adapter9);

        adapter10 = ArrayAdapter.createFromResource(this, R.array.speed_type, android.R.layout.simple_spinner_item);
        adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRoute_high_speed.setAdapter(adapter10);
        // Listeners are attached only after every adapter above is set.
        spinnerListener();
    }

    /**
     * spinner监听
     */
    private void spinnerListener() {
        // Stores the chosen label; uploadingRoute turns it into the 0–3 highSpeed code.
        mRoute_high_speed.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                highName = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mFile_num.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the number of visible file rows: position 0
                // hides them all and position 3 shows rows 1 to 3.
                changeView1(position);
                fileNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mDock_business_type.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the business id, then reloads the sub-type spinner with the sub-types of
                // that id from the local database.
                BusinessTypeBean bean = businessList.get(position);
                // getbId must be a decimal integer string, or parseInt throws inside the callback.
                subBusinessType = Integer.parseInt(bean.getbId());
                SqlDb db = SqlDb.get(getApplicationContext());
                if (businessType != null) {
                    businessType.clear();
                }
                if (businessType1 != null) {
                    businessType1.clear();
                }
                String uid = StruckConfig.getUserUid();
                businessType1 = db.getBusinessType(bean.getbId());
                // removeDuplicate1 returns its argument, so businessType and businessType1 now
                // refer to the same list, and the new adapter2 is built on it.
                businessType = removeDuplicate1(businessType1);
                adapter2 = new BusinessTypeListAdapter(getApplicationContext(), businessType);
                mDock_business_type1.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                db.closeDb();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mDock_business_type1.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from businessType, which the parent listener has just replaced, so the
                // position refers to the list behind the current adapter2.
                BusinessTypeBeans bean = businessType.get(position);
                subBusinessType1 = Integer.parseInt(bean.getSubId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpi_car_type.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the car type's id, which uploadingRoute parses to int.
                carType = carTypeList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpi_cabinet_type.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The name decides whether the counter-position row is shown, and the id is what
                // gets submitted.
                cabType = cabTypeList.get(position).getName();
                cabTypeId = cabTypeList.get(position).getId();
                // Only the four 20-foot names listed here show the counter-position row; any other
                // type hides it.
                if (cabType.equals("20GP")) {
                    mCounter_address_l.setVisibility(View.VISIBLE);
                } else if (cabType.equals("20RF")) {
                    mCounter_address_l.setVisibility(View.VISIBLE);
                } else if (cabType.equals("20OT")) {
                    mCounter_address_l.setVisibility(View.VISIBLE);
                } else if (cabType.equals("20FR")) {
                    mCounter_address_l.setVisibility(View.VISIBLE);
                } else {
                    mCounter_address_l.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpi_car_level.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = parent.getItemAtPosition(position).toString();
                // Counted on every selection, including those fired by setSelection calls in
                // changeView.
                indexx++;
                Log.i("tttt", "indexx=" + indexx);
                // The default entry reloads the stored car standard through analysis; the redefine
                // entry opens CarStandardActivity only after the first two selections.
                if (str.equals("默认设置")) {
                    analysis();
                } else if (str.equals("重新定义")) {
                    if (indexx > 2) {
                        Intent intent3 = new Intent(RouteModificationActivity.this, CarStandardActivity.class);
                        intent3.putExtra("key", "change");
                        startActivity(intent3);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mGet_tank_text.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen return terminal's code becomes returnCode at submit, and pickUpCode
                // too when the box is checked.
                getaddrsCode = pickupList.get(position).getAddrsCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mChange_level_sp.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the lookup is swallowed and shiftPlace keeps its previous
                // value.
                try {
                    shiftPlace = officialList.get(position).getAddrsCode();
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mRoute_counter_address.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * radiobutton/checkbox操作
     */
    private void checkBox() {
        // Wires the checkbox and radio listeners that show or hide rows and keep paired options
        // consistent.
        mCheck_also_terminal.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked puts the placeholder text in and locks the terminal field; unchecked
                // clears it for picking and shows the detail row.
                if (isChecked) {
                    mTank_terminal_text.setText("与还柜码头地址一致");
                    mTank_terminal_text.setEnabled(false);
                    mAlso_line.setVisibility(View.GONE);
                } else {
                    mTank_terminal_text.setText("");
                    mTank_terminal_text.setEnabled(true);
                    mAlso_line.setVisibility(View.VISIBLE);
                }
            }
        });

        // Transit shows the change-place rows and hides the customs contact rows; the list of
        // change places is reloaded only after the detail picker has set zhuancode.
        mCheck_customs_transit.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SqlDb dbs = SqlDb.get(getApplicationContext());
                    mL_change_level.setVisibility(View.VISIBLE);
                    mWharf_change_level.setVisibility(View.VISIBLE);
                    mL_customs_people.setVisibility(View.GONE);
                    mL_customs_address.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(zhuancode)) {
                        if (officialList != null) {
                            officialList.clear();
                        }
                        // officialList is replaced here and a new pAdapter1 is bound, so the
                        // change spinner's positions refer to this new list.
                        officialList = dbs.selectGuan_code(zhuancode, 4, "6");
                        officialList = dbs.getaddress_code("6");
                        pAdapter1 = new PickupAdapter1(getApplicationContext(), officialList);
                        mChange_level_sp.setAdapter(pAdapter1);
                        pAdapter1.notifyDataSetChanged();
                    }
                    dbs.closeDb();
                } else {
                    mL_change_level.setVisibility(View.GONE);
                    mWharf_change_level.setVisibility(View.GONE);

                }
            }
        });

        // Clearance shows the customs contact rows and hides the transit rows.
        mCheck_clearance.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mL_customs_people.setVisibility(View.VISIBLE);
                    mL_customs_address.setVisibility(View.VISIBLE);
                    mL_change_level.setVisibility(View.GONE);
                    mWharf_change_level.setVisibility(View.GONE);
                } else {
                    mL_customs_people.setVisibility(View.GONE);
                    mL_customs_address.setVisibility(View.GONE);
                }
            }
        });

        mCheck_owners_manage.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The two manage buttons uncheck each other, so at most one stays checked.
                    mCheck_shipper_manage.setChecked(false);
                }
            }
        });

        // Choosing the shipper option also shows the customs contact rows, which uploadingRoute
        // then requires.
        mCheck_shipper_manage.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheck_owners_manage.setChecked(false);
                    mL_customs_people.setVisibility(View.VISIBLE);
                    mL_customs_address.setVisibility(View.VISIBLE);
                } else {
                    mL_customs_people.setVisibility(View.GONE);
                    mL_customs_address.setVisibility(View.GONE);
                }
            }
        });

        // The owners option hides the take-bill inputs and the shipper option shows them;
        // changeView checks exactly one of the pair.
        check_owners_dan.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dan_linea.setVisibility(View.GONE);
                }
            }
        });

        check_shipper_dan.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dan_linea.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads the extras, builds the wheel data, starts the two HTTP list loads, loads the local
     * lookup lists synchronously and, when an id is present, fetches the route. The local lists
     * are ready before changeView searches them; the car and container lists might not be.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            routeName = bundle.getString("name");
            id = bundle.getString("id");
            action = bundle.getString("action");
        }

        // A missing action shows the submit text and "view" hides it; any other value leaves the
        // layout's default.
        if (TextUtils.isEmpty(action)) {
            mTop_right_text.setVisibility(View.VISIBLE);
        } else if (action.equals("view")) {
            mTop_right_text.setVisibility(View.INVISIBLE);
        }
        // 初始化时间
        initContent();

        getcarType();
        getcabType();
        // One SqlDb handle serves the three local lists below and is closed before the detail
        // fetch starts.
        SqlDb db = SqlDb.get(getApplicationContext());
        String uid = StruckConfig.getUserUid();
        if (businessList != null) {
            businessList.clear();
        }
        if (businessList1 != null) {
            businessList1.clear();
        }
        // After this call businessList and businessList1 are the same deduplicated list.
        businessList1 = db.getBusinessList();
        businessList = removeDuplicate(businessList1);
        adapter1 = new BusinessTypeAdapter(this, businessList);
        mDock_business_type.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
        if (pickupList != null) {
            pickupList.clear();
        }
        // Kind "5" rows back the return-terminal spinner, and their codes are what changeView
        // matches against getReturnCode.
        pickupList = db.getaddress_code("5");
        pAdapter = new PickupAdapter(this, pickupList);
        mGet_tank_text.setAdapter(pAdapter);
        pAdapter.notifyDataSetChanged();
        if (officialList != null) {
            officialList.clear();
        }
        // Kind "6" rows back the change-place spinner, and their codes are matched against
        // getShiftGuanChangQuYuNum.
        officialList = db.getaddress_code("6");
        Log.i("tttt", "officialList" + officialList.size());
        pAdapter1 = new PickupAdapter1(this, officialList);
        mChange_level_sp.setAdapter(pAdapter1);
        pAdapter1.notifyDataSetChanged();
        db.closeDb();

        // Without an id the form stays blank apart from its defaults.
        if (!TextUtils.isEmpty(id)) {
            getRouteDetail();
        }

    }

    /**
     * Opens the source popup for one file row. ___tv receives the chosen source label and a tag
     * code, and _edt receives the template name when a template item is picked.
     */
    private void popW_wenjianLaiyuan(TextView ___tv,EditText _edt){
        final FuJiaWenjianLaiyuan laiyuan = new FuJiaWenjianLaiyuan(this);
        // Always anchored to the first file row's container, whichever row was clicked.
        laiyuan.showAtLocation((View) findViewById(R.id.linearLayout_f1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        laiyuan.setViewListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // textView500 only closes the popup; any other option writes its own text into
                    // the row.
                    case R.id.textView500:
                        laiyuan.dismiss();
                        break;
                    default:
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        // Only "每次上传" sets a tag (4); other plain options change the text and keep
                        // whatever tag was there.
                        if(text.equals("每次上传")){
                            ___tv.setTag(4);
                        }
                        ___tv.setText(text);
                        Logger.d(text);
                        laiyuan.dismiss();
                        break;
                }
            }
        });

        // A template pick parses the item as JSON for its "name". The popup's template index then
        // sets tag and label: 1 for fixed, 2 for public and 3 for own template.
        laiyuan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                Logger.d(object.toString());
                try {
                    // If the item is not JSON with a "name", the exception is caught and the row
                    // is left as it was, but the popup still closes.
                    String name = new JSONObject(object.toString()).getString("name");
                    _edt.setText(name);
                    int selectindex = laiyuan.getTempleIndex();
                    if (selectindex == 1) {
                        ___tv.setTag(1);
                        ___tv.setText("固定文件");
                    } else if (selectindex == 3) {
                        ___tv.setTag(3);
                        ___tv.setText("我的模板");
                    } else if (selectindex == 2) {
                        ___tv.setTag(2);
                        ___tv.setText("公共模板");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                laiyuan.dismiss();
            }
        });
        showPopwindow(laiyuan);
    }

    /**
     * Opens the handling popup for one row, copying the chosen text and, when present, its tag
     * into ___tv.
     */
    private void popW_cuLifangfa1(TextView ___tv){
        final ChuLiFangFa chulifangfa = new ChuLiFangFa(this);
        chulifangfa.showAtLocation((View) findViewById(R.id.linearLayout_f1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        chulifangfa.setViewListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.textView500:
                        chulifangfa.dismiss();
                        break;
                    default:
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        ___tv.setText(text);
                        // Options without a tag change only the text, so the row keeps its
                        // previous tag.
                        if(tv.getTag()!=null){
                            ___tv.setTag(tv.getTag());
                        }
                        Logger.d(text);
                        chulifangfa.dismiss();
                        break;
                }
            }
        });
        showPopwindow(chulifangfa);
    }

    private void changeView1(int position) {
        showFileFjView(position);
    }
    /**
     * Hides all ten rows, then shows rows 1 to num; any num of 10 or more shows all of them, and 0
     * or less shows none.
     */
    private void showFileFjView(int num) {
        nLinearLayout_f10.setVisibility(View.GONE);
        nLinearLayout_f9.setVisibility(View.GONE);
        nLinearLayout_f8.setVisibility(View.GONE);
        nLinearLayout_f7.setVisibility(View.GONE);
        nLinearLayout_f6.setVisibility(View.GONE);
        nLinearLayout_f5.setVisibility(View.GONE);
        nLinearLayout_f4.setVisibility(View.GONE);
        nLinearLayout_f3.setVisibility(View.GONE);
        nLinearLayout_f2.setVisibility(View.GONE);
        nLinearLayout_f1.setVisibility(View.GONE);
        if (num >= 10) {
            nLinearLayout_f10.setVisibility(View.VISIBLE);
        }
        if (num >= 9) {
            nLinearLayout_f9.setVisibility(View.VISIBLE);
        }
        if (num >= 8) {
            nLinearLayout_f8.setVisibility(View.VISIBLE);
        }
        if (num >= 7) {
            nLinearLayout_f7.setVisibility(View.VISIBLE);
        }
        if (num >= 6) {
            nLinearLayout_f6.setVisibility(View.VISIBLE);
        }
        if (num >= 5) {
            nLinearLayout_f5.setVisibility(View.VISIBLE);
        }
        if (num >= 4) {
            nLinearLayout_f4.setVisibility(View.VISIBLE);
        }
        if (num >= 3) {
            nLinearLayout_f3.setVisibility(View.VISIBLE);
        }
        if (num >= 2) {
            nLinearLayout_f2.setVisibility(View.VISIBLE);
        }
        if (num >= 1) {
            nLinearLayout_f1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the form from one JSON route record. Spinner entries are chosen by matching ids or
     * labels against the lists loaded so far, and the radio and checkbox listeners run as a side
     * effect, updating visibility.
     */
    private void changeView(String strs) {
        // Replaces route, so later submits take the id and fallback codes from this record.
        route = AppContext.getGson().fromJson(strs, RouteDetail.class);
        String getname = route.getName();
        if (!TextUtils.isEmpty(getname) && !getname.equals("null")) {
            mRoute_name.setText(getname);
        }
        // Matches against businessList, which initData filled synchronously before the fetch.
        String businessTypes = String.valueOf(route.getBuzType());
        if (!TextUtils.isEmpty(businessTypes) && !businessTypes.equals("null")) {

            for (int i = 0; i < businessList.size(); i++) {
                if (businessList.get(i).getbId().equals(businessTypes)) {
                    mDock_business_type.setSelection(i);
                    break;
                }
            }
        }
        // Searches businessType as it is at this moment, which may still be the sub-type list set
        // by an earlier selection of the parent spinner.
        String subBusinessTypes = String.valueOf(route.getSubbuzType());
        if (!TextUtils.isEmpty(subBusinessTypes) && !subBusinessTypes.equals("null")) {
            for (int i = 0; i < businessType.size(); i++) {
                if (businessType.get(i).getSubId().equals(subBusinessTypes)) {
                    mDock_business_type1.setSelection(i);
                    break;
                }
            }
        }

        // If the car list has not arrived yet, nothing matches and the spinner keeps its first
        // entry.
        String carTypes = route.getCarType();
        if (!TextUtils.isEmpty(carTypes) && !carTypes.equals("null")) {
            for (int i = 0; i < carTypeList.size(); i++) {
                if (carTypeList.get(i).getId().equals(carTypes)) {
                    mSpi_car_type.setSelection(i);
                    break;
                }
            }
        }
        String cabTypes = route.getContainerType();
        if (!TextUtils.isEmpty(cabTypes) && !cabTypes.equals("null")) {
            for (int i = 0; i < cabTypeList.size(); i++) {
                if (cabTypeList.get(i).getId().equals(cabTypes)) {
                    mSpi_cabinet_type.setSelection(i);
                    break;
                }
            }
        }
        // The stored counter position is matched by label against the same resource array that
        // backs the spinner.
        String[] sanArrs = getResources().getStringArray(R.array.counter_position);
        String containerPosition = route.getContainerPosition();
        if (!TextUtils.isEmpty(containerPosition) && !containerPosition.equals("null")) {
            for (int i = 0; i < sanArrs.length; i++) {
                if (sanArrs[i].equals(containerPosition)) {
                    mRoute_counter_address.setSelection(i);
                    break;
                }
            }
        }
        String returnBerths = route.getReturnCode();
        if (!TextUtils.isEmpty(returnBerths) && !returnBerths.equals("null")) {
            for (int i = 0; i < pickupList.size(); i++) {
                if (pickupList.get(i).getAddrsCode().equals(returnBerths)) {
                    mGet_tank_text.setSelection(i);
                    break;
                }
            }
        }
        // A missing car level counts as "3", which selects "无要求".
        carLevel = route.getCarLevel();
        if (TextUtils.isEmpty(carLevel) || carLevel.equals("null")) {
            carLevel = "3";
        }
        String[] carLevelArr = getResources().getStringArray(R.array.cars_level_array);
        if (carLevel.equals("3")) {
            for (int i = 0; i < carLevelArr.length; i++) {
                if (carLevelArr[i].equals("无要求")) {
                    mSpi_car_level.setSelection(i);
                    break;
                }
            }
        } else if (carLevel.equals("1")) {
            for (int i = 0; i < carLevelArr.length; i++) {
                if (carLevelArr[i].equals("默认设置")) {
                    // Set before selecting the default entry, so any later pick of the redefine
                    // entry passes the indexx > 2 check.
                    indexx = 2;
                    mSpi_car_level.setSelection(i);
                    break;
                }
            }
        } else if (carLevel.equals("2")) {
            for (int i = 0; i < carLevelArr.length; i++) {
                if (carLevelArr[i].equals("重新定义")) {
                    mSpi_car_level.setSelection(i);
                    break;
                }
            }
        }
        // "true" selects "车主代理" and any other stored value selects "货主预约"; when the field is
        // missing, "" is searched for and usually nothing is selected.
        String outside = route.getOutsidepickuphandle();
        String outsidestr = "";
        if (!TextUtils.isEmpty(outside) && !outside.equals("null")) {
            boolean out = Boolean.parseBoolean(outside);
            if (out) {
                outsidestr = "车主代理";
            } else {
                outsidestr = "货主预约";
            }
        }
        String[] outArr = getResources().getStringArray(R.array.outside_array1);
        for (int i = 0; i < outArr.length; i++) {
            if (outArr[i].equals(outsidestr)) {
                mYuegui_sp.setSelection(i);
                break;
            }
        }
        // A missing printBill counts as "1", the owners option; any value other than "1" selects
        // the shipper option and fills the take-bill fields.
        String printBill = route.getPrintBill();
        if (TextUtils.isEmpty(printBill) || printBill.equals("null")) {
            printBill = "1";
        }
        if (printBill.equals("1")) {
            check_owners_dan.setChecked(true);
            check_shipper_dan.setChecked(false);

        } else {

            check_owners_dan.setChecked(false);
            check_shipper_dan.setChecked(true);

            dan_edt.setText(route.getTakeBillPlace());
            dan_edt_phone.setText(route.getTakeBillTele());

        }
        // The inverse of the high-speed mapping in uploadingRoute; a code outside 0–3 leaves hName
        // empty and nothing is selected.
        String hName = "";
        int highSpeed = route.getHighSpeed();
        if (highSpeed == 0) {
            hName = "非高速";
        } else if (highSpeed == 1) {
            hName = "去程高速";
        } else if (highSpeed == 2) {
            hName = "回程高速";
        } else if (highSpeed == 3) {
            hName = "双程高速";
        }
        String[] hightArr = getResources().getStringArray(R.array.speed_type);
        for (int i = 0; i < hightArr.length; i++) {
            if (hightArr[i].equals(hName)) {
                mRoute_high_speed.setSelection(i);
                break;
            }
        }
        // The loading place is shown, but loadingPlace stays unset, so a submit without a new pick
        // falls back to route.getLoadingPlace().
        String getLoadAddress = route.getLoadingPlace();
        mShipping_address_text.setText(getLoadAddress);
        String getDetailAddress = route.getLoadingPlaceAddr();
        if (!TextUtils.isEmpty(getDetailAddress) && !getDetailAddress.equals("null")) {
            mDetailAddress_text.setText(getDetailAddress);
        }
        String time = route.getArriveTime();
        mArrival_time.setText(time);

        String getBaoGuanPlace = route.getCustomsdeliverAddress(); //baoGuanPlace_edt
        if (!TextUtils.isEmpty(getBaoGuanPlace) && !getBaoGuanPlace.equals("null")) {
            mBaoGuanPlace_edt.setText(getBaoGuanPlace);
        }
        String getBaoGuanGetPerson = route.getCustomsdeliverContact();
        if (!TextUtils.isEmpty(getBaoGuanGetPerson) && !getBaoGuanGetPerson.equals("null")) {
            mBaoGuanGetPerson_edt.setText(getBaoGuanGetPerson);
        }
        // A loading time of 0 or less leaves the field empty, and uploadingRoute then asks for
        // one.
        int getLoadTime = route.getLoadingTime();
        if (getLoadTime > 0) {
            mLoadTime_edt.setText(String.valueOf(getLoadTime));
        }
        String getPreMoney = route.getA16();
        if (!TextUtils.isEmpty(getPreMoney) && !getPreMoney.equals("null")) {
            mPreMoney_edt.setText(getPreMoney);
        }
        String getLoadPlace = route.getLoadingUnit();
        if (!TextUtils.isEmpty(getLoadPlace) && !getLoadPlace.equals("null")) {
            mLoadPlace_edt.setText(getLoadPlace);
        }
        String getLoadContact = route.getLoadingContactMan();
        if (!TextUtils.isEmpty(getLoadContact) && !getLoadContact.equals("null")) {
            mLoadContact_edt.setText(getLoadContact);
        }
        String getLoadContactMobile1 = route.getLoadingContactTel1();
        if (!TextUtils.isEmpty(getLoadContactMobile1) && !getLoadContactMobile1.equals("null")) {
            mLoadContactMobile1_edt.setText(getLoadContactMobile1);
        }
        String getEmail = route.getDiSanFangEmail();
        if (!TextUtils.isEmpty(getEmail) && !getEmail.equals("null")) {
            mEmail_edt.setText(getEmail);
        }

        // Checking either radio fires its listener, which shows the matching customs rows.
        String GuanModel = route.getBaoGuanModel();
        if (!TextUtils.isEmpty(GuanModel) && !GuanModel.equals("null")) {
            if (Boolean.parseBoolean(GuanModel)) {
                mCheck_clearance.setChecked(true);
                mCheck_customs_transit.setChecked(false);
            } else {
                mCheck_clearance.setChecked(false);
                mCheck_customs_transit.setChecked(true);
            }
        }
        String gation = route.getFumigation();
        if (!TextUtils.isEmpty(gation) && !gation.equals("null")) {
            if (Boolean.parseBoolean(gation)) {
                mXunZheng.setChecked(true);
            } else {
                mXunZheng.setChecked(false);
            }
        }
        // "true" checks the shipper option and anything else checks the owners option; each
        // listener unchecks the other.
        String situation = route.getShiftSituation();
        if (!TextUtils.isEmpty(situation) && !situation.equals("null")) {
            if (Boolean.parseBoolean(situation)) {
                mCheck_shipper_manage.setChecked(true);
            } else {
                mCheck_owners_manage.setChecked(true);
            }
        }
        // These four flags are only ever checked here, never unchecked, so a false value leaves
        // the layout's default.
        String EmptyWeight = route.getEmptyWeight();
        if (!TextUtils.isEmpty(EmptyWeight) && !EmptyWeight.equals("null")) {
            if (Boolean.parseBoolean(EmptyWeight)) {
                mCheck_route_null.setChecked(true);
            }
        }
        String FullWeight = route.getFullWeight();
        if (!TextUtils.isEmpty(FullWeight) && !FullWeight.equals("null")) {
            if (Boolean.parseBoolean(FullWeight)) {
                mCheck_route_heavy.setChecked(true);
            }
        }
        String load = route.getSuitload();
        if (!TextUtils.isEmpty(load) && !load.equals("null")) {
            if (Boolean.parseBoolean(load)) {
                shizai.setChecked(true);
            }
        }
        String fection = route.getDisinfection();
        if (!TextUtils.isEmpty(fection) && !fection.equals("null")) {
            if (Boolean.parseBoolean(fection)) {
                xiaodu.setChecked(true);
            }
        }
        // Matches against officialList as initData loaded it; the transit listener may replace
        // that list if zhuancode is set.
        String shiftPlaces = route.getShiftGuanChangQuYuNum();
        if (!TextUtils.isEmpty(shiftPlaces) && !shiftPlaces.equals("null")) {
            for (int i = 0; i < officialList.size(); i++) {
                if (officialList.get(i).getAddrsCode().equals(shiftPlaces)) {
                    mChange_level_sp.setSelection(i);
                    break;
                }
            }
        }

    }

    /**
     * 获取线路详细内容
     */
    private void getRouteDetail() {
        // Posts the id to the list endpoint and hands each returned row to changeView, so if
        // several rows come back, the last one fills the form.
        String url = StruckConfig.getUrlHostPrefix() + "routeInfoController/doNotNeedSession_datagrid.action";
        final HttpParams params = ApiHttpClient.getParams();
        params.put("id", id);
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    // With total 0 nothing is filled, and the form keeps its defaults.
                    if (total > 0) {
                        JSONArray jarray = json.getJSONArray("rows");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jArray = jarray.getJSONObject(i);
                            changeView(jArray.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Shows the error and closes the wait dialog; onFinish closes it again.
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
     * 初始化时间选择数据
     */
    public void initContent() {
        // Builds the wheel labels: years i + 2013, so index 0 holds 2013 and index 29 holds 2042;
        // months, days and hours padded to two digits; minutes only "00" and "30".
        yearContent = new String[30];
        for (int i = 0; i < 30; i++) {
            yearContent[i] = String.valueOf(i + 2013);
        }
        monthContent = new String[12];
        for (int i = 0; i < 12; i++) {
            monthContent[i] = String.valueOf(i + 1);
            // Padding turns 1 into "01", so every month, day and hour label has two characters.
            if (monthContent[i].length() < 2) {
                monthContent[i] = "0" + monthContent[i];
            }
        }
        dayContent = new String[31];
        for (int i = 0; i < 31; i++) {
            dayContent[i] = String.valueOf(i + 1);
            if (dayContent[i].length() < 2) {
                dayContent[i] = "0" + dayContent[i];
            }
        }
        hourContent = new String[24];
        for (int i = 0; i < 24; i++) {
            hourContent[i] = String.valueOf(i);
            if (hourContent[i].length() < 2) {
                hourContent[i] = "0" + hourContent[i];
            }
        }
        minuteContent = new String[2];
        minuteContent[0] = "00";
        minuteContent[1] = String.valueOf(30);
    }

    /**
     * 设置选择时间
     */
    private void buttonClick() {
        // Builds the wheel dialog, starts each wheel at the current time and writes
        // "year-month-day hour:minute" into the arrival field on confirm.
        View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_picker, null);

        final Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DATE);
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);

        yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) view.findViewById(R.id.daywheel);
        hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
        minuteWheel = (WheelView) view.findViewById(R.id.minutewheel);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
        // The year index is curYear minus 2013, which stays inside the 30 entries only for years
        // 2013 to 2042.
        yearWheel.setCurrentItem(curYear - 2013);
        yearWheel.setCyclic(true);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

        monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
        monthWheel.setCurrentItem(curMonth - 1);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

        // The day wheel always offers 01 to 31, whatever month is chosen.
        dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
        dayWheel.setCurrentItem(curDay - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

        hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
        hourWheel.setCurrentItem(curHour);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

        minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
        // Integer division snaps the current minute to a half hour: 0–29 gives index 0 ("00") and
        // 30–59 gives index 1 ("30").
        minuteWheel.setCurrentItem(curMinute / 30);
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

        builder.setTitle("选取时间");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A local buffer, distinct from the field sb that holds the picker path.
                StringBuffer sb = new StringBuffer();
                sb.append(yearWheel.getCurrentItemValue()).append("-").append(monthWheel.getCurrentItemValue()).append("-").append(dayWheel.getCurrentItemValue());
                sb.append(" ");
                sb.append(hourWheel.getCurrentItemValue()).append(":").append(minuteWheel.getCurrentItemValue());
                // The text is set without parsing, and uploadingRoute sends it as is as
                // arriveTime.
                mArrival_time.setText(sb);
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * 消息事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseEvent event) {
        // Runs on the main thread for posted BaseEvents; only types 106 and 108 are handled, and
        // other types are ignored.
        int type = event.getType();
        String msg = event.getMsg();
        switch (type) {
            // Type 106 reloads the car standard after it has been edited elsewhere.
            case 106: //用车等级修改
                analysis();
                break;
            // Type 108 closes this screen and returns "fresh", whatever isdown holds.
            case 108: //重定义用车等级退出
                Intent intentd = new Intent();
                intentd.putExtra("key", "fresh");
               setResult(RESULT_OK, intentd);
                finish();
                break;
        }
    }
     /**
      * Car-standard values filled by analysis and sent when the car level is 1 or 2; they stay ""
      * until analysis succeeds.
      */
     private String age = "", thirdinsurance = "", logisticInsure = "", ontimeRate = "", carownerscore = "", driverFeng = "", guakaocompCapital = "", guakaocompInsure = "", delayInsure = "", carowneridCheck = "", driverIdcheck = ""
     ;
    /**
     * 用车等级分析
     **/
    private void analysis() {
        // Parses the stored car-standard JSON and copies its "obj" fields into the strings above.
        // An empty store only shows a toast, and the fields keep their values.
        String t = StruckConfig.getCarStandard();
        if (TextUtils.isEmpty(t)) {
            showLongToast("请设置用车等级");
        } else {
            try {
                Logger.d(t);
                // getString throws on the first missing key; the catch leaves the fields assigned
                // before it updated and the rest unchanged.
                JSONObject obj = new JSONObject(t);
                JSONObject json = obj.getJSONObject("obj");
               age = json.getString("age");
                thirdinsurance = json.getString("thirdinsurance");
                logisticInsure = json.getString("logisticInsure");
                ontimeRate = json.getString("ontimeRate");
                guakaocompCapital = json.getString("guakaocompCapital");
               guakaocompInsure = json.getString("guakaocompInsure");
                delayInsure = json.getString("delayInsure");
                carowneridCheck = json.getString("carowneridCheck");
                driverIdcheck = json.getString("driverIdcheck");
                carownerscore= json.getString("carownerscore");
                driverFeng=json.getString("driverScore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set only by an ADDRESS result; while null, uploadingRoute sends the loaded route's loading
     * place.
     */
    private String loadingPlace;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned Intent is read by requestCode, and getExtras is
        // assumed non-null whenever data is present.
        switch (requestCode) {
            case DOCK:
                if (data != null) {
                    String result = data.getExtras().getString("keyd");
                    if (!TextUtils.isEmpty(result)) {
                        mTank_terminal_text.setText(result);
                    }
                }
                break;
            // tankCity is updated even when keyd is empty, but the field text changes only for a
            // non-empty keyd.
            case ADDRESS:
                if (data != null) {
                    String key = data.getExtras().getString("keyd");
                    String name = data.getExtras().getString("name");
                    tankCity = data.getExtras().getString("city");
                    if (!TextUtils.isEmpty(key)) {
                        mShipping_address_text.setText(name);
                        loadingPlace = name;
                        // A new loading place clears the detailed address, since that address was
                        // picked inside the previous city.
                        mDetailAddress_text.setText("");
                    }
                }
                break;
            // keyd and name are joined with no separator, and the city extra is read but not used.
            case GET_DETAIL:
                if (data != null) {
                    String keys = data.getExtras().getString("keyd");
                    String name = data.getExtras().getString("name");
                    String city = data.getExtras().getString("city");
                    if (!TextUtils.isEmpty(keys)) {
                        mGet_detail_text.setText(keys + name);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the top back controls, so the caller gets the same result key whichever way the
        // screen is left.
        Intent intentd = new Intent();
        if (isdown) {
            intentd.putExtra("key", "fresh");
        } else {
            intentd.putExtra("key", "fresh_no");
        }
        setResult(RESULT_OK, intentd);
        finish();
    }

}
