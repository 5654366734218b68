/*
 * Only confirm acts. cancle is empty, so declining sends no request and leaves QiangOrderActivity
 * as it was.
 */
package com.draverel.driver.activities;

import com.draverel.driver.views.ConfirmListener;

/** QiangOrderActivity's "stop work?" dialog: confirming sends the stop. */
class ConfirmDialogListener implements ConfirmListener {
	private final QiangOrderActivity activity;

	ConfirmDialogListener(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancle() {
	}

	@Override
	public void confirm() {
		activity.requestCancel();
	}
}
