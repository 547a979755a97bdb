package com.mitara.app.struck2.bean.remote;

/**
 * An order that waits for the car owner's payment (a "rows2" entry of the owner's ongoing orders).
 * Gson fills it by reflection: each field name is the JSON key it is read from, a missing key
 * leaves the Java default.
 *
 * arriveTime and carconfirmtime are epoch milliseconds; brands is the plate and driveNames the
 * driver(s).
 */
public class Task_Cezhu_doing {
    private long arriveTime;
    private double bingoMoney;
    private int carId;
    private long carconfirmtime;
    private String brands;
    private String driveNames;
    private String huoZhuPhone;
    private String huozhuName;
    private String loadingPlace;
    private String loadingPlaceAddr;
    private String orderId;
    private String ourstream;
    private String returnPlace;
    private String siJiPhone;
    private String whetherPickUp;

    public long getArriveTime() {
        return arriveTime;
    }

    public double getBingoMoney() {
        return bingoMoney;
    }

    public int getCarId() {
        return carId;
    }

    public long getCarconfirmtime() {
        return carconfirmtime;
    }

    public String getBrands() {
        return brands;
    }

    public String getDriveNames() {
        return driveNames;
    }

    public String getHuoZhuPhone() {
        return huoZhuPhone;
    }

    public String getHuozhuName() {
        return huozhuName;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOurstream() {
        return ourstream;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public String getSiJiPhone() {
        return siJiPhone;
    }

    public String getWhetherPickUp() {
        return whetherPickUp;
    }
}
