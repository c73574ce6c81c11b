/*
 * Holds a label and a drawable resource id for one rating choice while the dialog builds its
 * options.
 */
package com.qiyukf.unicorn.ui.evaluation;

public final class EvaluationItem {
    private String text;
    private int resId;

    public EvaluationItem(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }

    public final String getText() {
        return text;
    }

    public final int getResId() {
        return resId;
    }
}
