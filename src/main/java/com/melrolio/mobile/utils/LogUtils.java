/*
 * Routes app logging: debug and info drop their message, and only error writes to Logcat under the
 * "AppLog" tag.
 */
package com.melrolio.mobile.utils;

import android.util.Log;

public class LogUtils {
    public static void debug(String str) {
        // 不输出调试日志
    }

    public static void info(String str) {
        // 不输出信息日志
    }

    public static void error(String str) {
        Log.e("AppLog", str);
    }
}
