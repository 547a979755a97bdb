/*
 * Carries one order record for a "my orders" list: identifiers, loading and unloading places, the
 * names and phones of each party, the fee, several text flags and separate status codes for the
 * two sides. Instances start from the no-argument constructor and are filled field by field
 * through setters. Nothing checks a value or ties fields together, so each field holds only what a
 * caller last set. The one derived read is getHasEvaluate, which turns an unset flag into "false",
 * and toString dumps every field.
 */
package com.mitara.app.struck2.bean;

public class MyOrderBean {
    /**
     * “我的”订单信息---“我的”的bean
     */

    //进行一键抢单的标志，1表示普通订单，2表示一键抢单订单
    private int publishType = 1;
    private String ourstream;//一键抢单的信息流水号
    private String orderId;//订单流水号作为唯一标识符
    private int carId;//车辆Id

    private long ArriveTime;//到达时间
    private String returnPlace;//卸货地
    private String loadingPlace;//装货地
    private String loadingPlaceAddr;//装货地详细地址
    private String realName;//货主/车主姓名
    private String huoZhuName;//货主姓名
    private String huoZhuPhone;//货主电话
    /**
     * finishstatus and type are ints that start at 0, which matches neither the 1 nor the 2
     * described for type until a setter runs.
     */
    private int finishstatus;//是否完成该订单
    private int type;//type==1 展示订单可以抢单， type==2展示只能参看
    private String chezuName;//车主姓名
    private String cheZhuPhone;//车主电话
    private String sijiName;//司机姓名
    private String sijiPhone;//司机电话
    private String carBrand;
    /**
     * The fee is a double, so decimal amounts such as 0.1 are stored as the nearest binary value
     * rather than exactly.
     */
    private double bingoMoney;//信息费
    /**
     * whetherPickUp, hasEvaluate and isRed are strings rather than booleans, so callers test them
     * by text, for example "true".equals(...).
     */
    private String whetherPickUp;
    private String hasEvaluate;//true:已经评价；false:尚未评价。
    private String isRed;//未读为true;已读为false
    private String hzUserId;//货主发单userId
    private String czUserId;//车主接单userId

    /**
     * Starts at 0 until setExpire is called, so an order never given a remaining time reads as 0
     * milliseconds.
     */
    private long expire=0;//订单抢单剩余时间，该时间为毫秒表示，只供订单还有剩余时间时，在订单的后面，增加秒表的控件时使用

