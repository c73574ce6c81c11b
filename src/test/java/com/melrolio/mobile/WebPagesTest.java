/*
 * Checks two web screens built on R.id.commonWebView. A relative "url" extra is loaded against
 * ApiConfig.serviceUrl, and the chrome client's onReceivedTitle replaces the title bar text. The
 * title bar's back button calls goBack while the web view has history, and only once it has none
 * does it finish with RESULT_OK. The help screen is started directly with an intent, while the
 * member-center screen goes through its static start().
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrolio.mobile.network.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.welriro.shop.R;

/**
 * The web screens: a site path loads from the shop's site, the title follows the page, back walks
 * the page history before it closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void helpPageLoadsFromTheSiteAndBackWalksItsHistory() {
        // The extra is a site path only; the screen prefixes ApiConfig.serviceUrl when it loads
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpH5Activity.class)
                .putExtra("url", "/help.html");
        HelpH5Activity page = Robolectric.buildActivity(HelpH5Activity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.commonWebView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(ApiConfig.serviceUrl + "/help.html", shadow.getLastLoadedUrl());
        // Simulates the page reporting its title through the WebChromeClient the screen
        // registered.
        shadow.getWebChromeClient().onReceivedTitle(webView, "帮助中心");
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        // The user followed a link in the page: back returns to the help page, then closes.
        shadow.pushEntryToHistory(ApiConfig.serviceUrl + "/help.html");
        // With two history entries the shadow can go back once. After that one goBack it sits on
        // the first entry and can no longer go back, so the second press finishes the screen.
        shadow.pushEntryToHistory(ApiConfig.serviceUrl + "/help/faq.html");
        page.findViewById(R.id.title_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.title_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void pageWithTitleShowsItUntilThePageTitleArrives() {
        // A bare Activity serves as the caller, so start() is checked only by the intent it
        // produces.
        Activity caller = Robolectric.setupActivity(Activity.class);
        MemberCenterH5Activity.start(caller, "退货政策", "/member/return_agree.html");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MemberCenterH5Activity page = Robolectric.buildActivity(MemberCenterH5Activity.class, intent).setup().get();
        TextView title = (TextView) page.findViewById(R.id.title_text);
        // The title passed to start() shows before the page reports one; the page's own title then
        // replaces it.
        assertEquals("退货政策", title.getText().toString());
        WebView webView = (WebView) page.findViewById(R.id.commonWebView);
        assertEquals(ApiConfig.serviceUrl + "/member/return_agree.html", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "退换货协议");
        assertEquals("退换货协议", title.getText().toString());
    }
}
