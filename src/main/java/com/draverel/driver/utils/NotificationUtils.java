package com.draverel.driver.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/** The old name of NoticeAndSoundUtils' notification; cancel takes away the pushed-goods one (id 111). */
public class NotificationUtils {
	public static void showNotification(Context context, Intent intent, int id, String ticker, String title,
			String content) {
		NoticeAndSoundUtils.setNormalNotification(context, intent, id, ticker, title, content);
	}

	public static void cancelNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(111);
	}
}
