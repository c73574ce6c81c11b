/*
 * Builds small view pieces: a two-colour HTML span turned into a Spanned, and a RadioButton with a
 * fixed-size drawable on its left.
 */
package com.melrolio.mobile.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import cn.welriro.shop.R;

/**
 * 视图功能工具类
 */

public final class ViewUtils {

    /**
     * 构造静态html颜色文本字符
     */
    public static Spanned buildColoredText(String text1, String text1Color, String text2, String text2Color) {
        // Each font color applies to the text after it; for example ("Total: ", "#333333", "9.90",
        // "#ff0000") gives dark grey text followed by red text.
        return Html.fromHtml("<span><font color='" + text1Color +"'>"
                + text1 +"</span>"
                + "<span><font color='" + text2Color
                + "'>"+ text2 + "</span>");
    }

    public static RadioButton createRadioButton(Activity activity, String text) {
        RadioButton radioButton = (RadioButton) LayoutInflater
                .from(activity).inflate(R.layout.include_receipt_context_layout, null, false);
        Drawable leftDrawable = ContextCompat.getDrawable(activity, R.drawable.button_l);
        // Bounds are 72 by 72 pixels whatever the screen density, because setCompoundDrawables
        // uses the bounds as given.
        leftDrawable.setBounds(0, 0,  72, 72);
        radioButton.setText(text);
        radioButton.setCompoundDrawables(leftDrawable, null, null, null);
        // Puts 40 pixels between the drawable and the text.
        radioButton.setCompoundDrawablePadding(40);
        return radioButton;
    }
}
