/*
 * Sticky service that polls for pushed goods and routes each one. onCreate starts PushGoodsTask
 * only for a user with state 3 and working state 2 or 3. handlePushGoods parses a pushed item,
 * then uses the application's login code and status code to choose between broadcasting a refresh
 * with the goods and marking it shown, or raising a notification and marking it not shown. The
 * static context, queue and pending item are package-visible so helper classes such as the task
 * can reach them.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.draverel.driver.activities.ApplingListActivity;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.User;
import com.draverel.driver.utils.BroadcastUtils;
import com.draverel.driver.utils.JsonUtils;
import com.draverel.driver.utils.NotificationUtils;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.util.LinkedList;
import java.util.List;

public class PushGoodsService extends Service {

	static Context context;
	private KamoApplication application;

	Handler handler = new Handler();

	private Runnable pollRunnable = new PushGoodsTask(
			PushGoodsService.this);

	/**
	 * Recreated on every onCreate, so anything queued before the service was recreated is dropped.
	 */
	static List goodsQueue;

	private Goods goods;
	static KamoPushGoods pendingGoods;

	private Intent intent;
	private Bundle bundle;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		context = KamoApplication.getAppContext();

		application = (KamoApplication)getApplication();

		goodsQueue = new LinkedList();

		User user = UserManager.getInstance().getUser();
		// getState and getWorkingState are checked for null before comparing with ints, since
		// unboxing a null would throw.
		if (user != null && user.getState() != null) {

			if (user.getState() == 3) {
				if (user.getWorkingState() != null) {
					// Working states 2 and 3 both start polling; any other value leaves the
					// service running without a poll.
					switch (UserManager.getInstance().getUser()
							.getWorkingState()) {
					case 2:
						handler.post(pollRunnable);
						break;
					case 3:
						handler.post(pollRunnable);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and its polling checks again. The intent itself is ignored.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		handler.removeCallbacks(pollRunnable);
	}

	final void handlePushGoods(KamoPushGoods pushGoods) {

		if (pushGoods != null) {
			goods = JsonUtils.parseObject(pushGoods.getGoodsJSONString(),
					Goods.class);

			if (goods != null) {

				// The two switches run one after the other. With login code 301 and status code
				// 308, the goods is first broadcast and marked shown, then a notification is
				// raised and the row is saved as shown-not, so the status code's result is what is
				// stored.
				switch (application.getLoginCode()) {
				case 301:

						
						// The row is marked shown and saved before the refresh broadcast, so the
						// stored state already reflects the display when receivers run.
						pushGoods.setShowTag(KamoPushGoods.RECEIVED_NOTICE_YES_AND_SHOWED_YES);
						XUtilsDBUtils.getDBUtils(context).updateObj(pushGoods);
						
						NotificationUtils.cancelNotification(context);
					
						intent = new Intent();
						bundle = new Bundle();
						bundle.putSerializable("PUSHGOODS_SERVICE_REFLESH_ACTIVITY_BUNDLE", goods);
						intent.putExtras(bundle);
						intent.setAction("RECEIVER_ACTION_PUSH_GOODS");
						sendBroadcast(intent);
					break;

				case 302:

						NotificationUtils.cancelNotification(context);
						
						intent = new Intent();
						intent.setClass(context, ApplingListActivity.class);
						// Both notification branches use id 111 and send the notification to
						// ApplingListActivity.
						NotificationUtils.showNotification(context, intent, 111, "您有新的货单", "您有新的货单", "");
						
						pushGoods.setShowTag(KamoPushGoods.RECEIVED_NOTICE_YES_AND_SHOWED_NOT);
						XUtilsDBUtils.getDBUtils(context).updateObj(pushGoods);
					break;

				default:
					break;
				}

				switch (application.getStatusCode()) {
				case 307	:
					
					pushGoods.setShowTag(KamoPushGoods.RECEIVED_NOTICE_YES_AND_SHOWED_YES);
					XUtilsDBUtils.getDBUtils(context).updateObj(pushGoods);
					
					NotificationUtils.cancelNotification(context);
					
					intent = new Intent();
					bundle = new Bundle();
					bundle.putSerializable("PUSHGOODS_SERVICE_REFLESH_ACTIVITY_BUNDLE", goods);
					intent.putExtras(bundle);
					intent.setAction("RECEIVER_ACTION_PUSH_GOODS");
					sendBroadcast(intent);
					
					break;
				case 308		:
					
					NotificationUtils.cancelNotification(context);
					
					intent = new Intent();
					intent.setClass(context, ApplingListActivity.class);
					NotificationUtils.showNotification(context, intent, 111, "您有新的货单", "您有新的货单", "");
					
					pushGoods.setShowTag(KamoPushGoods.RECEIVED_NOTICE_YES_AND_SHOWED_NOT);
					XUtilsDBUtils.getDBUtils(context).updateObj(pushGoods);
					
					break;

				default:
					break;
				}
			}
		}

		// This is sent even when pushGoods or the parsed goods is null, so the icon badge is
		// recounted on every call.
		BroadcastUtils.sendBroadcast(this,
				"APP_ICON_MSG_NUM_RECEIVER_INTENT_ACTION");
	}
}
