/*
 * Settings screen that binds views from activity_setting, routes taps to password, lock and
 * message screens, logs the user out over HTTP and checks the server for a newer app build.
 * initData runs a silent version check that only reveals a red-point marker, while tapping the
 * version row repeats the check and shows an update dialog or a "no new version" message. The two
 * tap listeners in initView share the count, firstTime, interval and lastViewId fields to count
 * rapid taps on one view. The notification, test request and APK download helpers work on their
 * own, apart from this flow.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.HttpResponseCallBack;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.dialog.AppUpdateDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * Tag used by the Log.d call in initData.
     */
    private static final String TAG = "SettingActivity";
    private LinearLayout linearLayout_l;
    private LinearLayout linearLayout_newversion;
    /**
     * Starts hidden by the layout and is made visible whenever the server reports a larger
     * versionCode than the installed one; nothing here hides it again.
     */
    private LinearLayout linearLayout_redpoint;
    private TextView mPsd_text;
    private TextView psd_msg;
    private TextView mSet_psd;
    private TextView mLog_out;
    private TextView newversion_text;
    private TextView textView_redpoint;
    private TextView textView_ssssss;
    private TextView textView_xxxx;

    /**
     * Last versionCode read from the server by checkAppVersion; stays 0 until a response with an
     * obj arrives.
     */
    int serverVersionCode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);

        linearLayout_newversion = (LinearLayout) findViewById(R.id.linearLayout_newversion);
        linearLayout_redpoint = (LinearLayout) findViewById(R.id.linearLayout_redpoint);
        mPsd_text = (TextView) findViewById(R.id.psd_text);
        psd_msg = (TextView) findViewById(R.id.psd_msg);
        mSet_psd = (TextView) findViewById(R.id.set_psd);
        mLog_out = (TextView) findViewById(R.id.log_out);
        newversion_text = (TextView) findViewById(R.id.newversion_text);
        textView_redpoint = (TextView) findViewById(R.id.textView_redpoint);
        textView_ssssss = (TextView) findViewById(R.id.textView_ssssss);
        textView_xxxx = (TextView) findViewById(R.id.textView_xxxx);
        // Counts quick taps: a tap within interval (250 ms) of the previous tap on the same view
        // adds one, otherwise the count restarts at 1. Taps at 0, 200 and 400 ms give 1, 2, 3; a
        // 300 ms gap resets to 1. The second tap logs the user id and push registration id, and
        // the tenth opens SettingHostActivity.
        textView_ssssss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long secondTime = System.currentTimeMillis();
                // firstTime is overwritten on every tap, so the 250 ms is measured between
                // consecutive taps, not from the first one; the lastViewId check stops taps on the
                // other counted view from adding to this run.
                if (secondTime - firstTime <= interval && lastViewId == v.getId()) {
                    count++;
                } else {
                    count = 1;
                }
                firstTime = secondTime;
                lastViewId = v.getId();
                Logger.d("count=" + count);
                if (count == 2) {
                    Logger.d("userid=%s", StruckConfig.getUserUid());
                    Logger.d("registrationid=%s", JPushInterface.getRegistrationID(SettingActivity.this));
                }
                if (count == 10) {
                    // Resetting to 0 makes the next tap start a fresh run, since either branch
                    // above then yields 1.
                    count = 0;
                    Intent intent = new Intent(SettingActivity.this, SettingHostActivity.class);
                    startActivity(intent);
                }
            }

        });
        // Uses the same shared counter with a threshold of 4: four taps each within 250 ms of the
        // last show a fixed confirmation message, then the count restarts.
        textView_xxxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime <= interval && lastViewId == v.getId()) {
                    count++;
                } else {
                    count = 1;
                }
                firstTime = secondTime;
                lastViewId = v.getId();
                Logger.d("count=" + count);
                if (count == 4) {
                    count = 0;
                    showConfirmInformation(null, "本单已确认,无法添加杂费,请联系货主线下处理!", "我知道了");
                }
            }

        });
        // These views use the activity itself as listener, so their taps reach onClick(View) below
        // and are dispatched by view id.
        psd_msg.setOnClickListener(this);
        mPsd_text.setOnClickListener(this);
        mSet_psd.setOnClickListener(this);
        mLog_out.setOnClickListener(this);

        linearLayout_newversion.setOnClickListener(this);
        linearLayout_l.setOnClickListener(this);

    }

    @Override
    public void initData() {
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // Shows the "当前版本:" label from getVersion, or an empty string if the package lookup
        // failed.
        tv_version.setText(getVersion());


        String registrationID = JPushInterface.getRegistrationID(this);
        Log.d(TAG, "initData:registrationID= " + registrationID);

        // Silent check: with false, a newer server build only reveals the red point and no dialog
        // appears.
        checkAppVersion(false);
    }

    /**
     * Reads versionName of the installed package; any exception is printed and the empty default
     * is returned.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = "当前版本:" + info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 点击意图界面
     */
    public void showIntentActivityNotify(Context context) {
        // Posts a notification with the fixed id 101, so posting again replaces the earlier one
        // instead of adding another. Tapping it opens MessageActivity with a fixed orderid extra;
        // FLAG_UPDATE_CURRENT with request code 0 makes an existing matching PendingIntent take
        // the new extras.
        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder =
                new Notification.Builder(context);
        int defaults = Notification.DEFAULT_ALL;
        mBuilder.setDefaults(defaults);


        mBuilder.setSmallIcon(R.drawable.logo);

        mBuilder.setContent(null);
        mBuilder.setAutoCancel(true).setContentTitle("标题标题标题").setContentText("内容内容内容内容内容").setTicker("通知栏标题通知栏标题通知栏标题");
        Intent resultIntent = new Intent(context, MessageActivity.class);
        resultIntent.putExtra("orderid","2017021500001");
        // SINGLE_TOP reuses a MessageActivity already at the top of the task instead of stacking a
        // second copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 设置pendingintent
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(101, mBuilder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends a GET to get.php on the configured host and only logs the outcome: the body as JSON
     * and the Set-Cookie header on success, the error number and message on failure.
     */
    private void testHttp() {
        HttpParams params = ApiHttpClient.getParams();
        params.put("xp", "test+abc+xyz");
        try {
            // Only lng is percent-encoded before being put; xp goes in with its '+' signs as
            // written.
            params.put("lng", URLEncoder.encode("java+php+mysql+linux", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiHttpClient.get(StruckConfig.getUrlHost() + "get.php", params, new HttpCallBack() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // Decodes the body with the platform default charset.
                String _t = new String(t);
                Logger.d(StruckConfig.getUrlHost() + "get.php");
                Logger.json(_t);
                Logger.d(String.format("Set-Cookie:%s", headers.get("Set-Cookie")));
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", StruckConfig.getUrlHost() + "get.php", t));
            }
        });
    }

    /**
     * Tap-counting state shared by the two listeners in initView.
     */
    private int count = 0;
    private long firstTime = 0, interval = 250;
    private int lastViewId = 0;//上次点击的控件

    @Override
    public void onClick(View v) {
        StruckConfig.getFlag();
        StruckConfig.getChezhuFlag();
        StruckConfig.getSijiFlag();
        // Dispatches on view id; linearLayout_l acts as the back control and closes this screen,
        // and unknown ids fall through to default and do nothing.
        switch (v.getId()) {

            case R.id.linearLayout_l:
                finish();
                break;
            case R.id.log_out:
                logout();
                break;
            case R.id.psd_text:
                Intent intent = new Intent(this, RevampPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.set_psd:
                Intent intent2 = new Intent(this, LockViewActivity.class);
                startActivity(intent2);
                break;
            case R.id.linearLayout_newversion:
                // Explicit check: with true, the user always gets feedback, either the update
                // dialog or the "no new version" message.
                checkAppVersion(true);
                break;
            case R.id.psd_msg:
                Intent intent3 = new Intent(this, SettingMsgActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    private void logout() {
        // Sends a GET with the current user id to the logout endpoint; a wait dialog is shown in
        // onPreStart and dismissed in onFinish.
        final String url = StruckConfig.getUrlHostPrefix() + "userController/logout.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        ApiHttpClient.get(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...正在注销...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    // Expects a JSON body with boolean success and string msg; if either key is
                    // missing getBoolean or getString throws, the exception is only printed and no
                    // message reaches the user.
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success == true) {
                        //退出登录,发送事件
                        EventBus.getDefault().post(new BaseEvent(150, "logout"));
                        //清空登陆信息
                        StruckConfig.cleanLoginInfo();
                        //清除本地图片缓存
                        KJBitmap kjb = new KJBitmap();
                        // The image cache is cleared before LoginActivity starts, so images cached
                        // for this user are removed.
                        kjb.cleanCache();
                        Intent intentd = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intentd);
                        // finish() removes this screen so Back from the login screen does not
                        // return to settings.
                        finish();
                    } else {
                        showConfirmInformation(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // errorNo -1 is replaced by a connection-failure text; other codes keep the
                // library message. For errorNo 500 with message "x" the toast reads
                // "x(error:500)".
                strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String t = String.format("%s(error:%s)", strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                showShortToast(t);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 检查APP版本更新
     */
    private void checkAppVersion(final boolean showMsg) {
        // Posts type=1 to the app-version endpoint without a progress dialog and compares the
        // returned versionCode with the installed one. Server 12 against local 11 reveals the red
        // point and, when showMsg is true, opens the update dialog; 11 against 11 shows "没有检测到新版本"
        // only when showMsg is true.
        String url = StruckConfig.getUrlHostPrefix() + "app/doNotNeedSession_app.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("type", "1");
        httpPostWithoutProgressDialog(url, params,
                new HttpResponseCallBack() {@Override
                public void onSuccess(String t) {
                    try {
                        JSONObject json = new JSONObject(t);
                        // getJSONObject throws if obj is absent, which lands in the outer catch
                        // and ends the check without any UI change.
                        JSONObject obj = json.getJSONObject("obj");

                        if (obj != null) {
                            int versionCode = obj.getInt("versionCode");
                            // optString lets a missing name, note or url fall back to a default
                            // instead of aborting, unlike getInt for versionCode.
                            final String versionName = obj.optString("versionName");
                            final String note = obj.optString("note");
                            final String url = obj.optString("url");

                            serverVersionCode = versionCode;
                            // A failed package lookup is only printed, so neither the red point
                            // nor any dialog appears.
                            try {
                                PackageManager manager = getPackageManager();
                                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                                int localversionCode = info.versionCode;
                                if (showMsg) {
                                    if (serverVersionCode > localversionCode) {
                                        linearLayout_redpoint.setVisibility(View.VISIBLE);
                                        final AppUpdateDialog dialog = new AppUpdateDialog(SettingActivity.this, false, url);
                                        dialog.setDes("版本:" + versionName + "\r\n" + note);
                                        // The button hands the server url to whatever app handles
                                        // ACTION_VIEW for it, then closes the dialog.
                                        dialog.setBtnListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();

                                    } else {
                                        showConfirmInformation("没有检测到新版本");
                                    }
                                } else {
                                    if (serverVersionCode > localversionCode) {
                                        linearLayout_redpoint.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                });
    }

    /**
     * 提示并下载最新版APK
     */
    private void downloadApk(final String versionName, String note, final String apkUrl) {
        // Asks the user to confirm; on "下载" the system DownloadManager fetches apkUrl over Wi-Fi
        // only into the public Downloads folder as struck.apk, with a notification kept after
        // completion. "取消" has no listener and only closes the dialog.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);//只有在wifi状态才下载
                request.setMimeType("application/vnd.android.package-archive");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "struck.apk");
                // enqueue hands the job to the system service, so the download continues after
                // this dialog closes; nothing here waits for the result or opens the file.
                downloadManager.enqueue(request);
            }
        };
        AlertDialog.Builder dlg = new AlertDialog.Builder(SettingActivity.this).setMessage("版本:" + versionName + "\r\n更新内容:\r\n" + note).setTitle("发现新版本").setPositiveButton("下载", positiveListener).setNegativeButton("取消", null);
        dlg.show();
    }


}
