package com.draverel.driver.activities;

import android.view.MotionEvent;
import android.view.View;

/** ReceivedCodeAuthActivity's grab button: dims while pressed; the click still goes through. */
class GrabTouchListener2 implements View.OnTouchListener {
	GrabTouchListener2(ReceivedCodeAuthActivity activity) {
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
