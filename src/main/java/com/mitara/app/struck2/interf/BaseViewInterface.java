/*
 * Declares two parameterless setup hooks, initView and initData.
 */
package com.mitara.app.struck2.interf;

public interface BaseViewInterface {

    public void initView();

    public void initData();

}
