/*
 * Runs on a Timer thread, so it hands its work to the UI thread before touching the view. There it
 * makes the field focusable, requests focus and asks InputMethodManager to show the soft keyboard.
 */
package com.draverel.driver.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/** CompletionOfLoadingActivity: after the delay the load input takes the focus and the keyboard shows. */
class ShowKeyboardTask extends TimerTask {
	private final CompletionOfLoadingActivity activity;
	private final EditText input;

	ShowKeyboardTask(CompletionOfLoadingActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void run() {
		// Views may only be changed on the UI thread, and a TimerTask runs on the timer's own
		// thread.
		input.post(new Runnable() {
			@Override
			public void run() {
				input.setFocusable(true);
				input.setFocusableInTouchMode(true);
				input.requestFocus();
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
			}
		});
	}
}
