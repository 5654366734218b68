package com.draverel.driver.activities;

import android.os.Handler;
import android.os.Message;

/** QiangOrderActivity: message 101 asks the server for the goods to grab. */
class RefreshHandler extends Handler {
	private final QiangOrderActivity activity;

	RefreshHandler(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			post(activity.grabRunnable);
		}
	}
}
