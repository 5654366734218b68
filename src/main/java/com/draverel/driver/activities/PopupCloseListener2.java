/*
 * Click handler that dismisses StartApplyActivity's areaPopup, which is read from the activity at
 * click time, so it must exist by then.
 */
package com.draverel.driver.activities;

import android.view.View;

/** StartApplyActivity's area popup closes. */
class PopupCloseListener2 implements View.OnClickListener {
	private final StartApplyActivity activity;

	PopupCloseListener2(StartApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.areaPopup.dismiss();
	}
}
