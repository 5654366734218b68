package com.draverel.driver.activities;

/** ReceivedCodeAuthActivity's grab button (see DimOnPressListener). */
class GrabTouchListener2 extends DimOnPressListener {
	GrabTouchListener2(ReceivedCodeAuthActivity activity) {
	}
}
