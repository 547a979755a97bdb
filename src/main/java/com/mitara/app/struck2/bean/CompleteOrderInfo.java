/*
 * Holds one completed order as seven strings fixed by the constructor and exposed only through
 * getters, so an instance cannot change after it is created.
 */
package com.mitara.app.struck2.bean;

/**
 * One completed order as listed on the shipper's completed-orders page. Every value is kept as the
 * text the server sent.
 */
public class CompleteOrderInfo {
    private String orderId;
    private String orderTime;
    private String returnPlace;
    private String loadingPlace;
    private String useCarNum;
    private String bingocars;
    private String arriveTime;

    /**
     * Seven positional Strings: the argument order must be orderId, orderTime, returnPlace,
     * loadingPlace, useCarNum, bingocars, arriveTime, since swapped values still compile.
     */
    public CompleteOrderInfo(String orderId, String orderTime, String returnPlace,
            String loadingPlace, String useCarNum, String bingocars, String arriveTime) {
        this.orderId = orderId;
        this.orderTime = orderTime;
        this.returnPlace = returnPlace;
        this.loadingPlace = loadingPlace;
        // useCarNum stays text; nothing here parses it as a number.
        this.useCarNum = useCarNum;
        this.bingocars = bingocars;
        this.arriveTime = arriveTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public String getUseCarNum() {
        return useCarNum;
    }

    public String getBingocars() {
        return bingocars;
    }

    public String getArriveTime() {
        return arriveTime;
    }
}
