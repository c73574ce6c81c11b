/*
 * Turns ImageViewRound's clip into a circle by using half the shorter side as the corner radius,
 * e.g. 40 px for a view of 80x120.
 */
package com.melrolio.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melrolio.mobile.utils.view.ImageViewRound;

/**
 * An ImageView drawn as a circle (for avatars).
 */
public class CircleImageView extends ImageViewRound {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
