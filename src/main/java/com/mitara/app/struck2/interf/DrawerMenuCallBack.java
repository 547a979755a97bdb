/*
 * A click callback that reports the clicked View, its position and a menu type string.
 */
package com.mitara.app.struck2.interf;

import android.view.View;

public interface DrawerMenuCallBack {

    void onItemClick(View view, int position, String menuType);
}
