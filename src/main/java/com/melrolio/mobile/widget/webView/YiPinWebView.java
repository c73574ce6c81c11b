/*
 * Adds to WebView a settings call and a loader that resolves paths through ApiConfig.absoluteUrl.
 * initSettings must run before loadPage for pages that need script or DOM storage to work on their
 * first load.
 */
package com.melrolio.mobile.widget.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melrolio.mobile.network.ApiConfig;

/**
 * The WebView of the shop's H5 pages: initSettings() turns on what the pages need, loadPage()
 * loads a site path ("/help.html", against ApiConfig.serviceUrl) or a full URL.
 */
public class YiPinWebView extends WebView {

    public YiPinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode fits the page's width to the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void loadPage(String pathOrUrl) {
        loadUrl(ApiConfig.absoluteUrl(pathOrUrl));
    }
}
