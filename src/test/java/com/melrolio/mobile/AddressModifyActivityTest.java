/*
 * Drives AddressModifyActivity through a new address against TestShop. A short mobile number is
 * refused with a toast, and the region field starts SelectAddressActivity for a result. The
 * returned province, city and county fill the region text. Saving then finishes the screen with
 * the saved address as its result, and the member's stored addresses now hold it.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.google.gson.Gson;
import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.model.Region;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A new address, as checkout opens the editor (no extras): its region from the region picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressModifyActivityTest {

    @Test
    public void newAddressIsSavedWithTheChosenRegions() {
        Store store = TestShop.start();
        Store.Member member = CartShop.signIn(store);
        // A three-level chain: a province with a null parent, a city under it and a county under
        // the city.
        Store.Region province = CartShop.region(store, null, "浙江");
        Store.Region city = CartShop.region(store, province, "杭州");
        Store.Region county = CartShop.region(store, city, "西湖区");
        AddressModifyActivity activity = Robolectric.buildActivity(AddressModifyActivity.class, new Intent())
                .setup().get();
        ((EditText) activity.findViewById(R.id.address_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.address_mobile)).setText("1390000");
        ((EditText) activity.findViewById(R.id.address_addr)).setText("文三路8号");
        activity.findViewById(R.id.address_save).performClick();
        // The toast is read with no wait, so the refusal happens during the click itself.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.address_mobile)).setText("13912345678");
        activity.findViewById(R.id.address_region).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult delivers the answer to the activity as if SelectAddressActivity had
        // returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("province", regionOf(province)).putExtra("city", regionOf(city))
                .putExtra("county", regionOf(county)));
        assertEquals("浙江 杭州 西湖区", ((TextView) activity.findViewById(R.id.address_region)).getText().toString());

        activity.findViewById(R.id.address_save).performClick();
        TestShop.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address saved = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("王五 13912345678 浙江-杭州-西湖区 文三路8号", saved.getName() + " " + saved.getMobile() + " "
                + saved.getProvince() + "-" + saved.getCity() + "-" + saved.getRegion() + " " + saved.getAddr());
        // region_id holds the county's id, the deepest level chosen.
        assertEquals(county.region_id, saved.getRegion_id());
        // The member had no addresses before, and the first one saved comes back marked as the
        // default.
        assertTrue(saved.getDef_addr() == 1 && member.addresses.size() == 1);
    }

    /**
     * The region as the picker hands it on (as the server sent it).
     */
    private static Region regionOf(Store.Region region) {
        Gson gson = new Gson();
        // A JSON round trip through Gson turns the Store.Region into the app's Region model by
        // matching field names.
        return gson.fromJson(gson.toJson(region), Region.class);
    }
}
