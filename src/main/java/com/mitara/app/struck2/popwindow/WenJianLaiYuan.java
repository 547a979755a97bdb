/*
 * Popup with four choice views and a textView500 that closes it, built from
 * popwindow_wenjianlaiyuan. By default a choice click only logs the view's text. setViewListener
 * moves all five views, the closing one included, onto the caller's listener.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;

public class WenJianLaiYuan extends PopupWindow {
	private View viewRoot;
	private TextView textView100;
	private TextView textView200;
	private TextView textView300;
	private TextView textView400;
	private TextView textView500;
	
	public WenJianLaiYuan(Activity ctx) {
		super(ctx);
		this.viewRoot = ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow_wenjianlaiyuan, null);
		this.textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
		this.textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
		this.textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
		this.textView400 = (TextView) viewRoot.findViewById(R.id.textView400);
		this.textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
		// 设置PopupWindow的View
		this.setContentView(viewRoot);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 实例化一个Drawable ，颜色为半透明黑色
		ColorDrawable backgroundDrawable = new ColorDrawable(0xB0000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(backgroundDrawable);

		// All five views start on the internal listener, so the popup is usable on its own before
		// setViewListener is called.
		textView100.setOnClickListener(view_listener);
		textView200.setOnClickListener(view_listener);
		textView300.setOnClickListener(view_listener);
		textView400.setOnClickListener(view_listener);
		textView500.setOnClickListener(view_listener);
	}

	OnClickListener view_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();// 得到当前被点击的组件的ID
			// textView500 closes the popup; the other four are cast to TextView and only have
			// their text logged.
			if(id == R.id.textView500){
				dismiss();
			}else{
				TextView tv = (TextView) v;
				Logger.d(tv.getText().toString());
			}
		}
	};
	
	/**
	 * Replaces the handler on all five views, textView500 included, so the caller's listener
	 * decides when the popup closes, typically by calling dismiss.
	 */
	public void setViewListener(OnClickListener viewListener) {
		this.textView100.setOnClickListener(viewListener);
		this.textView200.setOnClickListener(viewListener);
		this.textView300.setOnClickListener(viewListener);
		this.textView400.setOnClickListener(viewListener);
		this.textView500.setOnClickListener(viewListener);
	}

}
