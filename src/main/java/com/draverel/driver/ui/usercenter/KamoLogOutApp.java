/*
 * Logs the user out. It unbinds the push alias for the current phone, cancels a notification by
 * its fixed id, and clears shared preferences, the ACache store and the stored KamoMessage rows.
 * It then closes every activity and opens the login screen. The context is held in the static
 * mContext only for one logOut call, so that cleanData can use it, and is nulled afterwards.
 */
package com.draverel.driver.ui.usercenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.AppManager;
import com.draverel.driver.utils.GetuiUtils;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.XUtilsDBUtils;

public class KamoLogOutApp {

	private static Context mContext;
	
	public static void logOut(Context context) {
		mContext = context;
		// 解除getui推送
		GetuiUtils.unbindAlias(UserAccount.getInstance().getUserPhone());
		// 删除notification
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(111);
		SPUtils.clear(mContext);
		ACache.get(KamoApp.getInstance()).clear();
		XUtilsDBUtils.getDBUtils(mContext).delAll(KamoMessage.class);
		cleanData();
		mContext = null;
	}
	
	
	/**
	 * Must run only inside logOut, while mContext is set. FLAG_ACTIVITY_NEW_TASK lets a
	 * non-activity context start the screen. Activities are finished before the login screen
	 * starts, so it is not among those closed.
	 */
	private static void cleanData(){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mContext, LoginActivity.class);
		AppManager.getInstance().finishAllActivities();
		mContext.startActivity(intent);
	}
}
