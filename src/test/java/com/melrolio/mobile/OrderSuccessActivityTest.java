/*
 * Builds OrderSuccessActivity from an Order and a Payment parsed with Gson and checks the three
 * summary fields it shows. It then checks that the finish button starts MainActivity with action
 * "toIndex" and finishes the screen.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.google.gson.Gson;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.Payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

/**
 * The order-placed screen with the order and the payment it was placed with.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSuccessActivityTest {

    @Test
    public void placedOrderLeadsBackToTheHomeTab() {
        // Gson's lenient parsing accepts the unquoted keys and single quotes here; only the fields
        // the screen displays are set.
        Order order = new Gson().fromJson("{sn:'202401010001',order_amount:215.5}", Order.class);
        Payment payment = new Gson().fromJson("{id:3,name:'货到付款',type:'offline'}", Payment.class);
        // The cast picks the Serializable overload of putExtra. Order is also read as a Parcelable
        // elsewhere, so the call would otherwise be ambiguous.
        OrderSuccessActivity activity = Robolectric.buildActivity(OrderSuccessActivity.class,
                new Intent().putExtra("order", (Serializable) order).putExtra("payment", payment)).setup().get();
        // The amount 215.5 must appear as "215.50", which shows the screen formats it with two
        // decimals.
        assertEquals("202401010001 215.50 货到付款", ((TextView) activity.findViewById(R.id.order_no_content)).getText()
                + " " + ((TextView) activity.findViewById(R.id.pay_money_content)).getText()
                + " " + ((TextView) activity.findViewById(R.id.pay_way_content)).getText());

        activity.findViewById(R.id.submit_completed_btn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("toIndex", home.getStringExtra("action"));
        assertTrue(activity.isFinishing());
    }
}
