/*
 * Lets the user add or edit one vehicle service route, made of a parent business type, a sub-type,
 * an include or exclude flag and a departure and destination place code, and posts it to the
 * server. The launching intent's "act" extra picks the mode: 0 adds, and 1 edits and shows a
 * delete button. In edit mode the stored route is fetched by its id and written into the spinners
 * and text fields. Parent types come from the local SqlDb, and picking a parent reloads the
 * sub-type spinner from the same database. The address fields open SelectAddressActivity, and the
 * code it returns is what gets submitted. A successful submit or delete finishes with RESULT_OK
 * and a "FRESH" extra.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.BusinessTypeAdapter;
import com.mitara.app.struck2.adapter.BusinessTypeListAdapter;
import com.mitara.app.struck2.adapter.CarTypeAdapter1;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BusinessTypeBean;
import com.mitara.app.struck2.bean.BusinessTypeBeans;
import com.mitara.app.struck2.bean.CarType1;
import com.mitara.app.struck2.db.SqlDb;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class NewOwnerRouteActivity extends BaseActivity {

    /**
     * Request codes for SelectAddressActivity; onActivityResult uses them to tell whether the
     * result belongs to the departure field or the destination field.
     */
    private static final int ADDRESS_LIST = 1;
    private static final int ADDRESS_ARRLIST = 2;
    private LinearLayout mLinearLayout_left, mLinearLayout_right;
    private Button mDelete_bt;
    private TextView mTextView_title, mTextView_right;
    private EditText often_route_tex, loading_route_tex;//常驻地址
    private Spinner mOwner_business_type, mOwner_business_type1,
            mOwner_exclude, dock_business_type; // 业务类型列表
    private ArrayAdapter adapter;//包含，排除适配器
    private BusinessTypeAdapter adapter1;// 业务类型适配器
    private BusinessTypeListAdapter adapter2;// 业务类型列表适配
    private CarTypeAdapter1 myAdapter;
    /**
     * Set to false only after a successful submit; from then on the back button also returns
     * RESULT_OK with "FRESH".
     */
    private boolean isupload = true;// 是否提交线路
    private ArrayList<BusinessTypeBean> businessList = new ArrayList<BusinessTypeBean>();
    private ArrayList<BusinessTypeBean> businessList1 = new ArrayList<BusinessTypeBean>();
    private ArrayList<BusinessTypeBeans> businessType = new ArrayList<BusinessTypeBeans>();
    private ArrayList<BusinessTypeBeans> businessType1 = new ArrayList<BusinessTypeBeans>();
    /**
     * Parsed from the selected parent bean's bId and sent as businessId; stays -1 until the parent
     * spinner reports a selection.
     */
    private int subBusinessType = -1;// 父级业务类型
    /**
     * Parsed from the selected sub-type bean's getSubId and sent as businessSubId.
     */
    private int subBusinessType1 = -1;// 子级业务类型
    /**
     * Both come from the intent extras and are passed unchanged into the submit request.
     */
    private int carId = -1, carTypeId = -1;
    /**
     * The parent and sub-type names are joined into yewuName on submit; sbName also decides
     * whether the departure picker gets action=1.
     */
    private String sbName = "";
    private String sbName2 = "";
    /**
     * Stays -1 when the intent has no extras; then neither title branch runs, and submit uses the
     * add URL.
     */
    private int act = -1;// 0:新增，1：修改
    /**
     * Primary key of the route being edited; it is sent as pkId on fetch and edit, and as ids on
     * delete.
     */
    private String ourteId = "";
    /**
     * Filled only by a SelectAddressActivity result, never by getRoute, so in edit mode they stay
     * empty until the user picks a new address.
     */
    private String departurecode = "";
    private String destinationcode = "";
    /**
     * Sub-type id of the edited route, set when getRoute's reply arrives. Both changeView and the
     * parent listener use it to reselect the sub-type after the list reloads.
     */
    private String businessSubId;
    private ArrayList<CarType1> myCar = new ArrayList<CarType1>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_owner_route;
    }

    @Override
    public void initView() {

        // Extras are read before the views are set up because act decides the title, the delete
        // button's visibility and whether the route is fetched.
        Bundle bd = this.getIntent().getExtras();
        if (bd != null) {
            act = bd.getInt("act");
            if (act == 1) {
                ourteId = bd.getString("ids");
                carId = bd.getInt("carId");
                carTypeId = bd.getInt("carTypeId");
            } else {
                carId = bd.getInt("carId");
                carTypeId = bd.getInt("carTypeId");
            }
        }

        mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
        mTextView_title = (TextView) findViewById(R.id.textView_title);
        mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
        mTextView_right = (TextView) findViewById(R.id.textView_right);
        often_route_tex = (EditText) findViewById(R.id.often_route_tex);
        loading_route_tex = (EditText) findViewById(R.id.loading_route_tex);
        mOwner_business_type = (Spinner) findViewById(R.id.owner_business_type);
        mOwner_business_type1 = (Spinner) findViewById(R.id.owner_business_type1);
        mOwner_exclude = (Spinner) findViewById(R.id.owner_exclude);
        dock_business_type = (Spinner) findViewById(R.id.dock_business_type);
        mDelete_bt = (Button) findViewById(R.id.delete_bt);
        mDelete_bt.setOnClickListener(this);
        mLinearLayout_left.setOnClickListener(this);
        mLinearLayout_right.setOnClickListener(this);
        mTextView_right.setText("提交");
        often_route_tex.setOnClickListener(this);
        loading_route_tex.setOnClickListener(this);
        // In edit mode getRoute runs here and again from initData; each reply reapplies the same
        // values through changeView.
        if (act == 0) {
            mDelete_bt.setVisibility(View.GONE);
            mTextView_title.setText("新增线路");
        } else if (act == 1) {
            mDelete_bt.setVisibility(View.VISIBLE);
            mTextView_title.setText("线路修改");
            getRoute();
        }
        // The adapters are bound here to the still-empty lists; initData fills the parent list
        // afterwards.
        spinner();
    }

    /**
     * 设置spinner事件监听
     */
    private void spinner() {
        // 业务类型下拉列表添加item
        adapter1 = new BusinessTypeAdapter(NewOwnerRouteActivity.this, businessList);
        mOwner_business_type.setAdapter(adapter1);

        // 业务类型list下拉列表添加item
        adapter2 = new BusinessTypeListAdapter(NewOwnerRouteActivity.this, businessType);
        mOwner_business_type1.setAdapter(adapter2);

        // 包含下拉列表添加item
        adapter = ArrayAdapter.createFromResource(this, R.array.exclude_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mOwner_exclude.setAdapter(adapter);
        spinnerListener();
    }

    /**
     * spinner事件监听
     */
    private void spinnerListener() {
        mOwner_business_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position indexes businessList, the list adapter1 shows; Integer.parseInt throws
                // if bId isn't numeric.
                BusinessTypeBean bean = businessList.get(position);
                subBusinessType = Integer.parseInt(bean.getbId());
                sbName = bean.getName();
                SqlDb db = SqlDb.get(getApplicationContext());
                if (businessType != null) {
                    businessType.clear();
                }
                if (businessType1 != null) {
                    businessType1.clear();
                }
                // removeDuplicate1 works in place and returns its argument, so afterwards
                // businessType and businessType1 are the same list object.
                businessType1 = db.getBusinessType(bean.getbId());
                businessType = removeDuplicate1(businessType1);
                // A new adapter is needed because businessType now points to a different list; the
                // old adapter would still hold the cleared one.
                adapter2 = new BusinessTypeListAdapter(getApplicationContext(), businessType);
                mOwner_business_type1.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                db.closeDb();
                //默认选择出口业务类型
                for (int j = 0; j < businessType.size(); j++) {
                    if (businessType.get(j).getName().equals("出口")) {
                        mOwner_business_type1.setSelection(j);
                        break;
                    }
                }
                //修改时选中原有的子业务类型
                if(NewOwnerRouteActivity.this.act==1){
                    for(int i=0;i<businessType.size();i++){
                        if(businessType.get(i).getSubId().equals(businessSubId)){
                            mOwner_business_type1.setSelection(i);
                            break;
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mOwner_business_type1
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // businessType is the list adapter2 shows, so position lines up with the
                        // sub-type the user picked.
                        BusinessTypeBeans bean = businessType
                                .get(position);
                        subBusinessType1 = Integer.parseInt(bean
                                .getSubId());
                        sbName2 = bean.getName();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    @Override
    public void initData() {
        SqlDb db = SqlDb.get(getApplicationContext());
        if (businessList != null) {
            businessList.clear();
        }
        if (businessList1 != null) {
            businessList1.clear();
        }
        // As in the parent listener, removeDuplicate returns the same list it was given, so
        // businessList and businessList1 end up sharing one object.
        businessList1 = db.getBusinessList();
        businessList = removeDuplicate(businessList1);
        adapter1 = new BusinessTypeAdapter(
                NewOwnerRouteActivity.this, businessList);
        mOwner_business_type.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
        db.closeDb();
        // Runs after the parent list is loaded, so changeView can find the route's business id
        // among the spinner items.
        if (act == 1) {
            getRoute();
        }
    }

    /**
     * 修改时改变视图
     */
    private void changeView(String businessId, String excludeflag, String departurecode, String destinationcode) {
        //修改数据显示传进去的类型
        for(int i=0;i<businessList.size();i++){
            // Selecting the parent fires the parent listener, which reloads the sub-type list and
            // reselects businessSubId itself.
            if(businessList.get(i).getbId().equals(businessId)){
                mOwner_business_type.setSelection(i);
                break;
            }
        }
        // Matches against whatever sub-type list is loaded at this moment; a reload from the
        // parent listener selects again afterwards.
        for(int i=0;i<businessType.size();i++){
            if(businessType.get(i).getSubId().equals(businessSubId)){
                mOwner_business_type1.setSelection(i);
                break;
            }
        }

        // Shows the raw place codes from the server, not address names; the departurecode and
        // destinationcode fields are left untouched.
        often_route_tex.setText(departurecode);
        loading_route_tex.setText(destinationcode);
        String str;
        // Boolean.parseBoolean is true only for "true", ignoring case; any other value, "1"
        // included, selects "包含".
        if (Boolean.parseBoolean(excludeflag)) {
            str = "排除";
        } else {
            str = "包含";
        }
        // Matches by text rather than by index, so the order of exclude_type_array doesn't matter.
        String[] sanArrs = getResources().getStringArray(R.array.exclude_type_array);
        for (int i = 0; i < sanArrs.length; i++) {
            if (sanArrs[i].equals(str)) {
                mOwner_exclude.setSelection(i);
                break;
            }
        }

    }

    /**
     * 编辑数据 把数据显示出来
     */
    private void getRoute() {
        // Posts userId and pkId; the reply is expected to carry "total" and a "rows" array.
        final String url = StruckConfig.getUrlHostPrefix() + "carServiceLineController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("pkId", ourteId);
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
                    // A total of 0 leaves the form as it is; the wait dialog still closes in
                    // onFinish.
                    if (total > 0) {
                        JSONArray arr = json.getJSONArray("rows");
                        JSONObject obj;
                        for (int i = 0; i < arr.length(); i++) {
                            obj = arr.getJSONObject(0);
                            String departurecode = obj.getString("departurecode");
                            String destinationcode = obj.getString("destinationcode");
                            String businessId = obj.getString("businessId");
                            businessSubId = obj.getString("businessSubId");
                            String excludeflag = obj.getString("excludeflag");
                            // departurecode and destinationcode here are locals that shadow the
                            // fields, so submitting in edit mode won't resend them unless the user
                            // picks new addresses.
                            changeView(businessId, excludeflag, departurecode, destinationcode);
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
                // Hides the dialog here as well as in onFinish; hiding twice is harmless for the
                // caller.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

        });
    }

    /**
     * 上传线路信息
     */
    private void uploadingRoute() {
        String url;
        // Only act 1 uses the edit endpoint; 0 and -1 both add.
        if (act == 1) {
            url = StruckConfig.getUrlHostPrefix() + "carServiceLineController/doNotNeedSession_edit.action";
        } else {//新增
            url = StruckConfig.getUrlHostPrefix() + "carServiceLineController/doNotNeedSession_add.action";
        }
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());//用户uid
        params.put("carId", carId);//车id
        params.put("carTypeId", carTypeId);
        params.put("businessId", subBusinessType);//业务ID
        params.put("businessSubId", subBusinessType1);//子业务ID
        // Only the text "包含" gives 0; any other selection, such as "排除", gives 1.
        int excludeflag = 0;
        if (mOwner_exclude.getSelectedItem().toString().equals("包含")) {//包含
            excludeflag = 0;
        } else {
            excludeflag = 1;
        }
        params.put("excludeflag", excludeflag);//是否排除
        if (act == 1) {
            params.put("pkId", ourteId);
            // When editing, a place code is sent only if the picker set one this session, so an
            // address the user didn't touch is left out of the request.
            if (!TextUtils.isEmpty(departurecode)) {
                params.put("departurecode", departurecode);
            }
            if (!TextUtils.isEmpty(destinationcode)) {
                params.put("destinationcode", destinationcode);//装货地
            }

        } else {
            // When adding, the visible text is checked, not the stored code; if either field is
            // blank a toast is shown and nothing is sent.
            String changZhuDiNum = often_route_tex.getText().toString();
            if (TextUtils.isEmpty(changZhuDiNum)) {
                showLongToast("请选择常驻地址");
                return;
            }
            params.put("departurecode", departurecode);//常驻地
            String zhuangHuoDiNum = loading_route_tex.getText().toString();
            if (TextUtils.isEmpty(zhuangHuoDiNum)) {
                showLongToast("请选择装货地址");
                return;
            }
            params.put("destinationcode", destinationcode);//装货地
        }
        // The names are joined with no separator; for example parent "A" and sub-type "B" give
        // yewuName "AB", and with no sub-type it is just "A".
        StringBuffer sb = new StringBuffer();
        sb.append(sbName);
        if (!TextUtils.isEmpty(sbName2)) {
            sb.append(sbName2);
        }
        params.put("yewuName", sb.toString());
        final String requestUrl = url;

        ApiHttpClient.post(requestUrl, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...正在提交...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(requestUrl);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // If "success" or "msg" is missing, a JSONException is thrown and caught, so
                    // the screen stays open with no toast.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    showLongToast(msg);
                    if (success) {
                        // Cleared before finishing, so the caller gets RESULT_OK and "FRESH" just
                        // as it would from the back button.
                        isupload = false;
                        if (!isupload) {
                            Intent mIntent = new Intent();
                            mIntent.putExtra("FRESH", "fresh");
                            setResult(RESULT_OK, mIntent);
                            finish();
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
                Logger.d(String.format("url:%s\nt:%s", requestUrl, msg));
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
     * 删除车辆路线
     */
    private void getDeleteRoute(String id) {
        // Deletes by ourteId, sent as "ids", together with the current userId.
        final String url = StruckConfig.getUrlHostPrefix() + "carServiceLineController/doNotNeedSession_remove.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("ids", id);
        params.put("userId", StruckConfig.getUserUid());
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
                    // 校验返回的success标志
                    JSONObject json = new JSONObject(t);

                    // Only a reply whose "success" is true closes the screen with the refresh
                    // result. Any other reply, or a non-JSON body, leaves it open.
                    if (json.getBoolean("success")) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("FRESH", "fresh");
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } else {
                        // optString returns an empty string when "msg" is missing, so the toast
                        // may be blank.
                        showLongToast(json.optString("msg"));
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
     * 消除list中重复元素
     */
    public static ArrayList<BusinessTypeBean> removeDuplicate(ArrayList<BusinessTypeBean> list) {
        // Which items count as duplicates depends on the bean's equals and hashCode. Because the
        // result is rebuilt from a HashSet, the list order becomes the set's iteration order, not
        // the database order.
        HashSet<BusinessTypeBean> h = new HashSet<BusinessTypeBean>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * 消除list中重复元素
     */
    public static ArrayList<BusinessTypeBeans> removeDuplicate1(ArrayList<BusinessTypeBeans> list) {
        // Same in-place dedupe for the sub-type beans; the returned list is the one passed in.
        HashSet<BusinessTypeBeans> h = new HashSet<BusinessTypeBeans>(list);
        list.clear();
        list.addAll(h);
        return list;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode isn't checked: any result with data applies, and backing out of the picker
        // usually returns null data, which changes nothing.
        switch (requestCode) {
            case ADDRESS_LIST:
                if (data != null) {
                    String address = data.getExtras().getString("address");
                    // The code is kept for submit, while the text field shows only the readable
                    // address.
                    departurecode = data.getExtras().getString("code");
                    often_route_tex.setText(address);
                }
                break;
            case ADDRESS_ARRLIST:
                if (data != null) {
                    String address = data.getExtras().getString("address");
                    destinationcode = data.getExtras().getString("code");
                    loading_route_tex.setText(address);

                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_left:
                // Returns RESULT_OK only after a successful submit; otherwise the screen closes
                // without setting a result.
                if (!isupload) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("FRESH", "fresh");
                    setResult(RESULT_OK, mIntent);
                }
                finish();
                break;

            case R.id.linearLayout_right://提交线路
                uploadingRoute();
                break;

            case R.id.often_route_tex:
                // When the parent type is named "码头集装箱", the departure picker is opened with
                // action=1.
                if (sbName.equals("码头集装箱")) {
                    Intent intent = new Intent(NewOwnerRouteActivity.this,
                            SelectAddressActivity.class);
                    intent.putExtra("action", 1);
                    startActivityForResult(intent, ADDRESS_LIST);
                } else {
                    Intent intent = new Intent(NewOwnerRouteActivity.this,
                            SelectAddressActivity.class);
                    startActivityForResult(intent, ADDRESS_LIST);
                }

                break;
            case R.id.loading_route_tex://选择装货地址
                Intent intent = new Intent(NewOwnerRouteActivity.this,
                        SelectAddressActivity.class);
                startActivityForResult(intent, ADDRESS_ARRLIST);
                break;

            case R.id.delete_bt://删除路线
                // Uses the route id from the intent; the button is visible only in edit mode.
                getDeleteRoute(ourteId);
                break;
        }
    }
}
