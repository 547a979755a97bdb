package com.mitara.app.struck2.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A first-level entry of the province/city picker. The picker shows getPickerViewText().
 */
public class ProvinceBean implements IPickerViewData {
    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
