/*
 * An address whose two derived getters fall back to joining its parts when the server's value is
 * blank. The other fields are plain stored values. Parts are joined with no separator, and blank
 * parts are left out.
 */
package com.draverel.driver.beans;

/**
 * A loading or unloading place with its contact. completeAddress and provinceAndCity come from the
 * server; when absent they are built from the parts (blank parts skipped).
 */
public class Address extends BaseBean {

    private String province;
    private String city;
    private String country;
    private String town;
    private String detailedAddress;
    private String completeAddress;
    private String provinceAndCity;
    private String name;
    private String phone;
    /**
     * Stored as text and never parsed here.
     */
    private String location;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    /**
     * Stored as given, but a blank value makes the getter build the address from its parts
     * instead.
     */
    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }

    public void setProvinceAndCity(String provinceAndCity) {
        this.provinceAndCity = provinceAndCity;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Example: province 江苏, city 南京, country null, town "  ", detailedAddress 中山路1号 gives
     * "江苏南京中山路1号".
     */
    public String getCompleteAddress() {
        return isBlank(completeAddress) ? join(province, city, country, town, detailedAddress) : completeAddress;
    }

    /**
     * With provinceAndCity blank, province 江苏 and city 南京 give "江苏南京".
     */
    public String getProvinceAndCity() {
        return isBlank(provinceAndCity) ? join(province, city) : provinceAndCity;
    }

    private static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, so a server value of "  " also triggers the
        // fallback.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Returns an empty string, never null, when every part is blank.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!isBlank(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
