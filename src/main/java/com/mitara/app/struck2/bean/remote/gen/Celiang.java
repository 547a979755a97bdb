package com.mitara.app.struck2.bean.remote.gen;

/**
 * A car as listed in a fleet (car queue). Gson fills it by reflection: each field name is the JSON
 * key it is read from, a missing key leaves the Java default. id is the row id, carId the car.
 */
public class Celiang {
    private String id;
    private int carId;
    private String carBrand;
    private String carCompanyName;
    private String chezhuName;

    public String getId() {
        return id;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarCompanyName() {
        return carCompanyName;
    }

    public String getChezhuName() {
        return chezhuName;
    }
}
