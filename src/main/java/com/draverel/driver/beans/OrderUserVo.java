package com.draverel.driver.beans;

/**
 * A fleet order with the driver and the vehicle that carry it.
 */
public class OrderUserVo extends BaseBean {

    private Order order;
    private User user;
    private Vehicle vehicle;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }
}
