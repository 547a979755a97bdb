/*
 * Stand-in for KJFrame's HttpCallBack (the library is not served by any registry). Callbacks run
 * on the main thread in this order: onPreStart, onLoading (downloads), onSuccess or onFailure,
 * onFinish. The success callbacks chain: headers and body, then body bytes, then body text.
 */
package org.kymjs.kjframe.http;

import java.util.Map;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(t);
    }

    public void onSuccess(byte[] t) {
        onSuccess(t == null ? "" : new String(t, java.nio.charset.StandardCharsets.UTF_8));
    }

    public void onSuccess(String t) {
    }

    public void onLoading(long count, long current) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
