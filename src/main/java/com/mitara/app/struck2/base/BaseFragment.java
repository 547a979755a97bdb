/*
 * Gives the form-step fragments dialog, toast and popup helpers that show against the host
 * activity. Every helper except dismissDialog and showPopwindow returns early when the fragment is
 * detached, and one ProgressDialog field is reused between showWaitDialog and dismissDialog.
 */
package com.mitara.app.struck2.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mitara.app.struck2.interf.BaseFragmentInterface;

/**
 * Base of the form-step fragments: the dialog, toast and popup helpers they share.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentInterface, View.OnClickListener {
    private ProgressDialog progressDialog;

    /** The steps bind their views themselves. */
    @Override
    public void initView(View view) {
    }

    protected void showWaitDialog(String message) {
        if (getActivity() == null) {
            return;
        }
        // A dialog that is already showing just gets the new text, so a second one is not stacked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    protected void dismissDialog() {
        // Does nothing when no dialog was shown or when it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showShortToast(String message) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String message) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    protected void showConfirmInformation(String title, String message) {
        if (getActivity() == null) {
            return;
        }
        // A null title makes the message start with a blank line.
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(title == null ? "\n" + message : message)
                .setPositiveButton("OK", null).show();
    }

    protected void showPopwindow(PopupWindow window) {
        // Call this only while the fragment is attached, since the host activity's decor view is
        // the anchor.
        window.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
