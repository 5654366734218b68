/*
 * Turns the current-order reply into an OrderDetailVo. A non-zero code or an empty object toasts
 * the server message and leaves the screen as it was. On success the detail is stored on the
 * activity and in UserManager, then bound to the views and shown.
 */
package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/** OrderDetailActivity's CURRENT_ORDER_URL answer: the driver's current order is kept and shown. */
class OrderDetailCallback implements ResponseCallback {
	private final OrderDetailActivity activity;

	OrderDetailCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		// A non-zero code skips parsing, so both failure cases end in the same toast branch below.
		OrderDetailVo detail = json.getIntValue("code") == 0
				? JSON.parseObject(json.getString("object"), OrderDetailVo.class) : null;
		if (detail == null) {
			ToastUtils.show(json.getString("msg"));
			return;
		}
		activity.orderDetail = detail;
		UserManager.getInstance().setOrderDetail(detail);
		activity.bindDetail(detail);
		activity.showData();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
