/*
 * A full-width popup that shows four TextView options over a translucent dark background. By
 * default, tapping textView500 dismisses the popup, and tapping any other option only logs its
 * text. A caller can replace that handling on all four views with setViewListener.
 */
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

public class BaiFang extends PopupWindow {

    private TextView textView100,textView200,textView300,textView500;
    private View viewRoot;

    /**
     * Each view this listener is attached to is a TextView, so the cast in the else branch holds.
     */
    View.OnClickListener view_listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.textView500){
                dismiss();
            } else {
                TextView tx = (TextView) v;
                Logger.d(tx.getText().toString());
            }
        }
    };

    public BaiFang(Activity context) {

        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = mLayoutInflater.inflate(R.layout.popwindow_baifang, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);

        this.setContentView(viewRoot);
        // FILL_PARENT spans the whole window width, while the height follows the inflated content.
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // This is ARGB black with alpha 0xb0 (176 of 255), so the popup's own background is about
        // 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        //监听Item的事件.
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
    }

    /**
     * This replaces the default listener on all four views, including textView500. After this
     * call, that view only dismisses the popup if the new listener calls dismiss() itself.
     */
    public void setViewListener(View.OnClickListener viewListener){
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView300.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }
}
