/*
 * Holds one bill row as twelve text values fixed by the constructor, plus three public fields
 * copied from three of them for the list to read directly.
 */
package com.mitara.app.struck2.bean;

/**
 * One fund-stream row of "my bill", every value kept as the text the server sent.
 *
 * The list shows three derived values, also readable as fields: name is the counterparty
 * (transactionOpposing), dataStr the amount, and arriveTime the time of the stream (occurTime,
 * epoch milliseconds as text).
 */
public class MyBillInfo {
    private String item;
    private String streamTypeId;
    private String payerAccountType;
    private String pkId;
    private String amount;
    private String orderId;
    private String carId;
    private String occurTime;
    private String transactionOpposing;
    private String bankstream;
    private String finishstatus;
    private String enterAccountType;
    /**
     * These three are public and not final, so a caller may reassign them; the getters then return
     * the new value while getTransactionOpposing, getAmount and getOccurTime keep the
     * constructor's.
     */
    public String name;
    public String dataStr;
    public String arriveTime;

    /**
     * Twelve positional String parameters; neighbours such as orderId and carId share a type, so
     * swapped arguments compile unnoticed.
     */
    public MyBillInfo(String item, String streamTypeId, String payerAccountType, String pkId,
            String amount, String orderId, String carId, String occurTime, String transactionOpposing,
            String bankstream, String finishstatus, String enterAccountType) {
        this.item = item;
        this.streamTypeId = streamTypeId;
        this.payerAccountType = payerAccountType;
        this.pkId = pkId;
        this.amount = amount;
        this.orderId = orderId;
        this.carId = carId;
        this.occurTime = occurTime;
        this.transactionOpposing = transactionOpposing;
        this.bankstream = bankstream;
        this.finishstatus = finishstatus;
        this.enterAccountType = enterAccountType;
        // The copies point at the same String objects, so name equals transactionOpposing until
        // one side is reassigned; a null argument gives a null copy.
        this.name = transactionOpposing;
        this.dataStr = amount;
        this.arriveTime = occurTime;
    }

    public String getItem() {
        return item;
    }

    public String getStreamTypeId() {
        return streamTypeId;
    }

    public String getPayerAccountType() {
        return payerAccountType;
    }

    public String getPkId() {
        return pkId;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCarId() {
        return carId;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getTransactionOpposing() {
        return transactionOpposing;
    }

    public String getBankstream() {
        return bankstream;
    }

    public String getFinishstatus() {
        return finishstatus;
    }

    public String getEnterAccountType() {
        return enterAccountType;
    }

    public String getName() {
        return name;
    }

    public String getDataStr() {
        return dataStr;
    }

    /**
     * Returns the occurTime text as it was given; nothing here parses it, so any date display must
     * convert it itself.
     */
    public String getArriveTime() {
        return arriveTime;
    }
}
