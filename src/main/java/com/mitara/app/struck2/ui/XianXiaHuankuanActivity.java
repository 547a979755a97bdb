/*
 * Collects an offline repayment report and posts it to the server. initView binds the form views
 * and wires the back area, the pay-time row and the submit button to view_listener. The pay-time
 * row opens a date popup, and the date chosen there is written into textView_payTime. Submitting
 * runs postVerify, which checks the fields in a fixed order and then the email format, and then
 * saveData. saveData reads the fields again, posts them with the stored user id and, on a success
 * reply, shows a confirmation dialog whose button closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.popwindow.DatePicker2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 线下还款页面
 **/
public class XianXiaHuankuanActivity extends BaseActivity {

    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;

    private FrameLayout frameLayout_bar;
    private FrameLayout frameLayout_c;

    /**
     * These are the form views in layout order. Each EditText holds one submitted value, while the
     * payment time lives in a TextView that, in this code, only the date popup fills.
     */
    private LinearLayout linearLayout_msg;
    private TextView textView_111;
    private EditText editText_platAccount;
    private TextView textView_222;
    private EditText editText_applyName;
    private TextView textView_money;
    private EditText editText_payMoney;
    private LinearLayout linearLayout_payTime;
    private TextView textView_333;
    private TextView textView_payTime;
    private TextView textView_444;
    private EditText editText_returnBank;
    private TextView textView_bank_address;
    private EditText editText_bank_address;
    private TextView textView_name;
    private EditText editText_returnAccount;
    private LinearLayout linearLayout_time;
    private TextView textView_time;
    private TextView textView_time_tt;
    private TextView textView_phone;
    private EditText editText_mobile;
    private TextView textView_email;
    private EditText editText_email;
    private TextView textView_666;
    private EditText editText_remark;

    private Button button_ok;

    private ImageView textView1;

    private TextView textView_msg;//消息



    /**
     * Looks up every header and form view in the activity_xianxia_huankuan layout. postVerify and
     * saveData read these fields, so a missing ID leaves a null that throws there.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);

        linearLayout_msg = (LinearLayout) findViewById(R.id.linearLayout_msg);
        textView1 = (ImageView) findViewById(R.id.textView1);
        textView_msg = (TextView) findViewById(R.id.textView_msg);
        textView_111 = (TextView) findViewById(R.id.textView_111);
        editText_platAccount = (EditText) findViewById(R.id.editText_platAccount);
        textView_222 = (TextView) findViewById(R.id.textView_222);
        editText_applyName = (EditText) findViewById(R.id.editText_applyName);
        textView_money = (TextView) findViewById(R.id.textView_money);
        editText_payMoney = (EditText) findViewById(R.id.editText_payMoney);
        linearLayout_payTime = (LinearLayout) findViewById(R.id.linearLayout_payTime);
        textView_333 = (TextView) findViewById(R.id.textView_333);
        textView_payTime = (TextView) findViewById(R.id.textView_payTime);
        textView_444 = (TextView) findViewById(R.id.textView_444);
        editText_returnBank = (EditText) findViewById(R.id.editText_returnBank);
        textView_bank_address = (TextView) findViewById(R.id.textView_bank_address);
        editText_bank_address = (EditText) findViewById(R.id.editText_bank_address);
        textView_name = (TextView) findViewById(R.id.textView_name);
        editText_returnAccount = (EditText) findViewById(R.id.editText_returnAccount);
        linearLayout_time = (LinearLayout) findViewById(R.id.linearLayout_time);
        textView_time = (TextView) findViewById(R.id.textView_time);
        textView_time_tt = (TextView) findViewById(R.id.textView_time_tt);
        textView_phone = (TextView) findViewById(R.id.textView_phone);
        editText_mobile = (EditText) findViewById(R.id.editText_mobile);
        textView_email = (TextView) findViewById(R.id.textView_email);
        editText_email = (EditText) findViewById(R.id.editText_email);
        textView_666 = (TextView) findViewById(R.id.textView_666);
        editText_remark = (EditText) findViewById(R.id.editText_remark);

        button_ok = (Button) findViewById(R.id.button_ok);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianxia_huankuan;
    }

    @Override
    public void initView() {
        // bindViews has to come first because the three setOnClickListener calls below use the
        // fields it fills.
        bindViews();
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_payTime.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v){

    }

    /**
     * This is a field initializer, so the listener exists before initView hands it to the three
     * views. Only three IDs are handled, and clicks on any other view do nothing.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.button_ok:
                    postVerify();
                    break;
                case R.id.linearLayout_payTime:
                    // A new popup is built on every tap of the pay-time row. It is final so that
                    // the inner listener below can dismiss it and read it.
                    final DatePicker2 popWin22 = new DatePicker2(XianXiaHuankuanActivity.this, 2016, 12, 15);
                    // The popup is anchored to the header bar's window and placed at the bottom,
                    // centred horizontally, with no offset.
                    popWin22.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popWin22.setViewListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int viewid = v.getId();
                            // textView500 only dismisses the popup and leaves the current time
                            // text unchanged.
                            if (viewid == R.id.textView500) {
                                popWin22.dismiss();
                            }
                            else if (viewid == R.id.textView200) {
                                // textView200 takes the popup's date string, logs it and writes it
                                // into textView_payTime, which postVerify and saveData later read.
                                String time = popWin22.getDateStrValue();
                                Logger.d(time);
                                popWin22.dismiss();
                                textView_payTime.setText(time);
                            }
                            else {
                                // Any other clicked view is cast to TextView, so every other
                                // clickable view in the popup must be a TextView or the cast
                                // throws ClassCastException. Its text is only logged and not
                                // stored.
                                TextView tv = (TextView) v;
                                String tttt = tv.getText().toString();
                                Logger.d(tttt);
                                popWin22.dismiss();
                            }
                        }
                    });
                    showPopwindow(popWin22);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 验证
     */
    private void postVerify() {
        // Values are trimmed, so a field holding only spaces counts as empty below.
        String platAccount = editText_platAccount.getText().toString().trim();
        String applyName = editText_applyName.getText().toString().trim();
        String payMoney = editText_payMoney.getText().toString().trim();
        String payTime = textView_payTime.getText().toString().trim();
        String returnBank = editText_returnBank.getText().toString().trim();
        String returnAccount = editText_returnAccount.getText().toString().trim();
        String mobile = editText_mobile.getText().toString().trim();
        String email = editText_email.getText().toString().trim();

        // Checks run in form order and stop at the first empty field with a toast naming it. For
        // example, with the account filled and the company name blank, only the company-name toast
        // appears and nothing is sent. The remark is not checked.
        if (StringUtils.isEmpty(platAccount)) {
            showShortToast("请填写平台帐号!");
            return;
        }

        else if (StringUtils.isEmpty(applyName)) {
            showShortToast("请填写还款企业名称!");
            return;
        }

        else if (StringUtils.isEmpty(payMoney)) {
            showShortToast("请填写还款金额!");
            return;
        }

        else if (StringUtils.isEmpty(payTime)){
            showShortToast("请填写还款时间!");
            return;
        }

        else if (StringUtils.isEmpty(returnBank)) {
            showShortToast("请填写还款开户行!");
            return;
        }

        else if (StringUtils.isEmpty(returnAccount)){
            showShortToast("请填写还款户名!");
            return;
        }

        else if (StringUtils.isEmpty(mobile)) {
            showShortToast("请填写联系电话!");
            return;
        }

        else if (StringUtils.isEmpty(email)) {
            showShortToast("请填写联系邮箱!");
            return;
        }

        else{
            String str = "\\b([a-zA-Z0-9%_.+\\-]+)@([a-zA-Z0-9.\\-]+?\\.[a-zA-Z]{2,6})\\b";
            Pattern pattern = Pattern.compile(str);
            Matcher matcher=pattern.matcher(email);
            // Submission happens only here, after every check has passed.
            if (matcher.find()) {
                saveData();

            } else {
                showShortToast("邮箱格式不正确!");
                return;
            }
        }
    }

