package com.mitara.app.struck2.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells a pull-down container whether its list sits at its top.
 */
public class AttachUtil {

    private AttachUtil() {
    }

    /**
     * True when the list shows its first item with that item's top edge at (or below) the list's
     * top padding, or when the list is empty; false once it has scrolled down.
     */
    public static boolean isRecyclerViewAttach(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return true;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int first;
        if (manager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else {
            first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        }
        if (first > 0) {
            return false;
        }
        View top = recyclerView.getChildAt(0);
        return top.getTop() >= recyclerView.getPaddingTop();
    }
}
