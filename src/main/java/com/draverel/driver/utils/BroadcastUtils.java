package com.draverel.driver.utils;

import android.content.Context;
import android.content.Intent;

/** Sends a plain broadcast of one action (the old screens listen with registerReceiver). */
public class BroadcastUtils {
	public static void send(Context context, String action) {
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}

	public static void sendBroadcast(Context context, String action) {
		send(context, action);
	}

	public static void sendBroadcastAction(Context context, String action) {
		send(context, action);
	}
}
