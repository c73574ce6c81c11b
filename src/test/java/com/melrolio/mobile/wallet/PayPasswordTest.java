/*
 * Tests the pay password screens through their own keypad. typePayPassword clicks keypad items by
 * adapter position, and a holder exists only for a laid-out row, which is why the tall h800dp
 * phone is used. The set test goes from the phone check through entry and confirmation. The change
 * test first verifies the old password on a screen opened with from 1, which then starts the next
 * screen with from 2. Server state is read back from the Member object kept in the store.
 */
package com.melrolio.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.melrolio.mobile.PayPasswordModifyPhoneActivity;
import com.melrolio.mobile.PayPasswordSettingActivity;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.welriro.shop.R;

/**
 * The pay password screens, typed on their own keypad (a phone tall enough to show it whole).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PayPasswordTest {

    private Store store;
    private Store.Member member;

    @Before
    public void setUp() {
        store = TestShop.start();
        member = WalletShop.signIn(store);
    }

    @Test
    public void setAfterThePhoneCheckNeedsTheSamePasswordTwiceAndClosesThePhoneCheck() {
        PayPasswordModifyPhoneActivity phoneCheck = WalletShop.start(PayPasswordModifyPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordModifyPhoneActivity.class));
        // Pressing the yellow button before any code is sent gives the 验证码错误 toast and starts
        // nothing, so next answers null.
        assertNull(WalletShop.next(phoneCheck, "验证码错误"));
        ((EditText) phoneCheck.findViewById(R.id.et_phone)).setText(member.mobile);
        phoneCheck.findViewById(R.id.check_code_get_btn).performClick();
        // The code request runs asynchronously. The store records the code under the phone number
        // typed above.
        TestShop.await(() -> store.smsCodes.containsKey(member.mobile));
        ((EditText) phoneCheck.findViewById(R.id.et_modify_code)).setText(store.smsCodes.get(member.mobile));
        Intent first = WalletShop.next(phoneCheck, "");
        PayPasswordSettingActivity entry = WalletShop.start(PayPasswordSettingActivity.class, first);
        WalletShop.typePayPassword(entry, "135790");
        Intent confirm = WalletShop.next(entry, "");
        assertEquals(PayPasswordSettingActivity.class.getName(), confirm.getComponent().getClassName());

        PayPasswordSettingActivity confirmation = WalletShop.start(PayPasswordSettingActivity.class, confirm);
        WalletShop.typePayPassword(confirmation, "135791");
        // 135791 differs from the first entry, 135790, in its last digit, so the toast comes and
        // no screen starts.
        assertNull(WalletShop.next(confirmation, "密码输入不一致"));
        // The digits stay in the field after the mismatch. One delete turns 135791 into 13579, and
        // then 0 makes it 135790, which matches the first entry.
        WalletShop.typePayPassword(confirmation, "<0");
        WalletShop.next(confirmation, "设置成功");
        assertEquals(Store.md5("135790"), member.payPassword);
        // Setting the password also updates the cached login user's flag.
        assertEquals("1", BaseActivity.getLoginUser().getIsSetPayPassword());
        assertTrue(confirmation.isFinishing());
        assertTrue(phoneCheck.isFinishing());
    }

    @Test
    public void changeVerifiesTheOldPasswordFirst() {
        member.payPassword = Store.md5("123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPasswordSettingActivity.class);
        intent.putExtra("from", 1);
        PayPasswordSettingActivity verify = WalletShop.start(PayPasswordSettingActivity.class, intent);
        // Position 11 is the delete key, which shows an ImageSpan of wallet_key_delete rather than
        // a character.
        TextView delete = (TextView) ((RecyclerView) verify.findViewById(R.id.rv))
                .findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.btn_keys);
        ImageSpan icon = ((Spanned) delete.getText()).getSpans(0, delete.length(), ImageSpan.class)[0];
        assertEquals(R.drawable.wallet_key_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());
        WalletShop.typePayPassword(verify, "654321");
        assertNull(WalletShop.next(verify, "支付密码错误"));
        // The wrong 654321 is still in the field after the error toast, so six deletes clear it
        // before 123456 is typed.
        WalletShop.typePayPassword(verify, "<<<<<<123456");
        // getIntExtra falls back to 0, so a started screen without the from extra fails this
        // check.
        assertEquals(2, WalletShop.next(verify, "").getIntExtra("from", 0));
    }
}
