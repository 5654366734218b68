package com.draverel.driver.activities;

import com.draverel.driver.views.ConfirmListener;

/** ApplingActivity's "stop work?" dialog: confirming sends the cancel of the application. */
class ApplingConfirmListener implements ConfirmListener {
	private final ApplingActivity activity;

	ApplingConfirmListener(ApplingActivity activity) {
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
