package com.draverel.driver.activities;

/** UserSafeActivity's UPDATE_PASSWORD_URL answer: the password changed, the screen closes. */
class PasswordRequestCallback extends MessageCallback {
	private final UserSafeActivity activity;

	PasswordRequestCallback(UserSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	void onDone() {
		activity.goBack();
	}
}
