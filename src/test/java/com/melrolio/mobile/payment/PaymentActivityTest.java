/*
 * Drives PaymentActivity against the test shop, which keeps server-side members, orders and
 * payment methods. shop seeds a signed-in member, the methods and a 58-yuan order. open starts the
 * screen with a JSON copy of that order and waits for the pre-checked method. The test then reads
 * the server's order and member to see what a payment did. Answers from payment apps are fed back
 * by hand: WeChat through its SDK channel into WXPayEntryActivity, UnionPay by running its plugin
 * screen, and Alipay by PayTask's queued answer. Each order payment ends in a PayResultActivity
 * started for result, which resultScreen picks out.
 */
package com.melrolio.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.melrolio.mobile.MainActivity;
import com.melrolio.mobile.PayMoneyResultActivity;
import com.melrolio.mobile.PayRechargeActivity;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.account.WeChatLoginTest;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.OrderDetailsActivity;
import com.melrolio.mobile.utils.HttpUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.welriro.shop.R;
import cn.welriro.shop.wxapi.WXPayEntryActivity;

/**
 * Paying an order as checkout and the order screens start it (PaymentActivity.start): methods
 * from the server, the wallet behind the pay password, Alipay, WeChat and UnionPay through their
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private Store store;
    private Store.Member member;
    /**
     * The server's copy of the order; the screen never holds this object, so asserting on it shows
     * what the server recorded.
     */
    private Store.Order order;
    private PaymentActivity activity;

    /**
     * A signed-in member with the balance (fen), an unpaid order of 58 yuan, and the shop's methods;
     * WeChat is installed.
     */
    private void shop(long balance, String... types) {
        store = TestShop.start();
        WeChatLoginTest.install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        member = store.addMember("13900000001", "123456", "小红");
        // The balance is in fen: 10000 is the 100 yuan that the top-up test reads as 可用余额100.0元.
        member.balance = balance;
        // The store keeps the pay password as an MD5 digest; the wallet tests type 654321 to match
        // it.
        member.payPassword = Store.md5("654321");
        for (String type : types) {
            // Each type becomes a method with a fresh id, and the type doubles as its name.
            Store.Payment payment = new Store.Payment();
            payment.id = store.nextId();
            payment.type = type;
            payment.name = type;
            store.payments.add(payment);
        }
        order = new Store.Order();
        order.order_id = store.nextId();
        order.sn = "SN" + order.order_id;
        order.member_id = member.member_id;
        // Both amounts are 58 yuan, which costs 5800 fen of wallet balance.
        order.need_pay_money = order.order_amount = 58;
        store.orders.add(order);
        Map<String, String> login = new HashMap<>();
        login.put("username", member.mobile);
        login.put("password", member.password);
        // Logs in on the server with the stored password, so later payment calls find a session.
        HttpUtils.post("/api/mobile/member!login.do", login);
    }

    private static <T extends Activity> T startFrom(Class<T> screen, Intent sent) {
        return Robolectric.buildActivity(screen, sent).setup().get();
    }

    private Order sent() {
        // A round trip through JSON gives the screen its own app-side Order. Changes the screen
        // makes reach store.order only through the server.
        return new Gson().fromJson(new Gson().toJson(order), Order.class);
    }

    private void open(int checkedRow) {
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        // The checkout activity only records the intent, which open then builds into the payment
        // screen.
        PaymentActivity.start(checkout, 5, sent());
        activity = startFrom(PaymentActivity.class, shadowOf(checkout).getNextStartedActivityForResult().intent);
        // The pre-checked row depends on the member. With 10000 fen and a wallet method it is the
        // wallet row; with 1000 or 0 fen it is the alipay row.
        TestShop.await(() -> radio(checkedRow).isChecked());
    }

    /**
     * Until the screen's requests are answered (its loading dialog closed).
     */
    private static void settle() {
        // The latest dialog is the screen's loading dialog; once it is hidden, its pending
        // requests have answered.
        TestShop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private RadioButton radio(int row) {
        // Each method row holds its radio under the tag radio_button.
        return (RadioButton) activity.findViewById(row).findViewWithTag("radio_button");
    }

    private Intent resultScreen() {
        // Robolectric lists every started screen here, WeChat's answer screen too.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll consumes one started intent, so screens started before the result screen are
        // skipped. The array lets the lambda hand the intent out.
        TestShop.await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && PayResultActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
        return started[0].intent;
    }

    @Test
    public void walletPaysBehindThePayPassword() {
        shop(10000, "alipayMobilePlugin", "wechatMobilePlugin", "walletPlugin");
        open(R.id.payment_layout_wallet);
        activity.findViewById(R.id.pay_button).performClick();
        EditText password = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.password_edit);

        // Setting the text is enough to submit. A wrong password toasts and leaves the order
        // unpaid.
        password.setText("111111");
        TestShop.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order.pay_status);

        password.setText("654321");
        Intent result = resultScreen();
        assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
        assertTrue(result.getBooleanExtra("pr", false));
        assertEquals(1, order.pay_status);
        // 10000 fen less the 58-yuan order (5800 fen) leaves 4200.
        assertEquals(4200, member.balance);

        // 订单详情 on the result screen: the order's details open and payment closes.
        shadowOf(activity).receiveResult(result, Activity.RESULT_OK, new Intent().putExtra("result", 0));
        // Result 0 opens the order details, keyed by the order's sn.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(order.sn, details.getStringExtra("os"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnOrderItOpensAndCanBeLeft() {
        shop(10000, "walletPlugin");
        // No order extra: the screen must still open, and Back asks for confirmation before it
        // finishes.
        activity = startFrom(PaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class));
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smallAmountGoesWithoutThePayPassword() {
        shop(10000, "alipayMobilePlugin", "wechatMobilePlugin", "walletPlugin");
        member.payWithoutPassword = true;
        // The 58-yuan order falls under this limit, so paying skips the password popup and still
        // takes 5800 fen.
        member.amountWithoutPwd = 100;
        open(R.id.payment_layout_wallet);
        activity.findViewById(R.id.pay_button).performClick();
        assertTrue(resultScreen().getBooleanExtra("pr", false));
        assertEquals("小额免密支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4200, member.balance);
    }

    @Test
    public void tooLittleBalanceOffersRecharge() {
        // 1000 fen is 10 yuan, short of 58: the alipay row comes pre-checked, and picking the
        // wallet leads to a recharge offer.
        shop(1000, "alipayMobilePlugin", "walletPlugin");
        open(R.id.payment_layout_alipay);
        activity.findViewById(R.id.payment_layout_wallet).performClick();
        // Waits for the method change to settle before paying.
        settle();
        activity.findViewById(R.id.pay_button).performClick();
        // Confirming the dialog opens PayRechargeActivity, flagged fromPayment.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getBooleanExtra("fromPayment", false));
    }

    @Test
    public void alipayAnswersCancelledPendingOrPaid() {
        shop(0, "alipayMobilePlugin", "walletPlugin");
        open(R.id.payment_layout_alipay);
        // With nothing queued, this pay ends as a cancel: an unpaid result and the cancel toast.
        activity.findViewById(R.id.pay_button).performClick();
        assertFalse(resultScreen().getBooleanExtra("pr", true));
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());

        // A queued answer serves one pay; 8000 gives the processing toast and still an unpaid
        // result.
        PayTask.answerNextPay("8000");
        activity.findViewById(R.id.pay_button).performClick();
        assertFalse(resultScreen().getBooleanExtra("pr", true));
        assertEquals("订单正在处理中，请您稍后查询订单状态！", ShadowToast.getTextOfLatestToast());

        // The client says paid, but the shop's server has no payment: the check fails.
        PayTask.answerNextPay("9000");
        activity.findViewById(R.id.pay_button).performClick();
        assertFalse(resultScreen().getBooleanExtra("pr", true));
        assertEquals(0, order.pay_status);
    }

    /**
     * WeChat's answer, sent as WeChat sends it to the app's WXPayEntryActivity.
     */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The pay answer names its target class, while the login answer leaves only the package.
        args.targetPkgName = "cn.welriro.shop";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer;
        // Intents started earlier sit ahead in the queue and are consumed until the pay entry's
        // intent comes up.
        do {
            answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!WXPayEntryActivity.class.getName().equals(answer.getComponent().getClassName()));
        startFrom(WXPayEntryActivity.class, answer);
    }

    private void payByWeChat() {
        settle();
        activity.findViewById(R.id.payment_layout_wechat).performClick();
        // The method choice is saved on the server's order. Waiting on payment_type keeps the pay
        // tap from running before it is saved.
        TestShop.await(() -> "wechatMobilePlugin".equals(order.payment_type));
        settle();
        activity.findViewById(R.id.pay_button).performClick();
        settle();
    }

    @Test
    public void weChatAnswersReachTheResult() {
        shop(0, "alipayMobilePlugin", "wechatMobilePlugin", "walletPlugin");
        open(R.id.payment_layout_alipay);
        payByWeChat();

        // -2 gives the cancel toast and -1 the failure toast; both end in an unpaid result.
        weChatAnswers(-2);
        assertFalse(resultScreen().getBooleanExtra("pr", true));
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());

        weChatAnswers(-1);
        assertFalse(resultScreen().getBooleanExtra("pr", true));
        assertEquals("支付失败，请您重试！", ShadowToast.getTextOfLatestToast());

        // The server must already show the order paid, since a WeChat success is confirmed against
        // it.
        order.pay_status = 1;
        weChatAnswers(0);
        assertTrue(resultScreen().getBooleanExtra("pr", false));
    }

    /** Pays with UnionPay; the plugin screen it opens runs and its answer comes back as Android hands it. */
    private void payByUnionPay() {
        activity.findViewById(R.id.pay_button).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestShop.await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The plugin is asked for mode 00.
        assertEquals("00", started[0].intent.getStringExtra("mode"));
        // The plugin screen runs and sets its own result, which is then delivered to payment.
        Activity plugin = startFrom(UPPayAssistEx.Plugin.class, started[0].intent);
        shadowOf(activity).receiveResult(started[0].intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    @Test
    public void unionPayPluginAnswerReachesTheResult() {
        shop(0, "alipayMobilePlugin", "unionpayMobilePlugin");
        open(R.id.payment_layout_alipay);
        activity.findViewById(R.id.payment_layout_unionpay).performClick();
        TestShop.await(() -> "unionpayMobilePlugin".equals(order.payment_type));
        settle();
        payByUnionPay();
        Intent failed = resultScreen();
        assertFalse(failed.getBooleanExtra("pr", true));
        assertEquals("您取消了支付！", ShadowToast.getTextOfLatestToast());

        // 重新付款 on the failure screen: its answer (result 4, no pay_result) keeps payment open.
        PayResultActivity result = startFrom(PayResultActivity.class, failed);
        // The retry button answers result 4, with no pay_result.
        result.findViewById(R.id.pay_result_btn).performClick();
        shadowOf(activity).receiveResult(failed, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertFalse(activity.isFinishing());

        // The plugin says paid, but the shop's server has no payment: its check fails, with no toast.
        ShadowToast.reset();
        // The queued success serves the next pay only; the check against the unpaid server order
        // still fails.
        UPPayAssistEx.answerNextPay("success");
        payByUnionPay();
        assertFalse(resultScreen().getBooleanExtra("pr", true));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.pay_status);
    }

    @Test
    public void topUpShowsTheRefreshedBalance() {
        shop(10000, "alipayMobilePlugin", "wechatMobilePlugin", "walletPlugin", "unionpayMobilePlugin");
        // Set before sent() copies the order, so the screen receives a recharge order.
        order.recharge = true;
        Intent topUp = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("order", (Parcelable) sent()).putExtra("myWallet", true);
        ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class, topUp).setup();
        activity = screen.get();
        TextView balanceText = (TextView) activity.findViewById(R.id.tv_wallet_price);
        TestShop.await(() -> "alipayMobilePlugin".equals(order.payment_type) && "可用余额100.0元".contentEquals(balanceText.getText()));
        settle();
        // Back on the screen the balance reloads. A top-up lists no wallet row; a balance that
        // covers the amount changes no choice.
        member.balance += 100;
        // Resuming reloads the balance: 10000 + 100 fen reads 101.0 yuan.
        screen.pause().resume();
        TestShop.await(() -> "可用余额101.0元".contentEquals(balanceText.getText()));
        assertTrue(radio(R.id.payment_layout_alipay).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.payment_layout_wallet).getVisibility());

        payByWeChat();
        order.pay_status = 1;
        // 10100 + 5800 gives 15900 fen, read back below as 159.0元.
        member.balance += 5800;
        weChatAnswers(0);
        // A successful top-up finishes payment and starts PayMoneyResultActivity for result,
        // instead of PayResultActivity.
        TestShop.await(() -> activity.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        PayMoneyResultActivity result = startFrom(PayMoneyResultActivity.class, started.intent);
        TextView balance = (TextView) result.findViewById(R.id.pay_fail_txt);
        TestShop.await(() -> "您的钱包余额为:159.0元".contentEquals(balance.getText()));
        assertEquals("充值成功", ((TextView) result.findViewById(R.id.pay_result_context)).getText().toString());
        // Continuing from the top-up result returns to MainActivity at index 1.
        result.findViewById(R.id.pay_result_btn).performClick();
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("index", 0));
    }
}
