/*
 * Holds one task record decoded from JSON. Gson fills each private field by reflection, matching
 * each JSON key to the field with exactly the same name, and the getters and setters then expose
 * those values to the rest of the app. Two static factories start the flow: one parses a whole
 * JSON string as a task, and one first pulls the task text out of an enclosing JSON object under a
 * given key. No field is derived from another and nothing is validated, so a record holds whatever
 * the JSON carried, with Java defaults for any key that was absent.
 */
package com.mitara.app.struck2.bean.remote;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain data holder with only the implicit no-argument constructor, which Gson calls before
 * writing fields, so a new instance starts with false, 0, 0L, 0.0 or null in each field.
 */
public class Task2 {

    /**
     * Gson reads a JSON true or false into this field, and it stays false when the key is absent,
     * so a missing value and an explicit false look the same.
     */
    private boolean hasEvaluate;
    private String received;
    /**
     * Defaults to 0 when the JSON omits it. Gson writes fields directly and never calls setPage,
     * so any rule added to that setter would not apply to decoded objects.
     */
    private int page;
    private String czUserId;
    private String soNum;
    private String isRed;
    private String orderStatus;
    private String pickUpPlace;
    /**
     * Field names with underscores match JSON keys spelled with the same underscores, since no
     * naming policy or annotation renames them; renaming the field stops that key from being
     * decoded.
     */
    private String access_key_id;
    private String hzUserId;
    private String returnPlace;
    private String sort;
    /**
     * Held as a long while some other time fields, such as consignorconfirmtime, are Strings, so
     * the JSON must carry a whole number here; an absent key leaves 0.
     */
    private long carconfirmtime;
    private String carownerconfirmIp;
    /**
     * Amounts are split across types: this field, czMoney and sjMoney are Strings kept as sent,
     * while bingoMoney and bingototalmoney are doubles, so arithmetic on the String ones needs
     * parsing first.
     */
    private String hzMoney;
    /**
     * The numbered a-fields are doubles filled from JSON numbers; each reads 0.0 when its key is
     * missing, which cannot be told apart from a sent zero.
     */
    private double a9;
    private String brands;
    private String payeeId;
    private double a1;
    private double a2;
    private double a3;
    private double a4;
    private double a5;
    private double a6;
    private double a7;
    private String orderId;
    private double a8;
    private String expire;
    private double bingoMoney;
    private double bingototalmoney;
    private String bingoId;
    private String loadingPlace;
    private String removeAllOrder;
    /**
     * Second boolean alongside hasEvaluate; absent means false.
     */
    private boolean billReady;
    private String sjUserId;
    private String q;
    private String item;
    private String access_key_secret;
    private String cname;
    /**
     * Count fields such as this one, noCars and useCarNum are ints. Gson accepts a JSON integer or
     * a quoted integer string, and a fractional or non-numeric value makes decoding throw.
     */
    private int okCars;
    private String siJiPhone;
    private String remark;
    private String driveNames;
    private String cheZhuPhone;
    private double a20;
    /**
     * Flag-like ints such as this one, finishstatus, consignorconfirm and carownerconfirm default
     * to 0 when absent, so a 0 may mean either sent or missing.
     */
    private int prepayfinsih;
    /**
     * A String, so Gson keeps this time exactly as the JSON text gives it, unlike the long time
     * fields, which need a number.
     */
    private String consignorconfirmtime;
    private int useCarNum;
    private double a16;
    private double a17;
    private String ourstream;
    private double a14;
    private double a15;
    private double a12;
    private double a13;
    private int countcycleId;
    private double a10;
    private double a11;
    private String userId;
    private String huozhuName;
    private String avg;
    private String bodyWeight;
    private double a18;
    private String czMoney;
    private double a19;
    private String carbrand;
    private String status;
    private String receivable;
    private String mark;
    private int finishstatus;
    private int rows;
    private String finishtime;
    private String timeBegin;
    private String timeEnd;
    private int actualCompleteNumber;
    /**
     * Separate from the order field below: Gson maps each only to its own exact key, so orders and
     * order never fill each other.
     */
    private String orders;
    private int noCars;
    private String carWeight;
    private int carId;
    private int consignorconfirm;
    private String sjMoney;
    private String purpose;
    private String allowpaytimes;
    private String containerNo;
    private String occurtime;
    private String order;
    private String taskgen;
    private String handleFlag;
    private int carownerconfirm;
    /**
     * Double amount that reads 0.0 when the key is absent.
     */
    private double baseMoveprice;
    private String ids;
    /**
     * Long like carconfirmtime and arriveTime; a quoted numeric string also decodes, but other
     * text throws during decoding.
     */
    private long orderTime;
    private String source;
    private String loadingPlaceAddr;
    private long arriveTime;
    private String huoZhuPhone;
    private String realName;
    private String group;
    private String carownerreceiveorders;

