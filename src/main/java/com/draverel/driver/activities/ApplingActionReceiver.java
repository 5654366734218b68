/*
 * Runs while ApplingActivity is open: the goods carried under
 * PUSHGOODS_SERVICE_REFLESH_ACTIVITY_BUNDLE is put into the activity's shared goods field, then
 * shown in its push dialog.
 */
package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.beans.Goods;
import com.draverel.driver.receiver.ActionReceiver;

/** ApplingActivity: a pushed goods (PushGoodsService's broadcast) is shown in the push dialog. */
class ApplingActionReceiver implements ActionReceiver {
	private final ApplingActivity activity;

	ApplingActionReceiver(ApplingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doReceive(Context context, Intent intent) {
		// Stored on the activity before the dialog opens, since ApplingPushDialogListener.onDetail
		// later opens activity.goods.
		activity.goods = (Goods) intent.getSerializableExtra("PUSHGOODS_SERVICE_REFLESH_ACTIVITY_BUNDLE");
		activity.showPushGoodsDialog(activity.goods);
	}
}
