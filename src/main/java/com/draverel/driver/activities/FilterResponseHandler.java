package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

/** PushFilterActivity's PUSH_FILTER_URL answer: with the filter saved, back to the goods to grab. */
class FilterResponseHandler implements ResponseCallback {
	private final PushFilterActivity activity;

	FilterResponseHandler(PushFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		if (json.getIntValue("code") == 0) {
			activity.openQiangOrder();
		}
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
