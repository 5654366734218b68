/*
 * Describes a fleet vehicle with its plate, driving licence number and picture, all as plain
 * strings. It extends BaseBean and only stores and returns them.
 */
package com.draverel.driver.beans;

/**
 * A fleet vehicle: plate, driving licence number and picture.
 */
public class VehicleDetail extends BaseBean {

    private String number;
    private String license;
    private String pic;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
