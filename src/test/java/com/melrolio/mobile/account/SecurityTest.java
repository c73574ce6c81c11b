/*
 * Drives the account-security screen and BindingMobileActivity against the in-process test shop,
 * and checks both the server-side member and what the screens show. setUp gives each test a fresh
 * store, a seeded member and a signed-in app. typeCode is the shared step: it fetches a fresh SMS
 * code from the store and submits it. Binding a first mobile goes one screen deep. Changing a
 * bound mobile chains two BindingMobileActivity instances: the first checks the old number and the
 * second takes the new one.
 */
package com.melrolio.mobile.account;

import static com.melrolio.mobile.account.LoginTest.awaitToast;
import static com.melrolio.mobile.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrolio.mobile.SecurityAccountActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.BindingMobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.welriro.shop.R;

/**
 * Account security as the personal centre opens it, and binding or changing the mobile from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private static final String NEW_MOBILE = "13700137000";

    private Store store;
    private Store.Member member;

    @Before
    public void setUp() {
        store = TestShop.start();
        member = store.seed();
        LoginTest.signIn();
    }

    /**
     * Builds the screen from the intent the caller started for result, running it through setup so
     * its views exist before any tap.
     */
    private static BindingMobileActivity binding(Intent intent) {
        return Robolectric.buildActivity(BindingMobileActivity.class, intent).setup().get();
    }

    /** Asks for the code of the mobile on screen and types what the server sent to it. */
    private void typeCode(BindingMobileActivity screen, String mobile) {
        // Dropping any earlier code first makes the await below wait for the code this tap
        // requests, not for one left by an earlier request to the same number.
        store.smsCodes.remove(mobile);
        screen.findViewById(R.id.check_code_get_btn).performClick();
        TestShop.await(() -> store.smsCodes.containsKey(mobile));
        type(screen, R.id.mobile_code, store.smsCodes.get(mobile));
        screen.findViewById(R.id.bound_btn).performClick();
    }

    @Test
    public void memberWithoutMobileBindsOneAndSeesIt() {
        // With no mobile on the member, the phone row shows the bind prompt instead of a masked
        // number.
        member.mobile = null;
        ActivityController<SecurityAccountActivity> controller = Robolectric.buildActivity(SecurityAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecurityAccountActivity.class)).setup();
        SecurityAccountActivity security = controller.get();
        assertEquals("绑定手机号码", LoginTest.text(security, R.id.tv_phone_text));

        security.findViewById(R.id.ll_change_phone_number).performClick();
        BindingMobileActivity bind = binding(LoginTest.startedForResult(security));
        // Asking for a code before any number is typed stops at a toast.
        bind.findViewById(R.id.check_code_get_btn).performClick();
        awaitToast("手机号不可以为空");
        type(bind, R.id.mobile_edit, NEW_MOBILE);
        typeCode(bind, NEW_MOBILE);
        // The screen finishes on its own once the server accepts the code, so the test polls for
        // that.
        TestShop.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(NEW_MOBILE, member.mobile);

        // Pausing and resuming makes the screen show the new number masked, keeping the first
        // three and last four digits: 13700137000 becomes 137****7000.
        controller.pause().resume();
        assertEquals("137****7000", LoginTest.text(security, R.id.tv_phone));
    }

    @Test
    public void changingTheMobileChecksTheOldOneFirst() {
        BaseActivity.getLoginUser().setMobile(Store.SEED_MOBILE);
        SecurityAccountActivity security = Robolectric.buildActivity(SecurityAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecurityAccountActivity.class)).setup().get();
        security.findViewById(R.id.ll_change_phone_number).performClick();
        BindingMobileActivity check = binding(LoginTest.startedForResult(security));
        // A bound mobile arrives pre-filled, masked and locked, so this first screen can only
        // verify the existing number.
        assertEquals("138****8000", LoginTest.text(check, R.id.mobile_edit));
        assertFalse(check.findViewById(R.id.mobile_edit).isEnabled());
        typeCode(check, Store.SEED_MOBILE);

        // A correct code for the old number does not finish this screen. It starts a second
        // BindingMobileActivity for result, and the test polls because the check answers
        // asynchronously.
        TestShop.await(() -> shadowOf(check).peekNextStartedActivityForResult() != null);
        Intent toBind = LoginTest.startedForResult(check);
        BindingMobileActivity bind = binding(toBind);
        type(bind, R.id.mobile_edit, NEW_MOBILE);
        typeCode(bind, NEW_MOBILE);
        TestShop.await(bind::isFinishing);
        // The second screen's result code is handed to the first by hand, since nothing delivers
        // results between built activities here. The first then finishes, and both the server
        // member and the local login user hold the new number.
        shadowOf(check).receiveResult(toBind, shadowOf(bind).getResultCode(), null);
        assertEquals(true, check.isFinishing());
        assertEquals(NEW_MOBILE, member.mobile);
        assertEquals(NEW_MOBILE, BaseActivity.getLoginUser().getMobile());
    }
}
