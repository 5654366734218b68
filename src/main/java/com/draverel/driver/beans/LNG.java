/*
 * Holds one gas station's listing: a uuid, company, name, phone, address, price, distance and a
 * latitude/longitude pair. It extends BaseBean and only stores and returns values. Every field is
 * a String, including the numeric-looking ones, so callers parse price, distance and coordinates
 * themselves and have to handle null or malformed text.
 */
package com.draverel.driver.beans;

/**
 * A gas (LNG) station, also built from an OilStation for the map screen.
 */
public class LNG extends BaseBean {

    private String uuid;
    private String company;
    private String name;
    private String phone;
    private String address;
    private String price;
    private String distance;
    /**
     * Coordinates are kept as text, so a map has to parse them into numbers first; a null or empty
     * value fails Double.parseDouble.
     */
    private String latitude;
    private String longitude;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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
