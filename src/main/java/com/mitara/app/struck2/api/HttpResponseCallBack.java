package com.mitara.app.struck2.api;

/**
 * Answer of BaseActivity.httpPostWith(out)ProgressDialog; a failure is shown by BaseActivity.
 */
public abstract class HttpResponseCallBack {

    public abstract void onSuccess(String t);
}
