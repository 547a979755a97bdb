/*
 * Shows a fixed OK/Cancel layout whose buttons run caller-supplied listeners, or otherwise dismiss
 * the dialog through onClick.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mitara.app.struck2.R;

public class OkCancelDialog extends Dialog implements android.view.View.OnClickListener
{
	private Button button_ok;
	private Button button_cancel;
	private android.view.View.OnClickListener confirmBtn_listener = null;
	private android.view.View.OnClickListener cancelBtn_listener = null;
	Context __context;
	
	public OkCancelDialog(Context context)
	{
		super(context, R.style.holostyle);
		this.__context = context;
	}
	
	/**
	 * Takes effect only if called before the first show, because onCreate reads both listener
	 * fields once.
	 */
	public void setConfirmBtnListener(android.view.View.OnClickListener onClickListener)
	{
		confirmBtn_listener = onClickListener;
	}
	
	public void setCancelBtnListener(android.view.View.OnClickListener onClickListener)
	{
		cancelBtn_listener = onClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_ok_cancel);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		
		// A supplied listener replaces the default dismiss, so it has to close the dialog itself
		// when needed.
		if (confirmBtn_listener != null)
		{
			button_ok.setOnClickListener(confirmBtn_listener);
		}
		else
		{
			button_ok.setOnClickListener(this);
		}
		if (cancelBtn_listener != null)
		{
			button_cancel.setOnClickListener(cancelBtn_listener);
		}
		else
		{
			button_cancel.setOnClickListener(this);
		}
	}
	
	/**
	 * Shared fallback for both buttons; the clicked view is not inspected, so either button simply
	 * closes the dialog.
	 */
	@Override
	public void onClick(View view)
	{
		dismiss();
	}
}
