package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

/** ForgetPasswordActivity's RESET_PASSWORD answer: with the new password set, back to login. */
class ResetPasswordCallback implements ResponseCallback {
	private final ForgetPasswordActivity activity;

	ResetPasswordCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		if (json.getIntValue("code") == 0) {
			activity.toLogin();
		}
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
