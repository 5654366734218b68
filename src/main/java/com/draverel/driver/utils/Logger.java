/*
 * Maps each old call onto Rlog.d, with or without a tag; info and log write at the same debug
 * level as debug.
 */
package com.draverel.driver.utils;

import com.draverel.driver.utils.log.Rlog;

/** The old generation's log calls, written through Rlog. */
public class Logger {
	public static void debug(String msg) {
		Rlog.d(msg);
	}

	public static void debug(String tag, String msg) {
		Rlog.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Rlog.d(tag, msg);
	}

	public static void log(String msg) {
		Rlog.d(msg);
	}

	public static void log(String tag, String msg) {
		Rlog.d(tag, msg);
	}
}
