/*
 * A single callback, callbackFun1, that passes an int value to whoever implements it.
 */
package com.mitara.app.struck2.interf;

public interface ChangeTopText {

    public void callbackFun1(int ret);

}
