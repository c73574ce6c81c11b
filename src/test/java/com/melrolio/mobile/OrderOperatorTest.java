/*
 * Exercises OrderOperator, the object the order web pages call into, against the test shop. Each
 * action first shows an AlertDialog; yes() presses its positive button. The outcome arrives
 * asynchronously, either as a (status, value) callback collected into a list or as a toast, so
 * every check waits with TestShop.await. The first test logs in over HTTP before any order call
 * and then follows cancel, confirm receipt, delete and pay. The second points ApiConfig.serviceUrl
 * at a ShopServer that answers HTML, to check that every action's wait ends with a failure toast.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.server.ShopServer;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order actions as the web pages ask for them through the JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderOperatorTest {

    /**
     * Presses the positive button of the most recently shown AlertDialog. It must run after the
     * action that opened that dialog.
     */
    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelConfirmDeleteAndPay() {
        Store store = TestShop.start();
        Store.Member member = store.seed();
        Map<String, String> form = new HashMap<>();
        form.put("username", Store.SEED_MOBILE);
        // The password is encrypted with PhoneUtils before posting, and the login runs before any
        // order call.
        form.put("password", PhoneUtils.encryptPassword(Store.SEED_PASSWORD));
        HttpUtils.post("/api/mobile/member!login.do", form);
        Store.Product nuts = store.goods.get(1).products.get(0);
        // The second argument of addOrder is the starting status. The test names 0 unpaid, 5
        // shipped and 2 waiting.
        Store.Order unpaid = store.addOrder(member, 0, nuts);
        Store.Order shipped = store.addOrder(member, 5, nuts);
        Store.Order waiting = store.addOrder(member, 2, nuts);
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final List<String> updates = new ArrayList<>();
        // Successful actions report through this callback. Each update is recorded as "status
        // value", so both the code and the order id can be asserted in sequence.
        OrderOperator operator = new OrderOperator(page, (status, value) -> updates.add(status + " " + value));

        operator.confirmCancel(unpaid.sn, unpaid.order_id);
        yes();
        TestShop.await(() -> updates.size() == 1);
        // Cancelling reports code 2 with the order id and leaves the stored order at status 8.
        assertEquals("2 " + unpaid.order_id, updates.get(0));
        assertEquals(8, unpaid.status);

        operator.confirmReceipt("" + waiting.order_id);
        yes();
        // Confirming receipt on the waiting order fails on the shop side with this toast and adds
        // no update. Only the shipped order reaches status 7 and a second update.
        TestShop.await(() -> "订单尚未发货".equals(ShadowToast.getTextOfLatestToast()));
        operator.confirmReceipt("" + shipped.order_id);
        yes();
        TestShop.await(() -> updates.size() == 2);
        assertEquals(7, shipped.status);

        operator.confirmDelete(unpaid.sn);
        yes();
        TestShop.await(() -> updates.size() == 3);
        // Delete reports code 5 with a null value and removes the order from the store.
        assertEquals("5 null", updates.get(2));
        assertFalse(store.orders.contains(unpaid));

        operator.loadOrderDetail(waiting.sn);
        TestShop.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The detail request ends by starting PaymentActivity with the parsed order as a
        // parcelable extra.
        assertEquals(waiting.sn, ((Order) pay.getParcelableExtra("order")).getSn());
    }

    @Test
    public void anAnswerThatIsNoJsonEndsTheWaitWithAFailure() throws Exception {
        ShopServer busy = new ShopServer();
        for (String path : new String[]{"order!cancel.do", "order!rogConfirm.do", "order!detail.do"}) {
            // Every order endpoint the operator calls answers an HTML page instead of JSON.
            busy.on("api/mobile/" + path, call -> "<html>系统维护中</html>");
        }
        try {
            ApiConfig.serviceUrl = busy.start();
            BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // No callback is given, because none of these calls should succeed.
            OrderOperator operator = new OrderOperator(page, null);
            operator.confirmCancel("S1", 1);
            yes();
            TestShop.await(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
            operator.confirmReceipt("1");
            yes();
            // The latest dialog is still showing while the request is in flight. It is closed once
            // the failure toast appears, so a failed parse does not leave the wait open.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            TestShop.await(() -> "确认收货失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            operator.loadOrderDetail("1");
            TestShop.await(() -> "载入失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            busy.stop();
        }
    }
}
