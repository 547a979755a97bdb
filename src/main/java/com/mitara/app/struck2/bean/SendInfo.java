package com.mitara.app.struck2.bean;

/**
 * A bill-handling choice read from the local handleName table: its name and its code (id).
 */
public class SendInfo {
    private String name;
    private String id;

    public SendInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
