/*
 * Models one order: its ids, the state and payment codes, the price, the loaded and unloaded
 * amounts with their pictures, the pick, loading, sign and cancel times, the owner's comment, both
 * addresses as text, and the loading and unloading fees. Every number is boxed, so any of them may
 * be null when the reply omits it. The only logic is getPaymentStr, which turns the payment code
 * into the label Goods defines for it.
 */
package com.draverel.driver.beans;

import java.util.Date;

/**
 * An order taken on goods. fromAddress/targetAddress are plain text in the fleet lists.
 */
public class Order extends BaseBean {

    /**
     * Long rather than long, so a missing id stays null; unboxing it into a primitive would throw
     * NullPointerException.
     */
    private Long id;
    /**
     * Order number, kept apart from the row id above and also a nullable Long.
     */
    private Long orderNo;
    /**
     * Boxed state code. Compare it with equals or after a null check, because == on Integer
     * compares references outside the small cached range.
     */
    private Integer state;
    /**
     * Payment code that getPaymentStr matches against the Goods constants.
     */
    private Integer payment;
    private Float price;
    /**
     * Loaded and unloaded amounts as Float; each is null until the reply provides it.
     */
    private Float loadingNumber;
    private Float unloadingNumber;
    private String loadingPic;
    private String unloadingPic;
    /**
     * Times of the order's steps; each stays null until it is set.
     */
    private Date pickTime;
    private Date loadingTime;
    private Date signTime;
    private Date cancelTime;
    private String ownerComment;
    private String fromAddress;
    private String targetAddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getLoadingNumber() {
        return loadingNumber;
    }

    public void setLoadingNumber(Float loadingNumber) {
        this.loadingNumber = loadingNumber;
    }

    public Float getUnloadingNumber() {
        return unloadingNumber;
    }

    public void setUnloadingNumber(Float unloadingNumber) {
        this.unloadingNumber = unloadingNumber;
    }

    public String getLoadingPic() {
        return loadingPic;
    }

    public void setLoadingPic(String loadingPic) {
        this.loadingPic = loadingPic;
    }

    public String getUnloadingPic() {
        return unloadingPic;
    }

    public void setUnloadingPic(String unloadingPic) {
        this.unloadingPic = unloadingPic;
    }

    public Date getPickTime() {
        return pickTime;
    }

    public void setPickTime(Date pickTime) {
        this.pickTime = pickTime;
    }

    public Date getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(Date loadingTime) {
        this.loadingTime = loadingTime;
    }

    public Date getSignTime() {
        return signTime;
    }

    public void setSignTime(Date signTime) {
        this.signTime = signTime;
    }

    public Date getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(Date cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getOwnerComment() {
        return ownerComment;
    }

    public void setOwnerComment(String ownerComment) {
        this.ownerComment = ownerComment;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    /** Label of the payment code, as Goods.getPayType. */
    public String getPaymentStr() {
        // A null code gives an empty label here, because switching on a null Integer would throw
        // when the switch unboxes it.
        if (payment == null) {
            return "";
        }
        // The case labels must be compile-time int constants in Goods. Any code without a matching
        // constant falls to default and shows an empty string.
        switch (payment) {
            case Goods.ARRIVE_CASH:
                return Goods.ARRIVE_CASH_STRING;
            case Goods.ARRIVE_TRANSFER:
                return Goods.ARRIVE_TRANSFER_STRING;
            case Goods.ARRIVE_RETURN_PAY:
                return Goods.ARRIVE_RETURN_PAY_STRING;
            case Goods.ARRIVE_DISCUSS:
                return Goods.ARRIVE_DISCUSS_STRING;
            case Goods.KAMO_PAY:
                return Goods.KAMO_PAY_STRING;
            default:
                return "";
        }
    }

    /**
     * Boxed Float fees for loading and unloading; each is null when not given.
     */
    private Float loadingFee;
    private Float unloadingFee;

    public Float getLoadingFee() {
        return loadingFee;
    }

    public void setLoadingFee(Float loadingFee) {
        this.loadingFee = loadingFee;
    }

    public Float getUnloadingFee() {
        return unloadingFee;
    }

    public void setUnloadingFee(Float unloadingFee) {
        this.unloadingFee = unloadingFee;
    }
}
