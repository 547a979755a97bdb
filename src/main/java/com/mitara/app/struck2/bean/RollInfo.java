/*
 * Holds one entry as five strings: order time, loading place, a name, unloading place and price.
 * The constructor sets them all and the setters replace them one at a time. Price and time stay
 * text, so any sorting or arithmetic on them needs parsing first.
 */
package com.mitara.app.struck2.bean;

public class RollInfo {
    private String orderTime;
    private String loadingPlace;
    private String name;
    private String returnPlace;
    /**
     * Because price is a String, comparing it as text puts "10" before "9".
     */
    private String price;

    public RollInfo(String orderTime, String loadingPlace, String name, String returnPlace, String price) {
        this.orderTime = orderTime;
        this.loadingPlace = loadingPlace;
        this.name = name;
        this.returnPlace = returnPlace;
        this.price = price;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
