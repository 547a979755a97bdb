/*
 * Shows a pop-up panel with five text views where the fifth closes the panel and the others only
 * log their text. The constructor inflates the layout, sets popup size, focus, animation and
 * background, and attaches the default listener to all five views. A caller can swap in its own
 * listener for all five through setViewListener.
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

public class GaoSu extends PopupWindow {

    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView textView400;
    private TextView textView500;

    public GaoSu(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.popwindow_gaosu, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView400 = (TextView) viewRoot.findViewById(R.id.textView400);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        // The popup spans the screen width and is as tall as its content; being focusable lets it
        // take input focus while shown.
        this.setContentView(viewRoot);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // view_listener is initialized as a field before the constructor body runs, so it is
        // non-null here.
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView400.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
    }

    /**
     * 设置点击关闭事件
     * @param viewListener
     */
    public void setViewListener(View.OnClickListener viewListener) {
        // Replaces the default listener on all five views, including textView500, so the caller's
        // listener must dismiss the popup itself if that is wanted.
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView300.setOnClickListener(viewListener);
        textView400.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }

    /**
     * Default behaviour: textView500 dismisses, any other view logs its text; the cast holds
     * because only TextViews get this listener here.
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

}
