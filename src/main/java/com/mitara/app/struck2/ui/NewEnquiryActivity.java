/*
 * Builds and submits a freight price-enquiry form. Container types, vehicle types and invoice
 * types are loaded over HTTP, while business categories and address codes come from the local
 * SqlDb. Both feed spinners whose selection listeners copy the chosen ids and names into fields. A
 * second frame can replace the form so the user can drill down through address levels in a list,
 * building a slash-joined path for either the pickup dock or the loading address. The first-level
 * category, second-level category and vehicle type together set isview, which decides whether the
 * detailed container section is shown, validated and sent. On submit, uploadingRoute reads those
 * fields, checks required inputs, posts the enquiry and, on success, opens the result screen with
 * the response.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.BusinessTypeAdapter;
import com.mitara.app.struck2.adapter.BusinessTypeListAdapter;
import com.mitara.app.struck2.adapter.CarTypeAdapter;
import com.mitara.app.struck2.adapter.CheckAdressAdapter;
import com.mitara.app.struck2.adapter.MySpinnerAdapter;
import com.mitara.app.struck2.adapter.PickupAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.BusinessTypeBean;
import com.mitara.app.struck2.bean.BusinessTypeBeans;
import com.mitara.app.struck2.bean.CarType;
import com.mitara.app.struck2.bean.InvoiceBean;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.db.DbHelper;
import com.mitara.app.struck2.db.SqlDb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * The activity itself is the click listener for the title bar, the address fields and the cancel
 * link, and receives EventBus events on the main thread.
 */
public class NewEnquiryActivity extends BaseActivity {
	private LinearLayout mLinearLayout_left;// 返回键
	private LinearLayout mLinearLayout_right;// 提交
	private TextView mTextView_title;// 标题
	private TextView textView_right;// 提交

	private LinearLayout mEnquiry_total;
	private LinearLayout mEnquiry_detail_line;
	private EditText mEnquiry_name;
	private EditText mEnquiry_also_tank, mEnquiry_detail;// 提柜地址.详细地址
	private EditText mEnquiry_shipping_address, mEnquiry_address_detail;

	private EditText mEnquiry_loadage, mEnquiry_loadtime;

	private CheckBox mCheck_also_tank;
	private CheckBox mCheck_enquiry_null, mCheck_route_heavy,
			mCheck_fumigation;
	private CheckBox mCheck_suitload, mCheck_disinfection;// 特殊要求
	private RadioButton mEnquiry_shipper_manage, mEnquiry_owners_manage;// 货主委托, 车主代理
	private EditText mBaoGuan_place_edt, mBaoGuanPerson_edt;// 报关资料交送地址//报关资料收取人

	/**
	 * Parsed from the bId and subId strings of the selected category beans; both stay 0 until the
	 * matching spinner reports a selection.
	 */
	private int buzType, subbuzType;// 一,二级业务种类编码

	private Spinner mSp_get_tank, mSp_change_level;// 提柜点，转关
	private Spinner mEnquiry_customs_type, mSpi_wai_dui;// 报关代理 外对
	private Spinner mSp_one_type, mSp_two_type;// 业务种类态
	private Spinner mEnquiry_cabinet_type, mEnquiry_counter_address;// 柜型码头
	private Spinner mEn_high_speed;// 是否高速
	private ArrayAdapter speedAdapter, counterPositionAdapter,
			outsideAdapter;
	private Spinner mEnquiry_car_type;// 车辆
	private Spinner mEnquiry_invoice_option;// 发票选项
	private Spinner mEnquiry_car_level;// 用车等级

	private LinearLayout mWharf_change_l, mChange_level_l;
	private LinearLayout mCounter_address_l, mEn_customs_address,
			mEn_customs_people;// 集装箱位置,/报关委托地址，报关委托人

	private FrameLayout mEnquiry_fram, mSelects_fram;
	private TextView mSelect_cancel;
	private ListView address_list;

	/**
	 * True only while the first-level category is 码头集装箱, the second-level category is 出口 and the
	 * vehicle type is 集装箱运输. uploadingRoute adds and validates the container, loading, customs and
	 * vehicle-standard fields only when it is true.
	 */
	private boolean isview = false;// 判断是否显示柜型

	/**
	 * After initData both fields refer to one list object, because removeDuplicate clears its
	 * argument, refills it and returns that same list.
	 */
	private ArrayList<BusinessTypeBean> businessList = new ArrayList<BusinessTypeBean>();// 一级业务种类集合
	private ArrayList<BusinessTypeBean> businessList1 = new ArrayList<BusinessTypeBean>();// 一级业务种类集合
	private BusinessTypeAdapter mAdapter;
	private MySpinnerAdapter invoiceAdapter;
	private ArrayAdapter carLevelAdapter;// 用车等级适配
	private PickupAdapter pAdapter;

	private BusinessTypeListAdapter myAdapter;
	/**
	 * Also shared after each first-level selection, since removeDuplicate1 returns its argument;
	 * this is why the second-level listener can index businessType1 while the spinner shows
	 * businessType.
	 */
	private ArrayList<BusinessTypeBeans> businessType = new ArrayList<BusinessTypeBeans>();// 二级业务种类集合
	private ArrayList<BusinessTypeBeans> businessType1 = new ArrayList<BusinessTypeBeans>();// 二级业务种类集合

	private ArrayList<CarType> cabTypeList = new ArrayList<CarType>();// 柜型集合
	private ArrayList<CarType> carTypeList = new ArrayList<CarType>();// 车型集合
	private ArrayList<InvoiceBean> invoiceType = new ArrayList<InvoiceBean>();// 发票类型
	private ArrayList<PickupInfo> pickupList = new ArrayList<PickupInfo>();// '提柜点
	private ArrayList<PickupInfo> officialList = new ArrayList<PickupInfo>();// 海关关区位置

	private CarTypeAdapter cabTypeAdapter, carTypeAdapter;// 车辆集装箱
	private ArrayAdapter customsTypeAdapter;