    /**
     * 提交
     */
    private void saveData() {
        // saveData reads the views itself instead of taking postVerify's values, so calling it
        // directly would skip all the checks.
        final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_creditPaid.action";
        HttpParams params = ApiHttpClient.getParams();
        // The applicant id comes from StruckConfig, not from the form.
        String userid = StruckConfig.getUserUid();
        String platAccount = editText_platAccount.getText().toString().trim();
        String applyName = editText_applyName.getText().toString().trim();
        String payMoney = editText_payMoney.getText().toString().trim();
        String payTime = textView_payTime.getText().toString().trim();
        String returnBank = editText_returnBank.getText().toString().trim();
        String returnAccount = editText_returnAccount.getText().toString().trim();
        String mobile = editText_mobile.getText().toString().trim();
        String email = editText_email.getText().toString().trim();
        String remark = editText_remark.getText().toString().trim();
        params.put("applyUserId", userid);
        params.put("platAccount", platAccount);//平台帐号
        params.put("applyName", applyName);//还款企业名称
        params.put("payMoney", payMoney);//还款金额
        params.put("payTime", payTime);//还款时间
        params.put("returnBank", returnBank);//还款开户行
        params.put("returnAccount", returnAccount);//还款户名
        params.put("mobile", mobile);//电话号码
        params.put("email", email);//邮箱
        params.put("remark", remark);//备注

        // onPreStart shows the wait dialog and onFinish hides it; onFailure hides it as well.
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

                JSONObject json = null;
                try {
                    json = new JSONObject(t);
                    // getBoolean throws when "success" is absent or not a boolean. The catch then
                    // prints the trace and tells the user that the result is unknown.
                    boolean success = json.getBoolean("success");
                    // On success, a dialog asks the user to confirm, and its OK button finishes
                    // the activity.
                    if (success) {

                        final String message = "还款信息已经提交,等待财务对账,请不要重复提交!";

                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        };
                        // setTitle(null) leaves the dialog without a title line.
                        new AlertDialog.Builder(XianXiaHuankuanActivity.this).setMessage(message).setTitle(null).setPositiveButton("确定", positiveListener).show();

                    } else {
                        // A failed reply shows the server's msg text. optString gives an empty
                        // string instead of throwing when msg is absent.
                        String msg = json.optString("msg");
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("服务器返回异常,还款信息是否提交成功未知,请核实后再操作!");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // With errorNo 404 and strMsg "Not Found", the toast reads errorNo:404 on one line
                // and Not Found on the next.
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                showShortToast(t);
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });

    }
}
