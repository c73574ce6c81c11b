package com.melrolio.mobile.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.network.ApiConfig;


import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.Callable;

/**
 * What every area test uses to reach the shop API stand-in (ShopServer):
 * <pre>
 *   Store store = TestShop.start();   // a fresh, empty shop; the app signed out and pointed at it
 *   Store.Member member = store.seed();   // optional: the default shop (see Store.seed)
 *   store.addGoods(..); member.cart.add(..);   // or the test's own data
 *   ... start the screen, act ...
 *   TestShop.await(() -> ShadowToast.getTextOfLatestToast() != null);
 *   String code = store.smsCodes.get("13800138000");   // the SMS code the server "sent"
 * </pre>
 * start() runs the server once per class loader (Robolectric's sandbox loader holds its own copy,
 * so a test with another sandbox gets its own server), gives it a new Store (which also ends every
 * session), sets ApiConfig.serviceUrl to it (ApiClient rebuilds Retrofit for it) and clears the
 * app's saved login, and lets ButterKnife take taps again. Call it from the test, after Robolectric
 * created the application.
 */
public final class TestShop {

    private static ShopServer server;

    private TestShop() {
    }

    public static synchronized Store start() {
        if (server == null) {
            try {
                server = new ShopServer();
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server.store = new Store();
        ApiConfig.serviceUrl = server.url();
        BaseActivity.clearLoginState();
        return server.store;
    }

    /**
     * Runs the main looper (where the app's answers are delivered) until the condition holds;
     * fails after 10 seconds.
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the condition did not hold within 10 seconds");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
