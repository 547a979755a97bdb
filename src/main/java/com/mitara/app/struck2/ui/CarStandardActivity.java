/*
 * Lets the user view and edit vehicle-requirement thresholds: five threshold spinners, four yes/no
 * spinners and two rating bars. initView binds the widgets and fills every spinner from string
 * arrays, then initData calls getInfo, which fetches the saved settings for the current user id
 * and moves each widget to the matching entry. Tapping the right header area runs submitInfo,
 * which turns the widgets back into plain request values and sends them. After a successful save
 * it caches the reply text through StruckConfig.setCarStandard, posts event 106 on the default
 * EventBus and closes the screen. getInfo must fill the spinners after their adapters exist, which
 * the initView-then-initData order is relied on to give.
 */
package com.mitara.app.struck2.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.CarlevelFilter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class CarStandardActivity extends BaseActivity {

    private LinearLayout linearLayout_left, linearLayout_right;
    private TextView textView_title, textView_right;

    /**
     * The first five spinners hold threshold entries whose text starts with a comparison prefix
     * ("<", ">=" or ">"), and submitInfo strips that prefix by a fixed length. The last four are
     * yes/no choices that all share stand_ensure_array.
     */
    private Spinner mSp_car_year, mSp_logistics_risk, mSp_duty_risk, mSp_stand_punctuality,
            mSp_affiliated_to, mSp_stand_ensure, mSp_pay_for, mSp_owners_identity, mSp_driver_identity;
    /**
     * Owner and driver credit scores; each is loaded from and sent as a whole number.
     */
    private RatingBar mRatingBar, mRatingBar2;

    /**
     * One adapter per spinner. adapter5, adapter6, adapter8 and adapter9 are all built from the
     * same stand_ensure_array, so the yes/no position rules in getInfo and submitInfo apply
     * equally to all four.
     */
    private ArrayAdapter adapter, adapter1, adapter2, adapter3, adapter4, adapter5, adapter6, adapter8, adapter9;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_standard;
    }

    /**
     * Only the two header areas react here. The rating bars are also registered with this
     * listener, but their ids match no case, so clicks on them do nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.linearLayout_left:
                finish();
                break;
            case R.id.linearLayout_right:
                submitInfo();
                break;
        }
    }

    /**
     * Binds the header and form widgets and sets the header texts. It then calls spinner() so that
     * every spinner has its adapter before initData's request can call setSelection on it.
     */
    @Override
    public void initView() {
        linearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
        linearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_right = (TextView) findViewById(R.id.textView_right);

        mSp_car_year = (Spinner) findViewById(R.id.sp_car_year);
        mSp_logistics_risk = (Spinner) findViewById(R.id.sp_logistics_risk);
        mSp_duty_risk = (Spinner) findViewById(R.id.sp_duty_risk);
        mSp_stand_punctuality = (Spinner) findViewById(R.id.sp_stand_punctuality);
        mSp_affiliated_to = (Spinner) findViewById(R.id.sp_affiliated_to);
        mSp_stand_ensure = (Spinner) findViewById(R.id.sp_stand_ensure);
        mSp_pay_for = (Spinner) findViewById(R.id.sp_pay_for);
        mSp_owners_identity = (Spinner) findViewById(R.id.sp_owners_identity);
        mSp_driver_identity = (Spinner) findViewById(R.id.sp_driver_identity);
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
        mRatingBar2 = (RatingBar) findViewById(R.id.ratingBar2);

        linearLayout_left.setOnClickListener(this);
        linearLayout_right.setOnClickListener(this);
        mRatingBar.setOnClickListener(this);
        mRatingBar2.setOnClickListener(this);
        textView_title.setText("用车标准");
        textView_right.setText("确定");
        spinner();
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });
        mRatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });
    }

    @Override
    public void initData() {
        getInfo();
    }

    /**
     * Each spinner gets an ArrayAdapter built from a string-array resource. The collapsed view
     * uses simple_spinner_item and the open list uses simple_spinner_dropdown_item.
     */
    private void spinner() {
        adapter = ArrayAdapter.createFromResource(this, R.array.car_year_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_car_year.setAdapter(adapter);

        adapter1 = ArrayAdapter.createFromResource(this, R.array.logistics_risk_array,
                android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_logistics_risk.setAdapter(adapter1);

        adapter2 = ArrayAdapter.createFromResource(this, R.array.duty_risk_array,
                android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_duty_risk.setAdapter(adapter2);

        adapter3 = ArrayAdapter.createFromResource(this, R.array.punctuality_array,
                android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_stand_punctuality.setAdapter(adapter3);

        adapter4 = ArrayAdapter.createFromResource(this, R.array.affiliated_to_array,
                android.R.layout.simple_spinner_item);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_affiliated_to.setAdapter(adapter4);

        adapter5 = ArrayAdapter.createFromResource(this, R.array.stand_ensure_array,
                android.R.layout.simple_spinner_item);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_stand_ensure.setAdapter(adapter5);

        adapter6 = ArrayAdapter.createFromResource(this, R.array.stand_ensure_array,
                android.R.layout.simple_spinner_item);
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_pay_for.setAdapter(adapter6);

        adapter8 = ArrayAdapter.createFromResource(this, R.array.stand_ensure_array,
                android.R.layout.simple_spinner_item);
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_owners_identity.setAdapter(adapter8);

        adapter9 = ArrayAdapter.createFromResource(this, R.array.stand_ensure_array,
                android.R.layout.simple_spinner_item);
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_driver_identity.setAdapter(adapter9);

        spinnerListener();
    }

    private void spinnerListener() {
        mSp_car_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_logistics_risk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_duty_risk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_stand_punctuality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_stand_ensure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_pay_for.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_owners_identity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_driver_identity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Posts userId to the datagrid endpoint and expects a JSON reply with "total" and a "rows"
     * array. Only the first row is applied to the form.
     */
    private void getInfo() {

        final String url = StruckConfig.getUrlHostPrefix() + "carlevelFilterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("userId", userid);

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            // If total is 0, nothing changes: the widgets keep their default positions and nothing
            // is cached. A missing key or a malformed reply throws JSONException, which is only
            // printed. Any selections made before the failing key stay applied.
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (total > 0) {
                        // The whole raw reply is cached before any field is read, so it is stored
                        // even if a later key is missing.
                        StruckConfig.setCarStandard(t);
                        JSONObject obj = rows.getJSONObject(0);//获取用户

                        String objStr = obj.toString();
                        Logger.d(objStr);
                        // The row is mapped to CarlevelFilter only for the threshold fields. The
                        // boolean and score fields below are read straight from the JSONObject
                        // instead.
                        CarlevelFilter user = AppContext.getGson().fromJson(objStr, CarlevelFilter.class);

                        //车龄
                        String[] ageArr = getResources().getStringArray(R.array.car_year_array);
                        // Rebuilds the entry text from the stored value and selects the first
                        // exact match. For example, an age of 5 looks for the entry "<5". If
                        // nothing matches, the spinner keeps its current position.
                        for(int i = 0; i < ageArr.length; i++) {
                            if (ageArr[i].equals("<"+user.getAge())) {
                                mSp_car_year.setSelection(i);
                                break;
                            }
                        }
                        //物流险
                        String[] sanArr = getResources().getStringArray(R.array.logistics_risk_array);
                        for(int i = 0; i < sanArr.length; i++) {
                            // This spinner is matched against the thirdinsurance field with a ">="
                            // prefix. submitInfo sends the same spinner back under
                            // "thirdinsurance", so the round trip is consistent.
                            if (sanArr[i].equals(">="+user.getThirdinsurance())) {
                                mSp_logistics_risk.setSelection(i);
                                break;
                            }
                        }
                        //第三险
                        String[] wuliuArr = getResources().getStringArray(R.array.duty_risk_array);
                        for(int i = 0; i < wuliuArr.length; i++) {
                            // The duty-risk spinner pairs with logisticInsure both here and in
                            // submitInfo.
                            if (wuliuArr[i].equals(">="+user.getLogisticInsure())) {
                                mSp_duty_risk.setSelection(i);
                                break;
                            }
                        }
                        //准时率
                        String[] zhunshiArr = getResources().getStringArray(R.array.punctuality_array);
                        for(int i = 0; i < zhunshiArr.length; i++) {
                            // Appends ".0" to the entry before comparing. This way an entry such
                            // as ">90" becomes ">90.0" and matches a rate that prints as 90.0. A
                            // rate printed in any other form matches no entry.
                            if ((zhunshiArr[i]+".0").equals(">"+user.getOntimeRate())) {
                                mSp_stand_punctuality.setSelection(i);
                                break;
                            }
                        }
                        //挂靠公司注册资金
                        String[] guakaoArr = getResources().getStringArray(R.array.affiliated_to_array);
                        for(int i = 0; i < guakaoArr.length; i++) {
                            if (guakaoArr[i].equals(">="+user.getGuakaocompCapital())) {
                                mSp_affiliated_to.setSelection(i);
                                break;
                            }
                        }
                        //有无保险
                        boolean guakaocompInsure = obj.getBoolean("guakaocompInsure");
                        // For a true value, position 1 is selected, and for false, position 0.
                        // submitInfo sends true only when the selected text is "是". So for a
                        // loaded true to be saved back as true, the entry at position 1 of
                        // stand_ensure_array must read exactly that.
                        mSp_stand_ensure.setSelection(guakaocompInsure ? 1:0);
                        boolean delayInsure = obj.getBoolean("delayInsure");
                        mSp_pay_for.setSelection(delayInsure ? 1:0);
                        //车主身份证
                        boolean carowneridCheck = obj.getBoolean("carowneridCheck");
                        mSp_owners_identity.setSelection(carowneridCheck ? 1:0);
                        //车司机身份证
                        boolean driverIdcheck = obj.getBoolean("driverIdcheck");
                        mSp_driver_identity.setSelection(driverIdcheck ? 1:0);
                        //车主信誉
                        mRatingBar.setRating(obj.getInt("carownerscore"));
                        //车司机信誉
                        mRatingBar2.setRating(obj.getInt("driverScore"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Shows the error number and message as a long toast. The dialog is dismissed both
            // here and in onFinish.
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
     * Builds the edit request from the current widget state, using the same keys that getInfo
     * reads, and sends it with ApiHttpClient.get rather than post.
     */
    private void submitInfo() {

        final String url = StruckConfig.getUrlHostPrefix() + "carlevelFilterController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("userId", userid);

        String postValue2;

        // Position 0 always sends "0", whatever that entry's text is. Any other position sends the
        // entry text with its one-character "<" removed, so "<5" becomes "5".
        int age = mSp_car_year.getSelectedItemPosition();
        if (age == 0) {
            postValue2 = "0";
        } else {
            postValue2 = mSp_car_year.getSelectedItem().toString().substring(1);
            Logger.d("value2="+postValue2);
        }
        params.put("age", postValue2);

        int thirdinsurances = mSp_logistics_risk.getSelectedItemPosition();
        if (thirdinsurances == 0) {
            postValue2 = "0";
        } else {
            // Entries here start with ">=", so two characters are cut: ">=100" becomes "100". The
            // cut is by length only, so an entry with a different prefix would lose the wrong
            // characters.
            postValue2 = mSp_logistics_risk.getSelectedItem().toString().substring(2);
            Logger.d("value2="+postValue2);
        }
        params.put("thirdinsurance", postValue2);

        int logisticInsures = mSp_duty_risk.getSelectedItemPosition();
        if (logisticInsures == 0) {
            postValue2 = "0";
        } else {
            postValue2 = mSp_duty_risk.getSelectedItem().toString().substring(2);
            Logger.d("value2="+postValue2);
        }
        params.put("logisticInsure", postValue2);

        int ontimeRates = mSp_stand_punctuality.getSelectedItemPosition();
        if (ontimeRates == 0) {
            postValue2 = "0";
        } else {
            // Punctuality entries use a one-character ">" prefix, so ">90" becomes "90", without
            // the ".0" that getInfo appends when matching.
            postValue2 = mSp_stand_punctuality.getSelectedItem().toString().substring(1);
            Logger.d("value2="+postValue2);
        }
        params.put("ontimeRate", postValue2);

        int guakaocompCapitals = mSp_affiliated_to.getSelectedItemPosition();
        if (guakaocompCapitals == 0) {
            postValue2 = "0";
        } else {
            postValue2 = mSp_affiliated_to.getSelectedItem().toString().substring(2);
            Logger.d("value2="+postValue2);
        }
        params.put("guakaocompCapital", postValue2);

        // Each yes/no spinner is sent as the string "true" only when its selected text equals "是".
        // Every other entry sends "false".
        String guakaocompInsures = mSp_stand_ensure.getSelectedItem().toString();
        params.put("guakaocompInsure", (guakaocompInsures.equals("是") ? "true" : "false"));
        String delayInsures = mSp_pay_for.getSelectedItem().toString();
        params.put("delayInsure", (delayInsures.equals("是") ? "true" : "false"));
        String carowneridChecks = mSp_owners_identity.getSelectedItem().toString();
        params.put("carowneridCheck", (carowneridChecks.equals("是") ? "true" : "false"));
        String driverIdchecks = mSp_driver_identity.getSelectedItem().toString();
        params.put("driverIdcheck", (driverIdchecks.equals("是") ? "true" : "false"));
        // The cast truncates toward zero, so a rating of 3.5 is sent as 3.
        params.put("carownerscore", (int)mRatingBar.getRating());
        params.put("driverScore", (int)mRatingBar2.getRating());

        ApiHttpClient.get(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("正在提交");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    new JSONObject(t);
                    // The edit reply, not a datagrid reply, overwrites the same cached value that
                    // getInfo writes, so later readers of that cache get this reply's shape.
                    StruckConfig.setCarStandard(t);
                    //通知用车标准已更新
                    BaseEvent event = new BaseEvent(106, "");
                    EventBus.getDefault().post(event);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Handled the same way as a failed load: the error is logged, shown as a toast and the
            // dialog is closed. The screen stays open so the user can retry.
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

}
