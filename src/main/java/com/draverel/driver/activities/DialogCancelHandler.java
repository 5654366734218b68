/*
 * The two methods make the same goBack call, so there is no button that keeps the driver on the
 * detail screen after a refused grab.
 */
package com.draverel.driver.activities;

import com.draverel.driver.views.ConfirmListener2;

/** PushGoodsDetailActivity's refused-grab dialog: either button leaves the detail screen. */
class DialogCancelHandler implements ConfirmListener2 {
	private final PushGoodsDetailActivity activity;

	DialogCancelHandler(PushGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancle() {
		activity.goBack();
	}

	@Override
	public void confirm() {
		activity.goBack();
	}
}
