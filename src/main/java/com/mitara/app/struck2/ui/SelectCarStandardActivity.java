/*
 * Lets the user set vehicle-standard thresholds with nine spinners and two rating bars, then
 * returns them to the calling activity as one JSON string. initView finds the views, wires the
 * title-bar clicks and then calls spinner(), which fills each spinner from a string-array
 * resource. Pressing the right title button runs submitInfo. It turns each selection back into a
 * plain value: it drops the comparison prefix, maps yes or no to "true" or "false", and doubles
 * the star counts. It puts the JSON in the "jsonStr" extra with RESULT_OK. getInfo does the
 * reverse: it posts the user id, takes the first returned row and selects the matching spinner
 * entries and ratings.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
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
import com.mitara.app.struck2.bean.remote.CarlevelFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 用车标准
 */
public class SelectCarStandardActivity extends BaseActivity {


    /**
     * Title-bar views: the left layout closes the screen, and the right layout, labelled in
     * initView, confirms and returns the selections.
     */
    private LinearLayout linearLayout_left, linearLayout_right;
    private TextView textView_title, textView_right;
    /**
     * Threshold spinners. Their array items carry a comparison prefix ("<" for car age, ">=" for
     * the two risk fields, ">" for punctuality). submitInfo strips the prefix and getInfo adds it
     * back when matching.
     */
    private Spinner mSp_car_year, mSp_logistics_risk, mSp_duty_risk, mSp_stand_punctuality;
    /**
     * mSp_affiliated_to is a ">=" threshold spinner. The other four are yes/no spinners that all
     * share stand_ensure_array.
     */
    private Spinner mSp_affiliated_to, mSp_stand_ensure, mSp_pay_for, mSp_owners_identity, mSp_driver_identity;
    private RatingBar mRatingBar1, mRatingBar2;
    /**
     * Each adapter is built in spinner() and set on exactly one spinner.
     */
    private ArrayAdapter adapter, adapter1, adapter2, adapter3;
    private ArrayAdapter adapter4, adapter5, adapter6, adapter8, adapter9;


    @Override
    protected int getLayoutId() {
        // BaseActivity inflates this layout. Every view id looked up in initView must exist in it.
        return R.layout.activity_car_standard;
    }


    @Override
    public void onClick(View v) {
        // Clicks from both title-bar layouts arrive here.
        switch (v.getId()) {
            // Leaves without calling setResult, so the caller gets Android's default
            // RESULT_CANCELED and no data.
            case R.id.linearLayout_left://返回
                finish();
                break;
            // submitInfo sets the result and finishes the activity itself, so nothing else is
            // needed here.
            case R.id.linearLayout_right:
                // 把数据带回去 返回父窗口
                submitInfo();
                break;
            default:
                break;
        }
    }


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

        mRatingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        mRatingBar2 = (RatingBar) findViewById(R.id.ratingBar2);

        // The activity itself handles these clicks in onClick. onClick has no case for the rating
        // bars, so their clicks fall through to default.
        linearLayout_left.setOnClickListener(this);
        linearLayout_right.setOnClickListener(this);
        mRatingBar1.setOnClickListener(this);
        mRatingBar2.setOnClickListener(this);

        textView_title.setText("用车标准");
        textView_right.setText("确定");
        // Must run after the spinners are found above, because spinner() calls setAdapter on each
        // of them.
        spinner();

