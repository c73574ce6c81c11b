/*
 * Requests runtime permissions through RxPermissions and turns each result into one call on a
 * PermissionCallback. requestEach emits one Permission per requested name, so the callback fires
 * once per permission rather than once for the whole set. With three permissions, for example, it
 * may run onGranted twice and onDenied once.
 */
package com.melrolio.mobile.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public final class PermissionUtils {

    public interface PermissionCallback{
        void onGranted();
        void onRationale();
        void onDenied();
    }

    public static void requestPermissions(String[] permissions, Activity activity, final PermissionCallback callback) {
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // granted is tested first, so when both flags are set only onGranted runs. The callback
                // runs before the log line.
                if (permission.granted) {
                    callback.onGranted();
                    // LogUtils.info discards its message, so these log lines produce no output.
                    LogUtils.info(permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied while the system still suggests a rationale: the user refused without
                    // asking never to be asked again.
                    callback.onRationale();
                    LogUtils.info(permission.name + " is denied. More info should be provided.");
                } else {
                    // Denied with no rationale, as happens once the user has chosen not to be
                    // asked again.
                    callback.onDenied();
                    LogUtils.info(permission.name + " is denied.");
                }
            }
        });
    }


}
