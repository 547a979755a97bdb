/*
 * Stand-in written for this project, NOT the real payment SDK. No payment can be made through
 * it: every payment it is asked for comes back unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Payment stand-in. {@link #startPay} reports the plugin as present (0) and then answers the
 * calling Activity the way a payment screen would, through its onActivityResult, with
 * {@code pay_result = "cancel"} and no {@code result_data}: the order stays unpaid.
 * {@link #installUPPayPlugin(Context)} only logs.
 */
public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";
    /** Request code of the answer given to the calling Activity. */
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * @param tn   the order's transaction number
     * @param mode "00" production, "01" test
     * @return 0: the (stand-in) plugin is present
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Log.i(TAG, "stand-in payment for tn=" + tn + " mode=" + mode + ": answering unpaid");
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra("pay_result", "cancel");
                    try {
                        Method m = Activity.class.getDeclaredMethod("onActivityResult",
                                int.class, int.class, Intent.class);
                        m.setAccessible(true);
                        m.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
                    } catch (Exception e) {
                        Log.w(TAG, "could not answer the payment", e);
                    }
                }
            });
        }
        return 0;
    }

    /** There is no plugin to install; nothing is done. */
    public static void installUPPayPlugin(Context context) {
        Log.i(TAG, "stand-in payment: no plugin to install");
    }
}
