package com.draverel.driver.activities;

/** OrderDetailActivity without an order to show: the loading dialog goes away. */
class HideLoadingRunnable implements Runnable {
	private final OrderDetailActivity activity;

	HideLoadingRunnable(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideLoading();
	}
}
