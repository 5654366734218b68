package com.draverel.driver.activities;

import android.view.MotionEvent;
import android.view.View;

/** What the old screens' button touch listeners share: the view dims while pressed; the click still goes through. */
class DimOnPressListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.5f);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setAlpha(1f);
		}
		return false;
	}
}
