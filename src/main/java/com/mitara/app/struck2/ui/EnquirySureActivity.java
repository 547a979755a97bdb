/*
 * Shows one freight enquiry in read-only form. initView reads the quotation id from the launching
 * intent and binds the header and fields, and initData calls getInfo, which posts that id to the
 * ask-price endpoint while a wait dialog is shown. When the response's success flag is true, its
 * obj payload goes to changeView. changeView maps it through Gson to EnquiryInfo, turns the
 * business type, car model and transfer yard codes into names through SqlDb, and joins the
 * optional terms into one line separated by '+'.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.EnquiryInfo;
import com.mitara.app.struck2.db.SqlDb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Screen behaviour comes from BaseActivity hooks: the layout id, click dispatch, and the initView
 * and initData callbacks.
 */
public class EnquirySureActivity extends BaseActivity {

    private LinearLayout mLinearLayout_left;
    private TextView mTextView_title;
    private EditText mSure_result_name;
    private EditText mSure_business_type;
    private EditText mSure_car_type;
    private EditText mSure_also_tank;
    private EditText mSure_goto_tank;
    private EditText mSure_shipping_address;
    private EditText mSure_option;
    private EditText mSure_freight_rate;
    private EditText mSure_freight_total;
    /**
     * Quotation id taken from the intent extra "idd". getInfo may rewrite it before sending it as
     * quotationId.
     */
    private String ids;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry_sure;
    }

    /**
     * Only the back area in the title bar is handled; it closes the screen. Clicks on any other
     * view fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_left:
                finish();
                break;
        }
    }

    /**
     * The id is read from the extras before the views are looked up. If there are no extras, ids
     * stays null.
     */
    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ids = bundle.getString("idd");
        }
        mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
        mTextView_title = (TextView) findViewById(R.id.textView_title);
        mSure_result_name = (EditText) findViewById(R.id.sure_result_name);
        mSure_business_type = (EditText) findViewById(R.id.sure_business_type);
        mSure_car_type = (EditText) findViewById(R.id.sure_car_type);
        mSure_also_tank = (EditText) findViewById(R.id.sure_also_tank);
        mSure_goto_tank = (EditText) findViewById(R.id.sure_goto_tank);
        mSure_shipping_address = (EditText) findViewById(R.id.sure_shipping_address);
        mSure_option = (EditText) findViewById(R.id.sure_option);
        mSure_freight_rate = (EditText) findViewById(R.id.sure_freight_rate);
        mSure_freight_total = (EditText) findViewById(R.id.sure_freight_total);

        mLinearLayout_left.setOnClickListener(this);
        mTextView_title.setText("询价查看");
    }

    @Override
    public void initData() {
        getInfo();
    }

    /**
     * Expects the JSON text of the response's obj. Gson maps it onto EnquiryInfo. The database
     * stays open for the three code-to-name lookups below and is closed at the end.
     */
    private void changeView(String enquiryJson) {
        SqlDb db=SqlDb.get(getApplicationContext());
        EnquiryInfo data= AppContext.getGson().fromJson(enquiryJson,EnquiryInfo.class);

        // The quotation id itself fills the first field.
        mSure_result_name.setText(data.getQuotationId());

        //还车地点
        mSure_also_tank.setText(data.getPickUpPlace());
        //提车地点
        mSure_goto_tank.setText(data.getReturnPlace());
        //装运港
        mSure_shipping_address.setText(data.getLoadingPlace());
        //价格
        mSure_freight_rate.setText(data.getBaseMoveCost());
        mSure_freight_total.setText(data.getTotalMoney());



        //业务类型
        String business=db.getBusiness(String.valueOf(data.getBuzType()));
        mSure_business_type.setText(business);


        //车型
        String crName=db.getcarModet(String.valueOf(data.getCarType()));
        mSure_car_type.setText(crName);


        //可选项
        StringBuffer sb=new StringBuffer();
//        货重
        String goodWeight=data.getGoodWeight();
        if (!TextUtils.isEmpty(goodWeight)){

            sb.append("货重:"+goodWeight+"+");
        }

//        车龄
        String carAge=String.valueOf(data.getCarAge());
        if (!TextUtils.isEmpty(carAge)){
                sb.append("车龄:"+carAge+"+");
        }

//        是否考虑第三者保险
        String thirdInsurance=String.valueOf(data.getThirdInsurance());
        if (!TextUtils.isEmpty(thirdInsurance)){
            sb.append("第三者保险:"+thirdInsurance+"+");
        }

//                是否考虑物流责任险
        String wuLiuDutyInsure=String.valueOf(data.getWuLiuDutyInsure());
        if (!TextUtils.isEmpty(wuLiuDutyInsure)){
            sb.append("物流责任险:"+wuLiuDutyInsure+"+");
        }

//        报关模式
        String baoGuanModel=data.getBaoGuanModel();
//        转关费情况
        String shiftSituation=data.getShiftSituation();
//        报关资料交送地址
        String customsdeliverAddress=data.getCustomsdeliverAddress();
//报关资料联系人
        String customsdeliverContact=data.getCustomsdeliverContact();
//转关关场编号
        String code=data.getShiftGuanChangQuYuNum();
        String zhuanguan="";
        // The literal text "null" is treated the same as a missing code, so no yard lookup runs
        // for it.
        if (!TextUtils.isEmpty(code)&&!code.equals("null")){
             zhuanguan=db.getName(code);
        }
        // Boolean.parseBoolean is true only for "true" in any case. For example, "TRUE" gives
        // transfer mode, while "1" or "yes" gives clearance mode.
        if (!TextUtils.isEmpty(baoGuanModel)&&!baoGuanModel.equals("null")){
            //报关模式:true:转关/false:清关
            boolean baoGuan=Boolean.parseBoolean(baoGuanModel);
            // Transfer mode adds the fee arrangement. The document address and contact appear only
            // when the owner pays the fee themselves (the flag is false). The yard name is added
            // if the lookup returned one.
            if (baoGuan){
                sb.append("报关模式:"+"转关"+"+");
                //转关费情况:false:货主自理/true:车主代理
                if (!TextUtils.isEmpty(shiftSituation)){
                    if ( !Boolean.parseBoolean(shiftSituation)){
                        sb.append("转关费情况:"+"货主自理"+"+");

                        //报关资料交送地址   报关资料联系人
                        if (!TextUtils.isEmpty(customsdeliverAddress)&&!customsdeliverAddress.equals("null")){
                            sb.append("报关资料交送地址:"+customsdeliverAddress+"+");
                        }
                        if (!TextUtils.isEmpty(customsdeliverContact)&&!customsdeliverContact.equals("null")){
                            sb.append("报关资料联系人:"+customsdeliverContact+"+");
                        }
                    }else {
                        sb.append("转关费情况:"+"车主代理"+"+");

                    }

                }

                //转关关场就转换成对应的关场名称
                if (!TextUtils.isEmpty(zhuanguan)){
                sb.append("转关关场:"+zhuanguan+"+");

                }


            }else {

                sb.append("报关模式:"+"清关"+"+");

                //        报关资料交送地址
                if (!TextUtils.isEmpty(customsdeliverAddress)&&!customsdeliverAddress.equals("null")){
                    sb.append("报关资料交送地址:"+customsdeliverAddress+"+");
                }
//报关资料联系人
                if (!TextUtils.isEmpty(customsdeliverContact)&&!customsdeliverContact.equals("null")){
                    sb.append("报关资料联系人:"+customsdeliverContact+"+");
                }

            }
        }

//        准时率
        String ontimeRate=data.getOntimeRate();
        if (!TextUtils.isEmpty(ontimeRate)){
            // The rate is shown with a ">" prefix, for example "准时率:>95+".
            sb.append("准时率:>"+ontimeRate+"+");

        }
//        挂靠公司注册资金
        String guakaocompCapital=data.getGuakaocompCapital();
        if (!TextUtils.isEmpty(guakaocompCapital)){
            sb.append("挂靠公司注册资金:"+guakaocompCapital+"+");
        }
//挂靠公司是否担保
        String guakaocompInsure=data.getGuakaocompInsure();
        // The delay compensation entry sits inside this branch, so it appears only when the
        // guarantee flag is present.
        if (!TextUtils.isEmpty(guakaocompInsure)){
            if (Boolean.parseBoolean(guakaocompInsure)){
                sb.append("挂靠公司担保:是"+"+");
            }else {
                sb.append("挂靠公司担保:否"+"+");
            }
           String delayInsure=data.getDelayInsure();
            if (!TextUtils.isEmpty(delayInsure)){
                if (Boolean.parseBoolean(delayInsure)){
                    sb.append("延误赔偿:是"+"+");
                }else {
                    sb.append("延误赔偿:否"+"+");
                }

            }
       }
        //装货需时
        String loadingTime=String.valueOf(data.getLoadingTime());
        if (!TextUtils.isEmpty(loadingTime)){
            // The value is labelled in hours, for example 4 gives "装货需时:4小时+".
            sb.append("装货需时:"+loadingTime+"小时"+"+");
        }
//询价时间
        String orderTime=data.getOrderTime();
        if (!TextUtils.isEmpty(orderTime)){
            Log.i("tttt","orderTime="+orderTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            // orderTime is read as epoch milliseconds and formatted in the device's default time
            // zone. Text that is not a number throws NumberFormatException, which nothing here
            // catches.
            String orderTimeText=sdf.format( new Date(Long.parseLong(orderTime)));
            sb.append("询价时间:"+orderTimeText+"+");
        }
//        装货联系人
        String loadingContactMan=data.getLoadingContactMan();
        if (!TextUtils.isEmpty(loadingContactMan)&&!loadingContactMan.equals("null")){
            sb.append("装货联系人:"+loadingContactMan+"+");
        }
//        过空磅
        String emptyWeight=data.getEmptyWeight();
        if (!TextUtils.isEmpty(emptyWeight)&&!emptyWeight.equals("null")){
            boolean tt=Boolean.parseBoolean(emptyWeight);
            if (tt){
                sb.append("过空磅:是+");
            }else {
                sb.append("过空磅:否+");
            }

        }
        String fullWeight=data.getFullWeight();
//        过重磅
        if (!TextUtils.isEmpty(fullWeight)&&!fullWeight.equals("null")){
            boolean fullTT=Boolean.parseBoolean(fullWeight);
            if (fullTT){
                sb.append("过重磅:是+");
            }else {
                sb.append("过重磅:否+");
            }
        }

    String strs=sb.toString();
        // Drops the last '+' separator. For example, "货重:10+车龄:3+" becomes "货重:10+车龄:3".
        String arrs=strs.substring(0,strs.length()-1);
        mSure_option.setText(arrs);
        db.closeDb();
    }

    private void getInfo() {
        // The path name marks this action as one that needs no session, so only the id is sent
        // along with the shared params.
        String url = StruckConfig.getUrlHostPrefix() + "askPriceController/doNotNeedSession_getAskPrice.action";
        HttpParams params = ApiHttpClient.getParams();
        // Each space in the id is turned back into '+' before encoding. URLEncoder then writes it
        // as %2B instead of '+', so "A B" is sent as "A%2BB".
        if (ids.indexOf(" ") > -1) {
            ids = ids.replace(" ", "+");
        }
        try {
            params.put("quotationId", URLEncoder.encode(ids, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request is asynchronous. The callbacks below drive the dialog, and the view is
        // updated only from onSuccess.
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在提交...");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean throws JSONException if "success" is missing. The catch below
                    // then leaves the fields blank. A false flag also leaves them untouched, with
                    // no message shown.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        // The payload is turned back into text so changeView can parse it with
                        // Gson into EnquiryInfo.
                        JSONObject obj = json.getJSONObject("obj");

                        changeView(obj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Builds the toast text from the error number and message. For example, 404 with
                // "Not Found" gives "errorNo:404\nNot Found".
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                // Closes the wait dialog after the request ends. onFailure also closes it before
                // this runs.
                dismissDialog();
            }
        });
    }
}
