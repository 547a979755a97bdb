/*
 * Form for adding one fee to an order. The user enters a name and a whole-number amount, and the
 * submit button is enabled only while both fields hold text. Submitting checks that the amount is
 * an integer from 1 to 3000, then posts the order and vehicle ids from the intent together with
 * the name and amount. On a success reply it posts event 230 on the default EventBus, which
 * ZhafeiActivity handles by reloading its list, and then closes with RESULT_OK.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.util.StruckUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 添加杂费
 */
public class ZhafeiAddActivity extends BaseActivity {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private EditText editText_name;
    private EditText editText_money;
    private Button button_01;
    /**
     * Read from the intent extras in initView and stay null if the intent has none.
     */
    String orderId;
    String carId;

    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        editText_name = (EditText) findViewById(R.id.editText_name);
        editText_money = (EditText) findViewById(R.id.editText_money);
        button_01 = (Button) findViewById(R.id.button_01);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_zhafei;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // Must run first, because the listener and watcher setup below uses the bound views.
        bindViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            carId = bundle.getString("carId");
        }

        linearLayout_l.setOnClickListener(view_listener);
        button_01.setOnClickListener(view_listener);

        // The same watcher is attached to both fields. Button state changes only after an edit, so
        // its starting state comes from the layout.
        editText_money.addTextChangedListener(textWatcher1);
        editText_name.addTextChangedListener(textWatcher1);

    }

    @Override
    public void initData() {

    }

    TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable et) {
            // Reads both fields rather than only the edited one, so the button reflects the pair
            // as a whole.
            String valueName = editText_name.getText().toString();
            String valueMoney = editText_money.getText().toString();
            if (valueName.length() > 0 && valueMoney.length() > 0) {
                button_01.setEnabled(true);
            } else {
                button_01.setEnabled(false);
            }
        }
    };

    View.OnClickListener view_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewid = view.getId();
            switch (viewid) {
                // A button_back view shares the close branch with the back area.
                case R.id.button_back:
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.button_01:
                    postVerify();
                    break;
                default:
                    break;
            }
        }
    };

    private void postVerify() {

        String name = editText_name.getText().toString();
        String valueMoney = editText_money.getText().toString();
        if (StruckUtils.isEmpty(name)) {
            showShortToast("请填写杂费名称");
            return;
        }
        if (StruckUtils.isEmpty(valueMoney)) {
            showShortToast("请填写杂费金额");
            return;
        }

        int amount;
        try {
            // Text that is not an int, such as "12.5", "abc" or a number beyond the int range,
            // falls back to 0 and is rejected. "3000" passes, while "0" and "3001" are rejected.
            amount = Integer.parseInt(valueMoney);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount > 0 && amount <= 3000) {
            appendOrderSteps();
        } else {
            showLongToast("输入金额必须在0-3000之间");
        }
    }

    private void appendOrderSteps() {

        String name = editText_name.getText().toString();
        // The raw field text is sent, not the parsed number. For example, "0050" passes the check
        // as 50 but is posted as "0050".
        String money = editText_money.getText().toString();
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("carId", carId);
        params.put("remarks", name);
        params.put("contents", money);
        params.put("copeType", "7");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The wait dialog is closed in onFinish, and onFailure also closes it.
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    boolean success = obj.getBoolean("success");
                    String msg = obj.getString("msg");
                    if (success) {
                        // 通知杂费列表刷新
                        BaseEvent baseEvent = new BaseEvent(230, null);
                        EventBus.getDefault().post(baseEvent);

                        // The result is set before finish so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On a failure reply the form stays open with its input, so the user can
                        // submit again.
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply leaves the form open and shows a parse-failure toast.
                    showShortToast("数据解析失败,请稍后再试...");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Code -1 gets a fixed connection-failure text. Other codes show the library's
                // message, and the code is always appended in parentheses.
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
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


}
