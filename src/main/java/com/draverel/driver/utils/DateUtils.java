package com.draverel.driver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
    public static final String yyyy_MM_dd_HH = "yyyy-MM-dd HH";
    public static final String MM_dd = "MM-dd";

    /** date in the given pattern; "" for a null date. */
    public static String DateToStringDay(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses an account time such as "2024-3-5 14" (year-month-day hour); null when it is not one. */
    public static Date accountStrToDate(String str) {
        try {
            return new SimpleDateFormat(yyyy_MM_dd_HH, Locale.CHINA).parse(str);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String longToMinutes(long time) {
        return DateToStringDay("yyyy-MM-dd HH:mm", new Date(time));
    }

    /** Epoch milliseconds of the date; 0 for null. */
    public static long DateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    // the old screens' names
    public static final String DATE_FORMAT = FORMAT_yyyy_MM_dd;
    public static final String TIME_FORMAT = FORMAT_yyyy_MM_dd_HH_mm_ss;
    public static final String DEFAULT_PATTERN = FORMAT_yyyy_MM_dd_HH_mm_ss;

    public static String format(String pattern, Date date) {
        return DateToStringDay(pattern, date);
    }

    public static String formatDate(String pattern, Date date) {
        return DateToStringDay(pattern, date);
    }

    public static long toMillis(Date date) {
        return DateToLong(date);
    }
}
