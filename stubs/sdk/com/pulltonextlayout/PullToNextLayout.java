package com.pulltonextlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pulltonextlayout.adapter.PullToNextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PullToNextLayout, which no registry serves: shows one page of its adapter at a
 * time. Pulling up past the end of the page's content moves to the next page, pulling down past
 * its top moves to the previous one. A page is filled the first time it is shown.
 */
public class PullToNextLayout extends FrameLayout {

    private final int touchSlop;
    private final List<PullToNextView> pages = new ArrayList<>();
    private PullToNextAdapter adapter;
    private OnItemSelectListener onItemSelectListener;
    private int current;
    private float downY;

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PullToNextAdapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        current = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(null);
        }
        if (!pages.isEmpty()) {
            show(0);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private void show(int position) {
        PullToNextView page = pages.get(position);
        if (page == null) {
            page = new PullToNextView(getContext());
            pages.set(position, page);
            addView(page);
            adapter.onBind(position, page);
        }
        if (position != current) {
            pages.get(current).setVisibility(GONE);
            adapter.onShow(current, pages.get(current), false);
        }
        current = position;
        page.setVisibility(VISIBLE);
        adapter.onShow(position, page, true);
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelectItem(position, page);
        }
    }

    /** The page a vertical move of dy leads to, or -1 when there is none that way. */
    private int target(float dy) {
        int target = current + (dy < 0 ? 1 : -1);
        return target >= 0 && target < pages.size() ? target : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        float dy = ev.getY() - downY;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop
                && target(dy) >= 0 && !canScroll(pages.get(current), dy < 0 ? 1 : -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 8
                && target(dy) >= 0) {
            show(target(dy));
        }
        return true;
    }

    /**
     * Whether the page's own scrolling content, the outermost container in it that scrolls, can
     * still scroll that way; what that container holds (lists, text rows) scrolls inside it and
     * has no say.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE || !(view instanceof ViewGroup)) {
            return false;
        }
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view.canScrollVertically(direction);
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (canScroll(group.getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }
}
