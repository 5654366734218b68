package com.draverel.driver.activities;

import android.view.MotionEvent;
import android.view.View;

/** PushFilterActivity's query button: dims while pressed; the click still goes through. */
class QueryTouchListener implements View.OnTouchListener {
	QueryTouchListener(PushFilterActivity activity) {
	}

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
