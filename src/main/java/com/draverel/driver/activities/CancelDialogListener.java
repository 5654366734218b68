package com.draverel.driver.activities;

import com.draverel.driver.views.ConfirmListener;

/** OrderDetailActivity's "cancel the order?" dialog: confirming sends the cancel. */
class CancelDialogListener implements ConfirmListener {
	private final OrderDetailActivity activity;

	CancelDialogListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancle() {
	}

	@Override
	public void confirm() {
		activity.requestCancelOrder();
	}
}
