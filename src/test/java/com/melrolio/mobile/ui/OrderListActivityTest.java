/*
 * Checks the order list by status tab: row content, the buttons each state offers, cancelling,
 * receiving, deleting, tracking, paging and commenting. Orders are added to the store with a
 * status, the list loads them for the chosen tab, and each row's action goes back to the store.
 * Rows appear newest first, and actions update, remove or reload rows; tests wait for that before
 * asserting. Paging fetches 20 rows at first and the next page when the list is scrolled to its
 * last row.
 */
package com.melrolio.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.welriro.shop.R;

/**
 * The order list by status, opened as the personal tab and the checkout open it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = OrderShop.start();
    }

    /**
     * Opens the list the way its callers do, with the status text as the title and the status as
     * the filter.
     */
    private static OrderListActivity open(final OrderStatus status) {
        return OrderShop.open(OrderListActivity.class, from -> OrderListActivity.start(from, status.getText(), status));
    }

    private static RecyclerView list(OrderListActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.order_list_rcv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row's buttons, as they read. */
    private static String buttons(View row) {
        StringBuilder labels = new StringBuilder();
        for (int id : new int[]{R.id.action_btn1, R.id.action_btn2, R.id.action_btn3}) {
            // Hidden buttons are skipped, so the result lists only what the user can tap.
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                labels.append(text(row, id)).append(' ');
            }
        }
        // trim drops the last space, and a row with no visible buttons gives an empty string.
        return labels.toString().trim();
    }

    /**
     * Taps confirm on the most recent dialog; it is package-private because
     * OrderDetailsActivityTest uses it too.
     */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void unpaidOrdersArePaidOrCancelled() {
        Store.Order tee = store.addOrder(OrderShop.member, 0, OrderShop.product(0));
        Store.Order nuts = store.addOrder(OrderShop.member, 0, OrderShop.product(4));
        // A shipped order (status 5) is added only to prove the unpaid tab leaves it out.
        store.addOrder(OrderShop.member, 5, OrderShop.product(1));
        OrderListActivity screen = open(OrderStatus.待付款);
        final RecyclerView list = list(screen);
        TestShop.await(() -> list.getChildCount() == 2);
        assertEquals("待付款", text(screen.getWindow().getDecorView(), R.id.title_text));
        // The nuts order was added last and appears in the first row.
        assertEquals("订单号：" + nuts.sn, text(list.getChildAt(0), R.id.order_sn_txt));
        assertEquals("合计：￥58.00", text(list.getChildAt(0), R.id.order_amount_txt));
        assertEquals("去支付 取消订单", buttons(list.getChildAt(0)));

        list.getChildAt(0).findViewById(R.id.action_btn1).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(nuts.sn, ((Order) pay.getParcelableExtra("order")).getSn());

        // The tee order, in the second row, is cancelled with reason item 1, the same reason text
        // the details test saves.
        list.getChildAt(1).findViewById(R.id.action_btn2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Both the toast and the row's removal are awaited, because the list reloads after the
        // store updates.
        TestShop.await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);
        assertEquals(8, tee.status);
        assertEquals("订单号：" + nuts.sn, text(list.getChildAt(0), R.id.order_sn_txt));
        // the cancel progress tells the reason chosen
        OrderCancelProgActivity progress = OrderShop.open(OrderCancelProgActivity.class, from -> OrderCancelProgActivity.start(from, tee.sn));
        TestShop.await(() -> !OrderShop.lines(progress, R.id.progress_context).isEmpty());
        // The cancel progress screen, opened by serial number, ends its first line with the reason
        // chosen above.
        assertTrue(OrderShop.lines(progress, R.id.progress_context).get(0).endsWith("原因：信息填写错误，重新拍"));
    }

    @Test
    public void theLastWaitingPackageCancelledLeavesTheEmptyText() {
        // Status 2 shows in the waiting-for-shipment tab, where cancelling is the only action.
        Store.Order paid = store.addOrder(OrderShop.member, 2, OrderShop.product(0));
        OrderListActivity screen = open(OrderStatus.待发货);
        final RecyclerView list = list(screen);
        TestShop.await(() -> list.getChildCount() == 1);
        assertEquals("取消订单", buttons(list.getChildAt(0)));

        list.getChildAt(0).findViewById(R.id.action_btn1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Cancelling the only order empties the list. The empty text then shows, and the reload
        // raises no server-error toast.
        TestShop.await(() -> list.getChildCount() == 0);
        assertEquals(8, paid.status);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_txt).getVisibility());
        assertFalse(ShadowToast.showedToast("服务器开小差了(errCode:500)"));
    }

    @Test
    public void allOrdersAreReceivedTrackedAndDeleted() {
        Store.Order shipped = store.addOrder(OrderShop.member, 5, OrderShop.product(0));
        Store.Order cancelled = store.addOrder(OrderShop.member, 8, OrderShop.product(4));
        OrderListActivity screen = open(OrderStatus.全部);
        final RecyclerView list = list(screen);
        TestShop.await(() -> list.getChildCount() == 2);
        // The cancelled order, added last, is first and can only be deleted. The shipped one can
        // be received or tracked.
        assertEquals("删除订单", buttons(list.getChildAt(0)));
        assertEquals("确认收货 查看物流", buttons(list.getChildAt(1)));

        list.getChildAt(1).findViewById(R.id.action_btn2).performClick();
        // Tracking passes the package's serial number, not the order's.
        assertEquals(shipped.subOrders.get(0).sn, shadowOf(screen).getNextStartedActivity().getStringExtra("sn"));

        list.getChildAt(1).findViewById(R.id.action_btn1).performClick();
        confirmDialog();
        // Receiving updates the row in place to "已完成", with the comment, return and tracking
        // actions.
        TestShop.await(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast())
                && "已完成".equals(text(list.getChildAt(1), R.id.order_status_txt)));
        assertEquals("去评价 退货 查看物流", buttons(list.getChildAt(1)));
        assertEquals(7, shipped.status);

        list.getChildAt(0).findViewById(R.id.action_btn1).performClick();
        confirmDialog();
        // Deleting removes the row and the order from the store.
        TestShop.await(() -> list.getChildCount() == 1);
        assertFalse(store.orders.contains(cancelled));
    }

    @Test
    public void theNextPageComesAtTheEndOfTheList() {
        // 23 unpaid orders: the first load fills 20 rows, and scrolling to row 19 fetches the
        // remaining 3.
        for (int i = 0; i < 23; i++) {
            store.addOrder(OrderShop.member, 0, OrderShop.product(4));
        }
        OrderListActivity screen = open(OrderStatus.待付款);
        final RecyclerView list = list(screen);
        TestShop.await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        TestShop.await(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void aNextPageRefusedForAnEndedLoginIsAskedAgain() {
        // 43 orders give more than one extra page. The loop repeats the scenario for the all tab
        // and the waiting-for-shipment tab.
        for (int i = 0; i < 43; i++) {
            store.addOrder(OrderShop.member, 2, OrderShop.product(4));
        }
        for (OrderStatus status : new OrderStatus[]{OrderStatus.全部, OrderStatus.待发货}) {
            final RecyclerView list = list(open(status));
            TestShop.await(() -> list.getAdapter().getItemCount() == 20);
            // the login ends on the server: the next page is refused; signed in again, it comes
            store.sessions.clear();
            list.scrollToPosition(19);
            TestShop.await(() -> !BaseActivity.isLoggedIn());
            OrderShop.signIn();
            // Scrolling away and back, with the looper idled in between, makes reaching row 19
            // request the next page again, now with a fresh login.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(19);
            TestShop.await(() -> list.getAdapter().getItemCount() > 20);
        }
    }

    @Test
    public void completedGoodsAreCommentedOneByOne() {
        Store.Order done = store.addOrder(OrderShop.member, 7, OrderShop.product(0), OrderShop.product(4));
        // The first package's goods is marked commented, so its row offers only "查看评价".
        done.subOrders.get(0).items.get(0).commented = true;
        // The status 2 order is added only to show the completed tab leaves it out; the two rows
        // are the two packages of the completed order.
        store.addOrder(OrderShop.member, 2, OrderShop.product(1));
        OrderListActivity screen = open(OrderStatus.已完成);
        final RecyclerView list = list(screen);
        TestShop.await(() -> list.getChildCount() == 2);
        assertEquals("查看评价", buttons(list.getChildAt(0)));
        assertEquals("评价", buttons(list.getChildAt(1)));

        list.getChildAt(1).findViewById(R.id.action_btn1).performClick();
        Intent comment = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The default true makes the check fail unless the intent actually carries "commented" as
        // false.
        assertFalse(comment.getBooleanExtra("commented", true));
        // The goods id is passed as a string, the one of the second package's goods.
        assertEquals("" + done.subOrders.get(1).items.get(0).goods_id, comment.getStringExtra("goodsId"));
    }
}
