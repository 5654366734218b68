/*
 * Bean for an authorization document: its number and the start and end of its contract, with
 * getters, setters and a toString that prints all three fields, with authNo in single quotes.
 */
package com.draverel.driver.mvp.model;

import com.draverel.driver.beans.BaseBean;

public class DaiLiBook extends BaseBean {

    /**
     * Both dates are raw longs; no unit or conversion is applied here.
     */
    private long contractEndDate;
    private long contractStartDate;
    private String authNo;


    public long getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(long contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public long getContractStartDate() {
        return contractStartDate;
    }

    public void setContractStartDate(long contractStartDate) {
        this.contractStartDate = contractStartDate;
    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    @Override
    public String toString() {
        return "DaiLiBook{" +
                "contractEndDate=" + contractEndDate +
                ", contractStartDate=" + contractStartDate +
                ", authNo='" + authNo + '\'' +
                '}';
    }
}
