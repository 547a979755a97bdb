/*
 * Holds one received message about an order: user, message type and number, order, car, places,
 * weight, fees and other order details. The eighteen-argument constructor fills those fields. It
 * leaves carUserId null and leaves accrualscash, infofee, a2, a3, a4, a7, a8 and a10 at 0.0, so
 * these must be set afterwards through setters or the public fields. Similar values use different
 * types: bingoMoney and monthOrderCash are doubles, while dayOrderCash and arriveTime are strings.
 */
package com.mitara.app.struck2.bean;

public class ReceiveInfo {

    /**
     * These doubles start at 0.0, so a value that was never set cannot be told apart from a real
     * zero.
     */
    public double a7; // 保管费收
    public double a8;//超时费收
    public double a10;//取消费
    public double a2;//技术服务费付
    public double a3;//取消费网上透付付
    public double a4;//技术服务费收
    public String userId;
    public String messagetype;
    public String messageno;
    /**
     * carId is a String here but an int in MyOrderBean, so copying between the two needs
     * Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    public String carId;
    public String orderId;
    public String loadingPlace;
    public String returnPlace;
    public String goodWeight;
    /**
     * dayOrderCash is text while monthOrderCash is a double, so the day value must be parsed
     * before the two can be added or compared.
     */
    public double bingoMoney;
    /**
     * Stored as text here, while MyOrderBean keeps the arrive time as a long.
     */
    public String arriveTime;
    public String execpName;
    public int baoGuanModel;
    public String bingorights;
    public String remarkt;
    public String containerType;
    public String pickUpPlace;
    public double monthOrderCash;
    public String dayOrderCash;
    public String carUserId;
    public double accrualscash;//保管费网上透付收
    public double infofee;//保管费网上透付付

    /**
     * Each getter and setter reads or writes its public field directly with no check or default,
     * so setting the field and calling the setter have the same effect.
     */
    public double getA7() {
        return a7;
    }

    public void setA7(double a7) {
        this.a7 = a7;
    }

    public double getA8() {
        return a8;
    }

    public void setA8(double a8) {
        this.a8 = a8;
    }

    public double getA10() {
        return a10;
    }

    public void setA10(double a10) {
        this.a10 = a10;
    }

    /**
     * Many neighbouring parameters are Strings, so two swapped arguments compile without error and
     * only show up as wrong data.
     */
    public ReceiveInfo(String userId, String messagetype, String messageno, String carId, String orderId, String loadingPlace, String returnPlace, String goodWeight, double bingoMoney, String arriveTime, String execpName, int baoGuanModel, String bingorights, String remarkt, String containerType, String pickUpPlace, double monthOrderCash, String dayOrderCash) {
        this.userId = userId;
        this.messagetype = messagetype;
        this.messageno = messageno;
        this.carId = carId;
        this.orderId = orderId;
        this.loadingPlace = loadingPlace;
        this.returnPlace = returnPlace;
        this.goodWeight = goodWeight;
        this.bingoMoney = bingoMoney;
        this.arriveTime = arriveTime;
        this.execpName = execpName;
        this.baoGuanModel = baoGuanModel;
        this.bingorights = bingorights;
        this.remarkt = remarkt;
        this.containerType = containerType;
        this.pickUpPlace = pickUpPlace;
        this.monthOrderCash = monthOrderCash;
        this.dayOrderCash = dayOrderCash;
    }

    public String getCarUserId() {
        return carUserId;
    }

    public void setCarUserId(String carUserId) {
        this.carUserId = carUserId;
    }

    public double getAccrualscash() {
        return accrualscash;
    }

    public void setAccrualscash(double accrualscash) {
        this.accrualscash = accrualscash;
    }

    public double getInfofee() {
        return infofee;
    }

    public void setInfofee(double infofee) {
        this.infofee = infofee;
    }

    public double getA2() {
        return a2;
    }

    public void setA2(double a2) {
        this.a2 = a2;
    }

    public double getA3() {
        return a3;
    }

    public void setA3(double a3) {
        this.a3 = a3;
    }

    public double getA4() {
        return a4;
    }

    public void setA4(double a4) {
        this.a4 = a4;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessageno() {
        return messageno;
    }

    public void setMessageno(String messageno) {
        this.messageno = messageno;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public String getGoodWeight() {
        return goodWeight;
    }

    public void setGoodWeight(String goodWeight) {
        this.goodWeight = goodWeight;
    }

    public double getBingoMoney() {
        return bingoMoney;
    }

    public void setBingoMoney(double bingoMoney) {
        this.bingoMoney = bingoMoney;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getExecpName() {
        return execpName;
    }

    public void setExecpName(String execpName) {
        this.execpName = execpName;
    }

    public int getBaoGuanModel() {
        return baoGuanModel;
    }

    public void setBaoGuanModel(int baoGuanModel) {
        this.baoGuanModel = baoGuanModel;
    }

    public String getBingorights() {
        return bingorights;
    }

    public void setBingorights(String bingorights) {
        this.bingorights = bingorights;
    }

    public String getRemarkt() {
        return remarkt;
    }

    public void setRemarkt(String remarkt) {
        this.remarkt = remarkt;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public void setPickUpPlace(String pickUpPlace) {
        this.pickUpPlace = pickUpPlace;
    }

    public double getMonthOrderCash() {
        return monthOrderCash;
    }

    public void setMonthOrderCash(double monthOrderCash) {
        this.monthOrderCash = monthOrderCash;
    }

    public String getDayOrderCash() {
        return dayOrderCash;
    }

    public void setDayOrderCash(String dayOrderCash) {
        this.dayOrderCash = dayOrderCash;
    }
}
