/*
 * Draws a divider after each RecyclerView item. getItemOffsets reserves a gap as thick as the
 * divider, below the item or to its right in a horizontal LinearLayoutManager. onDraw then paints
 * the divider drawable into that gap for every visible child. Both methods use isHorizontal and
 * thickness, so the gap and the drawing stay the same size.
 */
package com.mitara.app.struck2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) between the rows of a RecyclerView:
 * below each row of a vertical list, right of each item of a horizontal one. Without a themed
 * divider it draws a one-pixel light grey line.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int FALLBACK_COLOR = 0xFFE0E0E0;

    private final Drawable divider;

    /**
     * @param attrs attributes to read android:listDivider from, or null for the theme's own
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // With null attrs this reads android:listDivider from the context's theme; the TypedArray
        // is recycled once the drawable has been taken.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        Drawable themed = a.getDrawable(0);
        a.recycle();
        divider = themed != null ? themed : new ColorDrawable(FALLBACK_COLOR);
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Layout managers that are not a LinearLayoutManager count as vertical.
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private int thickness(boolean horizontal) {
        int size = horizontal ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // A ColorDrawable has no intrinsic size (-1), so the fallback line and any other sizeless
        // drawable come out 1 px thick.
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        if (horizontal) {
            // Every item gets the gap, the last one included.
            outRect.set(0, 0, thickness(true), 0);
        } else {
            outRect.set(0, 0, 0, thickness(false));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        int size = thickness(horizontal);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                // The divider starts just past the child's right margin, where the offset reserved
                // by getItemOffsets begins, and spans the parent's height minus its padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                // The divider starts just below the child's bottom margin, inside the reserved
                // gap, and spans the parent's width minus its padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
