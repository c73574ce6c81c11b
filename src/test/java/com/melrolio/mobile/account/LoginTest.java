/*
 * Tests LoginActivity's password and QQ sign-in, and holds the static helpers the other account
 * tests share. setUp starts a fresh test shop and seeds its member before each test, so every test
 * begins signed out against new data. signIn is how other tests get a member session without the
 * screen. loginScreen builds the login screen from the Intent that the expired-login path starts.
 * The instance sits on the EventBus only around the last, successful click, so onLogin records
 * only that login.
 */
package com.melrolio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.presenter.LoginPresenter;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.UserPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.welriro.shop.R;

/**
 * Sign-in as a screen whose request met an expired login starts it (BaseActivity.onNoLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Store store;
    /**
     * Holds the values posted under the "login" tag while this instance is registered. "[login]"
     * below means exactly one event whose value is "login".
     */
    private final List<String> loginEvents = new ArrayList<>();

    @Subscriber(tag = "login")
    private void onLogin(String event) {
        loginEvents.add(event);
    }

    @Before
    public void setUp() {
        store = TestShop.start();
        store.seed();
    }

    /** The login screen as the expired-login path starts it. */
    static ActivityController<LoginActivity> loginScreen() {
        // onNoLogin(0) starts the login screen for a result. Taking that Intent with
        // startedForResult builds LoginActivity exactly as the expired-login path starts it.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        caller.onNoLogin(0);
        return Robolectric.buildActivity(LoginActivity.class, startedForResult(caller)).setup();
    }

    /** The seed member signed in: on the server (the app's session cookie) and in the app. */
    static void signIn() {
        // The post goes through the app's own HttpUtils, so the server session lands in the app's
        // client. recordLogin then sets the in-app login state, and tests need both: server calls
        // need the session, and screens check the recorded login.
        Map<String, String> form = new HashMap<>();
        form.put("username", Store.SEED_MOBILE);
        form.put("password", PhoneUtils.encryptPassword(Store.SEED_PASSWORD));
        HttpUtils.post("/api/mobile/member!login.do", form);
        BaseActivity.recordLogin("小明", "普通会员", "", LoginPresenter.PASSWORD_LOGIN);
    }

    /**
     * What the activity started last for a result, taken off both of Robolectric's lists (started
     * activities, and those started for a result), so that neither keeps it for a later look.
     */
    static Intent startedForResult(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    static LoginActivity startLogin() {
        return loginScreen().get();
    }

    /**
     * Replaces the field's whole text. The id must belong to an EditText, or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest toast equals text. It returns at once if an earlier step left that
     * same text as the latest toast.
     */
    static void awaitToast(String text) {
        TestShop.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginSavesTheUserAndReturnsOk() {
        LoginActivity login = startLogin();
        // The empty-phone check shows its toast within the click itself, hence the assertion with
        // no wait.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_input_name, Store.SEED_MOBILE);
        // A wrong password yields the error toast from the server, and the screen stays open.
        type(login, R.id.login_input_password, "654321");
        login.findViewById(R.id.login_button).performClick();
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        // Registering only around this click keeps the failed attempts and other tests' events out
        // of loginEvents.
        EventBus.getDefault().register(this);
        type(login, R.id.login_input_password, Store.SEED_PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        TestShop.await(login::isFinishing);
        EventBus.getDefault().unregister(this);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("logined", false));
        assertEquals("[login]", loginEvents.toString());
        assertEquals("小明", BaseActivity.getLoginUser().getNickname());
        UserInfo saved = UserPreferences.getUserInfo(login);
        // Log type 1 marks a password login, against 2 for the QQ login in the next test.
        assertEquals(1, saved.getLogType());
        assertEquals(Store.SEED_MOBILE, saved.getAccountName());
    }

    @Test
    public void qqLoginCancelledFailedThenSignedIn() throws Exception {
        LoginActivity login = startLogin();
        // With no answer queued, the QQ authorisation ends in the cancel toast.
        login.findViewById(R.id.login_qq_btn).performClick();
        awaitToast("取消QQ授权");

        // answerNext queues the response for the next QQ authorisation. A nonzero ret gives the
        // failure toast, and the progress dialog must be dismissed afterwards.
        com.tencent.tauth.Tencent.answerNext(new JSONObject().put("ret", 100030));
        login.findViewById(R.id.login_qq_btn).performClick();
        awaitToast("QQ登陆失败, 请稍后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // ret 0 with an openid signs in as log type 2 under the nickname "QQ用户". The openid is
        // saved as the unionid, and the account name is left empty.
        com.tencent.tauth.Tencent.answerNext(new JSONObject().put("ret", 0).put("openid", "qq-open-1")
                .put("access_token", "token-1").put("expires_in", "7776000"));
        login.findViewById(R.id.login_qq_btn).performClick();
        TestShop.await(login::isFinishing);
        assertEquals(2, BaseActivity.getLoginUser().getLogType());
        assertEquals("QQ用户", BaseActivity.getLoginUser().getNickname());
        assertEquals("qq-open-1", UserPreferences.getUserInfo(login).getUnionid());
        assertEquals("", UserPreferences.getUserInfo(login).getAccountName());
    }
}
