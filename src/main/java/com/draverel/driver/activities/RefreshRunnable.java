/*
 * Builds a new Intent and Bundle in the activity's shared fields, tags the bundle with
 * TAG_ACTIVITY_MAIN_STRING set to 8, and starts StartApplyActivity with it. Each run overwrites
 * those fields.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

/** MainActivity's dispatch for a verified driver: the start-of-duty screen opens. */
class RefreshRunnable implements Runnable {
	private final MainActivity activity;

	RefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.intent = new Intent();
		activity.bundle = new Bundle();
		activity.bundle.putInt("TAG_ACTIVITY_MAIN_STRING", 8);
		activity.intent.putExtras(activity.bundle);
		activity.intent.setClass(activity, StartApplyActivity.class);
		activity.startActivity(activity.intent);
	}
}
