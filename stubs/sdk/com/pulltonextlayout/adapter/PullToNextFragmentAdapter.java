package com.pulltonextlayout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pulltonextlayout.PullToNextView;

import java.util.List;

/**
 * Stand-in for PullToNextLayout's fragment adapter: one page per Fragment, added to the page's
 * container through the FragmentManager.
 */
public class PullToNextFragmentAdapter extends PullToNextAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    public PullToNextFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onBind(int position, PullToNextView page) {
        page.setId(View.generateViewId());
        fragmentManager.beginTransaction().add(page.getId(), fragments.get(position))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onShow(int position, PullToNextView page, boolean visible) {
        fragments.get(position).setUserVisibleHint(visible);
    }
}
