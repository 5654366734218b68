package com.draverel.driver.activities;

/** PushFilterActivity's query button (see DimOnPressListener). */
class QueryTouchListener extends DimOnPressListener {
	QueryTouchListener(PushFilterActivity activity) {
	}
}
