package com.draverel.driver.activities;

import com.draverel.driver.views.PushGoodsDialogListener;

/** ApplingListActivity's push dialog: "details" opens the pushed goods' detail screen. */
class ApplingListDialogListener implements PushGoodsDialogListener {
	private final ApplingListActivity activity;

	ApplingListDialogListener(ApplingListActivity activity) {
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
