/*
 * Dialog with a single text field that passes the entered text to an OnSureClickListener. The
 * constructor stores the title and listener, and onCreate inflates name_dialog, sets the title and
 * wires the two buttons in setView.
 */
package com.mitara.app.struck2.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.R;

@SuppressWarnings("ALL")
public class SendMsgDialog extends Dialog {
	private String name;
	public OnSureClickListener mListener;
	private EditText etName;

	public SendMsgDialog(Context context, String name, OnSureClickListener listener) {

		super(context);
		this.name = name;
		mListener = listener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_dialog);
		setTitle(name);
		setView();

	}

	private void setView() {
		etName = (EditText) findViewById(R.id.edit);
		TextView clickBtn = (TextView) findViewById(R.id.clickbtn);
		TextView clickbtncan = (TextView) findViewById(R.id.clickbtncan);
		// clickbtncan is the confirming button. Non-empty text other than the literal "null" goes
		// to the listener, then the dialog closes and the soft keyboard is hidden; any other input
		// does nothing and the dialog stays open.
		clickbtncan.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String fileNamme = etName.getText().toString();
				if (!TextUtils.isEmpty(fileNamme) && !fileNamme.equals("null")) {
					mListener.getText(fileNamme);
					dismiss();
					InputMethodManager imm = (InputMethodManager) etName
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								arg0.getApplicationWindowToken(), 0);
					}


				}

			}
		});
		// clickbtn closes the dialog without calling the listener.
		clickBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();

			}
		});


	}

	public interface OnCustomDialogListener {

		void back(String name);

	}

	public interface OnSureClickListener {

		void getText(String text);
	}

}
