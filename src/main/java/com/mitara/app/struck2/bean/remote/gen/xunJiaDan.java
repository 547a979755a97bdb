package com.mitara.app.struck2.bean.remote.gen;

/**
 * An enquiry (quotation request) picked to fill an order. Gson fills it by reflection: each field
 * name is the JSON key it is read from, a missing key leaves the Java default.
 *
 * goodWeight is in tonnes and loadingTime in hours; the flags are booleans.
 */
public class xunJiaDan {
    private String quotationId;
    private String pickUpCode;
    private String pickUpPlace;
    private String returnCode;
    private String returnPlace;
    private String loadingPlace;
    private String containerPosition;
    private int goodWeight;
    private boolean baoGuanModel;
    private boolean shiftSituation;
    private String shiftGuanChangQuYuNum;
    private int loadingTime;
    private boolean emptyWeight;
    private boolean fullWeight;

    public String getQuotationId() {
        return quotationId;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public String getContainerPosition() {
        return containerPosition;
    }

    public int getGoodWeight() {
        return goodWeight;
    }

    public boolean getBaoGuanModel() {
        return baoGuanModel;
    }

    public boolean getShiftSituation() {
        return shiftSituation;
    }

    public String getShiftGuanChangQuYuNum() {
        return shiftGuanChangQuYuNum;
    }

    public int getLoadingTime() {
        return loadingTime;
    }

    public boolean getEmptyWeight() {
        return emptyWeight;
    }

    public boolean getFullWeight() {
        return fullWeight;
    }
}
