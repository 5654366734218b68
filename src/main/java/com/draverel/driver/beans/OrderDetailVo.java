/*
 * Bundles an order with its goods, its pickup and delivery Address objects and its OrderPay
 * record, plus the freight total and the service-fee ratio. The nested objects are null when the
 * reply omits them, while total and ratio are primitives that default to 0.
 */
package com.draverel.driver.beans;

/**
 * An order with its goods, both addresses and its payment record.
 */
public class OrderDetailVo extends BaseBean {

    private Order order;
    private Goods goods;
    private Address fromAddress;
    private Address targetAddress;
    private OrderPay orderPay;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(Address fromAddress) {
        this.fromAddress = fromAddress;
    }

    public Address getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(Address targetAddress) {
        this.targetAddress = targetAddress;
    }

    public OrderPay getOrderPay() {
        return orderPay;
    }

    public void setOrderPay(OrderPay orderPay) {
        this.orderPay = orderPay;
    }

    /** The order's whole freight and the service fee's share of it (0.25 = 25%). */
    private float total;
    /**
     * With total 400 and ratio 0.25, the fee share comes to 400 × 0.25 = 100. A ratio that was
     * never set reads 0, which gives no fee.
     */
    private float ratio;

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
