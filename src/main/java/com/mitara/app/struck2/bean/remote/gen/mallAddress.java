package com.mitara.app.struck2.bean.remote.gen;

/**
 * A delivery address of the mall. Gson fills it by reflection: each field name is the JSON key it
 * is read from, a missing key leaves the Java default.
 */
public class mallAddress {
    private String address;

    public String getAddress() {
        return address;
    }
}
