/*
 * Shows one web page in a web view whose address comes from the "url" intent extra, and keeps a
 * title bar in step with the page title. onCreate binds the views, reads the address and looks up
 * titleText before it calls initWebView, because the web callbacks write to titleText and loadPage
 * needs url. The title-bar back button and the hardware back key both step back through the page
 * history first. The screen closes only when no history remains.
 */
package com.melrolio.mobile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welriro.shop.R;
import cn.welriro.shop.WebJsBridge;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.widget.PageWebViewClient;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.melrolio.mobile.widget.webView.YiPinWebView;

public class HelpH5Activity extends BaseActivity {

    @Bind(R.id.commonWebView)
    YiPinWebView webView;
    @Bind(R.id.ldvRealOrder)
    PtrFrameLayout ptrFrameLayout;
    TextView titleText;

    private String url;

    /*初始化html5*/
    private void initWebView() {
        WebJsBridge jsBridge = new WebJsBridge(this, null);
        webView.initSettings();
        // Pages can call the bridge through the global JavaScript object "app".
        webView.addJavascriptInterface(jsBridge, "app");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleText.setText(title);
            }
        });

        webView.setWebViewClient(new PageWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Writes the title again once loading ends, using whatever title the view holds at
                // that point.
                titleText.setText(view.getTitle());
            }
        });

        webView.loadPage(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        titleText = (TextView) findViewById(R.id.title_text);
        initWebView();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack())
                    webView.goBack();
                else{
                    // With no history left, the caller receives RESULT_OK before the screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 表示按返回键时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                // Returning true consumes the key, so the activity stays open. Without history the
                // key falls through to the default handling.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
