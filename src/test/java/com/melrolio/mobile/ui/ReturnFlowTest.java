/*
 * Walks the return flow screen by screen. The goods choice is opened with the order sn, package
 * sn, contact name and phone. Its confirm button requires a selection and starts the return form
 * with the count of chosen goods, and the form checks the reason and the phone before filing. The
 * photo step answers the album Intent with a PNG written to the cache, and the second test does
 * the same across an activity recreate. Filing is checked against the store's recorded return
 * request and the returned count on the package item.
 */
package com.melrolio.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.welriro.shop.R;

/**
 * A return: the goods chosen from the order's package (as the details screen opens the choice),
 * then the request filled in, with a photo from the album, and filed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnFlowTest {

    private Store store;

    @Before
    public void setUp() {
        store = OrderShop.start();
    }

    private static void click(Activity screen, int id) {
        OrderShop.click(screen.findViewById(id));
    }

    /** A picture in the app's cache, as the album answers it. */
    private static Uri photo() throws Exception {
        // Writes a real 40x30 PNG so the form has a decodable file behind the Uri.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "box.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(photo);
    }

    @Test
    public void goodsAreChosenAndTheRequestFiled() throws Exception {
        final Store.Order order = store.addOrder(OrderShop.member, 7, OrderShop.product(0), OrderShop.product(4));
        final Store.SubOrder nuts = order.subOrders.get(1);
        final SelectGoodsListActivity choice = OrderShop.open(SelectGoodsListActivity.class,
                from -> SelectGoodsListActivity.startReturnList(from, order.sn, nuts.sn, "小明", "13800138000"));
        final ViewGroup rows = (ViewGroup) choice.findViewById(R.id.item_context_layout);
        // The list fills asynchronously; the nuts package holds one item, so exactly one row is
        // expected.
        TestShop.await(() -> rows.getChildCount() == 1);
        // Confirming before any row is tapped must only raise a toast.
        click(choice, R.id.tv_right);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        OrderShop.click(rows.getChildAt(0));
        click(choice, R.id.tv_right);
        Intent next = shadowOf(choice).getNextStartedActivity();
        // Extra c carries the number of chosen goods, 1 here.
        assertEquals(1, next.getIntExtra("c", 0));

        final SalesReturnActivity form = Robolectric.buildActivity(SalesReturnActivity.class, next).setup().get();
        // The phone passed to the choice screen is carried through to the form.
        assertEquals("13800138000", ((TextView) form.findViewById(R.id.phone_edt)).getText().toString());
        // Chooses the first service type while the reason is still unset, so the next submit is
        // rejected.
        click(form, R.id.services_type1);
        click(form, R.id.tv_right);
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        click(form, R.id.select_reason_txt);
        // Item 2 of the reason dialog is the reason the filed request is later expected to hold.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((TextView) form.findViewById(R.id.phone_edt)).setText("1380013");
        // A 7-digit number fails the phone check even though a reason is now set.
        click(form, R.id.tv_right);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        click(form, R.id.add_picture_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_on_album).performClick();
        // Answers the album request the form started with RESULT_OK and the picture's Uri as data.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo()));
        // The first image slot becomes visible once the picked photo has been loaded.
        TestShop.await(() -> form.findViewById(R.id.img_0_layout).getVisibility() == View.VISIBLE);

        ((TextView) form.findViewById(R.id.phone_edt)).setText("13900139000");
        click(form, R.id.tv_right);
        // A successful filing finishes the form, and the next screen started receives the new
        // request's sn.
        TestShop.await(() -> form.isFinishing());
        Store.ReturnRequest request = store.returns.get(0);
        assertEquals(request.sn, shadowOf(form).getNextStartedActivity().getStringExtra("sn"));
        assertEquals("商品质量问题", request.reason);
        assertEquals("13900139000", request.phone);
        assertEquals(1, request.images.size());
        // Filing raises the returned count of the package's item to 1.
        assertEquals(1, nuts.items.get(0).return_num);
    }

    @Test
    public void aPhotoPickedWhileTheFormWasRecreatedFillsItsSlot() throws Exception {
        // No shop is started; the form is built straight from its start arguments, and only its
        // photo slot is checked.
        Intent sent = OrderShop.sent(from -> SalesReturnActivity.start(from, "1", "S1", "2", 1, "小明", "13800138000"));
        ActivityController<SalesReturnActivity> form = Robolectric.buildActivity(SalesReturnActivity.class, sent).setup();
        click(form.get(), R.id.add_picture_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_on_album).performClick();
        Intent album = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        // Recreating destroys the form while the album is still open. The result goes to the new
        // instance, which must still know which slot was being filled.
        form.recreate();
        shadowOf(form.get()).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo()));
        TestShop.await(() -> form.get().findViewById(R.id.img_0_layout).getVisibility() == View.VISIBLE);
    }
}
