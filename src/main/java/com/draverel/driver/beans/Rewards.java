/*
 * Records one points entry with a description, a creation Date, a type code and an amount. All
 * four are object types, so any of them may be null when the reply omits it, and unboxing type or
 * money then throws.
 */
package com.draverel.driver.beans;

import java.util.Date;

/**
 * A points record; type 1 gained, 2 spent.
 */
public class Rewards extends BaseBean {

    private String description;
    private Date created;
    private Integer type;
    private Double money;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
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
}
