/*
 * View callbacks that receive the URL for viewing a rule and the URL for signing it.
 */
package com.draverel.driver.mvp.myview;

public interface SignRuleView extends BaseView {
    void onSuccessLook(String url);
    void onSuccessGetSign(String url);
}
