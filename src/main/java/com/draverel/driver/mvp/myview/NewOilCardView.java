/*
 * View callbacks that receive a Ladder, an OilCardType, and a success signal for an electronic
 * card.
 */
package com.draverel.driver.mvp.myview;

import com.draverel.driver.mvp.model.Ladder;
import com.draverel.driver.mvp.model.OilCardType;

public interface NewOilCardView extends BaseView {
    void onSuccessGetTaoCan(Ladder ladder);
    void onSuccessGetAllType(OilCardType oilCardType);
    void onSuccessElectCard();
}
