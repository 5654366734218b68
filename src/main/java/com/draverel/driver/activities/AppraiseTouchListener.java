package com.draverel.driver.activities;

/** ReceivedCodeAuthActivity's appraise button (see DimOnPressListener). */
class AppraiseTouchListener extends DimOnPressListener {
	AppraiseTouchListener(ReceivedCodeAuthActivity activity) {
	}
}
