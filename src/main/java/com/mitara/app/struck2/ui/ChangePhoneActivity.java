/*
 * Moves the account to a new mobile number in two round trips that share state through the fields.
 * A tap on the code button checks the number and calls http_sendMsg. Its success stores the number
 * joined with the returned code, keeps the send time and starts the sixty-second countdown on the
 * button. A tap on OK checks the typed number and code against that state before http_changePhone
 * posts the change. After the change, name holds the new number, so the screen refuses that number
 * as unchanged until it closes.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 更换手机号: changes the mobile number the account (extra "name", the account name, which is its
 * mobile number) logs in with. The new number gets a code by SMS the way registration does
 * (userController sendMsg answers the code in "msg"); with the right code, not older than five
 * minutes, the user record (userController edit, by id) takes the new number as its name, and the
 * app keeps it as the logged-in name.
 */
public class ChangePhoneActivity extends BaseActivity {

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_old;
    private EditText editText_mobile;
    private EditText editText_code;
    private Button button_getcode;
    private Button button_ok;

    /**
     * The number the account uses now: the "name" extra when it is not empty, else the stored user
     * name. Both buttons refuse a new number equal to it.
     */
    private String name = "";
    /**
     * The new number and the code sent to it, joined: "13800000000" with code "1234" gives
     * "138000000001234". It stays empty until a send succeeds, and OK reports that case as "get a
     * code first".
     */
    private String smsCode = "";
    /**
     * When the last code was sent, in milliseconds; OK accepts the code only for five minutes
     * after it.
     */
    private long time = 0;
    private TimerCount timerCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        String extra = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(extra)) {
            name = extra;
        } else {
            name = StruckConfig.getUserName();
        }
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_old = (TextView) findViewById(R.id.textView_old);
        editText_mobile = (EditText) findViewById(R.id.editText_mobile);
        editText_code = (EditText) findViewById(R.id.editText_code);
        button_getcode = (Button) findViewById(R.id.button_getcode);
        button_ok = (Button) findViewById(R.id.button_ok);

        top_title.setText("更换手机号");
        textView_old.setText(String.format("当前手机号:%s", name));
        // Sixty seconds in one-second ticks; the button is disabled while it runs and enabled
        // again when it ends.
        timerCount = new TimerCount(60 * 1000, 1000, button_getcode);

        top_left.setOnClickListener(this);
        button_getcode.setOnClickListener(this);
        button_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer changes the button after the screen is gone.
        timerCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons; trimming lets a number typed with surrounding spaces pass
        // the format check.
        String mobile = editText_mobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.button_getcode:
                if (!isMobile(mobile)) {
                    showConfirmInformation("手机号码格式不正确!");
                } else if (mobile.equals(name)) {
                    showConfirmInformation("新手机号与当前手机号相同!");
                } else {
                    http_sendMsg(mobile);
                }
                break;
            case R.id.button_ok: {
                String code = editText_code.getText().toString().trim();
                if (!isMobile(mobile)) {
                    showConfirmInformation("手机号码格式不正确!");
                } else if (mobile.equals(name)) {
                    showConfirmInformation("新手机号与当前手机号相同!");
                } else if (TextUtils.isEmpty(smsCode)) {
                    showConfirmInformation("请先获取验证码!");
                } else if (!(mobile + code).equals(smsCode)) {
                    showConfirmInformation("验证码不正确!");
                } else if (System.currentTimeMillis() - time >= 5 * 60 * 1000) {
                    showConfirmInformation("验证码已失效!");
                } else {
                    http_changePhone(mobile);
                }
                break;
            }
            default:
                break;
        }
    }

    private static boolean isMobile(String mobile) {
        // The whole text must be a 1 followed by ten digits, eleven in all: "13800000000" passes,
        // while "+8613800000000" or a ten-digit number fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private void http_sendMsg(final String mobile) {
        final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_sendMsg.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("name", mobile);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取验证码...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // A missing "success" counts as success, so only an explicit false stops here
                    // with the server's message.
                    if (!json.optBoolean("success", true)) {
                        showConfirmInformation(json.optString("msg"));
                        return;
                    }
                    // On success "msg" carries the code itself; without it getString throws, the
                    // catch only logs, and no code is stored.
                    String code = json.getString("msg");
                    // Shows the code on screen only when the app config asks for it.
                    if (StruckConfig.getIsShowSmsCode()) {
                        showConfirmInformation("验证码:" + code);
                    }
                    // The stored code and the countdown start only after the server has answered
                    // with a code, so a failed request leaves the button usable at once.
                    smsCode = mobile + code;
                    time = System.currentTimeMillis();
                    timerCount.start();
                    showShortToast(String.format("验证码已发送至手机:%s", mobile));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Error number -1 is shown as a lost connection; any other error shows the
                // library's message, both with the number appended.
                String msg = String.format("%s(error:%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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

    private void http_changePhone(final String mobile) {
        final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        // The user record is found by the stored user id, and its name is set to the new number.
        params.put("id", StruckConfig.getUserUid());
        params.put("name", mobile);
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
                    if (json.getBoolean("success")) {
                        // The new number is the account name from now on: login, the push filter
                        // and the profile screens read it from here.
                        AppContext.getInstance().getSharedPrefEditor().putString("user.name", mobile).commit();
                        StruckConfig.setPhone(mobile);
                        // Updating name makes a second tap with the same number report it as
                        // unchanged.
                        name = mobile;
                        textView_old.setText(String.format("当前手机号:%s", name));
                        // Not cancelable, so the screen closes only through the confirm button.
                        new AlertDialog.Builder(ChangePhoneActivity.this).setMessage("手机号已更换为" + mobile)
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                    } else {
                        showConfirmInformation(json.optString("msg"));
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
     * 倒计时内部类
     */
    public class TimerCount extends CountDownTimer {

        private Button bnt;

        public TimerCount(long millisInFuture, long countDownInterval, Button bnt) {
            super(millisInFuture, countDownInterval);
            this.bnt = bnt;
        }

        @Override
        public void onFinish() {
            bnt.setClickable(true);
            bnt.setText("重获验证码");
            bnt.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bnt.setClickable(false);
            // Whole seconds left, rounded down: 59999 ms shows "59S".
            bnt.setText((millisUntilFinished / 1000) + "S");
            bnt.setEnabled(false);
        }
    }
}
