/*
 * A callback that reports a finished step by its number, along with a message.
 */
package com.mitara.app.struck2.interf;

public interface StepCallBack {

    void onStepComplete(int step, String message);
}
