package com.melrolio.mobile.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The wallet tests' start: a fresh default shop (Store.seed) whose member is signed in, on the
 * server (the session cookie) and in the app (the shared login user).
 */
final class WalletShop {

    private WalletShop() {
    }

    static Store.Member signIn() {
        Store.Member member = TestShop.start().seed();
        HttpUtils.get("/api/mobile/member!login.do?username=" + Store.SEED_MOBILE
                + "&password=" + PhoneUtils.encryptPassword(Store.SEED_PASSWORD));
        BaseActivity.recordLogin(member.nickname, member.lvname, member.face, 1);
        return member;
    }

    static Store.Transaction transaction(Store.Member member, String identity, long fen, String type, long time) {
        Store.Transaction transaction = new Store.Transaction();
        transaction.identity = identity;
        transaction.price = fen;
        transaction.type = type;
        transaction.createtime = time;
        member.transactions.add(transaction);
        return transaction;
    }

    /**
     * TestShop.await for a screen that animates (pull-to-refresh, list scrolling), whose
     * animations post their next step at once: the main looper's tasks run one at a time, the
     * clock moving on a frame (16 ms) before each.
     */
    static void awaitFrames(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the condition did not hold within 10 seconds");
            }
            SystemClock.sleep(16);
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }
}
