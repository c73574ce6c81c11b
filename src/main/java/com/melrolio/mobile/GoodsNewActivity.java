/*
 * Shows one goods item, identified by the goods_id intent extra, and drives its cart, buy,
 * favorite and share actions. onCreate binds the views, registers with EventBus and asks the
 * presenter to load the goods info and its specs. The presenter answers through the view
 * callbacks: they fill the price, stock, image and spec rows here, and they pass the detail,
 * gallery and comments to the fragment. A spec sheet slides up over a mask whose alpha follows the
 * slide. Guest users are sent to login with request code 110 or 112, and onActivityResult replays
 * the pending buy or favorite. The share dialog is built on first use. Share results come back
 * through the QQ listener, the share_result EventBus tag and onAuthCancel.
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
 * The presenter comes from createPresenter through buildPresenter. Every use in this class casts
 * it to GoodsDetailPresenter.
 */
@Deprecated
public class GoodsNewActivity extends BasePresenterActivity implements
        SpecTagAdapter.SpecSelectListener, GoodsDetailPresenter.GoodsDetailView, ThirdPartyAuthListener {

    /**
     * A new Tencent instance is created on each call to initSdks. It is used for both QQ and Qzone
     * sharing.
     */
    private Tencent tencent;
    /**
     * This field is created and registered only once per activity instance, because initSdks
     * checks it for null first.
     */
    private IWXAPI wxApi;


    /**
     * The fragment must be non-null before toggleBottomSheet runs or the presenter delivers the
     * detail, gallery or comments, because those paths call it directly.
     */
    public GoodsFragment fragment;
    @Bind(R.id.goods_img)
    ImageView imageView;
    /**
     * This static field is set in onCreate to the latest instance. The static SharePanel has no
     * outer reference, so it uses this field to show toasts and check which apps are installed.
     */
    private static Context sharedContext;

    @Bind(R.id.goods_detail_title_layout)
    AutoRelativeLayout goodsDetailTitleLayout;

    private String goodsPath;

    /**
     * 商品Id
     */
    public int goodsId;

    @Bind(R.id.goods_detail_bottom_collect_btn)
    AutoLinearLayout goodsDetailBottomCollectBtn;

    @Bind(R.id.collect_img)
    ImageView collectImg;

    @Bind(R.id.goods_detail_bottom_add_to_cart_btn)
    TextView goodsDetailBottomAddToCartBtn;

    @Bind(R.id.goods_detail_bottom_buy_btn)
    TextView goodsDetailBottomBuyBtn;

    @Bind(R.id.goods_detail_bottom_layout)
    AutoLinearLayout goodsDetailBottomLayout;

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

    @Bind(R.id.hid_txt)
    TextView hidTxt;

    @Bind(R.id.product_count_layout)
    AutoRelativeLayout productCountLayout;

    @Bind(R.id.goods_detail_bottom_cart_btn)
    View btnCart;

    @Bind(R.id.service_img)
    ImageView serviceImg;

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.share_icon)
    ImageView shareIcon;
    @Bind(R.id.home_icon)
    ImageView homeIcon;

    /**
     * The share fields start empty. The share icon opens the dialog only after shareImage (set by
     * showDefaultImage) and shareLink (set by onAuthResult) are both non-empty.
     */
    private String shareLink = "";
    private String shareImage = "";
    private String shareTitle = "";
    private String shareSummary = "";

    /**
     * Both shareToQQ and shareToQzone use this listener. Complete and error call
     * toggleShareDialog, which closes the dialog when it is showing. Cancel only shows a toast and
     * leaves the dialog as it is.
     */
    private IUiListener qqShareListener = new IUiListener() {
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

    private String shareTransaction = "";

    @Bind(R.id.bottom_sheet_layout)
    AutoLinearLayout bottomSheetLayout;

    /**
     * This is assigned in initBottomSheet. The cast there requires the sheet layout's behavior to
     * be a MyBottomSheetBehavior.
     */
    private MyBottomSheetBehavior bottomSheetBehavior;

    /**
     * Holds the last product taken from the presenter's selection. When it is set, setQuantity
     * caps the count by this product's store, and the 110 login replay uses its id.
     */
    private Product product;

    /**
     * The generated binder attaches a debounced listener for each of these twelve ids, and each
     * listener forwards here.
     */
    @OnClick({R.id.title_back, R.id.share_icon, R.id.home_icon, R.id.service_img, R.id.goods_detail_bottom_cart_btn, R.id.goods_detail_bottom_collect_btn, R.id.goods_detail_bottom_add_to_cart_btn, R.id.goods_detail_bottom_buy_btn, R.id.mask_view, R.id.close_img, R.id.cart_single_product_num_reduce, R.id.cart_single_product_num_add})
    public void onClick(View view) {


        switch (view.getId()) {


            case R.id.title_back:
                finish();
                break;

            case R.id.share_icon:
                // Both the image URL and the link are needed. If either is empty, the dialog is
                // not opened.
                if (TextUtils.isEmpty(shareImage) || TextUtils.isEmpty(shareLink)) {
                    showToast("分享地址未获取");
                } else {
                    toggleShareDialog();
                }

                break;

            case R.id.home_icon:

                // Returns to MainActivity with action=toIndex and index=1, without a transition
                // animation, and then closes this screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("action", "toIndex");
                intent.putExtra("index", 1);
                startActivity(intent);
                finish();
                break;


            case R.id.service_img:
                MemberCenterH5Activity.start(this, "在线客服", ApiConfig.serviceUrl);
                break;

            case R.id.goods_detail_bottom_cart_btn:
                startActivity(new Intent(this, CartActivity.class));
                break;

            case R.id.goods_detail_bottom_collect_btn:
               // Passes the stored collect state, which showGoodsInfo sets to 0 when the goods is
               // already kept and 1 when it is not, together with the current goods id.
               toggleCollect(((GoodsDetailPresenter) presenter).getCollectState(), goodsId);
                break;


            case R.id.goods_detail_bottom_add_to_cart_btn:
                // Nothing is added until the presenter reports that specs have loaded. The add
                // call passes the login state, the product id and the current buy count.
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    break;
                }
                if (((GoodsDetailPresenter) presenter).isHasSpec() && !((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    Product product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (product != null) {
                        this.product = product;
                        ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), this.product.getProduct_id(), ((GoodsDetailPresenter) presenter).getBuyCount());
                    } else {
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            toggleBottomSheet();
                            return;
                        } else showSpecHint();
                    }
                } else {
                    ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), ((GoodsDetailPresenter) presenter).getProductId(), ((GoodsDetailPresenter) presenter).getBuyCount());
                }


                break;

            case R.id.goods_detail_bottom_buy_btn:
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    break;
                }

                // Same selection rules as add-to-cart, but this goes through buyProduct, which
                // requires login. After a successful selection it collapses the sheet if it was
                // expanded.
                if (((GoodsDetailPresenter) presenter).isHasSpec() && !((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    Product product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (product != null) {
                        this.product = product;
                        buyProduct(this.product.getProduct_id());
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                            toggleBottomSheet();
                    } else {
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            toggleBottomSheet();
                            return;
                        } else showSpecHint();
                    }
                } else {
                    buyProduct(((GoodsDetailPresenter) presenter).getProductId());
                }
                break;



            // Tapping the dim mask and tapping the close icon both toggle the spec sheet.
            case R.id.mask_view:
            case R.id.close_img:
                toggleBottomSheet();
                break;

            case R.id.cart_single_product_num_reduce: {
                ((GoodsDetailPresenter) presenter).decreaseBuyCount();
                int buyCount = ((GoodsDetailPresenter) presenter).getBuyCount();
                setQuantity(buyCount);
                productNumTxt.setText("" + ((GoodsDetailPresenter) presenter).getBuyCount());
                showSelectedSpec(((GoodsDetailPresenter) presenter).getSelectedSpecText());
                break;
            }
            case R.id.cart_single_product_num_add: {
                ((GoodsDetailPresenter) presenter).increaseBuyCount();
                int buyCount = ((GoodsDetailPresenter) presenter).getBuyCount();
                setQuantity(buyCount);
                productNumTxt.setText("" + ((GoodsDetailPresenter) presenter).getBuyCount());
                showSelectedSpec(((GoodsDetailPresenter) presenter).getSelectedSpecText());
                break;
            }
            default:
                break;


        }
    }

    /**
     * Guests get the cart count from the locally kept SessionManager value. Logged-in users have
     * the presenter load it, and the result arrives later through showCartCount.
     */
    private void refreshOnResume() {



        if (!isLoggedIn()) {
            SessionManager manager = SessionManager.getInstance();
            int cartCount = manager.getCartCount();
            showCartCount(cartCount);
        } else {
            ((GoodsDetailPresenter) presenter).loadCartCount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initCartBadge and initBottomSheet, because they wrap
        // btnCart and read bottomSheetLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_new);
        ButterKnife.bind(this);
        sharedContext = this;


        // If the extra is missing, goodsId is 0, and that 0 is still sent to loadGoodsInfo and
        // loadGoodsSpec. For example, an id of 42 gives the goodsPath "/goods-42.html".
        goodsId = getIntent().getIntExtra("goods_id", 0);

        goodsPath = "/goods-" + goodsId + ".html";
        initCartBadge();
        initSdks();
        // This registration is needed for the share_result subscriber below. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        ((GoodsDetailPresenter) presenter).loadGoodsInfo("" + goodsId);
        initBottomSheet();


    }


    private void initSdks() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (wxApi==null){
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

    }

    private BadgeView cartBadge;

    /**
     * The badge is attached to btnCart, so it needs the bound view. Its text and visibility are
     * set later by showCartCount.
     */
    private void initCartBadge() {
        cartBadge=new BadgeView(this,btnCart);
        cartBadge.setTextSize(9);
        cartBadge.setBadgeMargin(0, 0);
      Drawable drawable= ContextCompat.getDrawable(this,R.drawable.shape_circle_badge);
        cartBadge.setBackgroundDrawable(drawable);
        int color = ContextCompat.getColor(this, R.color.white_bg);
        cartBadge.setTextColor(color);
        cartBadge.setGravity(Gravity.CENTER);
    }


    /**
     * Called through EventBus for posts tagged share_result. The two success values close the
     * share dialog. Cancel and failure only show a toast, and any other value is ignored.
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
        }
    }


    /**
     * The alpha is 0.6 times the slide offset. For example, an offset of 1 gives 0.6, 0.5 gives
     * 0.3, and 0 gives 0, which also hides the mask so it stops taking taps.
     */
    private void updateMaskAlpha(float slideOffset) {
        // 透明度渐变动画
        if (maskView.getVisibility() != View.VISIBLE) {
            maskView.setVisibility(View.VISIBLE);
        }

        float alpha = 0.6f * slideOffset;
        maskView.setAlpha(alpha);
        if (alpha == 0f) {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * toMoments true posts to Moments and false sends to a friend, as mapped in createShareDialog.
     * The WeChat client must be installed.
     */
    public void shareToWeChat(boolean toMoments) {
        // This checks for the WeChat image-share activity itself, not just the package, before
        // handing the share data and wxApi to the presenter.
        if (!AppChecker.isActivityInstalled(this, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")) {
            showToast("未安装客户端");
        } else {
            ((GoodsDetailPresenter) presenter).shareToWeChat(toMoments, shareImage, wxApi, shareLink, shareTitle, shareSummary);
        }
    }


    /**
     * The parameters are sent with req_type 1. The QQ client reports the outcome through
     * qqShareListener.
     */
    public void shareToQQ(String shareLink, String shareImage, String shareTitle, String shareSummary) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareLink);
        params.putString("imageUrl", shareImage);
        params.putString("appName", "");
        params.putString("cflag", "");
        tencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * Qzone takes the image as a list under imageUrl, so the single image is wrapped in an
     * ArrayList.
     */
    private void shareToQzone(final String shareLink, String shareImage, String shareTitle, final String shareSummary) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareLink);
        ArrayList<String> images = new ArrayList<String>();
        images.add(shareImage);
        params.putStringArrayList("imageUrl", images);
        tencent.shareToQzone(this, params, qqShareListener);
    }


    @Override
    public void onAuthCancel() {
       // toggleShareDialog is posted with runOnUiThread, so the dialog is always touched on the
       // main thread, whichever thread delivers the callback.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               toggleShareDialog();
           }
       });

    }

    /**
     * Handles clicks from the share panel layout. The four plain share ids first check whether the
     * target app is installed and show a toast through sharedContext if it is not. The ids ending
     * in _wx and _qq and the copy ids go straight to the listener. createShareDialog builds its
     * own panel with GoodsActivity.SharePanel instead of this class.
     */
    static class SharePanel {
        private GoodsActivity.SharePanel.SharePanelListener listener;

        @OnClick({R.id.share_weChat_friends, R.id.share_moment, R.id.share_qq
                , R.id.share_qZone, R.id.copy_link
                , R.id.share_weChat_friends_wx, R.id.share_moment_wx, R.id.copy_link_wx
                , R.id.share_qq_qq, R.id.share_qZone_qq, R.id.copy_link_qq,
                R.id.copy_link_fz
        })
        public void onClick(View view) {
            switch (view.getId()) {
                // 微信
                case R.id.share_weChat_friends:
                    if (!App.isWeChatInstalled(sharedContext.getApplicationContext())) {
                        Toast.makeText(sharedContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onWeChatFriendsClick();
                    }
                    break;
                case R.id.share_moment:
                    if (!App.isWeChatInstalled(sharedContext.getApplicationContext())) {
                        Toast.makeText(sharedContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onMomentClick();
                    }
                    break;
                case R.id.share_qq:
                    if (!App.isQqInstalled(sharedContext.getApplicationContext())) {
                        Toast.makeText(sharedContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onQqClick();
                    }
                    break;
                case R.id.share_qZone:
                    if (!App.isQqInstalled(sharedContext.getApplicationContext())) {
                        Toast.makeText(sharedContext, "未安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onQZoneClick();
                    }
                    break;
                case R.id.copy_link:
                    listener.onCopyLinkClick();
                    break;
                case R.id.share_weChat_friends_wx:
                    listener.onWeChatFriendsClick();
                    break;
                case R.id.share_moment_wx:
                    listener.onMomentClick();
                    break;
                case R.id.copy_link_wx:
                    listener.onCopyLinkClick();
                    break;
                case R.id.share_qq_qq:
                    listener.onQqClick();
                    break;
                case R.id.share_qZone_qq:
                    listener.onQZoneClick();
                    break;
                case R.id.copy_link_qq:
                    listener.onCopyLinkClick();
                    break;
                case R.id.copy_link_fz:
                    listener.onCopyLinkClick();
                    break;
            }
        }
    }


    /**
     * Only onSlide is handled, to fade the mask. Nested scrolling in the inner scroll view is
     * turned off. Loading the specs last leads to showSpecGroup calls, which fill specLayout.
     */
    private void initBottomSheet() {
        /* 底部弹出框的动画属性 **/
        bottomSheetBehavior=(MyBottomSheetBehavior)BottomSheetBehavior.from(bottomSheetLayout);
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

    private View loginDialogView;

    /**
     * The dialog view is created once and reused. The Dialog itself is read from the view's tag,
     * both here and in the click handler. Confirm starts login with request code 112 so that the
     * favorite is replayed afterwards.
     */
    private void showLoginDialog() {
        if (loginDialogView == null) {
            loginDialogView = DialogUtils.showConfirmDialog(this, "请先登录", "取消", "登陆", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = (Dialog) loginDialogView.getTag();
                    switch (view.getId()) {

                        case R.id.cancel_btn:
                            dialog.dismiss();
                            break;
                        case R.id.confirm_btn:
                            // 112: 登录后继续收藏
                            LoginActivity.startLoginForResult(GoodsNewActivity.this, 112);
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
        Dialog dialog = (Dialog) loginDialogView.getTag();
        dialog.show();
    }

    private void showSpecHint() {
        // The toast names the group that the presenter reports as unselected. Nothing is shown if
        // it reports none.
        SpecGroup unselectedSpecGroup = ((GoodsDetailPresenter) presenter).getUnselectedSpecGroup();
        if (unselectedSpecGroup != null) {
            showToast("请选择:" + unselectedSpecGroup.getSpec_name());
        }
    }

    /**
     * Guests are sent to login with request code 110. After a successful login, onActivityResult
     * repeats the purchase with the stored product and buy count.
     */
    private void buyProduct(int productId) {
        if (isLoggedIn()) {
            ((GoodsDetailPresenter) presenter).buyNow(goodsId, productId, ((GoodsDetailPresenter) presenter).getBuyCount());
        } else {
            // 110: 登录后继续购买
            LoginActivity.startLoginForResult(this, 110);
        }
    }

    /**
     * The sheet toggles only between expanded and collapsed. Any other state, such as dragging or
     * settling, is left unchanged. In every case where specs are loaded and the behavior exists,
     * the fragment gets the spec text and count joined by ×, for example "Red×2".
     */
    public void toggleBottomSheet() {
        if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
            showToast("读取商品信息中，稍等片刻");
        }
        else if (bottomSheetBehavior!=null) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
                fragment.setSpecCount(((GoodsDetailPresenter) presenter).getSelectedSpecText()+"×"+((GoodsDetailPresenter) presenter).getBuyCount());


        }
    }

    private BottomSheetDialog shareDialog;

    /**
     * The dialog is built on first use, and each later call flips it between shown and dismissed.
     */
    private void toggleShareDialog() {
        if (shareDialog == null) {
            createShareDialog();
        }
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            shareDialog.show();
        }
    }

    private void setupShareSheetCallback() {
        BottomSheetDialog dialog = shareDialog;
        // The behavior is taken from the dialog's own design_bottom_sheet view, so this must run
        // after setContentView.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the sheet is swiped away, the dialog is dismissed and the sheet is set back
                // to collapsed, so it does not reopen hidden on the next show.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                    shareDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void createShareDialog() {
        shareDialog = new BottomSheetDialog(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.include_share_layout1, null, false);
        // Friends sends with false and Moments with true. QQ and Qzone use the current share
        // fields. Copy puts shareLink on the clipboard with no label.
        new GoodsActivity.SharePanel(contentView, new GoodsActivity.SharePanel.SharePanelListener() {
            @Override
            public void onWeChatFriendsClick() {
                shareToWeChat(false);

            }

            @Override
            public void onMomentClick() {
                shareToWeChat(true);

            }

            @Override
            public void onQqClick() {
                shareToQQ(shareLink, shareImage, shareTitle, shareSummary);

            }

            @Override
            public void onQZoneClick() {
                shareToQzone(shareLink, shareImage, shareTitle, shareSummary);

            }

            @Override
            public void onCopyLinkClick() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, shareLink));
                showToast("复制链接成功，你可以去粘贴分享了！");
            }
        });

        shareDialog.setContentView(contentView);
        setupShareSheetCallback();
    }







    protected GoodsDetailPresenter buildPresenter() {
        return new GoodsDetailPresenter(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    @Override
    public void onQuantityChanged(int stock) {

    }

    /**
     * Guests cannot favorite yet. The goods id (stored via setCollectGoodsId) and collect state are
     * kept so request 112 can replay the call after login.
     */
    public void toggleCollect(int isKeep, int goodsId) {
        if (isLoggedIn()) {
            ((GoodsDetailPresenter) presenter).collectGoods(isKeep, goodsId);
        } else {
            ((GoodsDetailPresenter) presenter).setCollectGoodsId(goodsId);
            ((GoodsDetailPresenter) presenter).setCollectState(isKeep);
            showLoginDialog();
        }
    }

    @Override
    public void reloadSpecs() {

    }

    /**
     * Expects at least two entries, min then max. Equal values show one price; otherwise
     * "min-max". The shown text is also passed to setPriceText.
     */
    @Override
    public void showPriceRange(double[] range) {
        String price = "";
        if (range[0] == range[1]) {
            price = StringUtils.formatPrice(this, range[0]);
        } else {
            price = StringUtils.formatPrice(this, range[0]) + "-" + StringUtils.formatPrice(this, range[1]);
        }

        goodsPriceTxt.setText(price);
        ((GoodsDetailPresenter) presenter).setPriceText(price);
    }



    @Override
    public void showGoodsDetail(GoodsDetail goodsDetail) {
        fragment.showDetail(goodsDetail);
    }

    @Override
    public void showSpecGroup(SpecGroup specGroup) {
        View specItemView = LayoutInflater.from(this).inflate(R.layout.include_spec_item_layout, null, false);
        TextView specTitleTxt = (TextView) specItemView.findViewById(R.id.spec_title_txt);
        specTitleTxt.setText(specGroup.getSpec_name());
        TagFlowLayout flowLayout = (TagFlowLayout) specItemView.findViewById(R.id.spec_flow_layout);
        SpecTagAdapter specTagAdapter = new SpecTagAdapter(specGroup, this);
        // Each group gets its own adapter, and each one is registered with the presenter so it can
        // read the selections. Rows are added to specLayout in the order the groups arrive.
        specTagAdapter.setSpecSelectListener(this);
        flowLayout.setAdapter(specTagAdapter);
        flowLayout.setOnSelectListener(specTagAdapter);

        // A group with a single value has that value preselected.
        if (specTagAdapter.getCount() == 1) {
            specTagAdapter.setSelectedList(new int[]{0});
        }

        ((GoodsDetailPresenter) presenter).addSpecItemAdapter(specTagAdapter);
        specLayout.addView(specItemView);
    }

    @Override
    public void onSpecValueSelected(SpecValue specValue, boolean selected) {

    }

    /**
     * Stock is shown only when goods_off is 1 and stock is above 0. Otherwise the label reads
     * "已下架" when goods_off is not 1, else "缺货". The collect state is 0 when already kept and 1
     * when not, and is passed back by the collect button.
     */
    @Override
    public void showGoodsInfo(GoodsInfo goodsBasicInfo) {

        // 判断上下架
        int store = goodsBasicInfo.getEnable_store();
        int goodsOff = goodsBasicInfo.getGoods_off();
        if (goodsOff ==1 && store > 0) {
            String textStock = StringUtils.getString(R.string.goods_stock, this, goodsBasicInfo.getEnable_store());
            storeTxt.setText(textStock);
            hidTxt.setVisibility(View.GONE);
        } else {
            // On this branch storeTxt is not updated, so it keeps any stock text it already had.
            hidTxt.setVisibility(View.VISIBLE);
            String text = goodsOff!=1 ? "已下架" : "缺货";
            hidTxt.setText(text);
        }

        ((GoodsDetailPresenter) presenter).setCollectState(goodsBasicInfo.getIs_keep() ? 0 : 1);
        collectImg.setImageResource(goodsBasicInfo.getIs_keep() ? R.drawable.ic_collect_f : R.drawable.ic_collect_n);

    }

    /**
     * 显示第一张照片
     */
    @Override
    public void showDefaultImage(String imageUrl, boolean singleSpec) {
        // This is where shareImage gets its value, so the share icon can only open the dialog
        // after this callback has run.
        this.shareImage = imageUrl;

        ImageLoader.getInstance().loadImage(this, imageUrl, imageView);

        // If the presenter has no selected product, the stored one and the stock line stay as they
        // are.
        if (singleSpec) {
            Product selectedProduct = ((GoodsDetailPresenter) presenter).getSelectedProduct();
            if (selectedProduct != null) {
                this.product = selectedProduct;

                String textStock = StringUtils.getString(R.string.goods_stock, this, this.product.getEnable_store());
                storeTxt.setText(textStock);
            }
        }
    }

    @Override
    public void showGalleryImages(List<ImageGallery.DataBean> data) {
        fragment.setImages(data);
    }

    @Override
    public void showComments(List<NewCommentInfo.DataBean.ResultBean> result, String commentCount) {
        fragment.showComment(result);
    }

    @Override
    public void showSelectedSpec(String selectedSpec) {
    }

    @Override
    public void showAddSuccess() {
        showToast("加入购物车成功");
    }

    @Override
    public void setShareTransaction(String transaction) {
        shareTransaction = transaction;
    }

    /**
     * The shared image stays the one set by showDefaultImage, because only the link, title and
     * summary are stored here.
     */
    @Override
    public void onAuthResult(String shareLink, String shareImage, String shareTitle, String shareSummary) {
        this.shareLink = shareLink;
        this.shareTitle = shareTitle;
        this.shareSummary = shareSummary;
    }

    @Override
    public void onPurchaseAdded() {
        // Opens checkout with the argument 1 once the presenter reports that the purchase was
        // added.
        CheckoutActivity.start(this, 1);
    }


    /**
     * The lower bound is applied first and the stock cap second. So with a stock of 0, a requested
     * 0 becomes 1 and then 0, and 0 is what the presenter stores.
     */
    public void setQuantity(int number) {

        if (number < 1) {
            number = 1;
        }
        if (product != null) {
            if (number > product.getStore()) {
                number = product.getStore();
            }
        } else {
            if (number > ((GoodsDetailPresenter) presenter).getStock()) {
                number = ((GoodsDetailPresenter) presenter).getStock();
            }
        }

        ((GoodsDetailPresenter) presenter).setBuyCount(number);
    }

    /**
     * Reloads goods info so the favorite icon and collectState reflect the new state.
     */
    @Override
    public void onFavoriteSuccess() {
        ((GoodsDetailPresenter) presenter).loadGoodsInfo("" + goodsId);
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void showCartCount(int cartCount) {
        // A count of 0 hides the badge. Any other value, such as 3, is shown as its text.
        if (cartCount==0){
            cartBadge.setText("0");
            cartBadge.hide();
        }else {
            cartBadge.setText(""+cartCount);
            cartBadge.show();
        }
    }

    /**
     * Only successful logins resume anything. 112 replays the favorite with the saved collect state
     * and id. 110 re-adds to the cart, using product id 0 for goods with specs when no product was
     * selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 登录后继续收藏
                case 112:
                    int collectState = ((GoodsDetailPresenter) presenter).getCollectState();
                    int collectGoodsId = ((GoodsDetailPresenter) presenter).getCollectGoodsId();
                    ((GoodsDetailPresenter) presenter).collectGoods(collectState, collectGoodsId);
                    break;

                // 登录后继续购买
                case 110:
                    // Login is checked again before the purchase is replayed. The buy count is the
                    // one set before login.
                    if (isLoggedIn()) {
                        int productId = ((GoodsDetailPresenter) presenter).isHasSpec()
                                ? (product != null ? product.getProduct_id() : 0)
                                : ((GoodsDetailPresenter) presenter).getProductId();
                        int buyCount = ((GoodsDetailPresenter) presenter).getBuyCount();
                        ((GoodsDetailPresenter) presenter).buyNow(goodsId, productId, buyCount);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregistration pairs with the registration in onCreate, so share_result events stop
        // reaching this destroyed instance. Unbinding then clears the bound view fields.
        EventBus.getDefault().unregister(this);

        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is refreshed every time the screen resumes, for example after returning
        // from the cart or from login.
        refreshOnResume();
    }

}
