/*
 * Shows the personal tab of MainActivity to a signed-in member. The test seeds a live coupon, an
 * order and the member_coupon_open setting, then switches tabs and waits for the tab's loads to
 * fill in price, coupon count, name and the pending-payment badge. It then opens settings, clears
 * the login, and returns RESULT_OK to the tab. The tab must then hide its member content, and the
 * launcher is taken down at the end.
 */
package com.melrolio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.SettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.welriro.shop.R;

/**
 * The personal tab, as the tab bar of the launcher screen shows it to a member.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    @Test
    public void personalTabShowsTheMemberAndSigningOutLeavesIt() {
        Store store = TestShop.start();
        Store.Member member = store.seed();
        store.settings.put("member_coupon_open", "1");
        Store.Bonus coupon = new Store.Bonus();
        coupon.bonus_id = store.nextId();
        coupon.member_id = member.member_id;
        coupon.type_name = "满100减10";
        // Ending 30 days ahead keeps the coupon live, so the tab counts it as "1 张".
        coupon.use_end_date = store.now() + 30 * 86400;
        store.bonuses.add(coupon);
        // No status is set on this order, yet the pending-payment badge counts it as 1.
        Store.Order unpaid = new Store.Order();
        unpaid.order_id = store.nextId();
        unpaid.sn = "SN" + unpaid.order_id;
        unpaid.member_id = member.member_id;
        store.orders.add(unpaid);
        LoginTest.signIn();

        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launcher.get();
        main.findViewById(R.id.tab_item_personal).performClick();
        // tv_price is null until the tab's layout is in place, so it is checked first. All three
        // texts are awaited together because they arrive by separate loads.
        TestShop.await(() -> main.findViewById(R.id.tv_price) != null
                && "100.0元".equals(LoginTest.text(main, R.id.tv_price)) && "1 张".equals(LoginTest.text(main, R.id.my_bonus_num_text))
                && "小明".equals(LoginTest.text(main, R.id.user_name)));
        assertEquals(View.GONE, main.findViewById(R.id.bind_mobile).getVisibility());
        // The badge is the second child of the pay button's parent. Its visibility is awaited
        // apart, since it changes only once the order count loads.
        View payBadge = ((ViewGroup) main.findViewById(R.id.order_status_wait_pay_btn).getParent()).getChildAt(1);
        TestShop.await(() -> payBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) payBadge).getText().toString());

        main.findViewById(R.id.setting_layout).performClick();
        Intent setting = LoginTest.startedForResult(main);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The login is cleared before the result is delivered, so the tab sees a signed-out member
        // when it handles RESULT_OK from settings.
        BaseActivity.clearLoginState();
        shadowOf(main).receiveResult(setting, Activity.RESULT_OK, null);
        TestShop.await(() -> !main.findViewById(R.id.persion_main_scroller).isShown());
        assertFalse(BaseActivity.isLoggedIn());
        // The tab leaves the event bus with its screen.
        launcher.pause().stop().destroy();
    }
}
