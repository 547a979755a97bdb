/*
 * Lets the user choose the server base address from four fixed entries or a typed custom one, and
 * toggle two stored flags, writing them to StruckConfig only when the confirm button is pressed.
 * initView binds the views, fills labels with the push registration ID, user ID and app version,
 * and attaches the listeners. initData then reads the stored host and flags back and checks the
 * matching radio button, enabling the text field only for the custom choice. Two labels share one
 * tap counter: five quick taps on the same label either copy the registration ID or store fixed
 * order and car values and start LocationService.
 */
package com.mitara.app.struck2.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.service.LocationService;

import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 设置
 */
public class SettingHostActivity extends BaseActivity {


    LinearLayout linearLayout_l;
    EditText editText_api_url;
    TextView textView_registrationID;
    TextView textView_userid;
    TextView textView_about;

    Button button_ok;
    CheckBox checkBox_show_code;

    RadioGroup radioGroup_cc;

    RadioButton radioButton_url1;
    RadioButton radioButton_url2;
    RadioButton radioButton_url3;

    RadioButton radioButton_url4;

    RadioButton radioButton_cus;

    TextView textView_serveradd;

    CheckBox checkBox_xiaxian;

    /**
     * Index order matters: entries 0 to 3 map to radioButton_url1 to radioButton_url4 in initView,
     * initData and the save branch, and only entry 0 gets the extra label prefix, so adding an
     * entry means adding a radio button and a branch in all three places.
     */
    List<String> urls = Arrays.asList("https://www.haulage.example/", "http://192.168.0.66:8080/","http://192.168.0.201:8080/", "http://192.168.0.132:8080/");


    /**
     * Every view field is null until this runs, so initView calls it before touching any of them.
     */
    private void bindViews() {
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        editText_api_url = (EditText) findViewById(R.id.editText_api_url);
        textView_registrationID = (TextView) findViewById(R.id.textView_registrationID);
        textView_userid = (TextView) findViewById(R.id.textView_userid);
        textView_about = (TextView) findViewById(R.id.textView_about);
        textView_serveradd = (TextView) findViewById(R.id.textView_serveradd);
        button_ok = (Button) findViewById(R.id.button_ok);
        checkBox_show_code = (CheckBox) findViewById(R.id.checkBox_show_code);
        checkBox_xiaxian = (CheckBox) findViewById(R.id.checkBox_xiaxian);
        radioGroup_cc = (RadioGroup) findViewById(R.id.radioGroup_cc);
        radioButton_url1 = (RadioButton) findViewById(R.id.radioButton_url1);
        radioButton_url2 = (RadioButton) findViewById(R.id.radioButton_url2);
        radioButton_url3 = (RadioButton) findViewById(R.id.radioButton_url3);
        radioButton_url4 = (RadioButton) findViewById(R.id.radioButton_url4);
        radioButton_cus = (RadioButton) findViewById(R.id.radioButton_cus);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_host;
    }


    /**
     * Clicks in this screen are routed through view_listener and the inline listeners set in
     * initView.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Shared by the back area and the confirm button; any other view id matches no case and does
     * nothing.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.button_ok:
                    // The first checked fixed button wins; only when none of the four is checked
                    // is the custom text used, trimmed so leading or trailing spaces are not
                    // stored.
                    String url_host = "";
                    if (radioButton_url1.isChecked()) {
                        url_host = urls.get(0);
                    } else if (radioButton_url2.isChecked()) {
                        url_host = urls.get(1);
                    } else if (radioButton_url3.isChecked()) {
                        url_host = urls.get(2);
                    } else if (radioButton_url4.isChecked()) {
                        url_host = urls.get(3);
                    } else {
                        url_host = editText_api_url.getText().toString().trim();
                    }

                    // An empty host shows a toast and returns before anything is written, leaving
                    // the screen open so the user can correct it.
                    if (StringUtils.isEmpty(url_host)) {
                        showLongToast("url is empty!");
                        return;
                    }
                    // The host and both flags are saved together only after the host passed the
                    // check, then the screen closes.
                    StruckConfig.setUrlHost(url_host);
                    StruckConfig.setShowSmsCode(checkBox_show_code.isChecked());
                    StruckConfig.setXiaxian(checkBox_xiaxian.isChecked());
                    showLongToast("已保存!");
                    finish();
                    break;

            }
        }
    };



    /**
     * Tap-detection state shared by both label listeners below; lastViewId keeps taps on different
     * labels from adding to one count.
     */
    private int count = 0;//点击次数
    private long firstTime = 0;//上次点击的时间
    private long interval = 300;//时间间隔
    private int lastViewId = 0;//上次点击的控件

