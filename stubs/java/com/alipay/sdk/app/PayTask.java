/*
 * Stand-in written for this project, NOT Alipay's SDK (no registry serves it). It keeps the one
 * call the app makes and never pays: every payment answers resultStatus "6001" (the user left the
 * payment), so nothing is ever paid through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Hands an order to the payment service and answers its result. */
public class PayTask {

    public static final String RESULT_STATUS = "resultStatus";
    public static final String RESULT = "result";
    public static final String MEMO = "memo";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the order described by orderInfo. Like the real call it is meant to run off the main
     * thread. The stand-in answers at once, unpaid: {resultStatus=6001, result="", memo=用户中途取消}.
     *
     * @param orderInfo        the order string the backend prepared
     * @param isShowPayLoading whether a loading view is shown while paying (ignored here)
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put(RESULT_STATUS, "6001");
        result.put(RESULT, "");
        result.put(MEMO, "用户中途取消");
        return result;
    }
}
