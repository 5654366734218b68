package com.draverel.driver.activities;

import android.os.Handler;

/** QiangOrderActivity's main-thread queue for its stop and finish steps. */
class LoadHandler extends Handler {
	LoadHandler(QiangOrderActivity activity) {
	}
}
