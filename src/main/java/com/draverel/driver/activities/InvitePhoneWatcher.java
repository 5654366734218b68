package com.draverel.driver.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** FriendInvitationActivity's phone input: the invite button works only while a number is typed. */
class InvitePhoneWatcher implements TextWatcher {
	private final FriendInvitationActivity activity;

	InvitePhoneWatcher(FriendInvitationActivity activity) {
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
		activity.inviteButton.setEnabled(s.length() > 0);
	}
}
