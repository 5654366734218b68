/*
 * Parses the reply to StartApplyActivity's apply request and toasts its msg. On code 0 the chosen
 * date is stored, PushGoodsService starts, and ApplingActivity replaces the current screen.
 */
package com.draverel.driver.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.service.PushGoodsService;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/**
 * StartApplyActivity's START_APPLY answer: on duty, the pushed goods are polled for and the
 * waiting screen opens.
 */
class ApplyCallback implements ResponseCallback {
	private final StartApplyActivity activity;

	ApplyCallback(StartApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		// A refused apply only shows the toast; no service starts and the screen stays.
		if (json.getIntValue("code") != 0) {
			return;
		}
		// activity.date holds the day last picked through DateSelectListener, which already writes
		// it on each tap; it is written again here once the server accepts.
		UserManager.getInstance().setApplyDate(activity.date);
		activity.startService(new Intent(activity, PushGoodsService.class));
		activity.startActivity(new Intent(activity, ApplingActivity.class));
		activity.finish();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
