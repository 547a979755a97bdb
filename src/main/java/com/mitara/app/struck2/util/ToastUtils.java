/*
 * Shows a message as a short toast in the given context through a single static helper that cannot
 * be instantiated.
 */
package com.mitara.app.struck2.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
