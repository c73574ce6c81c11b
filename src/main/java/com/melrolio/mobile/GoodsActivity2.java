/*
 * Shows one goods item and drives buying it: onCreate reads goods_id from the intent and asks
 * GoodsDetailPresenter for the goods info and specs, and the results come back through the
 * GoodsDetailView methods, which fill the price, stock, spec rows, image and fragments. Buy count,
 * spec selection and favourite state live in the presenter, while the activity keeps the chosen
 * Product and the share fields. Add-to-cart and buy both wait until the specs are loaded and, for
 * multi-spec goods, until a product is picked in the bottom sheet. Actions that need an account
 * send the user to login with request 110 (buy) or 112 (favourite) and replay the action in
 * onActivityResult. Sharing goes through a lazily built bottom-sheet dialog to WeChat, QQ, Qzone
 * or the clipboard, and share results posted under the share_result tag arrive over EventBus.
 */
package com.melrolio.mobile;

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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.melrolio.mobile.fragment.GoodsDetailFragment;
import com.melrolio.mobile.fragment.GoodsFragment;
import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.model.Product;
import com.melrolio.mobile.model.SpecGroup;
import com.melrolio.mobile.model.SpecValue;
import com.melrolio.mobile.network.ApiConfig;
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
import com.pulltonextlayout.PullToNextLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Plays three callback roles: spec selection from SpecTagAdapter, the presenter's view, and
 * third-party auth results that carry the share data.
 */
