package com.mitara.app.struck2.bean.remote.gen;

/**
 * An invoice title of the current user. Gson fills it by reflection: each field name is the JSON
 * key it is read from, a missing key leaves the Java default.
 *
 * invoiceTypeId is 1 for a person, 2 for a company, 3 for VAT and 4 for the actual receiver; bank
 * is the id of the bank (boxed, null when missing).
 */
public class fapiao {
    private int idInvoice;
    private int invoiceTypeId;
    private String name;
    private String code;
    private String address;
    private String mobile;
    private Integer bank;
    private String account;
    private String ticketsFact;
    private String ticketsFactNum;
    private String receiver;
    private String receiverTaxpayerNum;
    private String shipper;
    private String shipperTaxpayerNum;

    public int getIdInvoice() {
        return idInvoice;
    }

    public int getInvoiceTypeId() {
        return invoiceTypeId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getTicketsFact() {
        return ticketsFact;
    }

    public String getTicketsFactNum() {
        return ticketsFactNum;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverTaxpayerNum() {
        return receiverTaxpayerNum;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShipperTaxpayerNum() {
        return shipperTaxpayerNum;
    }
}
