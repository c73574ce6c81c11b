/*
 * Static helpers that move between millisecond and second timestamps, text patterns and relative
 * Chinese labels. diffTime and parseDate work in milliseconds. formatRelativeTime, format and
 * secondsSince take epoch seconds and multiply by 1000 before formatting. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.melrolio.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times: differences, parsing, relative and formatted times.
 */
public class DateUtils {

    /**
     * 时间差
     * @param type d天 h时 s分 m秒
     */
    public static long diffTime(long createTime, long nowTime, String type) {
        // Inputs are milliseconds. The difference is truncated to whole seconds before any unit
        // division, e.g. 90500 ms -> 90 s -> 1 for "s".
        long elapsedSeconds =(nowTime - createTime)/1000;

        long result = 0;
        // The letters follow the doc comment above, where "s" yields minutes and "m" yields
        // seconds. For example, a gap of 7200 s gives 2 for "h" and 120 for "s". A null type
        // throws NullPointerException, because a switch on a null String does.
        switch (type) {
            case "d":
                //结果是天
                result = elapsedSeconds/24/60/60;
                break;
            case "h":
                //结果是时
                result = elapsedSeconds/60/60;
                break;
            case "s":
                //结果是分
                result = elapsedSeconds/60;
                break;
            case "m":
                //结果是秒
                result = elapsedSeconds;
                break;
            // An unrecognised type returns 0, which cannot be told apart from a real zero
            // difference.
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * 字符串时间转时间戳
     */
    public static long parseDate(String str, String format) {
        // Uses the default locale and time zone. It returns -1 when the text does not match the
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date sd = null;
        try {
            // parse reads only as much of str as the pattern needs, so trailing text after a match
            // is ignored rather than failing.
            sd = sdf.parse(str);
            return sd.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * 时间戳格式化为相对时间
     */
    public static String formatRelativeTime(long time) {
        // time is in epoch seconds, as the server sends it and the full-date branches read it.
        long delta = System.currentTimeMillis() / 1000 - time;

        // All thresholds use a strict ">", e.g. exactly 60 gives "刚刚" and exactly 172800 gives
        // "2天前".
        if (delta > 60 * 60 * 24 * 2) { // 超过两天显示完整日期
            // For example, a delta of 200000 s exceeds 172800, so the full date of time*1000 ms is
            // printed in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time * 1000);
        }

        if (delta > 60 * 60 * 24) { // 超过1天
            // Integer division floors the value: a delta of 100000 gives 1天前.
            return (delta / (60 * 60 * 24)) + "天前";
        }

        if (delta > 60 * 60) { // 超过1小时
            // For example, a delta of 7300 gives 2小时前. Exactly 3600 does not pass this test and
            // gives 60分钟前 below.
            return (delta / (60 * 60)) + "小时前";
        }

        if (delta > 60) { // 超过1分钟
            // For example, a delta of 61 gives 1分钟前 and 3599 gives 59分钟前.
            return (delta / 60) + "分钟前";
        }

        // A delta of 0 or below, i.e. now or in the future, skips "刚刚" and falls through to the
        // full date.
        if (delta > 0) {
            return "刚刚";
        }

        // 默认输出
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time * 1000);
    }

    /**
     * 格式化时间
     * @param time   时间
     * @param formatStr   格式化类型
     */
    public static String formatDate(Object time, String formatStr) {
        // The default locale only affects names such as months and weekdays; the time zone is the
        // default one.
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.getDefault());
        // SimpleDateFormat accepts a Date or a Number of millis here. Any other type throws
        // IllegalArgumentException.
        return format.format(time);
    }

    /**
     * Formats a date the server sends in epoch seconds.
     */
    public static String format(Long epochSeconds, String pattern) {
        // The multiplication is done in long: 90 s becomes 90000 ms. A null epochSeconds throws
        // NullPointerException when it is unboxed.
        return formatDate(epochSeconds * 1000L, pattern);
    }

    /**
     * 取当前时间
     * @param formatStr   格式化类型
     */
    public static String getCurrentTime(String formatStr) {
        Date currentDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.getDefault());
        return format.format(currentDate);
    }

    /**
     * 取秒时间戳距离目前的秒数
     */
    public static long secondsSince(long timestamp) {
        // The timestamp must be in seconds, not milliseconds.
        return System.currentTimeMillis() / 1000 - timestamp;
    }
}