        // 添加RatingBar的事件监听
        mRatingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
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
    }


    private void spinner() {
        // createFromResource loads the spinner items from the string-array resource. Item text is
        // later parsed by submitInfo, so the array items and the substring offsets must stay in
        // step.
        adapter = ArrayAdapter.createFromResource(
                this, R.array.car_year_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_car_year.setAdapter(adapter);
        //车龄/年


        adapter1 = ArrayAdapter.createFromResource(
                this, R.array.logistics_risk_array, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_logistics_risk.setAdapter(adapter1);//物流风险


        adapter2 = ArrayAdapter.createFromResource(
                this, R.array.duty_risk_array, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_duty_risk.setAdapter(adapter2);//任务风险


        adapter3 = ArrayAdapter.createFromResource(
                this, R.array.punctuality_array, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_stand_punctuality.setAdapter(adapter3);//守时率


        adapter4 = ArrayAdapter.createFromResource(
                this, R.array.affiliated_to_array, android.R.layout.simple_spinner_item);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_affiliated_to.setAdapter(adapter4);//挂靠


        adapter5 = ArrayAdapter.createFromResource(
                this, R.array.stand_ensure_array, android.R.layout.simple_spinner_item);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_stand_ensure.setAdapter(adapter5);//车方指定保险


        // stand_ensure_array is reused for the four yes/no spinners. Its index order is therefore
        // what getInfo relies on when it selects 1 for true and 0 for false.
        adapter6 = ArrayAdapter.createFromResource(
                this, R.array.stand_ensure_array, android.R.layout.simple_spinner_item);
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_pay_for.setAdapter(adapter6);//可运货代付


        adapter8 = ArrayAdapter.createFromResource(
                this, R.array.stand_ensure_array, android.R.layout.simple_spinner_item);
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_owners_identity.setAdapter(adapter8);//车主身份证


        adapter9 = ArrayAdapter.createFromResource(
                this, R.array.stand_ensure_array, android.R.layout.simple_spinner_item);
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSp_driver_identity.setAdapter(adapter9);//司机身份证


        // Item-selected listeners are attached only after every adapter is set.
        spinnerListener();
    }


    private void spinnerListener() {
        // 添加Spinner的事件监听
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


    private void getInfo() {
        // The server address is built from the configured host prefix.
        String url = StruckConfig.getUrlHostPrefix() + "carlevelFilterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        // The signed-in user id is the only request parameter added here, on top of the defaults
        // from ApiHttpClient.getParams().
        params.put("userId", userid);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The dialog is closed in onFinish, and also in onFailure.
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {

                    JSONObject json = new JSONObject(t);
                    // A missing "total" or "rows" key throws JSONException, which skips all of the
                    // form filling below.
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");

                    // When total is zero, no control changes and nothing is cached.
                    if (total > 0) {
                        // The whole raw response string is stored through StruckConfig, not just
                        // the first row.
                        StruckConfig.setCarStandard(t);
                        // Only the first row is used, even when the server returns several.
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        // The numeric thresholds are read through the Gson-mapped bean. The yes/no
                        // flags and scores further down are read straight from the JSONObject.
                        CarlevelFilter user = AppContext.getGson().fromJson(objStr, CarlevelFilter.class);

                        //车龄/年
                        String[] ageArr = getResources().getStringArray(R.array.car_year_array);
                        // Selects the first item whose text equals "<" plus the age. For example,
                        // an age of 5 selects an item written "<5". If no item matches, the
                        // spinner keeps whatever it showed before.
                        for (int i = 0; i < ageArr.length; i++) {
                            if (ageArr[i].equals("<" + user.getAge())) {
                                mSp_car_year.setSelection(i);
                                break;
                            }
                        }

                        //物流风险
                        String[] sanArr = getResources().getStringArray(R.array.logistics_risk_array);
                        for (int i = 0; i < sanArr.length; i++) {
                            // Matches items written with a ">=" prefix, the same prefix that
                            // submitInfo removes with substring(2).
                            if (sanArr[i].equals(">=" + user.getThirdinsurance())) {
                                mSp_logistics_risk.setSelection(i);
                                break;
                            }
                        }

                        //任务风险
                        String[] wuliuArr = getResources().getStringArray(R.array.duty_risk_array);
                        for (int i = 0; i < wuliuArr.length; i++) {
                            if (wuliuArr[i].equals(">=" + user.getLogisticInsure())) {
                                mSp_duty_risk.setSelection(i);
                                break;
                            }
                        }
                        //守时率

                        String[] zhunshiArr = getResources().getStringArray(R.array.punctuality_array);
                        for (int i = 0; i < zhunshiArr.length; i++) {
                            // ".0" is added to the array item before comparing, so an item written
                            // ">90" matches when the rate's string form is "90.0".
                            if ((zhunshiArr[i] + ".0").equals(">" + user.getOntimeRate())) {
                                mSp_stand_punctuality.setSelection(i);
                                break;
                            }
                        }

                        //挂靠注册
                        String[] guakaoArr = getResources().getStringArray(R.array.affiliated_to_array);
                        for (int i = 0; i < guakaoArr.length; i++) {
                            // Same ">=" matching as the risk spinners, applied to the affiliation
                            // capital.
                            if (guakaoArr[i].equals(">=" + user.getGuakaocompCapital())) {
                                mSp_affiliated_to.setSelection(i);
                                break;
                            }
                        }

                        //车方指定保险
                        boolean guakaocompInsure = obj.getBoolean("guakaocompInsure");
                        // true selects index 1 and false selects index 0. getBoolean throws if the
                        // key is missing, which stops the remaining fields from being applied.
                        mSp_stand_ensure.setSelection(guakaocompInsure ? 1 : 0);

                        //可运货代付
                        boolean delayInsure = obj.getBoolean("delayInsure");
                        mSp_pay_for.setSelection(delayInsure ? 1 : 0);

                        //车主身份
                        boolean carowneridCheck = obj.getBoolean("carowneridCheck");
                        mSp_owners_identity.setSelection(carowneridCheck ? 1 : 0);

                        //司机身份
                        boolean driverIdcheck = obj.getBoolean("driverIdcheck");
                        mSp_driver_identity.setSelection(driverIdcheck ? 1 : 0);

                        //车主评分
                        mRatingBar1.setRating(obj.getInt("carownerscore") / 2.0f);

                        //司机评分
                        mRatingBar2.setRating(obj.getInt("driverScore") / 2.0f);


                    }
                } catch (JSONException e) {
                    // The exception is only printed. Controls set before the failing field keep
                    // their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The error number and the server message are shown to the user in a long toast
                // and written to the log.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showLongToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                // Closes the wait dialog at the end of the request.
                dismissDialog();
            }
        });
    }


    private void submitInfo() {

        // postValue is reused for each threshold field in turn, and each branch below overwrites
        // it.
        String postValue = "";
        JSONObject jsonBean = new JSONObject();
        try {
            //车龄/年

            int age = mSp_car_year.getSelectedItemPosition();
            // Position 0 is sent as "0" instead of its text, so the first item is never parsed.
            if (age == 0) {
                postValue = "0";
            } else {
                // substring(1) removes the one-character "<" prefix, for example "<5" becomes "5".
                postValue = mSp_car_year.getSelectedItem().toString().substring(1);
                Logger.d("value2=" + postValue);
            }
            jsonBean.put("age", postValue);

            //物流风险
            int thirdinsurances = mSp_logistics_risk.getSelectedItemPosition();
            if (thirdinsurances == 0) {
                postValue = "0";
            } else {
                // substring(2) removes the two-character ">=" prefix, leaving only the number
                // text.
                postValue = mSp_logistics_risk.getSelectedItem().toString().substring(2);
                Logger.d("value2=" + postValue);
            }
            jsonBean.put("thirdinsurance", postValue);


            //任务风险
            int logisticInsures = mSp_duty_risk.getSelectedItemPosition();

            if (logisticInsures == 0) {
                postValue = "0";
            } else {
                // Same ">=" stripping as for the logistics risk spinner.
                postValue = mSp_duty_risk.getSelectedItem().toString().substring(2);
                Logger.d("value2=" + postValue);
            }
            jsonBean.put("logisticInsure", postValue);

            //守时率
            int ontimeRates = mSp_stand_punctuality.getSelectedItemPosition();
            if (ontimeRates == 0) {
                postValue = "0";
            } else {
                // substring(1) removes the single ">" prefix from the punctuality item.
                postValue = mSp_stand_punctuality.getSelectedItem().toString().substring(1);
                Logger.d("value2=" + postValue);
            }
            jsonBean.put("ontimeRate", postValue);

            //挂靠注册
            int guakaocompCapitals = mSp_affiliated_to.getSelectedItemPosition();

            if (guakaocompCapitals == 0) {
                postValue = "0";
            } else {
                // Same ">=" stripping for the affiliation capital.
                postValue = mSp_affiliated_to.getSelectedItem().toString().substring(2);
                Logger.d("value2=" + postValue);
            }
            jsonBean.put("guakaocompCapital", postValue);

            //车方指定保险
            String guakaocompInsures = mSp_stand_ensure.getSelectedItem().toString();
            // "true" is sent only when the selected text is exactly "是". The value is put as the
            // string "true" or "false", not as a JSON boolean.
            jsonBean.put("guakaocompInsure", guakaocompInsures.equals("是") ? "true" : "false");
            //可运货代付
            String delayInsures = mSp_pay_for.getSelectedItem().toString();
            jsonBean.put("delayInsure", delayInsures.equals("是") ? "true" : "false");
            //车主身份
            String carowneridChecks = mSp_owners_identity.getSelectedItem().toString();
            jsonBean.put("carowneridCheck", carowneridChecks.equals("是") ? "true" : "false");
            //司机身份
            String driverIdchecks = mSp_driver_identity.getSelectedItem().toString();
            jsonBean.put("driverIdcheck", driverIdchecks.equals("是") ? "true" : "false");
            //车主评分
            float start = mRatingBar1.getRating();
            // Stars are doubled and truncated to an int, for example 3.5 becomes 7. This matches
            // getInfo halving the stored score.
            jsonBean.put("carownerscore", (int) (start * 2));
            //司机评分
            float start2 = mRatingBar2.getRating();
            jsonBean.put("driverScore", (int) (start2 * 2));
        } catch (JSONException e1) {
            // If a put fails, the keys added before the failure are still returned below.
            e1.printStackTrace();
        }
        String jsonBeanStr = jsonBean.toString();
        Logger.d("json=" + jsonBeanStr);
        Intent intentd = new Intent();
        // The caller reads the result from the "jsonStr" extra.
        intentd.putExtra("jsonStr", jsonBeanStr);
        // The result must be set before finish() so that it is delivered to the calling activity.
        setResult(RESULT_OK, intentd);
        finish();
    }
}
