package com.mitara.app.struck2.bean.db;

/**
 * A stored push message, a KJDB entity. type is 1 for a notification and 2 for a custom message
 * (message is then the JSON payload); customContentString is the custom content of a notification.
 * id is the primary key KJDB assigns.
 */
public class BaiduPushMsg {
    private int id;
    private int type;
    private String message;
    private String customContentString;
    private String recetimeText;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomContentString() {
        return customContentString;
    }

    public String getRecetimeText() {
        return recetimeText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCustomContentString(String customContentString) {
        this.customContentString = customContentString;
    }

    public void setRecetimeText(String recetimeText) {
        this.recetimeText = recetimeText;
    }
}
