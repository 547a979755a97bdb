/*
 * Lets the user pick a location through four chained spinners and returns the chosen name and code
 * to the calling activity. initData loads the top-level list from SqlDb. Each spinner's selection
 * handler stores that level's code and name, clears every lower level, queries SqlDb for the
 * children and installs a fresh adapter on the next spinner; that spinner's own initial selection
 * carries the cascade down. The "action" extra turns the fourth level into a dock list when it is
 * 1 and makes a town or street mandatory when it is 5. Pressing the confirm view returns the
 * deepest real selection.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.adapter.SelectAddressAdapter;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.db.SqlDb;

import java.util.ArrayList;

public class SelectAddressActivity extends BaseActivity {
    private LinearLayout mAddress_line;
    private LinearLayout mProvince_linear;
    private Spinner mProvince_type;
    private LinearLayout mCity_linear;
    private Spinner mCity_type;
    private LinearLayout mDistrict_linear;
    private Spinner mDistrict_type;
    private LinearLayout mStreet_linear;
    private Spinner mStreet_type;
    private TextView mRow_text;
    private TextView mSelect_sure;
    private LinearLayout mLinearLayout_left;
    private TextView mTextView_title;
    private LinearLayout mLinearLayout_right;
    private TextView mTextView_right;
    private SelectAddressAdapter maAdapter;
    private SelectAddressAdapter maAdapter2;
    private SelectAddressAdapter maAdapter3;
    private SelectAddressAdapter maAdapter4;
    /**
     * Backing lists for the four spinners. The handlers replace the lower lists with new query
     * results instead of filling the old objects, so the matching adapter must be rebuilt whenever
     * a list is reassigned.
     */
    private ArrayList<PickupInfo> provinceList = new ArrayList<PickupInfo>();
    private ArrayList<PickupInfo> cityList = new ArrayList<PickupInfo>();
    private ArrayList<PickupInfo> districtList = new ArrayList<PickupInfo>();
    private ArrayList<PickupInfo> streettList = new ArrayList<PickupInfo>();
    private ArrayList<PickupInfo> dockList = new ArrayList<PickupInfo>();
    /**
     * Current code and name per level, where empty means nothing is chosen. onClick reads these
     * fields rather than the spinners, so every handler resets the levels below it.
     */
    private String provinCode = "";
    private String cityCode = "";
    private String districtCode = "";
    private String streetCode = "";
    private String provinName = "";
    private String cityName = "";
    private String districtName = "";
    private String streetName = "";
    /**
     * Mode taken from the launching intent's "action" extra; it stays -1 when no extras are
     * passed.
     */
    private int action = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.select_address;
    }

    @Override
    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            action = bundle.getInt("action");
        }
        mAddress_line = (LinearLayout) this.findViewById(R.id.address_line);
        mProvince_linear = (LinearLayout) this
                .findViewById(R.id.province_linear);
        mProvince_type = (Spinner) this.findViewById(R.id.province_type);
        mCity_linear = (LinearLayout) this.findViewById(R.id.city_linear);
        mCity_type = (Spinner) this.findViewById(R.id.city_type);
        mDistrict_linear = (LinearLayout) this
                .findViewById(R.id.district_linear);
        mDistrict_type = (Spinner) this.findViewById(R.id.district_type);
        mStreet_linear = (LinearLayout) this.findViewById(R.id.street_linear);
        mStreet_type = (Spinner) this.findViewById(R.id.street_type);
        mRow_text = (TextView) this.findViewById(R.id.row_text);
        mSelect_sure = (TextView) this.findViewById(R.id.select_sure);
        mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
        mTextView_title = (TextView) findViewById(R.id.textView_title);
        mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
        mTextView_right = (TextView) findViewById(R.id.textView_right);
        mLinearLayout_left.setOnClickListener(this);
        mLinearLayout_right.setOnClickListener(this);
        mSelect_sure.setOnClickListener(this);
        mTextView_title.setText("地址选择");
        // In dock mode the fourth row's label is changed to match the dock list that the district
        // handler loads.
        if (action == 1) {
            mRow_text.setText("码头:");
        }
        // Adapters and listeners are attached here over the still-empty lists; initData fills the
        // province list afterwards.
        spinner();
    }

    @Override
    public void initData() {
        SqlDb sdb = SqlDb.get(getApplicationContext());
        if (provinceList != null) {
            provinceList.clear();
        }
        // This replaces the field with the query result, so the adapter built in spinner() still
        // shows the old, cleared list; a new adapter is therefore set on the province spinner.
        provinceList = sdb.getaddress_code("1");
        maAdapter = new SelectAddressAdapter(this, provinceList);
        mProvince_type.setAdapter(maAdapter);
        maAdapter.notifyDataSetChanged();
        // The database is closed right after the query, and each handler reopens it through
        // SqlDb.get.
        sdb.closeDb();
        showView();
    }

    /**
     * Binds one adapter to each spinner over the current list objects. The handlers swap these
     * adapters out later because they assign new list instances.
     */
    private void spinner() {
        maAdapter = new SelectAddressAdapter(this, provinceList);
        mProvince_type.setAdapter(maAdapter);

        maAdapter2 = new SelectAddressAdapter(this, cityList);
        mCity_type.setAdapter(maAdapter2);

        maAdapter3 = new SelectAddressAdapter(this, districtList);
        mDistrict_type.setAdapter(maAdapter3);

        maAdapter4 = new SelectAddressAdapter(this, streettList);
        mStreet_type.setAdapter(maAdapter4);
        spinnerListener();
    }

    private void spinnerListener() {
        mProvince_type
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               int pos, long id) {
                        // pos indexes provinceList, so this list must be the same object the
                        // province adapter shows, or the wrong entry would be read.
                        provinCode = provinceList.get(pos).getAddrsCode();
                        provinName = provinceList.get(pos).getAddrsName();
                        // All lower selections are cleared first. If the city query then yields
                        // nothing, onClick falls back to the province instead of returning a stale
                        // city or street.
                        cityCode = cityName = districtCode = districtName = streetCode = streetName = "";
                        provinceList.get(pos).getCodeLevel();
                        if (cityList != null) {
                            cityList.clear();
                        }
                        SqlDb sdb = SqlDb.get(getApplicationContext());
                        // With an empty province code the city list stays cleared, and the city
                        // spinner is given an adapter over that empty list.
                        if (!TextUtils.isEmpty(provinCode)) {
                            cityList = sdb.selectGuan_code(provinCode, 2, "2");
                            // The placeholder is inserted at index 0 only when real entries exist,
                            // so it becomes the new spinner's default first item; onClick
                            // recognises it by its name.
                            if (cityList.size() > 0) {
                                cityList.add(0, new PickupInfo(
                                        "(请选择城市)", "", "-1", "-1"));
                            }
                            sdb.closeDb();
                        }
                        // A new adapter is needed because cityList now refers to a new object.
                        // Setting it makes the city spinner report its first item, which runs the
                        // city handler below.
                        maAdapter2 = new SelectAddressAdapter(
                                getApplicationContext(), cityList);
                        mCity_type.setAdapter(maAdapter2);
                        maAdapter2.notifyDataSetChanged();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        mCity_type.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos,
                                       long id) {
                cityCode = cityList.get(pos).getAddrsCode();
                cityName = cityList.get(pos).getAddrsName();
                districtCode = districtName = streetCode = streetName = "";
                SqlDb sdb = SqlDb.get(getApplicationContext());
                if (districtList != null) {
                    districtList.clear();
                }
                if (!TextUtils.isEmpty(cityCode)) {
                    // Same pattern as the province handler, one level down: load the children of
                    // cityCode, prepend the district placeholder and rebuild the district adapter.
                    districtList = sdb.selectGuan_code(cityCode, 4, "3");
                    if (districtList.size() > 0) {
                        districtList.add(0, new PickupInfo(
                                "(请选择区)", "", "-1", "-1"));
                    }
                    sdb.closeDb();
                }
                maAdapter3 = new SelectAddressAdapter(getApplicationContext(),
                        districtList);
                mDistrict_type.setAdapter(maAdapter3);
                maAdapter3.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mDistrict_type
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               int pos, long id) {
                        districtCode = districtList.get(pos).getAddrsCode();
                        districtName = districtList.get(pos).getAddrsName();
                        streetCode = streetName = "";
                        SqlDb sdb = SqlDb.get(getApplicationContext());
                        if (streettList != null) {
                            streettList.clear();
                        }
                        if (!TextUtils.isEmpty(districtCode)) {
                            // Dock mode queries the fourth level with "5" and uses the dock
                            // placeholder; every other mode uses "4" and the town-or-street
                            // placeholder.
                            if (action == 1) {
                                streettList = sdb.selectGuan_code(districtCode,
                                        6, "5");
                                if (streettList.size() > 0) {
                                    streettList.add(0, new PickupInfo(
                                            "(请选择码头)", "", "-1", "-1"));
                                }
                            } else {
                                streettList = sdb.selectGuan_code(districtCode,
                                        6, "4");
                                if (streettList.size() > 0) {
                                    streettList.add(0, new PickupInfo(
                                            "(请选择镇或街道)", "", "-1", "-1"));
                                }
                            }
                            sdb.closeDb();
                        }
                        maAdapter4 = new SelectAddressAdapter(
                                getApplicationContext(), streettList);
                        mStreet_type.setAdapter(maAdapter4);
                        maAdapter4.notifyDataSetChanged();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        mStreet_type
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               int pos, long id) {
                        // The last level has no children, so a selection here only records the
                        // code and name.
                        streetCode = streettList.get(pos).getAddrsCode();
                        streetName = streettList.get(pos).getAddrsName();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * Preselects the first province named 广东省, and setSelection then drives the cascade as if the
     * user had picked it. If no name matches, the spinner keeps its default first item.
     */
    private void showView() {
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getAddrsName().equals("广东省")) {
                mProvince_type.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_sure:
                // In mode 5, confirmation is blocked until a real town or street is chosen. The
                // dock placeholder is not tested here because docks are loaded only in mode 1.
                if (action == 5) {
                    if (TextUtils.isEmpty(streetName)
                            || streetName.equals("(请选择镇或街道)")) {
                        showLongToast("装货地址必须选到镇或街道");
                        return;
                    }
                }
                Intent intent = new Intent();
                // The address is the name of the deepest level that holds neither an empty string
                // nor that level's placeholder, falling back to the province name. Example: a city
                // is chosen and its district query returned nothing, so districtName and
                // streetName stay empty from the resets and the city's name is returned.
                if (!TextUtils.isEmpty(streetName)
                        && !streetName.equals("(请选择镇或街道)")
                        && !streetName.equals("(请选择码头)")) {
                    intent.putExtra("address", streetName);
                } else if (!TextUtils.isEmpty(districtName)
                        && !districtName.equals("(请选择区)")) {
                    intent.putExtra("address", districtName);
                } else if (!TextUtils.isEmpty(cityName)
                        && !cityName.equals("(请选择城市)")) {
                    intent.putExtra("address", cityName);
                } else {
                    intent.putExtra("address", provinName);
                }
                // The code is picked by emptiness alone, without the placeholder comparisons used
                // for the name, so the code and the name need not come from the same level.
                if (TextUtils.isEmpty(streetCode)) {
                    if (TextUtils.isEmpty(districtCode)) {
                        if (TextUtils.isEmpty(cityCode)) {
                            intent.putExtra("code", provinCode);
                        } else {
                            intent.putExtra("code", cityCode);
                        }
                    } else {
                        intent.putExtra("code", districtCode);
                    }
                } else {
                    intent.putExtra("code", streetCode);
                }
                // 521 is the result code the caller receives together with the "address" and
                // "code" extras.
                this.setResult(521, intent);
                finish();
                break;
            case R.id.linearLayout_left:
                // Leaves without setting a result, so the caller gets no address or code.
                finish(); // 左侧按钮
                break;
        }
    }
}
