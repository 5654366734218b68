/*
 * Base Activity for the MVP screens: onCreate builds the presenter through the subclass's
 * createPresenter, and onDestroy detaches its view. It also owns one progress dialog that the
 * loading calls replace and that showError and onSuccess close, so a finished or failed request
 * clears the spinner before any toast appears.
 */
package com.draverel.driver.mvp.mybase;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.draverel.driver.mvp.myview.BaseView;
import com.draverel.driver.mvp.presenter.BasePresenter;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.MyProgressBar;

/**
 * Left abstract: subclasses supply createPresenter and the showErr method of BaseView, which is
 * not implemented here.
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity implements BaseView{
    protected P presenter;

    public MyProgressBar myProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, so it is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        presenter = createPresenter();
    }

    public  void showtoast(String msg) {
        ToastUtils.showToast(msg);
    }
    @Override
    public void showError(String msg) {
        stopLoadingStatus();
        showtoast(msg);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createPresenter may return null, so detach only when a presenter was built.
        if (presenter != null) {
            presenter.detachView();
        }
    }
    @Override
    public void onSuccess() {
        stopLoadingStatus();
    }

    protected abstract P createPresenter();
    protected void startLoadingStatus(String title) {
        startLoadingStatus(title,false);
    }
    protected void startLoadingStatus(String title,boolean mCanceledable) {
        Rlog.d("startLoadingStatus");
        // Dismiss any dialog already showing, so at most one is on screen before the field is
        // replaced.
        stopLoadingStatus();
        myProgressBar = new MyProgressBar(this, title);
        myProgressBar.setCancelable(mCanceledable);
        myProgressBar.show();
    }

    protected void stopLoadingStatus() {
        if (myProgressBar != null && myProgressBar.isShowing()) {
            myProgressBar.dismiss();
        }
    }
}
