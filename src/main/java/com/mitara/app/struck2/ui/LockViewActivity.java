/*
 * Gesture-lock screen with two modes chosen by the "key" extra. "lock" checks a drawn pattern
 * against the one StruckConfig stores; any other value sets or resets that pattern. In set mode
 * the first pattern of three or more points is held in pass and drawn on the nine-dot preview, and
 * an identical second pattern is saved, enabling the lock flag if the switch is on. In verify mode
 * a match closes the screen, while repeated mismatches count howmuch down and end in a logout and
 * LoginActivity. The switch turns the lock flag on or off, and the system back key is ignored.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.widget.Lock9View;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 手势锁屏
 */
public class LockViewActivity extends BaseActivity {
    private Lock9View lock9View;
    /**
     * False until a first pattern is accepted; changeView sets it, so the next finished pattern is
     * treated as the confirmation.
     */
    private boolean isdown = false;
    /**
     * First pattern entered in set mode, compared against the confirmation.
     */
    private String pass = "";
    private TextView agin_tex, textView_title;
    private ImageView imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageAight, imageNine;
    private LinearLayout linearLayout_l, linearLayout_r, lock_all;
    private Switch switch1;
    private String isLock = "";//判断是直接加锁还是设置密码
    /**
     * Remaining tries shown after a mismatch. Starting at 4, mismatches toast 4, 3, 2 and 1, and
     * the fifth mismatch finds 0 and logs out.
     */
    private int howmuch = 4;//输入密码的次数
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_view;
    }


    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // isLock stays "" when the activity starts without extras, which selects set/reset
            // mode below.
            isLock = bundle.getString("key");
        }
        lock9View = (Lock9View) findViewById(R.id.lock_9_view);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        lock_all = (LinearLayout) findViewById(R.id.lock_all);
        switch1 = (Switch) findViewById(R.id.switch1);
        textView_title = (TextView) findViewById(R.id.textView_title);
        // Verify mode forces the switch on and locks it, and disables the back container so the
        // screen can only close through a correct pattern.
        if (isLock.equals("lock")) {
            textView_title.setText("验证手势密码");
            lock_all.setVisibility(View.VISIBLE);
            switch1.setChecked(true);
            switch1.setEnabled(false);
            linearLayout_l.setEnabled(false);//禁用返回键
        } else {
            if (StruckConfig.getisLock()) {
                switch1.setChecked(true);
                lock_all.setVisibility(View.VISIBLE);
                textView_title.setText("重置手势密码");
                linearLayout_l.setEnabled(true);//启用返回键
            } else {
                switch1.setChecked(false);
                textView_title.setText("设置手势密码");
                // With locking off, any stored pattern is erased, so a fresh one must be drawn
                // twice.
                StruckConfig.setLock("");
                linearLayout_l.setEnabled(true);//启用返回键
            }
        }
        imageOne = (ImageView) findViewById(R.id.image_one);
        imageTwo = (ImageView) findViewById(R.id.image_two);
        imageThree = (ImageView) findViewById(R.id.image_three);
        imageFour = (ImageView) findViewById(R.id.image_four);
        imageFive = (ImageView) findViewById(R.id.image_five);
        imageSix = (ImageView) findViewById(R.id.image_six);
        imageSeven = (ImageView) findViewById(R.id.image_seven);
        imageAight = (ImageView) findViewById(R.id.image_aight);
        imageNine = (ImageView) findViewById(R.id.image_nine);
        agin_tex = (TextView) findViewById(R.id.agin_tex);
        linearLayout_l.setOnClickListener(this);
        linearLayout_r.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                if (LockViewActivity.this.isLock.equals("lock")) {
                    LockViewActivity.this.textView_title.setText("验证手势密码");
                    String strs=StruckConfig.getLock();
                    // Only an exact string match against the stored pattern closes the screen.
                    if (password.equals(strs)) {
                        finish();
                    } else {
                        if (howmuch == 0) {
                            logout();
                            showLongToast("您的错误操作次数太多,请重新登陆!");
                            // The logout request runs asynchronously, and LoginActivity is started
                            // right away without waiting for its reply.
                            Intent intentd = new Intent(LockViewActivity.this, LoginActivity.class);
                            startActivity(intentd);
                            return;
                        }
                        showLongToast("手势密码输入错误!您还有"+ howmuch+"次机会输入");
                        howmuch--;
                    }
                } else {
                    if (isdown) {
                        // More than 2 characters means at least three dots; shorter confirmations
                        // are rejected without resetting the first entry.
                        if (password.length() > 2) {
                            if (password.equals(pass)) {
                                // The preview is redrawn with the confirmed pattern before it is
                                // stored.
                                changeView(password);
                                StruckConfig.setLock(password);
                                // The pattern is saved either way, but the lock flag is only
                                // switched on when the switch is checked.
                                if (switch1.isChecked()) {
                                    StruckConfig.setisLock(true);
                                }
                                finish();
                            } else {
                                showLongToast("两次输入的手势密码不一致!");
                            }
                        } else {
                            showLongToast("密码长度必须大于2");
                        }

                    } else {
                        if (password.length() > 2) {
                            // changeView also sets isdown, so this branch runs only once per
                            // visit.
                            changeView(password);
                            pass = password;
                            agin_tex.setText("请再设置一次,必须与上一次相同");
                        } else {
                            showLongToast("密码长度必须大于2");
                        }

                    }
                }
            }
        });
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
                if (isChecked) {
                    lock_all.setVisibility(View.VISIBLE);
                    String strs=StruckConfig.getLock();
                    // Turning the switch on with no stored pattern only reveals the pad and
                    // prompts. The flag is set later, when a confirmed pattern is saved while the
                    // switch is checked.
                    if (TextUtils.isEmpty(strs)) {
                        showLongToast("请设置手势密码");
                    } else {
                        StruckConfig.setisLock(isChecked);
                        linearLayout_l.setEnabled(true);
                    }
                } else {
                    // Turning the switch off clears the flag and hides the pad but keeps any
                    // stored pattern.
                    StruckConfig.setisLock(isChecked);
                    lock_all.setVisibility(View.GONE);
                    linearLayout_l.setEnabled(true);
                }
            }
        });
    }

    /**
     * Resets all nine dots, then lights the dot for each character of the pattern. Each character
     * is parsed as one digit, so "1593" lights dots 1, 5, 9 and 3.
     */
    private void changeView(String password) {
        isdown = true;
        oldView();
        String[] ss = new String[password.length()];
        // 逐位高亮手势经过的点
        for (int i = 1; i <= password.length(); i++) {
            showView(Integer.parseInt(String.valueOf(password.charAt(i - 1))));
        }
    }

    /**
     * Gives all nine preview dots the unlit drawable.
     */
    private void oldView() {
        imageOne.setImageResource(R.drawable.driver_mark1);
        imageTwo.setImageResource(R.drawable.driver_mark1);
        imageThree.setImageResource(R.drawable.driver_mark1);
        imageFour.setImageResource(R.drawable.driver_mark1);
        imageFive.setImageResource(R.drawable.driver_mark1);
        imageSix.setImageResource(R.drawable.driver_mark1);
        imageSeven.setImageResource(R.drawable.driver_mark1);
        imageAight.setImageResource(R.drawable.driver_mark1);
        imageNine.setImageResource(R.drawable.driver_mark1);
    }

    /**
     * Lights one preview dot by its number, 1 to 9; any other number changes nothing.
     */
    private void showView(int at) {
        switch (at) {
            case 1:
                imageOne.setImageResource(R.drawable.driver_mark);
                break;
            case 2:
                imageTwo.setImageResource(R.drawable.driver_mark);
                break;
            case 3:
                imageThree.setImageResource(R.drawable.driver_mark);
                break;
            case 4:
                imageFour.setImageResource(R.drawable.driver_mark);
                break;
            case 5:
                imageFive.setImageResource(R.drawable.driver_mark);
                break;
            case 6:
                imageSix.setImageResource(R.drawable.driver_mark);
                break;
            case 7:
                imageSeven.setImageResource(R.drawable.driver_mark);
                break;
            case 8:
                imageAight.setImageResource(R.drawable.driver_mark);
                break;
            case 9:
                imageNine.setImageResource(R.drawable.driver_mark);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back container is handled. Other registered views fall through to the default
        // branch.
        switch (v.getId()) {
            case R.id.linearLayout_l:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    // 屏蔽系统返回键
    @Override
    public void onBackPressed() {
    }
    //退出
    private void logout() {
        // Sends the user id to the logout endpoint by GET. Stored login info is cleared in
        // onFinish and again in onFailure, whatever the reply.
        String url = StruckConfig.getUrlHostPrefix() + "userController/logout.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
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
                // The raw response text is shown to the user as a toast.
                showShortToast(t);
                try {
                    new JSONObject(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                dismissDialog();
               StruckConfig.cleanLoginInfo();
            }

            @Override
            public void onFinish() {
                StruckConfig.cleanLoginInfo();
                dismissDialog();
            }
        });
    }
}
