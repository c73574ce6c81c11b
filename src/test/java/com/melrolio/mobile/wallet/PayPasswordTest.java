package com.melrolio.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melrolio.mobile.PayPasswordModifyPhoneActivity;
import com.melrolio.mobile.PayPasswordSettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.welriro.shop.R;

/**
 * The pay password screens, typed on their own keypad (a phone tall enough to show it whole).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PayPasswordTest {

    private Store.Member member;

    @Before
    public void setUp() {
        member = WalletShop.signIn();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Digits as typed; "<" is the delete key.
     */
    private static void type(PayPasswordSettingActivity screen, String keys) {
        RecyclerView keypad = (RecyclerView) screen.findViewById(R.id.rv);
        for (char key : keys.toCharArray()) {
            int position = key == '<' ? 11 : key == '0' ? 10 : key - '1';
            keypad.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_keys).performClick();
        }
    }

    private static Intent next(Activity screen, String toast) {
        screen.findViewById(R.id.bt_yellow).performClick();
        TestShop.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())
                || shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void setAfterThePhoneCheckNeedsTheSamePasswordTwiceAndClosesThePhoneCheck() {
        PayPasswordModifyPhoneActivity phoneCheck = start(PayPasswordModifyPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordModifyPhoneActivity.class));
        Intent first = next(phoneCheck, "");
        PayPasswordSettingActivity entry = start(PayPasswordSettingActivity.class, first);
        type(entry, "135790");
        Intent confirm = next(entry, "");
        assertEquals(PayPasswordSettingActivity.class.getName(), confirm.getComponent().getClassName());

        PayPasswordSettingActivity confirmation = start(PayPasswordSettingActivity.class, confirm);
        type(confirmation, "135791");
        assertNull(next(confirmation, "密码输入不一致"));
        type(confirmation, "<0");
        next(confirmation, "设置成功");
        assertEquals(Store.md5("135790"), member.payPassword);
        assertEquals("1", BaseActivity.getLoginUser().getIsSetPayPassword());
        assertTrue(confirmation.isFinishing());
        assertTrue(phoneCheck.isFinishing());
    }

    @Test
    public void changeVerifiesTheOldPasswordFirst() {
        member.payPassword = Store.md5("123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPasswordSettingActivity.class);
        intent.putExtra("from", 1);
        PayPasswordSettingActivity verify = start(PayPasswordSettingActivity.class, intent);
        type(verify, "654321");
        assertNull(next(verify, "支付密码错误"));
        type(verify, "<<<<<<123456");
        assertEquals(2, next(verify, "").getIntExtra("from", 0));
    }
}
