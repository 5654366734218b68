/*
 * View callbacks for a card-get success and for a loaded list of OilCard items.
 */
package com.draverel.driver.mvp.myview;

import com.draverel.driver.mvp.model.OilCard;

import java.util.List;

public interface GetOilCardListView extends BaseView {
    void onSuccessGetCard();
    void onSuccessGetlist(List<OilCard> beanList);
}