@Deprecated
public class GoodsActivity2 extends BasePresenterActivity implements SpecTagAdapter.SpecSelectListener,
        GoodsDetailPresenter.GoodsDetailView, ThirdPartyAuthListener {

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.share_icon)
    ImageView shareIcon;
    @Bind(R.id.home_icon)
    ImageView homeIcon;
    @Bind(R.id.goods_detail_title_layout)
    AutoRelativeLayout goodsDetailTitleLayout;

    @Bind(R.id.service_img)
    ImageView serviceImg;
    @Bind(R.id.collect_img)
    ImageView collectImg;
    @Bind(R.id.goods_detail_bottom_collect_btn)
    AutoLinearLayout goodsDetailBottomCollectBtn;
    @Bind(R.id.hid_txt)
    TextView hidTxt;
    @Bind(R.id.goods_detail_bottom_add_to_cart_btn)
    TextView goodsDetailBottomAddToCartBtn;
    @Bind(R.id.goods_detail_bottom_buy_btn)
    TextView goodsDetailBottomBuyBtn;
    @Bind(R.id.goods_detail_bottom_layout)
    AutoLinearLayout goodsDetailBottomLayout;
    /**
     * Holds the view returned by DialogUtils.showConfirmDialog. Its tag is the Dialog that
     * showLoginDialog shows and dismisses; it is built once and then reused.
     */
    private View loginDialog;
    @Bind(R.id.mask_view)
    View maskView;


    @Bind(R.id.spec_txt)
    TextView specTxt;
    @Bind(R.id.goods_price_txt)
    TextView goodsPriceTxt;
    @Bind(R.id.close_img)
    ImageView closeImg;
    @Bind(R.id.head_layout)
    AutoLinearLayout headLayout;
    @Bind(R.id.spec_layout)
    AutoLinearLayout specLayout;
    @Bind(R.id.bottom_sheet_nested_scroll_view)
    NestedScrollView bottomSheetNestedScrollView;
    @Bind(R.id.num_lab_txt)
    TextView numLabTxt;
    @Bind(R.id.cart_single_product_num_reduce)
    ImageButton cartSingleProductNumReduce;
    @Bind(R.id.cart_single_product_num_add)
    ImageButton cartSingleProductNumAdd;
    @Bind(R.id.cart_single_product_et_num)
    TextView productNumTxt;
    @Bind(R.id.store_txt)
    TextView storeTxt;
    @Bind(R.id.bottom_sheet_layout)
    AutoLinearLayout bottomSheetLayout;
    @Bind(R.id.product_count_layout)
    AutoRelativeLayout productCountLayout;

    @Bind(R.id.goods_img)
    ImageView imageView;


    /**
     * Cast from the behavior attached to bottom_sheet_layout, so that layout must declare
     * MyBottomSheetBehavior. It is null until initBottomSheet runs, which is why onBackPressed
     * checks it.
     */
    private MyBottomSheetBehavior bottomSheetBehavior;
    /**
     * Receives the detail, images, comments and the spec summary line from the presenter callbacks
     * and from toggleBottomSheet.
     */
    public GoodsFragment infoFragment;
    private GoodsDetailFragment detailFragment;
    private ArrayList<Fragment> pagerFragments;

    /**
     * Read from the goods_id extra in onCreate, and 0 when the extra is absent.
     */
    public int goodsId;
    /**
     * Set to the picked product for multi-spec goods, or to the presenter's selected product in
     * showDefaultImage for single-spec goods. setQuantity clamps against its store, and the login
     * retry in onActivityResult reads its id. Null until one of those paths sets it.
     */
    private Product product;

    private String goodsPath;
    /**
     * The share fields start empty rather than null, so TextUtils.isEmpty in onClick blocks
     * sharing until showDefaultImage sets imageUrl and onAuthResult sets shareUrl.
     */
    private String shareUrl = "";
    private String imageUrl = "";
    private String shareTitle = "";
    private String shareSummary = "";

    private IWXAPI wxApi;
    private Tencent tencent;
    private BottomSheetDialog shareDialog;
    /**
     * Serves both QQ and Qzone shares. Success and error toggle the share dialog, which closes it
     * while it is still showing; cancel only shows a toast and leaves the dialog as it is.
     */
    private IUiListener qqListener = new IUiListener() {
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

        @Override
        public void onCancel() {
            showToast("取消了分享");
        }
    };
    private String shareTransaction = "";
    @Bind(R.id.ptnl)
    PullToNextLayout pullToNextLayout;

    @Bind(R.id.goods_detail_bottom_cart_btn)
    View btnCart;

    /**
     * Badge drawn on btnCart. It is created in onCreate, before onResume first reaches
     * showCartCount through refreshCartState.
     */
    private BadgeView cartBadge;


    /**
     * Builds the share dialog once, on the first toggleShareDialog. The panel view is inflated
     * with no parent, and SharePanel binds its click ids to the listener below. Each listener
     * method calls into the activity with the share fields as they are at click time, so values
     * that arrive later are still used.
     */
    private void initShareDialog() {
        shareDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.include_share_layout1, null, false);
        new SharePanel(view, new SharePanel.ShareListener() {
            @Override
            public void shareToWeChatFriends() {
                shareToWeChat(false);
            }

            @Override
            public void shareToMoments() {
                shareToWeChat(true);
            }

            @Override
            public void shareToQq() {
                GoodsActivity2.this.shareToQq(shareUrl, imageUrl, shareTitle, shareSummary);
            }

            @Override
            public void shareToQZone() {
                shareToQzone(shareUrl, imageUrl, shareTitle, shareSummary);
            }

            @Override
            public void copyShareLink() {
                // The dialog only opens once shareUrl is non-empty, so the text copied here, with
                // a null label, is the current link.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, shareUrl);
                clipboard.setPrimaryClip(clip);
                showToast("复制链接成功，你可以去粘贴分享了！");
            }
        });
        // setContentView must come before setupShareDialogBehavior, which looks up the dialog's
        // bottom sheet container.
        shareDialog.setContentView(view);
        setupShareDialogBehavior();
    }

    /**
     * Static, so it holds no reference to the activity; its toasts and install checks go through
     * the static appContext that onCreate sets.
     */
    static class SharePanel {
        @OnClick({R.id.share_weChat_friends, R.id.share_moment, R.id.share_qq,
                R.id.share_qZone, R.id.copy_link, R.id.share_weChat_friends_wx,
                R.id.share_moment_wx, R.id.copy_link_wx, R.id.share_qq_qq, R.id.share_qZone_qq,
                R.id.copy_link_qq, R.id.copy_link_fz})
        public void onClick(View view) {
            // The first four ids check that WeChat or QQ is installed and stop with a toast if
            // not. copy_link and the ids ending in _wx, _qq and _fz call the listener straight
            // away.
            switch (view.getId()) {
                case R.id.share_weChat_friends:
                    //微信
                    if (!App.isWeChatInstalled(appContext.getApplicationContext())) {
                        Toast.makeText(appContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.shareToWeChatFriends();
                    break;
                case R.id.share_moment:
                    //朋友圈
                    if (!App.isWeChatInstalled(appContext.getApplicationContext())) {
                        Toast.makeText(appContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.shareToMoments();
                    break;
                case R.id.share_qq:
                    //qq
                    if (!App.isQqInstalled(appContext.getApplicationContext())) {
                        Toast.makeText(appContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.shareToQq();
                    break;
                case R.id.share_qZone:
                    //qzone
                    if (!App.isQqInstalled(appContext.getApplicationContext())) {
                        Toast.makeText(appContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.shareToQZone();
                    break;
                case R.id.copy_link:
                    //复制链接
                    listener.copyShareLink();
                    break;
                case R.id.share_weChat_friends_wx:
                    //微信
                    listener.shareToWeChatFriends();
                    break;
                case R.id.share_moment_wx:
                    //朋友圈
                    listener.shareToMoments();
                    break;
                case R.id.copy_link_wx:
                    //复制链接
                    listener.copyShareLink();
                    break;
                case R.id.share_qq_qq:
                    //qq
                    listener.shareToQq();
                    break;
                case R.id.share_qZone_qq:
                    //qzone
                    listener.shareToQZone();
                    break;
                case R.id.copy_link_qq:
                    //复制链接
                    listener.copyShareLink();
                    break;
                case R.id.copy_link_fz:
                    //复制链接
                    listener.copyShareLink();
                    break;
            }
        }

        /**
         * Implemented by the anonymous class in initShareDialog; each method stands for one share
         * target.
         */
        interface ShareListener {
            void shareToWeChatFriends();

            void shareToMoments();

            void shareToQq();

            void shareToQZone();

            void copyShareLink();
        }

        private ShareListener listener;

        /**
         * Binding attaches the twelve click handlers to view. listener is set right after, before
         * any click can run, because clicks are delivered later on the same UI thread.
         */
        SharePanel(View view, ShareListener listener) {
            ButterKnife.bind(this, view);
            this.listener = listener;
        }
    }

    /**
     * Runs on every onResume. Logged-out users see the locally stored cart count straight away,
     * and for logged-in users the count is requested from the presenter.
     */
    private void refreshCartState() {
        if (!isLoggedIn()) {
            //本地购物车
            showCartCount(SessionManager.getInstance().getCartCount());
        } else {
            ((GoodsDetailPresenter) presenter).loadCartCount();
        }
    }


    /**
     * The Tencent instance is created on each call, while the WeChat API object is created and
     * registered only while wxApi is still null.
     */
    private void initShareSdks() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Maps the sheet's slide offset to mask dimming: an offset of 0.5 gives alpha 0.3, and fully
     * expanded (1) gives 0.6. The mask is made visible first so the alpha shows, and at offset 0
     * it goes back to GONE so it no longer takes taps.
     */
    private void updateMaskAlpha(float slideOffset) {
        if (maskView.getVisibility() != View.VISIBLE)
            maskView.setVisibility(View.VISIBLE);
        float alpha = 0.6f * slideOffset;
        maskView.setAlpha(alpha);
        if (alpha == 0)
            maskView.setVisibility(View.GONE);
    }


    /**
     * 当前对象
     */
    private static Context appContext;

    /**
     * Kept apart from createPresenter so a subclass can supply its own GoodsDetailPresenter; every
     * cast of presenter in this class expects that type.
     */
    protected GoodsDetailPresenter newGoodsPresenter() {
        return new GoodsDetailPresenter(this);
    }


    @Override
    protected BasePresenter createPresenter() {
        return newGoodsPresenter();
    }







    /**
     * Qzone takes image URLs as a string list, so the single image is wrapped in one; the result
     * comes back through qqListener.
     */
    private void shareToQzone(String url, String imageUrl, String title, String sum) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", sum);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(GoodsActivity2.this, params, qqListener);
    }


    /**
     * Logged-in users buy right away with the presenter's buy count. Otherwise login opens with
     * request 110, and onActivityResult retries, working out the product id again instead of
     * reusing productId.
     */
    private void buyGoods(int productId) {
        if (isLoggedIn()) {
            ((GoodsDetailPresenter) presenter).buyNow(goodsId, productId, ((GoodsDetailPresenter) presenter).getBuyCount());
        } else {
            LoginActivity.startLoginForResult(this, 110);
        }
    }

    /**
     * Needs btnCart, so it must run after ButterKnife.bind. The badge gets small centred text in
     * the white_bg color over the circle badge drawable.
     */
    private void initCartBadge() {
        cartBadge = new BadgeView(this, btnCart);
        cartBadge.setTextSize(9);
        cartBadge.setBadgeMargin(0, 0);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_circle_badge);
        cartBadge.setBackgroundDrawable(drawable);
        int color = ContextCompat.getColor(this, R.color.white_bg);
        cartBadge.setTextColor(color);
        cartBadge.setGravity(Gravity.CENTER);
    }

    /**
     * Receives strings posted on the share_result tag while the activity is registered, from
     * onCreate to onDestroy. The two success cases close the share dialog through
     * toggleShareDialog; cancel and failure only show a toast, and any other string is ignored.
     */
    @Subscriber(tag = "share_result")
    private void shareResult(String result) {
        LogUtils.info("GoodsNewActivity.java");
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
            default:

                break;
        }

    }

    /**
     * List order fixes the pages: position 0 is infoFragment and position 1 is detailFragment.
     * When a page is selected, position 0 gives the title bar the solid goods_title_color, and any
     * other position gives it the common_title_background drawable.
     */
    private void initPager() {
        pagerFragments = new ArrayList<>();
        pagerFragments.add(infoFragment);
        pagerFragments.add(detailFragment);
        pullToNextLayout.setAdapter(new com.pulltonextlayout.adapter.PullToNextFragmentAdapter(getSupportFragmentManager(), pagerFragments));
        pullToNextLayout.setOnItemSelectListener(new
                                                         com.pulltonextlayout.OnItemSelectListener() {
                                                             @Override
                                                             public void onSelectItem(int position, View view) {
                                                                 if (position == 0) {
                                                                     goodsDetailTitleLayout.setBackgroundColor(
                                                                             getResources().getColor(R.color.goods_title_color));
                                                                 } else {
                                                                     goodsDetailTitleLayout.setBackgroundDrawable
                                                                             (getResources().getDrawable
                                                                                     (R.drawable
                                                                                             .common_title_background));
                                                                 }
                                                             }
                                                         });
    }

    /**
     * The slide callback feeds updateMaskAlpha, so the mask follows the sheet as it is dragged.
     * Nested scrolling is turned off on the sheet's scroll view so its scrolls are not passed up
     * to the sheet behavior. The spec request is sent last, after the sheet is set up.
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
     * Order matters here: the layout must be set before bind, and bind must run before anything
     * touches a bound view (the badge, pager and sheet). For example, goodsId 42 gives goodsPath
     * "/goods-42.html".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_new);
        ButterKnife.bind(this);
        // Set on every create, so SharePanel always uses the most recently created goods screen.
        appContext = this;
        goodsId = this.getIntent().getIntExtra("goods_id", 0);
        goodsPath = "/goods-" + goodsId + ".html";
        initCartBadge();
        initShareSdks();
        EventBus.getDefault().register(this);

        ((GoodsDetailPresenter) presenter).loadGoodsInfo(goodsId + "");
        initPager();
        initBottomSheet();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls every bound field through the view binder's unbind, so no bound view may be used
        // after this point.
        ButterKnife.unbind(this);
        // Share results are for the goods page that is open.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the badge each time the screen comes back, for example from CartActivity or from
     * login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCartState();
    }

    /**
     * Only RESULT_OK results are handled. Code 110 comes from buyGoods: after login, the add is
     * retried with the picked product (0 if none) for multi-spec goods, or with the presenter's
     * product id otherwise. Code 112 comes from the login dialog: it replays the favourite request
     * saved in collectGoods. The goods id was stored with setCollectGoodsId and is read back with
     * getCollectGoodsId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login returns here without replaying anything.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    if (isLoggedIn()) {
                        int productId = 0;
                        if (((GoodsDetailPresenter) presenter).isHasSpec())
                            productId = product != null ? product.getProduct_id() : 0;
                        else {
                            productId = ((GoodsDetailPresenter) presenter).getProductId();
                        }
                        // The buy count is read now, so a count set in the sheet before login is
                        // kept.
                        int buyCount = ((GoodsDetailPresenter) presenter).getBuyCount();
                        ((GoodsDetailPresenter) presenter).buyNow(goodsId, productId, buyCount);
                    }
                    break;
                case 112:
                    // This branch does not check isLoggedIn again; a RESULT_OK from login is taken
                    // as enough.
                    int collectState = ((GoodsDetailPresenter) presenter).getCollectState();
                    int goodId = ((GoodsDetailPresenter) presenter).getCollectGoodsId();
                    ((GoodsDetailPresenter) presenter).collectGoods(collectState, goodId);
                    break;

            }
        }
    }

    /**
     * A back press while the spec sheet is expanded only collapses it; in any other state the
     * screen is left as usual.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else
            super.onBackPressed();
    }

    /**
     * One handler for every bound click id, reached through the debouncing listeners set up in the
     * view binder.
     */
    @OnClick({R.id.title_back, R.id.share_icon, R.id.home_icon, R.id.service_img, R.id.goods_detail_bottom_cart_btn, R.id.goods_detail_bottom_collect_btn, R.id.goods_detail_bottom_add_to_cart_btn, R.id.goods_detail_bottom_buy_btn, R.id.mask_view, R.id.close_img, R.id.cart_single_product_num_reduce, R.id.cart_single_product_num_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.share_icon:
                // Both the image from showDefaultImage and the link from onAuthResult must be
                // known before the panel opens.
                if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(shareUrl)) {
                    showToast("分享地址未获取");
                    return;
                }
                toggleShareDialog();
                break;
            case R.id.home_icon:
                // Opens MainActivity without a transition, with action toIndex and index 1, then
                // finishes this screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("action", "toIndex");
                intent.putExtra("index", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.service_img:
//                在线客服
                MemberCenterH5Activity.start(this, "在线客服", ApiConfig.serviceUrl);
                break;
            case R.id.goods_detail_bottom_cart_btn:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.goods_detail_bottom_collect_btn:
                // collectState is passed on unchanged; showGoodsInfo sets it from is_keep.
                int collectState = ((GoodsDetailPresenter) presenter).getCollectState();
                collectGoods(collectState, goodsId);
                break;
            case R.id.goods_detail_bottom_add_to_cart_btn:
                // Until isSpecLoaded() returns true, only the wait toast is shown and nothing
                // is added.
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    return;

                }
                // Goods with no spec or a single spec use the presenter's product id. Multi-spec
                // goods need a selected product: if there is one, it is remembered in this.product
                // and added. If there is none, a collapsed sheet is opened for picking, while an
                // already open sheet shows which group is still unselected.
                if (!((GoodsDetailPresenter) presenter).isHasSpec() || ((GoodsDetailPresenter) presenter).isSingleSpec()) {
                    int buyCount = ((GoodsDetailPresenter) presenter).getBuyCount();
                    ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), ((GoodsDetailPresenter) presenter).getProductId(), buyCount);
                } else {
                    Product product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (product != null) {
                        this.product = product;
                        ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), this.product.getProduct_id(), ((GoodsDetailPresenter) presenter).getBuyCount());
                    } else {
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                            toggleBottomSheet();
                        else
                            showSpecSelectHint();
                    }
                }
                break;
            case R.id.goods_detail_bottom_buy_btn:
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    return;

                }
                // Same three cases as add to cart, but a picked product also collapses the open
                // sheet after buyGoods, which may have sent the user to login.
                if (!((GoodsDetailPresenter) presenter).isHasSpec() || ((GoodsDetailPresenter) presenter).isSingleSpec()) {
                    buyGoods(((GoodsDetailPresenter) presenter).getProductId());
                } else {
                    Product product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (product != null) {
                        this.product = product;
                        buyGoods(this.product.getProduct_id());
                        if (bottomSheetBehavior.getState() == MyBottomSheetBehavior.STATE_EXPANDED)
                            toggleBottomSheet();
                    } else {
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                            toggleBottomSheet();
                        else
                            showSpecSelectHint();
                    }
                }
                break;
            // The mask and the close icon both toggle the sheet; the mask only shows while the
            // sheet is slid out, so tapping it closes the sheet.
            case R.id.mask_view:
            case R.id.close_img:
                toggleBottomSheet();
                break;

            // The presenter changes the count first, then setQuantity clamps it to between 1 and
            // the stock and writes it back, so the label shows the clamped value.
            case R.id.cart_single_product_num_reduce:
                ((GoodsDetailPresenter) presenter).decreaseBuyCount();
                setQuantity(((GoodsDetailPresenter) presenter).getBuyCount());
                productNumTxt
                        .setText("" + ((GoodsDetailPresenter) presenter).getBuyCount());
                showSelectedSpec(((GoodsDetailPresenter) presenter).getSelectedSpecText());
                break;
            case R.id.cart_single_product_num_add:
                ((GoodsDetailPresenter) presenter).increaseBuyCount();
                setQuantity(((GoodsDetailPresenter) presenter).getBuyCount());
                productNumTxt.setText("" + ((GoodsDetailPresenter) presenter).getBuyCount());
                showSelectedSpec(((GoodsDetailPresenter) presenter).getSelectedSpecText());
                break;
        }
    }

    /**
     * Clamps to at least 1, then to at most the store of this.product, or the presenter's stock
     * when no product is picked, and stores the result in the presenter. Example: 0 becomes 1; 12
     * with a store of 10 becomes 10; with a store of 0 the second clamp wins and the count becomes
     * 0.
     */
    public void setQuantity(int quantity) {
        if (quantity < 1)
            quantity = 1;
        if (product != null) {
            if (quantity > product.getStore())
                quantity = product.getStore();
        } else {
            if (quantity > ((GoodsDetailPresenter) presenter).getStock()) {
                quantity = ((GoodsDetailPresenter) presenter).getStock();

            }
        }
        ((GoodsDetailPresenter) presenter).setBuyCount(quantity);
    }

    /**
     * When logged out, the favourite request is saved in the presenter (goods id through
     * setCollectGoodsId, collectState through setCollectState). It is replayed after login under
     * request code 112.
     */
    public void collectGoods(int collectState, int goodsId) {
        boolean isLogin = isLoggedIn();
        if (isLogin) {
            ((GoodsDetailPresenter) presenter).collectGoods(collectState, goodsId);
        } else {
            ((GoodsDetailPresenter) presenter).setCollectGoodsId(goodsId);
            ((GoodsDetailPresenter) presenter).setCollectState(collectState);
            showLoginDialog();

        }
    }

    /**
     * The dialog is created on the first call and reused afterwards, and its click listener reads
     * the Dialog back from the view's tag. Confirm starts login for request 112 and dismisses the
     * dialog; cancel only dismisses it.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = DialogUtils.showConfirmDialog(this, "请先登录", "取消", "登陆", new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = (Dialog) loginDialog.getTag();
                    switch (view.getId()) {
                        case R.id.cancel_btn:
                            dialog.dismiss();
                            break;
                        case R.id.confirm_btn:
                            LoginActivity.startLoginForResult(GoodsActivity2.this, 112);
                            dialog.dismiss();
                            break;
                    }

                }
            });
        }
        Dialog dialog = (Dialog) loginDialog.getTag();
        dialog.show();


    }

    /**
     * Passes the detail straight to the first pager page.
     */
    @Override
    public void showGoodsDetail(GoodsDetail goodsDetail) {
        infoFragment.showDetail(goodsDetail);
    }

    /**
     * Adds one row per call to specLayout, in call order: a title with the group's spec_name and a
     * flow of tags driven by a SpecTagAdapter. Selection events from the flow go to the adapter,
     * and the adapter reports back to this activity. A group with exactly one value is preselected
     * at index 0, and the presenter keeps every adapter.
     */
    @Override
    public void showSpecGroup(SpecGroup group) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_spec_item_layout, null, false);
        TextView title = (TextView) view.findViewById(R.id.spec_title_txt);
        title.setText(group.getSpec_name());
        TagFlowLayout tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.spec_flow_layout);
        SpecTagAdapter tagAdapter = new SpecTagAdapter(group, this);
        tagAdapter.setSpecSelectListener(this);
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnSelectListener(tagAdapter);
        if (tagAdapter.getCount() == 1)
            tagAdapter.setSelectedList(new int[]{0});
        ((GoodsDetailPresenter) presenter).addSpecItemAdapter(tagAdapter);
        specLayout.addView(view);
    }


    @Override
    public void onSpecValueSelected(SpecValue value, boolean isChecked) {

    }

    /**
     * A goods_off value other than 1 shows the off-shelf label whatever the stock; otherwise a
     * stock of 0 or less shows the out-of-stock label. Only goods_off 1 with a positive
     * enable_store hides the label and sets the stock text; for example, enable_store 5 is
     * formatted into goods_stock. storeTxt is left untouched in the other cases.
     */
    @Override
    public void showGoodsInfo(GoodsInfo info) {
        int enable_store = info.getEnable_store();
        int goods_off = info.getGoods_off();
        if (goods_off != 1 || enable_store <= 0) {
            hidTxt.setVisibility(View.VISIBLE);
            hidTxt.setText(goods_off != 1 ? "已下架" : "缺货");
        } else {
            String stock = StringUtils.getString(R.string.goods_stock, this, info.getEnable_store());
            storeTxt.setText(stock);
            hidTxt.setVisibility(View.GONE);
        }

        ((GoodsDetailPresenter) presenter).setCollectState(!info.getIs_keep() ? 1 : 0);
        // collectState was just stored as 1 when is_keep is false and 0 when it is true, and the
        // collect button passes that value to collectGoods. The icon here follows is_keep.
        collectImg.setImageResource(info.getIs_keep() ? R.drawable.ic_collect_f : R.drawable.ic_collect_n);
    }


    @Override
    public void showSelectedSpec(String text) {
    }

    /**
     * Only the link, title and summary are taken from the auth result; the share image stays the
     * one set by showDefaultImage.
     */
    @Override
    public void onAuthResult(String targetUrl, String imageUrl, String title, String summary) {
        shareUrl = targetUrl;
        this.shareTitle = title;
        this.shareSummary = summary;
    }

    @Override
    public void reloadSpecs() {

    }

    /**
     * This URL also becomes the share image. For single-spec goods, the presenter's selected
     * product replaces the stored one and sets the stock line when present.
     */
    @Override
    public void showDefaultImage(String url, boolean isSingleSpec) {
        this.imageUrl = url;
        ImageLoader.getInstance().loadImage(this, url, imageView);
        if (isSingleSpec) {
            Product product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
            if (product != null) {
                this.product = product;
                String stock = StringUtils.getString(R.string.goods_stock, this, this.product.getEnable_store());
                storeTxt.setText(stock);
            }
        }
    }

    @Override
    public void showAddSuccess() {
        showToast("加入购物车成功");
    }

    @Override
    public void onQuantityChanged(int quantity) {

    }

    /**
     * Expects at least two values. Equal ends print one price; otherwise the low and high prices
     * are joined with a dash, so 59 and 99 give the two formatted prices around "-". The text is
     * also stored in the presenter.
     */
    @Override
    public void showPriceRange(double[] priceRange) {
        String price;
        if (priceRange[0] == priceRange[1]) {
            price = StringUtils.formatPrice(this, priceRange[0]);
        } else {
            price = StringUtils.formatPrice(this, priceRange[0]) + "-" + StringUtils.formatPrice(this, priceRange[1]);
        }
        goodsPriceTxt.setText(price);
        ((GoodsDetailPresenter) presenter).setPriceText(price);
    }


    @Override
    public void showGalleryImages(List<ImageGallery.DataBean> dataBeen) {
        infoFragment.setImages(dataBeen);
    }

    @Override
    public void showComments(List<NewCommentInfo.DataBean.ResultBean> commentFeeds, String commentCount) {
        infoFragment.showComment(commentFeeds);
    }

    @Override
    public void setShareTransaction(String transaction) {
        shareTransaction = transaction;
    }

    /**
     * Names the first spec group the presenter still reports as unselected; no toast appears when
     * it returns null.
     */
    private void showSpecSelectHint() {
        SpecGroup unselectedSpecGroup = ((GoodsDetailPresenter) presenter).getUnselectedSpecGroup();
        if (unselectedSpecGroup != null)
            showToast("请选择:" + unselectedSpecGroup.getSpec_name());
    }


    /**
     * Refuses with a toast until the specs are loaded. It only flips between expanded and
     * collapsed, so a sheet that is dragging or settling is left alone. The spec summary on the
     * info page is refreshed either way; for example, spec text "M" with a count of 2 gives "M×2".
     */
    public void toggleBottomSheet() {
        if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
            showToast("读取商品信息中，稍等片刻");
            return;
        }
        if (bottomSheetBehavior != null) {
            if (bottomSheetBehavior.getState() == MyBottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            String specText = ((GoodsDetailPresenter) presenter).getSelectedSpecText();
            infoFragment.setSpecCount(specText + "×" + ((GoodsDetailPresenter) presenter).getBuyCount());
        }
    }



    /**
     * WeChat counts as installed only when AppChecker finds its share activity by package and
     * class name. The presenter then sends the share with the current image, link, title and
     * summary.
     */
    public void shareToWeChat(boolean toFriendsCircle) {
        boolean wechatInstalled = AppChecker.isActivityInstalled(this, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        if (!wechatInstalled)
            showToast("未安装客户端");
        else
            ((GoodsDetailPresenter) presenter).shareToWeChat(toFriendsCircle, imageUrl, wxApi, shareUrl, shareTitle, shareSummary);
    }

    /**
     * Sends a QQ share with a single image URL string, unlike the Qzone list; the result goes to
     * qqListener.
     */
    public void shareToQq(String url, String imageUrl, String title, String sum) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", sum);//摘要
        params.putString("targetUrl", url);//内容地址
        params.putString("imageUrl", imageUrl);//网络图片地址
        params.putString("appName", "");//应用名称
        params.putString("cflag", "");
        tencent.shareToQQ(this, params, qqListener);
    }

    /**
     * Posted to the UI thread because toggleShareDialog shows or dismisses a dialog.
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

    @Override
    public void onPurchaseAdded() {
        CheckoutActivity.start(this, 1);
    }

    /**
     * A count of 0 hides the badge; any other count, for example 3, is shown as its digits.
     */
    @Override
    public void showCartCount(int count) {
        if (count == 0) {
            cartBadge.setText("0");
            cartBadge.hide();
        } else {
            cartBadge.setText(count + "");
            cartBadge.show();
        }
    }

    /**
     * Reloads goods info so the collect icon and the collectState value reflect the new favourite
     * state.
     */
    @Override
    public void onFavoriteSuccess() {
        ((GoodsDetailPresenter) presenter).loadGoodsInfo(goodsId + "");
    }

    /**
     * Builds the dialog on first use, then flips it: the first call shows it and the next one
     * dismisses it.
     */
    private void toggleShareDialog() {
        if (shareDialog == null) {
            initShareDialog();
        }
        if (shareDialog.isShowing())
            shareDialog.dismiss();
        else
            shareDialog.show();
    }

    /**
     * Looks up design_bottom_sheet, the container BottomSheetDialog wraps its content in, so this
     * must run after setContentView.
     */
    private void setupShareDialogBehavior() {
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(shareDialog.getDelegate().findViewById(R.id
                .design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the panel away dismisses the dialog and resets it to collapsed, so the
                // next show does not open in the hidden state.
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


}
