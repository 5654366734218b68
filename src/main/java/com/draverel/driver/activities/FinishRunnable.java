package com.draverel.driver.activities;

import android.content.Intent;

/** QiangOrderActivity off duty: back to the main screen. */
class FinishRunnable implements Runnable {
	private final QiangOrderActivity activity;

	FinishRunnable(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
