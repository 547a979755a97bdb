/*
 * Photo-choice popup with two option views and a cancel view. Inside the class only cancel is
 * wired, and it dismisses the popup. The two options respond only once a caller passes its own
 * listener through setViewListener.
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

public class SelectPhoto extends PopupWindow {
	private View viewRoot;
	private TextView textView100;
	private TextView textView200;
	
	private TextView textView_cancel;
	
	public SelectPhoto(Activity ctx) {
		super(ctx);
		this.viewRoot = ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow_select_photo, null);
		this.textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
		this.textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
		
		this.textView_cancel = (TextView) viewRoot.findViewById(R.id.textView_cancel);
		
		setContentView(viewRoot);
		// 设置宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可获得焦点
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 实例化Drawable
		ColorDrawable backgroundDrawable = new ColorDrawable(0xB0000000);
		// 设置PopupWindow的背景
		this.setBackgroundDrawable(backgroundDrawable);

		// textView100 and textView200 get no listener here, so clicking them does nothing until
		// setViewListener is called.
		textView_cancel.setOnClickListener(view_listener);
	}

	OnClickListener view_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();// 得到当前被点击的组件的ID
			// Cancel closes the popup; any other view given this listener is cast to TextView and
			// only has its text logged.
			if(id == R.id.textView_cancel){
				dismiss();
			}else{
				TextView tv = (TextView) v;
				Logger.d(tv.getText().toString());
			}
		}
	};
	
	/**
	 * Gives the caller's listener to the two options only; cancel keeps the internal dismiss, so
	 * the caller handles just the option clicks.
	 */
	public void setViewListener(OnClickListener viewListener) {
		this.textView100.setOnClickListener(viewListener);
		this.textView200.setOnClickListener(viewListener);
	}

}
