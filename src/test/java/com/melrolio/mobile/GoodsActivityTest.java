/*
 * Drives the goods detail page against a local shop seeded for each test, and checks what it shows
 * and what each bottom-bar and sheet action stores or starts. Each test calls shop() first so that
 * store exists, may edit the seeded goods, and then opens the page with open(), which waits for
 * the name and price range. The helpers read the last opened page through the activity field.
 * Clicks idle the main looper so posted work has run before the test asserts. Every page opened is
 * kept in opened and torn down after the test.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.welriro.shop.R;

/**
 * Goods detail as a goods row opens it (GoodsActivity.start): the goods shown, specs chosen,
 * quantity, add to cart, buy now, keep, share and the service entry, for a member and a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {

    /**
     * Set by shop(). Tests edit its goods and read back carts, favorites and sessions from it.
     */
    private Store store;
    /**
     * The page opened last, which text, click, tag and badge all read from.
     */
    private GoodsActivity activity;
    /**
     * Every controller built in a test, so that closeAll can finish the pages that were left open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        // A test may already have destroyed a page itself, as the share test does, so only pages
        // that are still live are paused, stopped and destroyed.
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The default shop (Store.seed): its T恤 with 颜色 (红色, 蓝色) x 尺码 (M, L), and 坚果礼盒. */
    private Store.Member shop() {
        store = TestShop.start();
        return store.seed();
    }

    /**
     * Posts the member's mobile number and encrypted seed password to the shop's login endpoint,
     * then records the login on the app side. Both happen before a page is opened, so the page
     * starts as a member's page.
     */
    private static void logIn(Store.Member member) {
        Map<String, String> form = new HashMap<>();
        form.put("username", member.mobile);
        form.put("password", PhoneUtils.encryptPassword(Store.SEED_PASSWORD));
        HttpUtils.post("/api/mobile/member!login.do", form);
        BaseActivity.recordLogin(member.nickname, member.lvname, member.face, 1);
    }

    private ActivityController<GoodsActivity> open(Store.Goods goods) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("goods_id", goods.goods_id);
        ActivityController<GoodsActivity> controller = Robolectric.buildActivity(GoodsActivity.class, intent).setup();
        activity = controller.get();
        opened.add(controller);
        // the price range is shown once the specs are in
        TestShop.await(() -> goods.name.equals(text(R.id.tv_goods_detail_name)) && !text(R.id.goods_price_txt).isEmpty());
        return controller;
    }

    @Test
    public void memberChoosesSpecsAddsToCartAndBuysNow() {
        Store.Member member = shop();
        logIn(member);
        Store.Goods tee = store.goods.get(0);
        tee.gallery.add(ApiConfig.serviceUrl + "/tee-front.png");
        tee.gallery.add(ApiConfig.serviceUrl + "/tee-back.png");
        tee.services.put("包邮", "全场包邮");
        // Product 2 priced 109 widens the range to ￥99.00-￥109.00. Product 3, with no stock, is
        // the 蓝色 L. Product 1, which 红色 L resolves to, gets two in stock.
        tee.products.get(2).price = 109;
        tee.products.get(3).enable_store = 0;
        tee.products.get(1).enable_store = 2;
        tee.products.get(1).store = 2;
        // The comment's user name is a mobile number, which is expected back masked as
        // 139****5678.
        Store.Comment comment = new Store.Comment();
        comment.goods_id = tee.goods_id;
        comment.uname = "13912345678";
        comment.content = "很合身";
        store.comments.add(comment);
        open(tee);
        assertEquals("￥99", text(R.id.tv_goods_detail_price));
        // The gallery counter (two images give 1/2) and the comment count are not covered by
        // open's wait, so they are awaited here.
        TestShop.await(() -> "1/2".equals(text(R.id.tv_goods_detail_image)) && "(1)".equals(text(R.id.tv_comment_count)));
        assertEquals("139****5678", text(R.id.tv_comment_user));
        // The service row opens a popup window whose detail text is the value of the service added
        // above.
        click(R.id.rl_service);
        TextView service = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_service_detail);
        assertEquals("全场包邮", service.getText().toString());
        click(R.id.ll_goods_show_all_comment);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(tee.goods_id + "", comments.getStringExtra("goods_id"));
        assertEquals("￥99.00-￥109.00", text(R.id.goods_price_txt));

        // The first buy tap only expands the spec sheet. A second tap with nothing chosen names
        // the first spec group still unchosen in a toast.
        click(R.id.goods_detail_bottom_buy_btn);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet().getState());
        click(R.id.goods_detail_bottom_buy_btn);
        assertEquals("请选择:颜色", ShadowToast.getTextOfLatestToast());

        // Tags are addressed as (group, value): (0, 1) is 蓝色 and (1, 1) is L. After 蓝色 is chosen,
        // L turns disabled while M stays usable.
        tag(0, 1).performClick();
        // 蓝色 L has no stock
        TestShop.await(() -> !tag(1, 1).isEnabled());
        assertTrue(tag(1, 0).isEnabled());
        // Switching back to 红色 must enable L again, because 红色 L has stock.
        tag(0, 0).performClick();
        TestShop.await(() -> tag(1, 1).isEnabled());
        tag(1, 1).performClick();
        TestShop.await(() -> "已选择：红色,L x1".equals(text(R.id.spec_txt)));
        assertEquals("库存2件", text(R.id.store_txt));
        // Three taps from 1 would reach 4, but the count stops at the 2 in stock.
        for (int i = 0; i < 3; i++) {
            click(R.id.cart_single_product_num_add);
        }
        assertEquals("2", text(R.id.cart_single_product_et_num));

        // A member's add goes to the server. The badge shows quantity 2, and the member's first
        // cart line is product 1 with num 2.
        click(R.id.goods_detail_bottom_add_to_cart_btn);
        TestShop.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()) && badge().isShown());
        assertEquals("2", badge().getText().toString());
        assertEquals(tee.products.get(1).product_id, member.cart.get(0).product_id);
        assertEquals(2, member.cart.get(0).num);

        // Buy now with specs chosen starts checkout with one cart item. The server keeps a buyNow
        // line in the session whose member is this one, and the loop skips every other session.
        click(R.id.goods_detail_bottom_buy_btn);
        Intent checkout = awaitStarted(CheckoutActivity.class);
        assertEquals(1, checkout.getIntExtra("cartItems", 0));
        for (Store.Session session : store.sessions.values()) {
            if (session.member == member) {
                assertEquals(tee.products.get(1).product_id, ((Store.CartLine) session.values.get("buyNow")).product_id);
            }
        }
    }

    @Test
    public void guestAddsToTheLocalCartAndSignsInToKeepOrBuy() {
        shop();
        // The local cart is cleared first so that the count asserted below starts from empty.
        SessionManager.getInstance().clearLocalCart();
        Store.Goods nuts = store.goods.get(1);
        open(nuts);

        // Without a login the add stays on the device. The local cart maps the product id, as a
        // string, to 1, and the badge follows it.
        click(R.id.goods_detail_bottom_add_to_cart_btn);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SessionManager.getInstance().getLocalCart().get("" + nuts.products.get(0).product_id).intValue());
        assertEquals("1", badge().getText().toString());

        // Keeping the goods needs a login, so confirming the dialog starts the login screen for
        // result under request code 112.
        click(R.id.goods_detail_bottom_collect_btn);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) login.findViewById(R.id.dialog_message)).getText().toString());
        login.findViewById(R.id.confirm_btn).performClick();
        assertEquals(112, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Buy now also starts login for result, under request code 110. The service icon starts
        // the login screen as a plain start.
        click(R.id.goods_detail_bottom_buy_btn);
        assertEquals(110, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        click(R.id.service_img);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberKeepsTheGoodsSharesItsLinkAndReachesService() {
        Store.Member member = shop();
        logIn(member);
        Store.Goods nuts = store.goods.get(1);
        nuts.thumbnail = ApiConfig.serviceUrl + "/nuts.png";
        nuts.slogan = "每日坚果";
        nuts.services.put("正品保证", "正品行货");
        nuts.services.put("七天退换", "七天无理由退换");
        open(nuts);

        // Keeping the goods as a member shows a success toast and puts the goods id into the
        // member's favorites.
        click(R.id.goods_detail_bottom_collect_btn);
        TestShop.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(member.favorites.contains(nuts.goods_id));

        click(R.id.share_icon);
        TestShop.await(() -> sharePanel() != null);
        // The looper is idled after copying so that posted work has run before the clipboard is
        // read. The copied link ends with this goods' page path.
        sharePanel().findViewById(R.id.copy_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/goods-" + nuts.goods_id + ".html"));

        click(R.id.service_img);
        assertEquals(KfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // pulled up past the end of the first page, services and all: the goods' web detail page
        ScrollView firstPage = (ScrollView) activity.findViewById(R.id.sv_goods);
        // Scrolling the first page by its content height puts it at its end, so the upward drag
        // below on the outer layout pulls in the second page.
        firstPage.scrollTo(0, firstPage.getChildAt(0).getHeight());
        View pages = activity.findViewById(R.id.ptnl);
        long now = SystemClock.uptimeMillis();
        float bottom = pages.getHeight() - 10;
        // Each step is {action, offset}. The offset is both the milliseconds after now and the
        // distance moved up from 10 px above the bottom. The finger goes down there, moves up 100
        // px and then 300 px, and lifts 300 ms in.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now + step[1], step[0], 100, bottom - step[1], 0));
        }
        WebView detailPage = (WebView) activity.findViewById(R.id.goodsWebView);
        assertTrue(shadowOf(detailPage).getLastLoadedUrl().endsWith("/goods_new-" + nuts.goods_id + ".html"));
        assertTrue(activity.findViewById(R.id.goods_detail_title_layout1).isShown());
    }

    @Test
    public void aShareResultReachesTheOpenGoodsPageOnly() {
        shop();
        // The first page is destroyed before the second opens, so the share result posted next
        // must reach only the live page.
        open(store.goods.get(1)).pause().stop().destroy();
        open(store.goods.get(0));
        // Posted under the share_result tag and delivered by idling. A single toast in the whole
        // test shows that the destroyed page did not answer as well.
        EventBus.getDefault().post("shareFriends", "share_result");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成功发送给好友", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void goodsOffTheShelfSaysSo() {
        shop();
        Store.Goods nuts = store.goods.get(1);
        nuts.market_enable = false;
        open(nuts);
        assertEquals("已下架", text(R.id.hid_txt));
    }

    @Test
    public void goodsWhoseOnlySpecValueHasNoProductLeftStillOpens() {
        shop();
        // A new goods in the nuts' category, with one spec group holding a single value. The page
        // must open and leave the spec text at its prompt.
        Store.Goods box = store.addGoods(store.goods.get(1).cat_id, "礼盒", 88);
        store.addSpec(box, "规格", "标准");
        open(box);
        assertEquals("请选择规格数量", text(R.id.spec_txt));
    }

    @Test
    public void aGoodsTheShopNoLongerHasTakesTapsWithoutCrashing() {
        shop();
        // The seeded shop has no goods 999, so the page shows both failure toasts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("goods_id", 999);
        ActivityController<GoodsActivity> controller = Robolectric.buildActivity(GoodsActivity.class, intent).setup();
        activity = controller.get();
        opened.add(controller);
        TestShop.await(() -> ShadowToast.showedToast("获取商品信息失败") && ShadowToast.showedToast("商品不存在"));
        // Every tap after the failed load must do nothing rather than crash. With nothing loaded,
        // the quantity add is refused as over stock and the count stays at 1.
        click(R.id.goods_detail_bottom_add_to_cart_btn);
        click(R.id.goods_detail_bottom_buy_btn);
        click(R.id.ll_goods_show_choose);
        click(R.id.cart_single_product_num_add);
        assertEquals("已超出库存", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.cart_single_product_et_num));
    }

    @Test
    public void theGalleryKeepsOnlyThePagesBesideTheOneShown() {
        shop();
        Store.Goods nuts = store.goods.get(1);
        for (int i = 1; i <= 5; i++) {
            nuts.gallery.add(ApiConfig.serviceUrl + "/nuts-" + i + ".png");
        }
        open(nuts);
        TestShop.await(() -> "1/5".equals(text(R.id.tv_goods_detail_image)));
        ViewPager gallery = (ViewPager) activity.findViewById(R.id.vp_goods_image);
        // After jumping to the fifth of five pages without animation, the pager holds only that
        // page and the one before it, 2 children in all.
        gallery.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5/5", text(R.id.tv_goods_detail_image));
        assertEquals(2, gallery.getChildCount());
    }

    @Test
    public void theOlderGoodsPageShowsTheQuantityItKeeps() {
        shop();
        Store.Product box = store.goods.get(1).products.get(0);
        // Stock and enable_store are both 1, so the older page shows 库存1件 and refuses to raise the
        // quantity to 2.
        box.store = box.enable_store = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsNewActivity.class).putExtra("goods_id", box.goods_id);
        ActivityController<GoodsNewActivity> controller = Robolectric.buildActivity(GoodsNewActivity.class, intent).setup();
        opened.add(controller);
        GoodsNewActivity page = controller.get();
        TextView stock = (TextView) page.findViewById(R.id.store_txt);
        TestShop.await(() -> "库存1件".equals(stock.getText().toString()));
        page.findViewById(R.id.cart_single_product_num_add).performClick();
        assertEquals("1", ((TextView) page.findViewById(R.id.cart_single_product_et_num)).getText().toString());
    }

    /** The share panel when it is shown. */
    private static Dialog sharePanel() {
        // getShownDialogs keeps every dialog shown during the test, so dismissed ones are skipped
        // and the panel is picked out by its copy_link view. The result is null until the panel
        // appears, which is what the await polls on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.copy_link) != null) {
                return dialog;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // Idling for a second lets delayed work started by the click, such as toasts, run before
        // the test asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private BottomSheetBehavior sheet() {
        return BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet_layout));
    }

    /** The tag of the value in the spec group, in the sheet. */
    private View tag(int group, int value) {
        // The groups are the children of spec_layout in spec order. Each group holds its value
        // tags, in value order, in its spec_flow_layout.
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.spec_layout);
        return ((ViewGroup) groups.getChildAt(group).findViewById(R.id.spec_flow_layout)).getChildAt(value);
    }

    private TextView badge() {
        // The badge is taken as the second child of the cart button's parent, so this relies on
        // that layout order.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.goods_detail_bottom_cart_btn).getParent()).getChildAt(1);
    }

    private Intent awaitStarted(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent the lambda took, since the lambda cannot assign a local.
        final Intent[] started = new Intent[1];
        TestShop.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
