/*
 * Seeds a small region tree and opens SelectAddressActivity with an empty intent. The tree has two
 * provinces, two cities under one of them and two counties under one city. The test taps through
 * the activity's single ListView, which is refilled with the next level after each choice. The
 * chosen levels come back as Serializable Region extras named "province", "city" and "county".
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Region;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The region picker as the profile editor opens it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {

    /**
     * Rebuilt in setUp for each test, together with the list it shows.
     */
    private SelectAddressActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Store store = TestShop.start();
        // A null parent makes a top-level region. The returned Store.Region serves as the parent
        // for the next level down.
        Store.Region guangdong = CartShop.region(store, null, "广东");
        CartShop.region(store, null, "台湾");
        Store.Region shenzhen = CartShop.region(store, guangdong, "深圳");
        CartShop.region(store, guangdong, "广州");
        CartShop.region(store, shenzhen, "福田区");
        CartShop.region(store, shenzhen, "南山区");
        activity = Robolectric.buildActivity(SelectAddressActivity.class, new Intent()).setup().get();
        list = (ListView) activity.findViewById(R.id.region_list);
        // The first level loads asynchronously; the wait ends when both provinces are listed.
        TestShop.await(() -> list.getCount() == 2);
    }

    /**
     * Clicks the row whose item equals name. It throws when the name is not listed, for example
     * because the next level has not loaded yet, rather than silently doing nothing.
     */
    private void tap(final String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private Region result(String level) {
        // Null when the activity did not put that level into the result.
        return (Region) shadowOf(activity).getResultIntent().getSerializableExtra(level);
    }

    @Test
    public void provinceCityAndCountyAreReturned() {
        tap("广东");
        // After a province is chosen, the list is replaced by its cities and the title changes.
        // The wait watches the first row because the list reloads asynchronously.
        TestShop.await(() -> "深圳".equals(list.getItemAtPosition(0)));
        assertEquals("选择城市", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        tap("深圳");
        TestShop.await(() -> "福田区".equals(list.getItemAtPosition(0)));
        // Tapping a county ends the choice with RESULT_OK and all three levels.
        tap("南山区");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("广东 深圳 南山区", result("province").getLocal_name() + " " + result("city").getLocal_name()
                + " " + result("county").getLocal_name());
    }

    @Test
    public void provinceWithoutCitiesEndsTheChoice() {
        // 台湾 was seeded without cities, so the activity finishes right after the province. Only
        // "province" is set in the result.
        tap("台湾");
        TestShop.await(activity::isFinishing);
        assertEquals("台湾", result("province").getLocal_name());
        assertNull(result("city"));
        assertNull(result("county"));
    }
}
