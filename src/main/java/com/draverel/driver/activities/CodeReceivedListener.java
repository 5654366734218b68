/*
 * On code 0 the activity's orderDetail goes under RECEIVE_CODE_AUTH_ACTIVITY_BUNDLE to
 * ReceivedCodeAuthActivity, and this screen finishes. Otherwise msg is toasted and the input
 * emptied.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

/** ReceivedCodeActivity's RECEIVED_CODE_URL answer: a right receipt code opens the confirmation screen. */
class CodeReceivedListener implements ResponseCallback {
	private final ReceivedCodeActivity activity;

	CodeReceivedListener(ReceivedCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") != 0) {
			ToastUtils.show(json.getString("msg"));
			// Emptied so a rejected code is not left in place for another try.
			activity.codeInput.setText("");
			return;
		}
		activity.intent = new Intent();
		activity.bundle = new Bundle();
		activity.bundle.putSerializable("RECEIVE_CODE_AUTH_ACTIVITY_BUNDLE", activity.orderDetail);
		activity.intent.putExtras(activity.bundle);
		activity.intent.setClass(activity.context, ReceivedCodeAuthActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}

	@Override
	public void onFailure(String msg) {
		// Unlike a refused code, a failed request keeps the typed code.
		ToastUtils.show("网络异常，请稍后再试");
	}
}
