/*
 * Follows the forgotten pay password path from start to end. The phone check screen, in pay
 * password mode, gets an SMS code from the store, and a correct code starts the entry screen. The
 * entry screen's yellow button then starts a second PayPasswordSettingActivity for confirmation.
 * Robolectric only records each started Intent, so the test builds every next screen itself from
 * that Intent. At the end the stored hash has changed from 111111 to 246802 and the phone check
 * has finished.
 */
package com.melrolio.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melrolio.mobile.PayPasswordSettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.BindingMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.welriro.shop.R;

/**
 * A forgotten pay password set anew after the phone check, started as the account security
 * screen's 忘记支付密码 starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PayPasswordResetTest {

    @Test
    public void afterTheSmsCodeTheNewPasswordIsSetAndThePhoneCheckCloses() {
        Store store = TestShop.start();
        Store.Member member = WalletShop.signIn(store);
        member.payPassword = Store.md5("111111");
        // No phone number is typed on this screen, and the code is awaited under member.mobile, so
        // the cached login mobile must be that number.
        BaseActivity.getLoginUser().setMobile(member.mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingMobileActivity.class);
        intent.putExtra("isPayPassword", true);
        BindingMobileActivity phoneCheck = WalletShop.start(BindingMobileActivity.class, intent);
        phoneCheck.findViewById(R.id.check_code_get_btn).performClick();
        TestShop.await(() -> store.smsCodes.get(member.mobile) != null);
        ((EditText) phoneCheck.findViewById(R.id.mobile_code)).setText(store.smsCodes.get(member.mobile));
        phoneCheck.findViewById(R.id.bound_btn).performClick();
        // peek leaves the Intent in place, so getNextStartedActivity can take it just below.
        TestShop.await(() -> shadowOf(phoneCheck).peekNextStartedActivity() != null);
        PayPasswordSettingActivity entry = WalletShop.start(PayPasswordSettingActivity.class,
                shadowOf(phoneCheck).getNextStartedActivity());
        WalletShop.typePayPassword(entry, "246802");
        PayPasswordSettingActivity confirmation = WalletShop.start(PayPasswordSettingActivity.class,
                WalletShop.next(entry, ""));
        WalletShop.typePayPassword(confirmation, "246802");
        // Entering the same digits a second time ends the flow with the 设置成功 toast.
        WalletShop.next(confirmation, "设置成功");
        assertEquals(Store.md5("246802"), member.payPassword);
        assertTrue(phoneCheck.isFinishing());
    }
}
