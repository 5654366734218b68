/*
 * Fetches the home-screen banner image addresses for role "1" and caches the whole response JSON
 * for the home screen to read. Each start sends a new request. The service stops itself after a
 * reply, a parse failure or a network error.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.event.Event;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主页中轮播图地址
 */
public class BannerUrlService extends Service {
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		getServerImages();
	}

	/**
	 *  获取主界面轮播图片地址
	 */
	private void getServerImages(){
		Rlog.d("---------开始获取首页轮播图地址");
		Map<String, String> map = new HashMap<>();
		map.put("role", String.valueOf("1"));
		Xutils.Post("http://api.freight.example/users/getBanners", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				try {
					// Only code 0 replaces the cached banner JSON under "getBannerUrl" and tells the
					// home to show it. Any other code keeps the previous cache. The service stops in
					// both cases.
					if (result.getInt("code") == 0) {
						ACache.get(KamoApp.getInstance()).put("getBannerUrl", result.toString());
						EventBus.getDefault().post(new Event("首页轮播图获取成功"));
					}else {
						Rlog.d("------获取主页面banner失败");
					}
					BannerUrlService.this.stopSelf();
				} catch (JSONException e) {
					e.printStackTrace();
					Rlog.d("------获取主页面banner失败");
					BannerUrlService.this.stopSelf();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network or callback errors also leave the earlier cached banners in place.
				super.onError(ex, isOnCallback);
				BannerUrlService.this.stopSelf();
			}
		});
	}
}
