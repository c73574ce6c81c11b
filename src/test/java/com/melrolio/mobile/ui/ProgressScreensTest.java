/*
 * Checks the logistics and cancel-progress screens. Each test seeds an order on the test shop and
 * opens the screen through its own static start method with the order or package sn. It then reads
 * the text rows of the progress container once the screen's load has filled it. shown polls until
 * the container is non-empty, because the rows arrive asynchronously.
 */
package com.melrolio.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.welriro.shop.R;

/**
 * Logistics and cancel progress, opened with the order sn their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest {

    private Store store;

    @Before
    public void setUp() {
        store = OrderShop.start();
    }

    private static List<String> shown(final Activity screen) {
        // Waiting for the container to be non-empty and then reading it again avoids asserting on
        // an empty list before the load completes.
        TestShop.await(() -> !OrderShop.lines(screen, R.id.progress_context).isEmpty());
        return OrderShop.lines(screen, R.id.progress_context);
    }

    @Test
    public void logisticsFollowTheChosenPackage() {
        // Two products give two sub-orders; index 1 is the gift box package (product 4).
        final Store.Order order = store.addOrder(OrderShop.member, 5, OrderShop.product(0), OrderShop.product(4));
        // The second package's status is set to 7, and the last row's signed-for text is expected
        // to reflect it.
        order.subOrders.get(1).status = 7;
        List<String> lines = shown(OrderShop.open(LogisticsInfoActivity.class,
                from -> LogisticsInfoActivity.start(from, order.subOrders.get(1).sn)));
        assertEquals(4, lines.size());
        assertTrue(lines.get(1), lines.get(1).startsWith("订单已付款"));
        // The package is identified by the order sn with the suffix -2, the second sub-order.
        assertTrue(lines.get(3), lines.get(3).contains(order.sn + "-2 已签收"));
    }

    @Test
    public void cancelProgressWaitsForTheRefundOfAPaidOrder() {
        final Store.Order paid = store.addOrder(OrderShop.member, 2, OrderShop.product(1));
        // A cancel time and reason turn the paid order into one with a cancel request; product 1
        // at 99 gives the 99.00 refund expected below.
        paid.cancel_time = store.now();
        paid.cancel_reason = "我不想买了";
        List<String> lines = shown(OrderShop.open(OrderCancelProgActivity.class,
                from -> OrderCancelProgActivity.start(from, paid.sn)));
        assertTrue(lines.get(0), lines.get(0).endsWith("原因：我不想买了"));
        assertEquals("等待商家审核，审核后退款 ￥99.00 将退回原支付账户", lines.get(1));

        // An order without cancel fields shows no rows; the screen reports this through a toast
        // instead.
        final Store.Order never = store.addOrder(OrderShop.member, 2, OrderShop.product(2));
        OrderShop.open(OrderCancelProgActivity.class, from -> OrderCancelProgActivity.start(from, never.sn));
        TestShop.await(() -> "订单没有取消申请".equals(ShadowToast.getTextOfLatestToast()));
    }
}
