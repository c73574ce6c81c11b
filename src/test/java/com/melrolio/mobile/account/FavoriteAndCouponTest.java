/*
 * Drives the favourites and coupon screens against the shop that TestShop.start brings up. Each
 * test puts the member's data into the Store before signing in, so the screen's first load sees
 * it. It then builds the activity with Robolectric and waits for the adapter count that data
 * implies. Finally it clicks row views and checks either the started Intent or the Store's state.
 * The row helper must be called before any row's views are read, because rows only get view
 * holders after a measure and a layout.
 */
package com.melrolio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.MyFavoriteActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.DiscountCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welriro.shop.R;

/**
 * Favourites and coupons, as the personal tab's rows open them.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAndCouponTest {

    /**
     * Measures the list and lays it out at 480x1600 so that it binds view holders, which it never
     * does while unlaid. A position whose row falls outside that height gets no holder, and the
     * itemView dereference then throws.
     */
    private static View row(RecyclerView rows, int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void favouritesOpenAndRemoveGoods() {
        Store store = TestShop.start();
        Store.Member member = store.seed();
        // Every goods in the store becomes a favourite, so the wait for two rows below holds only
        // while the seeded store has two goods.
        for (Store.Goods goods : store.goods) {
            member.favorites.add(goods.goods_id);
        }
        // Sign-in comes after seeding and before the build, because setup starts the list's load.
        LoginTest.signIn();
        MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) favorites.findViewById(R.id.favorite_list);
        TestShop.await(() -> rows.getAdapter().getItemCount() == 2);

        // Both checks matter: the adapter shrinking shows the row went away, and member.favorites
        // shrinking shows the cancel reached the Store.
        row(rows, 0).findViewById(R.id.cancel_favorite).performClick();
        TestShop.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, member.favorites.size());

        // After the removal, position 0 is the one favourite left, so its goods_id must arrive as
        // the Intent's goods_id extra.
        row(rows, 0).findViewById(R.id.item_context_layout).performClick();
        Intent goods = shadowOf(favorites).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals((int) member.favorites.get(0), goods.getIntExtra("goods_id", 0));
    }

    @Test
    public void couponsShowDaysLeftAndTheExpiredOnes() {
        Store store = TestShop.start();
        Store.Member member = store.seed();
        // Times here are in seconds. This coupon ends 3 × 86400 + 3600 seconds from now, so it
        // shows 3 days left, and the extra hour keeps it from dropping to 2 while the test runs.
        Store.Bonus soon = new Store.Bonus();
        soon.bonus_id = store.nextId();
        soon.member_id = member.member_id;
        soon.type_name = "满100减10";
        soon.use_start_date = store.now() - 30 * 86400;
        soon.use_end_date = store.now() + 3 * 86400 + 3600;
        // This one ended three days ago, so the usable list holds only the coupon above (count 1),
        // and this one appears under the unusable tab.
        Store.Bonus expired = new Store.Bonus();
        expired.bonus_id = store.nextId();
        expired.member_id = member.member_id;
        expired.type_name = "满50减5";
        expired.use_start_date = store.now() - 30 * 86400;
        expired.use_end_date = store.now() - 3 * 86400;
        store.bonuses.add(soon);
        store.bonuses.add(expired);
        LoginTest.signIn();

        // DiscountCouponActivity.start needs a calling activity, so a bare BaseActivity stands as
        // the caller and the Intent it started is replayed to build the coupon screen.
        BaseActivity tab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DiscountCouponActivity.start(tab);
        DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) coupons.findViewById(R.id.coupon_list);
        TestShop.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("仅剩3天", ((TextView) row(rows, 0).findViewById(R.id.residual_date_txt)).getText().toString());

        // Both tabs share one RecyclerView, so after this click row 0 is the expired coupon.
        coupons.findViewById(R.id.coupon_unusable_tab).performClick();
        View used = row(rows, 0);
        assertEquals("已过期", ((TextView) used.findViewById(R.id.is_use_txt)).getText().toString());
        assertEquals(View.GONE, used.findViewById(R.id.use_txt).getVisibility());
        // an ended coupon shows its validity, no days left
        assertTrue(((TextView) used.findViewById(R.id.coupon_time_txt)).getText().toString().startsWith("有效期："));
        assertEquals(View.GONE, used.findViewById(R.id.residual_date_txt).getVisibility());

        // Switching back puts the coupon with days left at row 0, and its use button goes to
        // MainActivity with the action extra "toIndex".
        coupons.findViewById(R.id.coupon_usable_tab).performClick();
        row(rows, 0).findViewById(R.id.use_txt).performClick();
        Intent home = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("toIndex", home.getStringExtra("action"));
    }
}
