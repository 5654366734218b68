package com.draverel.driver.activities;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.views.ConfirmDialog2;

/** OrderDetailActivity: when the loading is confirmed, a dialog offers to reload the order. */
class OrderLoadReceiverListener implements ActionReceiver {
	private final OrderDetailActivity activity;

	OrderLoadReceiverListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doReceive(Context context, Intent intent) {
		activity.loadingDialog = new ConfirmDialog2(activity, "提示", "装货完成，刷新订单？", activity.loadingViewListener);
		activity.loadingDialog.show();
	}
}
