/*
 * Describes a partner fuel station with an int id, a uuid, company, phone, address, price,
 * discount rate and coordinates. It extends BaseBean and has no logic beyond its getters and
 * setters.
 */
package com.draverel.driver.beans;

/**
 * A partner fuel station.
 */
public class OilStation extends BaseBean {

    /**
     * Primitive int, so a station without an id reads 0 rather than null.
     */
    private int id;
    private String uuid;
    private String company;
    private String phone;
    private String address;
    /**
     * Price and discountRate are text, so any arithmetic on them first needs a parse, and that
     * parse fails on null or empty values.
     */
    private String price;
    private String discountRate;
    /**
     * Coordinates are kept as strings, the same types LNG uses for its latitude and longitude.
     */
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
