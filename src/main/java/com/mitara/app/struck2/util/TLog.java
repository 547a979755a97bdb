package com.mitara.app.struck2.util;

import android.util.Log;

/**
 * Debug log of the app's own traces, under one tag.
 */
public class TLog {
    public static final String LOG_TAG = "struck";

    private TLog() {
    }

    public static void log(String msg) {
        Log.d(LOG_TAG, String.valueOf(msg));
    }
}
