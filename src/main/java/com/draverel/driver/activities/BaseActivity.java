/*
 * Base class for the app's screens. onCreate registers the activity with ActivityCollector and
 * then runs initPage, which calls the four abstract hooks in a fixed order. The class also shares
 * one progress dialog between the loading helpers and routes the back key to goBack. It reports
 * pause and resume to MobclickAgent and keeps one broadcast receiver, which onDestroy unregisters.
 */
package com.draverel.driver.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.receiver.NormalBroadCastReceiver;
import com.draverel.driver.utils.ActivityCollector;
import com.draverel.driver.utils.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity的父类,基础抽象类
 */
public abstract class BaseActivity extends Activity {
	// 本地广播接收
	private NormalBroadCastReceiver receiver;
	/**
	 * Built by addBroadcastActions or listenBroadcastAction. listenBroadcast registers with
	 * whatever filter is here, so addBroadcastActions has to be called before it.
	 */
	private IntentFilter intentFilter;
	protected ProgressDialog progressDialog;
	private String loadingMessage = "正在加载数据!";
	private boolean receiverEnabled;

	/**
	 * 开启本地广播
	 * 
	 * @param listener
	 */
	public void listenBroadcast(ActionReceiver listener) {
		receiverEnabled = true;
		if (receiverEnabled) {
			// Each call replaces the stored receiver, and onDestroy unregisters only the one held
			// in this field.
			receiver = new NormalBroadCastReceiver(listener);
			registerReceiver(receiver, intentFilter);
		}
	}

	public void listenBroadcastAction(String action, ActionReceiver listener) {
		receiverEnabled = true;
		if (receiverEnabled) {
			receiver = new NormalBroadCastReceiver(listener);
			intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			registerReceiver( receiver, intentFilter );
		}
	}

	/**
	 * 设置要监听的本地广播
	 */
	public void addBroadcastActions(String... actions) {
		receiverEnabled = true;
		if (receiverEnabled) {
			intentFilter = new IntentFilter();
			for (int i = 0; i < actions.length; i++) {
				intentFilter.addAction(actions[i]);
			}
		}
	}

	/**
	 * 子类必须实现的方法
	 */
	public abstract void initLayout();

	public abstract void initViews();

	public abstract void initData();

	public abstract void showData();

	// 重写退出方法
	public abstract void goBack();

	/**
	 * Order matters here. Subclasses find views in initViews after initLayout has set the content
	 * view, and showData prints what initData loaded.
	 */
	public void initPage() {
		initLayout();
		initViews();
		initData();
		showData();
	}

	// 显示数据加载过程
	protected void showDefaultLoading() {
		Logger.log("startLoadingStatus");
		// An existing dialog is reused and only its message and flags are set again.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(loadingMessage);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	// 显示数据加载过程
	protected void showLoading(String loadingMessage) {
		Logger.log("startLoadingStatus");
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);

		// Any existing dialog is dismissed and replaced, so each new message gets a fresh dialog
		// even if one is already showing.
		progressDialog.dismiss();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(loadingMessage);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	// 隐藏数据加载过程
	protected void hideLoading() {
		Logger.log("stopLoadingStatus");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// The field is cleared so the next showDefaultLoading builds a new dialog. A dialog
			// that exists but is not showing is kept.
			progressDialog = null;
		}
	}

	// 按下返回键调用的方法...
	@Override
	public void onBackPressed() {
		goBack();
	}

	// 在所有Activity的父类中注册activity...
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 每个Activity创建时加入管理器
		ActivityCollector.getInstance().addActivity(this);
		initPage();
	}

	// 在所有activity的父类中，销毁获取移除注册的广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销本地广播监听
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		// 每个Activity销毁时移除管理器
		ActivityCollector.getInstance().removeActivity(this);
	}

	// 在所有所有activity的父类中增加友盟数据分析服务....
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 在所有Activity的父类中重写方法，触摸事件使键盘自动消失...
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// While any view has focus, a touch only hides the keyboard, and the event is not
			// passed to the superclass.
			return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

}
