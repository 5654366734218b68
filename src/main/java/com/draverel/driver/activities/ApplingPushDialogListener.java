package com.draverel.driver.activities;

import com.draverel.driver.views.PushGoodsDialogListener;

/** ApplingActivity's push dialog: "details" opens the pushed goods' detail screen. */
class ApplingPushDialogListener implements PushGoodsDialogListener {
	private final ApplingActivity activity;

	ApplingPushDialogListener(ApplingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetail() {
		activity.openGoodsDetail(activity.goods);
	}

	@Override
	public void onClose() {
	}
}
