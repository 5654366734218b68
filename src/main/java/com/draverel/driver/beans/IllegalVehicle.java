/*
 * Holds three strings for one vehicle, each read and written through its own getter and setter;
 * any other state comes from BaseBean.
 */
package com.draverel.driver.beans;

/**
 * A vehicle registered for the traffic-violation look-up.
 */
public class IllegalVehicle extends BaseBean {

    /**
     * Each field stays null until its setter runs, and no setter checks or trims the value it
     * stores.
     */
    private String vehicle;
    private String engineNo;
    private String vin;

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
