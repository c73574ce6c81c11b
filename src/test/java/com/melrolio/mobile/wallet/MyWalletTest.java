/*
 * Signs a member in on the test shop with a balance, opens the wallet the way the personal tab
 * does, and waits for the balance to load and show. The shown text and the app's login user both
 * hold the formatted balance, so the screen also writes it into the shared login state. The test
 * then checks that the transactions and recharge buttons start their screens.
 */
package com.melrolio.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melrolio.mobile.MyWalletActivity;
import com.melrolio.mobile.PayRechargeActivity;
import com.melrolio.mobile.TransactionDetailActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welriro.shop.R;

/**
 * The wallet, started as the personal tab starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    @Test
    public void showsTheBalanceAsTheWalletFormatsItAndOpensTransactionsAndRecharge() {
        // A balance of 12050 is shown as 120.5, so it is held in hundredths and trailing zeros are
        // dropped.
        WalletShop.signIn(TestShop.start()).balance = 12050;
        MyWalletActivity wallet = WalletShop.start(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        TextView price = (TextView) wallet.findViewById(R.id.tv_price);
        TestShop.await(() -> "120.5".equals(price.getText().toString()));
        assertEquals("120.5", BaseActivity.getLoginUser().getPrice());

        wallet.findViewById(R.id.tv_right).performClick();
        assertEquals(TransactionDetailActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        // Idling between the two taps lets the first one's work finish, so the second tap is not
        // dropped as too quick.
        shadowOf(Looper.getMainLooper()).idle();
        wallet.findViewById(R.id.bt_yellow).performClick();
        assertEquals(PayRechargeActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
