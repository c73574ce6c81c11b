/*
 * Supplies one page to a pull-to-next container and shows a URL in a web view. getLayoutViewId
 * names the layout, and onBindView finds the web view in it, sets it up, links a WebJsBridge for
 * page scripts, and loads the URL given to the constructor.
 */
package com.melrolio.mobile.model.viewModel;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.welriro.shop.R;
import cn.welriro.shop.WebJsBridge;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.widget.PageWebViewClient;
import com.melrolio.mobile.widget.webView.YiPinWebView;
import com.pulltonextlayout.PullToNextView;
import com.pulltonextlayout.model.PullToNextModel;

public class OtherViewModel extends PullToNextModel {

    String url;
    YiPinWebView goodsWebView;
    GoodsActivity goodsActivity;

    public OtherViewModel(GoodsActivity goodsActivity, String url) {
        this.goodsActivity = goodsActivity;
        this.url = url;
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    public void onBindView(int position, View itemView, PullToNextView wrapper) {
        // Reassigned on every bind, so the field points at the most recently bound view.
        goodsWebView = (YiPinWebView) itemView.findViewById(R.id.goodsWebView);

        WebJsBridge webJsBridge = new WebJsBridge(goodsActivity, null);

        goodsWebView.initSettings();
        // Added before loadPage because an injected object is visible only to pages loaded after
        // the call; scripts reach it as window.app.
        goodsWebView.addJavascriptInterface(webJsBridge,
                "app");
        goodsWebView.setWebViewClient(new PageWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        goodsWebView.setWebChromeClient(new WebChromeClient());

        goodsWebView.loadPage(url);

        // A clickable item view consumes the touches it receives instead of leaving them
        // unhandled.
        itemView.setClickable(true);
    }
}
