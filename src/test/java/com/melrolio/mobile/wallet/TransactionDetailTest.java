/*
 * Tests the transaction list against twelve transactions held by the member. The first load gives
 * 11 adapter items: a page of 10 rows plus the footer. Reaching the end loads the other two, for
 * 13 items, the last of which is the 没有更多了哦 footer. Each test waits for the list to come from the
 * server. Where the list scrolls or refreshes, WalletShop.awaitFrames steps its animations.
 */
package com.melrolio.mobile.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrolio.mobile.TransactionDetailActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.welriro.shop.R;

/**
 * The wallet's 交易记录 screen, started as MyWalletActivity starts it, on a phone tall enough to
 * show more than the 6 rows after which the list loads more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TransactionDetailTest {

    private Store.Member member;
    private ActivityController<TransactionDetailActivity> screen;
    private TransactionDetailActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        member = WalletShop.signIn(TestShop.start());
        // Transaction i costs i*100 fen (i yuan) and has time 1500000000+i, so number 12 is the
        // newest. Number 12 has identity 2, number 11 has identity 3, and the rest have identity
        // 1.
        for (int i = 1; i <= 12; i++) {
            WalletShop.transaction(member, i == 12 ? "2" : i == 11 ? "3" : "1", i * 100, "充值" + i, 1500000000L + i);
        }
        screen = Robolectric.buildActivity(TransactionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionDetailActivity.class)).setup();
        activity = screen.get();
        list = (RecyclerView) activity.findViewById(R.id.rv_transaction);
    }

    /**
     * Closed, so that a scroll or refresh still animating cannot draw into the next test's start.
     */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /**
     * The holder must already be laid out, which is why the waits below check for it before
     * reading a row.
     */
    private String row(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNewestFirstSignedByIdentityAndLoadsTheNextPageAtTheEnd() throws Exception {
        TestShop.await(() -> list.getAdapter().getItemCount() == 11);
        // Identity 2 shows a minus (12 becomes -12.00), identity 3 shows no sign (11.00) and
        // identity 1 shows a plus (+10.00).
        assertEquals("-12.00", row(0, R.id.tv_transaction_price));
        assertEquals("11.00", row(1, R.id.tv_transaction_price));
        assertEquals("+10.00", row(2, R.id.tv_transaction_price));
        assertEquals("充值12", row(0, R.id.tv_transaction_detail));
        // Scrolling near the end of the first page starts loading the next page.
        list.smoothScrollToPosition(10);
        WalletShop.awaitFrames(() -> list.getAdapter().getItemCount() == 13);
        list.smoothScrollToPosition(12);
        WalletShop.awaitFrames(() -> list.findViewHolderForAdapterPosition(12) != null
                && row(12, R.id.foot_view_item_tv).equals("没有更多了哦"));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        TestShop.await(() -> list.getAdapter().getItemCount() == 11);
        // Time 1600000000 is later than all the others, so this 550-fen expense sorts first and
        // shows as -5.50.
        WalletShop.transaction(member, "2", 550, "消费", 1600000000L);
        ((PtrFrameLayout) activity.findViewById(R.id.ptr_frame_layout)).autoRefresh();
        WalletShop.awaitFrames(() -> list.findViewHolderForAdapterPosition(0) != null
                && row(0, R.id.tv_transaction_price).equals("-5.50"));
        // The count is still 11: the refresh replaced the list with a new first page of 10 rows
        // rather than adding to it.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
