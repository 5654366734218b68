/*
 * Describes one traffic violation with its date, area and act as text, a points count, a fine
 * amount and a handled flag. It extends BaseBean and has no logic of its own.
 */
package com.draverel.driver.beans;

/**
 * One traffic violation; handled 0 means not yet handled.
 */
public class IllegalDetail extends BaseBean {

    private String date;
    private String area;
    private String act;
    private int fen;
    private double money;
    /**
     * Primitive int, so a record that never gets this value reads 0 and therefore counts as not
     * yet handled.
     */
    private int handled;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getFen() {
        return fen;
    }

    public void setFen(int fen) {
        this.fen = fen;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getHandled() {
        return handled;
    }

    public void setHandled(int handled) {
        this.handled = handled;
    }
}
