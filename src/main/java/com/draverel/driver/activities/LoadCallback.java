/*
 * Parses the COMPLETE_LOADING reply and toasts its message whatever the code. On code 0 it stores
 * the returned order on the activity and in UserManager, then goes back. A reply with code 0 but
 * no order still goes back and keeps the previous detail.
 */
package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/** CompletionOfLoadingActivity's COMPLETE_LOADING answer: the loaded order goes back to its detail screen. */
class LoadCallback implements ResponseCallback {
	private final CompletionOfLoadingActivity activity;

	LoadCallback(CompletionOfLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		ToastUtils.show(json.getString("msg"));
		// fastjson's getIntValue reads a missing code as 0, so only an explicit non-zero code
		// stops here.
		if (json.getIntValue("code") != 0) {
			return;
		}
		OrderDetailVo detail = JSON.parseObject(json.getString("object"), OrderDetailVo.class);
		if (detail != null) {
			activity.orderDetail = detail;
			UserManager.getInstance().setOrderDetail(detail);
		}
		activity.goBack();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
