package com.draverel.driver.activities;

/** ForgetPasswordActivity's RESET_PASSWORD answer: with the new password set, back to login. */
class ResetPasswordCallback extends MessageCallback {
	private final ForgetPasswordActivity activity;

	ResetPasswordCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	void onDone() {
		activity.toLogin();
	}
}
