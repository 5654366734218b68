package com.draverel.driver.utils;

import android.content.Context;

/** The app's file cache (ACache): made by init, emptied by reset. */
public class CacheUtils {
	public static void init(Context context) {
		ACache.get(context);
	}

	public static void initCache(Context context) {
		init(context);
	}

	public static void reset(Context context) {
		ACache.get(context).clear();
	}

	public static void clearCache(Context context) {
		reset(context);
	}
}
