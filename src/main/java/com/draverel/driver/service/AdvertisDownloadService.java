/*
 * Downloads the home-screen pop-up advert image named by KamoApp.second into the image cache
 * directory and posts an EventBus event on success. The service stops itself on every outcome: no
 * network, no name, a rejected path, success or failure. The name must be set before the service
 * starts; DownloadADService assigns it from the advert response.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.event.Event;
import com.draverel.driver.utils.NetUtils;
import com.draverel.driver.utils.log.Rlog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页弹屏广告
 */
public class AdvertisDownloadService extends Service {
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
		Rlog.d("---------开始下载MainFragment中弹屏广告");

		if (NetUtils.isConnected(this)) {
			// The name is appended to the cache directory path and must resolve inside it. A name
			// such as "../x" resolves outside, so no request is made and the service just stops.
			if (KamoApp.second != null
					&& isInDir(KamoDao.IMAGE_CACHE_DIR, KamoDao.IMAGE_CACHE_DIR + KamoApp.second)) {
				downLoad(KamoDao.URL_IMAGE+ KamoApp.second,
						KamoDao.IMAGE_CACHE_DIR + KamoApp.second,
						new RequestCallBack<File>() {

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								EventBus.getDefault().post(new Event("弹屏广告下载成功"));
								AdvertisDownloadService.this.stopSelf();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								AdvertisDownloadService.this.stopSelf();
							}
						});
			} else {
				AdvertisDownloadService.this.stopSelf();
			}
		} else {
			stopSelf();
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param target
	 * @param callback
	 */
	private void downLoad(String url, String target,
						  RequestCallBack<File> callback) {
		HttpUtils http = new HttpUtils();
		// The URL goes through KamoApplication.route before HttpUtils writes the file to target
		// and reports to the callback.
		http.download(KamoApplication.route(url), target, callback);
	}

	/**
	 * Canonical paths collapse "." and ".." segments. Adding a trailing separator stops a sibling
	 * such as "/data/cache2" from matching the base "/data/cache". Example: "/data/cache/../x"
	 * becomes "/data/x", which lacks the prefix "/data/cache/", so the result is false. An
	 * IOException also counts as outside.
	 */
	private static boolean isInDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
