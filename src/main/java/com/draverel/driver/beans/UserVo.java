/*
 * Wraps a reply that carries a user together with the vehicle, the UserExt record and a
 * loadingNumber. Each part is a reference that stays null when absent. loadingNumber is text, so
 * it needs a parse before any sum.
 */
package com.draverel.driver.beans;

/**
 * Login / userGet reply: the user with the vehicle and the fdd extension record.
 */
public class UserVo extends BaseBean {

    private User user;
    private Vehicle vehicle;
    private UserExt userExt;
    private String loadingNumber;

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

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public String getLoadingNumber() {
        return loadingNumber;
    }

    public void setLoadingNumber(String loadingNumber) {
        this.loadingNumber = loadingNumber;
    }
}
