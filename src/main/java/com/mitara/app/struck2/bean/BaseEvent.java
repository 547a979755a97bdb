package com.mitara.app.struck2.bean;

/**
 * An EventBus message: a type code and an optional text.
 */
public class BaseEvent {
    private final int type;
    private final String msg;

    public BaseEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
