/*
 * Shows a dialog where the user picks one of two options, person or company. A shared click
 * listener keeps the two radio buttons exclusive, and the cancel button dismisses. The OK button
 * runs only a listener the caller set before the dialog was first shown. The caller reads the
 * choice through getSelectIndex.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitara.app.struck2.R;

/**
 * 描述：申请信用
 */
public class ApplyCreditDialog extends Dialog implements View.OnClickListener {
    private TextView textView_cancel;
    private TextView textView_ok;
    private TextView textView_title;
    private TextView textView_message;
    private RadioButton radioButton_company;
    private RadioButton radioButton_person;
    Context context;
    //回调监听
    private View.OnClickListener ok_listener = null;

    //回调监听
    public void setOkListener(View.OnClickListener _ok_listener) {
        // This is read only in onCreate. Without it the OK button gets no click handler, and the
        // dialog never closes itself on OK.
        ok_listener = _ok_listener;
    }

    public ApplyCreditDialog(Context context) {
        super(context, R.style.holostyle);
        this.context = context;

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_credit);
        textView_ok = (TextView) findViewById(R.id.textView_ok);
        textView_cancel = (TextView) findViewById(R.id.textView_cancel);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_message = (TextView) findViewById(R.id.textView_message);
        radioButton_company = (RadioButton) findViewById(R.id.radioButton_company);
        radioButton_person = (RadioButton) findViewById(R.id.radioButton_person);
        // Both buttons share ll, which clears the opposite button on each click, so checking one
        // unchecks the other.
        radioButton_company.setOnClickListener(ll);
        radioButton_person.setOnClickListener(ll);
        textView_cancel.setOnClickListener(this);
        if (ok_listener != null) {
            textView_ok.setOnClickListener(ok_listener);
        }
    }

    View.OnClickListener ll = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.radioButton_company || viewId == R.id.textView_company) {
                radioButton_person.setChecked(false);
            } else if (viewId == R.id.radioButton_person || viewId == R.id.textView_company) {
                radioButton_company.setChecked(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    //获取选中项的Index,如果都没有选中，则返回-1
    public int getSelectIndex() {
        // Person is tested first and maps to 0, company maps to 1. If both were checked, person's
        // 0 is returned.
        int result = -1;
        if (radioButton_person.isChecked()) {
            result = 0;
        } else if (radioButton_company.isChecked()) {
            result = 1;
        }
        return result;
    }
}
