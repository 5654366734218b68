/*
 * Dialog callback for OrderDetailActivity: cancelling does nothing, and confirming calls
 * requestData to fetch the order again.
 */
package com.draverel.driver.activities;

import com.draverel.driver.views.ConfirmListener2;

/** OrderDetailActivity's "loading done" dialog: confirming reloads the order. */
class LoadingViewListener implements ConfirmListener2 {
	private final OrderDetailActivity activity;

	LoadingViewListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancle() {
	}

	@Override
	public void confirm() {
		activity.requestData();
	}
}
