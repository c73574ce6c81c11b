/*
 * Pins down small rules of the app's utilities and models. These cover how a server Response picks
 * its error text and its success and login flags, and how prices and relative times are formatted.
 * They also cover how UserInfo and Wallet normalize amounts, how a saved login round-trips through
 * UserPreferences, and how the SessionManager's local cart counts pieces. Each test builds its
 * inputs directly, parsing lenient JSON with Gson where the model normally comes from the network.
 */
package com.melrolio.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Response<?> response(String json) {
        // Gson's lenient parsing accepts the unquoted keys and single-quoted strings used below.
        return new Gson().fromJson(json, Response.class);
    }

    @Test
    public void responseErrorTextFallsBackFromDescToMessageToCode() {
        assertEquals("desc", response("{result:0,errorDesc:'desc',message:'msg'}").getErrReason());
        assertEquals("msg", response("{result:0,message:'msg'}").getErrReason());
        // Without desc or message, a known code maps to fixed text, and an unknown code such as
        // 500 maps to a generic text holding the code.
        assertEquals("登录超时，重新登陆", response("{result:0,errorCode:'201'}").getErrReason());
        assertEquals("未知状态码(500)", response("{result:0,errorCode:'500'}").getErrReason());
        assertTrue(response("{result:0,errorCode:'201'}").isNoLogin());
        // A result of 2 is not treated as success.
        assertFalse(response("{result:2}").isSuccess());
    }

    @Test
    public void formatsPricesAndRelativeTimes() {
        // Thousands separators and two decimals: 1234567.5 gives 1,234,567.50 after the currency
        // sign.
        assertEquals("￥1,234,567.50", StringUtils.formatPrice(app, 1234567.5));
        assertTrue(StringUtils.isEmpty(""));
        // A single space counts as non-empty, so isEmpty does not trim.
        assertFalse(StringUtils.isEmpty(" "));
        long now = System.currentTimeMillis() / 1000;
        assertEquals("5分钟前", DateUtils.formatRelativeTime(now - 300));
        // Three hours and five seconds ago still reads as three hours, so hours are rounded down.
        assertEquals("3小时前", DateUtils.formatRelativeTime(now - 3 * 3600 - 5));
        long old = now - 5 * 86400;
        // Five days back falls past the relative ranges and is shown as an absolute date,
        // formatted here in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(old * 1000),
                DateUtils.formatRelativeTime(old));
        assertEquals(1, DateUtils.diffTime(0, 90500, "s"));
    }

    @Test
    public void userInfoAndWalletRules() {
        UserInfo user = new UserInfo();
        user.cleanUserInfo();
        assertFalse(user.isLogin());
        assertEquals("男", user.getGender());
        assertEquals("", user.getPrice());
        user.setAmountWithoutPwd("12.50");
        // Amounts are normalized: 12.50 loses its trailing zero and becomes 12.5, and a non-number
        // becomes 0.
        assertEquals("12.5", user.getAmountWithoutPwd());
        user.setAmountWithoutPwd("abc");
        assertEquals("0", user.getAmountWithoutPwd());
        Wallet wallet = new Gson().fromJson("{price:'1250'}", Wallet.class);
        // A wallet price of 1250 reads as 12.5, so the parsed value is in hundredths.
        assertEquals("12.5", wallet.getPrice());
    }

    @Test
    public void savedLoginIsRestoredAndClearedKeepingTheLevelImage() {
        LoginUser login = new LoginUser();
        login.setLogType(2);
        login.setAccountName("13800000001");
        login.setUsername("Ann");
        login.setLevel("Gold");
        login.setPassWord("secret");
        login.setUnionid("open-1");
        login.setLvimg("/lv.png");
        UserPreferences.saveLoginUser(app, login);

        UserInfo saved = UserPreferences.getUserInfo(app);
        assertTrue(saved.isLogin());
        assertEquals("Ann", saved.getNickname());
        assertEquals("open-1", saved.getUnionid());
        // The password comes back in its encrypted form rather than as it was given.
        assertEquals(PhoneUtils.encryptPassword("secret"), saved.getPassWord());

        // Clearing logs the user out and empties the profile but keeps the level image path.
        UserPreferences.clearLoginUser(app);
        UserInfo cleared = UserPreferences.getUserInfo(app);
        assertFalse(cleared.isLogin());
        assertEquals("", cleared.getNickname());
        assertEquals("/lv.png", cleared.getLvimg());
    }

    @Test
    public void localCartAddsUpdatesAndRemovesPieces() {
        SessionManager cart = SessionManager.getInstance();
        // SessionManager is a single shared instance, so the cart is cleared first to keep items
        // from earlier tests out.
        cart.clearLocalCart();
        cart.putCartItem("7", 1);
        cart.putCartItem("7", 2);
        cart.putCartItem("9", 1);
        // Repeated puts add up: 1 + 2 for item 7 plus 1 for item 9 gives 4.
        assertEquals(4, cart.getCartCount());
        assertTrue(cart.updateCartItem("9", 5));
        // Updating or removing an absent item returns false.
        assertFalse(cart.updateCartItem("8", 1));
        assertTrue(cart.removeCartItem("7"));
        assertFalse(cart.removeCartItem("7"));
        assertEquals(Integer.valueOf(5), cart.getLocalCart().get("9"));
        // After 7 is removed, only item 9 with 5 pieces remains, so the count is 5.
        assertEquals(5, cart.getCartCount());
    }
}
