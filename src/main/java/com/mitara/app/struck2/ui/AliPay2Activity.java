/*
 * Drives one payment from request to result. initView reads the extras, initData asks the backend
 * to prepare the payment at once, and the pay button repeats that request after an unpaid outcome.
 * A successful answer hands the order string to pay(), which runs Alipay on a worker thread and
 * posts the result map back through the main-looper handler to onPayResult. showResult is the end
 * point for every outcome, request errors included: it sets the result text and button state and
 * shows the dialog.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 支付宝支付: pays an order (extras orderId, carId, cezuid, bingoMoney, subject, des) or tops up the
 * wallet (extras bingoMoney, subject, des and action 100 deposit / 200 credit) through Alipay. The
 * backend prepares the payment (alipayController add: it stores the payment and answers the order
 * string in obj.orderInfo), then Alipay's PayTask pays it. The result is shown in a dialog;
 * resultStatus 9000 (paid) posts event 170 and 8000 (paid, being confirmed) posts event 171, which
 * the order, payment and wallet screens reload on. Any other result is unpaid and posts nothing.
 */
public class AliPay2Activity extends BaseActivity {

    /**
     * The Alipay resultStatus codes this screen tells apart; any other code is reported as a
     * failure.
     */
    private static final String PAID = "9000";
    private static final String CONFIRMING = "8000";
    private static final String CANCELLED = "6001";

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_subject;
    private TextView textView_des;
    private TextView textView_money;
    private TextView textView_result;
    private Button button_pay;

    private String orderId = "";
    private String carId = "";
    private String cezuid = "";
    /**
     * Stays 0.0 when the extra is absent, which the amount check in requestPayment rejects.
     */
    private double bingoMoney;
    private String subject = "";
    private String des = "";
    /**
     * 0 when absent. It is sent unchanged with the order ids, and those stay empty for a top-up
     * that passes none.
     */
    private int action;

    /**
     * Used only by pay() to run onPayResult on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alipay2;
    }

    @Override
    public void initView() {
        // Without extras every field keeps its default, so the zero amount stops the request
        // before anything is sent.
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

        top_title.setText("支付宝支付");
        textView_subject.setText(TextUtils.isEmpty(subject) ? "付款" : subject);
        textView_des.setText(des);
        // Two decimals, e.g. 12.5 shows as 金额:12.50元.
        textView_money.setText(String.format("金额:%.2f元", bingoMoney));
        top_left.setOnClickListener(this);
        button_pay.setOnClickListener(this);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void initData() {
        // The payment is requested as soon as the screen opens, without waiting for a tap.
        requestPayment();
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

    /** Asks the backend for the payment of this order or top-up. */
    private void requestPayment() {
        // Anything under one fen (0.01) is refused, including the 0.0 left by a missing extra.
        if (bingoMoney < 0.01) {
            showConfirmInformation("支付金额不正确!");
            return;
        }
        final String url = StruckConfig.getUrlHostPrefix() + "alipayController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("carId", carId);
        params.put("carOwnerId", cezuid);
        params.put("bingoMoney", String.valueOf(bingoMoney));
        params.put("subject", subject);
        params.put("body", des);
        params.put("action", action);
        params.put("payType", "alipay");
        // Disabled while the request and payment run so a second tap can't start another one;
        // showResult enables it again for any unpaid outcome.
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
                    if (json.getBoolean("success")) {
                        JSONObject obj = json.getJSONObject("obj");
                        // The return skips the failure result below; the button stays disabled
                        // until Alipay answers.
                        pay(orderInfo(obj));
                        return;
                    }
                    // The backend said no: its msg is shown, or a default text when it has none.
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

    /** The order string the backend signed, else one made of the stored payment's fields. */
    private String orderInfo(JSONObject obj) {
        // optString gives "" for a missing key and the text "null" for a JSON null, so both count
        // as absent.
        String info = obj.optString("orderInfo");
        if (!TextUtils.isEmpty(info) && !"null".equals(info)) {
            return info;
        }
        // Fallback from the stored payment id and this screen's fields, e.g. id 42, subject 运费,
        // 12.5 gives out_trade_no=42&subject=运费&body=…&total_amount=12.50.
        return String.format("out_trade_no=%s&subject=%s&body=%s&total_amount=%.2f", obj.optString("id"),
                subject, des, bingoMoney);
    }

    /** Alipay's pay call blocks, so it runs off the main thread; the result comes back on it. */
    private void pay(final String orderInfo) {
        textView_result.setText("正在支付...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask task = new PayTask(AliPay2Activity.this);
                // The true flag asks Alipay to show its own loading view; the call returns only
                // once the user has left the Alipay flow.
                final Map<String, String> result = task.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(Map<String, String> result) {
        // A null map or a missing status falls through to the plain failure branch.
        String status = result == null ? null : result.get("resultStatus");
        Logger.d("alipay resultStatus=" + status);
        if (PAID.equals(status)) {
            // The event carries orderId, which is empty for a wallet top-up, so listeners receive
            // "" in that case.
            EventBus.getDefault().post(new BaseEvent(170, orderId));
            showResult("支付成功！", true);
        } else if (CONFIRMING.equals(status)) {
            EventBus.getDefault().post(new BaseEvent(171, orderId));
            showResult("支付结果确认中", true);
        } else if (CANCELLED.equals(status)) {
            showResult("用户取消了支付", false);
        } else {
            showResult("支付失败！", false);
        }
    }

    /** Shows the result; a paid one closes the screen, an unpaid one leaves it to pay again. */
    private void showResult(String msg, final boolean paid) {
        // The worker thread may finish after the screen is closing; no dialog is shown on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        // Unpaid messages get the 未支付: prefix on the screen, while the dialog shows the bare
        // message.
        textView_result.setText(paid ? msg : "未支付:" + msg);
        button_pay.setEnabled(!paid);
        // After a paid result the button reads 已支付 and stays disabled; otherwise it reads 重新支付 and
        // repeats requestPayment.
        button_pay.setText(paid ? "已支付" : "重新支付");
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
