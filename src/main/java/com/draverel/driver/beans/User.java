/*
 * Models the signed-in user: identity, phone, name, verification and working states, ID card and
 * picture references, a pay password, role, level, an fdd extension value, and the VIP and
 * kamMoPeople booleans. Most values are boxed and can be null. fddExt, vip and kamMoPeople are
 * primitives, so they default to 0 or false. UserState maps the state code to a Chinese label.
 */
package com.draverel.driver.beans;

/**
 * Logged-in user (driver or fleet leader, role 7), parsed by fastjson and kept in SharedPreferences as
 * JSON. state: 0/4 not verified, 1 in review, 2 must verify again, 3 verified, 12 submission failed.
 */
public class User extends BaseBean {

    private Integer id;
    private String phone;
    private String name;
    /**
     * Verification code read by UserState; it is boxed, so null means no state was given.
     */
    private Integer state;
    private Integer workingState;
    private String idCard;
    private String licensePic;
    private String cardPic;
    private String headPic;
    private String payPassword;
    private Integer role;
    private Integer level;
    /**
     * Primitive int, so it reads 0 when the reply leaves it out.
     */
    private int fddExt;
    private boolean vip;
    private boolean kamMoPeople;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getWorkingState() {
        return workingState;
    }

    public void setWorkingState(Integer workingState) {
        this.workingState = workingState;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLicensePic() {
        return licensePic;
    }

    public void setLicensePic(String licensePic) {
        this.licensePic = licensePic;
    }

    public String getCardPic() {
        return cardPic;
    }

    public void setCardPic(String cardPic) {
        this.cardPic = cardPic;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public int getFddExt() {
        return fddExt;
    }

    public void setFddExt(int fddExt) {
        this.fddExt = fddExt;
    }

    /**
     * This setter sits apart from its getter isKamMoPeople further down; both act on the same
     * boolean field.
     */
    public void setKamMoPeople(boolean kamMoPeople) {
        this.kamMoPeople = kamMoPeople;
    }

    /**
     * The accessor pair is isVIP/setVIP over the field vip, so keep both names in step if either
     * one changes.
     */
    public boolean isVIP() {
        return vip;
    }

    public void setVIP(boolean vip) {
        this.vip = vip;
    }

    public boolean isKamMoPeople() {
        return kamMoPeople;
    }

    /** Label of the verification state; not a getter, so it is not written to JSON. */
    public String UserState() {
        // A null state counts as not verified, which also avoids the NullPointerException that
        // switching on a null Integer would throw.
        if (state == null) {
            return "未认证";
        }
        // Codes 0 and 4 have no case of their own, so, like any other unlisted code, they fall to
        // default: state 4 gives 未认证.
        switch (state) {
            case 1:
                return "已提交待审核";
            case 2:
                return "审核不通过";
            case 3:
                return "审核通过";
            case 12:
                return "提交失败";
            default:
                return "未认证";
        }
    }
}
