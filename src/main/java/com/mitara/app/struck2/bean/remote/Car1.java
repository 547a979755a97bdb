/*
 * Holds one car-and-driver record as a flat set of private fields that Gson fills by reflection
 * from JSON, with one getter and one setter for each field. Data comes in through the two static
 * objectFromData factories. One parses a whole JSON text as the record; the other first opens a
 * wrapper object and parses only the text stored under a given key. Gson matches JSON keys to
 * field names exactly, so renaming a field such as access_key_id changes which key fills it. No
 * method validates or derives anything, so the object carries whatever the JSON or the caller put
 * in.
 */
package com.mitara.app.struck2.bean.remote;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no constructor, so Gson and callers use the implicit no-argument one. Every field
 * starts at null, 0, 0.0 or false until it is filled.
 */
public class Car1 {
    /**
     * These two fields keep their underscores. Gson fills them only from JSON keys spelled exactly
     * access_key_id and access_key_secret.
     */
    private String     access_key_id;
    private String     access_key_secret;
    private String     baseMoveCost;
    private String     bodyWeight;
    private String     buzType;
    private String     carAge;
    private String     carBrand;
    private String     carBrandVague;
    private String     carComIsure;
    private String     carCompanyName;
    private String     carEnhanceInsure;
    private String     carGoodsInsure;
    /**
     * Primitive fields such as carId, carType, page and rows cannot hold null. If the key is
     * absent or null in the JSON, Gson leaves them at 0, so a missing value looks the same as a
     * real zero.
     */
    private int        carId;
    private String     carLevelId;
    private String     carMaxVolume;
    private String     carOwnerAvg;
    private String     carOwnerIdcheck;
    private String     carOwnerScore;
    /**
     * Boolean fields such as this one read as false when the JSON omits them. A car with the key
     * absent is indistinguishable from one sent as false.
     */
    private boolean    carStopFlag;
    private int        carType;
    /**
     * carWeight, goodWeight and bodyWeight are Strings, unlike weight and the carriage sizes. Code
     * doing arithmetic on them must parse them first. A JSON number sent for one of them arrives
     * as its text, so 12.5 becomes "12.5".
     */
    private String     carWeight;
    /**
     * The three carriage measures are doubles that Gson fills from JSON numbers. A non-numeric
     * string sent for one of them makes fromJson throw rather than leaving 0.0.
     */
    private double     carriageHeight;
    private double     carriageLength;
    private double     carriageWidth;
    private String     channelId;
    private String     chezhuName;
    private String     content;
    private int        countWay;
    private boolean    customsIcard;
    private boolean    customsMonitorCar;
    private String     delayInsure;
    private String     driverAvg;
    private int        driverBinding;
    private String     driverFlag;
    private String     driverId;
    private String     driverIdcheck;
    private String     driverImage;
    private String     driverMoblie;
    private String     driverName;
    private String     driverScore;
    private boolean    dynamo;
    private boolean    electLock;
    private int        enhanceInsure;
    /**
     * Held as a raw long. Gson fills it from a JSON number, and a non-numeric string or an
     * out-of-range value makes fromJson throw.
     */
    private long       firstSignDate;
    private String     flag;
    private String     goodWeight;
    private String     goodsDamageInsureE;
    private String     group;
    private String     guakaocompCapital;
    private String     guakaocompInsure;
    private String     haiGuanSiJiImage;
    private String     id;
    private String     ids;
    private String     isOk;
    private boolean    joinCarQueue;
    private String     loadingCode;
    private String     messageno;
    private int        messagetype;
    private String     ontimeRate;
    private String     order;
    private String     orderId;
    private int        page;
    private String     q;
    private String     qids;
    private boolean    relyCompanyGuarant;
    private int        relyId;
    private String     returnCode;
    private int        rows;
    private String     runImage;
    private String     runImageBack;
    private String     signMobile;
    private int        signStatus;
    private String     sort;
    private String     subbuzType;
    private String     thirdInsurance;
    private String     thirdInsureE;
    private boolean    tuisong;
    private String     useCarNum;
    private String     userId;
    /**
     * weight is a double that sits alongside the String-typed weight fields. Each is set on its
     * own, and nothing here keeps them in step.
     */
    private double     weight;
    private String     wuLiuDutyInsure;

    /**
     * Parses the whole of str as one Car1, building a fresh Gson on each call. A null str gives
     * null. Malformed JSON, or a value of the wrong type for a field, throws Gson's unchecked
     * JsonSyntaxException, which this method does not catch.
     */
    public static Car1 objectFromData(String str) {

        return new Gson().fromJson(str, Car1.class);
    }

