/*
 * Two lists of item names, income and output; each is null until set and is held by reference.
 */
package com.draverel.driver.beans;

import java.util.List;

/**
 * The bookkeeping's item names: income items and expense items.
 */
public class AccounSetting extends BaseBean {

    private List<String> income;
    private List<String> output;

    public List<String> getIncome() {
        return income;
    }

    public void setIncome(List<String> income) {
        this.income = income;
    }

    public List<String> getOutput() {
        return output;
    }

    public void setOutput(List<String> output) {
        this.output = output;
    }
}
