package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.beans.Goods;
import com.draverel.driver.receiver.ActionReceiver;

/** ApplingListActivity: a pushed goods (PushGoodsService's broadcast) is shown in the push dialog; a push that is no longer of use only reloads the list. */
class ApplingListActionReceiver implements ActionReceiver {
	private final ApplingListActivity activity;

	ApplingListActionReceiver(ApplingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doReceive(Context context, Intent intent) {
		if ("RECEIVER_ACTION_PUSH_GOODS_USELESS".equals(intent.getAction())) {
			activity.showData();
			return;
		}		activity.goods = (Goods) intent.getSerializableExtra("PUSHGOODS_SERVICE_REFLESH_ACTIVITY_BUNDLE");
		activity.showPushGoodsDialog(activity.goods);
	}
}
