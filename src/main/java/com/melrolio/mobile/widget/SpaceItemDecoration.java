/*
 * getItemOffsets reserves height pixels below every item, and onDraw paints a rectangle in that
 * gap from the left margin to the right padding edge. Both use the same pixel height, worked out
 * once from dp.
 */
package com.melrolio.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line under each item of a vertical list, of the given height (dp) and colour, and
 * starting the given margin (dp) from the list's left edge.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final int marginLeft;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(Context context, int heightDp, int marginLeftDp, @ColorInt int color) {
        float density = context.getResources().getDisplayMetrics().density;
        // The height is at least 1 px, so 0 dp still gives 1 px, while 1 dp at density 3 gives 3.
        height = Math.max(1, Math.round(heightDp * density));
        marginLeft = Math.round(marginLeftDp * density);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // The line is drawn from each child's laid-out bottom, so it sits in the reserved gap.
            // The last item gets a line too.
            int top = parent.getChildAt(i).getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
