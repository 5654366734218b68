/*
 * Confirming starts IdentificationActivity with TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING set to 23,
 * the same key and value GoodsDetailResponseHandler gives OrderDetailActivity. The detail screen
 * is not finished, so it stays beneath.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.draverel.driver.views.ConfirmListener;

/** PushGoodsDetailActivity's "not verified" dialog: confirming opens the verification screen. */
class DialogOkHandler implements ConfirmListener {
	private final PushGoodsDetailActivity activity;

	DialogOkHandler(PushGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancle() {
	}

	@Override
	public void confirm() {
		Bundle extras = new Bundle();
		extras.putInt("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING", 23);
		activity.startActivity(new Intent(activity, IdentificationActivity.class).putExtras(extras));
	}
}
