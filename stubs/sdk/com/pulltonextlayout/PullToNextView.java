package com.pulltonextlayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for PullToNextLayout's page container: holds one page's view.
 */
public class PullToNextView extends FrameLayout {

    public PullToNextView(Context context) {
        super(context);
    }
}
