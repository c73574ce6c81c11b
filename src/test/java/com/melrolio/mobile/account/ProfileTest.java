package com.melrolio.mobile.account;

import static com.melrolio.mobile.account.LoginTest.awaitToast;
import static com.melrolio.mobile.account.LoginTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.MemberInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welriro.shop.R;

/**
 * The profile, opened from the personal centre's 个人资料 row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileLoadsChecksTheZipAndSaves() {
        Store.Member member = TestShop.start().seed();
        member.zip = "100000";
        member.address = "长安街1号";
        LoginTest.signIn();
        MemberInfoActivity profile = Robolectric.buildActivity(MemberInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class)).setup().get();
        TestShop.await(() -> "长安街1号".equals(((TextView) profile.findViewById(R.id.address_et)).getText().toString()));
        assertEquals("小明", ((TextView) profile.findViewById(R.id.name_et)).getText().toString());

        type(profile, R.id.zipcode_et, "1000");
        profile.findViewById(R.id.change_btn).performClick();
        awaitToast("请输入正确的邮政编码！");

        type(profile, R.id.zipcode_et, "200000");
        type(profile, R.id.name_et, "王小明");
        profile.findViewById(R.id.change_btn).performClick();
        awaitToast("修改资料成功！");
        assertEquals("王小明", member.nickname);
        assertEquals("200000", member.zip);
        assertEquals(1, member.sex);
    }
}
