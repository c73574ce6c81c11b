/*
 * Shows one rating choice as a vertical stack, an icon above a small text label. The dialog sets
 * the icon and label, matches selection through getLabel, and marks the checked choice with
 * setChecked. That call only flips the label's selected state, so its selector background and
 * colour list redraw.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.screen.DensityUtil;
import com.qiyukf.unicorn.R;

public class EvaluationOption extends LinearLayout {

    private ImageView icon;
    private TextView label;

    public EvaluationOption(Context context) {
        this(context, null);
    }

    public EvaluationOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 配置imageView并加入布局
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(getContext());
        // Adds 5 dp above and below the icon so the bounce has room around it.
        icon.setPadding(0, DensityUtil.dpToPx(5.0F), 0, DensityUtil.dpToPx(5.0F));
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(icon, iconParams);
        // 配置textView, 并加入布局
        label = new TextView(getContext());
        label.setBackgroundResource(R.drawable.ysf_evaluation_dialog_select_text_bg_selector);
        label.setPadding(DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(3.0F), DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(3.0F));
        label.setTextColor(getResources().getColorStateList(R.color.ysf_evaluation_dialog_select_text_selector));
        // setTextSize with a bare float uses sp, so this is 9 sp.
        label.setTextSize(9.0F);
        LinearLayout.LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(label, labelParams);
    }

    public final void playBounceAnimation() {
        // Clearing first restarts the bounce on repeated taps instead of layering a new one over a
        // running one.
        icon.clearAnimation();
        // 放大
        ScaleAnimation grow = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Grow runs from 0 to 250 ms and holds 1.2 through fillAfter. Shrink waits 250 ms, so the
        // whole bounce lasts 500 ms.
        grow.setDuration(250L);
        grow.setFillAfter(true);
        // 还原: starts when the grow ends and scales the grown icon, so 1/1.2 brings it back to 1.
        ScaleAnimation shrink = new ScaleAnimation(1.0F, 1.0F / 1.2F, 1.0F, 1.0F / 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        shrink.setDuration(250L);
        shrink.setStartOffset(250L);
        shrink.setFillAfter(true);
        // true makes both scales share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(grow);
        animationSet.addAnimation(shrink);
        icon.startAnimation(animationSet);
    }

    public final void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public final void setLabel(String text) {
        label.setText(text);
    }

    public final void setChecked(boolean checked) {
        // Selected state drives the label's selector background and text colour.
        label.setSelected(checked);
    }

    public final String getLabel() {
        // Returns the shown text, which the dialog compares to find the tapped option.
        return label.getText().toString();
    }
}
