/*
 * Drives the WebViewClient of HelpH5Activity's web view with links and checks each decision. True
 * means the app took the link and started a screen, whose Intent the test reads from the
 * activity's shadow; false means the web view loads the link itself. Goods pages pass their
 * numeric id, and the goods list opens the main screen's tab 2 with the query string. The shop's
 * home sends a toIndex action without a tab index, and article details open the share screen with
 * the path relative to the site.
 */
package com.melrolio.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.HelpH5Activity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.ui.H5ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.welriro.shop.R;

/**
 * Links followed in an H5 page go through UrlRouter (the pages' WebViewClient): goods, the goods
 * list, the shop's home and articles open their screens; anything else loads in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void linksOpenTheirScreensOthersStayInThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpH5Activity.class)
                .putExtra("url", "/help.html");
        HelpH5Activity page = Robolectric.buildActivity(HelpH5Activity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.commonWebView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(page);
        // Links are built on the configured service URL so they count as the app's own site.
        String site = ApiConfig.serviceUrl;

        assertTrue(client.shouldOverrideUrlLoading(webView, site + "/goods-12.html"));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), next.getComponent().getClassName());
        // The number between goods- and .html becomes the goods_id extra.
        assertEquals(12, next.getIntExtra("goods_id", 0));

        assertTrue(client.shouldOverrideUrlLoading(webView, site + "/goods_list.html?cat=3"));
        next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index", 0));
        // The query string is passed on unchanged, leading question mark included.
        assertEquals("?cat=3", next.getStringExtra("param"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://m.shopmall.example/"));
        next = shadow.getNextStartedActivity();
        assertEquals("toIndex", next.getStringExtra("action"));
        // The home link carries no tab index, unlike the goods list link.
        assertFalse(next.hasExtra("index"));

        assertTrue(client.shouldOverrideUrlLoading(webView, site + "/findArticles/articles_detail.html?id=5"));
        next = shadow.getNextStartedActivity();
        assertEquals(H5ShareActivity.class.getName(), next.getComponent().getClassName());
        // The source URL is passed without the site prefix.
        assertEquals("/findArticles/articles_detail.html?id=5", next.getStringExtra("sourceUrl"));

        // A goods link without its id, and other pages, load in the page.
        assertFalse(client.shouldOverrideUrlLoading(webView, site + "/goods-.html"));
        // Only the path form routes: goods-2 inside a query string does not.
        assertFalse(client.shouldOverrideUrlLoading(webView, site + "/search.html?kw=goods-2"));
        assertFalse(client.shouldOverrideUrlLoading(webView, site + "/member/member_level.html"));
        // None of the false cases started a screen.
        assertNull(shadow.getNextStartedActivity());
    }
}
