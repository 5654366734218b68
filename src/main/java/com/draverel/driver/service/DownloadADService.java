/*
 * Requests advert data for role "1" and stores the index and second image names and links in
 * static KamoApp fields. The index image is downloaded only when its name differs from the file
 * remembered under the "KamoApp.index" preference. The response callback passes the name to a
 * Handler, which starts the download. The second image is only recorded here;
 * AdvertisDownloadService downloads it.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载广告图片
 */

public class DownloadADService extends Service {

	/**
	 * Set to the service on each start, and used as the context for preference reads and writes
	 * inside the callbacks.
	 */
	private Context mConetx;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Rlog.d("------获取图片服务启动");
		mConetx = this;
		getPicUrl();
	}

	private void getPicUrl(){
		Map<String, String> map = new HashMap<>();
		map.put("role", "1");
		Xutils.Post("http://api.freight.example/users/getAdvert", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				try {
					if (result.getInt("code") == 0) {
						JSONObject mJSONObject = result.getJSONObject("object");

						if (mJSONObject.has("index") && mJSONObject.getString("index") != null) {
							KamoApp.index = mJSONObject.getString("index");
							// A missing index_href throws here; the outer catch then clears the
							// remembered index path.
							KamoApp.index_href = mJSONObject.getString("index_href");

							// An empty name clears the remembered path, so the next non-empty name
							// always triggers a download.
							if(MyTextUtil.isNullOrEmpty(KamoApp.index)){
								SPUtils.put(mConetx, "KamoApp.index", "");
							}else{
								String new_pic_file_path = KamoDao.IMAGE_CACHE_DIR +"/" + KamoApp.index;
								String old_pic_file_path = (String) SPUtils.get(mConetx, "KamoApp.index","");

								if (!MyTextUtil.isNullOrEmpty(KamoApp.index_href)) {
									SPUtils.put(mConetx,"KamoApp.index_href",KamoApp.index_href);
								} else {
									SPUtils.put(mConetx,"KamoApp.index_href","");
								}

								File old_pic_file = new File(old_pic_file_path);
								// A download starts when nothing is remembered, the remembered
								// file no longer exists, or the path changed. Example: remembered
								// "<dir>/a.png" and new name "b.png" gives "<dir>/b.png", which
								// differs, so b.png downloads. The same name with the file present
								// is skipped.
								if(MyTextUtil.isNullOrEmpty(old_pic_file_path) ||!old_pic_file.exists()||!old_pic_file_path.equals(new_pic_file_path)){
									Message msg = new Message();
									msg.obj = KamoApp.index;

									mHandler.sendMessage(msg);
								}
							}
						}

						if (mJSONObject.has("second") && mJSONObject.getString("second") != null) {
							// A failure reading second_href is caught here. KamoApp.second stays
							// updated, second_href keeps its previous value, and the index
							// handling above is unaffected.
							try {
								KamoApp.second = mJSONObject.getString("second");
								KamoApp.second_href = mJSONObject.getString("second_href");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else {
						Rlog.d("-----获取首页图片失败"+result.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SPUtils.put(mConetx, "KamoApp.index","");
				}
			}
		});
	}

	/**
	 * The Handler is bound to the looper of the thread that constructs the service, so getPicFile
	 * runs there after the response callback posts the name.
	 */
	private Handler mHandler = new Handler() {	// 收到图片名后下载广告图片

		public void handleMessage(Message msg) {
			getPicFile((String) msg.obj);
		}
	};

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

	protected void getPicFile(String adurl) {
		// Uses the same containment check as AdvertisDownloadService: names that resolve outside
		// the cache directory, such as "../a", are refused before any request is sent.
		String target = KamoDao.IMAGE_CACHE_DIR +"/"+ adurl;
		if (!isInDir(KamoDao.IMAGE_CACHE_DIR, target)) {
			Rlog.d("----首页获取广告失败");
			return;
		}
		Xutils.DownLoadFile("http://images.freight.example//"+ adurl,
				target, new MyCallBack<File>() {
					@Override
					public void onSuccess(File result) {
						super.onSuccess(result);
						// The file is remembered only after a successful download, so a failed one
						// leaves the old value and is retried on the next start.
						SPUtils.put(mConetx, "KamoApp.index", result.getAbsoluteFile());
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						Rlog.d("----首页获取广告失败");
					}
				});
	}

}
