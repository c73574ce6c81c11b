package com.melrolio.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melrolio.mobile.NoSecretPaymentsActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.BindingMobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.welriro.shop.R;

/**
 * 小额免密支付, started as the account security screen starts it, with the wallet flags the app
 * cached from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoSecretPaymentsTest {

    private Store.Member member;
    private NoSecretPaymentsActivity screen;

    @Before
    public void setUp() {
        member = WalletShop.signIn(TestShop.start());
        member.payPassword = Store.md5("123456");
        // These cached flags must be in place before the screen is built and shown at the next
        // step.
        BaseActivity.getLoginUser().setSetPayPassword("1");
        BaseActivity.getLoginUser().setHavpassword("1");
        BaseActivity.getLoginUser().setAmountWithoutPwd("0");
        screen = Robolectric.buildActivity(NoSecretPaymentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoSecretPaymentsActivity.class)).setup().get();
    }

    /**
     * Returns Robolectric's most recent PopupWindow for the application, or null before any has
     * been shown. Both the pay password popup and the amount popup are found this way.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Sets the field's text directly rather than pressing keys, then waits until the latest toast
     * equals toast. A toast already showing that text would end the wait at once, which is why
     * callers reset ShadowToast before a repeated text.
     */
    private static void enterPayPassword(String password, String toast) {
        PopupWindow popup = latestPopup();
        ((EditText) popup.getContentView().findViewById(R.id.password_edit)).setText(password);
        TestShop.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchOnNeedsTheRightPayPasswordAndOffNeedsNone() {
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb);
        screen.findViewById(R.id.ll_pay_switch).performClick();
        // 654321 does not match the stored hash of 123456, so the switch must stay off.
        enterPayPassword("654321", "支付密码错误");
        assertFalse(toggle.isChecked());
        ShadowToast.reset();
        enterPayPassword("123456", "设置成功");
        assertTrue(toggle.isChecked() && member.payWithoutPassword);

        // Without this reset, the 设置成功 toast left from switching on would satisfy the next wait
        // before switching off had been answered.
        ShadowToast.reset();
        // Switching off asks for no password: only the click and the server's answer are needed.
        screen.findViewById(R.id.ll_pay_switch).performClick();
        TestShop.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(toggle.isChecked() || member.payWithoutPassword);
    }

    @Test
    public void aLimitFromTheServersOptionsIsSetBehindThePayPasswordAndTurnsTheSwitchOn() {
        screen.findViewById(R.id.ll_price).performClick();
        TestShop.await(() -> latestPopup() != null);
        RecyclerView options = (RecyclerView) latestPopup()
                .getContentView().findViewById(R.id.rv_select_price);
        // The three amount options come from the server, so the list fills asynchronously.
        TestShop.await(() -> options.getChildCount() == 3);
        TextView second = (TextView) options.getChildAt(1).findViewById(R.id.tv_select_price);
        assertEquals("500元/笔", second.getText().toString());
        // Choosing 500 opens the pay password popup. Only after the right password does the limit
        // reach the store and the switch turn on.
        options.getChildAt(1).performClick();
        enterPayPassword("123456", "设置成功");
        TestShop.await(() -> ((ToggleButton) screen.findViewById(R.id.tb)).isChecked());
        assertEquals("500元", ((TextView) screen.findViewById(R.id.tv_amount_price)).getText().toString());
        assertEquals(500, member.amountWithoutPwd, 0);
        assertTrue(member.payWithoutPassword);
    }

    @Test
    public void withoutAPayPasswordTheDialogOffersToSetOne() {
        // This flag is changed after the screen was built. With no pay password set, pressing the
        // switch shows a dialog instead of the password popup.
        BaseActivity.getLoginUser().setSetPayPassword("0");
        screen.findViewById(R.id.ll_pay_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The dialog's confirm button starts the phone check for a result, marked as the pay
        // password flow.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BindingMobileActivity.class.getName(), next.intent.getComponent().getClassName());
        assertTrue(next.intent.getBooleanExtra("isPayPassword", false));
        assertEquals(10, next.requestCode);
    }
}
