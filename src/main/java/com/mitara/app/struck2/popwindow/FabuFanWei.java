/*
 * Builds a full-width, content-height popup from an inflated layout with three tappable text rows
 * over a translucent backdrop. By default, the textView500 row closes the popup and the other two
 * rows only log their own text. Callers can swap in their own handling through setViewListener,
 * which replaces that default on all three rows. getDataStr does not read any of the views.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;

public class FabuFanWei extends PopupWindow {
    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView500;


    /**
     * The layout is inflated with a null parent, so the root element's layout params are not
     * applied and the width and height set below decide the popup's size.
     */
    public FabuFanWei(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        viewRoot = inflater.inflate(R.layout.popwindow_fabu_fanwei, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView500 = (TextView) viewRoot.findViewById(R.id.textView500);

        // 设置弹出窗体的View
        this.setContentView(viewRoot);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // view_listener is a field initialised before this constructor body runs, so it is already
        // non-null when the rows are wired here.
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
    }

    /**
     * Call this after construction. A view holds one click listener, so the default dismiss on
     * textView500 is lost unless the passed listener handles it too.
     */
    public void setViewListener(View.OnClickListener viewListener){
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }

    /**
     * Returns the same fixed literal on every call; nothing tapped in the popup affects it.
     */
    public String getDataStr(){
        return "-----czzzzzzz------";
    }

    View.OnClickListener view_listener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            // The row id picks the action. The cast below holds because only the three TextViews
            // are given this listener.
            if (viewid == R.id.textView500){
                dismiss();
            }else{
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };
}
