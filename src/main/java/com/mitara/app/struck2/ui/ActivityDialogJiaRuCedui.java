package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.db.PushMsgDao;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Dialog for push messages, keyed by messagetype. Types 12 and 28 take an agree or reject answer
 * that is sent to the server. Types 15–22 are notices with a single OK that only closes.
 */
public class ActivityDialogJiaRuCedui extends Activity {
    private TextView textView_title;
    private TextView textView_message;
    private TextView textView_tip;
    private TextView textView_content;
    private Button button_ok;
    private Button button_cancel;
    private Button button_kefu;
    private ProgressDialog progressDialog = null;

    int messagetype;
    String uuid;
    String msgid;
    String messageno;
    String userid;
    String carId;
    private String remarkt;
    private String content;
    private String carUserId;
    private String orderId;
    private String loadingPlace;
    private String returnPlace;
    private String goodWeight;
    private String bingoMoney;
    private String arriveTime;
    boolean showCountdown;
    TimerCount timerCount;

    private void showWaitDialog() {
        showWaitDialog(getResources().getString(R.string.loading));
    }

    /**
     * A dialog that is already showing just has its text replaced, so repeated calls do not stack
     * dialogs.
     */
    private void showWaitDialog(String message) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.setMessage(message);
            } else {
                progressDialog = ProgressDialog.show(this, null, message);
            }
        } else {
            progressDialog = ProgressDialog.show(this, null, message);
        }
    }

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

    @Override
    protected void onDestroy() {
        if (timerCount != null) {
            timerCount.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_message = (TextView) findViewById(R.id.textView_message);
        textView_tip = (TextView) findViewById(R.id.textView_tip);
        textView_content = (TextView) findViewById(R.id.textView_content);
        button_ok = (Button) findViewById(R.id.button_ok);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        button_kefu = (Button) findViewById(R.id.button_kefu);

        button_ok.setOnClickListener(view_listener);
        button_cancel.setOnClickListener(view_listener);
        button_kefu.setOnClickListener(view_listener);

        button_ok.setText("同意");
        button_cancel.setText("拒绝");

        Intent it = getIntent();
        messagetype = it.getIntExtra("messagetype", 0);
        messageno = it.getStringExtra("messageno");
        userid = it.getStringExtra("userid");
        carId = it.getStringExtra("carId");
        uuid = it.getStringExtra("uuid");
        msgid = it.getStringExtra("msgid");
        // Defaults to true, so callers that omit the extra get the 10-second auto-close.
        showCountdown = it.getBooleanExtra("showCountdown", true);
        // Which extras are read depends on the type. 12 hides the detail view. 28 reveals
        // button_kefu. Every other type builds an HTML order summary from the order extras.
        if (messagetype == 12) {
            remarkt = it.getStringExtra("remarkt");
            content = it.getStringExtra("content");
            carUserId = it.getStringExtra("carUserId");
            textView_content.setVisibility(View.GONE);
        } else if(messagetype == 28){  //确认接单
            content = it.getStringExtra("content");
            carUserId = it.getStringExtra("carUserId");
            orderId = it.getStringExtra("orderId");
            button_kefu.setVisibility(View.VISIBLE);
        } else {
            StringBuilder sb = new StringBuilder();
            remarkt = it.getStringExtra("remarkt");
            content = it.getStringExtra("content");
            orderId = it.getStringExtra("orderId");
            loadingPlace = it.getStringExtra("loadingPlace");
            returnPlace = it.getStringExtra("returnPlace");
            goodWeight = it.getStringExtra("goodWeight");
            bingoMoney = it.getStringExtra("bingoMoney");
            arriveTime = it.getStringExtra("arriveTime");
            sb.append(String.format("订单号:<font size=\"3\" color=\"black\">%s</font><br>", orderId));
            sb.append(String.format("线路:<font size=\"3\" color=\"black\">%s</font>", loadingPlace));
            sb.append(String.format("-----<font size=\"3\" color=\"black\">%s</font><br>", returnPlace));
            sb.append(String.format("货重:<font size=\"3\" color=\"black\">%s</font><br>", goodWeight));
            sb.append(String.format("价格:<font size=\"3\" color=\"black\">%s</font><br>", bingoMoney));
            SimpleDateFormat fort = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String times = "";
            // arriveTime is epoch milliseconds as text. Empty or the literal "null" leaves the
            // time blank. Any other non-numeric text makes new Long throw NumberFormatException.
            if (!TextUtils.isEmpty(arriveTime) && !arriveTime.equals("null")) {
                times = fort.format(new Long(arriveTime));
            }
            sb.append(String.format("到场时间:<font size=\"3\" color=\"black\">%s</font>", times));
            textView_content.setVisibility(View.VISIBLE);
            textView_content.setText(Html.fromHtml(sb.toString()));
        }
        // These type checks run after the detail block above. Types 15–22 hide cancel, so OK
        // (which only finishes) is the sole way out apart from the timer.
        if(messagetype==12){
            button_cancel.setVisibility(View.VISIBLE);
            textView_message.setText(content);
            textView_title.setText("加入车队");
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 15) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText("该单您未付款,车主接单已失效!");
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 16) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText("因货主没付款,该单已失效!");
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 17) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText("该订单不能再抢!");
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 18) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText("等待货主付款!");
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 19) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText("正在等待货主付款!");
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 20) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText("做单时间冲突!");
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 21) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText(remarkt);
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 22) {
            button_cancel.setVisibility(View.GONE);
            textView_message.setText(content);
            textView_title.setVisibility(View.GONE);
        }
        if (messagetype == 28) {
            button_cancel.setVisibility(View.VISIBLE);
            textView_title.setVisibility(View.GONE);
            textView_message.setText(content);
        }
        //计时
        if (showCountdown) {
            timerCount = new TimerCount(10 * 1000, 1000);
            timerCount.start();
        } else textView_tip.setVisibility(View.GONE);
    }

    View.OnClickListener view_listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.button_ok:
                {
                    // Only 12 and 28 send an answer on OK, with handleflag "1" meaning agree.
                    if (messagetype == 12 || messagetype == 28) {
                        MsgCope(messagetype, messageno, userid, carId, "1", carUserId);
                    } else {
                        finish();
                    }
                    break;
                }
                case R.id.button_cancel:
                {
                    // Cancel always sends "0" (reject) for the current type.
                    MsgCope(messagetype, messageno, userid, carId, "0", carUserId);
                }
                    break;
                case R.id.button_kefu:
                {
                    //屏蔽首页通知
                    ContentValues values = new ContentValues();
                    values.put(PushMsgDao.Properties.IsShow.columnName, false);
                    KJDB.create(ActivityDialogJiaRuCedui.this);
                    SQLiteDatabase db = AppContext.getInstance().getDaoMaster().getDatabase();
                    db.update("PUSH_MSG",
                            values,
                            String.format("%s=?", PushMsgDao.Properties.Uuid.columnName),
                            new String[]{uuid});
                    Intent resultIntent = new Intent();
                    //给返回的Intent对象设置纯数据
                    Bundle bundleSend = new Bundle();
                    bundleSend.putString("uuid", uuid);
                    resultIntent.putExtras(bundleSend); //会在onActivityResult方法中的data对象中接收到
                    //设置返回的Intent对象
                    setResult(Activity.RESULT_OK, resultIntent);

                    finish();
                }
                    break;
            }
        }
    };

    /**
     * Type 28 goes to the carOwnerReceiving endpoint and every other type goes to cope. Types 12
     * and 15–22 send the full set of message fields. Type 28 sends userid as both userId and
     * cheZhuId, and maps handleflag "1" to isAgree "true". Other types send only what getParams
     * supplies.
     */
    public void MsgCope(int messagetype, String messageno, String userid, String carId, final String handleflag, String carUserId) {
        String url;
        if (messagetype == 28) {
            //订单待确认接单
            url = StruckConfig.getUrlHostPrefix()+"orderInfoController/doNotNeedSession_carOwnerReceiving.action";
        } else {
            url = StruckConfig.getUrlHostPrefix()+"back/doNotNeedSession_cope.action";
        }
        HttpParams params = ApiHttpClient.getParams();
        if (messagetype == 15 || messagetype == 16 || messagetype == 17 || messagetype == 18 || messagetype == 19
                || messagetype == 20 || messagetype == 21 || messagetype == 22 || messagetype == 12) {
            params.put("messageno", messageno);
            params.put("userid", userid);
            params.put("carId", carId);
            params.put("messagetype", messagetype);
            params.put("carUserId", carUserId);
            params.put("handleflag", handleflag);
            params.put("remarkt", remarkt);
        } else if (messagetype == 28) {
            params.put("userId", userid);
            params.put("cheZhuId", userid);
            params.put("orderId", orderId);
            Log.i("tttt", "userid=" + userid);
            params.put("carId", carId);
            if (handleflag.equals("1"))  {
                params.put("isAgree", "true");
            } else {
                params.put("isAgree", "false");
            }
            params.put("messageno", messageno);
        }
        ApiHttpClient.get(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                if (timerCount != null) {
                    timerCount.cancel();
                    textView_tip.setVisibility(View.GONE);
                }
                showWaitDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(String.format("url:%s\nt:%s", "", t));

                try {
                    JSONObject json = new JSONObject(t);
                    // A missing "success" key throws JSONException. In that case no alert is shown
                    // and the push message is not updated, but the wait dialog is still dismissed
                    // after the catch.
                    boolean success = json.getBoolean("success");
                    // When the server reported success and msgid is set, the choice is recorded
                    // (1 "同意" or 2 "拒绝"), uuid is returned with RESULT_OK, and finish() is called.
                    if (success && !TextUtils.isEmpty(msgid)) {
                        AppContext.getInstance().updatePushMsg(msgid,handleflag.equals("1") ? 1 : 2, handleflag.equals("1") ? "同意" : "拒绝");
                        Intent resultIntent = new Intent();
                        //给返回的Intent对象设置纯数据
                        Bundle bundleSend = new Bundle();
                        bundleSend.putString("uuid", uuid);
                        resultIntent.putExtras(bundleSend); //会在onActivityResult方法中的data对象中接收到
                        //设置返回的Intent对象
                        setResult(Activity.RESULT_OK, resultIntent);

                        finish();
                    }
                    if (!success) {
                        String msg = json.getString("msg");
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDialogJiaRuCedui.this);
                        builder.setMessage(msg).setTitle("失败");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Event 175 carries the uuid and is posted only when uuid is
                                // non-empty. Both outcomes close the dialog after OK is pressed.
                                if (!TextUtils.isEmpty(uuid)) {
                                    //消除某个push_message消息
                                    BaseEvent event = new BaseEvent(175, String.valueOf(uuid));
                                    EventBus.getDefault().post(event);
                                }
                                dialog.dismiss();
                                ActivityDialogJiaRuCedui.this.finish();
                            }
                        });
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDialogJiaRuCedui.this);
                        builder.setMessage("处理成功").setTitle("成功");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!TextUtils.isEmpty(uuid)) {
                                    //消除某个push_message消息
                                    BaseEvent event = new BaseEvent(175, String.valueOf(uuid));
                                    EventBus.getDefault().post(event);
                                }
                                dialog.dismiss();
                                ActivityDialogJiaRuCedui.this.finish();
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissWaitDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The dialog stays open after a failure so the user can try again. The countdown
                // is stopped once an answer is sent.
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", "", msg));
                dismissWaitDialog();
                //提示
                Toast.makeText(ActivityDialogJiaRuCedui.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /*计数*/
    public class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            textView_tip.setText(String.format("(%02ds后关闭)", 0));

            ActivityDialogJiaRuCedui.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated, so 9,600 ms left shows "(09s后关闭)".
            textView_tip.setText(String.format("(%02ds后关闭)", millisUntilFinished / 1000));
        }
    }
}
