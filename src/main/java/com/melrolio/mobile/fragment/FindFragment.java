/*
 * Shows an article list as a web page inside a pull-to-refresh frame, with a back button that
 * switches MainActivity to tab 1. onViewCreated sets up the frame before the web view, and the web
 * view loads articlePath right away. A pull loads the same path again. The refresh indicator is
 * closed through stopRefresh as soon as load progress passes 90, not when the page finishes.
 */
package com.melrolio.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Bind;

import cn.welriro.shop.R;
import cn.welriro.shop.WebJsBridge;

import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.widget.PageWebViewClient;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;
import com.melrolio.mobile.widget.webView.YiPinWebView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class FindFragment extends BaseFragment {


    @Bind(R.id.title_back)
    ImageView back_btn;
    @Bind(R.id.findWebView)
    YiPinWebView webView;
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    /**
     * Path handed to YiPinWebView.loadPage on first show and on every pull.
     */
    private String articlePath = "/findArticles/articles_list.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPtrFrame();
        initWebView();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).selectTab(1);
            }
        });
    }

    private void initPtrFrame() {
        RefreshHeaderView header = new RefreshHeaderView(activity);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                webView.loadPage(articlePath);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the web view itself can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }
        });
    }


    private void initWebView() {
        WebJsBridge webJsBridge = new WebJsBridge(activity, null);
        webView.initSettings();
        //添加其他api
        webView.addJavascriptInterface(webJsBridge, "app");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 91 or more ends the refresh. During a normal load no refresh is
                // running, so stopRefresh changes nothing.
                if (newProgress > 90) {
                    stopRefresh();
                }
            }
        });
        //重写webClient
        webView.setWebViewClient(new PageWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //加载网页
        webView.loadPage(articlePath);
    }

    //刷新完毕
    private void stopRefresh() {
        // The field is null once the views are unbound.
        if (ptrFrameLayout == null) return;
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }
}
