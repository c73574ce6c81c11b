/*
 * Checks the delivery choice screen. It starts on the shipping passed in its intent. The fee
 * notice follows whichever radio option is clicked. Confirming returns the clicked shipping as an
 * OK result.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrolio.mobile.model.Shipping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The shipping choice as checkout opens it: the shippings and the one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliverySelectActivityTest {

    @Test
    public void chosenShippingIsReturned() {
        // Gson reads this relaxed JSON, with unquoted names and single quotes, as two shippings
        // priced 10 and 22.5.
        ArrayList<Shipping> shippings = new Gson().fromJson(
                "[{type_id:1,name:'快递',price:10},{type_id:2,name:'顺丰',price:22.5}]",
                new TypeToken<ArrayList<Shipping>>() { }.getType());
        // The second shipping is passed as already chosen. The list is cast to Serializable so
        // that it goes in as a single extra.
        DeliverySelectActivity activity = Robolectric.buildActivity(DeliverySelectActivity.class, new Intent()
                .putExtra("shipping", shippings.get(1)).putExtra("shippingList", (Serializable) shippings))
                .setup().get();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.shipping_radiogroup);
        TextView notice = (TextView) activity.findViewById(R.id.tv_shipping_notice);
        assertEquals("快递费用：22.5", notice.getText().toString());

        // Clicking the first radio switches the notice to its price, printed in decimal form as
        // 10.0.
        group.getChildAt(0).performClick();
        assertEquals("快递费用：10.0", notice.getText().toString());
        activity.findViewById(R.id.select_delivery_type_button).performClick();
        // The confirm button must set RESULT_OK and carry the clicked shipping, not the
        // preselected one, under the same "shipping" key.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Shipping chosen = (Shipping) shadowOf(activity).getResultIntent().getSerializableExtra("shipping");
        assertEquals("快递", chosen.getName());
    }
}
