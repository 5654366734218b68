/*
 * Handles the going-off-duty reply, and always shows its message. On code 0 it clears the stored
 * apply date and stops PushGoodsService. It then queues two tasks on loadHandler: stopRunnable,
 * which drops all pending goods and refresh work, then finishRunnable.
 */
package com.draverel.driver.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.service.PushGoodsService;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/** QiangOrderActivity's CANCEL_URL answer: off duty, the polling stops and the screen closes. */
class RequestCancelListener implements ResponseCallback {
	private final QiangOrderActivity activity;

	RequestCancelListener(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		if (json.getIntValue("code") != 0) {
			return;
		}
		UserManager.getInstance().setApplyDate("");
		activity.stopService(new Intent(activity, PushGoodsService.class));
		activity.loadHandler.post(activity.stopRunnable);
		// Posted after stopRunnable on the same handler, so both handlers are emptied before the
		// finish step runs.
		activity.loadHandler.post(activity.finishRunnable);
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
