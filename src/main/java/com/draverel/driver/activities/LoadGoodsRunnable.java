package com.draverel.driver.activities;

/** QiangOrderActivity's first load: the stored goods show, then reload on their own. */
class LoadGoodsRunnable implements Runnable {
	private final QiangOrderActivity activity;

	LoadGoodsRunnable(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadGoodsFromDb();
		activity.goodsHandler.removeCallbacks(activity.goodsRefreshTask);
		activity.goodsHandler.postDelayed(activity.goodsRefreshTask, 30 * 1000);
	}
}
