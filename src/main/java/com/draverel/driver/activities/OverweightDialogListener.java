/*
 * Callback for the overload warning dialog: cancel does nothing, and confirm calls submitLoad with
 * the tonnage exactly as already typed.
 */
package com.draverel.driver.activities;

import com.draverel.driver.views.ConfirmListener2;

/** CompletionOfLoadingActivity's overload warning: confirming submits the load as typed. */
class OverweightDialogListener implements ConfirmListener2 {
	private final CompletionOfLoadingActivity activity;

	OverweightDialogListener(CompletionOfLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancle() {
	}

	@Override
	public void confirm() {
		activity.submitLoad();
	}
}
