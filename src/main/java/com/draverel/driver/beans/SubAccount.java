/*
 * Holds one sub-account driver's profile: phone, name, plate number, picture references and two
 * status codes. Getters return placeholders for a missing name or plate number, and getStateString
 * turns State into a label.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.MyTextUtil;

public class SubAccount extends BaseBean {

    private String phone;

    private String idCardPic;//身份证

    private String number;//车牌号信息

    private String name;//姓名

    private String carPic;//行车证正份照

    /**
     * The field name starts with a capital letter. setState assigns it directly, because the
     * parameter is the lowercase state.
     */
    private int State;//1休息中,2运作中

    private int workingState;//0未工作1装货中2运货中3卸货中

    public SubAccount() {
    }

    public SubAccount(String phone, String idCardPic, String number, String name, String carPic, int State, int workingState) {
        this.phone = phone;
        this.idCardPic = idCardPic;
        this.number = number;
        this.name = name;
        this.carPic = carPic;
        this.State = State;
        this.workingState = workingState;
    }

    public int getWorkingState() {
        return workingState;
    }

    public void setWorkingState(int workingState) {
        this.workingState = workingState;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardPic() {
        return idCardPic;
    }

    public void setIdCardPic(String idCardPic) {
        this.idCardPic = idCardPic;
    }

    public String getNumber() {
        // Only null gets the placeholder; an empty string is returned as it is. getName, by
        // contrast, also maps empty values to "".
        return number == null ? "车牌号" : number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return MyTextUtil.isNullOrEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getStateString() {
        // Any value other than 1, including 0 or 2, yields the working label, so unknown states
        // are shown as working.
        return getState() == 1 ? "休息中" : "工作中";
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null number shows as null rather than as the placeholder.
        return "SubAccount{" +
                "phone='" + phone + '\'' +
                ", idCardPic='" + idCardPic + '\'' +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", carPic='" + carPic + '\'' +
                ", State=" + State +
                ", workingState=" + workingState +
                '}';
    }
}
