/*
 * Sets the status bar to a colour resource on Lollipop and later, where Window.setStatusBarColor
 * exists. Older versions and a null activity are left unchanged.
 */
package com.melrolio.mobile.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Window colours.
 */
public class ThemeUtils {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
