/*
 * Shows the goods list as a web page inside a pull-to-refresh frame. onViewCreated sets up refresh
 * and then the web view, which loads the base page. If the arguments carry a "param" string with a
 * query, a second load follows with that query. Pulling down reloads the base page and clears a
 * MainActivity host's pending param. Page progress above 90 ends the refresh. The search bar opens
 * the search screen, and back either switches tabs or closes the activity.
 */
package com.melrolio.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.welriro.shop.R;
import cn.welriro.shop.WebJsBridge;

import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.ui.SearchGoodsActivity;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.widget.PageWebViewClient;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;
import com.melrolio.mobile.widget.webView.YiPinWebView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class GoodsListFragment extends BaseFragment{

    @Bind(R.id.goodsListWebView) YiPinWebView webView;
    @Bind(R.id.ptr_frame_layout) PtrFrameLayout ptrFrameLayout;
    /**
     * A relative page path that loadPage resolves; loadQuery appends a query to it.
     */
    private String pageUrl="/goods_list.html";


    private void initPullToRefresh() {
        // The header view is both shown by the frame and registered for its pull and refresh UI
        // callbacks.
        RefreshHeaderView ptrHeader = new RefreshHeaderView(activity);
        ptrFrameLayout.setHeaderView(ptrHeader);
        ptrFrameLayout.addPtrUIHandler(ptrHeader);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always reloads the bare page and drops any query, so the pending param
                // on MainActivity is cleared to match.
                webView.loadPage(pageUrl);
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setPendingParam("");
                }
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the web view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }
        });
    }

    private void initWebView(){
        // The bridge is exposed to the page's JavaScript under the name "app".
        WebJsBridge jsBridge=new WebJsBridge(activity,null);
        webView.initSettings();
        webView.addJavascriptInterface(jsBridge,"app");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The refresh spinner stops once progress passes 90 instead of waiting for 100.
                if (newProgress > 90) {
                    stopRefreshing();
                }
            }
        });
        webView.setWebViewClient(new PageWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        // The first load is always the bare page; any query load from arguments comes after it.
        webView.loadPage(pageUrl);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_list, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPullToRefresh();
        initWebView();
        // Arguments are read after initWebView, so a "param" query load follows the base page
        // load.
        Bundle bundle= getArguments();
        if(bundle!=null){
            String param= bundle.getString("param");
            // A null, empty or query-less param leaves the base page as loaded.
            loadQuery(param);
        }


    }


    private void stopRefreshing() {
        // Guards the refresh end against a null frame layout field.
        if (ptrFrameLayout != null) {
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }
    }

    public void loadQuery(String param) {
        if (!StringUtils.isEmpty(param)){
            // only a query string is appended to the page url
            if(param.contains("?")) {
                // For example, "?cat=3" loads "/goods_list.html?cat=3", while "cat=3" without "?"
                // is ignored.
                webView.loadPage(pageUrl + param);
            }
        }
    }

    @OnClick({R.id.search_layout,R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                // Opens the search screen from the current host activity.
                SearchGoodsActivity.start(activity);
                break;
            case R.id.btn_back:
                // In the home tab back goes to the home page; a list page of its own closes.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).selectTab(1);
                } else {
                    // Outside MainActivity the list is its own screen, so back closes the host
                    // activity.
                    activity.finish();
                }
                break;
        }

    }
}
