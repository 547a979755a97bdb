package com.mitara.app.struck2.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A LinearLayoutManager that survives a list whose data changed before the adapter was
 * notified. Several screens clear or refill their list while a layout is still pending; the
 * plain manager then throws IndexOutOfBoundsException ("Inconsistency detected") from the
 * layout pass. This one skips that layout pass instead, and the next notify lays the list out
 * again from the new data.
 */
public class RecViewLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "RecViewLayoutManager";

    public RecViewLinearLayoutManager(Context context) {
        super(context);
    }

    public RecViewLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "layout skipped: list data changed without notify", e);
        }
    }

    /**
     * Predictive animations compare the old and new layout positions, which is exactly what
     * fails after an unannounced data change.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
