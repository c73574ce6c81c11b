package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AutoLayout's AutoFrameLayout, which no registry serves: a plain FrameLayout.
 */
public class AutoFrameLayout extends FrameLayout {

    /**
     * Children's px sizes are laid out as written; AutoLayout's AutoFrameLayout rescales them from
     * the manifest's design size to the screen.
     */
    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
