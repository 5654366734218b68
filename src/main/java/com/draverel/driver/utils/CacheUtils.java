package com.draverel.driver.utils;

import android.content.Context;

/** The old generation's file cache, an ACache of its own (the live caches are not in it): made by init, emptied by reset. */
public class CacheUtils {
	public static void init(Context context) {
		ACache.get(context, "CacheUtils");
	}

	public static void initCache(Context context) {
		init(context);
	}

	public static void reset(Context context) {
		ACache.get(context, "CacheUtils").clear();
	}

	public static void clearCache(Context context) {
		reset(context);
	}
}
