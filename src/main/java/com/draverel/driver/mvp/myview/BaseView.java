/*
 * Callbacks every MVP view provides, so base code can report errors and success.
 */
package com.draverel.driver.mvp.myview;

public interface BaseView {  //BaseView是基类View，包含了一些常见的View操作，例如发生错误显示错误信息
    void showError(String msg);  // 错误时提示
    void onSuccess();
    void showErr();
}
