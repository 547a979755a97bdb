/*
 * Drives a three-step wizard that shows one fragment at a time in the content frame and lights the
 * step indicators as each step finishes. initData reads the stored owner flag to choose the
 * starting fragment and set completedStep. The OK button asks the fragment for the current step to
 * run postVerify, and that fragment reports back through onStepComplete, which swaps in the next
 * fragment. completedStep is the state shared by the button handler and the callback. The
 * launching intent's action value decides whether leaving opens the main screen with registration
 * extras or just closes this screen.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.fragment.CezuAddcarFragment;
import com.mitara.app.struck2.fragment.CezuAddrouteFragment;
import com.mitara.app.struck2.fragment.CezuSetsijiFragment;
import com.mitara.app.struck2.interf.StepCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善车主信息
 */
public class ConsummateCezuinfoActivity extends BaseActivity implements StepCallBack {
    /**
     * Value of the "a" intent extra meaning the screen was opened during registration; both exit
     * paths then open MainActivity instead of only finishing.
     */
    public static int ACTION_REGISTER = 1;// 注册
    public static int ACTION_CONSUMMATE = 2;// 完善

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l, linearLayout_r;
    private ImageView imageview_l;
    private TextView textView_title, textView_r;

    private TextView textView_step1, textView_array1, textView_step2, textView_array2, textView_step3;
    private FrameLayout frameLayout_ct;
    private Button button_ok;

    /**
     * carId and carType are filled from step 1's result and handed to later fragments; they stay
     * empty when the wizard starts past step 1.
     */
    String carId = "";
    String carType = "";
    CezuAddcarFragment cezuAddcarFragment = null;
    CezuAddrouteFragment cezuAddrouteFragment = null;
    CezuSetsijiFragment cezuSetsijiFragment = null;
    /**
     * Number of the last finished step, 0 to 3; the OK handler uses it to pick which fragment to
     * verify.
     */
    int completedStep = 0;

