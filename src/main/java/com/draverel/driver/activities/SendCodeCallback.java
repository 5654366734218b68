package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

/** RegisterActivity's SEND_CODE answer: once the code is sent, the countdown runs on the button. */
class SendCodeCallback implements ResponseCallback {
	private final RegisterActivity activity;

	SendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		if (json.getIntValue("code") == 0) {
			activity.countDownTimer.start();
		}
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
