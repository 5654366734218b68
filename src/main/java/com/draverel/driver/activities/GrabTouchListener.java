package com.draverel.driver.activities;

/** PushGoodsDetailActivity's grab button (see DimOnPressListener). */
class GrabTouchListener extends DimOnPressListener {
	GrabTouchListener(PushGoodsDetailActivity activity) {
	}
}
