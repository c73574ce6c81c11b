/*
 * Supplies the tag views that a TagFlowLayout lays out, taking its count and items from the list
 * it was given. It sends redraw and selection requests back to the layout that adopted it.
 */
package com.melrolio.mobile.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * The tags of a TagFlowLayout: one view per item. A tag whose view is disabled cannot be
 * selected by a tap.
 */
public abstract class TagAdapter<T> {

    private final List<T> items;
    /**
     * Set only by TagFlowLayout.setAdapter. Both notifyDataChanged and setSelectedList use it, so
     * the adapter must be attached before either is called.
     */
    TagFlowLayout layout;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View getView(TagFlowLayout parent, int position, T item);

    View getTagView(TagFlowLayout parent, int position) {
        return getView(parent, position, getItem(position));
    }

    /** Redraws every tag (e.g. after their enabled states changed); the selection stays. */
    public void notifyDataChanged() {
        layout.refresh();
    }

    /** Selects the tag at positions[0], as a tap on an unselected tag would. */
    public void setSelectedList(int... positions) {
        // An empty positions array throws here, and every position after the first is ignored.
        layout.select(positions[0], true);
    }
}
