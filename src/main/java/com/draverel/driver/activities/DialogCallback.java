/*
 * Confirming puts a fresh Intent and Bundle into the activity's shared fields and starts
 * IdentificationActivity with TAG_ACTIVITY_MAIN_STRING 8. MainActivity stays under it, since
 * finish is not called.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.draverel.driver.views.ConfirmListener;

/** MainActivity's "verify to grab goods" dialog: confirming opens the verification screen. */
class DialogCallback implements ConfirmListener {
	private final MainActivity activity;

	DialogCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancle() {
	}

	@Override
	public void confirm() {
		activity.intent = new Intent();
		activity.bundle = new Bundle();
		activity.bundle.putInt("TAG_ACTIVITY_MAIN_STRING", 8);
		activity.intent.putExtras(activity.bundle);
		activity.intent.setClass(activity, IdentificationActivity.class);
		activity.startActivity(activity.intent);
	}
}
