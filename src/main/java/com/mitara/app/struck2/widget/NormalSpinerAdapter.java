/*
 * Specializes AbstractSpinerAdapter for String items, only passing the context to its constructor.
 */
package com.mitara.app.struck2.widget;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context mContext) {
        super(mContext);
    }

}
