/*
 * Holds one card or oil-money item as plain get and set fields, with no logic of its own. Every
 * field stays at 0 or null until it is set, so a reader cannot tell an unset number from a real
 * zero.
 */
package com.draverel.driver.mvp.model;

import com.draverel.driver.beans.BaseBean;

/**
 * A card or oil money given to the user. type 0 is oil money, otherwise a card; state 1 or 2.
 */
public class OilCard extends BaseBean {

    private int id;
    /**
     * Readers treat 0 as oil money and any other value as a card, so a new type value would be
     * read as a card.
     */
    private int type;
    private int state;
    /**
     * The amounts here and in giveMoney are kept as text, so any sum or comparison needs parsing
     * first, and a null or non-numeric value has to be handled there.
     */
    private String money;
    private String number;
    private String oilCardNo;
    private String giveMoney;
    private String giveUserName;
    private String userMsg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOilCardNo() {
        return oilCardNo;
    }

    public void setOilCardNo(String oilCardNo) {
        this.oilCardNo = oilCardNo;
    }

    public String getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(String giveMoney) {
        this.giveMoney = giveMoney;
    }

    public String getGiveUserName() {
        return giveUserName;
    }

    public void setGiveUserName(String giveUserName) {
        this.giveUserName = giveUserName;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }
}
