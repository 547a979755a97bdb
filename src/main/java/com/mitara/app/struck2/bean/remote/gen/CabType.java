package com.mitara.app.struck2.bean.remote.gen;

/**
 * A container type. Gson fills it by reflection: each field name is the JSON key it is read from, a
 * missing key leaves the Java default. id is boxed, so it stays null when the key is missing.
 */
public class CabType {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
