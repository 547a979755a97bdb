/*
 * Builds and shows confirmation dialogs from one shared layout, R.layout.dialog, which holds a
 * message text, a positive button and a negative button. Each factory shows the dialog, puts the
 * inflated view into its window and wires the buttons to onClickCustorm callbacks. Each callback
 * receives the dialog, so the caller decides when it closes. The factories return the dialog
 * already on screen.
 */
package com.mitara.app.struck2.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitara.app.struck2.R;

public class DialogUtil {
	
	/**
	 * Neither button closes the dialog by itself; each callback has to call dismiss or cancel.
	 * Both listeners are dereferenced on click, so a null for either makes that button throw.
	 * Touching outside does nothing, but the back key can still cancel it.
	 */
	public static Dialog commonBtnDialog(Context context, String info,
			final onClickCustorm listener, final onClickCustorm neListener) {
		
		final Dialog dialog = new Dialog(context, R.style.dialog_Translucent_NoTitle);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		dialog.getWindow().setContentView(view);
		
		Button btn_posi = (Button) view.findViewById(R.id.btn_positive);
		Button btn_nega = (Button) view.findViewById(R.id.btn_negative);
		
		TextView codeEeroMsg = (TextView) view.findViewById(R.id.codescan_dialog_msg);
		codeEeroMsg.setText(info);
		
		dialog.setCanceledOnTouchOutside(false);
		
		btn_posi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.click(dialog);
			}
		});
		btn_nega.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				neListener.click(dialog);
			}
		});
		return dialog;
	}
	
	
	/**
	 * The negative button is hidden, and both touching outside and the back key are turned off.
	 * The dialog closes only when listener dismisses it. A null or empty btnText keeps the
	 * layout's default label.
	 */
	public static Dialog singleBtnDialog(Context context, String info, String btnText,
			final onClickCustorm listener) {
		
		final Dialog dialog = new Dialog(context, R.style.dialog_Translucent_NoTitle);
		dialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		dialog.getWindow().setContentView(view);
		
		Button btn_posi = (Button) view.findViewById(R.id.btn_positive);
		Button btn_nega = (Button) view.findViewById(R.id.btn_negative);
		btn_nega.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(btnText)) {
			btn_posi.setText(btnText);
		}
		btn_posi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.click(dialog);
			}
		});
		
		TextView codeEeroMsg = (TextView) view.findViewById(R.id.codescan_dialog_msg);
		codeEeroMsg.setText(info);
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		
		return dialog;
	}

	/**
	 * Handed the dialog that owns the clicked button, so one handler can close whichever dialog it
	 * was attached to.
	 */
	public interface onClickCustorm {
		public void click(Dialog dialog);
	}
}