	/**
	 * Which drill-down the address list is serving: -1 before any, 1 for the pickup dock, 2 for
	 * the loading-address detail.
	 */
	private int selectIndex = -1;
	/**
	 * City name from the "city" extra returned by the search screen. It is the addrsName key for
	 * the detail lookup and the prefix of the loading-address text.
	 */
	private String tankCity;

	/**
	 * checkAddress is the list the address ListView shows; checkAddress1 receives each query
	 * result before it is copied into checkAddress.
	 */
	private ArrayList<PickupInfo> checkAddress = new ArrayList<PickupInfo>();// 查询
	private ArrayList<PickupInfo> checkAddress1 = new ArrayList<PickupInfo>();// 查询
	private CheckAdressAdapter checkAdapter;// 查询

	/**
	 * Accumulates the names picked during one drill-down, each followed by "/", until a level with
	 * no children ends the walk.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Passed as the second argument of selectaddress_code and raised by 2 for each level picked
	 * below level 4. Cancel resets them to 2 and 6; a completed pickup walk resets index to 2.
	 */
	private int index = 2;
	private int index1 = 6;
	/**
	 * Address code of the last item picked in the pickup-dock drill-down, sent as pickUpCode when
	 * the same-as-return box is unchecked.
	 */
	private String carryCode = "";

	private String carType = "";
	private String returnCode = "";
	private String returnPlace = "";

	/**
	 * Null until a loading address is looked up or picked. Submit stops with a toast while it is
	 * empty.
	 */
	private String locationCode;
	private String loadingPlace = "";
	private String carLevel = "";
	private String cabType = "";
	private static final int DOCK_ENQUIRY = 11;
	/**
	 * These selection strings start empty rather than null, so the equals calls in uploadingRoute
	 * work before any spinner has reported a selection.
	 */
	private String baoguan = "";
	private String highName = "";
	private String invoice_type = "";
	private String shiftGuanChangQuYuNum = "";
	/**
	 * Vehicle-standard values filled by analysis() from the stored JSON; they stay empty until
	 * "默认设置" is chosen or event 106 arrives.
	 */
	private String age="";
	private String thirdinsurance="";
	private String logisticInsure="";
	private String ontimeRate="";
	private String carownerscore="";
	private String driverFeng="";
	private String guakaocompCapital="";
	private String guakaocompInsure="";
	private String delayInsure="";
	private String carowneridCheck="";
	private String driverIdcheck="";

	/**
	 * Display names of the current selections. They drive the isview test and are forwarded to the
	 * result screen.
	 */
	private String businessName="";
	private String businessName1="";
	private String carName="";
	private String cabTypeName="";
	
