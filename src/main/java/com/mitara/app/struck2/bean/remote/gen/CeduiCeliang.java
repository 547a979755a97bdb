package com.mitara.app.struck2.bean.remote.gen;

/**
 * A car of a fleet as handed to the car screens. Gson fills it by reflection: each field name is
 * the JSON key it is read from, a missing key leaves the Java default.
 */
public class CeduiCeliang {
    private int carId;

    public int getCarId() {
        return carId;
    }
}