    /**
     * Decodes the whole string as one task with a fresh Gson instance. Gson returns null for null
     * input and throws an unchecked JsonSyntaxException for malformed text or a value its field
     * type cannot take. It ignores keys with no matching field and leaves unmatched fields at
     * their defaults. For example, {"page":2,"hasEvaluate":true} yields page 2, hasEvaluate true
     * and every String null.
     */
    public static Task2 objectFromData(String str) {

        return new Gson().fromJson(str, Task2.class);
    }

    /**
     * Unwraps a task nested in an envelope: for input {"data":"{\"page\":1}"} and key "data" it
     * returns a task with page 1. It returns null instead of throwing when the outer JSON cannot
     * be read or lacks the key, so callers must check for null.
     */
    public static Task2 objectFromData(String str, String key) {

        try {
            // Parsing the outer text with org.json throws JSONException on malformed input, which
            // the catch below handles.
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when the key is missing. The fetched string is parsed
            // a second time by Gson, so it must itself be a JSON task. Gson errors here are
            // JsonSyntaxException, not JSONException, so they escape the catch and reach the
            // caller.
            return new Gson().fromJson(jsonObject.getString(key), Task2.class);
        } catch (JSONException e) {
            // Only a stack trace is printed; the caller sees the failure solely as the null
            // returned below.
            e.printStackTrace();
        }
        // Reached only after a JSONException, since a successful parse returns inside the try.
        return null;
    }

