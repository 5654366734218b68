/*
 * Wraps the push SDK's PushManager so callers can start and stop the push service and bind or
 * unbind an alias, always passing the application instance from KamoApp as the context.
 */
package com.draverel.driver.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.draverel.driver.app.KamoApp;

public class GetuiUtils {
	private static final String TAG = "GetuiUtils";
	/**
	 * A null or empty alias returns false without calling the SDK; otherwise the SDK's own result
	 * is returned.
	 */
	public static boolean bindAlias(String aliasName) {
		// 绑定别名
		if (null != aliasName && aliasName.length() > 0) {
			return PushManager.getInstance().bindAlias(KamoApp.getInstance(), aliasName);
		}
		return false;
	}
	public static boolean unbindAlias(String aliasName) {
		// 解除绑定别名
		if (null != aliasName && aliasName.length() > 0) {
			return PushManager.getInstance().unBindAlias(KamoApp.getInstance(), aliasName, true);
		}
		return false;
	}
	
	/**
	 * 启动个推服务
	 */
	public static void startService() {
		String packageName = KamoApp.getInstance().getPackageName();
		ApplicationInfo appInfo;
		// A failed package lookup is only logged, and initialize runs regardless.
		try {
			appInfo = KamoApp.getInstance().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		PushManager.getInstance().initialize(KamoApp.getInstance());
	}
	/**
	 * 停止个推API
	 */
	public static void stopService() {
		PushManager.getInstance().stopService(KamoApp.getInstance());
	}
}