    /**
     * Both statuses start at -1 rather than 0, so a caller can tell a status that was never set
     * from one set to 0.
     */
    private int czOrderStatus = -1;//车主端订单状态
    private int hzOrderStatus = -1;//货主端订单状态
    private String item;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    /**
     * super() only runs Object's constructor, so every starting value comes from the field
     * initialisers: publishType 1, expire 0, and -1 for both statuses.
     */
    public MyOrderBean() {
        super();
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public long getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(long arriveTime) {
        // No "this." is needed because the field's capital A makes its name differ from the
        // parameter arriveTime.
        ArriveTime = arriveTime;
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

    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    public void setLoadingPlaceAddr(String loadingPlaceAddr) {
        this.loadingPlaceAddr = loadingPlaceAddr;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHuoZhuName() {
        return huoZhuName;
    }

    public void setHuoZhuName(String huoZhuName) {
        this.huoZhuName = huoZhuName;
    }

    public String getHuoZhuPhone() {
        return huoZhuPhone;
    }

    public void setHuoZhuPhone(String huoZhuPhone) {
        this.huoZhuPhone = huoZhuPhone;
    }

    public String getChezuName() {
        return chezuName;
    }

    public void setChezuName(String chezuName) {
        this.chezuName = chezuName;
    }

    public String getCheZhuPhone() {
        return cheZhuPhone;
    }

    public void setCheZhuPhone(String cheZhuPhone) {
        this.cheZhuPhone = cheZhuPhone;
    }

    public String getSijiName() {
        return sijiName;
    }

    public void setSijiName(String sijiName) {
        this.sijiName = sijiName;
    }

    public String getSijiPhone() {
        return sijiPhone;
    }

    public void setSijiPhone(String sijiPhone) {
        this.sijiPhone = sijiPhone;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public double getBingoMoney() {
        return bingoMoney;
    }

    public void setBingoMoney(double bingoMoney) {
        this.bingoMoney = bingoMoney;
    }

    public String getWhetherPickUp() {
        return whetherPickUp;
    }

    public void setWhetherPickUp(String whetherPickUp) {
        this.whetherPickUp = whetherPickUp;
    }

    public String getOurstream() {
        return ourstream;
    }

    public void setOurstream(String ourstream) {
        this.ourstream = ourstream;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinishstatus() {
        return finishstatus;
    }

    public void setFinishstatus(int finishstatus) {
        this.finishstatus = finishstatus;
    }

    /**
     * A null or never-set flag comes back as the string "false", so a caller checking for "true"
     * treats an unknown as not yet evaluated. Any other stored text is returned unchanged,
     * including values that are neither "true" nor "false".
     */
    public String getHasEvaluate() {
        if (hasEvaluate==null){
            return "false";
        }
        return hasEvaluate;
    }

    public void setHasEvaluate(String hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }


    /**
     * Unlike getHasEvaluate, this returns null when the flag was never set, so comparing with
     * "true".equals(getIsRed()) avoids a NullPointerException.
     */
    public String getIsRed() {
        return isRed;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }

    public String getCzUserId() {
        return czUserId;
    }

    public void setCzUserId(String czUserId) {
        this.czUserId = czUserId;
    }

    public long getExpire() {
        return expire;
    }

    /**
     * The value is stored as given, including a negative count.
     */
    public void setExpire(long expire) {
        this.expire = expire;
    }

    public int getHzOrderStatus() {
        return hzOrderStatus;
    }

    public void setHzOrderStatus(int hzOrderStatus) {
        this.hzOrderStatus = hzOrderStatus;
    }

    public int getCzOrderStatus() {
        return czOrderStatus;
    }

    public void setCzOrderStatus(int czOrderStatus) {
        this.czOrderStatus = czOrderStatus;
    }
    public String getHzUserId() {
        return hzUserId;
    }

    public void setHzUserId(String hzUserId) {
        this.hzUserId = hzUserId;
    }
    /**
     * The output includes names and phone numbers. It reads hasEvaluate directly, so an unset flag
     * prints as null here even though getHasEvaluate reports "false".
     */
    @Override
    public String toString() {
        return "MyOrderBean{" +
                "publishType=" + publishType +
                ", ourstream='" + ourstream + '\'' +
                ", orderId='" + orderId + '\'' +
                ", carId=" + carId +
                ", ArriveTime=" + ArriveTime +
                ", returnPlace='" + returnPlace + '\'' +
                ", loadingPlace='" + loadingPlace + '\'' +
                ", loadingPlaceAddr='" + loadingPlaceAddr + '\'' +
                ", realName='" + realName + '\'' +
                ", huoZhuName='" + huoZhuName + '\'' +
                ", huoZhuPhone='" + huoZhuPhone + '\'' +
                ", finishstatus=" + finishstatus +
                ", type=" + type +
                ", chezuName='" + chezuName + '\'' +
                ", cheZhuPhone='" + cheZhuPhone + '\'' +
                ", sijiName='" + sijiName + '\'' +
                ", sijiPhone='" + sijiPhone + '\'' +
                ", carBrand='" + carBrand + '\'' +
                ", bingoMoney=" + bingoMoney +
                ", whetherPickUp='" + whetherPickUp + '\'' +
                ", hasEvaluate='" + hasEvaluate + '\'' +
                ", isRed='" + isRed + '\'' +
                ", hzUserId='" + hzUserId + '\'' +
                ", czUserId='" + czUserId + '\'' +
                ", expire=" + expire +
                ", czOrderStatus=" + czOrderStatus +
                ", hzOrderStatus=" + hzOrderStatus +
                ", item='" + item + '\'' +
                '}';
    }
}
