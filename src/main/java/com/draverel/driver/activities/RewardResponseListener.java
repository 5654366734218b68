package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.request.ResponseCallback;

/** MainActivity's ORDER_LIST answer: the goods pushed to the driver are kept for the grab list. */
class RewardResponseListener implements ResponseCallback {
	private final MainActivity activity;

	RewardResponseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") == 0) {
			GoodsListListener.keep(activity, JSON.parseArray(json.getString("object"), Goods.class));
		}
	}

	@Override
	public void onFailure(String msg) {
	}
}
