package com.mitara.app.struck2.bean;

/**
 * A phone entry of an order: the flag (callers pass the order or car id), the mobile number and the
 * plate of the car.
 */
public class PhoneInfo {
    private String flag;
    private String mobile;
    private String carBrand;

    public PhoneInfo(String flag, String mobile, String carBrand) {
        this.flag = flag;
        this.mobile = mobile;
        this.carBrand = carBrand;
    }

    public String getFlag() {
        return flag;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCarBrand() {
        return carBrand;
    }
}
