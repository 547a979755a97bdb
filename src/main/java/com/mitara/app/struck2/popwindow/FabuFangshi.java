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

/**
 * Same popup pattern with four options. textView500 dismisses; textView100, 200 and 300 only log
 * their text.
 */
public class FabuFangshi extends PopupWindow {
    private View viewRoot;
    private TextView textView100;
    private TextView textView200;
    private TextView textView300;
    private TextView textView500;


    public FabuFangshi(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        viewRoot = inflater.inflate(R.layout.popwindow_fabu_fangshi, null);
        textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
        textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
        textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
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

        // view_listener is a field initialized before this constructor body runs, so it is not
        // null here.
        textView100.setOnClickListener(view_listener);
        textView200.setOnClickListener(view_listener);
        textView300.setOnClickListener(view_listener);
        textView500.setOnClickListener(view_listener);
    }

    /**
     * Overrides the default handler on all four options, so textView500 no longer dismisses unless
     * the given listener does.
     */
    public void setViewListener(View.OnClickListener viewListener){
        textView100.setOnClickListener(viewListener);
        textView200.setOnClickListener(viewListener);
        textView300.setOnClickListener(viewListener);
        textView500.setOnClickListener(viewListener);
    }

    public String getDataStr(){
        return "-----czzzzzzz------";
    }

    View.OnClickListener view_listener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.textView500){
                dismiss();
            }else{
                // The cast holds because only the four TextViews above are registered with this
                // listener.
                TextView tv = (TextView) v;
                Logger.d(tv.getText().toString());
            }
        }
    };
}
