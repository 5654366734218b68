/*
 * Refreshes the user from a USER_INFO reply, then opens the order screen. On code 0 it stores the
 * user and, if present, the vehicle. Non-zero codes and network failures do nothing.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.UserManager;

/** MainActivity's USER_INFO answer for a driver with an order: the user is kept and the order's screen opens. */
class UserResponseListener implements ResponseCallback {
	private final MainActivity activity;

	UserResponseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") != 0) {
			return;
		}
		UserVo userVo = JSON.parseObject(json.getString("object"), UserVo.class);
		UserManager.getInstance().setUser(userVo.getUser());
		if (userVo.getVehicle() != null) {
			UserManager.getInstance().setVehicle(userVo.getVehicle());
		}
		// The order comes from the copy already held in UserManager, not from this reply. It is
		// passed as a Serializable extra under ORDER_MAIN_ACTIVITY_BUNDLE to OrderDetailActivity.
		activity.orderDetail = UserManager.getInstance().getOrderDetail();
		activity.intent = new Intent();
		activity.bundle = new Bundle();
		activity.bundle.putSerializable("ORDER_MAIN_ACTIVITY_BUNDLE", activity.orderDetail);
		activity.intent.putExtras(activity.bundle);
		activity.intent.setClass(activity, OrderDetailActivity.class);
		activity.startActivity(activity.intent);
	}

	@Override
	public void onFailure(String msg) {
	}
}
