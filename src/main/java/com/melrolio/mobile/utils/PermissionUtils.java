package com.melrolio.mobile.utils;

import android.app.Activity;

import io.reactivex.functions.Consumer;

public final class PermissionUtils {

    public interface PermissionCallback{
        void onGranted();
        void onRationale();
        void onDenied();
    }

    /**
     * Maps each value emitted for the request onto one of three callbacks. With several
     * permissions, callback may fire more than once.
     */
    public static void requestPermissions(String[] permissions, Activity activity, final PermissionCallback callback) {
        com.e.a.b_2 rxPermission = new com.e.a.b_2(activity);
        rxPermission.b(permissions).a(new Consumer<com.e.a.a_2>() {
            @Override
            public void accept(com.e.a.a_2 permission) throws Exception {
                // b is tested before c, so when both are set only onGranted runs. The callback
                // runs before the log line.
                if (permission.b) {
                    callback.onGranted();
                    LogUtils.info(permission.a + " is granted.");
                } else if (permission.c) {
                    callback.onRationale();
                    LogUtils.info(permission.a + " is denied. More info should be provided.");
                } else {
                    callback.onDenied();
                    LogUtils.info(permission.a + " is denied.");
                }
            }
        });
    }


}