	private String outsidepick="";
	private String zhuanguan="";
	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_enquiry;
	}
	/**
	 * 业务种类去重
	 */
    public static ArrayList<BusinessTypeBean> removeDuplicate(ArrayList<BusinessTypeBean> list){  
    	// Duplicates are judged by the bean's equals and hashCode. The list comes back in the
    	// set's iteration order, not the input order, and it is the same object that was passed
    	// in.
    	HashSet< BusinessTypeBean> h   =   new HashSet< BusinessTypeBean>(list);
           list.clear();   
           list.addAll(h);
           return list;   
       } 
    /**
     * 业务种类1去重
     */
    public static ArrayList<BusinessTypeBeans> removeDuplicate1(ArrayList<BusinessTypeBeans> list){  
    	// Same approach as removeDuplicate, for second-level beans; the caller's list is emptied
    	// and refilled in place.
    	HashSet< BusinessTypeBeans> h   =   new HashSet<BusinessTypeBeans>(list);
           list.clear();   
           list.addAll(h);
           return list;   
       } 
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id. Two branches open the full-screen address list and
		// one closes it; they share selectIndex, sb and the index counters with the list's item
		// listener.
		switch (v.getId()) {
		case R.id.linearLayout_left:
			finish();
			break;
		case R.id.new_enquiry_right:
			uploadingRoute();
			break;
		case R.id.enquiry_also_tank:
			// Disables the back button while the list frame is up, so the only way out is picking
			// a leaf or tapping cancel. The top level comes from getaddress_code("1").
			mLinearLayout_left.setEnabled(false);
			selectIndex = 1;
			mEnquiry_fram.setVisibility(View.GONE);
			mSelects_fram.setVisibility(View.VISIBLE);
			SqlDb db = SqlDb.get(getApplicationContext());
			if (checkAddress != null) {
				checkAddress.clear();
			}
			checkAddress = db.getaddress_code("1");
			checkAdapter = new CheckAdressAdapter(getApplicationContext(),
					checkAddress);
			address_list.setAdapter(checkAdapter);
			checkAdapter.notifyDataSetChanged();
			break;
		case R.id.enquiry_detail:

			// This field has no picker of its own; tapping it only warns when no pickup dock has
			// been chosen yet.
			String strs = mEnquiry_also_tank.getText().toString();
			if (TextUtils.isEmpty(strs)) {
				showLongToast("请选择提柜码头");
			}
			break;
		case R.id.enquiry_shipping_address:// 装货地址
			// Request code 11 is the one handled in onActivityResult, which stores the name and
			// city of the chosen place.
			Intent intent1 = new Intent(this, SearchActivity.class);
			startActivityForResult(intent1, 11);
			break;

		case R.id.enquiry_address_detail:// 装货详细地址
			// The detail list depends on tankCity, so it opens only after a shipping address has
			// been chosen.
			String str = mEnquiry_shipping_address.getText().toString();
			if (TextUtils.isEmpty(str)) {
				showLongToast("请选择装货地址");
			} else {
				mLinearLayout_left.setEnabled(false);
				selectIndex = 2;
				mEnquiry_fram.setVisibility(View.GONE);
				mSelects_fram.setVisibility(View.VISIBLE);
				SqlDb dbs = SqlDb.get(getApplicationContext());

				DbHelper dbHelper = new DbHelper(getApplicationContext());
				SQLiteDatabase mdb = dbHelper.getWritableDatabase();
				// Looks up the chosen city's rows in addresscode. Each row overwrites locationCode
				// and checkAddress1, so when several rows match, the last one decides the list
				// shown.
				Cursor cursor = mdb.query("addresscode", new String[] {
						"addrsCode", "addrsCanUse", "codeLevel" },
						"addrsName=?", new String[] { tankCity }, null, null,
						null);
				if (checkAddress1 != null) {
					checkAddress1.clear();
				}
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						locationCode = cursor.getString(cursor
								.getColumnIndex("addrsCode"));
						String codeLevel = cursor.getString(cursor
								.getColumnIndex("codeLevel"));
						// Children sit one level below the city; for example, a codeLevel of "2"
						// queries level "3", with a fixed 4 as the second argument.
						int level = Integer.parseInt(codeLevel) + 1;
						checkAddress1 = dbs.selectaddress_code(locationCode, 4,
								String.valueOf(level));
					}
					if (checkAddress != null) {
						checkAddress.clear();
					}
					checkAddress.addAll(checkAddress1);
					checkAdapter = new CheckAdressAdapter(
							getApplicationContext(), checkAddress);
					address_list.setAdapter(checkAdapter);
					checkAdapter.notifyDataSetChanged();
				} else {
					showLongToast("该地区暂无详细地址信息!");
				}
				// Both database handles opened in this branch are closed here, after the list has
				// been filled.
				cursor.close();
				mdb.close();
				dbs.closeDb();
			}
			break;
		case R.id.select_cancel:
			// Restores the form and drops the half-built path. The counters are reset so the next
			// drill-down starts from its first level.
			mLinearLayout_left.setEnabled(true);
			mEnquiry_fram.setVisibility(View.VISIBLE);
			mSelects_fram.setVisibility(View.GONE);
			if (sb.length() > 0) {
				sb.delete(0, sb.length());
			}
			index = 2;
			index1 = 6;
			break;
		}
	}

	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a bundle without "count" still
		// produces a name ending in 1; with no bundle at all, count stays -1 and the name is left
		// empty.
		int count = -1;
		if (bundle != null) {
			count = bundle.getInt("count");
		}
		String name = StruckConfig.getUserName();
		// 创建一个日期格式化对象
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// 获取当前系统时间
		Date date = new Date();
		// 传入date类型的时间，将其转换成我们规定好的格式
		String times = sdf.format(date);
		String myName = "";
		if (count >= 0) {
			// Enquiry number = user name + eight-digit date + (count + 1); for example, a count of
			// 2 appends "3" after the date.
			myName = name + times + String.valueOf(count + 1);
		}
		mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
		mLinearLayout_right = (LinearLayout) findViewById(R.id.new_enquiry_right);
		mTextView_title = (TextView) findViewById(R.id.textView_title);
		textView_right = (TextView) findViewById(R.id.textView_right);
		mSelect_cancel = (TextView) findViewById(R.id.select_cancel);
		mEnquiry_name = (EditText) findViewById(R.id.enquiry_name);
		mSp_one_type = (Spinner) findViewById(R.id.sp_one_type);
		mSp_two_type = (Spinner) findViewById(R.id.sp_two_type);
		mEnquiry_car_type = (Spinner) findViewById(R.id.enquiry_car_type);
		mCheck_also_tank = (CheckBox) findViewById(R.id.check_also_tank);
		mEnquiry_also_tank = (EditText) findViewById(R.id.enquiry_also_tank);
		mSp_get_tank = (Spinner) findViewById(R.id.sp_get_tank);

		mEnquiry_total = (LinearLayout) findViewById(R.id.enquiry_total);
		mEnquiry_detail_line= (LinearLayout) findViewById(R.id.enquiry_detail_line);
		mWharf_change_l = (LinearLayout) findViewById(R.id.wharf_change_l);
		mChange_level_l = (LinearLayout) findViewById(R.id.change_level_l);
		mEn_customs_address = (LinearLayout) findViewById(R.id.en_customs_address);
		mEn_customs_people = (LinearLayout) findViewById(R.id.en_customs_people);

		mBaoGuan_place_edt = (EditText) findViewById(R.id.baoGuan_place_edt);
		mBaoGuanPerson_edt = (EditText) findViewById(R.id.baoGuanPerson_edt);

		mCounter_address_l = (LinearLayout) findViewById(R.id.counter_address_l);
		mEnquiry_detail = (EditText) findViewById(R.id.enquiry_detail);

		mEnquiry_cabinet_type = (Spinner) findViewById(R.id.enquiry_cabinet_type);
		mEnquiry_counter_address = (Spinner) findViewById(R.id.enquiry_counter_address);
		mEnquiry_shipping_address = (EditText) findViewById(R.id.enquiry_shipping_address);
		mEnquiry_address_detail = (EditText) findViewById(R.id.enquiry_address_detail);

		mEnquiry_customs_type = (Spinner) findViewById(R.id.enquiry_customs_type);

		mEnquiry_shipper_manage = (RadioButton) findViewById(R.id.enquiry_shipper_manage);
		mEnquiry_owners_manage = (RadioButton) findViewById(R.id.enquiry_owners_manage);
		mSp_change_level = (Spinner) findViewById(R.id.sp_change_level);

		mEnquiry_loadage = (EditText) findViewById(R.id.enquiry_loadage);
		mEnquiry_loadtime = (EditText) findViewById(R.id.enquiry_loadtime);
		mCheck_enquiry_null = (CheckBox) findViewById(R.id.check_enquiry_null);
		mCheck_route_heavy = (CheckBox) findViewById(R.id.check_route_heavy);
		mCheck_fumigation = (CheckBox) findViewById(R.id.check_fumigation);
		mCheck_suitload = (CheckBox) findViewById(R.id.check_suitload);
		mCheck_disinfection = (CheckBox) findViewById(R.id.check_disinfection);
		mSpi_wai_dui = (Spinner) findViewById(R.id.spi_wai_dui);
		mEn_high_speed = (Spinner) findViewById(R.id.en_high_speed);

		mEnquiry_invoice_option = (Spinner) findViewById(R.id.enquiry_invoice_option);

		mEnquiry_car_level = (Spinner) findViewById(R.id.enquiry_car_level);

		mEnquiry_fram = (FrameLayout) findViewById(R.id.enquiry_fram);
		mSelects_fram = (FrameLayout) findViewById(R.id.selects_fram);
		address_list = (ListView) findViewById(R.id.enquiry_list);

		mLinearLayout_left.setOnClickListener(this);
		mLinearLayout_right.setOnClickListener(this);
		mEnquiry_shipping_address.setOnClickListener(this);
		mEnquiry_also_tank.setOnClickListener(this);
		mEnquiry_detail.setOnClickListener(this);
		mEnquiry_address_detail.setOnClickListener(this);
		mSelect_cancel.setOnClickListener(this);
		// These defaults are set before checkBox() registers its listeners, so those listeners do
		// not run for them; the initial visibility of the rows comes from the layout.
		mCheck_also_tank.setChecked(true);
		mEnquiry_name.setText(myName);
		mTextView_title.setText("新建询价单");
		textView_right.setText("提交");
		mEnquiry_loadtime.setText("4");
		mEnquiry_owners_manage.setChecked(true);
		// This placeholder text also satisfies the non-empty pickUpPlace check in uploadingRoute
		// while the box stays checked.
		mEnquiry_also_tank.setText("与还柜码头一致");
		checkAdapter = new CheckAdressAdapter(getApplicationContext(),
				checkAddress);
		address_list.setAdapter(checkAdapter);

		address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the tapped row from checkAddress, the list the current adapter was built
				// on, before the list is replaced by the next level.
				String addrsName = checkAddress.get(position)
						.getAddrsName();
				String code = checkAddress.get(position)
						.getAddrsCode();
				String codeLevel = checkAddress.get(position)
						.getCodeLevel();
				// Each pick is appended with a trailing slash. For example, picking A then B
				// leaves "A/B/" until the walk ends.
				sb.append(addrsName);
				sb.append("/");
				SqlDb db = SqlDb.get(getApplicationContext());
				if (checkAddress1 != null) {
					checkAddress1.clear();
				}
				if (selectIndex == 1) {
					carryCode = code;
					// A codeLevel of 4 or more jumps the query to level 10. For example, "4"
					// becomes 5 and then 10, while "3" queries "4".
					int level = Integer.parseInt(codeLevel) + 1;// 级别递增1级
					if (level > 4) {
						level = 10;
					}
					checkAddress1 = db.selectaddress_code(code, index,
							String.valueOf(level));
					db.closeDb();
					// A non-empty result means another level exists: the list is swapped for it
					// and index grows by 2, but only while the picked item is below level 4.
					if (checkAddress1.size() != 0) {
						if (checkAddress != null) {
							checkAddress.clear();
						}
						if (Integer.parseInt(codeLevel) < 4) {
							index = index + 2;
						}
						checkAddress.addAll(checkAddress1);
						checkAdapter = new CheckAdressAdapter(
								getApplicationContext(), checkAddress);
						address_list.setAdapter(checkAdapter);
						checkAdapter.notifyDataSetChanged();
					} else {
						// An empty result ends the walk. The trailing slash is cut, so "A/B/"
						// becomes "A/B" in the pickup field, and the form frame returns.
						mLinearLayout_left.setEnabled(true);
						mEnquiry_fram.setVisibility(View.VISIBLE);
						mSelects_fram.setVisibility(View.GONE);
						String str = sb.toString();
						String laststr = str.substring(0, str.length() - 1);
						mEnquiry_also_tank.setText(laststr);
						sb.delete(0, sb.length());
						index = 2;
					}

				} else if (selectIndex == 2) {
					// Same walk for the loading address, but it uses index1, and the finished path
					// is shown after the tankCity prefix.
					locationCode = code;
					int level = Integer.parseInt(codeLevel) + 1;// 级别递增1级
					if (level > 4) {
						level = 10;
					}
					checkAddress1 = db.selectaddress_code(code, index1,
							String.valueOf(level));
					db.closeDb();
					if (checkAddress1.size() != 0) {
						if (checkAddress != null) {
							checkAddress.clear();
						}
						if (Integer.parseInt(codeLevel) < 4) {
							index1 = index1 + 2;
						}
						checkAddress.addAll(checkAddress1);
						checkAdapter = new CheckAdressAdapter(
								getApplicationContext(), checkAddress);
						address_list.setAdapter(checkAdapter);
						checkAdapter.notifyDataSetChanged();
					} else {
						mLinearLayout_left.setEnabled(true);
						mEnquiry_fram.setVisibility(View.VISIBLE);
						mSelects_fram.setVisibility(View.GONE);
						String str = sb.toString();
						String laststr = str.substring(0, str.length() - 1);
						mEnquiry_address_detail.setText(tankCity + "/"
								+ laststr);
						sb.delete(0, sb.length());
						// After a completed loading-address pick, index1 restarts at 6, as at
						// the start and after cancel.
						index1 = 6;
					}
				}
			}
		});
		// Listeners are registered after the defaults above; spinner() also creates the adapters
		// that the HTTP callbacks later refresh.
		checkBox();
		spinner();

	}
	/**
	 * 分析用车等级
	 */
	private void analysis() {
		// Parses the stored vehicle-standard JSON and copies the fields of its "obj" member into
		// the string fields.
		String t =StruckConfig.getCarStandard();

		if(TextUtils.isEmpty(t)){
			showLongToast("请设置用车等级");
		}else{
			try {
				JSONObject obj = new JSONObject(t);
				// Each getString throws if its key is missing. Fields read before the missing key
				// keep their new values, and later ones keep their old values.
				JSONObject jo = obj.getJSONObject("obj");
				age=jo.getString("age");
				thirdinsurance=jo.getString("thirdinsurance");
				logisticInsure=jo.getString("logisticInsure");
				ontimeRate=jo.getString("ontimeRate");
				guakaocompCapital=jo.getString("guakaocompCapital");
				guakaocompInsure=jo.getString("guakaocompInsure");
				delayInsure=jo.getString("delayInsure");
				carowneridCheck=jo.getString("carowneridCheck");
				driverIdcheck=jo.getString("driverIdcheck");
				carownerscore=jo.getString("carownerscore");
				driverFeng=jo.getString("driverScore");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	@Override
	public void initData() {
		// These three requests are asynchronous. Their callbacks refill lists bound to adapters
		// that spinner() creates, so spinner() must have run before any response arrives.
		getcabType();
		getcarType();
		getInvoiceType();

		SqlDb db = SqlDb.get(getApplicationContext());
		String uid = StruckConfig.getUserUid();
		if (businessList != null) {
			businessList.clear();
		}
		if (businessList1 != null) {
			businessList1.clear();
		}
		// Business categories come from SqlDb and are deduplicated in place, which leaves
		// businessList and businessList1 as one list.
		businessList1 = db.getBusinessList();
		businessList=removeDuplicate(businessList1);
		mAdapter = new BusinessTypeAdapter(this, businessList);
		mSp_one_type.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		if (pickupList != null) {
			pickupList.clear();
		}
		// Address codes "5" and "6" feed the pickup spinner and the customs-area spinner. New
		// adapters are bound because the fields now hold new list objects, which keeps the
		// listeners' index lookups in step with what is displayed.
		pickupList = db.getaddress_code("5");
		pAdapter = new PickupAdapter(this, pickupList);
		mSp_get_tank.setAdapter(pAdapter);
		pAdapter.notifyDataSetChanged();

		if (officialList != null) {
			officialList.clear();
		}
		officialList = db.getaddress_code("6");
		// pAdapter is reused for both spinners and ends up holding the customs-area adapter.
		pAdapter = new PickupAdapter(this, officialList);
		mSp_change_level.setAdapter(pAdapter);
		pAdapter.notifyDataSetChanged();

		db.closeDb();

	}

	/**
	 * checkBox
	 */
	private void checkBox(){
		mCheck_also_tank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means pickup is the same as return: the pickup field is locked with the
				// placeholder text, and the detail row is hidden. Unchecking clears the text so a
				// dock must be picked.
				if (isChecked) {
					mEnquiry_also_tank.setEnabled(false);
					mEnquiry_detail_line.setVisibility(View.GONE);
					mEnquiry_also_tank.setText("与还柜码头一致");
				} else {
					mEnquiry_also_tank.setEnabled(true);
					mEnquiry_also_tank.setText("");
					mEnquiry_detail_line.setVisibility(View.VISIBLE);
				}
			}
		});

		// The two radio buttons show or hide the same customs address and contact rows that the
		// customs-type spinner also toggles; whichever handler fires last decides their
		// visibility.
		mEnquiry_shipper_manage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mEn_customs_address.setVisibility(View.VISIBLE);
					mEn_customs_people.setVisibility(View.VISIBLE);
				}

			}
		});
		mEnquiry_owners_manage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mEn_customs_address.setVisibility(View.GONE);
					mEn_customs_people.setVisibility(View.GONE);
				}

			}
		});
		// These boxes need no live reaction; uploadingRoute reads their state directly.
		mCheck_enquiry_null.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		mCheck_route_heavy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		mCheck_fumigation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
	}

	/**
	 * 设置Spinner数据
	 */
	private void spinner() {
		// Static choices come from string-array resources, and their texts are matched literally
		// in the listeners and in uploadingRoute.
		customsTypeAdapter = ArrayAdapter.createFromResource(this,
				  R.array.baoguan_type,
				  android.R.layout.simple_spinner_item);
		customsTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mEnquiry_customs_type.setAdapter(customsTypeAdapter);

		speedAdapter = ArrayAdapter.createFromResource(this,
				  R.array.speed_type,
				  android.R.layout.simple_spinner_item);
		speedAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mEn_high_speed.setAdapter(speedAdapter);

		// These adapters wrap lists that start empty; the HTTP callbacks fill those lists in place
		// and call notifyDataSetChanged.
		cabTypeAdapter = new CarTypeAdapter(this, cabTypeList);
		mEnquiry_cabinet_type.setAdapter(cabTypeAdapter);

		carTypeAdapter = new CarTypeAdapter(this, carTypeList);
		mEnquiry_car_type.setAdapter(carTypeAdapter);

		mAdapter = new BusinessTypeAdapter(this, businessList);
		mSp_one_type.setAdapter(mAdapter);

		myAdapter = new BusinessTypeListAdapter(this, businessType);
		mSp_two_type.setAdapter(myAdapter);

		invoiceAdapter = new MySpinnerAdapter(getApplicationContext(),invoiceType);
		mEnquiry_invoice_option.setAdapter(invoiceAdapter);

		carLevelAdapter = ArrayAdapter.createFromResource(
				this, R.array.cars_level_array,
				  android.R.layout.simple_spinner_item);
		carLevelAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mEnquiry_car_level.setAdapter(carLevelAdapter);

		counterPositionAdapter = ArrayAdapter.createFromResource(
				this, R.array.counter_position,
				android.R.layout.simple_spinner_item);
		counterPositionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mEnquiry_counter_address.setAdapter(counterPositionAdapter);

		// Bound to the list objects present at this point; initData later binds fresh adapters to
		// the lists it loads.
		pAdapter = new PickupAdapter(this, pickupList);
		mSp_get_tank.setAdapter(pAdapter);
		pAdapter = new PickupAdapter(this, officialList);
		mSp_change_level.setAdapter(pAdapter);



		outsideAdapter = ArrayAdapter.createFromResource(
				this, R.array.outside_array,
				android.R.layout.simple_spinner_item);
		outsideAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpi_wai_dui.setAdapter(outsideAdapter);
		// Listeners are attached only after every spinner has an adapter.
		spinnerListener();
	}

	/**
	 * 监听来自spinner
	 */
	private void spinnerListener(){
		mSp_get_tank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Keeps the return dock's code and name. When the same-as-return box is checked,
				// these are also sent as the pickup values.
				returnCode = pickupList.get(pos).getAddrsCode();
				returnPlace = pickupList.get(pos).getAddrsName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mEnquiry_customs_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing 转关 swaps the customs address and contact rows for the transfer
						// rows; any other choice does the reverse.
						baoguan = parent.getItemAtPosition(position).toString();
						if (baoguan.equals("转关")) {
							mEn_customs_address.setVisibility(View.GONE);
							mEn_customs_people.setVisibility(View.GONE);
							mWharf_change_l.setVisibility(View.VISIBLE);
							mChange_level_l.setVisibility(View.VISIBLE);

						} else {
							mEn_customs_address.setVisibility(View.VISIBLE);
							mEn_customs_people.setVisibility(View.VISIBLE);
							mWharf_change_l.setVisibility(View.GONE);
							mChange_level_l.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mEn_high_speed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				highName = parent.getItemAtPosition(position).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mSp_one_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A new first-level choice reloads the second-level list from SqlDb and replaces
				// its adapter, which makes the second spinner report its own selection again.
				BusinessTypeBean bean = businessList.get(position);
				buzType = Integer.parseInt(bean.getbId());
				businessName=bean.getName();

				SqlDb db = SqlDb.get(getApplicationContext());
				if (businessType != null) {
					businessType.clear();
				}
				if (businessType1 != null) {
					businessType1.clear();
				}
				businessType1 = db.getBusinessType(bean.getbId());
				businessType=removeDuplicate1(businessType1);
				myAdapter = new BusinessTypeListAdapter(getApplicationContext(),businessType);
				mSp_two_type.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				db.closeDb();

				// The same three-way test appears in the category and vehicle listeners, because a
				// change to any one of the three selections can flip isview.
				if(businessName.equals("码头集装箱")&&businessName1.equals("出口")&&carName.equals("集装箱运输")){
					mEnquiry_total.setVisibility(View.VISIBLE);
					isview=true;
				}else{
					// 隐藏布局
					isview=false;
					mEnquiry_total.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSp_two_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int poss, long id) {
				// Indexing businessType1 works because removeDuplicate1 returned that same object
				// as businessType, which is the list the spinner shows.
				subbuzType = Integer.parseInt(businessType1.get(poss)
						.getSubId());
				businessName1=businessType1.get(poss).getName();
				// 判断是否隐藏柜型
				if(businessName.equals("码头集装箱")&&businessName1.equals("出口")&&carName.equals("集装箱运输")){
					mEnquiry_total.setVisibility(View.VISIBLE);
					isview=true;
				}else{
					// 隐藏布局
					mEnquiry_total.setVisibility(View.GONE);
					isview=false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mEnquiry_cabinet_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int pos, long id) {
						String str = cabTypeList.get(pos).getName();
						cabType = cabTypeList.get(pos).getId();
						cabTypeName=cabTypeList.get(pos).getName();
						// Only these four 20-foot container codes show the container-position row;
						// uploadingRoute sends containerPosition for the same four names.
						if (str.equals("20GP")) {
							mCounter_address_l.setVisibility(View.VISIBLE);
						} else if (str.equals("20RF")) {
							mCounter_address_l.setVisibility(View.VISIBLE);
						} else if (str.equals("20OT")) {
							mCounter_address_l.setVisibility(View.VISIBLE);
						} else if (str.equals("20FR")) {
							mCounter_address_l.setVisibility(View.VISIBLE);
						} else {
							mCounter_address_l.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mEnquiry_counter_address
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mEnquiry_car_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
									   long id) {
				// Stores the vehicle-type id, which is sent as an int, and its name, which feeds
				// the isview test.
				carType = carTypeList.get(pos).getId();
				carName=carTypeList.get(pos).getName();
				if(businessName.equals("码头集装箱")&&businessName1.equals("出口")&&carName.equals("集装箱运输")){
					mEnquiry_total.setVisibility(View.VISIBLE);
					isview=true;
				}else{
					// 隐藏布局
					mEnquiry_total.setVisibility(View.GONE);
					isview=false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mEnquiry_invoice_option
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						// Invoice id string, parsed to int at submit time only when non-empty.
						invoice_type = invoiceType.get(position).getId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mSp_change_level
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int pos, long id) {
						// Code and name of the customs area used for a 转关 transfer; the name is
						// also forwarded to the result screen.
						shiftGuanChangQuYuNum = officialList.get(pos)
								.getAddrsCode();
						zhuanguan=officialList.get(pos)
								.getAddrsName();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mEnquiry_car_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String str = parent.getItemAtPosition(position).toString();
				// "默认设置" loads the stored standard at once. "重新定义" opens the standard editor with
				// key "change", and the stored values are reread when event 106 arrives.
				if(str .equals("默认设置")){
					analysis();
				}else if(str .equals("重新定义")){
					Intent intent = new Intent(NewEnquiryActivity.this, CarStandardActivity.class);
					intent.putExtra("key","change");
					startActivity(intent);

				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mSpi_wai_dui.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Compared at submit time with 货主预约 and 车主代约; other texts send no
				// outsidepickuphandle.
				outsidepick=adapterView.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

	}

	/**
	 * 切换显示内容
	 */
	private void changeView() {
		// Preselects 出口 and 集装箱运输 when present, which can turn isview on without user input. If
		// the second-level list is still empty, its loop does nothing.
		for (int i = 0; i < businessType.size(); i++) {
			if (businessType.get(i).getName().equals("出口")) {
				mSp_two_type.setSelection(i);
				break;
			}
		}
		if (carTypeList.size() > 0) {
			for (int i = 0; i < carTypeList.size(); i++) {
				if (carTypeList.get(i).getName().equals("集装箱运输")) {
					mEnquiry_car_type.setSelection(i);
					break;
				}
			}

		}
	}

	/**
	 * 提交询价单
	 */
	private void uploadingRoute() {

		// userId is always sent. When isview is false, only the enquiry number, the two category
		// codes and the vehicle type join it before the post.
		String url = StruckConfig.getUrlHostPrefix()+"askPriceController/doNotNeedSession_xunjia.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		String enquiryname = mEnquiry_name.getText().toString();
		// An empty enquiry number stops the submit before any request is made.
		if (TextUtils.isEmpty(enquiryname)) {
			showLongToast("请输入单号");
		}else{
			String pickUpPlace = mEnquiry_also_tank.getText().toString();
			try {
				// The enquiry number is URL-encoded as UTF-8 before it is added. If encoding
				// fails, quotationId is simply not added.
				params.put("quotationId", URLEncoder.encode(enquiryname, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("buzType", buzType);
			params.put("subbuzType", subbuzType);
			// Sent only after a vehicle type has been chosen; the id string from the server is
			// converted to an int.
			if(!TextUtils.isEmpty(carType)){
				params.put("carType", Integer.parseInt(carType));
			}

			if(isview){
				params.put("returnCode", returnCode);
				// Checked uses the return dock for pickup as well. Unchecked sends the drill-down
				// code and the text shown in the pickup field.
				if (mCheck_also_tank.isChecked()) {// 还柜地址与提柜地址一致
					params.put("pickUpCode", returnCode);
					params.put("pickUpPlace", returnPlace);
				} else {
					params.put("pickUpCode", carryCode);
					params.put("pickUpPlace", pickUpPlace);
				}
				// With the box checked, the field still holds the placeholder text, so this check
				// can only stop a submit when the box is unchecked and no dock has been picked.
				if(TextUtils.isEmpty(pickUpPlace)){
					showLongToast("请输入提柜详细地址");
					return;
				}
				params.put("returnPlace",returnPlace);
				// Each early return below shows a toast and skips the post entirely, so no partial
				// enquiry is sent.
				if(TextUtils.isEmpty(locationCode)){
					showLongToast("请选择装货地址");
					return;
				}
				params.put("loadingCode", locationCode);
				loadingPlace = mEnquiry_address_detail.getText().toString();// 装货详细地址
				if(TextUtils.isEmpty(loadingPlace)){
					showLongToast("请输入装货地址详细地址");
					return;
				}
				params.put("loadingPlace", loadingPlace);
				if(!TextUtils.isEmpty(cabType)){
					params.put("containerType", cabType);
				}
				// containerPosition accompanies only the four 20-foot container types that show
				// the position row.
				if((cabTypeName.equals("20GP") ||cabTypeName.equals("20RF") ||cabTypeName.equals("20OT") ||cabTypeName.equals("20FR") )){
					params.put("containerPosition", mEnquiry_counter_address.getSelectedItem().toString());
					Log.i("tttt","containerPosition="+mEnquiry_counter_address.getSelectedItem().toString());
				}
				String goodWeight = mEnquiry_loadage.getText().toString();// 货重
				if(TextUtils.isEmpty(goodWeight)){
					showLongToast("请输入货重");
					return;
				}
				params.put("goodWeight", goodWeight);
				String loadingTime = mEnquiry_loadtime.getText().toString();// 装货天数
				params.put("loadingTime", loadingTime);// 装货天数
				int baoGuanModel =1;// 报关模式 0:清关 ，1:其他
				// 清关 sends model 0 and requires both customs fields. Any other customs type sends
				// model 1, and the required fields then depend on which radio button is checked.
				if (baoguan.equals("清关")) {// 清关
					baoGuanModel = 0;
					String customsdeliverAddress = mBaoGuan_place_edt.getText()
							.toString();// 报关资料交送地址
					String customsdeliverContact = mBaoGuanPerson_edt.getText()
							.toString();// 报关资料收取人
					if(TextUtils.isEmpty(customsdeliverAddress)){
						showLongToast("请输入报关资料交送地址");
						return;
					}else if(TextUtils.isEmpty(customsdeliverContact)){
						showLongToast("请输入报关资料收取人");
						return;
					}
					params.put("customsdeliverAddress", customsdeliverAddress);
					params.put("customsdeliverContact", customsdeliverContact);
				} else {// 代理清关
					// When the cargo owner is in charge, both customs fields are required and
					// shiftSituation is "false"; when the vehicle owner is in charge, neither
					// field is sent and shiftSituation is "true".
					if (mEnquiry_shipper_manage.isChecked()) {// 货主委托模式
						baoGuanModel = 1;
						String customsdeliverAddress = mBaoGuan_place_edt
								.getText().toString();// 报关资料交送地址
						String customsdeliverContact = mBaoGuanPerson_edt
								.getText().toString();// 报关资料收取人
						if(TextUtils.isEmpty(customsdeliverAddress))
						{
							showLongToast("请输入报关资料交送地址");
							return;
						}else if(TextUtils.isEmpty(customsdeliverContact)){
							showLongToast("请输入报关资料收取人");
							return;
						}
						params.put("customsdeliverAddress", customsdeliverAddress);
						params.put("customsdeliverContact", customsdeliverContact);
						params.put("shiftSituation", "false");
					} else if (mEnquiry_owners_manage.isChecked()) {// 车主代理模式
						baoGuanModel = 1;
						params.put("shiftSituation", "true");
					}
				}
				params.put("baoGuanModel", baoGuanModel);
				int highSpeed = 0;// 是否高速: 0 非高速；1 去程高速；2 回程高速；3 双程高速
				// Any text not listed below leaves highSpeed at 0.
				if(highName .equals("非高速")){
					highSpeed = 0;
				}else if(highName .equals("去程高速")){
					highSpeed = 1;
				}else if(highName .equals("回程高速")){
					highSpeed = 2;
				}else if(highName .equals("双程高速")){
					highSpeed = 3;
				}
				params.put("highSpeed", highSpeed);
				if (outsidepick .equals("货主预约")) {// 外对
					params.put("outsidepickuphandle", "false");
				} else if(outsidepick .equals("车主代约")){
					params.put("outsidepickuphandle", "true");
				}

				if (!TextUtils.isEmpty(invoice_type)) {
					params.put("invoiceType", Integer.parseInt(invoice_type));// 发票
				}
				if (!TextUtils.isEmpty(shiftGuanChangQuYuNum)) {
					params.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNum);// 关区
				}
				// The standard is skipped when the user chose 无要求 or nothing is stored. Otherwise
				// the values sent are the ones analysis() last copied into the fields; t itself is
				// only checked for emptiness.
				String carLevelName=mEnquiry_car_level.getSelectedItem().toString();
				String t = StruckConfig.getCarStandard();

				if(carLevelName.equals("无要求")) {

				}else if(TextUtils.isEmpty(t)){

				}else{
					// The three numeric criteria are sent as ints, and each is skipped when empty
					// or when it holds the text "null".
					if(!TextUtils.isEmpty(age)){
						if(!age.equals("null")){
							params.put("age", Integer.parseInt(age));
						}
					}
					if(!TextUtils.isEmpty(thirdinsurance)){
						if(!thirdinsurance.equals("null")){
							params.put("thirdinsurance", Integer.parseInt(thirdinsurance));
						}
					}
					if(!TextUtils.isEmpty(logisticInsure)){
						if(!logisticInsure.equals("null")){
							params.put("logisticInsure", Integer.parseInt(logisticInsure));
						}
					}
					// The remaining criteria are sent as strings with no check, so an unfilled one
					// goes out as an empty string.
					params.put("ontimeRate",ontimeRate);
					params.put("guakaocompCapital",guakaocompCapital);
					params.put("guakaocompInsure",guakaocompInsure);
					params.put("delayInsure",delayInsure);
					params.put("carOwnerIdcheck",carowneridCheck);
					params.put("driverIdcheck",driverIdcheck);
					params.put("carOwnerScore",carownerscore);
					params.put("driverScore",driverFeng);
				}
				// Every checkbox is always sent as the string "true" or "false" rather than
				// omitted.
				if (mCheck_fumigation.isChecked()) {// 熏蒸
					params.put("fumigation", "true");
				} else {
					params.put("fumigation", "false");
				}
				if (mCheck_suitload.isChecked()) {// 配载
					params.put("suitload", "true");
				} else {
					params.put("suitload", "false");
				}
				if (mCheck_disinfection.isChecked()) {// 消毒
					params.put("disinfection", "true");
				} else {
					params.put("disinfection", "false");
				}

				if (mCheck_enquiry_null.isChecked()) {// 空重要求
					params.put("emptyWeight", "true");
				}else{
					params.put("emptyWeight", "false");
				}
				if (mCheck_route_heavy.isChecked()) {// 重车
					params.put("fullWeight", "true");
				}else{
					params.put("fullWeight", "false");
				}
			}

			// The wait dialog is opened in onPreStart and closed in onFinish; onFailure also
			// closes it.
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
					JSONObject json;
					try {
						json = new JSONObject(t);
						// The server's msg is shown whether or not success is true; only a success
						// opens the result screen.
						boolean success = json.getBoolean("success");
						String msg = json.getString("msg");
                        showLongToast(msg);
						if (success) {
							Intent intent = new Intent(NewEnquiryActivity.this,
									EnquiryResultActivity.class);
							// The raw response is passed under "countent", and the two category
							// names are joined with "-", for example "码头集装箱-出口".
							intent.putExtra("countent", t);
							intent.putExtra("business", businessName+"-"+businessName1);
							intent.putExtra("carName", carName);
							intent.putExtra("cabTypeName", cabTypeName);
							intent.putExtra("highName", highName);
							intent.putExtra("zhuanguan", zhuanguan);
							startActivity(intent);
						}
					} catch (JSONException e) {
						// A response missing success or msg lands here, and the form stays open
						// with no toast.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// Turns the error number and message into one two-line text for the log and
					// the toast.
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

	}

	/**
	 * 获取柜型
	 */
	private void getcabType() {
		String url = StruckConfig.getUrlHostPrefix()+ "cabTypeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		ApiHttpClient.get(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					int total = json.getInt("total");
					// The list is cleared and refilled only when total is positive; otherwise the
					// previous entries remain.
					if (total > 0) {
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
				// Runs even after a parse error, so the spinner redraws whatever the list holds.
				cabTypeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				strMsg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, strMsg));
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 获取车型
	 */
	private void getcarType() {
		// The database handle is opened before the request and used inside the callback; closeDb
		// runs inside the total > 0 branch after the rows are written.
		SqlDb db = SqlDb.get(getApplicationContext());
		String url = StruckConfig.getUrlHostPrefix()+ "carTypeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		ApiHttpClient.get(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					int total = json.getInt("total");
					if (total > 0) {
						if (carTypeList != null) {
							carTypeList.clear();
						}
						// The local car-model table is emptied and rewritten row by row, keeping
						// it in step with carTypeList.
						db.clercar_model();
						JSONArray jArray = json.getJSONArray("rows");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject obj = jArray.getJSONObject(i);
							String name = obj.getString("name");
							String id = obj.getString("id");
							carTypeList.add(new CarType(name, id));
							db.setCarModel(name, id);
						}
						db.closeDb();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				carTypeAdapter.notifyDataSetChanged();
				// Called after the vehicle list is refreshed so 集装箱运输 can be preselected as soon
				// as it exists.
				changeView();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				strMsg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, strMsg));
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * invoice
	 */
	private void getInvoiceType() {
		String url = StruckConfig.getUrlHostPrefix()
				+ "invoiceTypeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		ApiHttpClient.get(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					int total = json.getInt("total");
					if (total > 0) {
						if (invoiceType != null) {
							invoiceType.clear();
						}
						JSONArray jArray = json.getJSONArray("rows");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject obj = jArray.getJSONObject(i);
							String name = obj.getString("invoiceTypeName");
							String id = obj.getString("invoiceTypeId");
							// Invoice names and ids use the invoiceTypeName and invoiceTypeId
							// keys; the third constructor argument is always empty here.
							invoiceType.add(new InvoiceBean(name, id, ""));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				invoiceAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				strMsg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, strMsg));
			}

			@Override
			public void onFinish() {

			}
		});
	}

	// EventBus 回调方法
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event){
		// Only type 106 is handled; it rereads the stored vehicle standard through analysis().
		// Other types, and msg, are ignored.
		int type =event.getType();
		String msg =event.getMsg();

		switch (type){
			case 106:// 用车等级已更新
				analysis();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 11:
			if (data != null) {
				// Request 11 comes from tapping the shipping address. tankCity is updated whenever
				// data is returned, even when "keyd" is empty.
				String result = data.getExtras().getString("keyd");
				String name = data.getExtras().getString("name");
				tankCity = data.getExtras().getString("city");

				// A non-empty "keyd" counts as a real pick: the name is shown and the old detail
				// text is cleared, because it belonged to the previous city.
				if (!TextUtils.isEmpty(result)) {
					mEnquiry_shipping_address.setText(name);
					mEnquiry_address_detail.setText("");
				}
			}
			break;
		}
	}

}
