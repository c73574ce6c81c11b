/*
 * Checks the member's return and exchange list and the progress screen one request opens. The
 * helper writes requests straight into the store, and the screens then load them from it. An empty
 * serial number lists every request, while an order's serial number narrows the list to that
 * order. A final case opens progress for a request the store lacks.
 */
package com.melrolio.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
 * Returns and exchanges: the member's list (all, or one order's), and a request's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeListActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = OrderShop.start();
    }

    /**
     * Builds a request for the first goods of the order's first package and adds it to the store.
     * The id comes from the store, and the serial number is "TH" followed by that id, so a request
     * created with id 12 gets "TH12". Status and service type are passed in as given.
     */
    private Store.ReturnRequest returned(Store.Order order, int status, String serviceType) {
        Store.ReturnRequest request = new Store.ReturnRequest();
        request.return_id = store.nextId();
        request.sn = "TH" + request.return_id;
        request.member_id = OrderShop.member.member_id;
        request.order_id = order.order_id;
        request.product_id = order.subOrders.get(0).items.get(0).product_id;
        request.num = 1;
        request.service_type = serviceType;
        request.reason = "商品质量问题";
        request.status = status;
        request.create_time = store.now();
        store.returns.add(request);
        return request;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRequestsAndOpensTheProgress() {
        Store.Order tee = store.addOrder(OrderShop.member, 7, OrderShop.product(0));
        Store.Order nuts = store.addOrder(OrderShop.member, 7, OrderShop.product(4));
        // The tee request gets status 0 and type "1", the nuts one status 1 and type "2"; the rows
        // below read "待审核" and "审核通过" for these.
        returned(tee, 0, "1");
        Store.ReturnRequest exchange = returned(nuts, 1, "2");
        ExchangeListActivity all = OrderShop.open(ExchangeListActivity.class, from -> ExchangeListActivity.start(from, ""));
        final RecyclerView list = (RecyclerView) all.findViewById(R.id.exchange_list_rcv);
        TestShop.await(() -> list.getChildCount() == 2);
        // The request added last, for the nuts, is shown first.
        assertEquals("坚果礼盒", text(list, 0, R.id.goods_name_txt));
        assertEquals("审核通过", text(list, 0, R.id.status_txt));
        assertEquals("待审核", text(list, 1, R.id.status_txt));

        list.getChildAt(0).findViewById(R.id.progress_btn).performClick();
        Intent progress = shadowOf(all).getNextStartedActivity();
        ExchangeProgressActivity screen = Robolectric.buildActivity(ExchangeProgressActivity.class, progress).setup().get();
        // The progress text has five lines; the wait covers the request loading.
        TestShop.await(() -> OrderShop.lines(screen, R.id.progress_context).size() == 5);
        // Service type "2" reads as "换货/重发".
        assertEquals("服务类型：换货/重发", OrderShop.lines(screen, R.id.progress_context).get(1));
        assertEquals("当前状态：审核通过", OrderShop.lines(screen, R.id.progress_context).get(4));
        // The progress screen is opened with the request's serial number as the extra "sn", not
        // its id.
        assertEquals(exchange.sn, progress.getStringExtra("sn"));

        ExchangeListActivity ofTee = OrderShop.open(ExchangeListActivity.class, from -> ExchangeListActivity.start(from, tee.sn));
        final RecyclerView teeList = (RecyclerView) ofTee.findViewById(R.id.exchange_list_rcv);
        TestShop.await(() -> teeList.getChildCount() == 1);
        // Filtered by the tee order's serial number, only the tee request remains.
        assertEquals("纯棉T恤", text(teeList, 0, R.id.goods_name_txt));
    }

    @Test
    public void anUnknownRequestFromAMessageIsSaid() {
        // "TH404" matches no request in the store, so the screen shows a toast instead of
        // progress.
        OrderShop.open(ExchangeProgressActivity.class, from -> ExchangeProgressActivity.start(from, "TH404", 100));
        TestShop.await(() -> "没有找到退换货申请".equals(ShadowToast.getTextOfLatestToast()));
    }
}
