/*
 * Holds one business bill row as nineteen strings, set once by the constructor and read back
 * through getters; nothing here parses, checks or converts them. Three fields are public, so they
 * can also be read or written directly, and the matching getter then returns whatever was written.
 */
package com.mitara.app.struck2.bean;

/**
 * One order row of the business bill, every value kept as the text the server sent (so a missing
 * value may be "" or "null"). arriveTime, loadingPlace and finishstatus are also read as fields by
 * the bill screen.
 */
public class BusinessBillInfo {
    private String orderId;
    public String arriveTime;
    public String loadingPlace;
    private String realName;
    private String carBrand;
    private String soNum;
    private String containerNo;
    private String sealNo;
    private String containerType;
    private String returnPlace;
    private String baseMovePrice;
    private String a18;
    private String a19a10;
    private String otherFee;
    /**
     * totals is stored as given; it is not computed from baseMovePrice, a18, a19a10 and otherFee.
     */
    private String totals;
    private String remarks;
    /**
     * actualMoney is likewise kept apart from totals, and no code here relates the two.
     */
    private String actualMoney;
    /**
     * Any text is accepted; no set of status values is enforced here.
     */
    public String finishstatus;
    private String carId;

    /**
     * Nineteen positional String parameters: swapping two still compiles, so callers must pass
     * them in exactly this order, orderId first and carId last.
     */
    public BusinessBillInfo(String orderId, String arriveTime, String loadingPlace, String realName,
            String carBrand, String soNum, String containerNo, String sealNo, String containerType,
            String returnPlace, String baseMovePrice, String a18, String a19a10, String otherFee,
            String totals, String remarks, String actualMoney, String finishstatus, String carId) {
        this.orderId = orderId;
        this.arriveTime = arriveTime;
        this.loadingPlace = loadingPlace;
        this.realName = realName;
        this.carBrand = carBrand;
        this.soNum = soNum;
        this.containerNo = containerNo;
        this.sealNo = sealNo;
        this.containerType = containerType;
        this.returnPlace = returnPlace;
        this.baseMovePrice = baseMovePrice;
        this.a18 = a18;
        this.a19a10 = a19a10;
        this.otherFee = otherFee;
        this.totals = totals;
        this.remarks = remarks;
        this.actualMoney = actualMoney;
        this.finishstatus = finishstatus;
        // Strings are immutable, so the object changes only through the three public fields.
        this.carId = carId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public String getRealName() {
        return realName;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getSoNum() {
        return soNum;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public String getSealNo() {
        return sealNo;
    }

    public String getContainerType() {
        return containerType;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public String getBaseMovePrice() {
        return baseMovePrice;
    }

    public String getA18() {
        return a18;
    }

    public String getA19a10() {
        return a19a10;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public String getTotals() {
        return totals;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    /**
     * May differ from the constructor argument if the public field was reassigned.
     */
    public String getFinishstatus() {
        return finishstatus;
    }

    public String getCarId() {
        return carId;
    }
}
