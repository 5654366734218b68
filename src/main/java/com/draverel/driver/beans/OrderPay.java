/*
 * Holds one payment record, linked to an order through orderId. Several getters reformat values
 * for display: fees gain the 元 suffix, missing text becomes "", missing quantities become 0, and
 * getStateStr maps the numeric state to a status label. toString prints the raw fields without
 * these changes.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.MyTextUtil;

public class OrderPay extends BaseBean {

    private int id;
    private String oilFee;/*油费*/
    private long created;
    private double loadingNumber;
    private double unloadingNumber;
    private String vehicle;//车牌
    private int state;
    private String unloadingPic;//上传单据截图文件名字
    private int orderId;//关联的订单
    private long modified;

    /**
     * These three fields have package access, so classes in the same package can read them
     * directly and skip the getters' formatting.
     */
    String description;//备注
    String suggestFee; //建议价格
    String money;//金额

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSuggestFee() {
        // Example: "120" gives "120元"; a value flagged by isNullOrEmpty gives "" with no suffix.
        return MyTextUtil.isNullOrEmpty(suggestFee) ? "" : suggestFee + "元";
    }

    public void setSuggestFee(String suggestFee) {
        this.suggestFee = suggestFee;
    }

    public String getMoney() {
        // Unlike the fee getters, this adds no currency suffix.
        return MyTextUtil.isNullOrEmpty(money) ? "" : money;
    }

    public String getStateStr() {
        // Starts with the unknown label, which is kept for any state not listed below, such as 0,
        // 1, 6 or 7.
        String stateStr = "未知";
        switch (getState()) {
            case 2:
                stateStr = "待付款";
                break;
            case 3:
                stateStr = "付款成功";
                break;
            case 4:
                stateStr = "取消";
                break;
            case 5:
                stateStr = "交易处理中";
                break;
            case 8:
                stateStr = "交易退款";
                break;
            case 9:
                stateStr = "交易失败";
                break;
            case 10:
                stateStr = "支付到余额";
                break;
            case 11:
                stateStr = "系统操作异常";
                break;

        }
        return stateStr;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same format as getSuggestFee: the 元 suffix is appended to the stored text as it is, without
     * parsing.
     */
    public String getOilFee() {
        return MyTextUtil.isNullOrEmpty(oilFee) ? "" : oilFee + "元";
    }

    public void setOilFee(String oilFee) {
        this.oilFee = oilFee;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public double getLoadingNumber() {
        // The stored double is passed straight to MyTextUtil.isNullOrEmpty, and 0 is returned
        // whenever that check reports true.
        return MyTextUtil.isNullOrEmpty(loadingNumber) ? 0 : loadingNumber;
    }

    public void setLoadingNumber(int loadingNumber) {
        this.loadingNumber = loadingNumber;
    }

    public double getUnloadingNumber() {
        return MyTextUtil.isNullOrEmpty(unloadingNumber) ? 0 : unloadingNumber;
    }

    public void setUnloadingNumber(double unloadingNumber) {
        // Applies the same check on write as the getter applies on read, so a flagged value is
        // stored as 0.
        if (MyTextUtil.isNullOrEmpty(unloadingNumber)) {
            this.unloadingNumber = 0;
        } else {
            this.unloadingNumber = unloadingNumber;
        }
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUnloadingPic() {
        return unloadingPic;
    }

    public void setUnloadingPic(String unloadingPic) {
        this.unloadingPic = unloadingPic;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    @Override
    public String toString() {
        // oilFee and money are printed without quotes, unlike the other string fields.
        return "OrderPay{" +
                "id=" + id +
                ", oilFee=" + oilFee +
                ", created=" + created +
                ", loadingNumber=" + loadingNumber +
                ", unloadingNumber=" + unloadingNumber +
                ", vehicle='" + vehicle + '\'' +
                ", state=" + state +
                ", unloadingPic='" + unloadingPic + '\'' +
                ", orderId=" + orderId +
                ", modified=" + modified +
                ", description='" + description + '\'' +
                ", suggestFee='" + suggestFee + '\'' +
                ", money=" + money +
                '}';
    }
}
