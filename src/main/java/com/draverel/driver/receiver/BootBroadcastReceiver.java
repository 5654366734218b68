/*
 * When a user is logged in, makes sure both the push service and the location upload service are
 * running. It restarts push if its service is absent or push is turned off, and it starts
 * UpLoadLocationService if that service is not running.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.draverel.driver.service.UpLoadLocationService;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.ServiceUtils;
import com.draverel.driver.utils.UserManager;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Logger.info("BootBroadcastReceiver", "BroadcastReceiver onReceive here.... ");

		if (UserManager.getInstance(this.context).isLogin()) {
			Logger.info("BootBroadcastReceiver", intent.getAction());

			// 开机启动个推服务
			if (!ServiceUtils.isServiceRunning(context,PushService.class.getName(),
							100)) {
				
				PushManager.getInstance().initialize(this.context);
				PushManager.getInstance().turnOnPush(this.context);
			}
			
			/* 判断个推是否启动，如果没有则启动之 */
			if (!PushManager.getInstance().isPushTurnedOn(this.context)) {
				PushManager.getInstance().initialize(this.context);
				PushManager.getInstance().turnOnPush(this.context);
			}

			// 开机启动上传位置服务
			if (!ServiceUtils
					.isServiceRunning(this.context,
							UpLoadLocationService.class.getName(),
							100)) {

				// The service is started by action name. setPackage limits that implicit intent to
				// this app, which Android 5.0 and later require before startService accepts an
				// implicit intent.
				Intent actionIntent = new Intent();
				actionIntent
						.setAction("com.draverel.service.UpLoadLocationService");
				actionIntent.setPackage(this.context.getPackageName());
				this.context.startService(actionIntent);
			}
		}
	}
}
