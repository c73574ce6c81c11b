/*
 * Shows one goods item and lets the user choose specs and quantity, add it to the cart, buy it,
 * collect it or share it. The activity is the view side of GoodsDetailPresenter: onCreate reads
 * goods_id, builds a two-page PullToNextLayout and a spec bottom sheet and starts the goods-info
 * and spec loads, and the presenter answers through the show callbacks. Buy count, spec selection
 * and collect state are read from the presenter; the activity caches the chosen product, which
 * caps the quantity. Guests are sent to login with request code 110 for buying or 112 for
 * collecting, and onActivityResult repeats the action. Shares go through a bottom-sheet dialog
 * built on first use; WeChat results arrive over EventBus and QQ results through qqShareListener.
 */
package com.melrolio.mobile;

import badge.view.widget.BadgeView;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.melrolio.mobile.fragment.GoodsDetailFragment;
import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.model.Product;
import com.melrolio.mobile.model.SpecGroup;
import com.melrolio.mobile.model.SpecValue;
import com.melrolio.mobile.model.viewModel.OtherViewModel;
import com.melrolio.mobile.model.viewModel.ScrollViewModel;
import com.melrolio.mobile.network.modle.GoodsInfo;
import com.melrolio.mobile.presenter.GoodsDetailPresenter;
import com.melrolio.mobile.utils.DialogUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.KefuUtils;
import com.melrolio.mobile.utils.LogUtils;
import com.melrolio.mobile.utils.MyBottomSheetBehavior;
import com.melrolio.mobile.utils.SessionManager;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.widget.flowlayout.TagFlowLayout;
import com.pulltonextlayout.PullToNextLayout;
import com.tencent.connect.share.QQShare;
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
 * The activity plays three callback roles: SpecSelectListener gets tag taps from each
 * SpecTagAdapter, GoodsDetailView gets presenter results, and ThirdPartyAuthListener gets share
 * data. presenter comes from BasePresenterActivity via createPresenter and is cast to
 * GoodsDetailPresenter at each use.
 */
public class GoodsActivity extends BasePresenterActivity implements SpecTagAdapter.SpecSelectListener, GoodsDetailPresenter.GoodsDetailView, ThirdPartyAuthListener {
    /**
     * Created in initPager and added first to pageItems, so it is page position 0 in the page
     * listener.
     */
    public ScrollViewModel scrollViewModel;//滚动页面的viewmodel，详情页
    /**
     * Added second, so it is page position 1; it gets pageUrl, which is built from goodsId in
     * onCreate.
     */
    public OtherViewModel otherViewModel;//拖动翻页是的另一个页面，默认显示的是h5商品详情
    @Bind(R.id.hid_txt)
    TextView hidTxt;
    @Bind(R.id.service_img)
    ImageView serviceImg;
    @Bind(R.id.collect_img)
    ImageView collectImg;
    @Bind(R.id.goods_detail_bottom_cart_btn)
    View btnCart;
    @Bind(R.id.goods_img)
    ImageView imageView;
    @Bind(R.id.spec_txt)
    TextView specTxt;
    //商品详情的上下页翻页组件
    @Bind(R.id.ptnl)
    PullToNextLayout pullToNextLayout;

    //用于上下页翻页动态切页配置
    private ArrayList<com.pulltonextlayout.model.PullToNextModel> pageItems;
    //详情页面
    private GoodsDetailFragment detailFragment;
    //标题栏（顶部部分切页时用的）
    @Bind(R.id.goods_detail_title_layout1)
    AutoRelativeLayout goodsDetailTitleLayout1;

    //商品id
    public int goodsId;
    //h5商品详情页路径
    private String pageUrl;
    /**
     * Set in onCreate. It is static so the static SharePanel can show toasts and check installed
     * apps without an outer instance; it refers to the GoodsActivity created most recently.
     */
    private static Context activityContext;

    @Bind(R.id.bottom_sheet_nested_scroll_view)
    NestedScrollView bottomSheetNestedScrollView;
    @Bind(R.id.cart_single_product_num_reduce)
    ImageButton cartSingleProductNumReduce;
    @Bind(R.id.cart_single_product_et_num)
    TextView productNumTxt;
    @Bind(R.id.cart_single_product_num_add)
    ImageButton cartSingleProductNumAdd;
    /**
     * Attached to btnCart in initBadge; showCartCount sets its text and whether it shows.
     */
    private BadgeView badge;
    @Bind(R.id.bottom_sheet_layout)
    AutoLinearLayout bottomSheetLayout;

