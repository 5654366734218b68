package com.draverel.driver.activities;

import android.os.Handler;

/** QiangOrderActivity's main-thread queue for its goods loads. */
class GoodsHandler extends Handler {
	GoodsHandler(QiangOrderActivity activity) {
	}
}
