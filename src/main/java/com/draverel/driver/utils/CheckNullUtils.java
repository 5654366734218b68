/*
 * Converts an object to a display string, returning an empty string for null or for any type it
 * does not recognise.
 */
package com.draverel.driver.utils;

import java.util.Date;

public class CheckNullUtils {
	private static String resultStr;
	/**
	 * Obj 数据转化字符串
	 * @param obj
	 * @return
	 */
	public static String getString(Object obj){
		String resultStr="";
		if(obj!=null){
			// Example: Integer 5 gives "5", a Date goes through DateUtils with the date-time
			// format constant, and a Boolean matches no branch and gives "".
			if(obj instanceof String){
				resultStr=(String) obj;
			}
			if(obj instanceof Float){
				resultStr=((Float) obj)+"";
			}
			if(obj instanceof Double){
				resultStr=((Double) obj)+"";
			}
			if(obj instanceof Long){
				resultStr=((Long) obj)+"";
			}
			if(obj instanceof Integer){
				resultStr=((Integer) obj)+"";
			}
			if(obj instanceof Byte){
				resultStr=((Byte) obj)+"";
			}
			if(obj instanceof Short){
				resultStr=((Short) obj)+"";
			}
			if(obj instanceof Date){
				resultStr=DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, (Date) obj);
			}
		}
		return resultStr;
	}
}
