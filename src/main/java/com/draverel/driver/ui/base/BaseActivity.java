/*
 * Base for the app's activities. onCreate registers the activity with AppManager, reports it to
 * Baidu statistics, hides the soft keyboard and then runs init, which calls the subclass hooks in
 * a fixed order. The class also holds one progress dialog for loading states, hides the keyboard
 * when the screen is touched and routes the back key to setClose.
 */
package com.draverel.driver.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mobstat.StatService;
import com.draverel.driver.utils.AppManager;
import com.draverel.driver.view.MyProgressBar;

/**
 * <pre>
 * <p>活动基类；一个init()方法标准流程；</p>
 * </pre>
 */
public abstract class BaseActivity extends Activity {
	private MyProgressBar myProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加Activity
		AppManager.getInstance().addActicity(this);
		// 百度统计的接口设置
		StatService.onResume(this);
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计的接口设置
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除Activity
		AppManager.getInstance().removeActivity(this);
	}

	/**
	 * The order matters: the layout is set before findViews so that findViewById resolves, and the
	 * views exist before getData because subclasses fill them from request callbacks started
	 * there. Listeners are attached last in showContent.
	 */
	public void init() {
		setContentView();
		findViews();
		getData();
		showContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Any dialog already held is dismissed and replaced, so each activity tracks at most one
	 * loading dialog; the other overloads differ only in message and cancelability.
	 */
	protected void startLoadingStatus(String msg) {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(BaseActivity.this, msg);
		myProgressBar.setCancelable(false);
		myProgressBar.show();
	}

	protected void startLoadingStatus(String msg, boolean cancelable) {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(BaseActivity.this, msg);
		myProgressBar.setCancelable(cancelable);
		myProgressBar.show();
	}

	protected void startLoadingStatus() {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(BaseActivity.this, "正在加载数据，请稍后...");
		myProgressBar.setCancelable(false);
		myProgressBar.show();
	}

	protected void startLoadingStatus(boolean cancelable) {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(BaseActivity.this, "正在加载数据，请稍后...");
		myProgressBar.setCancelable(cancelable);
		myProgressBar.show();
	}

	protected void stopLoadingStatus() {
		// Does nothing when no dialog exists or it is already closed, so callbacks may call it
		// more than once.
		if ((null != myProgressBar) && myProgressBar.isShowing()) {
			myProgressBar.cancel();
		}
	}

	public abstract void setContentView();

	public abstract void findViews();

	public abstract void getData();

	public abstract void showContent();

	public abstract void setClose();

	/**
	 * 触摸屏幕软键盘自动隐藏;
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// While a view holds focus, the touch is used only to close the keyboard, and the
			// result reports whether the keyboard was hidden.
			flag = mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		// The back key goes through setClose instead of the default handling, so each subclass
		// decides how to close.
		setClose();
	}

}
