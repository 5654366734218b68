package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

/** UserSafeActivity's UPDATE_PASSWORD_URL answer: the password changed, the screen closes. */
class PasswordRequestCallback implements ResponseCallback {
	private final UserSafeActivity activity;

	PasswordRequestCallback(UserSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		if (json.getIntValue("code") == 0) {
			activity.goBack();
		}
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
