/*
 * Maps one business record from JSON text through Gson, in the same way as the bill class, keeping
 * nearly every field as a String and only arriveTime, page, rows and finishstatus as numbers.
 * objectFromData parses either the whole text or the value under one key of an enclosing object,
 * and returns null when org.json parsing fails. The private constructor keeps instances from being
 * built with new outside the class, while Gson reaches it by reflection. A shared Gson with a
 * fixed date pattern is exposed for callers.
 */
package com.mitara.app.struck2.bean.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Business1 {

    /**
     * Dates handled by this instance use the pattern yyyy-MM-dd HH:mm:ss for both parsing and
     * output. It affects only java.util.Date values, and objectFromData below builds its own
     * default Gson instead.
     */
    public static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    private String q;
    private String sealNo;
    private String a18;
    private String carBrand;
    private String carId;
    private String ids;
    /**
     * The only time field stored as a long; timeBegin and timeEnd are kept as raw strings and are
     * not parsed.
     */
    private long arriveTime;
    private String containerType;
    private String order;
    private int page;
    private String a19a10;
    private String soNum;
    /**
     * total, baseMovePrice, actualMoney and otherFee are Strings, so no numeric parsing happens
     * here. Callers that compute with them must parse them and handle null or non-numeric text.
     */
    private String total;
    private String group;
    private String returnPlace;
    private String access_key_secret;
    private String timeBegin;
    private String loadingPlace;
    private String baseMovePrice;
    private String realName;
    private String orderId;
    private String sort;
    private String containerNo;
    private String actualMoney;
    /**
     * Defaults to 0 when the JSON has no such key, which cannot be told apart from a sent 0.
     */
    private int finishstatus;
    private String otherFee;
    private String remarks;
    private int rows;
    private String userId;
    private String timeEnd;
    private String access_key_id;


    /**
     * Uses a fresh default Gson, so null or empty text gives null and malformed JSON throws an
     * uncaught Gson exception.
     */
    public static Business1 objectFromData(String str) {

        return new Gson().fromJson(str, Business1.class);
    }

    /**
     * Expects an object at the top level and parses the value under key. A missing key or
     * non-object text throws JSONException, which is logged and yields null.
     */
    public static Business1 objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // A nested object under key reaches Gson as its JSON text through getString's
            // coercion.
            return new Gson().fromJson(jsonObject.getString(key), Business1.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }



    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String Sort) {
        this.sort = Sort;
    }



    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBaseMovePrice() {
        return baseMovePrice;
    }

    public void setBaseMovePrice(String baseMovePrice) {
        this.baseMovePrice = baseMovePrice;
    }

    /**
     * Private no-arg constructor that Gson uses reflectively, so fields not present in the JSON
     * keep their defaults of null or 0.
     */
    private Business1() {
    }

    public String getA18() {
        return a18;
    }

    public void setA18(String a18) {
        this.a18 = a18;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSealNo() {
        return sealNo;
    }

    public void setSealNo(String sealNo) {
        this.sealNo = sealNo;
    }

    public String getA19a10() {
        return a19a10;
    }

    public void setA19a10(String a19a10) {
        this.a19a10 = a19a10;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getSoNum() {
        return soNum;
    }

    public void setSoNum(String soNum) {
        this.soNum = soNum;
    }

    /**
     * Returns the raw status int; this class defines no meaning for particular values.
     */
    public int getFinishstatus() {
        return finishstatus;
    }

    public void setFinishstatus(int finishstatus) {
        this.finishstatus = finishstatus;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }


    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    /**
     * Returns the long as parsed, without unit conversion, or 0 if the key was absent.
     */
    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Setters store values as given with no validation, so null or empty strings pass through
     * unchanged.
     */
    public void setGroup(String group) {
        this.group = group;
    }
}
