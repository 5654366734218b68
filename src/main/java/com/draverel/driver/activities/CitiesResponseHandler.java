/*
 * The "object" array is parsed as strings, joined by ListConverter into one string, and stored as
 * the saved filters. loadFilterItems then builds the grid. A non-zero code toasts msg and stores
 * nothing, so the grid is not rebuilt.
 */
package com.draverel.driver.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ListConverter;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;

/** PushFilterActivity's FILTER_OPTIONS_URL answer: the places of origin are kept and the grid is built. */
class CitiesResponseHandler implements ResponseCallback {
	private final PushFilterActivity activity;

	CitiesResponseHandler(PushFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") != 0) {
			ToastUtils.show(json.getString("msg"));
			return;
		}
		UserManager.getInstance().setSavedFilters(
				ListConverter.listToString(JSON.parseArray(json.getString("object"), String.class)));
		// Called only after the store, on code 0 alone.
		activity.loadFilterItems();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.show("网络异常，请稍后再试");
	}
}
