/*
 * On a zero code the activity's user is set to working state 3 and saved, the stored order detail
 * is cleared, and QiangOrderActivity opens with TAG_ACTIVITY_ORDER_DETAIL_STRING 1 before this
 * screen finishes. Otherwise only the msg toast shows.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/** OrderDetailActivity's CANCEL_ORDER_URL answer: without an order the driver is back to grabbing goods. */
class CancelOrderCallback implements ResponseCallback {
	private final OrderDetailActivity activity;

	CancelOrderCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		if (json.getIntValue("code") != 0) {
			return;
		}
		// Saved through UserManager so the new state outlasts this screen. Setting the order
		// detail to null means UserManager no longer holds the cancelled order.
		activity.user.setWorkingState(3);
		UserManager.getInstance().setUser(activity.user);
		UserManager.getInstance().setOrderDetail(null);
		activity.intent = new Intent();
		activity.bundle = new Bundle();
		activity.bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
		activity.intent.putExtras(activity.bundle);
		activity.intent.setClass(activity.context, QiangOrderActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
