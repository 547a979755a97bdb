/*
 * Declares two setup hooks: initView, which takes a root View, and initData.
 */
package com.mitara.app.struck2.interf;

import android.view.View;

public interface BaseFragmentInterface {

    public void initView(View view);

    public void initData();

}
