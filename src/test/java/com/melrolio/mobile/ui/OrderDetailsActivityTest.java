/*
 * Checks the order details screen for an unpaid order opened as a whole and for one shipped
 * package. The screen loads the order from the store, shows one package layout per package it
 * covers, and sets its bottom buttons by status. Actions on the screen change the store's order
 * and package objects directly, so the test asserts on them after waiting for the screen to
 * update.
 */
package com.melrolio.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrolio.mobile.KfActivity;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.welriro.shop.R;

/**
 * Order details, opened as the payment screen (the order's sn twice) and the deal-done screen
 * (the order's sn and a package's) open them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = OrderShop.start();
    }

    private static String text(OrderDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelledWithAReason() {
        // Status 0 is an unpaid order; the two products go into two packages.
        final Store.Order order = store.addOrder(OrderShop.member, 0, OrderShop.product(0), OrderShop.product(4));
        final OrderDetailsActivity screen = OrderShop.open(OrderDetailsActivity.class,
                from -> OrderDetailsActivity.start(from, order.sn, order.sn));
        // The order number appearing means the load finished.
        TestShop.await(() -> order.sn.equals(text(screen, R.id.order_number_txt)));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.goods_package_layout)).getChildCount());
        // The amount is the whole order's. Product 4 alone totals ￥58.00 (see the shipped-package
        // test), so product 0 accounts for the remaining ￥99.00, and 99 + 58 = 157.
        assertEquals("￥157.00", text(screen, R.id.order_amount_txt));
        assertEquals("北京-北京市-朝阳区 建国路1号", text(screen, R.id.address_txt));
        assertEquals("待付款", text(screen, R.id.order_status_txt));
        assertEquals("去支付", text(screen, R.id.bottom_btn_txt1));

        OrderShop.click(screen.findViewById(R.id.bottom_btn_txt1));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the order as a parcel, identified by its serial number.
        assertEquals(order.sn, ((Order) pay.getParcelableExtra("order")).getSn());

        // The second button opens the cancel-reason choice; committing with none chosen is refused
        // with a toast.
        OrderShop.click(screen.findViewById(R.id.bottom_btn_txt2));
        OrderShop.click(screen.findViewById(R.id.commit_btn));
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = (RadioGroup) screen.findViewById(R.id.reason_rdg);
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        OrderShop.click(screen.findViewById(R.id.commit_btn));
        TestShop.await(() -> "已取消".equals(text(screen, R.id.order_status_txt)));
        // The cancelled order ends with status 8, after which the first button offers deletion.
        assertEquals(8, order.status);
        assertEquals("信息填写错误，重新拍", order.cancel_reason);
        assertEquals("删除订单", text(screen, R.id.bottom_btn_txt1));
    }

    @Test
    public void aShippedPackageIsReceived() {
        final Store.Order order = store.addOrder(OrderShop.member, 5, OrderShop.product(0), OrderShop.product(4));
        // Index 1 is the nuts package.
        final Store.SubOrder nuts = order.subOrders.get(1);
        Store.Goods presale = store.goods(nuts.items.get(0).goods_id);
        // The presale flags and window are set on the store's goods before the screen opens, so
        // its load includes them.
        presale.ispresale = true;
        presale.startTime_presale = "2026-12-20 00:00:00";
        presale.endTime_presale = "2026-12-25 00:00:00";
        final OrderDetailsActivity screen = OrderShop.open(OrderDetailsActivity.class,
                from -> OrderDetailsActivity.start(from, order.sn, nuts.sn));
        TestShop.await(() -> "确认收货".equals(text(screen, R.id.bottom_btn_txt1)));
        ViewGroup packages = (ViewGroup) screen.findViewById(R.id.goods_package_layout);
        assertEquals(1, packages.getChildCount());
        assertEquals("坚果礼盒", ((TextView) packages.findViewById(R.id.goods_name_txt)).getText().toString());
        // The presale window is shown as month-day to month-day, with the times dropped.
        assertEquals("(预计12月20-12月25发货)", ((TextView) packages.findViewById(R.id.pre_sale_time_txt)).getText().toString());
        assertEquals(View.VISIBLE, packages.findViewById(R.id.pre_sale_txt).getVisibility());
        assertEquals("￥58.00", text(screen, R.id.order_amount_txt));

        // The customer-service row opens KfActivity.
        OrderShop.click(screen.findViewById(R.id.call_service_layout));
        assertEquals(KfActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        OrderShop.click(screen.findViewById(R.id.bottom_btn_txt1));
        // Confirming receipt asks in a dialog first, confirmed here through the helper in
        // OrderListActivityTest.
        OrderListActivityTest.confirmDialog();
        TestShop.await(() -> screen.isFinishing());
        // After receipt the screen finishes and opens the deal-done screen with both serial
        // numbers.
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(nuts.sn, done.getStringExtra("subOrderSn"));
        assertEquals(order.sn, done.getStringExtra("orderSn"));
        assertEquals(7, nuts.status);
        // Only the confirmed package moves to status 7; the order's other package keeps status 5.
        assertEquals(5, order.subOrders.get(0).status);
    }
}
