/*
 * Opens the invite page the way a page's share link does and drives its share panel. setUp fires
 * the page-finished callback by hand, answers the app's getShareInfo call through the "app"
 * bridge, and opens the panel. Each test starts from that open panel. The share picture is served
 * by the test shop, so sharing to WeChat moments can load it. Messaging apps count as installed
 * only after WeChatLoginTest.install, and their replies are fed in through
 * WeChatLoginTest.answerAsWeChat and Tencent.answerNext.
 */
package com.melrolio.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;

import cn.welriro.shop.R;
import cn.welriro.shop.WebJsBridge;

import com.melrolio.mobile.account.WeChatLoginTest;
import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.server.TestShop;

/**
 * The invite page as a page's share link opens it: the page hands its share info to the app, the
 * panel copies the link or shares it to WeChat (answered as WeChat does) or QQ (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class H5ShareActivityTest {

    /**
     * The link the page hands over as its share link; the copy test reads it back from the
     * clipboard.
     */
    private static final String LINK = "https://m.shopmall.example/invite.html?from=7";

    /**
     * Supplies the system clipboard service for the copy check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private H5ShareActivity page;

    @Before
    public void setUp() throws Exception {
        // A plain activity serves as the caller, so the intent H5ShareActivity.start sends can be
        // captured and used to build the page.
        Activity caller = Robolectric.setupActivity(Activity.class);
        H5ShareActivity.start(caller, "/invite.html", "邀请好友", true);
        page = Robolectric.buildActivity(H5ShareActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("邀请好友", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        // The page finished loading: the app asks it for its share info, and the page answers.
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        // The shadow web view loads nothing, so the page-finished callback is called by hand; the
        // app reacts by loading the getShareInfo script URL checked next.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals("javaScript:getShareInfo()", shadow.getLastLoadedUrl());
        // A real 100×100 PNG is stored under the picture path, so downloading the share image
        // succeeds as a decodable picture.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        TestShop.start().pictures.put("/images/invite.png", png.toByteArray());
        final String image = ApiConfig.serviceUrl + "/images/invite.png";
        final WebJsBridge bridge = (WebJsBridge) shadow.getJavascriptInterface("app");
        // The bridge is called on its own thread, as a page's script calls JavaScript interfaces
        // off the main thread. join makes sure the share info is stored before the panel is used.
        Thread script = new Thread(() -> bridge.getShareParame("邀请好友得红包", "注册即送10元", image, LINK));
        script.start();
        script.join();
        click(R.id.share_icon);
        // The share panel is open for every test that follows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.sbv).getVisibility());
    }

    @Test
    public void copyLinkCopiesTheSharedLinkWeChatMissingSaysSo() {
        // Copying needs no installed app; the link on the clipboard is the one the page supplied,
        // not the page's own URL.
        click(R.id.copy_link);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.share_weChat_friends);
        // WeChat is not installed yet in this test, so sharing to WeChat friends stops with a
        // toast.
        assertEquals("未安装应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesToWeChatMomentsAndQqReportTheirResults() throws Exception {
        WeChatLoginTest.install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        click(R.id.share_moment);
        // The share picture loads, then the share goes to WeChat.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestShop.await(() -> !loading.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // The reply's transaction starts with "wxTimeLine" followed by the current time, which
        // identifies it as a reply to a moments share.
        shared.transaction = "wxTimeLine" + System.currentTimeMillis();
        WeChatLoginTest.answerAsWeChat(shared);
        assertEquals("成功分享到朋友圈", ShadowToast.getTextOfLatestToast());
        // A successful share also closes the panel, so the QQ share below must reopen it.
        assertEquals(View.GONE, page.findViewById(R.id.sbv).getVisibility());

        WeChatLoginTest.install("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        click(R.id.share_icon);
        // The next QQ share is answered with ret 0; it has to be queued before the tap that
        // shares.
        Tencent.answerNext(new JSONObject().put("ret", 0));
        click(R.id.share_qq);
        // The QQ reply arrives asynchronously, hence the wait for the toast.
        TestShop.await(() -> "qq 分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.sbv).getVisibility());
    }

    @Test
    public void theBackKeyOnAPageWithHistoryClosesItAsTheTitleBarsBackDoes() {
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        // the user followed a link in the page
        shadowOf(webView).pushEntryToHistory(ApiConfig.serviceUrl + "/invite.html");
        // Two history entries make canGoBack true, so the check below covers the case where the
        // back key could have gone back a page.
        shadowOf(webView).pushEntryToHistory(ApiConfig.serviceUrl + "/invite_rules.html");
        assertTrue(webView.canGoBack());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back closes the page with RESULT_OK instead of going back in the page's history, the
        // same as the title bar's back.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** A tap; ButterKnife takes the next one after the main looper ran. */
    private void click(int id) {
        page.findViewById(id).performClick();
        // Idling the main looper runs the work the tap posted before the next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
