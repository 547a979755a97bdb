package com.mitara.app.struck2.bean;

/**
 * A car of the current owner as offered in the route screens: the plate (name), the car id and the
 * id of its car type.
 */
public class CarType1 {
    private String name;
    private String id;
    private String carTypeId;

    public CarType1(String name, String id, String carTypeId) {
        this.name = name;
        this.id = id;
        this.carTypeId = carTypeId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCarTypeId() {
        return carTypeId;
    }
}
