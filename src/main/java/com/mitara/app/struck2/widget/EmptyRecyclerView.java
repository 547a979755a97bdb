/*
 * Keeps an optional empty view in step with the adapter. The observer re-runs checkIfEmpty on
 * changes, insertions and removals, setAdapter moves that observer from the old adapter to the new
 * one, and setEmptyView checks at once.
 */
package com.mitara.app.struck2.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows its empty view, and hides itself, while its adapter is missing or has
 * no items, and swaps back as soon as items arrive.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Range-changed and moved events are not overridden because they leave the item count
     * unchanged.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering from the old adapter first stops it from toggling visibility after it has
        // been replaced.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Without an empty view nothing is toggled, and the list keeps its current visibility.
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list becomes GONE rather than INVISIBLE, so it takes no layout space while the empty
        // view shows.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
