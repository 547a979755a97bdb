/*
 * A dialog that shows a photo background and a description, with confirm and local-photo buttons
 * whose handlers the caller supplies. The setters only store values, and onCreate applies them
 * once, so they take effect only if called before the dialog is first shown. Taps on the photo,
 * the close icon or the close area dismiss the dialog.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;

public class UploadPhotoDialog extends Dialog implements View.OnClickListener {

	private TextView textView_photo;
	private TextView textView_des;
	private LinearLayout linearLayout_close;
	private ImageView textView_close;
	private TextView textView_ok;
	private TextView textView_localphoto;

	/**
	 * Zero keeps the layout's own photo background, because only positive resource ids are applied
	 * in onCreate.
	 */
	private int resid_photo = 0;
	private String des = "";

	Context context;

	public UploadPhotoDialog(Context context) {
		super(context, R.style.holostyle);
		this.context = context;
	}

	private View.OnClickListener confirmBtn_listener = null;

	private View.OnClickListener localphoto_listener = null;

	/**
	 * Takes effect only if set before the first show. Otherwise this class attaches no handler to
	 * the confirm button.
	 */
	public void setBtnListener(View.OnClickListener listener) {
		this.confirmBtn_listener = listener;
	}

	public void setLocalphotoBtnListener(View.OnClickListener listener) {
		this.localphoto_listener = listener;
	}

	public void setResidPhoto(int resid) {
		resid_photo = resid;
	}

	public void setDes(String des) {
		this.des = des;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_upload_photo);

		textView_photo = (TextView) findViewById(R.id.textView_photo);
		textView_des = (TextView) findViewById(R.id.textView_des);
		textView_close = (ImageView) findViewById(R.id.textView_close);
		linearLayout_close = (LinearLayout) findViewById(R.id.linearLayout_close);
		textView_ok = (TextView) findViewById(R.id.textView_ok);
		textView_localphoto = (TextView) findViewById(R.id.textView_localphoto);

		if (resid_photo > 0) {
			this.textView_photo.setBackgroundResource(resid_photo);
		}

		// A null or empty description leaves the layout's default text in place.
		if (!TextUtils.isEmpty(des)) {
			this.textView_des.setText(des);
		}

		if (confirmBtn_listener != null) {
			textView_ok.setOnClickListener(confirmBtn_listener);
		}

		if (localphoto_listener != null) {
			textView_localphoto.setOnClickListener(localphoto_listener);
		}

		// All three views go to onClick, which dismisses the dialog no matter which view was
		// tapped.
		this.textView_photo.setOnClickListener(this);
		this.textView_close.setOnClickListener(this);
		this.linearLayout_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
