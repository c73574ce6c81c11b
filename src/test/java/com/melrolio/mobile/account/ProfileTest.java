/*
 * Tests MemberInfoActivity's load, zip check and save against the seed member. The first test lets
 * the load run on its own. The second replaces the AsyncTask executor with a list, so each load
 * runs by hand after its screen is built. A new shop started between two opens makes the second
 * load fail. open builds the screen from a plain Intent with no extras.
 */
package com.melrolio.mobile.account;

import static com.melrolio.mobile.account.LoginTest.awaitToast;
import static com.melrolio.mobile.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrolio.mobile.model.Region;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.MemberInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import cn.welriro.shop.R;

/**
 * The profile, opened from the personal centre's 个人资料 row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileLoadsChecksTheZipAndSaves() {
        Store.Member member = TestShop.start().seed();
        // Set on the Store member before sign-in, so the profile load carries these values into
        // the form.
        member.zip = "100000";
        member.address = "长安街1号";
        LoginTest.signIn();
        MemberInfoActivity profile = open();
        TestShop.await(() -> "长安街1号".equals(((TextView) profile.findViewById(R.id.address_et)).getText().toString()));
        assertEquals("小明", ((TextView) profile.findViewById(R.id.name_et)).getText().toString());

        // A four-digit zip is refused with a toast, and the six-digit one below passes.
        type(profile, R.id.zipcode_et, "1000");
        profile.findViewById(R.id.change_btn).performClick();
        awaitToast("请输入正确的邮政编码！");

        type(profile, R.id.zipcode_et, "200000");
        type(profile, R.id.name_et, "王小明");
        profile.findViewById(R.id.change_btn).performClick();
        awaitToast("修改资料成功！");
        // The save writes the name and zip to the Store. sex ends as 1 though this test never sets
        // it.
        assertEquals("王小明", member.nickname);
        assertEquals("200000", member.zip);
        assertEquals(1, member.sex);
    }

    @Test
    public void profileLaysOutBeforeItsLoadAndRefusesToSaveAfterAFailedOne() {
        TestShop.start().seed();
        LoginTest.signIn();
        // The load runs once the screen has laid out, as on a slow network.
        List<Runnable> loads = new ArrayList<>();
        // Loads are queued rather than run, so the screen is set up with an empty form.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MemberInfoActivity profile = open();
        // Runs the load the open queued; idling the main looper then applies its result to the
        // form.
        loads.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals("小明", ((TextView) profile.findViewById(R.id.name_et)).getText().toString());

        // The app's session has ended: the load fails.
        TestShop.start();
        // The second screen's load is the next Runnable in the list, and it fails against the new
        // shop.
        MemberInfoActivity failed = open();
        loads.remove(0).run();
        ShadowLooper.idleMainLooper();
        // Birthday, province, name, zip and mobile are all filled, so the failure toast can only
        // come from the failed load and not from an empty field.
        failed.findViewById(R.id.birthday_layout).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        failed.findViewById(R.id.province_layout).performClick();
        // The province picker is answered by handing a result to the Intent it started for a
        // result. The result is a Region parsed from JSON that holds only local_name.
        shadowOf(failed).receiveResult(shadowOf(failed).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("province", new Gson().fromJson("{\"local_name\":\"北京市\"}", Region.class)));
        type(failed, R.id.name_et, "王小明");
        type(failed, R.id.zipcode_et, "200000");
        type(failed, R.id.mobile_et, Store.SEED_MOBILE);
        failed.findViewById(R.id.change_btn).performClick();
        awaitToast("修改资料失败，请您重试！");
    }

    private static MemberInfoActivity open() {
        return Robolectric.buildActivity(MemberInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class)).setup().get();
    }
}
