package com.draverel.driver.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ListConverter;
import com.draverel.driver.utils.UserManager;

/**
 * KamoInitDataService's INIT_DATA_URL answer: the places goods leave from, kept as the push
 * filter's choices (PushFilterActivity reads them); then the service stops.
 */
class InitDataCallback implements ResponseCallback {
	private final KamoInitDataService service;

	InitDataCallback(KamoInitDataService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") == 0) {
			service.dataList = JSON.parseArray(json.getString("object"), String.class);
			UserManager.getInstance().setSavedFilters(ListConverter.listToString(service.dataList));
		}
		service.stopSelf();
	}

	@Override
	public void onFailure(String msg) {
		service.stopSelf();
	}
}
