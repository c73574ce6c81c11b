package com.melrolio.mobile.utils;

/**
 * Dates the server sends in epoch seconds.
 */
public class DateUtils {

    public static String format(Long epochSeconds, String pattern) {
        return DateUtils2.formatDate(epochSeconds * 1000L, pattern);
    }
}
