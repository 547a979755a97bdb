/*
 * Collects the fields of a new route and posts them to the server. initView binds the views and
 * creates adapters over initially empty name lists. initData then fills the business and terminal
 * spinners from SqlDb and starts two HTTP requests that fill the car and cabinet spinners later.
 * getTypes is given carTypeAdapter and cabTypeAdapter, which initView creates, so initData depends
 * on initView having run first. Choosing a business reloads the sub-business spinner, and the
 * loading address arrives from SearchActivity through onActivityResult. uploadingRoute checks the
 * required fields, turns each spinner position back into an id through its bean list and posts; a
 * saved route sets isdown and finishes.
 */
package com.mitara.app.struck2.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BusinessTypeBean;
import com.mitara.app.struck2.bean.BusinessTypeBeans;
import com.mitara.app.struck2.bean.CarType;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.db.SqlDb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 新建线路: creates a shipper's route (routeInfoController add), the new counterpart of
 * RouteModificationActivity, with the same fields a route is listed and ordered by: name,
 * business type, car and cabinet type, return and pick-up terminal, loading address (searched in
 * SearchActivity) and its detail, arrival time, loading time, loading unit and contact. Returns
 * extra "key" to RouteSetActivity: "fresh" after a route was saved, else "fresh_no".
 */
public class NewRouteActivity extends BaseActivity {

    /**
     * Request code for the SearchActivity launch; onActivityResult only accepts a result that
     * carries this code.
     */
    private static final int REQUEST_LOADING_ADDRESS = 2;

    private LinearLayout top_left;
    private TextView top_title;
    private TextView top_right_text;
    private EditText route_name;
    private Spinner sp_business;
    private Spinner sp_business_sub;
    private Spinner sp_car_type;
    private Spinner sp_cab_type;
    private Spinner sp_return;
    private CheckBox check_also_terminal;
    private LinearLayout linearLayout_pickup;
    private Spinner sp_pickup;
    private TextView shipping_address_text;
    private EditText detail_address;
    private TextView arrival_time;
    private EditText load_time;
    private EditText loading_unit;
    private EditText contact_man;
    private EditText contact_tel;

    /**
     * Each bean list runs parallel to the name list of the same kind, because both are appended
     * together, so one spinner position indexes both.
     */
    private final ArrayList<BusinessTypeBean> businessList = new ArrayList<BusinessTypeBean>();
    private final ArrayList<BusinessTypeBeans> subBusinessList = new ArrayList<BusinessTypeBeans>();
    private final ArrayList<CarType> carTypeList = new ArrayList<CarType>();
    private final ArrayList<CarType> cabTypeList = new ArrayList<CarType>();
    /**
     * Replaced in initData; positions of both sp_return and sp_pickup index this list, since both
     * spinners show the same names in its order.
     */
    private ArrayList<PickupInfo> terminalList = new ArrayList<PickupInfo>();

    /**
     * These lists are the storage the adapters display. They are cleared and refilled in place and
     * then notified; assigning a new list object would leave the adapter showing the old one.
     */
    private final List<String> businessNames = new ArrayList<String>();
    private final List<String> subBusinessNames = new ArrayList<String>();
    private final List<String> carTypeNames = new ArrayList<String>();
    private final List<String> cabTypeNames = new ArrayList<String>();
    private ArrayAdapter<String> subBusinessAdapter;
    private ArrayAdapter<String> carTypeAdapter;
    private ArrayAdapter<String> cabTypeAdapter;

