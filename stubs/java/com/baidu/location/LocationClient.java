/*
 * Stand-in written for this project, NOT the real location SDK. There is no location service
 * here, so the position comes from a setting instead of the device.
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client whose position is a setting: the system property {@value #PROPERTY}, else the
 * value under key {@value #PREF_KEY} in the SharedPreferences file {@value #PREFS}, written as
 * "latitude,longitude" or "latitude,longitude,address" (e.g. "31.2304,121.4737,上海"). While
 * started it hands the position to its listeners on the main thread: once at start and on each
 * {@link #requestLocation()}, and every scan span if the option's span is 1000 ms or more. With
 * no valid setting no fix is given.
 */
public class LocationClient {

    public static final String PROPERTY = "struck.location";
    public static final String PREFS = "location_stand_in";
    public static final String PREF_KEY = "location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (!started) {
                return;
            }
            BDLocation fix = readSetting();
            if (fix != null) {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; only while started. */
    public void requestLocation() {
        if (started) {
            handler.post(deliver);
        }
    }

    private BDLocation readSetting() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            value = sp.getString(PREF_KEY, null);
        }
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        if (parts.length < 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
                return null;
            }
            String addr = parts.length == 3 ? parts[2].trim() : null;
            return new BDLocation(lat, lng, addr, System.currentTimeMillis());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
