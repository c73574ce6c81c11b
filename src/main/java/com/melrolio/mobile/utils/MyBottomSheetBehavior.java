/*
 * A BottomSheetBehavior subclass with only the (Context, AttributeSet) constructor, which the
 * framework needs to create a behaviour named in a layout. It adds no behaviour of its own.
 */
package com.melrolio.mobile.utils;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bottom sheet behaviour the layouts name, so that BottomSheetBehavior.from() answers this
 * class.
 */
public class MyBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public MyBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
