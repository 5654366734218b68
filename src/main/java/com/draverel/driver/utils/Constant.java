/*
 * Holds a shared error message and a helper that cuts a decimal string to two fractional digits.
 */
package com.draverel.driver.utils;

public class Constant {
    /**
     * 未知错误,请联系工作人员
     */
    public static final String SYSTEM_ERR_TOAST_MSG = "未知错误,请联系工作人员";



    /**
     * Truncates without rounding: in "12.3456" the point is at index 2, so the result is "12.34".
     * "12.3" and strings without a point are returned unchanged.
     */
    public static final String KeepPointLastTwo(String s) {
        if(s.contains(".")) {
            int point = s.indexOf(".");

            if (s.length() > (point + 3)) {
                s= s.substring(0, point + 3);
            }
        }
        return s;
    }


}
