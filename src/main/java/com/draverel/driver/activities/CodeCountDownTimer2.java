/*
 * Each tick disables the button and shows the whole seconds left. onFinish re-enables it with its
 * starting label.
 */
package com.draverel.driver.activities;

import android.os.CountDownTimer;

/** ForgetPasswordActivity's code button counts the seconds down, then can be pressed again. */
class CodeCountDownTimer2 extends CountDownTimer {
	private final ForgetPasswordActivity activity;

	CodeCountDownTimer2(ForgetPasswordActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getCodeButton.setEnabled(false);
		// Integer division truncates, e.g. 59999 ms left shows 59.
		activity.getCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setText("获取验证码");
	}
}
