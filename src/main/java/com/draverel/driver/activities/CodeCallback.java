package com.draverel.driver.activities;

/** ForgetPasswordActivity's GET_VERIFY_CODE answer: once the code is sent, the countdown runs. */
class CodeCallback extends MessageCallback {
	private final ForgetPasswordActivity activity;

	CodeCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	void onDone() {
		activity.countDownTimer.start();
	}
}
