package com.mitara.app.struck2.bean;

/**
 * A spinner entry for a car type or a container type: the display name and the server id.
 */
public class CarType {
    private String name;
    private String id;

    public CarType(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
