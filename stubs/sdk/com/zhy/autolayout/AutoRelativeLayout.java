package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for AutoLayout's AutoRelativeLayout, which no registry serves: a plain RelativeLayout.
 */
public class AutoRelativeLayout extends RelativeLayout {

    /**
     * Children's px sizes are laid out as written; AutoLayout's AutoRelativeLayout rescales them
     * from the manifest's design size to the screen.
     */
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
