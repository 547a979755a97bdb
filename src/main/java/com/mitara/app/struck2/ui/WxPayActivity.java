/*
 * Pays an order or tops up the wallet through WeChat Pay in three steps. initData asks the backend
 * for a prepay order, then sendPayReq builds the WeChat request from that answer and sends it.
 * WeChat's reply comes back through onNewIntent into onResp. The api field links the last two
 * steps: it stays null until sendPayReq creates it, so any reply intent that arrives earlier is
 * ignored. showResult is where each path ends, and it decides whether the pay button can be used
 * again.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 微信支付: pays an order (extras orderId, carId, cezuid, bingoMoney, subject, des) or tops up the
 * wallet (extras bingoMoney, subject, des and action 100 deposit / 200 credit) through WeChat Pay.
 * The backend prepares the payment (wxPayController add: it stores the payment and answers the
 * prepay order in obj: appid, partnerid, prepayid, package, noncestr, timestamp, sign), then the
 * request goes to WeChat with IWXAPI.sendReq. WeChat's answer comes back as an intent that is
 * handed to this screen (onNewIntent); errCode 0 (paid) posts event 172, which the order, payment
 * and wallet screens reload on. Without WeChat on the phone nothing is paid, and that is shown.
 */
public class WxPayActivity extends BaseActivity implements IWXAPIEventHandler {

    /** The app's id at WeChat, used when the backend names none (as for sharing). */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_subject;
    private TextView textView_des;
    private TextView textView_money;
    private TextView textView_result;
    private Button button_pay;

    /**
     * Text extras default to "" (text turns a null into ""), so neither the request parameters nor
     * the labels ever get null.
     */
    private String orderId = "";
    private String carId = "";
    private String cezuid = "";
    private double bingoMoney;
    private String subject = "";
    private String des = "";
    private int action;

    /**
     * Set only in sendPayReq, with the app id of the request being sent; onNewIntent relies on it
     * to dispatch WeChat's reply.
     */
    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxpay;
    }

    @Override
    public void initView() {
        // With no extras, bingoMoney stays 0.0, and requestPayment then refuses to pay.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = text(bundle.getString("orderId"));
            carId = text(bundle.getString("carId"));
            cezuid = text(bundle.getString("cezuid"));
            bingoMoney = bundle.getDouble("bingoMoney", 0.0);
            subject = text(bundle.getString("subject"));
            des = text(bundle.getString("des"));
            action = bundle.getInt("action", 0);
        }
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_subject = (TextView) findViewById(R.id.textView_subject);
        textView_des = (TextView) findViewById(R.id.textView_des);
        textView_money = (TextView) findViewById(R.id.textView_money);
        textView_result = (TextView) findViewById(R.id.textView_result);
        button_pay = (Button) findViewById(R.id.button_pay);

        top_title.setText("微信支付");
        textView_subject.setText(TextUtils.isEmpty(subject) ? "付款" : subject);
        textView_des.setText(des);
        // Two decimals, so 12.5 shows as "金额:12.50元".
        textView_money.setText(String.format("金额:%.2f元", bingoMoney));
        top_left.setOnClickListener(this);
        button_pay.setOnClickListener(this);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void initData() {
        // Payment starts as soon as the screen opens; the button only serves to retry.
        requestPayment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and handleIntent parses WeChat's reply and calls
        // onResp (or onReq) on this screen.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.button_pay:
                requestPayment();
                break;
            default:
                break;
        }
    }

    /** Asks the backend for the prepay order of this payment or top-up. */
    private void requestPayment() {
        // Amounts under one fen are refused here, because totalFee would otherwise round to 0 fen.
        if (bingoMoney < 0.01) {
            showConfirmInformation("支付金额不正确!");
            return;
        }
        final String url = StruckConfig.getUrlHostPrefix() + "wxPayController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("carId", carId);
        params.put("carOwnerId", cezuid);
        params.put("bingoMoney", String.valueOf(bingoMoney));
        // WeChat counts in fen.
        params.put("totalFee", String.valueOf(Math.round(bingoMoney * 100)));
        params.put("subject", subject);
        params.put("body", des);
        params.put("action", action);
        params.put("payType", "wxpay");
        // The button stays disabled through the backend call and the WeChat round trip, and only
        // showResult turns it back on, so one payment can't be started twice.
        button_pay.setEnabled(false);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在生成支付订单...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // If "success" or "obj" is missing, the get calls throw JSONException, which
                    // the catch below reports as a failed order.
                    if (json.getBoolean("success")) {
                        sendPayReq(json.getJSONObject("obj"));
                        return;
                    }
                    showResult(json.optString("msg", "支付订单生成失败"), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showResult("支付订单生成失败", false);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
                showResult("网络异常,支付未完成", false);
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * Treats a missing key, empty text and the text "null" (how optString reads a JSON null) the
     * same way, returning fallback for all three.
     */
    private static String field(JSONObject obj, String key, String fallback) {
        String v = obj.optString(key);
        return TextUtils.isEmpty(v) || "null".equals(v) ? fallback : v;
    }

    private void sendPayReq(JSONObject obj) {
        PayReq req = new PayReq();
        req.appId = field(obj, "appid", WX_APP_ID);
        req.partnerId = field(obj, "partnerid", "");
        // If the answer has no "prepayid", its "id" is used instead, and "" when that is missing
        // too.
        req.prepayId = field(obj, "prepayid", field(obj, "id", ""));
        req.packageValue = field(obj, "package", "Sign=WXPay");
        req.nonceStr = field(obj, "noncestr", "");
        // The fallback timestamp is in seconds since the epoch, not milliseconds.
        req.timeStamp = field(obj, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.sign = field(obj, "sign", "");
        req.extData = orderId;

        // registerApp must run before sendReq so that WeChat routes its reply back to this app id.
        api = WXAPIFactory.createWXAPI(this, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled()) {
            showResult("未安装微信,无法使用微信支付", false);
            return;
        }
        // sendReq returning false means WeChat never got the request, so the screen offers a retry
        // straight away.
        if (!api.sendReq(req)) {
            showResult("微信支付请求发送失败", false);
            return;
        }
        // The real outcome arrives later, through onNewIntent and onResp.
        textView_result.setText("等待微信支付结果...");
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any reply that is not a pay reply is dropped without touching the screen.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        Logger.d("wxpay errCode=" + resp.errCode);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The event goes out before the dialog appears, so the other screens reload while the
            // user reads it. For a top-up, orderId is "".
            EventBus.getDefault().post(new BaseEvent(172, orderId));
            showResult("支付成功！", true);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            showResult("用户取消了支付", false);
        } else {
            showResult("支付失败！", false);
        }
    }

    /** Shows the result; a paid one closes the screen, an unpaid one leaves it to pay again. */
    private void showResult(String msg, final boolean paid) {
        // A finishing activity can no longer show a dialog, so its result is dropped.
        if (isFinishing()) {
            return;
        }
        textView_result.setText(paid ? msg : "未支付:" + msg);
        // A paid result locks the button so the same payment can't be sent twice; an unpaid one
        // relabels the button for a retry.
        button_pay.setEnabled(!paid);
        button_pay.setText(paid ? "已支付" : "重新支付");
        // Because the dialog can't be cancelled, 确定 is the only way to close it, and a paid result
        // closes the screen only through that button.
        new AlertDialog.Builder(this).setTitle("支付结果通知").setMessage(msg).setCancelable(false)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (paid) {
                            finish();
                        }
                    }
                }).show();
    }
}
