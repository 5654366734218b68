/*
 * Re-reads the user from UserManager and caches its id and state as plain ints on the activity.
 * Code in the activity that reads those ints then sees the updated user.
 */
package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.utils.UserManager;

/** PushGoodsDetailActivity: a changed user (verified, say) is read again before the next grab. */
class UserUpdateHandler implements ActionReceiver {
	private final PushGoodsDetailActivity activity;

	UserUpdateHandler(PushGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doReceive(Context context, Intent intent) {
		activity.user = UserManager.getInstance().getUser();
		// Null-safe unboxing: a null id becomes 0 and a null state becomes 4.
		activity.userId = activity.user.getId() == null ? 0 : activity.user.getId().intValue();
		activity.userState = activity.user.getState() == null ? 4 : activity.user.getState().intValue();
	}
}
