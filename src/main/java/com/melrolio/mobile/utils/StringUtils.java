/*
 * String helpers: formatting a resource with one argument, rendering a price with thousands
 * separators and two decimals inside the rmb_str resource, and a null-or-empty test.
 */
package com.melrolio.mobile.utils;

import android.content.Context;

import cn.welriro.shop.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

    public static String getString(int resId, Context context, Object args) {
        return context.getResources().getString(resId, args);
    }

    public static String formatPrice(Context context, double price) {
        BigDecimal priceDecimal = new BigDecimal(price);
        // Example: 1234567.5 formats as "1,234,567.50" and 0.5 as "0.50"; rounding uses
        // DecimalFormat's default HALF_EVEN mode on the exact binary value of the double.
        String result = new DecimalFormat(",###,##0.00").format(priceDecimal);
        return context.getResources().getString(R.string.rmb_str, result);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

}
