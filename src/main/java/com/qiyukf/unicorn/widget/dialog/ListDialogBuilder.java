/*
 * Builds a dialog whose content area is a vertical list of tappable text items, each preceded by a
 * thin divider. setItems rebuilds the list and wires each item to cancel the dialog and report its
 * position. show() hides the first divider when no title or message sits above the list, and gives
 * each item a top, middle, bottom or single background from its position and that header. Set the
 * title and message before show().
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.screen.DensityUtil;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

final class ListDialogBuilder extends BaseDialogBuilder<ListDialogBuilder>{

    private LinearLayout container;
    private View firstDivider;

    public ListDialogBuilder(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.contentLayout.removeAllViews();
        dialog.contentLayout.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * True when a title or message is visible above the list.
     */
    private boolean hasTitleOrMessage() {
        return dialog.titleView.getVisibility() == View.VISIBLE ||
                dialog.messageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Replaces any earlier items, adding a divider and then the item view for each entry, so the
     * children alternate between divider and item.
     */
    public final ListDialogBuilder setItems(CharSequence[] items) {

        container.removeAllViews();

        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(0.5f));

        for (int i = 0; i < items.length; i++) {

            View v = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, container, false);
            container.addView(v, lineLp);

            TextView itemView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.ysf_dialog_content_item_list_item, container, false);
            itemView.setText(items[i]);
            // Copied into a final local so the click handler reports this item's own position; for
            // example, the third item reports 2.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            container.addView(itemView, contentLp);

            // Remembers the divider above the first item so show() can hide it when nothing sits
            // above the list.
            if (i == 0) {
                firstDivider = v;
            }
        }
        return this;
    }

    @Override
    public final void show() {

        firstDivider.setVisibility(hasTitleOrMessage() ? View.VISIBLE : View.GONE);

        // Gathers the TextView children so that items are numbered by their place in this list and
        // not among all children.
        List<TextView> childViews = new ArrayList<>(container.getChildCount());
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (!(v instanceof TextView)) {
                continue;
            }
            childViews.add((TextView) v);
        }

        // Example: with a header and three items, the backgrounds are middle, middle, bottom;
        // without a header they are top, middle, bottom. A lone item gets bottom with a header and
        // single without one.
        for (int i = 0; i < childViews.size(); i++) {
            TextView v = childViews.get(i);
            if (i == 0) {

                if (childViews.size() == 1) {
                    v.setBackgroundResource(hasTitleOrMessage() ? R.drawable.ysf_dialog_item_bottom_selector :
                            R.drawable.ysf_dialog_item_single_selector);
                } else {
                    v.setBackgroundResource(hasTitleOrMessage() ? R.drawable.ysf_dialog_item_middle_selector :
                            R.drawable.ysf_dialog_item_top_selector);
                }
            } else if (i == childViews.size() - 1) {
                v.setBackgroundResource(R.drawable.ysf_dialog_item_bottom_selector);

            } else {
                v.setBackgroundResource(R.drawable.ysf_dialog_item_middle_selector);
            }
        }
        super.show();
    }
}
