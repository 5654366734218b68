/*
 * Drives the send-code button from CountDownTimer callbacks. Each tick disables the button and
 * shows the whole seconds left. Finish re-enables it with the "获取验证码" label.
 */
package com.draverel.driver.activities;

import android.os.CountDownTimer;

/** RegisterActivity's code button counts the seconds down, then can be pressed again. */
class VerifyCountDownTimer extends CountDownTimer {
	private final RegisterActivity activity;

	VerifyCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setEnabled(false);
		// Integer division floors, so 59400 ms left shows 59.
		activity.sendCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText("获取验证码");
	}
}
