package com.mitara.app.struck2.bean.remote;

/**
 * An invoice title of the current user as listed on the invoice page. Gson fills it by reflection:
 * each field name is the JSON key it is read from, a missing key leaves the Java default.
 * invoiceDefault marks the default title.
 */
public class Invoice {
    private int idInvoice;
    private boolean invoiceDefault;

    public int getIdInvoice() {
        return idInvoice;
    }

    public boolean getInvoiceDefault() {
        return invoiceDefault;
    }
}
