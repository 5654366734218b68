/*
 * Models a locally stored system message with an id, text, time, read state and spoken flag.
 * Sorting a list of them uses compareTo, which puts the newest first.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.DateUtils;

import java.util.Date;

/**
 * A system message kept in the local DB. state: 1 unread, 2 read; isSpeak: 9 not spoken, 8 spoken.
 */
public class KamoMessage extends BaseBean implements Comparable<KamoMessage> {

    private int id;
    private String msg;
    private Date time;
    private int state;
    private int isSpeak;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsSpeak() {
        return isSpeak;
    }

    public void setIsSpeak(int isSpeak) {
        this.isSpeak = isSpeak;
    }

    public KamoMessage() {
    }

    public KamoMessage(String msg, Date time) {
        this.msg = msg;
        this.time = time;
        // The no-arg constructor leaves both of these at 0, so only this constructor marks a
        // message unread and not yet spoken.
        this.state = 1;
        this.isSpeak = 9;
    }

    // newest first
    @Override
    public int compareTo(KamoMessage another) {
        // Compares the other message's time with this one's, so the larger DateToLong value sorts
        // first: this at 2000 against another at 1000 gives Long.compare(1000, 2000) = -1.
        return Long.compare(DateUtils.DateToLong(another.getTime()), DateUtils.DateToLong(this.time));
    }

    /** What is read aloud for this message. */
    public String getSpeakText() {
        return msg;
    }
}
