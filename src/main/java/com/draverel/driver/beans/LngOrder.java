/*
 * Holds one fuel order as received, with amounts kept as strings and ids boxed. The text getters
 * return "N/A" whenever MyTextUtil.isNullOrEmpty reports the stored value as missing, so display
 * code never gets null from them. toString prints the raw fields.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.MyTextUtil;

import java.io.Serializable;

public class LngOrder extends BaseBean implements Serializable {
    private String id;
    /**
     * userid, gas_id and state are boxed and may be null; unboxing them into int throws
     * NullPointerException.
     */
    private Integer userid;
    private Integer gas_id;
    private String gas_name;
    private String cid;
    private String car_number;
    /**
     * Prices, amounts, fees and score stay as strings, and this class does no parsing or rounding,
     * so arithmetic must parse them first.
     */
    private String gas_price;
    private String amount;
    private String total_fee;
    private String score;
    private Integer state;

    public LngOrder() {
    }

    /**
     * Copies every argument as given. The "N/A" substitution happens only on read, so the stored
     * fields keep their nulls.
     */
    public LngOrder(String id, Integer userid, Integer gas_id, String gas_name, String cid, String car_number, String gas_price, String amount,
                    String total_fee, String score, Integer state) {
        this.id = id;
        this.userid = userid;
        this.gas_id = gas_id;
        this.gas_name = gas_name;
        this.cid = cid;
        this.car_number = car_number;
        this.gas_price = gas_price;
        this.amount = amount;
        this.total_fee = total_fee;
        this.score = score;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getGas_id() {
        return gas_id;
    }

    public void setGas_id(Integer gas_id) {
        this.gas_id = gas_id;
    }

    public String getGas_name() {
        // Example: with gas_name null, this returns "N/A", while toString shows gas_name='null'.
        return MyTextUtil.isNullOrEmpty(this.gas_name) ? "N/A" : gas_name;
    }

    public void setGas_name(String gas_name) {
        this.gas_name = gas_name;
    }

    public String getCid() {
        return MyTextUtil.isNullOrEmpty(this.cid) ? "N/A" : cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCar_number() {
        return MyTextUtil.isNullOrEmpty(this.car_number) ? "N/A" : car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getGas_price() {
        return MyTextUtil.isNullOrEmpty(this.gas_price) ? "N/A" : gas_price;
    }

    public void setGas_price(String gas_price) {
        this.gas_price = gas_price;
    }

    public String getAmount() {
        return MyTextUtil.isNullOrEmpty(this.amount) ? "N/A" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * For a total_fee of "" this returns "N/A", not the empty string, so callers that parse the
     * fee must check for that text first.
     */
    public String getTotal_fee() {
        return MyTextUtil.isNullOrEmpty(this.total_fee) ? "N/A" : total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getScore() {
        return MyTextUtil.isNullOrEmpty(this.score) ? "N/A" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Uses the raw fields, not the getters, so missing values appear here as null.
        return "LngOrder{" +
                "id='" + id + '\'' +
                ", userid=" + userid +
                ", gas_id=" + gas_id +
                ", gas_name='" + gas_name + '\'' +
                ", cid='" + cid + '\'' +
                ", car_number='" + car_number + '\'' +
                ", gas_price='" + gas_price + '\'' +
                ", amount='" + amount + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", score='" + score + '\'' +
                ", state=" + state +
                '}';
    }
}
