/*
 * Opens BonusSelectActivity with extras shaped like checkout's, then checks what it returns and
 * what the server session records. The member's cart has two lines, there is one coupon for the
 * member, and one coupon goes in the disabled list. A code with member id 0 is applied by typing
 * it. A coupon and a code replace each other in the session, which each test asserts through
 * session.values. tapOffline points one tap at an address that does not answer, to check the
 * screen can be used again after a failed request.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.google.gson.Gson;
import com.melrolio.mobile.model.Bonus;
import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;

/**
 * The coupon picker as checkout opens it: the usable and the disabled coupons of the cart, the
 * discount in use and the cart type.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusSelectActivityTest {

    private Store store;
    private Store.Session session;
    private Store.Bonus coupon;
    private Store.Bonus code;
    private Intent intent;

    @Before
    public void setUp() {
        store = TestShop.start();
        Store.Member member = CartShop.signIn(store);
        // Sign-in creates the only session, so the tests can read what the server stored for this
        // member.
        session = store.sessions.values().iterator().next();
        CartShop.line(member, store.goods.get(0), 0, 1);
        CartShop.line(member, store.goods.get(1), 0, 2);
        coupon = CartShop.bonus(store, member.member_id, null, "满100减10", 0, 100);
        Store.Bonus tooBig = CartShop.bonus(store, member.member_id, null, "满500减10", 0, 500);
        code = CartShop.bonus(store, 0, "NEW2024", "新人券", 0, 0);
        intent = new Intent()
                .putExtra("bonusList", (Serializable) Collections.singletonList(model(coupon)))
                .putExtra("disableBonusList", (Serializable) Collections.singletonList(model(tooBig)))
                .putExtra("bonus_type", 0)
                .putExtra(BonusSelectActivity.EXTRA_TYPE, 0);
    }


    private static Bonus model(Store.Bonus bonus) {
        // Gson fills the Bonus model from a JSON string holding only the id and the type name.
        return new Gson().fromJson("{bonus_id:'" + bonus.bonus_id + "',type_name:'" + bonus.type_name + "'}", Bonus.class);
    }

    /** The tap's request finds the shop out of reach. */
    private static void tapOffline(View view) {
        String url = ApiConfig.serviceUrl;
        ApiConfig.serviceUrl = "http://127.0.0.1:1";
        view.performClick();
        // Waits until the latest dialog is closed, which marks the request as over, before the
        // real address is put back.
        TestShop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ApiConfig.serviceUrl = url;
    }

    private static String valid(BonusSelectActivity activity, int list) {
        return ((TextView) activity.findViewById(list).findViewById(R.id.bonus_valid)).getText().toString();
    }

    @Test
    public void couponsShowTheEndOfTheirUse() {
        Bonus open = new Gson().fromJson("{use_start_date:1767268800,use_end_date:1893499200,send_end_date:1798804800}", Bonus.class);
        Bonus past = new Gson().fromJson("{use_start_date:1575201600,use_end_date:1577880000,send_end_date:1575201600}", Bonus.class);
        BonusSelectActivity activity = Robolectric.buildActivity(BonusSelectActivity.class,
                intent.putExtra("bonusList", (Serializable) Collections.singletonList(open))
                        .putExtra("disableBonusList", (Serializable) Collections.singletonList(past))).setup().get();
        assertEquals("有效期: 2026.01.01-2030.01.01", valid(activity, R.id.layout_bonus_list));
        // The past coupon's text is checked only at its start.
        assertTrue(valid(activity, R.id.layout_unavailable_bonus_list).startsWith("2020.01.01到期"));
    }

    @Test
    public void typedCodeIsAppliedAfterAnEmptyOne() {
        BonusSelectActivity activity = Robolectric.buildActivity(BonusSelectActivity.class, intent).setup().get();
        // The disabled list is shown because disableBonusList has one entry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_unavailable_bonus_list).getVisibility());
        activity.findViewById(R.id.btn_use_code).performClick();
        // An empty code is refused during the click, so the toast is read without waiting.
        assertEquals("优惠码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.bonus_code_input)).setText("NEW2024");
        activity.findViewById(R.id.btn_use_code).performClick();
        TestShop.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A typed code comes back as bonus_type 2, with the code itself as the content.
        assertEquals("2 NEW2024", result.getIntExtra("bonus_type", -1) + " " + result.getStringExtra("content"));
        // assertSame shows the session holds the very Store.Bonus that the code matched.
        assertSame(code, session.values.get("code"));
    }

    @Test
    public void couponReplacesTheCodeInUse() {
        // Puts the code in use in the session first. The bonus_type and bonus_code extras below
        // tell the screen the same thing.
        HttpUtils.get("/api/mobile/bonus!useSn.do?sn=NEW2024&cartType=0");
        BonusSelectActivity activity = Robolectric.buildActivity(BonusSelectActivity.class,
                intent.putExtra("bonus_type", 2).putExtra("bonus_code", "NEW2024")).setup().get();
        LinearLayout coupons = (LinearLayout) activity.findViewById(R.id.layout_bonus_list);
        // The first tap is made while the server cannot be reached; the second, against the
        // server, must still be handled.
        tapOffline(coupons.getChildAt(0));
        coupons.getChildAt(0).performClick();
        TestShop.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        // A coupon comes back as bonus_type 1, with its type name as content and its id as a
        // string.
        assertEquals(Arrays.asList(1, "满100减10", "" + coupon.bonus_id), Arrays.asList(result.getIntExtra("bonus_type", -1),
                result.getStringExtra("content"), result.getStringExtra("bonus_id")));
        assertSame(coupon, session.values.get("coupon"));
        assertNull(session.values.get("code"));
    }

    @Test
    public void typedCodeReplacesTheCouponInUse() {
        HttpUtils.get("/api/mobile/bonus!useOne.do?bonusid=" + coupon.bonus_id + "&cartType=0");
        Bonus used = model(coupon);
        // Marks the listed coupon as the one in use, matching the useOne request above.
        used.setUsed(true);
        BonusSelectActivity activity = Robolectric.buildActivity(BonusSelectActivity.class,
                intent.putExtra("bonusList", (Serializable) Collections.singletonList(used))).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.bonus_code_input);
        input.setText("NEW2024");
        tapOffline(activity.findViewById(R.id.btn_use_code));
        // After the failed request, the input and the button are enabled again, so the user can
        // retry.
        assertTrue(input.isEnabled() && activity.findViewById(R.id.btn_use_code).isEnabled());
        activity.findViewById(R.id.btn_use_code).performClick();
        TestShop.await(activity::isFinishing);
        assertEquals("2 NEW2024", shadowOf(activity).getResultIntent().getIntExtra("bonus_type", -1) + " "
                + shadowOf(activity).getResultIntent().getStringExtra("content"));
        assertSame(code, session.values.get("code"));
        assertNull(session.values.get("coupon"));
    }

    @Test
    public void codeIsDroppedWithoutACouponList() {
        HttpUtils.get("/api/mobile/bonus!useSn.do?sn=NEW2024&cartType=0");
        // With no bonusList, the screen has no usable coupons to show.
        intent.removeExtra("bonusList");
        BonusSelectActivity activity = Robolectric.buildActivity(BonusSelectActivity.class,
                intent.putExtra("bonus_type", 2).putExtra("bonus_code", "NEW2024")).setup().get();
        // Choosing no discount clears the code from the session and returns "0 张" as the content.
        activity.findViewById(R.id.btn_not_use_bonus).performClick();
        TestShop.await(activity::isFinishing);
        assertEquals("0 张", shadowOf(activity).getResultIntent().getStringExtra("content"));
        assertNull(session.values.get("code"));
    }
}
