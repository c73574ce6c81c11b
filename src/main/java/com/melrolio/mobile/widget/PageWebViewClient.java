/*
 * The return value inverts UrlRouter.handleUrl: when it returns true the WebView goes on loading
 * the URL, and when it returns false the load is cancelled. The page's current URL is passed as
 * the second argument.
 */
package com.melrolio.mobile.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrolio.mobile.utils.UrlRouter;

/**
 * The WebViewClient of the shop's H5 pages: a link the user follows goes through UrlRouter, which
 * opens the native screen for it; a link no screen takes loads in the page.
 */
public class PageWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !UrlRouter.handleUrl(url, view.getUrl());
    }
}
