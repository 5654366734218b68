package com.draverel.driver.activities;

/** QiangOrderActivity: the goods to grab are asked for now and every minute. */
class RefreshRunnable2 implements Runnable {
	private final QiangOrderActivity activity;

	RefreshRunnable2(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshHandler.sendEmptyMessage(101);
		activity.refreshHandler.postDelayed(this, 60 * 1000);
	}
}
