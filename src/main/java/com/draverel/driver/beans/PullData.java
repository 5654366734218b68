/*
 * Carries the driver's freight statistics: order count, saved fee, total fee, a first-data value
 * and an extra value named orther. Every value is a String, so it can be shown as sent but has to
 * be parsed before any sum.
 */
package com.draverel.driver.beans;

/**
 * Freight statistics of the driver.
 */
public class PullData extends BaseBean {

    private String orderCount;
    private String saveFee;
    private String totalFee;
    private String firstData;
    /**
     * Keep this name as spelled; renaming it also renames the getOrther/setOrther property.
     */
    private String orther;

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getSaveFee() {
        return saveFee;
    }

    public void setSaveFee(String saveFee) {
        this.saveFee = saveFee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getFirstData() {
        return firstData;
    }

    public void setFirstData(String firstData) {
        this.firstData = firstData;
    }

    public String getOrther() {
        return orther;
    }

    public void setOrther(String orther) {
        this.orther = orther;
    }
}
