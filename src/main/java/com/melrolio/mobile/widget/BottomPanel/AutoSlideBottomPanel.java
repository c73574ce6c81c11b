/*
 * The panel starts out GONE. Each of show and hide sets the visibility and starts a 200 ms
 * translate, measured in the panel's own heights.
 */
package com.melrolio.mobile.widget.BottomPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A panel at the bottom of the screen, hidden until show(): show() slides it up into view,
 * hide() slides it back down and out.
 */
public class AutoSlideBottomPanel extends FrameLayout {

    public AutoSlideBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation(slide(1, 0));
    }

    public void hide() {
        setVisibility(GONE);
        startAnimation(slide(0, 1));
    }

    /**
     * The values are fractions of the panel's height: 1 is one full height below its place and 0
     * is its place. show animates from 1 to 0 and hide from 0 to 1.
     */
    private static Animation slide(float fromHeights, float toHeights) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromHeights, Animation.RELATIVE_TO_SELF, toHeights);
        slide.setDuration(200);
        return slide;
    }
}
