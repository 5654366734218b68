package com.draverel.driver.beans;

/**
 * Income and expense totals of the bookkeeping.
 */
public class AccounSetting extends BaseBean {

    private String income;
    private String output;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }
}
