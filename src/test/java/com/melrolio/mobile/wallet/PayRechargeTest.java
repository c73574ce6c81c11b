/*
 * Tests PayRechargeActivity against a fresh store. The chosen amount, from options the server
 * sends, becomes an order that the store marks as a recharge. That order is handed to
 * PaymentActivity in the Intent. When opened with fromPayment, the screen closes on a finish event
 * posted under the pay_result tag. A failed result screen's retry button closes only that result
 * screen, which leaves the user back on the recharge.
 */
package com.melrolio.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrolio.mobile.PayMoneyResultActivity;
import com.melrolio.mobile.PayRechargeActivity;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import cn.welriro.shop.R;

/**
 * 充值, started as the wallet starts it, and as the payment screen does when the balance is short.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRechargeTest {

    @Test
    public void theChosenAmountBecomesATopUpOrderHandedToPayment() {
        Store store = TestShop.start();
        WalletShop.signIn(store);
        PayRechargeActivity screen = WalletShop.start(PayRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayRechargeActivity.class));
        RecyclerView amounts = (RecyclerView) screen.findViewById(R.id.rv_price);
        // The amount list is filled from the server, so the test waits for its three rows.
        TestShop.await(() -> amounts.getChildCount() == 3);
        assertEquals("200元", ((TextView) amounts.getChildAt(1).findViewById(R.id.tv_pay_price)).getText().toString());
        assertEquals("赠送10元", ((TextView) amounts.getChildAt(1).findViewById(R.id.tv_give_price)).getText().toString());
        // With nothing chosen yet, the button only shows a toast and starts nothing.
        screen.findViewById(R.id.bt_yellow).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        amounts.getChildAt(1).performClick();
        screen.findViewById(R.id.bt_yellow).performClick();
        TestShop.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getBooleanExtra("myWallet", false));
        Order order = payment.getParcelableExtra("order");
        // need_pay_money is 200, the chosen amount; the 赠送10元 bonus is not added to it.
        assertEquals(200, order.getNeed_pay_money(), 0);
        // The order exists in the store, found by its sn and flagged as a top-up.
        assertTrue(store.order(order.getSn()).recharge);
    }

    @Test
    public void fromPaymentItClosesOnceTheTopUpResultIsDone() {
        WalletShop.signIn(TestShop.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayRechargeActivity.class);
        intent.putExtra("fromPayment", true);
        PayRechargeActivity screen = WalletShop.start(PayRechargeActivity.class, intent);
        // post takes the event first and the tag second, as EventBusTest shows.
        EventBus.getDefault().post("pay_result", "finish");
        // Runs any main-looper work left by the delivery before checking that the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedTopUpsPayAgainGoesBackToTheRecharge() {
        WalletShop.signIn(TestShop.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayRechargeActivity.class);
        intent.putExtra("fromPayment", true);
        PayRechargeActivity screen = WalletShop.start(PayRechargeActivity.class, intent);
        // launch only records an Intent on the recharge screen; the result screen is built from
        // that Intent on the next line.
        PayMoneyResultActivity.launch(screen, "支付宝", 200, false, 123, true);
        PayMoneyResultActivity result = WalletShop.start(PayMoneyResultActivity.class, shadowOf(screen).getNextStartedActivity());
        TextView button = (TextView) result.findViewById(R.id.pay_result_btn);
        assertEquals("重新付款", button.getText().toString());
        // Retrying finishes the result screen, leaves the recharge open and starts no other
        // screen, so the user picks and pays again from the recharge.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
