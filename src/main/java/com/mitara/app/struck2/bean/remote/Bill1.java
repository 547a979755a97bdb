/*
 * Maps one bill record from JSON text into a mutable object through Gson, with getters and setters
 * for every field. objectFromData either parses the whole string as the record, or first opens an
 * enclosing JSON object and parses the value stored under a given key. Fields declared as Object
 * take whatever JSON type appears, while the int, long and double fields hold numbers and fall
 * back to zero when the key is absent.
 */
package com.mitara.app.struck2.bean.remote;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Bill1 {



    private String pkId;
    private String carId;
    /**
     * Object-typed fields receive Gson's generic mapping: a JSON string becomes a String, a number
     * a Double, an object a map and an array a list, so callers must check the type before
     * casting.
     */
    private Object sort;
    private Object clientip;
    /**
     * Primitive fields such as this one stay 0 when the JSON lacks the key, so a missing value and
     * a real 0 look the same.
     */
    private int streamTypeId;
    private int payerAccountType;
    private int item;
    private Object group;
    private Object timeEnd;
    private Object operaterip;
    /**
     * Parsed as a double, so a JSON amount of 12.5 lands here as 12.5, and an absent amount as
     * 0.0.
     */
    private double amount;
    /**
     * Held as a long, so integer values above 2147483647 fit here, unlike in the int fields.
     */
    private long occurtime;
    private Object ourstream;
    private int rows;
    private Object type;

    private Object remarks;
    private Object order;
    private int page;
    private Object timeBegin;
    private String userId;
    private Object capitalFlowTo;
    private Object q;
    private Object access_key_id;
    private Object ids;
    private String orderId;
    private int clienttype;
    private String opid;
    private Object enterId;
    private Object payerId;
    private Object enterAccountType;
    private String transactionOpposing;
    private String enterName;
    private String bankstream;
    private Object access_key_secret;
    private int arrival;
    private Object payerName;


    private Object enterAccount;
    private Object enterBank;
    private Object payerAccount;
    private Object payerBank;




    /**
     * Parses the whole string as one bill. Gson returns null for null or empty input and throws
     * its own syntax exception for malformed JSON, which is not caught here.
     */
    public static Bill1 objectFromData(String str) {

        return new Gson().fromJson(str, Bill1.class);
    }

    /**
     * Takes JSON text whose top level is an object and parses only the value under key. For
     * example, str {"data":{"carId":"A1"}} with key data yields a bill whose carId is A1.
     */
    public static Bill1 objectFromData(String str, String key) {

        try {
            // A non-object or malformed str, or a key missing for getString, throws JSONException,
            // which is logged and turns into a null return.
            JSONObject jsonObject = new JSONObject(str);

            // getString coerces a nested object back to its JSON text, which Gson then parses; a
            // plain string value is itself parsed as JSON.
            return new Gson().fromJson(jsonObject.getString(key), Bill1.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, so callers must handle null.
        return null;
    }

    /**
     * Getters return fields as stored, with no conversion, so an Object field's runtime type is
     * whatever Gson chose.
     */
    public Object getEnterAccount() {
        return enterAccount;
    }

    public void setEnterAccount(Object enterAccount) {
        this.enterAccount = enterAccount;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public Object getClientip() {
        return clientip;
    }

    public void setClientip(Object clientip) {
        this.clientip = clientip;
    }

    public int getStreamTypeId() {
        return streamTypeId;
    }

    public void setStreamTypeId(int streamTypeId) {
        this.streamTypeId = streamTypeId;
    }

    public int getPayerAccountType() {
        return payerAccountType;
    }

    public void setPayerAccountType(int payerAccountType) {
        this.payerAccountType = payerAccountType;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getPayerBank() {
        return payerBank;
    }

    public void setPayerBank(Object payerBank) {
        this.payerBank = payerBank;
    }

    /**
     * Returns 0.0 both for a zero amount and for a record parsed without an amount.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Returns the raw long as parsed, with no unit conversion.
     */
    public long getOccurtime() {
        return occurtime;
    }

    public void setOccurtime(long occurtime) {
        this.occurtime = occurtime;
    }

    public Object getOurstream() {
        return ourstream;
    }

    public void setOurstream(Object ourstream) {
        this.ourstream = ourstream;
    }

    public Object getEnterAccountType() {
        return enterAccountType;
    }

    public void setEnterAccountType(Object enterAccountType) {
        this.enterAccountType = enterAccountType;
    }

    public Object getOrder() {
        return order;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    public int getPage() {
        return page;
    }

    /**
     * page and rows are plain ints with no range check; a negative or zero value is stored as
     * given.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public Object getEnterId() {
        return enterId;
    }

    public void setEnterId(Object enterId) {
        this.enterId = enterId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Object getCapitalFlowTo() {
        return capitalFlowTo;
    }

    public void setCapitalFlowTo(Object capitalFlowTo) {
        this.capitalFlowTo = capitalFlowTo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getTransactionOpposing() {
        return transactionOpposing;
    }

    public void setTransactionOpposing(String transactionOpposing) {
        this.transactionOpposing = transactionOpposing;
    }

    public Object getIds() {
        return ids;
    }

    public void setIds(Object ids) {
        this.ids = ids;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public Object getEnterBank() {
        return enterBank;
    }

    public void setEnterBank(Object enterBank) {
        this.enterBank = enterBank;
    }

    public Object getPayerAccount() {
        return payerAccount;
    }

    public void setPayerAccount(Object payerAccount) {
        this.payerAccount = payerAccount;
    }

    public String getBankstream() {
        return bankstream;
    }

    public void setBankstream(String bankstream) {
        this.bankstream = bankstream;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public Object getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(Object timeBegin) {
        this.timeBegin = timeBegin;
    }

    public Object getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Object timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getClienttype() {
        return clienttype;
    }

    public void setClienttype(int clienttype) {
        this.clienttype = clienttype;
    }

    public Object getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(Object access_key_id) {
        this.access_key_id = access_key_id;
    }

    public Object getQ() {
        return q;
    }

    public void setQ(Object q) {
        this.q = q;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    /**
     * Returns the raw int code as received. This class assigns no meaning to its values, and 0
     * also stands for an absent key.
     */
    public int getArrival() {
        return arrival;
    }

    public void setArrival(int arrival) {
        this.arrival = arrival;
    }

    public Object getPayerId() {
        return payerId;
    }

    public void setPayerId(Object payerId) {
        this.payerId = payerId;
    }

    public Object getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(Object access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public Object getGroup() {
        return group;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    public Object getOperaterip() {
        return operaterip;
    }

    public void setOperaterip(Object operaterip) {
        this.operaterip = operaterip;
    }

    /**
     * Like the other Object getters, this may return a String, a number or a map depending on the
     * JSON, or null when the key is absent.
     */
    public Object getPayerName() {
        return payerName;
    }

    public void setPayerName(Object payerName) {
        this.payerName = payerName;
    }
}
