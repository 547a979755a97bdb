package com.mitara.app.struck2.bean;

/**
 * One enquiry (quotation request) as the enquiry screens show it. Gson fills it by reflection: each
 * field name is the JSON key it is read from, a missing key leaves the Java default.
 *
 * Flags (baoGuanModel, shiftSituation, emptyWeight, fullWeight, guakaocompInsure, delayInsure) and
 * amounts are kept as text, so "true"/"false" and numbers read alike; orderTime is epoch
 * milliseconds as text. buzType and carType are ids; carAge is in years, loadingTime in hours.
 */
public class EnquiryInfo {
    private String quotationId;
    private String pickUpPlace;
    private String returnPlace;
    private String loadingPlace;
    private String baseMoveCost;
    private String totalMoney;
    private Short buzType;
    private Short carType;
    private String goodWeight;
    private int carAge;
    private Short thirdInsurance;
    private Short wuLiuDutyInsure;
    private String baoGuanModel;
    private String shiftSituation;
    private String customsdeliverAddress;
    private String customsdeliverContact;
    private String shiftGuanChangQuYuNum;
    private String ontimeRate;
    private String guakaocompCapital;
    private String guakaocompInsure;
    private String delayInsure;
    private int loadingTime;
    private String orderTime;
    private String loadingContactMan;
    private String emptyWeight;
    private String fullWeight;

    public String getQuotationId() {
        return quotationId;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public String getBaseMoveCost() {
        return baseMoveCost;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public Short getBuzType() {
        return buzType;
    }

    public Short getCarType() {
        return carType;
    }

    public String getGoodWeight() {
        return goodWeight;
    }

    public int getCarAge() {
        return carAge;
    }

    public Short getThirdInsurance() {
        return thirdInsurance;
    }

    public Short getWuLiuDutyInsure() {
        return wuLiuDutyInsure;
    }

    public String getBaoGuanModel() {
        return baoGuanModel;
    }

    public String getShiftSituation() {
        return shiftSituation;
    }

    public String getCustomsdeliverAddress() {
        return customsdeliverAddress;
    }

    public String getCustomsdeliverContact() {
        return customsdeliverContact;
    }

    public String getShiftGuanChangQuYuNum() {
        return shiftGuanChangQuYuNum;
    }

    public String getOntimeRate() {
        return ontimeRate;
    }

    public String getGuakaocompCapital() {
        return guakaocompCapital;
    }

    public String getGuakaocompInsure() {
        return guakaocompInsure;
    }

    public String getDelayInsure() {
        return delayInsure;
    }

    public int getLoadingTime() {
        return loadingTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getLoadingContactMan() {
        return loadingContactMan;
    }

    public String getEmptyWeight() {
        return emptyWeight;
    }

    public String getFullWeight() {
        return fullWeight;
    }
}
