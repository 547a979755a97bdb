package com.mitara.app.struck2.bean.remote;

/**
 * A completed order of the driver. Gson fills it by reflection: each field name is the JSON key it
 * is read from, a missing key leaves the Java default.
 *
 * arriveTime is epoch milliseconds; carbrand is the plate; realName is the driver's name.
 */
public class Task_siji___yiwancheng {
    private long arriveTime;
    private double bingoMoney;
    private int carId;
    private String carbrand;
    private String cheZhuPhone;
    private String realName;
    private String huozhuName;
    private String huoZhuPhone;
    private String loadingPlace;
    private String loadingPlaceAddr;
    private String orderId;
    private String ourstream;
    private String returnPlace;
    private String siJiPhone;
    private String whetherPickUp;
    private String hasEvaluate;
    private String isRed;
    private int publishType;
    private String hzUserId;

    public long getArriveTime() {
        return arriveTime;
    }

    public double getBingoMoney() {
        return bingoMoney;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarbrand() {
        return carbrand;
    }

    public String getCheZhuPhone() {
        return cheZhuPhone;
    }

    public String getRealName() {
        return realName;
    }

    public String getHuozhuName() {
        return huozhuName;
    }

    public String getHuoZhuPhone() {
        return huoZhuPhone;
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

    public String getHasEvaluate() {
        return hasEvaluate;
    }

    public String getIsRed() {
        return isRed;
    }

    public int getPublishType() {
        return publishType;
    }

    public String getHzUserId() {
        return hzUserId;
    }
}
