package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;

/**
 * 用车标准. textView100 is the saved default standard (默认设置), textView200 defines a new one
 * (重新定义), textView300 sets no requirement (无要求) and textView500 closes the popup. What each
 * choice then does is up to the caller's listener.
 */
public class YongCheDengJi extends PopupWindow {

    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView textView500;

    /**
     * textView500 dismisses the popup and other taps only log their text, so acting on a choice
     * needs setViewListener.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textView500) {
                dismiss();
            } else {
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };

    public YongCheDengJi(Activity context) {
        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = mLayoutInflater.inflate(R.layout.popwindow_yongchedengji, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);

        this.setContentView(viewRoot);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Translucent black. With focusable set, outside touches and Back dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        //监听Item的事件.
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
    }

    /**
     * Replaces the default handler on every view, textView500 included, so the caller's listener
     * must dismiss the popup itself.
     */
    public void setViewListener(View.OnClickListener viewListener) {
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView300.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }
}
