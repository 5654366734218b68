/*
 * Fetches the driver's service-fee account for the current phone. Only when the reply code is 0
 * does it cache the response JSON under "URL_GET_DRIVERACCOUNT" and post an EventBus event. Every
 * path, including parse and network errors, stops the service.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.event.Event;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取司机服务费账户信息
 */
public class GetFeeService extends Service {
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		init();
	}

	public void init(){
		Map<String, String> map = new HashMap<>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		Xutils.Post("http://api.freight.example/trade/getDriverAccount", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				try {
					if (result.getInt("code") == 0) {
						// The cache is written before the event is posted, so a listener that
						// reads it in response finds the new account data.
						ACache.get(KamoApp.getInstance()).put("URL_GET_DRIVERACCOUNT", result.toString());

						EventBus.getDefault().post(new Event("获取服务费成功"));
						GetFeeService.this.stopSelf();
					} else {
						GetFeeService.this.stopSelf();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					GetFeeService.this.stopSelf();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors leave any earlier cached account in place.
				super.onError(ex, isOnCallback);
				GetFeeService.this.stopSelf();
			}
		});
	}
}
