/*
 * Shows a freight quote that arrives as JSON text, and lets the user send it again. initData reads
 * the JSON and several display labels from the launching Intent, then starts UpdateTask.
 * UpdateTask copies the keys of the JSON "obj" into the activity's String fields on a background
 * thread, and its onPostExecute fills the form and builds a one-line option summary. The confirm
 * button calls uploadingRoute, which reads those same fields, turns some into integers and posts
 * them. When the reply has success true, it posts an EventBus event and opens EnquiryActivity. The
 * fields are the only state these steps share, so what gets sent depends on how far parsing got.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class EnquiryResultActivity extends BaseActivity {


    private LinearLayout mLinearLayout_left;
    private LinearLayout mLinearLayout_right;
    private TextView mTextView_title;
    private TextView textView_right;
    private TextView amend;
    private TextView delete;
    private EditText mEn_result_name;
    private EditText mEn_business_type;
    private EditText mEn_car_type;
    private EditText mEn_also_tank;
    private EditText mEn_goto_tank;
    private EditText mEn_shipping_address;
    private EditText mEn_freight_rate;
    private EditText mEn_option;
    private EditText mEn_freight_total;
    private String quotationId = "";
    private String pickUpPlace = "";
    private String returnPlace = "";
    private String loadingPlace = "";
    private String business = "";
    private String carName = "";
    private String totalMoney = "";
    private String cabTypeName = "";
    private String highName = "";
    private String zhuanguan = "";


    private String goodWeight = "";
    private String carAge = "";
    private String customsdeliverAddress = "";
    private String customsdeliverContact = "";
    private String baseMoveCost = "";
    private String buzType = "";
    private String subbuzType = "";
    private String carType = "";
    private String returnCode = "";
    private String pickUpCode = "";
    private String loadingCode = "";
    private String containerType = "";
    private String thirdInsurance = "";
    private String wuLiuDutyInsure = "";
    private String ontimeRate = "";
    private String guakaocompCapital = "";
    private String carOwnerPhotoFit = "";
    private String driverPhotoFit = "";
    private String carOwnerScore = "";
    private String driverScore = "";
    private String shiftGuanChangQuYuNum = "";
    private String loadingTime = "";
    private String publishMode = "";
    private String chooseCarWay = "";
    private String highSpeed = "";
    private String invoiceType = "";
    private String a1 = "";
    private String a2 = "";
    private String a3 = "";
    private String a4 = "";
    private String a5 = "";
    private String a6 = "";
    private String a7 = "";
    private String a8 = "";
    private String a9 = "";
    private String a10 = "";
    private String a11 = "";
    private String a12 = "";
    private String a13 = "";
    private String a14 = "";
    private String a15 = "";
    private String a16 = "";
    private String a17 = "";
    private String a18 = "";
    private String a19 = "";
    private String a20 = "";
    private String orderTime = "";
    private String loadingUnit = "";
    private String orderCustomerIp = "";
    private String loadingContactMan = "";
    private String loadingContactTel1 = "";
    private String loadingContactTel2 = "";
    private String baoGuanModel = "";
    private String shiftSituation = "";
    private String guakaocompInsure = "";
    private String delayInsure = "";
    private String carOwnerIdcheck = "";
    private String driverIdcheck = "";
    private String isA3 = "";
    private String emptyWeight = "";
    private String fullWeight = "";

    private String remarks;
    private String diSanFangEmail;
    private String ymd;
    private String email;
    private String cellphone;
    private String containerPosition = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry_result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_left:
                finish();
                break;
            // Uploads whatever the task has parsed so far. Before the task finishes, buzType and
            // the other required integer fields still hold "", and then nothing is posted.
            case R.id.linearLayout_right:
                uploadingRoute();
                break;
            case R.id.amend:
                finish();
                break;
            case R.id.delete:
                // EnquiryActivity is started before finish, so the user lands on a fresh enquiry
                // screen instead of returning to the screen that opened this one.
                Intent intent = new Intent(this, EnquiryActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
        mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
        mTextView_title = (TextView) findViewById(R.id.textView_title);
        textView_right = (TextView) findViewById(R.id.textView_right);
        amend = (TextView) findViewById(R.id.amend);
        delete = (TextView) findViewById(R.id.delete);
        mEn_result_name = (EditText) findViewById(R.id.en_result_name);
        mEn_business_type = (EditText) findViewById(R.id.en_business_type);
        mEn_car_type = (EditText) findViewById(R.id.en_car_type);
        mEn_also_tank = (EditText) findViewById(R.id.en_also_tank);
        mEn_goto_tank = (EditText) findViewById(R.id.en_goto_tank);
        mEn_shipping_address = (EditText) findViewById(R.id.en_shipping_address);
        mEn_freight_rate = (EditText) findViewById(R.id.en_freight_rate);
        mEn_option = (EditText) findViewById(R.id.en_option);
        mEn_freight_total = (EditText) findViewById(R.id.en_freight_total);

        // Passing this as the listener sends all four clicks to onClick, which picks the action by
        // id.
        mLinearLayout_left.setOnClickListener(this);
        mLinearLayout_right.setOnClickListener(this);
        amend.setOnClickListener(this);
        delete.setOnClickListener(this);
        mTextView_title.setText("询价结果");
        textView_right.setText("确定");
    }

    @Override
    public void initData() {
        // The quote JSON comes under the extra key "countent", spelled exactly like this. The
        // other extras are ready-made display labels, not values from the JSON. getStringExtra
        // returns null for any extra the Intent lacks.
        String t = getIntent().getStringExtra("countent");
        business = getIntent().getStringExtra("business");
        carName = getIntent().getStringExtra("carName");
        cabTypeName = getIntent().getStringExtra("cabTypeName");
        highName = getIntent().getStringExtra("highName");
        zhuanguan = getIntent().getStringExtra("zhuanguan");
        // Parsing runs off the main thread. Until onPostExecute runs, the fields that
        // uploadingRoute reads still hold their defaults.
        new UpdateTask(t).execute();

    }
    /**
     * A non-static inner task, so it writes straight into the enclosing activity's fields. The
     * JSON comes in through the constructor, and the arguments to execute are never read.
     */
    public class UpdateTask extends AsyncTask<String, Integer, String> {
        private String t;
        public UpdateTask(String t) {
            this.t = t;
        }

        @Override
        protected void onPreExecute() {
            // This wait dialog is dismissed only in onPostExecute, which runs whether or not
            // parsing succeeded.
            showWaitDialog("...正在获取...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonObj = new JSONObject(t);
                // If "obj" is missing or is not an object, the parse fails here and no field is
                // changed.
                JSONObject jsonObject = jsonObj.getJSONObject("obj");
                quotationId = jsonObject.getString("quotationId");
                pickUpPlace = jsonObject.getString("pickUpPlace");
                returnPlace = jsonObject.getString("returnPlace");
                loadingPlace = jsonObject.getString("loadingPlace");
                totalMoney = jsonObject.getString("totalMoney");
                goodWeight = jsonObject.getString("goodWeight");
                carAge = jsonObject.getString("carAge");
                customsdeliverAddress = jsonObject.getString("customsdeliverAddress");
                customsdeliverContact = jsonObject.getString("customsdeliverContact");
                baseMoveCost = jsonObject.getString("baseMoveCost");
                baoGuanModel = jsonObject.getString("baoGuanModel");
                shiftSituation = jsonObject.getString("shiftSituation");
                buzType = jsonObject.getString("buzType");
                subbuzType = jsonObject.getString("subbuzType");
                carType = jsonObject.getString("carType");
                returnCode = jsonObject.getString("returnCode");
                pickUpCode = jsonObject.getString("pickUpCode");
                loadingCode = jsonObject.getString("loadingCode");
                containerType = jsonObject.getString("containerType");
                thirdInsurance = jsonObject.getString("thirdInsurance");
                wuLiuDutyInsure = jsonObject.getString("wuLiuDutyInsure");
                ontimeRate = jsonObject.getString("ontimeRate");
                guakaocompCapital = jsonObject.getString("guakaocompCapital");
                guakaocompInsure = jsonObject.getString("guakaocompInsure");
                delayInsure = jsonObject.getString("delayInsure");
                carOwnerIdcheck = jsonObject.getString("carOwnerIdcheck");
                driverIdcheck = jsonObject.getString("driverIdcheck");
                carOwnerScore = jsonObject.getString("carOwnerScore");
                driverScore = jsonObject.getString("driverScore");
                shiftGuanChangQuYuNum = jsonObject.getString("shiftGuanChangQuYuNum");
                loadingTime = jsonObject.getString("loadingTime");
                publishMode = jsonObject.getString("publishMode");
                chooseCarWay = jsonObject.getString("chooseCarWay");
                highSpeed = jsonObject.getString("highSpeed");
                invoiceType = jsonObject.getString("invoiceType");
                a1 = jsonObject.getString("a1");
                a2 = jsonObject.getString("a2");
                a3 = jsonObject.getString("a3");
                a4 = jsonObject.getString("a4");
                a5 = jsonObject.getString("a5");
                a6 = jsonObject.getString("a6");
                a7 = jsonObject.getString("a7");
                a8 = jsonObject.getString("a8");
                a9 = jsonObject.getString("a9");
                a10 = jsonObject.getString("a10");
                a11 = jsonObject.getString("a11");
                a12 = jsonObject.getString("a12");
                a13 = jsonObject.getString("a13");
                a14 = jsonObject.getString("a14");
                a15 = jsonObject.getString("a15");
                a16 = jsonObject.getString("a16");
                a17 = jsonObject.getString("a17");
                a18 = jsonObject.getString("a18");
                a19 = jsonObject.getString("a19");
                a20 = jsonObject.getString("a20");
                orderTime = jsonObject.getString("orderTime");
                loadingUnit = jsonObject.getString("loadingUnit");
                orderCustomerIp = jsonObject.getString("orderCustomerIp");
                loadingContactMan = jsonObject.getString("loadingContactMan");
                loadingContactTel1 = jsonObject.getString("loadingContactTel1");
                loadingContactTel2 = jsonObject.getString("loadingContactTel2");
                remarks = jsonObject.getString("remarks");
                diSanFangEmail = jsonObject.getString("diSanFangEmail");
                ymd = jsonObject.getString("ymd");
                email = jsonObject.getString("email");
                cellphone = jsonObject.getString("cellphone");
                isA3 = jsonObject.getString("isA3");
                emptyWeight = jsonObject.getString("emptyWeight");
                fullWeight = jsonObject.getString("fullWeight");

                // containerPosition is read here but used only by uploadingRoute; the summary does
                // not show it. The next four fields are declared at the bottom of the class.
                containerPosition = jsonObject.getString("containerPosition");
                outsidepickuphandle = jsonObject.getString("outsidepickuphandle");
                fumigation = jsonObject.getString("fumigation");
                suitload = jsonObject.getString("suitload");
                disinfection = jsonObject.getString("disinfection");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog();

            // business and carName are the Intent labels. The JSON's buzType and carType codes are
            // used only for the upload.
            mEn_business_type.setText(business);
            mEn_result_name.setText(quotationId);
            mEn_also_tank.setText(pickUpPlace);
            mEn_goto_tank.setText(returnPlace);
            mEn_shipping_address.setText(loadingPlace);
            mEn_car_type.setText(carName);
            // The freight-rate box shows baseMoveCost, while the total box below shows totalMoney.
            mEn_freight_rate.setText(baseMoveCost);
            // Each present option is added as "label:value+", so the text always ends in "+" once
            // anything has been added. Most JSON-backed items are skipped when their value is
            // empty or "null".
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(cabTypeName) && !cabTypeName.equals("null"))
                sb.append("柜型:" + cabTypeName + "+");
            // highName is an Intent label, so only emptiness is checked here, unlike the JSON
            // values around it.
            if (!TextUtils.isEmpty(highName))
                sb.append("高速:" + highName + "+");
            if (!TextUtils.isEmpty(goodWeight) && !goodWeight.equals("null"))
                sb.append("货重:" + goodWeight + "吨" + "+");
            if (!TextUtils.isEmpty(carAge) && !carAge.equals("null"))
                sb.append("车龄:" + carAge + "+");
            if (!TextUtils.isEmpty(ontimeRate) && !ontimeRate.equals("null"))
                sb.append("准时率:" + ontimeRate + "+");
            if (!TextUtils.isEmpty(thirdInsurance) && !thirdInsurance.equals("null"))
                sb.append("第三者保险:" + thirdInsurance + "+");
            if (!TextUtils.isEmpty(wuLiuDutyInsure) && !wuLiuDutyInsure.equals("null"))
                sb.append("物流责任险:" + wuLiuDutyInsure + "+");
            if (!TextUtils.isEmpty(guakaocompCapital) && !guakaocompCapital.equals("null"))
                sb.append("挂靠公司注册资金:" + guakaocompCapital + "+");
            // Boolean.parseBoolean is true only for "true" in any letter case. So "true" selects
            // 转关, and any other non-empty text, "null" included, selects 清关. An empty value skips
            // the whole customs block.
            if (!TextUtils.isEmpty(baoGuanModel)) {
                if (Boolean.parseBoolean(baoGuanModel)) {
                    sb.append("报关模式:转关" + "+");
                    // With shiftSituation true only the agent line is added. Otherwise the
                    // self-handled line is followed by the delivery address and contact, the same
                    // pair the 清关 else branch below shows.
                    if (!TextUtils.isEmpty(shiftSituation)) {
                        if (!Boolean.parseBoolean(shiftSituation)) {
                            sb.append("转关费情况:货主自理" + "+");
                            if (!TextUtils.isEmpty(customsdeliverAddress) && !customsdeliverAddress.equals("null"))
                                sb.append("报关资料交送地址:" + customsdeliverAddress + "+");
                            if (!TextUtils.isEmpty(customsdeliverContact) && !customsdeliverContact.equals("null"))
                                sb.append("报关资料联系人:" + customsdeliverContact + "+");

                        } else
                            sb.append("转关费情况:车主代理" + "+");
                    }
                    // zhuanguan, another Intent label, is appended only in the 转关 branch, after
                    // the fee lines.
                    if (!TextUtils.isEmpty(zhuanguan))
                        sb.append("转关关场:" + zhuanguan + "+");
                } else {
                    sb.append("报关模式:清关" + "+");
                    if (!TextUtils.isEmpty(customsdeliverAddress) && !customsdeliverAddress.equals("null"))
                        sb.append("报关资料交送地址:" + customsdeliverAddress + "+");
                    if (!TextUtils.isEmpty(customsdeliverContact) && !customsdeliverContact.equals("null"))
                        sb.append("报关资料联系人:" + customsdeliverContact + "+");

                }
            }
            // publishMode is shown exactly as received here, but uploadingRoute sends it as an
            // integer.
            if (!TextUtils.isEmpty(publishMode) && !publishMode.equals("null")) {
                sb.append("发布方式:" + publishMode + "+");
            }
            if (!TextUtils.isEmpty(orderTime) && !orderTime.equals("null"))
                sb.append("询价时间:" + orderTime + "+");
            if (!TextUtils.isEmpty(loadingUnit) && !loadingUnit.equals("null"))
                sb.append("装货单位:" + loadingUnit + "+");
            if (!TextUtils.isEmpty(loadingContactMan) && !loadingContactMan.equals("null"))
                sb.append("装货联系人:" + loadingContactMan + "+");

            // The five flags below follow the same rule. They are skipped when empty or "null";
            // otherwise "true" in any case gives the first wording (是, or 车主代约) and any other text
            // gives the second.
            if (!TextUtils.isEmpty(emptyWeight) && !emptyWeight.equals("null")) {
                if (Boolean.parseBoolean(emptyWeight)) {
                    sb.append("过空磅:是" + "+");
                } else {
                    sb.append("过空磅:否" + "+");
                }
            }
            if (!TextUtils.isEmpty(fullWeight) && !fullWeight.equals("null")) {
                if (Boolean.parseBoolean(fullWeight)) {
                    sb.append("过重磅:是" + "+");
                } else {
                    sb.append("过重磅:否" + "+");
                }
            }
            if (!TextUtils.isEmpty(suitload) && !suitload.equals("null")) {
                if (Boolean.parseBoolean(suitload)) {
                    sb.append("适载:是" + "+");
                } else {
                    sb.append("适载:否" + "+");
                }
            }
            if (!TextUtils.isEmpty(disinfection) && !disinfection.equals("null")) {
                if (Boolean.parseBoolean(disinfection)) {
                    sb.append("消毒:是" + "+");
                } else {
                    sb.append("消毒:否" + "+");
                }
            }
            if (!TextUtils.isEmpty(outsidepickuphandle) && !outsidepickuphandle.equals("null")) {
                if (Boolean.parseBoolean(outsidepickuphandle)) {
                    sb.append("外堆场约柜费:车主代约" + "+");
                } else {
                    sb.append("外堆场约柜费:货主预约" + "+");
                }
            }

            // Worked example: with only cabTypeName "X" and carAge "3" present, sb is
            // "柜型:X+车龄:3+". The last "+" is always the final character, so the field shows
            // "柜型:X+车龄:3". With nothing added, strs is "" and is shown unchanged, which avoids
            // substring(0, -1).
            String strs = sb.toString();
            // drop the trailing "+" separator, if any option was appended
            String arrs = strs.length() > 0 ? strs.substring(0, sb.lastIndexOf("+")) : strs;
            mEn_option.setText(arrs);
            // totalMoney is shown unchecked, so a JSON null appears as the text "null".
            mEn_freight_total.setText(totalMoney);




        }
    }



     /**
      * Resends the parsed quote. Four values are parsed as integers (buzType, subbuzType, carType,
      * containerType); if any is empty nothing is posted, else they must be numeric. A NumberFormatException here is
      * not caught, and nothing is posted.
      */
     private void uploadingRoute() {


        if (TextUtils.isEmpty(buzType) || TextUtils.isEmpty(subbuzType)
                || TextUtils.isEmpty(carType) || TextUtils.isEmpty(containerType))
            return;
        // url is also captured by the callbacks below, which log it.
        String url = StruckConfig.getUrlHostPrefix() + "askPriceController/doNotNeedSession_append.action";

        HttpParams params = ApiHttpClient.getParams();
        // userId comes from StruckConfig, not from the quote JSON.
        params.put("userId", StruckConfig.getUserUid());
        try {
            // quotationId is the only value URL-encoded here; all others are added as they are.
            // Every Java platform supports UTF-8, so the catch is not reached. If it were,
            // quotationId would be left out.
            params.put("quotationId", URLEncoder.encode(quotationId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Integer.parseInt takes only an optional sign and decimal digits. "12" gives 12, while
        // "12.0" or "null" throws. "null" passes the emptiness guard above, so it would throw
        // here.
        params.put("buzType", Integer.parseInt(buzType));
        params.put("subbuzType", Integer.parseInt(subbuzType));

        params.put("carType", Integer.parseInt(carType));

        // Unlike the location values below, containerPosition is sent only when it is neither
        // empty nor "null".
        if (!TextUtils.isEmpty(containerPosition) && !containerPosition.equals("null"))
            params.put("containerPosition", containerPosition);

        // These codes and places are always sent, even when they hold "" or the text "null".
        params.put("returnCode", returnCode);
        params.put("pickUpCode", pickUpCode);
        params.put("pickUpPlace", pickUpPlace);
        params.put("returnPlace", returnPlace);
        params.put("loadingCode", loadingCode);
        params.put("loadingPlace", loadingPlace);
        params.put("containerType", Integer.parseInt(containerType));

        // goodWeight is always sent as text, although the summary hides it when it is "null".
        params.put("goodWeight", goodWeight);
        // carAge must be numeric, empty or exactly "null". Empty or "null" leaves the key out.
        if(!TextUtils.isEmpty(carAge) && !carAge.equals("null"))
        params.put("carAge", Integer.parseInt(carAge));
        // From here on, each optional value is sent only when it is neither empty nor "null".
        // Values passed through parseInt must then be whole numbers, or the method throws before
        // anything is posted; the rest are sent as text.
        if (!TextUtils.isEmpty(thirdInsurance) && !thirdInsurance.equals("null"))
            params.put("thirdInsurance", Integer.parseInt(thirdInsurance));
        if (!TextUtils.isEmpty(wuLiuDutyInsure) && !wuLiuDutyInsure.equals("null"))
            params.put("wuLiuDutyInsure", Integer.parseInt(wuLiuDutyInsure));
        // ontimeRate, guakaocompCapital and the insure and idcheck flags go up as text, while
        // thirdInsurance and wuLiuDutyInsure above are parsed to integers.
        if (!TextUtils.isEmpty(ontimeRate) && !ontimeRate.equals("null"))
            params.put("ontimeRate", ontimeRate);
        if (!TextUtils.isEmpty(guakaocompCapital) && !guakaocompCapital.equals("null"))
            params.put("guakaocompCapital", guakaocompCapital);
        if (!TextUtils.isEmpty(guakaocompInsure) && !guakaocompInsure.equals("null"))
            params.put("guakaocompInsure", guakaocompInsure);
        if (!TextUtils.isEmpty(delayInsure) && !delayInsure.equals("null"))
            params.put("delayInsure", delayInsure);
        if (!TextUtils.isEmpty(carOwnerIdcheck) && !carOwnerIdcheck.equals("null"))
            params.put("carOwnerIdcheck", carOwnerIdcheck);
        params.put("carOwnerPhotoFit", carOwnerPhotoFit);
        if (!TextUtils.isEmpty(driverIdcheck) && !driverIdcheck.equals("null"))
            params.put("driverIdcheck", driverIdcheck);

        if (!TextUtils.isEmpty(driverPhotoFit) && !driverPhotoFit.equals("null"))
            params.put("driverPhotoFit", driverPhotoFit);

        // Scores must be whole numbers when present. A value like "4.5" throws and stops the
        // upload.
        if (!TextUtils.isEmpty(carOwnerScore) && !carOwnerScore.equals("null"))
            params.put("carOwnerScore", Integer.parseInt(carOwnerScore));
        if (!TextUtils.isEmpty(driverScore) && !driverScore.equals("null"))
            params.put("driverScore", Integer.parseInt(driverScore));
        // baoGuanModel and shiftSituation are sent as their raw text, not as the parsed booleans
        // used for display.
        if (!TextUtils.isEmpty(baoGuanModel) && !baoGuanModel.equals("null"))
            params.put("baoGuanModel", baoGuanModel);
        if (!TextUtils.isEmpty(shiftSituation) && !shiftSituation.equals("null"))
            params.put("shiftSituation", shiftSituation);
        if (!TextUtils.isEmpty(customsdeliverAddress) && !customsdeliverAddress.equals("null"))
            params.put("customsdeliverAddress", customsdeliverAddress);
        if (!TextUtils.isEmpty(customsdeliverContact) && !customsdeliverContact.equals("null"))
            params.put("customsdeliverContact", customsdeliverContact);
        if (!TextUtils.isEmpty(shiftGuanChangQuYuNum) && !shiftGuanChangQuYuNum.equals("null"))
            params.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNum);
        // loadingTime, publishMode, chooseCarWay and highSpeed must be whole numbers when present.
        if (!TextUtils.isEmpty(loadingTime) && !loadingTime.equals("null"))
            params.put("loadingTime", Integer.parseInt(loadingTime));
        if (!TextUtils.isEmpty(publishMode) && !publishMode.equals("null"))
            params.put("publishMode", Integer.parseInt(publishMode));

        if (!TextUtils.isEmpty(chooseCarWay) && !chooseCarWay.equals("null"))
            params.put("chooseCarWay", Integer.parseInt(chooseCarWay));

        if (!TextUtils.isEmpty(highSpeed) && !highSpeed.equals("null"))
            params.put("highSpeed", Integer.parseInt(highSpeed));


        // invoiceType and baseMoveCost are sent unconditionally, even when "" or "null".
        params.put("invoiceType", invoiceType);
        params.put("baseMoveCost", baseMoveCost);
        // Each of a1 through a20 is sent as text under its own key, only when present.
        if (!TextUtils.isEmpty(a1) && !a1.equals("null"))
            params.put("a1", a1);
        if (!TextUtils.isEmpty(a2) && !a2.equals("null"))
            params.put("a2", a2);
        if (!TextUtils.isEmpty(a3) && !a3.equals("null"))
            params.put("a3", a3);
        if (!TextUtils.isEmpty(a4) && !a4.equals("null"))
            params.put("a4", a4);
        if (!TextUtils.isEmpty(a5) && !a5.equals("null"))
            params.put("a5", a5);
        if (!TextUtils.isEmpty(a6) && !a6.equals("null"))
            params.put("a6", a6);
        if (!TextUtils.isEmpty(a7) && !a7.equals("null"))
            params.put("a7", a7);
        if (!TextUtils.isEmpty(a8) && !a8.equals("null"))
            params.put("a8", a8);
        if (!TextUtils.isEmpty(a9) && !a9.equals("null"))
            params.put("a9", a9);
        if (!TextUtils.isEmpty(a10) && !a10.equals("null"))
            params.put("a10", a10);
        if (!TextUtils.isEmpty(a11) && !a11.equals("null"))
            params.put("a11", a11);
        if (!TextUtils.isEmpty(a12) && !a12.equals("null"))
            params.put("a12", a12);
        if (!TextUtils.isEmpty(a13) && !a13.equals("null"))
            params.put("a13", a13);

        if (!TextUtils.isEmpty(a14) && !a14.equals("null"))
            params.put("a14", a14);
        if (!TextUtils.isEmpty(a15) && !a15.equals("null"))
            params.put("a15", a15);
        if (!TextUtils.isEmpty(a16) && !a16.equals("null"))
            params.put("a16", a16);
        if (!TextUtils.isEmpty(a17) && !a17.equals("null"))
            params.put("a17", a17);
        if (!TextUtils.isEmpty(a18) && !a18.equals("null"))
            params.put("a18", a18);
        if (!TextUtils.isEmpty(a19) && !a19.equals("null"))
            params.put("a19", a19);
        if (!TextUtils.isEmpty(a20) && !a20.equals("null"))
            params.put("a20", a20);

        // totalMoney is always sent, like the values shown in the total box.
        params.put("totalMoney", totalMoney);
        if (!TextUtils.isEmpty(orderTime) && !orderTime.equals("null"))
            params.put("orderTime", orderTime);
        if (!TextUtils.isEmpty(orderCustomerIp) && !orderCustomerIp.equals("null"))
            params.put("orderCustomerIp", orderCustomerIp);
        if (!TextUtils.isEmpty(loadingUnit) && !loadingUnit.equals("null"))
            params.put("loadingUnit", loadingUnit);
        if (!TextUtils.isEmpty(loadingContactMan) && !loadingContactMan.equals("null"))
            params.put("loadingContactMan", loadingContactMan);
        if (!TextUtils.isEmpty(loadingContactTel1) && !loadingContactTel1.equals("null"))
            params.put("loadingContactTel1", loadingContactTel1);
        if (!TextUtils.isEmpty(loadingContactTel2) && !loadingContactTel2.equals("null"))
            params.put("loadingContactTel2", loadingContactTel2);
        // remarks, diSanFangEmail, ymd, email and cellphone have no initial value and stay null if
        // parsing stopped before them. TextUtils.isEmpty returns true for null, so equals is never
        // called on null.
        if (!TextUtils.isEmpty(remarks) && !remarks.equals("null"))
            params.put("remarks", remarks);
        if (!TextUtils.isEmpty(diSanFangEmail) && !diSanFangEmail.equals("null"))
            params.put("diSanFangEmail", diSanFangEmail);
        if (!TextUtils.isEmpty(ymd) && !ymd.equals("null"))
            params.put("ymd", ymd);
        if (!TextUtils.isEmpty(isA3) && !isA3.equals("null"))
            params.put("isA3", isA3);

        if (!TextUtils.isEmpty(emptyWeight) && !emptyWeight.equals("null"))
            params.put("emptyWeight", emptyWeight);
        if (!TextUtils.isEmpty(fullWeight) && !fullWeight.equals("null"))
            params.put("fullWeight", fullWeight);
        if (!TextUtils.isEmpty(email) && !email.equals("null"))
            params.put("email", email);
        if (!TextUtils.isEmpty(cellphone) && !cellphone.equals("null"))
            params.put("cellphone", cellphone);


        // These four come from the fields declared after this method and follow the same
        // present-only rule.
        if (!TextUtils.isEmpty(outsidepickuphandle) && !outsidepickuphandle.equals("null"))
            params.put("outsidepickuphandle", outsidepickuphandle);
        if (!TextUtils.isEmpty(suitload) && !suitload.equals("null"))
            params.put("suitload", suitload);
        if (!TextUtils.isEmpty(disinfection) && !disinfection.equals("null"))
            params.put("disinfection", disinfection);
        if (!TextUtils.isEmpty(fumigation) && !fumigation.equals("null"))
            params.put("fumigation", fumigation);

        // The post is asynchronous. The callbacks below show and hide the wait dialog and react to
        // the reply.
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                // Shown when the request starts and hidden in onFinish, or in onFailure.
                showWaitDialog("...正在提交...");

            }


            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    boolean success = jsonObj.getBoolean("success");
                    String msg = jsonObj.getString("msg");
                    showLongToast(msg);
                    if (success) {
                        EventBus.getDefault().post(new BaseEvent(107, ""));
                        Intent intent = new Intent(EnquiryResultActivity.this,EnquiryActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                showShortToast(t);
                dismissDialog();

            }

            @Override
            public void onFinish() {
                // For a successful reply, this is the only place the submit dialog is dismissed.
                dismissDialog();
            }

        });

    }
    /**
     * Declared after the methods, which Java allows. They start as "" like the fields at the top,
     * so the summary and the upload skip them until UpdateTask fills them.
     */
    private String outsidepickuphandle = "";
     private String fumigation = "";
     private String suitload = "";
     private String disinfection = "";


}
