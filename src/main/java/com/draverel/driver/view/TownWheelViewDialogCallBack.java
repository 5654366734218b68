package com.draverel.driver.view;

/**
 * WheelView的回调接口
 * 
 */
public interface TownWheelViewDialogCallBack {
	/**
	 * @describe 用于处理点击事件
	 * @param message
	 *            处理事件信息
	 */
	public abstract void clicked(String message);
}
