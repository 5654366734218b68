/*
 * After each edit, trims the tonnage text to at most two digits after the first dot. It enables
 * the confirm button only while the trimmed text is not blank.
 */
package com.draverel.driver.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** CompletionOfLoadingActivity's tonnage input: a number with at most two decimals; confirm needs one. */
class LoadInputWatcher implements TextWatcher {
	private final CompletionOfLoadingActivity activity;

	LoadInputWatcher(CompletionOfLoadingActivity activity, EditText input) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		// The digits after the dot number length - dot - 1. For "12.345" that is 6 - 2 - 1 = 3, so
		// index 5 onward is deleted, leaving "12.34".
		if (dot >= 0 && s.length() - dot - 1 > 2) {
			s.delete(dot + 3, s.length());
		}
		activity.confirmButton.setEnabled(s.toString().trim().length() > 0);
	}
}
