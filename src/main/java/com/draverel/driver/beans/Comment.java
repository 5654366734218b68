/*
 * Carries a review of an order: the driver and order ids, the owner's text and a Float score. All
 * four are boxed types, so each stays null when the reply leaves it out.
 */
package com.draverel.driver.beans;

/**
 * A review of an order. DRIVER is the reviewer type of this app (role 1, the driver).
 */
public class Comment extends BaseBean {

    private Integer driverId;
    private Integer orderId;
    private String ownerComment;
    private Float ownerScore;

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOwnerComment() {
        return ownerComment;
    }

    public void setOwnerComment(String ownerComment) {
        this.ownerComment = ownerComment;
    }

    public Float getOwnerScore() {
        return ownerScore;
    }

    public void setOwnerScore(Float ownerScore) {
        this.ownerScore = ownerScore;
    }

    /**
     * Reviewer-type code 1, which no method of this class reads.
     */
    public static final int DRIVER = 1;
}
