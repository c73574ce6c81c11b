/*
 * Checks the tab bar's cart badge. It first counts the guest's local pieces. After the login that
 * the personal tab starts, it shows the member's cart with the local lines merged in and the local
 * cart emptied.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart badge of the tab bar: a guest's local cart (3 pieces), merged into the member's cart (1
 * piece) after the login the personal tab asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class CartBadgeTest {

    @Test
    public void guestCartIsMergedAfterLogin() {
        Store store = TestShop.start();
        Store.Member member = store.seed();
        CartShop.line(member, store.goods.get(0), 1, 1);
        SessionManager.getInstance().putCartItem("" + store.goods.get(0).products.get(0).product_id, 2);
        SessionManager.getInstance().putCartItem("" + store.goods.get(1).products.get(0).product_id, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The badge has no id of its own here: it is the second child of the cart button's parent.
        final TextView badge = (TextView) ((ViewGroup) activity.findViewById(R.id.tab_item_cart_btn).getParent()).getChildAt(1);
        assertEquals("3", badge.getText().toString());

        activity.findViewById(R.id.tab_item_personal).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real server login, so the session exists before the login result reaches the screen.
        CartShop.logIn(member);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        // Merging is asynchronous: the member's tee and the local tee are different products, so
        // there are three lines, and the badge becomes 1 + 2 + 1 = 4.
        TestShop.await(() -> member.cart.size() == 3 && SessionManager.getInstance().getCartCount() == 0);
        TestShop.await(() -> "4".equals(badge.getText().toString()));
        assertTrue(badge.isShown());
    }
}
