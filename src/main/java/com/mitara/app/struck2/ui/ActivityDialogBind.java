/*
 * Reuses the shared ok/cancel dialog layout, relabelled 同意/拒绝, for the bind request and sends the
 * chosen flag to the cope endpoint with the ids read from the intent. A wait dialog covers the
 * request. When the server reports success, the push message stored under msgid is updated and a
 * dialog that can't be cancelled closes the activity once confirmed. On a network or parse failure
 * a toast appears and the screen stays open, so the driver can answer again.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 车主绑定司机通知 (push type 25): a car owner wants to bind this driver to a car. Extras msgid,
 * content, messageno, carId, driverId, userId. The driver agrees or refuses; the answer goes to
 * the server the way the other push answers do (back/cope, handleflag 1 agree / 0 refuse) and is
 * recorded on the stored push message.
 */
public class ActivityDialogBind extends Activity {

    /**
     * Sent as messagetype with every answer; 25 is the bind push this screen handles.
     */
    private static final int MESSAGE_TYPE = 25;

    private TextView textView_title;
    private TextView textView_message;
    private TextView textView_tip;
    private TextView textView_content;
    private Button button_ok;
    private Button button_cancel;
    private Button button_kefu;
    /**
     * Null until the first request; after that the same dialog is reused.
     */
    private ProgressDialog progressDialog = null;

    String msgid;
    String content;
    String messageno;
    String carId;
    String driverId;
    String userId;

    /**
     * If a wait dialog is already showing, only its text is reset, so a second request doesn't
     * stack another dialog on top.
     */
    private void showWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(getResources().getString(R.string.loading));
        } else {
            progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading));
        }
    }

    /**
     * Does nothing when no dialog was ever shown or it is already gone.
     */
    private void dismissWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_ok_cancel);
        initView();
    }

    private void initView() {
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_message = (TextView) findViewById(R.id.textView_message);
        textView_tip = (TextView) findViewById(R.id.textView_tip);
        textView_content = (TextView) findViewById(R.id.textView_content);
        button_ok = (Button) findViewById(R.id.button_ok);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        button_kefu = (Button) findViewById(R.id.button_kefu);

        // Any extra may be missing: the ids become empty strings only when sent, and a missing
        // msgid only skips the local record update.
        Intent it = getIntent();
        msgid = it.getStringExtra("msgid");
        content = it.getStringExtra("content");
        messageno = it.getStringExtra("messageno");
        carId = it.getStringExtra("carId");
        driverId = it.getStringExtra("driverId");
        userId = it.getStringExtra("userId");

        textView_title.setText("车主绑定司机通知");
        // A null or empty content falls back to a fixed request sentence.
        textView_message.setText(TextUtils.isEmpty(content) ? "车主申请将您绑定为其车辆的司机" : content);
        // The tip, detail text and customer-service button of the shared layout aren't used for
        // this message type.
        textView_tip.setVisibility(View.GONE);
        textView_content.setVisibility(View.GONE);
        button_kefu.setVisibility(View.GONE);
        button_ok.setText("同意");
        button_cancel.setText("拒绝");
        button_ok.setOnClickListener(view_listener);
        button_cancel.setOnClickListener(view_listener);
    }

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views other than the two answer buttons do nothing.
            int viewid = v.getId();
            if (viewid == R.id.button_ok) {
                MsgCope("1");
            } else if (viewid == R.id.button_cancel) {
                MsgCope("0");
            }
        }
    };

    /** Sends the answer: handleflag "1" agree, "0" refuse. */
    public void MsgCope(final String handleflag) {
        final String url = StruckConfig.getUrlHostPrefix() + "back/doNotNeedSession_cope.action";
        HttpParams params = ApiHttpClient.getParams();
        // Null ids are sent as empty strings, so every parameter is always present in the request.
        params.put("messageno", text(messageno));
        params.put("messagetype", MESSAGE_TYPE);
        params.put("userid", text(userId));
        params.put("carId", text(carId));
        params.put("driverId", text(driverId));
        params.put("handleflag", handleflag);
        ApiHttpClient.get(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                dismissWaitDialog();
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // The stored message is changed only when the server says success and the
                    // message id is known.
                    if (success && !TextUtils.isEmpty(msgid)) {
                        // Locally 1 records an agreement and 2 a refusal, each with its label,
                        // while the server's refuse flag is "0", so the two codes differ.
                        AppContext.getInstance().updatePushMsg(msgid, handleflag.equals("1") ? 1 : 2,
                                handleflag.equals("1") ? "同意" : "拒绝");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDialogBind.this);
                    builder.setTitle(success ? "成功" : "失败");
                    // On failure the server's msg is shown; optString gives an empty text when msg
                    // is absent.
                    builder.setMessage(success ? "处理成功" : json.optString("msg"));
                    // Can't be cancelled, so the activity ends only through the confirm button.
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityDialogBind.this.finish();
                        }
                    });
                    builder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ActivityDialogBind.this, "处理失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                dismissWaitDialog();
                // The raw error number and message are shown, and the buttons still work for
                // another attempt.
                Toast.makeText(ActivityDialogBind.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
