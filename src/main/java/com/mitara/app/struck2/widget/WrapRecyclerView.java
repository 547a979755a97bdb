/*
 * Shows a list of footer views after the rows of a caller's adapter by installing a private
 * wrapping adapter in the RecyclerView. The wrapper reports the inner count plus the number of
 * footers and gives each footer its own view type. An observer on the inner adapter re-announces
 * the inner adapter's changes as the wrapper's own. Footers live in a list shared with the
 * wrapper, so addFootView works before or after setAdapter.
 */
package com.mitara.app.struck2.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows footer views after the items of its adapter. The adapter given to
 * {@link #setAdapter(Adapter)} is wrapped; {@link #getAdapter()} returns the wrapper, which hands
 * out the original through {@link WrapperAdapter#getWrappedAdapter()}. Footers may be added
 * before or after the adapter is set.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Footer order here is display order; footer k sits at inner count plus k.
     */
    private final List<View> footViews = new ArrayList<View>();
    private FooterAdapter wrapper;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFootView(View view) {
        footViews.add(view);
        if (wrapper != null) {
            // The new footer is the last item, so its position is the new count minus one.
            wrapper.notifyItemInserted(wrapper.getItemCount() - 1);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapper != null) {
            // Stops the previous inner adapter from still announcing changes through a wrapper
            // that is no longer installed.
            wrapper.release();
        }
        wrapper = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    /** Footer view types count down from here, far from any type an app adapter uses. */
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE + 1000;

    private final class FooterAdapter extends Adapter<ViewHolder> implements WrapperAdapter {
        private final Adapter inner;
        /**
         * Inner positions pass through unchanged, because footers only follow the inner rows.
         */
        private final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is announced as a full change, which makes the list rebind everything.
                notifyDataSetChanged();
            }
        };

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(forward);
        }

        void release() {
            inner.unregisterAdapterDataObserver(forward);
        }

        @Override
        public Adapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int n = inner.getItemCount();
            // With 5 inner rows and 2 footers, position 6 is footer 1 and gets type
            // FOOTER_TYPE_BASE + 1.
            return position < n ? inner.getItemViewType(position) : FOOTER_TYPE_BASE + (position - n);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int footer = viewType - FOOTER_TYPE_BASE;
            // Only types in the range of present footers are footers; every other type is created
            // by the inner adapter.
            if (footer >= 0 && footer < footViews.size()) {
                View v = footViews.get(footer);
                // A view can have only one parent, so a footer still attached elsewhere is
                // detached first.
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                // ViewHolder is abstract, hence the empty subclass around the footer view.
                return new ViewHolder(v) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footers are not bound; they show whatever the caller put in them.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
