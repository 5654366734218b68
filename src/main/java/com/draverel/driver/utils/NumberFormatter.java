package com.draverel.driver.utils;

/** The old name of CheckNullUtils.getString: null as "", a date as text. */
public class NumberFormatter {
	public static String format(Object o) {
		return CheckNullUtils.getString(o);
	}
}
