/*
 * Sets up shared state for the order screen tests: start boots the test shop, seeds its member,
 * and signs that member in on the server and in the app, so later screens see a signed-in user.
 * The static store and member fields are overwritten on each start call, so a test must call start
 * before it uses product, sent or open. sent launches the starter from a throwaway BaseActivity
 * and captures the Intent it fires. open then builds the real screen from that Intent, so each
 * screen is tested with exactly what its caller sends.
 */
package com.melrolio.mobile.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import org.robolectric.Robolectric;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the order tests start from: the default shop with its member signed in, on the server and
 * in the app, and a screen opened with the Intent its caller sends.
 */
final class OrderShop {

    /**
     * Set by start and read by every other helper, so it stays null until start has run.
     */
    static Store store;
    static Store.Member member;

    private OrderShop() {
    }

    static Store start() {
        store = TestShop.start();
        member = store.seed();
        signIn();
        return store;
    }

    /** The member signs in, on the server and in the app. */
    static void signIn() {
        Map<String, String> form = new HashMap<>();
        form.put("username", Store.SEED_MOBILE);
        // The password is encrypted with the app's own PhoneUtils helper rather than posted as
        // given.
        form.put("password", PhoneUtils.encryptPassword(Store.SEED_PASSWORD));
        HttpUtils.post("/api/mobile/member!login.do", form);
        // Mirrors the server login on the app side, so screens that read the app's login state
        // treat the member as signed in.
        BaseActivity.recordLogin(member.nickname, member.lvname, member.face, 1);
    }

    /** A tap, handled before the next one (ButterKnife's click listeners drop quicker taps). */
    static void click(View view) {
        view.performClick();
        // Running the main looper's queued tasks lets the click's effects, including any posted
        // work, finish before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seed's products: the four T恤 variants (99), then the 坚果礼盒 (58). */
    static Store.Product product(int index) {
        // Flattens products across all goods in seed order, so indexes 0 to 3 are the shirt
        // variants and 4 is the gift box. The list is rebuilt on every call, and an index past its
        // end throws IndexOutOfBoundsException.
        List<Store.Product> products = new ArrayList<>();
        for (Store.Goods goods : store.goods) {
            products.addAll(goods.products);
        }
        return products.get(index);
    }

    interface Starter {
        void start(Activity from);
    }

    /** The Intent a screen sends through the starter. */
    static Intent sent(Starter starter) {
        // The bare BaseActivity serves only as the launcher; its shadow records the Intent the
        // starter fires.
        BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
        starter.start(from);
        // Returns null if the starter started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Starter starter) {
        return Robolectric.buildActivity(type, sent(starter)).setup().get();
    }

    /** The texts of the text views directly in the container. */
    static List<String> lines(Activity activity, int containerId) {
        // Every direct child is cast to TextView, so a child that is not a text view throws
        // ClassCastException; nested views are not visited.
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            lines.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return lines;
    }
}
