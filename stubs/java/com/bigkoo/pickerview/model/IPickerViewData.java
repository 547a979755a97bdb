/*
 * Stand-in written for this project, NOT the real picker library: the item contract of the
 * replacement OptionsPickerView beside it.
 */
package com.bigkoo.pickerview.model;

/** An item of an options picker column that supplies its own label. */
public interface IPickerViewData {
    String getPickerViewText();
}
