/*
 * Carries the WeChat Pay parameters for one payment order: app id, partner id, prepay id, nonce,
 * timestamp, signature and the order number. Every value is a String, and none is checked here.
 * WeChat Pay verifies the sign against the other fields, so they have to reach the payment call
 * unchanged.
 */
package com.draverel.driver.beans;

/**
 * WeChat pay parameters returned for a payment order.
 */
public class WXcon extends BaseBean {

    private String appid;
    private String partnerid;
    private String prePayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    /**
     * This order number is a String, while Order holds its number as a Long.
     */
    private String orderNo;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