    /**
     * Read from the "a" extra in initData; 0 when the extra is missing, which matches neither
     * action constant.
     */
    private int action = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consummate_cezuinfo;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStepComplete(int step, String dataJson) {
        // Recorded before the fragment swap so the next OK press targets the newly shown step.
        completedStep = step;
        if (step == 1) {
            textView_array1.setBackgroundResource(R.drawable.icon_array_light);
            textView_step2.setBackgroundResource(R.drawable.icon_step2_light);
            // dataJson must hold at least "id,type": for "12,box", carId becomes "12" and carType
            // becomes "box", and with no comma the index 1 access throws
            // ArrayIndexOutOfBoundsException.
            carId = dataJson.split(",")[0];
            carType = dataJson.split(",")[1];
            // An existing instance is reused as it is, so its car values stay those set when it
            // was first created.
            if (cezuAddrouteFragment == null) {
                cezuAddrouteFragment = new CezuAddrouteFragment();
                cezuAddrouteFragment.carId = carId;
                cezuAddrouteFragment.carType = carType;
            }
            // replace removes the previous step's fragment from the frame, so only one step is
            // shown at a time.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout_ct, cezuAddrouteFragment, "cezu_addroute")
                    .commit();

        } else if (step == 2) {
            textView_array2.setBackgroundResource(R.drawable.icon_array_light);
            textView_step3.setBackgroundResource(R.drawable.icon_step3_light);

            if (cezuSetsijiFragment == null) {
                cezuSetsijiFragment = new CezuSetsijiFragment();
                cezuSetsijiFragment.carId = carId;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout_ct, cezuSetsijiFragment, "cezu_setsiji")
                    .commit();

        } else if (step == 3) {
            // Posted sticky, so a subscriber that registers later still receives event code 169.
            BaseEvent event = new BaseEvent(169, "");
            EventBus.getDefault().postSticky(event);
            String message = "车主资料已完善成功!";

            // 对话框
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The registration flow closes this screen and opens MainActivity with isReg
                    // true and action "103"; any other flow only closes it.
                    if (ACTION_REGISTER == action) {
                        finish();
                        Intent intentd = new Intent(ConsummateCezuinfoActivity.this, MainActivity.class);
                        intentd.putExtra("isReg", true);
                        intentd.putExtra("action", "103");
                        startActivity(intentd);
                    } else {
                        finish();
                    }
                }
            };
            new AlertDialog.Builder(ConsummateCezuinfoActivity.this)
                    .setMessage(message)
                    .setTitle(null)
                    .setPositiveButton("确定", positiveListener)
                    .show();
        }


    }

    @Override
    public void initView() {
        // Views must be bound before listeners are attached, or the layout fields would still be
        // null here.
        bindViews();

        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        action = intent.getIntExtra("a", 0);
        if (ACTION_REGISTER == action) {
        } else {
            // The right-hand bar button stays visible only when action equals the registration
            // value; every other value, including a missing extra, hides it.
            linearLayout_r.setVisibility(View.INVISIBLE);
        }
        if (ACTION_CONSUMMATE == action || ACTION_REGISTER == action) {

        } else {
            linearLayout_r.setVisibility(View.INVISIBLE);
        }

        // Flag 0 or 1 starts at step 1, flag 2 at step 2 and flag 3 at step 3, with the earlier
        // indicators lit. Any other value adds no fragment and leaves completedStep at 0 with
        // cezuAddcarFragment null, so OK then does nothing.
        int chezhuFlag = StruckConfig.getChezhuFlag();
        System.out.println("chezhuFlag=" + chezhuFlag);
        if (chezhuFlag == 0 || chezhuFlag == 1) {
            completedStep = 0;
            cezuAddcarFragment = new CezuAddcarFragment();
            // add rather than replace because the frame starts empty; later steps use replace in
            // onStepComplete.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_ct, cezuAddcarFragment, "cezu_addcar")
                    .commit();
        } else if (chezhuFlag == 2) {
            completedStep = 1;
            textView_array1.setBackgroundResource(R.drawable.icon_array_light);
            textView_step2.setBackgroundResource(R.drawable.icon_step2_light);
            cezuAddrouteFragment = new CezuAddrouteFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_ct, cezuAddrouteFragment, "cezu_addcar")
                    .commit();

        } else if (chezhuFlag == 3) {
            completedStep = 2;
            textView_array1.setBackgroundResource(R.drawable.icon_array_light);
            textView_step2.setBackgroundResource(R.drawable.icon_step2_light);
            textView_array2.setBackgroundResource(R.drawable.icon_array_light);
            textView_step3.setBackgroundResource(R.drawable.icon_step3_light);
            cezuSetsijiFragment = new CezuSetsijiFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_ct, cezuSetsijiFragment, "cezu_addcar")
                    .commit();
        }

    }

    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        textView_step1 = (TextView) findViewById(R.id.textView_step1);
        textView_array1 = (TextView) findViewById(R.id.textView_array1);
        textView_step2 = (TextView) findViewById(R.id.textView_step2);
        textView_array2 = (TextView) findViewById(R.id.textView_array2);
        textView_step3 = (TextView) findViewById(R.id.textView_step3);
        frameLayout_ct = (FrameLayout) findViewById(R.id.frameLayout_ct);
        button_ok = (Button) findViewById(R.id.button_ok);
    }

    /**
     * Shared handler for the back area, the right bar button and OK, dispatching on the clicked
     * view's id.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                // Same exit rule as the success dialog: registration goes on to MainActivity with
                // action "103".
                case R.id.linearLayout_r:
                    if (ACTION_REGISTER == action) {
                        finish();
                        Intent intentd = new Intent(ConsummateCezuinfoActivity.this, MainActivity.class);
                        intentd.putExtra("isReg", true);
                        intentd.putExtra("action", "103");
                        startActivity(intentd);
                    } else {
                        finish();
                    }
                    break;
                case R.id.button_ok:
                    // Each branch also needs the matching fragment instance to exist; once
                    // completedStep is 3 the button does nothing.
                    if (completedStep == 0 && cezuAddcarFragment != null) {
                        cezuAddcarFragment.postVerify();
                    } else if (completedStep == 1 && cezuAddrouteFragment != null) {
                        cezuAddrouteFragment.postVerify();
                    } else if (completedStep == 2 && cezuSetsijiFragment != null) {
                        cezuSetsijiFragment.postVerify();
                    } else if (completedStep == 3) {
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
