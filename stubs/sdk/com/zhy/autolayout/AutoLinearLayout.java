package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for AutoLayout's AutoLinearLayout, which no registry serves: a plain LinearLayout (the
 * screens use it as a layout type only).
 */
public class AutoLinearLayout extends LinearLayout {

    /**
     * Neither this layout nor its LayoutParams rescales anything, so children's px sizes stay as
     * written; AutoLayout's versions rescale them from the manifest's design size.
     */
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
