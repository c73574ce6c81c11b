package com.pulltonextlayout.adapter;

import com.pulltonextlayout.PullToNextView;

/**
 * Stand-in for PullToNextLayout's adapters' common part: the pages a PullToNextLayout shows.
 */
public abstract class PullToNextAdapter {

    public abstract int getCount();

    /** Fills the empty page container of position; called once, when it is first shown. */
    public abstract void onBind(int position, PullToNextView page);

    /** The page of position became the shown one (visible) or stopped being it. */
    public abstract void onShow(int position, PullToNextView page, boolean visible);
}
