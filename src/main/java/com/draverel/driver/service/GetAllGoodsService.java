/*
 * Preloads page 1 of the goods list for the current user's phone, with every filter field sent
 * empty. When the reply code is 0, the response JSON is cached under "ALLGOODS". The service stops
 * itself after a reply, a parse failure or a network error, so each start makes exactly one
 * request.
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
 * 获取货源信息
 */
public class GetAllGoodsService extends Service {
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
		Rlog.d("----------获取今日货源首页数据");
		Map<String, String> map = new HashMap<>();
		map.put("phone",UserAccount.getInstance().getUserPhone() );
		// Origin, destination and goods-type fields are sent as empty strings, and only page 1 is
		// requested.
		map.put("fromProvince", "");
		map.put("fromCity", "");
		map.put("fromCountry", "");
		map.put("targetProvince", "");
		map.put("targetCity", "");
		map.put("goodsType", "");
		map.put("page", String.valueOf(1));
		Xutils.Post("http://api.freight.example/goods/allGoods", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				try {
					// A non-zero code keeps the earlier cached list; the service still stops on
					// the next line.
					if (result.getInt("code") == 0) {
						ACache.get(KamoApp.getInstance()).put("ALLGOODS", result.toString());
					}
					GetAllGoodsService.this.stopSelf();
				} catch (JSONException e) {
					e.printStackTrace();
					GetAllGoodsService.this.stopSelf();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				GetAllGoodsService.this.stopSelf();
			}
		});
	}
}
