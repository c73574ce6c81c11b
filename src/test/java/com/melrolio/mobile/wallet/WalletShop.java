/*
 * Holds the helpers shared by the wallet tests. Test data is written straight into the store's
 * Member objects, which the app then loads through its HTTP calls. Under Robolectric, screens
 * never start by themselves. A test builds each screen with start, from the Intent the previous
 * screen recorded, and next returns that Intent after pressing the screen's yellow button.
 */
package com.melrolio.mobile.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.melrolio.mobile.PayPasswordSettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.PhoneUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


import cn.welriro.shop.R;

/**
 * The wallet tests' start, a fresh shop (TestShop.start) with the default data (Store.seed) whose
 * member is signed in, on the server (the session cookie) and in the app (the shared login user);
 * and the pay password keypad as a user presses it.
 */
final class WalletShop {

    private WalletShop() {
    }

    static Store.Member signIn(Store store) {
        // seed creates the member first, so the login request below finds the account.
        Store.Member member = store.seed();
        // Logs in over HTTP so the session is held for later requests; recordLogin then fills the
        // app's cached login user.
        HttpUtils.get("/api/mobile/member!login.do?username=" + Store.SEED_MOBILE
                + "&password=" + PhoneUtils.encryptPassword(Store.SEED_PASSWORD));
        BaseActivity.recordLogin(member.nickname, member.lvname, member.face, 1);
        return member;
    }

    /**
     * price is in fen, so 550 shows as 5.50. The transaction is appended unsorted.
     */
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
        // The limit uses wall-clock time, because the fake clock moves only when asked to.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the condition did not hold within 10 seconds");
            }
            // Under Robolectric, this sleep advances the fake clock instead of blocking.
            SystemClock.sleep(16);
            // When nothing is queued, a short real sleep lets other threads, such as a server
            // answer, post to the looper. Otherwise one task runs, so each animation step sees the
            // clock a frame later.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Digits as typed; "<" is the delete key.
     */
    static void typePayPassword(PayPasswordSettingActivity screen, String keys) {
        RecyclerView keypad = (RecyclerView) screen.findViewById(R.id.rv);
        for (char key : keys.toCharArray()) {
            // The digits '1' to '9' map to positions 0 to 8, '0' maps to 10 and '<' maps to 11, so
            // position 9 is never pressed. For example, "<0" clicks position 11 and then position
            // 10.
            int position = key == '<' ? 11 : key == '0' ? 10 : key - '1';
            // A row that is not laid out has no holder, and this line throws, hence the tall
            // screen config in these tests.
            keypad.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_keys).performClick();
        }
    }

    /**
     * Presses the screen's yellow button; answers the screen it started, or null when the toast
     * came instead.
     */
    static Intent next(Activity screen, String toast) {
        screen.findViewById(R.id.bt_yellow).performClick();
        // The wait ends on either outcome. A matching toast left from earlier would end it at
        // once.
        TestShop.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())
                || shadowOf(screen).peekNextStartedActivity() != null);
        // Answers null when nothing was started, such as after an error toast.
        return shadowOf(screen).getNextStartedActivity();
    }
}
