package com.mitara.app.struck2.bean.remote;

/**
 * The car registration record of the current owner. Gson fills it by reflection: each field name is
 * the JSON key it is read from, a missing key leaves the Java default.
 *
 * carType and relyId are ids as text; weight is the load in the server's units.
 */
public class CarRegisterCtroller {
    private String carBrand;
    private String carType;
    private String relyId;
    private double weight;
    private String carComIsure;
    private String carEnhanceInsure;
    private String carGoodsInsure;
    private String driverImage;
    private String haiGuanSiJiImage;
    private String runImage;
    private String runImageBack;

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarType() {
        return carType;
    }

    public String getRelyId() {
        return relyId;
    }

    public double getWeight() {
        return weight;
    }

    public String getCarComIsure() {
        return carComIsure;
    }

    public String getCarEnhanceInsure() {
        return carEnhanceInsure;
    }

    public String getCarGoodsInsure() {
        return carGoodsInsure;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getHaiGuanSiJiImage() {
        return haiGuanSiJiImage;
    }

    public String getRunImage() {
        return runImage;
    }

    public String getRunImageBack() {
        return runImageBack;
    }
}
