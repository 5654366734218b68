package com.draverel.driver.activities;

/** QiangOrderActivity off duty: no more loads or requests. */
class StopRunnable implements Runnable {
	private final QiangOrderActivity activity;

	StopRunnable(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.goodsHandler.removeCallbacksAndMessages(null);
		activity.refreshHandler.removeCallbacksAndMessages(null);
	}
}
