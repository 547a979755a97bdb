package com.mitara.app.struck2.bean.remote;

/**
 * A row of the invoice list: the invoice id, the title shown (name) and the whole row as JSON text
 * (dataStr). name and dataStr are read as fields by the list.
 */
public class RouteItem {
    private int idInvoice;
    public String name;
    public String dataStr;

    public RouteItem(int idInvoice, String name, String dataStr) {
        this.idInvoice = idInvoice;
        this.name = name;
        this.dataStr = dataStr;
    }

    public int getIdInvoice() {
        return idInvoice;
    }

    public String getName() {
        return name;
    }
}
