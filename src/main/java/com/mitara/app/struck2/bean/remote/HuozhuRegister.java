package com.mitara.app.struck2.bean.remote;

/**
 * The shipper registration record. Gson fills it by reflection: each field name is the JSON key it
 * is read from, a missing key leaves the Java default.
 */
public class HuozhuRegister {
    /** Posted and answered as "huoZhuAbbreviation" (InfoHuozuActivity, HuoFragment, ShipperMessageActivity). */
    private String huoZhuAbbreviation;
    private String opEmail;

    public String getHuozhuAbbreviation() {
        return huoZhuAbbreviation;
    }

    public String getOpEmail() {
        return opEmail;
    }
}
