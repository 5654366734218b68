package com.draverel.driver.activities;

/** CompletionOfLoadingActivity's confirm button (see DimOnPressListener). */
class ButtonTouchListener2 extends DimOnPressListener {
	ButtonTouchListener2(CompletionOfLoadingActivity activity) {
	}
}
