/*
 * Carries one bound bank card as four string properties: the bank, the card number, a picture
 * reference for the bank name, and the card type. Setters store the values as given and getters
 * return them unchanged, with no checks.
 */
package com.draverel.driver.beans;

/**
 * A bound bank card.
 */
public class BankCard extends BaseBean {

    private String bank;
    private String bankCard;
    private String bankNamePic;
    private String bankType;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankNamePic() {
        return bankNamePic;
    }

    public void setBankNamePic(String bankNamePic) {
        this.bankNamePic = bankNamePic;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }
}
