/*
 * Shows an app update prompt and, once confirmed, downloads the new APK to external storage and
 * opens the package installer on it. In force mode the close icon is hidden and the photo and
 * close areas get no click handler; the cancel button still dismisses. Confirming registers the
 * dialog with EventBus, starts the download and switches from the prompt panel to the progress
 * panel. Progress is posted as an Integer percentage and delivered to onDownload on the main
 * thread. Both download outcomes unregister the dialog, and a failure restores the prompt panel.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 描述：App升级提示框
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {

    private TextView textView_photo;
    private TextView textView_des;
    private ImageView textView_close;
    private LinearLayout content1;
    private LinearLayout content2;
    private TextView textView_ok;
    private TextView textView_cancel;
    private TextView textView_hint;
    private LinearLayout linearLayout_close;
    private NumberProgressBar progressBar;
    Context context;
    /**
     * Starts as true, but the constructor always overwrites it with its argument.
     */
    boolean forceupdate = true;//强制更新
    private String des = "";//提示文字
    //回调监听
    private View.OnClickListener confirmBtn_listener = null;
    //apk更新地址
    private String apkurl = StruckConfig.getUrlHost() + "download/app_v2.0.apk";

    public AppUpdateDialog(Context context, boolean forceupdate, String _apkurl) {
        super(context, R.style.holostyle);
        this.context = context;
        this.forceupdate = forceupdate;
        // A null URL keeps the default download path on the configured host.
        if (_apkurl != null) {
            this.apkurl = _apkurl;
        }
    }

    public void setBtnListener(View.OnClickListener _confirmBtn_listener) {
        confirmBtn_listener = _confirmBtn_listener;
    }

    public void setDes(String _des) {
        this.des = _des;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);
        textView_photo = (TextView) findViewById(R.id.textView_photo);
        textView_des = (TextView) findViewById(R.id.textView_des);
        textView_close = (ImageView) findViewById(R.id.textView_close);
        linearLayout_close = (LinearLayout) findViewById(R.id.linearLayout_close);
        content1 = (LinearLayout) findViewById(R.id.content1);
        content2 = (LinearLayout) findViewById(R.id.content2);
        textView_ok = (TextView) findViewById(R.id.textView_ok);
        textView_cancel = (TextView) findViewById(R.id.textView_cancel);
        textView_hint = (TextView) findViewById(R.id.textView_hint);
        progressBar = (NumberProgressBar) findViewById(R.id.progressBar);
        content2.setVisibility(View.GONE);
        textView_hint.setVisibility(View.GONE);
        if (forceupdate) {
            textView_close.setVisibility(View.GONE);
        }
        // An empty description keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(this.des)) {
            textView_des.setText(this.des);
        }
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //注册事件监听
                EventBus.getDefault().register(AppUpdateDialog.this);
                //下载apk
                downloadApk();
                // The dialog is registered before the download starts, so progress posted from the
                // first onLoading call reaches onDownload. The prompt panel is then hidden and the
                // progress panel shown.
                content1.setVisibility(View.GONE);
                content2.setVisibility(View.VISIBLE);
            }
        });
        if (!forceupdate) {
            textView_photo.setOnClickListener(this);
            textView_close.setOnClickListener(this);
            linearLayout_close.setOnClickListener(this);
        }
        textView_cancel.setOnClickListener(this);
    }


    /**
     * Receives the Integer percentages posted during the download. ThreadMode.MAIN delivers them
     * on the main thread so the progress bar can be updated here. While registered, any Integer
     * posted to the default bus arrives here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(Integer progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }


    /**
     * 描述：下载apk
     */
    private void downloadApk() {
        // The APK always goes to the same file in external storage. An old copy is deleted first
        // so a previous download is not left in place.
        String storeFilePath = Environment.getExternalStorageDirectory() + "/struck_android.apk";
        Logger.d(storeFilePath);
        File f = new File(storeFilePath);
        if (f.exists()) {
            f.delete();
        }
        KJHttp kjh = new KJHttp();
        kjh.download(storeFilePath, apkurl, new HttpCallBack() {

            @Override
            public void onSuccess(byte[] f) {
                super.onSuccess(f);
                Toast.makeText(getContext(), "下载完成!", Toast.LENGTH_SHORT).show();
                // Unregistering here and in onFailure keeps registration balanced. EventBus throws
                // if the same subscriber registers twice, which a retry after confirming again
                // would otherwise do.
                EventBus.getDefault().unregister(AppUpdateDialog.this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file URI with the package-archive MIME type asks the system to open the
                // downloaded APK in the installer, and the dialog dismisses right after.
                intent.setDataAndType(Uri.fromFile(new File(storeFilePath)), "application/vnd.android.package-archive");
                getContext().startActivity(intent);
                dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Restoring the prompt panel shows the confirm button again, so the user can start
                // another download.
                content1.setVisibility(View.VISIBLE);
                content2.setVisibility(View.GONE);
                EventBus.getDefault().unregister(AppUpdateDialog.this);
                Toast.makeText(getContext(), "下载出错!" + errorNo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                Logger.d("count=%s,current=%s", count, current);
                // Multiplying in long before dividing keeps precision and avoids int overflow. For
                // example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                int progress = (int) (current * 100 / count);
                EventBus.getDefault().post(progress);
            }
        });

    }

}
