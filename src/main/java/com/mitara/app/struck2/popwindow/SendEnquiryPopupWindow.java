package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mitara.app.struck2.R;

/**
 * 发送询价单: bottom popup with two buttons, btn_phone (send to a friend) and btn_email (send by
 * e-mail), which both go to the listener given to the constructor, and btn_cancel, which closes
 * the popup. The caller's listener dismisses the popup itself.
 */
public class SendEnquiryPopupWindow extends PopupWindow {
	private View viewRoot;
	private Button btn_phone;
	private Button btn_email;
	private Button btn_cancel;

	public SendEnquiryPopupWindow(Activity ctx, OnClickListener itemsOnClick) {
		super(ctx);
		this.viewRoot = ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow_send_enquiry, null);
		this.btn_phone = (Button) viewRoot.findViewById(R.id.btn_phone);
		this.btn_email = (Button) viewRoot.findViewById(R.id.btn_email);
		this.btn_cancel = (Button) viewRoot.findViewById(R.id.btn_cancel);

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

		btn_phone.setOnClickListener(itemsOnClick);
		btn_email.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
