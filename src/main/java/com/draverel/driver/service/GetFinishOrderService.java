/*
 * Preloads page 1 of the current user's finished orders by user id. When the reply code is 0, the
 * response JSON is cached under "GetFinishOrder". The service then stops itself after the reply or
 * after a network error.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预加载历史订单信息
 */
public class GetFinishOrderService extends Service {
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
		Rlog.d("-------预加载历史订单中数据");
		Map<String, String> map = new HashMap<>();
		// The user id is sent as its decimal text; for example, an id of 42 becomes "42".
		map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
		map.put("page", String.valueOf(1));
		Xutils.Post("http://api.freight.example/order/driverFinishOrderGet", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				try {
					// A non-zero code keeps the earlier cached history, and the service still
					// stops.
					if (result.getInt("code") == 0) {
						ACache.get(KamoApp.getInstance()).put("GetFinishOrder", result.toString());
					}
					GetFinishOrderService.this.stopSelf();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				GetFinishOrderService.this.stopSelf();
			}
		});
	}
}
