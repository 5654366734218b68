package com.draverel.driver.activities;

/** RegisterActivity's SEND_CODE answer: once the code is sent, the countdown runs on the button. */
class SendCodeCallback extends MessageCallback {
	private final RegisterActivity activity;

	SendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	void onDone() {
		activity.countDownTimer.start();
	}
}
