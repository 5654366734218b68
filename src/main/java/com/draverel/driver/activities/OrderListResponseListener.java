/*
 * Handles one page of order history. Code 1101, or a list not yet created, replaces orders with a
 * copy of the page. Any other code appends the page and also keeps that page alone in extraOrders.
 * The list view is refreshed on success, and finishRefresh runs on every outcome, including
 * network failure.
 */
package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** OrderFinishActivity's ORDER_HISTORY answer: a refresh (1101) replaces the list, a load-more (100) adds its page. */
class OrderListResponseListener implements ResponseCallback {
	private final OrderFinishActivity activity;
	private final int requestCode;
	private final int pageNo;

	OrderListResponseListener(OrderFinishActivity activity, int requestCode, int pageNo) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.pageNo = pageNo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") == 0) {
			List<OrderDetailVo> list = JSON.parseArray(json.getString("object"), OrderDetailVo.class);
			// Copying into a new ArrayList gives the activity its own list, which later load-more
			// pages are appended to.
			if (requestCode == 1101 || activity.orders == null) {
				activity.orders = new ArrayList<OrderDetailVo>(list);
			} else {
				activity.extraOrders = list;
				activity.orders.addAll(list);
			}
			activity.refreshOrderList();
		} else {
			ToastUtils.show(json.getString("msg"));
		}
		// This also runs for error codes, so the refresh state ends whatever the reply says.
		activity.finishRefresh();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
		activity.finishRefresh();
	}
}
