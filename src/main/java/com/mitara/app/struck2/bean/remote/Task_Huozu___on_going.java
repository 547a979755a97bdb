/*
 * Holds one record decoded from JSON by Gson: a flat, mutable bean whose private fields are filled
 * by reflection from JSON keys that match their names, then read or replaced through plain getters
 * and setters. The two static objectFromData methods are the entry points. The first parses a
 * whole JSON text into the bean. The second opens an outer object with org.json and parses only
 * the text stored under one key. Instances share no state, and no call order is needed beyond
 * building the object before reading it.
 */
package com.mitara.app.struck2.bean.remote;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so Gson uses the implicit no-arg one. Any field whose key is absent
 * from the JSON keeps its Java default: null for a String, 0 for an int, 0L for a long and 0.0 for
 * a double.
 */
public class Task_Huozu___on_going {

    /**
     * Gson's int adapter accepts either a JSON number or a quoted numeric string such as "2".
     * Non-numeric text, or a value outside int range, makes fromJson throw instead of returning an
     * object.
     */
    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    /**
     * Gson matches keys to field names case-sensitively. carBrand and the separate carbrand field
     * further down therefore read two different keys, and setting one never changes the other.
     */
    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    /**
     * total is a String, so a JSON number such as 12.5 arrives as its text "12.5", because Gson's
     * string adapter also reads numbers. Any arithmetic on it needs a parse by the caller.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(String hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }

    /**
     * received is a double. A missing key or a JSON null leaves it at 0.0 rather than null, so an
     * absent amount and a zero amount read back the same.
     */
    public double getReceived() {
        return received;
    }

    public void setReceived(double received) {
        this.received = received;
    }

    /**
     * page is an int that stays 0 when the JSON omits it, which is indistinguishable from an
     * explicit 0. The same holds for rows further down.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getWhetherPickUp() {
        return whetherPickUp;
    }

    public void setWhetherPickUp(String whetherPickUp) {
        this.whetherPickUp = whetherPickUp;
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
     * The matching JSON key keeps the underscores, access_key_id, because Gson's default naming
     * uses the field name unchanged. The same applies to access_key_secret.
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
     * carconfirmtime is a long. A JSON number with a fraction, such as 1.5, makes parsing fail
     * rather than truncate, because the fraction would be lost. A missing key reads back as 0L.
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

    /**
     * hzMoney is held as text, while czMoney is a double and sjMoney is text again. Amounts on
     * this object therefore come back in mixed forms, and a comparison across them needs a parse
     * first.
     */
    public String getHzMoney() {
        return hzMoney;
    }

    public void setHzMoney(String hzMoney) {
        this.hzMoney = hzMoney;
    }

    /**
     * Each of the a-numbered fields maps to the key of the same name, for example "a9". a16 is the
     * only one typed double, so it reads 0.0 when absent while every other one reads null.
     */
    public String getA9() {
        return a9;
    }

