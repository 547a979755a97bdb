/*
 * A callback that delivers one untyped result object through OnBackResult.
 */
package com.mitara.app.struck2.interf;

public interface ICallbackResult {

    public void OnBackResult(Object obj);

}