    /**
     * Reads str as a JSON object, takes the value under key with getString, and hands that text to
     * Gson. Only the keyed part is mapped, and the wrapper's other keys are ignored. If key is
     * missing, getString throws JSONException, which is caught below, and the method returns null.
     */
    public static Car1 objectFromData(String str, String key) {
        // Stays null unless both the wrapper parse and the key lookup succeed, so null is the
        // failure result callers must check for.
        Car1 car1 = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            car1 = new Gson().fromJson(jsonObject.getString(key), Car1.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return car1;
    }

    public String getCarCompanyName() {
        return carCompanyName;
    }

    public void setCarCompanyName(String carCompanyName) {
        this.carCompanyName = carCompanyName;
    }

    public int getCountWay() {
        return countWay;
    }

    public void setCountWay(int countWay) {
        this.countWay = countWay;
    }

    public String getCarMaxVolume() {
        return carMaxVolume;
    }

    public void setCarMaxVolume(String carMaxVolume) {
        this.carMaxVolume = carMaxVolume;
    }

    public String getCarEnhanceInsure() {
        return carEnhanceInsure;
    }

    public void setCarEnhanceInsure(String carEnhanceInsure) {
        this.carEnhanceInsure = carEnhanceInsure;
    }

    public int getRelyId() {
        return relyId;
    }

    public void setRelyId(int relyId) {
        this.relyId = relyId;
    }

    public String getCarLevelId() {
        return carLevelId;
    }

    public void setCarLevelId(String carLevelId) {
        this.carLevelId = carLevelId;
    }

    public String getGoodWeight() {
        return goodWeight;
    }

    public void setGoodWeight(String goodWeight) {
        this.goodWeight = goodWeight;
    }

    public String getUseCarNum() {
        return useCarNum;
    }

    public void setUseCarNum(String useCarNum) {
        this.useCarNum = useCarNum;
    }

    public double getCarriageLength() {
        return carriageLength;
    }

    public void setCarriageLength(double carriageLength) {
        this.carriageLength = carriageLength;
    }

    /**
     * Boolean fields use is-prefixed getters and set-prefixed setters. This getter returns false
     * when the value was never set.
     */
    public boolean isDynamo() {
        return dynamo;
    }

    public void setDynamo(boolean dynamo) {
        this.dynamo = dynamo;
    }

    public boolean isRelyCompanyGuarant() {
        return relyCompanyGuarant;
    }

    public void setRelyCompanyGuarant(boolean relyCompanyGuarant) {
        this.relyCompanyGuarant = relyCompanyGuarant;
    }

    public String getGoodsDamageInsureE() {
        return goodsDamageInsureE;
    }

    public void setGoodsDamageInsureE(String goodsDamageInsureE) {
        this.goodsDamageInsureE = goodsDamageInsureE;
    }

    public String getCarOwnerAvg() {
        return carOwnerAvg;
    }

    public void setCarOwnerAvg(String carOwnerAvg) {
        this.carOwnerAvg = carOwnerAvg;
    }

    public String getRunImage() {
        return runImage;
    }

    public void setRunImage(String runImage) {
        this.runImage = runImage;
    }

    /**
     * page and rows are stored exactly as given. Nothing here rejects zero or negative values, so
     * any range rule must live with the caller.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getGuakaocompInsure() {
        return guakaocompInsure;
    }

    public void setGuakaocompInsure(String guakaocompInsure) {
        this.guakaocompInsure = guakaocompInsure;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getCarriageWidth() {
        return carriageWidth;
    }

    public void setCarriageWidth(double carriageWidth) {
        this.carriageWidth = carriageWidth;
    }

    public String getMessageno() {
        return messageno;
    }

    public void setMessageno(String messageno) {
        this.messageno = messageno;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getBodyWeight() {
        return bodyWeight;
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public String getChezhuName() {
        return chezhuName;
    }

    public void setChezhuName(String chezhuName) {
        this.chezhuName = chezhuName;
    }

    public String getCarComIsure() {
        return carComIsure;
    }

    public void setCarComIsure(String carComIsure) {
        this.carComIsure = carComIsure;
    }

    public String getThirdInsureE() {
        return thirdInsureE;
    }

    public void setThirdInsureE(String thirdInsureE) {
        this.thirdInsureE = thirdInsureE;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getHaiGuanSiJiImage() {
        return haiGuanSiJiImage;
    }

    public void setHaiGuanSiJiImage(String haiGuanSiJiImage) {
        this.haiGuanSiJiImage = haiGuanSiJiImage;
    }

    public String getCarBrandVague() {
        return carBrandVague;
    }

    public void setCarBrandVague(String carBrandVague) {
        this.carBrandVague = carBrandVague;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEnhanceInsure() {
        return enhanceInsure;
    }

    public void setEnhanceInsure(int enhanceInsure) {
        this.enhanceInsure = enhanceInsure;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getDriverBinding() {
        return driverBinding;
    }

    public void setDriverBinding(int driverBinding) {
        this.driverBinding = driverBinding;
    }

    /**
     * The accessor names copy the field's underscores, so bean tools that go by accessor names see
     * a property named access_key_id rather than a camel-case one.
     */
    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public boolean isJoinCarQueue() {
        return joinCarQueue;
    }

    public void setJoinCarQueue(boolean joinCarQueue) {
        this.joinCarQueue = joinCarQueue;
    }

    public String getWuLiuDutyInsure() {
        return wuLiuDutyInsure;
    }

    public void setWuLiuDutyInsure(String wuLiuDutyInsure) {
        this.wuLiuDutyInsure = wuLiuDutyInsure;
    }

    public String getGuakaocompCapital() {
        return guakaocompCapital;
    }

    public void setGuakaocompCapital(String guakaocompCapital) {
        this.guakaocompCapital = guakaocompCapital;
    }

    public String getThirdInsurance() {
        return thirdInsurance;
    }

    public void setThirdInsurance(String thirdInsurance) {
        this.thirdInsurance = thirdInsurance;
    }

    public String getCarWeight() {
        return carWeight;
    }

    public void setCarWeight(String carWeight) {
        this.carWeight = carWeight;
    }

    public boolean isElectLock() {
        return electLock;
    }

    public void setElectLock(boolean electLock) {
        this.electLock = electLock;
    }

    /**
     * Returns 0 when the JSON lacked carId or the setter was never called. Zero therefore cannot
     * tell an unset id from a real one.
     */
    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public boolean isCarStopFlag() {
        return carStopFlag;
    }

    public void setCarStopFlag(boolean carStopFlag) {
        this.carStopFlag = carStopFlag;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDelayInsure() {
        return delayInsure;
    }

    public void setDelayInsure(String delayInsure) {
        this.delayInsure = delayInsure;
    }

    public String getSubbuzType() {
        return subbuzType;
    }

    public void setSubbuzType(String subbuzType) {
        this.subbuzType = subbuzType;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public String getCarOwnerScore() {
        return carOwnerScore;
    }

    public void setCarOwnerScore(String carOwnerScore) {
        this.carOwnerScore = carOwnerScore;
    }

    public boolean isCustomsMonitorCar() {
        return customsMonitorCar;
    }

    public void setCustomsMonitorCar(boolean customsMonitorCar) {
        this.customsMonitorCar = customsMonitorCar;
    }

    public String getDriverScore() {
        return driverScore;
    }

    public void setDriverScore(String driverScore) {
        this.driverScore = driverScore;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarAge() {
        return carAge;
    }

    public void setCarAge(String carAge) {
        this.carAge = carAge;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getDriverIdcheck() {
        return driverIdcheck;
    }

    public void setDriverIdcheck(String driverIdcheck) {
        this.driverIdcheck = driverIdcheck;
    }

    public String getDriverAvg() {
        return driverAvg;
    }

    public void setDriverAvg(String driverAvg) {
        this.driverAvg = driverAvg;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCarOwnerIdcheck() {
        return carOwnerIdcheck;
    }

    public void setCarOwnerIdcheck(String carOwnerIdcheck) {
        this.carOwnerIdcheck = carOwnerIdcheck;
    }

    public String getOntimeRate() {
        return ontimeRate;
    }

    public void setOntimeRate(String ontimeRate) {
        this.ontimeRate = ontimeRate;
    }

    public String getLoadingCode() {
        return loadingCode;
    }

    public void setLoadingCode(String loadingCode) {
        this.loadingCode = loadingCode;
    }

    public String getBuzType() {
        return buzType;
    }

    public void setBuzType(String buzType) {
        this.buzType = buzType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getDriverFlag() {
        return driverFlag;
    }

    public void setDriverFlag(String driverFlag) {
        this.driverFlag = driverFlag;
    }

    public String getBaseMoveCost() {
        return baseMoveCost;
    }

    public void setBaseMoveCost(String baseMoveCost) {
        this.baseMoveCost = baseMoveCost;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getSignMobile() {
        return signMobile;
    }

    public void setSignMobile(String signMobile) {
        this.signMobile = signMobile;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getDriverMoblie() {
        return driverMoblie;
    }

    public void setDriverMoblie(String driverMoblie) {
        this.driverMoblie = driverMoblie;
    }

    public double getCarriageHeight() {
        return carriageHeight;
    }

    public void setCarriageHeight(double carriageHeight) {
        this.carriageHeight = carriageHeight;
    }

    public String getRunImageBack() {
        return runImageBack;
    }

    public void setRunImageBack(String runImageBack) {
        this.runImageBack = runImageBack;
    }

    public boolean isTuisong() {
        return tuisong;
    }

    public void setTuisong(boolean tuisong) {
        this.tuisong = tuisong;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    /**
     * Returns the raw long as stored. No conversion to a date or time type happens anywhere in
     * this class.
     */
    public long getFirstSignDate() {
        return firstSignDate;
    }

    public void setFirstSignDate(long firstSignDate) {
        this.firstSignDate = firstSignDate;
    }

    public boolean isCustomsIcard() {
        return customsIcard;
    }

    public void setCustomsIcard(boolean customsIcard) {
        this.customsIcard = customsIcard;
    }

    public String getQids() {
        return qids;
    }

    public void setQids(String qids) {
        this.qids = qids;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    /**
     * Returns the stored string as is. Gson's toJson on a Car1 writes this field like any other,
     * since no field here is marked transient or excluded.
     */
    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getCarGoodsInsure() {
        return carGoodsInsure;
    }

    public void setCarGoodsInsure(String carGoodsInsure) {
        this.carGoodsInsure = carGoodsInsure;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Like every setter here, this stores the given reference with no checks, and passing null
     * clears the value.
     */
    public void setGroup(String group) {
        this.group = group;
    }
}
