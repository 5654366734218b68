/*
 * Joins a map's entries in its iteration order, so {a=1, b=2} becomes "a=1,b=2"; an empty map
 * gives "", and null keys or values print as "null".
 */
package com.draverel.driver.utils;

import java.util.Map;

public class ListToStringUtils {

    /** The entries as "k=v" joined with ",". */
    public static String MapToString(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
