/*
 * Clips drawing to a rounded rectangle the size of the view before ImageView draws its image.
 * Subclasses change only cornerRadius.
 */
package com.melrolio.mobile.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners.
 */
public class ImageViewRound extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public ImageViewRound(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float cornerRadius() {
        // 6 dp converted to pixels, e.g. 18 px at density 3.
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius(), cornerRadius(), Path.Direction.CW);
        // The clip has to be set before super.onDraw for the image to be cut. The path is rebuilt
        // on every draw, so it follows changes in size.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
