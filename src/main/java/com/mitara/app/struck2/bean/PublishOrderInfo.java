/*
 * Holds a published order's summary as six strings: id, time, loading and unloading places, the
 * number of vehicles wanted, and bingocars. The constructor sets all six and the setters replace
 * them one by one. No field is parsed, so counts and times stay as text and a caller must convert
 * them.
 */
package com.mitara.app.struck2.bean;

public class PublishOrderInfo {

    /**
     * Arguments follow the field order below; returnPlace and loadingPlace are both strings, so
     * passing them swapped compiles without any warning.
     */
    public PublishOrderInfo(String orderId, String orderTime, String returnPlace, String loadingPlace, String useCarNum, String bingocars) {
        this.orderId = orderId;
        this.orderTime = orderTime;
        this.returnPlace = returnPlace;
        this.loadingPlace = loadingPlace;
        this.useCarNum = useCarNum;
        this.bingocars = bingocars;
    }

    private String orderId;
    private String orderTime;
    private String returnPlace;
    private String loadingPlace;
    private String useCarNum;
    private String bingocars;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    public String getUseCarNum() {
        return useCarNum;
    }

    public void setUseCarNum(String useCarNum) {
        this.useCarNum = useCarNum;
    }

    public String getBingocars() {
        return bingocars;
    }

    public void setBingocars(String bingocars) {
        this.bingocars = bingocars;
    }
}
