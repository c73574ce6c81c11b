/*
 * Shows a web page in a WebView under a title bar, taking the URL and first title from the intent
 * that start builds. The page can call into the app through a bridge exposed to JavaScript as
 * "app", and the title bar then follows the page's own title. Both the back arrow and the back key
 * step back through the page history before the screen closes.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 会员中心H5页面
 */

public class MemberCenterH5Activity extends BaseActivity {

    @Bind(R.id.commonWebView)
    YiPinWebView webView;

    /**
     * Not bound by ButterKnife, so it is looked up in onCreate before loadPage installs the
     * callbacks that write to it.
     */
    TextView titleView;

    @Bind(R.id.ldvRealOrder)
    PtrFrameLayout ptrFrameLayout;

    String pageTitle;
    private String pageUrl;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, MemberCenterH5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private void loadPage() {
        WebJsBridge jsBridge = new WebJsBridge(this, null);
        webView.initSettings();
        // Added before the load at the end of this method, so the page's scripts can reach "app"
        // from the first load.
        webView.addJavascriptInterface(jsBridge, "app");
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
        // onPageFinished sets the title from the page as well, replacing the intent's title even
        // when onReceivedTitle never fired.
        webView.setWebViewClient(new PageWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                titleView.setText(view.getTitle());
            }
        });
        webView.loadPage(pageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        ButterKnife.bind(this);

        Intent intent = this.getIntent();
        pageUrl = intent.getStringExtra("url");
        titleView = (TextView) findViewById(R.id.title_text);
        pageTitle = intent.getStringExtra("title");
        titleView.setText(pageTitle);

        loadPage();

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // With no history left, the screen finishes with RESULT_OK.
                    MemberCenterH5Activity.this.setResult(RESULT_OK);
                    MemberCenterH5Activity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while page history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {   // 表示按返回键
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
