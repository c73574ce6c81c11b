/*
 * Signs out from SettingActivity as the personal tab opens it. A bare host activity holds a
 * fragment, SettingActivity.start is called with that fragment, and the started intent is built
 * into a real screen. Tapping logout must finish it with RESULT_OK, toast success and leave the
 * app logged out.
 */
package com.melrolio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.melrolio.mobile.SettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.welriro.shop.R;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void signOutReturnsOkToThePersonalTab() {
        TestShop.start().seed();
        BaseActivity.recordLogin("小明", "普通会员", "", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment personalTab = new Fragment();
        // commitNow attaches the fragment at once, so it is already in the host when
        // SettingActivity.start receives it.
        host.getSupportFragmentManager().beginTransaction().add(personalTab, "person").commitNow();
        SettingActivity.start(host, personalTab, 3);
        // The launch is only recorded on the host's shadow, so the intent is taken from there and
        // built into a screen by hand.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        setting.findViewById(R.id.logout_button).performClick();
        // Logout finishes the screen after the server answers, so the test waits for it rather
        // than checking at once.
        TestShop.await(setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseActivity.isLoggedIn());
    }
}
