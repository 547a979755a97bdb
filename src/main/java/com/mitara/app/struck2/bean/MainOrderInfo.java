/*
 * Holds the four text values of an order's head row, set once by the constructor and read back
 * through getters; there are no setters and no checks.
 */
package com.mitara.app.struck2.bean;

/**
 * The head row of one order in the shipper's order lists.
 */
public class MainOrderInfo {
    private String orderId;
    private String orderTime;
    private String returnPlace;
    private String loadingPlace;

    /**
     * returnPlace comes before loadingPlace, so swapped arguments still compile.
     */
    public MainOrderInfo(String orderId, String orderTime, String returnPlace, String loadingPlace) {
        this.orderId = orderId;
        this.orderTime = orderTime;
        this.returnPlace = returnPlace;
        this.loadingPlace = loadingPlace;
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
}
