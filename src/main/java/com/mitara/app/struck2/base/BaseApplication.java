package com.mitara.app.struck2.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base that makes the process context reachable from anywhere.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context context() {
        return context;
    }
}
