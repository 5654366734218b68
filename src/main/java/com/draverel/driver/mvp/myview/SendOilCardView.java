/*
 * View callback fired when sending an oil card succeeds.
 */
package com.draverel.driver.mvp.myview;

public interface SendOilCardView  extends BaseView {
    void onSuccessSend();
}
