package com.mitara.app.struck2.util;

import android.util.Log;

/**
 * Debug log of request and response traces.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void show(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
