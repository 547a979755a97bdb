/*
 * A popup that shows a given amount next to an input field, with a close view and a confirm view
 * whose action is left to the caller. The constructor builds the window and installs a default
 * listener. setViewListener replaces that listener on all three views, and getInputText lets the
 * caller read what was typed.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;

public class Payment extends PopupWindow {
    private View viewRoot;
    private TextView textView100;
    private TextView textView500;
    private TextView txt_OK;
    private EditText edit_zijin;

    public Payment(Activity context, double money) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        viewRoot = inflater.inflate(R.layout.popwindow_payment, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        txt_OK = (TextView) viewRoot.findViewById(R.id.txt_OK);
        edit_zijin = (EditText) viewRoot.findViewById(R.id.edit_zijin);

        this.setContentView(viewRoot);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // String.valueOf on a double uses Java's default form, so 12.5 shows as "12.5" and 100
        // shows as "100.0".
        textView100.setText(String.valueOf(money));

        textView100.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
        txt_OK.setOnClickListener(view_listener);
    }

    /**
     * Default handling: textView500 dismisses the popup, while textView100 and txt_OK only log
     * their text.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.textView500) {
                dismiss();
            } else {
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };

    /**
     * Replaces the default listener on all three views. The close view then dismisses the popup
     * only if the caller's listener calls dismiss().
     */
    public void setViewListener(View.OnClickListener viewListener) {
        textView100.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
        txt_OK.setOnClickListener(viewListener);
    }

    /**
     * Returns the raw text, unparsed and possibly empty. Checking the number is left to the
     * caller.
     */
    public String getInputText() {
        String zijin = edit_zijin.getText().toString();

        return zijin;
    }
}
