/*
 * Base for fragments. It adds Baidu page tracking on resume and pause, plus the same single
 * progress-dialog helpers as BaseActivity, using the host activity as the dialog context.
 */
package com.draverel.driver.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.draverel.driver.view.MyProgressBar;

public abstract class BaseFragment extends Fragment{
	private MyProgressBar myProgressBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Delegates to Fragment's default, which creates no view; subclasses override this to
		// inflate their layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 百度统计的接口设置
		StatService.onPageStart(getActivity(), "BaseFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 百度统计的接口设置
		StatService.onPageEnd(getActivity(), "BaseFragment");
	}
	// 加载数据状态
	protected void startLoadingStatus(String msg) {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		// getActivity() supplies the dialog context, so these helpers are meant to be called while
		// the fragment is attached.
		myProgressBar = new MyProgressBar(getActivity(), msg);
		myProgressBar.setCancelable(false);
		myProgressBar.show();
	}
	protected void startLoadingStatus(String msg, boolean cancelable) {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(getActivity(), msg);
		myProgressBar.setCancelable(cancelable);
		myProgressBar.show();
	}
	protected void startLoadingStatus() {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(getActivity(), "正在加载数据，请稍后...");
		myProgressBar.setCancelable(false);
		myProgressBar.show();
	}
	protected void startLoadingStatus(boolean cancelable) {
		if ((myProgressBar != null)) {
			myProgressBar.dismiss();
			myProgressBar = null;
		}
		myProgressBar = new MyProgressBar(getActivity(), "正在加载数据，请稍后...");
		myProgressBar.setCancelable(cancelable);
		myProgressBar.show();
	}
	protected void stopLoadingStatus() {
		// Only a showing dialog is cancelled; the reference stays until the next
		// startLoadingStatus replaces it.
		if ((null != myProgressBar) && myProgressBar.isShowing()) {
			myProgressBar.cancel();
		}
	}
}
