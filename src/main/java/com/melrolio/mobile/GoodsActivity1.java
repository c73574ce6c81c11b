/*
 * Shows one goods item. The goods id from the intent builds the page path for the web view, while
 * the presenter loads goods info, specs and cart count and reports back through the view methods
 * here to fill price, stock, spec text and the cart badge. A spec bottom sheet, a share dialog and
 * a login prompt are all driven from one onClick switch. Buy and collect need login: when logged
 * out they keep their inputs and start login for a result, and onActivityResult replays them for
 * request codes 110 and 112.
 */
package com.melrolio.mobile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.AppChecker;
import cn.welriro.shop.R;

import com.melrolio.mobile.adapter.SpecTagAdapter;
import com.melrolio.mobile.base.App;
import com.melrolio.mobile.base.auth.ThirdPartyAuthListener;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.model.Product;
import com.melrolio.mobile.model.SpecGroup;
import com.melrolio.mobile.model.SpecValue;
import com.melrolio.mobile.network.modle.GoodsInfo;
import com.melrolio.mobile.presenter.GoodsDetailPresenter;
import com.melrolio.mobile.utils.DialogUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.MyBottomSheetBehavior;
import com.melrolio.mobile.utils.SessionManager;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.widget.BadgeView;
import com.melrolio.mobile.widget.flowlayout.TagFlowLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;
import com.melrolio.mobile.widget.webView.YiPinWebView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Goods detail screen: the page body is a web view, the spec picker is a bottom sheet, and the
 * bottom bar holds cart, collect and buy buttons. All goods state lives in the presenter, and
 * every ((GoodsDetailPresenter) presenter) cast relies on createPresenter returning a
 * GoodsDetailPresenter.
 */
