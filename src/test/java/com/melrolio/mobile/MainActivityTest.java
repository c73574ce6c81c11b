/*
 * Drives MainActivity under Robolectric the way the system does: from the package's launcher
 * intent, from explicit "toIndex" intents, and through newIntent, recreate and back presses. Each
 * test calls TestShop.start() before building the activity. It then checks which tab fragment sits
 * in R.id.content, which drawable each tab button shows, and which activity would be started next.
 * Every check goes through shown(), which first runs the main looper, so fragment transactions
 * posted by a click or an intent are applied before anything is inspected.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.fragment.CartFragment;
import com.melrolio.mobile.fragment.ClassifyFragment;
import com.melrolio.mobile.fragment.FindFragment;
import com.melrolio.mobile.fragment.HomeFragment;
import com.melrolio.mobile.fragment.PersonFragment;
import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.H5ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher and its tab bar, started as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds the intent a home-screen launcher would fire for this package. MainActivity therefore
     * starts with the action and categories of the manifest's launcher entry, not with a bare
     * explicit intent.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * An explicit intent carrying action "toIndex" and a tab index, flagged NEW_TASK as for a
     * start from outside an activity. In these tests index 3 selects FindFragment and index 4
     * selects CartFragment.
     */
    private static Intent toIndex(int index) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "toIndex").putExtra("index", index).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The tab fragment on screen. */
    private static Fragment shown(MainActivity activity) {
        // Runs everything queued on the main looper. Without this, a tab switch committed
        // asynchronously after a click would not yet be visible.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in R.id.content count as tabs. The assertion fails if two of
            // them are visible at once, which catches a switch that shows the new tab without
            // hiding the old one.
            if (fragment.isVisible() && fragment.getId() == R.id.content) {
                assertEquals(null, visible);
                visible = fragment;
            }
        }
        // Null when no tab fragment is visible, so every instanceof check that follows fails.
        return visible;
    }

    /**
     * Returns the resource id the button's current drawable was created from, so focused and
     * normal icons can be compared by their R.drawable ids.
     */
    private static int icon(MainActivity activity, int button) {
        return shadowOf(((ImageButton) activity.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsOnTheHomePageAndEachTabOpensItsFragment() {
        TestShop.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        // A launcher start lands on the home tab. The home icon is in its focused state and the
        // home web view has loaded index.html under ApiConfig.serviceUrl.
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(R.drawable.ic_tab_item_home_focus, icon(activity, R.id.tab_item_home_btn));
        assertEquals(ApiConfig.serviceUrl + "/index.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.home_web_view)).getLastLoadedUrl());

        activity.findViewById(R.id.tab_item_goods_list).performClick();
        assertTrue(shown(activity) instanceof ClassifyFragment);
        activity.findViewById(R.id.tab_item_find).performClick();
        assertTrue(shown(activity) instanceof FindFragment);
        // The find tab's web view loads the article list page from the same site root.
        assertEquals(ApiConfig.serviceUrl + "/findArticles/articles_list.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.findWebView)).getLastLoadedUrl());
        activity.findViewById(R.id.tab_item_cart).performClick();
        assertTrue(shown(activity) instanceof CartFragment);
        // Only one tab is highlighted at a time: choosing cart focuses the cart icon and puts the
        // home icon back to its normal drawable.
        assertEquals(R.drawable.ic_tab_item_cart_focus, icon(activity, R.id.tab_item_cart_btn));
        assertEquals(R.drawable.ic_tab_item_home_normal, icon(activity, R.id.tab_item_home_btn));

        // back on another tab goes home; on home the first back asks, the second leaves
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeFragment);
        activity.onBackPressed();
        // The first back press on the home tab only shows this toast; the activity finishes on the
        // second press.
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGuestSignsInForThePersonalTab() {
        Store store = TestShop.start();
        Store.Member member = store.seed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();

        // With no member signed in, the personal tab does not switch. It starts LoginActivity for
        // a result instead, and the home fragment and its focused icon stay as they were.
        activity.findViewById(R.id.tab_item_personal).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the tab bar still marks the page on screen
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(R.drawable.ic_tab_item_home_focus, icon(activity, R.id.tab_item_home_btn));

        // The member is logged in before the login result is delivered. Only the RESULT_OK answer
        // with "logined" true then brings up PersonFragment and focuses its icon.
        CartShop.logIn(member);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("logined", true));
        assertTrue(shown(activity) instanceof PersonFragment);
        assertEquals(R.drawable.ic_tab_item_personal_focus, icon(activity, R.id.tab_item_personal_btn));
    }

    @Test
    public void theCategoryTabShowsItsSubCategoriesAgainWhenTheAppIsOpenedAgain() {
        TestShop.start().seed();
        // The category check runs on two successive launches in the same process. The second
        // launch therefore meets whatever process-wide state the first one left behind.
        for (int launch = 0; launch < 2; launch++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
            controller.get().findViewById(R.id.tab_item_goods_list).performClick();
            ClassifyFragment tab = (ClassifyFragment) shown(controller.get());
            // The sub-category view exists only after the category data arrives, so the test waits
            // for it instead of asserting at once.
            TestShop.await(() -> tab.getView().findViewById(R.id.tv_classify) != null);
            assertEquals("T恤", ((TextView) tab.getView().findViewById(R.id.tv_classify)).getText().toString());
            // back until the app exits; the process stays
            for (int back = 0; back < 3; back++) {
                // Three presses from the category tab: the first returns home, the second shows
                // the exit toast, and the third finishes, as in the first test.
                controller.get().onBackPressed();
            }
            assertTrue(controller.get().isFinishing());
            // Drives the finished activity through to destroy before the next launch, as the
            // system does when the app exits.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theCategoryTabShowsItsSubCategoriesAfterARotation() {
        TestShop.start().seed();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        controller.get().findViewById(R.id.tab_item_goods_list).performClick();
        ClassifyFragment tab = (ClassifyFragment) shown(controller.get());
        TestShop.await(() -> tab.getView().findViewById(R.id.tv_classify) != null);
        // recreate destroys the activity and rebuilds it from saved state, as a rotation does. The
        // old tab reference belongs to the destroyed instance, so the fragment is looked up again
        // afterwards.
        controller.recreate();
        controller.get().findViewById(R.id.tab_item_goods_list).performClick();
        ClassifyFragment again = (ClassifyFragment) shown(controller.get());
        TestShop.await(() -> again.getView().findViewById(R.id.tv_classify) != null);
        assertEquals("T恤", ((TextView) again.getView().findViewById(R.id.tv_classify)).getText().toString());
    }

    @Test
    public void aGoodsListLinkWithItsQueryOpensTheGoodsListPage() {
        TestShop.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        MainActivity activity = controller.get();
        WebView home = (WebView) activity.findViewById(R.id.home_web_view);
        // The client is read from the shadow so that a link tap can be simulated by calling
        // shouldOverrideUrlLoading directly.
        WebViewClient client = shadowOf(home).getWebViewClient();

        // A bare goods_list.html link is intercepted (true) and answered with an intent at
        // MainActivity itself. Feeding that intent back through newIntent selects the category tab
        // and starts nothing further.
        assertTrue(client.shouldOverrideUrlLoading(home, ApiConfig.serviceUrl + "/goods_list.html"));
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown(activity) instanceof ClassifyFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tab_item_home).performClick();
        // The same link with a query string takes the same round trip through newIntent but ends
        // in GoodsListActivity. That screen then loads the full URL, query included.
        assertTrue(client.shouldOverrideUrlLoading(home, ApiConfig.serviceUrl + "/goods_list.html?cat=4&sort=price"));
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        GoodsListActivity page = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
        assertEquals(ApiConfig.serviceUrl + "/goods_list.html?cat=4&sort=price",
                shadowOf((WebView) page.findViewById(R.id.goodsListWebView)).getLastLoadedUrl());
    }

    @Test
    public void startIntentsSelectATabOrOpenTheAd() {
        TestShop.start();
        // The index extra is honoured on the first creation; later toIndex intents arriving
        // through newIntent switch the tab in the same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toIndex(3)).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof FindFragment);

        controller.newIntent(toIndex(4));
        assertTrue(shown(activity) instanceof CartFragment);

        // The ad intent needs no component, because newIntent only reads its extras. "clickAd"
        // opens H5ShareActivity and passes "ad_title" on as "headTitle".
        controller.newIntent(new Intent().putExtra("action", "clickAd")
                .putExtra("ad_url", "https://m.shopmall.example/activity/spring.html").putExtra("ad_title", "春季特卖"));
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ShareActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("春季特卖", ad.getStringExtra("headTitle"));

        // recreated (turned), the screen keeps one tab bar and one fragment per tab
        controller.recreate();
        activity = controller.get();
        // Called for its looper idling and its check that only one tab is visible; the returned
        // fragment is not needed.
        shown(activity);
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Equal counts mean no fragment class appears twice. Restoring state therefore added no
        // second copy of a tab next to the restored one.
        assertEquals(fragments.size(), fragments.stream().map(Object::getClass).distinct().count());
    }
}