    /**
     * Fetched from bottomSheetLayout in initBottomSheet and cast to MyBottomSheetBehavior.
     * onBackPressed and toggleSpecSheet check it for null before use.
     */
    private MyBottomSheetBehavior bottomSheetBehavior;
    @Bind(R.id.head_layout)
    AutoLinearLayout headLayout;
    @Bind(R.id.mask_view)
    View maskView;
    @Bind(R.id.goods_price_txt)
    TextView goodsPriceTxt;
    @Bind(R.id.close_img)
    ImageView closeImg;
    @Bind(R.id.spec_layout)
    AutoLinearLayout specLayout;
    @Bind(R.id.goods_detail_bottom_layout)
    AutoLinearLayout goodsDetailBottomLayout;
    @Bind(R.id.store_txt)
    TextView storeTxt;
    @Bind(R.id.num_lab_txt)
    TextView numLabTxt;
    @Bind(R.id.product_count_layout)
    AutoRelativeLayout productCountLayout;
    @Bind(R.id.goods_detail_bottom_collect_btn)
    AutoLinearLayout goodsDetailBottomCollectBtn;
    @Bind(R.id.goods_detail_bottom_add_to_cart_btn)
    TextView goodsDetailBottomAddToCartBtn;
    @Bind(R.id.goods_detail_bottom_buy_btn)
    TextView goodsDetailBottomBuyBtn;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.home_icon)
    ImageView homeIcon;
    @Bind(R.id.goods_detail_title_layout)
    AutoRelativeLayout goodsDetailTitleLayout;
    @Bind(R.id.share_icon)
    ImageView shareIcon;
    /**
     * Null until toggleShareDialog first needs it; initShareDialog then builds it once and later
     * toggles reuse it.
     */
    private BottomSheetDialog shareDialog;


    /**
     * Assigned only in showGoodsInfo. The quantity-add button reads it and adds nothing while it
     * is still null.
     */
    private GoodsInfo goodsInfo;
    //选择的product，多规格时通过库存数计算需要
    private Product product;
    /**
     * The view returned by DialogUtils.showConfirmDialog, whose tag holds the Dialog; the Dialog
     * is read back from the tag to show or dismiss it.
     */
    private View loginDialog;

    /**
     * The four share fields start empty. The share icon treats any empty one as missing and asks
     * the presenter for share info; onAuthResult fills all four.
     */
    private String shareUrl = "";
    private String shareImageUrl = ""; //图片地址
    private String shareTitle = ""; //标题
    private String shareSummary = ""; //说明
    private Tencent tencent;
    /**
     * Shared by the QQ and QZone shares. Completion and error both toggle the share dialog through
     * toggleShareDialog, while cancel only shows a message.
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
    private IWXAPI wxApi;
    private String shareTransaction = "";


    /**
     * Holds the share-sheet buttons and turns their clicks into listener calls. Being static, it
     * reaches the activity only through activityContext and its listener.
     */
    static class SharePanel {
        /**
         * Five actions behind twelve buttons: each action is reached from two or more ids.
         */
        interface SharePanelListener {
            void onWeChatFriendsClick();

            void onMomentClick();

            void onQqClick();

            void onQZoneClick();

            void onCopyLinkClick();
        }

        private SharePanelListener listener;

        /**
         * Binding attaches the click listeners before listener is assigned, but clicks can only
         * arrive after the constructor returns, so listener is set by then.
         */
        SharePanel(View root, SharePanelListener listener) {
            ButterKnife.bind(this, root);
            this.listener = listener;
        }

        @OnClick({R.id.share_weChat_friends, R.id.share_moment, R.id.share_qq, R.id.share_qZone, R.id.copy_link
                , R.id.share_weChat_friends_wx, R.id.share_moment_wx, R.id.copy_link_wx
                , R.id.share_qq_qq, R.id.share_qZone_qq, R.id.copy_link_qq, R.id.copy_link_fz})
        public void onClick(View view) {
            // Only the plain share_weChat_friends, share_moment, share_qq and share_qZone ids
            // check that the client app is installed and stop with a toast if not. The _wx and _qq
            // variants call the listener without that check. The four copy-link ids all copy the
            // link.
            switch (view.getId()) {
                case R.id.share_weChat_friends:
                    if (!App.isWeChatInstalled(activityContext.getApplicationContext())) {
                        Toast.makeText(activityContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.onWeChatFriendsClick();
                    break;
                case R.id.share_moment:
                    if (!App.isWeChatInstalled(activityContext.getApplicationContext())) {
                        Toast.makeText(activityContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.onMomentClick();
                    break;
                case R.id.share_qq:
                    if (!App.isQqInstalled(activityContext.getApplicationContext())) {
                        Toast.makeText(activityContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.onQqClick();
                    break;
                case R.id.share_qZone:
                    if (!App.isQqInstalled(activityContext.getApplicationContext())) {
                        Toast.makeText(activityContext, "未安装应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listener.onQZoneClick();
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
     * Receives share outcomes posted on EventBus under tag "share_result"; registered in onCreate
     * and unregistered in onDestroy. Only the two success strings toggle the share dialog. Cancel
     * and failure just show a message, and any other string is ignored.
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
     * Builds the share sheet. toggleShareDialog calls this the first time the dialog is
     * needed. The listener reads the share fields at click time, so values set later are still
     * used.
     */
    private void initShareDialog() {
        // A fresh dialog each call; toggleShareDialog calls this only while shareDialog is null.
        shareDialog = new BottomSheetDialog(this);
        // Inflated with no parent; setContentView below places it in the dialog.
        View root = LayoutInflater.from(this).inflate(R.layout.include_share_layout1, null, false);
        // The panel is not kept in a field. Its click listeners hold it, and they live on the
        // views of root.
        new SharePanel(root, new SharePanel.SharePanelListener() {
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
                shareToQQ(shareUrl, shareImageUrl, shareTitle, shareSummary);
            }

            @Override
            public void onQZoneClick() {
                shareToQzone(shareUrl, shareImageUrl, shareTitle, shareSummary);
            }

            @Override
            public void onCopyLinkClick() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies shareUrl as it is at tap time under a null label; the toast confirms the
                // copy.
                cm.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                showToast("复制链接成功，你可以去粘贴分享了！");
            }
        });
        shareDialog.setContentView(root);
        // Must come after setContentView, because the behavior is read from the
        // design_bottom_sheet view that holds the content.
        bindShareDialogBehavior();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the cart, login or chat screens
        // close.
        refreshOnResume();
    }

    /**
     * Guests see the spec text kept in SessionManager; for logged-in users the presenter reloads
     * the cart count for the badge instead.
     */
    private void refreshOnResume() {
        if (!isLoggedIn())
            setSpecText(SessionManager.getInstance().getSpecText());
        else
            ((GoodsDetailPresenter) presenter).loadCartCount();
    }

    /**
     * The Tencent instance is created on every call, while the WeChat API is created and
     * registered only while wxApi is null. onCreate is the only caller.
     */
    private void initSdks() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Mask alpha is 0.6 times the slide offset; for example an offset of 0.5 gives 0.3 and 1 gives
     * 0.6. The view is made visible first so the alpha shows, and set GONE again at exactly 0 so
     * it stops taking taps.
     */
    private void updateMaskAlpha(float slideOffset) {
        if (maskView.getVisibility() != View.VISIBLE)
            maskView.setVisibility(View.VISIBLE);
        maskView.setAlpha(0.6f * slideOffset);
        if (maskView.getAlpha() == 0)
            maskView.setVisibility(View.GONE);
    }

    /**
     * The key goods_id matches what onCreate reads; without it the page loads goods id 0.
     */
    public static void start(Activity activity, int goodsId) {
        Intent intent = new Intent(activity, GoodsActivity.class);
        intent.putExtra("goods_id", goodsId);
        activity.startActivity(intent);
    }

    /**
     * Clamps the count to the range 1 to stock. Stock is the selected product's store, or the
     * presenter's stock when no product is chosen. With store 5, 0 becomes 1 and 9 becomes 5. If
     * stock is 0 the upper clamp runs last and the count becomes 0.
     */
    public void setQuantity(int quantity) {
        if (quantity < 1)
            quantity = 1;
        if (product != null) {
            if (quantity > product.getStore()) {
                quantity = product.getStore();
            }
        } else {
            if (quantity > ((GoodsDetailPresenter) presenter).getStock()) {
                quantity = ((GoodsDetailPresenter) presenter).getStock();
            }
        }
        ((GoodsDetailPresenter) presenter).setBuyCount(quantity);
    }

    /**
     * isCollect is passed through as the presenter's collect state. For guests, goodsId is parked
     * via setCollectGoodsId and isCollect via setCollectState. onActivityResult replays both under
     * request code 112 after login.
     */
    public void toggleCollect(int isCollect, int goodsId) {
        if (isLoggedIn()) {
            ((GoodsDetailPresenter) presenter).collectGoods(isCollect, goodsId);
        } else {
            ((GoodsDetailPresenter) presenter).setCollectGoodsId(goodsId);
            ((GoodsDetailPresenter) presenter).setCollectState(isCollect);
            showLoginDialog();//访客状态，提示登录
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code drops the pending buy or collect; the parked values stay in the
        // presenter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 110:
                    // Repeats the buy that buyProduct sent to login. With specs, the product id is
                    // the cached product's, or 0 if there is none; without specs it is the
                    // presenter's product id. Login state is checked again before buying.
                    if (isLoggedIn()) {
                        ((GoodsDetailPresenter) presenter).buyNow(goodsId, ((GoodsDetailPresenter) presenter).isHasSpec() ? (product == null ? 0 : product.getProduct_id()) : ((GoodsDetailPresenter) presenter).getProductId(), ((GoodsDetailPresenter) presenter).getBuyCount());
                    }
                    break;
                case 112:
                    // Both values were parked by toggleCollect before the login dialog opened.
                    int collectState = ((GoodsDetailPresenter) presenter).getCollectState();
                    int collectGoodsId = ((GoodsDetailPresenter) presenter).getCollectGoodsId();
                    ((GoodsDetailPresenter) presenter).collectGoods(collectState, collectGoodsId);
                    break;
            }
        }
    }

    /**
     * Looks for the WeChat share activity by package and class name. If it is absent, the call
     * ends with a toast; otherwise the presenter sends the current share fields through wxApi.
     */
    public void shareToWeChat(boolean toCircle) {
        boolean isAppInstalled = AppChecker.isActivityInstalled(this, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        if (!isAppInstalled) {
            showToast("未安装客户端");
            return;
        }
        ((GoodsDetailPresenter) presenter).shareToWeChat(toCircle, shareImageUrl, wxApi, shareUrl, shareTitle, shareSummary);
    }

    /**
     * Builds a default-type QQ share with title, summary, target URL and image URL; app name and
     * extra option go as empty strings. The outcome arrives on qqShareListener.
     */
    public void shareToQQ(String url, String iUrl, String name, String comment) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, name);// 标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, comment);  // 摘要
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 内容地址
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, iUrl);// 网络图片地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "");// 应用名称
        params.putString(QQShare.SHARE_TO_QQ_EXT_INT, "");// 分享额外选项
        tencent.shareToQQ(this, params, qqShareListener);
    }

    // 分享到QQ空间，图片地址以列表传入
    private void shareToQzone(String url, String iUrl, String name, String comment) {
        // Uses literal key names; req_type 1 is the request type sent to QZone.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", name);
        params.putString("summary", comment);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(iUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, params, qqShareListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because every bound view is required.
        setContentView(R.layout.activity_goods_detail_new);
        ButterKnife.bind(this);//绑定view
        // Set before any share panel can exist, since the panel's install checks and toasts read
        // it.
        activityContext = this;
        // Goods id 42, for example, gives pageUrl /goods_new-42.html, which the second page loads.
        goodsId = getIntent().getIntExtra("goods_id", 0);
        pageUrl = "/goods_new-" + goodsId + ".html";
        // initBadge needs btnCart, so it runs after binding.
        initBadge();
        initSdks();
        // From here until onDestroy, share_result events reach shareResult.
        EventBus.getDefault().register(this);
        ((GoodsDetailPresenter) presenter).loadGoodsInfo(goodsId + "");//获取商品详情数据
        initPager();//初始化滚动翻页的pageradapter
        // initBottomSheet also starts the spec load for goodsId.
        initBottomSheet();//初始化商品规格选择的bottomsheet
        // The second title bar stays hidden until the user pages to position 1.
        goodsDetailTitleLayout1.setVisibility(View.GONE);
    }

    private void initBadge() {
        badge = new BadgeView(this);
        badge.bindTarget(btnCart);
        badge.setBadgeBackground(ContextCompat.getDrawable(this, R.drawable.shape_circle_badge));
        badge.setBadgeTextColor(ContextCompat.getColor(this, R.color.white_bg));
        badge.setBadgeTextSize(9, true);
        badge.setBadgeGravity(Gravity.START | Gravity.BOTTOM);
    }

    /**
     * The order of pageItems fixes the positions the select listener sees: 0 is the scroll page
     * and 1 is the HTML detail page.
     */
    private void initPager() {
        pageItems = new ArrayList<>();
        detailFragment = new GoodsDetailFragment(this);
        scrollViewModel = new ScrollViewModel(this);//顶部scrollview的viewmodel
        otherViewModel = new OtherViewModel(this, pageUrl);//在翻页进入的页面，即商品详情的h5部分，默认加载h5商品详情
        pageItems.add(scrollViewModel);
        pageItems.add(otherViewModel);
        pullToNextLayout.setAdapter(new com.pulltonextlayout.adapter.PullToNextModelAdapter(this, pageItems));//设置翻页的adapter
        pullToNextLayout.setOnItemSelectListener(new com.pulltonextlayout.OnItemSelectListener() {
            @Override
            public void onSelectItem(int position, View currentItem) {//监听翻页变更状态
                // Page 0 gets a solid title color and hides the title text and second title bar;
                // any other position shows them over a drawable background.
                if (position == 0) {
                    goodsDetailTitleLayout.setBackgroundColor(getResources().getColor(R.color.goods_title_color));
                    titleText.setVisibility(View.INVISIBLE);
                    goodsDetailTitleLayout1.setVisibility(View.GONE);
                } else {
                    goodsDetailTitleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_title_background));
                    titleText.setVisibility(View.VISIBLE);
                    goodsDetailTitleLayout1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears every view field that the binder set.
        ButterKnife.unbind(this);
        // Share results are for the goods page that is open.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showGoodsDetail(GoodsDetail goodsDetail) {
        scrollViewModel.setGoodsInfo(goodsDetail);//更新商品详情
    }

    @Override
    public void showGalleryImages(List<ImageGallery.DataBean> galleries) {
        scrollViewModel.setImageGallery(galleries);//更新图片gallery
    }

    @Override
    public void showComments(List<NewCommentInfo.DataBean.ResultBean> resultBeens, String count) {
        scrollViewModel.setGoodsComment(resultBeens, count);//更新评论
    }

    /**
     * Expects at least two entries: low and high. Equal values give one formatted price; otherwise
     * "low-high". The string is saved as the presenter's price text, which showSelectedSpec
     * displays when no product is selected.
     */
    @Override
    public void showPriceRange(double[] priceRange) {
        String price = "";
        // Expects at least two entries. With low 99 and high 129 the text is the two formatted
        // prices joined by a hyphen; equal ends give a single price.
        if (priceRange[0] == priceRange[1]) {
            price = StringUtils.formatPrice(this, priceRange[0]);
        } else {
            price = StringUtils.formatPrice(this, priceRange[0]) + "-" + StringUtils.formatPrice(this, priceRange[1]);
        }
        goodsPriceTxt.setText(price);
        ((GoodsDetailPresenter) presenter).setPriceText(price);
    }

    @Override
    public void showCartCount(int count) {
        // Zero hides the badge; any other count is shown as its number, for example 3 becomes "3".
        if (count == 0) {
            badge.setBadgeText("0");
            badge.setVisibility(View.GONE);
            badge.hide(true);
        } else {
            badge.setBadgeText(count + "");
            badge.setVisibility(View.VISIBLE);
            badge.showContextMenu();
        }
    }

    /**
     * createPresenter returns this, so the presenter is a GoodsDetailPresenter that holds this
     * activity.
     */
    protected GoodsDetailPresenter newPresenter() {
        return new GoodsDetailPresenter(this);
    }

    /**
     * The tapped value's selected flag is stored first, so the presenter then recomputes the
     * selection with it included.
     */
    @Override
    public void onSpecValueSelected(SpecValue specValue, boolean selected) {
        ((GoodsDetailPresenter) presenter).setSpecSelected(specValue, selected);
        ((GoodsDetailPresenter) presenter).updateSpecSelection(specValue);
    }

    @Override
    public void showSelectedSpec(String productIndexStr) {
        // The chosen product is also the one whose stock bounds the quantity.
        product = ((GoodsDetailPresenter) presenter).getSelectedProduct();
        // Three cases. Specs with no chosen product show the "请选择规格数量" prompt. Specs with a
        // product show productIndexStr plus " x" and the count. No specs show "已选择：" plus the
        // count, for example "已选择： x2".
        String selectedSpecStr;
        if (product == null && ((GoodsDetailPresenter) presenter).isHasSpec()) {
            selectedSpecStr = "请选择规格数量";
        } else {
            selectedSpecStr = !((GoodsDetailPresenter) presenter).isHasSpec() ? "已选择：" : productIndexStr;
            selectedSpecStr = selectedSpecStr + " x" + ((GoodsDetailPresenter) presenter).getBuyCount();
        }
        setSpecText(selectedSpecStr);
        // Price and stock come from the chosen product if there is one; otherwise from the range
        // text saved by showPriceRange and the presenter's stock.
        if (product != null) {
            String price = StringUtils.formatPrice(this, product.getPrice());
            goodsPriceTxt.setText(price);
            String s = StringUtils.getString(R.string.goods_stock, this, product.getEnable_store());
            storeTxt.setText(s);
        } else {
            goodsPriceTxt.setText(((GoodsDetailPresenter) presenter).getPriceText());
            String s = StringUtils.getString(R.string.goods_stock, this, ((GoodsDetailPresenter) presenter).getStock());
            storeTxt.setText(s);
        }
    }

    @Override
    public void showGoodsInfo(GoodsInfo goodsInfo) {
        int enable_store = goodsInfo.getEnable_store();
        int goods_off = goodsInfo.getGoods_off();
        // Saved before the checks, so the add button can compare the shown count with
        // enable_store.
        this.goodsInfo = goodsInfo;
        if (goods_off == 1 && enable_store > 0) {
            //已上架且有库存
            String store_text = StringUtils.getString(R.string.goods_stock, this, goodsInfo.getEnable_store());
            storeTxt.setText(store_text);
            hidTxt.setVisibility(View.GONE);
        } else {
            hidTxt.setVisibility(View.VISIBLE);
            // Off-shelf takes precedence: any goods_off other than 1 shows "已下架" whatever the
            // stock; goods_off 1 with stock 0 or less shows "缺货".
            String text = goods_off != 1 ? "已下架" : "缺货";
            hidTxt.setText(text);
        }
        //收藏判断
        ((GoodsDetailPresenter) presenter).setCollectState(goodsInfo.getIs_keep() ? 0 : 1);
        // Together with the line above: kept goods get collect state 0 and ic_collect_f, others
        // get 1 and ic_collect_n. The collect button passes that state to collectGoods, and
        // onFavoriteSuccess reloads goods info to refresh both.
        collectImg.setImageResource(goodsInfo.getIs_keep() ? R.drawable.ic_collect_f : R.drawable.ic_collect_n);
    }

    @Override
    public void showAddSuccess() {
        showToast("加入购物车成功");
    }

    @Override
    public void showSpecGroup(SpecGroup specGroup) {
        // Each call adds one row to specLayout for one group; specLayout is never cleared here.
        View specItem = LayoutInflater.from(this).inflate(R.layout.include_spec_item_layout, null, false);
        TextView specTitle = (TextView) specItem.findViewById(R.id.spec_title_txt);
        specTitle.setText(specGroup.getSpec_name());
        TagFlowLayout flowLayout = (TagFlowLayout) specItem.findViewById(R.id.spec_flow_layout);
        SpecTagAdapter adapter = new SpecTagAdapter(specGroup, this);
        adapter.setSpecSelectListener(this);
        flowLayout.setAdapter(adapter);
        flowLayout.setOnSelectListener(adapter);
        // A group with a single value is preselected, so the user does not have to tap it.
        if (adapter.getCount() == 1) {
            adapter.setSelectedList(new int[]{0});
        }
        ((GoodsDetailPresenter) presenter).addSpecItemAdapter(adapter);
        // The presenter also keeps the adapter, so it can read and change the row's selection
        // later.
        specLayout.addView(specItem);
    }


    @Override
    public void onBackPressed() {
        // Back first collapses an expanded spec sheet and leaves the screen only when the sheet is
        // not expanded.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else
            super.onBackPressed();

    }

    @Nullable
    @OnClick({R.id.title_back, R.id.share_icon, R.id.home_icon, R.id.goods_detail_bottom_cart_btn
            , R.id.goods_detail_bottom_collect_btn, R.id.goods_detail_bottom_add_to_cart_btn, R.id.goods_detail_bottom_buy_btn
            , R.id.mask_view, R.id.close_img, R.id.cart_single_product_num_reduce, R.id.cart_single_product_num_add, R.id.service_img})
    public void onClick(View view) {
        // One handler for the twelve ids bound in the binder; each case decides the action from
        // the view id.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.share_icon:
                //分享信息不全时，先通过商品id获取分享信息
                if (TextUtils.isEmpty(shareImageUrl)
                        || TextUtils.isEmpty(shareUrl)
                        || TextUtils.isEmpty(shareTitle)
                        || TextUtils.isEmpty(shareSummary)) {
                    ((GoodsDetailPresenter) presenter).loadShareInfo(goodsId + "");
                } else {
                    // All four share fields are set, so the dialog opens straight away. Otherwise
                    // the presenter loads share info, and onAuthResult, which fills the fields,
                    // toggles the dialog.
                    toggleShareDialog();
                }
                break;
            case R.id.home_icon:
                // Returns to MainActivity with action toIndex and index 1, without animation, then
                // closes this page.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("action", "toIndex");
                intent.putExtra("index", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.service_img://访客不能跟商家聊天
                if (isLoggedIn()) {
                    // Chat opens only after the logged-in user's info is handed to KefuUtils; if
                    // either step throws, the exception is caught and nothing more happens.
                    try {
                        KefuUtils.setKefuUserInfo(getLoginUser());
                        startActivity(new Intent(this, KfActivity.class));
                    } catch (Exception e) {
                    }
                } else
                    LoginActivity.startLogin(this);
                break;
            case R.id.goods_detail_bottom_cart_btn:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.goods_detail_bottom_collect_btn:
                // Passes the state that showGoodsInfo stored from is_keep.
                toggleCollect(((GoodsDetailPresenter) presenter).getCollectState(), goodsId);//点击的是收藏本商品
                break;
            // Proceeds only when isSpecLoaded() is true; false shows the loading message. No
            // spec or a single spec adds the presenter's product id directly. Otherwise a selected
            // product is required. Without one, a tap on the collapsed sheet opens it, and a tap
            // on the expanded sheet names the first unselected group.
            case R.id.goods_detail_bottom_add_to_cart_btn:
                //弹出商品详情，选择商品规格
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    return;
                }
                if (!((GoodsDetailPresenter) presenter).isHasSpec() || ((GoodsDetailPresenter) presenter).isSingleSpec()) {
                    ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), ((GoodsDetailPresenter) presenter).getProductId(), ((GoodsDetailPresenter) presenter).getBuyCount());
                } else {
                    Product selectedProduct = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (selectedProduct != null) {
                        product = selectedProduct;
                        ((GoodsDetailPresenter) presenter).addToCartOrLocal(isLoggedIn(), product.getProduct_id(), ((GoodsDetailPresenter) presenter).getBuyCount());
                    } else {
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            toggleSpecSheet();
                        } else {
                            showSpecPrompt();
                        }
                    }
                }
                break;
            // Gated like add-to-cart. A chosen product is bought and an expanded sheet is then
            // collapsed; guests go to login with code 110 through buyProduct.
            case R.id.goods_detail_bottom_buy_btn:
                if (!((GoodsDetailPresenter) presenter).isSpecLoaded()) {
                    showToast("读取商品信息中，稍等片刻");
                    return;
                }
                //如果没有规格或只有单一规格
                if (!((GoodsDetailPresenter) presenter).isHasSpec() || ((GoodsDetailPresenter) presenter).isSingleSpec()) {
                    buyProduct(((GoodsDetailPresenter) presenter).getProductId());
                } else {
                    Product selectedProduct = ((GoodsDetailPresenter) presenter).getSelectedProduct();
                    if (selectedProduct != null) {
                        product = selectedProduct;
                        buyProduct(product.getProduct_id());
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            toggleSpecSheet();//收起bottomsheet
                        }
                    } else {
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            toggleSpecSheet();//弹出sheet
                        } else {
                            showSpecPrompt();
                        }
                    }
                }
                break;
            case R.id.close_img:
            case R.id.mask_view:
                // From either view this flips an expanded sheet to collapsed, or a collapsed one
                // to expanded.
                toggleSpecSheet();
                break;
            case R.id.cart_single_product_num_reduce:
                try {
                    // A shown count of 1 stops the decrement, so this button never goes below 1.
                    // Any exception from reading the text is ignored and the decrement goes ahead.
                    if (productNumTxt.getText().toString().equals("1")) {
                        return;
                    }
                } catch (Exception e) {
                }
                ((GoodsDetailPresenter) presenter).decreaseBuyCount();
                // setQuantity clamps the presenter's count to the stock range, and the text shows
                // the clamped value, not the raw decrement.
                int decrease = ((GoodsDetailPresenter) presenter).getBuyCount();
                setQuantity(decrease);
                productNumTxt.setText(((GoodsDetailPresenter) presenter).getBuyCount() + "");
                // Refreshes spec text, price and stock for the new count.
                showSelectedSpec(((GoodsDetailPresenter) presenter).getSelectedSpecText());
                break;
            case R.id.cart_single_product_num_add:
                // Compares the displayed number with the whole goods' enable_store from goodsInfo;
                // before goods info has arrived there is no stock to add against. parseInt throws
                // if the text is not an integer.
                if (goodsInfo == null || Integer.parseInt(productNumTxt.getText().toString()) >= goodsInfo.getEnable_store()) {
                    showToast("已超出库存");
                    return;
                }
                ((GoodsDetailPresenter) presenter).increaseBuyCount();
                int increase = ((GoodsDetailPresenter) presenter).getBuyCount();
                setQuantity(increase);
                productNumTxt.setText(((GoodsDetailPresenter) presenter).getBuyCount() + "");
                showSelectedSpec(((GoodsDetailPresenter) presenter).getSelectedSpecText());
                break;
        }
    }

    /**
     * Guests are sent to login with code 110. onActivityResult works the product id out again
     * rather than reusing productId.
     */
    private void buyProduct(int productId) {
        if (isLoggedIn()) {
            ((GoodsDetailPresenter) presenter).buyNow(goodsId, productId, ((GoodsDetailPresenter) presenter).getBuyCount());
        } else {
            LoginActivity.startLoginForResult(this, 110);
        }
    }

    /**
     * Shows nothing when every group has a value selected.
     */
    private void showSpecPrompt() {
        SpecGroup group = ((GoodsDetailPresenter) presenter).getUnselectedSpecGroup();
        if (group != null) {
            showToast("请选择:" + group.getSpec_name());
        }
    }

    /**
     * Only the two settled states flip; while the sheet is dragging or settling its state is left
     * alone. The scroll page's spec summary is refreshed each time, for example spec text S and
     * count 2 give "S×2".
     */
    public void toggleSpecSheet() {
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
            //更新商品详情上的规格显示
            scrollViewModel.setTvGoodsSpecCount(((GoodsDetailPresenter) presenter).getSelectedSpecText() + "×" + ((GoodsDetailPresenter) presenter).getBuyCount(), ((GoodsDetailPresenter) presenter).isHasSpec());
        }
    }

    @Override
    public void onQuantityChanged(int quantity) {

    }

    private void showLoginDialog() {
        // Built on first use and reused; the Dialog itself is kept as the returned view's tag.
        if (loginDialog == null) {
            loginDialog = DialogUtils.showConfirmDialog(this, "请先登录", "取消", "登陆", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = (Dialog) loginDialog.getTag();
                    switch (v.getId()) {
                        case R.id.cancel_btn:
                            dialog.dismiss();
                            break;
                        case R.id.confirm_btn:
                            // Code 112 makes onActivityResult repeat the collect that
                            // toggleCollect parked.
                            LoginActivity.startLoginForResult(GoodsActivity.this, 112);
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
        ((Dialog) this.loginDialog.getTag()).show();
    }

    /**
     * Re-fetches goods info so showGoodsInfo refreshes the collect icon and collectState.
     */
    @Override
    public void onFavoriteSuccess() {
        ((GoodsDetailPresenter) presenter).loadGoodsInfo(goodsId + "");
    }

    private void initBottomSheet() {
        // The cast works only if bottomSheetLayout's behavior is a MyBottomSheetBehavior; any
        // other behavior throws ClassCastException here.
        bottomSheetBehavior = (MyBottomSheetBehavior) BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                //maskview的透明度变化
                updateMaskAlpha(slideOffset);
            }
        });
        bottomSheetNestedScrollView.setNestedScrollingEnabled(false);//取消滚动
        ((GoodsDetailPresenter) presenter).loadGoodsSpec(goodsId);
    }

    @Override
    public void reloadSpecs() {
        ((GoodsDetailPresenter) presenter).updateSelectedSpecText();
    }

    @Override
    public void showDefaultImage(String imageUrl, boolean singleSpec) {
        // Also becomes the share image, so the share icon can find this field filled before the
        // other three.
        shareImageUrl = imageUrl;
        ImageLoader.getInstance().loadImage(this, imageUrl, imageView);
        String count = "";
        // Single-spec goods take stock from the presenter's chosen product when there is one. The
        // spec count text starts empty, and goods with specs also show the prompt in specTxt.
        if (singleSpec) {
            Product p = ((GoodsDetailPresenter) presenter).getSelectedProduct();
            if (p != null) {
                product = p;
                String s = StringUtils.getString(R.string.goods_stock, this, product.getEnable_store());
                storeTxt.setText(s);
            }
            scrollViewModel.setTvGoodsSpecCount(count, ((GoodsDetailPresenter) presenter).isSingleSpec());
        }
        if (((GoodsDetailPresenter) presenter).isHasSpec()) {
            scrollViewModel.setTvGoodsSpecCount(count, ((GoodsDetailPresenter) presenter).isHasSpec());
            specTxt.setText("请选择规格数量");
        }


    }

    /**
     * Also used by refreshOnResume to show SessionManager's spec text for guests.
     */
    public void setSpecText(String text) {
        specTxt.setText(text);
    }

    @Override
    public void setShareTransaction(String transaction) {
        shareTransaction = transaction;
    }

    @Override
    public void onPurchaseAdded() {
        //加入购物车成功
        CheckoutActivity.start(this, 1);//立即购买后进入确认订单页
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onAuthResult(final String url, final String imageUrl, final String title, final String descText) {
        // All four fields are stored before the toggle. If the dialog is already showing, the
        // toggle hides it.
        shareUrl = url;
        shareImageUrl = imageUrl;
        shareTitle = title;
        shareSummary = descText;
        toggleShareDialog();
    }

    @Override
    public void onAuthCancel() {
        // Posted to the UI thread so the dialog is touched there; onAuthResult toggles directly
        // without posting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoodsActivity.this.toggleShareDialog();
            }
        });
    }

    private void bindShareDialogBehavior() {
        // design_bottom_sheet is the frame that BottomSheetDialog wraps around the content set in
        // initShareDialog.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(shareDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away dismisses the dialog and resets the state to collapsed,
                // so the next show does not start hidden.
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
     * Builds the dialog on first use, then dismisses it if showing and shows it otherwise.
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

}
