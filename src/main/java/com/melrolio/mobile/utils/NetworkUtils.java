/*
 * Reports whether the device has an active network, by asking ConnectivityManager for the active
 * NetworkInfo.
 */
package com.melrolio.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // Any non-null active NetworkInfo counts as available; its connected state is not
            // inspected.
            return networkInfo != null; // networkInfo != null 网络可用
        }
    }
}
