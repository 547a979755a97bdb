/*
 * Builds a message dialog whose title, message, OK label and optional cancel label are set by the
 * caller before the first show, when onCreate copies them into the layout's text views. Texts left
 * empty keep the layout's defaults. The cancel view is removed entirely unless a cancel label is
 * given. Clicks are handled only by the listeners passed to setOk and setCancel, so such a
 * listener must call dismiss itself if the dialog should close.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.R;

public class OKCancelDialog2 extends Dialog implements android.view.View.OnClickListener
{
	private TextView textView_ok;
	private TextView textView_cancel;
	String message;
	String title;
	private String okText;
	private String cancelText;
	private TextView textView_title;
	private TextView textView_message;
	private android.view.View.OnClickListener ok_listener = null;
	private android.view.View.OnClickListener cancel_listener = null;
	Context __context;

	public OKCancelDialog2(Context context)
	{
		super(context, R.style.holostyle);
		this.__context = context;
	}

	public void setTitle(String s)
	{
		this.title = s;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public void setOk(String okText, android.view.View.OnClickListener onClickListener)
	{
		this.okText=okText;
		ok_listener = onClickListener;
	}

	public void setCancel(String cancelText,  android.view.View.OnClickListener onClickListener)
	{
		this.cancelText=cancelText;
		cancel_listener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_ok_cancel2);
		textView_ok = (TextView) findViewById(R.id.textView_ok);
		textView_cancel = (TextView) findViewById(R.id.textView_cancel);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_message = (TextView) findViewById(R.id.textView_message);
		
		if(!TextUtils.isEmpty(title)) textView_title.setText(title);
		if(!TextUtils.isEmpty(message)) textView_message.setText(message);
		if(!TextUtils.isEmpty(okText)) textView_ok.setText(okText);
		
		// With no OK listener, no click handler is attached to the OK view here.
		if(ok_listener != null)
		{
			textView_ok.setOnClickListener(ok_listener);
		}

		// GONE rather than INVISIBLE, so the hidden cancel view takes no space; its listener is
		// attached only when the view is shown.
		if(TextUtils.isEmpty(cancelText))
		{
			textView_cancel.setVisibility(View.GONE);
		}
		else
		{
			textView_cancel.setVisibility(View.VISIBLE);
			textView_cancel.setText(cancelText);
			if(cancel_listener != null)
			{
				textView_cancel.setOnClickListener(cancel_listener);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		dismiss();
	}
}
