/*
 * Both old method names give the same answer by calling NetUtils.isConnected.
 */
package com.draverel.driver.utils;

import android.content.Context;

/** The old name of NetUtils' check. */
public class NetworkUtils {
	public static boolean isConnected(Context context) {
		return NetUtils.isConnected(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetUtils.isConnected(context);
	}
}
