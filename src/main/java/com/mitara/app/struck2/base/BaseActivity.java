/*
 * Gives every screen a fixed start-up and tear-down order: onCreate adds the screen to AppManager,
 * inflates and shows the layout, runs initView then initData, and finally registers with EventBus;
 * onDestroy closes any wait dialog and undoes both registrations in reverse. A single
 * ProgressDialog field is reused by showWaitDialog and hideWaitDialog. httpPost ties network calls
 * to that dialog, opening it before the request and closing it afterwards, and hands only
 * successful responses to the caller.
 */
package com.mitara.app.struck2.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mitara.app.struck2.AppManager;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.HttpResponseCallBack;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.BaseViewInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Base of the app's screens: sets the content view from getLayoutId(), keeps it as contentView,
 * then calls initView() and initData(). Registers the screen with AppManager and the EventBus
 * while it lives, and holds the dialog, toast and popup helpers the screens share.
 */
public abstract class BaseActivity extends FragmentActivity implements BaseViewInterface, View.OnClickListener {

    protected View contentView;
    /**
     * One dialog at a time: a second showWaitDialog call while it is showing only changes its
     * text.
     */
    private ProgressDialog progressDialog;

    /** 0 means the screen sets its content view itself. */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        // getLayoutId is read twice, so it should return the same value both times; with 0,
        // neither initView nor initData is called here.
        if (getLayoutId() != 0) {
            contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            setContentView(contentView);
            initView();
            initData();
        }
        // Because registration comes after initData, events posted while initView or initData run
        // do not reach this screen; the inherited @Subscribe method keeps register from failing
        // for subclasses that have no handlers of their own.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the window goes away avoids a leaked-window error.
        hideWaitDialog();
        EventBus.getDefault().unregister(this);
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    /** Screens that handle events override this with their own handling. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    public void showWaitDialog() {
        showWaitDialog(getString(R.string.loading));
    }

    public void showWaitDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, null, message);
        }
    }

    public void hideWaitDialog() {
        // Does nothing if no dialog was ever shown or if it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void dismissDialog() {
        hideWaitDialog();
    }

    protected void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void showConfirmInformation(String message) {
        showConfirmInformation(null, message);
    }

    protected void showConfirmInformation(String title, String message) {
        showConfirmInformation(title, message, "OK");
    }

    protected void showConfirmInformation(String title, String message, String buttonText) {
        if (isFinishing()) {
            return;
        }
        // With no title the message starts with a blank line, so a null title and "Saved" show as
        // a newline followed by Saved.
        new AlertDialog.Builder(this).setTitle(title).setMessage(title == null ? "\n" + message : message)
                .setPositiveButton(buttonText, null).show();
    }

    protected void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                     DialogInterface.OnClickListener positiveListener) {
        // The negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, null).show();
    }

    /** Shows a popup at the bottom of the screen. */
    protected void showPopwindow(PopupWindow window) {
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** Loads the image at url into the view: an ImageView's image or any other view's background. */
    protected void showHttpImage(String url, View target, Context context) {
        // Requests the image at the view's current laid-out size, which is 0 by 0 before layout.
        new KJBitmap().display(target, url, target.getWidth(), target.getHeight());
    }

    protected void httpPostWithProgressDialog(String url, HttpParams params, HttpResponseCallBack callBack) {
        httpPost(url, params, callBack, true);
    }

    protected void httpPostWithoutProgressDialog(String url, HttpParams params, HttpResponseCallBack callBack) {
        httpPost(url, params, callBack, false);
    }

    private void httpPost(String url, HttpParams params, final HttpResponseCallBack callBack, final boolean progress) {
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                if (progress) {
                    showWaitDialog();
                }
            }

            @Override
            public void onSuccess(String t) {
                // Only successful responses reach the caller's callback; failures end at the toast
                // below.
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // For example, strMsg "timeout" and errorNo 500 toast as "timeout(error=500)".
                showShortToast(String.format("%s(error=%s)", strMsg, errorNo));
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in onPreStart, and only when progress was requested.
                if (progress) {
                    hideWaitDialog();
                }
            }
        });
    }
}
