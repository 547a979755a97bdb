/*
 * Builds a full-width popup with three text options over a translucent backdrop. By default the
 * textView500 option dismisses the popup and the other two only log their text. Callers take over
 * all three options through setViewListener.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;

/**
 * 选择选单
 *
 */
public class DaDan extends PopupWindow {

    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView500;

    public DaDan(Activity ctx) {
        super(ctx);

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's own width and height settings decide its size.
        viewRoot = inflater.inflate(R.layout.popwindow_dadan, null);

        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);

        this.setContentView(viewRoot);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Translucent black backdrop behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
    }

    /**
     * Shared by all three views; the view id decides between dismissing the popup and logging the
     * tapped text.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.textView500) {
                DaDan.this.dismiss();
            } else {
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };

    /**
     * Replaces the default handler on all three views, including the one that dismisses, so the
     * new listener decides when the popup closes.
     */
    public void setViewListener(View.OnClickListener viewListener) {
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }

}
