/*
 * Exercises the WeChat callbacks of WXEntryActivity: login answers, a late answer after the login
 * screen is gone, and share answers re-posted on the event bus. install registers a WeChat package
 * with the shadow package manager. answerAsWeChat routes a response through the SDK's
 * MMessageActV2 channel into a freshly built WXEntryActivity. A login answer is matched against
 * the state held by the static WXEntryActivity.loginHelper, so the test reads that state by
 * reflection to answer the current request.
 */
package com.melrolio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.welriro.shop.R;
import cn.welriro.shop.wxapi.WXEntryActivity;

/**
 * WeChat sign-in: the WeChat app is installed as a package (whose signature the SDK does not
 * trust, so the request goes nowhere), and the test answers as WeChat does, through the SDK's own
 * channel to the app's WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    /**
     * Filled by onShareResult while this test object is registered on the default EventBus;
     * compared as a whole list at the end.
     */
    private final List<String> shareResults = new ArrayList<>();

    @Test
    public void weChatAnswerSignsIn() throws Exception {
        Store store = TestShop.start();
        LoginActivity login = LoginTest.startLogin();
        login.findViewById(R.id.login_wechat_btn).performClick();
        // With no WeChat package installed, the tap goes no further than this toast.
        assertEquals("未安装应用", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        login.findViewById(R.id.login_wechat_btn).performClick();
        // The store maps this code to a union id; both answers below carry the same code, so only
        // the state decides which one signs in.
        store.wechatCodes.put("wx-code-1", "union-1");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // A state that does not match the pending request is dropped: the loading dialog closes,
        // but the login screen stays open.
        resp.state = "an earlier request";
        answerAsWeChat(resp);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_wechat_btn).performClick();
        // getDeclaredField looks only at the helper's own class, so state must be declared there.
        // Its value belongs to the request made by the third tap, which is the one that must now
        // succeed.
        Field state = WXEntryActivity.loginHelper.getClass().getDeclaredField("state");
        state.setAccessible(true);
        resp.state = (String) state.get(WXEntryActivity.loginHelper);
        answerAsWeChat(resp);

        TestShop.await(login::isFinishing);
        assertEquals(3, BaseActivity.getLoginUser().getLogType());
        assertEquals("微信用户", BaseActivity.getLoginUser().getNickname());
    }

    @Test
    public void lateAnswerAfterLeavingTheLoginIsDropped() {
        TestShop.start();
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        ActivityController<LoginActivity> login = LoginTest.loginScreen();
        login.get().findViewById(R.id.login_wechat_btn).performClick();
        // The login screen is torn down before any answer arrives. The cancelled answer that
        // follows must still leave loginHelper null.
        login.pause().stop().destroy();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answerAsWeChat(cancelled);
        assertNull(WXEntryActivity.loginHelper);
    }

    /**
     * Private is enough, because the bus finds the method by its annotation. The tag must match
     * the one used for share answers, or nothing is recorded.
     */
    @Subscriber(tag = "share_result")
    private void onShareResult(String result) {
        shareResults.add(result);
    }

    @Test
    public void weChatShareAnswersArePostedForTheShareScreens() {
        // Registered only around the two answers and unregistered before the assertion. TestApp
        // also clears all subscribers before each test.
        EventBus.getDefault().register(this);
        SendMessageToWX.Resp moments = new SendMessageToWX.Resp();
        moments.transaction = "wxTimeLine1700000000000";
        // Left at the default errCode of zero, this answer posts shareSuccess; the next one, with
        // ERR_USER_CANCEL, posts shareCancel.
        answerAsWeChat(moments);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.transaction = "wxSession1700000000000";
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answerAsWeChat(cancelled);
        EventBus.getDefault().unregister(this);
        assertEquals("[shareSuccess, shareCancel]", shareResults.toString());
    }

    /** An app installed on the device, with the one activity the app checks for. */
    public static void install(String packageName, String activity) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // An empty signature array; the package is known to the package manager, but its signature
        // is not one the SDK checks against.
        app.signatures = new Signature[0];
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = packageName;
        entry.name = activity;
        // One activity entry, named by the caller, is enough for the app's installed check to
        // pass.
        app.activities = new ActivityInfo[]{entry};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** What the WeChat app does with its answer: opens the app's WXEntryActivity with it. */
    public static void answerAsWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        // The args target the app's own package. The bundle holds the serialized response plus the
        // token key, as the SDK's channel carries them.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // send only records an activity start. The next started intent is taken as the answer and
        // built into WXEntryActivity, whose setup runs the handling.
        Intent answer = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }
}
