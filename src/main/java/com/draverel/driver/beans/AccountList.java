/*
 * Holds an account summary as a serializable bean: a page of Accounting entries plus totals,
 * counts and balances, all kept as strings exactly as set. Callers fill it through the setters and
 * read it back through the getters. Only getTotal changes a value on the way out, and toString
 * prints every field in its raw stored form.
 */
package com.draverel.driver.beans;

import com.draverel.driver.utils.MyTextUtil;

import java.util.List;

/**
 * Extends BaseBean only to become Serializable. No field is validated or parsed, so
 * numeric-looking values such as total or pages stay whatever text the setter received, including
 * null.
 */
public class AccountList extends BaseBean {
    private String total;
    private String profit;
    private String count;
    private String income;
    private String inDebt;
    private String pages;
    private String outDebt;
    /**
     * Entries of the summary. setList stores the caller's list reference and getList returns that
     * same reference, so changes a caller makes to the list after setList are visible through
     * getList.
     */
    private List<Accounting> list;
    private String originalBankTotal;
    private String out;
    private String output;
    private String cashTotal;
    private String bankTotal;
    private String originalCashTotal;
    private String originalTotal;
    private String in;
    /**
     * Unlike the other fields, start and target have package-private access, so other classes in
     * com.draverel.driver.beans can read and write them without going through the accessors.
     */
    String start;
    String target;

    public AccountList() {
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Returns the string "0" whenever MyTextUtil.isNullOrEmpty reports the stored total as null or
     * empty, so a summary whose total was never set reads as "0" here. The field itself, and
     * toString, still hold null in that case.
     */
    public String getTotal() {
        return MyTextUtil.isNullOrEmpty(total)?"0":total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getInDebt() {
        return inDebt;
    }

    public void setInDebt(String inDebt) {
        this.inDebt = inDebt;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getOutDebt() {
        return outDebt;
    }

    public void setOutDebt(String outDebt) {
        this.outDebt = outDebt;
    }

    public List<Accounting> getList() {
        return list;
    }

    public void setList(List<Accounting> list) {
        this.list = list;
    }

    public String getOriginalBankTotal() {
        return originalBankTotal;
    }

    public void setOriginalBankTotal(String originalBankTotal) {
        this.originalBankTotal = originalBankTotal;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getCashTotal() {
        return cashTotal;
    }

    public void setCashTotal(String cashTotal) {
        this.cashTotal = cashTotal;
    }

    public String getBankTotal() {
        return bankTotal;
    }

    public void setBankTotal(String bankTotal) {
        this.bankTotal = bankTotal;
    }

    public String getOriginalCashTotal() {
        return originalCashTotal;
    }

    public void setOriginalCashTotal(String originalCashTotal) {
        this.originalCashTotal = originalCashTotal;
    }

    public String getOriginalTotal() {
        return originalTotal;
    }

    public void setOriginalTotal(String originalTotal) {
        this.originalTotal = originalTotal;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so total appears as null here
        // even when getTotal would return "0". The list is rendered by its own toString.
        return "AccountList{" +
                "total='" + total + '\'' +
                ", profit='" + profit + '\'' +
                ", count='" + count + '\'' +
                ", income='" + income + '\'' +
                ", inDebt='" + inDebt + '\'' +
                ", pages='" + pages + '\'' +
                ", outDebt='" + outDebt + '\'' +
                ", list=" + list +
                ", originalBankTotal='" + originalBankTotal + '\'' +
                ", out='" + out + '\'' +
                ", output='" + output + '\'' +
                ", cashTotal='" + cashTotal + '\'' +
                ", bankTotal='" + bankTotal + '\'' +
                ", originalCashTotal='" + originalCashTotal + '\'' +
                ", originalTotal='" + originalTotal + '\'' +
                ", in='" + in + '\'' +
                ", start='" + start + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
