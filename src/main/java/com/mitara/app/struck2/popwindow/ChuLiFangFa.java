/*
 * A full-width popup with five TextView options and a close view over a translucent dark
 * background. Each option gets a string tag from "1" to "5", which a listener can read to tell the
 * options apart. By default the close view, textView500, dismisses the popup and the options only
 * log their text. setViewListener replaces the handler on all six views, and getDataStr returns a
 * fixed string.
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

public class ChuLiFangFa extends PopupWindow {

    private TextView textView100,textView200,textView300,textView400,textView500,textView600;
    private View viewRoot;

    /**
     * All six attached views are TextViews, so the cast holds for every option tap.
     */
    View.OnClickListener view_listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.textView500){
                dismiss();
            } else {
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };

    public ChuLiFangFa(Activity context) {

        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = mLayoutInflater.inflate(R.layout.popwindow_chulifangfa, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView400 = (TextView) viewRoot.findViewById(R.id.textView400);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        textView600 = (TextView) viewRoot.findViewById(R.id.textView600);

        this.setContentView(viewRoot);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The popup's own background is black at alpha 0xb0, about 69% opaque.
        this.setBackgroundDrawable(dw);
        //监听Item的事件.
        textView100.setTag("1");
        // The tags run in order across textView100 to textView400, then textView600 takes "5".
        // textView500, the close view, has no tag, so getTag() on it returns null.
        textView200.setTag("2");
        textView300.setTag("3");
        textView400.setTag("4");
        textView600.setTag("5");

        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView400.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
        textView600.setOnClickListener(view_listener);
    }

    /**
     * A replacement listener can call v.getTag() on an option to get its "1" to "5" code. It
     * receives close-view taps too, so it must call dismiss() itself if textView500 should still
     * close the popup.
     */
    public void setViewListener(View.OnClickListener viewListener){
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView300.setOnClickListener(viewListener);
        textView400.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
        textView600.setOnClickListener(viewListener);
    }

    /**
     * This returns the same constant whichever option was tapped, and it reads neither the tags
     * nor any selection.
     */
    public String getDataStr(){
        return "-----czzzzzzz------";
    }
}
