package com.draverel.driver.activities;

/** PushFilterActivity's PUSH_FILTER_URL answer: with the filter saved, back to the goods to grab. */
class FilterResponseHandler extends MessageCallback {
	private final PushFilterActivity activity;

	FilterResponseHandler(PushFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	void onDone() {
		activity.openQiangOrder();
	}
}
