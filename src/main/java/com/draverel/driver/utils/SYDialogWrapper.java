/*
 * Wraps an EditText so that building the wrapper focuses it and asks the input method to show the
 * soft keyboard. showKeyboard can be called again later. A null view is accepted and simply
 * ignored.
 */
package com.draverel.driver.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SYDialogWrapper {
	private EditText myParentView;

	public SYDialogWrapper(EditText view) {
		this.myParentView = view;
		showKeyboard();// 自动弹出键盘
	}
/**
 * 自动弹出键盘
 */
	public void showKeyboard() {
		if (myParentView != null) {
			myParentView.setFocusable(true);
			myParentView.setFocusableInTouchMode(true);
			myParentView.requestFocus();// 调用方法使得EditText能够获取到焦点
			InputMethodManager inputManager = (InputMethodManager) myParentView.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(myParentView, 0);// 弹出虚拟键盘的代码
		}
	}
}
