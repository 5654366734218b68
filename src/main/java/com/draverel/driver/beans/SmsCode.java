/*
 * Holds a registration SMS code record for staff: the phone, the code, a state as text and a
 * creation time. The created field is a primitive long, so an absent value reads 0, while the
 * strings stay null.
 */
package com.draverel.driver.beans;

/**
 * A registration SMS code record (staff view).
 */
public class SmsCode extends BaseBean {

    private String phone;
    private String code;
    private String state;
    private long created;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
