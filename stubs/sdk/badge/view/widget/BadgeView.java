/*
 * bindTarget needs a target already inside a ViewGroup and reuses its index and layout params.
 * hide ignores animate, and the badge shows only once it is made VISIBLE.
 */
package badge.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the badge library's BadgeView, which no registry serves: a small text badge laid
 * over a target view. bindTarget puts the target and the badge in one FrameLayout, in the
 * target's place. The badge starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth(4 * padding);
        setMinHeight(4 * padding);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        FrameLayout holder = new FrameLayout(getContext());
        parent.removeViewAt(index);
        parent.addView(holder, index, target.getLayoutParams());
        holder.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        holder.addView(this);
    }

    public void setBadgeBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setBadgeTextColor(int color) {
        setTextColor(color);
    }

    public void setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setBadgeGravity(int gravity) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
        requestLayout();
    }

    public void setBadgeText(String text) {
        setText(text);
    }

    public void hide(boolean animate) {
        setVisibility(GONE);
    }
}
