/*
 * Groups the values of one payment-related record as private fields with getter and setter pairs:
 * order and user ids, a pay type, three place strings, an owner name, an amount, result and stream
 * strings, a car id, and begin and end values. Each accessor reads or writes only its own field,
 * so nothing is computed or checked here.
 */
package com.mitara.app.struck2.bean.remote;

/**
 * With no declared constructor, payType and carId start at 0, beginDate and endDate at 0L, and
 * every String and the Double amount start null.
 */
public class PaymentInfo {
    private String orderId;
    private String userId;
    /**
     * Held and returned exactly as set; this class does not change the value.
     */
    private String cashPassword;
    /**
     * An int whose meaning this class does not define; any value is accepted, including the 0 of a
     * fresh instance.
     */
    private int payType;
    private String returnPlace;
    private String pickUpPlace;
    private String loadingPlace;
    private String carOwnerName;
    /**
     * A boxed Double, so null means no amount was set, and unboxing a null value into a double
     * throws NullPointerException.
     */
    private Double bingoMoney;
    private String returnResult;
    private String ourStream;
    private int carId;
    /**
     * beginDate and endDate are independent longs, and nothing here requires beginDate to be at
     * most endDate.
     */
    private long beginDate;
    private long endDate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCashPassword() {
        return cashPassword;
    }

    public void setCashPassword(String cashPassword) {
        this.cashPassword = cashPassword;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public void setPickUpPlace(String pickUpPlace) {
        this.pickUpPlace = pickUpPlace;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public Double getBingoMoney() {
        return bingoMoney;
    }

    public void setBingoMoney(Double bingoMoney) {
        this.bingoMoney = bingoMoney;
    }

    public String getReturnResult() {
        return returnResult;
    }

    public void setReturnResult(String returnResult) {
        this.returnResult = returnResult;
    }

    public String getOurStream() {
        return ourStream;
    }

    public void setOurStream(String ourStream) {
        this.ourStream = ourStream;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
