// Stand-in for the customer-service SDK's view helper.
package com.qiyukf.unicorn.util;

import android.view.View;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
