/*
 * Stand-in written for this project, NOT the real push SDK. There is no push service here: a
 * push reaches the app as the broadcast Intent its receiver (MyReceiver) is registered for,
 * with the actions and extras named below.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push stand-in: the broadcast actions and extras of a push, and a registration id per install.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    /** JSON text of the push's custom fields. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "push_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    /**
     * @return this install's registration id, made on first use and kept in SharedPreferences.
     * When it is made, it is also announced to the app as an {@link #ACTION_REGISTRATION_ID}
     * broadcast.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
            Intent announce = new Intent(ACTION_REGISTRATION_ID);
            announce.setPackage(context.getPackageName());
            announce.putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(announce);
        }
        return id;
    }

    /** Nothing to resume: there is no push connection. */
    public static void onResume(Context context) {
    }

    /** Nothing to pause: there is no push connection. */
    public static void onPause(Context context) {
    }
}
