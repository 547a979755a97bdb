/*
 * Carries one saved route as private fields with getters only, so once built by the no-argument
 * constructor its values change only through reflection. Readers must expect nulls: every String
 * and both Integer fields stay null for an absent key, while highSpeed and loadingTime fall back
 * to 0.
 */
package com.mitara.app.struck2.bean;

/**
 * A saved route (car queue template) as the route screen edits it. Gson fills it by reflection:
 * each field name is the JSON key it is read from, a missing key leaves the Java default.
 *
 * Flags are kept as text ("true"/"false"); carLevel and printBill are codes as text; highSpeed is 0
 * to 3 and loadingTime in hours. buzType and subbuzType are business type ids.
 */
public class RouteDetail {
    private String id;
    private String name;
    /**
     * buzType and subbuzType are boxed Integer, so an absent key stays null and unboxing it into
     * an int throws a NullPointerException; check for null first.
     */
    private Integer buzType;
    private Integer subbuzType;
    private String carType;
    private String containerType;
    private String containerPosition;
    private String returnCode;
    private String pickUpCode;
    private String carLevel;
    private String outsidepickuphandle;
    private String printBill;
    private String takeBillPlace;
    private String takeBillTele;
    /**
     * Primitive int: a missing key and an explicit 0 both read as 0, so 0 cannot tell absent from
     * the lowest level.
     */
    private int highSpeed;
    private String loadingPlace;
    private String loadingPlaceAddr;
    /**
     * Kept as text, unlike the long arriveTime of MsgOrder; nothing here parses or checks it.
     */
    private String arriveTime;
    private String customsdeliverAddress;
    private String customsdeliverContact;
    /**
     * Also primitive, so a missing loadingTime reads as 0 hours rather than null.
     */
    private int loadingTime;
    private String a16;
    private String loadingUnit;
    private String loadingContactMan;
    private String loadingContactTel1;
    private String diSanFangEmail;
    private String baoGuanModel;
    private String fumigation;
    private String shiftSituation;
    /**
     * emptyWeight and fullWeight are text, so numeric use needs parsing, and a blank or null value
     * must be handled first.
     */
    private String emptyWeight;
    private String fullWeight;
    private String suitload;
    private String disinfection;
    private String shiftGuanChangQuYuNum;

    /**
     * Gson can call this no-argument constructor to create the instance before it sets the fields
     * from JSON.
     */
    public RouteDetail() {
    }

    /**
     * Getters hand back the stored references as they are; with no setters, nothing outside
     * reflection can change a filled route through this class.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getBuzType() {
        return buzType;
    }

    public Integer getSubbuzType() {
        return subbuzType;
    }

    public String getCarType() {
        return carType;
    }

    public String getContainerType() {
        return containerType;
    }

    public String getContainerPosition() {
        return containerPosition;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public String getOutsidepickuphandle() {
        return outsidepickuphandle;
    }

    public String getPrintBill() {
        return printBill;
    }

    public String getTakeBillPlace() {
        return takeBillPlace;
    }

    public String getTakeBillTele() {
        return takeBillTele;
    }

    public int getHighSpeed() {
        return highSpeed;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getCustomsdeliverAddress() {
        return customsdeliverAddress;
    }

    public String getCustomsdeliverContact() {
        return customsdeliverContact;
    }

    public int getLoadingTime() {
        return loadingTime;
    }

    public String getA16() {
        return a16;
    }

    public String getLoadingUnit() {
        return loadingUnit;
    }

    public String getLoadingContactMan() {
        return loadingContactMan;
    }

    public String getLoadingContactTel1() {
        return loadingContactTel1;
    }

    public String getDiSanFangEmail() {
        return diSanFangEmail;
    }

    public String getBaoGuanModel() {
        return baoGuanModel;
    }

    public String getFumigation() {
        return fumigation;
    }

    public String getShiftSituation() {
        return shiftSituation;
    }

    public String getEmptyWeight() {
        return emptyWeight;
    }

    public String getFullWeight() {
        return fullWeight;
    }

    public String getSuitload() {
        return suitload;
    }

    public String getDisinfection() {
        return disinfection;
    }

    public String getShiftGuanChangQuYuNum() {
        return shiftGuanChangQuYuNum;
    }
}