    /**
     * loadingPlace is only set from a SearchActivity result and must be non-empty to submit;
     * loadingCode is optional and is only sent when non-empty.
     */
    private String loadingPlace = "";
    private String loadingCode = "";
    /**
     * Set once the server accepts the route; onBackPressed reads it to tell RouteSetActivity
     * whether to refresh.
     */
    private boolean isdown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_route;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        route_name = (EditText) findViewById(R.id.route_name);
        sp_business = (Spinner) findViewById(R.id.sp_business);
        sp_business_sub = (Spinner) findViewById(R.id.sp_business_sub);
        sp_car_type = (Spinner) findViewById(R.id.sp_car_type);
        sp_cab_type = (Spinner) findViewById(R.id.sp_cab_type);
        sp_return = (Spinner) findViewById(R.id.sp_return);
        check_also_terminal = (CheckBox) findViewById(R.id.check_also_terminal);
        linearLayout_pickup = (LinearLayout) findViewById(R.id.linearLayout_pickup);
        sp_pickup = (Spinner) findViewById(R.id.sp_pickup);
        shipping_address_text = (TextView) findViewById(R.id.shipping_address_text);
        detail_address = (EditText) findViewById(R.id.detail_address);
        arrival_time = (TextView) findViewById(R.id.arrival_time);
        load_time = (EditText) findViewById(R.id.load_time);
        loading_unit = (EditText) findViewById(R.id.loading_unit);
        contact_man = (EditText) findViewById(R.id.contact_man);
        contact_tel = (EditText) findViewById(R.id.contact_tel);

        top_title.setText("新建线路");
        top_right_text.setText("提交");
        top_left.setOnClickListener(this);
        top_right_text.setOnClickListener(this);
        shipping_address_text.setOnClickListener(this);
        arrival_time.setOnClickListener(this);
        // A checked box means the pick-up terminal is the return terminal, so the pick-up row is
        // hidden and uploadingRoute sends returnCode as pickUpCode.
        check_also_terminal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                linearLayout_pickup.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        // The listener only fires when the checked state actually changes, so the row is also
        // hidden explicitly in case the box was already checked.
        check_also_terminal.setChecked(true);
        linearLayout_pickup.setVisibility(View.GONE);

