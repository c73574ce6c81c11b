package com.pulltonextlayout;

import android.view.View;

/**
 * Stand-in for PullToNextLayout's page listener: told each time a page becomes the shown one.
 */
public interface OnItemSelectListener {
    void onSelectItem(int position, View view);
}
