/*
 * Holds one route subscription: origin and destination place names, a goods count, a remark, a
 * phone number and timestamps kept as text. The place getters return "" both for values that
 * MyTextUtil.isNullOrEmpty flags and for the literal text "null". So display code gets either a
 * real name or an empty string. count gets a lighter check, and remark, created, modified and
 * phone get none.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.MyTextUtil;

/**
 * 订阅
 */
public class Subscript extends BaseBean {

    //货单数量
    private String count;
    private int id;
    private String fromProvince;
    private String fromCity;
    private String fromCountry;
    private String targetProvince;
    private String targetCity;
    private String remark;
    /**
     * created and modified are stored as strings, and this class does no parsing or formatting of
     * them.
     */
    private String modified;
    private String created;
    private String phone;

    public Subscript() {
    }

    /**
     * Stores all arguments as given; the cleanup happens only in the getters.
     */
    public Subscript(String count, int id, String fromProvince, String fromCity, String fromCountry, String targetProvince, String targetCity, String remark, String modified, String created, String phone) {
        this.count = count;
        this.id = id;
        this.fromProvince = fromProvince;
        this.fromCity = fromCity;
        this.fromCountry = fromCountry;
        this.targetProvince = targetProvince;
        this.targetCity = targetCity;
        this.remark = remark;
        this.modified = modified;
        this.created = created;
        this.phone = phone;
    }

    public String getCount() {
        // Only the isNullOrEmpty check applies here. Unlike the place getters, this returns the
        // text "null" unchanged.
        return MyTextUtil.isNullOrEmpty(count) ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromCity() {
        // The isNullOrEmpty check runs first, so equals is never called on null. Example: "null"
        // and "" both give "", while a real name passes through.
        return (!MyTextUtil.isNullOrEmpty(fromCity) && !fromCity.equals("null")) ? fromCity : "";
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromProvince() {
        return (!MyTextUtil.isNullOrEmpty(fromProvince) && !fromProvince.equals("null")) ? fromProvince : "";
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getFromCountry() {
        return (!MyTextUtil.isNullOrEmpty(fromCountry) && !fromCountry.equals("null")) ? fromCountry : "";
    }

    public void setFromCountry(String fromCountry) {
        this.fromCountry = fromCountry;
    }

    public String getTargetCity() {
        return (!MyTextUtil.isNullOrEmpty(targetCity) && !targetCity.equals("null")) ? targetCity : "";
    }

    public void setTargetCity(String targetCity) {
        this.targetCity = targetCity;
    }

    /**
     * remark gets no cleanup and may be returned as null.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTargetProvince() {
        return (!MyTextUtil.isNullOrEmpty(targetProvince) && !targetProvince.equals("null")) ? targetProvince : "";
    }

    public void setTargetProvince(String targetProvince) {
        this.targetProvince = targetProvince;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so both the literal "null" and a real null appear in the
        // output as null.
        return "Subscript{" +
                "count='" + count + '\'' +
                ", id=" + id +
                ", fromCity='" + fromCity + '\'' +
                ", fromProvince='" + fromProvince + '\'' +
                ", fromCountry='" + fromCountry + '\'' +
                ", targetCity='" + targetCity + '\'' +
                ", targetProvince='" + targetProvince + '\'' +
                ", remark='" + remark + '\'' +
                ", created='" + created + '\'' +
                ", modified='" + modified + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

}
