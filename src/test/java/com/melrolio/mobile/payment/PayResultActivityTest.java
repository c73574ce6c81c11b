/*
 * Builds PayResultActivity from the intent that its static start fires from a bare activity, then
 * reads its labels and the result it sets. open fixes the method name, the amount 58 and the paid
 * flag. answer insists on RESULT_OK and returns the result extra, or -1 when the extra is missing.
 */
package com.melrolio.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.welriro.shop.R;

/**
 * The order payment result, started as PaymentActivity starts it; it answers PaymentActivity
 * with a "result" code.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    private PayResultActivity screen;

    private void open(boolean paid) {
        Activity payment = Robolectric.buildActivity(Activity.class).setup().get();
        // The amount 58 is shown with two decimals, as ￥58.00 below.
        PayResultActivity.start(payment, "余额支付", 58, paid, 123);
        screen = Robolectric.buildActivity(PayResultActivity.class, shadowOf(payment).getNextStartedActivity())
                .setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int answer() {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // -1 cannot be confused with the codes 3 and 4 that the tests expect.
        return shadowOf(screen).getResultIntent().getIntExtra("result", -1);
    }

    @Test
    public void failedPaymentOffersPayingAgain() {
        open(false);
        assertEquals("支付失败", text(R.id.pay_result_context));
        // Only a failed payment shows the failure text, which stays GONE once paid.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_fail_txt).getVisibility());
        assertEquals("支付方式：余额支付", text(R.id.pay_way_txt));
        assertEquals("实付：￥58.00", text(R.id.pay_amount_txt));
        screen.findViewById(R.id.pay_result_btn).performClick();
        // On a failure, the main button answers 4.
        assertEquals(4, answer());
    }

    @Test
    public void paidOrderGoesOnShoppingOrBack() {
        open(true);
        assertEquals("支付成功", text(R.id.pay_result_context));
        assertEquals(View.GONE, screen.findViewById(R.id.pay_fail_txt).getVisibility());
        assertEquals("继续逛逛", text(R.id.pay_result_btn));
        // Leaving a paid result with Back answers 3.
        screen.onBackPressed();
        assertEquals(3, answer());
    }
}
