/*
 * Bean for a user's oil card listing: a total count, the list of cards and a discount. count is
 * stored separately, so it need not equal the list size, and the list is null until it is set.
 */
package com.draverel.driver.mvp.model;

import com.draverel.driver.beans.BaseBean;

import java.util.List;

public class OilCardList extends BaseBean {
    private int count;//卡的总数量
    private List<OilCard> userOilCards;//卡的列表
    private float discount;//折扣

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<OilCard> getUserOilCards() {
        return userOilCards;
    }

    public void setUserOilCards(List<OilCard> userOilCards) {
        this.userOilCards = userOilCards;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
