package com.mitara.app.struck2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.db.SqlDb;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Order dialog that plays a looping alert sound from creation until destruction and closes itself
 * after 60 seconds unless the user acts first. All extras are read once, in initView.
 */
public class ActivityDialogFukuang extends Activity {
    private TextView textView_x;
    private TextView textView_time;
    private TextView textView_message;
    private TextView textView_tip;
    private Button button_ok;
    private Button button_cancel;
    private MediaPlayer mpMediaPlayer;
    private TimerCount timerCount;
    //bundle extra
    int messagetype;
    String messageno;
    String userid;
    String carId;
    String cezhu;
    String cezuid;
    String orderId;
    String carBrand;
    String time;
    double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_fu_kuan);
        initView();

        mpMediaPlayer = new MediaPlayer();
        AssetManager am = getAssets();
        AssetFileDescriptor afd = null;
        try {
            // If opening or preparing the asset fails, the exception is only logged and the dialog
            // still appears, without sound.
            afd = am.openFd("meinvtishi.mp3");
            //创建MediaPlayer对象
            mpMediaPlayer.release();
            mpMediaPlayer = new MediaPlayer();
            //设置音频源
            mpMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            //设置循环播放
            mpMediaPlayer.setLooping(true);
            //准备播放
            mpMediaPlayer.prepare();
            //开始播放
            mpMediaPlayer.start();

        } catch (IllegalArgumentException e){
            e.printStackTrace();
            Log.i("tttt", "e===" + e.toString());
        } catch (IllegalStateException e){
            e.printStackTrace();
            Log.i("tttt", "e===" + e.toString());
        } catch (IOException e){
            e.printStackTrace();
            Log.i("tttt", "e===" + e.toString());
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every exit path (X, OK, cancel, timeout) calls finish(), so the sound stops here.
        if (mpMediaPlayer != null) mpMediaPlayer.release();
        if (timerCount != null) timerCount.cancel();
    }

    private void initView() {
        textView_x = (TextView) findViewById(R.id.textView_x);
        textView_time = (TextView) findViewById(R.id.textView_time);
        textView_message = (TextView) findViewById(R.id.textView_message);
        textView_tip = (TextView) findViewById(R.id.textView_tip);
        button_ok = (Button) findViewById(R.id.button_ok);
        button_cancel = (Button) findViewById(R.id.button_cancel);

        textView_x.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
        button_cancel.setOnClickListener(view_listener);

        Intent it = getIntent();
        // Missing extras give 0, 0.0 or null. A null string is shown as "null" in the formatted
        // message.
        messagetype = it.getIntExtra("messagetype", 0);
        messageno = it.getStringExtra("messageno");
        userid = it.getStringExtra("userid");
        carId = it.getStringExtra("carId");
        orderId = it.getStringExtra("orderId");
        price = it.getDoubleExtra("price", 0.0);
        cezhu = it.getStringExtra("cezhu");
        cezuid = it.getStringExtra("cezuid");
        carBrand = it.getStringExtra("carBrand");
        time = it.getStringExtra("time");
        textView_message.setText(String.format("您的订单%s已被%s车主(车牌:%s)抢单", orderId, cezhu, carBrand));
        // This is the device time when the dialog opens, not the "time" extra.
        textView_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));

        //计时
        timerCount = new TimerCount(60 * 1000, 1000);
        timerCount.start();
    }

    View.OnClickListener view_listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.textView_x:
                    finish();
                    break;
                case R.id.button_ok:
                {
                    SqlDb db = SqlDb.get(ActivityDialogFukuang.this.getApplicationContext());
                    // Updates the local order marker and posts event 120 before switching screens.
                    // carBrand is not passed on to PaymentActivity.
                    db.updateOrdermarker(userid, "14", "hz", 0);
                    db.closeDb();
                    BaseEvent event = new BaseEvent(120, "0");
                    EventBus.getDefault().post(event);

                    Intent intent = new Intent(ActivityDialogFukuang.this, PaymentActivity.class);
                    intent.putExtra("messagetype", messagetype);
                    intent.putExtra("messageno", messageno);
                    intent.putExtra("userid", userid);
                    intent.putExtra("carId", carId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("time", time);
                    intent.putExtra("price", price);
                    intent.putExtra("cezhu", cezhu);
                    intent.putExtra("cezuid", cezuid);

                    startActivity(intent);
                    // Finishing after startActivity keeps this dialog out of the back stack and
                    // releases the sound.
                    finish();
                    break;
                }
                case R.id.button_cancel:
                {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /*计数*/
    public class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The label shows 00s, and then the dialog closes exactly as cancel would.
            button_cancel.setText(String.format("稍后支付(%02ds)", 0));

            ActivityDialogFukuang.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows "(59s)".
            button_cancel.setText(String.format("稍后支付(%02ds)", millisUntilFinished / 1000));
        }
    }
}
