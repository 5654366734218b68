/*
 * Click handler that dismisses PushFilterActivity's popupWindow, which is read from the activity
 * at click time.
 */
package com.draverel.driver.activities;

import android.view.View;

/** PushFilterActivity's province popup closes. */
class PopupCloseListener implements View.OnClickListener {
	private final PushFilterActivity activity;

	PopupCloseListener(PushFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
