package com.draverel.driver.activities;

/** QiangOrderActivity: the goods list is reloaded from the stored goods every 30 s. */
class GoodsRefreshTask implements Runnable {
	private final QiangOrderActivity activity;

	GoodsRefreshTask(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadGoodsFromDb();
		activity.goodsHandler.postDelayed(this, 30 * 1000);
	}
}