@Deprecated
@SuppressLint("AddJavascriptInterface")
public class GoodsActivity1 extends BasePresenterActivity implements SpecTagAdapter.SpecSelectListener,
        GoodsDetailPresenter.GoodsDetailView, ThirdPartyAuthListener {

    @Bind(R.id.bottom_sheet_nested_scroll_view)
    NestedScrollView bottomSheetNestedScrollView;
    @Bind(R.id.bottom_sheet_layout)
    LinearLayout bottomSheetLayout;
    @Bind(R.id.spec_layout)
    LinearLayout specLayout;
    @Bind(R.id.goods_img)
    ImageView imageView;
    /**
     * Cast in initBottomSheet, so the behavior attached to bottomSheetLayout must be a
     * MyBottomSheetBehavior. It is null until then, which toggleBottomSheet and onBackPressed
     * check for.
     */
    private MyBottomSheetBehavior bottomSheetBehavior;
    @Bind(R.id.hid_txt)
    TextView hidTxt;
    @Bind(R.id.goods_price_txt)
    TextView goodsPriceTxt;
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.cart_single_product_et_num)
    TextView productNumTxt;
    @Bind(R.id.store_txt)
    TextView storeTxt;
    @Bind(R.id.collect_img)
    ImageView collectImg;
    @Bind(R.id.goods_detail_bottom_cart_btn)
    View btnCart;
    /**
     * Created in initBadge over btnCart; showCartCount uses it without a null check.
     */
    private BadgeView cartBadge;
    @Bind(R.id.share_icon)
    ImageView shareIcon;
    @Bind(R.id.mask_view)
    View maskView;
    @Bind(R.id.goodsWebView)
    YiPinWebView webView;
    @Bind(R.id.spec_txt)
    TextView specTxt;
    /**
     * Relative page path built in onCreate; for example, goods id 42 gives /goods-42.html. It is
     * reloaded into the web view on each pull-to-refresh.
     */
    private String pageUrl;
    /**
     * Stays 0 when the intent has no goods_id extra. Every presenter load, collect and buy uses
     * it.
     */
    private int goodsId = 0;
    /**
     * Set in onCreate and read by SharePanel, a static nested class with no activity reference of
     * its own, for its install checks and toasts.
     */
    private static Context sContext;
    /**
     * shareUrl, shareTitle and shareSummary arrive through onAuthResult, and imageUrl through
     * showDefaultImage. The share icon opens the dialog only once both URLs are non-empty.
     */
    private String shareUrl = "";
    private String imageUrl = "";
    private String shareTitle = "";
    private String shareSummary = "";
    /**
     * Created in initShareSdks and released in onDestroy. shareToQQ and shareToQzone call it
     * without a null check.
     */
    private Tencent mTencent;
    /**
     * Built lazily by toggleShareDialog on first use; other code reaches it only through that
     * method.
     */
    private BottomSheetDialog shareDialog;
    /**
     * The product last taken from a multi-spec selection (on add-to-cart or buy) or from
     * showDefaultImage for a single spec. setQuantity caps the count at its stock, and
     * onActivityResult reads its id.
     */
    private Product product;
    /**
     * Holds the confirm dialog's view, with the Dialog in its tag. It is built once and reused for
     * later prompts.
     */
    private View loginDialog;
    /**
     * Created once in initShareSdks; unregistered, detached and nulled in onDestroy.
     */
    private IWXAPI wxApi;

    /**
     * Receives QQ and Qzone share outcomes. Completion and error both toggle the share dialog,
     * which closes it if it is still showing; a cancel only shows a toast.
     */
    private IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
            showToast("取消了分享");
        }

        @Override
        public void onComplete(Object o) {
            showToast("qq 分享成功");
            toggleShareDialog();
        }

        @Override
        public void onError(UiError uiError) {
            showToast("取消失败");
            toggleShareDialog();
        }
    };

    /**
     * Runs on every resume. A logged-out user sees the spec text kept in the session, and a
     * logged-in one gets a fresh cart count, so the badge is reloaded each time the screen comes
     * back.
     */
    private void syncLoginState() {
        if (!isLoggedIn()) {
            setSpecText(SessionManager.getInstance().getSpecText());
        } else {
            ((GoodsDetailPresenter) presenter).loadCartCount();
        }
    }

    /**
     * Asks the presenter for a spec group that has no choice yet and names it in a toast. When the
     * presenter returns null, nothing is shown.
     */
    private void showSpecPrompt() {
        SpecGroup specGroup = ((GoodsDetailPresenter) presenter).getUnselectedSpecGroup();
        if (specGroup != null) {
            showToast("请选择:" + specGroup.getSpec_name());
        }
    }

    /**
     * Static, so it holds no activity reference. It reaches a Context through sContext and reports
     * actions only through its listener.
     */
    static class SharePanel {
        /**
         * One callback per share target. For the plain IDs the panel calls these only after its
         * own app-installed check.
         */
        interface ShareActionListener {
            void shareWeChatFriends();

            void shareMoment();

            void shareQq();

            void shareQZone();

            void copyLink();
        }

        private ShareActionListener listener;

        /**
         * Binds the twelve click IDs inside view, so the view passed in must contain all of them.
         * The caller keeps no reference to the panel; the bound listeners keep it reachable.
         */
        SharePanel(View view, ShareActionListener listener) {
            ButterKnife.bind(this, view);
            this.listener = listener;
        }

        @OnClick({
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
            // The four plain share IDs check that the app is installed and show a toast instead of
            // sharing. The suffixed _wx and _qq share IDs call the listener directly with no
            // check, and all five copy-link IDs do the same thing.
            switch (view.getId()) {
                case R.id.share_weChat_friends:
                    // The install check uses the application context and the toast uses sContext
                    // itself, so sContext must already be set, which onCreate does before the
                    // dialog can exist.
                    if (!App.isWeChatInstalled(sContext.getApplicationContext())) {
                        Toast.makeText(sContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.shareWeChatFriends();
                    }
                    break;
                case R.id.share_moment:
                    if (!App.isWeChatInstalled(sContext.getApplicationContext())) {
                        Toast.makeText(sContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.shareMoment();
                    }
                    break;
                case R.id.share_qq:
                    if (!App.isQqInstalled(sContext.getApplicationContext())) {
                        Toast.makeText(sContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.shareQq();
                    }
                    break;
                case R.id.share_qZone:
                    if (!App.isQqInstalled(sContext.getApplicationContext())) {
                        Toast.makeText(sContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.shareQZone();
                    }
                    break;
                case R.id.copy_link:
                    listener.copyLink();
                    break;
                case R.id.share_weChat_friends_wx:
                    listener.shareWeChatFriends();
                    break;
                case R.id.share_moment_wx:
                    listener.shareMoment();
                    break;
                case R.id.copy_link_wx:
                    listener.copyLink();
                    break;
                case R.id.share_qq_qq:
                    listener.shareQq();
                    break;
                case R.id.share_qZone_qq:
                    listener.shareQZone();
                    break;
                case R.id.copy_link_qq:
                    listener.copyLink();
                    break;
                case R.id.copy_link_fz:
                    listener.copyLink();
                    break;
            }
        }
    }

    /**
     * Takes the behavior from the dialog's design_bottom_sheet view, so it has to run after
     * setContentView. When the sheet is swiped fully hidden, the dialog is dismissed and the state
     * reset to collapsed, so the next show starts collapsed instead of hidden.
     */
    private void setupDialogBottomSheet() {
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) shareDialog.getDelegate()
                .findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    shareDialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Inflates the share layout with no parent and gives it to a SharePanel whose listener maps
     * each action to a share method, then sets it as the dialog content. The share fields are read
     * at click time, not when the dialog is built, so later onAuthResult or showDefaultImage
     * updates still apply.
     */
    private void initShareDialog() {
        shareDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.include_share_layout1, null, false);
        new SharePanel(dialogView, new SharePanel.ShareActionListener() {
            @Override
            public void shareWeChatFriends() {
                shareToWeChat(false);
            }

            @Override
            public void shareMoment() {
                shareToWeChat(true);
            }

            @Override
            public void shareQq() {
                shareToQQ(shareUrl, imageUrl, shareTitle, shareSummary);
            }

            @Override
            public void shareQZone() {
                shareToQzone(shareUrl, imageUrl, shareTitle, shareSummary);
            }

            @Override
            public void copyLink() {
                // Copies shareUrl to the clipboard as plain text with a null label.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                showToast("复制链接成功，你可以去粘贴分享了！");
            }
        });
        shareDialog.setContentView(dialogView);
        setupDialogBottomSheet();
    }

    /**
     * Creates the dialog on the first call, then flips it between shown and dismissed. Callers
     * that only want it closed, such as the share result handlers, depend on it showing at that
     * moment.
     */
    private void toggleShareDialog() {
        if (shareDialog == null) {
            initShareDialog();
        }
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            shareDialog.show();
        }
    }

    /**
     * Maps the sheet's slide offset onto a dim level up to 0.6. Offset 1 gives alpha 0.6 and 0.5
     * gives 0.3. Offset 0 gives alpha 0 and sets the mask GONE, so it no longer takes touches over
     * the content.
     */
    private void updateMaskAlpha(float offset) {
        if (maskView.getVisibility() != View.VISIBLE) {
            maskView.setVisibility(View.VISIBLE);
        }
        float alpha = offset * 0.6f;
        maskView.setAlpha(alpha);
        if (alpha == 0.0f) {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Qzone gets the image as a one-element string list under imageUrl, while shareToQQ passes a
     * single string. Results go to qqListener.
     */
    private void shareToQzone(String targetUrl, String image, String title, String summary) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(image);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(GoodsActivity1.this, params, qqListener);
    }

    /**
     * Buys the product now. When logged out it opens login with request 110, and
     * onActivityResult resumes the purchase after a successful login.
     */
    private void buyProduct(int productId) {
        if (isLoggedIn()) {
            ((GoodsDetailPresenter) presenter).buyNow(goodsId, productId, ((GoodsDetailPresenter) presenter).getBuyCount());
        } else {
            LoginActivity.startLoginForResult(GoodsActivity1.this, 110);
        }
    }

    /**
     * Handles share outcomes posted on the default EventBus with tag share_result, only while
     * registered between onCreate and onDestroy. The two success strings toggle the dialog, cancel
     * and failure leave it open, and any other string is ignored.
     */
    @Subscriber(tag = "share_result")
    private void shareResult(String result) {
        LogUtils.info("GoodsActivity.java");
        switch (result) {
            case "shareSuccess":
                showToast("成功分享到朋友圈");
                toggleShareDialog();
                break;
            case "shareFriends":
                showToast("成功发送给好友");
                toggleShareDialog();
                break;
            case "shareCancel":
                showToast("你取消了");
                break;
            case "shareFailure":
                showToast("分享失败了");
                break;
        }
    }

    /**
     * Attaches the badge to the bound btnCart view, so it runs only after views are bound, and
     * gives it a small white-on-circle style.
     */
    private void initBadge() {
        cartBadge = new BadgeView(this, btnCart);
        cartBadge.setTextSize(9);
        cartBadge.setBadgeMargin(0, 0);
        Drawable background = ContextCompat.getDrawable(this, R.drawable.shape_circle_badge);
        cartBadge.setBackgroundDrawable(background);
        int color = ContextCompat.getColor(this, R.color.white_bg);
        cartBadge.setTextColor(color);
        cartBadge.setGravity(Gravity.CENTER);
    }

    /**
     * A new Tencent instance is created on each call, but the WeChat API is created and registered
     * only while wxApi is null.
     */
    private void initShareSdks() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Unregisters from EventBus first so no share result is handled during teardown. The web view
     * is paused before destroy, and each SDK handle is released and nulled before super.onDestroy
     * runs.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.onPause();
            webView.destroy();
            webView = null;
        }
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
            wxApi = null;
        }
        if (mTencent != null) {
            mTencent.releaseResource();
            mTencent = null;
        }
        super.onDestroy();
    }

    /**
     * Gets the behavior attached to the sheet layout, feeds its slide offset to the mask and turns
     * off nested scrolling on the inner scroll view. It then starts the spec load, whose groups
     * come back through showSpecGroup; toggleBottomSheet refuses to open until the presenter
     * reports the specs loaded.
     */
    private void initBottomSheet() {
        bottomSheetBehavior = (MyBottomSheetBehavior) BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                updateMaskAlpha(slideOffset);
            }
        });
        bottomSheetNestedScrollView.setNestedScrollingEnabled(false);
        ((GoodsDetailPresenter) presenter).loadGoodsSpec(goodsId);
    }

    /**
     * Builds the prompt once and relies on the returned view's tag holding its Dialog. Confirm
     * starts login with request code 112, which onActivityResult answers by replaying the stored
     * collect request; cancel only dismisses.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = DialogUtils.showConfirmDialog(this, "请先登录", "取消", "登陆", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = (Dialog) loginDialog.getTag();
                    switch (view.getId()) {
                        case R.id.cancel_btn:
                            dialog.dismiss();
                            break;
                        case R.id.confirm_btn:
                            LoginActivity.startLoginForResult(GoodsActivity1.this, 112);
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
        ((Dialog) loginDialog.getTag()).show();
    }


    private void initPlaceholder() {


    }

    /**
     * The header view is both the displayed header and a UI handler, so it follows the pull
     * progress. The web page is loaded only from onRefreshBegin, so the first page load depends on
     * the refresh that autoRefresh requests. Each refresh clears the spec rows before reloading
     * info and specs, so new groups do not stack under the old ones.
     */
    private void initPullToRefresh() {
        RefreshHeaderView mPullToRefreshView = new RefreshHeaderView(this);
        ptrFrameLayout.setHeaderView(mPullToRefreshView);
        ptrFrameLayout.addPtrUIHandler(mPullToRefreshView);
        ptrFrameLayout.autoRefresh(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                /** 重新加载webview */
                webView.loadPage(pageUrl);
                // 刷新数据
                clearSpecViews();
                ((GoodsDetailPresenter) presenter).loadGoodsInfo("" + goodsId);
                ((GoodsDetailPresenter) presenter).loadGoodsSpec(goodsId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the web view is scrolled to its top; the check uses
                // webView rather than the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }
        });
    }

    /**
     * createPresenter returns this, which fixes the concrete type every presenter cast in this
     * class needs. An override must still return a GoodsDetailPresenter.
     */
    protected GoodsDetailPresenter newPresenter() {
        return new GoodsDetailPresenter(this);
    }

    /**
     * Clamps the count to 1 and then to the stock before storing it in the presenter. It uses the
     * chosen product's stock when there is one and the goods-level stock otherwise. With stock 5,
     * a count of 0 becomes 1 and a count of 7 becomes 5; with stock 0 the upper clamp runs last,
     * so the result is 0.
     */
    public void setQuantity(int quantity) {
        if (quantity < 1) {
            quantity = 1;
        }
        if (product != null) {
            if (quantity > product.getStore()) {
                quantity = product.getStore();
            }
        } else {
            //无规格数量操作
            if (quantity > ((GoodsDetailPresenter) presenter).getStock()) {
                quantity = ((GoodsDetailPresenter) presenter).getStock();
            }
        }
        ((GoodsDetailPresenter) presenter).setBuyCount(quantity);
    }

    /**
     * isKeep comes from the presenter's collect state, which showGoodsInfo sets to the state to
     * move to. When logged out, that state and the goods id are kept in the presenter so the login
     * result for code 112 can send the same request.
     */
    public void toggleCollect(int isKeep, int goodsId) {
        /**已登录*/
        if (isLoggedIn()) {
            ((GoodsDetailPresenter) presenter).collectGoods(isKeep, goodsId);
        } else {
            /** 未登录*/
            ((GoodsDetailPresenter) presenter).setCollectGoodsId(goodsId);
            /** 此时的 isKeep 其实代表的是下一次操作的目标状态*/
            ((GoodsDetailPresenter) presenter).setCollectState(isKeep);
            showLoginDialog();
        }
    }

    /**
     * Called once per spec group. It inflates a row with the group's name and a tag flow of its
     * values, registers the adapter with the presenter and appends the row to specLayout. Rows
     * accumulate, so clearSpecViews has to run before a reload. The adapter serves both as the
     * layout's adapter and as its select listener, and reports picks to onSpecValueSelected.
     */
    @Override
    public void showSpecGroup(SpecGroup specGroup) {
        View specContainer = LayoutInflater.from(this)
                .inflate(R.layout.include_spec_item_layout, null, false);
        TextView specCaptionTxt = (TextView) specContainer.findViewById(R.id.spec_title_txt);
        specCaptionTxt.setText(specGroup.getSpec_name());
        TagFlowLayout flowLayout = (TagFlowLayout) specContainer.findViewById(R.id.spec_flow_layout);
        SpecTagAdapter adapter = new SpecTagAdapter(specGroup, this);
        adapter.setSpecSelectListener(this);
        flowLayout.setAdapter(adapter);
        flowLayout.setOnSelectListener(adapter);
        /** 只有一个规格，手动设置选择状态*/
        if (adapter.getCount() == 1) {
            // Preselecting index 0 makes a one-value group count as chosen without a tap.
            adapter.setSelectedList(new int[]{0});
        }
        ((GoodsDetailPresenter) presenter).addSpecItemAdapter(adapter);
        specLayout.addView(specContainer);
    }

    /**
     * Records the pick before asking the presenter to update the selection; the presenter then
     * reports the result back through the view methods.
     */
    @Override
    public void onSpecValueSelected(SpecValue specValue, boolean isSelected) {
        ((GoodsDetailPresenter) presenter).setSpecSelected(specValue, isSelected);
        ((GoodsDetailPresenter) presenter).updateSpecSelection(specValue);
    }

    /**
     * Stock is shown only when goods_off is 1 and enable_store is positive. Otherwise hidTxt
     * covers it with the out-of-stock text when goods_off is 1, and the delisted text for any
     * other value. The collect state is stored inverted (kept gives 0, not kept gives 1) so the
     * next collect click requests the opposite, while the icon shows the current state.
     */
    @Override
    public void showGoodsInfo(GoodsInfo goodsInfo) {
        int validStore = goodsInfo.getEnable_store();
        int marketEnable = goodsInfo.getGoods_off();
        if (marketEnable == 1 && validStore > 0) {
            String storeStr = StringUtils.getString(R.string.goods_stock, this, goodsInfo.getEnable_store());
            storeTxt.setText(storeStr);
            hidTxt.setVisibility(View.GONE);
        } else {
            hidTxt.setVisibility(View.VISIBLE);
            String text = marketEnable == 1 ? "缺货" : "已下架";
            hidTxt.setText(text);
        }
        ((GoodsDetailPresenter) presenter).setCollectState(goodsInfo.getIs_keep() ? 0 : 1);
        collectImg.setImageResource(goodsInfo.getIs_keep() ? R.drawable.ic_collect_f : R.drawable.ic_collect_n);
    }

    /**
     * The local product shadows the field, which stays unchanged here. The count suffix is added
     * only for spec-less goods or once a product is chosen, and spec-less goods replace the text
     * with a fixed prefix: count 2 gives that prefix plus " x2". Price and stock come from the
     * chosen product, or else from the presenter's saved price text and goods stock.
     */
    @Override
    public void showSelectedSpec(String selectedSpecStr) {
        /** 无规格 或者 有规格 已选择规格*/
        Product product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
        if (product != null || !((GoodsDetailPresenter) presenter).isHasSpec()) {
            if (!((GoodsDetailPresenter) presenter).isHasSpec()) {
                selectedSpecStr = "已选择：";
            }
            selectedSpecStr += (" x" + ((GoodsDetailPresenter) presenter).getBuyCount());
        }
        setSpecText(selectedSpecStr);
        /** 有规格，已选择规格*/
        if (product != null) {
            String price = StringUtils.formatPrice(this, product.getPrice());
            goodsPriceTxt.setText(price);
            String stock = StringUtils.getString(R.string.goods_stock, this, product.getEnable_store());
            storeTxt.setText(stock);
        } else {
            goodsPriceTxt.setText(((GoodsDetailPresenter) presenter).getPriceText());
            String stock = StringUtils.getString(R.string.goods_stock, this, ((GoodsDetailPresenter) presenter).getStock());
            storeTxt.setText(stock);
        }
    }

    /**
     * Keeps the share link, title and summary. The img argument is not stored; the shared image
     * comes from showDefaultImage.
     */
    @Override
    public void onAuthResult(String link, String img, String title, String summary) {
        this.shareUrl = link;
        this.shareTitle = title;
        this.shareSummary = summary;
    }

    /**
     * This image URL is also the one shared. When no product is selected, the previously stored
     * product and the stock line are left as they are.
     */
    @Override
    public void showDefaultImage(String imageUrl, boolean singleSpec) {
        this.imageUrl = imageUrl;
        ImageLoader.getInstance().loadImage(this, imageUrl, imageView);
        if (singleSpec) {
            Product product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
            if (product != null) {
                this.product = product;
                String stock = StringUtils.getString(R.string.goods_stock, this, this.product.getEnable_store());
                storeTxt.setText(stock);
            }
        }
    }

    /**
     * Checks that WeChat's image-share activity can be resolved, not just that the package is
     * present. Then it passes the share fields and wxApi to the presenter, or shows a toast and
     * stops.
     */
    public void shareToWeChat(boolean isTimeLine) {
        boolean hasInstallWeChat = AppChecker.isActivityInstalled(this, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        if (!hasInstallWeChat) {
            showToast("未安装客户端");
            return;
        }
        ((GoodsDetailPresenter) presenter).shareToWeChat(isTimeLine, imageUrl, wxApi, shareUrl, shareTitle, shareSummary);
    }

    /**
     * prices needs at least two entries, the two ends of the range. Equal ends show one price: 9.9
     * and 9.9 give one formatted price, while 9.9 and 19.9 give both joined by a hyphen. The text
     * is saved in the presenter so showSelectedSpec can show it when no product is chosen.
     */
    @Override
    public void showPriceRange(double[] prices) {
        String price;
        if (prices[0] == prices[1]) {
            price = StringUtils.formatPrice(this, prices[0]);
        } else {
            price = StringUtils.formatPrice(this, prices[0]) + "-" + StringUtils.formatPrice(this, prices[1]);
        }
        goodsPriceTxt.setText(price);
        ((GoodsDetailPresenter) presenter).setPriceText(price);
    }

    /**
     * Rows are removed only when specLayout is bound, but the adapter list is cleared either way.
     */
    public void clearSpecViews() {
        if (specLayout != null) {
            specLayout.removeAllViews();
        }
        // The removed rows' adapters go too, so selections are read from the reloaded rows only.
        ((GoodsDetailPresenter) presenter).getSpecItemAdapters().clear();
    }

    /**
     * Zero hides the badge. Any other number, negative ones included, is shown as text.
     */
    @Override
    public void showCartCount(int number) {
        if (number == 0) {
            cartBadge.setText("0");
            cartBadge.hide();
        } else {
            cartBadge.setText("" + number);
            cartBadge.show();
        }
    }

    /**
     * Updates the native label and pushes the same text into the page through its setSpecStr
     * function. A null text reaches the page as the string null, because the literal wraps the
     * word null in quotes.
     */
    public void setSpecText(String text) {
        specTxt.setText(text);
        // escape for the single-quoted JavaScript string literal
        String escaped = text == null ? null : text.replace("\\", "\\\\").replace("'", "\\'");
        /** 同步到规格选择页*/
        webView.loadUrl("javaScript:setSpecStr('" + escaped + "')");
    }

    /**
     * Sends the same fields as shareToQzone but with the image as one string; the outcome arrives
     * in qqListener.
     */
    public void shareToQQ(String targetUrl, String image, String title, String summary) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", image);
        params.putString("appName", "");
        params.putString("cflag", "");
        mTencent.shareToQQ(this, params, qqListener);
    }


    /**
     * Flips only between expanded and collapsed. Dragging, settling or hidden states leave the
     * sheet as it is. Nothing happens until the presenter reports the specs loaded.
     */
    public void toggleBottomSheet() {
        if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
            showToast("读取商品信息中，稍等片刻");
            return;
        }
        if (bottomSheetBehavior != null) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Only page status 1122 is handled, by showing the spec text kept in the session; other
     * statuses are ignored.
     */
    @Override
    public void onNoLogin(int pageStatus) {
        switch (pageStatus) {
            case 1122:
                setSpecText(SessionManager.getInstance().getSpecText());
                break;
        }
    }

    private String specStr = "";

    public void saveSpecStr(String specStr) {
        this.specStr = specStr;
    }

    /**
     * Reloads goods info, so showGoodsInfo redraws the collect icon and stores the state for the
     * next click.
     */
    @Override
    public void onFavoriteSuccess() {
        ((GoodsDetailPresenter) presenter).loadGoodsInfo("" + goodsId);
    }

    @Override
    public void showAddSuccess() {
        showToast("加入购物车成功");
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Posts the toggle to the UI thread, where the dialog is shown and dismissed.
     */
    @Override
    public void onAuthCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toggleShareDialog();
            }
        });
    }

    /**
     * Reloads goods info and specs but not the web page and not the existing spec rows.
     */
    public void requestReload() {
        ((GoodsDetailPresenter) presenter).loadGoodsInfo("" + goodsId);
        ((GoodsDetailPresenter) presenter).loadGoodsSpec(goodsId);
    }

    /**
     * Opens checkout with argument 1 once the presenter reports the purchase added.
     */
    @Override
    public void onPurchaseAdded() {
        CheckoutActivity.start(this, 1);
    }

    // The page body is the goods web page: the native detail, gallery and comments are not shown
    // here, and the spec text is pushed by showSelectedSpec.

    @Override
    public void showGoodsDetail(GoodsDetail goodsDetail) {
    }

    @Override
    public void showGalleryImages(List<ImageGallery.DataBean> galleryImages) {
    }

    @Override
    public void showComments(List<NewCommentInfo.DataBean.ResultBean> comments, String number) {
    }

    @Override
    public void setShareTransaction(String transaction) {
    }

    @Override
    public void onQuantityChanged(int quantity) {
    }

    @Override
    public void reloadSpecs() {
    }

    /**
     * Only RESULT_OK results are handled. Code 110 (buy) checks login again and rebuilds the
     * product id: for spec goods it reads the product field, using 0 when none is stored;
     * otherwise it uses the presenter's id. Code 112 replays the collect request with the state
     * and goods id kept by toggleCollect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    if (isLoggedIn()) {
                        int productId = ((GoodsDetailPresenter) presenter).isHasSpec()
                                ? (product != null ? product.getProduct_id() : 0)
                                : ((GoodsDetailPresenter) presenter).getProductId();
                        int quantity = ((GoodsDetailPresenter) presenter).getBuyCount();
                        ((GoodsDetailPresenter) presenter).buyNow(goodsId, productId, quantity);
                    }
                    break;
                case 112:
                    int isKeep = ((GoodsDetailPresenter) presenter).getCollectState();
                    int collectGoodsId = ((GoodsDetailPresenter) presenter).getCollectGoodsId();
                    ((GoodsDetailPresenter) presenter).collectGoods(isKeep, collectGoodsId);
                    break;
            }
        }
    }

    /**
     * Back first collapses an expanded spec sheet and leaves the screen only when the sheet is not
     * expanded.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({
            R.id.title_back,
            R.id.share_icon,
            R.id.service_img,
            R.id.goods_detail_bottom_cart_btn,
            R.id.goods_detail_bottom_collect_btn,
            R.id.goods_detail_bottom_add_to_cart_btn,
            R.id.goods_detail_bottom_buy_btn,
            R.id.close_img,
            R.id.cart_single_product_num_reduce,
            R.id.cart_single_product_num_add,
            R.id.mask_view,
            R.id.home_icon
    })
    public void onClick(View v) {
        // One switch for every bound button. A listed ID with no case here falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Opens the main screen with action toIndex and index 1, then finishes this screen so
            // back does not return to it.
            case R.id.home_icon:
                Intent goHomeIntent = new Intent(GoodsActivity1.this, MainActivity.class);
                goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                goHomeIntent.putExtra("action", "toIndex");
                goHomeIntent.putExtra("index", 1);
                startActivity(goHomeIntent);
                finish();
                break;
            // Both URLs have to be present: imageUrl comes from showDefaultImage and shareUrl from
            // onAuthResult.
            case R.id.share_icon:
                if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(shareUrl)) {
                    toggleShareDialog();
                } else {
                    showToast("分享地址未获取");
                }
                break;
            // Changes the count in the presenter, clamps it with setQuantity and shows the clamped
            // value.
            case R.id.cart_single_product_num_reduce:
                ((GoodsDetailPresenter) presenter).decreaseBuyCount();
                int quantity = ((GoodsDetailPresenter) presenter).getBuyCount();
                setQuantity(quantity);
                productNumTxt.setText("" + ((GoodsDetailPresenter) presenter).getBuyCount());
                setQuantity(((GoodsDetailPresenter) presenter).getBuyCount());
                break;
            // Example: with stock 3 and count 3, the increase gives 4, setQuantity brings it back
            // to 3, and the label shows 3.
            case R.id.cart_single_product_num_add:
                ((GoodsDetailPresenter) presenter).increaseBuyCount();
                quantity = ((GoodsDetailPresenter) presenter).getBuyCount();
                setQuantity(quantity);
                productNumTxt.setText("" + ((GoodsDetailPresenter) presenter).getBuyCount());
                setQuantity(((GoodsDetailPresenter) presenter).getBuyCount());
                break;
            case R.id.goods_detail_bottom_cart_btn:
                startActivity(new Intent(GoodsActivity1.this, CartActivity.class));
                break;
            case R.id.goods_detail_bottom_collect_btn:
                toggleCollect(((GoodsDetailPresenter) presenter).getCollectState(), goodsId);
                break;
            // Multi-spec goods need a chosen product, while single-spec and spec-less goods use
            // the presenter's product id. Without a choice, a tap on a collapsed sheet opens it,
            // and a tap while it is open names the missing group.
            case R.id.goods_detail_bottom_add_to_cart_btn:
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    return;
                }
                /** 有规格商品处理,有规格而且选择完成直接加入购物车*/
                if (((GoodsDetailPresenter) presenter).isHasSpec() && !((GoodsDetailPresenter) presenter).isSingleSpec()) {
                    Product targetProduct = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (targetProduct != null) {
                        product = targetProduct;
                        ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), product.getProduct_id(),
                                ((GoodsDetailPresenter) presenter).getBuyCount());
                    } else {
                        /** 规格选择器未弹出，则弹出，否则提示选择*/
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            toggleBottomSheet();
                        } else {
                            showSpecPrompt();
                        }
                    }
                } else {
                    /** 无规格商品继续判断是否登录，然后执行购买或加入购物车！*/
                    ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), ((GoodsDetailPresenter) presenter).getProductId(),
                            ((GoodsDetailPresenter) presenter).getBuyCount());
                }
                break;
            // Same selection rules as add-to-cart, but it goes through buyProduct, so login is
            // checked. The sheet collapses after a successful buy.
            case R.id.goods_detail_bottom_buy_btn:
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    return;
                }
                if (((GoodsDetailPresenter) presenter).isHasSpec() && !((GoodsDetailPresenter) presenter).isSingleSpec()) {
                    Product targetProduct = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (targetProduct != null) {
                        product = targetProduct;
                        buyProduct(product.getProduct_id());
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            toggleBottomSheet();
                        }
                    } else {
                        /** 规格选择器未弹出，则弹出，否则提示选择*/
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            toggleBottomSheet();
                        } else {
                            showSpecPrompt();
                        }
                    }
                } else {
                    /** 无规格商品继续判断是否登录，然后执行购买或加入购物车！*/
                    buyProduct(((GoodsDetailPresenter) presenter).getProductId());
                }
                break;
            // The mask and the close icon both toggle, which collapses an expanded sheet.
            case R.id.mask_view:
            case R.id.close_img:
                toggleBottomSheet();
                break;
        }
    }

    /**
     * The order matters. sContext is set before the share panel can be clicked, goodsId and
     * pageUrl before pull-to-refresh uses them, and the badge before any cart count arrives.
     * EventBus registration precedes sharing, so share results are received, and initBottomSheet
     * runs last and starts the spec load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        sContext = this;
        // A missing extra gives goods id 0, which is still used for the page path and all loads.
        goodsId = getIntent().getIntExtra("goods_id", 0);
        pageUrl = "/goods-" + goodsId + ".html";
        initBadge();
        ((GoodsDetailPresenter) presenter).loadGoodsInfo("" + goodsId);
        initPlaceholder();
        initPullToRefresh();
        EventBus.getDefault().register(this);
        initShareSdks();
        initBottomSheet();
    }

    /**
     * Refreshes the login-dependent parts each time the screen returns, such as after login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        syncLoginState();
    }
}
