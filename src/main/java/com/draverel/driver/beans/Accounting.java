/*
 * A bookkeeping entry. Text fields sit beside numbers of three kinds: an int id and state, a boxed
 * Double money, and float quantities. Unset int and float fields read 0, while an unset money
 * reads null, so code using money must check for null before unboxing.
 */
package com.draverel.driver.beans;

import java.util.Date;

/**
 * A bookkeeping entry. state 1 income, 2 expense.
 */
public class Accounting extends BaseBean {

    /**
     * An int, so it reads 0 until set.
     */
    private int id;
    private String type;
    private String goods;
    private String start;
    private String target;
    private String vehicle;
    private String phone;
    private String remark;
    /**
     * Held as text, unlike the numeric fields below.
     */
    private String debt;
    private String payType;
    private String receive;
    private String shipperName;
    /**
     * 0 when never set, which is neither income (1) nor expense (2).
     */
    private int state;
    /**
     * Boxed, so it can be null; unboxing a null money throws a NullPointerException.
     */
    private Double money;
    /**
     * A float keeps about 7 significant digits, so a value such as 12345.678 may read back as
     * 12345.678 or a close neighbor.
     */
    private float loadingNumber;
    /**
     * Also a float, so price times loadingNumber carries float rounding.
     */
    private float price;
    private float takeOff;
    private float lossMoney;
    /**
     * The setter keeps the caller's Date object, so changing that object later also changes this
     * entry's date.
     */
    private Date accountDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDebt() {
        return debt;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public float getLoadingNumber() {
        return loadingNumber;
    }

    public void setLoadingNumber(float loadingNumber) {
        this.loadingNumber = loadingNumber;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getTakeOff() {
        return takeOff;
    }

    public void setTakeOff(float takeOff) {
        this.takeOff = takeOff;
    }

    public float getLossMoney() {
        return lossMoney;
    }

    public void setLossMoney(float lossMoney) {
        this.lossMoney = lossMoney;
    }

    public Date getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(Date accountDate) {
        this.accountDate = accountDate;
    }
}
