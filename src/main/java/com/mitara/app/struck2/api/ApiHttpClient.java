/*
 * Routes the app's HTTP traffic through one shared KJHttp: getParams seeds request parameters with
 * the stored cookie, and post, get and cancelAll pass straight through to it.
 */
package com.mitara.app.struck2.api;

import com.mitara.app.struck2.StruckConfig;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * The app's HTTP client: every request carries the session cookie saved at login.
 */
public class ApiHttpClient {
    /**
     * Shared by every caller, so cancelAll stops requests started from any screen.
     */
    private static final KJHttp kjHttp = new KJHttp();

    private ApiHttpClient() {
    }

    public static HttpParams getParams() {
        HttpParams params = new HttpParams();
        String cookie = StruckConfig.getCookie();
        // A null or zero-length cookie adds no header.
        if (cookie != null && cookie.length() > 0) {
            params.putHeaders("Cookie", cookie);
        }
        return params;
    }

    public static void post(String url, HttpParams params, HttpCallBack callBack) {
        kjHttp.post(url, params, callBack);
    }

    public static void get(String url, HttpParams params, HttpCallBack callBack) {
        kjHttp.get(url, params, callBack);
    }

    public static void cancelAll() {
        kjHttp.cancelAll();
    }
}
