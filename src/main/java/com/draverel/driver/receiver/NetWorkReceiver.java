/*
 * Whenever a broadcast arrives while the network is available, it wipes the cache and then
 * reinitialises it, so initCache always starts from an emptied cache.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draverel.driver.utils.CacheUtils;
import com.draverel.driver.utils.NetworkUtils;

public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (NetworkUtils.isNetworkAvailable(context)) {
			CacheUtils.clearCache(context);

			CacheUtils.initCache(context);
		}
	}

}
