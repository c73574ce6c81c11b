/*
 * Runs AddressActivity against TestShop with a signed-in member who owns two addresses. The manage
 * test sets a default and deletes a row, checking both the list rows and the member's record in
 * the Store. The select test checks that row controls are hidden and that a tapped row comes back
 * as the activity result.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The address book, as the member centre opens it (manage) and as checkout opens it (select).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private Store store;
    private Store.Member member;

    @Before
    public void setUp() {
        store = TestShop.start();
        member = CartShop.signIn(store);
        CartShop.address(store, member, "张三", 1);
        CartShop.address(store, member, "李四", 0);
    }

    @Test
    public void managedAddressesTakeTheDefaultAndAreDeleted() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.address_list);
        // The rows come from the server asynchronously, so the test waits until both are in the
        // list.
        TestShop.await(() -> list.getCount() == 2);

        // Row 1 is 李四. After it becomes the default, row 0's label changes back, so only one row
        // shows as default.
        CartShop.row(list, 1, R.id.address_default_btn).performClick();
        TestShop.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, member.addresses.get(1).def_addr);
        assertEquals("默认地址", CartShop.<TextView>row(list, 1, R.id.address_default_txt).getText().toString());
        assertEquals("设为默认", CartShop.<TextView>row(list, 0, R.id.address_default_txt).getText().toString());

        // Deleting row 0 leaves 李四 as the only entry, both in the list and in the member's stored
        // addresses.
        CartShop.row(list, 0, R.id.address_del_btn).performClick();
        TestShop.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getCount());
        assertEquals("李四", CartShop.<TextView>row(list, 0, R.id.textview_address_name).getText().toString());
        assertEquals("李四", member.addresses.get(0).name);
    }

    @Test
    public void selectModeReturnsTheTappedAddress() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("select_address", true)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.address_list);
        TestShop.await(() -> list.getCount() == 2);
        CartShop.row(list, 0, R.id.textview_address_name);
        assertFalse(list.getChildAt(0).findViewById(R.id.address_del_btn).isShown());

        // The result is read straight after the tap, with no await.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address chosen = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("李四", chosen.getName());
        assertEquals("广东-深圳-南山区", chosen.getProvince() + "-" + chosen.getCity() + "-" + chosen.getRegion());
    }
}
