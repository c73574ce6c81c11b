/*
 * Gives every tab in a TabLayout equal width and fixed side margins. It reaches the private tab
 * strip LinearLayout through reflection. Each child's padding is cleared, and the child gets a
 * weight-1, zero-width layout with left and right margins converted from dip to pixels.
 */
package com.melrolio.mobile.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/*
 *	设置TabLayout 的 LinearLayout margin
 */
public class TabLayoutUtils {

    /**
     * Reaches into TabLayout's private field "mTabStrip" by reflection, so a subclass works too; a
     * library version without that field leaves the tabs as they are.
     */
    public static void setTabMargin(TabLayout tabs, int leftDip, int rightDip) {
        Class tabLayout = TabLayout.class;
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Conversion uses the system display metrics, not the TabLayout's own resources; 8 dip at
        // density 2.0 becomes 16 pixels, and fractions are truncated by the int cast.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 shares the strip's width equally among the tabs, after the
            // margins are taken out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            // setLayoutParams already requests a new layout; invalidate also asks for a redraw.
            child.invalidate();
        }
    }
}
