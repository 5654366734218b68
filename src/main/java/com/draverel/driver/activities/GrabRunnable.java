package com.draverel.driver.activities;

/** QiangOrderActivity: asks the server for the goods to grab. */
class GrabRunnable implements Runnable {
	private final QiangOrderActivity activity;

	GrabRunnable(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestGoodsListToGrab();
	}
}
