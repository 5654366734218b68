/*
 * Carries seven account figures as string fields, with plain getters and setters and a toString
 * that lists them all. Nothing is parsed, defaulted or checked, so each getter returns exactly
 * what was set, null included.
 */
package com.draverel.driver.beans;

/**
 * Serializable through BaseBean but declares no serialVersionUID, so the JVM computes one from the
 * class's structure, and editing its fields or methods can change that value.
 */
public class DriverAccount extends BaseBean {
    private String actual;
    private String money;
    private String remaind;
    private String rewards;
    private String radio;
    private String credit;
    private String third;

    public DriverAccount() {
    }

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemaind() {
        return remaind;
    }

    public void setRemaind(String remaind) {
        this.remaind = remaind;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    /**
     * Wraps each field in single quotes, so a null field prints as actual='null', which looks the
     * same as a field holding the text "null".
     */
    @Override
    public String toString() {
        return "DriverAccount{" +
                "actual='" + actual + '\'' +
                ", money='" + money + '\'' +
                ", remaind='" + remaind + '\'' +
                ", rewards='" + rewards + '\'' +
                ", radio='" + radio + '\'' +
                ", credit='" + credit + '\'' +
                ", third='" + third + '\'' +
                '}';
    }
}
