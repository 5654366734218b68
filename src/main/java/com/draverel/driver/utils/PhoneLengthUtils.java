/*
 * Returns false for null or empty input, and otherwise true when the length is 11 or less.
 */
package com.draverel.driver.utils;

/**
 * 验证手机号长度是否不超过11位
 */
public class PhoneLengthUtils {

	/**
	 * 设置的手机号不得大于11
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isLength(String s) {
		if (MyTextUtil.isNullOrEmpty(s)) {
			return false;
		}
		return s.length() <= 11;
	}
}
