/*
 * Passes the listener's confirm to MyDialog as its callback and catches clicks on the cancel
 * button itself, calling cancle before MyDialog handles the click.
 */
package com.draverel.driver.views;

import android.app.Activity;
import android.view.View;

import com.draverel.driver.R;
import com.draverel.driver.view.MyDialog;

/** MyDialog (title, message, confirm and cancel) answering a ConfirmListener on either button. */
public class ConfirmDialog extends MyDialog {
	private final ConfirmListener listener;

	public ConfirmDialog(Activity activity, String title, String message, final ConfirmListener listener) {
		super(activity, 0, title, message, new MyDialogCallBack() {
			@Override
			public void myDialogCallBackToDo() {
				listener.confirm();
			}
		});
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_bt_cancel) {
			listener.cancle();
		}
		// MyDialog still handles every click afterwards.
		super.onClick(v);
	}
}
