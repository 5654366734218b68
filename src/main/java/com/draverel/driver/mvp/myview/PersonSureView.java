/*
 * View callback that hands a result message string to the screen.
 */
package com.draverel.driver.mvp.myview;

public interface PersonSureView extends BaseView {
    void onSuccessGetMsg(String msg);
}