   @Override
    public void initView() {
        bindViews();
        String registid = String.format("本机推送RegistrationID:%s", JPushInterface.getRegistrationID(SettingHostActivity.this));
        textView_registrationID.setText(registid);
        textView_userid.setText("UserID:" + StruckConfig.getUserUid());
        radioButton_url1.setText("正式地址:" + urls.get(0));
        radioButton_url2.setText(urls.get(1));
        radioButton_url3.setText(urls.get(2));
        radioButton_url4.setText(urls.get(3));

        // Looks up this app's own package; any failure only prints the stack trace and the about
        // label keeps its layout text.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = String.format("当前版本:%s (%s)", info.versionName, info.versionCode);
            textView_about.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }

       // Five taps, each within interval ms of the previous one on this same label, trigger the
       // copy: taps at 0, 200, 450, 700 and 950 ms give count 1 to 5, while a gap of 301 ms resets
       // count to 1.
       textView_registrationID.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               long secondTime = System.currentTimeMillis();
               //如果两次的时间差小于规定时间间隔（差越小说明点的越快）
               if (secondTime - firstTime <= interval && lastViewId == v.getId()) {
                   count++;
               } else {
                   count = 1;
               }
               firstTime = secondTime;
               lastViewId = v.getId();
               Logger.d("count=" + count);
               if (count == 5) {
                   // Resetting to 0 means the next quick tap makes count 1, so another full run of
                   // five is needed to copy again.
                   count = 0;
                   String qrcodeTxt = JPushInterface.getRegistrationID(SettingHostActivity.this);
                   // Below API 11 only the older text clipboard exists; ClipData and
                   // setPrimaryClip need 11 or later, and the clip uses the ID as both label and
                   // text.
                   if (Build.VERSION.SDK_INT < 11) {
                       android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getApplicationContext()
                               .getSystemService(Context.CLIPBOARD_SERVICE);
                       clipboard.setText(qrcodeTxt);
                   } else {
                       android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getApplicationContext()
                               .getSystemService(Context.CLIPBOARD_SERVICE);
                       ClipData clip = ClipData.newPlainText(qrcodeTxt, qrcodeTxt);
                       clipboard.setPrimaryClip(clip);
                   }
                   Toast.makeText(SettingHostActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
               }
           }
       });

        // Same five-tap gesture and shared counter as the registration label, but here it stores
        // two fixed values and starts LocationService.
        textView_serveradd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long secondTime = System.currentTimeMillis();
                //如果两次的时间差小于规定时间间隔（差越小说明点的越快）
                if (secondTime - firstTime <= interval && lastViewId == v.getId()) {
                    count++;
                } else {
                    count = 1;
                }
                firstTime = secondTime;
                lastViewId = v.getId();
                Logger.d("count=" + count);
                if (count == 5) {
                    count = 0;
                    // Both values are written before startService, so they are already in
                    // StruckConfig when the service is started.
                    StruckConfig.setLocaOrderId("170227000000019");
                    StruckConfig.setCarId("138");
                    Intent intent = new Intent(SettingHostActivity.this, LocationService.class);
                    startService(intent);
                    Toast.makeText(SettingHostActivity.this, "GPS启动成功", Toast.LENGTH_SHORT).show();
                }

            }
        });


        linearLayout_l.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
        // Only the custom button enables the text field; the four fixed buttons disable it, the
        // same rule initData applies on load.
        radioGroup_cc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButton_cus.getId()) {
                    editText_api_url.setEnabled(true);
                } else {
                    editText_api_url.setEnabled(false);
                }
            }
        });

    }

    /**
     * Uses the fields bound in initView, so it must run after it; the stored host must equal a
     * list entry exactly to select that fixed button, otherwise the custom button is checked.
     */
    @Override
    public void initData() {
        String urlhost = StruckConfig.getUrlHost();
        // The field always receives the stored host, so it shows the current address even when a
        // fixed button disables it.
        editText_api_url.setText(urlhost);
        checkBox_show_code.setChecked(StruckConfig.getIsShowSmsCode());
        checkBox_xiaxian.setChecked(StruckConfig.getXiaxian());

        if (urlhost.equals(urls.get(0))) {
            radioButton_url1.setChecked(true);
            editText_api_url.setEnabled(false);
        } else if (urlhost.equals(urls.get(1))) {
            radioButton_url2.setChecked(true);
            editText_api_url.setEnabled(false);
        } else if (urlhost.equals(urls.get(2))) {
            radioButton_url3.setChecked(true);
            editText_api_url.setEnabled(false);
        } else if (urlhost.equals(urls.get(3))) {
            radioButton_url4.setChecked(true);
            editText_api_url.setEnabled(false);
        } else {
            radioButton_cus.setChecked(true);
            editText_api_url.setEnabled(true);
        }
    }

}
