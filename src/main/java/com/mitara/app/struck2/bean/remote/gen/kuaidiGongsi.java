package com.mitara.app.struck2.bean.remote.gen;

/**
 * A shipping company. Gson fills it by reflection: each field name is the JSON key it is read from,
 * a missing key leaves the Java default.
 */
public class kuaidiGongsi {
    private int shipCompanyId;
    private String chineseFullName;

    public int getShipCompanyId() {
        return shipCompanyId;
    }

    public String getChineseFullName() {
        return chineseFullName;
    }
}
