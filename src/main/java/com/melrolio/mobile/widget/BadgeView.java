/*
 * Extends the library BadgeView: it binds to a target when constructed and adds show, hide and a
 * margin setter.
 */
package com.melrolio.mobile.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A count badge laid over a target view; hidden until show().
 */
public class BadgeView extends badge.view.widget.BadgeView {

    public BadgeView(Context context, View target) {
        super(context);
        bindTarget(target);
    }

    /**
     * getLayoutParams must be FrameLayout.LayoutParams, or the cast throws ClassCastException. The
     * same margin goes on both sides of each axis.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        ((FrameLayout.LayoutParams) getLayoutParams()).setMargins(horizontal, vertical, horizontal, vertical);
        requestLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
