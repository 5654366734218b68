/*
 * Posts or cancels a single notification under the fixed id BADGE_ID, so each new count replaces
 * the last one instead of stacking.
 */
package com.draverel.driver.iconnum;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draverel.driver.R;

/**
 * The launcher icon's badge: a silent notification carrying the count, that opens the given
 * screen; a count of 0 takes it away.
 */
public class NotificationHelper {
	static final int BADGE_ID = 112;
	private static final String CHANNEL = "badge";

	public static void showBadge(Context context, Class<?> target, boolean show, String count, boolean autoCancel) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// count must be a decimal integer; null, or text such as "3条", throws
		// NumberFormatException before anything is shown.
		int number = Integer.parseInt(count);
		// Negative counts are treated like 0 and cancel the badge.
		if (!show || number <= 0) {
			manager.cancel(BADGE_ID);
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel. Creating one with an existing id has no
			// further effect, so repeating this on each call is allowed.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "未读", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setNumber passes the count to launchers that draw it on the icon; autoCancel decides
		// whether tapping the notification dismisses it.
		builder.setSmallIcon(R.drawable.logo).setContentTitle("您有" + number + "条未读消息").setNumber(number)
				.setAutoCancel(autoCancel)
				.setContentIntent(PendingIntent.getActivity(context, BADGE_ID, intent, PendingIntent.FLAG_IMMUTABLE));
		manager.notify(BADGE_ID, builder.build());
	}
}
