package com.pulltonextlayout.model;

import android.content.Context;
import android.view.View;

import com.pulltonextlayout.PullToNextView;

/**
 * Stand-in for PullToNextLayout's page model: a page made from getLayoutViewId(), filled in
 * onBindView, and told when it is shown (onResumeView) or left (onPauseView).
 */
public abstract class PullToNextModel {

    protected Context mContext;

    public abstract int getLayoutViewId();

    public void onCreate(Context context) {
        mContext = context;
    }

    public abstract void onBindView(int position, View view, PullToNextView pullToNextView);

    public void onResumeView(int position, View view, PullToNextView pullToNextView) {
    }

    public void onPauseView(int position, View view, PullToNextView pullToNextView) {
    }

    public void onUnBindView(int position, View view, PullToNextView pullToNextView) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