    /**
     * The is-prefix on a boolean field named hasEvaluate gives isHasEvaluate. Gson ignores
     * accessor names, so renaming this method does not affect decoding, but renaming the field
     * does.
     */
    public boolean isHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(boolean hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCzUserId() {
        return czUserId;
    }

    public void setCzUserId(String czUserId) {
        this.czUserId = czUserId;
    }

    public String getSoNum() {
        return soNum;
    }

    public void setSoNum(String soNum) {
        this.soNum = soNum;
    }

    public String getIsRed() {
        return isRed;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public void setPickUpPlace(String pickUpPlace) {
        this.pickUpPlace = pickUpPlace;
    }

    /**
     * Returns the value exactly as decoded; it is null unless the JSON carried an access_key_id
     * key.
     */
    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public String getHzUserId() {
        return hzUserId;
    }

    public void setHzUserId(String hzUserId) {
        this.hzUserId = hzUserId;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns 0 when the key was absent, since a long field has no null.
     */
    public long getCarconfirmtime() {
        return carconfirmtime;
    }

    public void setCarconfirmtime(long carconfirmtime) {
        this.carconfirmtime = carconfirmtime;
    }

    public String getCarownerconfirmIp() {
        return carownerconfirmIp;
    }

    public void setCarownerconfirmIp(String carownerconfirmIp) {
        this.carownerconfirmIp = carownerconfirmIp;
    }

    public String getHzMoney() {
        return hzMoney;
    }

    public void setHzMoney(String hzMoney) {
        this.hzMoney = hzMoney;
    }

    public double getA9() {
        return a9;
    }

    public void setA9(double a9) {
        this.a9 = a9;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public double getA1() {
        return a1;
    }

    public void setA1(double a1) {
        this.a1 = a1;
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

    public double getA5() {
        return a5;
    }

    public void setA5(double a5) {
        this.a5 = a5;
    }

    public double getA6() {
        return a6;
    }

    public void setA6(double a6) {
        this.a6 = a6;
    }

    public double getA7() {
        return a7;
    }

    public void setA7(double a7) {
        this.a7 = a7;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getA8() {
        return a8;
    }

    /**
     * The parameter is an int, and Java widens it to the double field on assignment. Decoding does
     * not pass through here, so JSON can still set a fractional value.
     */
    public void setA8(int a8) {
        this.a8 = a8;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public double getBingoMoney() {
        return bingoMoney;
    }

    public void setBingoMoney(double bingoMoney) {
        this.bingoMoney = bingoMoney;
    }

    public double getBingototalmoney() {
        return bingototalmoney;
    }

    public void setBingototalmoney(double bingototalmoney) {
        this.bingototalmoney = bingototalmoney;
    }

    public String getBingoId() {
        return bingoId;
    }

    public void setBingoId(String bingoId) {
        this.bingoId = bingoId;
    }

    public String getLoadingPlace() {
        return loadingPlace;
    }

    public void setLoadingPlace(String loadingPlace) {
        this.loadingPlace = loadingPlace;
    }

    public String getRemoveAllOrder() {
        return removeAllOrder;
    }

    public void setRemoveAllOrder(String removeAllOrder) {
        this.removeAllOrder = removeAllOrder;
    }

    /**
     * Boolean getter with the is-prefix; returns false when the key was absent.
     */
    public boolean isBillReady() {
        return billReady;
    }

    public void setBillReady(boolean billReady) {
        this.billReady = billReady;
    }

    public String getSjUserId() {
        return sjUserId;
    }

    public void setSjUserId(String sjUserId) {
        this.sjUserId = sjUserId;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    /**
     * Like getAccess_key_id, returns the decoded value as is, or null when the key was absent.
     */
    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getOkCars() {
        return okCars;
    }

    public void setOkCars(int okCars) {
        this.okCars = okCars;
    }

    public String getSiJiPhone() {
        return siJiPhone;
    }

    public void setSiJiPhone(String siJiPhone) {
        this.siJiPhone = siJiPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDriveNames() {
        return driveNames;
    }

    public void setDriveNames(String driveNames) {
        this.driveNames = driveNames;
    }

    public String getCheZhuPhone() {
        return cheZhuPhone;
    }

    public void setCheZhuPhone(String cheZhuPhone) {
        this.cheZhuPhone = cheZhuPhone;
    }

    public double getA20() {
        return a20;
    }

    public void setA20(double a20) {
        this.a20 = a20;
    }

    /**
     * Returns the int exactly as decoded; the field name is spelled prefayfinsih-style, and the
     * JSON key must match that spelling.
     */
    public int getPrepayfinsih() {
        return prepayfinsih;
    }

    public void setPrepayfinsih(int prepayfinsih) {
        this.prepayfinsih = prepayfinsih;
    }

    public String getConsignorconfirmtime() {
        return consignorconfirmtime;
    }

    public void setConsignorconfirmtime(String consignorconfirmtime) {
        this.consignorconfirmtime = consignorconfirmtime;
    }

    public int getUseCarNum() {
        return useCarNum;
    }

    public void setUseCarNum(int useCarNum) {
        this.useCarNum = useCarNum;
    }

    public double getA16() {
        return a16;
    }

    public void setA16(double a16) {
        this.a16 = a16;
    }

    public double getA17() {
        return a17;
    }

    public void setA17(double a17) {
        this.a17 = a17;
    }

    public String getOurstream() {
        return ourstream;
    }

    public void setOurstream(String ourstream) {
        this.ourstream = ourstream;
    }

    public double getA14() {
        return a14;
    }

    public void setA14(double a14) {
        this.a14 = a14;
    }

    public double getA15() {
        return a15;
    }

    public void setA15(double a15) {
        this.a15 = a15;
    }

    public double getA12() {
        return a12;
    }

    public void setA12(double a12) {
        this.a12 = a12;
    }

    public double getA13() {
        return a13;
    }

    public void setA13(double a13) {
        this.a13 = a13;
    }

    /**
     * Returns 0 when absent; a quoted integer in the JSON is also accepted during decoding.
     */
    public int getCountcycleId() {
        return countcycleId;
    }

    public void setCountcycleId(int countcycleId) {
        this.countcycleId = countcycleId;
    }

    public double getA10() {
        return a10;
    }

    public void setA10(double a10) {
        this.a10 = a10;
    }

    public double getA11() {
        return a11;
    }

    public void setA11(double a11) {
        this.a11 = a11;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHuozhuName() {
        return huozhuName;
    }

    public void setHuozhuName(String huozhuName) {
        this.huozhuName = huozhuName;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getBodyWeight() {
        return bodyWeight;
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public double getA18() {
        return a18;
    }

    public void setA18(double a18) {
        this.a18 = a18;
    }

    public String getCzMoney() {
        return czMoney;
    }

    public void setCzMoney(String czMoney) {
        this.czMoney = czMoney;
    }

    public double getA19() {
        return a19;
    }

    public void setA19(double a19) {
        this.a19 = a19;
    }

    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceivable() {
        return receivable;
    }

    public void setReceivable(String receivable) {
        this.receivable = receivable;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Returns 0 when the key was absent, the same as for every int field here.
     */
    public int getFinishstatus() {
        return finishstatus;
    }

    public void setFinishstatus(int finishstatus) {
        this.finishstatus = finishstatus;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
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

    public int getActualCompleteNumber() {
        return actualCompleteNumber;
    }

    public void setActualCompleteNumber(int actualCompleteNumber) {
        this.actualCompleteNumber = actualCompleteNumber;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public int getNoCars() {
        return noCars;
    }

    public void setNoCars(int noCars) {
        this.noCars = noCars;
    }

    public String getCarWeight() {
        return carWeight;
    }

    public void setCarWeight(String carWeight) {
        this.carWeight = carWeight;
    }

    /**
     * An int, unlike the String identifiers such as orderId and userId, so the JSON must give a
     * whole number here.
     */
    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getConsignorconfirm() {
        return consignorconfirm;
    }

    public void setConsignorconfirm(int consignorconfirm) {
        this.consignorconfirm = consignorconfirm;
    }

    public String getSjMoney() {
        return sjMoney;
    }

    public void setSjMoney(String sjMoney) {
        this.sjMoney = sjMoney;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getAllowpaytimes() {
        return allowpaytimes;
    }

    public void setAllowpaytimes(String allowpaytimes) {
        this.allowpaytimes = allowpaytimes;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getOccurtime() {
        return occurtime;
    }

    public void setOccurtime(String occurtime) {
        this.occurtime = occurtime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTaskgen() {
        return taskgen;
    }

    public void setTaskgen(String taskgen) {
        this.taskgen = taskgen;
    }

    public String getHandleFlag() {
        return handleFlag;
    }

    public void setHandleFlag(String handleFlag) {
        this.handleFlag = handleFlag;
    }

    public int getCarownerconfirm() {
        return carownerconfirm;
    }

    public void setCarownerconfirm(int carownerconfirm) {
        this.carownerconfirm = carownerconfirm;
    }

    public double getBaseMoveprice() {
        return baseMoveprice;
    }

    public void setBaseMoveprice(double baseMoveprice) {
        this.baseMoveprice = baseMoveprice;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Returns 0 when the JSON omitted the key.
     */
    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    public void setLoadingPlaceAddr(String loadingPlaceAddr) {
        this.loadingPlaceAddr = loadingPlaceAddr;
    }

    /**
     * Long time value; returns 0 when the key was absent.
     */
    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getHuoZhuPhone() {
        return huoZhuPhone;
    }

    public void setHuoZhuPhone(String huoZhuPhone) {
        this.huoZhuPhone = huoZhuPhone;
    }

    /**
     * Returns null when absent, like every String field in this class.
     */
    public String getCarownerreceiveorders() {
        return carownerreceiveorders;
    }

    public void setCarownerreceiveorders(String carownerreceiveorders) {
        this.carownerreceiveorders = carownerreceiveorders;
    }

    /**
     * Returns the decoded String, or null when the key was absent.
     */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns null when absent; setters here only assign, so a value set through setGroup is
     * returned unchanged.
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
