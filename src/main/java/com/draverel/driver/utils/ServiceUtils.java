package com.draverel.driver.utils;

import android.app.ActivityManager;
import android.content.Context;

/** Whether a service of this class name is running, among the first maxCount running services. */
public class ServiceUtils {
	public static boolean isServiceRunning(Context context, String className, int maxCount) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(maxCount)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
