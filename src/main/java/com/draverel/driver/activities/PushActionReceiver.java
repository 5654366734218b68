package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.utils.UserManager;

/** QiangOrderActivity: a changed user is read again; any push change reloads the goods list. */
class PushActionReceiver implements com.draverel.driver.receiver.ActionReceiver {
	private final QiangOrderActivity activity;

	PushActionReceiver(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doReceive(Context context, Intent intent) {
		if ("RECEIVER_ACTION_USER_UPDATE".equals(intent.getAction())) {
			activity.currentUser = UserManager.getInstance().getUser();
		} else {
			activity.loadGoodsFromDb();
		}
	}
}
