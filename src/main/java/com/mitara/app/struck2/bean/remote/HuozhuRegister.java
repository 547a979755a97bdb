package com.mitara.app.struck2.bean.remote;

/**
 * The shipper registration record. Gson fills it by reflection: each field name is the JSON key it
 * is read from, a missing key leaves the Java default.
 */
public class HuozhuRegister {
    private String huozhuAbbreviation;
    private String opEmail;

    public String getHuozhuAbbreviation() {
        return huozhuAbbreviation;
    }

    public String getOpEmail() {
        return opEmail;
    }
}
