/*
 * Walks registration through MobileRegisterActivity1 to 3, and the forgotten password, both
 * started from the login screen. SMS codes are read straight from store.smsCodes. next waits for a
 * screen to start another, checks its class and builds it from that Intent. setUp starts a fresh
 * shop; registration uses an unseeded MOBILE, and the password test seeds the member first.
 */
package com.melrolio.mobile.account;

import static com.melrolio.mobile.account.LoginTest.awaitToast;
import static com.melrolio.mobile.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrolio.mobile.FindPasswordActivity1;
import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.MobileRegisterActivity1;
import com.melrolio.mobile.MobileRegisterActivity2;
import com.melrolio.mobile.MobileRegisterActivity3;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.welriro.shop.R;

/**
 * Registration in three steps and the forgotten password, both started from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * This number is not the seed member's, so registration makes a new account.
     */
    private static final String MOBILE = "13900139000";

    private Store store;

    @Before
    public void setUp() {
        store = TestShop.start();
    }

    /** The activity the given one started last, built from that Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The step may start the next screen only once its request returns, hence the wait.
        // Peeking leaves the Intent in place for getNextStartedActivity to take.
        TestShop.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void registerInThreeStepsThenSignedIn() {
        LoginActivity login = LoginTest.startLogin();
        login.findViewById(R.id.register_link).performClick();
        Intent toRegister = LoginTest.startedForResult(login);
        MobileRegisterActivity1 step1 = Robolectric.buildActivity(MobileRegisterActivity1.class, toRegister).setup().get();
        // An empty mobile is refused with a toast before any request.
        step1.findViewById(R.id.next_button).performClick();
        awaitToast("请先输入手机号!");
        type(step1, R.id.mobile_edit, MOBILE);
        step1.findViewById(R.id.next_button).performClick();

        MobileRegisterActivity2 step2 = next(step1, MobileRegisterActivity2.class);
        // Appending "0" to the sent code gives one that cannot match it.
        type(step2, R.id.code_edit, store.smsCodes.get(MOBILE) + "0");
        step2.findViewById(R.id.next_button).performClick();
        awaitToast("验证码错误");
        type(step2, R.id.code_edit, store.smsCodes.get(MOBILE));
        step2.findViewById(R.id.next_button).performClick();

        MobileRegisterActivity3 step3 = next(step2, MobileRegisterActivity3.class);
        type(step3, R.id.password_edit, "abc123");
        type(step3, R.id.password2_edit, "abc124");
        step3.findViewById(R.id.ok_button).performClick();
        awaitToast("前后密码不一致！");
        type(step3, R.id.password2_edit, "abc123");
        step3.findViewById(R.id.ok_button).performClick();
        // The last step ends the flow by finishing step1 with RESULT_OK, so step1 is the one
        // awaited.
        TestShop.await(step1::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());
        // Separately built activities don't pass results to each other, so step1's result is
        // handed to the login screen here.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(step1).getResultIntent());
        awaitToast("注册成功");
        TestShop.await(login::isFinishing);
        // A new account is signed in under its mobile, which serves as both nickname and saved
        // account name.
        assertEquals(MOBILE, BaseActivity.getLoginUser().getNickname());
        assertEquals(MOBILE, UserPreferences.getUserInfo(login).getAccountName());
    }

    @Test
    public void forgottenPasswordIsSetAgainByCode() {
        store.seed();
        LoginActivity login = LoginTest.startLogin();
        login.findViewById(R.id.find_password_text).performClick();
        FindPasswordActivity1 find = next(login, FindPasswordActivity1.class);
        type(find, R.id.mobile_text_view, Store.SEED_MOBILE);
        find.findViewById(R.id.check_code_get_btn).performClick();
        // The code is sent in the background, so the test waits for it to reach store.smsCodes.
        TestShop.await(() -> store.smsCodes.containsKey(Store.SEED_MOBILE));
        type(find, R.id.check_code_input, store.smsCodes.get(Store.SEED_MOBILE));
        type(find, R.id.new_password_input, "newpass1");
        type(find, R.id.new_password_confirm, "newpass1");
        find.findViewById(R.id.change_btn).performClick();
        awaitToast("修改登录密码成功！");
        // The Store keeps the md5 of the plain new password.
        assertEquals(Store.md5("newpass1"), store.member(Store.SEED_MOBILE).password);
    }
}
