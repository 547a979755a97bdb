package com.mitara.app.struck2.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Implemented by adapters that wrap another RecyclerView adapter and expose it.
 */
public interface WrapperAdapter {
    /**
     * Returns the wrapped adapter
     *
     * @return the wrapped adapter
     */
    RecyclerView.Adapter getWrappedAdapter();

}
