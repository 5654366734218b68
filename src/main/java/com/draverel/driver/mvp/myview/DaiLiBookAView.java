/*
 * View callbacks that receive a loaded DaiLiBook and the user's UserVo record.
 */
package com.draverel.driver.mvp.myview;

import com.draverel.driver.beans.UserVo;
import com.draverel.driver.mvp.model.DaiLiBook;

public interface DaiLiBookAView extends BaseView {
    void onSuccessGetBook(DaiLiBook book);
    void onSuccessGetUser(UserVo userVo);
}
