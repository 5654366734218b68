/*
 * Holds the driver's own vehicle: the plate number and references to the licence and business
 * pictures, as three string properties. It extends BaseBean and adds no checks or behaviour.
 */
package com.draverel.driver.beans;

/**
 * The driver's own vehicle: plate and licence pictures.
 */
public class Vehicle extends BaseBean {

    private String number;
    private String licensePic;
    private String businessPic;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLicensePic() {
        return licensePic;
    }

    public void setLicensePic(String licensePic) {
        this.licensePic = licensePic;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }
}
