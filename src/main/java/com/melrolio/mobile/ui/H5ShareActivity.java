/*
 * Shows an invite page in a pull-to-refresh web view and lets the user share its link by WeChat,
 * QQ, Qzone or the clipboard. onCreate sets the layout, creates the QQ and WeChat SDK handles,
 * reads the intent extras, then loads the page and registers with EventBus. The order matters:
 * readIntentExtras writes to the bound title and icon views, and the page load needs sourceUrl.
 * Every share button reads the four share fields, which come from the intent and are replaced
 * whenever onAuthResult is called. QQ outcomes arrive through qqListener from onActivityResult,
 * while WeChat outcomes arrive as EventBus strings tagged share_result.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.welriro.shop.AppChecker;
import cn.welriro.shop.R;
import cn.welriro.shop.WebJsBridge;

import com.melrolio.mobile.base.App;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.auth.ThirdPartyAuthListener;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.ShareUtils;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.widget.PageWebViewClient;
import com.melrolio.mobile.widget.BottomPanel.AutoSlideBottomPanel;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;
import com.melrolio.mobile.widget.webView.YiPinWebView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 显示wap版的h5分享页面,即邀请好友页面
 */

public class H5ShareActivity extends BaseActivity implements ThirdPartyAuthListener {
    //分享底部面板
    @Bind(R.id.sbv)
    AutoSlideBottomPanel sbv;
    //分享图标
    @Bind(R.id.share_icon)
    ImageView imageView;
    //h5网页
    @Bind(R.id.web_view)
    YiPinWebView webView;
    //下拉刷新布局
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    /**
     * Starts as headTitle and may later be replaced by the page title, depending on fromShare.
     */
    @Bind(R.id.title_text)
    TextView textView;
    //资源url
    private String sourceUrl = "";
    /**
     * Local title from the intent. When it is non-empty and fromShare is false, page titles never
     * replace it.
     */
    private String headTitle = "";
    /**
     * Only decides whether the share icon is visible or gone; it is read once in readIntentExtras.
     */
    private boolean iconShow = false;
    /**
     * Package-private and read by the anonymous web and refresh clients. When true, back steps
     * through page history, the title follows the page, and pull-to-refresh reloads nothing.
     */
    boolean fromShare;
    //分享地址
    private String shareUrl = "";
    //分享图片
    private String shareImageUrl = "";
    //分享标题
    private String shareTitle = "";
    //分享描像
    private String shareDesc = "";
    //微信分享
    private IWXAPI wxApi;
    //QQ分享
    private Tencent tencent;
    /**
     * Shared by the QQ and Qzone share calls and by onActivityResult. Every outcome hides the
     * bottom panel, but only success and error show a toast.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            showToast("qq 分享成功");
            sbv.hide();
        }

        @Override
        public void onError(UiError uiError) {
            showToast("分享失败");
            sbv.hide();
        }

        @Override
        public void onCancel() {
            sbv.hide();
        }

    };

    /**
     * One handler for all bound ids. The plain share buttons check that the app is installed
     * before sharing, while the _wx and _qq variants call the share methods directly. Every copy
     * variant puts the current shareUrl on the clipboard.
     */
    @OnClick({
            R.id.title_back,
            R.id.share_icon,
            R.id.share_weChat_friends,
            R.id.share_moment,
            R.id.share_qq,
            R.id.share_qZone,
            R.id.copy_link,
            R.id.share_weChat_friends_wx,
            R.id.share_moment_wx,
            R.id.copy_link_wx,
            R.id.share_qq_qq,
            R.id.share_qZone_qq,
            R.id.copy_link_qq,
            R.id.copy_link_fz,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the bottom share panel through onAuthCancel, which posts sbv.show() to the UI
            // thread.
            case R.id.share_icon:
                onAuthCancel();
                break;
            case R.id.title_back:
                // Back moves through web history only in share mode and only when history exists.
                // Otherwise the activity finishes with RESULT_OK.
                if (webView.canGoBack() && fromShare) {
                    webView.goBack();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.share_weChat_friends:
                // This is a package-level check; shareToWeChat then also checks for the specific
                // WeChat share component.
                if (App.isWeChatInstalled(getApplicationContext())) {
                    shareToWeChat(false);//分享给朋友
                } else {
                    showToast("未安装应用");
                }
                break;
            case R.id.share_moment:
                if (App.isWeChatInstalled(getApplicationContext())) {
                    shareToWeChat(true);//分享至朋友圈
                } else {
                    showToast("未安装应用");
                }
                break;
            case R.id.share_qq:
                if (App.isQqInstalled(getApplicationContext())) {
                    // Passes the current field values explicitly, so whatever onAuthResult last
                    // stored is what gets shared.
                    shareToQq(shareUrl, shareImageUrl, shareTitle, shareDesc);//分享qq
                } else {
                    showToast("未安装应用");
                }
                break;
            case R.id.share_qZone:
                if (App.isQqInstalled(getApplicationContext())) {
                    shareToQzone();//分享至qq空间
                } else {
                    showToast("未安装应用");
                }
                break;
            case R.id.copy_link:
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                // Uses a null clip label. The copied text is whatever the intent or onAuthResult
                // last stored in shareUrl.
                cmb.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                showToast("复制链接成功，你可以去粘贴分享了！");//复制链接
                break;
            // No install check here; shareToWeChat still refuses with a toast if the WeChat share
            // component is absent.
            case R.id.share_weChat_friends_wx:
                shareToWeChat(false);//微信分享给朋友
                break;
            case R.id.share_moment_wx:
                shareToWeChat(true);//微信分享至朋友圈
                break;
            case R.id.copy_link_wx:
                ClipboardManager cmb1 = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                cmb1.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                showToast("复制链接成功，你可以去粘贴分享了！");
                break;
            // Calls the QQ SDK without checking whether QQ is installed.
            case R.id.share_qq_qq:
                shareToQq(shareUrl, shareImageUrl, shareTitle, shareDesc);
                break;
            case R.id.share_qZone_qq:
                shareToQzone();
                break;
            case R.id.copy_link_qq:
                ClipboardManager cmb2 = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                cmb2.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                showToast("复制链接成功，你可以去粘贴分享了！");
                break;
            case R.id.copy_link_fz:
                ClipboardManager cmb3 = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                cmb3.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                showToast("复制链接成功，你可以去粘贴分享了！");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every later step touches views bound to this layout.
        setContentView(R.layout.activity_invite_share);
        initSdks();
        readIntentExtras();
        initWebView();
        registerEventBus();
    }

    /**
     * 当前的activity启动的时候调用
     */
    private void initWebView() {
        // Settings are applied before the first load so the page loads with them.
        webView.initSettings();
        webView.loadPage(sourceUrl);
        WebJsBridge bridge = new WebJsBridge(this, null);
        webView.addJavascriptInterface(bridge, "app");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, so the pull-to-refresh spinner stops once progress
                // passes 90, slightly before the page reports completion.
                if (newProgress > 90) {
                    stopRefreshIfReady();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //来自分享时使用网页标题，否则只在没有本地标题的时候使用网页标题
                if (fromShare) {
                    textView.setText(title);
                } else if (StringUtils.isEmpty(headTitle)) {
                    // In share mode the title is set without this null check; outside it, the page
                    // title is shown only when there is no local title.
                    if (null != textView) {
                        textView.setText(title);//没有本地头部才显示title名称
                    }
                }
            }


        });

        webView.setWebViewClient(new PageWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Asks the page to run its getShareInfo function after every finished load,
                // including back navigations and refreshes.
                view.loadUrl("javaScript:getShareInfo()");
                if (fromShare) {
                    textView.setText(view.getTitle());
                }
            }
        });

        initPullToRefresh();

    }

    /**
     * Leaves out the fromShare extra, so the page opens with fromShare false: back finishes the
     * activity and refresh reloads sourceUrl.
     */
    public static void start(Activity activity, String sourceUrl, String headTitle, boolean iconShow) {
        Intent intent = new Intent(activity, H5ShareActivity.class);
        intent.putExtra("sourceUrl", sourceUrl);
        intent.putExtra("headTitle", headTitle);
        intent.putExtra("iconShow", iconShow);
        activity.startActivity(intent);
    }

    /**
     * Always stores true for fromShare, so the page opens in share mode.
     */
    public static void startFromShare(Activity activity, String sourceUrl, String headTitle, boolean iconShow, boolean fromShare) {
        Intent intent = new Intent(activity, H5ShareActivity.class);
        intent.putExtra("sourceUrl", sourceUrl);
        intent.putExtra("headTitle", headTitle);
        intent.putExtra("iconShow", iconShow);
        intent.putExtra("fromShare", true);
        activity.startActivity(intent);
    }

    private void initPullToRefresh() {

        //设置ptr内部的下拉刷新组件
        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(this);
        // The header is both the layout's header view and a UI handler, so it animates as the pull
        // progresses.
        ptrFrameLayout.setHeaderView(refreshHeaderView);
        ptrFrameLayout.addPtrUIHandler(refreshHeaderView);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the web view, not the content argument, so a pull starts only when the
                // page is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the original sourceUrl rather than the current page. The spinner is
                // stopped later by stopRefreshIfReady; in share mode it is ended at once.
                if (!fromShare) {
                    webView.loadPage(sourceUrl);
                } else {
                    ptrFrameLayout.refreshComplete();
                }
            }

        });

    }

    /**
     * 把分享的图片加载下来，并截取成缩略图分享到对应平台
     */
    private void loadAndShareImage(final boolean moment) {
        // With no image URL, the WeChat share stops here, because the WeChat share needs a
        // thumbnail bitmap.
        if (TextUtils.isEmpty(shareImageUrl)) {
            showToast("分享图片地址未获取");
        } else {
            showLoading("加载图片.....");
            ImageLoader.getInstance().loadBitmap(this, shareImageUrl, 100, new ImageLoader.BitmapCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure() {
                    // The loading dialog is hidden on both outcomes so it cannot stay open.
                    H5ShareActivity.this.showToast("分享图片加载失败");
                    H5ShareActivity.this.hideLoading();
                }

                @Override
                public void onSuccess(Bitmap result) {
                    H5ShareActivity.this.hideLoading();
                    // The WeChat outcome comes back later through the share_result EventBus tag,
                    // not from this call.
                    shareTransaction = ShareUtils.shareWebpage(wxApi, shareUrl, result, shareTitle, shareDesc, moment);
                }
            });

        }
    }

    /**
     * Holds the value ShareUtils.shareWebpage returned for the latest WeChat share.
     */
    private String shareTransaction = "";

    /**
     * sdk初始化
     */
    private void initSdks() {
        // The null guards make this safe to call again. onDestroy releases both handles and sets
        // them back to null.
        if (tencent == null) {
            //QQ分享
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        if (wxApi == null) {
            //微信分享
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * 获取intent
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra gives null and overwrites the "" default. For example, start() puts no
        // share extras, so shareUrl stays null until onAuthResult sets it.
        sourceUrl = intent.getStringExtra("sourceUrl");
        shareUrl = intent.getStringExtra("shareUrl");
        shareImageUrl = intent.getStringExtra("shareImg");
        shareTitle = intent.getStringExtra("shareTile");
        shareDesc = intent.getStringExtra("desc");
        headTitle = intent.getStringExtra("headTitle");
        iconShow = intent.getBooleanExtra("iconShow", false);
        fromShare = intent.getBooleanExtra("fromShare", false);
        // Needs the views already bound, which is why this runs after setContentView.
        textView.setText(headTitle);
        if (iconShow) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 如果可以，则停止刷新
     */
    private void stopRefreshIfReady() {

        // Progress callbacks fire on every load, so completion is signalled only while a refresh
        // is actually running.
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }

    }

    /**
     * 分享至qq空间
     */
    private void shareToQzone() {

        final Bundle qZProp = new Bundle();
        qZProp.putInt("req_type", 1);
        qZProp.putString("title", shareTitle);
        qZProp.putString("summary", shareDesc);
        qZProp.putString("targetUrl", shareUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareImageUrl);
        qZProp.putStringArrayList("imageUrl", imageUrls);
        // The result comes back through qqListener once onActivityResult forwards it.
        tencent.shareToQzone(H5ShareActivity.this, qZProp, qqListener);

    }

    /**
     * 向activity注册EventBus
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 发送消息给微信的返回码
     */
    @Subscriber(tag = "share_result")
    private void shareResult(String string) {
        LogUtils.info("H5ShareActivity.java");
        // Only the two success strings hide the panel; after a failure or cancel it stays open so
        // the user can retry.
        switch (string) {
            case "shareSuccess":
                showToast("成功分享到朋友圈");
                sbv.hide();
                break;
            case "shareFriends":
                showToast("成功发送给好友");
                sbv.hide();
                break;
            case "shareFailure":
                showToast("分享失败了");
                break;
            case "shareCancel":
                showToast("你取消了");
                break;

        }
    }

    @Override
    public void onAuthResult(String shareUrl, String shareImg, String shareTitle, String shareDesc) {
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImg;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
    }

    /**
     * 微信分享
     */
    public void shareToWeChat(final boolean moment) {
        // Checks for the exact WeChat share component, then loads the thumbnail; the actual send
        // happens in the image callback.
        if (!AppChecker.isActivityInstalled(H5ShareActivity.this, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")) {
            showToast("未安装客户端");
        } else {
            loadAndShareImage(moment);
        }
    }

    @Override
    public void onAuthCancel() {
        // Posting to the UI thread lets this run from any thread; on the main thread, as from
        // onClick, it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sbv.show();
            }
        });
    }

    /**
     * qq分享
     */
    public void shareToQq(String targetUrl, String imgUrl, String title, String desc) {
        Bundle bundle = new Bundle();
        // Uses the default QQ share type with empty appName and cflag; the image is passed as a
        // URL, not a bitmap.
        bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString("title", title);
        bundle.putString("summary", desc);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("appName", "");
        bundle.putString("cflag", "");
        tencent.shareToQQ(H5ShareActivity.this, bundle, qqListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the QQ SDK so it can call qqListener for shares it started.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == 0) {
            if (resultCode == 0) {
                Tencent.handleResultData(data, qqListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before teardown so no share_result message reaches a destroyed
        // activity, then releases both SDK handles.
        EventBus.getDefault().unregister(this);
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
            wxApi = null;
        }
        if (tencent != null) {
            tencent.releaseResource();
            tencent = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // as the title bar's back: back in the page's history only when opened from sharing
            onClick(findViewById(R.id.title_back));
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

}
