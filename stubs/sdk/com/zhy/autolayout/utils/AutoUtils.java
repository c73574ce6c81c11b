package com.zhy.autolayout.utils;

import android.content.res.Resources;

/**
 * Stand-in for AutoLayout's AutoUtils, which no registry serves: scales sizes given in the
 * design's pixels (a 1334 px tall design) to this display.
 */
public class AutoUtils {

    /**
     * The design height is fixed here; AutoLayout reads it from the design_height meta-data in the
     * manifest.
     */
    private static final int DESIGN_HEIGHT = 1334;

    public static int getPercentHeightSize(int designPx) {
        return designPx * Resources.getSystem().getDisplayMetrics().heightPixels / DESIGN_HEIGHT;
    }
}
