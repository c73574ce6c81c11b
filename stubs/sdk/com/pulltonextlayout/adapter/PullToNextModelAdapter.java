package com.pulltonextlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pulltonextlayout.PullToNextView;
import com.pulltonextlayout.model.PullToNextModel;

import java.util.List;

/**
 * Stand-in for PullToNextLayout's model adapter: one page per PullToNextModel, made from the
 * model's layout.
 */
public class PullToNextModelAdapter extends PullToNextAdapter {

    private final Context context;
    private final List<? extends PullToNextModel> models;

    public PullToNextModelAdapter(Context context, List<? extends PullToNextModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public void onBind(int position, PullToNextView page) {
        PullToNextModel model = models.get(position);
        model.onCreate(context);
        View view = LayoutInflater.from(context).inflate(model.getLayoutViewId(), page, false);
        page.addView(view);
        model.onBindView(position, view, page);
    }

    @Override
    public void onShow(int position, PullToNextView page, boolean visible) {
        PullToNextModel model = models.get(position);
        model.setUserVisibleHint(visible);
        if (visible) {
            model.onResumeView(position, page.getChildAt(0), page);
        } else {
            model.onPauseView(position, page.getChildAt(0), page);
        }
    }
}