    public void setA9(String a9) {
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

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getA4() {
        return a4;
    }

    public void setA4(String a4) {
        this.a4 = a4;
    }

    public String getA5() {
        return a5;
    }

    public void setA5(String a5) {
        this.a5 = a5;
    }

    public String getA6() {
        return a6;
    }

    public void setA6(String a6) {
        this.a6 = a6;
    }

    public String getA7() {
        return a7;
    }

    public void setA7(String a7) {
        this.a7 = a7;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getA8() {
        return a8;
    }

    public void setA8(String a8) {
        this.a8 = a8;
    }

    /**
     * expire is a long with the same rules as carconfirmtime: whole JSON numbers only, and 0L when
     * missing.
     */
    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * item has a getter but no setter. Outside this class its value only comes from Gson writing
     * the field by reflection inside objectFromData.
     */
    public String getItem() {
        return item;
    }

    /**
     * bingoMoney is a double, while bingototalmoney is a String spelled all in lower case. The key
     * must match exactly, so a key such as "bingoTotalMoney" would leave that field null.
     */
    public double getBingoMoney() {
        return bingoMoney;
    }

    public void setBingoMoney(double bingoMoney) {
        this.bingoMoney = bingoMoney;
    }

    public String getBingototalmoney() {
        return bingototalmoney;
    }

    public void setBingototalmoney(String bingototalmoney) {
        this.bingototalmoney = bingototalmoney;
    }

    public String getBingoId() {
        return bingoId;
    }

    public void setBingoId(String bingoId) {
        this.bingoId = bingoId;
    }

    public String getSjOrderStatus() {
        return sjOrderStatus;
    }

    public void setSjOrderStatus(String sjOrderStatus) {
        this.sjOrderStatus = sjOrderStatus;
    }

    public String getHzOrderStatus() {
        return hzOrderStatus;
    }

    public void setHzOrderStatus(String hzOrderStatus) {
        this.hzOrderStatus = hzOrderStatus;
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

    public String getBillReady() {
        return billReady;
    }

    public void setBillReady(String billReady) {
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

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    /**
     * okCars and noCars are ints. Both read 0 when the JSON lacks them, so a missing count cannot
     * be told apart from zero cars.
     */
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

    public String getA20() {
        return a20;
    }

    public void setA20(String a20) {
        this.a20 = a20;
    }

    /**
     * The JSON key must match this exact spelling, prepayfinsih; any other spelling leaves the
     * field null.
     */
    public String getPrepayfinsih() {
        return prepayfinsih;
    }

    public void setPrepayfinsih(String prepayfinsih) {
        this.prepayfinsih = prepayfinsih;
    }

    /**
     * consignorconfirmtime is a String while carconfirmtime is a long. The same numeric timestamp
     * is kept as text here but as a number there.
     */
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

    /**
     * a16 is the one double among the a-numbered fields. A quoted numeric string such as "3.5"
     * still parses, but other text makes the whole parse fail.
     */
    public double getA16() {
        return a16;
    }

    public void setA16(double a16) {
        this.a16 = a16;
    }

    public String getA17() {
        return a17;
    }

    public void setA17(String a17) {
        this.a17 = a17;
    }

    public String getOurstream() {
        return ourstream;
    }

    public void setOurstream(String ourstream) {
        this.ourstream = ourstream;
    }

    public String getA14() {
        return a14;
    }

    public void setA14(String a14) {
        this.a14 = a14;
    }

    public String getA15() {
        return a15;
    }

    public void setA15(String a15) {
        this.a15 = a15;
    }

    public String getA12() {
        return a12;
    }

    public void setA12(String a12) {
        this.a12 = a12;
    }

    public String getA13() {
        return a13;
    }

    public void setA13(String a13) {
        this.a13 = a13;
    }

    public String getCountcycleId() {
        return countcycleId;
    }

    public void setCountcycleId(String countcycleId) {
        this.countcycleId = countcycleId;
    }

    public String getA10() {
        return a10;
    }

    public void setA10(String a10) {
        this.a10 = a10;
    }

    public String getA11() {
        return a11;
    }

    public void setA11(String a11) {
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

    public String getA18() {
        return a18;
    }

    public void setA18(String a18) {
        this.a18 = a18;
    }

    /**
     * czMoney is a double, unlike the String-typed hzMoney and sjMoney. A JSON null leaves it at
     * 0.0, because Gson skips null for primitive fields.
     */
    public double getCzMoney() {
        return czMoney;
    }

    public void setCzMoney(double czMoney) {
        this.czMoney = czMoney;
    }

    public String getA19() {
        return a19;
    }

    public void setA19(String a19) {
        this.a19 = a19;
    }

    /**
     * This lower-case carbrand is separate from carBrand above. A JSON object may carry both keys,
     * and each lands in its own field.
     */
    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    /**
     * status is an int, whereas orderStatus, sjOrderStatus, hzOrderStatus and czOrderStatus are
     * Strings. A text value such as "done" under the status key fails parsing, while the same
     * value under one of the others is kept.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getReceivable() {
        return receivable;
    }

    public void setReceivable(double receivable) {
        this.receivable = receivable;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCzOrderStatus() {
        return czOrderStatus;
    }

    public void setCzOrderStatus(String czOrderStatus) {
        this.czOrderStatus = czOrderStatus;
    }

    public String getFinishstatus() {
        return finishstatus;
    }

    public void setFinishstatus(String finishstatus) {
        this.finishstatus = finishstatus;
    }

    public String getFlagType() {
        return flagType;
    }

    public void setFlagType(String flagType) {
        this.flagType = flagType;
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
     * carId is an int. An id larger than 2147483647 in the JSON makes the parse throw rather than
     * wrap around.
     */
    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getConsignorconfirm() {
        return consignorconfirm;
    }

    public void setConsignorconfirm(String consignorconfirm) {
        this.consignorconfirm = consignorconfirm;
    }

    public String getSjMoney() {
        return sjMoney;
    }

    public void setSjMoney(String sjMoney) {
        this.sjMoney = sjMoney;
    }

    public int getPurpose() {
        return purpose;
    }

    public void setPurpose(int purpose) {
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

    /**
     * order and orders are distinct fields mapped from the keys "order" and "orders"; they do not
     * hold the same value.
     */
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

    public int getHandleFlag() {
        return handleFlag;
    }

    public void setHandleFlag(int handleFlag) {
        this.handleFlag = handleFlag;
    }

    public String getCarownerconfirm() {
        return carownerconfirm;
    }

    public void setCarownerconfirm(String carownerconfirm) {
        this.carownerconfirm = carownerconfirm;
    }

    public String getBaseMoveprice() {
        return baseMoveprice;
    }

    public void setBaseMoveprice(String baseMoveprice) {
        this.baseMoveprice = baseMoveprice;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * orderTime and arriveTime are longs. A whole-number timestamp fits without loss, and a
     * missing key reads as 0L.
     */
    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * loadingPlaceAddr is separate from loadingPlace; each is filled only from its own key.
     */
    public String getLoadingPlaceAddr() {
        return loadingPlaceAddr;
    }

    public void setLoadingPlaceAddr(String loadingPlaceAddr) {
        this.loadingPlaceAddr = loadingPlaceAddr;
    }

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

    public String getCarownerreceiveorders() {
        return carownerreceiveorders;
    }

    public void setCarownerreceiveorders(String carownerreceiveorders) {
        this.carownerreceiveorders = carownerreceiveorders;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Fields are declared after the accessors. Gson maps them by name, so their order here has no
     * effect on parsing.
     */
    private String hname;
    private String total;

    private String hasEvaluate;
    private double received;
    private int page;
    private String whetherPickUp;
    private String czUserId;

    private String sname;
    private int publishType;
    private String carBrand;
    private String soNum;

    private long expire;
    private String item;
    private int handleFlag;
    private String q;
    private String isRed;
    private String orderStatus;

    private String pickUpPlace;
    private String access_key_id;
    private String hzUserId;

    private String returnPlace;
    private String sort;
    private long carconfirmtime;
    private String carownerconfirmIp;
    private String hzMoney;
    private String a9;

    private String brands;
    private String payeeId;
    private String a1;
    private String a2;
    private String a3;
    private String a4;
    private String a5;
    private String a6;
    private String a7;
    private String orderId;
    private String a8;
    private double bingoMoney;
    private String bingototalmoney;
    private String bingoId;
    private String sjOrderStatus;
    private String hzOrderStatus;
    private String loadingPlace;
    private String removeAllOrder;
    private String billReady;
    private String sjUserId;
    private String access_key_secret;
    private String cname;

    private int okCars;
    private String siJiPhone;
    private String remark;
    private String driveNames;
    private String cheZhuPhone;
    private String a20;
    private String prepayfinsih;
    private String consignorconfirmtime;
    private int useCarNum;
    private double a16;
    private String a17;
    private String ourstream;
    private String a14;
    private String a15;
    private String a12;
    private String a13;
    private String countcycleId;
    private String a10;

    private String a11;
    private String userId;
    private String huozhuName;
    private String avg;
    private String bodyWeight;
    private String a18;
    private double czMoney;
    private String a19;
    private String carbrand;
    private int status;
    private double receivable;

    private String mark;
    private String czOrderStatus;
    private String finishstatus;
    private String flagType;
    private int rows;
    private String finishtime;
    private String timeBegin;
    private String timeEnd;

    private int actualCompleteNumber;
    private String orders;
    private int noCars;
    private String carWeight;
    private int carId;
    private String consignorconfirm;
    private String sjMoney;
    private int purpose;
    private String allowpaytimes;
    private String containerNo;
    private String occurtime;
    private String order;
    private String taskgen;
    private String carownerconfirm;
    private String baseMoveprice;
    private String ids;
    private long orderTime;
    private int source;
    private String loadingPlaceAddr;
    private long arriveTime;
    private String huoZhuPhone;
    private String carownerreceiveorders;
    private String realName;
    private String group;
    /**
     * Builds a new Gson on each call and parses str as one JSON object. A null str yields null.
     * Malformed JSON throws Gson's unchecked JsonSyntaxException, which is not caught here. For
     * example, {"orderId":"A1","status":2} gives orderId "A1", status 2, received 0.0 and null for
     * every other String.
     */
    public static Task_Huozu___on_going objectFromData(String str) {
        return new Gson().fromJson(str, Task_Huozu___on_going.class);
    }
    /**
     * Parses in two passes. org.json reads str as an outer object, and Gson then parses the text
     * found under key. Outer-parse failures return null, while failures inside the Gson pass still
     * throw.
     */
    public static Task_Huozu___on_going objectFromData(String str, String key) {
        try {
            // The JSONObject constructor throws JSONException when str is not the text of a JSON
            // object; that exception is handled by the catch below.
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when key is absent. The text it returns is parsed a
            // second time by Gson. For example, the outer {"data":"{\"status\":2}"} with key
            // "data" gives status 2 and defaults everywhere else.
            return new Gson().fromJson(jsonObject.getString(key), Task_Huozu___on_going.class);
        } catch (JSONException e) {
            // Only JSONException is caught, so JsonSyntaxException from the Gson pass passes
            // straight through to the caller.
            e.printStackTrace();
            // The same null covers both a malformed outer text and a missing key. Callers must
            // check for null and cannot tell which case happened.
            return null;
        }
    }
}
