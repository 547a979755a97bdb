/*
 * A popup on the same layout as SelectPaymentMode that asks for an amount and opens one of two
 * payment activities with it, but takes no mode. The constructor sets the pay_money label, builds
 * the window and attaches one listener to the payment and cancel views. Each non-cancel click
 * first checks the entered amount, then textView100 or textView200 starts its activity with action
 * 200 and a single fixed description.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.ui.AliPay2Activity;
import com.mitara.app.struck2.ui.WxPayActivity;

public class SelectPaymentMode1 extends PopupWindow {

    /**
     * Used to show the toasts and as the context that starts the payment activities.
     */
    private Activity activity;

    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView pay_money;
    private TextView textView_title;
    private TextView textView_cancel;
    private EditText editText_je;

    public SelectPaymentMode1(Activity context, String text) {
        super(context);

        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        viewRoot = inflater.inflate(R.layout.popwindow_payment_mode, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        pay_money = (TextView) viewRoot.findViewById(R.id.pay_money);
        textView_title = (TextView) viewRoot.findViewById(R.id.textView_title);
        textView_cancel = (TextView) viewRoot.findViewById(R.id.textView_cancel);
        editText_je = (EditText) viewRoot.findViewById(R.id.editText_je);
        // Sets the amount label in code, overriding the text that the shared layout provides.
        pay_money.setText("还款金额");

        this.setContentView(viewRoot);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // A null or empty text keeps the title defined in the layout.
        if (!TextUtils.isEmpty(text)) {
            textView_title.setText(text);
        }

        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView_cancel.setOnClickListener(view_listener);
    }

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read once per click, so the checks and the extras below use the same text.
            String je = editText_je.getText().toString();
            int viewid = v.getId();
            // Every view except cancel needs a valid amount. For example, an empty field shows the
            // first toast, and "0.001" parses below 0.01 and shows the second; both return without
            // opening anything.
            if (viewid != R.id.textView_cancel) {
                if (TextUtils.isEmpty(je)) {
                    Toast.makeText(activity, "请输入充值金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                double dje = Double.parseDouble(je);
                if (dje < 0.01) {
                    Toast.makeText(activity, "金额最小值为0.01!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (viewid == R.id.textView_cancel) {
                dismiss();
            } else if (viewid == R.id.textView100) {
                Intent intent = new Intent(activity, AliPay2Activity.class);
                // The amount is sent as a double while "des" appends the raw text, so "8.80" sends
                // 8.8 and a description ending in "8.80".
                intent.putExtra("bingoMoney", Double.parseDouble(je));
                intent.putExtra("subject", "帐号充值");
                intent.putExtra("des", "给信用帐号充值:" + je);
                // Action 200 is what separates these requests from SelectPaymentMode's, which send
                // 100 in the same extra.
                intent.putExtra("action", 200);

                activity.startActivity(intent);

                // Dismissed after startActivity, so the popup closes as the payment screen opens.
                dismiss();
            } else if (viewid == R.id.textView200) {
                // Same extras as the previous branch; only the target activity is different.
                Intent intent = new Intent(activity, WxPayActivity.class);
                intent.putExtra("bingoMoney", Double.parseDouble(je));
                intent.putExtra("subject", "帐号充值");
                intent.putExtra("des", "给信用帐号充值:" + je);
                intent.putExtra("action", 200);

                activity.startActivity(intent);

                dismiss();
            }
        }
    };
}
