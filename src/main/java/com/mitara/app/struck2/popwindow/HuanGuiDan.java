/*
 * Shows a pop-up panel of six text views: five are options and textView500 closes the panel. The
 * constructor inflates the layout, sets popup size, focus, animation and background, gives the
 * option views string tags, and attaches a default listener that dismisses on textView500 and logs
 * the text of the others. setViewListener lets a caller replace that listener on all six views.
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

public class HuanGuiDan extends PopupWindow {
    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView textView400;
    private TextView textView500;
    private TextView textView600;

    public HuanGuiDan(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.popwindow_huanguidan, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
        textView400 = (TextView) viewRoot.findViewById(R.id.textView400);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
        textView600 = (TextView) viewRoot.findViewById(R.id.textView600);
        this.setContentView(viewRoot);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // The option views get string tags "1" to "5", with textView600 taking "5". textView500 is
        // the close view and has no tag, so a listener can read getTag() to tell the options apart
        // and finds null on the close view.
        textView100.setTag("1");
        textView200.setTag("2");
        textView300.setTag("3");
        textView400.setTag("4");
        textView600.setTag("5");

        // view_listener is initialized as a field before this constructor body runs, so it is
        // already set when attached here.
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView400.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
        textView600.setOnClickListener(view_listener);
    }

    /**
     * 实现点击处理事件
     * @param viewListener
     */
    public void setViewListener(View.OnClickListener viewListener) {
        // This replaces the default listener on all six views, textView500 included. After this
        // call nothing in this class dismisses the popup, so viewListener must do it.
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView300.setOnClickListener(viewListener);
        textView400.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
        textView600.setOnClickListener(viewListener);
    }

    /**
     * Default behaviour: textView500 dismisses, any other view logs its text. The cast holds
     * because only TextViews receive this listener here.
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

    public String getDataStr() {
        return "-----czzzzzzz------";
    }
}
