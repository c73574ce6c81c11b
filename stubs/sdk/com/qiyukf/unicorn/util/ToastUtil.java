// Stand-in for the customer-service SDK's toast helper.
package com.qiyukf.unicorn.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.qiyukf.unicorn.UnicornManager;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(int resId) {
        showToast(UnicornManager.getContext().getString(resId));
    }

    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(UnicornManager.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
