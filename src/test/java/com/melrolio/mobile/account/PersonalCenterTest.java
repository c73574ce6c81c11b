/*
 * Opens PersonalCenterActivity for request 3 from a bare BaseActivity, checks the member rank that
 * signIn recorded, then follows the profile and security rows. When the security screen returns
 * RESULT_OK, the centre posts one "outLogin" event with the value 3, sets its own result to
 * RESULT_OK and finishes.
 */
package com.melrolio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melrolio.mobile.PersonalCenterActivity;
import com.melrolio.mobile.SecurityAccountActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.MemberInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import cn.welriro.shop.R;

/**
 * The personal centre, as the personal tab's header opens it (request 3).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * Holds "outLogin" values posted while this instance is registered.
     */
    private final List<String> outLogins = new ArrayList<>();

    @Subscriber(tag = "outLogin")
    private void onOutLogin(String event) {
        outLogins.add(event);
    }

    @Test
    public void centreOpensProfileAndSignedOutSecurityClosesIt() {
        TestShop.start().seed();
        LoginTest.signIn();
        BaseActivity tab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The request code 3 passed here is the value the "outLogin" event carries below.
        PersonalCenterActivity.start(tab, 3);
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class,
                LoginTest.startedForResult(tab)).setup().get();
        assertEquals("普通会员", LoginTest.text(centre, R.id.tv_member_rank));

        centre.findViewById(R.id.ll_person_news).performClick();
        assertEquals(MemberInfoActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // Runs the main looper's pending tasks before the security row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        centre.findViewById(R.id.ll_security_account).performClick();
        Intent security = LoginTest.startedForResult(centre);
        assertEquals(SecurityAccountActivity.class.getName(), security.getComponent().getClassName());
        // The event is collected even though the instance unregisters right after receiveResult,
        // so the centre posts it while handling the result.
        EventBus.getDefault().register(this);
        shadowOf(centre).receiveResult(security, Activity.RESULT_OK, null);
        EventBus.getDefault().unregister(this);
        assertEquals("[3]", outLogins.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertEquals(true, centre.isFinishing());
    }
}
