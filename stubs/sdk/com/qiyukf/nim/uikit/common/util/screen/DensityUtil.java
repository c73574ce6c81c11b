// Stand-in for the UI kit's density helper.
package com.qiyukf.nim.uikit.common.util.screen;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
