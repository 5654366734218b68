/*
 * Describes one wallet trade: a fuel-station name, a description, a type code, an amount and a
 * creation time. The time is kept as the text received, unlike Rewards, which uses a Date. The
 * type and money fields are boxed and may be null.
 */
package com.draverel.driver.beans;

/**
 * A wallet trade record; type 1 income, 2 expense.
 */
public class Trade extends BaseBean {

    /**
     * Spelled oilNanme; its accessors carry the same spelling, so change them together.
     */
    private String oilNanme;
    private String description;
    private Integer type;
    private Double money;
    private String created;

    public String getOilNanme() {
        return oilNanme;
    }

    public void setOilNanme(String oilNanme) {
        this.oilNanme = oilNanme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
