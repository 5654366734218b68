/*
 * Holds one price quote for a route: origin and destination places, goods type, price, state,
 * remark, phone, and creation and modification values. The place getters return "" for values that
 * MyTextUtil.isNullOrEmpty flags, and getModified falls back to the current time. The other
 * getters return their fields unchanged.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.MyTextUtil;

public class TvPrice extends BaseBean {

    private String phone;
    private String createdTime;
    private String remark;
    private int state;
    private String fromProvince;
    private String targetCity;
    /**
     * modified and created are longs, while createdTime keeps a separate text form. Nothing here
     * keeps the two forms consistent.
     */
    private long modified;
    private String targetCountry;
    private int id;
    /**
     * Stored as a double, with no rounding or currency formatting in this class.
     */
    private double price;
    private long created;
    private String fromCountry;
    private String fromCity;
    private String targetProvince;
    private String goodsType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFromProvince() {
        // Unlike Subscript, only the isNullOrEmpty check applies here, so the literal text "null"
        // is returned unchanged.
        return MyTextUtil.isNullOrEmpty(fromProvince) ? "" : fromProvince;
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getTargetCity() {
        return MyTextUtil.isNullOrEmpty(targetCity) ? "" : targetCity;
    }

    public void setTargetCity(String targetCity) {
        this.targetCity = targetCity;
    }

    public long getModified() {
        // When the check reports true, this returns the current System.currentTimeMillis(), so two
        // calls can give different values. The field itself stays unchanged, and created has no
        // such fallback.
        return MyTextUtil.isNullOrEmpty(modified) ? System.currentTimeMillis() : modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public String getTargetCountry() {
        return MyTextUtil.isNullOrEmpty(targetCountry) ? "" : targetCountry;
    }

    public void setTargetCountry(String targetCountry) {
        this.targetCountry = targetCountry;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getCreated() {
        // Returned unchanged, with no fallback, unlike getModified.
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getFromCountry() {
        return MyTextUtil.isNullOrEmpty(fromCountry) ? "" : fromCountry;
    }

    public void setFromCountry(String fromCountry) {
        this.fromCountry = fromCountry;
    }

    public String getFromCity() {
        return MyTextUtil.isNullOrEmpty(fromCity) ? "" : fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getTargetProvince() {
        return MyTextUtil.isNullOrEmpty(targetProvince) ? "" : targetProvince;
    }

    public void setTargetProvince(String targetProvince) {
        this.targetProvince = targetProvince;
    }

    public String getGoodsType() {
        // goodsType gets no cleanup and may be returned as null.
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so modified shows the stored value rather than the getModified
        // fallback. It also appears in quotes, although it is a number.
        return "TvPrice{" +
                "phone='" + phone + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", remark='" + remark + '\'' +
                ", state=" + state +
                ", fromProvince='" + fromProvince + '\'' +
                ", targetCity='" + targetCity + '\'' +
                ", modified='" + modified + '\'' +
                ", targetCountry='" + targetCountry + '\'' +
                ", id=" + id +
                ", price=" + price +
                ", created=" + created +
                ", fromCountry='" + fromCountry + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", targetProvince='" + targetProvince + '\'' +
                ", goodsType='" + goodsType + '\'' +
                '}';
    }
}
