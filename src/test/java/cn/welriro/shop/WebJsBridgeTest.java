/*
 * Checks the bridge object that HelpH5Activity registers for its web page. Each test calls bridge
 * methods on a separate thread through script(), then checks the activity started, the toast shown
 * or what the Store recorded. Navigation results are read straight away. Comment and payment calls
 * go through the server and are awaited with TestShop.await. orderOfSignedInMember writes an order
 * directly into the Store and logs the seed member in, so the server accepts requests about that
 * order.
 */
package cn.welriro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.GoodsListActivity;
import com.melrolio.mobile.HelpH5Activity;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.MemberCenterH5Activity;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's part is played by calling the object the screen registered as "app", from another
 * thread, as a page's script reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {

    private Store store;
    private HelpH5Activity page;
    private ShadowActivity screen;
    private WebJsBridge app;

    @Before
    public void setUp() {
        store = TestShop.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpH5Activity.class)
                .putExtra("url", "/help.html");
        page = Robolectric.buildActivity(HelpH5Activity.class, intent).setup().get();
        screen = shadowOf(page);
        // Taken from the WebView's registered interfaces, so the test calls the same instance a
        // page script would reach.
        app = (WebJsBridge) shadowOf((WebView) page.findViewById(R.id.commonWebView)).getJavascriptInterface("app");
    }

    private void script(Runnable call) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread bridgeThread = new Thread(call);
        // An exception on a plain thread would only be reported by the default handler. Capturing
        // it and asserting null makes a throwing bridge call fail the test.
        bridgeThread.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridgeThread.start();
        // Joining first and then idling runs, before the assertions, any work the bridge method
        // posted to the main looper.
        bridgeThread.join();
        assertNull(thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallsOpenTheirScreens() throws InterruptedException {
        script(() -> app.showGoods(12));
        Intent next = screen.getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("goods_id", 0));

        // Even with a null second argument, the started screen gets a title, as asserted below.
        script(() -> app.openUrl("/chakan_wuliu.html?ordersn=S1", null));
        next = screen.getNextStartedActivity();
        assertEquals(MemberCenterH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("商城", next.getStringExtra("title"));
        assertEquals("/chakan_wuliu.html?ordersn=S1", next.getStringExtra("url"));

        script(() -> app.showList(3));
        next = screen.getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("cid", 0));

        // An ad's goods link without its .html opens nothing.
        script(() -> app.openAdv("/goods-12?from=ad", "广告"));
        assertNull(screen.getNextStartedActivity());

        // A share link the page sends without its address opens nothing.
        script(() -> app.openShare("", "邀请好友"));
        assertNull(screen.getNextStartedActivity());

        script(() -> app.changeTab(4));
        next = screen.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("toIndex", next.getStringExtra("action"));
        assertEquals(4, next.getIntExtra("index", 0));
        // changeTab both starts MainActivity and finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void commentIsSentAndThePageCloses() throws InterruptedException {
        final Store.Order order = orderOfSignedInMember();
        final int goodsId = order.subOrders.get(0).items.get(0).goods_id;

        // A goods that is not in the order: the server's reason, the page stays.
        script(() -> app.addComment(goodsId + 1000, order.sn, "很好"));
        // The comment request completes asynchronously, so the test waits for any toast before
        // reading it.
        TestShop.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单中没有此商品", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // The & in the content checks that the text reaches the Store unchanged through the
        // request.
        script(() -> app.addComment(goodsId, order.sn, "音质好&续航长"));
        TestShop.await(page::isFinishing);
        assertEquals("提交成功,等待管理员审核！", ShadowToast.getTextOfLatestToast());
        assertEquals("音质好&续航长", store.comments.get(0).content);
        assertEquals(goodsId, store.comments.get(0).goods_id);
    }

    @Test
    public void payOrderFromThePageOpensPayment() throws InterruptedException {
        final Store.Order order = orderOfSignedInMember();
        script(() -> app.payOrder(order.sn));
        // peek is used rather than get, so the awaited intent is still there to be taken and
        // checked on the next line.
        TestShop.await(() -> screen.peekNextStartedActivity() != null);
        Intent next = screen.getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.sn, ((Order) next.getParcelableExtra("order")).getSn());
    }

    /** An order of the seed member's, with one goods, and the member signed in to the server. */
    private Store.Order orderOfSignedInMember() {
        // seed() supplies the member whose SEED_MOBILE and SEED_PASSWORD the login below uses.
        Store.Member member = store.seed();
        Store.Goods goods = store.goods.get(1);
        Store.OrderItem item = new Store.OrderItem();
        item.item_id = store.nextId();
        item.goods_id = goods.goods_id;
        item.product_id = goods.products.get(0).product_id;
        item.name = goods.name;
        item.price = goods.price;
        item.num = 1;
        Store.SubOrder subOrder = new Store.SubOrder();
        subOrder.sub_order_id = store.nextId();
        // Serial numbers come from fresh nextId values with S and O prefixes, so each one is
        // distinct within the Store.
        subOrder.sn = "S" + subOrder.sub_order_id;
        subOrder.items.add(item);
        Store.Order order = new Store.Order();
        order.order_id = store.nextId();
        order.sn = "O" + order.order_id;
        order.member_id = member.member_id;
        order.create_time = store.now();
        // All three amounts equal the one item's price, since num is 1.
        order.goods_amount = order.order_amount = order.need_pay_money = goods.price;
        order.subOrders.add(subOrder);
        store.orders.add(order);
        Map<String, String> login = new HashMap<>();
        login.put("username", Store.SEED_MOBILE);
        login.put("password", Store.md5(Store.SEED_PASSWORD));
        // The login's response is not checked. The order is already in the Store before the member
        // signs in.
        HttpUtils.post("/api/mobile/member!login.do", login);
        return order;
    }
}
