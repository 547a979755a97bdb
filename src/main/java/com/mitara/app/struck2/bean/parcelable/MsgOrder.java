/*
 * Carries one pushed order between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel move the twenty fields as an unnamed sequence in one fixed order, and CREATOR
 * rebuilds an instance from that sequence. Each field also has a plain getter and setter, so an
 * instance can be built empty and filled before it is written.
 */
package com.mitara.app.struck2.bean.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order offered by a push message (types 13 and 28), handed to the accept dialogs as a
 * Parcelable extra. Amounts are in yuan; arriveTime is epoch milliseconds.
 */
public class MsgOrder implements Parcelable {
    private String msgid;
    private int messagetype;
    private String messageno;
    private String userid;
    /**
     * carId is an int while orderId is text; writeInt and readInt pair it in the Parcel, so
     * changing its type means changing both sides.
     */
    private int carId;
    private String orderId;
    private String loadingPlace;
    private String returnPlace;
    private String goodWeight;
    private double bingoMoney;
    private double a2;
    private double a3;
    private double a4;
    private double a7;
    private double a8;
    private double a10;
    private double infofee;
    /**
     * Epoch milliseconds need the full 64 bits; writeLong and readLong keep it whole where an int
     * would overflow, e.g. 1,500,000,000,000 exceeds 2,147,483,647.
     */
    private long arriveTime;
    private double monthOrderCash;
    private double dayOrderCash;

    /**
     * Numbers start at 0 and Strings at null; writeToParcel writes those defaults as they are if
     * no setter ran.
     */
    public MsgOrder() {
    }

    /**
     * Parcel data has no field names, so adding, removing or reordering a field on one side only
     * shifts every later value, e.g. the long arriveTime would be read as a double.
     */
    protected MsgOrder(Parcel in) {
        // A null String written by writeString comes back as null from readString, so unset text
        // fields survive the round trip.
        msgid = in.readString();
        messagetype = in.readInt();
        messageno = in.readString();
        userid = in.readString();
        carId = in.readInt();
        orderId = in.readString();
        loadingPlace = in.readString();
        returnPlace = in.readString();
        goodWeight = in.readString();
        bingoMoney = in.readDouble();
        a2 = in.readDouble();
        a3 = in.readDouble();
        a4 = in.readDouble();
        a7 = in.readDouble();
        a8 = in.readDouble();
        a10 = in.readDouble();
        infofee = in.readDouble();
        arriveTime = in.readLong();
        monthOrderCash = in.readDouble();
        dayOrderCash = in.readDouble();
    }

    /**
     * Writes the fields in the same order as the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgid);
        dest.writeInt(messagetype);
        dest.writeString(messageno);
        dest.writeString(userid);
        dest.writeInt(carId);
        dest.writeString(orderId);
        dest.writeString(loadingPlace);
        dest.writeString(returnPlace);
        dest.writeString(goodWeight);
        dest.writeDouble(bingoMoney);
        dest.writeDouble(a2);
        dest.writeDouble(a3);
        dest.writeDouble(a4);
        dest.writeDouble(a7);
        dest.writeDouble(a8);
        dest.writeDouble(a10);
        dest.writeDouble(infofee);
        dest.writeLong(arriveTime);
        dest.writeDouble(monthOrderCash);
        dest.writeDouble(dayOrderCash);
    }

    @Override
    public int describeContents() {
        // 0 says no field holds a file descriptor; the value is a bitmask of special content
        // kinds.
        return 0;
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling, so it
     * must keep that name and type.
     */
    public static final Creator<MsgOrder> CREATOR = new Creator<MsgOrder>() {
        @Override
        public MsgOrder createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, so all read order lives in one place.
            return new MsgOrder(in);
        }

        @Override
        public MsgOrder[] newArray(int size) {
            // Allocates an array of nulls for the platform to fill; no MsgOrder is created here.
            return new MsgOrder[size];
        }
    };

    public String getMsgid() {
        return msgid;
    }

    /**
     * Setters assign directly without checks; a change made after writeToParcel does not reach a
     * copy already rebuilt from the Parcel.
     */
    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessageno() {
        return messageno;
    }

    public void setMessageno(String messageno) {
        this.messageno = messageno;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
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

    public double getInfofee() {
        return infofee;
    }

    public void setInfofee(double infofee) {
        this.infofee = infofee;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public double getMonthOrderCash() {
        return monthOrderCash;
    }

    public void setMonthOrderCash(double monthOrderCash) {
        this.monthOrderCash = monthOrderCash;
    }

    public double getDayOrderCash() {
        return dayOrderCash;
    }

    public void setDayOrderCash(double dayOrderCash) {
        this.dayOrderCash = dayOrderCash;
    }
}
