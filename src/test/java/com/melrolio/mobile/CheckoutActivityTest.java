/*
 * Exercises the confirm-order screen against the test shop. setUp builds a staff member's two-line
 * cart with a default address, two shippings and four bonuses, opens the screen with cartItems 0,
 * and waits for the first price of 215 + 10 = 225. Pickers that the screen starts for a result are
 * answered through receiveResult, or built from the intent it sent when their own screen matters.
 * Tests then check how shipping, address, coupon, code, staff discount and name discount move the
 * order money. They also check that a submitted order reaches the store and the payment screen.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.welriro.shop.R;

import com.google.gson.Gson;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.Receipt;
import com.melrolio.mobile.model.Shipping;
import com.melrolio.mobile.payment.PaymentActivity;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.OrderDetailsActivity;
import com.melrolio.mobile.utils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The confirm-order screen as the cart opens it (CheckoutActivity.start(activity, 0)): a staff
 * member's two cart lines (99 + 2 x 58 = 215, the second presale), a default address, two
 * shippings (10 and 20), a coupon (10 off from 100), one that needs 500, a code and the 报名字打八折
 * bonus (a coupon of type 3).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {

    private Store store;
    private Store.Member member;
    private Store.Bonus coupon;
    private CheckoutActivity activity;

    @Before
    public void setUp() {
        store = TestShop.start();
        member = CartShop.signIn(store);
        // Marks the member as staff, which the staff-discount tests rely on.
        member.specialtypeid = 1;
        CartShop.line(member, store.goods.get(0), 0, 1);
        CartShop.line(member, store.goods.get(1), 0, 2);
        // Presale goods, with a window that the order details later show as month and day.
        store.goods.get(1).ispresale = true;
        store.goods.get(1).startTime_presale = "2027-01-05 00:00:00";
        store.goods.get(1).endTime_presale = "2027-01-12 00:00:00";
        CartShop.address(store, member, "张三", 1);
        shipping("快递", 10);
        shipping("顺丰", 20);
        coupon = CartShop.bonus(store, member.member_id, null, "满100减10", 0, 100);
        // Needs 500 of goods, more than the 215 here, so it stays unusable.
        CartShop.bonus(store, member.member_id, null, "满500减10", 0, 500);
        CartShop.bonus(store, 0, "NEW2024", "新人券", 0, 100);
        CartShop.bonus(store, 0, null, "报名字打八折", 3, 0);
        activity = Robolectric.buildActivity(CheckoutActivity.class, new Intent().putExtra("cartItems", 0)).setup().get();
        // Waits for the priced order: 215 of goods plus the first shipping's 10.
        TestShop.await(() -> text(R.id.order_money).equals("￥225.00"));
    }

    private void shipping(String name, double price) {
        Store.Shipping shipping = new Store.Shipping();
        // Each shipping gets a fresh type_id from the store; the first one added is the one the
        // screen starts with, as the 10 in 225 shows.
        shipping.type_id = store.nextId();
        shipping.name = name;
        shipping.price = price;
        store.shippings.add(shipping);
    }


    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen's answer from the picker it opened on the request code. */
    private void pickerAnswers(Intent data) {
        // The picker never runs here: the caller applies the bonus on the server itself, and only
        // the picker's answer is fed back.
        activity.findViewById(R.id.layout_bonus).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BonusSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
    }

    @Test
    public void pricedOrderIsSubmittedToPayment() {
        assertEquals("张三 13900000000 广东-深圳-南山区-科技园1号", text(R.id.textview_address_name_content) + " "
                + text(R.id.textview_address_mobile_content) + " " + text(R.id.textview_address_address_content));
        LinearLayout goods = (LinearLayout) activity.findViewById(R.id.checkout_goods_container);
        // Of the three children, the first belongs to the regular goods and has no presale label,
        // while the last carries one.
        assertEquals(3, goods.getChildCount());
        assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.pre_sale_txt).getVisibility());
        assertEquals(View.VISIBLE, goods.getChildAt(2).findViewById(R.id.pre_sale_txt).getVisibility());
        assertEquals("￥215.00 ￥10.00", text(R.id.text_view_goods_price) + " " + text(R.id.text_view_delivery));
        activity.findViewById(R.id.freight_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.layout_delivery).performClick();
        Intent delivery = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<Shipping> shippings = (List<Shipping>) delivery.getSerializableExtra("shippingList");
        // Choosing the second shipping, 20, raises the money to 215 + 20 = 235.
        shadowOf(activity).receiveResult(delivery, Activity.RESULT_OK, new Intent().putExtra("shipping", shippings.get(1)));
        TestShop.await(() -> text(R.id.order_money).equals("￥235.00"));

        activity.findViewById(R.id.layout_receipt_info).performClick();
        Intent invoice = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Gson reads this lenient JSON, with bare names and single quotes, into a receipt with a
        // title, content and tax number.
        Receipt company = new Gson().fromJson("{category:2,title:'某某公司',content:'办公用品',identification:'9144'}", Receipt.class);
        shadowOf(activity).receiveResult(invoice, Activity.RESULT_OK, new Intent().putExtra("receipt", company));
        assertEquals("某某公司", text(R.id.textview_receipt_content));

        activity.findViewById(R.id.submit_order).performClick();
        // Submission is asynchronous: the order must land in the store before its sn can be
        // compared with the one passed to payment.
        TestShop.await(() -> !store.orders.isEmpty());
        Store.Order stored = store.orders.get(0);
        TestShop.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        final Intent[] next = {shadowOf(activity).getNextStartedActivityForResult().intent};
        assertEquals(PaymentActivity.class.getName(), next[0].getComponent().getClassName());
        Order order = next[0].getParcelableExtra("order");
        assertEquals(stored.sn + " 235.0", order.getSn() + " " + order.getNeed_pay_money());
        assertEquals("某某公司 9144", stored.receipt_title + " " + stored.receipt_tax_no);
        // Submitting the order empties the member's cart on the server.
        assertTrue(member.cart.isEmpty());

        // The presale goods ships in a package of its own, within its window.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start only fires an intent, so a bare activity captures it and the details screen is
        // built from it.
        OrderDetailsActivity.start(from, stored.sn, stored.sn);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        LinearLayout packages = (LinearLayout) details.findViewById(R.id.goods_package_layout);
        TestShop.await(() -> packages.getChildCount() == 2);
        // The second package is the presale goods, showing its window's month and day.
        assertEquals("(预计01月05-01月12发货)", ((TextView) packages.getChildAt(1)
                .findViewById(R.id.pre_sale_time_txt)).getText().toString());
    }

    @Test
    public void anotherAddressIsPricedForItsRegion() {
        Store.Address far = CartShop.address(store, member, "李四", 0);
        // Only the first shipping, the one selected, gets a price for the new address's county, so
        // the change shows only if the screen reprices for the region.
        store.shippings.get(0).regionPrices.put(far.region_id, 30.0);
        activity.findViewById(R.id.layout_address_info).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The address book is built from the very intent the screen sent, and its result intent is
        // handed back.
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView list = (ListView) book.findViewById(R.id.address_list);
        TestShop.await(() -> list.getCount() == 2);
        // Row 1 is the second address; 215 plus its county price of 30 gives 245.
        list.performItemClick(CartShop.row(list, 1, R.id.textview_address_name), 1, 1);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        TestShop.await(() -> text(R.id.order_money).equals("￥245.00"));
        assertEquals("李四 ￥30.00", text(R.id.textview_address_name_content) + " " + text(R.id.text_view_delivery));
    }

    @Test
    public void couponTurnsTheMemberDiscountOff() {
        activity.findViewById(R.id.ll_staff).performClick();
        // The staff discount takes 8/10 of the goods: 215 x 0.8 + 10 = 182.
        TestShop.await(() -> text(R.id.order_money).equals("￥182.00"));
        assertEquals("员工折扣 8折", text(R.id.tv_vip));
        assertTrue(((ToggleButton) activity.findViewById(R.id.tb)).isChecked());

        HttpUtils.get("/api/mobile/bonus!useOne.do?bonusid=" + coupon.bonus_id + "&cartType=0");
        pickerAnswers(new Intent().putExtra("bonus_type", 1).putExtra("content", "满100减10")
                .putExtra("bonus_id", "" + coupon.bonus_id));
        // Choosing the coupon must switch the staff discount off: 215 - 10 + 10 = 215, with the
        // toggle unchecked.
        TestShop.await(() -> text(R.id.order_money).equals("￥215.00"));
        assertEquals("满100减10 -￥10.00", text(R.id.tv_discount_text) + " " + text(R.id.text_view_bonus));
        assertFalse(((ToggleButton) activity.findViewById(R.id.tb)).isChecked());
    }

    @Test
    public void thePickerTagsTheChosenCouponOnly() {
        HttpUtils.get("/api/mobile/bonus!useOne.do?bonusid=" + coupon.bonus_id + "&cartType=0");
        pickerAnswers(new Intent().putExtra("bonus_type", 1).putExtra("content", "满100减10")
                .putExtra("bonus_id", "" + coupon.bonus_id));
        TestShop.await(() -> text(R.id.order_money).equals("￥215.00"));

        // Reopens the picker for real, with the coupon already in use.
        activity.findViewById(R.id.layout_bonus).performClick();
        BonusSelectActivity picker = Robolectric.buildActivity(BonusSelectActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        LinearLayout usable = (LinearLayout) picker.findViewById(R.id.layout_bonus_list);
        LinearLayout disabled = (LinearLayout) picker.findViewById(R.id.layout_unavailable_bonus_list);
        // Only the chosen coupon in the usable list is tagged; the last entry of the unusable list
        // carries no tag.
        assertEquals(View.VISIBLE, usable.getChildAt(0).findViewById(R.id.bonus_item_select_tag).getVisibility());
        assertEquals(View.GONE, disabled.getChildAt(disabled.getChildCount() - 1)
                .findViewById(R.id.bonus_item_select_tag).getVisibility());
    }

    @Test
    public void memberDiscountCancelsTheCodeInUse() {
        // The code is redeemed on the server, then reported back as a bonus_type 2 answer; it
        // takes 10 off, so the money is 215.
        HttpUtils.get("/api/mobile/bonus!useSn.do?sn=NEW2024&cartType=0");
        pickerAnswers(new Intent().putExtra("bonus_type", 2).putExtra("content", "NEW2024"));
        TestShop.await(() -> text(R.id.order_money).equals("￥215.00"));
        assertEquals("NEW2024", text(R.id.tv_discount_text));

        activity.findViewById(R.id.ll_staff).performClick();
        // Turning the staff discount on drops the code: 182 is the plain staff price, and the
        // bonus row shows a count again instead of the code.
        TestShop.await(() -> text(R.id.order_money).equals("￥182.00"));
        assertEquals("1张", text(R.id.textview_bonus_content));
    }

    @Test
    public void nameDiscountIsAppliedAndCancelled() {
        activity.findViewById(R.id.btn_bmzdz).performClick();
        // An empty name field is refused with a toast.
        assertEquals("请输入推荐人姓名或猜一个姓名", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.edit_bmzdz)).setText("李雷");
        activity.findViewById(R.id.btn_bmzdz).performClick();
        // The name discount is 80% as well: 215 x 0.8 + 10 = 182, and the button turns into a
        // cancel.
        TestShop.await(() -> text(R.id.order_money).equals("￥182.00"));
        assertEquals("取消打折 报名字打八折", text(R.id.btn_bmzdz) + " " + text(R.id.tv_discount_text));

        activity.findViewById(R.id.btn_bmzdz).performClick();
        // A second tap cancels it, back to the undiscounted 225.
        TestShop.await(() -> text(R.id.order_money).equals("￥225.00"));
        assertEquals("马上打折", text(R.id.btn_bmzdz));
    }
}
