/*
 * Drives the cart screen against the in-process test shop. Each test seeds a store and fills
 * either a member's cart on the server or the guest's local cart. It then opens the screen and
 * works its rows, total and title. Server-backed changes arrive asynchronously, so the member
 * tests poll with TestShop.await, while the guest's local cart changes at once and is asserted
 * directly. Settling then either reaches checkout, stops on a stock shortage, or sends a guest to
 * login.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The cart as the goods screens open it (a plain intent), for a member and for a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    /**
     * Set by open() for the current test; the store and carts must be filled before open(), since
     * the screen reads the cart as it starts.
     */
    private CartActivity activity;
    private ListView list;

    private void open() {
        // setup() runs create, start and resume on an empty intent, the way the goods screens open
        // the cart.
        activity = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        list = (ListView) activity.findViewById(R.id.cart_list);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberChangesTheCartAndChecksOut() {
        Store store = TestShop.start();
        Store.Member member = CartShop.signIn(store);
        Store.CartLine tee = CartShop.line(member, store.goods.get(0), 0, 1);
        CartShop.line(member, store.goods.get(1), 0, 2);
        open();
        // Both rows must arrive before totals are read: 215 is 99 for the tee plus 2 x 58 for the
        // nuts, and the title counts pieces, 1 + 2 = 3.
        TestShop.await(() -> list.getCount() == 2);
        assertEquals("合计：￥215.00", text(R.id.cart_total));
        assertEquals("购物车(3)", text(R.id.cart_title));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        CartShop.row(list, 0, R.id.cart_item_plus).performClick();
        // tee is the very line the store holds, so num 2 shows the plus reached the server; one
        // more tee gives 215 + 99 = 314.
        TestShop.await(() -> tee.num == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("合计：￥314.00", text(R.id.cart_total));
        CartShop.row(list, 1, R.id.cart_item_delete).performClick();
        TestShop.await(() -> list.getCount() == 1);
        assertEquals(1, member.cart.size());
        // Row 1 held the nuts' two pieces, so the title drops from 3 to 2.
        assertEquals("购物车(2)", text(R.id.cart_title));

        activity.findViewById(R.id.cart_settle).performClick();
        // A one-element array lets the lambda hand back the intent it polled.
        final Intent[] next = new Intent[1];
        TestShop.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CheckoutActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, next[0].getIntExtra("cartItems", -1));
    }

    @Test
    public void stockIsCheckedBeforeCheckout() {
        Store store = TestShop.start();
        Store.Member member = CartShop.signIn(store);
        CartShop.line(member, store.goods.get(0), 0, 1);
        CartShop.line(member, store.goods.get(1), 0, 2);
        // Leaves one available piece against the two in the cart, so settling must stop with the
        // nuts' shortage toast.
        store.goods.get(1).products.get(0).enable_store = 1;
        open();
        TestShop.await(() -> list.getCount() == 2);
        activity.findViewById(R.id.cart_settle).performClick();
        TestShop.await(() -> "坚果礼盒库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guestChangesTheLocalCart() {
        Store store = TestShop.start();
        store.seed();
        // The local cart lives in the SessionManager singleton, so it is emptied before this
        // test's items go in.
        SessionManager.getInstance().clearLocalCart();
        String tee = "" + store.goods.get(0).products.get(1).product_id;
        String nuts = "" + store.goods.get(1).products.get(0).product_id;
        SessionManager.getInstance().putCartItem(tee, 2);
        SessionManager.getInstance().putCartItem(nuts, 1);
        open();
        TestShop.await(() -> list.getCount() == 2);
        // Two tees and one bag of nuts give 2 x 99 + 58 = 256, and a local cart shows no dialog at
        // all.
        assertEquals("合计：￥256.00", text(R.id.cart_total));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Local edits apply at once, with no await; one tee fewer gives 99 + 58 = 157.
        CartShop.row(list, 0, R.id.cart_item_minus).performClick();
        assertEquals("合计：￥157.00", text(R.id.cart_total));
        CartShop.row(list, 1, R.id.cart_item_delete).performClick();
        Map<String, Integer> local = SessionManager.getInstance().getLocalCart();
        assertEquals("{" + tee + "=1}", local.toString());
        assertEquals("合计：￥99.00", text(R.id.cart_total));

        activity.findViewById(R.id.cart_settle).performClick();
        // Without a session, settling asks for login instead of opening checkout.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
