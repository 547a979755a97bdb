package com.mitara.app.struck2.wheelview;

/**
 * Wheel adapter interface
 * <p>getItemsCount() - should return the count of wheel items</p>
 * <p>getItem(index) - should return the item text by index</p>
 * <p>getMaximumLength() - should return the maximum item length</p>
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length.
     * 
     * @return the maximum item length
     */
    int getMaximumLength();
}
