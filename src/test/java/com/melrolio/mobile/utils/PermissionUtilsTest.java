/*
 * Checks that PermissionUtils.requestPermissions calls back once per permission. A permission that
 * is already granted calls onGranted at once. The rest are asked for through a fragment the helper
 * adds to the activity, whose onRequestPermissionsResult turns each answer into a callback. The
 * test supplies the user's answer by calling that fragment directly.
 */
package com.melrolio.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each permission asked for answers one callback: granted ones at once, the others after the
 * user's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void eachPermissionAnswersItsCallback() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Camera is granted up front; location is not.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final List<String> calls = new ArrayList<>();
        PermissionUtils.requestPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION}, activity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onRationale() {
                calls.add("rationale");
            }

            @Override
            public void onDenied() {
                calls.add("denied");
            }
        });
        // Only camera has been answered so far; location waits on the request.
        assertEquals(Arrays.asList("granted"), calls);

        // The system asked for the location; the user refuses.
        Fragment asking = activity.getFragmentManager().getFragments().get(0);
        // Answered with request code 1 and a denial, which ends in onDenied here rather than
        // onRationale.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("granted", "denied"), calls);
    }
}
