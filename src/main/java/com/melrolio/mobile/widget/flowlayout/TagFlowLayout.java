/*
 * Builds one child view per adapter position, wires each child's click to a single-selection
 * toggle, and places the children in rows that wrap. refresh() rebuilds every child from the
 * adapter and re-applies the selected index, so child index and adapter position always match.
 * onMeasure records each child's offset in lefts and tops, and onLayout only adds padding to those
 * offsets, so layout depends on the latest measure pass.
 */
package com.melrolio.mobile.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the tags of a TagAdapter in rows, starting a new row when one is full. At most one
 * tag is selected: a tap on an enabled tag selects it in place of the one before, a tap on the
 * selected tag clears it. The selected tag's view is setSelected(true).
 */
public class TagFlowLayout extends ViewGroup {

    public interface OnSelectListener {
        /** The tag at position was tapped (or set) and is now selected, or was cleared. */
        void onSelected(int position, boolean selected);
    }

    private final int spacing;
    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;
    /**
     * Index of the selected child, or -1 for none. It is used both as an adapter position and as a
     * child index.
     */
    private int selected = -1;
    private int[] lefts = new int[0];
    private int[] tops = new int[0];

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap between tags and between rows: 8dp converted to pixels, for example 24px at density
        // 3.
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        selected = -1;
        refresh();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    void refresh() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getTagView(this, i);
            tag.setSelected(i == selected);
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isEnabled()) {
                        // Passing position != selected turns a tap on the current tag into a
                        // clear, and a tap on any other tag into a select.
                        select(position, position != selected);
                    }
                }
            });
            addView(tag);
        }
    }

    void select(int position, boolean select) {
        // The old child is cleared first. When position equals selected, the setSelected call on
        // the tapped child that follows decides the final state.
        if (selected >= 0) {
            getChildAt(selected).setSelected(false);
        }
        selected = select ? position : -1;
        getChildAt(position).setSelected(select);
        if (onSelectListener != null) {
            onSelectListener.onSelected(position, select);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width gives no limit, so all tags stay on one row.
        boolean wraps = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int count = getChildCount();
        lefts = new int[count];
        tops = new int[count];
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test puts a tag wider than the row on a row of its own, without leaving an
            // empty row above it. Example: with available 300, spacing 24 and tags 150 wide, the
            // second tag would start at x 174; 174 + 150 > 300, so it moves to a new row at y =
            // rowHeight + 24.
            if (x > 0 && wraps && x + child.getMeasuredWidth() > available) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            lefts[i] = x;
            tops[i] = y;
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // x already includes a trailing spacing, so the spacing is subtracted to get the right
            // edge of the last tag.
            width = Math.max(width, x - spacing);
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The length check skips children added since the last measure, which have no recorded
        // offsets.
        for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + lefts[i];
            int top = getPaddingTop() + tops[i];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
