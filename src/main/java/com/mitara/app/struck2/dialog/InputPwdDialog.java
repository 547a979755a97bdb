/*
 * Shows a titled dialog with one text field plus confirm and cancel buttons, and hands the typed
 * text back through getInputText. Callers set the title and any button listeners before the first
 * show, because onCreate reads those fields only once. A button with no listener falls back to
 * this class's onClick, which just dismisses.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.R;

public class InputPwdDialog extends Dialog implements android.view.View.OnClickListener
{
	private Button confirmBtn;
	private Button cancelBtn;
	private EditText editText_content;
	private String title;
	private TextView textView_title;
	private android.view.View.OnClickListener confirmBtn_listener = null;
	private android.view.View.OnClickListener cancelBtn_listener = null;
	Context __context;
	
	public InputPwdDialog(Context context)
	{
		super(context, R.style.holostyle);
		this.__context = context;
	}
	
	public void setConfirmBtnListener(android.view.View.OnClickListener onClickListener)
	{
		confirmBtn_listener = onClickListener;
	}
	
	public void setCancelBtnListener(android.view.View.OnClickListener onClickListener)
	{
		cancelBtn_listener = onClickListener;
	}
	
	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence), so a String argument only
	 * stores text for the layout's title view and leaves the window title alone.
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_input_pwd);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		
		editText_content = (EditText) findViewById(R.id.editText_content);
		textView_title = (TextView) findViewById(R.id.textView_title);
		
		// A null or empty title keeps whatever text the layout already defines.
		if(!TextUtils.isEmpty(title)) textView_title.setText(title);
		
		// A supplied listener replaces the default dismiss, so it has to close the dialog itself.
		if (confirmBtn_listener != null)
		{
			confirmBtn.setOnClickListener(confirmBtn_listener);
		}
		else
		{
			confirmBtn.setOnClickListener(this);
		}
		if (cancelBtn_listener != null)
		{
			cancelBtn.setOnClickListener(cancelBtn_listener);
		}
		else
		{
			cancelBtn.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view)
	{
		dismiss();
	}
	
	/**
	 * Only valid after onCreate has assigned editText_content; the result has surrounding
	 * whitespace removed.
	 */
	public String getInputText()
	{
		return editText_content.getText().toString().trim();
	}
}
