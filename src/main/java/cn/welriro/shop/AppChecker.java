/*
 * Reports whether another app's activity is installed by asking the package manager for that
 * component's info, and treats a NameNotFoundException as not installed.
 */
package cn.welriro.shop;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks the package manager whether another app is installed.
 */
public class AppChecker {

    /**
     * True when the package is installed with the named activity.
     */
    public static boolean isActivityInstalled(Context context, String packageName, String activityName) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup throws matters.
            context.getPackageManager().getActivityInfo(new ComponentName(packageName, activityName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
