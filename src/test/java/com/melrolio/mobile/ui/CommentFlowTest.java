/*
 * Walks one received package of a completed order through the whole comment path. It starts on the
 * deal-done screen, goes to the list of that package's goods and the comment form, sends a
 * comment, and ends on the read-only view of it. Each step builds the next activity from the
 * intent the previous one started, so the steps must run in this order. The shared store receives
 * the comment and serves it back.
 */
package com.melrolio.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.welriro.shop.R;

/**
 * Deal done and comments: the goods of a received package, a comment written on one of them and
 * sent, then shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFlowTest {

    private Store store;

    @Before
    public void setUp() {
        // Each test gets a fresh store, so the comment checked at index 0 is the only one.
        store = OrderShop.start();
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aReceivedPackageIsCommented() {
        // The order is created with status 7 and two products; each product lands in its own
        // package, so subOrders.get(0) holds only product 0.
        final Store.Order order = store.addOrder(OrderShop.member, 7, OrderShop.product(0), OrderShop.product(4));
        final Store.SubOrder tee = order.subOrders.get(0);
        CommSuccessActivity done = OrderShop.open(CommSuccessActivity.class,
                from -> CommSuccessActivity.startForSubOrder(from, tee.sn, order.sn));
        final RecyclerView goods = (RecyclerView) done.findViewById(R.id.goods_list_rcv);
        // One row is expected because the screen is opened for that single package, not the whole
        // order.
        TestShop.await(() -> goods.getChildCount() == 1);
        assertEquals("交易成功", text(done.getWindow().getDecorView(), R.id.title_text));
        OrderShop.click(done.findViewById(R.id.order_detail_txt));
        Intent details = shadowOf(done).getNextStartedActivity();
        // The order-details link forwards both serial numbers, under the extras "os" and "sos".
        assertEquals(order.sn, details.getStringExtra("os"));
        assertEquals(tee.sn, details.getStringExtra("sos"));

        SelectGoodsListActivity choice = OrderShop.open(SelectGoodsListActivity.class,
                from -> SelectGoodsListActivity.startCommentList(from, order.sn, tee.sn));
        final ViewGroup rows = (ViewGroup) choice.findViewById(R.id.item_context_layout);
        TestShop.await(() -> rows.getChildCount() == 1);
        // The one goods row of the package is still uncommented, so its action reads "评价".
        assertEquals("评价", text(rows.getChildAt(0), R.id.comment_txt));
        OrderShop.click(rows.getChildAt(0).findViewById(R.id.comment_txt));
        // The comment form is built from the intent the row's tap started, so it carries the
        // chosen goods.
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().get();
        // Sending with empty content is refused with a toast before anything reaches the store.
        comment.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((TextView) comment.findViewById(R.id.comment_edt)).setText("很合身");
        comment.findViewById(R.id.tv_right).performClick();
        // The form finishes only after the server accepted the comment, so the store check below
        // can run right after.
        TestShop.await(() -> comment.isFinishing());
        assertEquals("很合身", store.comments.get(0).content);

        // After sending, the form opens the deal-done screen again. This time it lists both
        // packages of the order, hence the two rows awaited next.
        CommSuccessActivity commented = Robolectric.buildActivity(CommSuccessActivity.class,
                shadowOf(comment).getNextStartedActivity()).setup().get();
        final RecyclerView orderGoods = (RecyclerView) commented.findViewById(R.id.goods_list_rcv);
        TestShop.await(() -> orderGoods.getChildCount() == 2);
        // The commented package's row now offers "查看评价" instead of "评价".
        assertEquals("查看评价", text(orderGoods.getChildAt(0), R.id.action_btn1));
        OrderShop.click(commented.findViewById(R.id.show_comment_txt));
        Intent show = shadowOf(commented).getNextStartedActivity();
        final CommentActivity shown = Robolectric.buildActivity(CommentActivity.class, show).setup().get();
        // endsWith is used because the shown text may carry text before the comment content; the
        // wait covers the comment loading from the store.
        TestShop.await(() -> text(shown.getWindow().getDecorView(), R.id.comment_txt).endsWith("很合身"));
        // In view mode the send button in the title bar is hidden.
        assertFalse(shown.findViewById(R.id.tv_right).isShown());
    }
}
