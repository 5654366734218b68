package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.receiver.ActionReceiver;

/** MainActivity: a changed user (verified, say) is shown again. */
class UserUpdateListener implements ActionReceiver {
	private final MainActivity activity;

	UserUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doReceive(Context context, Intent intent) {
		activity.showData();
	}
}
