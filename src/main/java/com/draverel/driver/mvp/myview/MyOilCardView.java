/*
 * View callback that delivers a parsed OilCardList to the screen.
 */
package com.draverel.driver.mvp.myview;

import com.draverel.driver.mvp.model.OilCardList;

public interface MyOilCardView extends BaseView {
    void onSuccessOilCardList(OilCardList oilCardList);
}
