package com.draverel.driver.views;

import android.app.Activity;

/** A ConfirmDialog whose listener is a ConfirmListener2. */
public class ConfirmDialog2 extends ConfirmDialog {
	public ConfirmDialog2(Activity activity, String title, String message, ConfirmListener2 listener) {
		super(activity, title, message, listener);
	}
}
