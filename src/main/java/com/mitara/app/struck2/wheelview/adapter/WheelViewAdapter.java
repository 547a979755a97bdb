package com.mitara.app.struck2.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for View adapter.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the adapter contents change
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer from this adapter.
     *
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Gets the view for the item.
     *
     * @param index       item index
     * @param convertView a view to use
     * @param parent      the parent view
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets the count of items in the adapter
     *
     * @return the count of items
     */
    int getItemsCount();

    /**
     * Gets an empty item view
     *
     * @param convertView a view to use
     * @param parent      the parent view
     * @return the item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

}
