package com.draverel.driver.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;

public class NoticeAndSoundUtils {

	private static NotificationManager mNotificationManager;

	/**
	 * 播放默认通知提示音
	 */
	public static void setNoticeVoice() {
		// Plays the system's default notification sound through the application context, so no
		// Activity has to be alive.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone rt = RingtoneManager.getRingtone(KamoApp.getInstance(), uri);
		rt.play();
	}

	/**
	 * 提示信息
	 * 
	 * @param context
	 * @param mIntent
	 *            点击打开的Intent
	 * @param msgType
	 *            自定义id
	 * @param msg
	 *            提交提示信息
	 * @param appName
	 *            app名称
	 * @param content
	 *            提示的内容
	 */
	public static void setNormalNotification(Context context, Intent mIntent, int msgType, String msg,
			String appName, String content) {
		// Kept in a static field but fetched again on every call.
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// The custom layout sets the title from appName and the body from content; msg is only the
		// ticker text.
		n.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_normal_notification);
		n.contentView.setTextViewText(R.id.notificationTitle, appName);
		n.contentView.setTextViewText(R.id.notificationPercent, content);
		n.tickerText = msg;
		n.icon = R.drawable.logo;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// With a null intent the notification has no click action.
		if (mIntent != null) {
			// The request code is msgType with FLAG_CANCEL_CURRENT, so a new notification with the
			// same id cancels and replaces the PendingIntent previously issued for that id.
			PendingIntent pi = PendingIntent.getActivity(context, msgType, mIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			n.contentIntent = pi;
		}
		// msgType is the notification id: the same id replaces the shown notification, different
		// ids stack.
		mNotificationManager.notify(msgType, n);
	}
}
