package com.draverel.driver.activities;

/** OrderDetailActivity's appraise link (see DimOnPressListener). */
class ActionTouchListener extends DimOnPressListener {
	ActionTouchListener(OrderDetailActivity activity) {
	}
}
