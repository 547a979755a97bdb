/*
 * Shows a themed dialog with one text field and confirm and cancel buttons. Callers register click
 * listeners before the dialog is first shown. onCreate then wires each button to the caller's
 * listener or, when none was set, to this class, which only dismisses. The caller reads the typed
 * text back through getInputText.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mitara.app.struck2.R;

public class AddCeduiDialog extends Dialog implements View.OnClickListener {
    private EditText editText_content;
    private Button confirmBtn;
    private Button cancelBtn;
    Context context;
    //回调监听
    private View.OnClickListener confirmBtn_listener = null;
    private View.OnClickListener cancelBtn_listener = null;

    public AddCeduiDialog(Context context) {
        super(context, R.style.holostyle);
        this.context = context;
    }

    /**
     * This is read only in onCreate, so it must be set before the first show. A listener given
     * here replaces the default dismiss, so it has to close the dialog itself if that is wanted.
     */
    public void setConfirmBtnListener(View.OnClickListener _confirmBtn_listener) {
        confirmBtn_listener = _confirmBtn_listener;
    }

    public void setCancelBtnListener(View.OnClickListener _cancelBtn_listener) {
        cancelBtn_listener = _cancelBtn_listener;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_cedui);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        editText_content = (EditText) findViewById(R.id.editText_content);
        if (confirmBtn_listener != null) {
            confirmBtn.setOnClickListener(confirmBtn_listener);
        } else {
            confirmBtn.setOnClickListener(this);
        }
        if (cancelBtn_listener != null) {
            cancelBtn.setOnClickListener(cancelBtn_listener);
        } else {
            cancelBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * Leading and trailing whitespace is removed, so input of only spaces yields an empty string.
     * It works only after onCreate has bound the field.
     */
    public String getInputText() {
        return editText_content.getText().toString().trim();
    }
}
