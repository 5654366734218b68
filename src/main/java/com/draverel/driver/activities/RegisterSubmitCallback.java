/*
 * Gates the next registration step on the server code. Code 0 calls the activity's register(), any
 * other code shows the server's msg, and a transport failure shows a fixed network-error toast.
 */
package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

/** RegisterActivity's REGISTER answer: a registered driver is logged in with the new password. */
class RegisterSubmitCallback implements ResponseCallback {
	private final RegisterActivity activity;

	RegisterSubmitCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") == 0) {
			activity.register();
		} else {
			ToastUtils.show(json.getString("msg"));
		}
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
