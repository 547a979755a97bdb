/*
 * A popup that asks for an amount and, when one of two payment views is tapped, opens the matching
 * payment activity with that amount. The constructor stores the activity and myMode, builds the
 * window, replaces the title if one is given, and attaches one listener to the payment and cancel
 * views. Every click except cancel first checks the entered amount; the clicked id then decides
 * which activity receives the Intent before the popup is dismissed.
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

public class SelectPaymentMode extends PopupWindow {

    /**
     * Used to show the toasts and as the context that starts the payment activities.
     */
    private Activity activity;

    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView textView_title;
    private TextView textView_cancel;
    private EditText editText_je;
    /**
     * Chooses the "des" wording: 1 gives the first wording and any other value gives the second.
     */
    private int myMode;

    public SelectPaymentMode(Activity context, String text, int myMode) {
        super(context);

        this.activity = context;
        this.myMode = myMode;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        viewRoot = inflater.inflate(R.layout.popwindow_payment_mode, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView_title = (TextView) viewRoot.findViewById(R.id.textView_title);
        textView_cancel = (TextView) viewRoot.findViewById(R.id.textView_cancel);
        editText_je = (EditText) viewRoot.findViewById(R.id.editText_je);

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
            // Read before the id is checked, so the validation and the extras use the same text.
            String je = editText_je.getText().toString();
            int viewid = v.getId();
            // Validation covers every view except cancel, so cancel works even when the field is
            // empty. For example, "0.005" parses to 0.005, which is below 0.01, so a toast shows
            // and nothing opens; "0.01" passes.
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
                // The amount is sent as a double while "des" appends the raw text. Entering
                // "12.50" therefore sends 12.5 and a description ending in "12.50".
                intent.putExtra("bingoMoney", Double.parseDouble(je));
                intent.putExtra("subject", "帐号充值");
                if (myMode == 1) {
                    intent.putExtra("des", "保证金充值:" + je);
                } else {
                    intent.putExtra("des", "给信用帐号充值:" + je);
                }
                // Action code 100 travels with the amount to the payment activity;
                // SelectPaymentMode1 sends 200 in the same extra.
                intent.putExtra("action", 100);

                activity.startActivity(intent);

                // Dismissed right after startActivity, so the popup closes as the payment screen
                // opens.
                dismiss();
            } else if (viewid == R.id.textView200) {
                // Same extras as the previous branch; only the target activity is different.
                Intent intent = new Intent(activity, WxPayActivity.class);
                intent.putExtra("bingoMoney", Double.parseDouble(je));
                intent.putExtra("subject", "帐号充值");
                if (myMode == 1) {
                    intent.putExtra("des", "保证金充值:" + je);
                } else {
                    intent.putExtra("des", "给信用帐号充值:" + je);
                }
                intent.putExtra("action", 100);

                activity.startActivity(intent);

                dismiss();
            }
        }
    };
}
