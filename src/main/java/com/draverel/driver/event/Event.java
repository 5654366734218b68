package com.draverel.driver.event;

/**
 * EventBus message: either a plain string (Event(String)) or a typed message (Event(int, String)).
 * getStr() is never null, since handlers compare it without a check.
 */
public class Event {

    private int type;
    private String msg;
    private String str = "";

    public Event(String str) {
        this.str = str == null ? "" : str;
        this.msg = this.str;
    }

    public Event(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getStr() {
        return str;
    }
}
