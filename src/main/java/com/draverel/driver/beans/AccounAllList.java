/*
 * Holds one page of bills together with the account's totals. Every amount is kept as a String, so
 * any sum or comparison means parsing it first. The bills sit in the nested ListBean type, whose
 * objects are held by reference in list.
 */
package com.draverel.driver.beans;

import java.util.List;

/**
 * One page of the bookkeeping bills with the totals of the account.
 */
public class AccounAllList extends BaseBean {

    /**
     * Stored as a String, so a decimal value keeps its text exactly as it was set.
     */
    private String total;
    private String income;
    private String output;
    /**
     * inDebt and outDebt are also kept as text, with no link to the bills in list.
     */
    private String inDebt;
    private String outDebt;
    /**
     * Null until set. setList stores the caller's list itself, so later changes to that list show
     * through getList.
     */
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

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

    public String getInDebt() {
        return inDebt;
    }

    public void setInDebt(String inDebt) {
        this.inDebt = inDebt;
    }

    public String getOutDebt() {
        return outDebt;
    }

    public void setOutDebt(String outDebt) {
        this.outDebt = outDebt;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One bill: vehicle, route, profit and bill number. */
    public static class ListBean extends BaseBean {

        /**
         * Every bill field is a String, profit included, so sorting or adding profits needs
         * parsing first.
         */
        private String vehicle;
        private String from;
        /**
         * The end point of the route that starts at from.
         */
        private String end;
        private String profit;
        /**
         * The only field that identifies a bill within the page.
         */
        private String billNo;

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }
    }
}
