/*
 * Inflates a layout in onCreateView and sets up its web view in onViewCreated, after BaseFragment
 * has bound the view, then loads the home page path.
 */
package com.melrolio.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.welriro.shop.R;
import cn.welriro.shop.WebJsBridge;

import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.widget.PageWebViewClient;
import com.melrolio.mobile.widget.webView.YiPinWebView;

/**
 * The home tab: the shop's home page, with the app bridge, its links routed by UrlRouter.
 */
public class HomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        YiPinWebView webView = (YiPinWebView) view.findViewById(R.id.home_web_view);
        webView.initSettings();
        // Registered before loadPage, so the first page load already sees the JavaScript object
        // named app.
        webView.addJavascriptInterface(new WebJsBridge(activity, null), "app");
        // This client replaces the default one, so link handling goes through PageWebViewClient.
        webView.setWebViewClient(new PageWebViewClient());
        webView.loadPage("/index.html");
    }
}
