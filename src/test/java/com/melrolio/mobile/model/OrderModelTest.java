/*
 * Checks two pieces of order modelling without the network: the raw-to-code table in OrderStatus,
 * and an order parsed from JSON that yields a sub-order row and round-trips through a Parcel.
 */
package com.melrolio.mobile.model;

import android.os.Parcel;

import com.melrolio.mobile.enums.OrderStatus;
import com.melrolio.mobile.model.viewModel.OrderListItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderModelTest {

    @Test
    public void rawStatusesMapToTheCodesTheDetailsScreenSwitchesOn() {
        // The index is the raw status. Raws 1 to 4 all fold into code 2, and 6 and 7 both give 7.
        // Raw 9 is past the table and maps to null.
        String[] codes = {"0", "2", "2", "2", "2", "5", "7", "7", "8"};
        for (int raw = 0; raw < codes.length; raw++) {
            assertEquals("raw " + raw, codes[raw], OrderStatus.fromCode(raw).getCode());
        }
        assertNull(OrderStatus.fromCode(9));
    }

    @Test
    public void subOrderRowTakesItsOwnStateAndSurvivesTheParcel() throws Exception {
        Order order = Order.toOrder(new JSONObject("{order_id:3,sn:'S3',status:0,pay_status:1,"
                + "payment_type:'cod',need_pay_money:40,subOrderMessage:[{suborder:{sub_order_id:31,"
                + "order_id:3,status:5,sub_need_pay_money:12.5},orderItemList:[{item_id:7,goods_id:70}]}]}"));
        // The row is built from the parent order and one sub-order. Status 5, the amount 12.5 and
        // goods id 70 come from the sub-order, while cash delivery comes from the parent's cod
        // payment type.
        OrderListItem item = new OrderListItem(order, order.getSubOrderMessage().get(0));
        assertEquals(OrderStatus.待收货, item.getOrderStatus());
        assertTrue(item.isSubOrder() && item.isCashDelivery());
        assertEquals(12.5, item.getNeed_pay_amount(), 0);
        assertEquals(Arrays.asList(70), item.getGoodsId());

        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // The read position must be rewound after writing, or createFromParcel would start reading
        // at the end of the data.
        parcel.setDataPosition(0);
        Order copy = Order.CREATOR.createFromParcel(parcel);
        assertEquals("S3", copy.getSn());
        assertEquals(31, copy.getSubOrderMessage().get(0).getSuborder().getSub_order_id());
    }
}
