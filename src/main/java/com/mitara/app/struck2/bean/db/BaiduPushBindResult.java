package com.mitara.app.struck2.bean.db;

/**
 * A stored push-bind result, a KJDB entity: one row per bind with its text (context) and the
 * formatted receive time. id is the primary key KJDB assigns.
 */
public class BaiduPushBindResult {
    private int id;
    private String context;
    private String recetimeText;

    public int getId() {
        return id;
    }

    public String getContext() {
        return context;
    }

    public String getRecetimeText() {
        return recetimeText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setRecetimeText(String recetimeText) {
        this.recetimeText = recetimeText;
    }
}
