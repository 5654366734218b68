package com.draverel.driver.activities;

import android.view.MotionEvent;
import android.view.View;

/** OrderDetailActivity's appraise link: dims while pressed; the click still goes through. */
class ActionTouchListener implements View.OnTouchListener {
	ActionTouchListener(OrderDetailActivity activity) {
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
