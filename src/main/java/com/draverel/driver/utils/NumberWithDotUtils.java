/*
 * Formats numbers for display by dropping a fractional part that is zero. For example,
 * delDot("12.00") gives "12", while "12.05" keeps its fraction because the digits "05" have signum
 * 1.
 */
package com.draverel.driver.utils;

import java.math.BigInteger;

public class NumberWithDotUtils {
	
	public static String delDot(String s) {
		if (s == null) {
			s = "";
		}else {
			if (s.contains(".")) {
				int indexOf = s.indexOf(".");
				String substring = s.substring(indexOf+1);
				int parseInt = substring.trim().isEmpty() ? 0 : new BigInteger(substring.trim()).signum();
				if (parseInt >0) {
				}else {
					s = s.subSequence(0, indexOf).toString();
				}
			}
		}
		return s;
	}
	 
	 public static String doubleTrans(double d){
	        if(Math.round(d)-d==0){
	        	return String.valueOf((long)d);
	        }
	        return String.valueOf(d);
	        }
}
