package com.draverel.driver.utils;

public class MyTextUtil {

    /** True for null or for a value whose text is blank; the text "null" counts as a value. */
    public static boolean isNullOrEmpty(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }
}
