/*
 * Shows a short toast through the App instance, centred on screen and moved 150 pixels up by the
 * negative y offset.
 */
package com.melrolio.mobile.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.melrolio.mobile.base.App;

public class ToastUtils {

    /**
     * 显示 Toast
     */
    public static void showToast(String content) {
        Toast toast=Toast.makeText(App.getInstance(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -150);
        toast.show();
    }
}
