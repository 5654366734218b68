package com.draverel.driver.mvp.model;

import com.draverel.driver.beans.BaseBean;

/**
 * A recharge tier: face value and the rate paid for it.
 */
public class Ladder extends BaseBean {

    private String money;
    private double rate;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
