package com.draverel.driver.activities;

import com.draverel.driver.views.ConfirmListener;

/** OrderDetailActivity's "on the way" notice: either button only closes it. */
class AppointDialogListener implements ConfirmListener {
	AppointDialogListener(OrderDetailActivity activity) {
	}

	@Override
	public void cancle() {
	}

	@Override
	public void confirm() {
	}
}
