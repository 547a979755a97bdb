/*
 * Shows an order-acceptance prompt for a MsgOrder passed in the launching intent, plays a looping
 * alert sound while open, and closes itself after a sixty-second countdown. onCreate lays out the
 * view through initView, which reads the order, renders its fields as HTML and starts the
 * countdown, then sets up and starts the player. The accept button posts event 186 and opens
 * MainActivity if AppManager has none. The decline button records the push message as refused and
 * posts event 185. MsgCope sends a decision to the server and shows a result alert whose
 * confirmation posts events and finishes.
 */
package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.AppManager;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.parcelable.MsgOrder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ActivityDialogJieDan extends Activity {
    private TextView textView_title;
    private TextView textView_message;
    private TextView textView_content;
    private TextView textView_tip;
    private Button button_ok;
    private Button button_cancel;
    /**
     * Set in initView from the intent extra "bean" and read by the decline click and MsgCope, so
     * those need initView to have run; without the extra, bean is null and initView throws at its
     * first getter.
     */
    MsgOrder bean;
    private MediaPlayer mpMediaPlayer;
    /**
     * Created and started in initView, cancelled in onDestroy.
     */
    private TimerCount timerCount;
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.button_ok:
                    // Posted before finishing; if AppManager has no MainActivity, one is started
                    // with the same "101" action extra so the acceptance can still be handled
                    // there.
                    BaseEvent event1 = new BaseEvent(186, "101");
                    EventBus.getDefault().post(event1);
                    if ( AppManager.getActivity(MainActivity.class) == null) {
                        Intent intentd = new Intent(ActivityDialogJieDan.this, MainActivity.class);
                        intentd.putExtra("action", "101");
                        startActivity(intentd);
                    }
                    finish();
                    break;

                case R.id.button_cancel:
                    // Status 2 with "拒绝" matches what MsgCope records for any handleflag other
                    // than "1".
                    AppContext.getInstance().updatePushMsg(bean.getMsgid(),
                            2, "拒绝");
                    BaseEvent event = new BaseEvent(185, "");
                    EventBus.getDefault().post(event);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shared by MsgCope's HTTP callbacks and the countdown's onFinish, which both dismiss it.
     */
    private ProgressDialog progressDialog = null;

    private void showWaitDialog() {
        showWaitDialog(getResources().getString(R.string.loading));
    }

    /**
     * While a dialog is showing, only its message is replaced, so repeated calls never stack
     * dialogs.
     */
    private void showWaitDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(this, null, message);
        }
    }

    /**
     * Does nothing when no dialog was ever shown or it is already gone, so both callers can call
     * it without checks.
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
        // Runs before the player setup, so the content and countdown appear even if the sound
        // fails to load.
        initView();
        // Gives the field a non-null player up front; if openFd throws, this first player is the
        // one onDestroy releases.
        mpMediaPlayer = new MediaPlayer();
        /* 取得AssetManager */
        AssetManager assets = getAssets();
        AssetFileDescriptor fileDescriptor = null;
        try {
            /* 取得Asset目录下的提示音并读入FileDescriptor */
            fileDescriptor = assets
                    .openFd("meinvtishi.mp3");
            /* 创建MediaPlayer */
            mpMediaPlayer.release();
            mpMediaPlayer = new MediaPlayer();
            /*
             * 设定DataSource，由于openFd可以得到文件的offset 和 length，
             * 所以必须使用mpMediaPlayer.setDataSource(FileDescriptor,long offset,long length) 来设定DataSource。
             */
            mpMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // Looping keeps the sound going until onDestroy releases the player, after a button
            // press or the countdown ends.
            mpMediaPlayer.setLooping(true);
            /* 准备MediaPlayer */
            mpMediaPlayer.prepare();
            /* 播放mp3 */
            mpMediaPlayer.start();

        } catch (IllegalArgumentException e) {
            // Setup failures are only logged; the prompt still works, without sound.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // setDataSource takes its own reference to the descriptor, so it can be closed here;
            // finally also closes it when a later step failed.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing also stops the looping playback.
        if (mpMediaPlayer != null) {
            mpMediaPlayer.release();
        }
        if (timerCount != null) {
            // Cancelling keeps onTick and onFinish from touching views or calling finish after
            // destruction.
            timerCount.cancel();
        }
    }

    private void initView() {
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_message = (TextView) findViewById(R.id.textView_message);
        textView_content = (TextView) findViewById(R.id.textView_content);
        textView_tip = (TextView) findViewById(R.id.textView_tip);

        button_ok = (Button) findViewById(R.id.button_ok);
        button_cancel = (Button) findViewById(R.id.button_cancel);

        button_ok.setOnClickListener(view_listener);
        button_cancel.setOnClickListener(view_listener);

        button_ok.setText("同意");

        button_cancel.setText("稍后再说");
        textView_title.setText("接单");
        textView_message.setText("货主下单,是否接单?");
        bean = (MsgOrder) getIntent().getParcelableExtra("bean");
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("订单号:<font size=\"3\" color=\"black\">%s</font><br>", bean.getOrderId()));
        sb.append(String.format("线路:<font size=\"3\" color=\"black\">%s</font>-----<font size=\"3\" color=\"black\">%s</font><br>", bean.getLoadingPlace(), bean.getReturnPlace()));
        sb.append(String.format("货重:<font size=\"3\" color=\"black\">%s吨</font><br>", bean.getGoodWeight()));
        // Collects only fees above zero, each with two decimals; stays empty when none are
        // positive.
        StringBuilder sb234 = new StringBuilder();
        if (bean.getA2() > 0)
            sb234.append(String.format("适载费:%.2f&nbsp;&nbsp;", bean.getA2()));
        if (bean.getA3() > 0)
            sb234.append(String.format("熏蒸费:%.2f&nbsp;&nbsp;", bean.getA3()));
        if (bean.getA4() > 0)
            sb234.append(String.format("消毒费:%.2f&nbsp;&nbsp;", bean.getA4()));
        if (bean.getA7() > 0)
            sb234.append(String.format("转关报关费:%.2f&nbsp;&nbsp;", bean.getA7()));
        if (bean.getA8() > 0)
            sb234.append(String.format("港建安检费:%.2f&nbsp;&nbsp;", bean.getA8()));
        if (bean.getA10() > 0)
            sb234.append(String.format("发票税:%.2f&nbsp;&nbsp;", bean.getA10()));

        // Sums all six fees whatever their sign, so the shown total can include values left out of
        // the breakdown.
        double aa_234_7810 = bean.getA2() + bean.getA3() + bean.getA4() + bean.getA7() + bean.getA8() +  bean.getA10();
        // With fees 50 and 30, this shows 80.00 followed by both labelled fees in grey
        // parentheses; with none, just 0.00.
        if (sb234.length() > 0)
            sb.append(String.format("其他项:<font size=\"3\" color=\"black\">%.2f</font>&nbsp;&nbsp;<font size=\"3\" color=\"#666666\">(%s)</font><br>", aa_234_7810, sb234.toString()));
        else
            sb.append(String.format("其他项:<font size=\"3\" color=\"black\">%.2f</font><br>", aa_234_7810));

        // The info fee is a fraction taken only from the part of bingoMoney that is not extra
        // fees: bingoMoney 1000, fees 100 and infofee 0.05 give (1000 − 100) × 0.95 + 100 =
        // 955.00.
        sb.append(String.format("总运价:<font size=\"3\" color=\"red\">%.2f</font><br>", (bean.getBingoMoney() - aa_234_7810) * (1-bean.getInfofee()) + aa_234_7810));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The arrival time is shown in China locale as yyyy-MM-dd HH:mm:ss.
        String timeText = sdf.format(bean.getArriveTime());
        sb.append(String.format("到场时间:<font size=\"3\" color=\"black\">%s</font>", timeText));

        textView_content.setText(Html.fromHtml(sb.toString()));


        // Runs 60 s with a tick every second; each tick rewrites the tip and onFinish closes the
        // activity.
        timerCount = new TimerCount(60000, 1000);
        timerCount.start();   // 计时器开始计时
    }

    /*
	 * 处理接单消息，handleflag 为"1"表示同意，其他值表示拒绝
	 */
    public void MsgCope(final int messagetype, String messageno, String userid, String carId, final String handleflag) {
        // The endpoint is built on the configured host prefix.
        final String url = StruckConfig.getUrlHostPrefix()
                + "back/doNotNeedSession_cope.action";
        HttpParams params = ApiHttpClient.getParams();
        Logger.d("=====22=messagetype=" + messagetype);
        Logger.d("=====22=messageno=" + messageno);
        params.put("messageno", messageno);
        params.put("userid", userid);
        params.put("carId", carId);
        params.put("messagetype", messagetype);
        params.put("handleflag", handleflag);
        // The order id comes from bean, so initView must have run first.
        params.put("orderId", bean.getOrderId());

        // onPreStart shows the wait dialog and onFinish dismisses it, on success and on failure.
        ApiHttpClient.get(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean and getString throw if "success" or "msg" is missing; the catch
                    // then only logs, so no alert is shown and the push message is not updated.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    // The push message is updated whenever the response parses, whether or not the
                    // server reports success: 1 with "同意" for handleflag "1", otherwise 2 with
                    // "拒绝". It is skipped when the message id is empty.
                    if(!TextUtils.isEmpty(bean.getMsgid())){
                        AppContext.getInstance().updatePushMsg(bean.getMsgid(),
                                handleflag.equals("1") ? 1 : 2,
                                handleflag.equals("1") ? "同意" : "拒绝");
                    }
                    if (!success) {
                        if(TextUtils.isEmpty(msg)){
                            // Falls back to a generic failure text when the server sends no
                            // message.
                            msg = "接单失败";
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDialogJieDan.this);
                        builder.setMessage(msg)
                                .setTitle("失败");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BaseEvent event = new BaseEvent(185,"");
                                // Sticky posting keeps event 185 for subscribers that register
                                // later; the decline button posts it non-sticky.
                                EventBus.getDefault().postSticky(event);
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDialogJieDan.this);
                        builder.setMessage("接单成功")
                                .setTitle("成功");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BaseEvent event = new BaseEvent(185,"");
                                EventBus.getDefault().postSticky(event);
                                // Only the success path also posts event 121, after the sticky
                                // 185.
                                BaseEvent event1 = new BaseEvent(121,"");
                                EventBus.getDefault().post(event1);
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The toast shows the error number and text; the activity stays open until a
                // button or the countdown closes it.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                dismissWaitDialog();
            }
        });
    }

    /**
     * An inner class, so its callbacks can update textView_tip and finish the enclosing activity.
     */
    public class TimerCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 999 ms shows "(59s后关闭)", and %02d pads 5 to "05".
            textView_tip.setText(String.format("(%02ds后关闭)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // The last onTick comes before zero, so the zero text is set here explicitly.
            textView_tip.setText(String.format("(%02ds后关闭)", 0));
            // Any wait dialog still showing is dismissed before finishing, so it is not left
            // attached to the closing activity.
            dismissWaitDialog();
            finish();
        }
    }
}
