package com.mitara.app.struck2.bean;

/**
 * An invoice type offered in the enquiry screens: its name, its id and a remark.
 */
public class InvoiceBean {
    private String name;
    private String id;
    private String remark;

    public InvoiceBean(String name, String id, String remark) {
        this.name = name;
        this.id = id;
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }
}
