package com.draverel.driver.activities;

/** RegisterActivity's close button (see DimOnPressListener). */
class ButtonTouchListener extends DimOnPressListener {
	ButtonTouchListener(RegisterActivity activity) {
	}
}
