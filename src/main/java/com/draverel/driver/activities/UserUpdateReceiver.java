package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.receiver.ActionReceiver;

/** IdentificationActivity: once the papers are submitted (or failed), the stored user is shown again. */
class UserUpdateReceiver implements ActionReceiver {
	private final IdentificationActivity activity;

	UserUpdateReceiver(IdentificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doReceive(Context context, Intent intent) {
		activity.hideLoading();
		activity.initData();
		activity.showData();
	}
}
