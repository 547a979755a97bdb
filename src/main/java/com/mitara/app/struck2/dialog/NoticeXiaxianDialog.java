/*
 * Shows a non-cancelable notice dialog whose OK button runs a listener from the caller, or just
 * dismisses the dialog when none was set. setOkBtnListener must be called before onCreate runs,
 * because the listener is read only there.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitara.app.struck2.R;

public class NoticeXiaxianDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Button okBtn;
	private TextView textView_des;
	private  View.OnClickListener okBtn_listener = null;
	Context context;

	public NoticeXiaxianDialog(Context context) {
		super(context, R.style.holostyle);
		this.context = context;
	}
	
	public void setOkBtnListener(View.OnClickListener listener){
		this.okBtn_listener = listener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notice_xiaxian);
		setCancelable(false);
		
		okBtn = (Button)findViewById(R.id.ok_btn);
		textView_des = (TextView)findViewById(R.id.textView_des);
		// A supplied listener replaces dismissal entirely, so it has to close the dialog itself if
		// needed.
		if(okBtn_listener != null)
			okBtn.setOnClickListener(okBtn_listener);
		else
			okBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
	}
}
