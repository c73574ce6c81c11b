/*
 * Builds a dialog whose content area is replaced by a left and a right button. Both buttons go to
 * one click handler, which cancels the dialog and reports index 0 for the left button and 1 for
 * the right one to the listener set on the base builder.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qiyukf.unicorn.R;

final class DoubleButtonDialogBuilder extends BaseDialogBuilder<DoubleButtonDialogBuilder>
        implements View.OnClickListener {

    private Button leftButton;
    private Button rightButton;

    public DoubleButtonDialogBuilder(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_content_double_btn, null);
        leftButton = root.findViewById(R.id.ysf_dialog_btn_left);
        rightButton = root.findViewById(R.id.ysf_dialog_btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        dialog.contentLayout.removeAllViews();
        dialog.contentLayout.addView(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null or empty text leaves that button's text from the layout unchanged.
     */
    public final DoubleButtonDialogBuilder setButtonTexts(CharSequence left,
                                                         CharSequence right) {
        if (!TextUtils.isEmpty(left)) {
            leftButton.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            rightButton.setText(right);
        }
        return this;
    }

    /**
     * Cancels before notifying, so the dialog closes even with no listener set; any view other
     * than the left button reports index 1.
     */
    @Override
    public final void onClick(View v) {
        dialog.cancel();
        if (listener != null) {
            listener.onItemClick(v == leftButton ? 0 : 1);
        }
    }
}