        subBusinessAdapter = spinnerAdapter(subBusinessNames);
        sp_business_sub.setAdapter(subBusinessAdapter);
        carTypeAdapter = spinnerAdapter(carTypeNames);
        sp_car_type.setAdapter(carTypeAdapter);
        cabTypeAdapter = spinnerAdapter(cabTypeNames);
        sp_cab_type.setAdapter(cabTypeAdapter);
        // Registered before sp_business has an adapter; once initData gives it items, the spinner
        // reports its first selection, which fills the sub-business list without a tap.
        sp_business.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into businessList because businessNames was built in the same
                // order.
                loadSubBusiness(businessList.get(position).getbId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * ArrayAdapter keeps a reference to the given list, so later changes to it show after
     * notifyDataSetChanged.
     */
    private ArrayAdapter<String> spinnerAdapter(List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void initData() {
        SqlDb db = SqlDb.get(getApplicationContext());
        // contains skips beans equal to one already added, so repeated rows give one spinner
        // entry; a name is added only with its bean so indexes stay aligned.
        for (BusinessTypeBean bean : db.getBusinessList()) {
            if (!businessList.contains(bean)) {
                businessList.add(bean);
                businessNames.add(bean.getName());
            }
        }
        // The database is closed right after these reads; terminalList keeps the rows it returned.
        terminalList = db.getaddress_code("5");
        db.closeDb();
        // The business adapter is only created here, after businessNames is filled, which is what
        // triggers the first sub-business load.
        sp_business.setAdapter(spinnerAdapter(businessNames));
        List<String> terminalNames = new ArrayList<String>();
        for (PickupInfo p : terminalList) {
            terminalNames.add(p.getAddrsName());
        }
        // Two adapters over one list, so either spinner's position looks up the same terminalList
        // entry.
        sp_return.setAdapter(spinnerAdapter(terminalNames));
        sp_pickup.setAdapter(spinnerAdapter(terminalNames));

        // Both calls return at once; until a response arrives the car and cabinet spinners are
        // empty, and uploadingRoute then simply omits carType and containerType.
        getTypes("carTypeController/doNotNeedSession_datagrid.action", carTypeList, carTypeNames, carTypeAdapter);
        getTypes("cabTypeController/doNotNeedSession_datagrid.action", cabTypeList, cabTypeNames, cabTypeAdapter);
    }

    /**
     * Replaces the sub-business entries for business bId, opening and closing the database each
     * time, and deduplicates like initData.
     */
    private void loadSubBusiness(String bId) {
        SqlDb db = SqlDb.get(getApplicationContext());
        ArrayList<BusinessTypeBeans> subs = db.getBusinessType(bId);
        db.closeDb();
        subBusinessList.clear();
        subBusinessNames.clear();
        for (BusinessTypeBeans bean : subs) {
            if (!subBusinessList.contains(bean)) {
                subBusinessList.add(bean);
                subBusinessNames.add(bean.getName());
            }
        }
        subBusinessAdapter.notifyDataSetChanged();
    }

    /** 获取车型 / 柜子种类: rows of name and id. */
    private void getTypes(final String action, final List<CarType> list, final List<String> names,
                          final ArrayAdapter<String> adapter) {
        // action is a path relative to the host prefix; the same handler serves both car and
        // cabinet types.
        final String url = StruckConfig.getUrlHostPrefix() + action;
        ApiHttpClient.get(url, ApiHttpClient.getParams(), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // Old entries are replaced only when total is above zero; a zero total keeps
                    // whatever was shown. If parsing throws part-way, rows added before the
                    // failure remain.
                    if (json.getInt("total") > 0) {
                        list.clear();
                        names.clear();
                        JSONArray rows = json.getJSONArray("rows");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            // CarType holds both kinds of row: name first, then id, which
                            // uploadingRoute later sends.
                            list.add(new CarType(obj.getString("name"), obj.getString("id")));
                            names.add(obj.getString("name"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the spinner refreshes even when parsing failed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed request is only logged; the spinner stays as it was.
                Logger.d(String.format("url:%s\nt:errorNo:%s\n%s", url, errorNo, strMsg));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                onBackPressed();
                break;
            case R.id.top_right_text:
                uploadingRoute();
                break;
            // The chosen address comes back in onActivityResult under REQUEST_LOADING_ADDRESS.
            case R.id.shipping_address_text: {
                Intent intent = new Intent(NewRouteActivity.this, SearchActivity.class);
                startActivityForResult(intent, REQUEST_LOADING_ADDRESS);
                break;
            }
            case R.id.arrival_time:
                pickArrivalTime();
                break;
            default:
                break;
        }
    }

    /** 到场时间 as "yyyy-MM-dd HH:mm", the form RouteModificationActivity sends. */
    private void pickArrivalTime() {
        // Chains a date dialog into a time dialog; the date starts at today and the time at the
        // current hour with minute 0.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(NewRouteActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months are zero-based, hence month + 1: month index 2, day 7,
                        // 9:05 gives "year-03-07 09:05". The year is not padded.
                        arrival_time.setText(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", year, month + 1, day,
                                hour, minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), 0, true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchActivity always puts a non-empty "keyd" on a pick, so an empty one is treated as
        // no pick and the form is left unchanged.
        if (requestCode == REQUEST_LOADING_ADDRESS && resultCode == RESULT_OK && data != null) {
            String key = data.getExtras().getString("keyd");
            if (!TextUtils.isEmpty(key)) {
                loadingPlace = data.getExtras().getString("name");
                String code = data.getExtras().getString("code");
                // A missing code becomes "" so uploadingRoute leaves loadingCode out of the
                // request.
                loadingCode = code == null ? "" : code;
                shipping_address_text.setText(loadingPlace);
                // The old detail address belonged to the previous place; clearing it forces a new
                // one, since submitting requires it.
                detail_address.setText("");
            }
        }
    }

    /**
     * Checks the required fields in order and stops at the first empty one with a toast, before
     * any request; then builds params and posts them.
     */
    private void uploadingRoute() {
        String names = route_name.getText().toString().trim();
        if (TextUtils.isEmpty(names)) {
            showShortToast("路线名不能为空");
            return;
        }
        if (TextUtils.isEmpty(loadingPlace)) {
            showLongToast("请选择装货地址");
            return;
        }
        String detailAddress = detail_address.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddress)) {
            showLongToast("请选择装货地址详细地址");
            return;
        }
        String comingDate = arrival_time.getText().toString();
        if (TextUtils.isEmpty(comingDate)) {
            showLongToast("请选择到场时间");
            return;
        }
        String loadTime = load_time.getText().toString().trim();
        if (TextUtils.isEmpty(loadTime)) {
            showLongToast("请输入装货时间");
            return;
        }
        final String url = StruckConfig.getUrlHostPrefix() + "routeInfoController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("name", names);
        int business = sp_business.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected, for example while a list is
        // still empty; out-of-range positions leave the parameter out.
        if (business >= 0 && business < businessList.size()) {
            params.put("buzType", businessList.get(business).getbId());
        }
        int sub = sp_business_sub.getSelectedItemPosition();
        if (sub >= 0 && sub < subBusinessList.size()) {
            params.put("subbuzType", subBusinessList.get(sub).getSubId());
        }
        int car = sp_car_type.getSelectedItemPosition();
        if (car >= 0 && car < carTypeList.size()) {
            params.put("carType", carTypeList.get(car).getId());
        }
        int cab = sp_cab_type.getSelectedItemPosition();
        if (cab >= 0 && cab < cabTypeList.size()) {
            params.put("containerType", cabTypeList.get(cab).getId());
        }
        int ret = sp_return.getSelectedItemPosition();
        // The return terminal is always sent, as "" when no terminal is selected.
        String returnCode = ret >= 0 && ret < terminalList.size() ? terminalList.get(ret).getAddrsCode() : "";
        params.put("returnCode", returnCode);
        if (check_also_terminal.isChecked()) {
            params.put("pickUpCode", returnCode);
        } else {
            int pick = sp_pickup.getSelectedItemPosition();
            // With the box unchecked a pick-up terminal is required, so an empty selection aborts,
            // unlike the return terminal.
            if (pick < 0 || pick >= terminalList.size()) {
                showShortToast("请输入提柜地址");
                return;
            }
            params.put("pickUpCode", terminalList.get(pick).getAddrsCode());
        }
        if (!TextUtils.isEmpty(loadingCode)) {
            params.put("loadingCode", loadingCode);
        }
        params.put("loadingPlace", loadingPlace);
        params.put("loadingPlaceAddr", detailAddress);
        params.put("arriveTime", comingDate);
        params.put("loadingTime", loadTime);
        // Optional fields are omitted when blank after trimming.
        putIfSet(params, "loadingUnit", loading_unit);
        putIfSet(params, "loadingContactMan", contact_man);
        putIfSet(params, "loadingContactTel1", contact_tel);
        // onPreStart shows the wait dialog and onFinish dismisses it; onFailure dismisses it as
        // well.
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
                    // On success the result carries "fresh" and the screen closes; otherwise the
                    // server's msg is shown, or "" when it has none, and the form stays open.
                    if (json.getBoolean("success")) {
                        isdown = true;
                        showLongToast("提交成功");
                        Intent intent = new Intent();
                        intent.putExtra("key", "fresh");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showConfirmInformation(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks success is only printed; the user sees no
                    // message.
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
     * Adds key only when the trimmed text is non-empty, so blank optional fields never reach the
     * server.
     */
    private static void putIfSet(HttpParams params, String key, EditText edit) {
        String value = edit.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    @Override
    public void onBackPressed() {
        // RouteSetActivity reads "key" from any result it gets.
        Intent intent = new Intent();
        // Reports "fresh" only if a route was saved in this screen.
        intent.putExtra("key", isdown ? "fresh" : "fresh_no");
        setResult(RESULT_OK, intent);
        // The result must be set before super.onBackPressed finishes the activity.
        super.onBackPressed();
    }
}
