package com.draverel.driver.utils;

/** The old name of NumberWithDotUtils.delDot ("12.0" to "12"). */
public class PriceFormatter {
	public static String format(String s) {
		return NumberWithDotUtils.delDot(s);
	}
}
